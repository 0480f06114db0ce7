/*
 * Playback control contract: set a data source, prepare synchronously or asynchronously, attach a
 * surface, then control playback and query position, duration and video size.
 */
package media.player;

import android.view.Surface;

import java.io.FileDescriptor;

/**
 * Player contract with two data-source forms: a path, or a descriptor region given by offset and
 * length.
 */
public interface IMediaPlayer {
    long getCurrentPosition();

    long getDuration();

    int getVideoHeight();

    int getVideoWidth();

    boolean isPlaying();

    void pause();

    void prepare();

    void prepareAsync();

    void release();

    void seekTo(long to);

    /**
     * Only the length bytes starting at offset within the descriptor are the media.
     */
    void setDataSource(FileDescriptor fd, long offset, long length);

    void setDataSource(String path);

    void setSurface(Surface surface);

    void setSpeed(float speed);

    void reset();

    void setVolume(float volumeLevel);

    void start();

    void stop();
}
