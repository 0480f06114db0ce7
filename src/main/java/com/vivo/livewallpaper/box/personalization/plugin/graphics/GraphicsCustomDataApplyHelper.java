/*
 * Loads the per-wallpaper custom data for the graphics plugin. reset stores the wallpaper config
 * and service prefix, fills in a missing template path and copies two flags from the config. It
 * then parses the lock-screen JSON (page type 5) and the desk JSON (page type 3) into separate
 * beans and exposes one of them through getCustomData. Until a reset with a non-null config, the
 * flags keep their initial values 2 and 1 and getCustomData returns null.
 */
package com.vivo.livewallpaper.box.personalization.plugin.graphics;

import app.evtato.BoxResourceManager;
import app.config2.SourceConfig;
import app.wallpaper.GsonUtil;

import android.text.TextUtils;

import com.bumptech.glide.e_2;

import log.LogFormatter;

/**
 * Reads the lock-screen and home custom-data JSON files for one wallpaper and picks the bean to
 * apply. Flags carry over between reset calls; the beans are cleared before parsing.
 */
public class GraphicsCustomDataApplyHelper {

    public static final String TAG = "GraphicsCustomDataApplyHelper";

    private SourceConfig mWallpaperInfo;
    private String mService;

    /**
     * Holds the bean chosen by reset, which is the same object as the chosen page field, not a
     * copy.
     */
    private GraphicsCustomDataBean mCustomData;
    private GraphicsCustomDataBean mCustomDataLockScreen;
    private GraphicsCustomDataBean mCustomDataLockHome;
    
    /**
     * These starting values hold only until reset copies quality and density from a non-null
     * config.
     */
    private int mIsDeepOpened = 2;
    private int mIsBlurOpen = 1;

    /**
     * Builds the JSON path by appending a fixed file name to the template path, so name must
     * already end with a separator; for example, "/a/b/" with page type 3 gives
     * "/a/b/content/lv_custom_data_desk.json". Page types other than 5 or 3 are logged and
     * ignored. A bean that is null, has an empty service or fails the prefix test is dropped,
     * leaving its field as reset cleared it.
     */
    private void parseCustomDataBean(int pageType) {
        boolean isSystemRes = BoxResourceManager.getInstance().isSystemResourceId(mWallpaperInfo.sourceId.resId);
        if (isSystemRes) {
            String customDataJsonPath;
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
            LogFormatter.logValue("parseCustomDataBean: customDataJsonPath = ",customDataJsonPath,TAG);
            String json = null;
            // System templates whose path contains bbkcore are read as plain files; others are
            // read as system asset bytes and decoded with the platform default charset.
            if(mWallpaperInfo.name.contains("bbkcore")){
                json = BoxResourceManager.getInstance().readFileText(customDataJsonPath);
            }else{
                byte[] jsonBytes = BoxResourceManager.getInstance().readSystemAsset(customDataJsonPath);
                json = jsonBytes == null ? null : new String(jsonBytes);
            }
            GraphicsCustomDataBean bean = GsonUtil.fromJson(json, GraphicsCustomDataBean.class);
            e_2.logDebug(TAG, "parseCustomDataBean: customDataBean = " + bean);
            // The service match is a prefix test: with mService "abc", a bean service of
            // "abc.graphics" passes and "xabc" fails.
            if (bean == null || TextUtils.isEmpty(bean.getService()) || !bean.getService().startsWith(mService)) {
                return;
            }
            if (pageType == 5) {
                mCustomDataLockScreen = bean;
            } else {
                mCustomDataLockHome = bean;
            }
        } else {
            String customDataJsonPath;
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
            e_2.logInfo(TAG, "parseCustomDataBean: customDataJsonPath = " + customDataJsonPath);
            String json = BoxResourceManager.getInstance().readFileText(customDataJsonPath);
            GraphicsCustomDataBean bean = GsonUtil.fromJson(json, GraphicsCustomDataBean.class);
            e_2.logDebug(TAG, "parseCustomDataBean: customDataBean = " + bean);
            if (bean == null || TextUtils.isEmpty(bean.getService()) || !bean.getService().startsWith(mService)) {
                return;
            }
            // Downloaded templates also need the bean's innerId to equal the config's, a check
            // system templates skip.
            if (bean.getInnerId() != mWallpaperInfo.sourceId.innerId) {
                return;
            }
            if (pageType == 5) {
                mCustomDataLockScreen = bean;
            } else {
                mCustomDataLockHome = bean;
            }
        }
    }

    /**
     * Copies quality into the depth flag and density into the blur flag as-is, with no range
     * check.
     */
    private void parseWallpaperInfoBean(){
        if(mWallpaperInfo != null){
            mIsDeepOpened = mWallpaperInfo.quality;
            mIsBlurOpen = mWallpaperInfo.density;
        }
    }
    public GraphicsCustomDataBean getCustomData() {
        return mCustomData;
    }

    public int isBlurOpen(){
        return mIsBlurOpen;
    }

    public int isDeepOpened(){
        return mIsDeepOpened;

    }

    /**
     * A null config returns early and leaves the beans and flags from the previous call. The
     * config object passed in is kept, and its name may be filled in place. That path fix must run
     * before parsing, because parseCustomDataBean builds its file paths from name.
     */
    public void reset(SourceConfig wallpaperInfo, String service) {
        mWallpaperInfo = wallpaperInfo;
        mService = service;
        if(mWallpaperInfo == null){
            e_2.logError(TAG,"reset: mWallpaperInfo is null");
            return;
        }

        LogFormatter.logMessage(new StringBuilder("[reset] mService=").append(mService).append(", innerId=")
                .append(mWallpaperInfo.sourceId.innerId).append(", resId=").append(mWallpaperInfo.sourceId.resId)
                .append(", templatePath="), mWallpaperInfo.name, TAG);

        if (mWallpaperInfo.name == null){ // rebuild the missing template path
            if(BoxResourceManager.getInstance().isSystemResourceId(mWallpaperInfo.sourceId.resId)){
                mWallpaperInfo.name = BoxResourceManager.getInstance().getSystemPath(mWallpaperInfo.sourceId.innerId,"Graphics","");
            }else{
                mWallpaperInfo.name = BoxResourceManager.getInstance().getDownloadPath(mWallpaperInfo.sourceId.resId,"");
            }
            LogFormatter.logMessage(new StringBuilder("fix templatePath= "), mWallpaperInfo.name, TAG);
        }
        parseWallpaperInfoBean();
        // The lock-screen bean is assigned last, so it wins when both parse. If neither parses,
        // mCustomData stays null.
        mCustomData = null;
        // Clearing all three fields first stops a page that fails to parse now from keeping a bean
        // from an earlier wallpaper.
        mCustomDataLockScreen = null;
        mCustomDataLockHome = null;
        parseCustomDataBean(5);
        parseCustomDataBean(3);
        if (mCustomDataLockHome != null) {
            mCustomData = mCustomDataLockHome;
            e_2.logDebug("mCustomData", "mCustomData = mCustomDataLockHome");
        }
        if (mCustomDataLockScreen != null) {
            mCustomData = mCustomDataLockScreen;
            e_2.logDebug("mCustomData", "mCustomData = mCustomDataLockScreen");
        }
    }
}
