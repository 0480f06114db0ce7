/*
 * Resolves paths to files inside a wallpaper package's content directory and parses the dump-image
 * JSON found there. Each path is built as mWallpaperInfo.name + "content/" + a source folder, with
 * "res" as the default folder that lookups fall back to. The dump-image getters choose a
 * desk-specific JSON when the device type and either the display configuration or the apply type
 * call for it. They fall back to the plain file and return null when neither exists, and a
 * returned path can be handed to parseDumpImageJson. The constructor does not set mWallpaperInfo,
 * so it must be assigned before any path method runs.
 */
package com.vivo.livewallpaper.box.personalization.plugin;

import log.LogFormatter;

import app.config2.SourceConfig;

import android.text.TextUtils;

import com.bumptech.glide.e_2;
import com.vivo.livewallpaper.box.personalization.bean.DumpImgsBean;

import app.evtato.BoxResourceManager;
import app.state.WallpaperState;
import app.wallpaper.DeviceUtils;
import app.wallpaper.GsonUtil;
import util.PathUtils;

public class CustomDataApplyHelper {

    private static final String TAG = "CustomDataApplyHelper";

    /**
     * Its name is used as the package's base directory and is joined to "content/" with no
     * separator added, so it is expected to end with one. For example, name "base/" gives
     * "base/content/res/dump_imgs.json".
     */
    protected SourceConfig mWallpaperInfo;
    protected DumpImgsBean mDumpImgsBean;
    protected DumpImgsBean mDumpImgsSecondBean;
    protected DumpImgsBean mDumpImgsLandBean;
    protected String mService;

    /**
     * Read only on fold devices, through displayConfig's main and second desk/lock flags. A null
     * state or config is treated as not desk.
     */
    public WallpaperState mWallpaperState;
    /**
     * The value 1 selects the desk dump variant in getDumpImagePath on non-fold devices and in
     * getDumpLandImagePath.
     */
    private int mApplyType;

    // Custom Data
    public static final String LV_CUSTOM_DATA = "lv_custom_data.json";
    public static final String LV_CUSTOM_DATA_SECOND = "lv_custom_data_second.json";
    public static final String LV_CUSTOM_DATA_LAND = "lv_custom_data_land.json";
    // Custom Data Desk
    public static final String LV_CUSTOM_DATA_DESK = "lv_custom_data_desk.json";
    public static final String LV_CUSTOM_DATA_DESK_SECOND = "lv_custom_data_desk_second.json";
    public static final String LV_CUSTOM_DATA_DESK_LAND = "lv_custom_data_desk_land.json";

    /**
     * Dump-image JSON names looked up under content/res/. The second variants are returned only on
     * fold devices and the land variants only on pad devices, and each desk variant is tried
     * before its plain counterpart.
     */
    private static final String DUMP_IMG_FILE_NAME = "dump_imgs.json";
    private static final String DUMP_IMG_SECOND_FILE_NAME = "dump_imgs_second.json";
    private static final String DUMP_IMG_LAND_FILE_NAME = "dump_imgs_land.json";
    public static final String DUMP_IMG_DESK_FILE_NAME = "dump_imgs_desk.json";
    public static final String DUMP_IMG_DESK_SECOND_FILE_NAME = "dump_imgs_desk_second.json";
    public static final String DUMP_IMG_DESK_LAND_FILE_NAME = "dump_imgs_desk_land.json";
    private static final String DUMP_IMG_LAND_DESK_FILE_NAME = "dump_imgs_desk_land.json";

    public static final String USER_BACKGROUND = "user_background.jpg";
    public static final String USER_BACKGROUND_SECOND = "user_background_second.jpg";
    public static final String USER_BACKGROUND_LAND = "user_background_land.jpg";

    public static final String USER_DESK = "user_desk.jpg";
    public static final String USER_DESK_SECOND = "user_desk_second.jpg";
    public static final String USER_DESK_LAND = "user_desk_land.jpg";

    public static final String USER_LOCK = "user_lock.jpg";
    public static final String USER_LOCK_SECOND = "user_lock_second.jpg";
    public static final String USER_LOCK_LAND = "user_lock_land.jpg";

    public static final String USER_FOREGROUND = "user_foreground.png";
    public static final String USER_FOREGROUND_SECOND = "user_foreground_second.png";
    public static final String USER_FOREGROUND_LAND = "user_foreground_land.png";

    public static final String WALLPAPER_MASK = "wallpaper_mask.jpg";
    public static final String WALLPAPER_MASK_SECOND = "wallpaper_mask_second.jpg";
    public static final String WALLPAPER_MASK_LAND = "wallpaper_mask_land.jpg";

    public static final String DEFAULT_SOURCE_PREFIX = "res";

    public CustomDataApplyHelper(WallpaperState wallpaperState, int applyType) {
        mWallpaperState = wallpaperState;
        mApplyType = applyType;
    }

    public DumpImgsBean parseDumpImageJson(String dumpImgPath) {
        // A null path returns null without reading anything. Otherwise the text is read through
        // BoxResourceManager and mapped with Gson; if mapping yields no object, the raw JSON is
        // logged and null is returned.
        if (null == dumpImgPath) {
            e_2.logInfo(TAG, "parseDeepCropImageJson: cropImagePath is null");
            return null;
        }

        String jsonStr = BoxResourceManager.getInstance().readFileText(dumpImgPath);
        e_2.logInfo(TAG, "parseDumpImageJson jsonStr" + jsonStr);
        DumpImgsBean dumpImgsBean = GsonUtil.fromJson(jsonStr, DumpImgsBean.class);

        if (null == dumpImgsBean) {
            e_2.logError(TAG, "parseDeepCropImageJson: cropImageJson: " + jsonStr);
        }

        return dumpImgsBean;

    }

    /**
     * 获取 dump_imgs json
     */
    public String getDumpImagePath() {
        boolean userDeskDump = false;
        // Deciding desk versus plain: fold devices use the main-screen flags, choosing desk only
        // when the desk flag is set and the lock flag is not; other devices use the apply type.
        // For example, isUserMainDesk=true with isUserMainLock=true gives the plain file.
        if (DeviceUtils.isFoldDevice()) {
            if (null != mWallpaperState && null != mWallpaperState.displayConfig) {
                LogFormatter.logWithBoolean(new StringBuilder("getDumpImagePath isUserMainDesk=")
                        .append(mWallpaperState.displayConfig.isUserMainDesk)
                        .append(",isUserMainLock="), mWallpaperState.displayConfig.isUserMainLock, TAG);
                userDeskDump = mWallpaperState.displayConfig.isUserMainDesk && !mWallpaperState.displayConfig.isUserMainLock;
            }
        } else {
            LogFormatter.logWithInt(new StringBuilder("getDumpImagePath mApplyType="), mApplyType, TAG);
            userDeskDump = mApplyType == 1;
        }
        LogFormatter.logPrefixed("getDumpImagePath userDeskDump=", TAG, userDeskDump);
        // A missing desk file is only logged, and control falls through to the plain
        // dump_imgs.json. null comes back only when that file is missing too.
        if (userDeskDump) {
            if (BoxResourceManager.getInstance().fileExists(mWallpaperInfo.name + "content/" + DEFAULT_SOURCE_PREFIX + "/", DUMP_IMG_DESK_FILE_NAME)) {
                return mWallpaperInfo.name + "content/" + DEFAULT_SOURCE_PREFIX + "/" + DUMP_IMG_DESK_FILE_NAME;
            }
            e_2.logError(TAG, "getDumpImagePath not find dump_imgs_desk.json");
        }
        if (BoxResourceManager.getInstance().fileExists(mWallpaperInfo.name + "content/" + DEFAULT_SOURCE_PREFIX + "/", DUMP_IMG_FILE_NAME)) {
            return mWallpaperInfo.name + "content/" + DEFAULT_SOURCE_PREFIX + "/" + DUMP_IMG_FILE_NAME;
        } else {
            e_2.logError(TAG, "getDumpImagePath not find dump_imgs.json");
            return null;
        }
    }

    /**
     * 获取 dump_imgs json 适配景深
     */
    public String getDumpImagePathForPririTra() {
        // Skips the desk decision and looks only for the plain dump_imgs.json.
        if (BoxResourceManager.getInstance().fileExists(mWallpaperInfo.name + "content/" + DEFAULT_SOURCE_PREFIX + "/", DUMP_IMG_FILE_NAME)) {
            return mWallpaperInfo.name + "content/" + DEFAULT_SOURCE_PREFIX + "/" + DUMP_IMG_FILE_NAME;
        } else {
            e_2.logError(TAG, "getDumpImagePath not find dump_imgs.json");
            return null;
        }
    }

    public String getDumpLandImagePath() {
        // Landscape dump data is served only on pad devices; every other device gets null without
        // any file check.
        if (!DeviceUtils.isPadDevice()) {
            return null;
        }

        LogFormatter.logWithInt(new StringBuilder("getDumpImagePath mApplyType="), mApplyType, TAG);
        // Unlike the fold branch of getDumpImagePath, pads decide desk purely from the apply type,
        // with no display-config check.
        boolean userDeskDump = mApplyType == 1;
        LogFormatter.logPrefixed("getDumpImagePath userDeskDump=", TAG, userDeskDump);
        if (userDeskDump) {
            if (BoxResourceManager.getInstance().fileExists(mWallpaperInfo.name + "content/" + DEFAULT_SOURCE_PREFIX + "/", DUMP_IMG_DESK_LAND_FILE_NAME)) {
                return mWallpaperInfo.name + "content/" + DEFAULT_SOURCE_PREFIX + "/" + DUMP_IMG_DESK_LAND_FILE_NAME;
            }
            e_2.logError(TAG, "getDumpLandImagePath not find dump_imgs_desk_land.json");
        }
        if (BoxResourceManager.getInstance().fileExists(mWallpaperInfo.name + "content/" + DEFAULT_SOURCE_PREFIX + "/", DUMP_IMG_LAND_FILE_NAME)) {
            return mWallpaperInfo.name + "content/" + DEFAULT_SOURCE_PREFIX + "/" + DUMP_IMG_LAND_FILE_NAME;
        } else {
            e_2.logError(TAG, "getDumpLandImagePath not find dump_imgs_land.json");
            return null;
        }
    }

    public String getDumpLandImagePathForPririTra() {
        if (!DeviceUtils.isPadDevice()) {
            return null;
        }

        // Same pad-only rule as getDumpLandImagePath, but without the desk variant.
        if (BoxResourceManager.getInstance().fileExists(mWallpaperInfo.name + "content/" + DEFAULT_SOURCE_PREFIX + "/", DUMP_IMG_LAND_FILE_NAME)) {
            return mWallpaperInfo.name + "content/" + DEFAULT_SOURCE_PREFIX + "/" + DUMP_IMG_LAND_FILE_NAME;
        } else {
            e_2.logError(TAG, "getDumpLandImagePath not find dump_imgs_land.json");
            return null;
        }
    }

    public String getDumpSecondImagePath() {
        // Second-screen dump data is limited to fold devices.
        if (!DeviceUtils.isFoldDevice()) {
            return null;
        }

        // With no state or display config, the desk check is skipped and only the plain second
        // file is tried.
        if (null != mWallpaperState && null != mWallpaperState.displayConfig) {
            LogFormatter.logWithBoolean(new StringBuilder("getDumpSecondImagePath isUserSecDesk=")
                    .append(mWallpaperState.displayConfig.isUserSecDesk)
                    .append(",isUserSecLock="), mWallpaperState.displayConfig.isUserSecLock, TAG);
            // Uses the second-screen flags with the main-screen rule: desk only when the desk flag
            // is set and the lock flag is not.
            boolean userSecDeskDump = mWallpaperState.displayConfig.isUserSecDesk && !mWallpaperState.displayConfig.isUserSecLock;
            if (userSecDeskDump) {
                if (BoxResourceManager.getInstance().fileExists(mWallpaperInfo.name + "content/" + DEFAULT_SOURCE_PREFIX + "/", DUMP_IMG_DESK_SECOND_FILE_NAME)) {
                    return mWallpaperInfo.name + "content/" + DEFAULT_SOURCE_PREFIX + "/" + DUMP_IMG_DESK_SECOND_FILE_NAME;
                }
                e_2.logError(TAG, "getDumpSecondImagePath not find dump_imgs_second_desk.json");
            }
        }

        if (BoxResourceManager.getInstance().fileExists(mWallpaperInfo.name + "content/" + DEFAULT_SOURCE_PREFIX + "/", DUMP_IMG_SECOND_FILE_NAME)) {
            return mWallpaperInfo.name + "content/" + DEFAULT_SOURCE_PREFIX + "/" + DUMP_IMG_SECOND_FILE_NAME;
        } else {
            e_2.logError(TAG, "getDumpSecondImagePath not find dump_imgs_second.json");
            return null;
        }
    }

    public String getDumpSecondImagePathForPririTra() {
        if (!DeviceUtils.isFoldDevice()) {
            return null;
        }

        // Plain second file only, with no desk variant.
        if (BoxResourceManager.getInstance().fileExists(mWallpaperInfo.name + "content/" + DEFAULT_SOURCE_PREFIX + "/", DUMP_IMG_SECOND_FILE_NAME)) {
            return mWallpaperInfo.name + "content/" + DEFAULT_SOURCE_PREFIX + "/" + DUMP_IMG_SECOND_FILE_NAME;
        } else {
            e_2.logError(TAG, "getDumpSecondImagePath not find dump_imgs_second.json");
            return null;
        }
    }

    /**
     * 获取资源文件的完整路径
     */
    public String getFileFullPath(String fileName, String source) {
        // 1. 查找传递的资源目录下是否有该文件
        if (TextUtils.isEmpty(source)) {
            // An empty or null source means the default "res" folder.
            source = DEFAULT_SOURCE_PREFIX;
        }
        // Lookup order is the given source folder, then "res". For example, source "night" tries
        // base/content/night/ and then base/content/res/, while an empty source checks res twice.
        String directory = mWallpaperInfo.name + "content/" + source + "/";
        if (BoxResourceManager.getInstance().fileExists(directory, fileName)) {
            return PathUtils.join(directory, fileName);
        }
        // 再去默认res文件夹下拿资源
        e_2.logError(TAG, directory + fileName + " not exsit");

        directory = mWallpaperInfo.name + "content/" + DEFAULT_SOURCE_PREFIX + "/";
        if (BoxResourceManager.getInstance().fileExists(directory, fileName)) {
            return PathUtils.join(directory, fileName);

        }
        // 默认res文件夹下也取不到 返回空字符串
        e_2.logError(TAG, directory + fileName + " not exsit");

        // Returns an empty string, not null, when the file is in neither folder, so callers must
        // test for emptiness.
        return "";
    }

    /**
     * 获取content下的路径
     */
    public String getFullContentPath(String source) {
        // Each of these four builders returns null when the base name is empty and otherwise
        // appends its argument as given.
        if (TextUtils.isEmpty(mWallpaperInfo.name)) {
            return null;
        }
        // No trailing separator here, unlike getPreLiveResPath, whose result ends in "/".
        return mWallpaperInfo.name + "content/" + source;
    }

    /**
     * 获取content下res文件夹中的路径
     */
    public String getFullResPath(String folderName) {
        if (TextUtils.isEmpty(mWallpaperInfo.name)) {
            return null;
        }
        return mWallpaperInfo.name + "content/" + DEFAULT_SOURCE_PREFIX + "/" + folderName;
    }

    /**
     * 获取content文件的父目录路径
     */
    public String getPreLiveResPath(String preSource) {
        if (TextUtils.isEmpty(mWallpaperInfo.name)) {
            return null;
        }
        return mWallpaperInfo.name + "content/" + preSource + "/";
    }

    public String getFullLiveResPath(String folderName, String source) {
        if (TextUtils.isEmpty(mWallpaperInfo.name)) {
            return null;
        }
        // Yields base + content/<source>/<folder>, the same shape as getFullResPath but with a
        // chosen source folder instead of "res".
        return mWallpaperInfo.name + "content/" + source + "/" + folderName;
    }
}
