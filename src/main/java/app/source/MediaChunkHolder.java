package app.source;

import android.os.SystemClock;

import media.MediaSourceHolder;

/**
 * A streamed source's timing state: mediaSource tells the listeners how its loads end, and
 * elapsedRealtimeOffsetMs is the server clock minus this device's elapsed realtime once a time
 * load has completed.
 */
public final class MediaChunkHolder {
    public final MediaSourceHolder mediaSource = new MediaSourceHolder();
    public long elapsedRealtimeOffsetMs;
    /** Whether the last load finished, and when it did (elapsed realtime). */
    public boolean loadFinished;
    public long lastLoadTimeMs;

    /**
     * Records the end of a load; finished is true when no further load is waited for.
     */
    public void updateLoadState(boolean finished) {
        this.loadFinished = finished;
        this.lastLoadTimeMs = SystemClock.elapsedRealtime();
    }
}
