/*
 * Drives the style preview on top of StyleRender. create reads the wallpaper mode into
 * previewType, and drawFirstFrame picks the lock frame or the offset first frame from that type
 * and AOD support. onFirstAnimStart runs once and, for type 3, posts a DelayedStart after 200 ms.
 * For event 1017 and type 4, onHandleInteractionEvent steps through stages named by the bundle's
 * PLAY_STAGE string; lastStage rejects repeats, and stageSkipped lets PLAY_RESET prepare the frame
 * that the next stage would otherwise prepare itself.
 */
package app.wallpaper.preview2;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import app.aod.preview.AnimFinishCallback;
import app.aod.preview.FrameSeekTask;
import log.LogFormatter;
import app.galmelix.WallpaperDataManager;
import app.state.WallpaperState;
import app.keyguard.ScreenSizeProvider;
import app.render.RenderConfig;
import app.slide.AnimationType;

public final class PreviewRender extends StyleRender {

    // set by PLAY_RESET so that the following stage skips its own reset once
    public boolean stageSkipped;
    /**
     * Last accepted PLAY_STAGE value; it starts null, so the first non-null stage is always
     * accepted.
     */
    public String lastStage;
    /**
     * Wallpaper mode from the data manager: 2 and 5 draw the lock frame, 3 posts the delayed start
     * and 4 accepts stage events.
     */
    public int previewType;

    public PreviewRender(ScreenSizeProvider screenSizeProvider, String engine) {
        super(screenSizeProvider, engine);
    }

    @Override
    public final void create(SurfaceHolder surfaceHolder, RenderConfig config, WallpaperState state) {
        super.create(surfaceHolder, config, state);
        previewType = ((WallpaperDataManager) mDataManager).getWallpaperMode();
        updateCenterInNightPearl(true, true);
        // startY keeps the centerY value left by the call above; drawFirstFrame offsets the first
        // frame by it.
        startY = centerY;
        com.bumptech.glide.e_2.logDebug("StylePreviewRender", "previewCreate wallpaperEngine: " + mWallpaperState.engine);
    }

    @Override
    public final void drawFirstFrame() {
        int mt = previewType;
        // Modes 2 and 5 always draw the lock frame, whatever the AOD support.
        if (mt == 2 || mt == 5) {
            lockFrameImage.draw(mMatrixManager);
            com.bumptech.glide.e_2.logDebug("StylePreviewRender", "[drawFirstFrameImg] draw lock frame");
            return;
        }
        if (mWallpaperState.featureSupported) {
            // Vertical shift is (startY - resCenterOffsetY) * scale; for example, startY 1200,
            // offset 1000 and scale 0.5 give 100.
            mMatrixManager.translate(0.0f, (startY - animConfig.videoData.resCenterOffsetY) * scale, 0.0f);
            firstFrameImage.draw(mMatrixManager);
            com.bumptech.glide.e_2.logDebug("StylePreviewRender", "[drawFirstFrameImg] draw first frame");
            return;
        }
        // Without AOD support, other modes also fall back to the lock frame.
        lockFrameImage.draw(mMatrixManager);
        com.bumptech.glide.e_2.logDebug("StylePreviewRender", "[drawFirstFrameImg] draw lock frame");
    }

    @Override
    public final String getRootPath(int index) {
        // The index argument is not used; every index gets the same path built from paperInfo.data
        // and the "content" suffix.
        return androidx.exifinterface.media.a_2.finishWithString(new StringBuilder(), (String) paperInfo.data, "content");
    }

    @Override
    public final void onFirstAnimStart() {
        // The flag limits this to one run until firstAnimStarted is cleared again.
        if (firstAnimStarted) {
            return;
        }
        firstAnimStarted = true;
        com.bumptech.glide.e_2.logDebug("StylePreviewRender", "onHandleStartFirstAnim resume, mPreviewType=" + previewType + ",isSupportAod:" + mWallpaperState.featureSupported);
        // Pending callbacks are cleared before the 200 ms task is posted, so that task is not
        // among those cleared.
        clearPendingCallbacks();
        resume();
        if (previewType == 3) {
            if (mWallpaperState.featureSupported) {
                delayHandler.postDelayed(new DelayedStart(this, 0), 200L);
                com.bumptech.glide.e_2.logDebug("StylePreviewRender", "support aod preview");
            } else {
                delayHandler.postDelayed(new DelayedStart(this, 1), 200L);
                com.bumptech.glide.e_2.logDebug("StylePreviewRender", "support lock preview");
            }
        }
    }

    @Override
    public final void onHandleInteractionEvent(int event, Bundle bundle, Object data, int... args) {
        super.onHandleInteractionEvent(event, bundle, data, args);
        switch (event) {
            case 1017:
                // Only type 4 with a bundle handles stages; any other type returns with lastStage
                // unchanged.
                if (previewType == 4 && bundle != null) {
                    String stage = bundle.getString("PLAY_STAGE", (String) null);
                    // A stage sent before the first animation started is refused without updating
                    // lastStage, so the same stage can be sent again later.
                    if (!firstAnimStarted) {
                        com.bumptech.glide.e_2.logError("StylePreviewRender", "PLAY_STAGE error surface not create.");
                        return;
                    }
                    if (stage == null) {
                        com.bumptech.glide.e_2.logError("StylePreviewRender", "PLAY_STAGE error null.");
                        return;
                    }
                    // Repeat guard: PLAY_SECOND sent twice in a row runs only the first time.
                    if (stage.equals(lastStage)) {
                        com.bumptech.glide.e_2.logWarn("StylePreviewRender", "PLAY_STAGE the same, playStage=" + stage);
                        return;
                    }
                    if ("PLAY_FIRST".equals(stage)) {
                        com.bumptech.glide.e_2.logDebug("StylePreviewRender", "[playStageFirst]");
                        if (mWallpaperState.featureSupported) {
                            // Right after PLAY_RESET, frame 0 is already prepared, so this stage
                            // only clears the flag.
                            if (stageSkipped) {
                                stageSkipped = false;
                            } else {
                                animController.resetClip();
                                videoPlayer.reset();
                                videoPlayer.checkVideoPlayer();
                                videoPlayer.seekTo(0);
                                // The mode 0 step resumes rendering and requests a redraw once the
                                // seek to frame 0 has produced a frame.
                                videoPlayer.firstFrameListener = new PreviewStep(this, 0);
                            }
                        }
                    } else if ("PLAY_SECOND".equals(stage)) {
                        com.bumptech.glide.e_2.logDebug("StylePreviewRender", "[playStageSecond]");
                        resume();
                        if (mWallpaperState.featureSupported) {
                            // With AOD support this stage always clears the flag and plays
                            // AOD_LOCK, even straight after a reset.
                            stageSkipped = false;
                            animController.switchTo(AnimationType.AOD_LOCK, new AnimFinishCallback(9));
                        } else if (stageSkipped) {
                            stageSkipped = false;
                        } else {
                            resume();
                            frameStarted = false;
                            requestRending();
                            animController.resetClip();
                            // Seeks just past the AOD-to-lock section; for example, an end index
                            // of 89 seeks to frame 90.
                            int lastFrame = animConfig.videoData.aod2lockEndFrameIndex + 1;
                            videoPlayer.reset();
                            videoPlayer.checkVideoPlayer();
                            videoPlayer.seekTo(lastFrame);
                            videoPlayer.firstFrameListener = new FrameSeekTask(lastFrame, 3);
                        }
                    } else if ("PLAY_THIRD".equals(stage)) {
                        com.bumptech.glide.e_2.logDebug("StylePreviewRender", "[playStageThird]");
                        resume();
                        animController.switchTo(AnimationType.LOCK_HOME, new AnimFinishCallback(10));
                    } else if ("PLAY_RESET".equals(stage)) {
                        LogFormatter.logWithFlag(new StringBuilder("[playStageReset] isSupportAod="), mWallpaperState.featureSupported, "StylePreviewRender");
                        if (mWallpaperState.featureSupported) {
                            animController.resetClip();
                            videoPlayer.reset();
                            videoPlayer.checkVideoPlayer();
                            videoPlayer.seekTo(0);
                            videoPlayer.firstFrameListener = new PreviewStep(this, 0);
                        } else {
                            resume();
                            frameStarted = false;
                            requestRending();
                            animController.resetClip();
                            int lastFrame = animConfig.videoData.aod2lockEndFrameIndex + 1;
                            videoPlayer.reset();
                            videoPlayer.checkVideoPlayer();
                            videoPlayer.seekTo(lastFrame);
                            videoPlayer.firstFrameListener = new FrameSeekTask(lastFrame, 3);
                        }
                        // Set on both branches, so the next PLAY_FIRST (with AOD support) or
                        // PLAY_SECOND (without it) skips its own preparation; PLAY_THIRD leaves
                        // the flag as it is.
                        stageSkipped = true;
                    }
                    // Any non-null stage that differs from the last one is recorded, including
                    // names that match no branch.
                    lastStage = stage;
                    return;
                }
                return;
            case 10000:
                // For event 10000, args needs at least one element or reading args[0] throws; only
                // value 6 is logged.
                if (event == 10000 && args[0] == 6) {
                    MotionEvent ev = (MotionEvent) data;
                    com.bumptech.glide.e_2.logDebug("StylePreviewRender", "[handleTouchEvent]");
                    return;
                }
                return;
            default:
        }
    }
}
