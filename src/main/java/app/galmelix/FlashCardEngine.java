/*
 * Fixes the surface buffer size for a FlashCard wallpaper and labels its engine. onCreate extends
 * the log tag with the card's engine type, and populateInfo copies that engine type and the name
 * "FlashCard" into a WallpaperState. refreshState sizes the surface from the wallpaperState
 * inherited from WallpaperEngineBase, so that state's deviceType must be filled in before it runs.
 * Device types 1 and 3 leave the surface size unchanged; the others get a portrait buffer of the
 * shorter by the longer screen side. Fold-state changes are only logged.
 */
package app.galmelix;

import android.graphics.Rect;
import android.view.SurfaceHolder;

import app.wallpaper.DeviceUtils;
import app.reflect.FoldWallpaperUtils;
import wallpaper.WallpaperApp;
import com.bumptech.glide.d_2;
import com.vivo.livewallpaper.box.protocol.LogUtils;
import com.vivo.livewallpaper.box.wallpaper.FlashCard;
import app.state.WallpaperState;
import text.StringConcat;

public final class FlashCardEngine extends WallpaperEngineBase {
    public final FlashCard card;
    /**
     * Log tag. onCreate appends the engine type once, and only for non-preview engines; for
     * example, an engine type of 2 gives "FlashCardEngine2".
     */
    public String tag3 = "FlashCardEngine";
    public int foldState = -1;

    /**
     * The WallpaperApp is built from the card's current service, with applyType and multiEngine
     * passed through and the fixed extra argument 7.
     */
    public FlashCardEngine(FlashCard card, int applyType, boolean multiEngine) {
        super(card);
        this.card = card;
        this.app = new WallpaperApp(card.currentService, applyType, multiEngine, 7);
    }

    @Override
    public final void onCreate(SurfaceHolder surfaceHolder) {
        // The suffix is added before super.onCreate runs, so the "[onCreate]" line already carries
        // it. Preview engines keep the bare tag, which keeps their logs apart from live ones.
        if (!isPreview()) {
            this.tag3 += this.card.engineType;
        }
        LogUtils.d(this.tag3, "[onCreate]");
        super.onCreate(surfaceHolder);
    }

    @Override
    public final void refreshState() {
        // deviceType 1 returns here before the surface is touched, so its size stays whatever it
        // already was.
        if (this.wallpaperState.deviceType == 1) {
            LogUtils.i(this.tag3, "[updateSurface] Fold disabled");
            return;
        }
        // This runs before the holder is fetched, so it happens even when the holder then turns
        // out to be null.
        d_2.setFixedSizeAllowed(this);
        SurfaceHolder surfaceHolder = getSurfaceHolder();
        // With no holder there is nothing to resize; the method logs and returns with the size
        // unchanged.
        if (surfaceHolder == null) {
            LogUtils.e(this.tag3, "[updateSurface] surfaceHolder is null.");
            return;
        }
        Rect surfaceFrame = surfaceHolder.getSurfaceFrame();
        // The frame is used only for logging, and only when it is non-null; the size chosen below
        // does not depend on it.
        if (surfaceFrame != null) {
            StringBuilder stringBuilder = new StringBuilder("[updateSurface] current surface width: ");
            stringBuilder.append(surfaceFrame.width());
            stringBuilder.append(", height: ");
            stringBuilder.append(surfaceFrame.height());
            LogUtils.d(this.tag3, stringBuilder.toString());
        }
        int deviceType = this.wallpaperState.deviceType;
        WallpaperServiceBase wallpaperModel = this.card;
        if (deviceType == 1) {
            boolean isFoldedByDisplay = FoldWallpaperUtils.isFoldedByDisplay(wallpaperModel.currentService);
            LogUtils.i(this.tag3,
                    StringConcat.concatWithBoolean("[updateSurface] isSmallScreen: ", ",mFoldStatus=", isFoldedByDisplay)
                            .append(this.foldState).toString());
            int foldState = this.foldState;
            if (foldState >= 0) {
                if (foldState == (isFoldedByDisplay ? 0 : 1)) {
                    this.foldState = -1;
                }
                return;
            }
            int[] curScreenSize = FoldWallpaperUtils.getCurScreenSize(wallpaperModel.currentService, isFoldedByDisplay);
            int width;
            if (isFoldedByDisplay) {
                width = 1080;
            } else {
                width = 1916;
            }
            int height;
            if (isFoldedByDisplay) {
                height = 2520;
            } else {
                height = 2160;
            }
            if (curScreenSize != null) {
                StringBuilder stringBuilder5 = new StringBuilder();
                stringBuilder5.append("[setFixedSizeForFold] screenSize[0] : ");
                stringBuilder5.append(curScreenSize[0]);
                stringBuilder5.append(", screenSize[1]: ");
                stringBuilder5.append(curScreenSize[1]);
                stringBuilder5.append(",from=updateSurface");
                LogUtils.d(this.tag3, stringBuilder5.toString());
                surfaceHolder.setFixedSize(curScreenSize[0], curScreenSize[1]);
                return;
            }
            LogUtils.d(this.tag3, StringConcat.concatTwoInts(width, height, "[setFixedSizeForFold] width: ", ", height: ",
                    ",from=updateSurface"));
            surfaceHolder.setFixedSize(width, height);
            return;
        }
        // deviceType 3 logs and leaves the surface size as it is.
        if (deviceType == 3) {
            LogUtils.i(this.tag3, "[updateSurface] PAD isSmallScreen: ");
            return;
        }
        // Other device types take min and max of the two screen values, so the buffer is portrait
        // whatever order DeviceUtils returns them in. For example, {2400, 1080} becomes
        // setFixedSize(1080, 2400).
        int[] screenMinMax = DeviceUtils.getScreenMinMax(wallpaperModel.currentService);
        int min = Math.min(screenMinMax[0], screenMinMax[1]);
        int max = Math.max(screenMinMax[0], screenMinMax[1]);
        StringBuilder stringBuilder2 = new StringBuilder("[updateSurface] screenWidth= ");
        stringBuilder2.append(min);
        stringBuilder2.append(",screenHeight=");
        stringBuilder2.append(max);
        LogUtils.d(this.tag3, stringBuilder2.toString());
        surfaceHolder.setFixedSize(min, max);
    }

    @Override
    public final void populateInfo(WallpaperState wallpaperState) {
        // Writes into the state passed in, which need not be this engine's own wallpaperState.
        wallpaperState.serviceFlag = this.card.engineType;
        wallpaperState.wallpaperType = "FlashCard";
    }

    @Override
    public final void onFoldStateChanged(int state) {
        StringBuilder stringBuilder = new StringBuilder("[updateSurfaceOnFoldChange] state: ");
        stringBuilder.append(state);
        LogUtils.i(this.tag3, stringBuilder.toString());
    }
}
