/*
 * Keeps per-sample metadata in parallel circular arrays of size capacity. The live samples start
 * at slot relativeFirstIndex and number length. absoluteFirstIndex grows with each front discard,
 * and readPosition counts samples already read past the first. Samples can be dropped from either
 * end, and the largest discarded and queued timestamps are kept so that dropping samples doesn't
 * lose them.
 */
package media;

import engine.Format;

import util.Assertions;

import extractor.CryptoData;

public final class SampleQueue {
    public int capacity;
    public int[] sourceIds;
    public long[] offsets;
    public int[] sizes;
    public int[] flags;
    public long[] timesUs;
    public CryptoData[] cryptoDatas;
    public Format[] formats;
    public int length;
    public int absoluteFirstIndex;
    public int relativeFirstIndex;
    public int readPosition;
    public long largestDiscardedTimestampUs;
    public long largestQueuedTimestampUs;
    public boolean upstreamKeyframeRequired;
    public boolean upstreamFormatRequired;
    public Format upstreamFormat;
    public int upstreamSourceId;

    /**
     * Returns how many steps past relativeStartIndex the last matching sample sits, or -1 if none.
     * The scan stops at the first timestamp after timeUs, so timestamps must rise. Example: times
     * 0, 10, 20, 30 with keyframes at 0 and 20, timeUs 25 and keyframe true give 2.
     */
    public final int findSampleBefore(int relativeStartIndex, int length, long timeUs, boolean keyframe) {
        int sampleCountToTarget = -1;
        for (int i = 0; i < length && timesUs[relativeStartIndex] <= timeUs; i++) {
            // flag bit 1 marks a key frame
            if (!keyframe || (flags[relativeStartIndex] & 1) != 0) {
                sampleCountToTarget = i;
            }
            relativeStartIndex++;
            if (relativeStartIndex == capacity) {
                relativeStartIndex = 0;
            }
        }
        return sampleCountToTarget;
    }

    public final long discardSamples(int discardCount) {
        // Computed before the indices move, because getLargestTimestamp counts from
        // relativeFirstIndex.
        largestDiscardedTimestampUs = Math.max(largestDiscardedTimestampUs, getLargestTimestamp(discardCount));
        length -= discardCount;
        absoluteFirstIndex += discardCount;
        relativeFirstIndex += discardCount;
        // One subtraction is enough to wrap: capacity 8, index 6 and a discard of 3 give 9, then
        // 1.
        if (relativeFirstIndex >= capacity) {
            relativeFirstIndex -= capacity;
        }
        readPosition -= discardCount;
        if (readPosition < 0) {
            readPosition = 0;
        }
        if (length == 0) {
            // With nothing left, the byte end of the last dropped sample is returned, read from
            // the slot just before the new first index.
            int relativeLastDiscardIndex = (relativeFirstIndex == 0 ? capacity : relativeFirstIndex) - 1;
            return offsets[relativeLastDiscardIndex] + sizes[relativeLastDiscardIndex];
        }
        return offsets[relativeFirstIndex];
    }

    public final long discardUpstreamSamples(int discardFromIndex) {
        int discardCount = absoluteFirstIndex + length - discardFromIndex;
        // Only unread samples at the tail may go: absoluteFirstIndex 10, length 5 and
        // discardFromIndex 12 drop 3 samples and leave 2.
        Assertions.checkArgument(discardCount >= 0 && discardCount <= length - readPosition);
        length -= discardCount;
        largestQueuedTimestampUs = Math.max(largestDiscardedTimestampUs, getLargestTimestamp(length));
        if (length == 0) {
            return 0L;
        }
        int relativeLastWriteIndex = getRelativeIndex(length - 1);
        return offsets[relativeLastWriteIndex] + sizes[relativeLastWriteIndex];
    }

    /**
     * Walks back from the newest of the first length samples and stops after the latest keyframe
     * it meets; it returns Long.MIN_VALUE when length is 0.
     */
    public final long getLargestTimestamp(int length) {
        long largestTimestampUs = Long.MIN_VALUE;
        if (length == 0) {
            return Long.MIN_VALUE;
        }
        int relativeSampleIndex = getRelativeIndex(length - 1);
        for (int i = 0; i < length; i++) {
            largestTimestampUs = Math.max(largestTimestampUs, timesUs[relativeSampleIndex]);
            if ((flags[relativeSampleIndex] & 1) != 0) {
                break;
            }
            relativeSampleIndex--;
            if (relativeSampleIndex == -1) {
                relativeSampleIndex = capacity - 1;
            }
        }
        return largestTimestampUs;
    }

    public final int getRelativeIndex(int offset) {
        int relativeIndex = relativeFirstIndex + offset;
        // offset must stay below capacity, since only one wrap is undone.
        return relativeIndex < capacity ? relativeIndex : relativeIndex - capacity;
    }

    public final synchronized boolean hasPendingSamples() {
        return readPosition != length;
    }
}
