/*
 * Mutable holder for one GL image; reloadSource writes its image back in place.
 */
package app.flashcard.effect;

import com.vivo.livewallpaper.sdk.r2d.image.GLImage;

public final class EffectImageSlot {
    public GLImage image;
}
