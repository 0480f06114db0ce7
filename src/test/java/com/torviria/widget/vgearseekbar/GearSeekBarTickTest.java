package com.torviria.widget.vgearseekbar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import app.log.WallpaperUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.util.ReflectionHelpers;

/**
 * The tick arithmetic the panels' gear seek bars go through: PanelSizeView sets a tick count and
 * a level, then reads the level back on every progress change. The bar is the one the factory
 * builds for a styled bar on a vigour ROM, below ROM 14 or without the gear flag. A drag's
 * tracking callbacks are followed through the layouts to the panels' listeners.
 */
@RunWith(RobolectricTestRunner.class)
public class GearSeekBarTickTest {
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
        assertEquals(List.of(5000, 4999, 12000, -800), heard);
    }

    @Test
    public void levelIsClampedToTheTicksAndMovesTheProgressToIt() {
        bar.setCurrentTickLevel(9);
        assertEquals(3, bar.getCurrentTickLevel());
        assertEquals(9999, bar.getProgress());
        bar.setCurrentTickLevel(-1);
        assertEquals(0, bar.getCurrentTickLevel());
        assertEquals(0, bar.getProgress());
        // The level is announced even when it did not move, never as the user's.
        bar.setCurrentTickLevel(0);
        assertEquals(List.of(9999, 0, 0), heard);
    }

    @Test
    public void aDragOnEachPanelBarReportsStartThenStopTracking() {
        // On ROM 14 without vigour the layouts build all three bars: the gear bar of a size
        // panel, the stub bar of a night-mode layout without the gear flag, and the tick bar of
        // the brush panel. A drag on each reaches the listener as start, then stop.
        ShadowSystemProperties.override("ro.vivo.rom.version", "rom_14.0");
        WallpaperUtils.mergedRomVersion = -1.0f;
        try {
            List<String> tracking = new ArrayList<>();
            VGearSeekbarCompat size = new VGearSeekbarCompat(RuntimeEnvironment.getApplication(), null);
            size.vigourEnabled = true;
            size.initSeekBar(-2, true);
            size.setTickCount(4);
            size.setOnSeekBarChangeListener(new VGearSeekbarListener() {
                @Override
                public void onProgressChanged(VGearSeekbarCompat seekBar, int progress, boolean fromUser) {
                }

                @Override
                public void onStartTrackingTouch(VGearSeekbarCompat seekBar) {
                    tracking.add("start");
                }

                @Override
                public void onStopTrackingTouch(VGearSeekbarCompat seekBar) {
                    tracking.add("stop");
                }
            });
            VGearSeekbarCompat night = new VGearSeekbarCompat(RuntimeEnvironment.getApplication(), null);
            night.initSeekBar(-2, true);
            night.setTickCount(4);
            night.setOnSeekBarChangeListener(new SeekBarChangeListener() {
                @Override
                public void onProgressChanged(TickLevelProvider seekBar, int progress, boolean fromUser) {
                }

                @Override
                public void onStartTrackingTouch(TickLevelProvider seekBar) {
                    tracking.add("start");
                }

                @Override
                public void onStopTrackingTouch(TickLevelProvider seekBar) {
                    tracking.add("stop");
                }
            });
            VProgressSeekbarCompat brush = new VProgressSeekbarCompat(RuntimeEnvironment.getApplication(), null);
            brush.initSeekBar(-2, false);
            brush.setOnSeekBarChangeListener(new VProgressSeekbarListener() {
                @Override
                public void onProgressChanged(VProgressSeekbarCompat seekBar, int progress, boolean fromUser) {
                }

                @Override
                public void onStartTrackingTouch(VProgressSeekbarCompat seekBar) {
                    tracking.add("start");
                }

                @Override
                public void onStopTrackingTouch(VProgressSeekbarCompat seekBar) {
                    tracking.add("stop");
                }
            });

            drag(size);
            assertEquals(VGearSeekBar.class, size.gearSeekBar.getClass());
            assertEquals(List.of("start", "stop"), tracking);
            tracking.clear();
            drag(night);
            assertEquals(SimpleSeekbarStub.class, night.gearSeekBar.getClass());
            assertEquals(List.of("start", "stop"), tracking);
            tracking.clear();
            drag(brush);
            assertEquals(TickSeekbarStub.class, brush.gearSeekBar.getClass());
            assertEquals(List.of("start", "stop"), tracking);
        } finally {
            ShadowSystemProperties.override("ro.vivo.rom.version", "");
            WallpaperUtils.mergedRomVersion = -1.0f;
        }
    }

    @Test
    public void aTapOrDragOnABarWithAMinimumLandsOnTheNearestTick() {
        // Ticks of 1000..10000 lie 2250 apart: 1000, 3250, 5500, 7750, 10000.
        bar.setMin(1000);
        bar.setTickCount(5);
        bar.layout(0, 0, 400, 100);
        tap(bar, (400 + bar.getPaddingLeft() - bar.getPaddingRight()) / 2);
        assertEquals(2, bar.getCurrentTickLevel());
        assertEquals(5500, bar.getProgress());
        bar.setProgressInternal(4000, true, false);
        assertEquals(3250, bar.getProgress());
        // The ROM 14 gear bar, ticks 1000, 4000, 7000, 10000.
        VGearSeekBar gear = new VGearSeekBar(RuntimeEnvironment.getApplication());
        gear.setMax(10000);
        gear.setMin(1000);
        gear.setTickCount(4);
        assertEquals(4000, gear.snapToTickProgress(4500));
    }

    @Test
    public void repeatedTapsLeaveOneProgressUpdaterOnTheAnimator() {
        bar.layout(0, 0, 400, 100);
        tap(bar, 400);
        tap(bar, 0);
        assertEquals(1, ((List<?>) ReflectionHelpers.getField(bar.mAnimator, "mUpdateListeners")).size());
    }

    @Test
    public void repeatedPressesLeaveOneGrowthUpdaterOnThePressAnimator() {
        for (int i = 0; i < 2; i++) {
            bar.startPressAnimation();
            bar.startShrinkAnim();
        }
        assertEquals(1, ((List<?>) ReflectionHelpers.getField(bar.mPressAnimator, "mUpdateListeners")).size());
    }

    /** Taps the bar at x, as a release without a drag does, and lets the snap animation finish. */
    private static void tap(AnimatedGearSeekBarBase bar, int x) {
        bar.trackTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 50, 0), true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Lays the layout out 400 px wide and drags its bar from a tenth to a half of the way along. */
    private static void drag(GearSeekBarLayout layout) {
        FrameLayout parent = new FrameLayout(layout.getContext());
        parent.addView(layout);
        parent.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        parent.layout(0, 0, 400, 100);
        View bar = layout.gearSeekBar;
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 40, 50, 0));
        for (int x = 80; x <= 200; x += 40) {
            bar.dispatchTouchEvent(MotionEvent.obtain(t, t + x, MotionEvent.ACTION_MOVE, x, 50, 0));
        }
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 250, MotionEvent.ACTION_UP, 200, 50, 0));
        // The gear bar reports the end of tracking when its settle animation ends.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
