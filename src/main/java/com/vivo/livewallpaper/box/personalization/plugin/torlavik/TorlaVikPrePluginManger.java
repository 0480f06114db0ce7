/*
 * Lazily created singleton that holds the current preview controller; getInstance is synchronized,
 * so concurrent first calls create only one instance.
 */
package com.vivo.livewallpaper.box.personalization.plugin.torlavik;

public class TorlaVikPrePluginManger {
    public ITorlaVikPreCtrl iTorlaVikPreCtrl;
    private static TorlaVikPrePluginManger mInstance;
    private TorlaVikPrePluginManger(){}

    public static synchronized TorlaVikPrePluginManger getInstance() {
        if (null == mInstance) {
            mInstance = new TorlaVikPrePluginManger();
        }
        return mInstance;
    }
}
