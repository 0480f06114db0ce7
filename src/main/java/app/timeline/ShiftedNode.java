/*
 * Presents another SubtitleSet shifted in time by offset, and returns itself to its owner when
 * recycled. Queries subtract offset before reaching source, and times coming back have offset
 * added, so source works in its own unshifted timeline. The mode field picks which kind of owner
 * takes the node back when it is recycled.
 */
package app.timeline;

import buffer.Flags;
import app.recycle.RecycleBin;

import java.util.List;

public final class ShiftedNode extends Flags implements SubtitleSet {
    public long timestamp;
    public final FrameTask owner;
    public final int mode;
    public long offset;

    public ShiftedNode(FrameTask owner, int mode) {
        super();
        this.mode = mode;
        this.owner = owner;
    }

    /**
     * Mode 0 hands the node back to a LoopTask under that task's lock; any other mode clears flags
     * and source and appends the node to a RecycleBin's items. The cast throws ClassCastException
     * if owner is not the type the mode expects.
     */
    public final void recycle() {
        switch (mode) {
            case 0:
                final LoopTask task = (LoopTask) owner;
                synchronized (task.lock) {
                    task.release(this);
                    // Wakes a single waiter on the lock, and only when there is pending work and
                    // activeCount is above zero.
                    if (!task.pending.isEmpty() && task.activeCount > 0) {
                        task.lock.notify();
                    }
                }
                break;
            default:
                this.flags = 0;
                this.source = null;
                RecycleBin bin = (RecycleBin)owner;
                bin.items.add(this);
                break;
        }
    }

    @Override
    public final List getItems(final long timeUs) {
        // With offset 500, a query at 1500 asks source for time 1000; source must be set again
        // after a default-mode recycle, which nulls it.
        return source.getItems(timeUs - offset);
    }

    public SubtitleSet source;

    @Override
    public final int toIndex(final long timeUs) {
        return source.toIndex(timeUs - offset);
    }

    @Override
    public final long toTime(final int index) {
        return source.toTime(index) + offset;
    }

    @Override
    public final int getCount() {
        return source.getCount();
    }


}
