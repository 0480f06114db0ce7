/*
 * Image renderer that carries three device flags read by GLDuangEffectsPreImage. The fold and pad
 * flags decide whether the small-screen flag is consulted at all, and that flag then picks the
 * small or big layout rects. The defaults are small screen, not fold and not pad. The fold flag
 * has two getter and setter pairs that share one field.
 */
package com.vivo.livewallpaper.box.personalization.plugin.torlavik;

import app.keyguard.ScreenSizeProvider;

import log.LogFormatter;

import com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer;
import com.vivo.livewallpaper.sdk.r2d.render.RenderConfig;

public class TorlaVikPreRender extends GLImageRenderer {
    private static final String TAG = "TorlaVikPreRender";
    private boolean isSmallScreen = true;
    private boolean mIsFoldDevice = false;
    private boolean mIsPadDevice = false;


    public TorlaVikPreRender(RenderConfig config, ScreenSizeProvider provider){
        super(config,provider);
    }

    public boolean isIsFoldDevice() {
        return mIsFoldDevice;
    }

    public boolean isPadDevice() {return mIsPadDevice;}

    public boolean isSmallScreen() {
        return this.isSmallScreen;
    }

    public boolean ismIsFoldDevice() {
        return mIsFoldDevice;
    }

    public void setIsFoldDevice(boolean mIsFoldDevice) {
        this.mIsFoldDevice = mIsFoldDevice; }

    public void setIsPadDevice(boolean isPadDevice) {
        this.mIsPadDevice = isPadDevice;
    }


    public void setSmallScreen(boolean isSmallScreen) {
        // The new value is logged before it is stored.
        LogFormatter.logBoolean("setSmallScreen: ", TAG, isSmallScreen);
        this.isSmallScreen = isSmallScreen;
    }

    public void setmIsFoldDevice(boolean mIsFoldDevice) {
        this.mIsFoldDevice = mIsFoldDevice;
    }
}
