/*
 * Drives KeyguardSlideEngine directly with raw coordinates, a velocity and an action code, without
 * touch events or a wallpaper surface. setUp builds a KeyguardSlide service and an engine on it,
 * then derives the slide parameters with updateAnimParams. It then pins the density and the
 * current frame by hand. Each gesture is sent to dealKeyguardEvent as DOWN, then MOVE or
 * POINTER_DOWN, then UP. Results are read back from the engine's fields and handlers, and queued
 * messages are cleared between gestures so one gesture's message cannot satisfy the next check.
 */
package app.galmelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.vivo.livewallpaper.box.testing.WallpaperHost;
import com.vivo.livewallpaper.box.wallpaper.KeyguardSlide;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The keyguard slide engine's drag arithmetic: the screen-scaled slide parameters, the offset to
 * frame mapping, what counts as a slide, and when an ACTION_UP unlocks or reverses.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp-xxhdpi")
public class KeyguardSlideEngineTest {
    /**
     * These codes have the values of MotionEvent's ACTION_DOWN, ACTION_UP, ACTION_MOVE and
     * ACTION_POINTER_DOWN.
     */
    private static final int DOWN = 0;
    private static final int UP = 1;
    private static final int MOVE = 2;
    private static final int POINTER_DOWN = 5;

    private KeyguardSlideEngine engine;

    @Before
    public void setUp() {
        WallpaperHost.freshProcess();
        KeyguardSlide service = Robolectric.buildService(KeyguardSlide.class).create().get();
        engine = new KeyguardSlideEngine(service, -9999, false);
        engine.screenSize = new android.graphics.Point();
        engine.updateAnimParams();
        // The density comes from the window manager service, which is not here: 480 dpi.
        engine.density = 3f;
        // Away from the first frame, so a reverse has somewhere to go.
        engine.inFrameCount = 40;
    }

    /** Whether the last event queued the reverse animation, and forgets it. */
    private boolean reversed() {
        // Clearing every message, not only 1008, means the next gesture's check starts from an
        // empty queue.
        boolean queued = engine.animHandler.hasMessages(1008);
        engine.animHandler.removeCallbacksAndMessages(null);
        return queued;
    }

    @Test
    public void slideParametersScaleWithTheScreenAndOffsetsMapToCappedFrames() {
        // Screen length 2400 is the 800 dp height at xxhdpi's factor 3. The slide distance is two
        // thirds of that, 1600. The pause value sits 140 short of it at 1460. The increment
        // spreads 1600 px over 180 frames.
        assertEquals(2400, engine.screenLength);
        assertEquals(1600f, engine.slideDistance, 0.01f);
        assertEquals(1460f, engine.slidePauseValue, 0.01f);
        assertEquals(2f, engine.slideYThreshold, 0.001f);
        assertEquals(1600f / 180, engine.slideFrameIncrement, 0.0001f);

        // A negative offset clamps to frame 0. 800 px divided by 1600/180 px per frame is frame
        // 90.
        assertEquals(0, engine.offsetToFrame(-5f));
        assertEquals(90, engine.offsetToFrame(800f));
        // The cap is twice the frames, or the frames alone for unlock type 1.
        assertEquals(360, engine.offsetToFrame(100000f));
        engine.unlockType = 1;
        assertEquals(180, engine.offsetToFrame(100000f));

        // A split animation spreads the distance over the frames before the split only.
        engine.splitAnim = true;
        engine.splitIndex = 90;
        engine.firstFrameOffset = 10;
        engine.updateAnimParams();
        assertEquals(1600f / 80, engine.slideFrameIncrement, 0.0001f);
        assertEquals(90, engine.offsetToFrame(100000f));
    }

    @Test
    public void aSlideStartsInTheLowerHalfAndRunsMoreUpThanAcross() {
        // A start y of 1100 is above the screen middle at 1200, so the slide is rejected however
        // it moves.
        assertFalse(engine.isValidSlide(500, 1100, 500, 900));
        // No movement passes. 30 across with 40 up passes, but 40 across with 30 up fails, and so
        // does 1 across with 0 up.
        assertTrue(engine.isValidSlide(500, 2000, 500, 2000));
        assertTrue(engine.isValidSlide(500, 2000, 530, 1960));
        assertFalse(engine.isValidSlide(500, 2000, 540, 1970));
        assertFalse(engine.isValidSlide(500, 2000, 501, 2000));
    }

    @Test
    public void upUnlocksOnALongDragOrAFlingElseReverses() {
        engine.hasLockPassword = false;
        // 150 dp at density 3 is 450 px.
        engine.dealKeyguardEvent(500, 2000, 0, DOWN);
        // 2000 - 1549 = 451 px, just past the 450 px threshold, so the drag unlocks and nothing
        // reverses.
        engine.dealKeyguardEvent(500, 1549, 0, UP);
        assertFalse(reversed());
        engine.dealKeyguardEvent(500, 2000, 0, DOWN);
        // Exactly 450 px is not enough, so this drag reverses.
        engine.dealKeyguardEvent(500, 1550, 0, UP);
        assertTrue(reversed());
        engine.dealKeyguardEvent(500, 2000, 0, DOWN);
        // Only 100 px of travel, but an upward velocity of -5000 counts as a fling and unlocks.
        engine.dealKeyguardEvent(500, 1900, -5000, UP);
        assertFalse(reversed());
        // A second finger reverses at once and spoils the rest of the gesture.
        engine.dealKeyguardEvent(500, 2000, 0, DOWN);
        // Bits from 8 up hold the pointer index, as in MotionEvent, so this is a second finger
        // with index 1.
        engine.dealKeyguardEvent(500, 2000, 0, POINTER_DOWN | (1 << 8));
        assertTrue(reversed());
        // Even a long fast drag is refused after the second finger and reverses again.
        engine.dealKeyguardEvent(500, 1000, -8000, UP);
        assertTrue(reversed());

        // With a lock password only an authenticated keyguard unlocks.
        engine.hasLockPassword = true;
        engine.dealKeyguardEvent(500, 2000, 0, DOWN);
        engine.dealKeyguardEvent(500, 1000, -8000, UP);
        assertTrue(reversed());
        engine.authenticated = true;
        engine.dealKeyguardEvent(500, 2000, 0, DOWN);
        engine.dealKeyguardEvent(500, 1000, -8000, UP);
        assertFalse(reversed());
        // Already on the first frame there is nothing to reverse.
        engine.authenticated = false;
        // Setting the current frame to the first frame offset puts the animation on its first
        // frame.
        engine.inFrameCount = engine.firstFrameOffset;
        engine.dealKeyguardEvent(500, 2000, 0, DOWN);
        engine.dealKeyguardEvent(500, 1900, 0, UP);
        assertFalse(reversed());
    }

    @Test
    public void theFirstMoveDecidesTheSlideAndBadEventsCountOnlyInAGesture() {
        engine.needSecureCheck = false;
        engine.dealKeyguardEvent(500, 2000, 0, DOWN);
        // The first MOVE is 100 px up: it sets direction 1, deltaY as move minus down (1900 -
        // 2000), and posts 1005. Clearing the handler afterwards keeps that post out of the next
        // gesture's check.
        engine.dealKeyguardEvent(500, 1900, 0, MOVE);
        assertTrue(engine.SlideActive);
        assertEquals(1, engine.slideDirection);
        assertEquals(-100f, engine.deltaY, 0f);
        assertTrue(engine.mainHandler.hasMessages(1005));
        engine.mainHandler.removeCallbacksAndMessages(null);

        // A sideways first move rules the gesture out, whatever follows.
        engine.dealKeyguardEvent(500, 2000, 0, DOWN);
        // 200 across against 10 up fails the slide test, so the later 490 px upward move cannot
        // activate the slide.
        engine.dealKeyguardEvent(700, 1990, 0, MOVE);
        engine.dealKeyguardEvent(700, 1500, 0, MOVE);
        assertFalse(engine.SlideActive);
        assertFalse(engine.mainHandler.hasMessages(1005));

        // Action -1 is counted as an error only inside a gesture. The DOWN above is still open
        // here, so both count. After the UP, a third one leaves the count at 2.
        engine.dealKeyguardEvent(-1, -1, -1, -1);
        engine.dealKeyguardEvent(-1, -1, -1, -1);
        assertEquals(2, engine.errorCount);
        engine.dealKeyguardEvent(500, 1000, 0, UP);
        engine.dealKeyguardEvent(-1, -1, -1, -1);
        assertEquals(2, engine.errorCount);
    }
}
