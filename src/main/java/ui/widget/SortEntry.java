/*
 * Plain mutable record; SortComparator type 0 orders entries by ascending order.
 */
package ui.widget;

public final class SortEntry {
    public Object value;
    public int order;
    public boolean selected;
    public float offset;
    public float weight;
}
