/*
 * Holds the settings for a 3D button: whether to show it, a package name, a service name, two int
 * fields with underscore names, and expand settings made of a switch, a float and an image path.
 * Every field is private behind a getter and setter that stores the value as given. The two
 * underscore fields are reached through camel-case accessors, so the field names differ from the
 * property names the accessors suggest.
 */
package com.vivo.livewallpaper.box.personalization.bean;

public class Show3DButtonBean {
    /**
     * 是否显示按钮 1显示，2不显示
     */
    private int isShow;
    /**
     * 点击按钮包名
     */
    private String packageName;

    private String wallPaper3DServiceName;
    /**
     * Read through getLiveImplementInKeyguard and written through setLiveImplementInKeyguard, not
     * through names that match the field.
     */
    private int live_implement_in_keyguard;
    /**
     * Read through getWallpaperCanBeReplaced and written through setWallpaperCanBeReplaced.
     */
    private int wallpaper_can_be_replaced;
    /**
     * Defaults to false. The getter is isSupportExpand and the setter is setSupportExpand.
     */
    private boolean isSupportExpand;
    /**
     * A float that starts at 0.0f. The setter takes any value without a range check.
     */
    private float expandImgParam;
    private String expandImgPath;

    public float getExpandImgParam() {
        return expandImgParam;
    }

    public void setExpandImgParam(float expandImgParam) {
        this.expandImgParam = expandImgParam;
    }

    public String getExpandImgPath() {
        return expandImgPath;
    }

    public void setExpandImgPath(String expandImgPath) {
        this.expandImgPath = expandImgPath;
    }

    public boolean isSupportExpand() {
        return isSupportExpand;
    }

    public void setSupportExpand(boolean supportExpand) {
        isSupportExpand = supportExpand;
    }

    public int getLiveImplementInKeyguard() {
        return live_implement_in_keyguard;
    }

    public int getWallpaperCanBeReplaced() {
        return wallpaper_can_be_replaced;
    }

    public void setLiveImplementInKeyguard(int live_implement_in_keyguard) {
        this.live_implement_in_keyguard = live_implement_in_keyguard;
    }

    public void setWallpaperCanBeReplaced(int wallpaper_can_be_replaced) {
        this.wallpaper_can_be_replaced = wallpaper_can_be_replaced;
    }

    public String getWallPaper3DServiceName() {
        return wallPaper3DServiceName;
    }

    public void setWallPaper3DServiceName(String wallPaper3DServiceName) {
        this.wallPaper3DServiceName = wallPaper3DServiceName;
    }

    /**
     * A new instance returns 0 here, which is neither the 1 nor the 2 described for this field,
     * until setIsShow is called.
     */
    public int getIsShow() {
        return isShow;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public String toString() {
        // Quotes packageName and wallPaper3DServiceName but not expandImgPath.
        return "Show3DButtonBean{" +
                "isShow=" + isShow +
                ", packageName='" + packageName + '\'' +
                ", wallPaper3DServiceName='" + wallPaper3DServiceName + '\'' +
                ", live_implement_in_keyguard=" + live_implement_in_keyguard +
                ", wallpaper_can_be_replaced=" + wallpaper_can_be_replaced +
                ", isSupportExpand=" + isSupportExpand +
                ", expandImgParam=" + expandImgParam +
                ", expandImgPath=" + expandImgPath +
                '}';
    }
}
