/*
 * A CoordinatorLayout behavior that lays out its child through the parent and then keeps the child
 * at its laid-out position. It does this with an AnimationEndTask offset helper that stores the
 * layout top and left. Subclasses can change how layout happens by overriding layoutChild.
 */
package ui.behavior;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.anim.AnimationEndTask;

import widget.coordinator.Behavior;

public abstract class ViewOffsetBehavior extends Behavior {
    public AnimationEndTask offsetHelper;

    @Override // widget.coordinator.Behavior
    public boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        layoutChild(parent, child, layoutDirection);
        // The helper is created on the first layout, bound to that child, and reused on every
        // later layout.
        if (offsetHelper == null) {
            offsetHelper = new AnimationEndTask(child);
        }
        // remember the laid-out position, then reapply the (zero) offsets relative to it
        AnimationEndTask helper = offsetHelper;
        View view = (View) helper.view;
        helper.layoutTop = view.getTop();
        helper.layoutLeft = view.getLeft();
        AnimationEndTask current = offsetHelper;
        View target = (View) current.view;
        // layoutTop was just read from the same view, so for a top of 40 the offset is 0 - (40 -
        // 40) = 0.
        int topOffset = 0 - (target.getTop() - current.layoutTop);
        target.offsetTopAndBottom(topOffset);
        target.offsetLeftAndRight(0 - (target.getLeft() - current.layoutLeft));
        return true;
    }

    /**
     * This overridable hook by default passes the layout direction and child to the parent's q.
     */
    public void layoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        parent.q(layoutDirection, child);
    }
}
