/*
 * Builds the interaction for the natural-scenery wallpaper by passing its arguments to
 * WallpaperInteraction in the order data manager, state, context. It returns GraphicsInteraction's
 * live config as its flags for every state.
 */
package app.interaction;

import android.content.Context;

import app.galmelix.WallpaperDataManager;
import app.graphics.GraphicsInteraction;
import app.state.WallpaperState;
import interaction.InteractionFlags;
import sensor.compat.WallpaperInteraction;

/**
 * Interaction of the natural-scenery (mountain and sea) wallpaper: a live wallpaper follows the
 * screen, unlock, visibility and configuration, a preview nothing.
 */
public final class NaturalInteraction extends WallpaperInteraction {
    public NaturalInteraction(Context context, WallpaperDataManager dataManager, WallpaperState wallpaperState) {
        super(dataManager, wallpaperState, context);
    }

    @Override
    public final InteractionFlags createConfig(WallpaperState wallpaperState) {
        return GraphicsInteraction.liveConfig(wallpaperState);
    }
}
