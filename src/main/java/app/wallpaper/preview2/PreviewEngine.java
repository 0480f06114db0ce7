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

        // The non-interactive path enables every gesture and clears pendingCapture, so no language
        // listener will start. The interactive path sets only interactiveMode and leaves
        // pendingCapture as it was.
        if (!state.isPreview) {
            // Enable all gesture/input capabilities for the preview engine.
            config.touchEnabled = true;
            config.longPressEnabled = true;
            config.scrollEnabled = true;
            config.pinchEnabled = true;
            config.doubleTapEnabled = true;
            config.rotateEnabled = true;
            config.flingEnabled = true;
            config.swipeEnabled = true;
            config.zoomEnabled = true;
            config.hoverEnabled = true;
            config.pointerEnabled = true;
            config.edgeEnabled = true;
            config.gestureEnabled = true;
            pendingCapture = false;
            return config;
        }

        config.interactiveMode = true;
        return config;
    }

    @Override
    public void startListeners() {
        super.startListeners();
        // Started after the base listeners. It posts to the engine's handler.
        if (pendingCapture) {
            recorder = new OneShotAodLanguageListener(0, context, handler);
            recorder.setDataManager2(callback);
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
