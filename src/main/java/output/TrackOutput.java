/*
 * A one-method sink to which an extractor hands each track's Format.
 */
package output;

import engine.Format;

/**
 * One track of an extractor's output; it is first told the track's format.
 */
public interface TrackOutput {
    void format(Format format);
}
