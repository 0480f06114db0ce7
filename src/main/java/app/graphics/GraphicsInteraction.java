/*
 * Passes all construction arguments to WallpaperInteraction unchanged and overrides only
 * createConfig. Its flags come from liveConfig, which is public and static, so it can be called
 * without an instance.
 */
package app.graphics;

import android.content.Context;

import app.galmelix.WallpaperDataManager;
import app.state.WallpaperState;
import interaction.InteractionFlags;
import sensor.compat.WallpaperInteraction;

/**
 * Interaction of the Graphics wallpaper. The apply type picks the filter hooks of the base class;
 * a live wallpaper follows the screen, unlock, visibility and configuration, a preview nothing.
 */
public final class GraphicsInteraction extends WallpaperInteraction {
    public GraphicsInteraction(Context context, WallpaperState wallpaperState, WallpaperDataManager dataManager, int applyType,
            boolean multiEngine) {
        super(context, wallpaperState, dataManager, applyType, multiEngine);
    }

    @Override
    public final InteractionFlags createConfig(WallpaperState wallpaperState) {
        // The flags depend only on isPreview; applyType and multiEngine play no part here.
        return liveConfig(wallpaperState);
    }

    /**
     * The flags of a wallpaper that, while live, follows the screen, the wake and sleep commands,
     * unlock, visibility and configuration; a preview follows nothing.
     */
    public static InteractionFlags liveConfig(WallpaperState wallpaperState) {
        InteractionFlags flags = new InteractionFlags();
        // A preview gets the InteractionFlags exactly as constructed, with none of these five
        // flags set by this method.
        if (!wallpaperState.isPreview) {
            flags.enableScreenOnOff = true;
            flags.enableUserPresent = true;
            flags.enableListenerP = true;
            // wakingup and goingtosleep, which the renderers take as 1019 and 1020
            flags.enableListenerQ = true;
            flags.enableListenerS = true;
        }
        return flags;
    }
}
