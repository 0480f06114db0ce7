/*
 * Posted to run after an animation: run logs under the requester's tag and calls
 * RefreshRateUtils.releaseRefreshRate with the id of the earlier request.
 */
package app.dialog;

import android.util.Log;

import com.torviria.core.utils.RefreshRateUtils;

/**
 * Gives back a high refresh-rate request once the animation it was made for is over. kind names
 * the requester in the log: 0 dialog dismiss, 1 sheet settle, 2 sheet enter, 3 sheet exit.
 */
public final class DelayedRunnable implements Runnable {
    private static final String[] REQUESTERS = {"VDialogDismiss", "VSheetStateChange", "VSheetDialogEnter", "VSheetDialogExit"};

    public final int kind;
    public final long requestId;

    public DelayedRunnable(int kind, long requestId) {
        this.kind = kind;
        this.requestId = requestId;
    }

    @Override
    public void run() {
        // A kind outside 0 to 3, such as -1 or 4, logs under "VDialog" instead of indexing past
        // the array.
        String requester = kind >= 0 && kind < REQUESTERS.length ? REQUESTERS[kind] : "VDialog";
        Log.d(requester, "release refresh rate request " + requestId);
        RefreshRateUtils.releaseRefreshRate(requestId);
    }
}
