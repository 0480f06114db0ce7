/*
 * An iterator that never yields anything: hasNext is always false, and both next and getNode
 * return null.
 */
package app.collection;

import java.util.Iterator;

public final class EmptyEntryIterator implements Iterator {
    @Override
    public final boolean hasNext() {
        return false;
    }

    @Override
    public final Object next() {
        return null;
    }

    public final FrameTask getNode(FrameTask frameTask) {
        // Calling getClass makes a null frameTask throw NullPointerException before null is
        // returned.
        frameTask.getClass();

        return null;
    }
}
