/*
 * Pairs one image source with the GLImage that displays it.
 */
package raster.effect;

import app.image.ImageSource;

import com.vivo.livewallpaper.sdk.r2d.image.GLImage;

public final class ImageEntry {
    public ImageSource path;
    public GLImage image;
}
