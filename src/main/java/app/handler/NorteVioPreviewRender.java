/*
 * Chooses which render message to send to handleRenderMsg, based on the wallpaper mode read at
 * creation. It does this for the first preview frame and for later play-stage events. create must
 * run first, because previewType is set only there; before that it holds 0 and onPreviewFirstDraw
 * takes the feature-support branch. Play-stage events are deduplicated through lastPlayStage, and
 * stageHasReset carries a reset over to the next PLAY_FIRST.
 */
package app.handler;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import app.galmelix.WallpaperDataManager;
import app.keyguard.ScreenSizeProvider;
import com.bumptech.glide.e_2;
import log.LogFormatter;
import app.render.RenderConfig;
import app.state.WallpaperState;

public final class NorteVioPreviewRender extends NorteVioRender {
    /**
     * The last stage string that was handled; a repeat of it is ignored. It stays null until the
     * first stage is accepted.
     */
    public String lastPlayStage;
    public int previewType;
    /**
     * Set by PLAY_RESET. The next PLAY_FIRST consumes it, and PLAY_SECOND clears it.
     */
    public boolean stageHasReset;

    @Override
    public final void create(SurfaceHolder surfaceHolder, RenderConfig renderConfig, WallpaperState wallpaperState) {
        super.create(surfaceHolder, renderConfig, wallpaperState);
        previewType = ((WallpaperDataManager) mDataManager).getWallpaperMode();
        StringBuilder sb = new StringBuilder("previewCreate wallpaperEngine: ");
        sb.append(mWallpaperState.engine);
        sb.append(",mPreviewType:");
        LogFormatter.logValue(sb, previewType, "NorteVioPreviewRender");
    }

    @Override
    public final void onPreviewFirstDraw() {
        LogFormatter.logFlag(new StringBuilder("[onPreviewFirstDraw], mPreviewType=").append(previewType).append(",isSupportAod:"), mWallpaperState.featureSupported, "NorteVioPreviewRender");
        // Mode 3 sends 1006 or 1005 depending on feature support. Modes 2 and 5 always send 1002.
        // Every other mode sends 1001 with support and 1002 without, so mode 5 with support still
        // sends 1002.
        int type = previewType;
        if (type == 3) {
            if (mWallpaperState.featureSupported) {
                handleRenderMsg(1006, null);
                e_2.logDebug("NorteVioPreviewRender", "support aod preview");
                return;
            } else {
                handleRenderMsg(1005, null);
                e_2.logDebug("NorteVioPreviewRender", "support lock preview");
                return;
            }
        }
        if (type == 2 || type == 5) {
            handleRenderMsg(1002, null);
            e_2.logDebug("NorteVioPreviewRender", "[drawFirstFrameImg] draw lock frame");
        } else if (mWallpaperState.featureSupported) {
            handleRenderMsg(1001, null);
            e_2.logDebug("NorteVioPreviewRender", "[drawFirstFrameImg] draw first frame");
        } else {
            handleRenderMsg(1002, null);
            e_2.logDebug("NorteVioPreviewRender", "[drawFirstFrameImg] draw lock frame");
        }
    }

    @Override
    public final void onHandleInteractionEvent(int event, Bundle bundle, Object obj, int... args) {
        // The parent handles every event before this class looks at it.
        super.onHandleInteractionEvent(event, bundle, obj, args);
        if (event != 1017) {
            if (event != 10000) {
                return;
            }
            // args must hold at least one value for event 10000, or this index throws.
            int action = args[0];
            // Only action 6 reaches the log; every other action returns without doing anything.
            if (action == 6) {
                MotionEvent motionEvent = (MotionEvent) obj;
                e_2.logDebug("NorteVioPreviewRender", "[handleTouchEvent]");
                return;
            }
            return;
        }
        // Stage events count only in preview mode 4 and when a bundle is present. Anything else
        // returns before lastPlayStage changes.
        if (previewType != 4 || bundle == null) {
            return;
        }
        String string = bundle.getString("PLAY_STAGE", null);
        e_2.logDebug("NorteVioPreviewRender", "[onHandleInteractionEvent] playStage=" + string);
        if (string == null) {
            e_2.logError("NorteVioPreviewRender", "PLAY_STAGE error null.");
            return;
        }
        // A repeated stage is dropped before any message is sent, so two PLAY_SECOND events in a
        // row send 1004 once.
        if (string.equals(lastPlayStage)) {
            e_2.logWarn("NorteVioPreviewRender", "PLAY_STAGE the same, playStage=".concat(string));
            return;
        }
        if ("PLAY_FIRST".equals(string)) {
            LogFormatter.logFlag(new StringBuilder("[playStageFirst] isSupportAod:").append(mWallpaperState.featureSupported).append(", mStageHasReset:"), stageHasReset, "NorteVioPreviewRender");
            // When a reset has already sent 1001, the next PLAY_FIRST skips sending it and only
            // clears the flag; with support, RESET then FIRST sends 1001 once. Without support,
            // PLAY_FIRST sends nothing and leaves the flag unchanged.
            if (mWallpaperState.featureSupported) {
                if (!stageHasReset) {
                    handleRenderMsg(1001, null);
                } else {
                    stageHasReset = false;
                }
            }
        } else if ("PLAY_SECOND".equals(string)) {
            LogFormatter.logFlag(new StringBuilder("[playStageSecond] isSupportAod:").append(mWallpaperState.featureSupported).append(", mStageHasReset:"), stageHasReset, "NorteVioPreviewRender");
            stageHasReset = false;
            handleRenderMsg(1004, null);
        } else {
            if ("PLAY_THIRD".equals(string)) {
                e_2.logDebug("NorteVioPreviewRender", "[playStageThird]");
                handleRenderMsg(1005, null);
            } else if ("PLAY_RESET".equals(string)) {
                LogFormatter.logFlag(new StringBuilder("[playStageReset] isSupportAod="), mWallpaperState.featureSupported, "NorteVioPreviewRender");
                if (mWallpaperState.featureSupported) {
                    handleRenderMsg(1001, null);
                } else {
                    handleRenderMsg(1002, null);
                }
                // The flag is set in both branches, even after 1002. A later PLAY_FIRST without
                // support leaves it set, and only PLAY_SECOND or a supported PLAY_FIRST clears it.
                stageHasReset = true;
            }
        }
        // Reached for any new non-null stage, recognized or not, so an unknown string also becomes
        // the value that later events are compared with.
        lastPlayStage = string;
    }

    public NorteVioPreviewRender(ScreenSizeProvider screenSizeProvider, String str) {
        super(screenSizeProvider, str);
    }
}
