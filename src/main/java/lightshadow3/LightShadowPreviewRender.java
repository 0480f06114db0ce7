/*
 * Preview variant of the light-shadow wallpaper that drives playback from stage commands instead
 * of device screen events. On creation it reads the preview mode from the data manager. When the
 * first render is ready, mode 3 starts an automatic sequence through PreviewStarter. In mode 4,
 * interaction event 1017 carries stage names (first, second, third, reset), and each one restarts
 * the video, seeks it, or switches the animator. The lastStage and skipNextStage fields carry
 * state between those events. The draw, seek and stage callbacks (StageCallback, FrameSeekTask,
 * AnimFinishCallback) then take over from the video player and animator.
 */
package lightshadow3;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import app.aod.preview.AnimFinishCallback;
import app.aod.preview.FrameSeekTask;
import app.render.RenderConfig;
import app.galmelix.WallpaperDataManager;
import app.keyguard.ScreenSizeProvider;
import app.state.WallpaperState;
import app.slide.AnimationType;
import com.bumptech.glide.e_2;
import log.LogFormatter;

public class LightShadowPreviewRender extends LightShadowRender {
    /**
     * Holds the last stage that was acted on. It is written only after a stage passes the checks,
     * and an identical stage that follows is ignored.
     */
    public String lastStage;
    /**
     * Starts at 3 but is replaced in create with the mode from the data manager. Mode 3 enables
     * the auto-start in onRenderReady, mode 4 enables stage commands, and modes 2 and 5 make
     * drawFirstFrame show the end frame.
     */
    public int previewType;
    /**
     * Set by PLAY_RESET so the next PLAY_FIRST or PLAY_SECOND does not repeat the restart that the
     * reset already did. That consumer then clears it.
     */
    public boolean skipNextStage;

    public LightShadowPreviewRender(ScreenSizeProvider param, String path) {
        super(param, path);
        this.previewType = 3;
        this.skipNextStage = false;
        this.wallpaperType = path;
    }

    @Override
    public final void create(SurfaceHolder holder, RenderConfig scaleAnimatorDuration, WallpaperState aodPowerSave) {
        super.create(holder, scaleAnimatorDuration, aodPowerSave);
        // Must come after super.create, which is what populates mDataManager.
        this.previewType = ((WallpaperDataManager) this.mDataManager).getWallpaperMode();
        e_2.logDebug("LightShadowPreviewRender", "previewCreate wallpaperEngine: " + this.mWallpaperState.engine);
    }

    @Override
    public final void onHandleInteractionEvent(int eventId, Bundle buffer, Object offset, int... length) {
        super.onHandleInteractionEvent(eventId, buffer, offset, length);
        switch (eventId) {
            // preview play stage change
            case 1017:
                int previewType = this.previewType;
                // Stage commands are honoured only in preview mode 4 and only with a bundle. Every
                // other combination falls through to the break without touching lastStage.
                if (previewType == 4 && buffer != null) {
                    String playStage = buffer.getString("PLAY_STAGE", null);
                    // The surface must already be ready. onRenderReady sets this flag on its first
                    // call.
                    if (!this.isSurfaceValid) {
                        e_2.logError("LightShadowPreviewRender", "PLAY_STAGE error surface not create.");
                        return;
                    }
                    if (playStage == null) {
                        e_2.logError("LightShadowPreviewRender", "PLAY_STAGE error null.");
                        return;
                    }
                    // The comparison is made against the previous accepted stage, so sending
                    // PLAY_FIRST twice in a row does nothing the second time.
                    if (playStage.equals(lastStage)) {
                        e_2.logWarn("LightShadowPreviewRender", "PLAY_STAGE the same, playStage=" + playStage);
                        return;
                    } else {
                    if ("PLAY_FIRST".equals(playStage)) {
                        e_2.logDebug("LightShadowPreviewRender", "[playStageFirst]");
                        if (this.mWallpaperState.featureSupported) {
                            // If a reset has just replayed from frame 0, this PLAY_FIRST only
                            // clears the flag.
                            if (this.skipNextStage) this.skipNextStage = false;
                            else {
                                this.animator.stopAll();
                                this.videoPlayer.reset();
                                this.videoPlayer.reset();
                                // Restarts from frame 0. The StageCallback registered next resumes
                                // and requests a render once that frame is available.
                                this.videoPlayer.play(0, 10);
                                this.videoPlayer.firstFrameListener = new StageCallback(this, 0);
                                }
                         }
                    } else if ("PLAY_SECOND".equals(playStage)) {
                e_2.logDebug("LightShadowPreviewRender", "[playStageSecond]");
                resume();
                // When the feature is supported, the skip flag is cleared without being honoured,
                // and the animator plays the AOD_LOCK clip.
                if (this.mWallpaperState.featureSupported) {
                  this.skipNextStage = false;
                  this.animator.switchAnimation(AnimationType.AOD_LOCK, new AnimFinishCallback(13));
                } else if (this.skipNextStage) this.skipNextStage = false;
                else {
                  // Without feature support, this seeks the video past the AOD-to-lock segment.
                  resume();
                  this.isFirstFrameDraw = false;
                  requestRending();
                  this.animator.stopAll();
                  // For example, an aod2lockEndFrameIndex of 59 makes playback start at frame 60.
                  // FrameSeekTask receives the same index.
                  int frameIndex = this.animConfig.videoData.aod2lockEndFrameIndex + 1;
                  this.videoPlayer.reset();
                  this.videoPlayer.reset();
                  this.videoPlayer.play(frameIndex, 10);
                  this.videoPlayer.firstFrameListener = new FrameSeekTask(frameIndex, 4);
                  }
            } else if ("PLAY_THIRD".equals(playStage)) {
                // PLAY_THIRD always plays the LOCK_HOME clip and leaves skipNextStage untouched.
                e_2.logDebug("LightShadowPreviewRender", "[playStageThird]");
                resume();
                this.animator.switchAnimation(AnimationType.LOCK_HOME, new AnimFinishCallback(12));
            } else if ("PLAY_RESET".equals(playStage)) {
                LogFormatter.logWithFlag(new StringBuilder("[playStageReset] isSupportAod="), this.mWallpaperState.featureSupported, "LightShadowPreviewRender");
                // The reset repeats whichever start the current support level uses: frame 0 with
                // an AOD_LOCK capable device, or the frame after aod2lockEndFrameIndex otherwise.
                if (this.mWallpaperState.featureSupported) {
                  this.animator.stopAll();
                  this.videoPlayer.reset();
                  this.videoPlayer.reset();
                  this.videoPlayer.play(0, 10);
                  this.videoPlayer.firstFrameListener = new StageCallback(this, 0);
                } else {
                  resume();
                  this.isFirstFrameDraw = false;
                  requestRending();
                  this.animator.stopAll();
                  int frameIndex = this.animConfig.videoData.aod2lockEndFrameIndex + 1;
                  this.videoPlayer.reset();
                  this.videoPlayer.reset();
                  this.videoPlayer.play(frameIndex, 10);
                  this.videoPlayer.firstFrameListener = new FrameSeekTask(frameIndex, 4);
                }
                // Marks the restart as done so the matching PLAY_FIRST or PLAY_SECOND that follows
                // is skipped once.
                this.skipNextStage = true;
            }
            // An unrecognised stage string is also recorded here, even though no branch acted on
            // it.
            this.lastStage = playStage;
          }
        }
                break;
            // surface motion event
            case 10000:
                // Only an event whose first length value is 6 is treated as a MotionEvent. An
                // empty length array makes this index throw ArrayIndexOutOfBoundsException.
                if (length[0] == 6) {
                    MotionEvent event = (MotionEvent) offset;
                    e_2.logDebug("LightShadowPreviewRender", "[handleTouchEvent]");
                }
                break;
        }
    }

    @Override
    public final void drawFirstFrame() {
        // In modes 2 and 5 the end frame is always drawn. In other modes the first frame is drawn
        // only with feature support, and the lock end frame otherwise.
        if (this.previewType != 2 && this.previewType != 5) {
            if (this.mWallpaperState.featureSupported) {
                this.firstFrameView.draw();
                e_2.logDebug("LightShadowPreviewRender", "[drawFirstFrameImg] draw first frame");
                return;
            } else {
                this.endFrameView.draw();
                e_2.logDebug("LightShadowPreviewRender", "[drawFirstFrameImg] draw lock frame");
                return;
            }
        }
        this.endFrameView.draw();
        e_2.logDebug("LightShadowPreviewRender", "[drawFirstFrameImg] draw lock frame");
    }

    @Override
    public final void onRenderReady() {
        // Only the first ready notification proceeds, because the flag is never cleared in this
        // class.
        if (this.isSurfaceValid) {
            return;
        }
        this.isSurfaceValid = true;
        e_2.logDebug("LightShadowPreviewRender", "onHandleStartFirstAnim resume, mPreviewType=" + this.previewType + ",isSupportAod:" + this.mWallpaperState.featureSupported);
        clearPendingRender();
        resume();
        // Auto-start happens only in mode 3. The 200 ms delay runs on interactionHandler after
        // resume has been called.
        if (this.previewType == 3) {
            if (this.mWallpaperState.featureSupported) {
                // PreviewStarter mode 0 goes AOD_LOCK, then LOCK_HOME, then a delayed draw. Mode 1
                // seeks to the end first, then goes LOCK_HOME, then a delayed draw.
                this.interactionHandler.postDelayed(new PreviewStarter(this, 0), 200L);
                e_2.logDebug("LightShadowPreviewRender", "support aod preview");
            } else {
                this.interactionHandler.postDelayed(new PreviewStarter(this, 1), 200L);
                e_2.logDebug("LightShadowPreviewRender", "support lock preview");
            }
        }
    }
}
