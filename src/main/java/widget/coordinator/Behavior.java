/*
 * Base class for per-child behaviors that a coordinator layout consults for layout, measuring,
 * touch, nested scrolling and state saving. Only onLayoutChild must be implemented; every other
 * hook does nothing, returns false or returns an empty saved state, so subclasses override just
 * what they handle.
 */
package widget.coordinator;

import android.os.Parcelable;
import android.view.MotionEvent;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public abstract class Behavior {

    public abstract boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection);

    public boolean blocksInteractionBelow(View child) {
        return false;
    }

    public void onAttachedToLayoutParams(LayoutParams params) {
    }

    public void onDetachedFromLayoutParams() {
    }

    public boolean onInterceptTouchEvent(CoordinatorLayout parent, View child, MotionEvent ev) {
        return false;
    }

    public boolean onTouchEvent(View child, MotionEvent ev) {
        return false;
    }

    public boolean hasDependencyOn(View child, View dependency) {
        return false;
    }

    public void onViewRemoved(View child) {

    }

    public boolean onMeasureChild(CoordinatorLayout parent, View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec) {
        return false;
    }

    public void onNestedScrollAccepted(View child, View target, int axes) {
    }

    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, View target) {
    }

    /**
     * The default claims all leftover scroll by adding the unconsumed x and y deltas into
     * consumed[0] and consumed[1], so consumed must have at least two slots.
     */
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, View child, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] consumed) {
        consumed[0] += dxUnconsumed;
        consumed[1] += dyUnconsumed;
    }

    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dx, int dy, int[] consumed, int type) {
    }

    public void onRestoreInstanceState(View child, Parcelable state) {

    }

    public Parcelable onSaveInstanceState(View child) {
        // Returning the shared empty state lets a parent save nothing extra for this child.
        return View.BaseSavedState.EMPTY_STATE;
    }

    public boolean isScrollable(View v) {
        return false;
    }

    public boolean isNestedScrollable(View child, int nestedScrollAxes, int type) {
        return false;
    }
}
