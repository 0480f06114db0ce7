/*
 * Default parameter set for raster style 4, with the same public mutable fields as the other sets.
 * Among the five sets it has the largest bump (10.0), refraction (0.25) and shadow strength
 * (0.50). It is also the only set whose light direction is tilted off the z axis.
 */
package com.vivo.livewallpaper.box.wallpaper.raster.bean;

import app.image.ImageSource;

/**
 * 4号光栅参数
 */
public class Draw4Configure {
    //基本参数
    public float bumpScale = 10.0f;
    public float refractionScale = 0.25f;
    /**
     * Stored as given and not unit length: 0.3² + 1² = 1.09, so the vector's length is about
     * 1.044.
     */
    public float[] lightDir = {0.3f, 0f, 1.0f};

    public float alphaTransitionWith = 0.4f;     //透明度起始渐变
    public float maskTransitionWith = 0.8f;      //Mask渐变
    public float transitionWith = 0.8f;          //线条参数渐变

    //色散系数
    public float dispersionFactor = 0.01f;       //色散系数

    public float rasterSpaceFactor = 1.0f;       //光栅条纹间距系数
    public float hRefractionFactor = 0.0f;       //水平折射系数

    public float shadowStrengthFactor = 0.50f;   //阴影强度系数

    //是否使用mini光栅图的开关
    public boolean isUseMiniRasterImage = true;
    public ImageSource miniRasterImagePath = new ImageSource(1, "raster/d4_15x15.png");

    //资源设置
    public ImageSource rasterImagePath = new ImageSource(1, "raster/d4.png");
    public ImageSource shaderPath = new ImageSource(1, "raster/d4.glsl");
    public ImageSource shaderPathDepth = new ImageSource(1, "raster/d4d.glsl");
    public ImageSource shaderPathDepthPre = new ImageSource(1, "raster/d4dp.glsl");

    //光栅后期处理开关
    public boolean mIsEnablePostProcess = false;

    //壁纸默认颜色
    public float dColorR = 1.0f;
    public float dColorG = 1.0f;
    public float dColorB = 1.0f;
}
