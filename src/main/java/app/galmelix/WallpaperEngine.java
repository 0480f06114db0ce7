/*
 * Runs one live-wallpaper engine for eleven different wallpaper services, choosing behaviour in
 * each overridden callback by the engineType code fixed when it is constructed. Each constructor
 * stores the service that created it and builds the matching app object, from that service's
 * context reference plus the applyType and multiEngine arguments. onCreate settles the log tag
 * and, for some types, loads the current source and computes colors. refreshState and
 * onFoldStateChanged set the surface's fixed buffer size from screen measurements. onComputeColors
 * turns a stored icon image into WallpaperColors, and releaseResources writes the lock-screen
 * image after the base release. Any callback with no case for a type falls back to
 * WallpaperEngineBase, except populateInfo, whose default casts to WavesBase.
 */
package app.galmelix;

import android.app.WallpaperColors;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Process;
import android.view.SurfaceHolder;

import com.vivo.livewallpaper.box.protocol.bean.SourceIdBean;
import com.vivo.livewallpaper.box.wallpaper.LargerOneShot;
import com.vivo.livewallpaper.box.wallpaper.LightShadow;
import com.vivo.livewallpaper.box.wallpaper.TorlaVik;
import com.vivo.livewallpaper.box.wallpaper.NaturalScenery;
import com.vivo.livewallpaper.box.wallpaper.ScreenOn;
import com.vivo.livewallpaper.box.wallpaper.Sticker;
import com.vivo.livewallpaper.box.wallpaper.StyleOneShot;
import com.vivo.livewallpaper.box.wallpaper.PririTra;
import com.vivo.livewallpaper.box.wallpaper.ThreeDimensional;
import com.vivo.livewallpaper.box.wallpaper.VideoFullAod;
import com.vivo.livewallpaper.box.wallpaper.WavesBase;
import com.vivo.livewallpaper.box.wallpaper.screenon.bean.AnimConfigBean;

import app.evtato.BoxResourceManager;
import app.config2.SourceConfig;
import app.config2.ThemeDataManager;
import app.handler.TaskRunnable;
import app.log.WallpaperUtils;
import app.reflect.FoldWallpaperUtils;
import app.wallpaper.DeviceUtils;
import app.wallpaper.WallpaperTaskManager;
import lightshadow.LightShadowWallpaperApp;
import log.LogFormatter;
import screenon.wallpaper.ScreenOnWallpaperApp;
import app.state.WallpaperState;
import wallpaper.WallpaperApp;
import wallpaper2.WallpaperAppBase;

/**
 * One engine class serves every wallpaper service. The constructor overload fixes engineType: 0
 * LargerOneShot, 1 LightShadow, 2 TorlaVik, 3 NaturalScenery, 4 ScreenOn, 5 Sticker, 6
 * StyleOneShot, 7 PririTra, 8 ThreeDimensional, 9 VideoFullAod, 10 WavesBase. Each switch casts
 * wallpaper to the matching type. A new type needs its own constructor and a check of every
 * switch, because unlisted values fall to default, and populateInfo's default casts to WavesBase.
 */
public final class WallpaperEngine extends WallpaperEngineBase {

    // Which wallpaper service this engine serves; selects the branch in every switch below.
    public final int engineType;
    /**
     * The service object that built this engine. Every switch casts it to the type picked by
     * engineType, so each constructor sets the two together; a mismatched pair would throw
     * ClassCastException at the first cast.
     */
    public final WallpaperServiceBase wallpaper;
    /**
     * Log tag. It starts as the constructor's fixed name and is extended in onCreate, so anything
     * logged before onCreate uses the bare name.
     */
    public String logTag2;

    private final void handleStateOne(int state) {
    }

    private final void handleStateThree(int state) {
    }

    private final void handleStateTwo(int state) {
    }

    /**
     * Types 2, 5 and 7 answer true; every other type returns the base answer. This differs from
     * needsRenderer: type 7 answers true here but defers there, and types 1, 3 and 8 answer true
     * there but defer here.
     */
    @Override
    public boolean usesRenderer() {
        switch (this.engineType) {
            case 2:
            case 5:
            case 7:
                return true;
            default:
                return super.usesRenderer();
        }
    }

    /**
     * Types 1, 2, 3, 5 and 8 answer true. The listed cases 4, 6 and 7 fall through to default
     * together with the unlisted types and take the base answer.
     */
    @Override
    public boolean needsRenderer() {
        switch (this.engineType) {
            case 1:
            case 2:
            case 3:
            case 5:
            case 8:
                return true;
            case 4:
            case 6:
            case 7:
            default:
                return super.needsRenderer();
        }
    }

    /**
     * Every type runs the base handling. Only type 0 adds a debug line, and it is written after
     * the base call returns.
     */
    @Override
    public void handleConfigChange(Configuration configuration) {
        switch (this.engineType) {
            case 0:
                super.handleConfigChange(configuration);
                com.bumptech.glide.e_2.logDebug(this.logTag2, "LargerOneShotEngine onConfigurationChanged");
                return;
            default:
                super.handleConfigChange(configuration);
                return;
        }
    }

    /**
     * Sets the surface's fixed buffer size for the current screen, branching first on engineType
     * and then on wallpaperState.deviceType; types without a case use the base version. Each
     * sizing branch makes the d_2.setFixedSizeAllowed call on this engine before getSurfaceHolder
     * and setFixedSize, and onFoldStateChanged and onCreate repeat that order.
     */
    @Override
    public void refreshState() {
        switch (this.engineType) {
            case 1:
                LightShadow it = (LightShadow) this.wallpaper;
                com.bumptech.glide.d_2.setFixedSizeAllowed(this);
                SurfaceHolder surfaceHolder = getSurfaceHolder();
                // Any deviceType other than 1 takes the two values from getScreenMinMax exactly as
                // returned. Only deviceType 1 asks isFoldedByDisplay and then passes its answer on
                // to getCurScreenSize as the boolean argument.
                if (this.wallpaperState.deviceType != 1) {
                    int[] sizes = DeviceUtils.getScreenMinMax(it.currentService);
                    LogFormatter.appendAndLog(new StringBuilder("[updateSurface] width: ").append(sizes[0]).append(",height:"), sizes[1], this.logTag2);
                    surfaceHolder.setFixedSize(sizes[0], sizes[1]);
                } else if (FoldWallpaperUtils.isFoldedByDisplay(it.currentService)) {
                    int[] sizes2 = FoldWallpaperUtils.getCurScreenSize(it.currentService, true);
                    if (sizes2 != null) {
                        LogFormatter.appendAndLog(new StringBuilder("[updateSurface] screenSize: ").append(sizes2[0]).append("x"), sizes2[1], this.logTag2);
                        surfaceHolder.setFixedSize(sizes2[0], sizes2[1]);
                    } else {
                        surfaceHolder.setFixedSize(1080, 2520);
                    }
                } else {
                    int[] sizes3 = FoldWallpaperUtils.getCurScreenSize(it.currentService, false);
                    if (sizes3 != null) {
                        LogFormatter.appendAndLog(new StringBuilder("[updateSurface] screenSize: ").append(sizes3[0]).append("x"), sizes3[1], this.logTag2);
                        surfaceHolder.setFixedSize(sizes3[0], sizes3[1]);
                    } else {
                        surfaceHolder.setFixedSize(1916, 2160);
                    }
                }
                return;
            case 2:
                // TorlaVik resizes only when deviceType is 0. For any other value the method
                // returns before the setFixedSizeAllowed call, and the surface keeps its current
                // size.
                if (this.wallpaperState.deviceType != 0) {
                    return;
                }
                com.bumptech.glide.d_2.setFixedSizeAllowed(this);
                SurfaceHolder surfaceHolder2 = getSurfaceHolder();
                if (surfaceHolder2 == null) {
                    com.bumptech.glide.e_2.logError(this.logTag2, "[updateSurface] surfaceHolder is null.");
                    return;
                }
                // The current frame is logged before the resize, so the log shows the size that is
                // about to be replaced.
                Rect surfaceFrame = surfaceHolder2.getSurfaceFrame();
                if (surfaceFrame != null) {
                    com.bumptech.glide.e_2.logDebug(this.logTag2, "[updateSurface] current surface width: " + surfaceFrame.width() + ", height: " + surfaceFrame.height());
                }
                int[] sizes4 = DeviceUtils.getScreenMinMax(((TorlaVik) this.wallpaper).currentService);
                // Math.min and Math.max put the smaller value first whatever order the array
                // holds. For example, {2400, 1080} gives width 1080 and height 2400. Cases 1, 3
                // and 8 pass the array in its given order.
                int width3 = Math.min(sizes4[0], sizes4[1]);
                int height3 = Math.max(sizes4[0], sizes4[1]);
                androidx.exifinterface.media.a_2.logIntPairDebug(width3, height3, "[updateSurface] screenWidth= ", ",screenHeight=", this.logTag2);
                surfaceHolder2.setFixedSize(width3, height3);
                return;
            case 3:
                // NaturalScenery repeats the LightShadow sizing step for step, taking its context
                // from serviceRef instead of currentService.
                NaturalScenery it2 = (NaturalScenery) this.wallpaper;
                com.bumptech.glide.d_2.setFixedSizeAllowed(this);
                SurfaceHolder surfaceHolder3 = getSurfaceHolder();
                if (this.wallpaperState.deviceType != 1) {
                    int[] sizes5 = DeviceUtils.getScreenMinMax(it2.serviceRef);
                    LogFormatter.appendAndLog(new StringBuilder("[updateSurface] width: ").append(sizes5[0]).append(",height:"), sizes5[1], this.logTag2);
                    surfaceHolder3.setFixedSize(sizes5[0], sizes5[1]);
                } else if (FoldWallpaperUtils.isFoldedByDisplay(it2.serviceRef)) {
                    int[] sizes6 = FoldWallpaperUtils.getCurScreenSize(it2.serviceRef, true);
                    if (sizes6 != null) {
                        LogFormatter.appendAndLog(new StringBuilder("[updateSurface] screenSize: ").append(sizes6[0]).append("x"), sizes6[1], this.logTag2);
                        surfaceHolder3.setFixedSize(sizes6[0], sizes6[1]);
                    } else {
                        surfaceHolder3.setFixedSize(1080, 2520);
                    }
                } else {
                    int[] sizes7 = FoldWallpaperUtils.getCurScreenSize(it2.serviceRef, false);
                    if (sizes7 != null) {
                        LogFormatter.appendAndLog(new StringBuilder("[updateSurface] screenSize: ").append(sizes7[0]).append("x"), sizes7[1], this.logTag2);
                        surfaceHolder3.setFixedSize(sizes7[0], sizes7[1]);
                    } else {
                        surfaceHolder3.setFixedSize(1916, 2160);
                    }
                }
                return;
            // Types 4 and 6 share the default path with 0, 9 and 10, so none of them sizes the
            // surface here.
            case 4:
            case 6:
            default:
                super.refreshState();
                return;
            case 5:
                // Unlike TorlaVik, Sticker makes the setFixedSizeAllowed call and logs the frame
                // before it looks at deviceType. It then skips the resize only for deviceType 1 or
                // 3; every other value, including 0 and 2, gets the min-first screen size.
                com.bumptech.glide.d_2.setFixedSizeAllowed(this);
                SurfaceHolder surfaceHolder4 = getSurfaceHolder();
                if (surfaceHolder4 == null) {
                    com.bumptech.glide.e_2.logError(this.logTag2, "[updateSurface] surfaceHolder is null.");
                    return;
                }
                Rect surfaceFrame2 = surfaceHolder4.getSurfaceFrame();
                if (surfaceFrame2 != null) {
                    com.bumptech.glide.e_2.logDebug(this.logTag2, "[updateSurface] surface w=" + surfaceFrame2.width() + ", h=" + surfaceFrame2.height());
                }
                int deviceType = this.wallpaperState.deviceType;
                if (deviceType == 1 || deviceType == 3) {
                    return;
                }
                int[] sizes8 = DeviceUtils.getScreenMinMax(((Sticker) this.wallpaper).serviceRef);
                int width4 = Math.min(sizes8[0], sizes8[1]);
                int height4 = Math.max(sizes8[0], sizes8[1]);
                surfaceHolder4.setFixedSize(width4, height4);
                androidx.exifinterface.media.a_2.logIntPairDebug(width4, height4, "[updateSurface] setFixedSize ", "x", this.logTag2);
                return;
            // PririTra follows the Sticker order and device check, and logs the size both before
            // and after setFixedSize.
            case 7:
                com.bumptech.glide.d_2.setFixedSizeAllowed(this);
                SurfaceHolder surfaceHolder5 = getSurfaceHolder();
                if (surfaceHolder5 == null) {
                    com.bumptech.glide.e_2.logError(this.logTag2, "[updateSurface] surfaceHolder is null.");
                    return;
                }
                Rect surfaceFrame3 = surfaceHolder5.getSurfaceFrame();
                if (surfaceFrame3 != null) {
                    com.bumptech.glide.e_2.logDebug(this.logTag2, "[updateSurface] current surface width: " + surfaceFrame3.width() + ", height: " + surfaceFrame3.height());
                }
                int i2 = this.wallpaperState.deviceType;
                if (i2 == 1 || i2 == 3) {
                    return;
                }
                int[] sizes9 = DeviceUtils.getScreenMinMax(((PririTra) this.wallpaper).serviceRef);
                int width5 = Math.min(sizes9[0], sizes9[1]);
                int height5 = Math.max(sizes9[0], sizes9[1]);
                androidx.exifinterface.media.a_2.logIntPairDebug(width5, height5, "[updateSurface] screenWidth= ", ",screenHeight=", this.logTag2);
                surfaceHolder5.setFixedSize(width5, height5);
                androidx.exifinterface.media.a_2.logIntPairDebug(width5, height5, "[updateSurface] setFixedSize width=", ", height= ", this.logTag2);
                return;
            case 8:
                ThreeDimensional it3 = (ThreeDimensional) this.wallpaper;
                // ThreeDimensional returns at once for deviceType 1, before the
                // setFixedSizeAllowed call. Every other value reaches the getScreenMinMax branch
                // below and takes the two values in their given order.
                if (this.wallpaperState.deviceType == 1) {
                    com.bumptech.glide.e_2.logInfo(this.logTag2, "[updateSurface] Fold disabled");
                    return;
                }
                com.bumptech.glide.d_2.setFixedSizeAllowed(this);
                SurfaceHolder surfaceHolder6 = getSurfaceHolder();
                if (this.wallpaperState.deviceType != 1) {
                    int[] sizes10 = DeviceUtils.getScreenMinMax(it3.instance);
                    LogFormatter.appendAndLog(new StringBuilder("[updateSurface3] width: ").append(sizes10[0]).append(",height:"), sizes10[1], this.logTag2);
                    surfaceHolder6.setFixedSize(sizes10[0], sizes10[1]);
                } else if (FoldWallpaperUtils.isFoldedByDisplay(it3.instance)) {
                    int[] sizes11 = FoldWallpaperUtils.getCurScreenSize(it3.instance, true);
                    if (sizes11 != null) {
                        LogFormatter.appendAndLog(new StringBuilder("[updateSurface1] screenSize: ").append(sizes11[0]).append("x"), sizes11[1], this.logTag2);
                        surfaceHolder6.setFixedSize(sizes11[0], sizes11[1]);
                    } else {
                        surfaceHolder6.setFixedSize(1080, 2520);
                    }
                } else {
                    int[] sizes12 = FoldWallpaperUtils.getCurScreenSize(it3.instance, false);
                    if (sizes12 != null) {
                        LogFormatter.appendAndLog(new StringBuilder("[updateSurface2] screenSize: ").append(sizes12[0]).append("x"), sizes12[1], this.logTag2);
                        surfaceHolder6.setFixedSize(sizes12[0], sizes12[1]);
                    } else {
                        surfaceHolder6.setFixedSize(1916, 2160);
                    }
                }
                return;
        }
    }

    /**
     * Receives the new fold state. State 0 calls getCurScreenSize with true and any other value
     * calls it with false, and each uses its fixed fallback when the result is null. Only
     * LightShadow (1) and NaturalScenery (3) resize here: 2, 5 and 7 ignore the change, 8 only
     * logs it, and 6 and the unlisted types use the base handling.
     */
    @Override
    public void onFoldStateChanged(int state) {
        switch (this.engineType) {
            case 1:
                LightShadow it = (LightShadow) this.wallpaper;
                com.bumptech.glide.e_2.logDebug(this.logTag2, "[updateSurfaceOnFoldChange] state: " + state);
                com.bumptech.glide.d_2.setFixedSizeAllowed(this);
                SurfaceHolder surfaceHolder = getSurfaceHolder();
                // Unlike refreshState, the choice here depends only on the passed state, not on
                // isFoldedByDisplay or deviceType, so it applies whatever deviceType is. For
                // example, state 0 with a null lookup sets 1080 x 2520.
                if (state == 0) {
                    int[] sizes = FoldWallpaperUtils.getCurScreenSize(it.currentService, true);
                    if (sizes != null) {
                        LogFormatter.appendAndLog(new StringBuilder("[updateSurfaceOnFoldChange] screenSize: ").append(sizes[0]).append("x"), sizes[1], this.logTag2);
                        surfaceHolder.setFixedSize(sizes[0], sizes[1]);
                    } else {
                        surfaceHolder.setFixedSize(1080, 2520);
                    }
                } else {
                    int[] sizes2 = FoldWallpaperUtils.getCurScreenSize(it.currentService, false);
                    if (sizes2 != null) {
                        LogFormatter.appendAndLog(new StringBuilder("[updateSurfaceOnFoldChange] screenSize: ").append(sizes2[0]).append("x"), sizes2[1], this.logTag2);
                        surfaceHolder.setFixedSize(sizes2[0], sizes2[1]);
                    } else {
                        surfaceHolder.setFixedSize(1916, 2160);
                    }
                }
                return;
            case 2:
            case 5:
            case 7:
                return;
            case 3:
                NaturalScenery it2 = (NaturalScenery) this.wallpaper;
                com.bumptech.glide.e_2.logDebug(this.logTag2, "[updateSurfaceOnFoldChange] state: " + state);
                com.bumptech.glide.d_2.setFixedSizeAllowed(this);
                SurfaceHolder surfaceHolder2 = getSurfaceHolder();
                // Same logic as case 1, written with early returns and serviceRef as the context.
                if (state == 0) {
                    int[] sizes3 = FoldWallpaperUtils.getCurScreenSize(it2.serviceRef, true);
                    if (sizes3 != null) {
                        LogFormatter.appendAndLog(new StringBuilder("[updateSurfaceOnFoldChange] screenSize: ").append(sizes3[0]).append("x"), sizes3[1], this.logTag2);
                        surfaceHolder2.setFixedSize(sizes3[0], sizes3[1]);
                        return;
                    }
                    surfaceHolder2.setFixedSize(1080, 2520);
                    return;
                }
                int[] sizes4 = FoldWallpaperUtils.getCurScreenSize(it2.serviceRef, false);
                if (sizes4 != null) {
                    LogFormatter.appendAndLog(new StringBuilder("[updateSurfaceOnFoldChange] screenSize: ").append(sizes4[0]).append("x"), sizes4[1], this.logTag2);
                    surfaceHolder2.setFixedSize(sizes4[0], sizes4[1]);
                    return;
                }
                surfaceHolder2.setFixedSize(1916, 2160);
                return;
            case 8:
                // ThreeDimensional only records the new state; its surface size stays as
                // refreshState left it.
                LogFormatter.logPrefixed(state, "[updateSurfaceOnFoldChange1] state: ", this.logTag2);
                return;
            case 6:
            default:
                super.onFoldStateChanged(state);
                return;
        }
    }

    /**
     * Every type runs the base release first. Types 0, 4, 6 and 9 then check whether the app has a
     * data manager holding a current SourceIdBean; if so, they ask WallpaperTaskManager to write
     * the lock-screen image for that source under the service's name. A null at either step ends
     * the method without writing.
     */
    @Override
    public void releaseResources() {
        switch (this.engineType) {
            case 0:
                super.releaseResources();
                WallpaperDataManager dataManager = this.app.dataManager;
                if (dataManager != null) {
                    SourceIdBean sourceIdBean = dataManager.getSourceIdBean();
                    if (sourceIdBean != null) {
                        String TAG = this.logTag2;
                        com.bumptech.glide.e_2.logDebug(TAG, "write lock bitmap = " + sourceIdBean);
                        // The third argument is false here and for ScreenOn, and true for
                        // StyleOneShot and VideoFullAod; the ScreenOn log below labels that flag
                        // isHeightCrop.
                        WallpaperTaskManager.getInstance().writeLockScreenBitmap("LargerOneShot", sourceIdBean, false, "icon.jpg");
                    }
                }
                return;
            case 4:
                super.releaseResources();
                WallpaperDataManager dataManager2 = this.app.dataManager;
                if (dataManager2 != null) {
                    SourceIdBean sourceIdBean2 = dataManager2.getSourceIdBean();
                    if (sourceIdBean2 != null) {
                        // This case logs under the base class's logTag, not logTag2, so its line
                        // does not carry the tag suffix added in onCreate.
                        com.bumptech.glide.e_2.logDebug(this.logTag, "write lock bitmap = " + sourceIdBean2);
                        WallpaperTaskManager.getInstance().writeLockScreenBitmap("ScreenOn", sourceIdBean2, false, "icon.jpg");
                        WallpaperTaskManager taskManager = WallpaperTaskManager.getInstance();
                        // On pad devices ScreenOn also queues a TaskRunnable built from the task
                        // manager and the same source; its log line calls this the landscape lock
                        // bitmap. The new task goes through removeTask before postTask.
                        if (DeviceUtils.isPadDevice()) {
                            com.bumptech.glide.e_2.logDebug("WallpaperBoxTaskThread",
                                    "[writeLockLandScreenBitmap] serviceName=ScreenOn, sourceIdBean:" + sourceIdBean2
                                    + ", isHeightCrop:false");
                            TaskRunnable task = new TaskRunnable(taskManager, sourceIdBean2);
                            WallpaperTaskManager.removeTask(task);
                            WallpaperTaskManager.postTask(task);
                        }
                    }
                }
                return;
            case 6:
                super.releaseResources();
                WallpaperDataManager dataManager3 = this.app.dataManager;
                if (dataManager3 != null) {
                    SourceIdBean sourceIdBean3 = dataManager3.getSourceIdBean();
                    if (sourceIdBean3 != null) {
                        String TAG2 = this.logTag2;
                        WallpaperUtils.logVLogDebug(TAG2, "write lock bitmap = " + sourceIdBean3);
                        WallpaperTaskManager.getInstance().writeLockScreenBitmap("StyleOneShot", sourceIdBean3, true, "icon.jpg");
                    }
                }
                return;
            case 9:
                super.releaseResources();
                WallpaperDataManager dataManager4 = this.app.dataManager;
                if (dataManager4 != null) {
                    SourceIdBean sourceIdBean4 = dataManager4.getSourceIdBean();
                    if (sourceIdBean4 != null) {
                        String TAG3 = this.logTag2;
                        WallpaperUtils.logVLogDebug(TAG3, "write lock bitmap = " + sourceIdBean4);
                        // VideoFullAod writes icon_lock.jpg, although onComputeColors reads
                        // icon.jpg for the same service.
                        WallpaperTaskManager.getInstance().writeLockScreenBitmap("VideoFullAod", sourceIdBean4, true, "icon_lock.jpg");
                    }
                }
                return;
            default:
                super.releaseResources();
                return;
        }
    }

    /**
     * Fills the shared WallpaperState with a service flag and the type name. Types 0, 1, 2, 3, 5
     * and 7 take the flag from the wallpaper's variantId. Types 4, 6, 8, 9 and the default read an
     * engineType field of the wallpaper object itself, not this engine's engineType.
     */
    @Override
    public final void populateInfo(WallpaperState info) {
        switch (this.engineType) {
            case 0:
                info.serviceFlag = ((LargerOneShot) this.wallpaper).variantId;
                info.wallpaperType = "LargerOneShot";
                return;
            case 1:
                info.serviceFlag = ((LightShadow) this.wallpaper).variantId;
                info.wallpaperType = "LightShadow";
                return;
            case 2:
                info.serviceFlag = ((TorlaVik) this.wallpaper).variantId;
                info.wallpaperType = "TorlaVik";
                return;
            case 3:
                info.serviceFlag = ((NaturalScenery) this.wallpaper).variantId;
                info.wallpaperType = "NaturalScenery";
                return;
            case 4:
                info.serviceFlag = ((ScreenOn) this.wallpaper).engineType;
                info.wallpaperType = "ScreenOn";
                return;
            case 5:
                info.serviceFlag = ((Sticker) this.wallpaper).variantId;
                info.wallpaperType = "Sticker";
                return;
            case 6:
                info.serviceFlag = ((StyleOneShot) this.wallpaper).engineType;
                info.wallpaperType = "StyleOneShot";
                return;
            case 7:
                info.serviceFlag = ((PririTra) this.wallpaper).variantId;
                info.wallpaperType = "PririTra";
                return;
            case 8:
                info.serviceFlag = ((ThreeDimensional) this.wallpaper).engineType;
                info.wallpaperType = "ThreeDimensional";
                return;
            case 9:
                info.serviceFlag = ((VideoFullAod) this.wallpaper).engineType;
                info.wallpaperType = "VideoFullAod";
                return;
            default:
                info.serviceFlag = ((WavesBase) this.wallpaper).engineType;
                info.wallpaperType = "WavesBase";
                return;
        }
    }

    /**
     * Builds the system WallpaperColors from a source's icon.jpg. Types 0 and 9 compute colors,
     * types 1, 3, 5, 7 and 8 report none by returning null, and the rest defer to the base.
     */
    @Override
    public WallpaperColors onComputeColors() {
        WallpaperColors colors;
        WallpaperColors colors2;
        WallpaperColors colors3;
        switch (this.engineType) {
            case 0:
                // This needs shot.sourceIdBean, which onCreate stores just before it calls this
                // method. A null bean or a null byte array throws NullPointerException inside the
                // try, so each such failure returns null with only a debug log.
                LargerOneShot shot = (LargerOneShot) this.wallpaper;
                try {
                    BoxResourceManager instance = BoxResourceManager.getInstance();
                    byte[] iconBytes = instance.getResourceBytes(shot.sourceIdBean.resId, "LargerOneShot", "icon.jpg");
                    com.bumptech.glide.e_2.logInfo(this.logTag2, " resId: " + shot.sourceIdBean.resId + ", engine this: " + this);
                    // The decoded bitmap is kept in shot.bitmap and recycled right after
                    // fromBitmap has read it, so the field afterwards holds a recycled bitmap. The
                    // order matters, because a recycled bitmap's pixels can no longer be read.
                    shot.bitmap = BitmapFactory.decodeByteArray(iconBytes, 0, iconBytes.length);
                    WallpaperColors fromBitmap = WallpaperColors.fromBitmap(shot.bitmap);
                    shot.bitmap.recycle();
                    colors2 = fromBitmap;
                } catch (Exception e) {
                    String TAG = this.logTag2;
                    com.bumptech.glide.e_2.logDebug(TAG, "colors is null");
                    colors2 = null;
                }
                return colors2;
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
                return null;
            case 2:
            case 4:
            case 6:
            default:
                return super.onComputeColors();
            case 9:
                String TAG2 = this.logTag2;
                WallpaperUtils.logVLogDebug(TAG2, "onComputeColors start");
                try {
                    // VideoFullAod looks up the current source for this engine's display and
                    // preview mode rather than reading a stored field. If no config exists,
                    // sourceIdBean2 is null, the resId read throws into the catch, and the result
                    // is null.
                    SourceConfig sourceConfig = ThemeDataManager.getInstance().getCurrentWallpaperInfo(WallpaperUtils.getDisplayIdFromContext(getDisplayContext()), "VideoFullAod", isPreview());
                    SourceIdBean sourceIdBean2 = sourceConfig != null ? sourceConfig.sourceId : null;
                    String TAG3 = this.logTag2;
                    WallpaperUtils.logVLogDebug(TAG3, "onComputeColors mi");
                    byte[] iconBytes = BoxResourceManager.getInstance().getResourceBytes(sourceIdBean2.resId, "VideoFullAod", "icon.jpg");
                    String TAG4 = this.logTag2;
                    WallpaperUtils.logLvSdkInfo(TAG4, " resId: " + sourceIdBean2.resId + ", engine this: " + this);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(iconBytes, 0, iconBytes.length);
                    // A failed decode is handled here and returns null without reaching the catch.
                    if (bitmap == null) {
                        String TAG5 = this.logTag2;
                        WallpaperUtils.logVLogError(TAG5, "bitmap is null");
                        colors = null;
                    } else {
                        WallpaperColors fromBitmap2 = WallpaperColors.fromBitmap(bitmap);
                        // As in case 0, the bitmap is recycled only after WallpaperColors has been
                        // built from it.
                        bitmap.recycle();
                        String TAG6 = this.logTag2;
                        WallpaperUtils.logVLogDebug(TAG6, "onComputeColors end");
                        colors = fromBitmap2;
                    }
                    return colors;
                } catch (Exception e2) {
                    String TAG7 = this.logTag2;
                    WallpaperUtils.logVLogError(TAG7, "colors is null");
                    colors3 = null;
                }
                return colors3;
        }
    }

    /**
     * Prepares per-type state and the log tag, then calls the base onCreate; in every case the tag
     * is settled before the [onCreate] log and the base call. Outside preview the tag gains the
     * wallpaper's variantId or engineType, so LightShadowWallPaperEngine with variantId 2 becomes
     * LightShadowWallPaperEngine2. Preview engines of types 0 to 3 and 5 to 9 keep the bare tag.
     */
    @Override
    public final void onCreate(SurfaceHolder surfaceHolder) {
        switch (this.engineType) {
            case 0:
                // LargerOneShot only, outside preview: the source for display 0 is stored into the
                // wallpaper before onComputeColors runs, because that method reads it. The
                // returned colors are discarded here. When no config exists, the earlier
                // sourceIdBean stays in place.
                if (!isPreview()) {
                    SourceConfig current = ThemeDataManager.getInstance().getCurrentWallpaperInfo(0, "LargerOneShot", isPreview());
                    if (current != null) {
                        ((LargerOneShot) this.wallpaper).sourceIdBean = current.sourceId;
                    }
                    onComputeColors();
                }
                if (!isPreview()) {
                    this.logTag2 = this.logTag2 + ((LargerOneShot) this.wallpaper).variantId;
                }
                String TAG = this.logTag2;
                WallpaperUtils.logVLogDebug(TAG, "[onCreate]");
                super.onCreate(surfaceHolder);
                return;
            case 1:
                if (!isPreview()) {
                    this.logTag2 = this.logTag2 + ((LightShadow) this.wallpaper).variantId;
                }
                String TAG2 = this.logTag2;
                com.bumptech.glide.e_2.logDebug(TAG2, "[onCreate]");
                super.onCreate(surfaceHolder);
                return;
            case 2:
                if (!isPreview()) {
                    this.logTag2 = this.logTag2 + ((TorlaVik) this.wallpaper).variantId;
                }
                String TAG3 = this.logTag2;
                com.bumptech.glide.e_2.logDebug(TAG3, "[onCreate]");
                super.onCreate(surfaceHolder);
                return;
            case 3:
                if (!isPreview()) {
                    this.logTag2 = this.logTag2 + ((NaturalScenery) this.wallpaper).variantId;
                }
                String TAG4 = this.logTag2;
                com.bumptech.glide.e_2.logDebug(TAG4, "[onCreate]");
                super.onCreate(surfaceHolder);
                return;
            case 4:
                if (!isPreview()) {
                    // ScreenOn and the default type are the only ones that change the tag in
                    // preview, passing it through a_2.finishWithString with "_Pre".
                    this.logTag2 = this.logTag2 + ((ScreenOn) this.wallpaper).engineType;
                } else {
                    this.logTag2 = androidx.exifinterface.media.a_2.finishWithString(new StringBuilder(), this.logTag2, "_Pre");
                }
                String TAG5 = this.logTag2;
                com.bumptech.glide.e_2.logDebug(TAG5, "[onCreate]");
                super.onCreate(surfaceHolder);
                // On pad devices ScreenOn sizes the surface after the base onCreate, using the
                // animation config's resource size. The cast holds because the ScreenOn
                // constructor always builds a ScreenOnWallpaperApp. A cached config is used first,
                // otherwise loadAnimConfig is called; with no app or no config the size is 2560 x
                // 2560.
                if (DeviceUtils.isPadDevice()) {
                    String TAG6 = this.logTag2;
                    com.bumptech.glide.d_2.setFixedSizeAllowed(this);
                    SurfaceHolder holder = getSurfaceHolder();
                    WallpaperAppBase wallpaperAppBase = this.app;
                    AnimConfigBean animConfigBean;
                    if (wallpaperAppBase != null) {
                        ScreenOnWallpaperApp it = (ScreenOnWallpaperApp) wallpaperAppBase;
                        animConfigBean = it.animConfig;
                        if (animConfigBean == null) {
                            animConfigBean = it.loadAnimConfig();
                        }
                    } else {
                        animConfigBean = null;
                    }
                    int width = 2560;
                    int height = 2560;
                    if (animConfigBean != null) {
                        width = animConfigBean.getResourceWidth();
                        height = animConfigBean.getResourceHeight();
                    }
                    int width2 = width;
                    int height2 = height;
                    holder.setFixedSize(width2, height2);
                    androidx.exifinterface.media.a_2.logIntPairDebug(width2, height2, "[updateSurface] width: ", ", height: ", TAG6);
                    return;
                }
                return;
            case 5:
                if (!isPreview()) {
                    this.logTag2 = this.logTag2 + ((Sticker) this.wallpaper).variantId;
                }
                String TAG7 = this.logTag2;
                com.bumptech.glide.e_2.logDebug(TAG7, "[onCreate]");
                super.onCreate(surfaceHolder);
                return;
            case 6:
                if (!isPreview()) {
                    this.logTag2 = this.logTag2 + ((StyleOneShot) this.wallpaper).engineType;
                }
                String TAG8 = this.logTag2;
                WallpaperUtils.logVLogDebug(TAG8, "[onCreate]");
                super.onCreate(surfaceHolder);
                return;
            case 7:
                if (!isPreview()) {
                    this.logTag2 = this.logTag2 + ((PririTra) this.wallpaper).variantId;
                }
                String TAG9 = this.logTag2;
                com.bumptech.glide.e_2.logDebug(TAG9, "[onCreate]");
                super.onCreate(surfaceHolder);
                return;
            case 8:
                if (!isPreview()) {
                    this.logTag2 = this.logTag2 + ((ThreeDimensional) this.wallpaper).engineType;
                }
                String TAG10 = this.logTag2;
                com.bumptech.glide.e_2.logDebug(TAG10, "[onCreate]");
                super.onCreate(surfaceHolder);
                return;
            case 9:
                if (!isPreview()) {
                    this.logTag2 = this.logTag2 + ((VideoFullAod) this.wallpaper).engineType;
                }
                String TAG11 = this.logTag2;
                WallpaperUtils.logVLogDebug(TAG11, "[onCreate]");
                super.onCreate(surfaceHolder);
                return;
            default:
                if (isPreview()) {
                    this.logTag2 = androidx.exifinterface.media.a_2.finishWithString(new StringBuilder(), this.logTag2, "_Pre");
                } else {
                    this.logTag2 = this.logTag2 + ((WavesBase) this.wallpaper).engineType;
                }
                String TAG12 = this.logTag2;
                com.bumptech.glide.e_2.logDebug(TAG12, "[onCreate]");
                super.onCreate(surfaceHolder);
                return;
        }
    }

    /**
     * Every type runs the base destroy first. ScreenOn then logs. WavesBase (10) makes two f_2
     * calls before logging, the second passing this process's pid and this engine's string form.
     * All other types do nothing more.
     */
    @Override
    public void onDestroy() {
        switch (this.engineType) {
            case 4:
                super.onDestroy();
                com.bumptech.glide.e_2.logInfo(this.logTag2, "WallpaperService onDestroy");
                return;
            case 10:
                super.onDestroy();
                com.torviria.core.utils.f_2.reportVBoost(false);
                String TAG = this.logTag2;
                com.torviria.core.utils.f_2.destroyVBoost(Process.myPid(), this.toString());
                com.bumptech.glide.e_2.logInfo(TAG, "WallpaperService onDestroy");
                return;
            default:
                super.onDestroy();
                return;
        }
    }

    /**
     * Each constructor passes the service to the base, sets engineType and wallpaper together,
     * sets the bare log tag, and builds app from the service's context reference along with
     * applyType and multiEngine. This is the only one that passes its service name to
     * WallpaperApp.
     */
    public WallpaperEngine(LargerOneShot largerOneShot, int applyType, boolean multiEngine) {
        super(largerOneShot);
        this.engineType = 0;
        this.wallpaper = largerOneShot;
        this.logTag2 = "LargerOneShotEngine";
        this.app = new WallpaperApp(largerOneShot.currentService, "LargerOneShot", applyType, multiEngine);
    }

    /**
     * WavesBase has code 10, which only onDestroy lists. Every other switch sends it to default,
     * and populateInfo and onCreate treat default as WavesBase.
     */
    public WallpaperEngine(WavesBase wavesBase, int applyType, boolean multiEngine) {
        super(wavesBase);
        this.engineType = 10;
        this.wallpaper = wavesBase;
        this.logTag2 = "WavesBaseEngine";
        this.app = new WallpaperApp(wavesBase.currentService, applyType, multiEngine, 2);
    }

    /**
     * ScreenOn and LightShadow are the only types given their own app classes. onCreate's pad
     * sizing depends on this engine's app being a ScreenOnWallpaperApp.
     */
    public WallpaperEngine(ScreenOn screenOn, int applyType, boolean multiEngine) {
        super(screenOn);
        this.engineType = 4;
        this.wallpaper = screenOn;
        this.logTag2 = "ScreenOnEngine";
        this.app = new ScreenOnWallpaperApp(screenOn.currentService, applyType, multiEngine);
    }

    public WallpaperEngine(VideoFullAod videoFullAod, int applyType, boolean multiEngine) {
        super(videoFullAod);
        this.engineType = 9;
        this.wallpaper = videoFullAod;
        this.logTag2 = "VideoFullAodEngine";
        String TAG = this.logTag2;
        // The log names applyType the engine flag and multiEngine the multi-engine switch. Every
        // constructor hands both to app unchanged.
        WallpaperUtils.logVLogDebug(TAG, "mEngineFlag = " + applyType + "; enableMultiEngine = " + multiEngine);
        // The trailing int on WallpaperApp is 0 here, 2 for WavesBase, 8 for StyleOneShot and 1
        // for TorlaVik. NaturalScenery, Sticker, PririTra and ThreeDimensional use the
        // three-argument form.
        this.app = new WallpaperApp(videoFullAod.currentService, applyType, multiEngine, 0);
    }

    public WallpaperEngine(StyleOneShot styleOneShot, int applyType, boolean multiEngine) {
        super(styleOneShot);
        this.engineType = 6;
        this.wallpaper = styleOneShot;
        this.logTag2 = "StyleWallpaperEngine";
        this.app = new WallpaperApp(styleOneShot.currentService, applyType, multiEngine, 8);
    }

    /**
     * NaturalScenery's tag does not follow its type name, so its logs appear under
     * VideoDepthUnlockWallPaperEngine plus the variantId.
     */
    public WallpaperEngine(NaturalScenery naturalScenery, int applyType, boolean multiEngine) {
        super(naturalScenery);
        this.engineType = 3;
        this.wallpaper = naturalScenery;
        this.logTag2 = "VideoDepthUnlockWallPaperEngine";
        this.app = new WallpaperApp(naturalScenery.serviceRef, applyType, multiEngine);
    }

    /**
     * TorlaVik reads its context from currentService, which refreshState also uses for its screen
     * lookup.
     */
    public WallpaperEngine(TorlaVik torlaVik, int applyType, boolean multiEngine) {
        super(torlaVik);
        this.engineType = 2;
        this.wallpaper = torlaVik;
        this.logTag2 = "TorlaVikEngine";
        this.app = new WallpaperApp(torlaVik.currentService, applyType, multiEngine, 1);
    }

    /**
     * Sticker and PririTra read their context from serviceRef, as their refreshState cases do.
     */
    public WallpaperEngine(Sticker sticker, int applyType, boolean multiEngine) {
        super(sticker);
        this.engineType = 5;
        this.wallpaper = sticker;
        this.logTag2 = "StickerWallPaperEngine";
        this.app = new WallpaperApp(sticker.serviceRef, applyType, multiEngine);
    }

    public WallpaperEngine(LightShadow lightShadow, int applyType, boolean multiEngine) {
        super(lightShadow);
        this.engineType = 1;
        this.wallpaper = lightShadow;
        this.logTag2 = "LightShadowWallPaperEngine";
        this.app = new LightShadowWallpaperApp(lightShadow.currentService, applyType, multiEngine);
    }

    public WallpaperEngine(PririTra pririTra, int applyType, boolean multiEngine) {
        super(pririTra);
        this.engineType = 7;
        this.wallpaper = pririTra;
        this.logTag2 = "PririTraWallPaperEngine";
        this.app = new WallpaperApp(pririTra.serviceRef, applyType, multiEngine);
    }

    /**
     * ThreeDimensional keeps its context in a field named instance, and refreshState's type 8
     * lookups use the same field.
     */
    public WallpaperEngine(ThreeDimensional threeDimensional, int applyType, boolean multiEngine) {
        super(threeDimensional);
        this.engineType = 8;
        this.wallpaper = threeDimensional;
        this.logTag2 = "ThreeDimensionalWallPaperEngine";
        this.app = new WallpaperApp(threeDimensional.instance, applyType, multiEngine);
    }
}
