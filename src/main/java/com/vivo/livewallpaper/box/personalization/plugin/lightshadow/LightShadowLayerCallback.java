/*
 * Adapts an asyncmanager Callback to a wallpaper plugin. The constructor stores a target and a
 * type, and onResult passes the result map to a static plugin method chosen by that type.
 */
package com.vivo.livewallpaper.box.personalization.plugin.lightshadow;

import asyncmanager.Callback;

import com.vivo.livewallpaper.box.personalization.plugin.firework.CompVAGLayerCallbackBase;
import com.vivo.livewallpaper.box.personalization.plugin.mountain.GLNorteVioWallpaperPlugin;

import java.util.HashMap;

/* Forwards the callback to the plugin selected by type. */
public final class LightShadowLayerCallback implements Callback {
    public final int type;
    public final CompVAGLayerCallbackBase target;

    public LightShadowLayerCallback(CompVAGLayerCallbackBase vagLayerCallbackBase, int type) {
        this.type = type;
        this.target = vagLayerCallbackBase;
    }

    @Override
    public final void onResult(HashMap info) {
        // Type 0 goes to the light-shadow plugin, and any other value goes to
        // GLNorteVioWallpaperPlugin. The target must be an instance of the chosen class, or the
        // cast throws ClassCastException.
        switch (this.type) {
            case 0:
                GLLightShadowWallpaperPlugin.dispatchBehaviorChange((GLLightShadowWallpaperPlugin) this.target, info);
                return;
            default:
                GLNorteVioWallpaperPlugin.runBehaviorChange((GLNorteVioWallpaperPlugin) this.target, info);
                return;
        }
    }
}
