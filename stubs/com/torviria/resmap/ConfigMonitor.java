// Stand-in for the maker's UI kit class com.torviria.resmap.ConfigMonitor: keeps the dialogs the
// kit created so a configuration refresh can reach them; here the ROM's resource remapping is absent.
package com.torviria.resmap;

import android.app.Dialog;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public final class ConfigMonitor {
    private static final ConfigMonitor INSTANCE = new ConfigMonitor();

    private final Set<Dialog> dialogs = Collections.newSetFromMap(new WeakHashMap<>());

    private ConfigMonitor() {
    }

    public static ConfigMonitor get() {
        return INSTANCE;
    }

    /** Tracks a dialog the kit just created. */
    public synchronized void onDialogCreate(Dialog dialog) {
        if (dialog != null) {
            dialogs.add(dialog);
        }
    }

    /** Called after a configuration change: forgets the dialogs that are no longer showing. */
    public synchronized void refreshConfig() {
        dialogs.removeIf(dialog -> !dialog.isShowing());
    }
}
