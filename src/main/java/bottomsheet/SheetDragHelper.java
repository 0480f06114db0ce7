/*
 * Keeps per-pointer motion history in arrays indexed by pointer id, grown on demand, with a
 * bitmask of which ids hold history. Capture goes through tryCaptureView, which asks the behavior
 * (read from callback.data) whether its sheet may be taken. releaseCaptured turns the tracker's
 * velocity into a target state and top and has the behavior settle there. continueSettling must
 * then be called each frame until it returns false; it moves the view by the scroller's offsets.
 * setDragState is the one place the drag state changes, and going back to 0 drops the captured
 * view.
 */
package bottomsheet;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.OverScroller;

import app.media.CodecInfoHolder;

import com.torviria.widget.sheet.VBottomSheetBehavior;

import java.util.Arrays;

/**
 * Drag helper of a VBottomSheetBehavior: tracks the pointers over the sheet's parent, captures the
 * sheet, moves it vertically within the limits the behavior's drag callback gives, and settles it
 * with a scroller after release. Drag states: 0 idle, 1 dragging, 2 settling. The behavior reads
 * and drives the public fields directly from its touch handling.
 */
public class SheetDragHelper {
    /**
     * Both durations are in milliseconds; computeSettleDuration never returns more than the
     * maximum.
     */
    private static final int BASE_SETTLE_DURATION = 256;
    private static final int MAX_SETTLE_DURATION = 600;
    /** Fling speed, in px/s, above which a downward release hides a hideable sheet. */
    private static final float SIGNIFICANT_VELOCITY = 500.0f;
    /**
     * Quintic ease-out: with f = t - 1 it gives f^5 + 1, which is 0 at t = 0 and 1 at t = 1, fast
     * early and slow late; e.g. t = 0.5 gives 1 - 0.03125 = 0.96875.
     */
    private static final Interpolator QUINTIC = t -> {
        float f = t - 1.0f;
        return f * f * f * f * f + 1.0f;
    };

    public final ViewGroup parent;
    /**
     * Its data field holds the VBottomSheetBehavior that behavior() casts, and it hears each
     * settle step through onViewPositionChanged.
     */
    public final CodecInfoHolder callback;
    public final OverScroller scroller;
    public int dragState;
    public int touchSlop;
    public float sensitivity = 1.0f;
    /**
     * -1 means no pointer drives the view, as for smooth slides.
     */
    public int activePointerId = -1;
    /**
     * These five arrays are indexed by pointer id and always have the same length. In edgeFlags,
     * bits 1, 2, 4 and 8 mark left, right, top and bottom.
     */
    public float[] initialX;
    public float[] initialY;
    public float[] lastX;
    public float[] lastY;
    public int[] edgeFlags;
    /**
     * Bit n is set while pointer id n has saved history; e.g. ids 0 and 2 give 0b101 = 5.
     */
    public int activePointers;
    public VelocityTracker velocityTracker;
    public final float maxVelocity;
    public final float minVelocity;
    public View capturedView;
    /**
     * True only for the span of releaseView, and settleCapturedViewAt checks it.
     */
    public boolean releaseInProgress;

    public SheetDragHelper(Context context, ViewGroup parent, CodecInfoHolder callback) {
        this.parent = parent;
        this.callback = callback;
        ViewConfiguration configuration = ViewConfiguration.get(context);
        this.touchSlop = configuration.getScaledTouchSlop();
        this.maxVelocity = configuration.getScaledMaximumFlingVelocity();
        this.minVelocity = configuration.getScaledMinimumFlingVelocity();
        this.scroller = new OverScroller(context, QUINTIC);
    }

    private VBottomSheetBehavior behavior() {
        return (VBottomSheetBehavior) callback.data;
    }

    /**
     * A change to dragging (1) puts the sheet into its dragging state when it is draggable; the
     * behavior hears every change.
     */
    public void setDragState(int state) {
        // Setting the state it already has does nothing, so the behavior is not told twice.
        if (dragState != state) {
            dragState = state;
            VBottomSheetBehavior behavior = behavior();
            // A non-draggable sheet still enters drag state 1 here, but its own state is left
            // unchanged.
            if (state == 1 && behavior.draggable) {
                behavior.setStateInternal(1);
            }
            behavior.onDraggingStateChanged(state);
            // Going idle forgets the captured view, so the next gesture must capture again.
            if (dragState == 0) {
                capturedView = null;
            }
        }
    }

    /**
     * The sheet may be captured unless it is already being dragged, the touch started on the
     * nested scrolling child, or it is expanded while that child can still scroll up.
     */
    private boolean canCapture(View child, int pointerId) {
        VBottomSheetBehavior behavior = behavior();
        // State 1 means the sheet is already being dragged.
        if (behavior.state == 1 || behavior.touchingNestedChild) {
            return false;
        }
        // Only the pointer the behavior itself tracks is checked against the scrolling child.
        // canScrollVertically(-1) is true while content lies above, and the list then gets the
        // gesture.
        if (behavior.state == 3 && behavior.activePointerId == pointerId) {
            View scroll = behavior.nestedScrollingChildRef != null ? (View) behavior.nestedScrollingChildRef.get() : null;
            if (scroll != null && scroll.canScrollVertically(-1)) {
                return false;
            }
        }
        // Only the behavior's own sheet view can be captured; any other child of the parent is
        // refused.
        return behavior.viewRef != null && behavior.viewRef.get() == child;
    }

    public boolean tryCaptureView(int pointerId, View child) {
        // Capturing the same view again with the same pointer succeeds without restarting the
        // drag.
        if (child == capturedView && activePointerId == pointerId) {
            return true;
        }
        if (child != null && canCapture(child, pointerId)) {
            activePointerId = pointerId;
            beginDrag(pointerId, child);
            return true;
        }
        return false;
    }

    /** Captures child for the pointer and starts dragging it. */
    public void beginDrag(int pointerId, View child) {
        // The child must be a direct child of parent, because positions and settling use its left
        // and top within that parent.
        if (child.getParent() != parent) {
            throw new IllegalArgumentException("captureChildView: parameter must be a descendant of the ViewDragHelper's tracked parent view (" + parent + ")");
        }
        capturedView = child;
        activePointerId = pointerId;
        setDragState(1);
    }

    public void cancel() {
        // Only touch tracking is reset here; dragState and capturedView keep their values.
        activePointerId = -1;
        clearMotionHistory();
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private void clearMotionHistory() {
        // Null arrays mean no pointer has been saved yet. Clearing keeps the arrays at their
        // current length.
        if (initialX == null) {
            return;
        }
        Arrays.fill(initialX, 0.0f);
        Arrays.fill(initialY, 0.0f);
        Arrays.fill(lastX, 0.0f);
        Arrays.fill(lastY, 0.0f);
        Arrays.fill(edgeFlags, 0);
        activePointers = 0;
    }

    public void releasePointer(int pointerId) {
        // Ids without saved history are ignored; e.g. id 2 counts as live only while bit 1 << 2 =
        // 4 is set.
        if (initialX == null || (activePointers & 1 << pointerId) == 0) {
            return;
        }
        initialX[pointerId] = 0.0f;
        initialY[pointerId] = 0.0f;
        lastX[pointerId] = 0.0f;
        lastY[pointerId] = 0.0f;
        edgeFlags[pointerId] = 0;
        activePointers &= ~(1 << pointerId);
    }

    private void ensureMotionHistorySize(int pointerId) {
        // Grows all five arrays together to exactly pointerId + 1 and keeps earlier entries; e.g.
        // id 3 on arrays of length 2 gives length 4.
        if (initialX == null || initialX.length <= pointerId) {
            int size = pointerId + 1;
            initialX = initialX == null ? new float[size] : Arrays.copyOf(initialX, size);
            initialY = initialY == null ? new float[size] : Arrays.copyOf(initialY, size);
            lastX = lastX == null ? new float[size] : Arrays.copyOf(lastX, size);
            lastY = lastY == null ? new float[size] : Arrays.copyOf(lastY, size);
            edgeFlags = edgeFlags == null ? new int[size] : Arrays.copyOf(edgeFlags, size);
        }
    }

    public void saveInitialMotion(float x, float y, int pointerId) {
        ensureMotionHistorySize(pointerId);
        // Initial and last positions start equal, so the first move measures from the touch-down
        // point.
        initialX[pointerId] = lastX[pointerId] = x;
        initialY[pointerId] = lastY[pointerId] = y;
        edgeFlags[pointerId] = edgesTouched((int) x, (int) y);
        activePointers |= 1 << pointerId;
    }

    private int edgesTouched(int x, int y) {
        int result = 0;
        // A point beyond a corner sets two bits; e.g. left of and above the parent gives 1 | 4 =
        // 5.
        if (x < parent.getLeft()) {
            result |= 1;
        }
        if (y < parent.getTop()) {
            result |= 4;
        }
        if (x > parent.getRight()) {
            result |= 2;
        }
        if (y > parent.getBottom()) {
            result |= 8;
        }
        return result;
    }

    /** Records the latest position of every tracked pointer of the event. */
    public void trackMotion(MotionEvent event) {
        int count = event.getPointerCount();
        for (int i = 0; i < count; i++) {
            int pointerId = event.getPointerId(i);
            // Pointers that saveInitialMotion never saw, or with ids past the arrays, are skipped,
            // so tracking never grows the arrays.
            if (initialX != null && pointerId < lastX.length && (activePointers & 1 << pointerId) != 0) {
                lastX[pointerId] = event.getX(i);
                lastY[pointerId] = event.getY(i);
            }
        }
    }

    /** The topmost visible child of the parent under (x, y). */
    public View findTopChildUnder(int x, int y) {
        // Walks from the last child, which is drawn on top, so overlapping children resolve to the
        // topmost. Right and bottom edges are exclusive.
        for (int i = parent.getChildCount() - 1; i >= 0; i--) {
            View child = parent.getChildAt(i);
            if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
                return child;
            }
        }
        return null;
    }

    /** Releases the captured view with the tracker's current velocity. */
    public void releaseCaptured() {
        // Units of 1000 give pixels per second, capped at maxVelocity.
        velocityTracker.computeCurrentVelocity(1000, maxVelocity);
        // Speeds below minVelocity become 0, so a slow lift counts as no fling in releaseView.
        float xvel = clampMag(velocityTracker.getXVelocity(activePointerId), minVelocity, maxVelocity);
        float yvel = clampMag(velocityTracker.getYVelocity(activePointerId), minVelocity, maxVelocity);
        releaseView(xvel, yvel);
    }

    /**
     * The sheet is let go: it settles to the state the release points at, and the helper returns
     * to idle when no settle was started.
     */
    public void releaseView(float xvel, float yvel) {
        // Set before the behavior settles so that settleCapturedViewAt accepts the call, and
        // cleared once it returns.
        releaseInProgress = true;
        View child = capturedView;
        VBottomSheetBehavior behavior = behavior();
        int currentTop = child.getTop();
        int expanded = behavior.getExpandedOffset();
        int targetState;
        // A negative yvel is upward. With fitToContents an upward fling always expands (3);
        // otherwise it expands only from at or above the half-expanded top, and else stops
        // half-expanded (6).
        if (yvel < 0.0f) {
            // Moving up.
            targetState = behavior.fitToContents || currentTop <= behavior.halfExpandedOffset ? 3 : 6;
        } else if (behavior.hideable && behavior.shouldHideView(child, yvel)
                && (Math.abs(xvel) < Math.abs(yvel) && yvel > SIGNIFICANT_VELOCITY
                || currentTop > (behavior.parentHeight + expanded) / 2)) {
            // Hiding needs a hideable sheet that shouldHideView accepts. It also needs a mostly
            // vertical downward fling over 500 px/s, or a top below the midpoint of the expanded
            // offset and the parent height; e.g. expanded 100 and parentHeight 1000 put that
            // midpoint at 550.
            targetState = 5;
        } else if (yvel == 0.0f || Math.abs(xvel) > Math.abs(yvel)) {
            // No vertical fling: the nearest resting top wins.
            if (behavior.fitToContents) {
                // The nearer of the expanded and collapsed tops wins, and a tie collapses (4).
                targetState = Math.abs(currentTop - expanded) < Math.abs(currentTop - behavior.collapsedOffset) ? 3 : 4;
            } else if (currentTop < behavior.halfExpandedOffset) {
                // The expanded side is measured as currentTop itself, from top 0, against the
                // distance to collapsed; e.g. top 200 with collapsed 900 gives 200 < 700, so the
                // sheet expands.
                targetState = currentTop < Math.abs(currentTop - behavior.collapsedOffset) ? 3 : 6;
            } else {
                // Between the half-expanded and collapsed tops the nearer one wins, and a tie
                // collapses.
                targetState = Math.abs(currentTop - behavior.halfExpandedOffset) < Math.abs(currentTop - behavior.collapsedOffset) ? 6 : 4;
            }
        } else {
            // Moving down.
            if (behavior.fitToContents) {
                // A downward fling that does not hide always collapses a fitToContents sheet.
                targetState = 4;
            } else {
                targetState = Math.abs(currentTop - behavior.halfExpandedOffset) < Math.abs(currentTop - behavior.collapsedOffset) ? 6 : 4;
            }
        }
        int targetTop;
        // State 5 settles at the parent height, fully below view. Any state other than 3, 6 and 5
        // settles at the collapsed offset.
        switch (targetState) {
            case 3:
                targetTop = expanded;
                break;
            case 6:
                targetTop = behavior.halfExpandedOffset;
                break;
            case 5:
                targetTop = behavior.parentHeight;
                break;
            default:
                targetTop = behavior.collapsedOffset;
                break;
        }
        // The behavior starts the settle. That may move dragState to 2 through
        // settleCapturedViewAt.
        behavior.settleCapturedView(child, targetState, targetTop, true);
        releaseInProgress = false;
        // If no settle began, dragState is still 1, and going idle here also drops the captured
        // view.
        if (dragState == 1) {
            setDragState(0);
        }
    }

    /**
     * Magnitudes below absMin become 0 and those above absMax are capped with the sign kept; e.g.
     * min 50 and max 8000 turn 30 into 0, -9000 into -8000 and keep 400.
     */
    private static float clampMag(float value, float absMin, float absMax) {
        float absValue = Math.abs(value);
        if (absValue < absMin) {
            return 0.0f;
        }
        if (absValue > absMax) {
            return value > 0.0f ? absMax : -absMax;
        }
        return value;
    }

    private static int clampMag(int value, int absMin, int absMax) {
        int absValue = Math.abs(value);
        if (absValue < absMin) {
            return 0;
        }
        if (absValue > absMax) {
            return value > 0 ? absMax : -absMax;
        }
        return value;
    }

    /**
     * Settles the captured view at (left, top) with the given vertical velocity; only valid while
     * releasing it. True when an animation was started.
     */
    public boolean settleCapturedViewAt(int left, int top, int yvel) {
        if (!releaseInProgress) {
            throw new IllegalStateException("Cannot settleCapturedViewAt outside of a call to Callback#onViewReleased");
        }
        return forceSettleCapturedViewAt(left, top, yvel);
    }

    /** Settles the captured view at (left, top), in or out of a release. */
    public boolean forceSettleCapturedViewAt(int left, int top, int yvel) {
        int startLeft = capturedView.getLeft();
        int startTop = capturedView.getTop();
        int dx = left - startLeft;
        int dy = top - startTop;
        // The view is already in place: any running scroll stops, the helper goes idle, and the
        // result is false.
        if (dx == 0 && dy == 0) {
            scroller.abortAnimation();
            setDragState(0);
            return false;
        }
        // The clamped velocity decides the duration, so a fling below minVelocity uses the
        // distance-based duration.
        int duration = computeSettleDuration(dy, clampMag(yvel, (int) minVelocity, (int) maxVelocity));
        scroller.startScroll(startLeft, startTop, dx, dy, duration);
        setDragState(2);
        return true;
    }

    /** Animates child to (left, top), with the duration the distance gives. */
    public boolean smoothSlideTo(View child, int left, int top) {
        capturedView = child;
        // -1 marks the slide as driven by no pointer.
        activePointerId = -1;
        boolean started = forceSettleCapturedViewAt(left, top, 0);
        // setDragState(0) does nothing when the helper was already idle, so the captured view
        // would otherwise stay set after a slide that never started.
        if (!started && dragState == 0 && capturedView != null) {
            capturedView = null;
        }
        return started;
    }

    /** Animates child to (left, top) over the given duration in milliseconds. */
    public boolean smoothSlideToDuration(View child, int left, int top, int duration) {
        capturedView = child;
        activePointerId = -1;
        int startLeft = child.getLeft();
        int startTop = child.getTop();
        int dx = left - startLeft;
        int dy = top - startTop;
        if (dx == 0 && dy == 0) {
            scroller.abortAnimation();
            setDragState(0);
            // Cleared here directly because setDragState(0) does not clear it when the helper is
            // already idle.
            capturedView = null;
            return false;
        }
        scroller.startScroll(startLeft, startTop, dx, dy, duration);
        setDragState(2);
        return true;
    }

    private int computeSettleDuration(int dy, int yvel) {
        VBottomSheetBehavior behavior = behavior();
        // The range is the full travel: the parent height when the sheet can hide, or else the
        // collapsed offset. A range of 0 gives an instant settle.
        int range = behavior.hideable ? behavior.parentHeight : behavior.collapsedOffset;
        if (range == 0) {
            return 0;
        }
        // Holds the parent's height, which the distance ratio is measured against.
        int width = parent.getHeight();
        int halfHeight = width / 2;
        // The ratio is capped at 1, and Math.max keeps a zero height from dividing by zero.
        float distanceRatio = Math.min(1.0f, (float) Math.abs(dy) / Math.max(1, width));
        // The sine term lies in about ±0.233, so distance runs from about 0.77 to 1.23 of
        // halfHeight.
        float distance = halfHeight + halfHeight * distanceInfluenceForSnapDuration(distanceRatio);
        int duration;
        int velocity = Math.abs(yvel);
        if (velocity > 0) {
            // With a fling, the duration is 4 times the milliseconds needed to cover the distance
            // at that speed; e.g. 1000 px at 4000 px/s gives 4 * 250 = 1000, which the cap cuts to
            // 600.
            duration = 4 * Math.round(1000.0f * Math.abs(distance / velocity));
        } else {
            float range2 = (float) Math.abs(dy) / range;
            // Without a fling, the base 256 ms grows by up to 256 more for a full range; e.g. dy
            // 450 over range 900 gives 1.5 * 256 = 384.
            duration = (int) ((range2 + 1.0f) * BASE_SETTLE_DURATION);
        }
        return Math.min(duration, MAX_SETTLE_DURATION);
    }

    private static float distanceInfluenceForSnapDuration(float f) {
        // Shifts the ratio so that 0.5 maps to 0 and scales it to ±0.3π/4, about ±0.236 radians.
        f -= 0.5f;
        f *= 0.3f * (float) Math.PI / 2.0f;
        return (float) Math.sin(f);
    }

    /**
     * Moves the settling view one animation step; true while more steps follow. deferCallbacks
     * leaves the switch back to idle to a later frame.
     */
    public boolean continueSettling(boolean deferCallbacks) {
        if (dragState == 2) {
            // Advances the scroller to the current time, and it returns false once the scroll has
            // finished.
            boolean keepGoing = scroller.computeScrollOffset();
            int x = scroller.getCurrX();
            int y = scroller.getCurrY();
            // Offsets are taken from the view's present position, so each step moves the view only
            // by what is still missing.
            int dx = x - capturedView.getLeft();
            int dy = y - capturedView.getTop();
            if (dx != 0) {
                capturedView.offsetLeftAndRight(dx);
            }
            if (dy != 0) {
                capturedView.offsetTopAndBottom(dy);
            }
            if (dx != 0 || dy != 0) {
                // The callback gets the new top y whenever the view actually moved.
                callback.onViewPositionChanged(y, capturedView);
            }
            // Stops as soon as the final position is reached, even if the scroller's time has not
            // run out.
            if (keepGoing && x == scroller.getFinalX() && y == scroller.getFinalY()) {
                scroller.abortAnimation();
                keepGoing = false;
            }
            if (!keepGoing) {
                if (deferCallbacks) {
                    // Posting puts the switch to idle, and the behavior's callback, after the
                    // current frame's work.
                    parent.post(() -> setDragState(0));
                } else {
                    setDragState(0);
                }
            }
        }
        // Also false when the helper was not settling at all.
        return dragState == 2;
    }
}
