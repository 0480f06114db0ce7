/*
 * Receives an int result and logs it under a label chosen by mode. Mode 1 also reads the current
 * request code, logs it, and sets the shared permission-granted flag. That flag is set whatever
 * the result value is.
 */
package app.log;

import androidx.exifinterface.media.LogHelper;
import app.delegate.SessionManager;
import app.delegate.ResultListener;

public final class DestroyCallback implements ResultListener {

    /**
     * Fixed at construction; only the value 1 differs from the rest.
     */
    public final int mode;

    public DestroyCallback(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onResult(int result) {
        // Mode 1 reports the permission request; every other mode logs a destroy result.
        switch (mode) {
            case 0:
                LogHelper.logValue(result, "[destroy] result: ", "VBoostSDKUtils");
                return;
            case 1: {
                LogHelper.logValue(result, "[initAndReportPermission] result: ", "VBoostSDKUtils");
                int requestCode = SessionManager.requestCode.get();
                com.torviria.core.utils.f_2.vboostPermissionGranted = true;
                LogHelper.logValue(requestCode, "[initAndReportPermission] requestCode: ", "VBoostSDKUtils");
                return;
            }
            default:
                LogHelper.logValue(result, "[destroy] result: ", "VBoostSDKUtils");
                return;
        }
    }
}
