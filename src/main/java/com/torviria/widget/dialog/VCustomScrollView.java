/*
 * A ScrollView that owns a FastScrollerHelper made in its constructor. It passes every vertical
 * scroll offset to the helper and lets the helper claim touch events before normal scrolling. The
 * scrollable-change listener is only stored here.
 */
package com.torviria.widget.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import app.dialog.FastScrollerHelper;

/**
 * A dialog's scroll view whose scroll bar is a FastScrollerHelper (field fastScroller), told of every scroll.
 */
public class VCustomScrollView extends ScrollView {
    public FastScrollerHelper fastScroller;
    /** Told when the view starts or stops being scrollable; the dialog passes its own helpers. */
    public Object onScrollableChangeListener;

    public VCustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.fastScroller = new FastScrollerHelper(this);
    }

    /** The height of the content, which the view scrolls through when it exceeds its own. */
    public int getVerticalScrollRange() {
        // Exposes the protected computeVerticalScrollRange to callers outside the view.
        return computeVerticalScrollRange();
    }

    public void setOnScrollableChangeListener(Object listener) {
        this.onScrollableChangeListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Only the new vertical offset t is passed on; horizontal values are ignored.
        if (fastScroller != null) {
            fastScroller.notifyScrollChanged(t);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When the helper consumes an event, the ScrollView never sees it, so a scroll-bar drag
        // does not also scroll the content as a touch.
        if (fastScroller != null && fastScroller.onTouch(ev)) {
            return true;
        }
        return super.onTouchEvent(ev);
    }
}
