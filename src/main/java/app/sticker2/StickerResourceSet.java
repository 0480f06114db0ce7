/*
 * Holds one screen mode's image sources, sticker data and renderer, plus the three GLImages loaded
 * from those sources. The sources are fixed at construction, while the images are filled by
 * StickerResourceManager.loadResources and set back to null by its clearResources.
 */
package app.sticker2;

import app.image.ImageSource;
import app.sticker.StickerRender;
import render.StickerRenderData;

import com.vivo.livewallpaper.sdk.r2d.image.GLImage;

/**
 * A set of background resources for one screen mode.
 */
public final class StickerResourceSet {
    public final ImageSource backgroundPath;
    public final ImageSource foregroundMaskPath;
    public final ImageSource userLockPath;
    public final StickerRenderData stickerInfo;
    public final String tag;         // "main", "second", "land"
    public final StickerRender renderer;

    // Loaded GLImage resources
    public GLImage backgroundImage;
    /**
     * As with the background, a null image with a non-null source means it is not loaded yet or
     * its load failed, and the next loadResources on this set tries it again.
     */
    public GLImage foregroundMaskImage;
    public GLImage userLockImage;

    public StickerResourceSet(StickerRender renderer,
                              ImageSource backgroundPath, ImageSource foregroundMaskPath,
                              ImageSource userLockPath, String tag, StickerRenderData stickerInfo) {
        this.renderer = renderer;
        this.backgroundPath = backgroundPath;
        this.foregroundMaskPath = foregroundMaskPath;
        this.userLockPath = userLockPath;
        this.tag = tag;
        this.stickerInfo = stickerInfo;
    }
}
