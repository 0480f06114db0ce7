/*
 * Captures a recycler view, a position and a colour when built, and when run passes the position
 * and colour to the view's hidlightBackgroundInternal, so posting the same instance again repeats
 * the same highlight.
 */
package app.recycler;

import com.torviria.widget.recyclerview.VRecyclerView;

/**
 * Highlights the item at position with the given colour once the posted delay has passed; colour 0
 * means the default highlight colour.
 */
public final class HighlightOffsetRunnable implements Runnable {
    public final VRecyclerView recyclerView;
    public final int position;
    public final int highlightColor;

    public HighlightOffsetRunnable(VRecyclerView recyclerView, int position, int highlightColor) {
        this.recyclerView = recyclerView;
        this.position = position;
        this.highlightColor = highlightColor;
    }

    @Override
    public void run() {
        recyclerView.hidlightBackgroundInternal(position, highlightColor);
    }
}
