/*
 * Holds ad group start times and their count. adGroupCount is taken once from the array length, so
 * NONE reports zero groups.
 */
package ads;

/**
 * The ad groups of a period. The player plays no ads, so every period carries NONE.
 */
public final class AdPlaybackState {
    public static final AdPlaybackState NONE = new AdPlaybackState(new long[0]);

    public final int adGroupCount;
    public final long[] adGroupTimesUs;

    /**
     * The array is kept as given, not copied.
     */
    public AdPlaybackState(long[] adGroupTimesUs) {
        this.adGroupTimesUs = adGroupTimesUs;
        this.adGroupCount = adGroupTimesUs.length;
    }
}
