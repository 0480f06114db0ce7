/*
 * Shared engine base that sizes the wallpaper surface by device type and display, resizes it again
 * on fold changes, and on releaseResources queues blur bitmaps of the current wallpaper. Sizing
 * reads the device type and display id from the inherited wallpaperState and the fold state from
 * the model's current service, then calls setFixedSize on the holder. The blur path takes its
 * source id and wallpaper type from the app's WallpaperDataManager. Subclasses supply populateInfo
 * and may override getDefaultHeight or any of these steps.
 */
package app.galmelix;

import android.view.SurfaceHolder;

import com.bumptech.glide.d_2;
import com.bumptech.glide.e_2;

import androidx.exifinterface.media.a_2;
import app.reflect.FoldWallpaperUtils;
import app.state.WallpaperState;
import log.LogFormatter;
import app.wallpaper.DeviceUtils;
import app.wallpaper.WallpaperTaskManager;

public abstract class WallpaperEngineBase extends wallpaper2.WallpaperEngineBase {
    /**
     * The service this engine belongs to, and its currentService is what the fold checks query.
     */
    public final WallpaperServiceBase model;
    public final String logTag;

    public WallpaperEngineBase(WallpaperServiceBase model) {
        super(model);
        this.model = model;
        logTag = "WallpaperEngineBoxBase";
    }

    public abstract void populateInfo(WallpaperState wallpaperState);

    @Override
    public void refreshState() {
        d_2.setFixedSizeAllowed(this);
        SurfaceHolder surfaceHolder = getSurfaceHolder();
        int width = surfaceHolder.getSurfaceFrame().width();
        int height = surfaceHolder.getSurfaceFrame().height();
        a_2.logIntPairDebug(width, height, "[updateSurface] width: ", ", height: ", logTag);
        // Ordering the two sides makes the later branches independent of the current orientation.
        int min = Math.min(width, height);
        int max = Math.max(width, height);
        int[] screenSize;
        if (wallpaperState.deviceType == 1) {
            if (FoldWallpaperUtils.isFoldedByDisplay(model.currentService)) {
                screenSize = FoldWallpaperUtils.findSmallScreenSize(model.currentService);
                if (screenSize != null) {
                    // Scale to a width of 1080, keeping the aspect ratio
                    screenSize[1] = (int) (((float) 1080 / ((float) screenSize[0])) * ((float) screenSize[1]));
                    // Example: a 720x1600 small screen gives 1080/720 = 1.5 and a height of 2400.
                    // The width is overwritten only after the height is computed, because the
                    // height needs the original width.
                    screenSize[0] = 1080;
                    LogFormatter.appendAndLog(new StringBuilder("[updateSurface] screenSize: ").append(screenSize[0]).append("x"), screenSize[1], logTag);
                    surfaceHolder.setFixedSize(screenSize[0], screenSize[1]);
                    return;
                }
                // When no small-screen size is found, the surface falls back to width 1080 and the
                // overridable default height, which is 2520 unless a subclass changes it.
                surfaceHolder.setFixedSize(1080, getDefaultHeight());
                return;
            }
            surfaceHolder.setFixedSize(1916, 2160);
        } else if (wallpaperState.deviceType == 2) {
            // Display 1 gets a landscape surface with the long side first, and any other display
            // id gets portrait.
            if (wallpaperState.displayId == 1) {
                surfaceHolder.setFixedSize(max, min);
            } else {
                surfaceHolder.setFixedSize(min, max);
            }
        } else if (wallpaperState.deviceType == 3) {
            surfaceHolder.setFixedSize(2560, 2560);
        } else {
            // Device types other than 1, 2 and 3 get a portrait surface from the current frame's
            // sides.
            surfaceHolder.setFixedSize(min, max);
        }
    }

    /**
     * Unlike refreshState, this sizes by the passed state alone and does not check the device
     * type: state 0 takes the small-screen path, and any other value gets 1916x2160.
     */
    @Override
    public void onFoldStateChanged(int state) {
        e_2.logDebug(logTag, "[updateSurfaceOnFoldChange] state: " + state);
        d_2.setFixedSizeAllowed(this);
        SurfaceHolder surfaceHolder = getSurfaceHolder();
        int width = surfaceHolder.getSurfaceFrame().width();
        int height = surfaceHolder.getSurfaceFrame().height();
        a_2.logIntPairDebug(width, height, "[updateSurfaceOnFoldChange] width: ", ", height: ", logTag);
        int[] screenSize;
        if (state == 0) {
            screenSize = FoldWallpaperUtils.findSmallScreenSize(model.currentService);
            if (screenSize != null) {
                // Scale to a width of 1080, keeping the aspect ratio
                screenSize[1] = (int) (((float) 1080 / ((float) screenSize[0])) * ((float) screenSize[1]));
                screenSize[0] = 1080;
                LogFormatter.appendAndLog(new StringBuilder("[updateSurface] screenSize: ").append(screenSize[0]).append("x"), screenSize[1], logTag);
                surfaceHolder.setFixedSize(screenSize[0], screenSize[1]);
                return;
            }
            surfaceHolder.setFixedSize(1080, getDefaultHeight());
            return;
        }
        surfaceHolder.setFixedSize(1916, 2160);
    }

    /**
     * Writes blur bitmaps for the current wallpaper rather than freeing anything itself. With no
     * data manager it logs and returns.
     */
    @Override
    public void releaseResources() {
        boolean isDeskEngine = true;
        e_2.logDebug(logTag, "[writeBlurBitmap] write background bitmap");
        WallpaperDataManager wallpaperDataManager = this.app.dataManager;
        if (wallpaperDataManager == null) {
            e_2.logError(logTag, "[writeBlurBitmap] mBoxDataManager = null");
            return;
        }
        String wallpaperType = wallpaperDataManager.wallpaperType;
        if (!DeviceUtils.isFoldDevice()) {
            isDeskEngine = false;
        }
        // Fold devices use icon_fold.jpg, and every other device uses icon.jpg.
        String iconName = isDeskEngine ? "icon_fold.jpg" : "icon.jpg";
        if (wallpaperState.deviceType == 2) {
            if (wallpaperState.displayId == 0) {
                WallpaperTaskManager.getInstance().submitBlurTask(wallpaperDataManager.getSourceIdBean(), wallpaperType, iconName);
            } else {
                WallpaperTaskManager.getInstance().writeFlipAuxiliaryBlurBitmap(wallpaperDataManager.getSourceIdBean(), wallpaperType);
            }
        } else if (wallpaperState.deviceType == 1) {
            // On device type 1, display -1 queues both the main blur task and the auxiliary
            // bitmap, displays 0 and 1 queue one each, and any other display id queues nothing.
            if (wallpaperState.displayId == -1) {
                WallpaperTaskManager.getInstance().submitBlurTask(wallpaperDataManager.getSourceIdBean(), wallpaperType, iconName);
                WallpaperTaskManager.getInstance().writeFlipAuxiliaryBlurBitmap(wallpaperDataManager.getSourceIdBean(), wallpaperType);
            } else if (wallpaperState.displayId == 0) {
                WallpaperTaskManager.getInstance().submitBlurTask(wallpaperDataManager.getSourceIdBean(), wallpaperType, iconName);
            } else if (wallpaperState.displayId == 1) {
                WallpaperTaskManager.getInstance().writeFlipAuxiliaryBlurBitmap(wallpaperDataManager.getSourceIdBean(), wallpaperType);
            }
        } else {
            WallpaperTaskManager.getInstance().submitBlurTask(wallpaperDataManager.getSourceIdBean(), wallpaperType, iconName);
        }
    }

    /**
     * Fallback surface height used when no small-screen size is found, which subclasses may
     * override.
     */
    public int getDefaultHeight() {
        return 2520;
    }
}
