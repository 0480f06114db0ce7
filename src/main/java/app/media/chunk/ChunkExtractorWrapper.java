/*
 * Reuses one extractor across consecutive chunks: init hands it the current chunk's output holder,
 * and track wraps each extractor track in a BindingTrackOutput that forwards formats and samples
 * to the queue of the matching track type. The first init initializes the extractor and later ones
 * seek it, then re-point every existing track at the new holder. The holder is shared state read
 * by track and by every rebinding, so init must run before the extractor reads a chunk.
 */
package app.media.chunk;

import app.effects.DynamicHolder;
import app.extractor.ExtractorOutput;
import app.extractor.SeekMap;
import engine.Format;
import extractor.Extractor;
import extractor.ExtractorInput;
import media.TrackSampleQueue;
import media.extractor.DiscardingTrackOutput;
import media.extractor.TrackOutput;

import android.util.SparseArray;

import java.io.IOException;

/**
 * Keeps one extractor across the chunks of a stream. Each track the extractor opens is bound to
 * the sample queue of the same track type in the output the current chunk passes to init (first:
 * the track types, second: their queues); a type without a queue, or no output, discards.
 */
public final class ChunkExtractorWrapper implements ExtractorOutput {
    public final Extractor extractor;
    /** The seek map the extractor last reported. */
    public SeekMap seekMap;
    /**
     * Keyed by the extractor's own track id, so each id keeps one forwarding wrapper for as long
     * as this object lives.
     */
    private final SparseArray<BindingTrackOutput> bindingTrackOutputs = new SparseArray<>();
    /**
     * Replaced on every init and read again by track, so a track opened later binds to whichever
     * chunk's output is current at that moment.
     */
    private DynamicHolder trackOutputProvider;
    private boolean extractorInitialized;

    public ChunkExtractorWrapper(Extractor extractor) {
        this.extractor = extractor;
    }

    /**
     * Binds the extractor's tracks to output. The first call initializes the extractor; later
     * calls seek it. startTimeUs of -9223372036854775807L means no seek on the first call and the
     * start on later ones.
     */
    public void init(DynamicHolder output, long startTimeUs) {
        // Stored before extractor.init runs, so any track the extractor opens during init binds to
        // this output rather than to a previous one.
        this.trackOutputProvider = output;
        if (!extractorInitialized) {
            extractor.init(this);
            if (startTimeUs != -9223372036854775807L) {
                extractor.seek(0, startTimeUs);
            }
            extractorInitialized = true;
        } else {
            // Later chunks always seek: an unset start maps to 0, so the extractor restarts from
            // the beginning of the stream instead of keeping its old position.
            extractor.seek(0, startTimeUs == -9223372036854775807L ? 0 : startTimeUs);
            // Needed because track binds a wrapper only when that id is first seen; without this
            // loop, samples would keep flowing into the previous chunk's queues.
            for (int i = 0; i < bindingTrackOutputs.size(); i++) {
                bindingTrackOutputs.valueAt(i).bind(output);
            }
        }
    }

    @Override
    public output.TrackOutput track(int id, int type) {
        // A repeated id gets back the same wrapper, so a duplicate call never creates a second
        // binding or discards the remembered format.
        BindingTrackOutput bindingTrackOutput = bindingTrackOutputs.get(id);
        if (bindingTrackOutput == null) {
            bindingTrackOutput = new BindingTrackOutput(type);
            bindingTrackOutput.bind(trackOutputProvider);
            bindingTrackOutputs.put(id, bindingTrackOutput);
        }
        return bindingTrackOutput;
    }

    /** Each track's format is forwarded as it arrives, so the end of the track list needs no work. */
    @Override
    public void endTracks() {
    }

    @Override
    public void seekMap(SeekMap seekMap) {
        this.seekMap = seekMap;
    }

    /** One extractor track, forwarded to whichever queue the current output holds for its type. */
    private static final class BindingTrackOutput implements output.TrackOutput, TrackOutput {
        private final int type;
        private Format sampleFormat;
        private TrackOutput trackOutput;

        BindingTrackOutput(int type) {
            this.type = type;
        }

        void bind(DynamicHolder output) {
            // output.first must be an int[] and output.second a TrackSampleQueue[] at least as
            // long; the scan takes the first queue whose type matches.
            TrackOutput bound = null;
            if (output != null) {
                int[] trackTypes = (int[]) output.first;
                TrackSampleQueue[] queues = (TrackSampleQueue[]) output.second;
                for (int i = 0; i < trackTypes.length; i++) {
                    if (trackTypes[i] == type) {
                        bound = queues[i];
                        break;
                    }
                }
            }
            // With no matching type or no holder at all, samples go to a discarding output, so the
            // forwarding methods never meet a null target.
            trackOutput = bound != null ? bound : new DiscardingTrackOutput();
            // Replays the last known format, because a freshly bound queue would otherwise receive
            // samples before any format.
            if (sampleFormat != null) {
                trackOutput.format(sampleFormat);
            }
        }

        @Override
        public void format(Format format) {
            // Remembered so that bind can hand the format to the next queue this track is moved
            // to.
            sampleFormat = format;
            trackOutput.format(format);
        }

        @Override
        public int sampleData(ExtractorInput input, int length, boolean allowEndOfInput)
                throws IOException, InterruptedException {
            return trackOutput.sampleData(input, length, allowEndOfInput);
        }

        @Override
        public void sampleMetadata(long timeUs, int flags, int size, int offset, Object cryptoData) {
            trackOutput.sampleMetadata(timeUs, flags, size, offset, cryptoData);
        }
    }
}
