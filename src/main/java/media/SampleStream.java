/*
 * Contract a renderer uses to pull one track's data: readData fills the holder or the buffer and
 * returns a result code, and skipData moves forward to a time.
 */
package media;

import base.FormatHolder;
import buffer.GrowableBuffer;

/**
 * One track's samples as a renderer reads them. readData returns -5 when a format was read, -4
 * when a sample was read into the buffer and -3 when nothing was read.
 */
public interface SampleStream {
    boolean isReady();

    void maybeThrowError();

    int readData(FormatHolder formatHolder, GrowableBuffer buffer, boolean formatRequired);

    int skipData(long timeUs);
}
