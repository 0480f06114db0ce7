/*
 * Identifies a single file's container, collects its tracks and turns load outcomes into duration,
 * length and retry decisions for its source. selectExtractor sniffs a fresh input per candidate.
 * During loading the extractor calls track, endTracks and seekMap, which grow the parallel queue
 * and id arrays and post SourceStateTask 0. The loader callbacks keep the first known content
 * length, derive a duration from queued timestamps and pick a retry code, while downstream reads
 * drive onTrackRead and onTrackNotRead. Fields are shared between the loading thread, the loader
 * callbacks and the handler, and continueLoading wakes a load paused on loadCondition.
 */
package media;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.concurrent.Executors;

import amr.AmrExtractor;
import app.debug.MessageDispatchHandler;
import app.effects.FeatureFlag;
import app.extractor.ExtractorOutput;
import app.extractor.SeekMap;
import app.ipc.ResourceHolder;
import app.ipc.PsExtractor;
import extractor.ExtractorInput;
import app.loader.LoaderCallback;
import flv.FlvExtractor;
import media.upstream.DataSource;
import media.upstream.DataSpec;
import mkv.MkvExtractor;
import mp3.Mp3Extractor;
import mp4.FragmentedMp4Extractor;
import mp4.Mp4Extractor;
import ogg.OggExtractor;
import ts.Ac3Extractor;
import ts.AdtsExtractor;
import ts.TsExtractor;
import util.Equality;
import wav.WavExtractor;

/**
 * The media period of a single-file source. It finds which container the file is in, trying the
 * extractors in the default factory's order, and tells its handler (message 0, the extractor as
 * obj), which records the stream type on the source's player.
 * As the output of a loading extractor it keeps one TrackSampleQueue per track; once every track
 * and the seek map are known, SourceStateTask 0 builds the track groups and reports it prepared.
 * It hears how each ExtractorLoadable run on loader ends.
 */
public final class ExtractorPeriod implements ExtractorOutput, LoaderCallback<ExtractorLoadable> {
    /**
     * Told when the period has prepared, and when its load has paused and may go on.
     */
    public interface Callback {
        void onPrepared(ExtractorPeriod period);

        void onContinueLoading(ExtractorPeriod period);
    }

    /**
     * Receives load errors, the derived duration and seekability, and the refreshed timeline, and
     * supplies the uri that selectExtractor opens.
     */
    public final SourceInfoHolder holder;
    public final MessageDispatchHandler handler;
    /**
     * A loading thread pauses on this after each continueLoadingIntervalBytes bytes read and
     * goes on once continueLoadingTask has opened it again.
     */
    public final FeatureFlag loadCondition = new FeatureFlag();
    /**
     * 1024 * 1024 = 1,048,576 bytes between pauses on loadCondition.
     */
    public final long continueLoadingIntervalBytes = 1024 * 1024;
    /**
     * Bound once to this period's continueLoading, so one Runnable instance is reused wherever it
     * is posted.
     */
    public final Runnable continueLoadingTask = this::continueLoading;

    /** Runs the loads: first its executor, second the current load, third a fatal error. */
    public final ResourceHolder loader = new ResourceHolder(0, Executors.newSingleThreadExecutor(), null);
    /**
     * May stay null; every call to onContinueLoading here checks it first.
     */
    public Callback callback;
    /** The seek map the extractor reported; null until then. */
    public SeekMap config;
    /**
     * Parallel with sampleQueueTrackIds: index i holds the queue for the track id at
     * sampleQueueTrackIds[i]. Both arrays start empty and grow only in track().
     */
    public TrackSampleQueue[] sampleQueues = new TrackSampleQueue[0];
    private int[] sampleQueueTrackIds = new int[0];
    /** Set once the extractor has reported all its tracks. */
    public boolean renderersBuilt;
    /**
     * Read by onLoadCanceled and onLoadError: a canceled load asks to continue, and a deferred
     * retry is chosen, only once this is true.
     */
    public boolean prepared;
    public boolean released;
    public TrackGroupArray trackGroups;
    /** Per track: whether it is audio or video. */
    public boolean[] trackEnabledStatus;
    /** Per track: whether it is enabled. */
    public boolean[] enabledTrackExclusions;
    /** Per track: whether its format has been read downstream. */
    public boolean[] playCount;
    /** The duration in microseconds, -9223372036854775807L while unknown. */
    public long setWallpaperCallback = -9223372036854775807L;
    /** Whether any track is audio or video. */
    public boolean hasEnabledTracks;
    /** The minimum retry count the source asked for; -1 for the default. */
    public int seekPosition = -1;
    /** The length of the media in bytes, -1 while unknown. */
    public long seekTimeUs = -1L;
    /** The minimum retry count in use: 3, or 6 for a live stream of unknown length. */
    public int minLoadableRetryCount = 3;
    /**
     * Set by onLoadCompleted after the duration is settled, so onContinueLoading already sees it
     * true.
     */
    public boolean loadingFinished;
    /** Samples before this time are read as decode-only: the last seek position. */
    public long decodeOnlyUntilUs;
    /** The position a reset restarts loading at, -9223372036854775807L for none. */
    public long pendingResetPositionUs = -9223372036854775807L;
    /** A failed load of a stream that cannot seek restarts from the start once its samples are read. */
    private boolean pendingDeferredRetry;
    /** The largest queued sample timestamp when the last load error was handled. */
    private long largestTimestampUsAtLastError = Long.MIN_VALUE;

    public ExtractorPeriod(SourceInfoHolder holder, Looper eventLooper) {
        this.holder = holder;
        this.handler = new MessageDispatchHandler(this, eventLooper, 1);
    }

    /**
     * -9223372036854775807L is Long.MIN_VALUE + 1, distinct from the Long.MIN_VALUE used below to
     * mark that no timestamps are queued.
     */
    public boolean isPendingReset() {
        return pendingResetPositionUs != -9223372036854775807L;
    }

    /** A sample or format was read from the track: its format now counts as sent downstream. */
    public void onTrackRead(int track) {
        // Only the first read of each track logs its upstream format; playCount must already be
        // sized to sampleQueues, or indexing throws.
        if (!playCount[track]) {
            playCount[track] = true;
            com.bumptech.glide.e_2.logDebug("ExtractorPeriod", "downstream format of track " + track + ": "
                    + sampleQueues[track].getUpstreamFormat());
        }
    }

    /**
     * Nothing was read from the track. When a failed load waits for the queued audio or video
     * samples to be read and this track has none left, loading restarts from the start.
     */
    public void onTrackNotRead(int track) {
        // Stops unless a deferred retry is pending, the track is flagged in trackEnabledStatus and
        // its queue has no pending samples; while a track still holds samples, those are read
        // first.
        if (!pendingDeferredRetry || !trackEnabledStatus[track] || sampleQueues[track].sampleQueue.hasPendingSamples()) {
            return;
        }
        // Setting 0 makes isPendingReset true, so loading restarts from the beginning; clearing
        // pendingDeferredRetry means only one track triggers the restart.
        pendingResetPositionUs = 0;
        pendingDeferredRetry = false;
        decodeOnlyUntilUs = 0;
        // Every queue is emptied, not just this track's, so samples from the failed load do not
        // mix with the reloaded ones.
        for (TrackSampleQueue sampleQueue : sampleQueues) {
            sampleQueue.reset();
        }
        if (callback != null) {
            callback.onContinueLoading(this);
        }
    }

    @Override
    public output.TrackOutput track(int id, int type) {
        // Linear search by id: a repeated id returns its existing queue, so an extractor may call
        // track for the same id more than once.
        int trackCount = sampleQueues.length;
        for (int i = 0; i < trackCount; i++) {
            if (sampleQueueTrackIds[i] == id) {
                return sampleQueues[i];
            }
        }
        TrackSampleQueue trackOutput = new TrackSampleQueue();
        // Both arrays grow by one in step, keeping their indices aligned. Ids 5 then 7 give [5,
        // 7], and a later track(7, ...) returns sampleQueues[1]. The type argument is not stored.
        sampleQueueTrackIds = Arrays.copyOf(sampleQueueTrackIds, trackCount + 1);
        sampleQueueTrackIds[trackCount] = id;
        sampleQueues = Arrays.copyOf(sampleQueues, trackCount + 1);
        sampleQueues[trackCount] = trackOutput;
        return trackOutput;
    }

    @Override
    public void endTracks() {
        // The same task is posted from here and from seekMap, since the two calls can come in
        // either order; it runs later on the handler, not inside the extractor's call.
        renderersBuilt = true;
        handler.post(new SourceStateTask(this, 0));
    }

    @Override
    public void seekMap(SeekMap seekMap) {
        // Duration and seekability are read from config later, and null checks cover a stream that
        // never reports a seek map.
        this.config = seekMap;
        handler.post(new SourceStateTask(this, 0));
    }

    @Override
    public void onLoadCompleted(ExtractorLoadable loadable, long elapsedRealtimeMs, long loadDurationMs) {
        // Only the first known content length is kept; onLoadCanceled and onLoadError open with
        // the same check.
        if (seekTimeUs == -1L) {
            seekTimeUs = loadable.contentLength;
        }
        // An unknown duration is taken from the last sample, plus 10 ms.
        if (setWallpaperCallback == -9223372036854775807L) {
            long largestQueuedTimestampUs = Long.MIN_VALUE;
            for (TrackSampleQueue sampleQueue : sampleQueues) {
                largestQueuedTimestampUs = Math.max(largestQueuedTimestampUs, sampleQueue.getLargestQueuedTimestampUs());
            }
            // A largest timestamp of 5,000,000 µs gives a duration of 5,010,000 µs; with no queued
            // samples at all the duration is 0.
            setWallpaperCallback = largestQueuedTimestampUs == Long.MIN_VALUE ? 0 : largestQueuedTimestampUs + 10000;
            // The holder's fields are written before onSourceInfoRefreshed, so they already match
            // the new timeline, whose period and window durations are both the derived value.
            holder.timelineDurationUs = setWallpaperCallback;
            holder.timelineIsSeekable = config != null && config.isSeekable();
            holder.onSourceInfoRefreshed(new SinglePeriodTimeline(setWallpaperCallback, setWallpaperCallback, 0L, 0L,
                    config != null && config.isSeekable(), false), null);
        }
        // Set after the timeline refresh, so onContinueLoading already sees loading as finished.
        loadingFinished = true;
        if (callback != null) {
            callback.onContinueLoading(this);
        }
    }

    @Override
    public void onLoadCanceled(ExtractorLoadable loadable, long elapsedRealtimeMs, long loadDurationMs, boolean released) {
        if (seekTimeUs == -1L) {
            seekTimeUs = loadable.contentLength;
        }
        // A cancel caused by release, or one before preparation, does not ask for more loading.
        if (!released && prepared && callback != null) {
            callback.onContinueLoading(this);
        }
    }

    /**
     * Returns 1 (retry with the error count reset) when new samples arrived since the previous error, 0 to
     * retry, or 2 to give up. A stream of unknown length that cannot seek is retried from the
     * start once its queued samples are read.
     */
    @Override
    public int onLoadError(ExtractorLoadable loadable, long elapsedRealtimeMs, long loadDurationMs, IOException error) {
        if (seekTimeUs == -1L) {
            seekTimeUs = loadable.contentLength;
        }
        // The holder hears every error, including ones that are then retried.
        holder.onLoadError(error);
        // A MediaParserException returns 3 before any sample bookkeeping, so
        // largestTimestampUsAtLastError keeps its previous value.
        if (error instanceof MediaParserException) {
            return 3;
        }
        boolean samplesLoaded = false;
        long largestQueuedTimestampUs = Long.MIN_VALUE;
        for (TrackSampleQueue sampleQueue : sampleQueues) {
            // Any queue holding samples counts as loaded, and the largest timestamp is taken
            // across all queues.
            samplesLoaded |= sampleQueue.sampleQueue.length > 0;
            largestQueuedTimestampUs = Math.max(largestQueuedTimestampUs, sampleQueue.getLargestQueuedTimestampUs());
        }
        // Progress means samples exist and the largest timestamp has moved since the last error:
        // 2,000,000 then 3,500,000 gives 1, and the same value twice gives 0. The first error
        // compares with Long.MIN_VALUE, so any samples count as progress.
        boolean madeProgress = samplesLoaded && largestQueuedTimestampUs != largestTimestampUsAtLastError;
        largestTimestampUsAtLastError = largestQueuedTimestampUs;
        // With an unknown byte length, no seek map or an unknown duration, a prepared period and
        // some samples, the load stops with 2, and pendingDeferredRetry lets onTrackNotRead
        // restart from 0 once a track runs dry.
        if (seekTimeUs == -1L && (config == null || config.getDuration() == -9223372036854775807L) && prepared
                && samplesLoaded) {
            pendingDeferredRetry = true;
            return 2;
        }
        return madeProgress ? 1 : 0;
    }

    /**
     * Lets a paused load go on.
     */
    public void continueLoading() {
        // Setting enabled and notifying under the flag's monitor means a waiter that checks
        // enabled under the same lock cannot miss the wake-up; notifyAll wakes every waiter.
        FeatureFlag condition = loadCondition;
        synchronized (condition) {
            condition.enabled = true;
            condition.notifyAll();
        }
    }

    /**
     * Returns the extractor that recognizes the file, or null when none does or it cannot be
     * read; a found extractor is also posted to the handler.
     */
    public Object selectExtractor(Context context) {
        // The first extractor whose sniff returns true is chosen, so this order decides which one
        // claims a file that several could read.
        Object[] extractors = {
                new MkvExtractor(), new FragmentedMp4Extractor(), new Mp4Extractor(), new Mp3Extractor(),
                new AdtsExtractor(), new Ac3Extractor(), new TsExtractor(), new FlvExtractor(), new OggExtractor(),
                new PsExtractor(), new WavExtractor(), new AmrExtractor()
        };
        // Each extractor sniffs a freshly opened input, since a sniff may consume what it reads.
        for (Object extractor : extractors) {
            UriDataSource dataSource = new UriDataSource(context);
            try {
                // open returns the spec's own length, which passes unchanged to ExtractorInput as
                // the input length.
                long length = dataSource.open(new DataSpec(holder.uri, 0L, -1L, null));
                if (sniff(extractor, new ExtractorInput(dataSource, 0L, length))) {
                    // Message 0 carries the chosen extractor to the handler before it is returned.
                    handler.obtainMessage(0, extractor).sendToTarget();
                    return extractor;
                }
            } catch (java.io.EOFException e) {
                // Too short for this format; the next one is tried.
            } catch (IOException e) {
                // Any other read error ends the search at once: it is reported to the holder, and
                // later extractors are not tried.
                holder.onLoadError(e);
                return null;
            } catch (InterruptedException e) {
                // Restores the interrupt flag that catching the exception cleared, so callers can
                // still see it.
                Thread.currentThread().interrupt();
                return null;
            } finally {
                // Runs after every attempt, a match included, so the sniffed input is already
                // closed when the extractor is returned.
                Equality.closeQuietly(dataSource);
            }
        }
        return null;
    }

    /**
     * The array is typed Object, so each type is matched with instanceof; anything not matched
     * before the last line is cast to AmrExtractor, and any other type throws ClassCastException.
     */
    private static boolean sniff(Object extractor, ExtractorInput input) throws IOException, InterruptedException {
        if (extractor instanceof MkvExtractor) {
            return ((MkvExtractor) extractor).sniff(input);
        } else if (extractor instanceof FragmentedMp4Extractor) {
            return ((FragmentedMp4Extractor) extractor).sniff(input);
        } else if (extractor instanceof Mp4Extractor) {
            return ((Mp4Extractor) extractor).sniff(input);
        } else if (extractor instanceof Mp3Extractor) {
            return ((Mp3Extractor) extractor).sniff(input);
        } else if (extractor instanceof AdtsExtractor) {
            return ((AdtsExtractor) extractor).sniff(input);
        } else if (extractor instanceof Ac3Extractor) {
            return ((Ac3Extractor) extractor).sniff(input);
        } else if (extractor instanceof TsExtractor) {
            return ((TsExtractor) extractor).sniff(input);
        } else if (extractor instanceof FlvExtractor) {
            return ((FlvExtractor) extractor).sniff(input);
        } else if (extractor instanceof OggExtractor) {
            return ((OggExtractor) extractor).sniff(input);
        } else if (extractor instanceof PsExtractor) {
            return ((PsExtractor) extractor).sniff(input);
        } else if (extractor instanceof WavExtractor) {
            return ((WavExtractor) extractor).sniff(input);
        }
        return ((AmrExtractor) extractor).sniff(input);
    }

    /**
     * Reads a file path, file:, content: or android.resource: URI.
     */
    static final class UriDataSource implements DataSource {
        private final Context context;
        private InputStream stream;
        private Uri uri;

        UriDataSource(Context context) {
            this.context = context;
        }

        @Override
        public long open(DataSpec dataSpec) throws IOException {
            // Stored first, so getUri reports it even when opening then fails.
            uri = dataSpec.uri;
            String scheme = uri.getScheme();
            // A missing scheme means a bare file path and goes to FileInputStream, as does file:;
            // every other scheme, content: and android.resource: included, goes to the
            // ContentResolver.
            if (scheme == null || "file".equals(scheme)) {
                stream = new FileInputStream(uri.getPath());
            } else {
                stream = context.getContentResolver().openInputStream(uri);
                // openInputStream can return null; that becomes an IOException here, so
                // selectExtractor reports it and stops.
                if (stream == null) {
                    throw new IOException("Cannot open " + uri);
                }
            }
            // InputStream.skip may skip fewer bytes than asked; a short skip is thrown as end of
            // input, which selectExtractor treats as too short for the format.
            if (dataSpec.position > 0 && stream.skip(dataSpec.position) < dataSpec.position) {
                throw new java.io.EOFException();
            }
            // Returns the requested length, not a measured file size.
            return dataSpec.length;
        }

        @Override
        public int read(byte[] buffer, int offset, int readLength) throws IOException {
            // A zero-length request returns 0 without touching the stream.
            if (readLength == 0) {
                return 0;
            }
            // Returns -1 at end of stream, as InputStream.read does.
            return stream.read(buffer, offset, readLength);
        }

        @Override
        public Uri getUri() {
            return uri;
        }

        @Override
        public void close() throws IOException {
            // Nulling the stream means a second close does nothing, and a close before open does
            // nothing either.
            if (stream != null) {
                stream.close();
                stream = null;
            }
        }
    }
}
