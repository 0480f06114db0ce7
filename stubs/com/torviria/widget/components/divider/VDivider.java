// Stand-in for the maker's UI kit view com.torviria.widget.components.divider.VDivider: a divider line; a
// plain view drawing its background here.
package com.torviria.widget.components.divider;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class VDivider extends View {
    public boolean followColor;

    public VDivider(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Whether the divider follows the ROM's system colour. */
    public void setFollowColor(boolean followColor) {
        this.followColor = followColor;
    }
}
