/*
 * Tracking state of one finger: the down position and time are fixed at construction, while
 * position, slop and the links to the previous finger are updated by the caller.
 */
package app.pointer;

/**
 * One finger tracked by the touch light: where and when it went down, where it is now, whether it
 * has moved past the touch slop, and how it relates to the finger pressed before it.
 */
public final class PointerState {
    public final int pointerId;
    public final float downX;
    public final float downY;
    public final long downTime;
    public float currentX;
    public float currentY;
    public boolean slopExceeded;
    /** Milliseconds since the first finger of the gesture went down; 0 for that finger. */
    public long timeSinceLastDown;
    /** The finger pressed just before this one, or -1 for the first finger. */
    public int lastPointerId;
    /** Distance from the previous finger's down position, or 0 for the first finger. */
    public float distFromLast;

    public PointerState(int pointerId, float x, float y, long downTime) {
        this.pointerId = pointerId;
        this.downX = x;
        this.downY = y;
        // The current position starts at the down position, so a finger that never moves reports
        // the place where it went down.
        this.currentX = x;
        this.currentY = y;
        this.downTime = downTime;
        // Set here so a new finger counts as the first until the caller links it;
        // timeSinceLastDown and distFromLast stay at 0 as the first finger expects.
        this.lastPointerId = -1;
    }

    @Override
    public String toString() {
        return "PointerState{id=" + pointerId + ", down=[" + downX + "," + downY + "], current=["
                + currentX + "," + currentY + "], slopExceeded=" + slopExceeded + "}";
    }
}
