// Stand-in for the maker's UI kit class com.torviria.resmap.ResMapManager: hands out the ContextBridge for a
// context (mapped by ROM version or device type on the maker's ROM) and reads styled attributes through it.
package com.torviria.resmap;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.torviria.resmap.bridge.ContextBridge;

public final class ResMapManager {
    private ResMapManager() {
    }

    public static ContextBridge byRomVer(Context context) {
        return context instanceof ContextBridge ? (ContextBridge) context : new ContextBridge(context);
    }

    public static ContextBridge byDeviceType(Context context) {
        return context instanceof ContextBridge ? (ContextBridge) context : new ContextBridge(context);
    }

    public static TypedArray obtainTypedArray(ContextBridge bridge, AttributeSet set, int[] attrs, int defStyleAttr, int defStyleRes) {
        return bridge.obtainStyledAttributes(set, attrs, defStyleAttr, defStyleRes);
    }
}
