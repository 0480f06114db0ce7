/*
 * Holds the image list for one display, plus the decoded bitmaps, keyed by source path, that later
 * get uploaded into GLImage entries. Loads run as futures on a five-thread pool and are tracked in
 * pendingFutures so that cancelLoading can stop them as a batch. The cancelled flag lets
 * completion callbacks ignore a batch that was cancelled after it was started. bindBitmap is the
 * only place a cached bitmap reaches a GLImage, so an image shows content only once its path is in
 * the cache.
 */
package raster.effect;

import app.log.WallpaperUtils;
import app.task.DispatchRunnable;

import android.graphics.Bitmap;

import com.vivo.livewallpaper.sdk.r2d.image.GLImage;
import com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public final class ImageResourceGroup {
    public final GLImageRenderer renderer;
    public final String tag;
    public ArrayList entries = new ArrayList<>();
    public List imagePaths = new ArrayList();
    public List depths = new ArrayList();
    public final ConcurrentHashMap<String, Bitmap> bitmapCache = new ConcurrentHashMap<>();
    public final Object cacheLock = new Object();
    /**
     * At most five decodes run at once; shutting this pool down turns later loads and releases
     * into logged no-ops.
     */
    public final ExecutorService executor = Executors.newFixedThreadPool(5);
    public final ArrayList pendingFutures = new ArrayList();
    /**
     * Set by cancelLoading and cleared by the controller before a new batch, so a finished batch
     * only counts if no cancel came after it.
     */
    public volatile boolean cancelled;
    /**
     * Holds the last release task, which the controller cancels before starting a new load.
     */
    public volatile Future loadFuture;
    public volatile boolean loading;

    public ImageResourceGroup(GLImageRenderer renderer, List imagePaths, List depths, String logTag) {
        this.tag = "RIRes-".concat(logTag);
        this.renderer = renderer;
        this.imagePaths = imagePaths;
        this.depths = depths;
    }

    public final void bindBitmap(ImageEntry entry) {
        // The cache lookup, the recycled check and the upload run under cacheLock, which the
        // controller also holds when it skips already-cached paths.
        synchronized (this.cacheLock) {
            Bitmap bitmap = this.bitmapCache.get(entry.path.path);
            WallpaperUtils.logLvSdkInfo(this.tag, "bindBitmap: " + entry.path.path + "bitmap=" + bitmap);
            // A missing or recycled bitmap leaves the image unbound, so getImage retries on the
            // next call.
            if (bitmap != null && !bitmap.isRecycled()) {
                entry.image.updateGLImageResId(bitmap);
                entry.image.bind();
                WallpaperUtils.logLvSdkInfo(this.tag, "bindBitmap: image width=" + entry.image.getWidth() + "height =" + entry.image.getHeight());
            }
        }
    }

    public final GLImage getImage(int index) {
        // index must be below entries.size(), or ArrayList.get throws.
        ImageEntry entry = (ImageEntry) this.entries.get(index);
        if (entry == null) {
            return null;
        }
        if (!entry.image.isBind()) {
            bindBitmap(entry);
        }
        return entry.image;
    }

    public final void releaseBitmaps() {
        ExecutorService executorService = this.executor;
        if (executorService != null && !executorService.isShutdown()) {
            // Pending loads are cancelled before the release task is queued, so no decode still in
            // flight can refill the cache after the release starts.
            cancelLoading();
            this.loading = false;
            try {
                this.loadFuture = this.executor.submit(new DispatchRunnable(14, this));
                return;
            } catch (Exception e) {
                WallpaperUtils.logWarningWithException(e, this.tag, "releaseBitmap fail");
                return;
            }
        }
        WallpaperUtils.logVLogWarn(this.tag, "releaseBitmap mExecutor isShutdown");
    }

    public final void cancelLoading() {
        this.cancelled = true;
        Iterator iterator = this.pendingFutures.iterator();
        while (iterator.hasNext()) {
            // cancel(true) on a CompletableFuture marks it cancelled but does not interrupt a
            // decode already running.
            Future future = (CompletableFuture) iterator.next();
            future.cancel(true);
        }
        this.pendingFutures.clear();
    }
}
