/*
 * Subtitle set with exactly one event time, 0: it holds one cue from time 0 onward and no cues
 * before it. Its SubtitleSet methods delegate to the event-time methods. EMPTY holds no cue, but
 * it still reports one event time.
 */
package app.timeline2;

import app.timeline.SubtitleCue;
import app.timeline.SubtitleSet;
import util.Assertions;

import java.util.Collections;
import java.util.List;

public final class SingleWindowTimeline implements SubtitleSet {
  public static final SingleWindowTimeline EMPTY = new SingleWindowTimeline();

  public final List windows;

  public SingleWindowTimeline(SubtitleCue window) {
    this.windows = Collections.singletonList(window);
  }

  public int getEventTimeCount() {
    return 1;
  }

  public int getNextEventTimeIndex(long positionUs) {
    // Returns the index of the first event strictly after positionUs. Example: -5 gives 0, while 0
    // or 10 gives -1 because no event lies after.
    return positionUs < 0 ? 0 : -1;
  }

  public long getEventTime(int index) {
    // Any index other than 0 fails the check.
    Assertions.checkArgument(index == 0);
    return 0L;
  }

  public List getCues(long timeUs) {
    // Time 0 itself counts as inside the window, so 0 or 10 returns windows and -1 returns an
    // empty list.
    return 0 <= timeUs ? windows : Collections.emptyList();
  }

  @Override
  public List getItems(long timeUs) {
    return getCues(timeUs);
  }

  @Override
  public int toIndex(long timeUs) {
    return getNextEventTimeIndex(timeUs);
  }

  @Override
  public long toTime(int index) {
    return getEventTime(index);
  }

  @Override
  public int getCount() {
    return getEventTimeCount();
  }

  public SingleWindowTimeline() {
    this.windows = Collections.emptyList();
  }
}
