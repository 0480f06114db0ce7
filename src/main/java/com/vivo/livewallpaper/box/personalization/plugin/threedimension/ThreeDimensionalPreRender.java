/*
 * Extends GLImageRenderer with two layout flags, one for a foldable device and one for a small
 * screen, which callers set and read; nothing in this class reads them itself.
 */
package com.vivo.livewallpaper.box.personalization.plugin.threedimension;

import app.keyguard.ScreenSizeProvider;

import com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer;
import com.vivo.livewallpaper.sdk.r2d.render.RenderConfig;

public class ThreeDimensionalPreRender extends GLImageRenderer {
    private static final String TAG = "ThreeDimensionalPreRender";

    /**
     * Until a setter runs, the renderer reports a non-foldable device with a small screen.
     */
    private boolean mIsFoldDevice = false;
    private boolean isSmallScreen = true;

    public ThreeDimensionalPreRender(RenderConfig config, ScreenSizeProvider screenSizeProvider) {
        super(config, screenSizeProvider);
    }

    public boolean isIsFoldDevice() {
        return mIsFoldDevice;
    }

    public boolean isSmallScreen() {
        return isSmallScreen;
    }

    public void setIsFoldDevice(boolean isFoldDevice) {
        this.mIsFoldDevice = isFoldDevice;
    }

    public void setSmallScreen(boolean smallScreen) {
        isSmallScreen = smallScreen;
    }
}
