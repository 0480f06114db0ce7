/*
 * Subclasses must supply init(pageType, screenRange, slot); notifyWallpaperBgChanged is an
 * optional no-op hook.
 */
package com.vivo.livewallpaper.box.personalization;

public abstract class RenderEditImp {
    private static final String TAG = "RenderEditImp";

    public abstract void init(int pageType, int screenRange, int slot);

    public void notifyWallpaperBgChanged() {
        // do nothing
    }
}
