/*
 * Plain mutable bag of public fields with no synchronization; one side fills it and the render
 * side reads it. Fields fall into groups: device and source flags, design sizes, images and
 * sticker data for the main, second and landscape screens, then animation arrays. Its only method,
 * applyDumpImgs, writes just the secondary size and never touches the primary size or the use
 * flags.
 */
package render;

import app.image.ImageSource;
import com.vivo.livewallpaper.box.personalization.bean.DumpImgsBean;

/**
 * Configuration of a sticker wallpaper. StickerCustomDataApplyHelper fills it from the custom
 * data, the dump-image info and the sticker JSON of each screen (main, fold second screen, pad
 * landscape); StickerRender, its resource manager, the sticker scene nodes and the sticker
 * animation controllers read it.
 */
public class NodeConfig {
    // Device and source, set by StickerRender and the helper.
    public boolean isFoldDevice;
    public boolean isPadDevice;
    /** The wallpaper comes from the default (preinstalled) source. */
    public boolean isDefaultSource;
    /** Depth (deep) mode per screen: main, fold second screen, pad landscape. */
    public boolean isDeepOpen;
    public boolean isSecondDeepOpen;
    public boolean isLandDeepOpen;
    /** The home screen blurs the wallpaper. */
    public boolean hasBlur;
    /** The background colour's type: 0 keeps the original background image, others draw bgColor. */
    public int colorType;
    /** Folder the sticker resources are read from; "res" unless the dump info names another. */
    public String sourcePrefixPath;

    // Design sizes from the dump-image info: primary for the main (or only) screen, secondary for
    // the fold's second screen or the pad's landscape layout. 0 until a dump gives them.
    public int primaryWidth;
    public int primaryHeight;
    public int secondaryWidth;
    public int secondaryHeight;
    /** Where the main screen's dump size goes; with neither set it is the primary size. */
    public boolean usePrimarySize;
    public boolean useSecondarySize;

    // Images per screen.
    public ImageSource userLockImage;
    public ImageSource userBackgroundImage;
    public ImageSource wallpaperMaskImage;
    /**
     * The Second trio mirrors the main lock, background and mask images for the fold's second
     * screen; the Land trio does the same for the pad landscape layout.
     */
    public ImageSource userLockSecondImage;
    public ImageSource userBackgroundSecondImage;
    public ImageSource wallpaperMaskSecondImage;
    public ImageSource userLockLandImage;
    public ImageSource userBackgroundLandImage;
    public ImageSource wallpaperMaskLandImage;

    // Sticker data per screen; null when the screen has no sticker JSON.
    public StickerRenderData stickerData;
    /**
     * The second and landscape sticker data follow the same null-when-absent rule as the main one.
     */
    public StickerRenderData stickerDataSecond;
    public StickerRenderData stickerDataLand;
    /** The sticker JSON's background colour; transparent without one. */
    public int bgColor;

    // Animation parameters. The readers clamp an index to the last entry, so each array must hold
    // at least one value; these defaults leave stickers unscaled, unrotated and unpulled.
    /** AOD scale per sticker depth. */
    public float[] layerScales = {1.0f};
    /** Start scale, as a share of the end scale, per sticker index. */
    public float[] scaleFactors = {1.0f};
    /** Rotation offset in degrees per sticker index. */
    public float[] rotationOffsets = {0.0f};
    /** Percent each sticker is pulled towards the reference sticker, per index. */
    public float[] pullPercents = {0.0f};
    /** The blur animation's path control points x1, y1, x2, y2. */
    public float[] stepDurations = {0.33f, 0.0f, 0.67f, 1.0f};

    /**
     * Takes the design size of the fold's second screen or the pad's landscape layout from its
     * dump-image info. A null dump, or one with a zero width or height, keeps the current size.
     */
    public void applyDumpImgs(DumpImgsBean dumpImgs) {
        // Both dimensions must be non-zero before either is taken, so a width is never paired with
        // a stale height. For example, a size of 1080 x 2400 and a dump of 1200 x 0 leave 1080 x
        // 2400.
        if (dumpImgs != null && dumpImgs.width != 0 && dumpImgs.height != 0) {
            secondaryWidth = dumpImgs.width;
            secondaryHeight = dumpImgs.height;
        }
    }
}
