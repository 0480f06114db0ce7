/*
 * Groups the image source lists for each screen form. The main pair of lock image and mask is
 * always built, a second pair only on fold devices, and a landscape pair only on pad devices. Each
 * pair is wrapped in a strategy tagged main, second or land.
 */
package app.flashcard.effect;

import app.image.ImageSource;
import com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer;

import app.lifecycle.WaterEffectStrategy;

import lorradex.HeartEffectConfig;

import java.util.ArrayList;

public final class ImageResourceSet {

    public final boolean foldDevice;

    public final boolean padDevice;

    public final WaterEffectStrategy mainImages;

    /**
     * Stays null unless the device is a fold device; landImages likewise stays null on devices
     * that are not pads.
     */
    public WaterEffectStrategy secondImages;

    public WaterEffectStrategy landImages;

    public boolean shown = true;

    public boolean loaded = false;

    public ImageResourceSet(GLImageRenderer renderer, HeartEffectConfig config) {
        this.foldDevice = config.isFoldDevice();
        this.padDevice = config.isPadDevice();

        // In every list the image comes first and the mask second.
        ArrayList<ImageSource> paths = new ArrayList<>();
        paths.add(config.userLockImagePath);
        paths.add(config.wallpaperMaskPath);
        this.mainImages = new WaterEffectStrategy(renderer, paths, "main");

        ArrayList<ImageSource> secondaryPaths;
        if (foldDevice) {
            secondaryPaths = new ArrayList<>();
            secondaryPaths.add(config.userLockSecondImagePath);
            secondaryPaths.add(config.wallpaperMaskSecondPath);
            this.secondImages = new WaterEffectStrategy(renderer, secondaryPaths, "second");
        }


        if (padDevice) {
            ArrayList<ImageSource> paths2 = new ArrayList<>();
            paths2.add(config.userLandImagePath);
            paths2.add(config.wallpaperMaskLandPath);
            this.landImages = new WaterEffectStrategy(renderer, paths2, "land");
        }
    }
}
