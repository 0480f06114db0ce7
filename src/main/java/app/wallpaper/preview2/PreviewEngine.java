package app.wallpaper.preview2;

import android.content.Context;
import android.os.Message;

import app.galmelix.WallpaperDataManager;
import interaction.InteractionFlags;
import app.state.WallpaperState;
import app.receiver.OneShotAodLanguageListener;
import sensor.compat.WallpaperInteraction;

/**
 * Wallpaper engine used for the style preview.
 */
public final class PreviewEngine extends WallpaperInteraction {

    /**
     * Created only in startListeners while pendingCapture is set. It is null otherwise and after
     * destroy().
     */
    public OneShotAodLanguageListener recorder;
    // when set, the language listener is started with the engine's listeners
    public boolean pendingCapture;

    public PreviewEngine(Context context, WallpaperState state,
                                  WallpaperDataManager dm, int id, boolean multiTouch) {
        super(context, state, dm, id, multiTouch);
    }

    @Override
    public void handleInteractionMessage(Message msg) {
        // Message 11001 refreshes the AOD style description before the base class handles it, and
        // only while a listener exists.
        if (msg.what == 11001 && pendingCapture && recorder != null) {
            recorder.updateAodStyleDescription();
        }
        super.handleInteractionMessage(msg);
    }

    @Override
    public InteractionFlags createConfig(WallpaperState state) {
        InteractionFlags config = new InteractionFlags();

        // Outside preview the engine follows the screen, keyguard and AOD events and sets
        // pendingCapture, so startListeners also starts the AOD language listener. A preview sets
        // only the preview listener and leaves pendingCapture as it was.
        if (!state.isPreview) {
            config.enableScreenOnOff = true;
            config.enableListenerI = true;
            config.enableListenerR = true;
            config.enableListenerO = true;
            config.enableListenerQ = true;
            config.enableListenerJ = true;
            config.enableListenerT = true;
            config.enableListenerK = true;
            config.enableUserPresent = true;
            config.enableListenerY = true;
            config.enableListenerZ = true;
            config.enableNightModeListener = true;
            config.enableAlarmListenerA = true;
            pendingCapture = true;
            return config;
        }

        config.enableListenerS = true;
        return config;
    }

    @Override
    public void startListeners() {
        super.startListeners();
        // Started after the base listeners. It posts to the engine's handler.
        if (pendingCapture) {
            recorder = new OneShotAodLanguageListener(0, context, handler);
            recorder.setDataManager(callback);
            recorder.startListening();
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // Stopped after the base teardown. Nulling it stops message 11001 from reaching a stopped
        // listener.
        if (recorder != null) {
            recorder.stopListening();
            recorder = null;
        }
    }
}
