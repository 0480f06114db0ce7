/*
 * Supplies interaction flags through the createConfig override, building a fresh InteractionFlags
 * on each call and choosing its flags from state.isPreview alone.
 */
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
        InteractionFlags flags = new InteractionFlags();

        // isLocked holds state.isPreview. When it is false, fourteen flags are switched on, among
        // them screen on/off, user present, night mode and alarm. When it is true, only
        // enableListenerS is set. Every flag not set here keeps its default from InteractionFlags.
        boolean isLocked = state.isPreview;
        if (!isLocked) {
            // Unlocked state
            flags.enableScreenOnOff = true;
            flags.enableListenerI = true;
            flags.enableListenerR = true;
            flags.enableListenerO = true;
            flags.enableListenerP = true;
            flags.enableListenerQ = true;
            flags.enableListenerJ = true;
            flags.enableListenerY = true;
            flags.enableListenerT = true;
            flags.enableListenerK = true;
            flags.enableUserPresent = true;
            flags.enableListenerZ = true;
            flags.enableNightModeListener = true;
            flags.enableAlarmListenerA = true;

        } else {
            // Locked state
            flags.enableListenerS = true;
        }

        return flags;
    }
}
