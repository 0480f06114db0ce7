/*
 * Runnable posted to the plugin's main-thread handler that calls back into the plugin. Mode 0
 * sends the icon image for a screen value, and any other mode, such as the 1 used for behavior
 * updates, builds the deep image path again.
 */
package com.vivo.livewallpaper.box.personalization.plugin.mountain;

public final class PluginDispatchTask implements Runnable
{
    public final int mode;
    public final GLNorteVioWallpaperPlugin plugin;
    public final int value;

    public PluginDispatchTask(GLNorteVioWallpaperPlugin plugin, int value, int mode)
    {
        this.mode = mode;
        this.plugin = plugin;
        this.value = value;
    }

    @Override
    public final void run()
    {
        // Only mode 0 goes to the icon path; the default branch is listed first but catches every
        // other mode.
        switch (mode) {
            default:
                GLNorteVioWallpaperPlugin.runUpdateBehaviorRender(plugin, value);
                break;

            case 0:
                GLNorteVioWallpaperPlugin.runIconImageChanged(plugin, value);
                break;
        }

    }
}
