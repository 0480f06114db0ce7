// Stand-in for the maker's resource-mapping class com.torviria.resmap.attr.TextViewAttr: a text view's
// attributes; the global theme's text colour is applied from its resource id.
package com.torviria.resmap.attr;

import android.widget.TextView;

public class TextViewAttr extends BaseViewAttr {
    public int globalTextColorId;

    public TextViewAttr(TextView view) {
        super(view);
    }

    public void setGlobalTextColor(int colorId) {
        this.globalTextColorId = colorId;
        if (colorId != 0) {
            ((TextView) view).setTextColor(view.getContext().getColorStateList(colorId));
        }
    }
}
