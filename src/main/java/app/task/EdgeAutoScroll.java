/*
 * Scrolls a list by itself while a touch rests near one of its edges. onTouch turns the touch
 * position into per-axis speeds through computeSpeed and computeEdgeFactor, stores them in the
 * ScrollRamp, and starts a type-0 DispatchRunnable that scrolls the list by velocityY on each
 * animation frame. That runnable reads and clears pendingStart, animating and touchDown on this
 * object, so both sides share these flags. On release or cancel, updateAnimation records a
 * ramp-down window, and the runnable stops once that window has passed or the list cannot move
 * further.
 */
package app.task;

import android.content.res.Resources;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationUtils;

import androidx.core.view.ViewCompat;

import widget.LockScreenBitmapTask;

/**
 * 当触摸点靠近列表边缘时，自动朝该方向滚动列表以显示更多内容。
 */
public final class EdgeAutoScroll implements View.OnTouchListener {

    /**
     * Read once at class load; the constructor uses it as the delay before the first scroll step
     * of a gesture.
     */
    public static final int tapTimeout = ViewConfiguration.getTapTimeout();

    public final LockScreenBitmapTask view;
    /**
     * The constructor assigns the same list to view and listView; touch sizes and reposting go
     * through view, and scrolling and bounds checks go through listView.
     */
    public final LockScreenBitmapTask listView;
    /**
     * Shared with the type-0 DispatchRunnable, which reads and updates its times and velocityY on
     * each frame.
     */
    public final ScrollRamp state;
    public final AccelerateInterpolator interpolator;

    /**
     * Set to 1, so computeEdgeFactor also gives full strength to a touch past the edge while a
     * scroll is already running.
     */
    public final int edgeType;

    /**
     * Index 0 is the horizontal axis and 1 the vertical, matching the direction argument of
     * computeSpeed.
     */
    public final float[] edgeRatio;
    public final float[] edgeLimit;
    public final float[] speedFactor;
    public final float[] minSpeed;
    public final float[] maxSpeed;
    public final int activationDelay;

    public boolean enabled;

    /**
     * pendingStart is set by onTouch and cleared on the runnable's first frame; animating stays
     * set while the per-frame loop runs; scrolling marks that this gesture has already waited its
     * activation delay; touchDown asks the runnable to cancel the list's own touch handling once.
     */
    public boolean pendingStart;
    public boolean animating;
    public boolean scrolling;
    public boolean touchDown;

    public DispatchRunnable scrollRunnable;

    public EdgeAutoScroll(LockScreenBitmapTask listView) {
        ScrollRamp ramp = new ScrollRamp();
        // lastTime 0 marks a ramp that has not started; the runnable throws rather than compute a
        // delta until a start sets it.
        ramp.startTime = Long.MIN_VALUE;
        ramp.stopTime = -1L;
        ramp.lastTime = 0L;
        this.state = ramp;
        this.interpolator = new AccelerateInterpolator();
        this.edgeRatio = new float[]{0.0f, 0.0f};
        this.edgeLimit = new float[]{Float.MAX_VALUE, Float.MAX_VALUE};
        this.speedFactor = new float[]{0.0f, 0.0f};
        this.minSpeed = new float[]{0.0f, 0.0f};
        this.maxSpeed = new float[]{Float.MAX_VALUE, Float.MAX_VALUE};

        this.view = listView;
        float density = Resources.getSystem().getDisplayMetrics().density;
        // Speeds are pixels per millisecond: density times 1575 px/s, rounded, over 1000. At
        // density 2 the maximum is 3150/1000 = 3.15, and the minimum below is 630/1000 = 0.63.
        int speed = (int) ((density * 1575) + 0.5f);
        this.maxSpeed[0] = speed / 1000.0f;
        this.maxSpeed[1] = speed / 1000.0f;

        int speed2 = (int) ((density * 315) + 0.5f);
        this.minSpeed[0] = speed2 / 1000.0f;
        this.minSpeed[1] = speed2 / 1000.0f;

        this.edgeType = 1;

        this.edgeLimit[0] = Float.MAX_VALUE;
        this.edgeLimit[1] = Float.MAX_VALUE;

        // The edge zone is 20% of the view's size on each axis, with no absolute cap because
        // edgeLimit stays at Float.MAX_VALUE.
        this.edgeRatio[0] = 0.2f;
        this.edgeRatio[1] = 0.2f;

        // Scaled by the target view's size, so a strength of 1 on a 1000 px view asks for 1 px/ms
        // before clamping.
        this.speedFactor[0] = 0.001f;
        this.speedFactor[1] = 0.001f;

        this.activationDelay = tapTimeout;

        // Durations in milliseconds; updateAnimation limits the ramp-down window to
        // rampDownDuration.
        this.state.rampUpDuration = 500;
        this.state.rampDownDuration = 500;

        this.listView = listView;
    }

    /**
     * Returns max when n > max, else min when n < min; for NaN both comparisons fail and NaN comes
     * back.
     */
    public static float clamp(float n, float min, float max) {
        if (n > max) {
            return max;
        }
        if (n < min) {
            return min;
        }
        return n;
    }

    /**
     * Returns a signed speed along one axis: negative near the leading edge, positive near the
     * trailing one, 0 outside both zones. Example: size 1000, zone 200, touch at 50 gives leading
     * 0.75, trailing 0 and delta -0.75; the accelerate curve gives -0.5625, times 0.001 * 1000 is
     * 0.5625, raised to the minimum 0.63 at density 2, so -0.63.
     */
    public final float computeSpeed(float coordinate, float srcSize, float dstSize, int direction) {
        float value;
        float relativeEdge = this.edgeRatio[direction];
        float maxEdge = this.edgeLimit[direction];
        float edgeSize = clamp(srcSize * relativeEdge, 0.0f, maxEdge);

        float leadingEdge = computeEdgeFactor(coordinate, edgeSize);

        // When both zones cover the touch equally, their strengths cancel and the result is 0.
        float edgeDelta = computeEdgeFactor(srcSize - coordinate, edgeSize) - leadingEdge;
        if (edgeDelta < 0.0f) {
            float interpolated = -this.interpolator.getInterpolation(-edgeDelta);
            value = clamp(interpolated, -1.0f, 1.0f);
        } else if (edgeDelta > 0.0f) {
            float interpolated = this.interpolator.getInterpolation(edgeDelta);
            value = clamp(interpolated, -1.0f, 1.0f);
        } else {
            value = 0.0f;
        }
        // Zero strength returns before minSpeed applies, so a touch outside the zones never
        // scrolls.
        if (value == 0.0f) {
            return 0.0f;
        }
        float speedFactor2 = this.speedFactor[direction];
        float minSpeed2 = this.minSpeed[direction];
        float maxSpeed2 = this.maxSpeed[direction];
        float signFactor = speedFactor2 * dstSize;
        if (value > 0.0f) {
            return clamp(value * signFactor, minSpeed2, maxSpeed2);
        }
        return -clamp(signFactor * (-value), minSpeed2, maxSpeed2);
    }

    // current is the distance from the edge, edgeSize the width of the edge zone
    public final float computeEdgeFactor(float current, float edgeSize) {
        // A zero-sized zone gives no strength and avoids dividing by zero.
        if (edgeSize == 0.0f) {
            return 0.0f;
        }
        int type = this.edgeType;
        if (type == 0 || type == 1) {
            if (current < edgeSize) {
                if (current >= 0.0f) {
                    return 1.0f - (current / edgeSize);
                }
                // A touch past the edge keeps full strength only for type 1 and only while a
                // scroll is already running; otherwise it gives 0.
                if (this.animating && type == 1) {
                    return 1.0f;
                }
            }
        } else if (type == 2 && current < 0.0f) {
            // Type 2 acts only outside the view, growing linearly with distance past the edge: one
            // zone width past gives 1.
            return current / (-edgeSize);
        }
        return 0.0f;
    }

    public final void updateAnimation() {
        // A release before the runnable's first frame cancels the start outright.
        if (this.pendingStart) {
            this.animating = false;
            return;
        }
        long now = AnimationUtils.currentAnimationTimeMillis();
        ScrollRamp scrollState = this.state;
        int currentTick = (int) (now - scrollState.startTime);
        int limit = scrollState.rampDownDuration;

        int usedTick = 0;
        // rampDownTime is the time since start, limited to 0..rampDownDuration: released 300 ms
        // after start gives 300, after 800 ms gives 500, and a start time still in the future
        // gives 0.
        if (currentTick > limit) {
            usedTick = limit;
        } else if (currentTick >= 0) {
            usedTick = currentTick;
        }

        scrollState.rampDownTime = usedTick;
        // stopValue and stopTime record the ramp at release; the runnable stops after stopTime +
        // rampDownTime.
        scrollState.stopValue = scrollState.valueAt(now);
        scrollState.stopTime = now;

    }

    public final boolean canScrollInDirection() {
        ScrollRamp scrollState = this.state;
        float distance = scrollState.velocityY;
        // Sign of velocityY; for 0 the division gives NaN, which the int cast turns into 0, so no
        // direction means no scroll.
        int motion = (int) (distance / Math.abs(distance));
        if (motion == 0) {
            return false;
        }
        LockScreenBitmapTask listView = this.listView;
        int count = listView.getCount();
        // An empty list returns before getChildAt, which would have no child to read.
        if (count == 0) {
            return false;
        }
        int childCount = listView.getChildCount();
        int firstVisiblePosition = listView.getFirstVisiblePosition();

        if (motion > 0) {
            // Downward motion is possible while items lie past the last visible one or the last
            // child extends below the list's height.
            return firstVisiblePosition + childCount < count || listView.getChildAt(childCount + -1).getBottom() > listView.getHeight();
        }
        if (motion < 0) {
            // Upward motion is possible while the first visible item is not item 0 or the first
            // child is partly above the top.
            return firstVisiblePosition > 0 || listView.getChildAt(0).getTop() < 0;
        }
        return false;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int action;

        // Every path returns false, so the touch still reaches the view's own handling.
        if (!this.enabled) {
            return false;
        }
        action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                this.touchDown = true;
                this.scrolling = false;
            // ACTION_DOWN falls through, so a press inside an edge zone computes speeds and may
            // start scrolling at once.
            case MotionEvent.ACTION_MOVE:
                float x = event.getX();
                float width = view.getWidth();
                float widthTarget = this.view.getWidth();
                float y = event.getY();
                float height = view.getHeight();
                float heightTarget = this.view.getHeight();

                float speedX = computeSpeed(x, width, widthTarget, 0);
                float speedY = computeSpeed(y, height, heightTarget, 1);

                ScrollRamp scrollState = this.state;
                scrollState.velocityX = speedX;
                scrollState.velocityY = speedY;

                // While a scroll is running only the stored speeds change; the loop reads the new
                // velocityY on its next frame.
                if (this.animating || !canScrollInDirection()) {
                    return false;
                }
                if (this.scrollRunnable == null) {
                    this.scrollRunnable = new DispatchRunnable(0, this);
                }
                this.animating = true;
                this.pendingStart = true;
                // The first start of a gesture waits activationDelay; restarts later in the same
                // gesture run their first frame at once.
                if (!this.scrolling) {
                    int delay = this.activationDelay;
                    if (delay <= 0) {
                        this.scrollRunnable.run();
                        this.scrolling = true;
                        return false;
                    }
                    this.view.postOnAnimationDelayed(this.scrollRunnable, delay);
                    this.scrolling = true;
                    return false;
                }
                this.scrollRunnable.run();
                this.scrolling = true;
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release starts the ramp-down instead of stopping the loop immediately.
                updateAnimation();
                return false;
            default:
                return false;
        }
    }
}
