/*
 * Declares the calls a program-stream extractor makes on each stream reader. createTracks obtains
 * the reader's output. Then, for each packet, packetStarted is called, consume runs once per
 * chunk, and packetFinished closes the packet, with seek able to come in between.
 */
package app.ipc;

import app.extractor.ExtractorOutput;
import parser.BinaryReader;

/**
 * Reads one elementary stream of a program stream, packet by packet: each packet starts with its
 * time, brings one or more chunks of payload and then ends.
 */
public interface ElementaryReader {
    /**
     * Forgets any partly read data, after a seek.
     */
    void seek();

    void createTracks(ExtractorOutput output, TrackIdGenerator idGenerator);

    void packetStarted(long pesTimeUs, boolean dataAlignmentIndicator);

    void consume(BinaryReader data);

    void packetFinished();
}
