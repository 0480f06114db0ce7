// Stand-in for the maker's UI kit view com.torviria.widget.components.divider.VDivider: a divider line; a
// plain view drawing its background here.
package com.torviria.widget.components.divider;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class VDivider extends View {
    public VDivider(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
