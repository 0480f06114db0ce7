/*
 * The MediaProcess is fixed at construction. startTime and stopIndex start at zero and are written
 * from outside, because this class sets neither.
 */
package wallpaper.media;

/**
 * The playback window of one start of a video wallpaper: when the player was created and the
 * last position to play. The player keeps it through a weak reference and reads it once it is
 * prepared.
 */
public final class PlaybackTiming {
    public final MediaProcess process;
    public long startTime;
    public int stopIndex;

    public PlaybackTiming(MediaProcess process) {
        this.process = process;
    }
}
