// Stand-in for SystemUI's plugin library (com.android.systemui.plugins.Plugin), which no registry serves.
package com.android.systemui.plugins;

import android.content.Context;

/**
 * A plugin that SystemUI loads from another package: it is created with SystemUI's context and
 * its own, reports the version of the interface it implements, and is destroyed when unloaded.
 */
public interface Plugin {
    /**
     * The version of the plugin interface this plugin implements; -1 when it does not say.
     */
    default int getVersion() {
        return -1;
    }

    default void onCreate(Context sysuiContext, Context pluginContext) {
    }

    default void onDestroy() {
    }
}
