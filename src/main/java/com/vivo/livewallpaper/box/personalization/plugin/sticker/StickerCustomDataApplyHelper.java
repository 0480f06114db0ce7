/*
 * Reads the JSON and image files of a sticker live wallpaper and writes what it finds into a
 * NodeConfig for rendering. reset stores the source and package name. It always parses the main
 * screen, then parses either the fold secondary screen or the pad landscape screen, depending on
 * the device type. Each screen runs the same steps in order: custom data with a desk-file
 * fallback, then image info, then sticker data with a desk-file fallback. Only the main screen's
 * image step sets the shared resource prefix. The other two screens, toFilePath and every sticker
 * path reuse that prefix, so the main screen must be parsed first.
 */
package com.vivo.livewallpaper.box.personalization.plugin.sticker;

import log.LogFormatter;

import android.graphics.Color;

import com.bumptech.glide.e_2;
import com.vivo.livewallpaper.box.personalization.plugin.CustomDataApplyHelper;
import com.vivo.livewallpaper.box.personalization.plugin.sticker.bean.StickerCustomDataBean;
import com.vivo.livewallpaper.box.personalization.plugin.sticker.bean.StickerDataBean;

import app.wallpaper.GsonUtil;
import app.evtato.BoxResourceManager;
import app.state.WallpaperState;
import app.config2.SourceConfig;
import render.NodeConfig;
import render.StickerRenderData;
import app.image.ImageSource;

public class StickerCustomDataApplyHelper extends CustomDataApplyHelper {
    private static final String TAG = "StickerCustomDataApplyHelper";
    public static final String LV_STICKER_DATA = "lv_sticker_data.json";
    public static final String LV_STICKER_DATA_LAND = "lv_sticker_data_land.json";
    public static final String LV_STICKER_DATA_SECOND = "lv_sticker_data_second.json";
    public static final String LV_STICKER_DATA_DESK = "lv_sticker_data_desk.json";
    public static final String LV_STICKER_DATA_DESK_LAND = "lv_sticker_data_desk_land.json";
    public static final String LV_STICKER_DATA_DESK_SECOND = "lv_sticker_data_desk_second.json";
    /**
     * Set only by parseMainScreenImagesInfo, to the dump JSON's sourceprefix or to "res". Every
     * later path lookup on every screen reads it.
     */
    private String mSourcePrefixPath;
    private StickerDataBean mStickerDataBean;
    private StickerDataBean mStickerDataBeanLand;
    private StickerDataBean mStickerDataBeanSecond;
    private StickerCustomDataBean mCustomData;
    private StickerCustomDataBean mCustomDataLand;
    private StickerCustomDataBean mCustomDataSecond;
    public StickerCustomDataApplyHelper(WallpaperState wallpaperState, int screenType ) {
        super(wallpaperState, screenType);
    }


    /**
     * source and packageName are stored before the null check, so a null source still replaces the
     * previous values and then returns without parsing. The isDefaultSource flag and all parsed
     * results are written into config.
     */
    public void reset(SourceConfig source, String packageName, NodeConfig config) {
        mWallpaperInfo = source;
        mService = packageName;
        if (mWallpaperInfo == null) {
            e_2.logError(TAG, "reset: mWallpaperInfo is null");
            return;
        }
        LogFormatter.appendAndLog(new StringBuilder("reset innerId=").append(mWallpaperInfo.sourceId.innerId)
                .append(" templatePath="), mWallpaperInfo.name, TAG);

        if (config == null) {
            config = new NodeConfig();
        }

        // A state of 0 marks the default source.
        config.isDefaultSource = mWallpaperInfo.state == 0;

        // Runs before the fold or landscape branch because it sets mSourcePrefixPath, which those
        // branches reuse unchanged.
        parseMainScreenData(config);
        // 1: fold screen, 3: pad landscape
        int wallpaperFocusID = mWallpaperState.deviceType;
        if (wallpaperFocusID == 1) {
            parseFoldScreenData(config);
        } else if (wallpaperFocusID == 3) {
            parsePadLandData(config);
        }

        // Both the sticker count and the subject flag fall back to 0 and false when the sticker
        // data or its list is null, so logging cannot fail on a missing file.
        LogFormatter.appendBooleanAndLog(new StringBuilder("reset config: deepOpened=").append(config.isDeepOpen)
                .append(" colorType=").append(config.colorType).append(" stickers.size=")
                .append(config.stickerData != null && config.stickerData.stickers != null ? config.stickerData.stickers.size() : 0)
                .append(" subjectExists="),
                config.stickerData != null && config.stickerData.subject != null && config.stickerData.subject.exists, TAG);
    }
    /**
     * Builds the path from whatever prefix is current at call time. Before
     * parseMainScreenImagesInfo runs, it uses the previous prefix.
     */
    public ImageSource toFilePath(String imageName) {
        String filePath = getFullLiveResPath(imageName, mSourcePrefixPath)  ;
        return new ImageSource(3, filePath);
    }

    private void parseMainScreenData(NodeConfig config) {
        // The custom type picks the file name in parseCustomData: 5 reads lv_custom_data.json and
        // 3 reads lv_custom_data_desk.json. The desk file is tried only when the first yields
        // null.
        mCustomData = parseCustomData(false, 5);
        if (mCustomData == null) {
            mCustomData = parseCustomData(false, 3);
        }
        // When neither file yields a bean, colorType keeps whatever config already held.
        if (mCustomData != null) {
            config.colorType = mCustomData.getColorType();
        }
        parseMainScreenImagesInfo(config);
        parseMainScreenStickerData(config);
    }

    private void parseMainScreenImagesInfo(NodeConfig config) {
        String dumpImagePath = getDumpImagePath();
        mDumpImgsBean = parseDumpImageJson(dumpImagePath);
        // Sizes are copied only when both are non-zero. useSecondarySize is checked before
        // usePrimarySize. For example, width 1080 and height 2400 with useSecondarySize false set
        // primaryWidth 1080 and primaryHeight 2400.
        if (mDumpImgsBean != null && mDumpImgsBean.width != 0 && mDumpImgsBean.height != 0) {
            if (config.useSecondarySize) {
                config.secondaryWidth = mDumpImgsBean.width;
                config.secondaryHeight = mDumpImgsBean.height;
            } else if (config.usePrimarySize) {
                config.primaryWidth = mDumpImgsBean.width;
                config.primaryHeight = mDumpImgsBean.height;
            } else {
                config.primaryWidth = mDumpImgsBean.width;
                config.primaryHeight = mDumpImgsBean.height;
            }
        }

        // A missing dump JSON, or useprefix false, both fall back to the "res" prefix.
        if (mDumpImgsBean != null && mDumpImgsBean.useprefix) {
            mSourcePrefixPath = mDumpImgsBean.sourceprefix;
        } else {
            mSourcePrefixPath = "res";
        }
        config.sourcePrefixPath = mSourcePrefixPath;
        LogFormatter.appendAndLog(new StringBuilder("sourcePrefixPath="), mSourcePrefixPath, TAG);

        // These paths are resolved after the prefix is set, so they point under the chosen prefix.
        config.userLockImage = toFilePath("user_lock.jpg");
        config.userBackgroundImage = toFilePath("user_background.jpg");
        toFilePath("user_desk.jpg");
    }

    private void parseMainScreenStickerData(NodeConfig config) {
        // Same pattern as the custom data: lv_sticker_data.json is tried first and the desk
        // variant only on null.
        mStickerDataBean = parseStickerDataJson(LV_STICKER_DATA);
        if (mStickerDataBean == null) {
            mStickerDataBean = parseStickerDataJson(LV_STICKER_DATA_DESK);
        }
        config.stickerData = mStickerDataBean != null ? new StickerRenderData(mStickerDataBean,
                3, getPreLiveResPath(mSourcePrefixPath)) : null;
        // Without sticker data the background becomes transparent rather than keeping an earlier
        // value.
        config.bgColor = mStickerDataBean != null ?
                mStickerDataBean.bgColor : Color.TRANSPARENT;
        // A mask path is set only when the parsed subject is marked as existing; otherwise
        // wallpaperMaskImage is left untouched.
        if (config.stickerData != null && config.stickerData.subject != null && config.stickerData.subject.exists) {
            config.wallpaperMaskImage = toFilePath("wallpaper_mask.jpg");
        }
    }

    private StickerDataBean parseStickerDataJson(String filename) {
        // The sticker JSON sits under the resource prefix, unlike the custom data, which
        // parseCustomData reads through getFullContentPath.
        String stickerDataJsonPath = getFullLiveResPath(filename, mSourcePrefixPath);
        String json = BoxResourceManager.getInstance().readBoxFileText(stickerDataJsonPath);
        e_2.logInfo(TAG, "parseStickerDataJson: " + stickerDataJsonPath + ",json=" + json);
        StickerDataBean bean = GsonUtil.fromJson(json, StickerDataBean.class);
        if (bean != null) {
            e_2.logInfo(TAG, "parseStickerDataJson: stickers.size=" + bean.stickers.size()
                    + " bgMode=" + bean.bgMode
                    + " depthEnabled=" + bean.depthEnabled
                    + " subject=" + bean.subject);
        }
        // A null result makes the callers try their desk fallback.
        return bean;
    }

    private StickerCustomDataBean parseCustomData(boolean second, int customType) {
        // second=true with type 5 gives lv_custom_data_second.json. second=false with any type
        // other than 5 gives lv_custom_data_desk.json.
        String jsonPath = getFullContentPath(second ?
                (customType == 5 ? "lv_custom_data_second.json"  : "lv_custom_data_desk_second.json")
                : (customType == 5 ? "lv_custom_data.json"  : "lv_custom_data_desk.json"));
        e_2.logInfo(TAG, "parseCustomData: " + jsonPath);
        String json = BoxResourceManager.getInstance().readBoxFileText(jsonPath);
        e_2.logInfo(TAG, "parseCustomData: " + jsonPath + ",json=" + json);
        return GsonUtil.fromJson(json, StickerCustomDataBean.class);
    }

    /**
     * Unlike the main screen, the secondary custom data is kept in the field only and does not
     * change config.colorType.
     */
    private void parseFoldScreenData(NodeConfig config) {
        mCustomDataSecond = parseCustomData(true, 5);
        if (mCustomDataSecond == null) {
            mCustomDataSecond = parseCustomData(true, 3);
        }
        parseFoldScreenImagesInfo(config);
        parseFoldScreenStickerData(config);
    }

    private void parseFoldScreenImagesInfo(NodeConfig config) {
        String dumpImagePath = getDumpSecondImagePath();
        mDumpImgsSecondBean = parseDumpImageJson(dumpImagePath);
        // The dump JSON is read from the secondary path, but mSourcePrefixPath is not changed
        // here, so the images below still resolve under the main screen's prefix.
        config.applyDumpImgs(mDumpImgsSecondBean);
        e_2.logInfo(TAG, "parseFoldScreenImagesInfo: dumpSecondImagePath=" + dumpImagePath);
        config.userLockSecondImage = toFilePath("user_lock_second.jpg");
        config.userBackgroundSecondImage = toFilePath("user_background_second.jpg");
        toFilePath("user_desk_second.jpg");
    }

    private void parseFoldScreenStickerData(NodeConfig config) {
        mStickerDataBeanSecond = parseStickerDataJson(LV_STICKER_DATA_SECOND);
        if (mStickerDataBeanSecond == null) {
            mStickerDataBeanSecond = parseStickerDataJson(LV_STICKER_DATA_DESK_SECOND);
        }
        config.stickerDataSecond = mStickerDataBeanSecond != null ? new StickerRenderData(mStickerDataBeanSecond,
                3, getPreLiveResPath(mSourcePrefixPath)) : null;
        // Overwrites the bgColor set by parseMainScreenStickerData, so on a fold device the
        // secondary file's color, or transparent, is what remains.
        config.bgColor = mStickerDataBeanSecond != null ?
                mStickerDataBeanSecond.bgColor : Color.TRANSPARENT;
        if (config.stickerDataSecond != null && config.stickerDataSecond.subject != null && config.stickerDataSecond.subject.exists) {
            config.wallpaperMaskSecondImage = toFilePath("wallpaper_mask_second.jpg");
        }
    }

    private void parsePadLandData(NodeConfig config) {
        mCustomDataLand = parseLandCustomData(5);
        if (mCustomDataLand == null) {
            mCustomDataLand = parseLandCustomData(3);
        }
        parsePadLandImagesInfo(config);
        parsePadLandStickerData(config);
    }

    /**
     * Type 5 reads lv_custom_data_land.json and any other value reads
     * lv_custom_data_desk_land.json, through the content path rather than the resource prefix.
     */
    private StickerCustomDataBean parseLandCustomData(int customType) {
        String jsonPath = getFullContentPath(customType == 5 ? "lv_custom_data_land.json"  : "lv_custom_data_desk_land.json");
        e_2.logInfo(TAG, "parseLandCustomData: " + jsonPath);
        String json = BoxResourceManager.getInstance().readBoxFileText(jsonPath);
        e_2.logInfo(TAG, "parseLandCustomData: " + jsonPath + ",json=" + json);
        return GsonUtil.fromJson(json, StickerCustomDataBean.class);
    }

    private void parsePadLandImagesInfo(NodeConfig config) {
        String dumpImagePath = getDumpLandImagePath();
        mDumpImgsLandBean = parseDumpImageJson(dumpImagePath);
        config.applyDumpImgs(mDumpImgsLandBean);
        e_2.logInfo(TAG, "parsePadLandImagesInfo: dumpLandImagePath=" + dumpImagePath);
        config.userLockLandImage = toFilePath("user_lock_land.jpg");
        config.userBackgroundLandImage = toFilePath("user_background_land.jpg");
        toFilePath("user_desk_land.jpg");
    }

    /**
     * Unlike the fold path, this does not touch config.bgColor, so the main screen's color stays
     * in effect on pad landscape.
     */
    private void parsePadLandStickerData(NodeConfig config) {
        mStickerDataBeanLand = parseStickerDataJson(LV_STICKER_DATA_LAND);
        if (mStickerDataBeanLand == null) {
            mStickerDataBeanLand = parseStickerDataJson(LV_STICKER_DATA_DESK_LAND);
        }
        config.stickerDataLand = mStickerDataBeanLand != null ?
                new StickerRenderData(mStickerDataBeanLand,
                        3, getPreLiveResPath(mSourcePrefixPath)) : null;
        if (config.stickerDataLand != null && config.stickerDataLand.subject != null && config.stickerDataLand.subject.exists) {
            config.wallpaperMaskLandImage = toFilePath("wallpaper_mask_land.jpg");
        }
    }
}
