/*
 * Wraps a view so that equality follows the view's identity: equals compares references. hashCode
 * is the view's own hash, or 0 when the view is null, so two empty items are equal.
 */
package app.grid.item;

import android.view.View;

import java.util.Objects;

/**
 * A view listening to a grid rule; two items are the same when they stand for the same view.
 */
public final class GridItem {
    public View view;

    @Override
    public boolean equals(Object o) {
        return o instanceof GridItem && ((GridItem) o).view == this.view;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(this.view);
    }
}
