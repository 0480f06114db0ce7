/*
 * Default parameter set for raster style 1, held in public mutable fields: bump, refraction,
 * dispersion, stripe-spacing, horizontal-refraction and shadow factors, three transition widths, a
 * light direction, references to the full and mini raster images and three shader files, a
 * post-processing switch and a white default colour. Of the five sets, only this one has a
 * non-zero horizontal refraction factor (0.3).
 */
package com.vivo.livewallpaper.box.wallpaper.raster.bean;

import app.image.ImageSource;

/**
 * 1号光栅参数
 */
public class Draw1Configure {
    //基本参数
    public float bumpScale = 3.0f;
    public float refractionScale = 0.04f;
    /**
     * Each instance gets its own array, so editing one configuration's elements does not touch
     * another's.
     */
    public float[] lightDir = {0f, 0f, 1.0f};

    public float alphaTransitionWith = 0.4f;     //透明度起始渐变
    public float maskTransitionWith = 0.8f;      //Mask渐变
    public float transitionWith = 0.8f;          //线条参数渐变

    //色散系数
    public float dispersionFactor = 0.03f;       //色散系数

    public float rasterSpaceFactor = 1.0f;       //光栅条纹间距系数
    public float hRefractionFactor = 0.3f;       //水平折射系数

    public float shadowStrengthFactor = 0.03f;   //阴影强度系数

    //是否使用mini光栅图的开关
    public boolean isUseMiniRasterImage = true;
    public ImageSource miniRasterImagePath = new ImageSource(1, "raster/d1_15x15.png");

    //资源设置
    public ImageSource rasterImagePath = new ImageSource(1, "raster/d1.png");
    public ImageSource shaderPath = new ImageSource(1, "raster/d1.glsl");
    public ImageSource shaderPathDepth = new ImageSource(1, "raster/d1d.glsl");
    public ImageSource shaderPathDepthPre = new ImageSource(1, "raster/d1dp.glsl");

    //光栅后期处理开关
    public boolean mIsEnablePostProcess = false;

    //壁纸默认颜色
    public float dColorR = 1.0f;
    public float dColorG = 1.0f;
    public float dColorB = 1.0f;
}
