/*
 * Prepares a looper on the current thread, creates a ServiceHandler attached to it, and then
 * blocks in the loop processing its messages.
 */
package algo.client;

import android.os.Looper;

import com.vivo.vivo3rdalgointerface.Vivo3rdAlgoServiceInterface;
import com.vivo.vivo3rdalgoservice.debug.Log;

public final class ServiceLooperThread implements Runnable {
    @Override
    public final void run() {
        Log.d(Vivo3rdAlgoServiceInterface.logTag, "creating handler");
        Looper.prepare();
        new ServiceHandler();
        Log.d(Vivo3rdAlgoServiceInterface.logTag, "handler created");
        Looper.loop();
    }
}
