/*
 * Rechecks, as a posted task, whether a VCustomRoundRectLayout should use split layout. The two
 * modes differ only in whether the value tested comes from VCustomRoundRectLayout.b or .c. Each
 * mode stores the result, notifies the split callback when it changed, and reapplies the current
 * resource configuration.
 */
package app.dialog;

import com.torviria.widget.dialog.VCustomRoundRectLayout;

import text.StringConcat;

public final class SplitLayoutRunnable implements Runnable {
    public final int mode;
    public final VCustomRoundRectLayout layout;

    /**
     * The layout comes first and the mode second, the reverse of GlobalLayoutDispatcher and
     * RoundRectOutlineProvider.
     */
    public SplitLayoutRunnable(VCustomRoundRectLayout vCustomRoundRectLayout, int modeId) {
        this.mode = modeId;
        this.layout = vCustomRoundRectLayout;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0: {
                VCustomRoundRectLayout vCustomRoundRectLayout = this.layout;
                boolean newIsSplitLayout = SeekbarDelegate.isSplitLayout(VCustomRoundRectLayout.b(vCustomRoundRectLayout));
                StringBuilder builder = StringConcat.newBuilder("newIsSplitLayout = ", ", mIsSplitLayout = ", newIsSplitLayout);
                builder.append(vCustomRoundRectLayout.isSplitLayout);
                com.torviria.core.utils.k_2.h("VDialog/VCustomRoundRectLayout", builder.toString());
                // The callback fires only on a change, but applyConfiguration is called on every run.
                if (vCustomRoundRectLayout.isSplitLayout != newIsSplitLayout) {
                    // The field is updated before the callback runs, so a callback that reads the
                    // layout sees the new value.
                    vCustomRoundRectLayout.isSplitLayout = newIsSplitLayout;
                    SplitLayoutCallback callback = vCustomRoundRectLayout.splitChangedCallback;
                    if (callback != null) {
                        // A null callback only skips the notification; the new flag is still
                        // stored.
                        callback.onSplitChanged(newIsSplitLayout);
                    }
                }
                vCustomRoundRectLayout.applyConfiguration(vCustomRoundRectLayout.getContext().getResources().getConfiguration());
                return;
            }
            default: {
                VCustomRoundRectLayout vCustomRoundRectLayout2 = this.layout;
                // Same steps as mode 0, with the value taken from c.
                boolean newIsSplitLayout2 = SeekbarDelegate.isSplitLayout(VCustomRoundRectLayout.c(vCustomRoundRectLayout2));
                StringBuilder builder2 = StringConcat.newBuilder("newIsSplitLayout = ", ", mIsSplitLayout = ", newIsSplitLayout2);
                builder2.append(vCustomRoundRectLayout2.isSplitLayout);
                com.torviria.core.utils.k_2.h("VDialog/VCustomRoundRectLayout", builder2.toString());
                if (vCustomRoundRectLayout2.isSplitLayout != newIsSplitLayout2) {
                    vCustomRoundRectLayout2.isSplitLayout = newIsSplitLayout2;
                    SplitLayoutCallback callback2 = vCustomRoundRectLayout2.splitChangedCallback;
                    if (callback2 != null) {
                        callback2.onSplitChanged(newIsSplitLayout2);
                    }
                }
                vCustomRoundRectLayout2.applyConfiguration(vCustomRoundRectLayout2.getContext().getResources().getConfiguration());
                return;
            }
        }
    }
}
