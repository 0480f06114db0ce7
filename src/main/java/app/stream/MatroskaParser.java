/*
 * Plain mutable state: apart from scaleTimecode it has no behaviour, and whoever parses the
 * elements writes its fields directly.
 */
package app.stream;

import app.extractor.ExtractorOutput;
import app.media.CodecInfoHolder;

/**
 * State of a Matroska (MKV/WebM) file being read: the segment, the seek head and cues, the
 * cluster and block timing, and the track whose entry is being read. The element handlers fill
 * it in as the file is parsed; times are in microseconds unless named otherwise.
 */
public final class MatroskaParser {
    public ExtractorOutput output;
    public long segmentPosition = -1;
    public long segmentSize = -1;
    /** Nanoseconds per timecode unit; Matroska's default is one millisecond. */
    public long timecodeScale = 1000000;
    public long durationUs = -9223372036854775807L;
    public TrackEntry currentTrack;
    public int seekId = -1;
    public long seekPosition = -1;
    public boolean seekMapPublished;
    public boolean pendingSeek;
    public boolean cuesPresent;
    public long cuesPosition = -1;
    public CodecInfoHolder cueTimesUs;
    public CodecInfoHolder cueClusterPositions;
    public boolean cueClusterPositionSeen;
    public long timecodeUs = -9223372036854775807L;
    public long blockDurationUs;
    public boolean inBlockGroup;

    /**
     * Converts a timecode to microseconds: timecode * timecodeScale / 1000, without overflowing
     * for large values.
     */
    public long scaleTimecode(long timecode) {
        long multiplier = this.timecodeScale;
        // Dividing the scale first keeps the product small: the default 1000000 becomes 1000, so
        // timecode 5 gives 5000 µs. A scale such as 1500 takes the double path, where timecode 3
        // gives 4.5 and the cast truncates it to 4.
        if (multiplier % 1000 == 0) {
            return timecode * (multiplier / 1000);
        }
        return (long) (timecode * (multiplier / 1000.0));
    }
}
