/*
 * Holds up to three GPU images for one effect variant, along with their source paths and a log
 * tag. The path constructor supports loading on demand through loadResource, which fills only the
 * user-lock and mask images that are still null. The image constructor wraps images that are
 * already loaded and has no context, paths or tag. releaseGpu frees the textures and nulls all
 * three images, while releaseResource only drops two of the references.
 */
package render.node;

import app.anim.TorlaVikRender;

import com.bumptech.glide.e_2;
import com.vivo.livewallpaper.sdk.r2d.image.GLImage;

import app.image.ImageSource;

import log.LogFormatter;

/**
 * 特效资源通用包装 — 含路径和 GLImage，支持按需加载/释放。
 */
public final class EffectResource {
    public TorlaVikRender context;
    // 资源路径
    public ImageSource userLockPath;
    public ImageSource wallpaperMaskPath;
    /**
     * Put in brackets in every log line so instances built with tags such as main, second and land
     * can be told apart.
     */
    public String tag;
    // GPU 图像（按需加载）
    public GLImage userLockImage;
    public GLImage wallpaperMaskImage;
    /**
     * Set only by the image constructor; loadResource never fills it, but releaseGpu frees it.
     */
    public GLImage extraImage;

    public EffectResource(TorlaVikRender context, ImageSource userLockPath,
                          ImageSource wallpaperMaskPath, String tag) {
        this.context = context;
        this.userLockPath = userLockPath;
        this.wallpaperMaskPath = wallpaperMaskPath;
        this.tag = tag;
    }

    public EffectResource(GLImage userLockImage, GLImage wallpaperMaskImage, GLImage extraImage) {
        this.userLockImage = userLockImage;
        this.wallpaperMaskImage = wallpaperMaskImage;
        this.extraImage = extraImage;
    }

    /**
     * 按路径加载尚未加载的 GPU 纹理资源。
     */
    public void loadResource() {
        e_2.logInfo("EffectRes", "[" + tag + "] loadResource");
        TorlaVikRender ctx = context;

        // Skipped when the path is null or the image is already loaded, so repeated calls do not
        // reload it. A failed load is logged and leaves the field null, so the next call tries
        // again.
        if (userLockPath != null && userLockImage == null) {
            try {
                userLockImage = new GLImage(ctx, userLockPath, false);
                e_2.logDebug("EffectRes", "[" + tag + "] loaded userLock path=" + userLockPath);
            } catch (Exception e) {
                LogFormatter.logException(e, androidx.exifinterface.media.a_2.buildWithString("[", tag, "] load userLock failed: "), "EffectRes");
            }
        }

        // Loaded independently of the user-lock image, so a failure there does not stop this load.
        if (wallpaperMaskPath != null && wallpaperMaskImage == null) {
            try {
                wallpaperMaskImage = new GLImage(ctx, wallpaperMaskPath, false);
                e_2.logDebug("EffectRes", "[" + tag + "] loaded wallpaperMask path=" + wallpaperMaskPath);
            } catch (Exception e) {
                LogFormatter.logException(e, androidx.exifinterface.media.a_2.buildWithString("[", tag, "] load wallpaperMask failed: "), "EffectRes");
            }
        }
    }

    /**
     * 释放 GL 纹理（不删路径数据）。
     */
    public void releaseGpu() {
        e_2.logInfo("EffectRes", "[" + tag + "] releaseGPU");
        if (userLockImage != null) {
            userLockImage.releaseGPU();
            userLockImage = null;
        }
        if (wallpaperMaskImage != null) {
            wallpaperMaskImage.releaseGPU();
            wallpaperMaskImage = null;
        }
        if (extraImage != null) {
            extraImage.releaseGPU();
            extraImage = null;
        }
    }

    /**
     * 丢弃用户锁屏图与蒙版图的引用（不释放 GPU 资源）。
     */
    public void releaseResource() {
        e_2.logInfo("EffectRes", "[" + tag + "] releaseResource");
        // Unlike releaseGpu, this frees no textures and leaves extraImage in place.
        userLockImage = null;
        wallpaperMaskImage = null;
    }
}
