package app.ipc;

import core.TimestampAdjuster;

import app.extractor.ExtractorOutput;

import parse.ByteReader;

import java.util.Arrays;

/**
 * Collects the PSI sections of one PID from transport stream packets. A section starts where the
 * pointer field of a packet with the payload-unit-start flag says; its 3-byte header gives its
 * length, and once complete (and, for sections with the syntax flag, its CRC-32 checks out) it is
 * handed to the consumer without the CRC. Table id 0xFF is stuffing and ends the packet.
 */
public final class SectionReader {
    private static final int SECTION_HEADER_LENGTH = 3;
    private static final int MAX_SECTION_LENGTH = 4098;

    private final SectionConsumer consumer;
    private byte[] sectionData = new byte[32];
    private int totalSectionLength;
    private int bytesRead;
    private boolean sectionSyntaxIndicator;
    private boolean waitingForPayloadStart;

    public SectionReader(SectionConsumer consumer) {
        this.consumer = consumer;
    }

    public void init(TimestampAdjuster timestampAdjuster, ExtractorOutput output, TrackIdGenerator idGenerator) {
        this.consumer.init(timestampAdjuster, output, idGenerator);
        this.waitingForPayloadStart = true;
    }

    public void seek() {
        this.waitingForPayloadStart = true;
    }

    public void consume(ByteReader data, boolean payloadUnitStartIndicator) {
        int payloadStartPosition = -1;
        if (payloadUnitStartIndicator) {
            int pointerField = data.readUnsignedByte();
            payloadStartPosition = data.getPosition() + pointerField;
        }
        if (this.waitingForPayloadStart) {
            if (!payloadUnitStartIndicator) {
                return;
            }
            this.waitingForPayloadStart = false;
            data.setPosition(payloadStartPosition);
            this.bytesRead = 0;
        }
        while (data.bytesLeft() > 0) {
            if (this.bytesRead < SECTION_HEADER_LENGTH) {
                if (this.bytesRead == 0) {
                    int tableId = data.readUnsignedByte();
                    data.setPosition(data.getPosition() - 1);
                    if (tableId == 0xFF) {
                        this.waitingForPayloadStart = true;
                        return;
                    }
                }
                int headerBytes = Math.min(data.bytesLeft(), SECTION_HEADER_LENGTH - this.bytesRead);
                data.readBytes(this.sectionData, this.bytesRead, headerBytes);
                this.bytesRead += headerBytes;
                if (this.bytesRead == SECTION_HEADER_LENGTH) {
                    int second = this.sectionData[1] & 0xFF;
                    int third = this.sectionData[2] & 0xFF;
                    this.sectionSyntaxIndicator = (second & 0x80) != 0;
                    this.totalSectionLength = (((second & 0x0F) << 8) | third) + SECTION_HEADER_LENGTH;
                    if (this.sectionData.length < this.totalSectionLength) {
                        int grown = Math.min(MAX_SECTION_LENGTH, Math.max(this.totalSectionLength, this.sectionData.length * 2));
                        this.sectionData = Arrays.copyOf(this.sectionData, grown);
                    }
                }
            } else {
                int bodyBytes = Math.min(data.bytesLeft(), this.totalSectionLength - this.bytesRead);
                data.readBytes(this.sectionData, this.bytesRead, bodyBytes);
                this.bytesRead += bodyBytes;
                if (this.bytesRead == this.totalSectionLength) {
                    int length = this.totalSectionLength;
                    if (this.sectionSyntaxIndicator) {
                        if (crc32(this.sectionData, length) != 0) {
                            this.waitingForPayloadStart = true;
                            return;
                        }
                        length -= 4;
                    }
                    this.consumer.consume(new ByteReader(this.sectionData, length));
                    this.bytesRead = 0;
                }
            }
        }
    }

    // CRC-32/MPEG-2 over the whole section; a section with a correct CRC field gives 0.
    private static int crc32(byte[] bytes, int end) {
        int crc = 0xFFFFFFFF;
        for (int i = 0; i < end; i++) {
            crc ^= (bytes[i] & 0xFF) << 24;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 0x80000000) != 0 ? (crc << 1) ^ 0x04C11DB7 : crc << 1;
            }
        }
        return crc;
    }
}
