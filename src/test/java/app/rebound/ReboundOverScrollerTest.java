/*
 * Calls ReboundOverScroller directly to check its fling rules. adjustFlywheelVelocity takes the
 * streak count, the running velocity, the new velocity and an axis name that picks which counter
 * to update. fling sets each axis scroller, and computeScrollOffset then steps them frame by
 * frame. vsync_duration is static and shared by every instance, so a test that changes it must put
 * it back.
 */
package app.rebound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Rules of the nested scroll layout's fling: the flywheel boost of repeated fast flings, the
 * minimum and maximum fling velocities, the frame length taken from the display rate and the
 * fling that runs into an edge.
 */
@RunWith(RobolectricTestRunner.class)
public class ReboundOverScrollerTest {

    @After
    public void restoreFrameLength() {
        // Without restoring 16 here, the 33 set by one test would carry over into the next.
        ReboundOverScroller.vsync_duration = 16;
    }

    private static ReboundOverScroller scroller() {
        return new ReboundOverScroller(RuntimeEnvironment.getApplication(), null);
    }

    @Test
    public void flywheelBoostsOnlyFastFlingsInTheRunningDirection() {
        ReboundOverScroller s = scroller();
        // Fast fling while a fast one still runs the same way: velocities add, streak counts up.
        assertEquals(18000, s.adjustFlywheelVelocity(1, 3000f, 15000, "X"));
        assertEquals(2, s.mFlywheelCountX);
        // The eighth fling of a streak gets 1.5 times, the ninth to thirteenth twice.
        assertEquals(27000, s.adjustFlywheelVelocity(7, 3000f, 15000, "Y"));
        assertEquals(8, s.mFlywheelCountY);
        assertEquals(36000, s.adjustFlywheelVelocity(8, 3000f, 15000, "X"));
        assertEquals(9, s.mFlywheelCountX);
        // Opposite direction, or a running fling too slow, restarts the streak unboosted.
        assertEquals(-15000, s.adjustFlywheelVelocity(8, 3000f, -15000, "X"));
        assertEquals(1, s.mFlywheelCountX);
        // A running 2000 is too slow to boost, so the threshold lies above 2000 and at most 3000.
        assertEquals(15000, s.adjustFlywheelVelocity(8, 2000f, 15000, "Y"));
        assertEquals(1, s.mFlywheelCountY);
    }

    @Test
    public void flingDropsSlowPairsClampsFastOnesAndStepsAtTheDisplayRate() {
        ReboundOverScroller s = scroller();
        ReboundOverScroller.vsync_duration = 33;

        // Both 700 and -700 are below the minimum fling velocity, so both axes stay at 0 and the
        // scroller is finished.
        s.fling(700, -700, 0, 10000, -10000, 0);
        assertEquals(0f, s.mScrollerX.mVelocity, 0f);
        assertEquals(0f, s.mScrollerY.mVelocity, 0f);
        assertTrue(s.isFinished());
        // Each fling takes its frame length from the display, 60 Hz here.
        assertEquals(16, ReboundOverScroller.vsync_duration);

        // One axis at 750 keeps the other's slow velocity too.
        s.lastFlingTime = 0L;
        // 750 clears the minimum on X, and then Y keeps its -700 as well.
        s.fling(750, -700, 0, 10000, -10000, 0);
        assertEquals(-700f, s.mScrollerY.mVelocity, 0f);

        s.lastFlingTime = 0L;
        // -250000 is clamped to the maximum magnitude, 180000.
        s.fling(-250000, 0, -1000000, 0, 0, 0);
        assertEquals(-180000f, s.mScrollerX.mVelocity, 0f);
    }

    @Test
    public void flingIntoAnEdgeStopsThereAndFinishes() {
        ReboundOverScroller s = scroller();
        // A fast fling toward a right bound of 1000 px.
        s.fling(20000, 0, 0, 1000, 0, 0);
        assertFalse(s.isFinished());
        int frames = 0;
        int last = 0;
        // The 1000 frame cap keeps a fling that never finishes from hanging the test.
        while (s.computeScrollOffset() && frames < 1000) {
            frames++;
            // Positions only grow: the edge stops the fling without any pull back.
            assertTrue(s.mScrollerX.mCurrentPosition >= last);
            last = s.mScrollerX.mCurrentPosition;
        }
        assertTrue(frames < 1000);
        assertTrue(s.isFinished());
        // The fling ends exactly on the bound, and the untouched Y axis stays at 0.
        assertEquals(1000, s.mScrollerX.mCurrentPosition);
        assertEquals(0, s.mScrollerY.mCurrentPosition);
    }
}
