/*
 * Reads one image's bytes through the owning group's renderer and decodes them into a Bitmap, as
 * the supplier stage of an asynchronous load. The group supplies both the renderer and the log
 * tag, and the decode time in milliseconds is logged.
 */
package raster.effect;

import app.image.ImageSource;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.SystemClock;

import app.log.WallpaperUtils;

import java.util.function.Supplier;

public final class BitmapLoader implements Supplier {
    public final ImageResourceGroup group;
    public final ImageSource path;

    public BitmapLoader(ImageResourceGroup imageResourceGroup, ImageSource imageSource) {
        this.group = imageResourceGroup;
        this.path = imageSource;
    }

    @Override // java.util.function.Supplier
    public final Object get() {
        String logTag = this.group.tag;
        WallpaperUtils.logLvSdkInfo(logTag, "loadBitmapFromPath: " + this.path.path);
        long startTime = SystemClock.elapsedRealtime();
        byte[] content = this.group.renderer.readResource(this.path);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inScaled false keeps the decoded size equal to the stored pixel size, and
        // inPremultiplied false leaves color channels unmultiplied by alpha.
        options.inScaled = false;
        options.inPremultiplied = false;
        Bitmap bitmap = BitmapFactory.decodeByteArray(content, 0, content.length, options);
        long cost = SystemClock.elapsedRealtime() - startTime;
        WallpaperUtils.logLvSdkInfo(logTag, "loadBitmapFromPath: " + this.path.path + " cost: " + cost);
        return bitmap;
    }
}
