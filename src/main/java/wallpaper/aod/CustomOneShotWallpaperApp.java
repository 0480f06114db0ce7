/*
 * A one-shot live wallpaper app that, outside preview, publishes AOD change settings when its
 * surface is created. prepare builds the data manager, start wraps that manager in a disabled
 * FlagGatedHandler, and configure picks a preview or live renderer. onCreate starts an apply-info
 * listener and, when not previewing, enables the controller's language listener. If the relevant
 * lock flag is set, it then builds an AOD change payload from the wallpaper resources and firework
 * style and writes it as JSON to Settings.Secure. onDestroy stops the apply-info listener.
 */
package wallpaper.aod;

import app.log.WallpaperUtils;

import android.content.Context;
import android.provider.Settings;
import android.view.SurfaceHolder;

import com.bumptech.glide.e_2;
import com.vivo.livewallpaper.box.data.bean.WallpaperAodChangeBean;
import com.vivo.livewallpaper.box.personalization.bean.FireworkCustomDataBean;
import com.vivo.livewallpaper.box.personalization.plugin.firework.FireworkCustomDataApplyHelper;
import com.vivo.livewallpaper.box.protocol.bean.AodConfigureBean;

import app.wallpaper.DeviceUtils;

import app.galmelix.WallpaperDataManager;
import app.galmelix.WallpaperServiceBase;

import app.wallpaper.preview.OneShotPreviewRender;
import app.wallpaper.preview.CustomOneshotRender;

import app.dispatch.FlagGatedHandler;

import app.receiver.OneShotAodLanguageListener;

import app.config2.ThemeDataManager;
import app.config2.SourceConfig;

import app.reflect.FoldWallpaperUtils;

import sensor.compat.ApplyInfoChangeManager;

import wallpaper2.WallpaperAppBase;

import app.state.WallpaperState;

import com.google.gson.Gson;

public final class CustomOneShotWallpaperApp extends WallpaperAppBase {

    public final String wallpaperType;

    public ApplyInfoChangeManager applyInfoChangeManager;

    public CustomOneShotWallpaperApp(WallpaperServiceBase wallpaperModel) {
        super(wallpaperModel);
        this.wallpaperType = "CustomOneShot";
        // On product model PD2545, ready is cleared at construction, and configure also turns on
        // redraw waiting for that model.
        if ("PD2545".equals(DeviceUtils.getProductModel())) {
            this.ready = false;
        }
    }

    @Override // wallpaper2.WallpaperAppBase
    public final void prepare() {
        // start passes dataManager to the controller and onCreate reads it, so prepare is what
        // supplies both of them with a loaded manager.
        WallpaperDataManager wallpaperDataManager = new WallpaperDataManager(this.wallpaperType);
        this.dataManager = wallpaperDataManager;
        wallpaperDataManager.loadWallpaperInfo(this.wallpaperState);
    }

    @Override // wallpaper2.WallpaperAppBase
    public final void start() {
        FlagGatedHandler flagGatedHandler = new FlagGatedHandler(this.dataManager, this.wallpaperState, this.context);
        // The controller starts disabled; onCreate enables it once and starts its language
        // listener.
        flagGatedHandler.enabled = false;
        this.controller = flagGatedHandler;
    }

    @Override // wallpaper2.WallpaperAppBase
    public final void configure() {
        WallpaperState wallpaperState = this.wallpaperState;
        // isPreview is read here to pick the renderer, and onCreate reads it again to decide
        // whether AOD work runs.
        if (wallpaperState.isPreview) {
            OneShotPreviewRender oneShotPreviewRender = new OneShotPreviewRender(this.helper);
            oneShotPreviewRender.previewState = 3;
            oneShotPreviewRender.skipNextPlay = false;
            this.renderer = oneShotPreviewRender;
        } else {
            this.renderer = new CustomOneshotRender(this.helper);
        }
        if (this.renderer != null && "PD2545".equals(DeviceUtils.getProductModel())) {
            this.renderer.setRedrawWaitEnable(true);
        }
    }

    @Override // wallpaper2.WallpaperAppBase
    public final void onCreate(SurfaceHolder holder) {
        super.onCreate(holder);
        ApplyInfoChangeManager applyInfoChangeManager = this.applyInfoChangeManager;
        Context context = this.context;
        // The listener is created and started only while the field is null; onDestroy stops it and
        // nulls the field, so a later onCreate creates a fresh one.
        if (applyInfoChangeManager == null) {
            ApplyInfoChangeManager newManager = new ApplyInfoChangeManager(this.dataManager, this.wallpaperState, context);
            this.applyInfoChangeManager = newManager;
            newManager.startListener();
        }
        boolean preview = this.wallpaperState.isPreview;
        if (!preview) {
            // The cast relies on start having installed a FlagGatedHandler, and the enabled flag
            // keeps repeated onCreate calls from starting the listener again.
            FlagGatedHandler controller = (FlagGatedHandler) this.controller;
            if (!controller.enabled) {
                if (controller.helper == null) {
                    controller.helper = new OneShotAodLanguageListener(0, controller.context, controller.handler);
                }
                controller.helper.startListening();
                controller.enabled = true;
            }
            WallpaperUtils.logVLogDebug("CustomOneShotWallpaperAppImpl", "[aodChange] index:" + 0 + ", behaviorType:" + ((String) null));
            // If dataManager is null, the method returns before any AOD setting is written.
            if (this.dataManager == null) {
                WallpaperUtils.logVLogError("CustomOneShotWallpaperAppImpl", "[aodChange] mDataManager is null");
                return;
            }
            boolean secondaryDisplay = FoldWallpaperUtils.isSecondaryDisplayActive(context);
            ApplyInfoChangeManager changeManager = this.applyInfoChangeManager;
            // The secondary-screen lock flag is used only on a fold device whose secondary display
            // is active, otherwise the main lock flag; if the chosen flag is false, control falls
            // through to the "replaced" log.
            if (changeManager.isFoldDevice && secondaryDisplay ? changeManager.lockSecondaryEnabled : changeManager.lockEnabled) {
                WallpaperDataManager wallpaperDataManager = this.dataManager;
                // The payload holds the service name, source ids, package, resource origin, AOD
                // ids from aod/aod_configure.json and the aod/ resource path.
                WallpaperAodChangeBean wallpaperAodChangeBean = new WallpaperAodChangeBean();
                wallpaperAodChangeBean.setServiceName("com.vivo.livewallpaper.box.wallpaper.CustomOneShot");
                WallpaperAodChangeBean.Id id = new WallpaperAodChangeBean.Id();
                id.setInnerId(wallpaperDataManager.getSourceIdBean().innerId);
                id.setResId(wallpaperDataManager.getSourceIdBean().resId);
                wallpaperAodChangeBean.setId(id);
                wallpaperAodChangeBean.setPackageName(context.getPackageName());
                wallpaperAodChangeBean.setInnerRes(wallpaperDataManager.isSystemResource());
                // A resource package name is set only for system resources; otherwise it is
                // explicitly null.
                if (wallpaperDataManager.isSystemResource()) {
                    wallpaperAodChangeBean.setResPackageName("com.vivo.livewallpaper.evtato");
                } else {
                    wallpaperAodChangeBean.setResPackageName(null);
                }
                AodConfigureBean aodConfigureBean = wallpaperDataManager.getWallpaperParam("aod/aod_configure.json", AodConfigureBean.class);
                // A missing configure file leaves both AOD ids unset, but the payload is still
                // written.
                if (aodConfigureBean != null) {
                    wallpaperAodChangeBean.setMainAodId(aodConfigureBean.mainAodId);
                    wallpaperAodChangeBean.setSubAodId(aodConfigureBean.subAodId);
                } else {
                    WallpaperUtils.logVLogError("CustomOneShotWallpaperAppImpl", "[aodChange] aodConfigureBean is null");
                }
                WallpaperAodChangeBean.AodFile aodFile = new WallpaperAodChangeBean.AodFile();
                String absolutePath = (String) wallpaperDataManager.getWallpaperResourcePath("aod/").data;
                WallpaperUtils.logVLogDebug("CustomOneShotWallpaperAppImpl", "FilePath = " + absolutePath);
                aodFile.setFilePath(absolutePath);
                ThemeDataManager themeDataManager = ThemeDataManager.getInstance();
                WallpaperState wallpaperState = this.wallpaperState;
                boolean statePreview = wallpaperState.isPreview;
                int wallpaperId = wallpaperState.displayId;
                String type = this.wallpaperType;
                // The firework style comes from the current wallpaper config for this display,
                // type and preview state; a null custom data bean gives setStyleId(0).
                SourceConfig currentWallpaperInfo = themeDataManager.getCurrentWallpaperInfo(wallpaperId, type, statePreview);
                FireworkCustomDataApplyHelper fireworkCustomDataApplyHelper = new FireworkCustomDataApplyHelper();
                fireworkCustomDataApplyHelper.reset(currentWallpaperInfo, "com.vivo.livewallpaper.box.wallpaper.CustomOneShot", context);
                FireworkCustomDataBean customData = fireworkCustomDataApplyHelper.getCustomData();
                int fireworkStyle = customData != null ? customData.getFireworkStyle() : 0;
                if (customData == null) {
                    WallpaperUtils.logVLogError("CustomOneShotWallpaperAppImpl", "fireworkCustomDataBean=null");
                }
                WallpaperUtils.logVLogDebug("CustomOneShotWallpaperAppImpl", "fireworksIndex = " + fireworkStyle);
                aodFile.setStyleId(fireworkStyle);
                aodFile.setStateId(0);
                wallpaperAodChangeBean.setAodFile(aodFile);
                try {
                    // Serializing and writing the setting share one try, so any failure is logged
                    // and onCreate still returns normally.
                    String json = new Gson().toJson(wallpaperAodChangeBean);
                    e_2.logInfo("AodChangeManager", "[writeAodChangeSetting]: " + json);
                    Settings.Secure.putString(context.getContentResolver(), "livewallpaper_aod_change", json);
                    return;
                } catch (Exception exception) {
                    e_2.logErrorWithThrowable("AodChangeManager", "[writeAodChangeSetting]: Exception:", exception);
                    return;
                }
            }
            WallpaperUtils.logVLogError("CustomOneShotWallpaperAppImpl", "[aodChange] lock screen has been replaced");
        }
    }

    @Override // wallpaper2.WallpaperAppBase
    public final void onDestroy() {
        // Base teardown runs first, then the apply-info listener is stopped and released.
        super.onDestroy();
        ApplyInfoChangeManager applyInfoChangeManager = this.applyInfoChangeManager;
        if (applyInfoChangeManager != null) {
            applyInfoChangeManager.stopListener();
            this.applyInfoChangeManager = null;
        }
    }
}
