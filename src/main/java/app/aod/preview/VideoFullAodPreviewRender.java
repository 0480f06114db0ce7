/*
 * Preview variant of the full-video AOD render. The wallpaper mode read in create becomes
 * previewType, which decides which still frame drawFirstFrame paints, whether startFirstAnim
 * schedules the automatic AOD-to-lock-to-home run, and whether PLAY_STAGE events are handled.
 * Those events step through first, second, third and reset stages. lastPlayStage drops repeated
 * events, and skipStage makes the stage after a reset skip its seek.
 */
package app.aod.preview;

import app.render.RenderConfig;
import app.galmelix.WallpaperDataManager;
import app.slide.AnimationType;
import app.state.WallpaperState;
import com.bumptech.glide.LogUtils;
import app.keyguard.ScreenSizeProvider;

import android.os.Bundle;
import android.view.SurfaceHolder;

public final class VideoFullAodPreviewRender extends VideoFullAodRender {
    /**
     * Holds the last stage string acted on. It is stored even for an unknown name, so a repeated
     * unknown value is dropped too.
     */
    public String lastPlayStage;
    public int previewType;
    /**
     * Set by PLAY_RESET. With AOD support, the next PLAY_FIRST clears it instead of seeking, and
     * PLAY_SECOND clears it but still plays. Without AOD support, only PLAY_SECOND uses it,
     * skipping its seek.
     */
    public boolean skipStage;

    @Override
    public final void create(SurfaceHolder holder, RenderConfig config, WallpaperState state) {
        super.create(holder, config, state);
        // Modes 2 and 5 always show the lock frame, modes 1 and 3 auto-play, and mode 4 accepts
        // PLAY_STAGE events.
        this.previewType = ((WallpaperDataManager) this.mDataManager).getWallpaperMode();
        final StringBuilder sb = new StringBuilder();
        sb.append("previewCreate wallpaperEngine: ");
        sb.append(surfaceConfig.engine);
        com.bumptech.glide.e_2.logDebug("VideoFullAodPreviewRender", sb.toString());
    }

    @Override
    public final void drawFirstFrame() {
        // Example: previewType 2 draws the lock frame even when AOD is supported. Other modes draw
        // the AOD first frame only when featureSupported is true, and the lock frame otherwise.
        if (this.previewType == 2 || this.previewType == 5) {
            lockFrameLayer.draw(this.mMatrixManager);
            com.bumptech.glide.e_2.logDebug("VideoFullAodPreviewRender", "[drawFirstFrameImg] draw lock frame");
            return;
        }
        if (surfaceConfig.featureSupported) {
            firstFrameLayer.draw(this.mMatrixManager);
            com.bumptech.glide.e_2.logDebug("VideoFullAodPreviewRender", "[drawFirstFrameImg] draw first frame");
            return;
        }
        lockFrameLayer.draw(this.mMatrixManager);
        com.bumptech.glide.e_2.logDebug("VideoFullAodPreviewRender", "[drawFirstFrameImg] draw lock frame");
    }

    @Override
    public final void startFirstAnim() {
        // Guarded by the flag, so this runs once until the flag is cleared. The same flag gates
        // PLAY_STAGE handling.
        if (!this.isFirstAnimStarted) {
            this.isFirstAnimStarted = true;
            com.bumptech.glide.e_2.logDebug("VideoFullAodPreviewRender", "onHandleStartFirstAnim resume, mPreviewType=" + this.previewType + ",isSupportAod:" + surfaceConfig.featureSupported);
            clearPendingFrames();
            resume();
            // Without AOD support, stage 1 seeks the current clip to its end before lock-to-home
            // plays.
            if (this.previewType == 3 || this.previewType == 1) {
                String message = "support lock preview";
                if (surfaceConfig.featureSupported) {
                    this.handler.postDelayed(new DelayedPreviewStart(this, 0), 200L);
                    message = "support aod preview";
                } else {
                    this.handler.postDelayed(new DelayedPreviewStart(this, 1), 200L);
                }
                com.bumptech.glide.e_2.logDebug("VideoFullAodPreviewRender", message);
            }
        }
    }

    @Override
    public final void onHandleInteractionEvent(int eventId, Bundle eventData, Object source, int... flags) {
        super.onHandleInteractionEvent(eventId, eventData, source, flags);
        // Handles only interaction 1017, in mode 4, with a bundle. The checks below drop events
        // that arrive before the first animation, that carry no stage, or that name the stage
        // already handled.
        if (eventId == 1017 && this.previewType == 4 && eventData != null) {
            String playStage = eventData.getString("PLAY_STAGE", null);
            if (!this.isFirstAnimStarted) {
                com.bumptech.glide.e_2.logError("VideoFullAodPreviewRender", "PLAY_STAGE error surface not create.");
                return;
            }
            if (playStage == null) {
                com.bumptech.glide.e_2.logError("VideoFullAodPreviewRender", "PLAY_STAGE error null.");
                return;
            }
            if (playStage.equals(this.lastPlayStage)) {
                com.bumptech.glide.e_2.logWarn("VideoFullAodPreviewRender", "PLAY_STAGE the same, playStage=" + playStage);
                return;
            }
            if ("PLAY_FIRST".equals(playStage)) {
                com.bumptech.glide.e_2.logDebug("VideoFullAodPreviewRender", "[playStageFirst]");
                if (surfaceConfig.featureSupported) {
                    // Rewinds to frame 0. The PreviewStageTask stage 0 listener resumes and
                    // redraws once that frame is ready. Without AOD support, PLAY_FIRST only
                    // records the stage.
                    if (!this.skipStage) {
                        this.animManager.resetClip();
                        this.videoPlayer.reset();
                        this.videoPlayer.checkVideoPlayer();
                        this.videoPlayer.seekTo(0);
                        this.videoPlayer.firstFrameListener = new PreviewStageTask(this, 0);
                    } else {
                        this.skipStage = false;
                    }
                }
            } else if ("PLAY_SECOND".equals(playStage)) {
                com.bumptech.glide.e_2.logDebug("VideoFullAodPreviewRender", "[playStageSecond]");
                resume();
                if (surfaceConfig.featureSupported) {
                    this.skipStage = false;
                    this.animManager.switchTo(AnimationType.AOD_LOCK, new AnimFinishCallback(0));
                } else if (!this.skipStage) {
                    resume();
                    this.isFirstFrameDrawn = false;
                    requestRending();
                    this.animManager.resetClip();
                    // Without AOD, playback starts just after the AOD-to-lock segment. For
                    // example, if aod2lockEndFrameIndex is 120, the player seeks to frame 121 and
                    // FrameSeekTask logs 121.
                    int nextFrame = this.animConfig.videoData.aod2lockEndFrameIndex + 1;
                    this.videoPlayer.reset();
                    this.videoPlayer.checkVideoPlayer();
                    this.videoPlayer.seekTo(nextFrame);
                    this.videoPlayer.firstFrameListener = new FrameSeekTask(nextFrame, 0);
                } else {
                    this.skipStage = false;
                }
            } else if ("PLAY_THIRD".equals(playStage)) {
                com.bumptech.glide.e_2.logDebug("VideoFullAodPreviewRender", "[playStageThird]");
                // PLAY_THIRD ignores skipStage and AOD support. It always plays lock-to-home, and
                // AnimFinishCallback stage 1 logs its end.
                resume();
                this.animManager.switchTo(AnimationType.LOCK_HOME, new AnimFinishCallback(1));
            } else if ("PLAY_RESET".equals(playStage)) {
                LogUtils.logBoolean(new StringBuilder("[playStageReset] isSupportAod="), surfaceConfig.featureSupported, "VideoFullAodPreviewRender");
                if (surfaceConfig.featureSupported) {
                    this.animManager.resetClip();
                    this.videoPlayer.reset();
                    this.videoPlayer.checkVideoPlayer();
                    this.videoPlayer.seekTo(0);
                    this.videoPlayer.firstFrameListener = new PreviewStageTask(this, 0);
                } else {
                    resume();
                    this.isFirstFrameDrawn = false;
                    requestRending();
                    this.animManager.resetClip();
                    int nextFrame = this.animConfig.videoData.aod2lockEndFrameIndex + 1;
                    this.videoPlayer.reset();
                    this.videoPlayer.checkVideoPlayer();
                    this.videoPlayer.seekTo(nextFrame);
                    this.videoPlayer.firstFrameListener = new FrameSeekTask(nextFrame, 0);
                }
                this.skipStage = true;
            }
            this.lastPlayStage = playStage;
        }
    }

    public VideoFullAodPreviewRender(ScreenSizeProvider host, String name) {
        super(host, name);
    }
}
