package app.feature;

import android.content.Context;

import app.render.RenderConfig;

import interaction.InteractionFlags;
import sensor.compat.WallpaperInteraction;
import app.state.WallpaperState;

/**
 * Maps wallpaper state to interaction flags.
 */
public final class FlagsProvider extends WallpaperInteraction {

    public FlagsProvider(RenderConfig config, WallpaperState state, Context context) {
        super(config, state, context);
    }

    @Override
    public InteractionFlags createConfig(WallpaperState state) {
        // A new InteractionFlags keeps its own defaults; this method only sets values to true.
        InteractionFlags flags = new InteractionFlags();

        // Unlocked enables every interaction listed except preview; locked enables only preview.
        boolean isLocked = state.isPreview;
        if (!isLocked) {
            // Unlocked state
            flags.screenOn = true;
            flags.screenOff = true;
            flags.gyroscope = true;
            flags.touch = true;
            flags.doubleTap = true;
            flags.longPress = true;
            flags.unlock = true;
            flags.appExit = true;
            flags.homeKey = true;
            flags.lock = true;
            flags.appLaunch = true;
            flags.notification = true;
            flags.volume = true;
            flags.charging = true;

        } else {
            // Locked state
            flags.preview = true;
        }

        return flags;
    }
}
