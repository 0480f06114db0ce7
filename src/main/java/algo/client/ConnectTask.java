/*
 * Finishes a connection on the looper thread. It wraps the binder as the service interface,
 * registers the client when it has no id, replays queued async requests and then marks the client
 * connected. Draining the queue and changing state both happen under the client's lock, so
 * sendRequest cannot queue a request that this pass misses. serviceCallback is told only after the
 * lock is released.
 */
package algo.client;

import android.os.IBinder;
import android.os.RemoteException;

import com.vivo.vivo3rdalgoservice.IVivo3rdAlgoInterface;
import com.vivo.vivo3rdalgoservice.callback.ServiceCallback;
import com.vivo.vivo3rdalgoservice.datastruct.RegisterParam;
import com.vivo.vivo3rdalgoservice.datastruct.VRequest;
import com.vivo.vivo3rdalgoservice.debug.Log;

import app.error.FailureException;
import app.error.TextException;

public final class ConnectTask implements Runnable {
    /**
     * Set by ServiceConnectionListener before the task runs.
     */
    public IBinder binder;

    @Override
    public final void run() {
        AlgoClient algoClient = AlgoClient.INSTANCE;
        Log.d(AlgoClient.LOG_TAG, "onServiceConnected run E, " + algoClient.callbackStub);
        algoClient.service = IVivo3rdAlgoInterface.Stub.asInterface(this.binder);
        if (algoClient.clientId == 0) {
            try {
                String queryServiceVersion = algoClient.service.queryServiceVersion();
                if (AlgoInterface.isVersionAtLeast(queryServiceVersion, "1.1.0.0")) {
                    Object metadata = algoClient.service.submitRequest(null, new VRequest(new RegisterParam(algoClient.callbackStub, null)))
                            .getExtraInfo().getMetadata("clientId");
                    // A reply without a clientId entry leaves the id at 0.
                    algoClient.clientId = 0;
                    if (metadata != null) {
                        algoClient.clientId = ((Long) metadata).longValue();
                    }
                    Log.d(AlgoClient.LOG_TAG, "register using submit request " + queryServiceVersion);
                } else {
                    Log.e(AlgoClient.LOG_TAG, "register failed, version too low");
                }
                Log.d(AlgoClient.LOG_TAG, "register id " + algoClient.clientId);
            } catch (RemoteException e) {
                Log.e(AlgoClient.LOG_TAG, "register failed");
            }
        }
        Log.d(AlgoClient.LOG_TAG, "start unfinished requests " + algoClient.handler);
        algoClient.lock.lock();
        // Copies and then clears the queue so each request is replayed once, all while the lock is
        // held.
        PendingRequest[] requestArr = (PendingRequest[]) algoClient.pendingRequests.toArray(new PendingRequest[0]);
        algoClient.pendingRequests.clear();
        for (PendingRequest pendingRequest : requestArr) {
            VRequest vRequest = pendingRequest.request;
            if (!vRequest.isAsyncProcess()) {
                Log.e(AlgoClient.LOG_TAG, "delayed request failed, not async, " + vRequest);
            } else {
                // Each replayed request carries the id obtained above, which is 0 when
                // registration failed.
                vRequest.setClientId(AlgoClient.INSTANCE.clientId);
                Log.d(AlgoClient.LOG_TAG, "delayed request E, " + vRequest);
                // Failures are logged per request so that one bad request does not stop the rest
                // of the replay.
                try {
                    AlgoContext.execute(vRequest, pendingRequest.callback, true);
                } catch (RemoteException remoteException) {
                    Log.e(AlgoClient.LOG_TAG, vRequest.getCommandType() + " failed, " + vRequest + ", RemoteException: " + remoteException.getMessage());
                } catch (FailureException notConnectedException) {
                    Log.e(AlgoClient.LOG_TAG, vRequest.getCommandType() + " failed, " + vRequest + ", ServiceNotConnectException: " + notConnectedException.message);
                } catch (TextException inputException) {
                    Log.e(AlgoClient.LOG_TAG, vRequest.getCommandType() + " failed, " + vRequest + ", UnsupportedInputException: " + inputException.message);
                }
                Log.d(AlgoClient.LOG_TAG, "delayed request X, " + vRequest);
            }
        }
        AlgoClient algoClient2 = AlgoClient.INSTANCE;
        // state becomes 2 only once the queue is empty. signalAll wakes any thread waiting on
        // connectedCondition and requires the lock to be held.
        algoClient2.state = 2;
        algoClient2.connectedCondition.signalAll();
        algoClient.lock.unlock();
        ServiceCallback serviceCallback = algoClient2.serviceCallback;
        if (serviceCallback != null) {
            serviceCallback.onServiceConnected();
        }
        Log.d(AlgoClient.LOG_TAG, "onServiceConnected run X");
    }
}
