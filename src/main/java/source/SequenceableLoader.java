package source;

/**
 * A loader that loads media in sequence, such as a sample stream's chunks. Positions are in
 * microseconds; Long.MIN_VALUE means the loader has finished.
 */
public interface SequenceableLoader {
    /** The position up to which data is buffered. */
    long getBufferedPositionUs();

    /** The position of the next load, or Long.MIN_VALUE when nothing is left to load. */
    long getNextLoadPositionUs();

    /** Asks the loader to go on loading; returns whether it started something. */
    boolean continueLoading(long positionUs);

    /** Lets the loader drop or keep buffered data given the playback position. */
    void reevaluateBuffer(long positionUs);
}
