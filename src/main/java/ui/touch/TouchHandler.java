package ui.touch;

import android.view.View;

/**
 * Handles a button's raw touches before its own press feedback.
 */
public interface TouchHandler extends View.OnTouchListener {
}
