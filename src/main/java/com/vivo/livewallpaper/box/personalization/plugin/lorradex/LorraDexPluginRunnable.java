/*
 * Wraps one of two plugin calls as a Runnable so it can be posted and run later with the plugin
 * and WaterLorraDexConfig captured at construction.
 */
package com.vivo.livewallpaper.box.personalization.plugin.lorradex;

import effects.water.WaterLorraDexConfig;

public final class LorraDexPluginRunnable implements Runnable {


    public final GLLorraDexWallpaperPrePlugin plugin;
    public final WaterLorraDexConfig task;

    public final  int mode;

    public LorraDexPluginRunnable( GLLorraDexWallpaperPrePlugin plugin, WaterLorraDexConfig task,int mode) {
        this.mode = mode;
        this.plugin = plugin;
        this.task = task;
    }

    @Override
    public final void run() {
        // Mode 0 loads the source; every other value, not just 1, sets the effect type.
        switch (mode) {
            case 0:
                GLLorraDexWallpaperPrePlugin.invokeLoadTorlaVikSource(plugin, task);
                break;
            default:
                GLLorraDexWallpaperPrePlugin.invokeSetEffectType(plugin,task);
                break;
        }
    }
}
