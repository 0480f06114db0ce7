/*
 * Being self-linked, a lone entry forms a one-element ring; values starts out null.
 */
package bitmap;

import java.util.ArrayList;

/**
 * One group of a grouped linked map: the values stored under one key, linked into a circular
 * list ordered by last use. A new entry links to itself.
 */
public final class LinkedEntry {
    public final Object key;
    public ArrayList values;
    public LinkedEntry next;
    public LinkedEntry prev;

    public LinkedEntry(Object key) {
        // Linked to itself, so next and prev are non-null from the start.
        this.prev = this;
        this.next = this;
        this.key = key;
    }
}
