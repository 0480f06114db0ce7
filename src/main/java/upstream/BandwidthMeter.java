/*
 * Transfer callbacks must arrive in start, bytes, end order; overlapping transfers share one
 * sample window, which opens when the first of them starts.
 */
package upstream;

import android.os.SystemClock;

/**
 * Estimates the network bitrate from the transfers it is told about: each finished transfer's
 * bytes over its time give a sample, and the estimate follows the samples with weight 0.3 for the
 * newest. -1 while nothing has been measured.
 */
public class BandwidthMeter {
    private static final float NEW_SAMPLE_WEIGHT = 0.3F;

    public long bitrateEstimate = -1L;
    /**
     * Counts the transfers between start and end; the window's clock resets only when the count
     * goes from 0 to 1, or when one of several transfers ends.
     */
    private int streamCount;
    private long sampleStartTimeMs;
    private long sampleBytesTransferred;

    public synchronized long getBitrateEstimate() {
        return bitrateEstimate;
    }

    public synchronized void onTransferStart(Object source, Object dataSpec) {
        if (streamCount == 0) {
            sampleStartTimeMs = SystemClock.elapsedRealtime();
        }
        streamCount++;
    }

    public synchronized void onBytesTransferred(Object source, int bytes) {
        sampleBytesTransferred += bytes;
    }

    public synchronized void onTransferEnd(Object source) {
        if (streamCount <= 0) {
            return;
        }
        long nowMs = SystemClock.elapsedRealtime();
        int sampleElapsedTimeMs = (int) (nowMs - sampleStartTimeMs);
        // When no time has elapsed or no bytes arrived there is no sample, but the transfer still
        // counts as ended.
        if (sampleElapsedTimeMs > 0 && sampleBytesTransferred > 0) {
            // The sample is in bits per second: 250,000 bytes in 500 ms give 4,000,000, and after
            // an estimate of 1,000,000 the new estimate is 0.7 * 1,000,000 + 0.3 * 4,000,000 =
            // 1,900,000.
            long sample = sampleBytesTransferred * 8000 / sampleElapsedTimeMs;
            bitrateEstimate = bitrateEstimate < 0 ? sample
                    : (long) (bitrateEstimate * (1 - NEW_SAMPLE_WEIGHT) + sample * NEW_SAMPLE_WEIGHT);
            onSample(sampleElapsedTimeMs, sampleBytesTransferred, bitrateEstimate);
        }
        if (--streamCount > 0) {
            sampleStartTimeMs = nowMs;
        }
        sampleBytesTransferred = 0;
    }

    /**
     * Called with each new sample; subclasses report it.
     */
    protected void onSample(int elapsedMs, long bytes, long bitrate) {
    }
}
