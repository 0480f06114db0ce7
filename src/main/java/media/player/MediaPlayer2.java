package media.player;

import android.view.Surface;

import java.io.FileDescriptor;

/**
 * Player contract with two data-source forms: a path, or a descriptor region given by offset and
 * length.
 */
public interface MediaPlayer2 {
    long getCurrentPosition();

    long getDuration();

    int getVideoHeight();

    int getVideoWidth();

    boolean isPlaying();

    void pause2();

    void prepare();

    void prepareAsync();

    void release();

    void seekTo(long to);

    void setDataSourceFd(FileDescriptor fd, long offset, long length);

    void setDataSourcePath(String path);

    void setSurface(Surface surface);

    void setVolume(float volumeLevel);

    void start();

    void stop();
}
