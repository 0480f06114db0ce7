/*
 * Drives the wallpaper preview on top of OneShotKFrameRender: create reads the preview type and
 * records the vertical centre, drawFirstFrame picks the still frame, onStartFirstAnim starts the
 * automatic preview animation once, and interaction events of type 1017 step type-4 previews
 * through named stages. Stage work goes through the shared mAnimManager and mVideoPlayer, with
 * StageCallback, PreviewTask, FrameSeekTask and AnimFinishCallback objects carrying control on
 * when a seek lands or a clip finishes. lastPlayStage and skipNextStage carry state between stage
 * events, so the order in which stages arrive changes what each one does.
 */
package oneshot.render;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import app.aod.preview.AnimFinishCallback;
import app.aod.preview.FrameSeekTask;
import app.galmelix.WallpaperDataManager;
import log.LogFormatter;
import app.keyguard.ScreenSizeProvider;
import app.render.RenderConfig;
import app.slide.AnimationType;
import app.state.WallpaperState;

import com.bumptech.glide.e_2;

/**
 * 预览渲染器
 */
public final class PreviewRender extends OneShotKFrameRender {

    // 预览类型（创建时从 mDataManager 读取）
    public int previewType;
    // playStage 去重：上次处理的阶段标识
    public String lastPlayStage;
    // 跳过下一个 playStage 事件
    public boolean skipNextStage;

    /**
     * 构造函数
     */
    public PreviewRender(ScreenSizeProvider screenSize, String layerId) {
        super(screenSize, layerId);
    }

    @Override
    public final void create(SurfaceHolder surfaceHolder, RenderConfig config, WallpaperState state) {
        super.create(surfaceHolder, config, state);
        // The type read here decides the branches in drawFirstFrame, onStartFirstAnim and the
        // PLAY_STAGE handling, where the values 1 to 5 are tested.
        previewType = ((WallpaperDataManager) mDataManager).getWallpaperMode();
        updateCenter(true, true);
        float d = mCenterY;
        // mStartY takes the centre computed just above and later offsets the AOD first frame.
        mStartY = d;
        e_2.logDebug("OneShotKFramePreviewRender", "previewCreate wallpaperEngine: " + mWallpaperState.engine);
    }

    // 预览类型 2/5 直接画锁屏帧；其他类型按是否支持 AOD 画首帧或锁屏帧
    @Override
    public final void drawFirstFrame() {
        if (previewType == 2 || previewType == 5) {
            mLockFrame.drawFrame(mMatrixManager, mIsFoldDevice, mWallpaperScale);
            e_2.logDebug("OneShotKFramePreviewRender", "[drawFirstFrameImg] draw lock frame");
            return;
        }
        if (mWallpaperState.featureSupported) {
            // With AOD the matrix is shifted on y by mStartY minus resCenterOffsetY, times
            // mAodOffsetScale, before drawing; e.g. mStartY 1200, offset 200 and scale 0.5 give a
            // translate of 500.
            mMatrixManager.translate(0.0f, (mStartY - mAnimConfig.videoData.resCenterOffsetY) * mAodOffsetScale, 0.0f);
            mFirstFrame.drawFrame(mMatrixManager, mIsFoldDevice, mWallpaperScale);
            e_2.logDebug("OneShotKFramePreviewRender", "[drawFirstFrameImg] draw first frame");
        } else {
            mLockFrame.drawFrame(mMatrixManager, mIsFoldDevice, mWallpaperScale);
            e_2.logDebug("OneShotKFramePreviewRender", "[drawFirstFrameImg] draw lock frame");
        }
    }

    // 预览类型 3/1 时延迟 200ms 按是否支持 AOD 起动画
    @Override
    public final void onStartFirstAnim() {
        // mResumed is a one-shot guard, so repeated calls do nothing. Pending draws are cleared
        // before resuming.
        if (mResumed) {
            return;
        }
        mResumed = true;
        e_2.logDebug("OneShotKFramePreviewRender",
                "onHandleStartFirstAnim resume, mPreviewType=" + previewType + ",isSupportAod:" + mWallpaperState.featureSupported);
        clearPendingDraws();
        resume();
        // Other types only resume here. The PreviewTask posted after 200 ms either plays AOD_LOCK
        // (mode 0) or seeks the clip to its end (mode 1); when that finishes its StageCallback
        // plays LOCK_HOME, and the chain ends with a preview frame draw.
        if (previewType == 3 || previewType == 1) {
            if (mWallpaperState.featureSupported) {
                mDelayHandler.postDelayed(new PreviewTask(this, 0), 200L);
                e_2.logDebug("OneShotKFramePreviewRender", "support aod preview");
            } else {
                mDelayHandler.postDelayed(new PreviewTask(this, 1), 200L);
                e_2.logDebug("OneShotKFramePreviewRender", "support lock preview");
            }
        }
    }

    // 1017：按 PLAY_STAGE 参数分阶段播放；10000：触摸事件仅打 log
    @Override
    public final void onHandleInteractionEvent(int interactionType, Bundle data, Object obj, int... ints) {
        // The base class handles every event first, whatever its type.
        super.onHandleInteractionEvent(interactionType, data, obj, ints);
        if (interactionType == 1017) {
            // Only preview type 4 with a Bundle takes part; every type-1017 event returns after
            // this block, so none reaches the touch branch below.
            if (previewType == 4 && data != null) {
                String asString = data.getString("PLAY_STAGE", null);
                // Stages are refused until onStartFirstAnim has set mResumed.
                if (!mResumed) {
                    e_2.logError("OneShotKFramePreviewRender", "PLAY_STAGE error surface not create.");
                    return;
                }
                if (asString == null) {
                    e_2.logError("OneShotKFramePreviewRender", "PLAY_STAGE error null.");
                    return;
                }
                // A stage equal to the last one handled is dropped, so PLAY_FIRST sent twice runs
                // once. The early returns above leave lastPlayStage unchanged, while an unknown
                // stage name matches no branch yet is still stored at the end.
                if (asString.equals(lastPlayStage)) {
                    e_2.logWarn("OneShotKFramePreviewRender", "PLAY_STAGE the same, playStage=" + asString);
                    return;
                }
                if ("PLAY_FIRST".equals(asString)) {
                    e_2.logDebug("OneShotKFramePreviewRender", "[playStageFirst]");
                    // Without AOD, PLAY_FIRST only logs and leaves skipNextStage as it is.
                    if (mWallpaperState.featureSupported) {
                        // Rewinds the clip and video to frame 0; StageCallback 0 then resumes and
                        // requests a render when that frame is ready. When skipNextStage is set, a
                        // PLAY_RESET has already done this same rewind, so only the flag is
                        // cleared.
                        if (!skipNextStage) {
                            mAnimManager.resetClip();
                            mVideoPlayer.release();
                            mVideoPlayer.reset();
                            mVideoPlayer.seekTo(0);
                            mVideoPlayer.firstFrameListener = new StageCallback(this, 0);
                        } else {
                            skipNextStage = false;
                        }
                    }
                } else if ("PLAY_SECOND".equals(asString)) {
                    e_2.logDebug("OneShotKFramePreviewRender", "[playStageSecond]");
                    resume();
                    // With AOD this plays AOD_LOCK and clears the flag; without AOD it seeks the
                    // video to one past aod2lockEndFrameIndex, e.g. index 89 gives frame 90,
                    // unless a PLAY_RESET already did that seek.
                    if (mWallpaperState.featureSupported) {
                        skipNextStage = false;
                        mAnimManager.switchTo(AnimationType.AOD_LOCK, new AnimFinishCallback(4));
                    } else if (!skipNextStage) {
                        resume();
                        mIsFirstFrameDraw = false;
                        requestRending();
                        mAnimManager.resetClip();
                        int targetFrame = mAnimConfig.videoData.aod2lockEndFrameIndex + 1;
                        mVideoPlayer.release();
                        mVideoPlayer.reset();
                        mVideoPlayer.seekTo(targetFrame);
                        mVideoPlayer.firstFrameListener = new FrameSeekTask(targetFrame, 1);
                    } else {
                        skipNextStage = false;
                    }
                } else if ("PLAY_THIRD".equals(asString)) {
                    e_2.logDebug("OneShotKFramePreviewRender", "[playStageThird]");
                    resume();
                    // PLAY_THIRD plays LOCK_HOME whether or not AOD is supported and leaves
                    // skipNextStage alone.
                    mAnimManager.switchTo(AnimationType.LOCK_HOME, new AnimFinishCallback(5));
                } else if ("PLAY_RESET".equals(asString)) {
                    LogFormatter.logWithBoolean(new StringBuilder("[playStageReset] isSupportAod="),
                            mWallpaperState.featureSupported, "OneShotKFramePreviewRender");
                    // PLAY_RESET puts the video where the next stage would begin, frame 0 with AOD
                    // and frame aod2lockEndFrameIndex + 1 without, so that stage can skip
                    // repeating the seek.
                    if (mWallpaperState.featureSupported) {
                        mAnimManager.resetClip();
                        mVideoPlayer.release();
                        mVideoPlayer.reset();
                        mVideoPlayer.seekTo(0);
                        mVideoPlayer.firstFrameListener = new StageCallback(this, 0);
                    } else {
                        resume();
                        mIsFirstFrameDraw = false;
                        requestRending();
                        mAnimManager.resetClip();
                        int targetFrame2 = mAnimConfig.videoData.aod2lockEndFrameIndex + 1;
                        mVideoPlayer.release();
                        mVideoPlayer.reset();
                        mVideoPlayer.seekTo(targetFrame2);
                        mVideoPlayer.firstFrameListener = new FrameSeekTask(targetFrame2, 1);
                    }
                    // The flag is cleared by the matching PLAY_FIRST (AOD) or PLAY_SECOND
                    // (non-AOD) path, and with AOD by any PLAY_SECOND.
                    skipNextStage = true;
                }
                lastPlayStage = asString;
            }
            return;
        }
        // Type 10000 is logged as a touch only when the first int is 6, so ints must then hold at
        // least one value.
        if (interactionType == 10000 && ints[0] == 6) {
            MotionEvent event = (MotionEvent) obj;
            e_2.logDebug("OneShotKFramePreviewRender", "[handleTouchEvent]");
        }
    }
}
