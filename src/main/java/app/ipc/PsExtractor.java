/*
 * Splits an MPEG program stream into elementary streams. sniff checks for a pack header followed
 * by a packet start code prefix, and init gives the output a seek map. Each read call consumes one
 * start code and then skips a pack header, a system header or one stray byte, or sends a PES
 * packet to that stream's reader. Readers are created lazily by stream id: at most one for
 * private-stream-1 or audio and one for video, until both exist or the input passes 1 MiB, when
 * the track list is closed. All stream states share one timestamp adjuster, and seek resets it and
 * each state's timestamp flag.
 */
package app.ipc;

import android.util.SparseArray;

import bits.BitReader;
import app.wallpaper.IdSequence;

import core.TimestampAdjuster;

import parser.BinaryReader;

import extractor.Extractor;
import extractor.ExtractorInput;
import app.extractor.ExtractorOutput;
import app.extractor.SeekMap;

import java.io.IOException;

public final class PsExtractor implements Extractor {
    /**
     * Start codes are compared as whole 32-bit words, so 442, 443 and 441 are the 0x000001BA pack,
     * 0x000001BB system header and 0x000001B9 program end codes.
     */
    private static final int PACK_START_CODE = 442;
    private static final int PRIVATE_STREAM_1 = 189;
    private static final int SYSTEM_HEADER_START_CODE = 443;
    /**
     * (code & 224) == 192 matches stream ids 0xC0-0xDF, and (code & 240) == 224 matches 0xE0-0xEF.
     */
    private static final int VIDEO_STREAM_MASK = 240;
    private static final long MAX_SEARCH_LENGTH = 1048576;
    private static final int AUDIO_STREAM = 192;
    private static final int MAX_STREAM_ID_PLUS_ONE = 256;
    private static final int AUDIO_STREAM_MASK = 224;
    private static final int VIDEO_STREAM = 224;
    private static final int MPEG_PROGRAM_END_CODE = 441;
    private static final int PACKET_START_CODE_PREFIX = 1;

    public final TimestampAdjuster timestampAdjuster;
    public final BinaryReader packetBuffer;
    /**
     * Maps a stream id (the start code's low byte, 0-255) to its StreamState; only ids that were
     * given a reader have an entry.
     */
    public final SparseArray streamStates;
    /**
     * hasVideo marks that the audio or private-stream reader exists, tracksFound that the video
     * reader exists, and hasAudio that endTracks was called and no more readers are added.
     */
    public boolean hasVideo;
    public boolean tracksFound;
    public boolean hasAudio;
    public ExtractorOutput output;

    public PsExtractor() {
        timestampAdjuster = new TimestampAdjuster(0L);
        packetBuffer = new BinaryReader(4096);
        streamStates = new SparseArray();
    }

    @Override
    public boolean sniff(final ExtractorInput input) throws IOException, InterruptedException {
        final byte[] scratchBuffer = new byte[14];

        // Pack header: start code followed by the expected marker bits
        input.readFully(scratchBuffer, 0, 14, false);
        // The start code is built big-endian from bytes 0-3, and the other tests check fixed pack
        // header bits; for example, byte 4 needs 0x40 and 0x04 set and 0x80 clear.
        if (PACK_START_CODE != ((scratchBuffer[0] & 0xff) << 24 |
                (scratchBuffer[1] & 0xff) << 16 |
                (scratchBuffer[2] & 0xff) << 8 |
                (scratchBuffer[3] & 0xff)) || (scratchBuffer[4] & 0xc4) != 0x44 ||
                (scratchBuffer[6] & 0x04) != 0x04 || (scratchBuffer[8] & 0x04) != 0x04 ||
                (scratchBuffer[9] & 0x01) != 0x01 || (scratchBuffer[12] & 0x03) != 0x03) {
            return false;
        }

        // Skip the stuffing bytes, then expect a packet start code prefix
        input.skipFully(scratchBuffer[13] & 0x07, false);
        input.readFully(scratchBuffer, 0, 3, false);

        return 1 == ((scratchBuffer[0] & 0xff) << 16 |
                (scratchBuffer[1] & 0xff) << 8 |
                (scratchBuffer[2] & 0xff));
    }

    @Override
    public void init(final ExtractorOutput extractorOutput) {
        output = extractorOutput;
        output.seekMap(new SeekMap(-9223372036854775807L));
    }

    @Override
    public int read(final ExtractorInput input, final IdSequence idSequence) throws IOException, InterruptedException {
        final BinaryReader packetBuffer = this.packetBuffer;

        // Returns -1 when input runs out; 0 tells the caller to call read again.
        if (!input.readFully(packetBuffer.data, 0, 4, true)) {
            return -1;
        }

        packetBuffer.setPosition(0);
        final int nextStartCode = packetBuffer.readInt();
        if (nextStartCode == PACK_START_CODE) {
            input.readFully(packetBuffer.data, 0, 10, false);
            // The low three bits at index 9 are the stuffing length, so 0xF9 gives skip(15).
            packetBuffer.setPosition(9);
            input.skip(14 + (packetBuffer.readUnsignedByte() & 7));
            return 0;
        } else if (nextStartCode == MPEG_PROGRAM_END_CODE) {
            return -1;
        } else if (nextStartCode == SYSTEM_HEADER_START_CODE) {
            input.readFully(packetBuffer.data, 0, 2, false);
            packetBuffer.setPosition(0);
            // Big-endian header length: a value of 12 gives skip(18).
            input.skip(6 + packetBuffer.readUnsignedShort());
            return 0;
        } else if ((nextStartCode & 0xffffff00) >> 8 != PACKET_START_CODE_PREFIX) {
            input.skip(1);
            return 0;
        }

        final int streamId = nextStartCode & 0x000000ff;
        final SparseArray streamStates = this.streamStates;
        StreamState streamState = (StreamState) streamStates.get(streamId);
        // Once the track list is closed, new stream ids get no state, and their packets are
        // skipped below.
        if (!hasAudio) {
            if (streamState == null) {
                ElementaryReader elementaryReader = null;
                // Private stream 1 and audio share one slot, so whichever appears first gets the
                // only reader of that kind.
                if (!hasVideo && streamId == PRIVATE_STREAM_1) {
                    elementaryReader = new PrivateStreamReader(null);
                    hasVideo = true;
                } else if (!hasVideo && (nextStartCode & AUDIO_STREAM_MASK) == AUDIO_STREAM) {
                    elementaryReader = new AudioReader(null);
                    hasVideo = true;
                } else if (!tracksFound && (nextStartCode & VIDEO_STREAM_MASK) == VIDEO_STREAM) {
                    elementaryReader = new VideoReader();
                    tracksFound = true;
                }

                if (elementaryReader != null) {
                    final TrackIdGenerator trackInfo = new TrackIdGenerator(streamId, MAX_STREAM_ID_PLUS_ONE);
                    elementaryReader.createTracks(output, trackInfo);
                    streamState = new StreamState(elementaryReader, timestampAdjuster);
                    streamStates.put(streamId, streamState);
                }
            }

            // The 1 MiB limit still closes the tracks for input that has only one kind of stream.
            if ((hasVideo && tracksFound) || input.position > MAX_SEARCH_LENGTH) {
                hasAudio = true;
                output.endTracks();
            }
        }

        input.readFully(packetBuffer.data, 0, 2, false);
        packetBuffer.setPosition(0);
        // The length field counts the bytes after itself, so 6 is added for start code and length:
        // a field of 100 gives 106.
        final int bytesRemaining = 6 + packetBuffer.readUnsignedShort();

        if (streamState == null) {
            input.skip(bytesRemaining);
            return 0;
        }

        // Packets of up to 4096 bytes reuse packetBuffer, and the limit stops readers from
        // consuming stale bytes past the packet.
        final BinaryReader pesBuffer = bytesRemaining <= packetBuffer.data.length
                ? packetBuffer : new BinaryReader(bytesRemaining);
        pesBuffer.setLimit(bytesRemaining);
        // The 6 header bytes are already read, so the payload goes in right after them.
        input.readFully(pesBuffer.data, 6, bytesRemaining - 6, false);
        pesBuffer.setPosition(6);
        final ElementaryReader elementaryReader = streamState.reader;
        final BitReader pesScratch = streamState.bitArray;
        // The second of these three bytes has the PTS and DTS flags in its top bits, and the third
        // gives the optional header length.
        pesBuffer.readBytes(pesScratch.data, 0, 3);
        pesScratch.setPosition(0);
        pesScratch.skipBits(8);
        streamState.ptsFlag = pesScratch.readBit();
        streamState.dtsFlag = pesScratch.readBit();
        pesScratch.skipBits(6);

        final int extraLength = pesScratch.readBits(8);
        // Reading the optional header here also moves pesBuffer's position to the payload, which
        // is where consume starts.
        pesBuffer.readBytes(pesScratch.data, 0, extraLength);
        pesScratch.setPosition(0);

        final TimestampAdjuster timestampAdjuster = streamState.timestampAdjuster;
        // Reset so that a packet without a PTS passes 0, not the previous packet's time.
        streamState.timeUs = 0;
        if (streamState.ptsFlag) {
            // 33-bit timestamp stored as 3 + 15 + 15 bits separated by marker bits
            pesScratch.skipBits(4);
            long pts = (long) pesScratch.readBits(3) << 30;
            pesScratch.skipBits(1);
            // readBits(15) << 15 is at most 2^30 - 1, so it fits an int before the OR into the
            // long.
            pts |= pesScratch.readBits(15) << 15;
            pesScratch.skipBits(1);
            pts |= pesScratch.readBits(15);
            pesScratch.skipBits(1);

            // A DTS is only read for the first timestamped packet since the last seek; the
            // adjuster call's result is discarded.
            if (!streamState.timestampRead && streamState.dtsFlag) {
                pesScratch.skipBits(4);
                long dts = (long) pesScratch.readBits(3) << 30;
                pesScratch.skipBits(1);
                dts |= pesScratch.readBits(15) << 15;
                pesScratch.skipBits(1);
                dts |= pesScratch.readBits(15);
                pesScratch.skipBits(1);
                timestampAdjuster.adjustTsTimestamp(dts);
                streamState.timestampRead = true;
            }

            streamState.timeUs = timestampAdjuster.adjustTsTimestamp(pts);
        }

        elementaryReader.packetStarted(streamState.timeUs, true);
        elementaryReader.consume(pesBuffer);
        elementaryReader.packetFinished();

        // The shared buffer gets its full size back for the next packet.
        pesBuffer.setLimit(pesBuffer.capacity());
        return 0;
    }

    @Override
    public void seek(final long seekPosition, final long seekTimeUs) {
        // Clearing timestampRead makes each stream read its DTS again on its next PTS packet.
        timestampAdjuster.lastSampleTimestampUs = -9223372036854775807L;
        for (int i = 0; i < streamStates.size(); ++i) {
            final StreamState streamState = (StreamState) streamStates.valueAt(i);
            streamState.timestampRead = false;
            streamState.reader.seek();
        }
    }
}
