// Stand-in for the maker's UI kit class com.torviria.widget.scrollbar.VFastScroller: a scroll bar drawn in the
// scrolling view's overlay. The thumb's length is the visible share of the content and its place follows the
// scroll offset; the fast-scroll dragging and the text popup of the kit are not drawn here.
package com.torviria.widget.scrollbar;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;

public class VFastScroller {
    /** Gives the scroll extent of views other than scroll views; every method has a default. */
    public interface ViewHelper {
    }

    private final View view;
    private final Rect padding = new Rect();
    private final GradientDrawable thumb = new GradientDrawable();
    private final int thumbWidth;
    private boolean scrollBarEnabled = true;
    private boolean fastScrollBarEnabled = true;
    private boolean textPopupViewEnabled = true;
    private boolean thumbShowing;

    VFastScroller(View view, Rect padding, ViewHelper viewHelper) {
        this.view = view;
        this.padding.set(padding);
        float density = view.getResources().getDisplayMetrics().density;
        this.thumbWidth = Math.round(3.0f * density);
        this.thumb.setCornerRadius(thumbWidth / 2.0f);
        refreshColors();
    }

    public void setScrollBarEnabled(boolean enabled) {
        this.scrollBarEnabled = enabled;
        if (!enabled) {
            hideThumb();
        }
    }

    public void setFastScrollBarEnabled(boolean enabled) {
        this.fastScrollBarEnabled = enabled;
    }

    public void setTextPopupViewEnabled(boolean enabled) {
        this.textPopupViewEnabled = enabled;
    }

    public boolean isThumbViewShowing() {
        return thumbShowing;
    }

    public void refreshColors() {
        thumb.setColor(Color.argb(0x66, 0x80, 0x80, 0x80));
        view.invalidate();
    }

    public void setScrollbarPadding(int left, int right) {
        padding.left = left;
        padding.right = right;
        onScrollChanged();
    }

    public void setPadding(Rect rect) {
        padding.set(rect);
        onScrollChanged();
    }

    public void onScrollChanged() {
        onScrollChanged(scrollOffset());
    }

    /** Places the thumb for the given vertical scroll offset. */
    public void onScrollChanged(float offset) {
        if (!scrollBarEnabled) {
            return;
        }
        int range = scrollRange();
        int extent = view.getHeight() - padding.top - padding.bottom;
        if (range <= view.getHeight() || extent <= 0) {
            hideThumb();
            return;
        }
        int thumbLength = Math.max(thumbWidth * 4, extent * view.getHeight() / range);
        int maxOffset = range - view.getHeight();
        int top = padding.top + Math.round((extent - thumbLength) * Math.min(1.0f, Math.max(0.0f, offset / maxOffset)));
        boolean rtl = view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        int left = rtl ? padding.left : view.getWidth() - padding.right - thumbWidth;
        thumb.setBounds(left, top, left + thumbWidth, top + thumbLength);
        if (!thumbShowing) {
            view.getOverlay().add(thumb);
            thumbShowing = true;
        }
        view.invalidate();
    }

    /** The bar takes no touches itself: the view scrolls as usual. */
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    private int scrollOffset() {
        if (view instanceof androidx.recyclerview.widget.RecyclerView) {
            return ((androidx.recyclerview.widget.RecyclerView) view).computeVerticalScrollOffset();
        }
        return view.getScrollY();
    }

    /** The content height: a recycler view's scroll range, or a scroll view's child height. */
    private int scrollRange() {
        if (view instanceof androidx.recyclerview.widget.RecyclerView) {
            return ((androidx.recyclerview.widget.RecyclerView) view).computeVerticalScrollRange();
        }
        if (view instanceof android.view.ViewGroup && ((android.view.ViewGroup) view).getChildCount() > 0) {
            return ((android.view.ViewGroup) view).getChildAt(0).getHeight();
        }
        return view.getHeight();
    }

    private void hideThumb() {
        if (thumbShowing) {
            view.getOverlay().remove(thumb);
            thumbShowing = false;
        }
    }
}
