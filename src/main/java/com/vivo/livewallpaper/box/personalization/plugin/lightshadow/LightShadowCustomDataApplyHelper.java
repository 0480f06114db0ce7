/*
 * Loads the light-shadow settings for one wallpaper whenever reset receives a SourceConfig. reset
 * fills in a missing template path and copies the two blur flags from the config. It then reads
 * and parses one JSON file for the lock screen (page type 5) and one for the desktop (page type
 * 3). Each parsed bean is kept in its own field. mCustomData then points at the lock-screen bean,
 * or at the desktop bean when there is no lock-screen bean.
 */
package com.vivo.livewallpaper.box.personalization.plugin.lightshadow;

import log.LogFormatter;

import app.config2.SourceConfig;

import android.text.TextUtils;

import com.bumptech.glide.e_2;

import app.wallpaper.GsonUtil;

import app.evtato.BoxResourceManager;

public class LightShadowCustomDataApplyHelper {
    public static final String TAG = "LightShadowCustomDataApplyHelper";

    /**
     * Set only at the end of reset: it is the lock-screen bean if one was parsed, otherwise the
     * desktop bean, otherwise null.
     */
    private LightShadowCustomDataBean mCustomData;

    /*
     * 锁屏的数据
     */
    private LightShadowCustomDataBean mCustomDataLockScreen;

    /*
     * 桌面的数据
     */
    private LightShadowCustomDataBean mCustomDataLockHome;

    /**
     * 是否深度模糊
     */
    private int mIsDeepOpened = 2;

    /**
     * 总开关模糊
     */
    private int mIsBlurOpen = 1;

    /**
     * Stored by reset, and in this class read only by reset's log line.
     */
    private String mService;

    /**
     * Config shared with the caller; reset may write its name field, and parseCustomDataBean uses
     * that name as the path prefix.
     */
    private SourceConfig mWallpaperInfo;

    /**
     * Builds the path by appending a fixed file name straight onto the template path, with no
     * separator added. Page type 5 gets lv_custom_data.json and type 3 gets
     * lv_custom_data_desk.json; any other type returns before either bean is touched. For system
     * resource ids, a path containing bbkcore is read as file text and other paths as asset bytes.
     * Non-system ids are always read as file text. The parse result replaces the bean for that
     * page only.
     */
    private void parseCustomDataBean(int pageType) {
        String customDataJsonPath = null;
        if (BoxResourceManager.getInstance().isSystemResourceId(
                mWallpaperInfo.sourceId.resId)) {
            if (pageType == 5) {
                customDataJsonPath = mWallpaperInfo.name + "content/lv_custom_data.json";
            } else if (pageType == 3) {
                customDataJsonPath = mWallpaperInfo.name + "content/lv_custom_data_desk.json";
            } else {
                e_2.logError(TAG, "parseCustomDataBean ERROR: pageType =" + pageType);
                return;
            }
            if (TextUtils.isEmpty(customDataJsonPath)) {
                e_2.logError(TAG, "parseCustomDataBean: customDataJsonPath is null");
                return;
            }
            LogFormatter.concatAndLog("parseCustomDataBean: customDataJsonPath = ",
                    customDataJsonPath, TAG);
            String stringJson= null;
            if (mWallpaperInfo.name.contains("bbkcore")) {
                stringJson = BoxResourceManager.getInstance().readFileText(customDataJsonPath);
            } else {
                byte[] customDataBytes =
                        BoxResourceManager.getInstance().readSystemAsset(customDataJsonPath);
                if (customDataBytes == null) {
                    stringJson = null;
                }else {
                    // No charset is given, so the bytes are decoded with the platform default
                    // charset.
                    stringJson = new String(customDataBytes);
                }
            }
            if (pageType == 5) {
                mCustomDataLockScreen =
                        GsonUtil.fromJson(stringJson, LightShadowCustomDataBean.class);
            } else if (pageType == 3) {
                mCustomDataLockHome =
                        GsonUtil.fromJson(stringJson, LightShadowCustomDataBean.class);
            }
        }else {
            if (pageType == 5) {
                customDataJsonPath = mWallpaperInfo.name + "content/lv_custom_data.json";
            } else if (pageType == 3) {
                customDataJsonPath = mWallpaperInfo.name + "content/lv_custom_data_desk.json";
            } else {
                e_2.logError(TAG, "parseCustomDataBean ERROR: pageType =" + pageType);
                return;
            }
            if (TextUtils.isEmpty(customDataJsonPath)) {
                e_2.logError(TAG, "parseCustomDataBean: customDataJsonPath is null");
                return;
            }
            e_2.logInfo(TAG, "parseCustomDataBean: customDataJsonPath = " +
                    customDataJsonPath);
            String stringJson =
                    BoxResourceManager.getInstance().readFileText(customDataJsonPath);
            if (pageType == 5) {
                mCustomDataLockScreen = GsonUtil.fromJson(stringJson, LightShadowCustomDataBean.class);
            } else if (pageType == 3) {
                mCustomDataLockHome = GsonUtil.fromJson(stringJson, LightShadowCustomDataBean.class);
            }
        }
    }

    /**
     * Quality goes into the deep flag and density into the blur flag; with no config, the defaults
     * 2 and 1 (or earlier copied values) remain.
     */
    private void parseWallpaperInfoBean() {
        if (mWallpaperInfo != null) {
            mIsDeepOpened = mWallpaperInfo.quality;
            mIsBlurOpen = mWallpaperInfo.density;
        }
    }

    public LightShadowCustomDataBean getCustomData() {
        return mCustomData;
    }

    public int isBlurOpen() {
        return mIsBlurOpen;
    }

    public int isDeepOpened() {
        return mIsDeepOpened;
    }

    /**
     * Order matters: the template path must exist before parseCustomDataBean builds paths from it,
     * and both beans must be parsed before mCustomData is chosen. A null config returns early and
     * leaves every earlier result in place.
     */
    public void reset(SourceConfig wallpaperInfo, String service) {

       mWallpaperInfo = wallpaperInfo;
       mService = service;

       if (mWallpaperInfo == null) {
           e_2.logError("LightShadowCustomDataApplyHelper",
                  "reset: mWallpaperInfo is null");
           return;
        }

       // This log runs before the path fix below, so templatePath may print as null.
       LogFormatter.appendAndLog(new StringBuilder("[reset] mService=").append(mService)
              .append(", innerId=").append(mWallpaperInfo.sourceId.innerId)
              .append(", resId=").append(mWallpaperInfo.sourceId.resId)
              .append(", templatePath="), mWallpaperInfo.name, TAG);

       // A missing path is written back into the shared config. System ids get a path built from
       // innerId under Graphics; other ids get a download path built from resId.
       if (mWallpaperInfo.name == null) {
           if (BoxResourceManager.getInstance().isSystemResourceId(
                   mWallpaperInfo.sourceId.resId)) {
                mWallpaperInfo.name =
                        BoxResourceManager.getInstance().getSystemPath(
                                mWallpaperInfo.sourceId.innerId,
                                "Graphics", "");
           } else {
                mWallpaperInfo.name =
                        BoxResourceManager.getInstance().getDownloadPath(
                                mWallpaperInfo.sourceId.resId, "");
           }
           LogFormatter.appendAndLog(new StringBuilder("fix templatePath= "),
                   mWallpaperInfo.name, "LightShadowCustomDataApplyHelper");
       }
       parseWallpaperInfoBean();

       parseCustomDataBean(5);
       parseCustomDataBean(3);

       // mCustomData is cleared first, so it stays null when neither bean is set.
       mCustomData = null;
       if(mCustomDataLockHome != null) {
           mCustomData = mCustomDataLockHome;
       }
       // Checked last, so the lock-screen bean wins: when both beans are set, mCustomData is the
       // type 5 bean.
       if(mCustomDataLockScreen != null) {
           mCustomData = mCustomDataLockScreen;
       }
    }

}
