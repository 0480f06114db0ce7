/*
 * Receives download and install events from the algorithm service as an int code plus a VResult,
 * and forwards them to abstract methods that subclasses implement. Typed values such as progress,
 * result codes and pause reasons are read from the VResult's extra-info metadata under fixed
 * string keys, and the value's runtime type must match exactly. The synchronous and asynchronous
 * Binder entry points share one dispatcher. That dispatcher turns any exception, whether from
 * missing metadata or from a subclass handler, into a RemoteException.
 */
package com.vivo.vivo3rdalgoservice.ModelDownLoad.callback;

import log.LogFormatter;

import android.os.RemoteException;
import android.util.Log;

import com.vivo.vivo3rdalgoservice.ModelDownLoad.data.DownloadPauseReason;
import com.vivo.vivo3rdalgoservice.ModelDownLoad.data.DownloadResultCode;
import com.vivo.vivo3rdalgoservice.ModelDownLoad.data.InstallResultCode;
import com.vivo.vivo3rdalgoservice.callback.IResultCallback;
import com.vivo.vivo3rdalgoservice.datastruct.VResult;

public abstract class DownModelCallback extends IResultCallback.Stub {

    private static final String TAG = "DM_CB";
    /**
     * Download events use codes 0 to 4 and install events use 20 to 22. Code 10, which
     * ModelUpdateInfoCallback handles, falls to the default branch here and is only logged.
     */
    public static final int RESULT_CODE_DOWN_LOAD_RESULT = 0;
    public static final int RESULT_CODE_DOWN_LOAD_START = 1;
    public static final int RESULT_CODE_DOWN_LOAD_PAUSE = 2;
    public static final int RESULT_CODE_DOWN_LOAD_RESUME = 3;
    public static final int RESULT_CODE_DOWN_LOAD_PROGRESS = 4;

    public static final int RESULT_CODE_INSTALL_START = 20;
    public static final int RESULT_CODE_INSTALL_RESULT = 21;
    public static final int RESULT_CODE_INSTALL_PROGRESS = 22;

    private static final String METADATA_DOWNLOAD_RESULT_CODE = "vas.downModel.downloadResult.code";
    private static final String METADATA_DOWNLOAD_RESULT_MSG = "vas.downModel.downloadResult.msg";
    private static final String METADATA_DOWNLOAD_PROGRESS = "vas.downModel.downloadProgress";
    private static final String METADATA_DOWNLOAD_PAUSE_REASON = "vas.downModel.downloadPauseReason";

    private static final String METADATA_MODEL_STATUS = "vas.downModel.modelStatusResult.status";
    private static final String METADATA_MODEL_STATUS_MSG = "vas.downModel.modelStatusResult.msg";

    private static final String METADATA_INSTALL_RESULT = "vas.downModel.installResult";
    private static final String METADATA_INSTALL_PROGRESS = "vas.downModel.installProgress";

    /**
     * Accepts only a boxed Float. A null, or a Double such as 0.5, throws ClassCastException
     * naming the key.
     */
    private float getFloatMetadata(VResult result, String key) {
        Object value = result.getExtraInfo().getMetadata(key);
        if (value instanceof Float){
            return (float) value;
        }else {
            throw new ClassCastException(LogFormatter.concat("value can't convert to float: ", key));
        }
    }
    /**
     * Accepts only a boxed Integer. A Long such as 5L, or a missing value, throws
     * ClassCastException.
     */
    private int getIntMetadata(VResult result, String metadata) {
        Object value = result.getExtraInfo().getMetadata(metadata);
        if(value instanceof Integer){
            return (int) value;
        }else {
            throw new ClassCastException(LogFormatter.concat("value can't convert to int: ", metadata));
        }

    }
    private long getLongMetadata(VResult result, String metadata) {
        Object value = result.getExtraInfo().getMetadata(metadata);
        if(value instanceof Long){
            return (long) value;
        }else {
            throw new ClassCastException(LogFormatter.concat("value can't convert to long: ", metadata));
        }
    }
    private String getStringMetadata(VResult result, String metadata) {
        Object value = result.getExtraInfo().getMetadata(metadata);
        if(value instanceof String){
            return (String) value;
        }else {
            throw new ClassCastException(LogFormatter.concat("value can't convert to String: ", metadata));
        }
    }

    public abstract void onDownloadStart(VResult p0);
    public abstract void onDownloadPaused(DownloadPauseReason pauseReason, VResult result);
    public abstract void onDownloadResume(VResult p0);
    public abstract void onDownloadProgress(float p0, VResult result);
    public abstract void onDownloadResult(DownloadResultCode p0, VResult p1);
    public abstract void onInstallStart(VResult p0);
    public abstract void onInstallResult(InstallResultCode p0, VResult p1);
    public abstract void onInstallProgress(float p0, VResult vResult);
    /**
     * Both the code and the message must be present with the right types, otherwise the exception
     * reaches handleResultCallback.
     */
    private void handleDownloadResult(VResult result) {
        int downloadResultCode = getIntMetadata(result, METADATA_DOWNLOAD_RESULT_CODE);
        String downloadResultMsg = getStringMetadata(result, METADATA_DOWNLOAD_RESULT_MSG);

        onDownloadResult(new DownloadResultCode(downloadResultCode,downloadResultMsg), result);
    }

    private void handleDownloadProgress(VResult result){
        float progress = getFloatMetadata(result, METADATA_DOWNLOAD_PROGRESS);
        onDownloadProgress(progress, result);
    }

    private void handleDownloadPause(VResult result) {
        // A missing value gets its own IllegalArgumentException. A present value that is not an
        // Integer fails at the cast below with ClassCastException.
        Object metadata = result.getExtraInfo().getMetadata(METADATA_DOWNLOAD_PAUSE_REASON);

        if (metadata == null) {
            throw new IllegalArgumentException("Metadata " + METADATA_DOWNLOAD_PAUSE_REASON + " is missing");
        }

        int pauseReason = (int) metadata;
        DownloadPauseReason downloadPauseReason = DownloadPauseReason.fromValue(pauseReason);
        float downloadProgress = getFloatMetadata(result, METADATA_DOWNLOAD_PROGRESS);
        // The progress is read from the same key as progress events, so a pause event must carry a
        // Float progress too.
        downloadPauseReason.setProgress(downloadProgress);
        Log.d("handleDownloadPause","pauseReason:" + pauseReason);
        onDownloadPaused(downloadPauseReason, result);
    }
    private void handleInstallProgress(VResult result) {
        // Install progress is read as an Integer and widened to float for onInstallProgress; for
        // example, 42 arrives as 42.0f. Download progress, by contrast, must already be a Float.
        int progress = getIntMetadata(result, METADATA_INSTALL_PROGRESS);
        onInstallProgress(progress, result);
    }

    private void handleInstallResult(VResult result) {

        int installResultCode = getIntMetadata(result, METADATA_INSTALL_RESULT);

        // Only the code is sent for install results, so the message is always an empty string.
        onInstallResult(new InstallResultCode(installResultCode,""), result);
    }

    /**
     * 基础result回调
     * @param result 回调结果码
     * @param vResult 回调数据
     */
    private void handleResultCallback(int result,VResult vResult) throws RemoteException {
        Log.d(TAG,"result=" + result + ", ResultCallback "+ vResult);
                try {
                    switch (result) {
                        case RESULT_CODE_DOWN_LOAD_START:
                            onDownloadStart(vResult);
                            break;
                        case RESULT_CODE_DOWN_LOAD_RESULT:
                            handleDownloadResult(vResult);
                            break;
                        case RESULT_CODE_DOWN_LOAD_PAUSE:
                            handleDownloadPause(vResult);
                            break;
                        case RESULT_CODE_DOWN_LOAD_RESUME:
                            onDownloadResume(vResult);
                            break;
                        case RESULT_CODE_DOWN_LOAD_PROGRESS:
                            handleDownloadProgress(vResult);
                            break;
                        case RESULT_CODE_INSTALL_START:
                            onInstallStart(vResult);
                            break;
                        case RESULT_CODE_INSTALL_PROGRESS:
                            handleInstallProgress(vResult);
                            break;
                        case RESULT_CODE_INSTALL_RESULT:
                            handleInstallResult(vResult);
                            break;
                        default:
                            // Unknown codes are only logged and do not throw.
                            Log.w(TAG, "unKnow result: " + result);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "callback error: " + e.getMessage(), e);
                    throw new RemoteException("callback error: " + e.getMessage());
                }
        }
    @Override
    public void onResultCallback(int result, VResult p1) throws RemoteException {
        handleResultCallback(result,p1);
    }

    @Override
    public void onResultCallbackAsync(int result, VResult p1) throws RemoteException {
        handleResultCallback(result,p1);
    }
}
