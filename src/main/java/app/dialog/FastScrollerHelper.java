/*
 * Wraps a VFastScroller built for a VCustomScrollView, showing a plain scroll bar with no
 * fast-scroll handle and no text popup. If building or casting the scroller fails, scroller stays
 * null, every method becomes a no-op, and the boolean queries return false.
 */
package app.dialog;

import android.view.MotionEvent;

import com.torviria.widget.dialog.VCustomScrollView;
import com.torviria.widget.scrollbar.VFastScroller;
import com.torviria.widget.scrollbar.VFastScrollerBuilder;

import scroll.ScrollerHolder;

public final class FastScrollerHelper extends ScrollerHolder {
    public VFastScroller scroller;

    public FastScrollerHelper(VCustomScrollView scrollView) {
        this.scrollerObject = null;
        // The built object is also kept in ScrollerHolder's scrollerObject field, apart from the
        // typed scroller field set below.
        this.scrollerObject = createScroller(scrollView);
        this.scroller = null;
        try {
            // The catch swallows a failed cast, leaving scroller null.
            this.scroller = (VFastScroller) this.scrollerObject;
        } catch (Throwable th) {
        }
    }

    /**
     * Any Throwable while building yields null rather than failing the dialog.
     */
    public final Object createScroller(VCustomScrollView scrollView) {
        try {
            VFastScrollerBuilder fastScrollerBuilder = new VFastScrollerBuilder(scrollView);
            // Zero padding on every side, with ScrollViewHelper as the builder's view helper.
            VFastScroller scroller = fastScrollerBuilder.setPadding(0, 0, 0, 0).setViewHelper(new ScrollViewHelper()).build();
            scroller.setFastScrollBarEnabled(false);
            scroller.setScrollBarEnabled(true);
            scroller.setTextPopupViewEnabled(false);
            return scroller;
        } catch (Throwable th) {
            return null;
        }
    }

    public final boolean isThumbShowing() {
        VFastScroller vFastScroller = this.scroller;
        if (vFastScroller != null) {
            return vFastScroller.isThumbViewShowing();
        }
        return false;
    }

    public final void updateScroll() {
        VFastScroller vFastScroller = this.scroller;
        if (vFastScroller != null) {
            vFastScroller.onScrollChanged();
        }
    }

    public final void notifyScrollChanged(float positionY) {
        VFastScroller vFastScroller = this.scroller;
        if (vFastScroller != null) {
            vFastScroller.onScrollChanged(positionY);
        }
    }

    /**
     * Without a scroller the event is reported as not handled.
     */
    public final boolean onTouch(MotionEvent ev) {
        VFastScroller vFastScroller = this.scroller;
        if (vFastScroller != null) {
            return vFastScroller.onTouchEvent(ev);
        }
        return false;
    }

    public final void refreshColors() {
        VFastScroller vFastScroller = this.scroller;
        if (vFastScroller != null) {
            vFastScroller.refreshColors();
        }
    }

    public final void setScrollbarPadding(int left, int right) {
        VFastScroller vFastScroller = this.scroller;
        if (vFastScroller != null) {
            vFastScroller.setScrollbarPadding(left, right);
        }
    }

    /** Keeps the scroll bar clear of the top and bottom edges, in px. */
    public final void setEdges(int top, int bottom) {
        VFastScroller vFastScroller = this.scroller;
        if (vFastScroller != null) {
            vFastScroller.setPadding(new android.graphics.Rect(0, top, 0, bottom));
        }
    }

    public final void setScrollBarEnabled(boolean enabled) {
        VFastScroller vFastScroller = this.scroller;
        if (vFastScroller != null) {
            vFastScroller.setScrollBarEnabled(enabled);
        }
    }
}
