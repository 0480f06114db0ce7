/*
 * Builds one live wallpaper variant chosen by the integer `type`: each constructor fixes that
 * code, and every lifecycle method switches on it to pick the matching parts. `prepare` creates
 * the `dataManager` and loads it from `wallpaperState`. `start` passes that `dataManager` into the
 * interaction object it stores in `controller`, and `configure` picks a renderer for `renderer`,
 * sometimes from the display mode, `applyType` or `dataManager`. `onCreate` calls the base first,
 * then for some codes casts `controller` back to the class `start` built, so `start` must have run
 * for the same `type` before `onCreate`.
 */
package wallpaper;

import app.anim.TorlaVikRender;
import app.aod.preview.VideoFullAodPreviewRender;
import app.aod.preview.VideoFullAodRender;
import app.feature.FlagsProvider;
import app.galmelix.WallpaperDataManager;
import app.galmelix.WallpaperServiceBase;
import app.graphics.GraphicsInteraction;
import app.handler.MessageDispatcher;
import app.interaction.NaturalInteraction;
import app.log.WallpaperUtils;
import app.receiver.OneShotAodLanguageListener;
import app.receiver.OneShotWallpaperInteraction;
import app.render4.DeskRender;
import app.render4.PadPririTraRender;
import app.render4.PririTraRender;
import app.quabetro.DefaultQuabeTro;
import app.scene.GraphicsPreviewRenderer;
import app.scene.GraphicsRender;
import app.scene.runtime.FlashCardImageRender;
import app.scenery.NaturalSceneryGlRenderer;
import app.scenery.NaturalSceneryRenderer;
import app.state.SettingLayer;
import app.state.WallpaperState;
import app.sticker.StickerRender;
import app.threedimensional.ThreeDimensionalInteraction;
import app.threedimensional.render.ThreeDimensionalRender;
import app.wallpaper.BehaviorManager;
import app.wallpaper.DeviceUtils;
import app.wallpaper.preview2.PreviewEngine;
import app.wallpaper.preview2.StyleRender;
import log.LogFormatter;
import oneshot.render.OneShotKFrameRender;
import oneshot.render.PreviewRender;
import oneshot.render.RenderRunnable;
import raster2.RasterQuabeTro;
import raster2.RasterImageRender;
import wallpaper.render.WavesBaseVideoRender;
import wallpaper.video.VideoFullAodWallpaperInteraction;
import wallpaper2.WallpaperAppBase;
import wallpaper3.DepthWallpaperInteraction;
import effects.water.ModeWallpaperInteraction;

import com.bumptech.glide.e_2;
import com.vivo.livewallpaper.box.wallpaper.NaturalScenery;
import com.vivo.livewallpaper.box.wallpaper.Sticker;
import com.vivo.livewallpaper.box.wallpaper.PririTra;
import com.vivo.livewallpaper.box.wallpaper.ThreeDimensional;
import com.vivo.livewallpaper.sdk.r2d.render.RenderConfig;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.SurfaceHolder;

/**
 * Type codes 0 to 11 select the variant. Code 11 appears only in the constructor that sets it and
 * in `onCreate`, and reaches its interaction and renderer through the `default` branches of
 * `start` and `configure`.
 */
public final class WallpaperApp extends WallpaperAppBase {
    /**
     * Passed to the data manager, to several interactions and renderers, and used as the effect,
     * style or mode id of the type 1, 6 and 7 renderers. The desk rule in `configure` tests it
     * against 1.
     */
    public int applyType;
    // Selects which wallpaper variant this instance sets up.
    public final int type;
    /**
     * Only forwarded to `WallpaperDataManager`, to the interactions and `GraphicsRender` of types
     * 0, 2, 4, 8 and 10, and to the type 6 creation log.
     */
    public final boolean multiEngine;
    /**
     * Given to the data manager and to most renderers, and returned as-is by `getWallpaperType`
     * for codes 0, 4 and 8.
     */
    public final String typeName;

    /**
     * This constructor always gives code 4 whatever name the caller passes, so the one-shot
     * interaction and renderers are used under a caller-chosen `typeName` that `getWallpaperType`
     * then reports.
     */
    public WallpaperApp(WallpaperServiceBase service, String typeName, int applyType, boolean multiEngine) {
        super(service);
        this.type = 4;
        this.applyType = -9999;
        this.typeName = typeName;
        // The literal is on the left of `equals`, so a null product model simply fails the test
        // instead of throwing. `ready` is cleared only for that one model string.
        if ("PD2545".equals(DeviceUtils.getProductModel())) {
            this.ready = false;
        }

        this.applyType = applyType;
        this.multiEngine = multiEngine;
        if ("PD2545".equals(DeviceUtils.getProductModel())) {
            this.ready = false;
        }

    }

    /**
     * Code 11 is not handled by `getWallpaperType` or `prepare`. `start` and `configure` reach
     * `ThreeDimensionalInteraction` and `ThreeDimensionalRender` through their `default` branches.
     */
    public WallpaperApp(ThreeDimensional dimensional, int applyType, boolean multiEngine) {
        super(dimensional);
        this.type = 11;
        this.typeName = "ThreeDimensional";
        this.applyType = applyType;
        this.multiEngine = multiEngine;
    }

    /**
     * Code 9 selects the depth interaction in `start` and the desk, pad or phone renderer in
     * `configure`.
     */
    public WallpaperApp(PririTra depth, int applyType, boolean multiEngine) {
        super(depth);
        this.type = 9;
        this.typeName = "PririTra";
        this.applyType = applyType;
        this.multiEngine = multiEngine;
        // PririTra starts with ready cleared.
        this.ready = false;
    }

    /**
     * Code 6 uses `ModeWallpaperInteraction` with mode 4 and, outside the desk case,
     * `StickerRender`.
     */
    public WallpaperApp(Sticker sticker, int applyType, boolean multiEngine) {
        super(sticker);
        this.type = 6;
        this.typeName = "Sticker";
        this.applyType = applyType;
        this.multiEngine = multiEngine;
        // Like the PririTra variant, this one clears `ready` as soon as it is constructed.
        this.ready = false;
    }

    /**
     * Code 3 leaves `ready` as the base constructor set it. Only the renderer class depends on
     * whether the state is a preview.
     */
    public WallpaperApp(NaturalScenery scenery, int applyType, boolean multiEngine) {
        super(scenery);
        this.type = 3;
        this.typeName = "NaturalScenery";
        this.applyType = applyType;
        this.multiEngine = multiEngine;
    }

    /**
     * This constructor maps a type code to its name: 1 TorlaVik, 2 WavesBase, 5 Raster, 7
     * FlashCard, 8 StyleOneShot, 10 Graphics. Code 0 and any unlisted code fall to the default and
     * are named VideoFullAod.
     */
    public WallpaperApp(WallpaperServiceBase service, int applyType, boolean multiEngine, int type) {
        super(service);
        this.type = type;
        // Besides naming the variant, this switch clears `ready` for codes 1, 5 and 7, and for 10
        // only when the product model matches. Codes 2, 8 and the default leave `ready` alone.
        switch(this.type) {
            case 1:
                this.typeName = "TorlaVik";
                this.applyType = applyType;
                this.multiEngine = multiEngine;
                this.ready = false;
                break;
            case 2:
                this.typeName = "WavesBase";
                this.applyType = applyType;
                this.multiEngine = multiEngine;
                break;
            case 5:
                this.typeName = "Raster";
                this.applyType = applyType;
                this.multiEngine = multiEngine;
                this.ready = false;
                break;
            case 7:
                this.typeName = "FlashCard";
                this.applyType = applyType;
                this.multiEngine = multiEngine;
                this.ready = false;
                break;
            case 8:
                this.typeName = "StyleOneShot";
                this.applyType = applyType;
                this.multiEngine = multiEngine;
                break;
            case 10:
                this.typeName = "Graphics";
                this.applyType = applyType;
                this.multiEngine = multiEngine;
                if ("PD2545".equals(DeviceUtils.getProductModel())) {
                    this.ready = false;
                }
                break;
            default:
                this.typeName = "VideoFullAod";
                this.applyType = applyType;
                this.multiEngine = multiEngine;
                break;
        }

    }

    @Override
    public String getWallpaperType() {
        // Codes 0, 4 and 8 report their own `typeName`, and every other code defers to the base
        // class. For example, the first constructor with name "Foo" makes this return "Foo",
        // because that constructor fixes code 4.
        switch(this.type) {
            case 0:
            case 4:
            case 8:
                return this.typeName;
            default:
                return super.getWallpaperType();
        }
    }

    @Override
    public final void prepare() {
        // Every branch does the same thing: it builds a fresh `WallpaperDataManager` from
        // `applyType`, `typeName` and `multiEngine` and loads wallpaper info into
        // `wallpaperState`. `start` and `configure` read the `dataManager` assigned here, so they
        // see whatever it held before if this has not run.
        switch(this.type) {
            case 0:
                (this.dataManager = new WallpaperDataManager(this.applyType, this.typeName, this.multiEngine)).loadWallpaperInfo(this.wallpaperState);
                return;
            case 1:
                (this.dataManager = new WallpaperDataManager(this.applyType, this.typeName, this.multiEngine)).loadWallpaperInfo(this.wallpaperState);
                return;
            case 2:
                (this.dataManager = new WallpaperDataManager(this.applyType, this.typeName, this.multiEngine)).loadWallpaperInfo(this.wallpaperState);
                return;
            case 3:
                (this.dataManager = new WallpaperDataManager(this.applyType, this.typeName, this.multiEngine)).loadWallpaperInfo(this.wallpaperState);
                return;
            case 4:
                (this.dataManager = new WallpaperDataManager(this.applyType, this.typeName, this.multiEngine)).loadWallpaperInfo(this.wallpaperState);
                return;
            case 5:
                (this.dataManager = new WallpaperDataManager(this.applyType, this.typeName, this.multiEngine)).loadWallpaperInfo(this.wallpaperState);
                return;
            case 6:
                (this.dataManager = new WallpaperDataManager(this.applyType, this.typeName, this.multiEngine)).loadWallpaperInfo(this.wallpaperState);
                return;
            case 7:
                (this.dataManager = new WallpaperDataManager(this.applyType, this.typeName, this.multiEngine)).loadWallpaperInfo(this.wallpaperState);
                return;
            case 8:
                (this.dataManager = new WallpaperDataManager(this.applyType, this.typeName, this.multiEngine)).loadWallpaperInfo(this.wallpaperState);
                return;
            case 9:
                (this.dataManager = new WallpaperDataManager(this.applyType, this.typeName, this.multiEngine)).loadWallpaperInfo(this.wallpaperState);
                return;
            case 10:
                (this.dataManager = new WallpaperDataManager(this.applyType, this.typeName, this.multiEngine)).loadWallpaperInfo(this.wallpaperState);
                return;
            default:
                (this.dataManager = new WallpaperDataManager(this.applyType, this.typeName, this.multiEngine)).loadWallpaperInfo(this.wallpaperState);
        }
    }

    @Override
    public final void start() {
        switch(this.type) {
            case 0:
                // Type 0 builds the full-AOD video interaction. Its `videoAodEnabled` flag starts
                // false so that the first non-preview `onCreate` starts its listener.
                VideoFullAodWallpaperInteraction videoInteraction = new VideoFullAodWallpaperInteraction(this.context, this.wallpaperState, this.dataManager, this.applyType, this.multiEngine);
                videoInteraction.videoAodEnabled = false;
                this.controller = videoInteraction;
                return;
            case 1:
                e_2.logDebug("TorlaVikWallpaperAppImpl", "initInteraction");
                // TorlaVik, Raster and Sticker share ModeWallpaperInteraction and differ
                // only in the mode argument.
                this.controller = new ModeWallpaperInteraction(this.context, this.wallpaperState, this.dataManager, 0);
                return;
            case 2:
                // WavesBase uses the other `ModeWallpaperInteraction` constructor, which takes
                // `applyType` and `multiEngine` instead of a mode number.
                this.controller = new ModeWallpaperInteraction(this.context, this.wallpaperState, this.dataManager, this.applyType, this.multiEngine);
                return;
            case 3:
                // This constructor takes the data manager before the state, the reverse of most
                // interactions here.
                this.controller = new NaturalInteraction(this.context, this.dataManager, this.wallpaperState);
                return;
            case 4:
                OneShotWallpaperInteraction oneShotInteraction = new OneShotWallpaperInteraction(this.context, this.wallpaperState, this.dataManager, this.applyType, this.multiEngine);
                // `oneShotEnabled` starts false. `onCreate` uses it as the started flag, so the
                // listener is started at most once per interaction.
                oneShotInteraction.oneShotEnabled = false;
                this.controller = oneShotInteraction;
                return;
            case 5:
                // Raster variant, using mode 2 on the shared mode interaction.
                this.controller = new ModeWallpaperInteraction(this.context, this.wallpaperState, this.dataManager, 2);
                return;
            case 6:
                // Sticker variant, using mode 4.
                ModeWallpaperInteraction stickerInteraction = new ModeWallpaperInteraction(this.context, this.wallpaperState, this.dataManager, 4);
                e_2.logDebug("StickerWallpaperInteraction", "[constructor]");
                this.controller = stickerInteraction;
                return;
            case 7:
                // FlashCard uses `FlagsProvider` as its controller, with the data manager, the
                // state and then the context.
                this.controller = new FlagsProvider(this.dataManager, this.wallpaperState, this.context);
                return;
            case 8:
                PreviewEngine previewEngine = new PreviewEngine(this.context, this.wallpaperState, this.dataManager, this.applyType, this.multiEngine);
                // `pendingCapture` starts false and is set true by `onCreate` once the language
                // listener is started, which keeps `onCreate` from starting it twice.
                previewEngine.pendingCapture = false;
                this.controller = previewEngine;
                return;
            case 9:
                DepthWallpaperInteraction depthInteraction = new DepthWallpaperInteraction(this.dataManager, this.wallpaperState, this.context);
                // `interactionEnabled` starts false and is flipped by `onCreate` after the depth
                // listener starts, the same once-only guard used by types 0, 4 and 8.
                depthInteraction.interactionEnabled = false;
                e_2.logDebug("VideoDepthWallpaperInteraction", "[constructor]");
                this.controller = depthInteraction;
                return;
            case 10:
                // Graphics passes `applyType` and `multiEngine` straight through to its
                // interaction.
                this.controller = new GraphicsInteraction(this.context, this.wallpaperState, this.dataManager, this.applyType, this.multiEngine);
                return;
            default:
                // Reached by code 11 and by any code not listed above.
                ThreeDimensionalInteraction dimensionalInteraction = new ThreeDimensionalInteraction(this.dataManager, this.wallpaperState, this.context);
                e_2.logDebug("ThreeDimensionalWallpaperInteraction", "[constructor]");
                this.controller = dimensionalInteraction;
        }
    }

    @Override
    public final void configure() {
        // Chooses `renderer` per type. Several branches set redraw wait on the renderer they
        // chose, some for every device and some only for one model.
        switch(this.type) {
            case 0:
                // In preview mode a preview renderer is configured; otherwise the live full-AOD
                // renderer is used.
                if (this.wallpaperState.isPreview) {
                    VideoFullAodPreviewRender videoPreviewRender = new VideoFullAodPreviewRender(this.helper, this.typeName);
                    // The preview-type value 3 and the cleared skip flag are the same settings the
                    // preview renderers of types 4, 8 and 10 receive.
                    videoPreviewRender.previewType = 3;
                    videoPreviewRender.skipStage = false;
                    this.renderer = videoPreviewRender;
                } else {
                    this.renderer = new VideoFullAodRender(this.helper, this.typeName);
                }
                break;
            case 1: {
                WallpaperState state = this.wallpaperState;
                // `deviceType` is the display mode used by the desk rule: 0 or 3 together with
                // `applyType` 1, or 1 with a suitable `displayConfig`.
                int displayMode = state.deviceType;
                int applyType = this.applyType;
                SettingLayer layer;
                // The desk renderer is used when the display mode is 0 or 3 and applyType is 1, or
                // when the display mode is 1 with a settingLayer that is present and applied to
                // neither lock screen. Every other case gets the effects renderer. For example, mode 3 with
                // applyType 1 gives DeskRender, mode 3 with applyType 2 gives
                // TorlaVikRender, and mode 1 with a null settingLayer also gives
                // TorlaVikRender.
                if ((displayMode != 0 && displayMode != 3 || applyType != 1)
                        && (displayMode != 1 || (layer = state.displayConfig) == null || layer.isUserMainLock || layer.isUserSecLock)) {
                    // The effects renderer gets a fresh `DefaultQuabeTro(0)` config with
                    // `portraitMode` forced to 0.
                    RenderConfig config = new DefaultQuabeTro(0);
                    config.portraitMode = 0;
                    TorlaVikRender effectsRender = new TorlaVikRender(config, this.helper);
                    // Each field below is given its start value here, before any screen, unlock or
                    // touch event. The touch fields start at NaN, -1 and -1L, and the animation
                    // fields at -1 and 0.
                    effectsRender.isVisible = false;
                    effectsRender.isScreenOff = false;
                    effectsRender.isUnlock = false;
                    effectsRender.actionScreenOffDone = false;
                    effectsRender.lastActionMasked = -1;
                    effectsRender.lastRawX = Float.NaN;
                    effectsRender.lastRawY = Float.NaN;
                    effectsRender.lastTouchTime = -1L;
                    effectsRender.keyguardToAodType = 1;
                    effectsRender.keyguardToAodState = 0;
                    effectsRender.animationType = -1;
                    effectsRender.animationCount = 0;
                    // A `Handler` built on the main `Looper` with a callback runs every message on
                    // the main thread. Here a `MessageDispatcher` with code 2 receives those
                    // messages for this renderer.
                    effectsRender.handler2 = new Handler(Looper.getMainLooper(), new MessageDispatcher(2, effectsRender));
                    effectsRender.isKeyguardLocked = false;
                    // The renderer's effect id is taken from `applyType`.
                    effectsRender.effectId = applyType;
                    this.renderer = effectsRender;
                } else {
                    this.renderer = new DeskRender(this.helper);
                }

                // Set for both the desk and the effects renderer, since it follows the branch.
                this.renderer.setRedrawWaitEnable(true);
                return;
            }
            case 2:
                this.renderer = new WavesBaseVideoRender(this.helper, this.typeName);
                return;
            case 3:
                if (this.wallpaperState.isPreview) {
                    this.renderer = new NaturalSceneryRenderer(this.helper, this.typeName);
                } else {
                    this.renderer = new NaturalSceneryGlRenderer(this.helper, this.typeName);
                }
                break;
            case 4:
                if (this.wallpaperState.isPreview) {
                    PreviewRender previewRender = new PreviewRender(this.helper, this.typeName);
                    previewRender.previewType = 3;
                    previewRender.skipNextStage = false;
                    String model = DeviceUtils.getProductModel();
                    // `TextUtils.isEmpty` treats null as empty, so a missing model keeps the
                    // default scales. A model such as "PD2000" gets both scales set to 1.11, while
                    // one containing any of the three listed codes keeps its defaults.
                    if (!TextUtils.isEmpty(model) && !model.contains("PD2178") && !model.contains("PD2229") && !model.contains("PD2266")) {
                        previewRender.mFoldCardWallpaperScale = 1.11F;
                        previewRender.mFoldCardAodOffsetScale = 1.11F;
                    }

                    this.renderer = previewRender;
                } else {
                    this.renderer = new OneShotKFrameRender(this.helper, this.typeName);
                }

                // For the one-shot variant, redraw wait is turned on only for this single model.
                if (this.renderer != null && "PD2545".equals(DeviceUtils.getProductModel())) {
                    this.renderer.setRedrawWaitEnable(true);
                }
                break;
            case 5:
                boolean deepOpen = false;
                boolean secondDeepOpen = false;
                // Phone or flip devices make one depth check with all three flags false. A device
                // that is neither but is a fold device makes two checks, the second with its
                // second flag true. Any other device makes no check, so both results stay false.
                if (!DeviceUtils.isPhoneDevice() && !DeviceUtils.isFlipDevice()) {
                    if (DeviceUtils.isFoldDevice()) {
                        deepOpen = WallpaperUtils.isDeepOpen(true, false, false, this.dataManager, this.typeName, this.context);
                        secondDeepOpen = WallpaperUtils.isDeepOpen(true, true, false, this.dataManager, this.typeName, this.context);
                    }
                } else {
                    deepOpen = WallpaperUtils.isDeepOpen(false, false, false, this.dataManager, this.typeName, this.context);
                }

                e_2.logInfo("RasterWallpaperAppImpl", "initRender isDeepOpen:" + deepOpen + ",secondIsDeepOpen:" + secondDeepOpen);
                // For example, a fold device where only the second check returns true still gets
                // the depth renderer, with `mIsDeepOpen` false and `mIsSecondIsDeepOpen` true.
                // Only when both results are false is the plain image renderer used.
                if (!deepOpen && !secondDeepOpen) {
                    this.renderer = new RasterImageRender(this.helper, this.applyType);
                } else {
                    RasterImageRender quabeTro = new RasterQuabeTro(this.helper, this.applyType);
                    quabeTro.mIsDeepOpen = deepOpen;
                    quabeTro.mIsSecondIsDeepOpen = secondDeepOpen;
                    quabeTro.mIsDepthMode = true;
                    this.renderer = quabeTro;
                }

                // Both raster renderers get redraw wait. The null check cannot fail here, since
                // one branch always assigns.
                if (this.renderer != null) {
                    this.renderer.setRedrawWaitEnable(true);
                }
                break;
            case 6: {
                WallpaperState state = this.wallpaperState;
                int displayMode = state.deviceType;
                int applyType = this.applyType;
                SettingLayer layer;
                // This is the same desk rule as type 1: display mode 0 or 3 with applyType 1, or
                // mode 1 with a settingLayer on neither lock screen, selects DeskRender.
                if ((displayMode != 0 && displayMode != 3 || applyType != 1)
                        && (displayMode != 1 || (layer = state.displayConfig) == null || layer.isUserMainLock || layer.isUserSecLock)) {
                    RenderConfig config = new DefaultQuabeTro(0);
                    config.portraitMode = 0;
                    StickerRender stickerRender = new StickerRender(config, this.helper);
                    stickerRender.isVisible = false;
                    stickerRender.screenOff = false;
                    stickerRender.actionScreenOffDone = false;
                    stickerRender.isUnlock = false;
                    stickerRender.keyguardLocked = false;
                    stickerRender.screenOnPending = false;
                    stickerRender.keyguardToAodType = 1;
                    stickerRender.keyguardToAodState = 0;
                    stickerRender.animationSeq = 0;
                    stickerRender.animationType = -1;
                    stickerRender.screenOnTime = 0L;
                    // Main-thread message handling for the sticker renderer goes through
                    // dispatcher code 14.
                    stickerRender.handler3 = new Handler(Looper.getMainLooper(), new MessageDispatcher(14, stickerRender));
                    // `renderMode` takes `applyType`, and the log below records both the type name
                    // and `applyType`.
                    stickerRender.renderMode = applyType;
                    e_2.logDebug("StickerRender", "[constructor] type=" + this.typeName + ", applyType=" + applyType);
                    this.renderer = stickerRender;
                } else {
                    this.renderer = new DeskRender(this.helper);
                }

                if (this.renderer != null) {
                    this.renderer.setRedrawWaitEnable(true);
                }
                break;
            }
            case 7: {
                WallpaperState state = this.wallpaperState;
                int displayMode = state.deviceType;
                int applyType = this.applyType;
                SettingLayer layer;
                // This is the same desk rule as types 1 and 6, so display mode 0 or 3 with
                // `applyType` 1 gives `DeskRender` here too.
                if ((displayMode != 0 && displayMode != 3 || applyType != 1)
                        && (displayMode != 1 || (layer = state.displayConfig) == null || layer.isUserMainLock || layer.isUserSecLock)) {
                    RenderConfig config = new DefaultQuabeTro(0);
                    config.portraitMode = 0;
                    FlashCardImageRender flashCardRender = new FlashCardImageRender(config, this.helper);
                    flashCardRender.mKeyguardToAodType = 1;
                    flashCardRender.aodStatus = 0;
                    flashCardRender.mIsScreenOff = false;
                    flashCardRender.mIsUnlock = false;
                    flashCardRender.mActionScreenOffDone = false;
                    flashCardRender.mGLSurfaceRebuild = false;
                    flashCardRender.mIsFingerPressed = false;
                    flashCardRender.mIsKeyguardLocked = false;
                    flashCardRender.cachedKey = "";
                    // Redraws are posted through a `RenderRunnable` with code 3, and handler
                    // messages through dispatcher code 15, both bound to this renderer.
                    flashCardRender.redrawRunnable = new RenderRunnable(3, flashCardRender);
                    flashCardRender.mHandler = new Handler(Looper.getMainLooper(), new MessageDispatcher(15, flashCardRender));
                    // `hostParams` is set to the same helper that was passed to the constructor,
                    // and `mStyleId` takes `applyType`.
                    flashCardRender.hostParams = this.helper;
                    flashCardRender.mStyleId = applyType;
                    this.renderer = flashCardRender;
                } else {
                    this.renderer = new DeskRender(this.helper);
                }

                // Redraw wait is enabled for both branches without a null check, since each branch
                // assigns a renderer.
                this.renderer.setRedrawWaitEnable(true);
                break;
            }
            case 8:
                if (this.wallpaperState.isPreview) {
                    // The class is written with its full name because
                    // `oneshot.render.PreviewRender` is already imported under the simple name
                    // `PreviewRender`.
                    app.wallpaper.preview2.PreviewRender stylePreviewRender = new app.wallpaper.preview2.PreviewRender(this.helper, this.typeName);
                    stylePreviewRender.previewType = 3;
                    stylePreviewRender.stageSkipped = false;
                    this.renderer = stylePreviewRender;
                } else {
                    this.renderer = new StyleRender(this.helper, this.typeName);
                }
                break;
            case 9: {
                // The desk renderer is considered only when `BehaviorManager` reports it enabled.
                // When disabled, type 9 never uses `DeskRender`, whatever the display mode.
                boolean deskEnabled = BehaviorManager.getInstance(this.context).isEnabled();
                int applyType = this.applyType;
                boolean useDesk = false;
                if (deskEnabled) {
                    WallpaperState state = this.wallpaperState;
                    int displayMode = state.deviceType;
                    SettingLayer layer;
                    // This is the desk rule of types 1, 6 and 7 written in positive form. For
                    // example, mode 1 with a `displayConfig` on neither lock screen gives true,
                    // and mode 2 always gives false.
                    useDesk = (displayMode == 0 || displayMode == 3) && applyType == 1
                            || displayMode == 1 && (layer = state.displayConfig) != null && !layer.isUserMainLock && !layer.isUserSecLock;
                }
                if (useDesk) {
                    this.renderer = new DeskRender(this.helper);
                } else if (DeviceUtils.isPadDevice()) {
                    DefaultQuabeTro config = new DefaultQuabeTro(0);
                    config.portraitMode = 0;
                    PadPririTraRender padRender = new PadPririTraRender(config, this.helper, applyType);
                    padRender.logTag = "PririTraPadRender";
                    this.renderer = padRender;
                } else {
                    this.renderer = new PririTraRender(this.helper, applyType);
                }

                if (this.renderer != null) {
                    this.renderer.setRedrawWaitEnable(true);
                }
                break;
            }
            case 10:
                if (this.wallpaperState.isPreview) {
                    // The preview renderer is built with true, -1 and false, while the live
                    // `GraphicsRender` below gets false, `applyType` and `multiEngine`.
                    // `wallpaperPath` is filled with `typeName`.
                    GraphicsPreviewRenderer graphicsPreviewRenderer = new GraphicsPreviewRenderer(this.helper, this.typeName, true, -1, false);
                    graphicsPreviewRenderer.playState = 3;
                    graphicsPreviewRenderer.skipFirstStage = false;
                    graphicsPreviewRenderer.wallpaperPath = this.typeName;
                    this.renderer = graphicsPreviewRenderer;
                } else {
                    this.renderer = new GraphicsRender(this.helper, this.typeName, false, this.applyType, this.multiEngine);
                }

                // As with type 4, graphics renderers get redraw wait only on the one matching
                // model.
                if (this.renderer != null && "PD2545".equals(DeviceUtils.getProductModel())) {
                    this.renderer.setRedrawWaitEnable(true);
                }
                break;
            default:
                // Reached by code 11 and any code without its own branch.
                this.renderer = new ThreeDimensionalRender(this.helper, this.typeName);
        }

    }

    @Override
    public void onCreate(SurfaceHolder surfaceHolder) {
        // Every branch calls the base `onCreate` first and adds only logging or listener start-up
        // after it.
        switch(this.type) {
            case 0:
                super.onCreate(surfaceHolder);
                // Listeners are started only for live wallpapers, not previews. The cast holds
                // only if `start` ran with this same type and built a
                // `VideoFullAodWallpaperInteraction`.
                if (!this.wallpaperState.isPreview) {
                    VideoFullAodWallpaperInteraction videoInteraction = (VideoFullAodWallpaperInteraction)this.controller;
                    if (!videoInteraction.videoAodEnabled) {
                        // The listener is created lazily and kept on the interaction, so a later
                        // call reuses it. The enabled flag set afterwards stops the same listener
                        // from being started again.
                        if (videoInteraction.fullAodInteraction == null) {
                            videoInteraction.fullAodInteraction = new OneShotAodLanguageListener(0, videoInteraction.context, videoInteraction.handler);
                        }

                        videoInteraction.fullAodInteraction.startListening();
                        videoInteraction.videoAodEnabled = true;
                    }
                }

                return;
            case 3:
                super.onCreate(surfaceHolder);
                WallpaperUtils.logVLogDebug("NaturalSceneryWallpaperAppImpl", "[onCreate]");
                return;
            case 4:
                super.onCreate(surfaceHolder);
                if (!this.wallpaperState.isPreview) {
                    // This follows the same once-only pattern as type 0, on the one-shot
                    // interaction's `oneShotHelper`.
                    OneShotWallpaperInteraction oneShotInteraction = (OneShotWallpaperInteraction)this.controller;
                    if (!oneShotInteraction.oneShotEnabled) {
                        if (oneShotInteraction.oneShotHelper == null) {
                            oneShotInteraction.oneShotHelper = new OneShotAodLanguageListener(0, oneShotInteraction.context, oneShotInteraction.handler);
                        }

                        oneShotInteraction.oneShotHelper.startListening();
                        oneShotInteraction.oneShotEnabled = true;
                    }
                }

                return;
            case 6:
                super.onCreate(surfaceHolder);
                // Logs the type name, `applyType` and `multiEngine`, with `multiEngine` passed
                // separately to the formatter.
                LogFormatter.appendAndLog(new StringBuilder("[onCreate] type=").append(this.typeName).append(", applyType=").append(this.applyType)
                        .append(", multiEngine="), this.multiEngine, "StickerWallpaperAppImpl");
                break;
            case 8:
                super.onCreate(surfaceHolder);
                if (!this.wallpaperState.isPreview) {
                    // The preview engine built in `start` for type 8 gets its `recorder` listener
                    // started once, guarded by `pendingCapture`.
                    PreviewEngine previewEngine = (PreviewEngine)this.controller;
                    if (!previewEngine.pendingCapture) {
                        if (previewEngine.recorder == null) {
                            previewEngine.recorder = new OneShotAodLanguageListener(0, previewEngine.context, previewEngine.handler);
                        }

                        previewEngine.recorder.startListening();
                        previewEngine.pendingCapture = true;
                    }
                }

                return;
            case 9:
                super.onCreate(surfaceHolder);
                WallpaperUtils.logVLogDebug("PririTraWallpaperAppImpl", "[onCreate1]");
                if (!this.wallpaperState.isPreview) {
                    // The depth interaction from `start` gets its listener in `depthController`,
                    // created if missing and started once under `interactionEnabled`.
                    DepthWallpaperInteraction depthInteraction = (DepthWallpaperInteraction)this.controller;
                    if (!depthInteraction.interactionEnabled) {
                        if (depthInteraction.depthController == null) {
                            depthInteraction.depthController = new OneShotAodLanguageListener(0, depthInteraction.context, depthInteraction.handler);
                        }

                        depthInteraction.depthController.startListening();
                        depthInteraction.interactionEnabled = true;
                    }
                }
                break;
            case 10:
                // Graphics needs nothing beyond the base `onCreate`.
                super.onCreate(surfaceHolder);
                break;
            case 11:
                // Code 11 only adds a debug log after the base call.
                super.onCreate(surfaceHolder);
                WallpaperUtils.logVLogDebug("ThreeDimensionalWallpaperAppImpl", "[onCreate]");
                break;
            default:
                // Codes 1, 2, 5, 7 and any unlisted code run only the base `onCreate`.
                super.onCreate(surfaceHolder);
        }

    }
}
