/*
 * Defines the calls a container reader answers; all of its input comes through ExtractorInput, and
 * its tracks go to an ExtractorOutput.
 */
package extractor;

import java.io.IOException;

import app.extractor.ExtractorOutput;
import app.wallpaper.IdSequence;

/**
 * Reads one container format: sniff says whether the input holds it, init gives the output the
 * tracks go to, read takes the next piece (0 continue, 1 seek to the position left in
 * seekPosition, -1 end of input) and seek restarts reading at a new place.
 */
public interface Extractor {
    boolean sniff(ExtractorInput input) throws IOException, InterruptedException;

    void init(ExtractorOutput output);

    /**
     * Returns a status code rather than a byte count; on 1 the caller finds the seek target in
     * seekPosition.
     */
    int read(ExtractorInput input, IdSequence seekPosition) throws IOException, InterruptedException;

    void seek(long position, long timeUs);
}
