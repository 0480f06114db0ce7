/*
 * Answers the base class's createConfig hook with initInteractionList. createConfig is final, so
 * subclasses shape the flags only by overriding initInteractionList.
 */
package baseinteraction;

import android.content.Context;

import app.render.RenderConfig;
import app.state.WallpaperState;
import interaction.InteractionFlags;

/**
 * Interaction layer with a default set of flags: a running wallpaper follows the screen turning
 * on and off, locking, unlocking and the AOD, and a preview only marks itself as a preview.
 * Subclasses extend the list in initInteractionList, starting from super's result. It is built
 * inside the base constructor, so it may read callback but no field of the subclass.
 */
public abstract class WallpaperInteraction extends sensor.compat.WallpaperInteraction {

    public WallpaperInteraction(RenderConfig holder, WallpaperState wallpaperState, Context context) {
        super(holder, wallpaperState, context);
    }

    /**
     * Returns a fresh InteractionFlags on each call; any flag not set here keeps the default from
     * InteractionFlags.
     */
    public InteractionFlags initInteractionList(WallpaperState wallpaperState) {
        InteractionFlags flags = new InteractionFlags();
        // The two branches exclude each other: a preview gets none of the screen, unlock or AOD
        // flags, and a running wallpaper gets no listener S.
        if (wallpaperState.isPreview) {
            // the preview's configuration listener (listener S), as the other interactions use
            flags.enableListenerS = true;
        } else {
            flags.enableScreenOnOff = true;
            // unlock: the USER_PRESENT receiver; lock and the AOD: the keyguard AOD state node (Z)
            flags.enableUserPresent = true;
            flags.enableListenerZ = true;
            // wakingup and goingtosleep, which the renderers take as 1019 and 1020
            flags.enableListenerQ = true;
        }
        return flags;
    }

    @Override
    public final InteractionFlags createConfig(WallpaperState wallpaperState) {
        // Delegates straight through, so createConfig and initInteractionList give the same flags
        // for the same state.
        return initInteractionList(wallpaperState);
    }
}
