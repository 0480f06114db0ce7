/*
 * Timeline lookups over parallel arrays. cueTimesUs must be sorted ascending and match cues in
 * length, since both searches binary-search it and the result indexes cues. getCount is the number
 * of times, not of non-null cues.
 */
package result;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.timeline.SubtitleCue;
import app.timeline.SubtitleSet;
import util.Equality;

/**
 * A decoded subtitle: cue i shows from cueTimesUs[i] until the next time; a null cue ends the
 * previous one. kind names the format it came from (1 SubRip).
 */
public final class SubtitleResult implements SubtitleSet {
    public final SubtitleCue[] cues;
    public final long[] cueTimesUs;
    public final int kind;

    public SubtitleResult(SubtitleCue[] cues, long[] cueTimesUs, int kind) {
        this.cues = cues;
        this.cueTimesUs = cueTimesUs;
        this.kind = kind;
    }

    /**
     * The cues showing at timeUs: none, or the one that started last.
     */
    @Override
    public List getItems(long timeUs) {
        int index = Equality.binarySearch(cueTimesUs, timeUs, true, false);
        // An index of -1 or a null cue both give an empty list, so a null entry marks a gap with
        // nothing shown.
        if (index == -1 || cues[index] == null) {
            return Collections.emptyList();
        }
        return Collections.singletonList(cues[index]);
    }

    /**
     * The index of the first cue time after timeUs, -1 when there is none.
     */
    @Override
    public int toIndex(long timeUs) {
        // Arrays.binarySearch may land on any one of several equal times, so the loop below walks
        // forward past the rest. For example, times {0, 5, 5, 9} with timeUs 5 give 3.
        int index = Arrays.binarySearch(cueTimesUs, timeUs);
        if (index >= 0) {
            // Past every cue time equal to timeUs.
            index++;
            while (index < cueTimesUs.length && cueTimesUs[index] == timeUs) {
                index++;
            }
        } else {
            // A miss returns −(insertion point) − 1. For example, timeUs 6 in {0, 5, 5, 9} returns
            // −4, giving index 3.
            index = -(index + 1);
        }
        // Times at or past the last entry give −1; for example, timeUs 9 steps to 4, which equals
        // the length.
        return index < cueTimesUs.length ? index : -1;
    }

    @Override
    public long toTime(int index) {
        // No bounds check: an index outside 0 to getCount() − 1 throws
        // ArrayIndexOutOfBoundsException.
        return cueTimesUs[index];
    }

    @Override
    public int getCount() {
        return cueTimesUs.length;
    }
}
