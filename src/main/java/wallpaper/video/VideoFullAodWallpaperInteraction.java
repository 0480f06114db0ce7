/*
 * Extends the wallpaper interaction with a OneShotAodLanguageListener that exists only for
 * non-preview states. createConfig sets videoAodEnabled while enabling its flags, and
 * startListeners then creates and starts the listener. handleInteractionMessage forwards message
 * 11001 to it, and destroy stops it and drops it. createConfig must therefore run before
 * startListeners for the listener to be created.
 */
package wallpaper.video;

import app.receiver.OneShotAodLanguageListener;

import sensor.compat.WallpaperInteraction;

import interaction.InteractionFlags;

import app.state.WallpaperState;

import android.content.Context;
import android.os.Message;

import app.galmelix.WallpaperDataManager;

import app.log.WallpaperUtils;

public final class VideoFullAodWallpaperInteraction extends WallpaperInteraction {
    public boolean videoAodEnabled;
    public OneShotAodLanguageListener fullAodInteraction;

    @Override
    public final void handleInteractionMessage(Message message) {
        // Only message 11001 triggers a style description update, and only when the listener
        // exists. Every message, this one included, still goes on to the superclass.
        if (message.what == 11001 && this.videoAodEnabled) {
            OneShotAodLanguageListener oneShotAodLanguageListener = this.fullAodInteraction;
            if (oneShotAodLanguageListener != null) {
                oneShotAodLanguageListener.updateAodStyleDescription();
            }
        }
        super.handleInteractionMessage(message);
    }

    @Override
    public final InteractionFlags createConfig(WallpaperState wallpaperState) {
        InteractionFlags interactionFlags = new InteractionFlags();
        if (!wallpaperState.isPreview) {
            interactionFlags.enableScreenOnOff = true;
            interactionFlags.enableListenerI = true;
            interactionFlags.enableListenerR = true;
            interactionFlags.enableListenerO = true;
            interactionFlags.enableListenerQ = true;
            interactionFlags.enableListenerJ = true;
            interactionFlags.enableListenerT = true;
            // Set only here and never reset in this class, so once a non-preview config is built,
            // later listener starts and messages stay enabled.
            this.videoAodEnabled = true;
            interactionFlags.enableListenerK = true;
            interactionFlags.enableUserPresent = true;
            interactionFlags.enableListenerY = true;
            interactionFlags.enableListenerZ = true;
            interactionFlags.enableNightModeListener = true;
            interactionFlags.enableAlarmListenerA = true;
        } else {
            // In preview, only enableListenerS is set, and videoAodEnabled stays as it was.
            interactionFlags.enableListenerS = true;
        }
        return interactionFlags;
    }

    @Override
    public final void startListeners() {
        // The superclass listeners start first. The listener is built with this context and
        // handler, gets the data manager from callback, and is started only after setDataManager.
        super.startListeners();
        if (this.videoAodEnabled) {
            OneShotAodLanguageListener oneShotAodLanguageListener = new OneShotAodLanguageListener(0, this.context, this.handler);
            this.fullAodInteraction = oneShotAodLanguageListener;
            oneShotAodLanguageListener.setDataManager(this.callback);
            this.fullAodInteraction.startListening();
        }
    }

    @Override
    public final void onApplyTag100(InteractionFlags interactionFlags) {
        // The tag callbacks here only log and leave the flags unchanged.
        WallpaperUtils.logVLogDebug("VideoFullAodWallpaperInteraction", "onApplyFoldDesk");
    }

    @Override
    public final void onApplyTag101(InteractionFlags interactionFlags) {
        WallpaperUtils.logVLogDebug("VideoFullAodWallpaperInteraction", "onApplyFoldLock");
    }

    @Override
    public final void onApplyTag1(InteractionFlags interactionFlags) {
        WallpaperUtils.logVLogDebug("VideoFullAodWallpaperInteraction", "onApplyPhoneDesk");
    }

    @Override
    public final void onApplyTag3(InteractionFlags interactionFlags) {
        WallpaperUtils.logVLogDebug("VideoFullAodWallpaperInteraction", "onApplyPhoneDeskAndLock");
    }

    @Override
    public final void onApplyTag2(InteractionFlags interactionFlags) {
        WallpaperUtils.logVLogDebug("VideoFullAodWallpaperInteraction", "onApplyPhoneLock");
    }

    @Override
    public final void destroy() {
        super.destroy();
        // Nulling the listener after stopping it means a second destroy does not stop it again,
        // and handleInteractionMessage then skips it.
        OneShotAodLanguageListener oneShotAodLanguageListener = this.fullAodInteraction;
        if (oneShotAodLanguageListener != null) {
            oneShotAodLanguageListener.stopListening();
            this.fullAodInteraction = null;
        }
    }

    public VideoFullAodWallpaperInteraction(Context context, WallpaperState wallpaperState, WallpaperDataManager wallpaperDataManager, int index, boolean flag) {
        super(context, wallpaperState, wallpaperDataManager, index, flag);
    }
}
