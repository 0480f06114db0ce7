/*
 * Lazily created singleton that holds a package-visible EffectCardHost reference; getInstance is
 * synchronized, so concurrent first calls still create only one instance.
 */
package com.vivo.livewallpaper.box.personalization.plugin.lorradex;

import app.flashcard.effect.EffectCardHost;

public class LorraDexPrePluginManger {

    private static LorraDexPrePluginManger mInstance;

    EffectCardHost iEffectPreCtrl;

    private LorraDexPrePluginManger() {
    }

    public static synchronized LorraDexPrePluginManger getInstance() {
        if (mInstance == null) {
            mInstance = new LorraDexPrePluginManger();
        }
        return mInstance;
    }

}
