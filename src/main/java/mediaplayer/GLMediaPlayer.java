/*
 * Ties a platform MediaPlayer to GL rendering and tracks its state. onFrameAvailable only asks the
 * renderer for a render; the GL thread then calls updateTexImage to latch the frame. lock guards
 * mediaPlayer and status, which the completion and prepared listeners also change, but only after
 * checking that their callback's player is still the current one.
 */
package mediaplayer;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.Surface;

import app.drawable.DispatchCallback;
import app.image.ImageSource;
import app.log.WallpaperUtils;
import com.vivo.livewallpaper.sdk.r2d.render.AbstractGLRender;

/**
 * Plays a video into a GL texture: the platform player renders into surface, which feeds
 * surfaceTexture on the renderer's texture. status is 0 preparing, 1 prepared, 2 playing, 3
 * completed and -1 released; it is changed under lock.
 */
public final class GLMediaPlayer implements SurfaceTexture.OnFrameAvailableListener {
    public final Object lock = new Object();
    public final Context appContext;
    public final AbstractGLRender renderer;
    public Context context;
    public ImageSource source;
    public SurfaceTexture surfaceTexture;
    public Surface surface;
    public MediaPlayer mediaPlayer;
    /**
     * Starts at -1, the released state.
     */
    public int status = -1;
    /**
     * The renderer-side holder of this player.
     */
    public DispatchCallback holder;

    public GLMediaPlayer(Context appContext, AbstractGLRender renderer) {
        this.appContext = appContext;
        this.renderer = renderer;
    }

    /**
     * A new video frame is ready: the renderer draws it.
     */
    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        renderer.requestRending();
    }

    /**
     * Latches the newest frame into the texture; call on the GL thread.
     */
    public void updateTexImage() {
        // Reads the field once, so the null check and the call use the same object.
        SurfaceTexture texture = surfaceTexture;
        if (texture != null) {
            texture.updateTexImage();
        }
    }

    public void start() {
        synchronized (lock) {
            // Only a prepared (1) or completed (3) player is started; while preparing, playing or
            // released, the call does nothing.
            if (mediaPlayer != null && (status == 1 || status == 3)) {
                mediaPlayer.start();
                status = 2;
            }
        }
    }

    /**
     * Releases the player, its surface and texture; safe to call again.
     */
    public void release() {
        synchronized (lock) {
            // The field is nulled under the lock before the release, so listeners comparing
            // identities treat any later callback from this player as stale.
            MediaPlayer player = mediaPlayer;
            mediaPlayer = null;
            if (player != null) {
                try {
                    player.release();
                } catch (Exception e) {
                    WallpaperUtils.logException(e, "GLMediaPlayer", "[release] fail");
                }
            }
            // Status becomes -1 even when the release threw.
            status = -1;
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        if (surfaceTexture != null) {
            // The listener is cleared first, so the released texture no longer asks for renders.
            surfaceTexture.setOnFrameAvailableListener(null);
            surfaceTexture.release();
            surfaceTexture = null;
        }
    }
}
