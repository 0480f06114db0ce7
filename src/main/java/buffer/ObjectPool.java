/*
 * Interface whose implementations hand out objects and take them back, with flush and release
 * operations for bulk cleanup.
 */
package buffer;

import app.timeline.ShiftedNode;

public interface ObjectPool {
    ShiftedNode poll();

    Object acquire();

    void recycle(Object obj);

    void flush();

    void release();
}
