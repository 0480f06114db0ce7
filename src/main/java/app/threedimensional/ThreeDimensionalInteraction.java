/*
 * A WallpaperInteraction subclass that hands its data manager, state and context straight to the
 * parent. It overrides only createConfig, which returns GraphicsInteraction.liveConfig for the
 * state. The 3D wallpaper therefore uses the same flag choice GraphicsInteraction makes.
 */
package app.threedimensional;

import android.content.Context;

import app.galmelix.WallpaperDataManager;
import app.graphics.GraphicsInteraction;
import app.state.WallpaperState;
import interaction.InteractionFlags;
import sensor.compat.WallpaperInteraction;

/**
 * Interaction of the 3D photo wallpaper: a live wallpaper follows the screen, unlock, visibility
 * and configuration, a preview nothing.
 */
public final class ThreeDimensionalInteraction extends WallpaperInteraction {
    public ThreeDimensionalInteraction(WallpaperDataManager dataManager, WallpaperState wallpaperState, Context context) {
        super(dataManager, wallpaperState, context);
    }

    @Override
    public final InteractionFlags createConfig(WallpaperState wallpaperState) {
        return GraphicsInteraction.liveConfig(wallpaperState);
    }
}
