/*
 * Recovery stage for a failed image load. It logs the source and the failure message, then yields
 * null, so the load future completes normally rather than exceptionally.
 */
package raster.effect;

import app.image.ImageSource;

import app.log.WallpaperUtils;

import java.util.function.Function;

public final class LoadErrorHandler implements Function {
    public final ImageSource path;

    public LoadErrorHandler(ImageSource imageSource) {
        this.path = imageSource;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        Throwable e = (Throwable) obj;
        WallpaperUtils.logVLogWarn("LoadError", this.path + ": " + e.getMessage());
        return null;
    }
}
