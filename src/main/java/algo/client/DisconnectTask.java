package algo.client;

import android.app.ActivityManager;
import android.os.RemoteException;

import com.vivo.vivo3rdalgoservice.IVivo3rdAlgoInterface;
import com.vivo.vivo3rdalgoservice.callback.ServiceCallback;
import com.vivo.vivo3rdalgoservice.debug.Log;

import java.util.Iterator;
import java.util.List;

public final class DisconnectTask implements Runnable {
    /**
     * Gives access to the client whose fields are reset.
     */
    public final ServiceConnectionListener connection;

    public DisconnectTask(ServiceConnectionListener connection) {
        this.connection = connection;
    }

    @Override
    public final void run() {
        Log.d(AlgoClient.LOG_TAG, "onServiceDisconnected run E");
        AlgoClient client = this.connection.client;
        // Cleared before any rebind so that sendRequest treats the client as not connected and
        // ConnectTask registers again on the next connection.
        client.state = 0;
        client.clientId = 0L;
        Log.d(AlgoInterface.TAG, "sdkVersion 1.1.0.49");
        AlgoInterface algoInterface = AlgoInterface.INSTANCE;
        String version = AlgoInterface.serviceVersion;
        // The service version is cached in a static field and is loaded here only if nothing has
        // cached it yet.
        if (version != null) {
            algoInterface.getClass();
        } else {
            algoInterface.loadServiceVersion();
            version = AlgoInterface.serviceVersion;
        }
        if (AlgoInterface.isVersionAtLeast(version, "1.1.5.0")) {
            ActivityManager activityManager = (ActivityManager) client.context.getSystemService("activity");
            if (activityManager != null) {
                List runningAppProcesses = activityManager.getRunningAppProcesses();
                if (runningAppProcesses != null) {
                    // Looks for the entry whose processName equals the app's package name. The
                    // loop ends after handling the first match, and reaching the end without a
                    // match counts as not found.
                    Iterator it = runningAppProcesses.iterator();
                    while (true) {
                        if (it.hasNext()) {
                            ActivityManager.RunningAppProcessInfo next = (ActivityManager.RunningAppProcessInfo) it.next();
                            if (next.processName.equals(client.context.getPackageName())) {
                                Log.d(AlgoClient.LOG_TAG, "service importance is " + next.importance);
                                // Only a foreground process reconnects to the service
                                if (next.importance != 100) {
                                    IVivo3rdAlgoInterface iVivo3rdAlgoInterface = client.service;
                                    if (iVivo3rdAlgoInterface != null) {
                                        try {
                                            iVivo3rdAlgoInterface.unregister(client.clientId);
                                        } catch (RemoteException e) {
                                            Log.e(AlgoClient.LOG_TAG, "onServiceDisconnected unregister failed, " + e.getMessage());
                                        }
                                    }
                                    // unbindService throws IllegalArgumentException when the
                                    // connection is not registered, so that case is logged rather
                                    // than propagated.
                                    try {
                                        client.context.unbindService(client.serviceConnection);
                                    } catch (IllegalArgumentException ex) {
                                        Log.e(AlgoClient.LOG_TAG, "" + ex);
                                    }
                                    Log.d(AlgoClient.LOG_TAG, "onServiceDisconnected do not reconnect");
                                } else {
                                    client.bindToService();
                                }
                                break;
                            }
                        } else {
                            // Every case where the process, the process list or the activity
                            // manager is missing falls back to binding again.
                            Log.d(AlgoClient.LOG_TAG, "app process not found");
                            client.bindToService();
                            break;
                        }
                    }
                } else {
                    Log.e(AlgoClient.LOG_TAG, "app processes is null");
                    Log.d(AlgoClient.LOG_TAG, "app process not found");
                    client.bindToService();
                }
            } else {
                Log.e(AlgoClient.LOG_TAG, "activity manager is null");
                Log.d(AlgoClient.LOG_TAG, "app process not found");
                client.bindToService();
            }
        } else {
            client.bindToService();
        }
        // Reached from all branches, including the one that chose not to reconnect.
        AlgoClient client2 = AlgoClient.INSTANCE;
        ServiceCallback serviceCallback = client2.serviceCallback;
        if (serviceCallback != null) {
            serviceCallback.onServiceDisconnected();
        }
        Log.d(AlgoClient.LOG_TAG, "onServiceDisconnected run X");
    }
}
