/*
 * A TextView that never consumes a touch in onTouchEvent, so touches offered to it go back to its
 * parent.
 */
package app.statebutton;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.TextView;

public final class PassThroughTextView extends TextView {

    public PassThroughTextView(Context context) {
        super(context);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        return false;
    }
}
