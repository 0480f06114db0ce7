// Stand-in for the maker's resource-mapping class com.torviria.resmap.attr.BaseViewAttr: the attributes the
// framework keeps for one view, here whether it may re-apply the view's padding and margins (the active
// modes, made by ViewAttrConstant.createActiveMode).
package com.torviria.resmap.attr;

import android.view.View;

public class BaseViewAttr {
    public final View view;
    public int paddingActiveMode = ViewAttrConstant.createActiveMode(true);
    public int marginActiveMode = ViewAttrConstant.createActiveMode(true);

    public BaseViewAttr(View view) {
        this.view = view;
    }

    public void setPaddingActiveMode(int mode) {
        this.paddingActiveMode = mode;
    }

    public void setMarginActiveMode(int mode) {
        this.marginActiveMode = mode;
    }
}
