// Stand-in for the maker's UI kit class com.torviria.core.utils.PressTouchListener: the kit's shared press
// effect. A press shrinks the view a little and a release restores it; the touch then goes to the view's
// previous listener, which the kit keeps in the view's tag 2131231240.
package com.torviria.core.utils;

import android.animation.TimeInterpolator;
import android.view.MotionEvent;
import android.view.View;

public final class PressTouchListener implements View.OnTouchListener {
    private static final int TAG_PREVIOUS_LISTENER = 2131231240;
    private static final float PRESSED_SCALE = 0.9f;

    private final TimeInterpolator interpolator;

    public PressTouchListener(TimeInterpolator interpolator) {
        this.interpolator = interpolator;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                animateScale(view, PRESSED_SCALE);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                animateScale(view, 1.0f);
                break;
            default:
                break;
        }
        Object previous = view.getTag(TAG_PREVIOUS_LISTENER);
        if (previous instanceof View.OnTouchListener && previous != this) {
            return ((View.OnTouchListener) previous).onTouch(view, event);
        }
        return false;
    }

    private void animateScale(View view, float scale) {
        view.animate().scaleX(scale).scaleY(scale).setDuration(200L).setInterpolator(interpolator).start();
    }
}
