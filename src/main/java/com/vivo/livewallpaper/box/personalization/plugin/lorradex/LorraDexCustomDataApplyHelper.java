/*
 * Reads a wallpaper template's custom data and exposes it through getters. reset is the entry
 * point: it stores the SourceConfig and service name, fills in a missing template path, copies the
 * quality and density flags, then reads the lock-screen and desk custom-data JSON for the main
 * screen and, on fold devices, the second screen. A parsed bean is kept only when its service
 * starts with the given service, and lock-screen data wins over desk data. The private path
 * helpers find dump-image JSON and asset files under the template's content folder. They read
 * mWallpaperInfo, so reset must first run with a non-null config.
 */
package com.vivo.livewallpaper.box.personalization.plugin.lorradex;

import log.LogFormatter;

import android.content.Context;
import android.text.TextUtils;

import androidx.exifinterface.media.a_2;
import com.bumptech.glide.e_2;
import com.vivo.livewallpaper.box.personalization.bean.DumpImgsBean;

import app.evtato.BoxResourceManager;
import app.config2.SourceConfig;
import app.wallpaper.DeviceUtils;
import app.wallpaper.GsonUtil;
import app.image.ImageSource;
import util.PathUtils;
import app.state.SettingLayer;
import app.state.WallpaperState;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance holds the state of the latest reset. Each reset replaces the config and service,
 * and a reset with a non-null config clears and rebuilds the custom-data fields.
 */
public class LorraDexCustomDataApplyHelper {
    /**
     * The second-screen custom-data names are read only on fold devices, beside the main-screen
     * lv_custom_data.json and lv_custom_data_desk.json.
     */
    public static final String CUSTOM_DATA_DESK_FILE_NAME_SECOND = "lv_custom_data_desk_second.json";
    public static final String CUSTOM_DATA_FILE_NAME_SECOND = "lv_custom_data_second.json";
    private static final String DEFAULT_SOURCE_PREFIX = "res";
    /**
     * Each of the four dump-image name arrays has five entries: the base name, then suffixes _1 to
     * _4. The .png arrays mirror the .jpg ones by index.
     */
    private static final String[] DUMP_IMAGE_NAME_ARRAY = {"user_lock.jpg", "user_lock_1.jpg", "user_lock_2.jpg", "user_lock_3.jpg", "user_lock_4.jpg"};
    private static final String[] DUMP_IMAGE_NAME_ARRAY_DEPTH = {"user_lock.png", "user_lock_1.png", "user_lock_2.png", "user_lock_3.png", "user_lock_4.png"};
    private static final String[] DUMP_IMAGE_SECOND_NAME_ARRAY = {"user_lock_second.jpg", "user_lock_second_1.jpg", "user_lock_second_2.jpg", "user_lock_second_3.jpg", "user_lock_second_4.jpg"};
    private static final String[] DUMP_IMAGE_SECOND_NAME_ARRAY_DEPTH = {"user_lock_second.png", "user_lock_second_1.png", "user_lock_second_2.png", "user_lock_second_3.png", "user_lock_second_4.png"};
    public static final String DUMP_VIDEO_FIRST_FRAME_FILE_NAME = "origin_lock_video.jpg";
    public static final String TAG = "LorraDexCustomDataApplyHelper";
    /**
     * On non-fold devices, a value of 1 makes getDumpImagePath prefer the desk dump JSON.
     */
    private int mApplyType;
    private final Context mContext;
    /**
     * After reset with a config, this holds the lock-screen bean if one was accepted, else the
     * desk bean, else a fresh default bean carrying the current service.
     */
    private LorraDexCustomDataBean mCustomData;
    /**
     * These four per-screen beans are set only by parseCustomDataBean. reset nulls them before
     * parsing, so a file that fails leaves its field null.
     */
    private LorraDexCustomDataBean mCustomDataLockHome;
    private LorraDexCustomDataBean mCustomDataLockHomeSecond;
    private LorraDexCustomDataBean mCustomDataLockScreen;
    private LorraDexCustomDataBean mCustomDataLockScreenSecond;
    /**
     * This is built like mCustomData, but only on fold devices and with no default fallback, so it
     * can stay null.
     */
    private LorraDexCustomDataBean mCustomDataSecond;
    private DumpImgsBean mDumpImgsBean;
    private DumpImgsBean mDumpImgsSecondBean;
    private List<Integer> mImageDepthStateList;
    private List<Integer> mImageDepthStateSecondList;
    private String mService;
    private String mVideoFirstFramePath;
    private String mVideoPath;
    private WallpaperState mWallpaperState;
    private SourceConfig mWallpaperInfo = null;
    /**
     * The default 2 holds until parseWallpaperInfoBean copies the config's quality here.
     */
    private int mIsDeepOpened = 2;
    /**
     * The default 1 holds until parseWallpaperInfoBean copies the config's density here.
     */
    private int mIsBlurOpen = 1;
    private List<ImageSource> mDumpImgPathList = new ArrayList();
    private List<ImageSource> mDumpImgSecondPathList = new ArrayList();
    private static final String CUSTOM_DATA_FILE_NAME = "lv_custom_data.json";
    private static final String CUSTOM_DATA_DESK_FILE_NAME = "lv_custom_data_desk.json";
    private static final String DUMP_IMG_FILE_NAME = "dump_imgs.json";
    private static final String DUMP_IMG_DESK_FILE_NAME = "dump_imgs_desk.json";
    private static final String DUMP_IMG_SECOND_FILE_NAME = "dump_imgs_second.json";
    private static final String DUMP_IMG_SECOND_DESK_FILE_NAME = "dump_imgs_desk_second.json";
    private static final String DUMP_VIDEO_FILE_NAME = "origin_lock.mp4";

    public LorraDexCustomDataApplyHelper(Context context, WallpaperState wallpaperState, int applyType) {
        this.mContext = context;
        this.mWallpaperState = wallpaperState;
        this.mApplyType = applyType;
    }

    /**
     * Picks the desk dump JSON when the user's main setting is desk and not lock. Fold devices
     * take this from displayConfig and other devices from mApplyType == 1. It falls back to
     * dump_imgs.json and returns null if neither file is found.
     */
    private String getDumpImagePath() {
        boolean userDeskDump = false;
        if (DeviceUtils.isFoldDevice()) {
            WallpaperState wallpaperState = this.mWallpaperState;
            // With no state or displayConfig, userDeskDump stays false, so only the plain
            // dump_imgs.json is tried.
            if (wallpaperState != null && wallpaperState.displayConfig != null) {
                LogFormatter.appendBooleanAndLog(new StringBuilder("getDumpImagePath isUserMainDesk=").append(this.mWallpaperState.displayConfig.isUserMainDesk).append(",isUserMainLock="), this.mWallpaperState.displayConfig.isUserMainLock, TAG);
                SettingLayer settingLayer = this.mWallpaperState.displayConfig;
                userDeskDump = settingLayer.isUserMainDesk && !settingLayer.isUserMainLock;
            }
        } else {
            LogFormatter.appendIntAndLog(new StringBuilder("getDumpImagePath mApplyType="), this.mApplyType, TAG);
            userDeskDump = this.mApplyType == 1;
        }
        LogFormatter.logMessageWithBoolean("getDumpImagePath userDeskDump=", TAG, userDeskDump);
        if (userDeskDump) {
            // Both paths are the template name followed by content/res/. For example, a fold
            // device with isUserMainDesk true and isUserMainLock false, and no desk file, logs the
            // error and goes on to the plain file.
            if (a_2.fileExistsIn(new StringBuilder(), this.mWallpaperInfo.name, "content/res/", BoxResourceManager.getInstance(), DUMP_IMG_DESK_FILE_NAME)) {
                return a_2.finishWithString(new StringBuilder(), this.mWallpaperInfo.name, "content/res/dump_imgs_desk.json");
            }
            e_2.logError(TAG, "getDumpImagePath not find dump_imgs_desk.json");
        }
        if (a_2.fileExistsIn(new StringBuilder(), this.mWallpaperInfo.name, "content/res/", BoxResourceManager.getInstance(), DUMP_IMG_FILE_NAME)) {
            return a_2.finishWithString(new StringBuilder(), this.mWallpaperInfo.name, "content/res/dump_imgs.json");
        }
        e_2.logError(TAG, "getDumpImagePath not find dump_imgs.json");
        return null;
    }

    /**
     * Non-fold devices have no second screen, so null is returned at once. On fold devices, the
     * desk variant is chosen only when isUserSecDesk is set and isUserSecLock is not, with the
     * same fallback to the plain second-screen file.
     */
    private String getDumpSecondImagePath() {
        if (!DeviceUtils.isFoldDevice()) {
            return null;
        }
        WallpaperState wallpaperState = this.mWallpaperState;
        if (wallpaperState != null && wallpaperState.displayConfig != null) {
            LogFormatter.appendBooleanAndLog(new StringBuilder("getDumpSecondImagePath isUserSecDesk=").append(this.mWallpaperState.displayConfig.isUserSecDesk).append(",isUserSecLock="), this.mWallpaperState.displayConfig.isUserSecLock, TAG);
            SettingLayer settingLayer = this.mWallpaperState.displayConfig;
            if (settingLayer.isUserSecDesk && !settingLayer.isUserSecLock) {
                if (a_2.fileExistsIn(new StringBuilder(), this.mWallpaperInfo.name, "content/res/", BoxResourceManager.getInstance(), DUMP_IMG_SECOND_DESK_FILE_NAME)) {
                    return a_2.finishWithString(new StringBuilder(), this.mWallpaperInfo.name, "content/res/dump_imgs_desk_second.json");
                }
                e_2.logError(TAG, "getDumpSecondImagePath not find dump_imgs_second_desk.json");
            }
        }
        if (a_2.fileExistsIn(new StringBuilder(), this.mWallpaperInfo.name, "content/res/", BoxResourceManager.getInstance(), DUMP_IMG_SECOND_FILE_NAME)) {
            return a_2.finishWithString(new StringBuilder(), this.mWallpaperInfo.name, "content/res/dump_imgs_second.json");
        }
        e_2.logError(TAG, "getDumpSecondImagePath not find dump_imgs_second.json");
        return null;
    }

    /**
     * Looks first in name + "content/" + prefix + "/", where a null or empty prefix becomes "res",
     * then in content/res/. It returns "" rather than null when the file is in neither. For
     * example, prefix "lock" and "a.png" check content/lock/a.png, then content/res/a.png. With
     * prefix "res", the same folder is checked twice.
     */
    private String getFileFullPath(String fileName, String sourcePrefix) {
        String prefix = TextUtils.isEmpty(sourcePrefix) ? DEFAULT_SOURCE_PREFIX : sourcePrefix;
        String sourceDir = this.mWallpaperInfo.name + "content/" + prefix + "/";
        if (BoxResourceManager.getInstance().fileExists(sourceDir, fileName)) {
            return PathUtils.joinPath(sourceDir, fileName);
        }
        e_2.logError(TAG, sourceDir + fileName + " not exsit");
        String defaultDir = a_2.finishWithString(new StringBuilder(), this.mWallpaperInfo.name, "content/res/");
        if (BoxResourceManager.getInstance().fileExists(defaultDir, fileName)) {
            return PathUtils.joinPath(defaultDir, fileName);
        }
        e_2.logError(TAG, defaultDir + fileName + " not exsit");
        return "";
    }

    /**
     * sourceType 5 selects the lock-screen file and 3 the desk file, with the _second name when
     * isSecondScreen is set. Any other type logs and returns. The file sits directly under
     * content/, not content/res/.
     */
    private void parseCustomDataBean(int sourceType, boolean isSecondScreen) {
        // For system resource ids nothing is parsed, so all four per-screen beans stay null and
        // reset ends with the default bean.
        if (!BoxResourceManager.getInstance().isSystemResourceId(this.mWallpaperInfo.sourceId.resId)) {
            String fileName;
            if (sourceType == 5) {
                fileName = this.mWallpaperInfo.name + "content/" + (isSecondScreen ? CUSTOM_DATA_FILE_NAME_SECOND : CUSTOM_DATA_FILE_NAME);
            } else if (sourceType != 3) {
                e_2.logError(TAG, "parseCustomDataBean ERROR: pageType =" + sourceType);
                return;
            } else {
                fileName = this.mWallpaperInfo.name + "content/" + (isSecondScreen ? CUSTOM_DATA_DESK_FILE_NAME_SECOND : CUSTOM_DATA_DESK_FILE_NAME);
            }
            if (TextUtils.isEmpty(fileName)) {
                e_2.logError(TAG, "parseCustomDataBean: customDataJsonPath is null");
                return;
            }
            e_2.logInfo(TAG, "parseCustomDataBean: customDataJsonPath = " + fileName);
            String jsonData = BoxResourceManager.getInstance().readFileText(fileName);
            LorraDexCustomDataBean lorraDexCustomDataBean = GsonUtil.fromJson(jsonData, LorraDexCustomDataBean.class);
            e_2.logInfo(TAG, "parseCustomDataBean: jsonData = " + jsonData + "\ncustomDataBean = " + lorraDexCustomDataBean);
            // The bean is dropped when Gson returns null, its service is empty, or its service
            // does not start with mService. mService must be non-null here, since startsWith is
            // called on it.
            if (lorraDexCustomDataBean != null && !TextUtils.isEmpty(lorraDexCustomDataBean.getService()) && lorraDexCustomDataBean.getService().startsWith(this.mService)) {
                if (sourceType == 5) {
                    if (isSecondScreen) {
                        this.mCustomDataLockScreenSecond = lorraDexCustomDataBean;
                        return;
                    } else {
                        this.mCustomDataLockScreen = lorraDexCustomDataBean;
                        return;
                    }
                }
                if (isSecondScreen) {
                    this.mCustomDataLockHomeSecond = lorraDexCustomDataBean;
                    return;
                } else {
                    this.mCustomDataLockHome = lorraDexCustomDataBean;
                    return;
                }
            }
        }
    }

    /**
     * A null path, for example from a dump-path helper that found no file, yields null without
     * reading anything. A JSON string that Gson turns into null is logged and also yields null.
     */
    private DumpImgsBean parseDumpImageJson(String path) {
        if (path == null) {
            e_2.logInfo(TAG, "parseDeepCropImageJson: cropImagePath is null");
            return null;
        }
        String jsonStr = BoxResourceManager.getInstance().readFileText(path);
        e_2.logInfo(TAG, "parseDumpImageJson jsonStr" + jsonStr);
        DumpImgsBean dumpImgsBean = GsonUtil.fromJson(jsonStr, DumpImgsBean.class);
        if (dumpImgsBean == null) {
            e_2.logError(TAG, "parseDeepCropImageJson: cropImageJson: " + jsonStr);
        }
        return dumpImgsBean;
    }

    /**
     * The early return in reset means this runs only with a non-null config, so the defaults stay
     * only for an instance that never got one.
     */
    private void parseWallpaperInfoBean() {
        SourceConfig sourceConfig = this.mWallpaperInfo;
        if (sourceConfig != null) {
            this.mIsDeepOpened = sourceConfig.quality;
            this.mIsBlurOpen = this.mWallpaperInfo.density;
        }
    }

    public LorraDexCustomDataBean getCustomData() {
        return this.mCustomData;
    }

    public LorraDexCustomDataBean getCustomDataSecond() {
        return this.mCustomDataSecond;
    }

    public List<ImageSource> getDumpImgPathList() {
        return this.mDumpImgPathList;
    }

    public List<ImageSource> getDumpImgSecondPathList() {
        return this.mDumpImgSecondPathList;
    }

    public DumpImgsBean getDumpImgsBean() {
        return this.mDumpImgsBean;
    }

    public DumpImgsBean getDumpImgsSecondBean() {
        return this.mDumpImgsSecondBean;
    }

    /**
     * Returns the path of the first ImageSource in the chosen list. It returns null when the list
     * is null or empty, its first entry is null, or that entry's path is empty.
     */
    public String getFirstPathFromList(boolean isSecondScreen) {
        List<ImageSource> list;
        if (isSecondScreen) {
            list = this.mDumpImgSecondPathList;
        } else {
            list = this.mDumpImgPathList;
        }
        if (list != null && !list.isEmpty() && list.get(0) != null) {
            String str = list.get(0).path;
            if (!TextUtils.isEmpty(str)) {
                return str;
            }
        }
        e_2.logWarn(TAG, "[getFirstPathFromList] path is invalid or empty.");
        return null;
    }

    public List<Integer> getImageDepthStateList() {
        return this.mImageDepthStateList;
    }

    public List<Integer> getImageDepthStateSecondList() {
        return this.mImageDepthStateSecondList;
    }

    public String getVideoFirstFramePath() {
        return this.mVideoFirstFramePath;
    }

    public String getVideoPath() {
        return this.mVideoPath;
    }

    public int isBlurOpen() {
        return this.mIsBlurOpen;
    }

    public int isDeepOpened() {
        return this.mIsDeepOpened;
    }

    /**
     * Both fields are stored before the null check, so a null config leaves mWallpaperInfo null.
     * The early return also skips the clearing below, so beans from the previous reset stay
     * readable.
     */
    public void reset(SourceConfig sourceConfig, String service) {
        this.mWallpaperInfo = sourceConfig;
        this.mService = service;
        if (sourceConfig == null) {
            e_2.logError(TAG, "reset: mWallpaperInfo is null");
            return;
        }
        LogFormatter.appendStringAndLog(new StringBuilder("[reset] mService=").append(this.mService).append(", innerId=").append(this.mWallpaperInfo.sourceId.innerId).append(", resId=").append(this.mWallpaperInfo.sourceId.resId).append(", templatePath="), this.mWallpaperInfo.name, TAG);
        // A missing template path is derived from the source id. System resources use innerId
        // under a FlashCard or TorlaVik folder, chosen by the service prefix. Other
        // resources use resId as a download path.
        if (this.mWallpaperInfo.name == null) {
            if (BoxResourceManager.getInstance().isSystemResourceId(this.mWallpaperInfo.sourceId.resId)) {
                SourceConfig wallpaperInfo = this.mWallpaperInfo;
                BoxResourceManager resourceManager = BoxResourceManager.getInstance();
                String effectName = !this.mService.startsWith("com.vivo.livewallpaper.box.wallpaper.FlashCard") ? "TorlaVik" : "FlashCard";
                int innerId = this.mWallpaperInfo.sourceId.innerId;
                resourceManager.getClass();
                wallpaperInfo.name = BoxResourceManager.getSystemPath(innerId, effectName, "");
            } else {
                SourceConfig wallpaperInfo = this.mWallpaperInfo;
                BoxResourceManager resourceManager = BoxResourceManager.getInstance();
                this.mService.startsWith("com.vivo.livewallpaper.box.wallpaper.FlashCard");
                int resId = this.mWallpaperInfo.sourceId.resId;
                resourceManager.getClass();
                wallpaperInfo.name = BoxResourceManager.getDownloadPath(resId, "");
            }
            LogFormatter.appendStringAndLog(new StringBuilder("fix templatePath= "), this.mWallpaperInfo.name, TAG);
        }
        // Clearing first keeps beans from an earlier template from surviving when this template's
        // files are missing or rejected.
        this.mCustomData = this.mCustomDataLockHome = this.mCustomDataLockScreen = null;
        this.mCustomDataSecond = this.mCustomDataLockHomeSecond = this.mCustomDataLockScreenSecond = null;
        parseWallpaperInfoBean();
        // Lock (5) is parsed before desk (3), but desk is assigned to mCustomData first and lock
        // second. So when both are accepted, mCustomData ends as the lock-screen bean.
        parseCustomDataBean(5, false);
        parseCustomDataBean(3, false);
        LorraDexCustomDataBean lockHomeData = this.mCustomDataLockHome;
        if (lockHomeData != null) {
            this.mCustomData = lockHomeData;
        }
        LorraDexCustomDataBean lockScreenData = this.mCustomDataLockScreen;
        if (lockScreenData != null) {
            this.mCustomData = lockScreenData;
        }
        // On non-fold devices the second-screen beans are never parsed, so mCustomDataSecond stays
        // null.
        if (DeviceUtils.isFoldDevice()) {
            parseCustomDataBean(5, true);
            parseCustomDataBean(3, true);
            LorraDexCustomDataBean lockHomeSecondData = this.mCustomDataLockHomeSecond;
            if (lockHomeSecondData != null) {
                this.mCustomDataSecond = lockHomeSecondData;
            }
            LorraDexCustomDataBean lockScreenSecondData = this.mCustomDataLockScreenSecond;
            if (lockScreenSecondData != null) {
                this.mCustomDataSecond = lockScreenSecondData;
            }
        }
        // Only the main screen gets a fallback. The default bean's service is set so its service
        // matches the current mService.
        if (this.mCustomData == null) {
            e_2.logError(TAG, "parseCustomDataBean: mCustomData is null,next  use default data");
            LorraDexCustomDataBean defaultData = new LorraDexCustomDataBean();
            this.mCustomData = defaultData;
            defaultData.setService(this.mService);
        }
    }
}
