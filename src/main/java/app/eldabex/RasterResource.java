/*
 * Owns one raster video's player and bind task. The constructor builds a looping, silent player
 * from the configure's video path and frame count, with a RasterModeTask as its error callback. On
 * each draw updateFrame renders a frame and sets the bind task's ready flags, which lets the task
 * set bindState. resetVideo plays only once bindState is 3, and release cancels pending posts,
 * stops the bind task and frees the player.
 */
package app.eldabex;

import android.os.Handler;
import android.os.Looper;

import com.vivo.livewallpaper.box.wallpaper.raster.bean.EldaBexConfigure;
import com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer;

import app.framebuffer.FrameBuffer;

import app.ipc.ResourceHolder;

import app.log.WallpaperUtils;

import oneshot.render.VideoPlayer;

import app.image.ImageSource;

public final class RasterResource {

    public final RasterBindTask bindTask;
    public ResourceHolder imageItem;
    public FrameBuffer imageRenderer;
    public final ImageSource imagePath;
    public final String tag;
    public final VideoPlayer videoPlayer;
    public final Handler uiHandler;
    public final GLImageRenderer glRender;
    /**
     * 0 after construction or release, 2 after the bind task times out, 3 after it succeeds.
     */
    public int bindState;
    public final EldaBexConfigure config;
    public final int frameCount;

    public RasterResource(GLImageRenderer renderer, EldaBexConfigure config) {
        RasterBindTask task = this.bindTask = new RasterBindTask();
        task.state = 0;
        task.surfaceReady = false;
        task.seekReady = false;
        task.startTime = 0;
        task.callback = null;
        // Both handlers use the main looper, so bind polling and the mode-1 error step run on the
        // main thread.
        task.handler = new Handler(Looper.getMainLooper());

        this.uiHandler = new Handler(Looper.getMainLooper());
        this.bindState = 0;
        this.tag = "RVRes-main";

        this.glRender = renderer;
        this.imagePath = config.imagePath;
        // config.videoPath must be non-null, since its type and path go straight to the player.
        ImageSource videoPath = config.videoPath;
        this.frameCount = config.videoFramesCount;
        this.config = config;

        final VideoPlayer player = new VideoPlayer(
                renderer.getContext(),
                renderer,
                videoPath.type,
                videoPath.path,
                "Raster");

        player.errorCallback = new RasterModeTask(this, 0);
        player.frameCount = this.frameCount;
        player.looping = true;
        player.silent = true;
        this.videoPlayer = player;
    }

    public synchronized int updateFrame() {
        int frame = -1;
        try {
            // If rendering throws, frame stays -1 and the readiness checks below still run.
            frame = this.videoPlayer.renderFrame();
        } catch (Exception ex) {
            WallpaperUtils.logErrorWithException(ex, this.tag, "updateVideoImage error:" + ex.getMessage());
        }
        RasterBindTask task = this.bindTask;
        boolean ready;
        synchronized(task){
            ready = task.surfaceReady;
        }
        // A call that finds the surface flag clear only sets it; a later call returning a
        // non-negative frame sets seekReady once. Example: frames 5 then 6 give surface ready,
        // then seek ready. These blocks lock the task, the same monitor its run holds.
        if (!ready) {
            synchronized(task){
                task.surfaceReady = true;
            }
        } else if (frame >= 0) {
            RasterBindTask checked = this.bindTask;
            synchronized(checked){
                ready = checked.seekReady;
            }
            if (!ready) {
                this.bindTask.seekFrameReady();
            }
        }
        return frame;
    }

    /**
     * Rewinds the video to frame 0. Like frame playback elsewhere, it only plays in bind state 3;
     * other states are logged and skipped.
     */
    public synchronized void resetVideo() {
        if (this.bindState != 3) {
            WallpaperUtils.logVLogWarn(this.tag, "can not play frame, error state, state=" + this.bindState);
            return;
        }
        this.videoPlayer.play(0, 0);
    }

    public synchronized void release() {
        WallpaperUtils.logLvSdkInfo("RVRes","unbindVideoPlayer");

        // Drops any posted RasterModeTask, so a queued error step does not run after release.
        this.uiHandler.removeCallbacksAndMessages(null);
        RasterBindTask task = this.bindTask;
        synchronized(task){
            // State 0 makes start refuse until reset, and clearing the task's handler ends the 30
            // ms polling.
            task.state = 0;
            task.handler.removeCallbacksAndMessages(null);
        }

        this.videoPlayer.release();
        this.videoPlayer.surface = null;
        // bindState 0 makes resetVideo refuse to play.
        this.bindState = 0;
    }
}
