package androidx.recyclerview.widget;

/**
 * A full-span item of a staggered grid: the adapter position it stands at, which moves with
 * insertions and removals before it.
 */
public final class FullSpanItem {
    /** Adapter position. */
    public int position;
}
