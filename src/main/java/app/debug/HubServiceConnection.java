/*
 * Manages a DebugIpcClient's link to the hub service. On connect it stores a Messenger for the
 * binder, sets the global initialized flag and sends a registration message with what 3, carrying
 * package name, pid and process key, with replyTo set to the client's reply messenger. On
 * disconnect it clears that state and schedules a reconnect attempt after 5000 ms.
 */
package app.debug;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import app.handler.TaskRunnable;
import app.log.WallpaperUtils;
import app.utils.SystemEffectFlags;

public final class HubServiceConnection implements ServiceConnection {
    public final DebugIpcClient owner;
    public HubServiceConnection(DebugIpcClient client) { owner = client; }
    @Override public void onServiceConnected(ComponentName name, IBinder service) {
        owner.hubMessenger = new Messenger(service);
        SystemEffectFlags.initialized = true;
        WallpaperUtils.logInfo("debugIpcClient", "connected to IpcHubService");
        // registeredKey is reset on every connect, so it reflects only the current link.
        owner.registeredKey = null;
        // 向 hub 注册本进程
        Messenger hub = owner.hubMessenger;
        if (hub == null) return;
        Message message = Message.obtain();
        message.what = 3;
        message.replyTo = owner.replyMessenger;
        Bundle bundle = new Bundle();
        bundle.putString("packageName", owner.packageName);
        bundle.putInt("pid", owner.pid);
        bundle.putString("processKey", owner.processKey);
        message.setData(bundle);
        try {
            hub.send(message);
            WallpaperUtils.logInfo("debugIpcClient", "registered to hub: " + owner.processKey);
        } catch (RemoteException e) {
            WallpaperUtils.logWarn("debugIpcClient", "register failed: " + e.getMessage());
            // A failed registration clears hubMessenger, so later hub sends see no link, but the
            // initialized flag stays true.
            owner.hubMessenger = null;
        }
    }
    @Override public void onServiceDisconnected(ComponentName name) {
        owner.hubMessenger = null;
        owner.registeredKey = null;
        SystemEffectFlags.initialized = false;
        WallpaperUtils.logWarn("debugIpcClient", "IpcHubService disconnected, retry in 5000ms");
        // The retry posts a TaskRunnable of kind 3 carrying this connection onto the owner's main
        // handler, and nothing is retried before 5 s pass.
        owner.mainHandler.postDelayed(new TaskRunnable(3, this), 5000L);
    }
}
