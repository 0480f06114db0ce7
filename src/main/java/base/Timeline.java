/*
 * Subclasses supply the counts and lookups; EMPTY is a shared instance with nothing in it.
 */
package base;

/**
 * The structure of the media being played: its windows and the periods they span.
 */
public abstract class Timeline {
    /**
     * A timeline with no windows and no periods.
     */
    public static final Timeline EMPTY = new Timeline() {
        @Override
        public int getWindowCount() {
            return 0;
        }

        @Override
        public Window getWindow(int windowIndex, Window window, long defaultPositionProjectionUs) {
            // With no windows, every index is out of range, so any call throws.
            throw new IndexOutOfBoundsException();
        }

        @Override
        public int getPeriodCount() {
            return 0;
        }

        @Override
        public Period getPeriod(int periodIndex, Period period, boolean setIds) {
            throw new IndexOutOfBoundsException();
        }

        @Override
        public int getIndexOfPeriod(Object uid) {
            // -1 marks a uid that has no period here; EMPTY has no periods at all.
            return -1;
        }
    };

    /**
     * Looks at windows only: a timeline with periods but no windows still counts as empty.
     */
    public final boolean isEmpty() {
        return getWindowCount() == 0;
    }

    public abstract int getWindowCount();

    public abstract Window getWindow(int windowIndex, Window window, long defaultPositionProjectionUs);

    public abstract int getPeriodCount();

    public abstract Period getPeriod(int periodIndex, Period period, boolean setIds);

    public abstract int getIndexOfPeriod(Object uid);
}
