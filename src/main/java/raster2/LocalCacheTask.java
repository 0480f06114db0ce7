/*
 * When run, adds the given sources to the render's local cache, using the render's current
 * wallpaper state and the helper's source prefix.
 */
package raster2;

import com.vivo.livewallpaper.box.personalization.plugin.raster.RasterCustomDataApplyHelper;

/**
 * 添加到本地缓存
 */
public final class LocalCacheTask implements Runnable {
    public final int type;
    public final RasterImageRender render;
    public final RasterCustomDataApplyHelper helper;
    public final String[] sources;

    public LocalCacheTask(RasterImageRender render, RasterCustomDataApplyHelper helper,
                          String[] sources, int type) {
        this.type = type;
        this.render = render;
        this.helper = helper;
        this.sources = sources;
    }

    @Override
    public final void run() {
        // Every type value runs the same call. The state and the prefix are read when the task
        // runs, not when it is built.
        switch (type) {
            case 0:
                RasterImageRender render2 = render;
                render2.addToLocalCache(render2.mWallpaperState, helper.getSourcePrefix(), sources);
                return;
            default:
                RasterImageRender render1 = render;
                render1.addToLocalCache(render1.mWallpaperState, helper.getSourcePrefix(), sources);
                return;
        }

    }
}
