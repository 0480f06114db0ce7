/*
 * A LinearLayout that never intercepts touches, so its children still receive them, and never
 * consumes one itself, so unhandled touches go back to its parent.
 */
package app.statebutton;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public final class PassThroughLinearLayout extends LinearLayout {

    public PassThroughLinearLayout(Context context) {
        super(context);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        return false;
    }
}
