/*
 * Describes a 3D expand-image setup: whether it is supported, the folders and files it draws on, a
 * source root, and a float angle for the first outline. All fields are private, with plain getters
 * and setters and a toString that lists them.
 */
package com.vivo.livewallpaper.box.personalization.bean;

public class Do3DExpandImageBean {

    //是否支持3D轻物扩图
    private boolean isSupport;
    //当前资源id的扩图资源的文件夹路径
    private String expandImgPath;
    //起始扩图位置对应的alpha图的路径
    private String alphaImgPath;
    //扩图的mask文件夹路径
    private String maskPath;
    //扩图模板文件夹路径
    private String templatePath;
    /**
     * Stored and returned as given; no other path in this class is combined with it.
     */
    private String srcRoot;
    //扩图第一个轮廓对应的角度值
    private float expandImgParam;

    public String getAlphaImgPath() {
        return alphaImgPath;
    }

    public float getExpandImgParam() {
        return expandImgParam;
    }

    public String getExpandImgPath() {
        return expandImgPath;
    }

    /**
     * The flag is read through getIsSupport, not an is-prefixed getter.
     */
    public boolean getIsSupport() {
        return isSupport;
    }

    public String getMaskPath() {
        return maskPath;
    }

    public String getSrcRoot() {
        return srcRoot;
    }

    public String getTemplatePath() {
        return templatePath;
    }

    public void setAlphaImgPath(String alphaImgPath) {
        this.alphaImgPath = alphaImgPath;
    }

    public void setExpandImgParam(float expandImgParam) {
        this.expandImgParam = expandImgParam;
    }

    public void setExpandImgPath(String expandImgPath) {
        this.expandImgPath = expandImgPath;
    }

    public void setIsSupport(boolean isSupport) {
        this.isSupport = isSupport;
    }

    public void setMaskPath(String maskPath) {
        this.maskPath = maskPath;
    }

    public void setSrcRoot(String srcRoot) {
        this.srcRoot = srcRoot;
    }

    public void setTemplatePath(String templatePath) {
        this.templatePath = templatePath;
    }

    /**
     * Wraps each string in single quotes, so an unset path prints as 'null' and an empty one as
     * ''.
     */
    @Override
    public String toString() {
        return "Do3DExpandImageBean{" +
                "isSupport=" + isSupport +
                ", expandImgPath='" + expandImgPath + '\'' +
                ", alphaImgPath='" + alphaImgPath + '\'' +
                ", maskPath='" + maskPath + '\'' +
                ", templatePath='" + templatePath + '\'' +
                ", srcRoot='" + srcRoot + '\'' +
                ", expandImgParam=" + expandImgParam +
                '}';
    }
}
