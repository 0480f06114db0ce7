/*
 * Receives binding events for AlgoClient and forwards them, as ConnectTask or DisconnectTask, to
 * the client's looper thread. This keeps remote calls off the thread that delivers the callback.
 * While handler is still null, the task runs inline on the calling thread instead.
 */
package algo.client;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;

import com.vivo.vivo3rdalgoservice.debug.Log;

public final class ServiceConnectionListener implements ServiceConnection {
    public final AlgoClient client;

    public ServiceConnectionListener(AlgoClient client) {
        this.client = client;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder service) {
        Log.d(AlgoClient.LOG_TAG, "onServiceConnected E");
        ConnectTask connectTask = new ConnectTask();
        // The task reads the binder from this field when it runs, so the field is set before
        // posting.
        connectTask.binder = service;
        Handler handler = this.client.handler;
        if (handler != null) {
            handler.post(connectTask);
        } else {
            connectTask.run();
        }
        Log.d(AlgoClient.LOG_TAG, "onServiceConnected X");
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        Log.d(AlgoClient.LOG_TAG, "onServiceDisconnected E");
        DisconnectTask disconnectTask = new DisconnectTask(this);
        Handler handler = this.client.handler;
        if (handler != null) {
            handler.post(disconnectTask);
        } else {
            disconnectTask.run();
        }
        Log.d(AlgoClient.LOG_TAG, "onServiceDisconnected X");
    }
}
