package app.ipc;

import core.TimestampAdjuster;

import app.extractor.ExtractorOutput;

import parse.ByteReader;

/**
 * Receives whole PSI sections of a transport stream (a PAT or a PMT), one per consume call.
 */
public interface SectionConsumer {
    void init(TimestampAdjuster timestampAdjuster, ExtractorOutput output, TrackIdGenerator idGenerator);

    void consume(ByteReader data);
}
