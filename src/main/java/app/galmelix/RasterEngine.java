/*
 * Raster wallpaper engine built on WallpaperEngineBase: the constructor wires a WallpaperApp to
 * the raster's current service, and populateInfo writes the raster's variantId and the type
 * "Raster" into the WallpaperState that WallpaperDataManager later uses to look up the wallpaper.
 * refreshState replaces the base sizing. Device type 1 returns without resizing, and other devices
 * get a fixed portrait size from the screen's shorter and longer sides. Fold state changes are
 * only logged, and needsRenderer decides per device class from WallpaperUtils.isDeepOpen results.
 */
package app.galmelix;

import android.graphics.Rect;
import android.view.SurfaceHolder;

import com.bumptech.glide.d_2;
import com.bumptech.glide.e_2;
import com.vivo.livewallpaper.box.protocol.LogUtils;
import com.vivo.livewallpaper.box.wallpaper.Raster;

import app.log.WallpaperUtils;
import app.reflect.FoldWallpaperUtils;
import app.state.WallpaperState;
import app.wallpaper.DeviceUtils;
import wallpaper.WallpaperApp;

public final class RasterEngine extends WallpaperEngineBase {
    public final Raster raster;
    /**
     * Non-preview engines get the raster's variantId appended to this log tag in onCreate, so
     * their log lines can be told apart from preview ones.
     */
    public String tag;
    public int foldStatus;

    public RasterEngine(Raster raster, int applyType, boolean multiEngine) {
        super(raster);
        this.tag = "RasterEngine";
        this.foldStatus = -1;
        this.raster = raster;
        // Creates the inherited app, whose dataManager needsRenderer later passes to
        // WallpaperUtils.isDeepOpen.
        this.app = new WallpaperApp(raster.currentService, applyType, multiEngine, 5);
    }

    @Override
    public final boolean usesRenderer() {
        return true;
    }

    @Override
    public final void refreshState() {
        // Device type 1 returns here before the holder is even fetched, so its surface keeps
        // whatever size it already has.
        if (this.wallpaperState.deviceType == 1) {
            LogUtils.i(this.tag, "[updateSurface] Fold disabled");
            return;
        }
        d_2.setFixedSizeAllowed(this);
        SurfaceHolder surfaceHolder = getSurfaceHolder();
        // Without a holder there is nothing to size, so the method only logs and leaves.
        if (surfaceHolder == null) {
            LogUtils.e(this.tag, "[updateSurface] surfaceHolder is null.");
            return;
        }
        Rect surfaceFrame = surfaceHolder.getSurfaceFrame();
        if (surfaceFrame != null) {
            LogUtils.d(this.tag, "[updateSurface] current surface width: " + surfaceFrame.width() + ", height: " + surfaceFrame.height());
        }
        int i = this.wallpaperState.deviceType;
        Raster raster = this.raster;
        if (i == 1) {
            boolean isSmallScreen = FoldWallpaperUtils.isFoldedByDisplay(raster.currentService);
            LogUtils.i(this.tag, "[updateSurface] isSmallScreen: " + isSmallScreen + ",mFoldStatus=" + this.foldStatus);
            // While a fold status is pending, skip resizing; clear it once the other screen is reached
            if (this.foldStatus >= 0) {
                if (this.foldStatus == (isSmallScreen ? 0 : 1)) {
                    this.foldStatus = -1;
                }
                return;
            }
            int height;
            int[] curScreenSize = FoldWallpaperUtils.getCurScreenSize(raster.currentService, isSmallScreen);
            if (isSmallScreen) {
                i = 1080;
            } else {
                i = 1916;
            }
            if (isSmallScreen) {
                height = 2520;
            } else {
                height = 2160;
            }
            if (curScreenSize != null) {
                LogUtils.d(this.tag, "[setFixedSizeForFold] screenSize[0] : " + curScreenSize[0] + ", screenSize[1]: " + curScreenSize[1] + ",from=updateSurface");
                surfaceHolder.setFixedSize(curScreenSize[0], curScreenSize[1]);
                return;
            }
            LogUtils.d(this.tag, "[setFixedSizeForFold] width: " + i + ", height: " + height + ",from=updateSurface");
            surfaceHolder.setFixedSize(i, height);
        } else {
            int screenWidth;
            int screenHeight;
            int[] screenMinMax = DeviceUtils.getScreenMinMax(raster.currentService);
            // Taking min and max of the two reported sides makes the size portrait whatever the
            // current orientation: a reported 2400x1080 becomes setFixedSize(1080, 2400).
            screenWidth = Math.min(screenMinMax[0], screenMinMax[1]);
            screenHeight = Math.max(screenMinMax[0], screenMinMax[1]);
            LogUtils.d(this.tag, "[updateSurface] screenWidth= " + screenWidth + ",screenHeight=" + screenHeight);
            surfaceHolder.setFixedSize(screenWidth, screenHeight);
        }
    }

    /**
     * Replaces the base resizing with a log call and does not call super, so a fold change does
     * not resize this engine's surface here.
     */
    @Override
    public final void onFoldStateChanged(int state) {
        LogUtils.i(this.tag, "[updateSurfaceOnFoldChange] state: " + state);
    }

    /**
     * loadWallpaperInfo passes the serviceFlag written here on to ThemeDataManager, so the variant
     * set here decides which wallpaper a later load resolves.
     */
    @Override
    public final void populateInfo(WallpaperState wallpaperState) {
        wallpaperState.serviceFlag = this.raster.variantId;
        wallpaperState.wallpaperType = "Raster";
    }

    /**
     * Phone and flip devices are checked first, so a device reporting both phone and fold takes
     * the single-check path. Fold devices need either of two isDeepOpen checks that differ in the
     * second flag. Pad devices need either of two that differ in the third flag. Any other device
     * class gets false.
     */
    @Override
    public final boolean needsRenderer() {
        WallpaperDataManager wallpaperDataManager = this.app.dataManager;
        WallpaperServiceBase wallpaperModel = this.raster.currentService;
        if (DeviceUtils.isPhoneDevice() || DeviceUtils.isFlipDevice()) {
            return WallpaperUtils.isDeepOpen(false, false, false, wallpaperDataManager, "Raster", wallpaperModel);
        }
        if (DeviceUtils.isFoldDevice()) {
            boolean isDeepOpen = WallpaperUtils.isDeepOpen(true, false, false, wallpaperDataManager, "Raster", wallpaperModel);
            boolean isDeepOpen2 = WallpaperUtils.isDeepOpen(true, true, false, wallpaperDataManager, "Raster", wallpaperModel);
            if (!isDeepOpen && !isDeepOpen2) {
                return false;
            }
            return true;
        } else if (!DeviceUtils.isPadDevice()) {
            return false;
        } else {
            boolean isDeepOpen3 = WallpaperUtils.isDeepOpen(false, false, false, wallpaperDataManager, "Raster", wallpaperModel);
            boolean isDeepOpen4 = WallpaperUtils.isDeepOpen(false, false, true, wallpaperDataManager, "Raster", wallpaperModel);
            e_2.logInfo("WallpaperUtils", "isSupportTimeDepth isDeepOpen:" + isDeepOpen3 + ",isLandDeepOpen:" + isDeepOpen4);
            if (!isDeepOpen3 && !isDeepOpen4) {
                return false;
            }
            return true;
        }
    }

    /**
     * The suffix is added before super.onCreate, so the log below and any later use of tag carry
     * the variant id, while preview engines keep the plain tag.
     */
    @Override
    public final void onCreate(SurfaceHolder surfaceHolder) {
        if (!isPreview()) {
            this.tag += this.raster.variantId;
        }
        LogUtils.d(this.tag, "[onCreate]");
        super.onCreate(surfaceHolder);
    }
}
