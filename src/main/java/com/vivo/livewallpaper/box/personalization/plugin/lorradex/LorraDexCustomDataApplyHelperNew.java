/*
 * Turns one wallpaper template's files under its "content/" directory into a LorraDexConfig. reset
 * records the source config and service name, then parseMainScreenData loads custom data, the
 * dump-image JSON that may set mSourcePrefixPath, the lock and mask image paths and, for some
 * services, effect.json. Depending on the device type it then adds fold-screen or pad-landscape
 * data, and last it starts a thread that reads mask image info. readEffectJson and toFilePath
 * embed mSourcePrefixPath, so they must run after the dump-image JSON has been read.
 */
package com.vivo.livewallpaper.box.personalization.plugin.lorradex;

import app.evtato.BoxResourceManager;
import app.config2.SourceConfig;
import app.image.ImageSource;
import app.state.WallpaperState;
import app.wallpaper.GsonUtil;

import log.LogFormatter;

import android.text.TextUtils;

import com.bumptech.glide.e_2;
import com.torviria.core.utils.f_2;

import com.vivo.livewallpaper.box.personalization.bean.EffectJsonBean;
import com.vivo.livewallpaper.box.personalization.plugin.CustomDataApplyHelper;

/**
 * 解析 效应
 *
 */
public class LorraDexCustomDataApplyHelperNew extends CustomDataApplyHelper {
    private static final String TAG = "LorraDexCustomDataApplyHelperNew";
    public static final String EFFECT = "effect.json";
    public static final String EFFECT_SECOND = "effect_second.json";
    public static final String EFFECT_LAND = "effect_land.json";

    private LorraDexCustomDataBean mCustomData;
    private LorraDexCustomDataBean mCustomDataSecond;
    private LorraDexCustomDataBean mCustomDataLand;

    // content/ 下存放资源图片的子目录
    private String mSourcePrefixPath;

    public LorraDexCustomDataApplyHelperNew(WallpaperState config, int wallpaperCategory) {
        super(config, wallpaperCategory);
    }

    /**
     * Returns null when the template name is empty, else the text of a file in the prefix
     * subdirectory; for name "/t/", prefix "p" and EFFECT the path is "/t/content/p/effect.json".
     */
    private String readEffectJson(String fileName){
        if (TextUtils.isEmpty(mWallpaperInfo.name)) {
            return null;
        }
        String effectJsonPath = mWallpaperInfo.name + "content/" + mSourcePrefixPath + "/" + fileName;
        e_2.logInfo(TAG, "readEffectJson: " + effectJsonPath);
        return BoxResourceManager.getInstance().readFileText(effectJsonPath);
    }

    public String getSourcePrefixPath() {
        return mSourcePrefixPath;
    }

    private void parseMainScreenData(LorraDexConfig config) {
        // 解析 custom_data 文件， 获取主屏效应捏脸信息：
        mCustomData = parseCustomData(false, 3);
        // Type 5 reads lv_custom_data.json and type 3 the desk file; the type-5 result replaces
        // the desk one only when it is non-null, so a missing main file falls back to desk data.
        LorraDexCustomDataBean customDataNew = parseCustomData(false, 5);
        if(customDataNew != null){
            mCustomData = customDataNew;
        }
        config.setCustomDataBean(mCustomData);

        // The dump-image JSON must be read before the paths below, because it decides the prefix
        // they embed.
        mDumpImgsBean = parseDumpImageJson(getDumpImagePath());
        config.setDumpImgsBean(mDumpImgsBean);

        if (mDumpImgsBean != null && mDumpImgsBean.useprefix) {
            mSourcePrefixPath = mDumpImgsBean.sourceprefix;
        }
        LogFormatter.appendAndLog(new StringBuilder("sourcePrefixPath="), mSourcePrefixPath, TAG);
        config.sourcePrefixPath = mSourcePrefixPath;
        config.userLockImagePath = toFilePath("user_lock.jpg");
        config.wallpaperMaskPath = new ImageSource(3, getFileFullPath("wallpaper_mask.jpg", mSourcePrefixPath));
        // effect.json is read only for FlashCard with effect area 5, or TorlaVik with effect
        // type 1. In every other case config.effect is left untouched.
        if(mCustomData != null && (("com.vivo.livewallpaper.box.wallpaper.FlashCard".equals(mService) && mCustomData.getEffectArea() == 5) || ("com.vivo.livewallpaper.box.wallpaper.TorlaVik".equals(mService) && mCustomData.getEffectType() == 1))){
            String json = readEffectJson(EFFECT);
            config.effect = GsonUtil.fromJson(json, EffectJsonBean.class);
        }
    }

    private void parseFoldScreenData(LorraDexConfig config) {
        mDumpImgsSecondBean = parseDumpImageJson(getDumpSecondImagePath());
        config.setDumImgsBeanSecond(mDumpImgsSecondBean);
        e_2.logInfo(TAG, "parseFoldScreenImagesInfo: dumpSecondImagePath="+getDumpSecondImagePath());

        // Uses the prefix set by parseMainScreenData, so this must run after it, as reset does.
        config.userLockSecondImagePath = toFilePath("user_lock_second.jpg");
        config.wallpaperMaskSecondPath = new ImageSource(3, getFileFullPath("wallpaper_mask_second.jpg", mSourcePrefixPath));
        // Unlike effect.json on the main screen, effect_second.json is read with no service or
        // effect-area condition.
        config.effectSecond = GsonUtil.fromJson(readEffectJson(EFFECT_SECOND), EffectJsonBean.class);
    }

    private void parsePadLandData(LorraDexConfig config){
        mDumpImgsLandBean = parseDumpImageJson(getDumpLandImagePath());
        config.setDumImgsBeanSecond(mDumpImgsLandBean);

        config.userLandImagePath = toFilePath("user_lock_land.jpg");
        config.wallpaperMaskLandPath = new ImageSource(3, getFileFullPath("wallpaper_mask_land.jpg", mSourcePrefixPath));
        String json = readEffectJson(EFFECT_LAND);
        config.effectLand = GsonUtil.fromJson(json, EffectJsonBean.class);
    }

    /**
     * Fills temp, or a fresh LorraDexConfig when temp is null, in a fixed order: main-screen data,
     * then fold or pad data, then the asynchronous mask check. mWallpaperInfo and mService are
     * assigned before the null check, so a null config still replaces them.
     */
    public void reset(SourceConfig config, String packageName, LorraDexConfig temp) {
        mWallpaperInfo = config;
        mService = packageName;
        if (mWallpaperInfo == null) {
            e_2.logError(TAG, "reset: mWallpaperInfo is null");
            return;
        }
        LogFormatter.appendAndLog(new StringBuilder("reset innerId=").append(mWallpaperInfo.sourceId.innerId).append(" templatePath="), mWallpaperInfo.name, TAG);
        if (temp == null) {
            temp = new LorraDexConfig();
        }
        temp.setWallpaperInfo(mWallpaperInfo);
        // 解析自定义数据
        parseMainScreenData(temp);

        // 1：折叠屏，3：平板
        int screenType = mWallpaperState.deviceType;
        // Any deviceType other than 1 or 3 gets main-screen data only.
        if (screenType == 1) {
            parseFoldScreenData(temp);
        } else if(screenType == 3){
            parsePadLandData(temp);
        }
        e_2.logInfo(TAG,"reset config: resType=" + temp.effectType + " userLockImagePath=" + temp.userLockImagePath +
                    " wallpaperMaskPath=" + temp.wallpaperMaskPath);
        // Runs on a new thread, so the maskImageInfo fields may still be unset when reset returns.
        checkMaskGChannelAsync(temp);

    }

    /**
     * Always reads the main mask, and reads the second or landscape mask only according to the
     * config's isFoldDevice or isPadDevice flags, not deviceType. Public and static, so callers
     * can also run it synchronously.
     */
    public static void checkMaskGChannel(LorraDexConfig config){
        config.maskImageInfo = f_2.readMaskImageInfo(config.wallpaperMaskPath);
        if (config.isFoldDevice) {
            config.maskImageInfoSecond = f_2.readMaskImageInfo(config.wallpaperMaskSecondPath);
        } else if (config.isPadDevice) {
            config.maskLandImageInfo = f_2.readMaskImageInfo(config.wallpaperMaskLandPath);
        }
    }

    private void checkMaskGChannelAsync(LorraDexConfig config) {
        // Each call starts a separate thread with no join, so overlapping resets can run several
        // checks at once.
        Thread thread = new Thread(() -> checkMaskGChannel(config), "MaskGChannelCheck");
        thread.start();
    }

    /*
        param isSecond false 解析主屏， true 解析折叠屏
    */
    private LorraDexCustomDataBean parseCustomData(boolean isSecond, int type) {
        if (TextUtils.isEmpty(mWallpaperInfo.name)) {
            return null;
        }

        String json;
        String fileName;
        // Picks the file from both arguments: on the main screen type 5 gives lv_custom_data.json
        // and any other type the _desk file, while isSecond adds the _second suffix. The file sits
        // directly under "content/", without the source prefix.
        if (!isSecond) {
            // 主屏
            if(type == 5) {
                fileName = "lv_custom_data.json";
            } else {
                fileName = "lv_custom_data_desk.json";
            }
        } else {
            // 折叠屏
            if(type == 5) {
                fileName = "lv_custom_data_second.json";
            } else {
                fileName = "lv_custom_data_desk_second.json";
            }
        }

        String customDataJsonPath = mWallpaperInfo.name + "content/" + fileName;
        e_2.logInfo(TAG, "parseCustomData: " + customDataJsonPath);
        json = BoxResourceManager.getInstance().readFileText(customDataJsonPath);
        e_2.logInfo(TAG, "parseCustomData: " + customDataJsonPath + ",json=" + json);

        return GsonUtil.fromJson(json, LorraDexCustomDataBean.class);
    }

    //解析平板下的自定义数据
    private LorraDexCustomDataBean parseCustomDataLand(int type){
        if (TextUtils.isEmpty(mWallpaperInfo.name)) {
            return null;
        }

        String json;
        String fileName;
        // Same choice as parseCustomData with the _land suffix: type 5 reads
        // lv_custom_data_land.json, any other type lv_custom_data_desk_land.json.
        if(type == 5) {
            fileName = "lv_custom_data_land.json";
        } else {
            fileName = "lv_custom_data_desk_land.json";
        }

        String customDataJsonPath = mWallpaperInfo.name + "content/" + fileName;
        e_2.logInfo(TAG, "parseCustomDataLand: " + customDataJsonPath);
        json = BoxResourceManager.getInstance().readFileText(customDataJsonPath);
        return GsonUtil.fromJson(json, LorraDexCustomDataBean.class);
    }

    /**
     * Builds the same prefix path as readEffectJson and wraps it in an ImageSource of kind 3, like
     * the mask paths above.
     */
    public ImageSource toFilePath(String filename) {
        String filePath = mWallpaperInfo.name + "content/" + mSourcePrefixPath + "/" + filename;
        return new ImageSource(3, filePath);
    }
}
