/*
 * Default parameter set for raster style 3, with the same public mutable fields as the other sets.
 * Bump 3.0, refraction 0.045 and dispersion 0.030 are set, while horizontal refraction and shadow
 * strength are zero. Its mini raster file name carries a different size suffix from the 15x15 ones
 * the other sets reference.
 */
package com.vivo.livewallpaper.box.wallpaper.raster.bean;

import app.image.ImageSource;

/**
 * 3号光栅参数
 */
public class Draw3Configure {
    //基本参数
    public float bumpScale = 3.0f;
    public float refractionScale = 0.045f;
    /**
     * Created anew for each instance, so changing one configuration's light vector leaves the
     * others unchanged.
     */
    public float[] lightDir = {0f, 0f, 1.0f};

    public float alphaTransitionWith = 0.4f;     //透明度起始渐变
    public float maskTransitionWith = 0.8f;      //Mask渐变
    public float transitionWith = 0.8f;          //线条参数渐变

    //色散系数
    public float dispersionFactor = 0.030f;       //色散系数

    public float rasterSpaceFactor = 1.0f;       //光栅条纹间距系数
    public float hRefractionFactor = 0.0f;       //水平折射系数

    public float shadowStrengthFactor = 0.0f;   //阴影强度系数

    //是否使用mini光栅图的开关
    public boolean isUseMiniRasterImage = true;
    public ImageSource miniRasterImagePath = new ImageSource(1, "raster/d3_256x256.png");

    //资源设置
    public ImageSource rasterImagePath = new ImageSource(1, "raster/d3.png");
    public ImageSource shaderPath = new ImageSource(1, "raster/d3.glsl");
    public ImageSource shaderPathDepth = new ImageSource(1, "raster/d3d.glsl");
    public ImageSource shaderPathDepthPre = new ImageSource(1, "raster/d3dp.glsl");

    //光栅后期处理开关
    public boolean mIsEnablePostProcess = false;

    //壁纸默认颜色
    public float dColorR = 1.0f;
    public float dColorG = 1.0f;
    public float dColorB = 1.0f;
}
