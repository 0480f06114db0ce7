/*
 * Extends the theme wallpaper record with state about applying it: flags, an apply type, a screen
 * range, an apply scene, a thumbnail Bitmap and a templatePath of its own. Equality builds on the
 * parent's comparison and adds only applyType and screenRange.
 */
package com.vivo.livewallpaper.box.personalization.bean;

import android.graphics.Bitmap;

import java.util.Objects;

public class ThemeWallpaperInfoInUse extends ThemeWallpaperInfo {
    /**
     * Codes 1 to 9 for applyScene. That field is printed by toString but is not used by equals or
     * hashCode.
     */
    public static final int APPLY_SCENE_FLIP_OUT_LOCK = 1;
    public static final int APPLY_SCENE_THEME = 2;
    public static final int APPLY_SCENE_WALLPAPER_DETAIL = 3;
    public static final int APPLY_SCENE_THIRD_APP_LIVE_WALLPAPER = 4;
    public static final int APPLY_SCENE_MODE_CUBE = 5;
    public static final int APPLY_SCENE_LOCK_STYLE_CUSTOM = 6;
    public static final int APPLY_SCENE_DESK_CUSTOM = 7;
    public static final int APPLY_SCENE_VIDEO_CROP = 8;
    public static final int APPLY_SCENE_EDITER_THEME = 9; // 编辑主题中

    public boolean isSetByThirdApp;
    public boolean isDeep;
    public boolean needCrop;
    public int applyType;
    /**
     * Marked transient, so Java serialization skips the Bitmap. It is also outside equals and
     * hashCode.
     */
    public transient Bitmap thumbnail;
    public int screenRange;
    public int applyScene;
    /**
     * Hides the parent's templatePath field. Code holding a ThemeWallpaperInfo reference, and the
     * inherited equals and hashCode, see the parent's field rather than this one.
     */
    public String templatePath;

    /**
     * isSetByThirdApp, isDeep, needCrop, thumbnail, applyScene and this class's templatePath do
     * not affect the result.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        ThemeWallpaperInfoInUse that = (ThemeWallpaperInfoInUse) o;
        return applyType == that.applyType && screenRange == that.screenRange;
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), applyType, screenRange);
    }


    @Override
    public String toString() {
        return "ThemeWallpaperInfoInUse{" +
                "applyType=" + applyType +
                ", screenRange=" + screenRange +
                ", applyType=" + applyType +
                ", packageName='" + packageName + '\'' +
                ", serviceName='" + serviceName + '\'' +
                ", isInnerRes=" + isInnerRes +
                ", type=" + type +
                ", isDefaultWallpaper=" + isDefaultWallpaper +
                ", subType=" + subType +
                ", isOfficial=" + isOfficial +
                ", id=" + id +
                ", supportApplyType=" + supportApplyType +
                ", previewInfo=" + previewInfo +
                ", wallpaperPath=" + wallpaperPath +
                ", extraPath=" + extraPath +
                ", previewMode='" + previewMode + '\'' +
                ", aodInfo=" + aodInfo +
                ", wallpaperPath=" + wallpaperPath +
                ", supportApplyType=" + supportApplyType +
                ", applyScene=" + applyScene +
                '}';
    }
}
