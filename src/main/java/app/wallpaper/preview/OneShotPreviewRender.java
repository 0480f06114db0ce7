/*
 * OneShotPreviewRender reads the wallpaper mode into previewState in create, and in onRenderReady
 * posts the render message that picks the first frame for that mode. In mode 4, event 1017 carries
 * a PLAY_STAGE string that is mapped to render messages. A repeated stage is dropped through
 * lastStage. skipNextPlay, set by PLAY_RESET, suppresses the next PLAY_FIRST message or non-AOD
 * PLAY_SECOND message that would repeat the frame the reset already posted.
 */
package app.wallpaper.preview;

import app.keyguard.ScreenSizeProvider;
import app.galmelix.WallpaperDataManager;
import app.render.RenderConfig;
import app.state.WallpaperState;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

/**
 * 预览渲染器：按预览模式绘制首帧，并在预览模式 4 下响应播放阶段切换
 */
public final class OneShotPreviewRender extends CustomOneshotRender
{
    /**
     * Set only by PLAY_RESET. The next PLAY_FIRST with AOD, or PLAY_SECOND without AOD, clears it
     * instead of posting. PLAY_SECOND with AOD clears it and still posts.
     */
    public boolean skipNextPlay;
    /**
     * Read once in create, so a mode change afterwards is not seen by this instance.
     */
    public int previewState;
    /**
     * Starts null, so the first stage is never treated as a repeat. A null stage does not update
     * it, but an unrecognized stage string does.
     */
    public String lastStage;

    public OneShotPreviewRender(ScreenSizeProvider screenSizeProvider)
    {
        super(screenSizeProvider);
    }

    @Override
    public final void create(SurfaceHolder surfaceHolder, RenderConfig renderConfig, WallpaperState wallpaperState)
    {
        super.create(surfaceHolder, renderConfig, wallpaperState);
        previewState = ((WallpaperDataManager) mDataManager).getWallpaperMode();
        com.bumptech.glide.e_2.logDebug("CustomOneShotKFramePreviewRender", "previewCreate wallpaperEngine: " + mWallpaperState.engine);
    }

    @Override
    public final void onHandleInteractionEvent(int eventId, Bundle interactData, Object touchEvent, int... touchParam)
    {
        // The base class handles every event first, including those this method also handles.
        super.onHandleInteractionEvent(eventId, interactData, touchEvent, touchParam);
        switch (eventId)
        {
            case 10000:
                // touchParam needs at least one element for event 10000, or the index lookup
                // throws.
                if (touchParam[0] == 6)
                {
                    MotionEvent event = (MotionEvent) touchEvent;
                    com.bumptech.glide.e_2.logDebug("CustomOneShotKFramePreviewRender", "[handleTouchEvent]");
                }
                break;
            case 1017:
                // 仅预览模式 4 响应播放阶段切换
                if (previewState != 4 || interactData == null)
                {
                    break;
                }
                String playStage = interactData.getString("PLAY_STAGE", null);
                if (playStage == null)
                {
                    com.bumptech.glide.e_2.logError("CustomOneShotKFramePreviewRender", "PLAY_STAGE error null.");
                    break;
                }
                // Example: PLAY_FIRST, PLAY_FIRST — the second one is logged and ignored.
                // PLAY_FIRST, PLAY_RESET, PLAY_FIRST — all three are handled.
                if (playStage.equals(lastStage))
                {
                    com.bumptech.glide.e_2.logWarn("CustomOneShotKFramePreviewRender", "PLAY_STAGE the same, playStage=" + playStage);
                    break;
                }
                if ("PLAY_FIRST".equals(playStage))
                {
                    com.bumptech.glide.e_2.logDebug("CustomOneShotKFramePreviewRender", "[playStageFirst]");
                    // Without AOD support, PLAY_FIRST posts nothing and leaves skipNextPlay
                    // unchanged.
                    if (mWallpaperState.featureSupported)
                    {
                        if (!skipNextPlay)
                        {
                            postRenderMsg(1001);
                        }
                        else
                        {
                            skipNextPlay = false;
                        }
                    }
                }
                else if ("PLAY_SECOND".equals(playStage))
                {
                    com.bumptech.glide.e_2.logDebug("CustomOneShotKFramePreviewRender", "[playStageSecond]");
                    // resume runs on every accepted PLAY_SECOND, before any message is posted or
                    // skipped.
                    resume();
                    if (mWallpaperState.featureSupported)
                    {
                        // With AOD, this stage posts 1004 whatever skipNextPlay holds and clears
                        // the flag, so a later PLAY_FIRST does not skip its 1001.
                        skipNextPlay = false;
                        postRenderMsg(1004);
                    }
                    else
                    {
                        if (!skipNextPlay)
                        {
                            postRenderMsg(1002);
                        }
                        else
                        {
                            skipNextPlay = false;
                        }
                    }
                }
                else if ("PLAY_THIRD".equals(playStage))
                {
                    com.bumptech.glide.e_2.logDebug("CustomOneShotKFramePreviewRender", "[playStageThird]");
                    // PLAY_THIRD always posts 1005 and ignores skipNextPlay.
                    postRenderMsg(1005);
                }
                else if ("PLAY_RESET".equals(playStage))
                {
                    com.bumptech.glide.e_2.logDebug("CustomOneShotKFramePreviewRender", "[playStageReset] isSupportAod=" + mWallpaperState.featureSupported);
                    if (mWallpaperState.featureSupported)
                    {
                        postRenderMsg(1001);
                    }
                    else
                    {
                        postRenderMsg(1002);
                    }
                    // Example with AOD: PLAY_RESET posts 1001 and sets the flag. The following
                    // PLAY_FIRST then only clears the flag, so 1001 is not posted twice.
                    skipNextPlay = true;
                }
                lastStage = playStage;
                break;
            default:
                break;
        }
    }

    @Override
    public final void onRenderReady()
    {
        com.bumptech.glide.e_2.logDebug("CustomOneShotKFramePreviewRender", "[onPreviewFirstDraw]");
        // 1001 绘制首帧，1002 绘制锁屏帧
        switch (previewState)
        {
            case 3:
                if (mWallpaperState.featureSupported)
                {
                    postRenderMsg(1006);
                }
                else
                {
                    postRenderMsg(1005);
                }
                break;
            case 2:
            case 5:
                postRenderMsg(1002);
                com.bumptech.glide.e_2.logDebug("CustomOneShotKFramePreviewRender", "[onPreviewFirstDraw] draw lock frame");
                break;
            default:
                if (mWallpaperState.featureSupported)
                {
                    postRenderMsg(1001);
                    com.bumptech.glide.e_2.logDebug("CustomOneShotKFramePreviewRender", "[onPreviewFirstDraw] draw first frame");
                }
                else
                {
                    postRenderMsg(1002);
                    com.bumptech.glide.e_2.logDebug("CustomOneShotKFramePreviewRender", "[onPreviewFirstDraw] draw lock frame");
                }
                break;
        }
    }
}
