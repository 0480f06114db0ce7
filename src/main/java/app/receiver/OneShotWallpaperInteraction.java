/*
 * Builds the interaction flags for a wallpaper and manages one extra helper. Outside preview a
 * broad flag set is turned on, and the onApplyTag hooks then clear some of those flags per tag. A
 * non-preview createConfig sets oneShotEnabled, and startListeners reads it after the base
 * listeners start, so the config must be built first or the AOD language helper is never created.
 * Message 11001 goes to that helper before the base handler sees it, and destroy stops the helper
 * and drops it.
 */
package app.receiver;

import android.content.Context;
import android.os.Message;

import app.galmelix.WallpaperDataManager;
import interaction.InteractionFlags;
import app.state.WallpaperState;
import app.log.WallpaperUtils;
import sensor.compat.WallpaperInteraction;

/**
 * Outside preview this interaction turns on every flag and a helper that refreshes the AOD style
 * description when message 11001 arrives. In preview it turns on only the configuration listener.
 */
public final class OneShotWallpaperInteraction extends WallpaperInteraction {
    /**
     * Null until startListeners runs with oneShotEnabled set, and null again after destroy, so
     * every use checks for null first.
     */
    public OneShotAodLanguageListener oneShotHelper;

    public boolean oneShotEnabled = false;

    @Override
    public final void handleInteractionMessage(Message message) {
        if (message.what == 11001 && oneShotEnabled && this.oneShotHelper != null) {
            this.oneShotHelper.updateAodStyleDescription();
        }
        // The message reaches the base handler every time, whether or not the helper acted on it.
        super.handleInteractionMessage(message);
    }

    @Override
    public final InteractionFlags createConfig(WallpaperState wallpaperState) {
        InteractionFlags config = new InteractionFlags();

        // The preview branch leaves oneShotEnabled as it was, so once any non-preview config has
        // been built it stays true.
        if (!wallpaperState.isPreview) {
            config.enableScreenOnOff = true;
            config.enableListenerI = true;
            config.enableListenerR = true;
            config.enableListenerO = true;
            config.enableListenerQ = true;
            config.enableListenerJ = true;
            config.enableListenerT = true;
            oneShotEnabled = true;

            config.enableListenerK = true;
            config.enableUserPresent = true;
            config.enableListenerY = true;
            config.enableListenerZ = true;
            config.enableNightModeListener = true;
        } else {
            config.enableListenerS = true;
        }
        return config;
    }

    @Override
    public final void startListeners() {
        // Base listeners start first, and the helper is built from the base class's context,
        // handler and callback.
        super.startListeners();
        if (oneShotEnabled) {
            oneShotHelper = new OneShotAodLanguageListener(0, context, this.handler);
            oneShotHelper.setDataManager(callback);
            oneShotHelper.startListening();
        }
    }

    @Override
    public final void onApplyTag100(InteractionFlags flags) {
        WallpaperUtils.logVLogDebug("OneShotWallpaperInteraction", "onApplyFoldDesk");
        // Both desk tags clear only listener J and leave every other flag as createConfig set it.
        flags.enableListenerJ = false;
    }

    @Override
    public final void onApplyTag1(InteractionFlags flags) {
        WallpaperUtils.logVLogDebug("OneShotWallpaperInteraction", "onApplyPhoneDesk");
        flags.enableListenerJ = false;
    }

    @Override
    public final void onApplyTag2(InteractionFlags flags) {
        WallpaperUtils.logVLogDebug("OneShotWallpaperInteraction", "onApplyPhoneLock");
        // Phone lock clears listener O, user-present and listener K, and keeps the rest.
        flags.enableListenerO = false;
        flags.enableUserPresent = false;
        flags.enableListenerK = false;
    }

    @Override
    public final void destroy() {
        super.destroy();
        // Nulling the helper after stopping it makes handleInteractionMessage skip any later 11001
        // message.
        if (oneShotHelper != null) {
            oneShotHelper.stopListening();
            oneShotHelper = null;
        }
    }

    public OneShotWallpaperInteraction(Context context, WallpaperState wallpaperState, WallpaperDataManager dataManager2, int n, boolean bl) {
        super(context, wallpaperState, dataManager2, n, bl);
    }

}
