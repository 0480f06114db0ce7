/*
 * Drives VBottomSheetBehavior with no view attached. The test calls setState, setStateInternal,
 * setHideable and onDraggingStateChanged directly, then reads state, lastState, lastStableState
 * and settling. setState is the request path and may refuse or change a state. setStateInternal
 * records a state as given but updates lastStableState only for resting states. A new behavior,
 * starting collapsed, is built before each test.
 */
package com.torviria.widget.sheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The sheet's state machine, as the panels' VBottomSheetDialog drives it (cancel asks for hidden,
 * back asks for collapsed). States: 1 dragging, 2 settling, 3 expanded, 4 collapsed, 5 hidden,
 * 6 half expanded.
 */
@RunWith(RobolectricTestRunner.class)
public class VBottomSheetBehaviorStateTest {
    private VBottomSheetBehavior behavior;

    @Before
    public void createAsTheLayoutDoes() {
        behavior = new VBottomSheetBehavior(RuntimeEnvironment.getApplication(), null);
    }

    @Test
    public void beforeAViewOnlyRestingStatesAreRecordedAndHiddenNeedsHideable() {
        assertEquals(4, behavior.state);
        // With no view, setState refuses hidden while the sheet is not hideable and never takes
        // dragging. Expanded is a resting state and is recorded at once.
        behavior.setState(5);
        assertEquals(4, behavior.state);
        behavior.setState(1);
        assertEquals(4, behavior.state);
        behavior.setState(3);
        assertEquals(3, behavior.state);

        behavior.setHideable(true);
        behavior.setState(5);
        assertEquals(5, behavior.state);
        assertEquals(5, behavior.lastStableState);
        // Hidden is not allowed once hideable is off: the sheet falls back to collapsed.
        behavior.setHideable(false);
        assertEquals(4, behavior.state);
        assertEquals(4, behavior.lastStableState);
    }

    @Test
    public void hideWhileSettlingPassesOnceUntilTheDragHelperIsIdle() {
        behavior.setHideable(true);
        behavior.setStateInternal(2);
        behavior.setState(5);
        assertEquals(5, behavior.state);

        // A second hide request while still settling is held off, and the state stays at 2.
        behavior.setStateInternal(2);
        behavior.setState(5);
        assertEquals(2, behavior.state);

        // Idle (0) from the drag helper lets the next hide request through again.
        behavior.onDraggingStateChanged(0);
        behavior.setState(5);
        assertEquals(5, behavior.state);
    }

    @Test
    public void transientStatesNeverBecomeTheStableOneAndEndSettling() {
        behavior.setStateInternal(3);
        behavior.settling = true;
        // Dragging clears settling and leaves lastStableState at expanded.
        behavior.setStateInternal(1);
        assertEquals(1, behavior.state);
        assertEquals(3, behavior.lastStableState);
        assertFalse(behavior.settling);
        // Without hideable a hidden state is taken but not kept as the resting one.
        behavior.setStateInternal(5);
        assertEquals(5, behavior.lastState);
        assertEquals(3, behavior.lastStableState);
    }
}
