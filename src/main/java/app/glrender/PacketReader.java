/*
 * Reads packets from a stream of pages, each made of a header whose lacing values give segment
 * sizes. A packet is the sum of consecutive lacing values up to and including the first one below
 * 255. It can run past the end of a page, in which case the bytes gathered so far are kept and the
 * next page is read. readPackets returns true once a full packet sits in the data buffer, and
 * false when no further page header can be read.
 */
package app.glrender;

import app.effects.PageHeader;
import parser.BinaryReader;
import extractor.ExtractorInput;

import java.io.IOException;
import java.util.Arrays;

public final class PacketReader {

    /**
     * True while the data buffer holds a finished packet; the next readPackets call clears the
     * buffer before reading on.
     */
    public boolean pendingOutput;
    public Object dataBuffer;
    public Object header;
    /**
     * Index of the next lacing value in the current page; a negative value makes readPackets read
     * a new page header first.
     */
    public int segmentIndex;
    public int lacingBytesRead;

    /**
     * Sums lacing values from index i while each is 255, and records how many were used in
     * lacingBytesRead. For values 255, 255, 10 from index 0 it returns 520 and reads 3. If the
     * page ends while the last value is still 255, the partial sum is returned.
     */
    public int readLacingSum(int i) {
        this.lacingBytesRead = 0;
        int sum = 0;
        int b;
        do {
            int index = i + this.lacingBytesRead;
            if (index >= ((PageHeader) this.header).segmentCount) {
                return sum;
            }
            int[] lacingValues= ((PageHeader) this.header).lacingValues;
            this.lacingBytesRead ++;
            b = lacingValues[index];
            sum += b;
        } while (b == 255);
        return sum;
    }


    public boolean readPackets(ExtractorInput extractorInput) throws IOException, InterruptedException {
        PageHeader pageHeader= (PageHeader) this.header;
        BinaryReader binaryReader = (BinaryReader) this.dataBuffer;

        // The packet handed out by the previous call is dropped before new bytes are appended.
        if (this.pendingOutput) {
            this.pendingOutput = false;
            binaryReader.reset();
        }
        while (true) {
            boolean flag = true;
            if (this.pendingOutput) {
                return true;
            }
            int i;
            int i2;
            if (this.segmentIndex < 0) {
                if (!pageHeader.readHeader(extractorInput, true)) {
                    return false;
                }
                int bodySize = pageHeader.headerSize;
                // If a page continues a packet (type bit 1) but the buffer is empty, the leading
                // segments of that packet are skipped along with the header, and reading starts
                // after them.
                if ((pageHeader.type & 1) != 1 || binaryReader.position != 0) {
                    i = 0;
                } else {
                    bodySize += readLacingSum(0);
                    i = this.lacingBytesRead + 0;
                }
                extractorInput.skipFully(bodySize);
                this.segmentIndex = i;
            }
            int readLacingSum = readLacingSum(this.segmentIndex);
            i = this.segmentIndex + this.lacingBytesRead;
            // A zero-length run adds nothing and does not finish a packet.
            if (readLacingSum > 0) {
                int limit = binaryReader.position + readLacingSum;
                // The byte array grows to exactly the needed size and only when it is too small,
                // so bytes already gathered keep their place.
                if (binaryReader.capacity() < limit) {
                    binaryReader.data = Arrays.copyOf(binaryReader.data, limit);
                }
                extractorInput.readFully(binaryReader.data, binaryReader.position, readLacingSum, false);
                binaryReader.setPosition(binaryReader.position + readLacingSum);
                // If the last lacing value used is 255, the packet goes on to the next page and is
                // not reported yet.
                if (pageHeader.lacingValues[i - 1] == 255) {
                    flag = false;
                }
                this.pendingOutput =flag;
            }
            // Reaching the end of the page sets the index to -1, so the next pass of the loop
            // reads a new page.
            if (i == pageHeader.segmentCount) {
                i2 = -1;
            } else {
                i2 = i;
            }
            this.segmentIndex = i2;
        }
    }
}
