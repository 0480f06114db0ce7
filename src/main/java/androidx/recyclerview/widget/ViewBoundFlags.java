/*
 * Holds a set of accepted edge relations plus the four edges of one child and its parent, and
 * tests them together. Callers fill the public fields, then call boundsMatch. compare turns a pair
 * of edges into one bit of a 4-bit group, and each group shifts that bit into its place.
 */
package androidx.recyclerview.widget;

/**
 * Bound flags of a view-bounds check: which relations between a child's start/end and the
 * parent's start/end are accepted. Each relation takes 4 bits (greater 1, equal 2, less 4):
 * child start vs parent start at bit 0, child start vs parent end at bit 4, child end vs parent
 * start at bit 8 and child end vs parent end at bit 12.
 */
public final class ViewBoundFlags {
    /** Accepted relations. */
    public int boundFlags;
    /** Parent start. */
    public int parentStart;
    /** Parent end. */
    public int parentEnd;
    /** Child start. */
    public int childStart;
    /** Child end. */
    public int childEnd;

    /**
     * Returns exactly one bit: 1 when x > y, 2 when x == y, 4 when x < y.
     */
    private static int compare(int x, int y) {
        if (x > y) {
            return 1;
        }
        return x == y ? 2 : 4;
    }

    /** True when every relation group that has flags set holds for the stored bounds. */
    public boolean boundsMatch() {
        int flags = this.boundFlags;
        // A group with no flags set imposes no rule. Example: flags 0x3 with childStart 10 and
        // parentStart 10 gives compare 2, and 3 & 2 != 0, so the check passes. childStart 5 gives
        // 4, and 3 & 4 == 0, so it fails.
        if ((flags & 0x7) != 0 && (flags & compare(this.childStart, this.parentStart)) == 0) {
            return false;
        }
        if ((flags & 0x70) != 0 && (flags & (compare(this.childStart, this.parentEnd) << 4)) == 0) {
            return false;
        }
        if ((flags & 0x700) != 0 && (flags & (compare(this.childEnd, this.parentStart) << 8)) == 0) {
            return false;
        }
        return (flags & 0x7000) == 0 || (flags & (compare(this.childEnd, this.parentEnd) << 12)) != 0;
    }
}
