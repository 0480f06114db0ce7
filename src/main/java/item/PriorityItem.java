/*
 * Holds an immutable int priority that comparators read directly; smaller values come first.
 */
package item;

/**
 * An element ordered by priority, lowest first (SortComparator type 3).
 */
public class PriorityItem {
    public final int priority;

    public PriorityItem(int priority) {
        this.priority = priority;
    }
}
