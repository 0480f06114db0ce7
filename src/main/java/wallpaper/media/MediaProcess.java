/*
 * Feeds a video player's frames to a GL renderer. prepareSurface gives the player a Surface on the
 * owner's SurfaceTexture, and onFrameAvailable advances a millisecond clock and asks the owner for
 * a redraw. onPlaybackComplete replays a looping video, and release frees the player and its
 * Surface. isReleased links these steps: release sets it to stop redraws and restarts, and
 * prepareSurface clears it.
 */
package wallpaper.media;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.Surface;

import app.delegate.TypedDelegate;
import com.bumptech.glide.e_2;
import com.vivo.livewallpaper.sdk.r2d.render.AbstractGLRender;
import lockscreen.LockscreenAnim;
import wallpaper.render.VideoRenderBase;

/**
 * Plays the video of a video wallpaper into the renderer's SurfaceTexture. playState is 1 when
 * stopped and 2 while running; every decoded frame asks the owner for a redraw.
 */
public final class MediaProcess implements SurfaceTexture.OnFrameAvailableListener {
    public Context context;
    public VideoRenderBase owner;
    public LockscreenAnim lockscreenAnim;
    public PlaybackTiming playbackTiming;
    public TypedDelegate player;
    public Surface surface;
    public int playState;
    public long elapsedMs;
    public int frameIntervalUs;
    public int loopCount;
    public boolean isReleased;
    public boolean isLooping;
    public boolean isPreview;
    public boolean pendingStop;
    public float minFactor;
    /**
     * Set once the player is prepared: the video's length in ms, the position playback stops
     * at, and whether it starts playing right away.
     */
    public int duration;
    public int savedPosition;
    public boolean autoPlay;
    public boolean prepared;

    /**
     * A new frame is in the texture: the owner draws it on its GL thread.
     */
    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // Integer division drops the sub-millisecond part on each frame: an interval of 33333 us
        // adds 33 ms, so the clock falls behind real time, and an interval under 1000 us adds
        // nothing.
        this.elapsedMs += this.frameIntervalUs / 1000;
        VideoRenderBase owner = this.owner;
        // After a release, no redraw is requested; an owner that is not an AbstractGLRender never
        // gets a request.
        if (owner instanceof AbstractGLRender && !this.isReleased) {
            ((AbstractGLRender) owner).requestRending();
        }
    }

    /**
     * Called once the owner has made a new SurfaceTexture: a player that is already running gets
     * a Surface on it, so its frames keep reaching the screen.
     */
    public void prepareSurface() {
        // The flag is cleared before the early returns, so redraw requests resume even when no new
        // Surface is made.
        this.isReleased = false;
        // Read once: release() on the main thread may clear the field while the GL thread is here.
        TypedDelegate player = this.player;
        VideoRenderBase owner = this.owner;
        if (player == null || owner == null || owner.surfaceTexture == null) {
            return;
        }
        Surface old = this.surface;
        // The new Surface reaches the player before the old one is released, so the player never
        // holds a released Surface.
        this.surface = new Surface(owner.surfaceTexture);
        player.setSurface(this.surface);
        if (old != null) {
            old.release();
        }
        e_2.logDebug("MediaProcess", "prepareSurface playState=" + this.playState);
    }

    /**
     * The video reached its end: counts the loop, and a looping process plays it again from the
     * start.
     */
    public void onPlaybackComplete() {
        // A completion is counted every time, whether or not the process loops.
        this.loopCount++;
        TypedDelegate player = this.player;
        if (this.isLooping && player != null && !this.isReleased) {
            player.seekTo(0L);
            player.start();
        }
    }

    /**
     * Stops and frees the player and its Surface; a second call does nothing more.
     */
    public void release() {
        e_2.logDebug("MediaProcess", "MediaProcess release()");
        TypedDelegate player = this.player;
        if (player != null) {
            player.release();
            // Nulling each field makes a second release skip that step.
            this.player = null;
        }
        Surface surface = this.surface;
        if (surface != null) {
            surface.release();
            this.surface = null;
        }
        // Marks the process stopped; the released flag then blocks both redraws and loop restarts.
        this.playState = 1;
        this.isReleased = true;
    }
}
