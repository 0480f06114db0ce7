/*
 * Runs on the client's connect thread. It prepares a looper, publishes a handler bound to it in
 * AlgoClient.INSTANCE.handler, and then blocks processing posted connection tasks.
 */
package algo.client;

import android.os.Handler;
import android.os.Looper;

import com.vivo.vivo3rdalgoservice.debug.Log;

public final class LooperThread implements Runnable {
    @Override
    public final void run() {
        Log.d(AlgoClient.LOG_TAG, "creating handler");
        Looper.prepare();
        AlgoClient.INSTANCE.handler = new Handler();
        Log.d(AlgoClient.LOG_TAG, "handler created");
        Looper.loop();
    }
}
