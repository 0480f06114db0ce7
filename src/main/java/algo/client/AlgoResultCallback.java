/*
 * Receives completion notifications from the algorithm service over binder and matches each one to
 * a pending request by id. Each method gets an id, either from its argument or from RequestID
 * metadata, and looks it up in the static callbacks map. It logs an error when no entry is
 * registered for that id.
 */
package algo.client;

import android.hardware.HardwareBuffer;
import android.os.ParcelFileDescriptor;
import android.os.SharedMemory;

import com.vivo.vivo3rdalgointerface.Vivo3rdAlgoServiceInterface;
import com.vivo.vivo3rdalgoservice.CaptureResultComposition;
import com.vivo.vivo3rdalgoservice.callback.IVivoAlgoCallbackInterface;
import com.vivo.vivo3rdalgoservice.debug.Log;

public final class AlgoResultCallback extends IVivoAlgoCallbackInterface.Stub {
    public AlgoResultCallback() {
    }

    @Override
    public final void onAlgoProcessCompleted(int result, long requestId, HardwareBuffer[] outputBuffer, SharedMemory[] sharedMemoryBuffers, CaptureResultComposition[] captureResultCompositions, int[] metadataTags, int[] metadataValues, int[] extraTags, int[] extraValues) {
        Log.d(Vivo3rdAlgoServiceInterface.logTag, "onAlgoProcessCompleted E, result = " + result);
        // A null or empty composition array ends the call before any id lookup.
        if (captureResultCompositions == null || captureResultCompositions.length <= 0) {
            Log.e(Vivo3rdAlgoServiceInterface.logTag, "onAlgoProcessCompleted failed, captureResultCompositions is null");
            return;
        }
        // Scans the compositions in order and keeps the first RequestID that is a Long, skipping
        // missing or other-typed values. Example: compositions carrying no id, then 42L, then 7L
        // give reqId 42.
        long reqId = 0;
        boolean found = false;
        int length = captureResultCompositions.length;
        int index = 0;
        while (true) {
            if (index >= length) {
                break;
            }
            Object metadata = captureResultCompositions[index].getMetadata("RequestID");
            if (metadata instanceof Long) {
                reqId = ((Long) metadata).longValue();
                found = true;
                break;
            }
            index++;
        }
        // found stays false when no composition carries a Long id, so the default reqId of 0 is
        // never looked up.
        if (!found) {
            Log.e(Vivo3rdAlgoServiceInterface.logTag, "onAlgoProcessCompleted failed, request data not found");
        } else if (Vivo3rdAlgoServiceInterface.callbacks.get(reqId) != null) {
            throw new ClassCastException();
        } else {
            Log.e(Vivo3rdAlgoServiceInterface.logTag, "onAlgoProcessCompleted failed, requestData is null, reqId = " + reqId);
        }
    }

    @Override
    public final void onImageLoadCompleted(int result, long requestId) {
        // Unlike the other callbacks, this one takes the id from the requestId argument and reads
        // no metadata.
        Log.d(Vivo3rdAlgoServiceInterface.logTag, "onImageLoadCompleted E");
        if (Vivo3rdAlgoServiceInterface.callbacks.get(requestId) != null) {
            throw new ClassCastException();
        }
        Log.e(Vivo3rdAlgoServiceInterface.logTag, "onImageLoadCompleted failed, requestData is null, reqId = " + requestId);
    }

    @Override
    public final void onPostProcessCompleted(int result, CaptureResultComposition captureResultComposition) {
        Log.d(Vivo3rdAlgoServiceInterface.logTag, "onPostProcessCompleted E");
        // Each metadata cast here requires the entry to be present with exactly that type. A
        // missing RequestID fails on unboxing with NullPointerException, and a wrong type throws
        // ClassCastException. The zoom ratio and mode type entries get the same check through
        // their cast and getClass call.
        long longValue = ((Long) captureResultComposition.getMetadata("RequestID")).longValue();
        ParcelFileDescriptor sharedFd = (ParcelFileDescriptor) captureResultComposition.getMetadata("vivo.feedback.sharedFd");
        ((Float) captureResultComposition.getMetadata("vivo.feedback.lightstreamZoomRatio")).getClass();
        int[] cropRegion = (int[]) captureResultComposition.getMetadata("vivo.feedback.lightstreamCropRegion");
        ((Long) captureResultComposition.getMetadata("vivo.feedback.modetype")).getClass();
        if (Vivo3rdAlgoServiceInterface.callbacks.get(Long.valueOf(longValue)) != null) {
            throw new ClassCastException();
        }
        Log.e(Vivo3rdAlgoServiceInterface.logTag, "onPostProcessCompleted failed, requestData is null, reqId = " + longValue);
    }
}
