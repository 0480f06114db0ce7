/*
 * A callback binder whose three methods do nothing. ConnectTask passes it in the RegisterParam
 * used to register, so any notification the service sends through it is discarded. AlgoClient
 * holds one instance as callbackStub.
 */
package algo.client;

import android.hardware.HardwareBuffer;
import android.os.SharedMemory;

import com.vivo.vivo3rdalgoservice.CaptureResultComposition;
import com.vivo.vivo3rdalgoservice.callback.IVivoAlgoCallbackInterface;

public final class NoOpAlgoCallback extends IVivoAlgoCallbackInterface.Stub {
    @Override
    public final void onAlgoProcessCompleted(int status, long requestId, HardwareBuffer[] hardwareBuffers, SharedMemory[] sharedMemory, CaptureResultComposition[] captureResultCompositions, int[] metadataTags, int[] metadataValues, int[] extraTags, int[] extraValues) {
    }

    @Override
    public final void onImageLoadCompleted(int status, long requestId) {
    }

    @Override
    public final void onPostProcessCompleted(int status, CaptureResultComposition captureResultComposition) {
    }
}
