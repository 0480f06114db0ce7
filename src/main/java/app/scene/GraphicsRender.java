/*
 * Drives a live-wallpaper transition scene through AOD, lock and home states as screen and
 * keyguard events arrive. create() picks the style, size and colour values from custom data (live)
 * or preview.json (preview), then builds a GraphicsRenderCtrl and loads style_config.json; the
 * first glSurfaceDraw loads the TransitionScene and sets its starting LOCK or HOME state.
 * onHandleInteractionEvent and onKeyguardAodState turn system events into numeric render messages
 * through handleScreenOn, handleScreenOff and handleScreenUnlock, guided by the shared flags
 * isScreenOff, isUnlocked, isKeyguardLocked and fastScreenOff. handleRenderMessage queues a
 * runnable on the GL queue, resumes rendering and, for some messages, posts a delayed pause
 * through renderTimer on mainHandler. When fastSwitchEnabled is set, display-size changes send a
 * scene-switch message.
 */
package app.scene;

import app.handler.KeyguardStateListener;

import render.node2.TransitionScene;
import render.node2.ScreenState;

import app.keyguard.ScreenSizeProvider;

import app.quabetro.DefaultQuabeTro;

import app.wallpaper.AodUtils;
import app.wallpaper.DeviceUtils;

import app.galmelix.WallpaperDataManager;

import app.animation2.AnimationController;

import app.handler.TaskRunnable;
import app.handler.KeyguardStateTask;

import app.wallpaper.preview.TaskDispatcher;

import app.media.CodecInfoHolder;

import app.config2.SourceConfig;
import app.config2.ThemeDataManager;

import app.reflect.FoldWallpaperUtils;

import app.log.WallpaperUtils;
import app.log.RefreshRateHelper;

import sensor.compat.KeyguardAodNode;
import app.render.RenderConfig;
import log.LogFormatter;
import app.image.ImageSource;
import com.google.gson.Gson;
import app.state.WallpaperState;
import app.mesh.AlgoServiceController;
import app.ui.SizeConfig;
import util.PathUtils;

import android.app.KeyguardManager;
import android.content.Context;
import android.hardware.display.DisplayManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.Display;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.vivo.livewallpaper.box.personalization.plugin.graphics.GraphicsCustomDataApplyHelper;
import com.vivo.livewallpaper.box.personalization.plugin.graphics.GraphicsCustomDataBean;
import com.vivo.livewallpaper.box.wallpaper.graphics.bean.StyleConfigBean;
import com.vivo.livewallpaper.box.wallpaper.graphics.bean.WallpaperPreviewBean;
import com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Renderer for one wallpaper surface; a preview instance gets a "PGR_" tag and skips the AOD type
 * read, the keyguard listener, the 60 fps surface request and scene switching.
 */
public class GraphicsRender extends GLImageRenderer {
    /**
     * Log tag built in the constructor: the prefix plus the last dot-separated segment of
     * toString(), e.g. "a.b.GraphicsRender@1f" gives "GR_GraphicsRender@1f".
     */
    public String renderTag;
    /**
     * Main-looper handler for the delayed pause task, the vsync task and the AOD notify task;
     * destroy() removes every pending callback before nulling it.
     */
    public Handler mainHandler;
    /**
     * Controller created in create(); it loads each TransitionScene, and its context caches are
     * cleared before a reload and on destroy.
     */
    public GraphicsRenderCtrl scene;

    /**
     * Last known screen and lock state; these flags decide which render message a screen or
     * keyguard event turns into. isUnlocked starts true.
     */
    public boolean isScreenOff = false;
    public boolean isUnlocked = true;
    public boolean isKeyguardLocked = false;
    /**
     * Written in handleScreenOff only when fastSwitchEnabled; handleScreenOn measures the time
     * since it against 250 ms.
     */
    public long screenOffTime = Long.MIN_VALUE;
    /**
     * Time of the last AOD notify, taken from event 1026's "notify_time" or from
     * elapsedRealtime(); state 100 waits until 220 ms after it.
     */
    public long aodNotifyTime;
    /**
     * True when FoldWallpaperUtils reports no active secondary display; when events 1018 or 1024
     * flip it, a switch-scene message (1007) is sent.
     */
    public boolean isLargeScreen = false;

    /**
     * Makes only the first glSurfaceDraw load the scene and set its starting state.
     */
    public boolean sceneInited = false;
    /**
     * Null until the first draw loads a scene; while null, handleRenderMessage drops every
     * message.
     */
    public TransitionScene renderer = null;

    /**
     * Style values handed to scene.loadScene; they stay 0 when no custom data or preview data
     * supplies them.
     */
    public int graphicsId = 0;
    public int graphicsType = 0;
    public int sizeType = 0;
    public int colorIndex = 0;

    /**
     * For a live wallpaper, true when the source config's density is 0; a preview always has it
     * false.
     */
    public boolean homeBlurEnabled;
    // switch flag
    public boolean fastSwitchEnabled;

    /**
     * These three values are passed unchanged to ThemeDataManager to find the current wallpaper's
     * source config.
     */
    public String wallpaperPath;
    public final int sceneKind;
    public final boolean isSdcardScene;

    /**
     * Both are non-null only between registerLockScreenStateListener and
     * unregisterKeyguardListener.
     */
    public KeyguardManager keyguardManager;
    public KeyguardStateListener keyguardLockListener;
    public DisplayManager displayManager;

    /**
     * Marks a screen-off that did not come through a normal off event, such as a sleep event
     * (1020) or AOD state 5. handleScreenOn and the AOD states 4 and 7 read it to skip a second
     * screen-on or to seek straight to lock.
     */
    public boolean fastScreenOff = false;
    /**
     * Set true for AOD states 1, 5 and 6 and false for 2, 4 and 7 in onKeyguardAodState.
     */
    public boolean keyguardAodActive;

    /**
     * Only used to log the interval between draws.
     */
    public long lastDrawTime;
    /**
     * Last message handleRenderMessage accepted; with it a 1004 that follows a 1002 is dropped.
     */
    public int lastRenderMsg;

    //息屏类型
    public int wallpaperType = 1;
    /**
     * Copy of wallpaperType taken when loadScene last ran; wallpaperType itself can change later
     * through event 1027 without a reload.
     */
    public int displayType = -1;

    /**
     * Holds the bound flag and the pause task (its holder) that resumeRender and delayRender
     * share. Its delegate is cast back to this renderer to reach mainHandler.
     */
    public final AlgoServiceController renderTimer = new AlgoServiceController(this);

    /**
     * The tag is built from toString(), so its text after the prefix depends on the object's
     * identity; any parsing exception is logged and the full string is used.
     */
    public GraphicsRender(ScreenSizeProvider screenSizeProvider, String wallpaperPath, boolean isPreview, int sceneKind, boolean isSdcardScene) {
        super(createQuabeTro(), screenSizeProvider);

        String prefix = "GR_";
        String shortClassName = "" + this;
        try {
            if (shortClassName.contains(".")) {
                // split takes a regex, so the dot is escaped; the last segment is the short class
                // name with its hash suffix.
                String[] temp = shortClassName.split("\\.");
                if (temp != null && temp.length >= 1) {
                    renderTag = (isPreview ? "PGR_" :
                        prefix) + temp[temp.length - 1];
                }
            }
        } catch (Exception e) {
            LogFormatter.logException(e,
                new StringBuilder("[setRenderAddress] Get shot cut name error="), "GraphicsRender");
        }

        // Covers a toString() with no dot and a failed split: the whole string follows the prefix.
        if (renderTag == null) {
            renderTag = (isPreview ? "PGR_" :
                prefix) + shortClassName;
        }

        // Bound to the main looper, so delayed pause and AOD tasks run on the main thread
        // whichever thread posts them.
        mainHandler = new Handler(Looper.getMainLooper());

        this.wallpaperPath = wallpaperPath;
        this.sceneKind = sceneKind;
        this.isSdcardScene = isSdcardScene;
    }

    /**
     * Static because its result is an argument to super(), which runs before any instance state
     * exists; it sets mode 0 and portraitMode 0.
     */
    private static DefaultQuabeTro createQuabeTro() {
        DefaultQuabeTro quabeTro = new DefaultQuabeTro(0);
        quabeTro.portraitMode = 0;
        return quabeTro;
    }

    /**
     * Gathers the style values and builds the scene controller; the scene itself is not loaded
     * until the first draw. Inherited fields mContext, mWallpaperState and mDataManager are read
     * after the super call.
     */
    @Override
    public void create(SurfaceHolder holder, RenderConfig config, WallpaperState wallpaperState) {
        super.create(holder, config, wallpaperState);
        com.bumptech.glide.e_2.logInfo("GraphicsRender", "[create] BEGIN>>>>>>>>>>>>>>>>>> this="
            + this);
        // Fixed for the renderer's lifetime once read here; every fold-specific branch checks it.
        fastSwitchEnabled = DeviceUtils.isFoldDevice();
        displayManager = (DisplayManager) mContext.context.getSystemService(Context.DISPLAY_SERVICE);

        // A preview keeps wallpaperType at its default 1, so the VISIBLE and AOD status events are
        // ignored for it.
        if (!mWallpaperState.isPreview) {
            // 获取当前设置的息屏类型
            wallpaperType = KeyguardAodNode.readAodType(mContext.context);
            com.torviria.core.utils.f_2.registerVBoost();
        }

        SizeConfig.setBaseSize(16.0F);
        WallpaperUtils.debugLogEnabled = false;

        ThemeDataManager themeDataManager = ThemeDataManager.getInstance();
        // The lookup is keyed by path, preview flag, display id, service flag, scene kind and
        // sdcard flag, and may return null.
        SourceConfig curWallpaperInfo = themeDataManager.getCurrentWallpaperInfo2(wallpaperPath, mWallpaperState.isPreview,
            wallpaperState.displayId, mWallpaperState.serviceFlag, sceneKind, isSdcardScene);
        if(!mWallpaperState.isPreview){
            // 处理自定义数据
            GraphicsCustomDataApplyHelper graphicsCustomDataApplyHelper = new GraphicsCustomDataApplyHelper();
            // The helper is reset with the config and a fixed class-name key, then asked for the
            // custom data bean.
            graphicsCustomDataApplyHelper.reset(curWallpaperInfo, "com.vivo.livewallpaper.box.wallpaper.Graphics");
            GraphicsCustomDataBean graphicsCustomDataBean = graphicsCustomDataApplyHelper.getCustomData();
            // With a null config, graphicsId and homeBlurEnabled keep their current values, which
            // are 0 and false on a first create.
            if (curWallpaperInfo!= null) {
                androidx.exifinterface.media.a_2.appendStringAndLogDebug(new StringBuilder("curWallpaperInfo.templatePath: "),
                    curWallpaperInfo.name, "GraphicsRender");
                // 优先处理是否打开首页模糊。
                homeBlurEnabled = curWallpaperInfo.density == 0;
                // The inner id of the source is only logged, through describeState().
                graphicsId = curWallpaperInfo.sourceId.innerId;
            }
            // Without custom data, type, size and colour fall back to 0, so a reused renderer does
            // not keep values from an earlier create.
            if (graphicsCustomDataBean != null) {
                graphicsType = graphicsCustomDataBean.getGraphicsType();
                sizeType = graphicsCustomDataBean.getSizeType();
                colorIndex = graphicsCustomDataBean.getColorIndex();
            } else {
                graphicsType = 0;
                sizeType = 0;
                colorIndex = 0;
            }
        } else {
            // Any failure reading or parsing preview.json, or a null result, falls back to a
            // default bean, so the four fields always get a value.
            WallpaperPreviewBean wallpaperPreviewBean = null;
            try {
                String jsonData = ((WallpaperDataManager) mDataManager)
                    .getWallpaperJson("preview.json");
                wallpaperPreviewBean = new Gson()
                    .fromJson(jsonData, WallpaperPreviewBean.class);
            } catch (Exception e) {
                com.bumptech.glide.e_2.logErrorWithThrowable("GraphicsRender",
                    "[getPreviewConfigBean] fail to get resource item preview.json", e);
            }
            if (wallpaperPreviewBean == null) {
                wallpaperPreviewBean = new WallpaperPreviewBean();
                com.bumptech.glide.e_2.logError("GraphicsRender",
                    "[getPreviewConfigBean] is null");
            }
            graphicsId = wallpaperPreviewBean.innerId;
            graphicsType = wallpaperPreviewBean.graphicsType;
            sizeType = wallpaperPreviewBean.sizeType;
            colorIndex = wallpaperPreviewBean.colorIndex;
            homeBlurEnabled = false;
        }

        // The config is cast to WallpaperDataManager; the holder's code is the source type and its
        // data the root path of the wallpaper resources.
        CodecInfoHolder codecInfoHolder = ((WallpaperDataManager) config)
            .getWallpaperResourcePath("");
        int type = codecInfoHolder.code;
        String filePath = (String) codecInfoHolder.data;
        com.bumptech.glide.e_2.logDebug("GraphicsRender", "graphicsInfo filePath: " + filePath + ", type: " + type);
        // The scene files live under the "content/" folder of that root; the same source type
        // tells how the path is opened (see loadStyleConfig).
        String sceneFileRootPath = PathUtils.join(filePath, "content/");
        ImageSource sceneSource = new ImageSource(type, sceneFileRootPath);
        com.bumptech.glide.e_2.logDebug("GraphicsRenderCtrl", "getRenderCtrl sceneFileRootPath: "
            + sceneFileRootPath);

        scene = new GraphicsRenderCtrl(sceneSource);

        //提前加载全局配置
        final String styleTemplateJson = PathUtils.join(filePath, "content/style_config.json");
        // The style config is loaded here, before any draw, so the controller has it when
        // loadScene runs on the first frame.
        scene.styleConfig = loadStyleConfig(new ImageSource(type, styleTemplateJson));
        scene.homeBlurEnabled = homeBlurEnabled;

        // Only a live wallpaper listens for keyguard lock changes; destroy() unregisters through a
        // null-guarded call, so a preview passes through it as well.
        if (!mWallpaperState.isPreview) {
            registerLockScreenStateListener();
        }
    }

    /**
     * The renderer and scene are torn down only when a scene was loaded; if no frame was ever
     * drawn, scene stays set. Removing all callbacks also drops a pending pause or AOD task.
     */
    @Override
    public final void destroy() {
        super.destroy();
        com.bumptech.glide.e_2.logInfo("GraphicsRender", "[destroy] " + describeState());
        unregisterKeyguardListener();
        if (renderer != null) {
            renderer.stop();
            renderer = null;
            scene.context.clearCaches();
            scene = null;
        }
        mainHandler.removeCallbacksAndMessages(null);
        mainHandler = null;

        if (!mWallpaperState.isPreview) {
            com.torviria.core.utils.f_2.unregisterVBoost();
        }
    }

    /**
     * Events 1038, 1007 and 1021 are handled before the switch; every other event code goes to the
     * switch, and unknown codes are logged as warnings.
     */
    @Override
    public void onHandleInteractionEvent(int event, Bundle data, Object obj, int... val) {
        super.onHandleInteractionEvent(event, data, obj, val);

        // Only records the lock; nothing is rendered until a later event reads the flag.
        if (event == 1038) {
            isKeyguardLocked = true;
            return;
        }

        // 1007 and 1021 both take the unlock path, so the 1021 branch in the debug case is reached
        // only as a debug sub-code.
        if (event == 1007 || event == 1021) {
            // handle screen ON/Unlock messages in the same way
            com.bumptech.glide.e_2.logInfo("GraphicsRender",
                "[onHandleInteractionEvent] event=MSG_INTERACTION_USER_PRESENT" +
                        "|MSG_INTERACTION_SLIDE_UNLOCK, this=" + renderTag);
            handleScreenUnlock();
            return;
        }

        switch (event) {
            // Debug event: val[0] selects the action. 2000 to 2007 map to render messages 1001 to
            // 1009, skipping 1007 (e.g. 2006 sends 1008). 2008 to 2010 queue wallpaper actions 2
            // to 4, and 2100 to 2130 queue config updates 0 to 4 with the bundle. Other sub-codes
            // repeat the live screen and AOD events.
            case 10000: {
                LogFormatter.logState(
                    new StringBuilder("[onHandleInteractionEvent] event=MSG_DEBUG, x[0]=").append(val[0])
                        .append(", this="), renderTag, "GraphicsRender");

                int arg = val[0];
                if (arg == 2000) {
                    handleRenderMessage(1001, false);
                } else if (arg == 2001) {
                    handleRenderMessage(1002, false);
                } else if (arg == 2002) {
                    handleRenderMessage(1003, false);
                } else if (arg == 2003) {
                    handleRenderMessage(1004, false);
                } else if (arg == 2004) {
                    handleRenderMessage(1005, false);
                } else if (arg == 2005) {
                    handleRenderMessage(1006, false);
                } else if (arg == 2006) {
                    handleRenderMessage(1008, false);
                } else if (arg == 2007) {
                    handleRenderMessage(1009, false);
                } else if (arg == 2008) {
                    // These branches resume without a later delayRender, so rendering stays
                    // running until another path pauses it.
                    resumeRender();
                    queueEvent(new WallpaperActionRunnable(this, 2));
                } else if (arg == 2009) {
                    resumeRender();
                    queueEvent(new WallpaperActionRunnable(this, 3));
                } else if (arg == 2010) {
                    resumeRender();
                    queueEvent(new WallpaperActionRunnable(this, 4));
                } else if (arg == 2100) {
                    resumeRender();
                    queueEvent(new ConfigUpdateRunnable(this, data, 0));
                } else if (arg == 2105) {
                    resumeRender();
                    queueEvent(new ConfigUpdateRunnable(this, data, 1));
                } else if (arg == 2110) {
                    resumeRender();
                    queueEvent(new ConfigUpdateRunnable(this, data, 2));
                } else if (arg == 2120) {
                    resumeRender();
                    queueEvent(new ConfigUpdateRunnable(this, data, 3));
                } else if (arg == 2130) {
                    resumeRender();
                    queueEvent(new ConfigUpdateRunnable(this, data, 4));
                } else if (arg == 2140) {// 导出调试模式
                    Settings.Secure.getInt(getContext().getContentResolver(),
                        "exportFrame", 0);
                } else if (arg == 1001) { // 亮屏
                    LogFormatter.logState(
                        new StringBuilder("[onHandleInteractionEvent] event=MSG_INTERACTION_SCREEN_ON, this="),
                        renderTag, "GraphicsRender");
                    // Full-AOD types get their screen on and off from AOD status and wake/sleep
                    // events, so the plain screen events are ignored for them.
                    if (!AodUtils.isFullAodType(wallpaperType)) {
                        handleScreenOn(val[0]);
                    }
                } else if (arg == 1002) { // 灭屏
                    LogFormatter.logState(
                        new StringBuilder("[onHandleInteractionEvent] event=MSG_INTERACTION_SCREEN_OFF, this="),
                        renderTag, "GraphicsRender");
                    if (!AodUtils.isFullAodType(wallpaperType)) {
                        handleScreenOff(val[0]);
                    }
                } else if (arg == 1001) {
                    LogFormatter.logState(
                        new StringBuilder("[onHandleInteractionEvent] event=MSG_INTERACTION_SCREEN_ON, this="),
                        renderTag, "GraphicsRender");
                    if (!AodUtils.isFullAodType(wallpaperType)) {
                        handleScreenOn(val[0]);
                    }
                } else if (arg == 1025) {
                    com.bumptech.glide.e_2.logError("GraphicsRender",
                        "[onHandleInteractionEvent] event=MSG_INTERACTION_KEYGUARD_AOD_STATUS_CHANGED >>>>>>>>>>>>"
                            + obj);
                    // Here obj carries the AOD state as an Integer: 3 turns the screen off and 4
                    // turns it on, for full-AOD types only.
                    if (AodUtils.isFullAodType(wallpaperType)) {
                        int state = (Integer) obj;
                        if (state == 3) {
                            handleScreenOff(0);
                        } else if (state == 4) {
                            handleScreenOn(0);
                        }
                    }
                } else if (arg == 1006) {
                    com.bumptech.glide.e_2.logInfo("GraphicsRender",
                        "[onHandleInteractionEvent] event=MSG_INTERACTION_OFF_FINGERPRINT_UNLOCK_SUCCESS, this="
                            + renderTag);
                    handleScreenUnlock();
                } else if (arg == 1021) {
                    com.bumptech.glide.e_2.logInfo("GraphicsRender",
                        "[onHandleInteractionEvent] event=MSG_INTERACTION_USER_PRESENT, this="
                            + renderTag);
                    handleScreenUnlock();
                } else if (arg == 1) {
                    com.bumptech.glide.e_2.logInfo("GraphicsRender",
                        "[onHandleInteractionEvent] event=OneShotTestConstant.DEBUG_ARG_RESTART, this="
                            + renderTag);
                    resumeRender();
                    queueEvent(new ConfigUpdateRunnable(this, data, 5));
                }

                break;
            }

            // Fingerprint unlock started while the screen is off and locked: rendering resumes and
            // a pause is posted for 1000 ms later.
            case 1005: { // 灭屏指纹解锁开始
                LogFormatter.logState(
                    new StringBuilder("[onHandleInteractionEvent] event=MSG_INTERACTION_OFF_FINGERPRINT_UNLOCK_START, this="),
                    renderTag, "GraphicsRender");

                if (isScreenOff && !isUnlocked) {
                    com.bumptech.glide.e_2.logInfo("GraphicsRender", "[fingerResumeWallpaper]");
                    resumeRender();
                    delayRender(1000L);
                }

                break;
            }

            case 1006: { // 灭屏指纹解锁成功
                com.bumptech.glide.e_2.logInfo("GraphicsRender",
                    "[onHandleInteractionEvent] event=MSG_INTERACTION_OFF_FINGERPRINT_UNLOCK_SUCCESS, this="
                        + renderTag);
                handleScreenUnlock();

                break;
            }

            case 1001: {
                LogFormatter.logState(
                    new StringBuilder("[onHandleInteractionEvent] event=MSG_INTERACTION_SCREEN_ON, this="),
                    renderTag, "GraphicsRender");
                if (!AodUtils.isFullAodType(wallpaperType)) {
                    handleScreenOn(val[0]);
                }
                break;
            }

            // Clears fastScreenOff first, so the next locked screen-on in handleScreenOn plays
            // AOD-to-lock instead of being skipped.
            case 1002: {
                fastScreenOff = false;
                LogFormatter.logState(
                    new StringBuilder("[onHandleInteractionEvent] event=MSG_INTERACTION_SCREEN_OFF, this="),
                    renderTag, "GraphicsRender");
                if (!AodUtils.isFullAodType(wallpaperType)) {
                    handleScreenOff(val[0]);
                }
                break;
            }

            // On a fold device (live only), a change in whether the secondary display is active
            // sends switch-scene with the current screen-off flag; e.g. large true then secondary
            // active gives false, so 1007 is sent.
            case 1018: {
                LogFormatter.logState(
                    new StringBuilder("[onHandleInteractionEvent] event=MSG_INTERACTION_CONFIGURATION_CHANGE, this="),
                    renderTag, "GraphicsRender");
                if (fastSwitchEnabled  && !mWallpaperState.isPreview) {
                    boolean isLargerScreen = !FoldWallpaperUtils
                        .isSecondaryDisplayActive(getContext());
                    if (isLargeScreen != isLargerScreen) {
                        com.bumptech.glide.e_2.logDebug("GraphicsRender", "need switch scene, isLargerScreenLast: "
                            + isLargeScreen
                            + "  isLargerScreenCurrent: " + isLargerScreen);
                        handleRenderMessage(1007, isScreenOff);
                    }
                    isLargeScreen = isLargerScreen;
                }
                break;
            }

            // The bundle's "state" equal to 1 means large screen. isLargeScreen is updated even
            // when no switch is sent, including in preview or with fastSwitchEnabled off.
            case 1024: {
                boolean isLargerScreenCurrent = data.getInt("state", 0) == 1;
                com.bumptech.glide.e_2.logInfo("GraphicsRender", "[onHandleInteractionEvent] " +
                        "MSG_INTERACTION_FOLD_STATUS_CHANGED isLargerScreenLast:"
                        + isLargeScreen
                        + " isLargerScreenCurrent: " + isLargerScreenCurrent);
                if (fastSwitchEnabled) {
                    boolean isPreview = mWallpaperState.isPreview;
                    if (!isPreview && isLargeScreen != isLargerScreenCurrent) {
                        com.torviria.core.utils.f_2.frameBoost(true, isPreview);
                        handleRenderMessage(1007, isScreenOff);
                    }
                }
                isLargeScreen = isLargerScreenCurrent;
                break;
            }

            // Becoming visible while locked seeks to the lock pose (1002) unless the scene is
            // animating. It is skipped for type 1, with no scene, or when the screen went off
            // through a normal off event.
            case 1003: {
                LogFormatter.logState(
                    new StringBuilder("[onHandleInteractionEvent] event=MSG_INTERACTION_VISIBLE, this="),
                    renderTag, "GraphicsRender");
                if (wallpaperType == 1 || renderer == null) {
                    break;
                }

                LogFormatter.logFlag(
                    new StringBuilder("[doVisibleEvent] mIsKeyguardLocked:"),
                    isKeyguardLocked, "GraphicsRender");
                if (isKeyguardLocked) {
                    if (isScreenOff && !fastScreenOff) {
                        break;
                    }
                    if (!renderer.isAnimating()) {
                        isUnlocked = false;
                        handleRenderMessage(1002, false);
                    }
                }
                break;
            }
            case 1004: {
                LogFormatter.logState(
                    new StringBuilder("[onHandleInteractionEvent] event=MSG_INTERACTION_INVISIBLE, this="), renderTag,
                    "GraphicsRender");
                break;
            }

            // Wake and sleep events stand in for screen on and off only for full-AOD types.
            case 1019: {
                LogFormatter.logState(
                    new StringBuilder("[onHandleInteractionEvent] event=MSG_INTERACTION_WALLPAPER_WAKEUP, this="),
                    renderTag, "GraphicsRender");
                if(AodUtils.isFullAodType(wallpaperType)){
                    handleScreenOn(0);
                }
                break;
            }
            case 1020: {
                LogFormatter.logState(
                    new StringBuilder("[onHandleInteractionEvent] event=MSG_INTERACTION_WALLPAPER_SLEEP, this="),
                    renderTag, "GraphicsRender");
                if(AodUtils.isFullAodType(wallpaperType)){
                    handleScreenOff(0);
                }else {
                    // The screen is marked off through the fast path without a render message.
                    // This happens only if it was unlocked and on and the system AOD setting is
                    // not full; type 2 also stops the renderer.
                    if (isUnlocked && !isScreenOff && !AodUtils.isFullAod(mContext.context)) {
                        fastScreenOff = true;
                        isScreenOff = true;
                        isUnlocked = false;
                        if (renderer != null && wallpaperType == 2) {
                            renderer.stop();
                        }
                    }
                }
                break;
            }
            // Type 1 ignores AOD status changes; other types go to onKeyguardAodState with val[0]
            // as the state.
            case 1025: {
                LogFormatter.logInt(
                    new StringBuilder("[onHandleInteractionEvent] event=MSG_INTERACTION_KEYGUARD_AOD_STATUS_CHANGED >>>>>>>>>>>>"),
                    val[0], "GraphicsRender");
                if (wallpaperType == 1) {
                    break;
                }
                onKeyguardAodState(val[0]);
                break;
            }

            case 1027: {
                LogFormatter.logInt(
                    new StringBuilder("[onHandleInteractionEvent] event=MSG_INTERACTION_KEYGUARD_AOD_TYPE_CHANGED >>>>>>>>>>>>")
                    , val[0], "GraphicsRender");
                //记录当前的类型
                this.wallpaperType = val[0];
                break;
            }

            // Only type 2 handles AOD notifies; a missing bundle or a notify time of 0 or less
            // uses the current time, then state 100 schedules the notify task.
            case 1026: {
                if (wallpaperType != 2) {
                    break;
                }
                long notifyTime;
                if (data != null) {
                    notifyTime = data.getLong("notify_time", 0L);
                } else {
                    notifyTime = 0L;
                }
                if (notifyTime > 0L) {
                    aodNotifyTime = notifyTime;
                } else {
                    aodNotifyTime = SystemClock.elapsedRealtime();
                }
                onKeyguardAodState(100);
                break;
            }
            case 1012: {
                LogFormatter.logState(
                    new StringBuilder("[onHandleInteractionEvent] event=MSG_INTERACTION_SCREEN_STATUS_CHANGE_DELAY, this="),
                    renderTag, "GraphicsRender");
                break;
            }

            case 1013: {
                LogFormatter.logState(
                    new StringBuilder("[onHandleInteractionEvent] event=MSG_INTERACTION_SURFACE_CREATE, this="),
                    renderTag, "GraphicsRender");

                onSurfaceCreate((SurfaceHolder) obj);
                break;
            }

            // Width, height and format come from the bundle and default to 0 when missing.
            case 1014: {
                LogFormatter.logState(
                    new StringBuilder("[onHandleInteractionEvent] event=MSG_INTERACTION_SURFACE_CHANGE: w=")
                        .append(data.getInt("width", 0)).append(", h=")
                        .append(data.getInt("height", 0)).append(", this="), renderTag, "GraphicsRender");

                onSurfaceChanged((SurfaceHolder) obj, data.getInt("format", 0),
                    data.getInt("width", 0), data.getInt("height", 0));
                break;
            }

            case 1015: {
                LogFormatter.logState(
                    new StringBuilder("[onHandleInteractionEvent] event=MSG_INTERACTION_SURFACE_REDRAW, this="),
                    renderTag, "GraphicsRender");
                break;
            }

            default: {
                com.bumptech.glide.e_2.logWarn("GraphicsRender",
                    androidx.exifinterface.media.a_2.buildWithInt(event,
                        "[onHandleInteractionEvent] event=MSG_INTERACTION_UNKNOWN(", "), this=")
                        .append(renderTag).toString());
            }
        }
    }

    /**
     * For a live wallpaper the surface is asked for a fixed 60 fps source rate; an exception is
     * logged and surface creation carries on.
     */
    @Override
    public final void onSurfaceCreate(SurfaceHolder surfaceHolder) {
        super.onSurfaceCreate(surfaceHolder);
        com.bumptech.glide.e_2.logInfo("GraphicsRender", "[onSurfaceCreate] " + describeState());
        if (!mWallpaperState.isPreview) {
            try {
                surfaceHolder.getSurface().setFrameRate(60.0f, Surface.FRAME_RATE_COMPATIBILITY_FIXED_SOURCE);
            } catch (Exception e) {
                com.bumptech.glide.e_2.logErrorWithThrowable("GraphicsRender", "error:", e);
            }
        }

    }

    /**
     * On a fold device every live surface change sends switch-scene with the current screen-off
     * flag.
     */
    @Override
    public final void onSurfaceChanged(SurfaceHolder surfaceHolder, int format, int w, int h) {
        super.onSurfaceChanged(surfaceHolder, format, w, h);
        com.bumptech.glide.e_2.logInfo("GraphicsRender", "[onSurfaceChanged] " + describeState());
        if (fastSwitchEnabled  && !mWallpaperState.isPreview) {
            handleRenderMessage(1007, isScreenOff);
        }
    }

    /**
     * On the first GL surface the renderer is still null, so this does nothing; only a scene
     * loaded earlier is initialised again.
     */
    @Override
    public final void glSurfaceCreate() {
        super.glSurfaceCreate();
        com.bumptech.glide.e_2.logInfo("GraphicsRender", "[glSurfaceCreate] " + describeState());
        if (renderer != null) {
            renderer.init();
        }
    }

    @Override
    public final void glSurfaceChange(int width, int height) {
        super.glSurfaceChange(width, height);
        com.bumptech.glide.e_2.logInfo("GraphicsRender", "[glSurfaceChange] sw=" + width + ", sh="
            + height + describeState());
    }

    /**
     * The first call loads the scene. A preview then calls onSceneReady; a live wallpaper starts
     * in LOCK or HOME to match the keyguard and posts a pause for 500 ms later. Every call then
     * draws with the inherited matrix manager between push and pop.
     */
    @Override
    public final void glSurfaceDraw() {
        if (!sceneInited) {
            sceneInited = true;
            loadScene();

            if (mWallpaperState.isPreview) {
                onSceneReady();
            } else {
                if (WallpaperUtils.isKeyguardLocked()) {
                    isKeyguardLocked = true;
                    renderer.setState(ScreenState.LOCK);
                } else {
                    renderer.setState(ScreenState.HOME);
                }
                delayRender(500L);
            }
        }

        final long timeStamp = SystemClock.elapsedRealtime();
        LogFormatter.logFlag(
            new StringBuilder("[glSurfaceDraw] interval: ").append(timeStamp - lastDrawTime)
                .append(" mIsScreenOff: ").append(isScreenOff)
                .append(" mIsUnlock: "), isUnlocked, "GraphicsRender");
        lastDrawTime = timeStamp;

        push();
        renderer.draw(mMatrixManager);
        pop();
    }

    /**
     * Empty hook, called once on the first preview draw; subclasses can override it.
     */
    public void onSceneReady() {}

    /**
     * Replaces any loaded scene: the old renderer is stopped and released and the caches are
     * cleared before the new load. The sixth argument follows fastSwitchEnabled and the seventh
     * the large-screen flag; a full-AOD type turns on breathing.
     */
    public final void loadScene() {
        displayType = wallpaperType;
        boolean breathEnabled = AodUtils.isFullAodType(displayType);
        if (renderer != null) {
            renderer.stop();
            renderer.release();
            scene.context.clearCaches();
        }

        scene.homeBlurEnabled = homeBlurEnabled;
        if (fastSwitchEnabled) {
            isLargeScreen = !FoldWallpaperUtils.isSecondaryDisplayActive(getContext());
            LogFormatter.logFlagValue(new StringBuilder("[loadScene] Load scene, largerScreen="),
                isLargeScreen, "GraphicsRender");

            if (isLargeScreen) {
                renderer = scene.loadScene(getContext(), this, graphicsType, sizeType,
                    colorIndex, true, true, breathEnabled);
            } else {
                renderer = scene.loadScene(getContext(), this, graphicsType, sizeType,
                    colorIndex, true, false, breathEnabled);
            }
            // On fold devices the design size follows the loaded scene's texture size, which can
            // differ between large and small screens.
            setDesignSize(renderer.textureWidth, renderer.textureHeight);
        } else {
            com.bumptech.glide.e_2.logInfo("GraphicsRender", "[loadScene] Load scene");
            renderer = scene.loadScene(getContext(), this, graphicsType, sizeType,
                colorIndex, false, false, breathEnabled);
        }
    }

    /**
     * A second registration first removes the existing listener. Callbacks arrive on a new
     * single-thread executor, and the listener is built with this renderer and the code 7.
     */
    private void registerLockScreenStateListener() {
        LogFormatter.logState(new StringBuilder("[registerLockScreenStateListener] this="),
            renderTag, "GraphicsRender");
        if (keyguardManager != null && keyguardLockListener != null) {
            com.bumptech.glide.e_2.logError("GraphicsRender", "[registerLockScreenStateListener] error state, this=" + renderTag);
            unregisterKeyguardListener();
        }
        keyguardManager = (KeyguardManager) mContext.context.getSystemService(Context.KEYGUARD_SERVICE);
        ExecutorService executor = Executors.newSingleThreadExecutor();
        keyguardLockListener = new KeyguardStateListener(this, 7);
        keyguardManager.addKeyguardLockedStateListener(executor, keyguardLockListener);
    }

    /**
     * Sets bound under the timer's lock and cancels any pause still pending, so an earlier
     * delayRender cannot stop the frame that follows.
     */
    public final void resumeRender() {
        AlgoServiceController timer = renderTimer;
        synchronized (timer) {
            timer.bound = true;
        }
        ((GraphicsRender) timer.delegate).mainHandler.removeCallbacks((TaskDispatcher) timer.holder);
        resume();
        LogFormatter.logState(new StringBuilder("[resumeGL] this="),
            renderTag, "GraphicsRender");
    }

    /**
     * The delay is in milliseconds, as postDelayed expects, e.g. 500L is half a second; bound is
     * cleared before the pause task is posted.
     */
    public final void delayRender(long second) {
        AlgoServiceController timer = renderTimer;
        synchronized (timer) {
            timer.bound = false;
        }
        // pause the render loop once the delay has passed
        ((GraphicsRender) timer.delegate).mainHandler.postDelayed((TaskDispatcher) timer.holder, second);
    }

    /**
     * Does nothing unless both fields are set; nulling them makes a second call a no-op.
     */
    public final void unregisterKeyguardListener() {
        if (keyguardManager != null && keyguardLockListener != null) {
            LogFormatter.logState(new StringBuilder("[unregisterLockScreenStateListener] this="),
                renderTag, "GraphicsRender");
            keyguardManager.removeKeyguardLockedStateListener(keyguardLockListener);
            keyguardManager = null;
            keyguardLockListener = null;
        }
    }

    /**
     * Log summary, e.g.
     * "G_Style=3,G_Type=0,G_Size=1,G_Color=2,G_Blur=false,mInitScene=true,...,this=GR_...".
     */
    public final String describeState() {
        StringBuilder sb = new StringBuilder();
        sb.append("G_Style=");
        sb.append(graphicsId);
        sb.append(",");
        sb.append("G_Type=");
        sb.append(graphicsType);
        sb.append(",");
        sb.append("G_Size=");
        sb.append(sizeType);
        sb.append(",");
        sb.append("G_Color=");
        sb.append(colorIndex);
        sb.append(",");
        sb.append("G_Blur=");
        sb.append(homeBlurEnabled);
        sb.append(",");
        sb.append("mInitScene=");
        sb.append(sceneInited);
        sb.append(",");
        sb.append("mIsUnlock=");
        sb.append(isUnlocked);
        sb.append(",");
        sb.append("mIsScreenOff=");
        sb.append(isScreenOff);
        sb.append(",");
        sb.append("WS_displayId=");
        sb.append(mWallpaperState.displayId);
        sb.append(",");
        sb.append("WS_deviceType=");
        sb.append(mWallpaperState.deviceType);
        sb.append(",");
        sb.append("WS_preview=");
        sb.append(mWallpaperState.isPreview);
        sb.append(",");
        sb.append("this=");
        sb.append(renderTag);
        return sb.toString();
    }

    /**
     * Only for live fold devices: resume and request one frame. The pause is posted 1000 ms later
     * unless the keyguard is locked with the screen on, in which case rendering keeps running.
     * Width and height are only logged.
     */
    @Override
    public final void refreshOneFrame(int width, int height) {
        androidx.exifinterface.media.a_2.logIntPairDebug(width, height, "refreshOneFrame  width=", ", height =", "GraphicsRender");
        if (fastSwitchEnabled  && !mWallpaperState.isPreview) {
            resume();
            requestRending();
            if (!WallpaperUtils.isKeyguardLocked() || isScreenOff) {
                delayRender(1000L);
            }
        }
    }

    /**
     * With the refresh-rate adjuster on, the decision is left to a task posted 300 ms later.
     * Otherwise the animator is enabled only when the default display's rate truncates to 90: 90.0
     * gives true, 89.9 gives 89 and false, 60 and 120 give false.
     */
    public final void applyVsync(AnimationController animationCtrl) {
        if (mWallpaperState.isPreview) {
            return;
        }
        Display di = displayManager.getDisplay(Display.DEFAULT_DISPLAY);
        if (di == null) {
            return;
        }
        if (RefreshRateHelper.adjusterEnabled) {
            mainHandler.postDelayed(new TaskRunnable(20, animationCtrl), 300L);
            return;
        }

        if (animationCtrl != null) {
            animationCtrl.enabled = ((int) di.getMode().getRefreshRate()) == 90;
            LogFormatter.logBool(
                "[enableVsync] isEnable: ",
                "Animator", animationCtrl.enabled);
        }
    }

    /**
     * 灭屏到亮屏处理
     */
    public final void handleScreenOn(int val){
        LogFormatter.logState(new StringBuilder("[screenOn] mIsUnlock=").append(isUnlocked)
                .append(",mIsScreenOff=").append(isScreenOff)
                .append(",mFastScreenOff= ").append(fastScreenOff)
                .append(",this="),
            renderTag, "GraphicsRender");

        // Only acts when the screen was marked off, so repeated screen-on signals after the first
        // are ignored.
        if (!isScreenOff) {
            return;
        }
        isScreenOff = false;
        // Fold path: a screen-on within 250 ms of screen-off switches scene instead of animating,
        // e.g. off at 1000 and on at 1200 gives 200 and sends 1007; otherwise locked plays
        // AOD-to-lock and unlocked goes to 1006.
        if (fastSwitchEnabled) {
            long elapseTime = SystemClock.elapsedRealtime() - screenOffTime;
            com.bumptech.glide.e_2.logDebug("GraphicsRender", "[screenOn] elapseTime from screenOff to screenOn: " + elapseTime);

            if (elapseTime <= 250L) {
                handleRenderMessage(1007, false);
                return;
            }
            if (WallpaperUtils.isKeyguardLocked()) {
                handleRenderMessage(1004, false);
                return;
            }
            isUnlocked = true;
            handleRenderMessage(1006, false);
            return;
        }

        // Non-fold, unlocked: mark unlocked and send 1006 whatever the AOD type.
        if (!WallpaperUtils.isKeyguardLocked()) {
            isUnlocked = true;
            handleRenderMessage(1006, false);
            return;
        }

        // 全时息屏
        if (AodUtils.isFullAodType(wallpaperType)) {
            handleRenderMessage(1004, false);
            return;
        }

        //解决息屏时响应MSG_INTERACTION_SCREEN_OFF和MSG_INTERACTION_WALLPAPER_SLEEP
        if(fastScreenOff){
            // The flag alternates: when set, it is cleared and no message is sent; when clear, it
            // is set and AOD-to-lock is played.
            fastScreenOff = false;
            return;
        }else {
            fastScreenOff = true;
        }
        handleRenderMessage(1004, false);
    }

    /**
     * 亮屏到灭屏处理
     */
    public final void handleScreenOff(int val){
        LogFormatter.logState(new StringBuilder("[screenOff] mIsUnlock=").append(isUnlocked)
            .append(",mIsScreenOff=").append(isScreenOff)
            .append(",this="), renderTag, "GraphicsRender");

        // A full-AOD type ignores a second screen-off; other types send seek-to-AOD on every call,
        // even when already off.
        boolean fullAod = AodUtils.isFullAodType(wallpaperType);
        if(fullAod && isScreenOff){
            return;
        }

        // The unlock state is saved before being cleared: a full-AOD type sends 1008 from unlocked
        // and 1009 from locked. Other types seek to AOD with the screen-off flag, which pauses 500
        // ms later.
        boolean isUnlock = isUnlocked;
        isScreenOff = true;
        isUnlocked = false;
        if(fullAod){
            if (isUnlock) {
                handleRenderMessage(1008, false);
            } else {
                handleRenderMessage(1009, false);
            }
        }else {
            handleRenderMessage(1001, true);
        }

        // Recorded after the message is sent, for the 250 ms check in handleScreenOn.
        if (fastSwitchEnabled) {
            screenOffTime = SystemClock.elapsedRealtime();
        }
    }

    /**
     * 从锁屏状态变为解锁状态监听
     */
    public final void handleScreenUnlock() {
        LogFormatter.logState(new StringBuilder("[screenUnlock] mIsUnlock=").append(isUnlocked)
            .append(",mIsScreenOff=").append(isScreenOff)
            .append(",this="), renderTag, "GraphicsRender");

        // The keyguard flag is cleared even when already unlocked; only the transition is skipped
        // then.
        isKeyguardLocked = false;
        if (isUnlocked) {
            return;
        }
        isUnlocked = true;
        // From a dark screen the scene jumps with 1006; from a lit lock screen it plays
        // lock-to-home (1005).
        if (isScreenOff) {
            isScreenOff = false;
            handleRenderMessage(1006, false);
        } else {
            handleRenderMessage(1005, false);
        }
    }

    /**
     * 渲染线程消息处理
     * @param msg 渲染消息
     */
    public final void handleRenderMessage(int msg, boolean val){
        // A dropped message does not update lastRenderMsg.
        if(renderer == null){
            com.bumptech.glide.e_2.logWarn("GraphicsRender",
                "[handleRenderMsg] msg: " + msg + ", isScreenOff=" + val + ", mScene is null!!!");
            return;
        }
        // a lock-screen seek is not replaced by the AOD-to-lock animation
        if (lastRenderMsg == 1002 && msg == 1004) {
            return;
        }
        // Any value that passes the guards is recorded, including one that matches no branch below
        // and so queues nothing.
        lastRenderMsg = msg;
        StringBuilder desc = new StringBuilder("[handleRenderMsg] msg=");
        String msgName;
        // The names are for logging only; 1006, 1008 and 1009 are logged through the unknown-code
        // format.
        switch (msg) {
            case 1001:
                msgName = "SEEK_TO_AOD";
                break;
            case 1002:
                msgName = "SEEK_TO_LOCK";
                break;
            case 1003:
                msgName = "SEEK_TO_HOME";
                break;
            case 1004:
                msgName = "PLAY_AOD_TO_LOCK";
                break;
            case 1005:
                msgName = "PLAY_LOCK_TO_HOME";
                break;
            case 1007:
                msgName = "SWITCH_SCENE";
                break;
            default:
                msgName = LogFormatter.describeCode(msg, "RENDER_MSG_UNKNOWN(", ")");
                break;
        }
        LogFormatter.logState(desc.append(msgName).append(", isScreenOff=").append(val).append(", this="),
            renderTag, "GraphicsRender");
        // Each message queues its action on the GL queue and then resumes rendering. Seek-to-AOD
        // and seek-to-lock use action 0 or 6 with a 500 ms pause when the flag is true, else 5 or
        // 7 with no pause. 1003 sends 8 and pauses; 1004, 1009, 1005, 1006 and 1008 send 9, 10,
        // 11, 12 and 1 and stay resumed. 1007 queues a KeyguardStateTask with the flag and pauses.
        if (msg == 1001) {
            if (val) {
                queueEvent(new WallpaperActionRunnable(this, 0));
                resumeRender();
                delayRender(500L);
            } else {
                queueEvent(new WallpaperActionRunnable(this, 5));
                resumeRender();
            }
        } else if (msg == 1002) {
            if (val) {
                queueEvent(new WallpaperActionRunnable(this, 6));
                resumeRender();
                delayRender(500L);
            } else {
                queueEvent(new WallpaperActionRunnable(this, 7));
                resumeRender();
            }
        } else if (msg == 1003) {
            queueEvent(new WallpaperActionRunnable(this, 8));
            resumeRender();
            delayRender(500L);
        } else if (msg == 1004) {// aod
            queueEvent(new WallpaperActionRunnable(this, 9));
            resumeRender();
        } else if (msg == 1009) {
            queueEvent(new WallpaperActionRunnable(this, 10));
            resumeRender();
        } else if (msg == 1005) {// unlock
            queueEvent(new WallpaperActionRunnable(this, 11));
            resumeRender();
        } else if (msg == 1006) {
            queueEvent(new WallpaperActionRunnable(this, 12));
            resumeRender();
        } else if (msg == 1008) {
            queueEvent(new WallpaperActionRunnable(this, 1));
            resumeRender();
        } else if (msg == 1007) {
            queueEvent(new KeyguardStateTask(this,
                val, 10));
            resumeRender();
            delayRender(500L);
        }
    }

    /**
     * 息屏动画通知控制消息处理
     * @param curState 消息
     */
    public final void onKeyguardAodState(int curState){
        LogFormatter.logFlag(androidx.exifinterface.media.a_2.buildWithInt(curState, "[GraphicsKeyguardToAod] curState=",
            ", from=vivo_keyguard_aod_state, mIsScreenOff=").append(isScreenOff).append("isKeyguardLocked"),
            isKeyguardLocked, "GraphicsRender");
        // Full-AOD types map states 1, 3, 5 and 6 to screen-off and 2, 4 and 7 to screen-on; any
        // other state, 100 included, is ignored.
        if (AodUtils.isFullAodType(wallpaperType)) {
            if (curState == 3 || curState == 1 || curState == 6 || curState == 5) {
                //更新灭屏状态
                handleScreenOff(0);
            }else if(curState == 4 || curState == 7 || curState == 2){
                //更新亮屏状态
                handleScreenOn(0);
            }
        }else {
            // Other types: 1 turns the screen off, and 6 does too except for type 2. Both mark AOD
            // active and clear fastScreenOff, so the next screen-on is not skipped.
            if (curState == 1) {
                keyguardAodActive = true;
                fastScreenOff = false;
                //更新灭屏状态
                handleScreenOff(0);
            }else if(curState == 6){
                keyguardAodActive = true;
                fastScreenOff = false;

                if (wallpaperType != 2) {
                    //更新灭屏状态
                    handleScreenOff(0);
                }

            }else if(curState == 4) {
                keyguardAodActive = false;
                // States 4 and 7 run the normal screen-on unless the screen went off through the
                // fast path; in that case a locked, idle scene seeks to lock and fastScreenOff
                // stays set.
                if (!fastScreenOff) {
                    //更新亮屏状态
                    handleScreenOn(0);
                } else {
                    if (isKeyguardLocked && renderer != null && !renderer.isAnimating()) {
                        handleRenderMessage(1002, false);
                    }
                }
            }else if(curState == 7){
                keyguardAodActive = false;
                if(!fastScreenOff){
                    //更新亮屏状态
                    handleScreenOn(0);
                }else {
                    if(isKeyguardLocked && renderer != null && !renderer.isAnimating()){
                        handleRenderMessage(1002, false);
                    }
                }
            } else if (curState == 100) {
                // The notify task fires 220 ms after the notify time, e.g. notified 100 ms ago
                // gives a delay of 120; 300 ms ago gives -80, clamped to 0.
                long delay = 220L - (SystemClock.elapsedRealtime() - aodNotifyTime);
                mainHandler.postDelayed(new TaskDispatcher(17, this), delay <= 0L ? 0L : delay);
            }else if(curState == 2){
                keyguardAodActive = false;
                // State 2 marks the wallpaper locked and seeks to the lock pose only when the
                // keyguard is locked and the scene is not animating.
                if(isKeyguardLocked && renderer != null && !renderer.isAnimating()){
                    isUnlocked = false;
                    handleRenderMessage(1002, false);
                }
            }else if(curState == 5){
                // State 5 only records the fast screen-off; no render message is sent.
                keyguardAodActive = true;
                fastScreenOff = true;
            }
        }
    }

    /**
     * Source type 1 opens from this context's assets, 2 from the data manager context's assets,
     * and any other type as a file path. Any exception or a null parse result gives a default
     * StyleConfigBean, so the result is never null.
     */
    public final StyleConfigBean loadStyleConfig(ImageSource imageSource) {
        LogFormatter.logState(new StringBuilder("[getStyleConfigBean] fileType=").append(imageSource.type)
                .append(", filePath="), imageSource.path, "GraphicsRender");

        StyleConfigBean styleConfigBean = null;
        try {
            InputStream inputStream = null;
            if (imageSource.type == 1) {
                inputStream = getContext().getAssets()
                    .open(imageSource.path);
            } else if (imageSource.type == 2) {
                inputStream = ((WallpaperDataManager) mDataManager).getContext()
                    .getAssets().open(imageSource.path);
            } else {
                inputStream = new FileInputStream(new File(imageSource.path));
            }
            int size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            String schemeJson = new String(buffer);
            styleConfigBean = new Gson().fromJson(schemeJson, StyleConfigBean.class);
            inputStream.close();
        } catch (Exception e) {
            com.bumptech.glide.e_2.logErrorWithThrowable("GraphicsRender",
                    "[getStyleConfigBean] error=", e);
        }

        if (styleConfigBean == null) {
            styleConfigBean = new StyleConfigBean();
            com.bumptech.glide.e_2.logError("GraphicsRender",
                "[getStyleConfigBean] bean is null!!!");
        }

        return styleConfigBean;
    }
}
