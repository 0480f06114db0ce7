package app.statebutton;

import android.view.MotionEvent;
import android.view.View;

/**
 * Detects a tap on a state button. It always returns false, so the view still receives the event
 * for its own click handling.
 */
public final class TouchClickListener implements View.OnTouchListener {
    public long downTime;
    public float downX;
    public float downY;
    public final VButtonStateHelper host;

    public TouchClickListener(VButtonStateHelper vButtonStateHelper) {
        this.host = vButtonStateHelper;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // getAction() is not masked, so only the first pointer's down and up match. Other
        // pointers' actions carry index bits and are ignored.
        int action = motionEvent.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            this.downTime = System.currentTimeMillis();
            this.downX = motionEvent.getX();
            this.downY = motionEvent.getY();
        } else if (action == MotionEvent.ACTION_UP) {
            // A tap needs under 500 ms and under 10 px on each axis in view coordinates. Lifting
            // after 300 ms, 6 px to the right, counts as a tap; lifting 12 px away does not.
            long currentTimeMillis = System.currentTimeMillis();
            float x = motionEvent.getX();
            float y = motionEvent.getY();
            // a short press that barely moved counts as a tap
            if (currentTimeMillis - this.downTime < 500 && Math.abs(x - this.downX) < 10.0f && Math.abs(y - this.downY) < 10.0f) {
                VButtonStateHelper vButtonStateHelper = this.host;
                // Only state buttons that are not defaultSelected start the marquee. Requesting
                // focus lets the focus-loss handler run later.
                if (vButtonStateHelper.buttonSize == 5 && vButtonStateHelper.primaryTextView != null && !vButtonStateHelper.defaultSelected) {
                    vButtonStateHelper.startTextMarquee();
                    vButtonStateHelper.button.requestFocus();
                }
            }
        }
        return false;
    }
}
