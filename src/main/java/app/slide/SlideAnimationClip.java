/*
 * Clip whose behaviour is chosen by type: types 0, 2 and any type above 2 play forward toward
 * aod2lockEndFrameIndex, while type 1 loads a backward run ending there. start builds the frame
 * list and stores the callback in endCallback. Rendered frames then come back through onFrame (via
 * SwitchTask kind 0), which calls the callback once when the end frame for that type arrives. For
 * types 0, 2 and 3, seekToEnd jumps straight to that end frame with the same callback handling,
 * and reset makes the next start begin at frame 0. onExit drops a pending callback for every type
 * except 1, which resets the player instead.
 */
package app.slide;

import oneshot.render.VideoPlayer;

import com.vivo.livewallpaper.box.wallpaper.oneshot.bean.AnimConfigBean;
import com.vivo.livewallpaper.box.wallpaper.oneshot.bean.DynamicEffectCurve;
import com.vivo.livewallpaper.box.wallpaper.oneshot.bean.VideoDataBean;

import androidx.exifinterface.media.LogFormat;
import app.wallpaper.WallpaperDisplayHelper;
import app.host.KFramePlayer;
import com.bumptech.glide.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;

public final class SlideAnimationClip extends AnimationClip {
    /**
     * Pending completion callback, which onFrame calls at most once and then clears.
     */
    public ClipCallback endCallback;
    /**
     * One-shot flag that start consumes. It makes types 0, 2 and 3 begin at frame 0 instead of the
     * last rendered frame, and makes type 1 use a step of 20.
     */
    public boolean fromStart;
    public final int type;

    public SlideAnimationClip(AnimationController controller, AnimConfigBean config, int type) {
        super(controller, config);
        this.type = type;
    }

    private final void prepareFrames(ArrayList frameList) {
    }

    @Override
    public final void onExit(AnimationClip next) {
        switch(this.type) {
            case 0:
                this.endCallback = null;
                break;
            case 1:
                ((VideoPlayer)this.controller.player).reset();
                break;
            case 2:
                this.endCallback = null;
                break;
            default:
                this.endCallback = null;
        }

    }

    @Override
    public final void onFrame(int frameIndex) {
        switch(this.type) {
            case 0: {
                ClipCallback callback = this.endCallback;
                // For types 0 and 2 the end is one past aod2lockEndFrameIndex, the extra frame
                // their start appends.
                if (callback != null && frameIndex == this.config.videoData.aod2lockEndFrameIndex + 1) {
                    callback.onFinished();
                    this.endCallback = null;
                }
                break;
            }
            case 1: {
                VideoDataBean videoData = this.config.videoData;
                int aod2lockEndFrameIndex = videoData.aod2lockEndFrameIndex;
                int unlockFrameInterval = videoData.unlockFrameInterval;
                ClipCallback callback = this.endCallback;
                // Type 1 runs backward, so the callback fires on the first reported frame within
                // one interval of the end rather than on an exact match. With end 90 and interval
                // 30, any frame below 120, such as 100, fires it.
                if (callback != null && frameIndex < aod2lockEndFrameIndex + unlockFrameInterval) {
                    callback.onFinished();
                    this.endCallback = null;
                }
                break;
            }
            case 2: {
                ClipCallback callback = this.endCallback;
                if (callback != null && frameIndex == this.config.videoData.aod2lockEndFrameIndex + 1) {
                    callback.onFinished();
                    this.endCallback = null;
                }
                break;
            }
            default: {
                ClipCallback callback = this.endCallback;
                // Type 3 and above end exactly on aod2lockEndFrameIndex, the last frame their
                // start appends.
                if (callback != null && frameIndex == this.config.videoData.aod2lockEndFrameIndex) {
                    callback.onFinished();
                    this.endCallback = null;
                }
            }
        }

    }

    @Override
    public final void onFrameList(ArrayList frameList) {
        int type = this.type;
    }

    @Override
    public final void reset() {
        switch(this.type) {
            case 0:
                this.fromStart = true;
                break;
            case 2:
                this.fromStart = true;
                break;
            case 3:
                this.fromStart = true;
        }

    }

    @Override
    public final void seekToEnd(ClipCallback callback) {
        VideoPlayer checkPlayer;
        VideoPlayer seekPlayer;
        // Types other than 0, 2 and 3 do nothing here, and their callback is not stored.
        switch(this.type) {
            case 0:
                this.endCallback = callback;
                checkPlayer = (VideoPlayer)this.controller.player;
                seekPlayer = (VideoPlayer)this.controller.player;
                if (!checkPlayer.checkVideoPlayer()) {
                    seekPlayer.reset();
                }
                // The callback fires when this frame comes back through onFrame, which for type 0
                // tests end + 1.
                seekPlayer.seekTo(this.config.videoData.aod2lockEndFrameIndex + 1);
                break;
            case 2:
                this.endCallback = callback;
                checkPlayer = (VideoPlayer)this.controller.player;
                seekPlayer = (VideoPlayer)this.controller.player;
                if (!checkPlayer.checkVideoPlayer()) {
                    seekPlayer.reset();
                }
                seekPlayer.seekTo(this.config.videoData.aod2lockEndFrameIndex + 1);
                break;
            case 3:
                this.endCallback = callback;
                checkPlayer = (VideoPlayer)this.controller.player;
                seekPlayer = (VideoPlayer)this.controller.player;
                if (!checkPlayer.checkVideoPlayer()) {
                    seekPlayer.reset();
                }
                // Type 3 seeks to the end frame itself, matching its onFrame test.
                seekPlayer.seekTo(this.config.videoData.aod2lockEndFrameIndex);
        }

    }

    @Override
    public final void start(ClipCallback callback) {
        AnimConfigBean config;
        int frameIndex;
        ArrayList frameList;
        KFramePlayer framePlayer;
        VideoPlayer videoPlayer;
        int startIndex;
        switch(this.type) {
            case 0:
                this.endCallback = callback;
                videoPlayer = (VideoPlayer)this.controller.player;
                framePlayer = (VideoPlayer)this.controller.player;
                videoPlayer.checkVideoPlayer();
                frameList = new ArrayList(200);
                // fromStart is cleared here, so only the first start after reset begins at frame
                // 0.
                if (this.fromStart) {
                    startIndex = 0;
                    this.fromStart = false;
                } else {
                    startIndex = framePlayer.lastRenderedIndex;
                }

                config = this.config;
                // The start never falls before aodEndFrameIndex. Example: aodEndFrameIndex 30,
                // aod2lockEndFrameIndex 90 and lastRenderedIndex 50 play 50..90 and then 91. A
                // lastRenderedIndex of 120 skips the loop and plays only 91.
                frameIndex = Math.max(startIndex, config.videoData.aodEndFrameIndex);
                if (frameIndex <= config.videoData.aod2lockEndFrameIndex) {
                    for(; frameIndex <= config.videoData.aod2lockEndFrameIndex; ++frameIndex) {
                        frameList.add(Integer.valueOf(frameIndex));
                    }
                }

                // The extra frame past the end is the one onFrame waits for.
                frameList.add(Integer.valueOf(config.videoData.aod2lockEndFrameIndex + 1));
                framePlayer.playFrames("Aod2Lock", frameList);
                break;
            case 1: {
                long startTime = System.currentTimeMillis();
                this.endCallback = callback;
                ((VideoPlayer)this.controller.player).checkVideoPlayer();
                VideoDataBean videoData = this.config.videoData;
                int aod2lockEndFrameIndex = videoData.aod2lockEndFrameIndex;
                int unlockFrameInterval = videoData.unlockFrameInterval;
                ArrayList frames = new ArrayList(1000);
                framePlayer = (VideoPlayer)this.controller.player;
                int frameStartIndex = framePlayer.frameStartIndex;
                int frameCount = framePlayer.frameCount;
                LogFormat.appendIntAndLog(LogFormat.concatInts(frameCount, frameStartIndex,
                        "calculateFrames: frameCount = ", ", revertStartIndex = ", ", lockFrameIndex = "),
                        aod2lockEndFrameIndex, "Home2LockAnimationClip");
                if (this.fromStart) {
                    // When fromStart is set, the backward step is forced to 20 frames.
                    unlockFrameInterval = 20;
                }

                // If the first step already lands below the end, the run restarts from the last
                // frame, frameCount - 1. Example: frameCount 300, frameStartIndex 250, interval 30
                // and end 90 give 220, 190, 160, 130, 100 and then 90. A first index equal to the
                // end skips the loop and leaves only the end frame.
                int index = frameStartIndex - unlockFrameInterval;
                if (index < aod2lockEndFrameIndex) {
                    index = frameCount - 1;
                }

                for(; index > aod2lockEndFrameIndex; index -= unlockFrameInterval) {
                    frames.add(Integer.valueOf(index));
                }

                frames.add(Integer.valueOf(aod2lockEndFrameIndex));
                // These frames go through loadFrames, not the playFrames used by the other types.
                framePlayer.loadFrames("Home2Lock", frames);
                com.bumptech.glide.e_2.logDebug("Home2LockAnimationClip",
                        "calculateFrames: time = " + (System.currentTimeMillis() - startTime));
                break;
            }
            case 2: {
                this.endCallback = callback;
                videoPlayer = (VideoPlayer)this.controller.player;
                framePlayer = (VideoPlayer)this.controller.player;
                videoPlayer.checkVideoPlayer();
                frameList = new ArrayList(200);
                if (this.fromStart) {
                    startIndex = 0;
                    this.fromStart = false;
                } else {
                    startIndex = framePlayer.lastRenderedIndex;
                }

                config = this.config;
                frameIndex = Math.max(startIndex, config.videoData.aodEndFrameIndex);
                DynamicEffectCurve curve = config.curve;
                float[] aod2lockCurve = curve.aod2lockCurve;
                // With a curve, fillPathInterpolatorPositions builds the list from frame 0, the
                // end frame and aod2lockFrame (logged as takeCount), and startIndex and frameIndex
                // only appear in the log. Without a curve, it falls back to the same linear run as
                // type 0.
                if (aod2lockCurve != null) {
                    int aod2lockFrame = curve.aod2lockFrame;
                    int aod2lockEndFrameIndex = config.videoData.aod2lockEndFrameIndex;
                    LogUtils.logDebug("Aod2LockAnimationClip",
                            LogFormat.concatInts(aod2lockFrame, aod2lockEndFrameIndex, "takeCount=", ",end=", ",control=")
                            .append(Arrays.toString(aod2lockCurve)).toString());
                    if (frameList.isEmpty() || frameList.size() < aod2lockFrame) {
                        WallpaperDisplayHelper.fillPathInterpolatorPositions(0, aod2lockEndFrameIndex, aod2lockFrame, frameList, 0, aod2lockCurve);
                    }
                } else if (frameIndex <= config.videoData.aod2lockEndFrameIndex) {
                    for(int index = frameIndex; index <= config.videoData.aod2lockEndFrameIndex; ++index) {
                        frameList.add(Integer.valueOf(index));
                    }
                }

                // As in type 0, this extra frame past the end is what onFrame waits for.
                frameList.add(Integer.valueOf(config.videoData.aod2lockEndFrameIndex + 1));
                LogUtils.logDebug("Aod2LockAnimationClip",
                        "startIndex=" + startIndex + "frameIndex2=" + frameIndex + "frameList=" + frameList + ",size=" + frameList.size());
                framePlayer.playFrames("Aod2Lock", frameList);
                break;
            }
            default:
                this.endCallback = callback;
                videoPlayer = (VideoPlayer)this.controller.player;
                framePlayer = (VideoPlayer)this.controller.player;
                videoPlayer.checkVideoPlayer();
                frameList = new ArrayList(200);
                if (this.fromStart) {
                    startIndex = 0;
                    this.fromStart = false;
                } else {
                    startIndex = framePlayer.lastRenderedIndex;
                }

                config = this.config;
                frameIndex = Math.max(startIndex, config.videoData.aodEndFrameIndex);
                if (frameIndex <= config.videoData.aod2lockEndFrameIndex) {
                    for(; frameIndex <= config.videoData.aod2lockEndFrameIndex; ++frameIndex) {
                        frameList.add(Integer.valueOf(frameIndex));
                    }
                }

                // Unlike types 0 and 2, the list ends on aod2lockEndFrameIndex itself, the frame
                // that the default onFrame branch checks.
                frameList.add(Integer.valueOf(config.videoData.aod2lockEndFrameIndex));
                framePlayer.playFrames("Aod2Lock", frameList);
        }

    }
}
