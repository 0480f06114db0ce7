/*
 * LoopTask.decode returns one of these per sample, and step stores it as the output's source.
 */
package app.timeline;

import java.util.List;

/**
 * A timed set of subtitle cues: getCount event times in order, toTime of an index, toIndex of the
 * first event after a time (-1 if none), and the cues showing at a time.
 */
public interface SubtitleSet {
    List getItems(long timeUs);

    int toIndex(long timeUs);

    long toTime(int index);

    int getCount();
}
