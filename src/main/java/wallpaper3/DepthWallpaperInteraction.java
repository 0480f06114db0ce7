/*
 * Wallpaper interaction that selects which system listeners run and, outside preview, adds an
 * AOD-language listener controller. createConfig enables a wide listener set for the live
 * wallpaper but only enableListenerS in preview, and it sets interactionEnabled only outside
 * preview. startListeners creates and starts the controller when interactionEnabled is true.
 * handleInteractionMessage forwards message 11001 to the controller. destroy stops the controller
 * and drops it. interactionEnabled starts false, so with no non-preview createConfig call, no
 * controller is ever made.
 */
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
    /**
     * Non-null only between a startListeners call made while interactionEnabled is true and the
     * next destroy.
     */
    public OneShotAodLanguageListener depthController;
    /**
     * Read both when deciding whether to build the controller and on every 11001 message, so
     * clearing it later silences updates without stopping the listener.
     */
    public boolean interactionEnabled;

    public DepthWallpaperInteraction(RenderConfig renderConfig, WallpaperState wallpaperState, Context context) {
        super(renderConfig, wallpaperState, context);
    }

    @Override // sensor.compat.WallpaperInteraction
    public final void handleInteractionMessage(Message message) {
        OneShotAodLanguageListener oneShotAodLanguageListener;
        // The assignment inside the condition runs only after the first two tests pass. Every
        // message, including 11001, still goes on to the superclass afterwards.
        if (message.what == 11001 && this.interactionEnabled && (oneShotAodLanguageListener = this.depthController) != null) {
            oneShotAodLanguageListener.updateAodStyleDescription();
        }
        e_2.logDebug("VideoDepthWallpaperInteraction", "handleInteractionMessage");
        super.handleInteractionMessage(message);
    }

    @Override // sensor.compat.WallpaperInteraction
    public final InteractionFlags createConfig(WallpaperState wallpaperState) {
        e_2.logDebug("VideoDepthWallpaperInteraction", "[initInteractionList]");
        // Flags not set below keep their default values.
        InteractionFlags interactionFlags = new InteractionFlags();
        // Preview gets only the configuration listener; interactionEnabled is left unchanged there.
        if (!wallpaperState.isPreview) {
            interactionFlags.enableScreenOnOff = true;
            interactionFlags.enableListenerI = true;
            interactionFlags.enableListenerO = true;
            interactionFlags.enableListenerP = true;
            interactionFlags.enableListenerQ = true;
            interactionFlags.enableListenerJ = true;
            interactionFlags.enableListenerY = true;
            interactionFlags.enableListenerT = true;
            // Set here, inside the super constructor, so startListeners creates the controller with
            // the data manager; the app clears it again once construction is done.
            this.interactionEnabled = true;
            interactionFlags.enableListenerK = true;
            interactionFlags.enableUserPresent = true;
            interactionFlags.enableListenerZ = true;
            interactionFlags.enableNightModeListener = true;
            interactionFlags.enableAlarmListenerA = true;
            // The clock-height listener runs only when the device lacks hierarchy merge support.
            interactionFlags.enableListenerR = !BehaviorManager.getInstance(this.context).isHierarchyMergeSupported();
        } else {
            interactionFlags.enableListenerS = true;
        }
        return interactionFlags;
    }

    @Override // sensor.compat.WallpaperInteraction
    public final void startListeners() {
        // Superclass listeners start first. The controller is then built with this handler, given
        // the callback as its data manager, and only then started.
        super.startListeners();
        e_2.logDebug("VideoDepthWallpaperInteraction", "[initWallpaperInteractionListener]");
        if (this.interactionEnabled) {
            OneShotAodLanguageListener oneShotAodLanguageListener = new OneShotAodLanguageListener(0, this.context, this.handler);
            this.depthController = oneShotAodLanguageListener;
            oneShotAodLanguageListener.setDataManager(this.callback);
            this.depthController.startListening();
        }
    }

    @Override // sensor.compat.WallpaperInteraction
    public final void destroy() {
        // Superclass teardown runs before the controller stops. Nulling the field keeps a second
        // destroy from calling stopListening again.
        super.destroy();
        e_2.logDebug("VideoDepthWallpaperInteraction", "[onDestroy]");
        OneShotAodLanguageListener oneShotAodLanguageListener = this.depthController;
        if (oneShotAodLanguageListener != null) {
            oneShotAodLanguageListener.stopListening();
            this.depthController = null;
        }
    }
}
