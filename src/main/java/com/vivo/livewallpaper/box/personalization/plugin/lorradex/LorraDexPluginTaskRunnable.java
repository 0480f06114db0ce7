/*
 * Defers a single plugin action, chosen by mode, to whatever runs this Runnable; only the plugin
 * is captured and passed along.
 */
package com.vivo.livewallpaper.box.personalization.plugin.lorradex;

public final class LorraDexPluginTaskRunnable implements Runnable {

    public final  int mode;

    public final GLLorraDexWallpaperPrePlugin plugin;

    public LorraDexPluginTaskRunnable(GLLorraDexWallpaperPrePlugin plugin,int mode) {
        this.mode = mode;
        this.plugin = plugin;
    }

    @Override
    public final void run() {
        // Modes 0, 1 and 2 pick request-draw, immersive natural and immersive flash card; any
        // other value, negatives included, draws textures.
        switch (mode) {
            case 0:
                GLLorraDexWallpaperPrePlugin.invokeRequestDraw(plugin);
                break;
            case 1:
                GLLorraDexWallpaperPrePlugin.invokeSwitchToImmersiveNatural(plugin);
                break;
            case 2:
                GLLorraDexWallpaperPrePlugin.invokeSwitchToImmersiveFlashCard(plugin);
                break;
            default:
                GLLorraDexWallpaperPrePlugin.invokeDrawTextures(plugin);
                break;
        }
    }
}
