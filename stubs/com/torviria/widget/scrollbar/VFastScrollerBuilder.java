// Stand-in for the maker's UI kit class com.torviria.widget.scrollbar.VFastScrollerBuilder: builds a
// VFastScroller for a view with the given padding.
package com.torviria.widget.scrollbar;

import android.graphics.Rect;
import android.view.View;

public class VFastScrollerBuilder {
    private final View view;
    private final Rect padding = new Rect();
    private VFastScroller.ViewHelper viewHelper;

    public VFastScrollerBuilder(View view) {
        this.view = view;
    }

    public VFastScrollerBuilder setPadding(int left, int top, int right, int bottom) {
        padding.set(left, top, right, bottom);
        return this;
    }

    public VFastScrollerBuilder setPadding(Rect rect) {
        if (rect != null) {
            padding.set(rect);
        }
        return this;
    }

    public VFastScrollerBuilder setViewHelper(VFastScroller.ViewHelper helper) {
        this.viewHelper = helper;
        return this;
    }

    /** The kit's default look; the stand-in has a single look. */
    public VFastScrollerBuilder useDefaultStyle() {
        return this;
    }

    public VFastScroller build() {
        return new VFastScroller(view, padding, viewHelper);
    }
}
