/*
 * Handles an int result by logging it, reading the current request code, and logging that code
 * with the object string and pid. It then sets the shared permission-granted flag and calls the
 * callback. A null callback throws only after the flag is set.
 */
package app.log;

import androidx.exifinterface.media.LogHelper;
import app.delegate.SessionManager;
import app.delegate.ResultListener;

public final class ReportCallback implements ResultListener {

    public final DoneListener callback;
    public final String objectString;
    public final int pid;

    public ReportCallback(int pid, DoneListener callback, String objectString) {
        this.objectString = objectString;
        this.pid = pid;
        this.callback = callback;
    }

    @Override
    public final void onResult(int result) {
        LogHelper.logValue(result, "[initAndReportPermission] result: ", "VBoostSDKUtils");
        int requestCode = SessionManager.requestCode.get();
        LogHelper.logAppended(new StringBuilder("[initAndReportPermission] requestCode: ").append(requestCode).append(" objectString: ")
                .append(objectString).append(" pid: "), pid, "VBoostSDKUtils");
        com.torviria.core.utils.f_2.vboostPermissionGranted = true;
        callback.onComplete();
    }
}
