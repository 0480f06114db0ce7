/*
 * Builds a SimpleSeekbarStub with max 10000 and 4 ticks, and records in heard every progress its
 * callback reports. Tests move the bar through setProgressInternal and setCurrentTickLevel, then
 * compare the level, the snapped progress and the callback history. The tick values checked below
 * come from the 10000 range set just before the tick count.
 */
package com.torviria.widget.vgearseekbar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The tick arithmetic the panels' gear seek bars go through: PanelSizeView sets a tick count and
 * a level, then reads the level back on every progress change. The bar is the one the factory
 * builds for a styled bar on a vigour ROM, below ROM 14 or without the gear flag.
 */
@RunWith(RobolectricTestRunner.class)
public class GearSeekBarTickTest {
    /**
     * Progress values in callback order. A level change from setProgressInternal records the raw
     * input, not the snapped value.
     */
    private final List<Integer> heard = new ArrayList<>();
    private SimpleSeekbarStub bar;

    @Before
    public void createAsTheFactoryDoes() {
        bar = new SimpleSeekbarStub(RuntimeEnvironment.getApplication());
        bar.setMax(10000);
        bar.setTickCount(4);
        bar.setOnSeekBarChangeListener(new ProgressCallback() {
            @Override
            public void onProgressUpdate(int progress, boolean fromUser) {
                heard.add(progress);
            }

            @Override
            public void onStartTracking() {
            }

            @Override
            public void onStopTracking() {
            }
        });
    }

    @Test
    public void progressSnapsToTheNearestTickAndOnlyALevelChangeIsHeard() {
        // Range 10000 over 3 divisions: integer steps of 3333.
        assertArrayEquals(new int[]{0, 3333, 6666, 9999}, bar.progressValues);

        // 5000 and 4999 fall on either side of the boundary between levels 1 and 2. The first
        // snaps up to 6666 and the second down to 3333.
        bar.setProgressInternal(5000, true, false);
        assertEquals(2, bar.getCurrentTickLevel());
        assertEquals(6666, bar.getProgress());
        bar.setProgressInternal(4999, true, false);
        assertEquals(1, bar.getCurrentTickLevel());
        assertEquals(3333, bar.getProgress());
        // Same level again: no callback.
        bar.setProgressInternal(3000, true, false);
        // Beyond either end the level is clamped.
        bar.setProgressInternal(12000, true, false);
        assertEquals(3, bar.getCurrentTickLevel());
        bar.setProgressInternal(-800, true, false);
        assertEquals(0, bar.getCurrentTickLevel());
        // 3000 is absent because that call stayed on level 1. The clamped calls still report their
        // raw values, 12000 and -800.
        assertEquals(List.of(5000, 4999, 12000, -800), heard);
    }

    @Test
    public void levelIsClampedToTheTicksAndMovesTheProgressToIt() {
        // Level 9 is clamped to the last tick, 3, and the progress moves to that tick's value,
        // 9999.
        bar.setCurrentTickLevel(9);
        assertEquals(3, bar.getCurrentTickLevel());
        assertEquals(9999, bar.getProgress());
        bar.setCurrentTickLevel(-1);
        assertEquals(0, bar.getCurrentTickLevel());
        assertEquals(0, bar.getProgress());
        // The level is announced even when it did not move, never as the user's.
        bar.setCurrentTickLevel(0);
        // Here heard holds tick values rather than raw inputs, because the level is set directly.
        assertEquals(List.of(9999, 0, 0), heard);
    }
}
