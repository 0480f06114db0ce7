/*
 * Extends GLImageRenderer with three screen-state flags that callers set through plain setters:
 * small screen, which starts true, and fold or pad device, which both start false. The renderer
 * itself never reads them here.
 */
package com.vivo.livewallpaper.box.personalization.plugin.lorradex;

import app.keyguard.ScreenSizeProvider;

import com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer;
import com.vivo.livewallpaper.sdk.r2d.render.RenderConfig;

public class LorraDexPreRender extends GLImageRenderer {

    private static final String TAG = "LorraDexPreRender";

    /**
     * Starts true, so a renderer whose caller never calls setSmallScreen reports a small screen.
     */
    private boolean isSmallScreen = true;
    private boolean mIsFoldDevice = false;
    private boolean mIsPadDevice = false;

    public LorraDexPreRender(RenderConfig renderConfig,
                                ScreenSizeProvider screenSizeProvider) {
        super(renderConfig, screenSizeProvider);
    }

    public boolean isSmallScreen() {
        return isSmallScreen;
    }

    public void setSmallScreen(boolean smallScreen) {
        isSmallScreen = smallScreen;
    }

    public boolean isIsFoldDevice() {
        return mIsFoldDevice;
    }

    public void setIsFoldDevice(boolean mIsFoldDevice) {
        this.mIsFoldDevice = mIsFoldDevice;
    }

    public boolean isPadDevice() {
        return mIsPadDevice;
    }

    public void setIsPadDevice(boolean mIsPadDevice){
        this.mIsPadDevice = mIsPadDevice;
    }
}
