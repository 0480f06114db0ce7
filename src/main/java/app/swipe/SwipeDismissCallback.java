/*
 * Drag callbacks for a SwipeDismissBehavior that move a captured view only sideways, fade it as it
 * moves and decide on release whether it is dismissed. Capture records the pointer and the view's
 * starting left edge, which every later step measures from. Horizontal positions stay within one
 * view width of that edge on the sides the swipe direction and layout direction allow, while the
 * top never changes. On release the behavior's viewDragHelper settles the view either back at the
 * start or one width off, and the dismiss listener is reached directly or through a posted
 * runnable.
 */
package app.swipe;

import android.view.View;
import android.view.ViewParent;

import com.bumptech.glide.c_2;
import com.google.android.material.behavior.SwipeDismissBehavior;

import compat.ColorStateCache;
import settle.SensorEventDispatch;

public final class SwipeDismissCallback extends c_2 {
    public final SwipeDismissBehavior behavior;
    /**
     * Id of the pointer holding the view, or -1 when free; other pointers cannot capture until
     * release.
     */
    public int activePointerId;
    /**
     * Left edge at capture; clamping, fading and the release decision all measure from it.
     */
    public int originalLeft;

    public SwipeDismissCallback(SwipeDismissBehavior behavior) {
        this.behavior = behavior;
        this.activePointerId = -1;
    }

    @Override
    public final void onViewCaptured(int pointerId, View capturedChild) {
        this.activePointerId = pointerId;
        this.originalLeft = capturedChild.getLeft();
        ViewParent parent = capturedChild.getParent();
        if (parent != null) {
            // Keeps ancestors from taking over the touch stream while the view is dragged.
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    public final void onViewDragStateChanged(int state) {
    }

    @Override
    public final void onViewPositionChanged(View view, int left, int top) {
        float originLeft = (float) this.originalLeft;
        SwipeDismissBehavior swipeDismissBehavior = this.behavior;
        // Fading runs from alphaStartSwipeDistance to alphaEndSwipeDistance view widths right of
        // the start; e.g. width 200, fractions 0.1 and 0.6 and start 0 give 20 and 120, so left 70
        // yields 1 - 50/100 = 0.5. Positions at or left of the first bound, leftward drags
        // included, stay fully opaque.
        float width = (((float) view.getWidth()) * swipeDismissBehavior.alphaStartSwipeDistance) + originLeft;
        float endOffset = ((float) view.getWidth()) * swipeDismissBehavior.alphaEndSwipeDistance;
        float alphaEnd = endOffset + ((float) this.originalLeft);
        float position = (float) left;
        if (position <= width) {
            view.setAlpha(1.0f);
        } else if (position >= alphaEnd) {
            view.setAlpha(0.0f);
        } else {
            view.setAlpha(Math.min(Math.max(0.0f, 1.0f - ((position - width) / (alphaEnd - width))), 1.0f));
        }
    }

    @Override
    public final void onViewReleased(View view, float velocityX, float velocityY) {
        // Freeing the pointer id here lets any pointer capture the view next.
        this.activePointerId = -1;
        int width = view.getWidth();
        boolean dismiss;
        SwipeDismissBehavior swipeDismissBehavior = this.behavior;
        if (velocityX != 0.0f) {
            int[] ids = ColorStateCache.ids;
            // Direction 0 accepts flings toward the end edge,
            // 1 toward the start edge, and 2 any fling.
            boolean isRtl = view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
            int direction = swipeDismissBehavior.swipeDirection;
            // A fling dismisses only when it points in an allowed swipe direction
            if (direction == 2) {
                dismiss = true;
            } else if (direction == 0) {
                dismiss = isRtl ? velocityX < 0.0f : velocityX > 0.0f;
            } else if (direction == 1) {
                dismiss = isRtl ? velocityX > 0.0f : velocityX < 0.0f;
            } else {
                dismiss = false;
            }
        } else {
            int distance = view.getLeft() - this.originalLeft;
            // Without a fling the view must have been dragged at least half its width
            dismiss = Math.abs(distance) >= Math.round(((float) view.getWidth()) * 0.5f);
        }
        int targetLeft;
        if (dismiss) {
            // A dismissed view slides one full width off to the left after a leftward fling or when
            // it lies left of originalLeft; otherwise, exactly at originalLeft too, it goes right.
            targetLeft = velocityX < 0.0f || view.getLeft() < this.originalLeft ? this.originalLeft - width : this.originalLeft + width;
        } else {
            targetLeft = this.originalLeft;
        }
        // The follow-up runnable is posted only when settleCapturedViewAt reports the view still
        // has to move, and it carries the dismiss outcome; a view already at its target is
        // reported dismissed here.
        if (swipeDismissBehavior.viewDragHelper.settleCapturedViewAt(targetLeft, view.getTop())) {
            SensorEventDispatch sensorEventDispatch = new SensorEventDispatch(swipeDismissBehavior, view, dismiss);
            int[] ids = ColorStateCache.ids;
            view.postOnAnimation(sensorEventDispatch);
        } else if (dismiss && swipeDismissBehavior.listener != null) {
            swipeDismissBehavior.listener.onDismiss(view);
        }
    }

    @Override
    public final boolean tryCaptureView(int pointerId, View view) {
        int currentPointerId = this.activePointerId;
        // A second pointer is refused while one holds the view, and the behavior must also allow
        // swiping this view.
        return (currentPointerId == -1 || currentPointerId == pointerId) && this.behavior.canSwipeDismissView(view);
    }

    @Override
    public final int clampViewPositionHorizontal(int left, View view) {
        int max;
        int min;
        int[] ids = ColorStateCache.ids;
        boolean isRtl = view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        SwipeDismissBehavior swipeDismissBehavior = this.behavior;
        int direction = swipeDismissBehavior.swipeDirection;
        // Direction 0 allows movement only toward the end edge, 1 only toward the start edge, and
        // any other value both; e.g. start 0, width 200 and direction 0 in a left-to-right layout
        // give the range 0 to 200, so a drag to -50 is held at 0.
        if (direction == 0) {
            if (isRtl) {
                min = this.originalLeft - view.getWidth();
                max = this.originalLeft;
            } else {
                max = this.originalLeft;
                min = max;
                max += view.getWidth();
            }
        } else if (direction != 1) {
            min = this.originalLeft - view.getWidth();
            max = view.getWidth() + this.originalLeft;
        } else if (isRtl) {
            min = this.originalLeft;
            max = min + view.getWidth();
        } else {
            min = this.originalLeft - view.getWidth();
            max = this.originalLeft;
        }
        return Math.min(Math.max(min, left), max);
    }

    @Override
    public final int clampViewPositionVertical(int top, View view) {
        // Pins the view to its current top, so vertical movement never shifts it.
        return view.getTop();
    }

    @Override
    public final int getViewHorizontalDragRange(View view) {
        return view.getWidth();
    }
}
