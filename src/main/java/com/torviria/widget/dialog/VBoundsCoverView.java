/*
 * A View subclass with only the XML inflation constructor, adding no drawing or behaviour of its
 * own.
 */
package com.torviria.widget.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The view covering a VDialog's bounds while it animates; a plain view.
 */
public class VBoundsCoverView extends View {
    public VBoundsCoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
