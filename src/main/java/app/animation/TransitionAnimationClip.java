/*
 * Runs one of several stage transitions, chosen by the type given at construction. Each transition
 * is built from a curve frame list and the player's current frame. Types 0, 1 and 2 fill frameList
 * from the configured curve when needed, cut it at the current frame, append a closing frame and
 * hand the result to the frame player. Any other type plays either a list supplied through
 * onFrameList or a plain ascending run of indices. onFrame fires the stored callback once, at a
 * frame that depends on the type, and onExit resets the player for every type.
 */
package app.animation;

import app.slide.AnimationClip;
import app.slide.AnimationController;
import app.slide.ClipCallback;

import oneshot.render.VideoPlayer;

import app.log.WallpaperUtils;

import log.LogFormatter;

import android.content.Context;

import app.wallpaper.AodUtils;
import app.wallpaper.WallpaperDisplayHelper;

import app.host.KFramePlayer;

import com.vivo.livewallpaper.box.wallpaper.oneshot.bean.AnimConfigBean;
import com.vivo.livewallpaper.box.wallpaper.oneshot.bean.DynamicEffectCurve;

import com.bumptech.glide.e_2;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Description: Home-()<->Lock/Lock->()Lock转场动画
 */
public final class TransitionAnimationClip extends AnimationClip {
    /**
     * For types 0 to 2 this holds curve positions and must be non-null before start. For type 3 it
     * holds the externally supplied sequence, which start plays once and then clears.
     */
    public ArrayList frameList;
    /**
     * Selects the transition; 3 and any value outside 0 to 2 all take the default branches.
     */
    public final int type;
    /**
     * Set by start for every type and by seekToEnd for type 1 only; it is cleared after firing, so
     * it runs at most once.
     */
    public ClipCallback callback;

    public TransitionAnimationClip(AnimationController controller, AnimConfigBean config, int type) {
        super(controller, config);
        this.type = type;
    }

    @Override
    public final void onExit(AnimationClip next) {
        // Every type resets the player on exit, so the branches behave identically.
        switch (type) {
            case 0:
                ((VideoPlayer) controller.player).reset();
                break;
            case 1:
                ((VideoPlayer) controller.player).reset();
                break;
            case 2:
                ((VideoPlayer) controller.player).reset();
                break;
            default:
                ((VideoPlayer) controller.player).reset();
                break;
        }
    }

    @Override
    public final void onFrame(int lastIndex) {
        switch (type) {
            case 0:
                // Type 0 finishes on the first rendered frame below the lock end index plus the
                // unlock interval: with an end of 60 and an interval of 5, any frame up to 64
                // fires the callback.
                final int startEndIndex = config.videoData.aod2lockEndFrameIndex;
                final int interval = config.videoData.unlockFrameInterval;
                if (callback != null && lastIndex < startEndIndex + interval) {
                    callback.onFinished();
                    callback = null;
                }
                break;
            case 1:
                // Type 1 finishes when frame 0 is rendered, which is the closing frame its start
                // appends.
                if (callback != null && lastIndex < 1) {
                    callback.onFinished();
                    callback = null;
                }
                break;
            case 2:
                // Type 2 finishes on the video's last frame, the frame its sequence closes with.
                if (callback != null && lastIndex == ((VideoPlayer) controller.player).frameCount - 1) {
                    callback.onFinished();
                    callback = null;
                }
                break;
            default:
                // The default type also waits for the last frame; its ascending run ends there.
                if (callback != null && lastIndex == ((VideoPlayer) controller.player).frameCount - 1) {
                    callback.onFinished();
                    callback = null;
                }
                break;
        }
    }

    /**
     * 填充首帧
     *
     * @param callberback 结束的回调
     */
    @Override
    public void seekToEnd(ClipCallback callberback) {
        // Only type 1 stores the callback and seeks, to frame 0. For other types the callback is
        // dropped, so nothing fires for them here.
        switch (type) {
            case 1:
                this.callback = callberback;
                VideoPlayer player = (VideoPlayer) controller.player;
                if (!player.checkVideoPlayer()) {
                    player.reset();
                }
                player.seekTo(0);
                break;
            default:
                break;
        }
    }

    /**
     * 由外部指定的帧序列，仅type为3时使用
     *
     * @param list 指定的序列list
     */
    @Override
    public void onFrameList(ArrayList list) {
        // Other types ignore the list and keep their own frameList unchanged.
        switch (type) {
            case 3:
                this.frameList = list;
                break;
            default:
                break;
        }
    }

    @Override
    public final void start(ClipCallback callberback) {
        switch (type) {
            case 0: {
                // Type 0 cuts a curve running from the lock end frame to the total frame count at
                // the player's start frame. It then plays from there, mostly backward, and closes
                // with a transition frame before loading.
                long st = System.currentTimeMillis();
                this.callback = callberback;
                VideoPlayer player = (VideoPlayer) controller.player;
                KFramePlayer framePlayer = (VideoPlayer) controller.player;
                player.checkVideoPlayer();
                final DynamicEffectCurve curveData = config.curve;
                final int takeCount = curveData.home2lockFrame;
                final int total = config.videoData.totalFrameCount;
                final float[] mControl = curveData.home2lockCurve;
                final int end = config.videoData.aod2lockEndFrameIndex;
                WallpaperUtils.logVLogDebug("Home2LockAnimationClip", "takeCount=" + takeCount + ",end=" + total + ",control="
                        + Arrays.toString(mControl));
                ArrayList frameList = this.frameList;
                // The curve is filled only when the list is empty or shorter than the configured
                // count; otherwise its entries are used as they are. The same check guards types 1
                // and 2.
                if (frameList.isEmpty() || frameList.size() < takeCount) {
                    WallpaperDisplayHelper.fillPathInterpolatorPositions(
                            end, total, takeCount, frameList, 0, mControl);
                }
                WallpaperUtils.logVLogDebug("Home2LockAnimationClip", "Home2LockAnimationClip frameList:" + frameList.toString());
                final int revertStartIndex = config.videoData.aod2lockEndFrameIndex;
                ArrayList indexList1 = new ArrayList(1000);
                final int mIndex = framePlayer.frameStartIndex;
                final int frameCount = framePlayer.frameCount;
                WallpaperUtils.logVLogDebug("Home2LockAnimationClip", "calculateFrames: frameCount = " + frameCount +
                        ", revertStartIndex = " + mIndex + ", lockFrameIndex = " + revertStartIndex);
                // The start frame is looked up by value. It is kept only when mIndex - 1 is at
                // least the lock end frame and it is found on the curve; otherwise the last curve
                // position becomes the start point.
                int indexOf = frameList.indexOf(mIndex);
                if (mIndex - 1 >= revertStartIndex && indexOf >= 0) {
                } else {
                    indexOf = (int) frameList.get(frameList.size() - 1);
                    indexOf = frameList.size() - 1;
                }

                //home2lock动效反回，分两种曲线片段取得，一种是退回锁屏页片段，
                DynamicEffectCurve dynamicEffectCurve = config.curve;
                if (dynamicEffectCurve != null && dynamicEffectCurve.customized == 0) {
                    // Non-customized curves choose a direction by position. With 10 entries,
                    // indexOf 3 (4 < 5) queues entries 3, 2, 1, 0 backward. indexOf 6 queues
                    // entries 7 and 8 forward, leaving out the final entry.
                    if (indexOf + 1 < frameList.size() / 2) {
                        while (indexOf >= 0) {
                            indexList1.add((int) frameList.get(indexOf));
                            indexOf--;
                        }
                    } else {
                        for (int i = indexOf + 1; i < frameList.size() - 1; i++) {
                            indexList1.add((int) frameList.get(i));
                        }
                    }
                } else {//另一种从当前index倒序播放到首帧
                    while (indexOf >= 0) {
                        indexList1.add((int) frameList.get(indexOf));
                        indexOf--;
                    }
                }
                //增加一帧过渡帧
                if (dynamicEffectCurve != null && dynamicEffectCurve.customized == 1) {
                    indexList1.add(0);
                } else {
                    indexList1.add(revertStartIndex);
                }
                WallpaperUtils.logVLogDebug("Home2LockAnimationClip", "Home2LockAnimationClip indexList:" + indexList1.toString());
                framePlayer.loadFrames("Home2Lock", indexList1);
                WallpaperUtils.logVLogDebug("Home2LockAnimationClip", "calculateFrames: time = " + (System.currentTimeMillis() - st));
                break;
            }
            case 1: {
                // Type 1 plays back toward frame 0 over curve positions between 0 and the lock end
                // frame.
                ArrayList frameList1 = this.frameList;
                VideoPlayer player1 = (VideoPlayer) controller.player;
                KFramePlayer framePlayer1 = (VideoPlayer) controller.player;
                player1.checkVideoPlayer();
                this.callback = callberback;
                final DynamicEffectCurve curveData1 = config.curve;
                final int takeCount1 = curveData1.lock2aodFrame;
                final int end1 = config.videoData.aod2lockEndFrameIndex;
                final boolean isCustomized = curveData1.customized == 1;
                final float[] mControl1 = curveData1.lock2aodCurve;
                e_2.logDebug("Lock2AodAnimationClip", "takeCount=" + takeCount1 + ",end=" + end1 + ",control=" + Arrays.toString(mControl1));
                if (frameList1.isEmpty() || frameList1.size() < takeCount1) {
                    WallpaperDisplayHelper.fillPathInterpolatorPositions(
                            0, end1, takeCount1, frameList1, 0, mControl1
                    );
                }
                e_2.logDebug("Lock2AodAnimationClip", "Lock2AodAnimationClip frameList:" + frameList1.toString());
                ArrayList indexList2 = new ArrayList(1000);
                final int startIndex = framePlayer1.lastRenderedIndex;
                final int aod2lockEndFrameIndex = config.videoData.aod2lockEndFrameIndex;
                // By default j is the last curve position. When the current frame lies below the
                // lock end frame, j becomes the upper bound of its segment: with [0,10,20,30] and
                // startIndex 15, j=2.
                int j = frameList1.size() - 1;
                if (startIndex < aod2lockEndFrameIndex) {
                    for (int i = 0; i < frameList1.size() - 1; i++) {
                        if (startIndex > (int) frameList1.get(i) && startIndex <= (int) frameList1.get(i + 1)) {
                            j = i + 1;
                            break;
                        }
                    }
                }
                LogFormatter.appendAndLog(new StringBuilder("startIndex=").append(startIndex).append(",indexOf=").append(j)
                        .append(",aod2lockEndFrameIndex="), aod2lockEndFrameIndex, "Lock2AodAnimationClip");
                // Customized curves replay the list entries from j down to 0 (20, 10, 0 in that
                // example). Otherwise indexList2 is filled by fillPathInterpolatorPositions from
                // the value at j toward 0, with j as the count.
                if (isCustomized) {
                    for (int i = j; i >= 0; i--) {
                        indexList2.add((int) frameList1.get(i));
                    }
                } else {
                    WallpaperDisplayHelper.fillPathInterpolatorPositions((int) frameList1.get(j), 0, j, indexList2, -1, mControl1);
                }
                //增加一帧过渡帧
                indexList2.add(0);
                e_2.logDebug("Lock2AodAnimationClip", "frameList3.size=" + indexList2.size() + "--" + indexList2.toString());
                framePlayer1.playFrames("Lock2Aod", indexList2);
                break;
            }
            case 2: {
                // Type 2 plays forward over curve positions between the lock end frame and the
                // total frame count, starting at the current frame when it can be found.
                this.callback = callberback;
                VideoPlayer player3 = (VideoPlayer) controller.player;
                KFramePlayer framePlayer3 = (VideoPlayer) controller.player;
                player3.checkVideoPlayer();
                final DynamicEffectCurve curveData3 = config.curve;
                final int takeCount3 = curveData3.lock2homeFrame;
                final int total3 = config.videoData.totalFrameCount;
                final float[] mControl3 = curveData3.lock2homeCurve;
                final int end3 = config.videoData.aod2lockEndFrameIndex;
                e_2.logDebug("Lock2HomeAnimationClip", "takeCount=" + takeCount3 + ",end=" + total3 + ",control=" + Arrays.toString(mControl3) + "start=" + end3);
                ArrayList frameList3 = this.frameList;
                if (frameList3.isEmpty() || frameList3.size() < takeCount3) {
                    WallpaperDisplayHelper.fillPathInterpolatorPositions(
                            end3, total3, takeCount3, frameList3, 0, mControl3);
                }
                final int startIndex3 = framePlayer3.getLastFrameIndex();
                e_2.logDebug("Lock2HomeAnimationClip", "Lock2HomeAnimationClip start: index = " + startIndex3 + "frameList:" + frameList3.toString());
                ArrayList indexList3 = new ArrayList(1000);
                int i = 0;
                if (AodUtils.isFullAod((Context) controller.frames)) { // 全锁屏分支，从当前帧开始播放
                    final int indexOf3 = frameList3.indexOf(startIndex3);
                    // A current frame that is not a curve position is logged, and the whole list
                    // plays from its first entry. Outside full AOD, the list always plays from its
                    // first entry.
                    if (indexOf3 < 0) {
                        e_2.logError("Lock2HomeAnimationClip",
                                "startIndex=" + startIndex3 + ",indexOf=" + indexOf3 + ",aod2lockEndFrameIndex=" + config.videoData.aod2lockEndFrameIndex);
                    } else {
                        i = indexOf3;
                    }
                }
                for (; i < frameList3.size(); i++) {
                    indexList3.add((int) frameList3.get(i));
                }
                //增加一帧过渡帧
                indexList3.add(config.videoData.totalFrameCount - 1);
                e_2.logDebug("Lock2HomeAnimationClip", "Lock2HomeAnimationClip indexList:" + indexList3.toString());
                framePlayer3.loadFrames("Lock2Home", indexList3);
                break;
            }
            default: {
                this.callback = callberback;
                VideoPlayer player4 = (VideoPlayer) controller.player;
                KFramePlayer framePlayer4 = (VideoPlayer) controller.player;
                player4.checkVideoPlayer();

                // Without a supplied list, a plain ascending run is built. Last frame 57, lock end
                // 60 and frame count 64 give 58, 59, 60, 61, 62, 63, 63, with the last frame added
                // twice.
                if (frameList == null) {
                    ArrayList indexList0 = new ArrayList(200);
                    for (int i = framePlayer4.getLastFrameIndex() + 1; i <= config.videoData.aod2lockEndFrameIndex; i++) {
                        indexList0.add(i);
                    }
                    ArrayList indexList1 = new ArrayList(1000);
                    for (int i = config.videoData.aod2lockEndFrameIndex + 1; i < framePlayer4.frameCount; i++) {
                        indexList1.add(i);
                    }
                    indexList1.add(framePlayer4.frameCount - 1);
                    indexList0.addAll(indexList1);
                    framePlayer4.loadFrames("Lock2Home", indexList0);
                } else {
                    // A supplied list is played once and then dropped, so the next start falls
                    // back to the ascending run unless onFrameList provides a new list.
                    framePlayer4.playFrames("Lock2Home_FromSLIDE", frameList);
                    frameList = null;
                }
            }
        }
    }
}
