/*
 * Exposes one track of an ExtractorPeriod as a SampleStream. Each method that touches samples
 * first checks whether the period has a reset pending, then works on sampleQueues[groupIndex].
 * skipData and readData report back through onTrackRead or onTrackNotRead. maybeThrowError raises
 * load errors from the period's loader, rethrowing the IOException without declaring it.
 */
package media;

import app.ipc.ResourceHolder;

import base.FormatHolder;

import buffer.GrowableBuffer;

import loading.LoadTask;

import java.io.IOException;

public final class TrackSampleStream implements SampleStream {
    public final ExtractorPeriod period;
    public final int groupIndex;

    public TrackSampleStream(ExtractorPeriod period, int groupIndex) {
        this.period = period;
        this.groupIndex = groupIndex;
    }

    @Override
    public final boolean isReady() {
        ExtractorPeriod extractor = this.period;
        // Ready when no reset is pending and either loading has finished or unread samples remain
        // in the queue.
        return !extractor.isPendingReset() && (extractor.loadingFinished || extractor.sampleQueues[this.groupIndex].sampleQueue.hasPendingSamples());
    }

    @Override
    public final void maybeThrowError() {
        try {
            ExtractorPeriod extractor = this.period;
            ResourceHolder currLoader = extractor.loader;
            int minRetryCount = extractor.minLoadableRetryCount;
            // third holds an error that is thrown at once, before any retry counting.
            IOException loaderException = (IOException) currLoader.third;
            if (loaderException != null) {
                throw loaderException;
            }

            LoadTask task = (LoadTask) currLoader.second;
            if (task != null) {
                // minLoadableRetryCount replaces the load's own minimum retry count unless it is
                // Integer.MIN_VALUE. The error is thrown only once the load failed more often.
                int count = minRetryCount == Integer.MIN_VALUE ? task.minRetryCount : minRetryCount;
                IOException exception = task.currentError;
                if (exception != null && task.errorCount > count) {
                    throw exception;
                }
            }
        } catch (IOException e) {
            // The throw is never reached, since rethrow throws itself.
            throw rethrow(e);
        }
    }

    @Override
    public final int skipData(long timeUs) {
        ExtractorPeriod extractor = this.period;
        if (extractor.isPendingReset()) {
            return 0;
        } else {
            int skipCount;
            int index = this.groupIndex;
            TrackSampleQueue sampleQueue = extractor.sampleQueues[index];
            // Once loading has finished, a target past the newest queued sample skips everything
            // that is left.
            if (extractor.loadingFinished && timeUs > sampleQueue.getLargestQueuedTimestampUs()) {
                skipCount = sampleQueue.skipToEnd();
            } else {
                skipCount = sampleQueue.skipTo(timeUs, true);
                // -1 means there is no sample to skip to, and it is reported as 0.
                if (skipCount == -1) {
                    skipCount = 0;
                }
            }

            // Skipping any sample counts as a read for the period's bookkeeping.
            if (skipCount > 0) {
                extractor.onTrackRead(index);
            } else {
                extractor.onTrackNotRead(index);
            }
            return skipCount;
        }
    }

    @Override
    public final int readData(FormatHolder formatHolder, GrowableBuffer buffer, boolean formatRequired) {
        ExtractorPeriod extractor = this.period;
        if (extractor.isPendingReset()) {
            // -3 is also the result below that triggers onTrackNotRead.
            return -3;
        } else {
            int index = this.groupIndex;
            TrackSampleQueue sampleQueue = extractor.sampleQueues[index];
            int result = sampleQueue.read(formatHolder, buffer, formatRequired, extractor.loadingFinished, extractor.decodeOnlyUntilUs);
            // -4 notifies onTrackRead and -3 notifies onTrackNotRead; any other result notifies
            // neither.
            if (result == -4) {
                extractor.onTrackRead(index);
            } else if (result == -3) {
                extractor.onTrackNotRead(index);
            }

            return result;
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original exception object propagates
        // unchanged.
        throw (T) thrown;
    }
}
