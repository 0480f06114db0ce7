/*
 * Holds mutable slide state shared by a VDialog and its listeners. The fields are public and set
 * from outside, and AnimEndListener reads window and attached and clears moved when the back
 * spring ends. The two helpers are hit tests on a MotionEvent that change nothing but the location
 * array.
 */
package app.dialog;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;

import animation.spring.FloatValueHolder2;

/**
 * Slide state of a VDialog: the window and its attributes as shown (startY, dimAmount), the drag in
 * progress (downY, lastRawY, startWindowY, velocity) and the flags the slide-to-dismiss gesture
 * keeps. valueHolder is the value the back-slide spring animates.
 */
public final class FlipAuxiliaryBlurTask {
    public final VDialog dialog;
    public final Context context;
    public final Window window;
    public WindowManager.LayoutParams layoutParams;
    public int startY;
    public float dimAmount;
    public int flingVelocity;
    public VelocityTracker velocityTracker;
    public float downY;
    public float lastRawY;
    public int startWindowY;
    public int maxDragY;
    public boolean sliding;
    public boolean overFlag;
    public boolean longPressed;
    public boolean moved;
    public boolean attached;
    public boolean cancelable = true;
    public boolean cancelOnOutside = true;
    public long showTime;
    /**
     * Reused by isTouchOutside so a touch allocates no new array; every call overwrites it.
     */
    public final int[] location = new int[2];
    public final FloatValueHolder2 valueHolder = new FloatValueHolder2();

    public FlipAuxiliaryBlurTask(VDialog dialog, Context context, Window window) {
        this.dialog = dialog;
        this.context = context;
        this.window = window;
    }

    /**
     * Touches on the system bars are left to the system: the top and bottom 24dp of the screen
     * (status bar and navigation gesture area) never start a slide.
     */
    public boolean isTouchExcluded(Context context, MotionEvent event) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // At density 3 the band is 72 px, so on a 2400 px tall screen a raw y below 72 or above
        // 2328 is excluded.
        float edge = 24.0f * metrics.density;
        float y = event.getRawY();
        return y < edge || y > metrics.heightPixels - edge;
    }

    /** Whether the touch falls outside the view, widened by the window touch slop. */
    public boolean isTouchOutside(Context context, MotionEvent event, View view) {
        int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        // The event's x and y are compared with the view's position in the window, so the event
        // must use window coordinates as well.
        view.getLocationInWindow(location);
        int x = (int) event.getX();
        int y = (int) event.getY();
        // A view at (100, 200) sized 300 by 400 with a slop of 16 counts x from 84 to 416 and y
        // from 184 to 616 as inside; the edges themselves count as inside.
        return x < location[0] - slop || y < location[1] - slop
                || x > location[0] + view.getWidth() + slop || y > location[1] + view.getHeight() + slop;
    }
}
