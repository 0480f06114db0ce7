/*
 * Supplies the four edges a ViewBoundFlags check compares, all measured along one axis of a layout
 * manager's coordinates. Parent edges bound the content area inside the padding. Child edges are
 * the decorated bounds pushed outward by the child's margins. layoutManager is stored as Object
 * and cast back on every call through manager.
 */
package androidx.recyclerview.widget;

import android.view.View;

/**
 * Reads the parent's and a child's edges from a layout manager along one axis, for the bounds
 * check: kind 0 is horizontal (left/right), kind 1 is vertical (top/bottom). Child edges include
 * decorations and margins.
 */
public final class ViewBoundsCallback {
    public final int kind;
    /** The RecyclerView.LayoutManager whose children are checked. */
    public final Object layoutManager;

    public ViewBoundsCallback(RecyclerView.LayoutManager layoutManager, int kind) {
        this.kind = kind;
        this.layoutManager = layoutManager;
    }

    private RecyclerView.LayoutManager manager() {
        return (RecyclerView.LayoutManager) this.layoutManager;
    }

    /** Child end edge. */
    public int getChildEnd(View view) {
        // The cast assumes the child's params are RecyclerView.LayoutParams; any other params type
        // throws ClassCastException.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        if (this.kind == 0) {
            // Margins are added at the end and subtracted at the start, so the span grows outward
            // on both sides. A decorated right of 200 with rightMargin 8 gives 208.
            return manager().getDecoratedRight(view) + params.rightMargin;
        }
        return manager().getDecoratedBottom(view) + params.bottomMargin;
    }

    /** Child start edge. */
    public int getChildStart(View view) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        if (this.kind == 0) {
            return manager().getDecoratedLeft(view) - params.leftMargin;
        }
        return manager().getDecoratedTop(view) - params.topMargin;
    }

    /** Parent end edge, inside the padding. */
    public int getParentEnd() {
        RecyclerView.LayoutManager manager = manager();
        if (this.kind == 0) {
            // A width of 1080 with right padding 24 gives 1056.
            return manager.getWidth() - manager.getPaddingRight();
        }
        return manager.getHeight() - manager.getPaddingBottom();
    }

    /** Parent start edge, inside the padding. */
    public int getParentStart() {
        RecyclerView.LayoutManager manager = manager();
        // Here and in the other edge methods, any kind other than 0 is treated as vertical.
        return this.kind == 0 ? manager.getPaddingLeft() : manager.getPaddingTop();
    }
}
