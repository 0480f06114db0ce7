/*
 * It reads the configuration from the layout's own resources when run rather than when built, so
 * the configuration current at that moment is the one applied.
 */
package app.dialog;

import com.torviria.widget.dialog.VCustomRoundRectLayout;

/**
 * Applies the current configuration to a dialog's round-rect layout (kind 1, after the activity's
 * configuration changed).
 */
public final class RoundRectLayoutTask implements Runnable {
    public final VCustomRoundRectLayout layout;
    public final int kind;

    public RoundRectLayoutTask(VCustomRoundRectLayout layout, int kind) {
        this.layout = layout;
        this.kind = kind;
    }

    @Override
    public void run() {
        layout.applyConfiguration(layout.getContext().getResources().getConfiguration());
    }
}
