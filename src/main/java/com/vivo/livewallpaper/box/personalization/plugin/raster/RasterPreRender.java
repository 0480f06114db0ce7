package com.vivo.livewallpaper.box.personalization.plugin.raster;

import app.keyguard.ScreenSizeProvider;

import com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer;
import com.vivo.livewallpaper.sdk.r2d.render.RenderConfig;

/**
 * Extends the GL image renderer only to hold two flags, small screen (true by default) and fold
 * device (false by default), which callers set and read; the constructor passes its arguments
 * straight to the parent.
 */
public class RasterPreRender extends GLImageRenderer {
    private static final String TAG = "RasterPreRender";
    private boolean isSmallScreen = true;
    private boolean mIsFoldDevice = false;


    public RasterPreRender(RenderConfig config, ScreenSizeProvider screenSizeProvider) {
        super(config, screenSizeProvider);
    }

    public boolean isIsFoldDevice() {
        return mIsFoldDevice;
    }

    public boolean isSmallScreen() {
        return isSmallScreen;
    }

    public void setIsFoldDevice(boolean mIsFoldDevice) {
        this.mIsFoldDevice = mIsFoldDevice;
    }

    public void setSmallScreen(boolean smallScreen) {
        isSmallScreen = smallScreen;
    }
}
