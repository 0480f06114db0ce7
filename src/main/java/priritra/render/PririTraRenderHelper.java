/*
 * Holds the state that the two PririTraMessageHandler instances share and writes wallpaper
 * settings for them. writeAodChangeSetting turns the source id and a custom data bean into an AOD
 * change record and stores it as JSON in the secure setting "livewallpaper_aod_change". The init
 * handler calls it with the bean for the screen in use. setDeskStaticWallpaper applies a file as
 * the desk wallpaper, but only after the file, fold and apply-state checks pass. Both methods log
 * failures instead of throwing.
 */
package priritra.render;

import android.content.Context;
import android.os.HandlerThread;
import android.provider.Settings;

import app.accessibility.CallbackAdapter;
import app.config2.SourceConfig;
import app.galmelix.WallpaperDataManager;
import com.google.gson.Gson;
import app.keyguard.ScreenSizeProvider;
import app.log.WallpaperUtils;
import app.reflect.FoldWallpaperUtils;
import app.state.WallpaperState;
import app.wallpaper.WallpaperDisplayHelper;
import app.wallpaper.WallpaperTaskManager;

import com.bumptech.glide.e_2;
import com.vivo.livewallpaper.box.data.bean.WallpaperAodChangeBean;
import com.vivo.livewallpaper.box.personalization.plugin.priritra.PririTraCustomDataBean;
import com.vivo.livewallpaper.box.protocol.bean.AodConfigureBean;
import com.vivo.livewallpaper.box.wallpaper.priritra.bean.PririTraConfigure;

public final class PririTraRenderHelper  {

    public ScreenSizeProvider contexts;
    /**
     * The render handler casts its target to PririTraRender; while it is null, render messages are
     * dropped.
     */
    public CallbackAdapter renderer;
    public WallpaperState serviceConfig;
    public WallpaperDataManager resource;
    /**
     * The init branch posts message 1 here once configure is stored.
     */
    public PririTraMessageHandler renderHandler;
    public PririTraMessageHandler initHandler;
    public HandlerThread renderThread;
    /**
     * Written by the init branch and read by the render branch.
     */
    public PririTraConfigure configure;
    /**
     * Enables the fold-only check and the secondary apply keys in setDeskStaticWallpaper.
     */
    public boolean foldScreen;
    /**
     * Passed to PririTraCustomDataApplyHelper when the configuration is built.
     */
    public int mode;


    public final void writeAodChangeSetting(Context context, SourceConfig sourceConfig, PririTraCustomDataBean pririTraCustomDataBean) {
        WallpaperDataManager dataManager = resource;
        WallpaperUtils.logLvSdkInfo("PririTraRenderHelper", "[aodChange]");
        // Without a source config nothing is written, and the previous setting value stays.
        if (sourceConfig == null) {
            WallpaperUtils.logVLogError("PririTraRenderHelper", "[aodChange] curWallpaperInfo is null");
            return;
        }
        WallpaperAodChangeBean wallpaperAodChangeBean = new WallpaperAodChangeBean();
        wallpaperAodChangeBean.setServiceName("com.vivo.livewallpaper.box.wallpaper.PririTra");
        WallpaperAodChangeBean.Id id = new WallpaperAodChangeBean.Id();
        id.setInnerId(sourceConfig.sourceId.innerId);

        id.setResId(sourceConfig.sourceId.resId);
        wallpaperAodChangeBean.setId(id);
        wallpaperAodChangeBean.setPackageName(context.getPackageName());
        wallpaperAodChangeBean.setInnerRes(dataManager.isSystemResource());
        // System resources name a fixed resource package; other resources leave it null.
        if (dataManager.isSystemResource()) {
            wallpaperAodChangeBean.setResPackageName("com.vivo.livewallpaper.evtato");
        } else {
            wallpaperAodChangeBean.setResPackageName(null);
        }

        // Defaults for a null bean: color {-1, -1}, text type 1, style 1, layout 0, color type 2,
        // no text and empty custom text info.
        int[] currentARGBRGBA = {-1, -1};
        int textType = 1;

        int pririTraStyleId;
        int pririTraType;
        int colorType;
        String text = null;
        StringBuilder stringBuilder = new StringBuilder();
        if (pririTraCustomDataBean != null) {
            pririTraStyleId = pririTraCustomDataBean.getStyleId();
            pririTraType = pririTraCustomDataBean.getCurLayout();
            currentARGBRGBA = pririTraCustomDataBean.getCurColor();
            colorType = pririTraCustomDataBean.getColorType();
            textType = pririTraCustomDataBean.getTextType();
            text = pririTraCustomDataBean.getText();

            // Text position, font id and text size are joined with underscores; for example,
            // position 2, font 5 and size 48 give "2_5_48".
            stringBuilder.append(pririTraCustomDataBean.getTextPos());
            stringBuilder.append("_");
            stringBuilder.append(pririTraCustomDataBean.getFontId());
            stringBuilder.append("_");
            stringBuilder.append(pririTraCustomDataBean.getTextSize());
        } else {
            pririTraStyleId = 1;
            pririTraType = 0;
            colorType = 2;
            WallpaperUtils.logVLogError("PririTraRenderHelper", "pririTraCustomDataBean=null");
        }
        wallpaperAodChangeBean.setCurPririTraLayout(pririTraType);
        wallpaperAodChangeBean.setColorType(colorType);
        wallpaperAodChangeBean.setCurPririTraColor(currentARGBRGBA);
        wallpaperAodChangeBean.setTextType(textType);
        wallpaperAodChangeBean.setTextString(text);
        wallpaperAodChangeBean.setCustomTextInfo(stringBuilder.toString());
        // The style id picks the AOD folder; for example, style 3 gives
        // "content/style/style_3/aod/", which also holds aod_configure.json.
        String aodDir = "content/style/style_" + pririTraStyleId + "/aod/";
        AodConfigureBean aodConfigureBean = dataManager.getWallpaperParam(aodDir + "aod_configure.json", AodConfigureBean.class);

        // A missing aod_configure.json leaves the main and sub AOD ids unset, but the record is
        // still written.
        if (aodConfigureBean != null) {
            wallpaperAodChangeBean.setMainAodId(aodConfigureBean.mainAodId);
            wallpaperAodChangeBean.setSubAodId(aodConfigureBean.subAodId);
        } else {
            WallpaperUtils.logVLogError("PririTraRenderHelper", "[aodChange] aodConfigureBean is null");
        }
        WallpaperAodChangeBean.AodFile aodFile = new WallpaperAodChangeBean.AodFile();
        String filePath = (String) dataManager.getWallpaperResourcePath(aodDir).data;
        WallpaperUtils.logVLogDebug("PririTraRenderHelper", "FilePath = " + filePath);

        aodFile.setFilePath(filePath);
        aodFile.setStyleId(pririTraStyleId);
        // The state id is always 0 from this method.
        aodFile.setStateId(0);
        wallpaperAodChangeBean.setAodFile(aodFile);
        WallpaperUtils.logLvSdkInfo("PririTraRenderHelper", "wallpaperAodChange = " + wallpaperAodChangeBean);


        // A serialization or settings write failure is logged, and the setting keeps its previous
        // value.
        try {
            String json = new Gson().toJson(wallpaperAodChangeBean);
            e_2.logInfo("AodChangeManager", "[writeAodChangeSetting]: " + json);

            Settings.Secure.putString(context.getContentResolver(), "livewallpaper_aod_change", json);
        } catch (Exception e) {
            e_2.logErrorWithThrowable("AodChangeManager", "[writeAodChangeSetting]: Exception:", e);
        }
    }


    public final void setDeskStaticWallpaper(String filePath, boolean isSecondScreen) {
        WallpaperDataManager dataManager = resource;
        WallpaperState wallpaperState = serviceConfig;
        ScreenSizeProvider screenSizeProvider = contexts;
        boolean isFold = foldScreen;

        WallpaperUtils.logLvSdkInfo("PririTraRenderHelper", "setDeskStaticWallpaper isSecondScreen:" + isSecondScreen + ",filePath" + filePath);
        try {
            // The checks run in order, and the first one that fails returns without changing
            // anything: the file must exist, a fold device must need it, and the source must not
            // be the lock wallpaper but must be the desk wallpaper.
            if (!WallpaperUtils.fileExists(filePath)) {
                WallpaperUtils.logVLogWarn("PririTraRenderHelper", "setDeskStaticWallpaper " + filePath + " not exsit");
                return;
            }
            if (isFold && !FoldWallpaperUtils.isNeedSetDeskStaticWallpaperFold(screenSizeProvider.context, isSecondScreen, wallpaperState.wallpaperType, wallpaperState.serviceFlag)) {
                WallpaperUtils.logVLogWarn("PririTraRenderHelper", "setDeskStaticWallpaper fold not need set desk static wallpaper");
                return;
            } else if (WallpaperTaskManager.isWallpaperApplied(dataManager.getSourceIdBean(), wallpaperState.wallpaperType, (isFold && isSecondScreen) ? "wallpaper_apply_info_secondary_lock" : "wallpaper_apply_info_lock")) {
                WallpaperUtils.logVLogWarn("PririTraRenderHelper", "setDeskStaticWallpaper ApplyInCurLock");
                return;
            } else if (!WallpaperTaskManager.isWallpaperApplied(dataManager.getSourceIdBean(), wallpaperState.wallpaperType, (isFold && isSecondScreen) ? "wallpaper_apply_info_secondary" : "wallpaper_apply_info")) {
                WallpaperUtils.logVLogWarn("PririTraRenderHelper", "setDeskStaticWallpaper not ApplyInCurDesk");
                return;
            } else {
                // The stored apply info is cleared before the file is set as the desk wallpaper
                // for the chosen screen.
                WallpaperDisplayHelper.clearApplyResInfo(screenSizeProvider.context, isSecondScreen);
                WallpaperDisplayHelper.setDeskWallpaper(screenSizeProvider.context, filePath, isSecondScreen);
                return;
            }
        } catch (Exception e) {
            // Any exception from the checks or from setting the wallpaper ends here as a log
            // entry.
            WallpaperUtils.logErrorWithException(e, "PririTraRenderHelper", "setDeskStaticWallpaper fail");
        }
    }

}
