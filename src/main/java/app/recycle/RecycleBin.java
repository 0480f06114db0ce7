/*
 * Spent buffers sit in a raw ArrayDeque that users add to and take from directly, with no locking.
 */
package app.recycle;

import java.util.ArrayDeque;

/**
 * Spent output buffers handed back by their users, to be taken again for the next output.
 */
public final class RecycleBin implements app.timeline.FrameTask {
    public final ArrayDeque items = new ArrayDeque();
}
