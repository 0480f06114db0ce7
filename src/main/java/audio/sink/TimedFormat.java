/*
 * Holder with final fields pairing a format with the start and end positions it is tagged with.
 */
package audio.sink;

import engine.Format;

public final class TimedFormat {
    public final Format format;
    public final long startPositionUs;
    public final long endPositionUs;

    public TimedFormat(Format format, long startPositionUs, long endPositionUs) {
        this.format = format;
        this.startPositionUs = startPositionUs;
        this.endPositionUs = endPositionUs;
    }
}
