/*
 * Refreshes a grid delegate's indent each time its view is attached to a window. Only kinds 0 and
 * 1 act; any other kind makes the listener do nothing on attach.
 */
package app.grid;

import android.view.View;

/**
 * Attach listener of a grid delegate's view: the indent depends on the window the view sits in,
 * so it is worked out again each time the view is attached.
 */
public final class ScrollListener implements View.OnAttachStateChangeListener {
    /**
     * Held as Object, so it must be a GridDelegate whenever kind is 0 or 1, or attaching throws a
     * ClassCastException.
     */
    public final Object target;
    public final int kind;

    public ScrollListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onViewAttachedToWindow(View view) {
        // Kind 0 serves a plain view and kind 1 a sheet layout; both follow the window.
        if (this.kind == 0 || this.kind == 1) {
            ((GridDelegate) this.target).refreshIndent();
        }
    }

    @Override
    public void onViewDetachedFromWindow(View view) {
        // Nothing is held for the window, so there is nothing to release on detach.
    }
}
