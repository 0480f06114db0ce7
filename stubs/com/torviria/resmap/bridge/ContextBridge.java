// Stand-in for the maker's UI kit class com.torviria.resmap.bridge.ContextBridge: the context through which
// the kit reads resources mapped for the ROM version or device type. Without the maker's resource maps it
// reads the app's own resources unchanged.
package com.torviria.resmap.bridge;

import android.content.Context;
import android.content.ContextWrapper;

public final class ContextBridge extends ContextWrapper {
    public ContextBridge(Context base) {
        super(base);
    }

    /** Follows configuration changes of the base context; the same bridge serves. */
    public ContextBridge fitConfig(boolean follow) {
        return this;
    }

    /** The resource id the ROM maps resId to; without a map, resId itself. */
    public int getResMapId(int resId) {
        return resId;
    }

    /** Reads the isolated resource map in xmlResId; with no map here the bridge is unchanged. */
    public ContextBridge loadIsolateResourceXml(int xmlResId) {
        return this;
    }
}
