/*
 * A consumer hands out one TrackOutput per id and type, and receives stream-level seeking
 * information separately.
 */
package app.extractor;

import output.TrackOutput;

/**
 * Receives what an extractor finds in a stream: one track output per track id (type is the
 * track type), the end of track discovery, and the stream's seek map.
 */
public interface ExtractorOutput {
    TrackOutput track(int id, int type);

    void endTracks();

    void seekMap(SeekMap seekMap);
}
