/*
 * Keeps a single process-wide connection to a remote algorithm service and decides whether
 * requests may go ahead. bindToService binds with an explicit intent, and
 * ServiceConnectionListener hands the result to ConnectTask or DisconnectTask. Those tasks run on
 * the looper thread started here and update service, clientId and state. sendRequest lets a caller
 * proceed only while service is set and state is nonzero; otherwise it starts a bind and parks
 * async requests in pendingRequests, under lock, until ConnectTask replays them. context must be
 * assigned before any bind.
 */
package algo.client;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.vivo.vivo3rdalgoservice.IVivo3rdAlgoInterface;
import com.vivo.vivo3rdalgoservice.callback.IResultCallback;
import com.vivo.vivo3rdalgoservice.callback.ServiceCallback;
import com.vivo.vivo3rdalgoservice.datastruct.VRequest;
import com.vivo.vivo3rdalgoservice.debug.Log;

import app.error.FailureException;

import java.util.LinkedList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public final class AlgoClient {
    public static final AlgoClient INSTANCE = new AlgoClient();
    public static final Log.Tag LOG_TAG = new Log.Tag("VivoAlgoInterface");
    public static final Log.Tag TAG = LOG_TAG;
    private static final long TIMEOUT_TIME_FOR_SERVICE_CONNECT_NANOS = TimeUnit.SECONDS.toNanos(5);
    public final NoOpAlgoCallback callbackStub;
    public final Thread connectThread;
    public final Condition connectedCondition;
    public Context context;
    /**
     * Zero means not registered. ConnectTask registers only while it is zero, and DisconnectTask
     * resets it so that a reconnect registers again.
     */
    public long clientId;
    public Handler handler;
    public final ReentrantLock lock;
    public final LinkedList pendingRequests;
    public IVivo3rdAlgoInterface service;
    public final ServiceConnectionListener serviceConnection;
    public ServiceCallback serviceCallback;
    /**
     * Zero means not connected. ConnectTask sets 2 only after draining pendingRequests, and
     * DisconnectTask sets it back to 0.
     */
    public int state;

    static {
        // Started during class initialization so the handler is usually in place before the first
        // connection callback; until LooperThread sets it, ServiceConnectionListener runs its
        // tasks inline.
        INSTANCE.connectThread.start();
    }

    public AlgoClient() {
        serviceCallback = null;
        service = null;
        clientId = 0;
        state = 0;
        context = null;
        handler = null;
        lock = new ReentrantLock();
        connectedCondition = lock.newCondition();
        pendingRequests = new LinkedList();
        callbackStub = new NoOpAlgoCallback();
        serviceConnection = new ServiceConnectionListener(this);
        connectThread = new Thread(new LooperThread(), "algosdk_service_connect");
    }

    /**
     * Returns 0 when already connected, which tells the caller to go ahead. Otherwise it starts a
     * bind and then either throws FailureException for a synchronous request or queues an async
     * one and returns -100003. Example: with service null and an async request, the result is a
     * bind attempt, a queued PendingRequest and -100003.
     */
    public final int sendRequest(VRequest request, IResultCallback.Stub callback) throws FailureException {
        int result = 0;
        if (this.service == null || this.state == 0) {
            boolean linkToService = bindToService();
            Looper.getMainLooper();
            Looper.myLooper();
            Log.e(LOG_TAG, "found not connected, try connect to service, result = " + linkToService);
            result = -100003;
        }
        if (this.service != null && this.state != 0) {
            result = 0;
        }
        if (result == 0) {
            return result;
        }
        if (!request.isAsyncProcess()) {
            Log.e(LOG_TAG, "not connected, error");
            FailureException recoverableSecurityException = new FailureException();
            recoverableSecurityException.message = "Service not connected, please run bindService() before process";
            throw recoverableSecurityException;
        }
        // Async requests are queued until the service connects
        this.lock.lock();
        // Checked again under lock because ConnectTask may have connected since the first check.
        // ConnectTask drains the queue and sets state under this same lock, so a request queued
        // here is picked up by a later drain rather than missed by one already running.
        if (this.service == null || this.state == 0) {
            Log.d(LOG_TAG, "not connected, delay async request " + request);
            PendingRequest pendingRequest = new PendingRequest();
            pendingRequest.request = request;
            pendingRequest.callback = callback;
            this.pendingRequests.add(pendingRequest);
        } else {
            result = 0;
        }
        this.lock.unlock();
        return result;
    }

    public final boolean connect() {
        return bindToService();
    }

    /**
     * The result comes straight from Context.bindService; the log line and a false result are all
     * that happen when context is null.
     */
    public final boolean bindToService() {
        Log.d(LOG_TAG, "linkToService E");
        boolean bound = false;
        if (this.context != null) {
            Intent intent = new Intent();
            intent.setAction("com.vivo.vivo3rdalgoservice");
            intent.setPackage("com.vivo.vivo3rdalgoservice");
            // Setting the package makes the intent explicit, which bindService requires.
            // Returns false when context is null.
            bound = this.context.bindService(intent, this.serviceConnection, Context.BIND_AUTO_CREATE | Context.BIND_IMPORTANT);
        } else {
            Log.e(LOG_TAG, "linkToService failed, context is null");
        }
        Log.d(LOG_TAG, "linkToService X");
        return bound;
    }
}
