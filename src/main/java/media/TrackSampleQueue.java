/*
 * Buffers one track between an extractor and a renderer. The loading side calls format, then
 * sampleData to append bytes to a growing byte array, then sampleMetadata to record each finished
 * sample in the ring of metadata arrays held by sampleQueue; the reading side calls read, skipTo
 * or skipToEnd, which move sampleQueue.readPosition. Every access to sampleQueue's fields happens
 * under a lock on sampleQueue itself, while the byte array is appended by the loader and copied by
 * read. A format is delivered to the reader before the first sample and again whenever a sample's
 * format object differs from the one last delivered.
 */
package media;

import base.FormatHolder;
import buffer.GrowableBuffer;
import engine.Format;
import extractor.CryptoData;
import extractor.ExtractorInput;
import media.extractor.TrackOutput;
import util.Assertions;
import util.Equality;

import java.io.EOFException;
import java.io.IOException;
import java.util.Arrays;

/**
 * One track's samples between its loader and its renderer: the bytes that sampleData writes, and
 * each committed sample's time, flags, size and format in sampleQueue. timeOffset is added to
 * every sample time; timeOffsetChanged makes the next sample re-send the format with the offset
 * applied to its subsample offset.
 * read returns -5 for a format, -4 for a sample (or the end of the stream) and -3 for nothing.
 */
public final class TrackSampleQueue implements TrackOutput, output.TrackOutput {
    /**
     * Metadata slots allocated at construction and added at each growth step.
     */
    private static final int INITIAL_CAPACITY = 1000;

    public final SampleQueue sampleQueue = new SampleQueue();
    /**
     * Added to every committed sample time and, through adjustFormat, to the format's subsample
     * offset; 0 leaves formats untouched.
     */
    public long timeOffset;
    /**
     * Set from outside; the next sampleMetadata then re-runs format on the last raw format so the
     * new offset reaches the format before the sample is stored.
     */
    public boolean timeOffsetChanged;

    /** Every byte written so far; a sample's offset in sampleQueue indexes into it. */
    private byte[] data = new byte[64 * 1024];
    /**
     * Write cursor into data and the byte count since construction or the last reset; sample
     * offsets are measured from byte 0 of data.
     */
    private int totalBytesWritten;
    /**
     * The format as the extractor gave it, kept so it can be adjusted again when the offset
     * changes.
     */
    private Format lastUnadjustedFormat;
    /**
     * Last format handed to the reader by read; compared by identity to decide whether a new -5
     * result is due.
     */
    private Format downstreamFormat;

    public TrackSampleQueue() {
        SampleQueue queue = this.sampleQueue;
        queue.capacity = INITIAL_CAPACITY;
        queue.sourceIds = new int[INITIAL_CAPACITY];
        queue.offsets = new long[INITIAL_CAPACITY];
        queue.sizes = new int[INITIAL_CAPACITY];
        queue.flags = new int[INITIAL_CAPACITY];
        queue.timesUs = new long[INITIAL_CAPACITY];
        queue.cryptoDatas = new CryptoData[INITIAL_CAPACITY];
        queue.formats = new Format[INITIAL_CAPACITY];
        queue.largestDiscardedTimestampUs = Long.MIN_VALUE;
        queue.largestQueuedTimestampUs = Long.MIN_VALUE;
        // Starting with both flags set means no sample is queued until a format has been given and
        // a key frame has arrived.
        queue.upstreamKeyframeRequired = true;
        queue.upstreamFormatRequired = true;
    }

    /**
     * Drops every queued sample and byte; writing starts again at the next key frame, with the
     * format kept.
     */
    public void reset() {
        synchronized (sampleQueue) {
            SampleQueue queue = sampleQueue;
            // The metadata arrays and the data buffer keep their size and contents; setting length
            // and totalBytesWritten to 0 makes later writes overwrite them from the start.
            queue.length = 0;
            queue.absoluteFirstIndex = 0;
            queue.relativeFirstIndex = 0;
            queue.readPosition = 0;
            // upstreamFormat, upstreamFormatRequired, downstreamFormat and timeOffset are left as
            // they are, which is why the format survives the reset.
            queue.upstreamKeyframeRequired = true;
            queue.largestDiscardedTimestampUs = Long.MIN_VALUE;
            queue.largestQueuedTimestampUs = Long.MIN_VALUE;
            totalBytesWritten = 0;
        }
    }

    /** The format of the samples being written, or null before the first one. */
    public Format getUpstreamFormat() {
        synchronized (sampleQueue) {
            // Also null after format(null), since that sets upstreamFormatRequired.
            return sampleQueue.upstreamFormatRequired ? null : sampleQueue.upstreamFormat;
        }
    }

    public long getLargestQueuedTimestampUs() {
        synchronized (sampleQueue) {
            return sampleQueue.largestQueuedTimestampUs;
        }
    }

    /** Moves the read position past every queued sample; returns how many were skipped. */
    public int skipToEnd() {
        synchronized (sampleQueue) {
            // Example: length 10 and readPosition 4 skip 6 samples; with nothing pending the count
            // is 0.
            int skipCount = sampleQueue.length - sampleQueue.readPosition;
            sampleQueue.readPosition = sampleQueue.length;
            return skipCount;
        }
    }

    /**
     * Moves the read position to the last key frame at or before timeUs; returns how many samples
     * were skipped, or -1 when timeUs lies before the next sample, or past the last queued one and
     * allowTimeBeyondBuffer is false.
     */
    public int skipTo(long timeUs, boolean allowTimeBeyondBuffer) {
        synchronized (sampleQueue) {
            SampleQueue queue = sampleQueue;
            // readPosition counts from the oldest queued sample; getRelativeIndex maps it to a
            // slot in the metadata ring.
            int relativeReadIndex = queue.getRelativeIndex(queue.readPosition);
            // These checks run before any search: no pending sample, a target earlier than the
            // next sample, or one past the newest queued time without permission each leave
            // readPosition unchanged.
            if (!queue.hasPendingSamples() || timeUs < queue.timesUs[relativeReadIndex]
                    || (timeUs > queue.largestQueuedTimestampUs && !allowTimeBeyondBuffer)) {
                return -1;
            }
            // The search covers only the unread samples, starting at the read slot and spanning
            // length minus readPosition entries.
            int offset = queue.findSampleBefore(relativeReadIndex, queue.length - queue.readPosition, timeUs, true);
            if (offset == -1) {
                return -1;
            }
            // The returned offset counts samples from the read position, so adding it moves the
            // read position exactly past the skipped ones.
            queue.readPosition += offset;
            return offset;
        }
    }

    /**
     * Reads the next format or sample. A sample before decodeOnlyUntilUs is flagged decode-only
     * (0x80000000). With no sample left, a finished load reads as the end of the stream (flag 4).
     */
    public int read(FormatHolder formatHolder, GrowableBuffer buffer, boolean formatRequired, boolean loadingFinished,
            long decodeOnlyUntilUs) {
        int offset;
        int size;
        synchronized (sampleQueue) {
            SampleQueue queue = sampleQueue;
            // With nothing queued, a finished load reports the end of the stream before any
            // pending format change is considered.
            if (!queue.hasPendingSamples()) {
                if (loadingFinished) {
                    buffer.flags = 4;
                    return -4;
                }
                // A format can arrive before its first sample; delivering it here lets the
                // renderer set up while the queue is still empty.
                Format upstream = queue.upstreamFormatRequired ? null : queue.upstreamFormat;
                if (upstream != null && (formatRequired || upstream != downstreamFormat)) {
                    formatHolder.format = upstream;
                    downstreamFormat = upstream;
                    return -5;
                }
                return -3;
            }
            int relativeReadIndex = queue.getRelativeIndex(queue.readPosition);
            // A format change returns -5 without moving readPosition, so the next call reads the
            // same sample with the new format in place.
            if (formatRequired || queue.formats[relativeReadIndex] != downstreamFormat) {
                formatHolder.format = queue.formats[relativeReadIndex];
                downstreamFormat = formatHolder.format;
                return -5;
            }
            buffer.timestamp = queue.timesUs[relativeReadIndex];
            buffer.flags = queue.flags[relativeReadIndex];
            // offset and size are captured under the lock; the byte copy below runs after the lock
            // is released.
            offset = (int) queue.offsets[relativeReadIndex];
            size = queue.sizes[relativeReadIndex];
            queue.readPosition++;
        }
        // Example: with decodeOnlyUntilUs at 5000000, a sample at 4980000 gets the flag and one at
        // 5000000 does not.
        if (buffer.timestamp < decodeOnlyUntilUs) {
            buffer.flags |= 0x80000000;
        }
        buffer.ensureCapacity(size);
        buffer.buffer.put(data, offset, size);
        return -4;
    }

    @Override
    public void format(Format format) {
        // Adjusting here and clearing timeOffsetChanged keeps the stored format in step with the
        // current timeOffset.
        Format adjustedFormat = adjustFormat(format, timeOffset);
        timeOffsetChanged = false;
        lastUnadjustedFormat = format;
        synchronized (sampleQueue) {
            if (adjustedFormat == null) {
                // A null format marks the upstream format as missing; getUpstreamFormat then
                // returns null, and sampleMetadata's state check fails until a real format
                // arrives.
                sampleQueue.upstreamFormatRequired = true;
                return;
            }
            sampleQueue.upstreamFormatRequired = false;
            // An equal format does not replace the stored instance, so read's identity check does
            // not deliver the same format twice.
            if (!Equality.areEqual(adjustedFormat, sampleQueue.upstreamFormat)) {
                sampleQueue.upstreamFormat = adjustedFormat;
            }
        }
    }

    @Override
    public int sampleData(ExtractorInput input, int length, boolean allowEndOfInput) throws IOException, InterruptedException {
        // At most 64 KiB are read per call, so the return value can be less than length and the
        // rest needs further calls.
        int chunk = Math.min(length, 64 * 1024);
        ensureDataCapacity(chunk);
        // Bytes land at the write cursor, right after everything written before.
        int bytesRead = input.read(data, totalBytesWritten, chunk);
        // -1 from the input means it has ended; that is returned only with allowEndOfInput,
        // otherwise it becomes an EOFException.
        if (bytesRead == -1) {
            if (allowEndOfInput) {
                return -1;
            }
            throw new EOFException();
        }
        // Only bytes actually read advance the cursor.
        totalBytesWritten += bytesRead;
        return bytesRead;
    }

    /**
     * Commits the sample that ends offset bytes before the end of the data written so far. Until
     * the first key frame (flag 1) samples are dropped.
     */
    @Override
    public void sampleMetadata(long timeUs, int flags, int size, int offset, Object cryptoData) {
        // This runs before the time is computed, so the sample is stored with a format that
        // matches the current offset.
        if (timeOffsetChanged) {
            format(lastUnadjustedFormat);
        }
        long sampleTimeUs = timeUs + timeOffset;
        // offset counts the bytes written after this sample ends. Example: with 1000 bytes
        // written, size 200 and offset 50, the sample occupies bytes 750 to 949.
        long absoluteOffset = (long) totalBytesWritten - size - offset;
        synchronized (sampleQueue) {
            SampleQueue queue = sampleQueue;
            // Samples before the first key frame are dropped, and their bytes stay in data without
            // any sample pointing to them.
            if (queue.upstreamKeyframeRequired) {
                if ((flags & 1) == 0) {
                    return;
                }
                queue.upstreamKeyframeRequired = false;
            }
            // Committing requires a known format; after format(null), or with no call to format,
            // this throws.
            Assertions.checkState(!queue.upstreamFormatRequired);
            // Tracks the newest time seen, which skipTo uses to reject targets beyond the buffer.
            queue.largestQueuedTimestampUs = Math.max(queue.largestQueuedTimestampUs, sampleTimeUs);
            // getRelativeIndex(length) gives the slot just past the newest sample in the ring.
            int relativeEndIndex = queue.getRelativeIndex(queue.length);
            queue.timesUs[relativeEndIndex] = sampleTimeUs;
            queue.offsets[relativeEndIndex] = absoluteOffset;
            queue.sizes[relativeEndIndex] = size;
            queue.flags[relativeEndIndex] = flags;
            queue.cryptoDatas[relativeEndIndex] = (CryptoData) cryptoData;
            queue.formats[relativeEndIndex] = queue.upstreamFormat;
            queue.sourceIds[relativeEndIndex] = queue.upstreamSourceId;
            queue.length++;
            // Growing as soon as the ring is full guarantees a free slot for the next sample.
            if (queue.length == queue.capacity) {
                growMetadata(queue);
            }
        }
    }

    // Grows the metadata arrays by 1000 slots, unwrapping them so the oldest sample moves to slot 0.
    private static void growMetadata(SampleQueue queue) {
        // Example: capacity 1000 with relativeFirstIndex 300: slots 300 to 999 move to 0 to 699,
        // slots 0 to 299 move to 700 to 999, and capacity becomes 2000.
        int newCapacity = queue.capacity + INITIAL_CAPACITY;
        int beforeWrap = queue.capacity - queue.relativeFirstIndex;
        int afterWrap = queue.relativeFirstIndex;
        int[] sourceIds = new int[newCapacity];
        long[] offsets = new long[newCapacity];
        long[] timesUs = new long[newCapacity];
        int[] flags = new int[newCapacity];
        int[] sizes = new int[newCapacity];
        CryptoData[] cryptoDatas = new CryptoData[newCapacity];
        Format[] formats = new Format[newCapacity];
        System.arraycopy(queue.offsets, queue.relativeFirstIndex, offsets, 0, beforeWrap);
        System.arraycopy(queue.timesUs, queue.relativeFirstIndex, timesUs, 0, beforeWrap);
        System.arraycopy(queue.flags, queue.relativeFirstIndex, flags, 0, beforeWrap);
        System.arraycopy(queue.sizes, queue.relativeFirstIndex, sizes, 0, beforeWrap);
        System.arraycopy(queue.cryptoDatas, queue.relativeFirstIndex, cryptoDatas, 0, beforeWrap);
        System.arraycopy(queue.formats, queue.relativeFirstIndex, formats, 0, beforeWrap);
        System.arraycopy(queue.sourceIds, queue.relativeFirstIndex, sourceIds, 0, beforeWrap);
        System.arraycopy(queue.offsets, 0, offsets, beforeWrap, afterWrap);
        System.arraycopy(queue.timesUs, 0, timesUs, beforeWrap, afterWrap);
        System.arraycopy(queue.flags, 0, flags, beforeWrap, afterWrap);
        System.arraycopy(queue.sizes, 0, sizes, beforeWrap, afterWrap);
        System.arraycopy(queue.cryptoDatas, 0, cryptoDatas, beforeWrap, afterWrap);
        System.arraycopy(queue.formats, 0, formats, beforeWrap, afterWrap);
        System.arraycopy(queue.sourceIds, 0, sourceIds, beforeWrap, afterWrap);
        queue.offsets = offsets;
        queue.timesUs = timesUs;
        queue.flags = flags;
        queue.sizes = sizes;
        queue.cryptoDatas = cryptoDatas;
        queue.formats = formats;
        queue.sourceIds = sourceIds;
        // After unwrapping, the oldest sample sits at slot 0; length and readPosition stay valid
        // because they are counted from it.
        queue.relativeFirstIndex = 0;
        queue.capacity = newCapacity;
    }

    private void ensureDataCapacity(int length) {
        if (totalBytesWritten + length > data.length) {
            // Doubling keeps growth amortized, and the max covers a request larger than double.
            // Example: with 65536 bytes held, 60000 written and 10000 more needed, the new array
            // has 131072 bytes.
            data = Arrays.copyOf(data, Math.max(data.length * 2, totalBytesWritten + length));
        }
    }

    // A time offset moves a format's subsample offset by the same amount, unless it is relative.
    private static Format adjustFormat(Format format, long offsetUs) {
        // Returning the same instance when nothing changes keeps format's equality check from
        // swapping in a new object.
        if (format == null || offsetUs == 0 || format.subsampleOffsetUs == Format.OFFSET_SAMPLE_RELATIVE) {
            return format;
        }
        return new Format(format.id, format.label, format.containerMimeType, format.sampleMimeType, format.codecs,
                format.bitrate, format.width, format.height, format.frameRate, format.rotationDegrees,
                format.channelCount, format.sampleRate, format.selectionFlags, format.language,
                format.accessibilityChannel, format.subsampleOffsetUs + offsetUs, format.initializationData);
    }
}
