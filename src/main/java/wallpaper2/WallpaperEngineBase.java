/*
 * Runs a live wallpaper engine. On create it builds a WallpaperState recording the device kind and
 * display, initializes the app, wraps the app's renderer in a GL surface callback, and can release
 * resources when an apply check or a blur-file check fails. Surface, visibility, configuration and
 * command callbacks then go either straight to the app's renderer or as Handler messages to the
 * interaction controller and its per-feature channels. Each channel is gated by a config flag and
 * usually by the channel's listening state. Fold devices also register a fold-state callback,
 * which onDestroy removes.
 */
package wallpaper2;

import app.effects.DynamicHolder;
import app.galmelix.FlashCardEngine;
import app.galmelix.WallpaperDataManager;
import app.galmelix.WallpaperServiceBase;
import app.keyguard.GLThread;
import app.log.WallpaperUtils;
import app.keyguard.ScreenSizeProvider;
import app.keyguard.SurfaceCallback;
import app.keyguard.WallpaperGLView;
import app.wallpaper.DeviceUtils;
import app.reflect.FoldWallpaperUtils;
import app.config2.ThemeDataManager;
import sensor.compat.ScreenOnOffCommandListener;
import sensor.compat.WallpaperInteraction;

import com.bumptech.glide.e_2;
import com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer;

import android.content.res.Configuration;
import android.graphics.Point;
import android.hardware.devicestate.DeviceStateManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.service.wallpaper.WallpaperService;
import android.view.Display;
import android.view.SurfaceHolder;

import java.io.File;

/**
 * Wallpaper engine base. Manages lifecycle, surface, renderer, and event routing.
 */
public abstract class WallpaperEngineBase extends WallpaperService.Engine {
    /**
     * Subclasses extend app.galmelix.WallpaperEngineBase, which onCreate casts this to. They must
     * also set app before onCreate, which dereferences it without a null check.
     */
    public final String tag;

    /**
     * Created once per engine, so the same instance that is registered can later be passed to
     * unregisterCallback.
     */
    public final FoldStateCallback foldCallback;

    public final WallpaperServiceBase service;

    /**
     * Non-null only after onCreate on a non-preview fold device; onDestroy uses null to skip
     * unregistering.
     */
    public DeviceStateManager deviceStateManager;

    /**
     * Set in onCreate only when the app has a renderer: first holds the SurfaceHolder and second
     * the GL callback. onSurfaceDestroyed clears it.
     */
    public DynamicHolder stateHolder;

    public WallpaperAppBase app;

    /**
     * onCreate reads this to give the app its state and to pick the refresh and fold-registration
     * steps.
     */
    public app.state.WallpaperState wallpaperState;

    public WallpaperEngineBase(WallpaperServiceBase service) {
        // Engine is an inner class of WallpaperService, so its constructor must be bound to the
        // outer service instance.
        service.super();
        this.tag = "WallpaperEngineBase";
        this.foldCallback = new FoldStateCallback(this);
        this.service = service;
        WallpaperUtils.logLvSdkInfo("WallpaperEngineBase", "[WallpaperEngineBase]");
    }

    /**
     * True only for FlashCardEngine instances; onCreate uses this to decide whether to refresh
     * state on devices of type 0.
     */
    public boolean usesRenderer() {
        return this instanceof FlashCardEngine;
    }

    /**
     * True only for FlashCardEngine instances; onCreate then picks SurfaceCallback instead of
     * WallpaperGLView for the renderer.
     */
    public boolean needsRenderer() {
        return this instanceof FlashCardEngine;
    }

    /**
     * Uses the same ready/controller routing as the surface callbacks. refreshState runs at the
     * end on every path.
     */
    public void handleConfigChange(Configuration theme) {
        WallpaperUtils.logLvSdkInfo(this.tag, "[onConfigurationChanged]" + this);
        WallpaperAppBase wallpaperapplication = this.app;
        String s = "WallpaperAppBase";
        WallpaperUtils.logVLogDebug(s, "[onConfigurationChanged]");
        // Without a ready controller the renderer gets the configuration directly. Otherwise
        // listenerS must be enabled and listening, and theme non-null, before message 1018 is
        // posted.
        if (!wallpaperapplication.ready || wallpaperapplication.controller == null) {
            com.vivo.livewallpaper.sdk.r2d.render.WallpaperRenderer variant1 = wallpaperapplication.renderer;
            if (variant1 != null) {
                variant1.onConfigurationChanged(theme);
            }
        } else {
            interaction.InteractionFlags controllerconfig = wallpaperapplication.controller.config;
            if (controllerconfig.enableListenerS) {
                app.channel.EventChannel config = wallpaperapplication.controller.listenerS;
                if (config.listening && theme != null) {
                    android.os.Bundle variant2 = new android.os.Bundle();
                    variant2.putInt("orientation", theme.orientation);
                    variant2.putInt("screenWidthDp", theme.screenWidthDp);
                    variant2.putInt("screenHeightDp", theme.screenHeightDp);
                    // Masks the night bits of uiMode and tests for night-yes. For
                    // example, 0x21 gives true and 0x11 gives false.
                    boolean flag = (theme.uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
                    variant2.putBoolean("isNightMode", flag);
                    // The bundle goes as message data, so the receiving handler reads orientation,
                    // screen size in dp and the night flag by key.
                    android.os.Message pod = config.handler.obtainMessage(1018);
                    pod.setData(variant2);
                    config.handler.sendMessage(pod);
                }
            }
        }
        int orientation = theme.orientation;
        // Runs on both routing branches, including when no channel message was sent.
        this.refreshState();
    }

    @Override // android.service.wallpaper.WallpaperService.Engine
    public final android.os.Bundle onCommand(String action, int x, int y, int z, android.os.Bundle extras, boolean resultRequested) {
        StringBuilder stringBuilder;
        stringBuilder = new StringBuilder("[onCommand]:");
        stringBuilder.append(action);
        stringBuilder.append(",x :");
        stringBuilder.append(x);
        stringBuilder.append(",y:");
        log.LogFormatter.appendFields(stringBuilder, y, ",z:", z, ",resultRequested:");
        stringBuilder.append(resultRequested);
        WallpaperUtils.logLvSdkInfo(this.tag, stringBuilder.toString());
        WallpaperAppBase wallpaperapplication = this.app;
        String logTag = "WallpaperAppBase";
        WallpaperUtils.logVLogDebug(logTag, "[onCommand]");
        WallpaperInteraction controller = wallpaperapplication.controller;
        if (controller != null) {
            interaction.InteractionFlags controllerconfig = controller.config;
            WallpaperUtils.logVLogDebug("WallpaperInteraction", "onCommand action:" + action);
            // Command channels: I mask animation, J keyguard touch, K keyguard, L galaxy start,
            // M after boot, N fingerprint unlock, O off-screen fingerprint, Q wake/sleep, R clock
            // height, T one-shot status, alarm A full-AOD frame, B pierce control, D scene status.
            switch (action) {
                // Both actions share channel T. The status int from extras is passed as arg1 of
                // message 1012; Bundle.getInt yields 0 when the key is absent.
                case "vivo_action_LIVE_WALLPAPER_ONE_SHOT_STATUS":
                case "galaxy_action_ACTION_SCREEN_STATUS_WALLPAPER":
                    if (controllerconfig.enableListenerT) {
                        app.channel.EventChannel channel = controller.listenerT;
                        if (channel != null && channel.listening && extras != null) {
                            int status = extras.getInt("status");
                            Message message = channel.handler.obtainMessage(1012, status, 0);
                            channel.handler.sendMessage(message);
                        }
                    }
                    break;
                // Waking up and going to sleep share listenerQ and differ only in the code passed:
                // 2 here, 1 for going to sleep.
                case "android.wallpaper.wakingup":
                    if (controllerconfig.enableListenerQ) {
                        ScreenOnOffCommandListener listener = controller.listenerQ;
                        if (listener != null) {
                            listener.handleScreenEvent(2, extras);
                        }
                    }
                    break;
                case "galaxy_action_ACTION_GALAXY_START_ANIMATION":
                    if (controllerconfig.enableListenerL) {
                        app.channel.EventChannel channel = controller.listenerL;
                        if (channel != null && channel.listening && extras != null) {
                            Message message = channel.handler.obtainMessage(1010);
                            // The whole extras bundle is forwarded as message data, unchanged.
                            message.setData(extras);
                            channel.handler.sendMessage(message);
                        }
                    }
                    break;
                case "com.vivo.keyguard.mask.anim.start":
                    if (controllerconfig.enableListenerI) {
                        app.channel.EventChannel channel = controller.listenerI;
                        if (channel != null) {
                            WallpaperUtils.logLvSdkInfo("ITKeyguardMaskAnim",
                                    "onCommand ITKeyguardMaskAnim, mIsListener=" + channel.listening);
                            // The listening state is logged before this check. break leaves the
                            // switch, so a channel that is not listening gets no message.
                            if (!channel.listening) {
                                break;
                            }
                            Message message = channel.handler.obtainMessage(1026);
                            message.setData(extras);
                            channel.handler.sendMessage(message);
                        }
                    }
                    break;
                case "galaxy_action_ACTION_GALAXY_AFTER_BOOT":
                    if (controllerconfig.enableListenerM) {
                        app.channel.EventChannel channel = controller.listenerM;
                        if (channel != null && channel.listening) {
                            channel.handler.sendEmptyMessage(1029);
                        }
                    }
                    break;
                case "com.vivo.systemui.keyguard":
                    if (controllerconfig.enableListenerK) {
                        app.channel.EventChannel channel = controller.listenerK;
                        if (channel != null && (channel.listening || extras != null)) {
                            e_2.logDebug("ITSlideUnlock", "keyguard_showing=" + extras.getBoolean("keyguard_showing"));
                            // The keyguard_showing flag picks the message: false sends 1007, true
                            // sends 1038.
                            if (!extras.getBoolean("keyguard_showing")) {
                                channel.handler.sendEmptyMessage(1007);
                                break;
                            }
                            channel.handler.sendEmptyMessage(1038);
                        }
                    }
                    break;
                case "com.vivo.systemui.keyguard.mask.to.black":
                    // The action is recognized so it does not fall to default, but it does
                    // nothing.
                    break;
                case "com.vivo.keyguard.time.top.height.update":
                    if (controllerconfig.enableListenerR) {
                        app.channel.EventChannel channel = controller.listenerR;
                        if (channel != null) {
                            WallpaperUtils.logLvSdkInfo("ITKeyguardTimeTopHeight",
                                    "onCommand ITKeyguardTimeTopHeight, mIsListener=" + channel.listening + ",extras=" + extras);
                            if (!channel.listening) {
                                break;
                            }
                            Message message = channel.handler.obtainMessage(1036);
                            message.setData(extras);
                            channel.handler.sendMessage(message);
                        }
                    }
                    break;
                case "onFingerprintUnlock":
                    if (controllerconfig.enableListenerN) {
                        app.channel.EventChannel channel = controller.listenerN;
                        if (channel != null && channel.listening) {
                            // x picks the message: 1 sends 1028, 3 sends 1033, and any other value
                            // sends nothing.
                            if (x == 1) {
                                channel.handler.sendEmptyMessage(1028);
                                break;
                            }
                            if (x == 3) {
                                channel.handler.sendEmptyMessage(1033);
                            }
                        }
                    }
                    break;
                case "com.vivo.systemui.keyguard.status.with.scene":
                    if (controllerconfig.enableAlarmListenerD) {
                        app.channel.EventChannel channel = controller.alarmListenerD;
                        if (channel != null && channel.listening) {
                            e_2.logDebug("ITSlideUnlock",
                                    "onCommand:com.vivo.systemui.keyguard_new isUnLockByFinger="
                                    + extras.getBoolean("is_unlock_by_face_or_finger", false) + ",isUnLockAnimStart="
                                    + extras.getBoolean("is_unlock_anim_start", false) + ",isUnlockKeyguardHide="
                                    + extras.getBoolean("is_unlock_keyguard_hide", false) + ",isLauncherApp="
                                    + extras.getBoolean("is_unlock_keyguard_hide", false) + ",keyguard_showing="
                                    + extras.getBoolean("keyguard_showing"));
                            // Only a hidden keyguard forwards the extras as 1031; a showing
                            // keyguard sends nothing on this channel.
                            if (!extras.getBoolean("keyguard_showing")) {
                                Message message = channel.handler.obtainMessage(1031);
                                message.setData(extras);
                                channel.handler.sendMessage(message);
                            }
                        }
                    }
                    break;
                case "offFingerprintUnlock":
                    if (controllerconfig.enableListenerO) {
                        app.channel.EventChannel channel = controller.listenerO;
                        if (channel != null && channel.listening) {
                            log.LogFormatter.logWithValue(x, "onCommand: X=", "ITOffFingerprintUnlock");
                            // x picks the message: 1 sends 1006, 2 sends 1005, 3 sends 1032, and
                            // any other value sends nothing.
                            if (x == 1) {
                                channel.handler.sendEmptyMessage(1006);
                                break;
                            }
                            if (x == 2) {
                                channel.handler.sendEmptyMessage(1005);
                                break;
                            }
                            if (x == 3) {
                                channel.handler.sendEmptyMessage(1032);
                            }
                        }
                    }
                    break;
                case "live_wallpaper_to_full_aod_frame":
                    if (controllerconfig.enableAlarmListenerA) {
                        app.channel.EventChannel channel = controller.alarmListenerA;
                        if (channel != null) {
                            WallpaperUtils.logLvSdkInfo("ITWallpaperToFullAodFrame",
                                    "onCommand ITWallpaperToFullAodFrame, mIsListener=" + channel.listening);
                            if (!channel.listening) {
                                break;
                            }
                            Message message = channel.handler.obtainMessage(1035);
                            message.setData(extras);
                            channel.handler.sendMessage(message);
                        }
                    }
                    break;
                case "THEME_PIERCE_PLAY_CONTROL":
                    if (controllerconfig.enableAlarmListenerB) {
                        app.channel.EventChannel channel = controller.alarmListenerB;
                        if (channel != null && channel.listening && extras != null) {
                            Message message = channel.handler.obtainMessage(1017);
                            message.setData(extras);
                            channel.handler.sendMessage(message);
                        }
                    }
                    break;
                case "android.wallpaper.goingtosleep":
                    if (controllerconfig.enableListenerQ) {
                        ScreenOnOffCommandListener listener = controller.listenerQ;
                        if (listener != null) {
                            // Code 1 marks going to sleep; the waking-up case passes 2 to the same
                            // listener.
                            listener.handleScreenEvent(1, extras);
                        }
                    }
                    break;
                case "com.vivo.systemui.keyguard.to.touchevent":
                    if (controllerconfig.enableListenerJ) {
                        app.channel.EventChannel channel = controller.listenerJ;
                        if (channel != null && channel.listening && extras != null) {
                            Message message = channel.handler.obtainMessage(1008);
                            message.setData(extras);
                            channel.handler.sendMessage(message);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        return super.onCommand(action, x, y, z, extras, resultRequested);
    }

    @Override // android.service.wallpaper.WallpaperService.Engine
    public void onCreate(android.view.SurfaceHolder surfaceholder) {
        // The superclass is set up before this engine registers with the service or touches the
        // app.
        super.onCreate(surfaceholder);
        WallpaperUtils.logLvSdkInfo(this.tag, "[onCreate]" + this);
        // Every engine is tracked, preview or not. Only a non-preview engine becomes the service's
        // engine, so the latest one created replaces any earlier one.
        this.service.activeEngines.add(this);
        if (!isPreview()) {
            this.service.engine = this;
        }
        boolean preview = isPreview();
        app.galmelix.WallpaperEngineBase engine = (app.galmelix.WallpaperEngineBase) this;
        String logTag = engine.logTag;
        e_2.logDebug(logTag, "[initWallpaperState]");
        // The defaults are displayId 0, deviceType 0, serviceFlag -1 and an empty type.
        // populateInfo below may overwrite them before the device branch reads wallpaperType and
        // serviceFlag.
        app.state.WallpaperState state = new app.state.WallpaperState();
        boolean blurFileExists = false;
        state.displayId = 0;
        state.deviceType = 0;
        state.featureSupported = false;
        state.serviceFlag = -1;
        state.wallpaperType = "";
        engine.wallpaperState = state;
        state.isPreview = preview;
        state.engine = engine;
        e_2.logDebug(logTag, "[updateWallpaperState]");
        // Runs before the device branch because the fold lookup needs wallpaperType and
        // serviceFlag.
        engine.populateInfo(engine.wallpaperState);
        // deviceType codes: 1 fold, 2 flip, 3 tablet, 0 otherwise. The checks run in that order,
        // so a device reporting both fold and flip is treated as fold.
        if (DeviceUtils.isFoldDevice()) {
            app.state.WallpaperState current = engine.wallpaperState;
            current.deviceType = 1;
            // On fold devices, the display id comes from the user's wallpaper setting, not from
            // the engine's display.
            app.state.SettingLayer displayConfig = FoldWallpaperUtils.getUserWallpaperState(
                    engine.service.currentService, current.wallpaperType, current.serviceFlag);
            app.state.WallpaperState updated = engine.wallpaperState;
            updated.displayConfig = displayConfig;
            updated.displayId = FoldWallpaperUtils.compareUserWallpaperState(displayConfig);
            log.LogFormatter.appendAndLog(new StringBuilder("WallpaperType = ").append(engine.wallpaperState.wallpaperType)
                    .append(", ServiceFlag = ").append(engine.wallpaperState.serviceFlag)
                    .append(", DisplayId = "), engine.wallpaperState.displayId, logTag);
        } else if (DeviceUtils.isFlipDevice()) {
            app.state.WallpaperState current = engine.wallpaperState;
            current.deviceType = 2;
            // On flip devices, the display id comes from the engine's own display; a null display
            // falls back to 0.
            Display display = engine.getDisplayContext().getDisplay();
            int displayId;
            if (display == null) {
                displayId = 0;
            } else {
                displayId = display.getDisplayId();
                Point point = new Point();
                display.getRealSize(point);
                androidx.exifinterface.media.a_2.appendIntAndLogInfo(androidx.exifinterface.media.a_2.buildWithInt(displayId,
                        "[getDisplayIdFromContext] displayId->", ", width->").append(point.x).append(", height->"),
                        point.y, "FoldFlipUtils");
            }
            current.displayId = displayId;
        } else if (DeviceUtils.isTabletDevice()) {
            app.state.WallpaperState current = engine.wallpaperState;
            current.deviceType = 3;
            current.displayId = 0;
        } else {
            app.state.WallpaperState current = engine.wallpaperState;
            current.deviceType = 0;
            current.displayId = 0;
        }
        engine.wallpaperState.featureSupported = WallpaperUtils.isFeatureSupported();
        WallpaperAppBase initApp = this.app;
        app.state.WallpaperState initState = this.wallpaperState;
        WallpaperUtils.logVLogDebug("WallpaperAppBase", "[init] isDebug=false");
        // The app needs its state before prepare, because its onCreate later passes that state to
        // the renderer.
        initApp.wallpaperState = initState;
        // The app's lifecycle order is prepare, configure, then start, all before the surface
        // holder is built.
        initApp.prepare();
        initApp.configure();
        initApp.start();
        WallpaperAppBase wallpaperApp = this.app;
        // The renderer is read after the init calls, so whatever they set is used. A null renderer
        // leaves stateHolder unset.
        GLImageRenderer renderer = wallpaperApp.renderer;
        if (renderer != null) {
            ScreenSizeProvider helper = wallpaperApp.helper;
            boolean useSurfaceCallback = this.needsRenderer();
            DynamicHolder holder = new DynamicHolder(22, false);
            holder.first = surfaceholder;
            // For example, a FlashCardEngine gets a SurfaceCallback; any other engine gets a
            // WallpaperGLView around the same holder, helper and renderer.
            if (useSurfaceCallback) {
                holder.second = new SurfaceCallback(holder, helper, renderer);
            } else {
                holder.second = new WallpaperGLView(holder, helper, renderer);
            }
            this.stateHolder = holder;
        }
        // Called after the GL holder exists; it creates the renderer on this surface holder and
        // attaches the controller delegate.
        this.app.onCreate(surfaceholder);
        // Preview engines skip both the apply-history check and the blur-file check.
        if (!this.isPreview()) {
            WallpaperDataManager dataManager = this.app.dataManager;
            e_2.logDebug("WallpaperDataManager", "checkIfFirstApply");
            ThemeDataManager applyHistory = ThemeDataManager.getInstance();
            String wallpaperName = dataManager.wallpaperType;
            app.state.WallpaperState dataState = dataManager.engineConfig;
            // If checkApplySettings returns false, resources are released immediately.
            if (!applyHistory.checkApplySettings(wallpaperName, dataState.isPreview, dataState.displayId, dataState.serviceFlag,
                    dataManager.engineTag, dataManager.multiEngine)) {
                this.releaseResources();
            } else {
                String type = this.app.getWallpaperType();
                WallpaperUtils.logVLogDebug(this.tag, "wallpaperType:" + type);
                // These wallpaper types rely on a pre-rendered blur bitmap
                if ("LargerOneShot".equals(type) || "StyleOneShot".equals(type) || "VideoFullAod".equals(type)
                        || "ScreenOn".equals(type)) {
                    // A fixed path. The file must exist and be a regular file for these types to
                    // keep their resources.
                    File file = new File("/data/bbkcore/background/livewallpaper.png");
                    if (file.exists() && file.isFile()) {
                        blurFileExists = true;
                    }
                    e_2.logDebug("WriteBitmapUtil", "checkBlurFileExist: " + file.getAbsolutePath() + " exists: " + blurFileExists);
                    // For the four listed types, a missing blur file releases resources; other
                    // types never reach this check.
                    if (!blurFileExists) {
                        WallpaperUtils.logVLogDebug(this.tag, "checkBlurBitmap do");
                        this.releaseResources();
                    } else {
                        WallpaperUtils.logVLogDebug(this.tag, "checkBlurBitmap do not");
                    }
                } else {
                    WallpaperUtils.logVLogDebug(this.tag, "checkBlurBitmap do not");
                }
            }
        }
        int deviceType = wallpaperState.deviceType;
        // Plain devices refresh only for non-preview engines where usesRenderer is true, such as
        // FlashCardEngine.
        if (deviceType == 0 && !this.wallpaperState.isPreview && usesRenderer()) {
            this.refreshState();
        }
        // Fold devices always refresh when not in preview, then listen for fold changes on the
        // service's main executor.
        if(wallpaperState.deviceType == 1 && !this.wallpaperState.isPreview) {
            refreshState();
            this.deviceStateManager = new DeviceStateManager();
            this.deviceStateManager.registerCallback(this.service.currentService.getMainExecutor(), this.foldCallback);
        }
    }

    @Override // android.service.wallpaper.WallpaperService.Engine
    public void onDestroy() {
        WallpaperServiceBase wallpaperService = this.service;
        // Only clears the service's engine when it still points at this engine, so destroying an
        // older engine does not clear a newer one.
        boolean sameEngine = equals(wallpaperService.engine);
        WallpaperUtils.logLvSdkInfo(this.tag, "[onDestroy] isPreview:" + isPreview() + " isSameDeskEngine: " + sameEngine + " " + this);
        wallpaperService.activeEngines.remove(this);
        if (!isPreview()) {
            if (sameEngine) {
                wallpaperService.engine = null;
            }
            // isDeskEngine records whether the last destroyed engine was a non-preview one.
            wallpaperService.isDeskEngine = true;
        } else {
            wallpaperService.isDeskEngine = false;
        }
        if (this.app != null) {
            this.app.onDestroy();
        }
        if (this.deviceStateManager != null) {
            this.deviceStateManager.unregisterCallback(this.foldCallback);
            this.deviceStateManager = null;
        }
        super.onDestroy();
    }

    @Override // android.view.SurfaceHolder.Callback2
    public final void onSurfaceChanged(android.view.SurfaceHolder surfaceholder, int format, int width, int height) {
        super.onSurfaceChanged(surfaceholder, format, width, height);

        StringBuilder log = new StringBuilder();
        log.append("[onSurfaceChanged]").append(this);
        WallpaperUtils.logLvSdkInfo(this.tag, log.toString());

        WallpaperAppBase app = this.app;
        WallpaperUtils.logVLogDebug("WallpaperAppBase", "[onSurfaceChanged] width=" + width + ", height=" + height);

        boolean hasController = app.ready && app.controller != null;
        if (hasController) {
            Handler handler = app.controller.handler;
            Message msg = handler.obtainMessage(1014);
            msg.obj = surfaceholder;
            Bundle data = new Bundle();
            data.putInt("format", format);
            data.putInt("width", width);
            data.putInt("height", height);
            msg.setData(data);
            handler.sendMessage(msg);
        } else if (app.renderer != null) {
            app.renderer.onSurfaceChanged(surfaceholder, format, width, height);
        }
    }

    @Override // android.view.SurfaceHolder.Callback2
    public final void onSurfaceCreated(android.view.SurfaceHolder surfaceholder) {
        super.onSurfaceCreated(surfaceholder);
        StringBuilder log = new StringBuilder();
        log.append("[onSurfaceCreated]").append(this);
        WallpaperUtils.logLvSdkInfo(this.tag, log.toString());

        WallpaperAppBase app = this.app;
        WallpaperUtils.logVLogDebug("WallpaperAppBase", "[onSurfaceCreated]");

        if (app.controller != null) {
            Handler handler = app.controller.handler;
            Message msg = handler.obtainMessage(1013);
            msg.obj = surfaceholder;
            handler.sendMessage(msg);
        }
    }

    @Override // android.view.SurfaceHolder.Callback2
    public final void onSurfaceDestroyed(android.view.SurfaceHolder surfaceholder) {
        StringBuilder log = new StringBuilder();
        log.append("[onSurfaceDestroyed]").append(this);
        WallpaperUtils.logLvSdkInfo(this.tag, log.toString());

        super.onSurfaceDestroyed(surfaceholder);
        WallpaperAppBase app = this.app;
        if (app != null) {
            WallpaperUtils.logVLogDebug("WallpaperAppBase", "[onSurfaceDestroyed]");

            if (app.controller != null) {
                Handler handler = app.controller.handler;
                Message msg = handler.obtainMessage(1016);
                msg.obj = surfaceholder;
                handler.sendMessage(msg);
            }
        }
        DynamicHolder holder = this.stateHolder;
        if (holder != null) {
            SurfaceHolder.Callback2 callback = (SurfaceHolder.Callback2) holder.second;
            if (callback != null) {
                if (callback instanceof SurfaceCallback) {
                    GLThread glThread = ((SurfaceCallback) callback).renderThread;
                    // A SurfaceCallback with no render thread needs no stop.
                    if (glThread != null) {
                        glThread.requestExitAndWait();
                    }
                } else if (callback instanceof WallpaperGLView) {
                    ((WallpaperGLView) callback).detach();
                }
                holder.second = null;
            }
            this.stateHolder = null;
        }
    }

    @Override // android.view.SurfaceHolder.Callback2
    public final void onSurfaceRedrawNeeded(android.view.SurfaceHolder surfaceholder) {
        super.onSurfaceRedrawNeeded(surfaceholder);
        StringBuilder log = new StringBuilder();
        log.append("[onSurfaceRedrawNeeded]").append(this);
        WallpaperUtils.logLvSdkInfo(this.tag, log.toString());

        WallpaperAppBase app = this.app;
        WallpaperUtils.logVLogDebug("WallpaperAppBase", "[onSurfaceRedrawNeeded]");

        boolean hasController = app.ready && app.controller != null;
        if (hasController) {
            Handler handler = app.controller.handler;
            Message msg = handler.obtainMessage(1015);
            msg.obj = surfaceholder;
            handler.sendMessage(msg);
        } else if (app.renderer != null) {
            app.renderer.onSurfaceRedraw(surfaceholder);
        }
    }

    @Override // android.service.wallpaper.WallpaperService.Engine
    public final void onVisibilityChanged(boolean visible) {
        StringBuilder stringBuilder;
        stringBuilder = new StringBuilder();
        stringBuilder.append("[onVisibilityChanged] this=");
        stringBuilder.append(this);
        stringBuilder.append(" visible=");
        stringBuilder.append(visible);
        String str = this.tag;
        WallpaperUtils.logLvSdkInfo(str, stringBuilder.toString());
        WallpaperAppBase wallpaperapplication = this.app;
        String s = "WallpaperAppBase";
        WallpaperUtils.logVLogDebug(s, "[onVisibilityChanged]");
        if (wallpaperapplication.controller != null) {
            interaction.InteractionFlags controllerconfig = wallpaperapplication.controller.config;
            if (controllerconfig.enableListenerP) {
                app.channel.EventChannel pod = wallpaperapplication.controller.listenerP;
                if (pod.listening) {
                    if (visible) {
                        pod.handler.removeMessages(1004);
                        pod.handler.sendEmptyMessage(1003);
                    } else {
                        pod.handler.removeMessages(1003);
                        pod.handler.sendEmptyMessage(1004);
                    }
                }
            }
        }
        super.onVisibilityChanged(visible);
    }

    /**
     * Called from handleConfigChange and from onCreate on non-preview plain or fold devices.
     */
    public abstract void refreshState();

    /**
     * Called from FoldStateCallback when a controller with enableListenerY exists.
     */
    public abstract void onFoldStateChanged(int state);

    /**
     * Called from onCreate when the apply-settings check fails or a required blur file is missing.
     */
    public abstract void releaseResources();
}
