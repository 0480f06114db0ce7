/*
 * All of the logic is in getSelectedIndex, which reads the meter's current estimate on every call
 * and keeps no state between calls. tracks holds indices into group.formats, and the result is a
 * position within tracks, not a format index. The three durations are converted to microseconds
 * once, in the constructor.
 */
package Z0;

import media.TrackGroup;
import upstream.BandwidthMeter;

/**
 * Picks, among the given tracks of a group, the highest bitrate the measured bandwidth can carry,
 * using three quarters of the estimate. The durations say how long buffered media must last
 * before a switch up, after which a switch down is made, and what is kept after a discard.
 */
public final class BandwidthTrackChooser implements TrackChooser {
    private static final float BANDWIDTH_FRACTION = 0.75f;

    public final TrackGroup group;
    public final int[] tracks;
    public final BandwidthMeter bandwidthMeter;
    public final long minDurationForQualityIncreaseUs;
    public final long maxDurationForQualityDecreaseUs;
    public final long minDurationToRetainAfterDiscardUs;

    public BandwidthTrackChooser(TrackGroup group, int[] tracks, BandwidthMeter bandwidthMeter, int minDurationForQualityIncreaseMs,
            long maxDurationForQualityDecreaseMs, long minDurationToRetainAfterDiscardMs) {
        this.group = group;
        this.tracks = tracks;
        this.bandwidthMeter = bandwidthMeter;
        // Millisecond inputs are multiplied by 1000L in long arithmetic, so the int parameter
        // cannot overflow here.
        this.minDurationForQualityIncreaseUs = minDurationForQualityIncreaseMs * 1000L;
        this.maxDurationForQualityDecreaseUs = maxDurationForQualityDecreaseMs * 1000L;
        this.minDurationToRetainAfterDiscardUs = minDurationToRetainAfterDiscardMs * 1000L;
    }

    /**
     * The index into tracks of the best track within the bandwidth; with no estimate yet, or none
     * fitting, the lowest bitrate.
     */
    @Override
    public int getSelectedIndex() {
        long estimate = this.bandwidthMeter.getBitrateEstimate();
        // The cast truncates, so an estimate of 1,000,000 allows 750,000. -1 means there is no
        // estimate yet; it is kept as -1 so that no track qualifies.
        long allowed = estimate == -1L ? -1L : (long) (estimate * BANDWIDTH_FRACTION);
        int best = -1;
        // lowest moves only to a strictly lower bitrate, so among equal lowest bitrates the first
        // wins; best likewise keeps the first of equal fitting bitrates. With an empty tracks
        // array the result is 0.
        int lowest = 0;
        for (int i = 0; i < this.tracks.length; i++) {
            int bitrate = this.group.formats[this.tracks[i]].bitrate;
            if (bitrate < this.group.formats[this.tracks[lowest]].bitrate) {
                lowest = i;
            }
            if (allowed != -1L && bitrate <= allowed
                    && (best == -1 || bitrate > this.group.formats[this.tracks[best]].bitrate)) {
                best = i;
            }
        }
        // Example with allowed 750,000 and bitrates 500,000, 800,000 and 300,000: best is 0 and
        // lowest is 2, so 0 is returned; with no estimate, 2 is returned.
        return best == -1 ? lowest : best;
    }
}
