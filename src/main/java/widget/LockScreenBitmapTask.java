/*
 * A ListView that can be inflated from XML and that suppresses every drawable state update while
 * hoverRunnable is non-null.
 */
package widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The list of a drop-down menu. While a hover over an item is still being resolved (hoverRunnable
 * set), drawable state changes are held back, so the selector does not flash on the item the
 * pointer is leaving; the runnable clears itself and then applies the state.
 */
public class LockScreenBitmapTask extends ListView {
    public Runnable hoverRunnable;

    public LockScreenBitmapTask(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void drawableStateChanged() {
        // The update is dropped, not queued; nothing in this class replays it once hoverRunnable
        // is cleared.
        if (hoverRunnable != null) {
            return;
        }
        super.drawableStateChanged();
    }
}
