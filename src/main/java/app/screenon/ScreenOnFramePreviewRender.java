/*
 * Preview variant of the screen-on keyframe render whose behavior depends on the wallpaper mode
 * read at create time. Mode 3 plays AOD or lock and then lock-to-home automatically through
 * delayed tasks. Mode 4 is driven stage by stage by interaction event 1017, which carries a
 * PLAY_STAGE string. Whether AOD is supported (renderConfig.featureSupported) decides between
 * starting from frame 0 and starting just after the AOD-to-lock segment. skipNextStage and
 * lastPlayStage carry state from one stage event to the next.
 */
package app.screenon;

import app.aod.preview.AnimFinishCallback;
import app.aod.preview.FrameSeekTask;
import app.galmelix.WallpaperDataManager;
import app.keyguard.ScreenSizeProvider;
import app.slide.AnimationType;

import com.bumptech.glide.e_2;

import log.LogFormatter;

import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import app.render.RenderConfig;
import app.state.WallpaperState;

public final class ScreenOnFramePreviewRender extends ScreenOnKFrameRender {

    /**
     * Wallpaper mode copied in create; modes 2 and 5 always show the lock frame, mode 3 auto-plays
     * and mode 4 takes staged events.
     */
    public int previewType;
    /**
     * Set by PLAY_RESET, which already performs the seek the next stage would do, so that stage
     * consumes the flag instead of seeking again.
     */
    public boolean skipNextStage;
    /**
     * Last stage handled, used to drop repeated identical stage events.
     */
    public String lastPlayStage;

    public ScreenOnFramePreviewRender(ScreenSizeProvider dataManager, String wallpaperPath) {
        super(dataManager, wallpaperPath);
    }


    @Override
    public final void create(SurfaceHolder surfaceHolder, RenderConfig renderConfig, WallpaperState wallpaperState) {
        super.create(surfaceHolder, renderConfig, wallpaperState);
        // mDataManager must be a WallpaperDataManager here even though the constructor accepts a
        // ScreenSizeProvider, or the cast throws.
        this.previewType = ((WallpaperDataManager) mDataManager).getWallpaperMode();
        e_2.logDebug("ScreenOnKFramePreviewRender", "previewCreate wallpaperEngine: " + this.renderConfig.engine);
    }

    @Override
    public final void drawFrame() {
        int previewType = this.previewType;
        if (previewType == 2 || previewType == 5) {
            lockFrame.releaseImage();
            e_2.logDebug("ScreenOnKFramePreviewRender", "[drawFirstFrameImg] draw lock frame");
            return;
        }
        // Other modes use the first frame when AOD is supported, since playback then starts at
        // frame 0, and the lock frame otherwise.
        if (this.renderConfig.featureSupported) {
            firstFrame.releaseImage();
            e_2.logDebug("ScreenOnKFramePreviewRender", "[drawFirstFrameImg] draw first frame");
        } else {
            lockFrame.releaseImage();
            e_2.logDebug("ScreenOnKFramePreviewRender", "[drawFirstFrameImg] draw lock frame");
        }
    }

    @Override
    public final void startFirstAnim() {
        // The flag makes the body run once per render, even if this is called again.
        if (!isFirstAnimStarted) {
            isFirstAnimStarted = true;
            e_2.logDebug("ScreenOnKFramePreviewRender", "onHandleStartFirstAnim resume, mPreviewType=" + this.previewType + ",isSupportAod:" + this.renderConfig.featureSupported);
            resetPendingAnim();
            resume();
            if (this.previewType == 3) {
                boolean isSupportAod = this.renderConfig.featureSupported;
                Handler postHandler = this.postHandler;
                if (isSupportAod) {
                    // Both branches post the same task class on postHandler; cond 0 or 1 selects
                    // AOD_LOCK or seek-to-end inside PreviewDelayTask.
                    postHandler.postDelayed(new PreviewDelayTask(this, 0), 200L);
                    e_2.logDebug("ScreenOnKFramePreviewRender", "support aod preview");
                    return;
                }
                postHandler.postDelayed(new PreviewDelayTask(this, 1), 200L);
                e_2.logDebug("ScreenOnKFramePreviewRender", "support lock preview");
            }
        }
    }

    @Override
    public final void onHandleInteractionEvent(int eventType, Bundle data, Object object, int... subType) {
        super.onHandleInteractionEvent(eventType, data, object, subType);
        if (eventType != 1017) {
            // subType[0] is read only for event 10000, so callers sending that event must pass at
            // least one subType value.
            if (eventType == 10000 && subType[0] == 6) {
                MotionEvent event = (MotionEvent) object;
                e_2.logDebug("ScreenOnKFramePreviewRender", "[handleTouchEvent]");
            }
            return;
        }
        // Play stages are only driven for the staged preview type
        if (this.previewType != 4 || data == null) {
            return;
        }
        String playStage = data.getString("PLAY_STAGE", null);
        // Rejections before the duplicate check leave lastPlayStage unchanged, so the same stage
        // can be sent again once the surface exists.
        if (!isFirstAnimStarted) {
            e_2.logError("ScreenOnKFramePreviewRender", "PLAY_STAGE error surface not create.");
            return;
        }
        if (playStage == null) {
            e_2.logError("ScreenOnKFramePreviewRender", "PLAY_STAGE error null.");
            return;
        }
        if (playStage.equals(this.lastPlayStage)) {
            e_2.logWarn("ScreenOnKFramePreviewRender", "PLAY_STAGE the same, playStage=" + playStage);
            return;
        }
        if ("PLAY_FIRST".equals(playStage)) {
            e_2.logDebug("ScreenOnKFramePreviewRender", "[playStageFirst]");
            if (this.renderConfig.featureSupported) {
                // After PLAY_RESET the player already sits at frame 0 with the listener set, so
                // PLAY_FIRST only clears the flag.
                if (skipNextStage) {
                    skipNextStage = false;
                } else {
                    animManager.resetClip();
                    videoPlayer.stopRender();
                    videoPlayer.stopDecode();
                    videoPlayer.seekTo(0);
                    // The listener resumes and redraws once the seeked frame 0 is ready.
                    videoPlayer.firstFrameListener = new PreviewLockCallback(this, 0);
                }
            }
        } else if ("PLAY_SECOND".equals(playStage)) {
            e_2.logDebug("ScreenOnKFramePreviewRender", "[playStageSecond]");
            resume();
            if (this.renderConfig.featureSupported) {
                // With AOD, skipNextStage is cleared here so it cannot survive into a
                // later PLAY_FIRST.
                skipNextStage = false;
                animManager.switchTo(AnimationType.AOD_LOCK, new AnimFinishCallback(8));
            } else if (skipNextStage) {
                skipNextStage = false;
            } else {
                resume();
                isFirstDrawDone = false;
                requestRending();
                animManager.resetClip();
                // Playback restarts just after the AOD-to-lock segment; for example, an end index
                // of 59 seeks to frame 60, and FrameSeekTask is given 60.
                int frameIndex = animConfig.videoData.aod2lockEndFrameIndex + 1;
                videoPlayer.stopRender();
                videoPlayer.stopDecode();
                videoPlayer.seekTo(frameIndex);
                videoPlayer.firstFrameListener = new FrameSeekTask(frameIndex, 2);
            }
        } else if ("PLAY_THIRD".equals(playStage)) {
            e_2.logDebug("ScreenOnKFramePreviewRender", "[playStageThird]");
            resume();
            // LOCK_HOME runs whether or not AOD is supported; featureSupported is not checked for
            // this stage.
            animManager.switchTo(AnimationType.LOCK_HOME, new AnimFinishCallback(7));
        } else if ("PLAY_RESET".equals(playStage)) {
            LogFormatter.appendAndLog(new StringBuilder("[playStageReset] isSupportAod="), this.renderConfig.featureSupported, "ScreenOnKFramePreviewRender");
            if (this.renderConfig.featureSupported) {
                animManager.resetClip();
                videoPlayer.stopRender();
                videoPlayer.stopDecode();
                videoPlayer.seekTo(0);
                videoPlayer.firstFrameListener = new PreviewLockCallback(this, 0);
            } else {
                resume();
                isFirstDrawDone = false;
                requestRending();
                animManager.resetClip();
                int frameIndex = animConfig.videoData.aod2lockEndFrameIndex + 1;
                videoPlayer.stopRender();
                videoPlayer.stopDecode();
                videoPlayer.seekTo(frameIndex);
                videoPlayer.firstFrameListener = new FrameSeekTask(frameIndex, 2);
            }
            // Set after either branch so that the following PLAY_FIRST (with AOD) or PLAY_SECOND
            // (without AOD) does not repeat this seek.
            skipNextStage = true;
        }
        // An unrecognized stage string is also recorded here, so sending it twice in a row is
        // logged as a repeat.
        lastPlayStage = playStage;
    }
}
