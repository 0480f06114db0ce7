/*
 * Handler task whose mode picks between a self-reposting frame loop and a full teardown of the
 * engine's handler, sensor, spring animation and decoder. The loop is driven by the engine's
 * postDelayMs counter, which each run decrements once, and stops when that counter hits zero or
 * isSeekNeeded returns true.
 */
package app.galmelix;

import android.os.Handler;

import log.LogFormatter;

import com.vivo.livewallpaper.box.wallpaper.FoldAngle;

/**
 * 以 mode 区分两种任务:
 *   mode 0: 逐帧 seek 到目标帧索引，并每 20ms 重新调度
 *   其他:   释放 handler、传感器、动画与播放器资源
 */
public final class FrameSeekTask implements Runnable {

    public final FoldAngleEngine target;
    public final int mode;

    public FrameSeekTask(FoldAngleEngine target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: // FrameSeekTask
                final FoldAngleEngine seekEngine = target;
                LogFormatter.v(new StringBuilder("runnable input mPutFrameCount = "), seekEngine.postDelayMs, seekEngine.logTag);
                // Example: with postDelayMs at 3 and no seek needed, three runs play
                // targetFrameIndex and leave the counter at 2, 1 and 0, and the fourth run only
                // logs.
                if (seekEngine.postDelayMs > 0 && !seekEngine.isSeekNeeded()) {
                    seekEngine.postDelayMs--;
                    LogFormatter.v(new StringBuilder("runnable input frame index : mSeekNum = ").append(seekEngine.postDelayMs)
                            .append("mTargetFrameIndex = "), seekEngine.targetFrameIndex, seekEngine.logTag);
                    seekEngine.videoPlayer.playFrame(seekEngine.targetFrameIndex);
                    // Rescheduling with frameRunnable keeps the loop going at 20 ms steps;
                    // re-reading targetFrameIndex each run lets handlers change the target
                    // mid-loop.
                    seekEngine.handler.postDelayed(seekEngine.frameRunnable, 20L);
                }
                return;

            default: // ReleaseRun
                final FoldAngleEngine releaseEngine = target;
                Handler handler = releaseEngine.handler;
                if (handler != null) {
                    // A null token removes every queued callback and message, which also stops any
                    // pending frame loop repost.
                    handler.removeCallbacksAndMessages(null);
                }
                if (releaseEngine.sensorListener != null) {
                    releaseEngine.sensorListener.unregisterSensor();
                }
                // Locking on the class object serializes this teardown with any code that
                // synchronizes on the same class.
                synchronized (FoldAngle.class) {
                    if (releaseEngine.springAnimation != null) {
                        releaseEngine.springAnimation.cancel();
                        // Nulling the field makes a repeated release skip the cancel and
                        // stopSeekSpringAnimation(true) call.
                        releaseEngine.springAnimation = null;
                        if (releaseEngine.videoPlayer != null) {
                            releaseEngine.videoPlayer.stopSeekSpringAnimation(true);
                        }
                    }
                    if (releaseEngine.videoPlayer != null) {
                        // Rendering is stopped before the codec is released, and both run whether
                        // or not a spring animation existed.
                        releaseEngine.videoPlayer.stopSeekAndRender();
                        releaseEngine.videoPlayer.releaseCodec();
                    }
                }
                return;
        }
    }
}
