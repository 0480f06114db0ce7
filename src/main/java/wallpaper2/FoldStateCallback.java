package wallpaper2;

import android.os.Bundle;
import android.os.Message;

import app.log.WallpaperUtils;

/**
 * DeviceStateCallback implementation (fold state listener).
 */
public final class FoldStateCallback implements android.hardware.devicestate.DeviceStateManager.DeviceStateCallback {
    /**
     * Only fold status is acted on. Device-state and plain state changes are ignored.
     */
    public final WallpaperEngineBase engine;

    public FoldStateCallback(WallpaperEngineBase engine) {
        this.engine = engine;
    }

    @Override // android.hardware.devicestate.DeviceStateManager.DeviceStateCallback
    public final void onDeviceStateChanged(android.hardware.devicestate.DeviceState deviceState) {
    }

    /**
     * Two separate steps run. First the state goes to the renderer, or to a controller channel.
     * Then the engine hook runs.
     */
    // The maker's DeviceStateCallback extension; Android's own interface has no such method.
    public final void onFoldStatusChanged(int state) {
        WallpaperAppBase app = engine.app;
        if (app != null) {
            WallpaperUtils.logVLogDebug("WallpaperAppBase", "[doScreenChangeEvent] state=" + state);
            // If not ready, or there is no controller, the renderer gets the state directly,
            // whatever enableListenerY says. Otherwise message 1024 is sent only with the flag
            // on.
            if (!app.ready || app.controller == null) {
                com.vivo.livewallpaper.sdk.r2d.render.WallpaperRenderer renderer = app.renderer;
                if (renderer != null) {
                    renderer.onFoldStatusChanged(state);
                }
            } else if (app.controller.config.enableListenerY) {
                app.channel.EventChannel listener = app.controller.listenerY;
                Message message = listener.handler.obtainMessage(1024);
                Bundle bundle = new Bundle();
                bundle.putInt("state", state);
                message.setData(bundle);
                listener.handler.sendMessage(message);
            }
        }
        // Runs after the routing above whenever a controller with enableListenerY exists, even
        // if ready is false.
        WallpaperAppBase app2 = this.engine.app;
        if (app2 != null && app2.controller != null) {
            interaction.InteractionFlags config = this.engine.app.controller.config;
            if (config != null && config.enableListenerY) {
                this.engine.onFoldStateChanged(state);
            }
        }
    }

    public final void onStateChanged(int state) {
    }
}
