/*
 * Draws a desk wallpaper image through a GLImageRenderer, choosing among portrait,
 * secondary-screen and landscape images by device type and surface. The surface callbacks and
 * onDraw all funnel into prepareImage. It reads the image paths from the wallpaper's
 * dump_imgs_desk.json once, then picks, lazily loads and binds the image for the current mode and
 * sets the design size. onSurfaceCreated drops the GL objects so that the next onDraw rebuilds
 * them.
 */
package app.wallpaper;

import android.os.SystemClock;

import app.evtato.BoxResourceManager;
import app.config2.SourceConfig;
import app.galmelix.WallpaperDataManager;
import app.glrender.TextureDrawer;
import app.image.ImageSource;
import util.PathUtils;
import app.reflect.FoldWallpaperUtils;
import app.render.RenderConfig;
import app.state.WallpaperState;
import com.bumptech.glide.LogUtils;
import com.vivo.livewallpaper.box.personalization.bean.DumpImgsBean;
import com.vivo.livewallpaper.sdk.r2d.image.GLImage;
import com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer;

public final class DeskImageRenderer {
    public boolean mDataInitialized = false;
    public final GLImageRenderer glView;
    public GLImage defaultImage;
    public GLImage secondImage;
    public GLImage landImage;
    public TextureDrawer renderer;
    public final RenderConfig source;
    public final WallpaperState modeConfig;
    public GLImage currentImage;
    public int surfaceWidth = 0;
    public int surfaceHeight = 0;
    public String secondaryPath;
    public String portraitPath;
    /**
     * Filled once by prepareImage; they stay null if no wallpaper info was available.
     */
    public String landscapePath;

    public DeskImageRenderer(final RenderConfig renderConfig, final WallpaperState drawingModeConfig, final GLImageRenderer gLView) {
        this.source = renderConfig;
        this.modeConfig = drawingModeConfig;
        this.glView = gLView;
    }

    public final GLImage getDefaultImage() {
        // Created once per surface and cached; bind runs on every call.
        if (this.defaultImage == null) {
            this.defaultImage = new GLImage(this.glView, new ImageSource(3, this.portraitPath), false);
        }
        this.defaultImage.bind();
        return this.defaultImage;
    }

    public final void onSurfaceChanged(final int width, final int height) {
        LogUtils.logInfo("DeskImageRenderUtil", "glSurfaceChange: width=" + width + ", height=" + height);
        // An unchanged size skips the work; onDraw still rebuilds if the cached objects were
        // dropped.
        if (width == this.surfaceWidth && height == this.surfaceHeight) {
            return;
        }
        this.prepareImage(width, height);
    }

    public final void onSurfaceCreated() {
        LogUtils.logInfo("DeskImageRenderUtil", "glSurfaceCreate");
        // Objects from the previous surface are cleared, so the null check in onDraw forces
        // prepareImage even though the stored size is unchanged.
        this.renderer = null;
        this.defaultImage = null;
        this.secondImage = null;
        this.landImage = null;
    }

    public final void onDraw() {
        final long elapsedRealtime = SystemClock.elapsedRealtime();
        final GLImageRenderer glView = this.glView;
        final int surfaceWidth = glView.getSurfaceWidth();
        final int surfaceHeight = glView.getSurfaceHeight();
        // Any missing object, or a size different from the one last prepared, triggers
        // prepareImage before drawing.
        if (this.renderer == null || this.currentImage == null || surfaceWidth != this.surfaceWidth || surfaceHeight != this.surfaceHeight) {
            this.prepareImage(surfaceWidth, surfaceHeight);
        }
        glView.push();
        this.renderer.drawImage(this.currentImage);
        glView.pop();
        LogUtils.logDebug("DeskImageRenderUtil", "glSurfaceDraw cost=" + (SystemClock.elapsedRealtime() - elapsedRealtime) + "ms");
    }

    public final void prepareImage(final int surfaceWidth, final int surfaceHeight) {
        if (!this.mDataInitialized) {
            LogUtils.logInfo("DeskImageRenderUtil", "initData");
            // The cast requires the render config to be a WallpaperDataManager.
            SourceConfig wallpaperInfo = ((WallpaperDataManager) this.source).wallpaperInfo;
            if (wallpaperInfo != null) {
                final String cropImagePath = wallpaperInfo.name + "content/res/dump_imgs_desk.json";
                BoxResourceManager.getInstance();
                String readFileText = BoxResourceManager.readFileText(cropImagePath);
                LogUtils.logInfo("DeskImageRenderUtil", "create jsonStr" + readFileText);
                DumpImgsBean dumpImgsBean = GsonUtil.fromJson(readFileText, DumpImgsBean.class);
                if (dumpImgsBean == null) {
                    LogUtils.logError("DeskImageRenderUtil", "create: cropImageJson: " + readFileText);
                }
                String sourceprefix;
                // Images come from the res folder unless the JSON sets useprefix, in which case
                // its sourceprefix names the folder; a missing or unparsable file keeps res.
                sourceprefix = "res";
                if (dumpImgsBean != null) {
                    if (dumpImgsBean.useprefix) {
                        sourceprefix = dumpImgsBean.sourceprefix;
                    }
                }
                // Example: a name of "w/" with no JSON prefix gives "w/content/res", and each
                // image file name is joined to it with PathUtils.join.
                String prefixPath = wallpaperInfo.name + "content/" + sourceprefix;
                secondaryPath = PathUtils.join(prefixPath, "/user_desk_second.jpg");
                portraitPath = PathUtils.join(prefixPath, "/user_desk.jpg");
                landscapePath = PathUtils.join(prefixPath, "/user_desk_land.jpg");
            }
            // Marked done even without wallpaper info, so the JSON is read at most once per
            // instance.
            mDataInitialized = true;
        }

        final WallpaperState modeConfig = this.modeConfig;
        final int displayMode = modeConfig.deviceType;
        final GLImageRenderer renderer = this.glView;
        // Device type 0 uses the portrait image. Type 1 uses the secondary image when isFoldScreen
        // accepts this size, and type 3 uses the landscape image when not in portrait. Any other
        // type keeps the image chosen before.
        if (displayMode == 0) {
            this.currentImage = getDefaultImage();
        } else if (displayMode == 1) {
            if (FoldWallpaperUtils.isFoldScreen(renderer.getContext(), surfaceWidth, surfaceHeight)) {
                if (this.secondImage == null) {
                    this.secondImage = new GLImage(renderer, new ImageSource(3, this.secondaryPath), false);
                }
                this.secondImage.bind();
                this.currentImage = this.secondImage;
            } else {
                this.currentImage = getDefaultImage();
            }
        } else if (displayMode == 3) {
            if (!DeviceUtils.isPortrait(renderer.getContext())) {
                if (this.landImage == null) {
                    this.landImage = new GLImage(renderer, new ImageSource(3, this.landscapePath), false);
                }
                this.landImage.bind();
                this.currentImage = this.landImage;
            } else {
                this.currentImage = getDefaultImage();
            }
        }
        if (this.renderer == null) {
            // One drawer per surface, recreated after onSurfaceCreated clears it.
            this.renderer = new TextureDrawer(renderer, 1);
        }
        // The design size follows the chosen image's pixel size.
        renderer.setDesignSize((int)this.currentImage.getWidth(), (int)this.currentImage.getHeight());
        // Recording the size lets onSurfaceChanged and onDraw skip preparation until the size
        // changes.
        this.surfaceWidth = surfaceWidth;
        this.surfaceHeight = surfaceHeight;
    }
}
