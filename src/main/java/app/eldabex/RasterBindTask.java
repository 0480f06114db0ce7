/*
 * Binds a raster video player to its surface by polling on a Handler. reset arms the task with a
 * resource, start records the start time and posts the task, and run repeats every 30 ms until two
 * things are reported or 4 s pass: the surface is ready and the first seek frame has arrived.
 * RasterResource.updateFrame sets the two ready flags from the render side, and every access goes
 * through this object's monitor. Success sets the resource's bindState to 3 and calls the
 * listener; a timeout sets it to 2.
 */
package app.eldabex;

import android.os.Handler;
import android.os.SystemClock;

import app.log.WallpaperUtils;

import oneshot.render.VideoPlayer;

public final class RasterBindTask implements Runnable {
    public FrameListener callback;
    public Handler handler;
    public VideoPlayer player;
    public RasterResource resource;
    /**
     * 0 is idle, 1 is armed by reset, and 2 means the player is open and waiting for the seek
     * frame.
     */
    public int state;
    public long startTime;
    public boolean surfaceReady;
    public boolean seekReady;


    public synchronized void seekFrameReady() {
        this.seekReady = true;
    }

    public synchronized void reset(RasterResource resource) {
        WallpaperUtils.logVLogDebug("RVRes", "reset");
        this.state = 1;
        this.surfaceReady = false;
        this.seekReady = false;
        this.resource = resource;
        this.player = resource.videoPlayer;
        // Drops any run still queued from an earlier bind, so an old polling loop cannot continue
        // on the new resource.
        this.handler.removeCallbacksAndMessages(null);
    }

    @Override
    public synchronized void run() {
        switch (this.state) {
            case 1:
                if (this.surfaceReady) {
                    // The player is opened only after the surface is ready, and state then leaves
                    // 1, so prepare and open run once per reset.
                    this.player.prepare();
                    this.player.open();
                    this.player.seekTo(0, 0);
                    this.state = 2;
                }
                break;
            case 2:
                if (!this.seekReady) {
                    // Re-issues the seek on each 30 ms poll until the frame after the seek is
                    // reported.
                    this.player.seekTo(0, 0);
                }
                break;

            default:
                break;
        }
        if (this.surfaceReady && this.seekReady) {
            this.resource.bindState = 3;
            this.state = 0;
            if (this.callback != null) {
                this.callback.onReady();
            }
            return;
        }

        // Give up binding after 4 seconds, otherwise poll again every 30 ms
        if (SystemClock.elapsedRealtime() - this.startTime > 4000L) {
            // Example: a bind started at 10000 ms fails on a run at 14001 ms, while a run at 14000
            // ms still polls.
            this.resource.bindState = 2;
            this.state = 0;

            WallpaperUtils.logVLogError("RVRes", "bind fail time mIsSurfaceReady:" + this.surfaceReady + ",mIsSeekFrameReady=" + this.seekReady);
            return;
        }

        this.handler.postDelayed(this, 30L);
    }

    /**
     * Starts the armed bind, as start does: callback, if any, is told once the video is bound and
     * its seek frame has arrived. Releasing the player is RasterResource.release.
     */
    public void release(RasterEndCallback callback) {
        start(callback == null ? null : callback::onLoadComplete);
    }

    public synchronized void start(FrameListener callback) {
        WallpaperUtils.logLvSdkInfo("RVRes", "start mState=" + this.state);
        // Returns unless reset has armed the task and run has not yet opened the player.
        if(this.state != 1) {
            return;
        }
        this.callback = callback;
        this.startTime = SystemClock.elapsedRealtime();
        this.handler.post(this);
    }
}
