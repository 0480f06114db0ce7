package wallpaper3;

import interaction.InteractionFlags;
import app.state.WallpaperState;
import app.render.RenderConfig;
import app.receiver.OneShotAodLanguageListener;
import app.wallpaper.BehaviorManager;
import com.bumptech.glide.e_2;
import sensor.compat.WallpaperInteraction;
import android.content.Context;
import android.os.Message;

public final class DepthWallpaperInteraction extends WallpaperInteraction {
    public OneShotAodLanguageListener depthController;
    public boolean interactionEnabled;

    public DepthWallpaperInteraction(RenderConfig renderConfig, WallpaperState wallpaperState, Context context) {
        super(renderConfig, wallpaperState, context);
    }

    @Override // sensor.compat.WallpaperInteraction
    public final void handleInteractionMessage(Message message) {
        OneShotAodLanguageListener oneShotAodLanguageListener;
        // Message 11001 updates only when interaction is enabled and a controller exists; every
        // message still reaches super.
        if (message.what == 11001 && this.interactionEnabled && (oneShotAodLanguageListener = this.depthController) != null) {
            oneShotAodLanguageListener.updateAodStyleDescription();
        }
        e_2.i("VideoDepthWallpaperInteraction", "handleInteractionMessage");
        super.handleInteractionMessage(message);
    }

    @Override // sensor.compat.WallpaperInteraction
    public final InteractionFlags createConfig(WallpaperState wallpaperState) {
        e_2.i("VideoDepthWallpaperInteraction", "[initInteractionList]");
        InteractionFlags interactionFlags = new InteractionFlags();
        // Preview gets only the preview flag; interactionEnabled is left unchanged there.
        if (!wallpaperState.isPreview) {
            interactionFlags.screenOn = true;
            interactionFlags.screenOff = true;
            interactionFlags.homeReturn = true;
            interactionFlags.aodEnter = true;
            interactionFlags.aodExit = true;
            interactionFlags.unlock = true;
            interactionFlags.scroll = true;
            interactionFlags.doubleTap = true;
            // Reset to false here; startListeners creates the controller only while this is true.
            this.interactionEnabled = false;
            interactionFlags.lock = true;
            interactionFlags.tilt = true;
            interactionFlags.charging = true;
            interactionFlags.fold = true;
            interactionFlags.themeChange = true;
            // Layers are kept separate only when the device lacks hierarchy merge support.
            interactionFlags.separateLayers = !BehaviorManager.getInstance(this.context).isHierarchyMergeSupported();
        } else {
            interactionFlags.preview = true;
        }
        return interactionFlags;
    }

    @Override // sensor.compat.WallpaperInteraction
    public final void startListeners() {
        super.startListeners();
        e_2.i("VideoDepthWallpaperInteraction", "[initWallpaperInteractionListener]");
        // With interaction disabled no controller is created, and messages 11001 are ignored.
        if (this.interactionEnabled) {
            OneShotAodLanguageListener oneShotAodLanguageListener = new OneShotAodLanguageListener(0, this.context, this.handler);
            this.depthController = oneShotAodLanguageListener;
            oneShotAodLanguageListener.setDataManager2(this.callback);
            this.depthController.startListening();
        }
    }

    /**
     * Stopping and nulling the controller lets a repeated destroy do nothing further.
     */
    @Override // sensor.compat.WallpaperInteraction
    public final void destroy() {
        super.destroy();
        e_2.i("VideoDepthWallpaperInteraction", "[onDestroy]");
        OneShotAodLanguageListener oneShotAodLanguageListener = this.depthController;
        if (oneShotAodLanguageListener != null) {
            oneShotAodLanguageListener.stopListening();
            this.depthController = null;
        }
    }
}
