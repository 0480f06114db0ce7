/*
 * A GrowableBuffer that also carries a public long span value.
 */
package app.timeline;

import buffer.GrowableBuffer;

public class Range extends GrowableBuffer {
    public long span;

    public Range(final int initialCapacity) {
        super(initialCapacity);
    }
}
