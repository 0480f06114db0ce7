/*
 * Loads the per-template customization state for one wallpaper. reset stores the source config and
 * copies its density and quality into the blur and deep flags. It then reads JSON beans for the
 * lock page (5) and home page (3) from the template's content folder, plus second-screen variants
 * on fold devices and landscape variants on pad devices. Each group is merged into one bean, with
 * lock-screen data winning. Only when a primary bean exists does it resolve the dump-image
 * descriptors and a fixed set of image files into ImageSource objects. The getters are meaningful
 * only after reset; before that they return the fields' initial values.
 */
package com.vivo.livewallpaper.box.personalization.plugin.priritra;

import log.LogFormatter;

import app.state.WallpaperState;

import android.content.Context;
import android.text.TextUtils;

import com.bumptech.glide.e_2;
import com.vivo.livewallpaper.box.personalization.bean.DumpImgsBean;
import com.vivo.livewallpaper.box.personalization.plugin.CustomDataApplyHelper;

import app.config2.SourceConfig;
import app.evtato.BoxResourceManager;
import app.wallpaper.DeviceUtils;
import app.wallpaper.GsonUtil;
import app.image.ImageSource;

/**
 * mWallpaperInfo, mService and the three dump-image beans are not declared here, so they come from
 * CustomDataApplyHelper. This class writes them in reset and parseImagesInfo.
 */
public class PririTraCustomDataApplyHelper extends CustomDataApplyHelper {
    private static final String TAG = "PririTraCustomDataApplyHelper";

    /**
     * Image file names that parseImagesInfo resolves against the source prefix. Lock, desk, text
     * and deep-lock images each have base, second and land forms; AOD has only base and second.
     */
    public static final String USER_LOCK = "user_background.jpg";
    public static final String USER_LOCK_SECOND = "user_background_second.jpg";
    public static final String USER_LOCK_LAND = "user_background_land.jpg";
    public static final String USER_DESK = "user_desk.jpg";
    public static final String USER_DESK_SECOND = "user_desk_second.jpg";
    public static final String USER_DESK_LAND = "user_desk_land.jpg";
    public static final String USER_AOD_NAME = "user_aod.png";
    public static final String USER_AOD_SECOND_NAME = "user_aod_second.png";
    public static final String USER_TEXT_NAME = "user_text.png";
    public static final String USER_TEXT_SECOND_NAME = "user_text_second.png";
    public static final String USER_TEXT_LAND_NAME = "user_text_land.png";
    public static final String LAYER_DEEP_LOCK = "layer_deep_lock.png";
    public static final String LAYER_DEEP_LOCK_SECOND = "layer_deep_lock_second.png";
    public static final String LAYER_DEEP_LOCK_LAND = "layer_deep_lock_land.png";

    /**
     * JSON file names read from the template's content folder. The first three belong to page type
     * 5 and the desk ones to page type 3, each in base, second and land forms.
     */
    public static final String LV_CUSTOM_DATA = "lv_custom_data.json";
    public static final String LV_CUSTOM_DATA_SECOND = "lv_custom_data_second.json";
    public static final String LV_CUSTOM_DATA_LAND = "lv_custom_data_land.json";
    public static final String LV_CUSTOM_DATA_DESK = "lv_custom_data_desk.json";
    public static final String LV_CUSTOM_DATA_DESK_SECOND = "lv_custom_data_desk_second.json";
    public static final String LV_CUSTOM_DATA_DESK_LAND = "lv_custom_data_desk_land.json";

    /**
     * Raw beans per page and screen variant. reset sets all nine to null after its null check, so
     * a file that is not parsed this time leaves its bean null rather than stale.
     */
    private PririTraCustomDataBean mCustomDataLockScreen;
    private PririTraCustomDataBean mCustomDataLockScreenSecond;
    private PririTraCustomDataBean mCustomDataLockScreenLand;
    private PririTraCustomDataBean mCustomDataLockHome;
    private PririTraCustomDataBean mCustomDataLockHomeSecond;
    private PririTraCustomDataBean mCustomDataLockHomeLand;

    /**
     * Merged beans handed to callers: the lock-screen bean if it was parsed, else the home bean,
     * else null.
     */
    private PririTraCustomDataBean mCustomData;
    private PririTraCustomDataBean mCustomDataSecond;
    private PririTraCustomDataBean mCustomDataLand;

    /**
     * These defaults (blur 1, deep 0) hold only until a reset with a non-null config overwrites
     * them from density and quality.
     */
    private int mIsBlurOpen = 1;
    private int mIsDeepOpened = 0;
    /**
     * Prefix passed to getFileFullPath for every image; it is "res" unless the primary dump
     * descriptor sets useprefix.
     */
    private String mSourcePrefixPath;
    private ImageSource mUserLockPath;
    private ImageSource mUserLockSecondPath;
    private ImageSource mUserLockLandPath;
    private ImageSource mLayerDeepLockPath;
    private ImageSource mLayerDeepLockSecondPath;
    private ImageSource mLayerDeepLockLandPath;

    private ImageSource mUserDeskPath;
    private ImageSource mUserDeskSecondPath;
    private ImageSource mUserDeskLandPath;
    private ImageSource mUserAodPath;
    private ImageSource mUserAodSecondPath;
    private ImageSource mUserTextPath;
    private ImageSource mUserTextSecondPath;
    private ImageSource mUserTextLandPath;

    public PririTraCustomDataApplyHelper(WallpaperState wallpaperState, int pageType) {
        super(wallpaperState, pageType);
    }

    /**
     * On a null config it stores the null and returns at once. The previously parsed beans, flags,
     * prefix and image sources then stay as they were.
     */
    public void reset(SourceConfig wallpaperInfo, String service, Context context) {
        mWallpaperInfo = wallpaperInfo;
        mService = service;
        if (mWallpaperInfo == null) {
            e_2.logError(TAG, "reset: mWallpaperInfo is null");
            return;
        }

        LogFormatter.appendIntAndLog(new StringBuilder("reset: , mService=").append(mService)
                .append(", innerId=").append(mWallpaperInfo.sourceId.innerId)
                .append(", resid=").append(mWallpaperInfo.sourceId.resId)
                .append(", templatePath=").append(mWallpaperInfo.name)
                .append(",  isBlurOpen=").append(mWallpaperInfo.density)
                .append(",  isDeepOpened= "), mWallpaperInfo.quality, TAG);
        this.mWallpaperInfo = wallpaperInfo;
        // Flags are copied before any JSON is read, so they reflect the new config even when no
        // custom data file is parsed.
        parseWallpaperInfoBean();
        mCustomDataLockScreen = null;
        mCustomDataLockHome = null;
        mCustomData = null;
        mCustomDataLockScreenSecond = mCustomDataLockHomeSecond = mCustomDataSecond = null;
        mCustomDataLockScreenLand = mCustomDataLockHomeLand = mCustomDataLand = null;
        // 5: lock screen, 3: home screen
        parseCustomDataBean(5);
        parseCustomDataBean(3);
        // The assignment order sets precedence. Home is assigned first and lock screen second, so
        // with both files parsed mCustomData ends as the lock-screen bean. With only the desk file
        // it is the home bean.
        if (mCustomDataLockHome != null) {
            mCustomData = mCustomDataLockHome;
        }
        if (mCustomDataLockScreen != null) {
            mCustomData = mCustomDataLockScreen;
        }
        // Second-screen data is read only on fold devices. Elsewhere mCustomDataSecond stays
        // null.
        if (DeviceUtils.isFoldDevice()) {
            parseSecondCustomDataBean(5);
            parseSecondCustomDataBean(3);
            if (mCustomDataLockHomeSecond != null) {
                mCustomDataSecond = mCustomDataLockHomeSecond;
            }
            if (mCustomDataLockScreenSecond != null) {
                mCustomDataSecond = mCustomDataLockScreenSecond;
            }
        }
        // Landscape data uses the same lock-over-home precedence and is read only on pad devices.
        // A device reporting both fold and pad gets both second and land beans.
        if (DeviceUtils.isPadDevice()) {
            parseLandCustomDataBean(5);
            parseLandCustomDataBean(3);
            if (mCustomDataLockHomeLand != null) {
                mCustomDataLand = mCustomDataLockHomeLand;
            }
            if (mCustomDataLockScreenLand != null) {
                mCustomDataLand = mCustomDataLockScreenLand;
            }
        }
        // Runs last because it checks mCustomData, which is only settled after the merges above.
        parseImagesInfo();
    }

    private void parseWallpaperInfoBean() {
        if (mWallpaperInfo != null) {
            mIsBlurOpen = mWallpaperInfo.density;
            mIsDeepOpened = mWallpaperInfo.quality;
        }
    }

    /**
     * With no primary bean it returns before touching the dump beans, the prefix or any
     * ImageSource, so those keep values from an earlier reset. Otherwise it parses all three dump
     * descriptors, even on devices with no second or land screen.
     */
    private void parseImagesInfo() {
        if (mCustomData == null) {
            return;
        }
        e_2.logDebug(TAG, "parseImagesInfo: mCustomData=" + mCustomData);
        String dumpImagePath = getDumpImagePathForPririTra();
        String dumpSecondImagePath = getDumpSecondImagePathForPririTra();
        String dumpLandImagePath = getDumpLandImagePathForPririTra();
        e_2.logInfo(TAG, "parseImagesInfo:dumpImagePath=" + dumpImagePath
                + ",dumpSecondImagePath=" + dumpSecondImagePath
                + ",dumpLandImagePath=" + dumpLandImagePath);
        mDumpImgsBean = parseDumpImageJson(dumpImagePath);
        mDumpImgsSecondBean = parseDumpImageJson(dumpSecondImagePath);
        mDumpImgsLandBean = parseDumpImageJson(dumpLandImagePath);

        // The prefix is reset to "res" on every pass. Only the primary descriptor can change it;
        // the second and land descriptors never do.
        mSourcePrefixPath = "res";

        if (mDumpImgsBean != null && mDumpImgsBean.useprefix) {
            mSourcePrefixPath = mDumpImgsBean.sourceprefix;
        }
        LogFormatter.appendAndLog(new StringBuilder("sourcePrefixPath="), mSourcePrefixPath, TAG);

        // Every image, second and land variants included, resolves against the same prefix.
        // Whatever string getFileFullPath returns decides whether a source is created at all.
        String userLockPath = getFileFullPath(USER_LOCK, mSourcePrefixPath);
        mUserLockPath = convertDownLoadPath(userLockPath);
        String userLockSecondPath = getFileFullPath(USER_LOCK_SECOND, mSourcePrefixPath);
        mUserLockSecondPath = convertDownLoadPath(userLockSecondPath);
        String userLockLandPath = getFileFullPath(USER_LOCK_LAND, mSourcePrefixPath);
        mUserLockLandPath = convertDownLoadPath(userLockLandPath);
        String layerDeepLockPath = getFileFullPath(LAYER_DEEP_LOCK, mSourcePrefixPath);
        mLayerDeepLockPath = convertDownLoadPath(layerDeepLockPath);
        String layerDeepLockSecondPath = getFileFullPath(LAYER_DEEP_LOCK_SECOND, mSourcePrefixPath);
        mLayerDeepLockSecondPath = convertDownLoadPath(layerDeepLockSecondPath);
        String layerDeepLockLandPath = getFileFullPath(LAYER_DEEP_LOCK_LAND, mSourcePrefixPath);
        mLayerDeepLockLandPath = convertDownLoadPath(layerDeepLockLandPath);
        String userTextPath = getFileFullPath(USER_TEXT_NAME, mSourcePrefixPath);
        mUserTextPath = convertDownLoadPath(userTextPath);
        String userTextSecondPath = getFileFullPath(USER_TEXT_SECOND_NAME, mSourcePrefixPath);
        mUserTextSecondPath = convertDownLoadPath(userTextSecondPath);
        String userTextLandPath = getFileFullPath(USER_TEXT_LAND_NAME, mSourcePrefixPath);
        mUserTextLandPath = convertDownLoadPath(userTextLandPath);

        String userDeskPath = getFileFullPath(USER_DESK, mSourcePrefixPath);
        mUserDeskPath = convertDownLoadPath(userDeskPath);
        String userDeskSecondPath = getFileFullPath(USER_DESK_SECOND, mSourcePrefixPath);
        mUserDeskSecondPath = convertDownLoadPath(userDeskSecondPath);
        String userDeskLandPath = getFileFullPath(USER_DESK_LAND, mSourcePrefixPath);
        mUserDeskLandPath = convertDownLoadPath(userDeskLandPath);

        String userAodPath = getFileFullPath(USER_AOD_NAME, mSourcePrefixPath);
        mUserAodPath = convertDownLoadPath(userAodPath);
        String userAodSecondPath = getFileFullPath(USER_AOD_SECOND_NAME, mSourcePrefixPath);
        mUserAodSecondPath = convertDownLoadPath(userAodSecondPath);
    }

    /**
     * Returns null for a null or empty path, which is why any image getter can return null. Every
     * non-empty path is wrapped with the same fixed first argument, 3.
     */
    private ImageSource convertDownLoadPath(String path) {
        ImageSource imageSource = null;
        if (!TextUtils.isEmpty(path)) {
            imageSource = new ImageSource(3, path);
        }
        return imageSource;
    }

    /**
     * Fills mCustomDataLockScreen for page 5 or mCustomDataLockHome for page 3. A system resource
     * id or an empty template name returns early and leaves the bean null. The name is joined to
     * "content/" with no separator added. So for a name "T/", page 5 reads
     * "T/content/lv_custom_data.json", and the name must end with a separator for that to be a
     * folder path.
     */
    private void parseCustomDataBean(int pageType) {
        if (BoxResourceManager.getInstance().isSystemResourceId(mWallpaperInfo.sourceId.resId)) {
            return;
        }
        if (TextUtils.isEmpty(mWallpaperInfo.name)) {
            e_2.logWarn(TAG, "parseCustomDataBean: templatePath is null");
            return;
        }
        String fullEditThemeJsonPath = "";
        // Any page type other than 5 or 3 returns here, before any file is read.
        if (pageType == 5) {
            fullEditThemeJsonPath = mWallpaperInfo.name + "content/" + LV_CUSTOM_DATA;
        } else if (pageType == 3) {
            fullEditThemeJsonPath = mWallpaperInfo.name + "content/" + LV_CUSTOM_DATA_DESK;
        } else {
            e_2.logError(TAG, "parseCustomDataBean: ERROR2: pageType=" + pageType);
            return;
        }
        if (TextUtils.isEmpty(fullEditThemeJsonPath)) {
            e_2.logError(TAG, "parseCustomDataBean: fullEditThemeJsonPath is null");
            return;
        }
        e_2.logInfo(TAG, "parseCustomDataBean: customData: " + fullEditThemeJsonPath);
        String result = BoxResourceManager.getInstance().readFileText(fullEditThemeJsonPath);
        // pageType is tested again only to pick which field receives the parsed bean; other values
        // have already returned above.
        if (pageType == 5) {
            mCustomDataLockScreen = GsonUtil.fromJson(result, PririTraCustomDataBean.class);
        } else if (pageType == 3) {
            mCustomDataLockHome = GsonUtil.fromJson(result, PririTraCustomDataBean.class);
        }
    }

    /**
     * Same steps as parseCustomDataBean, but reads the _second JSON files into the second-screen
     * beans. reset calls it only on fold devices.
     */
    private void parseSecondCustomDataBean(int pageType) {
        if (BoxResourceManager.getInstance().isSystemResourceId(mWallpaperInfo.sourceId.resId)) {
            return;
        }
        if (TextUtils.isEmpty(mWallpaperInfo.name)) {
            e_2.logWarn(TAG, "parseSecondCustomDataBean: templatePath is null");
            return;
        }
        String fullEditThemeJsonPath = "";
        if (pageType == 5) {
            fullEditThemeJsonPath = mWallpaperInfo.name + "content/" + LV_CUSTOM_DATA_SECOND;
        } else if (pageType == 3) {
            fullEditThemeJsonPath = mWallpaperInfo.name + "content/" + LV_CUSTOM_DATA_DESK_SECOND;
        } else {
            e_2.logError(TAG, "parseSecondCustomDataBean: ERROR2: pageType=" + pageType);
            return;
        }
        if (TextUtils.isEmpty(fullEditThemeJsonPath)) {
            e_2.logError(TAG, "parseSecondCustomDataBean: fullEditThemeJsonPath is null");
            return;
        }
        e_2.logInfo(TAG, "parseSecondCustomDataBean: customData: " + fullEditThemeJsonPath);
        String result = BoxResourceManager.getInstance().readFileText(fullEditThemeJsonPath);
        if (pageType == 5) {
            mCustomDataLockScreenSecond = GsonUtil.fromJson(result, PririTraCustomDataBean.class);
        } else if (pageType == 3) {
            mCustomDataLockHomeSecond = GsonUtil.fromJson(result, PririTraCustomDataBean.class);
        }
    }

    /**
     * Same steps again for the _land JSON files, filling the landscape beans. reset calls it only
     * on pad devices.
     */
    private void parseLandCustomDataBean(int pageType) {
        if (BoxResourceManager.getInstance().isSystemResourceId(mWallpaperInfo.sourceId.resId)) {
            return;
        }
        if (TextUtils.isEmpty(mWallpaperInfo.name)) {
            e_2.logWarn(TAG, "parseLandCustomDataBean: templatePath is null");
            return;
        }
        String fullEditThemeJsonPath = "";
        if (pageType == 5) {
            fullEditThemeJsonPath = mWallpaperInfo.name + "content/" + LV_CUSTOM_DATA_LAND;
        } else if (pageType == 3) {
            fullEditThemeJsonPath = mWallpaperInfo.name + "content/" + LV_CUSTOM_DATA_DESK_LAND;
        } else {
            e_2.logError(TAG, "parseLandCustomDataBean: ERROR2: pageType=" + pageType);
            return;
        }
        if (TextUtils.isEmpty(fullEditThemeJsonPath)) {
            e_2.logError(TAG, "parseLandCustomDataBean: fullEditThemeJsonPath is null");
            return;
        }
        e_2.logInfo(TAG, "parseLandCustomDataBean: customData: " + fullEditThemeJsonPath);
        String result = BoxResourceManager.getInstance().readFileText(fullEditThemeJsonPath);
        if (pageType == 5) {
            mCustomDataLockScreenLand = GsonUtil.fromJson(result, PririTraCustomDataBean.class);
        } else if (pageType == 3) {
            mCustomDataLockHomeLand = GsonUtil.fromJson(result, PririTraCustomDataBean.class);
        }
    }

    /**
     * Returns the stored bean itself, not a copy, so setter calls on it change what later calls
     * return. It is null when neither page's JSON was parsed.
     */
    public PririTraCustomDataBean getCustomData() {
        return mCustomData;
    }

    /**
     * Stays null on non-fold devices, because reset clears it and never refills it there.
     */
    public PririTraCustomDataBean getCustomDataSecond() {
        return mCustomDataSecond;
    }

    /**
     * Stays null on non-pad devices for the same reason.
     */
    public PririTraCustomDataBean getCustomDataLand() {
        return mCustomDataLand;
    }

    /**
     * Returns the config's density as an int flag, or 1 before any reset with a non-null config.
     */
    public int isBlurOpen() {
        return mIsBlurOpen;
    }

    /**
     * Returns the config's quality as an int flag, or 0 before any reset with a non-null config.
     */
    public int isDeepOpened() {
        return mIsDeepOpened;
    }

    public String getSourcePrefixPath() {
        return mSourcePrefixPath;
    }

    /**
     * Each image getter returns null when its resolved path was empty. It keeps an earlier reset's
     * value when the latest reset found no custom data.
     */
    public ImageSource getUserLockPath() {
        return mUserLockPath;
    }

    public ImageSource getUserLockSecondPath() {
        return mUserLockSecondPath;
    }

    public ImageSource getUserLockLandPath() {
        return mUserLockLandPath;
    }

    public ImageSource getLayerDeepLockPath() {
        return mLayerDeepLockPath;
    }

    public ImageSource getLayerDeepLockSecondPath() {
        return mLayerDeepLockSecondPath;
    }

    public ImageSource getLayerDeepLockLandPath() {
        return mLayerDeepLockLandPath;
    }

    public ImageSource getUserDeskPath() {
        return mUserDeskPath;
    }

    public ImageSource getUserDeskSecondPath() {
        return mUserDeskSecondPath;
    }

    public ImageSource getUserDeskLandPath() {
        return mUserDeskLandPath;
    }

    public ImageSource getUserAodPath() {
        return mUserAodPath;
    }

    public ImageSource getUserAodSecondPath() {
        return mUserAodSecondPath;
    }

    public ImageSource getUserTextPath() {
        return mUserTextPath;
    }

    public ImageSource getUserTextSecondPath() {
        return mUserTextSecondPath;
    }

    public ImageSource getUserTextLandPath() {
        return mUserTextLandPath;
    }

    /**
     * The three dump descriptors are parsed together in parseImagesInfo, so one reset updates all
     * three or none.
     */
    public DumpImgsBean getDumpImgsBean() {
        return mDumpImgsBean;
    }

    public DumpImgsBean getDumpImgsLandBean() {
        return mDumpImgsLandBean;
    }

    public DumpImgsBean getDumpImgsSecondBean() {
        return mDumpImgsSecondBean;
    }
}
