/*
 * Drives the NorteVio live wallpaper through the lifecycle hooks of its base class. prepare()
 * builds the data manager and loads wallpaper info into the shared state. start() creates the
 * interaction controller switched off, and configure() picks a preview or a full renderer.
 * onCreate() starts a lock-screen apply listener and, outside preview, switches on the
 * interaction's listener. Wind speed (event 1022) and alarm time (event 1023) events flow into
 * writeBitmap(), which has the task manager write indexed bitmaps, and into updateAodChange(),
 * which turns a Gson-serialised bean into a secure setting. Both writers read the data manager
 * from prepare(), and updateAodChange() also reads the listener created in onCreate().
 */
package app.nortevio;

import app.handler.NorteVioPreviewRender;

import app.handler.NorteVioRender;

import app.log.WallpaperUtils;

import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;
import android.view.SurfaceHolder;

import com.bumptech.glide.e_2;
import com.vivo.livewallpaper.box.data.bean.WallpaperAodChangeBean;
import com.vivo.livewallpaper.box.protocol.bean.AodConfigureBean;
import com.vivo.livewallpaper.box.wallpaper.nortevio.bean.WallpaperBean;

import app.wallpaper.WallpaperTaskManager;
import app.wallpaper.DeviceUtils;

import app.galmelix.WallpaperDataManager;
import app.galmelix.WallpaperServiceBase;

import app.reflect.FoldWallpaperUtils;

import sensor.compat.ApplyInfoChangeManager;

import text.StringConcat;

import app.receiver.OneShotAodLanguageListener;

import wallpaper.interaction.NorteVioInteraction;

import com.google.gson.Gson;

import wallpaper2.WallpaperAppBase;

/**
 * Wallpaper app for the "NorteVio" scene. It builds the data manager, the interaction
 * controller and the renderer. It also writes lock-screen bitmaps and the AOD change setting when
 * wind speed or alarm time events arrive.
 */
public final class NorteVioWallpaperApp extends WallpaperAppBase {
    /**
     * Created and started on the first onCreate(), then stopped and cleared in onDestroy().
     * updateAodChange() reads its lock flags to decide whether to write the setting at all.
     */
    public ApplyInfoChangeManager lockScreenController;
    /**
     * Passed as the wallpaper name to the data manager, to both renderers and to every task
     * manager write and index save.
     */
    public final String wallpaperName = "NorteVio";

    public NorteVioWallpaperApp(WallpaperServiceBase service) {
        super(service);
        // For this one product model, ready is cleared. The same model check in configure() also
        // turns on redraw waiting.
        if ("PD2545".equals(DeviceUtils.getProductModel())) {
            ready = false;
        }
    }

    @Override
    public final void prepare() {
        // Needs to run before start(), onCreate() and the two writers, since each of them reads
        // dataManager.
        this.dataManager = new WallpaperDataManager(this.wallpaperName);
        WallpaperDataManager dataManager = this.dataManager;
        dataManager.loadWallpaperInfo(this.wallpaperState);
    }

    @Override
    public final void start() {
        NorteVioInteraction interaction = new NorteVioInteraction(this.dataManager, this.wallpaperState, this.context);
        // Starts off. onCreate() switches it on only outside preview, so in preview the controller
        // stays off.
        interaction.enabled = false;
        e_2.logDebug("NorteVioWallpaperInteraction", "[constructor]");
        this.controller = interaction;
    }

    @Override
    public final void configure() {
        // Preview gets its own renderer with render mode 3 and animation off. Only the non-preview
        // path uses NorteVioRender.
        if (this.wallpaperState.isPreview) {
            NorteVioPreviewRender previewRender = new NorteVioPreviewRender(this.helper, this.wallpaperName);
            previewRender.previewType = 3;
            previewRender.stageHasReset = false;
            this.renderer = previewRender;
        } else {
            this.renderer = new NorteVioRender(this.helper, this.wallpaperName);
        }
        if (this.renderer != null && "PD2545".equals(DeviceUtils.getProductModel())) {
            this.renderer.setRedrawWaitEnable(true);
        }
    }

    @Override
    public final void onCreate(SurfaceHolder holder) {
        super.onCreate(holder);
        WallpaperUtils.logVLogDebug("NorteVioWallpaperAppImpl", "[onCreate]");
        // The null guard keeps a repeated onCreate() from starting a second listener. onDestroy()
        // resets the field to null, so the next create builds a fresh listener.
        if (this.lockScreenController == null) {
            this.lockScreenController = new ApplyInfoChangeManager(this.dataManager, this.wallpaperState, this.context);
            this.lockScreenController.startListener();
        }

        if (!this.wallpaperState.isPreview) {
            // This cast assumes start() set controller to a NorteVioInteraction.
            NorteVioInteraction interaction = (NorteVioInteraction) this.controller;
            // enabled keeps the language listener from being started twice. An existing helper is
            // reused instead of being rebuilt.
            if (!interaction.enabled) {
                if (interaction.interactionHelper == null) {
                    interaction.interactionHelper = new OneShotAodLanguageListener(0, interaction.context, interaction.handler);
                }
                interaction.interactionHelper.startListening();
                interaction.enabled = true;
            }
            WallpaperBean bean = this.dataManager.getWallpaperParam("configure/wallpaper.json", WallpaperBean.class);
            // Only on deviceType 1, which writeBitmap() treats as the fold path, and only with a
            // windSpeed gear, is index 0 written at creation. The empty suffix and the AOD entry
            // are therefore in place before any 1022 event.
            if (this.wallpaperState.deviceType == 1 && bean != null && "windSpeed".equals(bean.gearType)) {
                WallpaperUtils.logLvSdkInfo("NorteVioWallpaperAppImpl", "[onCreate] write wind speed bitmap fold");
                writeBitmap(0, "windSpeed");
                updateAodChange(0, "windSpeed");
            }
        }
    }

    @Override
    public final void onDestroy() {
        // The listener is stopped after the base teardown. Clearing the field lets a later
        // onCreate() build a new one.
        super.onDestroy();
        if (this.lockScreenController != null) {
            this.lockScreenController.stopListener();
            this.lockScreenController = null;
        }
    }

    @Override
    public final void handleInteractionEvent(int event, Bundle bundle) {
        WallpaperUtils.logVLogDebug("NorteVioWallpaperAppImpl", "[handleInteractionEvent] event:" + event);
        int index;
        // Event 1022 always rewrites the bitmaps but updates the AOD setting only when the bundle
        // flags isinit. Event 1023 does both every time. Other events and null bundles are
        // ignored.
        if (event == 1022) {
            if (bundle != null) {
                // A missing key defaults to 0, which writeBitmap() maps to the empty suffix.
                int windSpeed = bundle.getInt("windSpeed", 0);
                boolean isInit = bundle.getBoolean("isinit", false);
                WallpaperUtils.logVLogDebug("NorteVioWallpaperAppImpl", "[handleInteractionEvent] isInit:" + isInit);
                writeBitmap(windSpeed, "windSpeed");
                if (isInit) {
                    updateAodChange(windSpeed, "windSpeed");
                }
            }
        } else if (event == 1023) {
            if (bundle != null) {
                index = bundle.getInt("alarmTime", 0);
                writeBitmap(index, "alarmTime");
                updateAodChange(index, "alarmTime");
            }
        }
    }

    /**
     * Builds an AOD change bean for the current wallpaper and stores it as JSON in the secure
     * setting livewallpaper_aod_change. It writes nothing when dataManager is null or when the
     * lock flag for the active screen is off.
     */
    public final void updateAodChange(int index, String behaviorType) {
        WallpaperUtils.logVLogDebug("NorteVioWallpaperAppImpl", "[aodChange] index:" + index + ", behaviorType:" + behaviorType);
        if (this.dataManager == null) {
            WallpaperUtils.logVLogError("NorteVioWallpaperAppImpl", "[aodChange] mDataManager is null");
            return;
        }
        Context context = this.context;
        boolean foldState = FoldWallpaperUtils.isSecondaryDisplayActive(context);
        ApplyInfoChangeManager change = this.lockScreenController;
        boolean lockScreenApplied;
        // On fold devices the secondary lock flag decides while the secondary display is active.
        // Otherwise, and on non-fold devices, the main lock flag decides.
        if (change.isFoldDevice) {
            if (foldState) {
                lockScreenApplied = change.lockSecondaryEnabled;
            } else {
                lockScreenApplied = change.lockEnabled;
            }
        } else {
            lockScreenApplied = change.lockEnabled;
        }

        if (!lockScreenApplied) {
            WallpaperUtils.logVLogError("NorteVioWallpaperAppImpl", "[aodChange] lock screen has been replaced");
            return;
        }
        WallpaperAodChangeBean bean = new WallpaperAodChangeBean();
        bean.setServiceName("com.vivo.livewallpaper.box.wallpaper.NorteVio");
        WallpaperAodChangeBean.Id id = new WallpaperAodChangeBean.Id();
        id.setInnerId(this.dataManager.getSourceIdBean().innerId);
        id.setResId(this.dataManager.getSourceIdBean().resId);
        bean.setId(id);
        bean.setPackageName(context.getPackageName());
        bean.setInnerRes(this.dataManager.isSystemResource());
        // System resources get a fixed resource package name. For all other resources that field
        // stays null.
        if (this.dataManager.isSystemResource()) {
            bean.setResPackageName("com.vivo.livewallpaper.evtato");
        } else {
            bean.setResPackageName(null);
        }

        AodConfigureBean aodConfigureBean = this.dataManager.getWallpaperParam("aod/aod_configure.json", AodConfigureBean.class);
        // A missing AOD config is logged but does not stop the write; the bean simply goes out
        // without main and sub AOD ids.
        if (aodConfigureBean != null) {
            bean.setMainAodId(aodConfigureBean.mainAodId);
            bean.setSubAodId(aodConfigureBean.subAodId);
        } else {
            WallpaperUtils.logVLogError("NorteVioWallpaperAppImpl", "[aodChange] aodConfigureBean is null");
        }

        WallpaperAodChangeBean.AodFile aodFile = new WallpaperAodChangeBean.AodFile();
        aodFile.setFilePath((String) this.dataManager.getWallpaperResourcePath("aod/").data);
        aodFile.setStyleId(0);
        // For wind speed the state id is 0 whatever the index. For alarm time it is index - 1, so
        // alarm index 3 gives state 2. Other behaviour types leave it unset.
        if ("windSpeed".equals(behaviorType)) {
            aodFile.setStateId(0);
        } else if ("alarmTime".equals(behaviorType)) {
            aodFile.setStateId(index - 1);
        }
        bean.setAodFile(aodFile);
        // Serialisation and the settings write share one try, so an exception from either is
        // logged and dropped instead of reaching handleInteractionEvent().
        try {
            String aodChangeSetting = new Gson().toJson(bean);
            e_2.logInfo("AodChangeManager", "[writeAodChangeSetting]: " + aodChangeSetting);
            Settings.Secure.putString(context.getContentResolver(), "livewallpaper_aod_change", aodChangeSetting);
        } catch (Exception exception) {
            e_2.logErrorWithThrowable("AodChangeManager", "[writeAodChangeSetting]: Exception:", exception);
        }
    }

    /**
     * Asks the task manager to write the bitmaps for one index and then saves the chosen index.
     * Index 0 maps to the empty suffix. Any other index maps to a suffix that StringConcat.concat
     * builds from the index and an underscore.
     */
    public final void writeBitmap(int index, String behaviorType) {
        WallpaperUtils.logVLogDebug("NorteVioWallpaperAppImpl", "[writeBitmap] index:" + index + ", behaviorType:" + behaviorType);
        String param = index == 0 ? "" : StringConcat.concat(index, "_");
        boolean blurOpen = false;
        if (this.dataManager == null) {
            WallpaperUtils.logVLogError("NorteVioWallpaperAppImpl", "[writeBitmap] mDataManager is null");
            return;
        }
        if (this.dataManager.wallpaperInfo != null) {
            // A density of 0 turns blur on, which picks type 3 over type 1 for the first write of
            // each set. Without wallpaper info blur stays off.
            if (this.dataManager.wallpaperInfo.density == 0) {
                blurOpen = true;
            }
            androidx.exifinterface.media.a_2.appendIntAndLogInfo(new StringBuilder("[writeBitmap] isBlurOpen="),
                    this.dataManager.wallpaperInfo.density, "NorteVioWallpaperAppImpl");
        }
        if (this.wallpaperState == null) {
            WallpaperUtils.logVLogError("NorteVioWallpaperAppImpl", "[writeBitmap] mWallpaperState is null");
            return;
        }

        // deviceType 1 writes two sets, the main fold bitmaps and the secondary fold bitmaps. Each
        // set is type 1 or 3 followed by type 2, and the last argument is false for the first
        // write and true for type 2.
        if (this.wallpaperState.deviceType == 1) {
            //do write bitmap for fold mode
            if (blurOpen) {
                WallpaperTaskManager.getInstance().writeFoldBitmap(this.wallpaperName, this.dataManager.getSourceIdBean(), 3, param, false);
            } else {
                WallpaperTaskManager.getInstance().writeFoldBitmap(this.wallpaperName, this.dataManager.getSourceIdBean(), 1, param, false);
            }
            WallpaperTaskManager.getInstance().writeFoldBitmap(this.wallpaperName, this.dataManager.getSourceIdBean(), 2, param, true);

            if (blurOpen) {
                WallpaperTaskManager.getInstance().writeFoldSecondaryBitmap(this.wallpaperName, this.dataManager.getSourceIdBean(), 3, param, false);
            } else {
                WallpaperTaskManager.getInstance().writeFoldSecondaryBitmap(this.wallpaperName, this.dataManager.getSourceIdBean(), 1, param, false);
            }
            WallpaperTaskManager.getInstance().writeFoldSecondaryBitmap(this.wallpaperName, this.dataManager.getSourceIdBean(), 2, param, true);

            // Wind speed always saves the fixed suffix _1, whatever its index. Alarm time saves
            // its computed suffix, so alarm index 2 saves the suffix built from 2, while index 0
            // saves the empty suffix.
            if ("windSpeed".equals(behaviorType)) {
                WallpaperTaskManager.getInstance().saveFoldBitmapIndex(this.dataManager.getSourceIdBean(), this.wallpaperName, "_1");
            } else if ("alarmTime".equals(behaviorType)) {
                WallpaperTaskManager.getInstance().saveFoldBitmapIndex(this.dataManager.getSourceIdBean(), this.wallpaperName, param);
            }
        } else {
            //do write bitmap for unfold mode
            if (blurOpen) {
                // Outside the fold path only one bitmap set is written, and every write passes
                // true as its last argument.
                WallpaperTaskManager.getInstance().writeBitmap(this.wallpaperName, this.dataManager.getSourceIdBean(), 3, param, true);
            } else {
                WallpaperTaskManager.getInstance().writeBitmap(this.wallpaperName, this.dataManager.getSourceIdBean(), 1, param, true);
            }
            WallpaperTaskManager.getInstance().writeBitmap(this.wallpaperName, this.dataManager.getSourceIdBean(), 2, param, true);

            if ("windSpeed".equals(behaviorType)) {
                WallpaperTaskManager.getInstance().saveBitmapIndex(this.dataManager.getSourceIdBean(), this.wallpaperName, "_1");
            } else if ("alarmTime".equals(behaviorType)) {
                WallpaperTaskManager.getInstance().saveBitmapIndex(this.dataManager.getSourceIdBean(), this.wallpaperName, param);
            }
        }

        WallpaperUtils.logVLogDebug("NorteVioWallpaperAppImpl", "[writeBitmap] succeed");
    }
}
