// Stand-in for the maker's resource-mapping class com.torviria.resmap.attr.ViewAttrConstant: the active mode
// flag, 1 when the framework may re-apply an attribute on a configuration change, else 0.
package com.torviria.resmap.attr;

public final class ViewAttrConstant {
    private ViewAttrConstant() {
    }

    public static int createActiveMode(boolean active) {
        return active ? 1 : 0;
    }
}
