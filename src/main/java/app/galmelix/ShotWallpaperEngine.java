/*
 * Sizes and labels the wallpaper surface for four wallpaper kinds from one engine class. Each
 * constructor fixes variant, source, the base log tag, the app object and the product model.
 * onCreate then appends the source's engine type to the tag. refreshState and onFoldStateChanged
 * choose a fixed buffer size from the inherited wallpaperState's deviceType, the fold state and
 * the model string. populateInfo copies the engine type and a kind name into a WallpaperState. The
 * variants run nearly identical sizing code and differ only in a few fallback sizes and in the
 * releaseResources, getDefaultHeight and onComputeColors overrides.
 */
package app.galmelix;

import android.app.WallpaperColors;
import android.view.SurfaceHolder;

import androidx.exifinterface.media.a_2;
import app.evtato.BoxResourceManager;
import app.wallpaper.DeviceUtils;
import app.log.WallpaperUtils;
import app.nortevio.NorteVioWallpaperApp;
import app.reflect.FoldWallpaperUtils;
import wallpaper.WallpaperApp;
import com.bumptech.glide.d_2;
import com.bumptech.glide.e_2;
import com.vivo.livewallpaper.box.wallpaper.CustomOneShot;
import com.vivo.livewallpaper.box.wallpaper.Graphics;
import com.vivo.livewallpaper.box.wallpaper.NorteVio;
import com.vivo.livewallpaper.box.wallpaper.OneShot;
import app.state.WallpaperState;
import text.StringConcat;
import wallpaper.aod.CustomOneShotWallpaperApp;

/**
 * One engine class serves four wallpaper kinds, chosen by variant: 0 CustomOneShot, 1 Graphics, 2
 * NorteVio, 3 OneShot. Every switch casts source by variant, and default branches assume
 * OneShot, so variant and source type must stay paired exactly as the constructors set them.
 */
public final class ShotWallpaperEngine extends WallpaperEngineBase {
    /**
     * Final, so the branch taken for an engine is fixed at construction and stays the same for its
     * whole life.
     */
    public final int variant;
    public final WallpaperServiceBase source;
    /**
     * Non-final because onCreate appends the engine type for non-preview engines; for example, a
     * NorteVio engine with engine type 1 logs as "NorteVioWallpaperEngine1".
     */
    public String tag2;
    /**
     * Read once per engine. The sizing code compares it with "PD2545" and does no fold-specific
     * resizing when the two match.
     */
    public final String deviceModel;

    /**
     * CustomOneShot kind (variant 0). Unlike Graphics and OneShot it takes no applyType or
     * multiEngine, and it builds a CustomOneShotWallpaperApp from the service alone.
     */
    public ShotWallpaperEngine(CustomOneShot customOneShot) {
        super(customOneShot);
        this.variant = 0;
        this.source = customOneShot;
        this.tag2 = "CustomOneShotWallpaperEngine";
        this.app = new CustomOneShotWallpaperApp(customOneShot.currentService);
        this.deviceModel = DeviceUtils.getProductModel();
    }

    /**
     * Graphics kind (variant 1). applyType and multiEngine go to WallpaperApp together with the
     * fixed extra argument 10.
     */
    public ShotWallpaperEngine(Graphics graphics, int applyType, boolean multiEngine) {
        super(graphics);
        this.variant = 1;
        this.source = graphics;
        this.tag2 = "GraphicsWallpaperEngine";
        this.app = new WallpaperApp(graphics.currentService, applyType, multiEngine, 10);
        this.deviceModel = DeviceUtils.getProductModel();
    }

    @Override
    public final void onCreate(SurfaceHolder surfaceHolder) {
        // Each branch runs the same three steps in the same order: extend the tag when not a
        // preview, log, then call super.onCreate. Only the cast and the logging helper differ:
        // WallpaperUtils for CustomOneShot and OneShot, e_2 for Graphics and NorteVio.
        switch (this.variant) {
            case 0:
                if (!isPreview()) {
                    this.tag2 += ((CustomOneShot) this.source).engineType;
                }
                WallpaperUtils.logVLogDebug(this.tag2, "[onCreate]");
                super.onCreate(surfaceHolder);
                return;
            case 1:
                if (!isPreview()) {
                    this.tag2 += ((Graphics) this.source).engineType;
                }
                e_2.logDebug(this.tag2, "[onCreate]");
                super.onCreate(surfaceHolder);
                return;
            case 2:
                if (!isPreview()) {
                    this.tag2 += ((NorteVio) this.source).engineType;
                }
                e_2.logDebug(this.tag2, "[onCreate]");
                super.onCreate(surfaceHolder);
                return;
            default:
                if (!isPreview()) {
                    this.tag2 += ((OneShot) this.source).engineType;
                }
                WallpaperUtils.logVLogDebug(this.tag2, "[onCreate]");
                super.onCreate(surfaceHolder);
                return;
        }
    }

    @Override
    public final void refreshState() {
        WallpaperServiceBase wallpaperModel;
        // Each branch follows one recipe: call d_2.setFixedSizeAllowed, read the current surface
        // frame, order its sides into min and max, then choose a size by
        // wallpaperState.deviceType.
        switch (this.variant) {
            case 0: {
                // wallpaperModel is used only for its currentService, which the fold helpers take
                // as input.
                wallpaperModel = (CustomOneShot) this.source;
                d_2.setFixedSizeAllowed(this);
                SurfaceHolder surfaceHolder = getSurfaceHolder();
                int width = surfaceHolder.getSurfaceFrame().width();
                int height = surfaceHolder.getSurfaceFrame().height();
                a_2.logIntPairDebug(width, height, "[updateSurface] width: ", ", height: ", this.tag2);
                // min and max make the result independent of the frame's current orientation; a
                // 2400x1080 frame gives min 1080 and max 2400.
                int min = Math.min(width, height);
                int max = Math.max(width, height);
                WallpaperState wallpaperState = this.wallpaperState;
                String str = this.tag2;
                int deviceType = wallpaperState.deviceType;
                // For deviceType 1, unless the model is "PD2545", a folded display gets the
                // small-screen size scaled to a width of 1080 and an unfolded one gets 1916x2160.
                // For "PD2545" the surface is left as it is.
                if (deviceType == 1) {
                    String str2 = "PD2545";
                    if (!str2.equals(this.deviceModel)) {
                        if (FoldWallpaperUtils.isFoldedByDisplay(wallpaperModel.currentService)) {
                            int[] findSmallScreenSize = FoldWallpaperUtils.findSmallScreenSize(wallpaperModel.currentService);
                            if (findSmallScreenSize != null) {
                                // Scales the small screen to 1080 wide while keeping its aspect
                                // ratio. The height is computed first because it needs the
                                // original width, and the method overwrites the returned array's
                                // entries in place. For example, {720, 1680} gives 1080f / 720 =
                                // 1.5 and 1.5 × 1680 = 2520, so the size becomes 1080x2520. The
                                // int cast drops any fraction.
                                findSmallScreenSize[1] = (int) ((float) 1080 / findSmallScreenSize[0] * findSmallScreenSize[1]);
                                findSmallScreenSize[0] = 1080;
                                StringConcat.appendAndLog(new StringBuilder("[updateSurface] screenSize: ").append(findSmallScreenSize[0]).append("x"),
                                        findSmallScreenSize[1], str);
                                surfaceHolder.setFixedSize(findSmallScreenSize[0], findSmallScreenSize[1]);
                                return;
                            }
                            // Fallback used when no small-screen size is found.
                            surfaceHolder.setFixedSize(1080, 2520);
                            return;
                        }
                        surfaceHolder.setFixedSize(1916, 2160);
                    }
                } else if (deviceType == 2) {
                    // deviceType 2: displayId 1 gets the landscape order (max, min), and any other
                    // display gets the portrait order (min, max).
                    if (wallpaperState.displayId == 1) {
                        surfaceHolder.setFixedSize(max, min);
                        return;
                    } else {
                        surfaceHolder.setFixedSize(min, max);
                        return;
                    }
                } else if (deviceType == 3) {
                    // deviceType 3 always gets a 2560 square, whatever the frame measures.
                    surfaceHolder.setFixedSize(2560, 2560);
                    return;
                } else {
                    // Remaining device types get the frame in portrait order.
                    surfaceHolder.setFixedSize(min, max);
                    return;
                }
                // Reached only from the deviceType 1 path, either after the unfolded 1916x2160
                // resize or when the model is "PD2545".
                return;
            }
            // Same steps as the CustomOneShot branch, except that the folded fallback is
            // 1080x2532, the same 2532 that getDefaultHeight returns for this variant.
            case 1: {
                wallpaperModel = (Graphics) this.source;
                d_2.setFixedSizeAllowed(this);
                SurfaceHolder surfaceHolder2 = getSurfaceHolder();
                int width = surfaceHolder2.getSurfaceFrame().width();
                int height = surfaceHolder2.getSurfaceFrame().height();
                a_2.logIntPairDebug(width, height, "[updateSurface] width: ", ", height: ", this.tag2);
                int min = Math.min(width, height);
                int max = Math.max(width, height);
                WallpaperState wallpaperState = this.wallpaperState;
                String str = this.tag2;
                int deviceType = wallpaperState.deviceType;
                if (deviceType == 1) {
                    String str2 = "PD2545";
                    if (!str2.equals(this.deviceModel)) {
                        if (FoldWallpaperUtils.isFoldedByDisplay(wallpaperModel.currentService)) {
                            int[] findSmallScreenSize = FoldWallpaperUtils.findSmallScreenSize(wallpaperModel.currentService);
                            if (findSmallScreenSize != null) {
                                findSmallScreenSize[1] = (int) ((float) 1080 / findSmallScreenSize[0] * findSmallScreenSize[1]);
                                findSmallScreenSize[0] = 1080;
                                StringConcat.appendAndLog(new StringBuilder("[updateSurface] screenSize: ").append(findSmallScreenSize[0]).append("x"),
                                        findSmallScreenSize[1], str);
                                surfaceHolder2.setFixedSize(findSmallScreenSize[0], findSmallScreenSize[1]);
                                return;
                            }
                            // 2532 rather than 2520; only the Graphics variant uses this height.
                            surfaceHolder2.setFixedSize(1080, 2532);
                            return;
                        }
                        surfaceHolder2.setFixedSize(1916, 2160);
                    }
                } else if (deviceType == 2) {
                    if (wallpaperState.displayId == 1) {
                        surfaceHolder2.setFixedSize(max, min);
                        return;
                    } else {
                        surfaceHolder2.setFixedSize(min, max);
                        return;
                    }
                } else if (deviceType == 3) {
                    surfaceHolder2.setFixedSize(2560, 2560);
                    return;
                } else {
                    surfaceHolder2.setFixedSize(min, max);
                    return;
                }
                return;
            }
            // Same as the CustomOneShot branch apart from the cast.
            case 2: {
                wallpaperModel = (NorteVio) this.source;
                d_2.setFixedSizeAllowed(this);
                SurfaceHolder surfaceHolder3 = getSurfaceHolder();
                int width = surfaceHolder3.getSurfaceFrame().width();
                int height = surfaceHolder3.getSurfaceFrame().height();
                a_2.logIntPairDebug(width, height, "[updateSurface] width: ", ", height: ", this.tag2);
                int min = Math.min(width, height);
                int max = Math.max(width, height);
                WallpaperState wallpaperState = this.wallpaperState;
                String str = this.tag2;
                int deviceType = wallpaperState.deviceType;
                if (deviceType == 1) {
                    String str2 = "PD2545";
                    if (!str2.equals(this.deviceModel)) {
                        if (FoldWallpaperUtils.isFoldedByDisplay(wallpaperModel.currentService)) {
                            int[] findSmallScreenSize = FoldWallpaperUtils.findSmallScreenSize(wallpaperModel.currentService);
                            if (findSmallScreenSize != null) {
                                findSmallScreenSize[1] = (int) ((float) 1080 / findSmallScreenSize[0] * findSmallScreenSize[1]);
                                findSmallScreenSize[0] = 1080;
                                StringConcat.appendAndLog(new StringBuilder("[updateSurface] screenSize: ").append(findSmallScreenSize[0]).append("x"),
                                        findSmallScreenSize[1], str);
                                surfaceHolder3.setFixedSize(findSmallScreenSize[0], findSmallScreenSize[1]);
                                return;
                            }
                            surfaceHolder3.setFixedSize(1080, 2520);
                            return;
                        }
                        surfaceHolder3.setFixedSize(1916, 2160);
                    }
                } else if (deviceType == 2) {
                    if (wallpaperState.displayId == 1) {
                        surfaceHolder3.setFixedSize(max, min);
                        return;
                    } else {
                        surfaceHolder3.setFixedSize(min, max);
                        return;
                    }
                } else if (deviceType == 3) {
                    surfaceHolder3.setFixedSize(2560, 2560);
                    return;
                } else {
                    surfaceHolder3.setFixedSize(min, max);
                    return;
                }
                return;
            }
            // OneShot branch. It matches CustomOneShot except for the last device-type case.
            default: {
                wallpaperModel = (OneShot) this.source;
                d_2.setFixedSizeAllowed(this);
                SurfaceHolder surfaceHolder4 = getSurfaceHolder();
                int width = surfaceHolder4.getSurfaceFrame().width();
                int height = surfaceHolder4.getSurfaceFrame().height();
                a_2.logIntPairDebug(width, height, "[updateSurface] width: ", ", height: ", this.tag2);
                int min = Math.min(width, height);
                int max = Math.max(width, height);
                WallpaperState wallpaperState = this.wallpaperState;
                String str = this.tag2;
                int deviceType = wallpaperState.deviceType;
                if (deviceType == 1) {
                    String str2 = "PD2545";
                    if (!str2.equals(this.deviceModel)) {
                        if (FoldWallpaperUtils.isFoldedByDisplay(wallpaperModel.currentService)) {
                            int[] findSmallScreenSize = FoldWallpaperUtils.findSmallScreenSize(wallpaperModel.currentService);
                            if (findSmallScreenSize != null) {
                                findSmallScreenSize[1] = (int) ((float) 1080 / findSmallScreenSize[0] * findSmallScreenSize[1]);
                                findSmallScreenSize[0] = 1080;
                                StringConcat.appendAndLog(new StringBuilder("[updateSurface] screenSize: ").append(findSmallScreenSize[0]).append("x"),
                                        findSmallScreenSize[1], str);
                                surfaceHolder4.setFixedSize(findSmallScreenSize[0], findSmallScreenSize[1]);
                                return;
                            }
                            surfaceHolder4.setFixedSize(1080, 2520);
                            return;
                        }
                        surfaceHolder4.setFixedSize(1916, 2160);
                    }
                } else if (deviceType == 2) {
                    if (wallpaperState.displayId == 1) {
                        surfaceHolder4.setFixedSize(max, min);
                        return;
                    } else {
                        surfaceHolder4.setFixedSize(min, max);
                        return;
                    }
                } else if (deviceType == 3) {
                    surfaceHolder4.setFixedSize(2560, 2560);
                    return;
                } else {
                    // Here the frame's own width and height are kept instead of min and max, so a
                    // landscape frame stays landscape; the other three variants force portrait at
                    // this point.
                    surfaceHolder4.setFixedSize(width, height);
                    return;
                }
                return;
            }
        }
    }

    @Override
    public final void populateInfo(WallpaperState wallpaperState) {
        // serviceFlag takes the source's engine type, and wallpaperType gets a fixed name per
        // variant; both are written into the state passed in.
        switch (this.variant) {
            case 0:
                wallpaperState.serviceFlag = ((CustomOneShot) this.source).engineType;
                wallpaperState.wallpaperType = "CustomOneShot";
                return;
            case 1:
                wallpaperState.serviceFlag = ((Graphics) this.source).engineType;
                wallpaperState.wallpaperType = "Graphics";
                return;
            case 2:
                wallpaperState.serviceFlag = ((NorteVio) this.source).engineType;
                wallpaperState.wallpaperType = "NorteVio";
                return;
            default:
                wallpaperState.serviceFlag = ((OneShot) this.source).engineType;
                wallpaperState.wallpaperType = "OneShot";
                return;
        }
    }

    /**
     * NorteVio kind (variant 2), built with a NorteVioWallpaperApp from the service alone.
     */
    public ShotWallpaperEngine(NorteVio norteVio) {
        super(norteVio);
        this.variant = 2;
        this.source = norteVio;
        this.tag2 = "NorteVioWallpaperEngine";
        this.app = new NorteVioWallpaperApp(norteVio.currentService);
        this.deviceModel = DeviceUtils.getProductModel();
    }

    @Override
    public final void onFoldStateChanged(int state) {
        String str;
        // Resizes the surface on a fold change without checking wallpaperState.deviceType. On
        // "PD2545" it returns without logging or resizing. state 0 takes the scaled small-screen
        // size, and any other value takes 1916x2160.
        switch (this.variant) {
            case 0:
                str = "PD2545";
                if (!str.equals(this.deviceModel)) {
                    e_2.logDebug(this.tag2, "[updateSurfaceOnFoldChange] state: " + state);
                    // Called before each resize, in the same order as in refreshState.
                    d_2.setFixedSizeAllowed(this);
                    SurfaceHolder surfaceHolder = getSurfaceHolder();
                    a_2.logIntPairDebug(surfaceHolder.getSurfaceFrame().width(), surfaceHolder.getSurfaceFrame().height(),
                            "[updateSurfaceOnFoldChange] width: ", ", height: ", this.tag2);
                    if (state == 0) {
                        // Unlike refreshState, which asks FoldWallpaperUtils.isFoldedByDisplay,
                        // this path decides folded from the state argument alone. An array such as
                        // {720, 1680} becomes 1080x2520 by the same scaling.
                        int[] findSmallScreenSize = FoldWallpaperUtils.findSmallScreenSize(((CustomOneShot) this.source).currentService);
                        if (findSmallScreenSize != null) {
                            findSmallScreenSize[1] = (int) ((float) 1080 / findSmallScreenSize[0] * findSmallScreenSize[1]);
                            findSmallScreenSize[0] = 1080;
                            StringConcat.appendAndLog(new StringBuilder("[updateSurface] screenSize: ").append(findSmallScreenSize[0]).append("x"),
                                    findSmallScreenSize[1], this.tag2);
                            surfaceHolder.setFixedSize(findSmallScreenSize[0], findSmallScreenSize[1]);
                            return;
                        }
                        surfaceHolder.setFixedSize(1080, 2520);
                        return;
                    }
                    surfaceHolder.setFixedSize(1916, 2160);
                    return;
                }
                return;
            // Graphics: same logic as above, with a folded fallback of 1080x2532 instead of
            // 1080x2520.
            case 1:
                str = "PD2545";
                if (!str.equals(this.deviceModel)) {
                    e_2.logDebug(this.tag2, "[updateSurfaceOnFoldChange] state: " + state);
                    d_2.setFixedSizeAllowed(this);
                    SurfaceHolder surfaceHolder2 = getSurfaceHolder();
                    a_2.logIntPairDebug(surfaceHolder2.getSurfaceFrame().width(), surfaceHolder2.getSurfaceFrame().height(),
                            "[updateSurfaceOnFoldChange] width: ", ", height: ", this.tag2);
                    if (state == 0) {
                        int[] findSmallScreenSize = FoldWallpaperUtils.findSmallScreenSize(((Graphics) this.source).currentService);
                        if (findSmallScreenSize != null) {
                            findSmallScreenSize[1] = (int) ((float) 1080 / findSmallScreenSize[0] * findSmallScreenSize[1]);
                            findSmallScreenSize[0] = 1080;
                            StringConcat.appendAndLog(new StringBuilder("[updateSurface] screenSize: ").append(findSmallScreenSize[0]).append("x"),
                                    findSmallScreenSize[1], this.tag2);
                            surfaceHolder2.setFixedSize(findSmallScreenSize[0], findSmallScreenSize[1]);
                            return;
                        }
                        surfaceHolder2.setFixedSize(1080, 2532);
                        return;
                    }
                    surfaceHolder2.setFixedSize(1916, 2160);
                    return;
                }
                return;
            // NorteVio repeats the CustomOneShot logic apart from the cast.
            case 2:
                str = "PD2545";
                if (!str.equals(this.deviceModel)) {
                    e_2.logDebug(this.tag2, "[updateSurfaceOnFoldChange] state: " + state);
                    d_2.setFixedSizeAllowed(this);
                    SurfaceHolder surfaceHolder3 = getSurfaceHolder();
                    a_2.logIntPairDebug(surfaceHolder3.getSurfaceFrame().width(), surfaceHolder3.getSurfaceFrame().height(),
                            "[updateSurfaceOnFoldChange] width: ", ", height: ", this.tag2);
                    if (state == 0) {
                        int[] findSmallScreenSize = FoldWallpaperUtils.findSmallScreenSize(((NorteVio) this.source).currentService);
                        if (findSmallScreenSize != null) {
                            findSmallScreenSize[1] = (int) ((float) 1080 / findSmallScreenSize[0] * findSmallScreenSize[1]);
                            findSmallScreenSize[0] = 1080;
                            StringConcat.appendAndLog(new StringBuilder("[updateSurface] screenSize: ").append(findSmallScreenSize[0]).append("x"),
                                    findSmallScreenSize[1], this.tag2);
                            surfaceHolder3.setFixedSize(findSmallScreenSize[0], findSmallScreenSize[1]);
                            return;
                        }
                        surfaceHolder3.setFixedSize(1080, 2520);
                        return;
                    }
                    surfaceHolder3.setFixedSize(1916, 2160);
                    return;
                }
                return;
            // OneShot also repeats the CustomOneShot logic unchanged apart from the cast; the
            // landscape difference found in refreshState does not apply here.
            default:
                str = "PD2545";
                if (!str.equals(this.deviceModel)) {
                    e_2.logDebug(this.tag2, "[updateSurfaceOnFoldChange] state: " + state);
                    d_2.setFixedSizeAllowed(this);
                    SurfaceHolder surfaceHolder4 = getSurfaceHolder();
                    a_2.logIntPairDebug(surfaceHolder4.getSurfaceFrame().width(), surfaceHolder4.getSurfaceFrame().height(),
                            "[updateSurfaceOnFoldChange] width: ", ", height: ", this.tag2);
                    if (state == 0) {
                        int[] findSmallScreenSize = FoldWallpaperUtils.findSmallScreenSize(((OneShot) this.source).currentService);
                        if (findSmallScreenSize != null) {
                            findSmallScreenSize[1] = (int) ((float) 1080 / findSmallScreenSize[0] * findSmallScreenSize[1]);
                            findSmallScreenSize[0] = 1080;
                            StringConcat.appendAndLog(new StringBuilder("[updateSurface] screenSize: ").append(findSmallScreenSize[0]).append("x"),
                                    findSmallScreenSize[1], this.tag2);
                            surfaceHolder4.setFixedSize(findSmallScreenSize[0], findSmallScreenSize[1]);
                            return;
                        }
                        surfaceHolder4.setFixedSize(1080, 2520);
                        return;
                    }
                    surfaceHolder4.setFixedSize(1916, 2160);
                    return;
                }
                return;
        }
    }

    @Override
    public void releaseResources() {
        // For NorteVio this only logs and does not run the base releaseResources; every other
        // variant defers to the base.
        switch (this.variant) {
            case 2:
                e_2.logDebug(this.tag2, "[writeBlurBitmap]");
                return;
            default:
                super.releaseResources();
                return;
        }
    }

    @Override
    public int getDefaultHeight() {
        // Only Graphics overrides the default height, using the same 2532 as its folded fallback;
        // the other variants use the base value.
        switch (this.variant) {
            case 1:
                return 2532;
            default:
                return super.getDefaultHeight();
        }
    }

    @Override
    public WallpaperColors onComputeColors() {
        // For OneShot the method always ends in the catch, logs "colors is null" and returns null;
        // the other variants use the base colour computation.
        switch (this.variant) {
            case 3:
                try {
                    BoxResourceManager.getInstance();
                    int i = OneShot.DEFAULT_TYPE;
                    // throws a NullPointerException, handled below
                    throw null;
                } catch (Exception unused) {
                    e_2.logDebug(this.tag2, "colors is null");
                    return null;
                }
            default:
                return super.onComputeColors();
        }
    }

    /**
     * OneShot kind (variant 3). It logs applyType and multiEngine under the fixed tag string, then
     * uses the WallpaperApp constructor that takes the name "OneShot" instead of a number.
     */
    public ShotWallpaperEngine(OneShot oneShot, int applyType, boolean multiEngine) {
        super(oneShot);
        this.variant = 3;
        this.source = oneShot;
        this.tag2 = "OneShotWallpaperEngine";
        WallpaperUtils.logVLogDebug("OneShotWallpaperEngine", "mEngineFlag = " + applyType + "; enableMultiEngine = " + multiEngine);
        this.app = new WallpaperApp(oneShot.currentService, "OneShot", applyType, multiEngine);
        this.deviceModel = DeviceUtils.getProductModel();
    }
}
