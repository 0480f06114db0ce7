/*
 * Holds a mutable description of one theme wallpaper: numeric type and subtype codes, owning
 * package and service, identifiers, per-screen file paths, thumbnails, preview settings, AOD data,
 * swappable image and video paths, and crop rectangles. Related values are grouped into nested
 * classes. Each of them, like the outer class, defines equals, hashCode and toString, so two
 * records compare field by field down through the nesting and print as one readable line. Most
 * nested holders are created along with the record, so callers can write into them directly, while
 * previewInfo stays null until it is assigned. inflateAodInfo is the one step that parses input:
 * it replaces aodInfo from a JSON string through GsonUtil.
 */
package com.vivo.livewallpaper.box.personalization.bean;

import android.text.TextUtils;

import app.wallpaper.GsonUtil;

import java.util.Objects;

import org.json.JSONArray;

public class ThemeWallpaperInfo {
    private static final String TAG = "ThemeWallpaperInfo";
    /**
     * Subtype codes 1 to 7 for subType. STATIC_SUB_TYPE_YUETU below reuses 5, the same value as
     * LIVE_SUB_TYPE_VIVO_VIDEO, so a subType of 5 matches both constants and subType alone does
     * not tell them apart.
     */
    public static final int LIVE_SUB_TYPE_THEME_THIRD = 1;
    public static final int LIVE_SUB_TYPE_CUSTOM = 2;
    public static final int LIVE_SUB_TYPE_OFFICIAL = 3;
    public static final int LIVE_SUB_TYPE_DEFORMER = 4;
    public static final int LIVE_SUB_TYPE_VIVO_VIDEO = 5;
    public static final int LIVE_SUB_TYPE_THIRD_APP = 6;
    public static final int LIVE_SUB_TYPE_RINGTONE = 7;
    public static final int STATIC_SUB_TYPE_YUETU = 5;
    /**
     * Play count values for PreviewInfo.playTimes. PLAY_TIMES_LOOP is -1, which is also the
     * starting playTimes of a new PreviewInfo, so an unset count reads as PLAY_TIMES_LOOP.
     */
    public static final int PLAY_TIMES_NONE = 0;
    public static final int PLAY_TIMES_SINGLE = 1;
    public static final int PLAY_TIMES_TWO = 2;
    public static final int PLAY_TIMES_LOOP = -1;
    /**
     * Values for previewMode. That field is a free String, and nothing here restricts it to these
     * two values.
     */
    public static final String PREVIEW_MODE_COMMON = "common";
    public static final String PREVIEW_MODE_INTERACTION = "interaction";

    public int type;
    public int subType;
    public String packageName;
    public String serviceName;
    public boolean isInnerRes;
    public boolean isOfficial;
    public boolean isDefaultWallpaper;
    /**
     * Created eagerly, so id.resId and id.innerId can be set on a new record without a null check.
     * The same holds for wallpaperPath, extraPath, aodInfo, wallpaperCanSwapPath and cropParams.
     */
    public Id id = new Id();
    /**
     * A bit set of apply types, read through hasSupportApplyTypeFlag. The default of 0 means no
     * flag is set.
     */
    public int supportApplyType;
    public String itzPath;
    /**
     * Not initialised, so it is null on a new record. equals and hashCode tolerate that through
     * Objects.equals and Objects.hash, and toString prints "null".
     */
    public PreviewInfo previewInfo;
    public WallpaperPath wallpaperPath = new WallpaperPath();
    public ExtraPath extraPath = new ExtraPath();
    public String previewMode;
    /**
     * Starts as an empty AodInfo with ids 0 and a null path. inflateAodInfo may replace the whole
     * object.
     */
    public AodInfo aodInfo = new AodInfo();
    public String wallpaperName;
    /**
     * An int here, while ExtraPath has a String field of the same name. The two are separate
     * values, and only this one takes part in equality and hashing.
     */
    public int wallpaperCustomProperty;
    public String templatePath; //壁纸模板路径
    public WallpaperCanSwapPath wallpaperCanSwapPath = new WallpaperCanSwapPath();
    public int liveWallpaperState;
    public CropParams cropParams = new CropParams();

    /**
     * Requires the exact same runtime class, so a ThemeWallpaperInfoInUse is never equal to a
     * plain ThemeWallpaperInfo with the same fields. Primitives are compared with ==, the rest
     * with Objects.equals, so two null fields count as equal. Nested holders use their own equals,
     * which in ExtraPath and PreviewInfo skips some of their fields.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ThemeWallpaperInfo that = (ThemeWallpaperInfo) o;
        return isInnerRes == that.isInnerRes
                && type == that.type
                && isDefaultWallpaper == that.isDefaultWallpaper
                && subType == that.subType
                && wallpaperCustomProperty == that.wallpaperCustomProperty
                && liveWallpaperState == that.liveWallpaperState
                && isOfficial == that.isOfficial
                && supportApplyType == that.supportApplyType
                && Objects.equals(itzPath, that.itzPath)
                && Objects.equals(packageName, that.packageName)
                && Objects.equals(serviceName, that.serviceName)
                && Objects.equals(id, that.id)
                && Objects.equals(previewInfo, that.previewInfo)
                && Objects.equals(wallpaperPath, that.wallpaperPath)
                && Objects.equals(extraPath, that.extraPath)
                && Objects.equals(wallpaperName, that.wallpaperName)
                && Objects.equals(previewMode, that.previewMode)
                && Objects.equals(aodInfo, that.aodInfo)
                && Objects.equals(templatePath, that.templatePath)
                && Objects.equals(wallpaperCanSwapPath, that.wallpaperCanSwapPath)
                && Objects.equals(cropParams, that.cropParams);
    }

    /**
     * True when any bit of flag is also set in supportApplyType. Example: with supportApplyType 6
     * (binary 110), flag 2 gives 6 & 2 = 2, so true; flag 1 gives 0, so false; flag 3 gives 2, so
     * true, since one matching bit is enough. A flag of 0 always yields false.
     */
    public boolean hasSupportApplyTypeFlag(int flag) {
        return (supportApplyType & flag) != 0;
    }

    /**
     * Hashes the same fields that equals compares, so equal records give equal hashes. Because
     * every field is public and mutable, changing a record used as a HashMap key or HashSet
     * element changes its hash.
     */
    @Override
    public int hashCode() {
        return Objects.hash(packageName, serviceName, isInnerRes, type, isDefaultWallpaper, subType, isOfficial, id, supportApplyType, itzPath, previewInfo, wallpaperPath, extraPath, previewMode, aodInfo, wallpaperName, wallpaperCustomProperty, templatePath, wallpaperCanSwapPath, liveWallpaperState, cropParams);
    }

    /**
     * A null or empty string leaves the current aodInfo in place, which on a new record is the
     * default empty AodInfo. Any other string replaces the whole object with whatever
     * GsonUtil.fromJson returns for it.
     */
    public void inflateAodInfo(String originAodInfo) {
        if (!TextUtils.isEmpty(originAodInfo)) {
            aodInfo = GsonUtil.fromJson(originAodInfo, AodInfo.class);
        }
    }

    /**
     * Identifier pair of a String resId and an int innerId; both decide equals and hashCode.
     */
    public static class Id {
        public String resId;
        public int innerId;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            Id id = (Id) o;
            return innerId == id.innerId && Objects.equals(resId, id.resId);
        }

        @Override
        public int hashCode() {
            return Objects.hash(resId, innerId);
        }

        @Override
        public String toString() {
            return "Id{" +
                    "resId='" + resId + '\'' +
                    ", innerId=" + innerId +
                    '}';
        }
    }

    /**
     * Fourteen String paths, all null until set. Display paths are paired with origin paths for
     * the desktop, lock, secondary and landscape cases, and the two deep paths stand alone.
     */
    public static class WallpaperPath {
        public String wallpaperDesktopPath;
        public String originWallpaperDesktopPath;
        public String wallpaperLockPath;
        public String originWallpaperLockPath;
        //双屏主屏主题壁纸
        public String wallpaperSecondaryDesktopPath;
        //双屏主屏原文件壁纸
        public String secondaryOriginWallpaperDesktopPath;
        //双屏副屏主题壁纸
        public String wallpaperSecondaryLockPath;
        //双屏副屏原文件壁纸
        public String secondaryOriginWallpaperLockPath;

        //主屏横屏壁纸
        public String wallpaperDesktopLandPath;
        //主屏横屏原文件壁纸
        public String originDesktopLandPath;
        //副屏横屏壁纸
        public String wallpaperLockLandPath;
        //副屏横屏原文件壁纸
        public String originLockLandPath;

        //副屏待机壁纸路径
        public String deepWallpaperLockPath;
        //副屏第二屏待机壁纸
        public String deepWallpaperSecondaryLockPath;

        /**
         * Compares all fourteen paths, in a different order from the declarations. A new path
         * field has to be added here, to hashCode and to toString, or two holders that differ only
         * in that field will count as equal.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            WallpaperPath that = (WallpaperPath) o;
            return Objects.equals(wallpaperDesktopPath, that.wallpaperDesktopPath) && Objects.equals(wallpaperLockPath, that.wallpaperLockPath) && Objects.equals(wallpaperSecondaryDesktopPath, that.wallpaperSecondaryDesktopPath) && Objects.equals(originWallpaperDesktopPath, that.originWallpaperDesktopPath) && Objects.equals(wallpaperSecondaryLockPath, that.wallpaperSecondaryLockPath) && Objects.equals(originWallpaperLockPath, that.originWallpaperLockPath) && Objects.equals(secondaryOriginWallpaperDesktopPath, that.secondaryOriginWallpaperDesktopPath) && Objects.equals(secondaryOriginWallpaperLockPath, that.secondaryOriginWallpaperLockPath) && Objects.equals(wallpaperDesktopLandPath, that.wallpaperDesktopLandPath) && Objects.equals(originDesktopLandPath, that.originDesktopLandPath) && Objects.equals(wallpaperLockLandPath, that.wallpaperLockLandPath) && Objects.equals(originLockLandPath, that.originLockLandPath) && Objects.equals(deepWallpaperLockPath, that.deepWallpaperLockPath) && Objects.equals(deepWallpaperSecondaryLockPath, that.deepWallpaperSecondaryLockPath);
        }

        @Override
        public int hashCode() {
            return Objects.hash(wallpaperDesktopPath, wallpaperLockPath, wallpaperSecondaryDesktopPath, wallpaperSecondaryLockPath, originWallpaperDesktopPath, originWallpaperLockPath, secondaryOriginWallpaperDesktopPath, secondaryOriginWallpaperLockPath, wallpaperDesktopLandPath, originDesktopLandPath, wallpaperLockLandPath, originLockLandPath, deepWallpaperLockPath, deepWallpaperSecondaryLockPath);
        }

        @Override
        public String toString() {
            return "WallpaperPath{" +
                    "wallpaperDesktopPath='" + wallpaperDesktopPath + '\'' +
                    ", originWallpaperDesktopPath='" + originWallpaperDesktopPath + '\'' +
                    ", wallpaperLockPath='" + wallpaperLockPath + '\'' +
                    ", originWallpaperLockPath='" + originWallpaperLockPath + '\'' +
                    ", wallpaperSecondaryDesktopPath='" + wallpaperSecondaryDesktopPath + '\'' +
                    ", secondaryOriginWallpaperDesktopPath='" + secondaryOriginWallpaperDesktopPath + '\'' +
                    ", wallpaperSecondaryLockPath='" + wallpaperSecondaryLockPath + '\'' +
                    ", secondaryOriginWallpaperLockPath='" + secondaryOriginWallpaperLockPath + '\'' +
                    ", wallpaperDesktopLandPath='" + wallpaperDesktopLandPath + '\'' +
                    ", originDesktopLandPath='" + originDesktopLandPath + '\'' +
                    ", wallpaperLockLandPath='" + wallpaperLockLandPath + '\'' +
                    ", originLockLandPath='" + originLockLandPath + '\'' +
                    ", deepWallpaperLockPath='" + deepWallpaperLockPath + '\'' +
                    ", deepWallpaperSecondaryLockPath='" + deepWallpaperSecondaryLockPath + '\'' +
                    '}';
        }
    }

    /**
     * Eleven String fields, all null until set. Each of the four thumbnail paths has a matching
     * End path.
     */
    public static class ExtraPath {
        public String defaultThumbPath;
        public String defaultLockThumbPath;
        //副屏缩略图（绿灯待机页）
        public String secondaryThumbPath;
        //锁屏副屏缩略图（待机页）
        public String secondaryLockThumbPath;
        public String defaultEndThumbPath;
        public String defaultLockEndThumbPath;
        public String secondaryEndThumbPath;
        public String secondaryLockEndThumbPath;
        public String descriotionPath;
        /**
         * Printed by toString but left out of equals and hashCode, so two holders that differ only
         * here are equal.
         */
        public String wallpaperCustomProperty;
        //用户自定义模版服务信息文件的父目录
        public String userCustomParentPath;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            ExtraPath extraPath = (ExtraPath) o;
            return Objects.equals(defaultThumbPath, extraPath.defaultThumbPath) && Objects.equals(defaultLockThumbPath, extraPath.defaultLockThumbPath) && Objects.equals(secondaryThumbPath, extraPath.secondaryThumbPath) && Objects.equals(secondaryLockThumbPath, extraPath.secondaryLockThumbPath) && Objects.equals(defaultEndThumbPath, extraPath.defaultEndThumbPath) && Objects.equals(defaultLockEndThumbPath, extraPath.defaultLockEndThumbPath) && Objects.equals(secondaryEndThumbPath, extraPath.secondaryEndThumbPath) && Objects.equals(secondaryLockEndThumbPath, extraPath.secondaryLockEndThumbPath) && Objects.equals(descriotionPath, extraPath.descriotionPath) && Objects.equals(userCustomParentPath, extraPath.userCustomParentPath);
        }

        @Override
        public int hashCode() {
            return Objects.hash(defaultThumbPath, defaultLockThumbPath, secondaryThumbPath, secondaryLockThumbPath, defaultEndThumbPath, defaultLockEndThumbPath, secondaryEndThumbPath, secondaryLockEndThumbPath, descriotionPath, userCustomParentPath);
        }

        @Override
        public String toString() {
            return "ExtraPath{" +
                    "defaultThumbPath='" + defaultThumbPath + '\'' +
                    ", defaultLockThumbPath='" + defaultLockThumbPath + '\'' +
                    ", secondaryThumbPath='" + secondaryThumbPath + '\'' +
                    ", secondaryLockThumbPath='" + secondaryLockThumbPath + '\'' +
                    ", defaultEndThumbPath='" + defaultEndThumbPath + '\'' +
                    ", defaultLockEndThumbPath='" + defaultLockEndThumbPath + '\'' +
                    ", secondaryEndThumbPath='" + secondaryEndThumbPath + '\'' +
                    ", secondaryLockEndThumbPath='" + secondaryLockEndThumbPath + '\'' +
                    ", descriotionPath='" + descriotionPath + '\'' +
                    ", wallpaperCustomProperty='" + wallpaperCustomProperty + '\'' +
                    ", userCustomParentPath='" + userCustomParentPath + '\'' +
                    '}';
        }
    }

    /**
     * playTimes starts at -1, the value of PLAY_TIMES_LOOP; the String fields start null.
     */
    public static class PreviewInfo {
        public String previewTypeValue;
        public String preServiceName;
        public String prePackageName;
        public String previewSrcPath;
        public int playTimes = -1;

        /**
         * Only previewTypeValue, previewSrcPath and playTimes decide equality. preServiceName and
         * prePackageName appear in toString but are ignored here and in hashCode.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            PreviewInfo that = (PreviewInfo) o;
            return playTimes == that.playTimes && Objects.equals(previewTypeValue, that.previewTypeValue) && Objects.equals(previewSrcPath, that.previewSrcPath);
        }

        @Override
        public int hashCode() {
            return Objects.hash(previewTypeValue, previewSrcPath, playTimes);
        }

        @Override
        public String toString() {
            return "PreviewInfo{" +
                    "previewTypeValue='" + previewTypeValue + '\'' +
                    ", preServiceName='" + preServiceName + '\'' +
                    ", prePackageName='" + prePackageName + '\'' +
                    ", previewSrcPath='" + previewSrcPath + '\'' +
                    ", playTimes=" + playTimes +
                    '}';
        }
    }

    /**
     * Two int ids, 0 by default, and a path; equality and hashing use all three.
     */
    public static class AodInfo {
        public int mainAodId;
        public int subAodId;

        public String aodPath;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            AodInfo aodInfo = (AodInfo) o;
            return mainAodId == aodInfo.mainAodId && subAodId == aodInfo.subAodId && Objects.equals(aodPath, aodInfo.aodPath);
        }

        @Override
        public int hashCode() {
            return Objects.hash(mainAodId, subAodId, aodPath);
        }

        @Override
        public String toString() {
            return "AodInfo{" +
                    "mainAodId=" + mainAodId +
                    ", subAodId=" + subAodId +
                    ", aodPath='" + aodPath + '\'' +
                    '}';
        }
    }

    /**
     * A pair of paths compared together. Both are null on a new instance, so two fresh instances
     * are equal.
     */
    public static class WallpaperCanSwapPath {
        public String imagePath;
        public String videoPath;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            WallpaperCanSwapPath that = (WallpaperCanSwapPath) o;
            return Objects.equals(imagePath, that.imagePath) && Objects.equals(videoPath, that.videoPath);
        }

        @Override
        public int hashCode() {
            return Objects.hash(imagePath, videoPath);
        }

        @Override
        public String toString() {
            return "WallpaperCanSwapPath{" +
                    "imagePath='" + imagePath + '\'' +
                    ", videoPath='" + videoPath + '\'' +
                    '}';
        }
    }

    /**
     * Four JSONArray rectangles, each null until set. equals uses instanceof, so an instance of
     * any subclass can match, and there is no identity shortcut. Each array is compared through
     * Objects.equals, which hands non-null arrays to JSONArray's own equals.
     */
    public static class CropParams {
        public JSONArray cropRect;
        public JSONArray secondCropRect;
        public JSONArray videoCropRect;
        public JSONArray secondVideoCropRect;

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof CropParams)) {
                return false;
            }
            CropParams params = (CropParams) o;
            return Objects.equals(cropRect, params.cropRect)
                    && Objects.equals(secondCropRect, params.secondCropRect)
                    && Objects.equals(videoCropRect, params.videoCropRect)
                    && Objects.equals(secondVideoCropRect, params.secondVideoCropRect);
        }

        @Override
        public int hashCode() {
            return Objects.hash(cropRect, secondCropRect, videoCropRect, secondVideoCropRect);
        }

        /**
         * String concatenation calls JSONArray.toString, so each set array prints as JSON text and
         * each unset one prints as null.
         */
        @Override
        public String toString() {
            return "CropParams{" +
                    "cropRect=" + cropRect +
                    ", secondCropRect=" + secondCropRect +
                    ", videoCropRect=" + videoCropRect +
                    ", secondVideoCropRect=" + secondVideoCropRect +
                    '}';
        }
    }
    /**
     * Prints every top-level field. Nested holders print through their own toString, and
     * previewInfo shows as null when unset.
     */
    @Override
    public String toString() {
        return "ThemeWallpaperInfo{" +
                "packageName='" + packageName + '\'' +
                ", serviceName='" + serviceName + '\'' +
                ", isInnerRes=" + isInnerRes +
                ", type=" + type +
                ", isDefaultWallpaper=" + isDefaultWallpaper +
                ", subType=" + subType +
                ", isOfficial=" + isOfficial +
                ", id=" + id +
                ", supportApplyType=" + supportApplyType +
                ", itzPath='" + itzPath + '\'' +
                ", previewInfo=" + previewInfo +
                ", wallpaperPath=" + wallpaperPath +
                ", extraPath=" + extraPath +
                ", previewMode='" + previewMode + '\'' +
                ", aodInfo=" + aodInfo +
                ", wallpaperName='" + wallpaperName + '\'' +
                ", wallpaperCustomProperty=" + wallpaperCustomProperty +
                ", templatePath='" + templatePath + '\'' +
                ", wallpaperCanSwapPath=" + wallpaperCanSwapPath +
                ", liveWallpaperState=" + liveWallpaperState +
                ", cropParams=" + cropParams +
                '}';
    }
}
