/*
 * Drives a preview GraphicsRender by sending numbered render messages, chosen from a wallpaper
 * mode and from play-stage events. create() must run first, because it stores that mode in
 * playState from the data manager. onSceneReady() then sends one message for the first drawn
 * frame, based on playState and mWallpaperState.featureSupported. After that, event 1017 with a
 * PLAY_STAGE string steps through stages while playState is 4. lastPlayStage drops repeated
 * stages, and skipFirstStage keeps a reset from being followed by a second draw of the same frame.
 * Touch events are only logged.
 */
package app.scene;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import app.galmelix.WallpaperDataManager;
import app.keyguard.ScreenSizeProvider;

import app.render.RenderConfig;
import log.LogFormatter;
import app.state.WallpaperState;

public final class GraphicsPreviewRenderer extends GraphicsRender {
    /**
     * Last PLAY_STAGE string acted on. It starts null, so the first non-null stage is never
     * treated as a repeat.
     */
    public String lastPlayStage;
    /**
     * Wallpaper mode read in create(); this class sets it nowhere else. Before create() it is 0,
     * which takes the last branch of onSceneReady().
     */
    public int playState;
    /**
     * Set by PLAY_RESET, which has already sent a frame message. The next PLAY_FIRST (feature
     * supported) or PLAY_SECOND (feature unsupported) clears the flag instead of sending that
     * message again.
     */
    public boolean skipFirstStage;

    public GraphicsPreviewRenderer(ScreenSizeProvider screenSizeProvider, String str, boolean z, int i, boolean z2) {
        super(screenSizeProvider, str, z, i, z2);
    }

    @Override
    public final void create(SurfaceHolder surfaceHolder, RenderConfig config, WallpaperState state) {
        super.create(surfaceHolder, config, state);
        // The data manager must be a WallpaperDataManager here, or the cast throws.
        playState = ((WallpaperDataManager) this.mDataManager).getWallpaperMode();
        com.bumptech.glide.e_2.logDebug("GraphicsPreviewRender", "previewCreate wallpaperEngine: " + this.mWallpaperState.engine);
    }
    
    @Override
    public final void onSceneReady() {
        com.bumptech.glide.e_2.logDebug("GraphicsPreviewRender", "[onPreviewFirstDraw]");
        int state = this.playState;
        // Mode 3 sends 1006 or 1005 by feature support, and modes 2 and 5 send 1002. Any other
        // mode sends 1001 when the feature is supported, else 1002. Example: mode 0 without
        // support falls through to the lock-frame message 1002.
        if (state == 3) {
            if (this.mWallpaperState.featureSupported) {
                handleRenderMessage(1006, false);
                return;
            } else {
                handleRenderMessage(1005, false);
                return;
            }
        }
        if (state == 2 || state == 5) {
            handleRenderMessage(1002, false);
            com.bumptech.glide.e_2.logDebug("GraphicsPreviewRender", "[onPreviewFirstDraw] draw lock frame");
        } else {
            if (this.mWallpaperState.featureSupported) {
                handleRenderMessage(1001, false);
                com.bumptech.glide.e_2.logDebug("GraphicsPreviewRender", "[onPreviewFirstDraw] draw first frame");
                return;
            }
            handleRenderMessage(1002, false);
            com.bumptech.glide.e_2.logDebug("GraphicsPreviewRender", "[onPreviewFirstDraw] draw lock frame");
        }
    }

    @Override
    public final void onHandleInteractionEvent(int event, Bundle bundle, Object obj, int... args) {
        super.onHandleInteractionEvent(event, bundle, obj, args);
        // Event 10000 is the touch path, and it reads args[0], so args must be non-empty there.
        // Other events act only for 1017 with play state 4 and a non-null bundle.
        if (event != 10000) {
            if (event != 1017 || this.playState != 4 || bundle == null) return;
            String string = bundle.getString("PLAY_STAGE", null);
            if (string == null) {
                com.bumptech.glide.e_2.logError("GraphicsPreviewRender", "PLAY_STAGE error null.");
                return;
            }
            // Example: PLAY_SECOND arriving twice in a row logs a warning the second time and
            // returns before lastPlayStage is written.
            if (string.equals(this.lastPlayStage)) {
                com.bumptech.glide.e_2.logWarn("GraphicsPreviewRender", "PLAY_STAGE the same, playStage=".concat(string));
                return;
            }
            if ("PLAY_FIRST".equals(string)) {
                com.bumptech.glide.e_2.logDebug("GraphicsPreviewRender", "[playStageFirst]");
                if (this.mWallpaperState.featureSupported) {
                    if (!this.skipFirstStage) {
                        handleRenderMessage(1001, false);
                    } else {
                        this.skipFirstStage = false;
                    }
                }
            } else if ("PLAY_SECOND".equals(string)) {
                com.bumptech.glide.e_2.logDebug("GraphicsPreviewRender", "[playStageSecond]");
                // resume() runs on every PLAY_SECOND, before any message is sent and whatever the
                // flag says.
                resume();
                if (this.mWallpaperState.featureSupported) {
                    this.skipFirstStage = false;
                    // With feature support PLAY_SECOND always sends 1004 and clears the flag. Only
                    // the unsupported path checks skipFirstStage.
                    handleRenderMessage(1004, false);
                } else if (!this.skipFirstStage) {
                    handleRenderMessage(1002, false);
                } else {
                    this.skipFirstStage = false;
                }
            } else if ("PLAY_THIRD".equals(string)) {
                com.bumptech.glide.e_2.logDebug("GraphicsPreviewRender", "[playStageThird]");
                // PLAY_THIRD sends 1005 whatever the feature support, and leaves skipFirstStage
                // unchanged.
                handleRenderMessage(1005, false);
            } else if ("PLAY_RESET".equals(string)) {
                LogFormatter.appendAndLog(new StringBuilder("[playStageReset] isSupportAod="), this.mWallpaperState.featureSupported,
                        "GraphicsPreviewRender");
                if (this.mWallpaperState.featureSupported) {
                    handleRenderMessage(1001, false);
                } else {
                    handleRenderMessage(1002, false);
                }
                // The flag is raised after the reset frame is sent, so only the following stage
                // sees it.
                this.skipFirstStage = true;
            }
            // Any new non-null string is recorded, including one that matches none of the four
            // stages and so sent nothing.
            this.lastPlayStage = string;
            return;
        }
        // Only args[0] == 6 goes on, and then obj must be a MotionEvent or the cast throws.
        if (args[0] != 6) return;
        MotionEvent motionEvent = (MotionEvent) obj;
        com.bumptech.glide.e_2.logDebug("GraphicsPreviewRender", "[handleTouchEvent]");
    }
}
