/*
 * Clock-capable renderer state: readToEnd is a plain field for callers to set, while isEnded and
 * isReady are left to each subclass.
 */
package media;

/**
 * A renderer that can serve as the playback clock: the clock leaves it once it has ended, or once it
 * has read its stream to the end without being ready.
 */
public abstract class ScrollDurationListener {
    /** Set once the renderer has read its stream to the end. */
    public boolean readToEnd;

    public abstract boolean isEnded();

    public abstract boolean isReady();
}
