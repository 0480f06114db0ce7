/*
 * Default parameter set for raster style 2, with the same public mutable fields as the other four
 * sets. Bump, refraction, dispersion, horizontal-refraction and shadow values are all zero here.
 * What sets it apart is the style-2 raster image, mini image and shader references.
 */
package com.vivo.livewallpaper.box.wallpaper.raster.bean;

import app.image.ImageSource;

/**
 * 2号光栅参数
 */
public class Draw2Configure {
    //基本参数
    public float bumpScale = 0.0f;
    public float refractionScale = 0.0f;
    /**
     * The array initializer runs for every new instance, so each configuration owns a separate
     * light vector.
     */
    public float[] lightDir = {0f, 0f, 1.0f};

    public float alphaTransitionWith = 0.4f;     //透明度起始渐变
    public float maskTransitionWith = 0.8f;      //Mask渐变
    public float transitionWith = 0.8f;          //线条参数渐变

    //色散系数
    public float dispersionFactor = 0.0f;       //色散系数

    public float rasterSpaceFactor = 1.0f;       //光栅条纹间距系数
    public float hRefractionFactor = 0.0f;       //水平折射系数

    public float shadowStrengthFactor = 0.0f;   //阴影强度系数

    //是否使用mini光栅图的开关
    public boolean isUseMiniRasterImage = true;
    public ImageSource miniRasterImagePath = new ImageSource(1, "raster/d2_15x15.png");

    //资源设置
    public ImageSource rasterImagePath = new ImageSource(1, "raster/d2.png");
    public ImageSource shaderPath = new ImageSource(1, "raster/d2.glsl");
    public ImageSource shaderPathDepth = new ImageSource(1, "raster/d2d.glsl");
    public ImageSource shaderPathDepthPre = new ImageSource(1, "raster/d2dp.glsl");

    //光栅后期处理开关
    public boolean mIsEnablePostProcess = false;

    //壁纸默认颜色
    public float dColorR = 1.0f;
    public float dColorG = 1.0f;
    public float dColorB = 1.0f;
}
