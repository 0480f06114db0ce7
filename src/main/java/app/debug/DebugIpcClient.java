/*
 * Connects the app process to a remote debug hub service through a bound Messenger and forwards
 * JSON text to it. bindHub starts or retries the binding. sendJson sends only once hubMessenger is
 * present and registeredKey matches this process's key. Both of those fields are volatile, so a
 * sending thread sees values written by other threads.
 */
package app.debug;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import app.drawable.DispatchCallback;
import app.ipc.ResourceHolder;
import app.log.WallpaperUtils;

public final class DebugIpcClient {
    public final Context appContext;
    /**
     * Passed as replyTo on every outgoing message so the hub can answer through
     * MessageDispatchHandler.
     */
    public final Messenger replyMessenger;
    public final ResourceHolder hubHelper;
    public final Handler mainHandler;
    public final String packageName;
    public final int pid;
    public final String processKey;
    public volatile Messenger hubMessenger;
    public volatile String registeredKey = null;
    public final DispatchCallback connectTask;
    public final HubServiceConnection connection;

    public DebugIpcClient(Context context) {
        // Bind retries are posted on the main looper.
        mainHandler = new Handler(Looper.getMainLooper());
        connectTask = new DispatchCallback(3, this);
        connection = new HubServiceConnection(this);
        appContext = context.getApplicationContext();
        hubHelper = new ResourceHolder(this);
        replyMessenger = new Messenger(new MessageDispatchHandler(this));
        packageName = appContext.getPackageName();
        pid = android.os.Process.myPid();
        // Identifies this process to the hub, for example package "com.example" with pid 1234
        // gives "com.example:1234".
        processKey = packageName + ":" + pid;
    }

    public final void bindHub() {
        Handler handler = mainHandler;
        Intent intent = new Intent();
        // Explicit component, so the intent reaches only that one service; BIND_AUTO_CREATE below
        // creates it if it is not running.
        intent.setClassName("com.vivo.systemeffect", "com.vivo.systemeffect.debugserver.IpcHubService");
        WallpaperUtils.logInfo("debugIpcClient", "binding to IpcHubService: com.vivo.systemeffect/com.vivo.systemeffect.debugserver.IpcHubService processKey=" + processKey);
        try {
            // A false return or a thrown exception both schedule another attempt after 5000 ms.
            // Retries continue every 5 seconds for as long as binding keeps failing.
            if (!appContext.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                WallpaperUtils.logWarn("debugIpcClient", "bindService returned false, IpcHubService may not be installed");
                handler.postDelayed(new BindRetryTask(this, 0), 5000L);
                return;
            }
            return;
        } catch (Exception e) {
            WallpaperUtils.logError("debugIpcClient", "bindService exception: " + e.getMessage());
            handler.postDelayed(new BindRetryTask(this, 1), 5000L);
            return;
        }
    }

    public final void sendJson(String json) {
        Messenger messenger = hubMessenger;
        if (messenger == null) {
            return;
        }
        // Also drops the message while registeredKey is null or belongs to another process.
        if (!processKey.equals(registeredKey)) {
            return;
        }

        Message message = Message.obtain();
        // Code 1 marks a JSON payload, carried under the "json" key of the bundle.
        message.what = 1;
        message.replyTo = replyMessenger;
        Bundle bundle = new Bundle();
        bundle.putString("json", json);
        message.setData(bundle);
        try {
            messenger.send(message);
        } catch (RemoteException e) {
            WallpaperUtils.logWarn("debugIpcClient", "send failed, hub may be dead");
            // Clearing the messenger makes every later send return early until a new messenger is
            // set.
            hubMessenger = null;
        }
    }
}
