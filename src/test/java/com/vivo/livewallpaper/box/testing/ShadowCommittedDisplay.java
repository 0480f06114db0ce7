/*
 * A Robolectric shadow for Display whose committed state always equals its reported state, so a
 * test moves both at once through ShadowDisplay.setState.
 */
package com.vivo.livewallpaper.box.testing;

import android.view.Display;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDisplay;

/**
 * A display whose committed power state is the state it reports, as on a device with its screen
 * on. Robolectric leaves the committed state unknown, and a wallpaper engine then reports itself
 * hidden right after it was made visible. Use with @Config(shadows = ShadowCommittedDisplay.class).
 */
@Implements(Display.class)
public class ShadowCommittedDisplay extends ShadowDisplay {
    @RealObject
    private Display display;

    @Implementation
    protected int getCommittedState() {
        // Reads the real display's current state; after setState(STATE_OFF) the committed state is
        // off as well.
        return display.getState();
    }
}
