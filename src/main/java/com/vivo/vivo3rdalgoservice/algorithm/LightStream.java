/*
 * Throttles "lightstream" RAW frame requests by counting how many are in flight in one shared
 * static counter. dropFrame raises the counter for each eligible request and, once it passes a
 * threshold, answers that request at once with an image-less result flagged as dropped.
 * onResultCallback lowers the counter when LOAD_IMAGE_COMPLETE results return and clears it on a
 * stopProcess result. Both methods change the counter only under the same lock, and the count
 * stays meaningful only if results for admitted frames reach onResultCallback.
 */
package com.vivo.vivo3rdalgoservice.algorithm;

import android.os.RemoteException;

import com.vivo.vivo3rdalgoservice.callback.ProcessRequestCallback;
import com.vivo.vivo3rdalgoservice.datastruct.VImageData;
import com.vivo.vivo3rdalgoservice.datastruct.VImageIPC;
import com.vivo.vivo3rdalgoservice.datastruct.VRequest;
import com.vivo.vivo3rdalgoservice.datastruct.VResult;
import com.vivo.vivo3rdalgoservice.debug.Log;
import com.vivo.vivo3rdalgoservice.enumeration.MetadataTag;

/**
 * LightStream，处理中的 RAW 帧数超过阈值时丢帧
 */
public class LightStream {
    private static final Log.Tag TAG = new Log.Tag("LightStream");

    /**
     * This code is sent for dropped frames and is also the result value onResultCallback treats as
     * one finished frame.
     */
    private static int LOAD_IMAGE_COMPLETE = -2;
    static int mLightStreamProcessingNum = 0;
    private static final Object mLightStreamProcessingNumLock = new Object();

    /**
     * Matching is exact, by compareTo; a null array or null target returns false.
     */
    public static boolean contains(String[] arr, String targetValue) {
        if(arr == null || targetValue == null) {
            return false;
        }
        for(String s: arr){
            if(targetValue.compareTo(s) == 0){
                return true;
            }
        }
        return false;
    }
    public static boolean dropFrame(VRequest vRequest, ProcessRequestCallback requestCallback) {
        VImageData imageData = (VImageData)vRequest.getData();
        if (imageData == null || imageData.getParameters() == null || imageData.getParameters().length <= 0
                || imageData.getInImages() == null || imageData.getInImages().length <= 0) {
            return false;
        }
        String[] algorithmTypes = (String[]) imageData.getParameters()[0].getMetadata(MetadataTag.CommonTag.ALGORITHM_TYPE);
        if (!contains(algorithmTypes, "lightstream") || !isRawFormat(imageData.getInImages()[0].mFormat)) {
            return false;
        }
        // This default limit is replaced only when the request metadata holds an Integer under the
        // threshold key.
        int bufThreshold = 35;
        Object holdBufObj = imageData.getParameters()[0].getMetadata("vivo.streamer.buffer.threshold");
        if (holdBufObj instanceof Integer) {
            bufThreshold = (Integer) holdBufObj;
        }
        // Requests with more than two input images return here, before the counter is touched, so
        // they never count toward the limit.
        if(imageData.getInImages().length > 2) {
            return false;
        }
        synchronized (mLightStreamProcessingNumLock) {
            mLightStreamProcessingNum ++;
            Log.d(TAG, "drop frame, processing num " + mLightStreamProcessingNum + " holdBufNum " + bufThreshold + " holdBufObj " + holdBufObj);
            // With the default 35, the 36th unfinished frame raises the count to 36 and is
            // dropped, after which the count returns to 35.
            if (mLightStreamProcessingNum > bufThreshold) {
                imageData.getParameters()[0].putMetadata("vivo.feedback.streamer.drop.frame", true);
                VResult vResult = new VResult(vRequest);
                // The reply keeps the original parameters, now carrying the drop flag, but no
                // images.
                imageData = new VImageData(new VImageIPC[0], new VImageIPC[0], imageData.getParameters());
                vResult.setData(imageData);
                if (requestCallback != null) {
                    try {
                        requestCallback.onProcessCompleted(LOAD_IMAGE_COMPLETE, vResult);
                    } catch (RemoteException e) {
                        Log.e(TAG, "drop frame callback failed, " + e.getMessage());
                    }
                }
                // This undoes the request's own increment, so a dropped frame is not left counted
                // as in flight.
                if (mLightStreamProcessingNum > 0) {
                    mLightStreamProcessingNum --;
                }
                return true;
            }
        }
        return false;
    }

    private static boolean isRawFormat(String format) {
        if("RAW16".equals(format) || "RAW10_UNPACKED".equals(format) || "RAW12_UNPACKED".equals(format)||
                "MIPI_RAW10".equals(format) || "MIPI_RAW12".equals(format)) {
            return true;
        }
        return false;
    }

    public static void onResultCallback(int result, VResult vResult) {
        if (vResult != null && vResult.getData() instanceof  VImageData) {
            VImageData vImageData = (VImageData) vResult.getData();
            long requestId = vResult.getRequestId();
            if (vImageData == null || vImageData.getParameters() == null || vImageData.getParameters().length <= 0) {
                Log.e(TAG, "onResultCallback ERROR, requestId=" + requestId);
                return;
            }
            String[] algorithmTypes = (String[]) vImageData.getParameters()[0].getMetadata(MetadataTag.CommonTag.ALGORITHM_TYPE);
            if (contains(algorithmTypes, "lightstream")) {
                synchronized (mLightStreamProcessingNumLock) {
                    // A stopProcess result clears the count outright, discarding any frames still
                    // counted.
                    if ("stopProcess".compareTo(vResult.getRequestType()) == 0) {
                        mLightStreamProcessingNum = 0;
                    } else {
                        if (mLightStreamProcessingNum > 0) {
                            // Only completion results decrement, never below zero; other result
                            // codes leave the count unchanged.
                            if (result == LOAD_IMAGE_COMPLETE) {
                                mLightStreamProcessingNum --;
                            }
                        }
                    }
                }
                Log.d(TAG, "result callback, processing num " + mLightStreamProcessingNum + " requestId:" + requestId + "result:" + result);
            }
        } else {
            Log.e(TAG, "onResultCallback ERROR, not VImageData, requestId=" + vResult);
        }
    }



}
