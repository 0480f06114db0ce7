/*
 * Loads everything one wallpaper source needs for firework editing: the lock-screen and desk
 * custom-data beans, the quality and density settings, and the deep-crop JSON and image paths.
 * reset() must run before any getter, because it is the only caller of the private parse methods.
 * It runs them in a fixed order and then picks mCustomData from the two beans. Every file path is
 * mWallpaperInfo.name with a fixed relative path appended, so name acts as the directory prefix.
 * For example, "/w/" gives "/w/content/res/dump_imgs.json". isDeepImageExits then combines
 * mCustomData, mIsDeepOpened and the parsed dump bean to decide whether a deep layer can be used.
 */
package com.vivo.livewallpaper.box.personalization.plugin.firework;

import app.config2.SourceConfig;

import android.content.Context;
import android.text.TextUtils;

import androidx.exifinterface.media.a_2;

import com.bumptech.glide.e_2;
import com.vivo.livewallpaper.box.personalization.bean.DumpImgsBean;
import com.vivo.livewallpaper.box.personalization.bean.FireworkCustomDataBean;

import app.evtato.BoxResourceManager;
import app.reflect.FoldWallpaperUtils;
import app.wallpaper.DeviceUtils;
import app.wallpaper.GsonUtil;
import log.LogFormatter;

/**
 * Holds the per-wallpaper config that reset() parses. Paths and beans are cleared on each reset,
 * so a value from an earlier reset does not stay when the new source lacks that file.
 */
public class FireworkCustomDataApplyHelper {
    private static final String TAG = "FireworkCustomDataApplyHelper";
    private FireworkCustomDataBean mCustomData;
    private DumpImgsBean mDumpImgsBean;
    private SourceConfig mWallpaperInfo;
    private String mService;
    /**
     * Starts at 1 and is replaced by the source's quality in reset(). Only the values 0 and 1 take
     * the simple check in isDeepImageExits; any other value takes the branch that can require the
     * second-display layer.
     */
    private int mIsDeepOpened = 1;
    /**
     * Starts at 1 and is replaced by the source's density in reset(). It is only read back through
     * isBlurOpen().
     */
    private int mIsBlurOpen = 1;
    private boolean mIsLauncherFollow = true;
    private String mDeepCropJsonPath = null;
    private String mDeepCropImagePath = null;
    private String mDeepCropImageBlurPath = null;
    private FireworkCustomDataBean mCustomDataLockHome;
    private FireworkCustomDataBean mCustomDataLockScreen;
    /**
     * Refreshed on every parseDeepCropImage call, so it reflects the device at the last reset
     * rather than at construction.
     */
    private boolean mIsFoldEvn = false;


    /**
     * 解析制作规范配置文件
     */
    private void parseCustomDataBean(int screenType) {
        // System resources carry no custom data files, so the lock and desk beans stay null.
        if (BoxResourceManager.getInstance().isSystemResourceId(mWallpaperInfo.sourceId.resId)) {
            return;
        }
        if (TextUtils.isEmpty(mWallpaperInfo.name)) {
            e_2.logWarn(TAG, "parseCustomDataBean: templatePath is null");
            return;
        }
        // The screen type picks the file. For a name of "/w/" and screenType 5, the path becomes
        // "/w/content/lv_custom_data.json"; for 3 it becomes
        // "/w/content/lv_custom_data_desk.json".
        String fullEditThemeJsonPath = null;
        // 5: 锁屏, 3: 桌面
        if (screenType == 5) {
            fullEditThemeJsonPath = mWallpaperInfo.name + "content/lv_custom_data.json";
        } else if (screenType == 3) {
                fullEditThemeJsonPath = mWallpaperInfo.name + "content/lv_custom_data_desk.json";
        } else {
            // Any type other than 5 or 3 returns here without touching either bean.
            e_2.logError(TAG, "parseCustomDataBean: ERROR2: pageType=" + screenType);
            return;
        }

        if (TextUtils.isEmpty(fullEditThemeJsonPath)) {
            e_2.logError(TAG, "parseCustomDataBean: fullEditThemeJsonPath is null");
            return;
        }
        e_2.logInfo(TAG, "parseCustomDataBean: customData: " + fullEditThemeJsonPath);
        // 解析制作规范
        String customData = BoxResourceManager.getInstance().readFileText(fullEditThemeJsonPath);
        // Each call writes only one of the two beans, so reset() calls this once per screen type.
        // Whatever GsonUtil returns for the file text is stored directly.
        if (screenType == 5) {
            mCustomDataLockScreen = GsonUtil.fromJson(customData, FireworkCustomDataBean.class);
        } else {
            mCustomDataLockHome = GsonUtil.fromJson(customData, FireworkCustomDataBean.class);
        }
    }

    private void parseDeepCropImage(Context context) {
        // All four outputs are cleared first. A system resource, or a source without the JSON
        // files, therefore ends with null paths instead of values from the previous wallpaper.
        mDeepCropJsonPath = null;
        mDeepCropImagePath = null;
        mDeepCropImageBlurPath = null;
        mDumpImgsBean = null;
        if (BoxResourceManager.getInstance().isSystemResourceId(mWallpaperInfo.sourceId.resId)) {
            return;
        }
        mIsFoldEvn = DeviceUtils.isFoldDevice();
        LogFormatter.appendBooleanAndLog(new StringBuilder("mIsFmIsFoldEvn = "), mIsFoldEvn, TAG);
        if (mIsFoldEvn) {
            final boolean isSecondary = FoldWallpaperUtils.isSecondaryDisplayActive(context);
            e_2.logDebug(TAG, "isSecondary = " + isSecondary);
            // On a fold device, both JSON files must exist before either is used. If one is
            // missing, every path and the dump bean stay null, even when dump_imgs.json alone
            // exists.
            if (BoxResourceManager.getInstance().resFileExists(mWallpaperInfo.name + "content/res/dump_imgs.json")
                    && BoxResourceManager.getInstance().resFileExists(mWallpaperInfo.name + "content/res/dump_imgs_second.json")) {
                // The active display decides which set is used: the secondary display takes the
                // "_second" JSON and images, and otherwise the plain files are used.
                if(isSecondary) {
                    mDeepCropJsonPath = mWallpaperInfo.name + "content/res/dump_imgs_second.json";
                    // parseDeepCropImageJson reads the mDeepCropJsonPath field rather than taking
                    // an argument, so the path has to be assigned on the line before.
                    mDumpImgsBean = parseDeepCropImageJson();
                    // The two images are optional and checked one at a time. One can be set while
                    // the other stays null, with the JSON still parsed.
                    if (BoxResourceManager.getInstance().resFileExists(mWallpaperInfo.name + "content/res/layer_deep_crop_all_second.png")) {
                        mDeepCropImagePath = mWallpaperInfo.name + "content/res/layer_deep_crop_all_second.png";
                    }
                    if (BoxResourceManager.getInstance().resFileExists(mWallpaperInfo.name + "content/res/layer_deep_crop_blur_all_second.png")) {
                        mDeepCropImageBlurPath = mWallpaperInfo.name + "content/res/layer_deep_crop_blur_all_second.png";
                    }
                    a_2.appendStringAndLogDebug(new StringBuilder("parseDeepCropImage: isSecondary, mDeepCropJsonPath="), mDeepCropJsonPath, TAG);
                } else {
                    mDeepCropJsonPath = mWallpaperInfo.name + "content/res/dump_imgs.json";
                    mDumpImgsBean = parseDeepCropImageJson();
                    if (BoxResourceManager.getInstance().resFileExists(mWallpaperInfo.name + "content/res/layer_deep_crop_all.png")) {
                        mDeepCropImagePath = mWallpaperInfo.name + "content/res/layer_deep_crop_all.png";
                    }
                    if (BoxResourceManager.getInstance().resFileExists(mWallpaperInfo.name + "content/res/layer_deep_crop_blur_all.png")) {
                        mDeepCropImageBlurPath = mWallpaperInfo.name + "content/res/layer_deep_crop_blur_all.png";
                    }
                    a_2.appendStringAndLogDebug(new StringBuilder("parseDeepCropImage: !isSecondary, mDeepCropJsonPath="), mDeepCropJsonPath, TAG);
                }
            }
        } else {
            // A non-fold device needs only dump_imgs.json; the "_second" files are never looked
            // at.
            if (BoxResourceManager.getInstance().resFileExists(mWallpaperInfo.name + "content/res/dump_imgs.json")) {
                mDeepCropJsonPath = mWallpaperInfo.name + "content/res/dump_imgs.json";
                mDumpImgsBean = parseDeepCropImageJson();
                if (BoxResourceManager.getInstance().resFileExists(mWallpaperInfo.name + "content/res/layer_deep_crop_all.png")) {
                    mDeepCropImagePath = mWallpaperInfo.name + "content/res/layer_deep_crop_all.png";
                }
                if (BoxResourceManager.getInstance().resFileExists(mWallpaperInfo.name + "content/res/layer_deep_crop_blur_all.png")) {
                    mDeepCropImageBlurPath = mWallpaperInfo.name + "content/res/layer_deep_crop_blur_all.png";
                }
            }
        }
    }

    /**
     * Reads whichever path parseDeepCropImage last stored. With a null path it returns null
     * without reading anything, and the caller stores that as mDumpImgsBean.
     */
    private DumpImgsBean parseDeepCropImageJson() {
        if (mDeepCropJsonPath == null) {
            e_2.logInfo(TAG, "parseDeepCropImageJson: cropImagePath is null");
            return null;
        }
        String cropImageJson = BoxResourceManager.getInstance().readFileText(mDeepCropJsonPath);
        DumpImgsBean dumpImg = GsonUtil.fromJson(cropImageJson, DumpImgsBean.class);
        if (dumpImg == null) {
            e_2.logError(TAG, "parseDeepCropImageJson: cropImageJson: " + cropImageJson);
        }
        return dumpImg;
    }

    /**
     * 获取壁纸信息配置参数，并保存。
     */
    private void parseWallpaperInfoBean() {
        // With no source, the fields keep their defaults of 1 or the values from the previous
        // reset.
        if (mWallpaperInfo != null) {
            mIsDeepOpened = mWallpaperInfo.quality;
            mIsBlurOpen = mWallpaperInfo.density;
        }
    }

    public FireworkCustomDataBean getCustomData() {
        return mCustomData;
    }

    public String getDeepCropImageBlurPath() {
        return mDeepCropImageBlurPath;
    }

    public DumpImgsBean getDeepCropImageJson() {
        return mDumpImgsBean;
    }

    public String getDeepCropImagePath() {
        return mDeepCropImagePath;
    }

    /**
     * 获取深度图 json 文件路径
     *
     * @return jsonPath = XXX/content/res/dump_imgs.json
     */
    public String getDeepCropJsonPath() {
        return mDeepCropJsonPath;
    }

    /**
     * 判断壁纸中是否有深度图
     */
    public boolean isDeepImageExits(boolean isLockReturnTrue, boolean isDeskReturnTrue) {
        // With no bean from either screen, no deep image is reported, whatever the dump JSON
        // holds.
        if (mCustomData == null) {
            e_2.logWarn(TAG, "mCustomData is null, deepImage not exists.");
            return false;
        }
        e_2.logDebug(TAG, "isDeepImageExits() start, mIsDeepOpened: " + mIsDeepOpened
                + ", isHasForeground: " + mCustomData.isHasForeground());
        // Example: mIsDeepOpened 2 enters this branch; 0 or 1 skips to the check below.
        if (mIsDeepOpened != 0 && mIsDeepOpened != 1) {
            DumpImgsBean dunmImgsBean = getDeepCropImageJson();
            e_2.logDebug(TAG, "isDeepImageExits()2, dunmImgsBean: "
                    + GsonUtil.GSON.toJson(dunmImgsBean) + ", isHasForeground: "
                    + mCustomData.isHasForeground());
            // Only when both flags are true does the check look for the
            // "layer_deep_lock_second.png" coordinate. With one flag or none, it looks for
            // "layer_deep_lock.png", the same key as the path for 0 and 1.
            if (isLockReturnTrue && isDeskReturnTrue) {
                if (mCustomData.isHasForeground() && dunmImgsBean != null
                        && dunmImgsBean.getCoord("layer_deep_lock_second.png") != null) {
                    e_2.logInfo(TAG, "isDeepImageExits(): true2");
                    return true;
                }
                e_2.logInfo(TAG, "isDeepImageExits(): false2");
                return false;
            }

            if (mCustomData.isHasForeground() && dunmImgsBean != null
                    && dunmImgsBean.getCoord("layer_deep_lock.png") != null) {
                e_2.logInfo(TAG, "isDeepImageExits(): true3");
                return true;
            }
            e_2.logInfo(TAG, "isDeepImageExits(): false3");
            return false;
        }
        // Reached for mIsDeepOpened 0 or 1. Both values need the foreground flag and a
        // "layer_deep_lock.png" coordinate, so 0 can still return true.
        DumpImgsBean dunmImgsBean = getDeepCropImageJson();
        e_2.logDebug(TAG, "isDeepImageExits(), dunmImgsBean: " + GsonUtil.GSON.toJson(
                dunmImgsBean));

        if (mCustomData.isHasForeground() && dunmImgsBean != null
                && dunmImgsBean.getCoord("layer_deep_lock.png") != null) {
            e_2.logInfo(TAG, "isDeepImageExits(): true1");
            return true;
        }
        e_2.logError(TAG,
                "isDeepImageExits(): check error mIsDeepOpened=" + mIsDeepOpened
                        + ", but dump_img.json not find layer_deep_crop_all.png");
        return false;
    }

    /**
     * 深度图是否开启
     */
    public int isDeepOpened() {
        return mIsDeepOpened;
    }

    public int isBlurOpen() {
        return mIsBlurOpen;
    }

    public void reset(SourceConfig resource, String service, Context context) {
        mWallpaperInfo = resource;
        mService = service;

        // A null source is stored before this return. The beans and paths from the previous reset
        // are left untouched, while the getters keep returning them.
        if (resource == null) {
            e_2.logError(TAG, "reset: mWallpaperInfo is null");
            return;
        }
        LogFormatter.appendStringAndLog(new StringBuilder("reset: , mService=").append(mService)
                .append(", innerId=").append(mWallpaperInfo.sourceId.innerId)
                .append(", resid=").append(mWallpaperInfo.sourceId.resId)
                .append(", templatePath="), mWallpaperInfo.name, TAG);


        mWallpaperInfo = resource;
        // These must be cleared here because parseCustomDataBean returns early for system
        // resources and never writes them. Without this, an old wallpaper's data would carry over.
        mCustomDataLockHome = null;
        mCustomDataLockScreen = null;
        mCustomData = null;
        parseWallpaperInfoBean();
        // Type 5 fills mCustomDataLockScreen and type 3 fills mCustomDataLockHome; the selection
        // below depends on that mapping.
        parseCustomDataBean(5);
        parseCustomDataBean(3);
        parseDeepCropImage(context);
        // The lock-screen bean is assigned last, so it wins over the desk bean. If both are null,
        // mCustomData stays null.
        if (mCustomDataLockHome != null) {
            mCustomData = mCustomDataLockHome;
        }

        if (mCustomDataLockScreen != null) {
            mCustomData = mCustomDataLockScreen;
        }
    }
}
