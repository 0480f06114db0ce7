/*
 * Holds one immutable int that comparators read as the sort key.
 */
package model;

/**
 * An element ordered by its order value, highest first (SortComparator type 2).
 */
public class ItemEntry {
    public final int order;

    public ItemEntry(int order) {
        this.order = order;
    }
}
