/*
 * Receives the service's model-status query reply through the Binder callback stub. Only code 10
 * is acted on: it reads an Integer status code and a Long size from the VResult's extra-info
 * metadata and passes them to onModeUpdateResult as a ModeUpdateResult. Both the synchronous and
 * asynchronous entry points share the same handler.
 */
package com.vivo.vivo3rdalgoservice.ModelDownLoad.callback;

import log.LogFormatter;

import android.util.Log;

import com.vivo.vivo3rdalgoservice.ModelDownLoad.data.ModeUpdateResult;
import com.vivo.vivo3rdalgoservice.callback.IResultCallback;
import com.vivo.vivo3rdalgoservice.datastruct.VResult;

public abstract class ModelUpdateInfoCallback extends IResultCallback.Stub {
    private static final String TAG = "MD_UP_INFO";
    /**
     * The same value that DownModelCallback logs as unknown, so each callback type handles a
     * separate set of codes.
     */
    public static final int RESULT_CODE_QUERY_MODEL_RESULT = 10;

    private static final String METADATA_MODEL_STATUS_CODE = "vas.downModel.modelStatusResult.code";
    private static final String METADATA_MODEL_STATUS_SIZE = "vas.downModel.modelStatusResult.size";
    private float getFloatMetadata(VResult result, String key) {
        Object value = result.getExtraInfo().getMetadata(key);
        if (value instanceof Float){
            return (float) value;
        }else {
            throw new ClassCastException(LogFormatter.concat("value can't convert to float: ", key));
        }
    }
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
    public abstract void onModeUpdateResult(ModeUpdateResult modeUpdateResult, VResult p1);
    /**
     * 基础result回调
     * @param result 回调结果码
     * @param vResult 回调数据
     */
    private void handleResultCallback(int result,VResult vResult) {
        Log.d(TAG,"result=" + result + ", ResultCallback "+ vResult);
        // Any other code is only logged at debug level. Unlike DownModelCallback, exceptions from
        // the metadata reads are not caught here and propagate out of onResultCallback.
        if(result == RESULT_CODE_QUERY_MODEL_RESULT){
            int downloadResultCode = getIntMetadata(vResult, METADATA_MODEL_STATUS_CODE);
            // The size must be a boxed Long; an Integer such as 1024 throws ClassCastException.
            long size = getLongMetadata(vResult, METADATA_MODEL_STATUS_SIZE);

            onModeUpdateResult(new ModeUpdateResult(downloadResultCode,size), vResult);
        }
    }
    @Override
    public void onResultCallback(int result, VResult p1) {
        handleResultCallback(result,p1);
    }

    @Override
    public void onResultCallbackAsync(int result, VResult p1) {
        handleResultCallback(result,p1);
    }
}
