/*
 * A Runnable that carries a numeric kind and an untyped target and branches on the kind when run.
 * Only kind 6 does any work: it treats target as the list selector drawable and puts its highlight
 * back through the drawable's setter.
 */
package app.task;

import app.selector.VivoListSelectorDrawable;

/**
 * A delayed follow-up. Kind 6: the list selector's highlight, shown at once because animations are
 * off, is cleared again, as the fade-out would have done.
 */
public final class DelayedAction implements Runnable {
    public final int kind;
    public final Object target;

    public DelayedAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        if (kind == 6) {
            // For kind 6, target must be the selector drawable, or this cast throws
            // ClassCastException.
            VivoListSelectorDrawable drawable = (VivoListSelectorDrawable) target;
            if (drawable.highlightDrawable != null) {
                drawable.highlightDrawable.b(0);
                // The highlight is handed back through the setter after the call above, so the
                // drawable takes up its changed state. Without a highlight nothing happens.
                drawable.setHighlightDrawable(drawable.highlightDrawable);
            }
        }
    }
}
