package algo.client;

import app.error.FailureException;
import android.os.RemoteException;

import app.error.TextException;
import com.vivo.vivo3rdalgoservice.CaptureResultComposition;
import com.vivo.vivo3rdalgoservice.algorithm.LightStream;
import com.vivo.vivo3rdalgoservice.callback.IResultCallback;
import com.vivo.vivo3rdalgoservice.callback.ProcessRequestCallback;
import com.vivo.vivo3rdalgoservice.datastruct.CreateParam;
import com.vivo.vivo3rdalgoservice.datastruct.DestroyParam;
import com.vivo.vivo3rdalgoservice.datastruct.QueryParam;
import com.vivo.vivo3rdalgoservice.datastruct.VData;
import com.vivo.vivo3rdalgoservice.datastruct.VImageData;
import com.vivo.vivo3rdalgoservice.datastruct.VImageIPC;
import com.vivo.vivo3rdalgoservice.datastruct.VRequest;
import com.vivo.vivo3rdalgoservice.datastruct.VResult;
import com.vivo.vivo3rdalgoservice.debug.Log;
import com.vivo.vivo3rdalgoservice.enumeration.MetadataTag;

import java.lang.reflect.Field;

/**
 * An AlgoContext represents one session on the algo service.
 * Requests sent through it carry the context index.
 * It is created by {@link AlgoInterface#createContext()}.
 */
public final class AlgoContext
{
    //<editor-fold desc="Members">
    public static final Log.Tag TAG = new Log.Tag("VivoAlgoContext");

    /**
     * The counter which is used to assign an index to each context
     */
    public static int contextCounter = 0;

    /**
     * The counter lock be used to deal with multithreaded competition
     */
    public static final Object counterLock = new Object();

    /**
     * The context index, it is same as session
     */
    public int index;
    //</editor-fold>

    /**
     * Closes and drops the shared memory of the request's input and output images
     */
    public static void releaseImages(VRequest req) {
        // Only VImageData carries images. Null entries are skipped, and each handle is set to null
        // after closing, so a second call on the same request closes nothing again.
        VData vData = req.getData();
        if (vData instanceof VImageData) {
            VImageData imageData = (VImageData)vData;
            VImageIPC[] inImages = imageData.getInImages();
            for (VImageIPC i : inImages) {
                if (i != null && i.mImageDataShmem != null) {
                    i.mImageDataShmem.close();
                    i.mImageDataShmem = null;
                }
            }
            VImageIPC[] outImages = imageData.getOutImages();
            for (VImageIPC i : outImages) {
                if (i != null && i.mImageDataShmem != null) {
                    i.mImageDataShmem.close();
                    i.mImageDataShmem = null;
                }
            }
        }
    }

    /**
     * Asynchronous requests will be submitted to the service immediately,
     * but the execution results from the service cannot be received,
     * and an {@link IResultCallback} is required to process the returned results.
     * Synchronous requests will obtain the result value of the algorithm and submit it to the caller
     * @param request Request passed from client in different APIs
     * @param algoCallback Callback passed for processing asynchronous requests
     *                     Null for synchronous requests
     * @param forceExecute Skips the connection check when true
     * @return VResult for synchronous requests
     *          Null for asynchronous requests or on failure
     * @throws TextException When the service rejects the input
     * @throws RemoteException When the service version does not support the command
     * @throws FailureException When a synchronous request finds the service not connected
     */
    public static VResult execute(VRequest request, IResultCallback.Stub algoCallback, boolean forceExecute) throws TextException, RemoteException, FailureException {
        Log.d(TAG, request.getCommandType() + " E, " + request + " cb " + (algoCallback != null));

        // checkData runs before the connection check, so anything it throws propagates before the
        // request is sent.
        if (request.getData() != null) {
            request.getData().checkData();
        }

        VResult result = null;

        // Unless forceExecute is set, a nonzero result from sendRequest counts as not connected.
        // Nothing is submitted and null is returned. This check runs before the version check and
        // before the client id is stamped.
        if (!forceExecute &&0 != AlgoClient.INSTANCE.sendRequest(request, algoCallback)) {
            Log.e(TAG, request.getCommandType() + " while not connected, try to connect to service");
            return null;
        }

        long clientId = AlgoClient.INSTANCE.clientId;
        try {
            // Writes the client id current at send time into the request's mClientId field through
            // reflection. If the field is missing or inaccessible, only a log line is written and
            // the request goes on with the id it already had.
            Field mClientId = VRequest.class.getDeclaredField("mClientId");
            mClientId.setAccessible(true);
            mClientId.set(request, clientId);
        } catch (NoSuchFieldException e) {
            Log.e(TAG, "Error in find mClientId");
        } catch (IllegalAccessException e) {
            Log.e(TAG, "Error in access mClientId");
        }

        String requiredServiceVersion = null;
        // A command type not listed here leaves requiredServiceVersion null. isVersionAtLeast
        // returns false on null, so any unlisted command ends in a RemoteException below.
        switch (request.getCommandType()) {
            case "init":
            case "process":
            case "flush":
            case "create":
            case "destroy":
            case "query":
            case "release":
                requiredServiceVersion = "1.1.0.0";
                break;
            case "abort":
                requiredServiceVersion = "1.1.4.0";
                break;
            case "model_download":
            case "model_cancel_download":
            case "model_pause_download":
            case "model_resume_download":
            case "model_install":
            case "model_uninstall":
            case "model_update":
            case "model_set_callback":
            case "model_get_status_sync":
            case "model_get_update_info":
            case "clear_app_cachedataa":
            case "write_algo_resdata":
            case "check_algo_resdata":
                requiredServiceVersion = "1.1.6.0";
                break;
        }
        Log.d(AlgoInterface.TAG, "sdkVersion 1.1.0.49");
        // The version is cached statically and loaded lazily on first use. If loading fails it
        // stays null, and the check below rejects every command.
        String serviceVersion = AlgoInterface.serviceVersion;
        if (serviceVersion == null) {
            AlgoInterface.INSTANCE.loadServiceVersion();
            serviceVersion = AlgoInterface.serviceVersion;
        }
        if (!AlgoInterface.isVersionAtLeast(serviceVersion, requiredServiceVersion)) {
            Log.e(TAG, "service version cannot support api: " + request.getCommandType() + ", requiredServiceVersion = " + requiredServiceVersion);
            throw new RemoteException("Service version cannot support this API");
        }

        if ("process".equals(request.getCommandType())) {
            // A dropped frame is never submitted and execute returns null. The cast requires the
            // callback of a "process" request to be a ProcessRequestCallback or null, otherwise a
            // ClassCastException is thrown.
            boolean dropFrame = LightStream.dropFrame(request, (ProcessRequestCallback)algoCallback);
            if (!dropFrame) {
                try {
                    if (request.isAsyncProcess()) {
                        AlgoClient.INSTANCE.service.submitRequestAsync(algoCallback, request);
                        // After an async submit the image shared memory is closed here, so the
                        // caller must not reuse those images. Async process data must be a
                        // VImageData or null for this cast to succeed.
                        VImageData imageData = (VImageData)request.getData();
                        if (imageData != null && imageData.getParameters() != null && imageData.getParameters().length > 0) {
                            // movie portrait version 3 keeps the images after an async submit
                            if (imageData.getParameters()[0].getMetadata(MetadataTag.MoviePortrait.MOVIE_PORTRAIT_VERSION)
                                    instanceof Integer
                                    && (Integer) imageData.getParameters()[0].getMetadata(MetadataTag.MoviePortrait.MOVIE_PORTRAIT_VERSION)
                                    == 3) {
                                Log.d(TAG, request.getCommandType() + " moviePortrait do not releaseResource. req  " + request);
                            } else {
                                releaseImages(request);
                            }
                        } else {
                            releaseImages(request);
                        }
                    } else {
                        // Synchronous submits leave the images open. Releasing them is up to the
                        // caller.
                        result = AlgoClient.INSTANCE.service.submitRequest(algoCallback, request);
                    }
                } catch (IllegalArgumentException e) {
                    Log.e(TAG, request.getCommandType() + " failed, " + request + ", IllegalArgumentException: " + e.getMessage());
                    throw new TextException(e.getMessage());
                } catch (RemoteException e) {
                    Log.e(TAG, request.getCommandType() + " failed, " + request + ", RemoteException: " + e.getMessage());

                    // sendRequest is called again but its result is only logged. The request is
                    // not resubmitted, and null is returned.
                    if (!forceExecute) {
                        if (0 != AlgoClient.INSTANCE.sendRequest(request, algoCallback)) {
                            Log.e(TAG, request.getCommandType() + " when not connected, reconnect");
                        }
                    }
                }
            }
        } else {
            try {
                if (request.isAsyncProcess()) {
                    AlgoClient.INSTANCE.service.submitRequestAsync(algoCallback, request);
                } else {
                    result = AlgoClient.INSTANCE.service.submitRequest(algoCallback, request);
                }
            } catch (IllegalArgumentException e) {
                Log.e(TAG, request.getCommandType() + " failed, " + request + ", IllegalArgumentException: " + e.getMessage());
                throw new TextException(e.getMessage());
            } catch (RemoteException e) {
                Log.e(TAG, request.getCommandType() + " failed, " + request + ", RemoteException: " + e.getMessage());

                if (!forceExecute) {
                    if (0 != AlgoClient.INSTANCE.sendRequest(request, algoCallback)) {
                        Log.e(TAG, request.getCommandType() + " while not connected, try to reconnect");
                    }
                }
            }
        }

        Log.d(TAG, request.getCommandType() + " X, " + request + " cb " + (algoCallback != null));
        return result;
    }

    public static VResult process(VRequest request, IResultCallback.Stub algoCallback, boolean forceExecute) throws TextException, RemoteException, FailureException {
        return execute(request, algoCallback, forceExecute);
    }

    /**
     * Internal Create
     * @throws RemoteException Will be thrown when the service version is not supported
     */
    public final void create() throws RemoteException, FailureException
    {
        // set index to define current session
        VRequest request = new VRequest(new CreateParam(index), AlgoClient.INSTANCE.clientId);

        // A TextException is logged and swallowed. A RemoteException from the version check still
        // reaches the caller.
        try {
            execute(request, null, false);
        }catch (TextException e){
            Log.e(TAG, request.getCommandType() + " failed, " + request + ", UnsupportedInputException: " + e.message);
        }
    }
    /**
     * Internal Destroy
     * @throws RemoteException Will be thrown when the service version is not supported
     */
    public final void destroy(DestroyParam param) throws RemoteException, FailureException
    {
        // set index to define current session
        VRequest request = new VRequest(param, AlgoClient.INSTANCE.clientId, index);

        try {
            execute(request, null, false);
        }catch (TextException e){
            Log.e(TAG, request.getCommandType() + " failed, " + request + ", UnsupportedInputException: " + e.message);
        }
    }
    /**
     * Returns null whenever execute returns null: not connected, a RemoteException, or an async
     * request.
     */
    public final CaptureResultComposition query(CaptureResultComposition params) throws RemoteException, FailureException
    {
        // set index to define current session
        VRequest request = new VRequest(new QueryParam(false), AlgoClient.INSTANCE.clientId, index);
        request.setExtraInfo(params);

        VResult result = null;
        try {
            result = execute(request, null, false);
        }catch (TextException e){
            Log.e(TAG, request.getCommandType() + " failed, " + request + ", UnsupportedInputException: " + e.message);
        }
        return result != null ? result.getExtraInfo() : null;
    }
}
