/*
 * Fixed-size array of long values, each paired with its own CallbackAdapter(3); EMPTY has zero
 * slots.
 */
package util.slots;

import app.accessibility.CallbackAdapter;

import java.util.Arrays;

public final class SlotArray {

    public static final SlotArray EMPTY = new SlotArray();
    public final int size;
    public final long[] values;
    public final CallbackAdapter[] slots;

    public SlotArray(long... values) {
        size = values.length;
        // Copies the values, so later changes to the caller's array do not reach this object.
        this.values = Arrays.copyOf(values, size);
        slots = new CallbackAdapter[size];
        for (int i = 0; i < size; i++) {
            slots[i] = new CallbackAdapter(3);
        }
    }
}
