// Stand-in for the maker's UI kit view com.torviria.widget.dialog.VBoundsCoverView: the view covering a
// VDialog's bounds while it animates; a plain view here.
package com.torviria.widget.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class VBoundsCoverView extends View {
    public VBoundsCoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
