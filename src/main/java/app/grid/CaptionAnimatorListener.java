/*
 * A deferred call to refreshViewIndent on the given delegate, made to be posted to the view. run
 * reads neither kind nor anything else, so all three kinds behave the same.
 */
package app.grid;

/**
 * Posted to the view after a grid delegate changes its grid: once the view has been laid out
 * again it refreshes the view's indent. kind tells what changed: 0 a responsive layout, 1 a
 * responsive bind, 2 a new grid rule.
 */
public final class CaptionAnimatorListener implements Runnable {
    public final GridDelegate delegate;
    public final int kind;

    public CaptionAnimatorListener(GridDelegate delegate, int kind) {
        this.delegate = delegate;
        this.kind = kind;
    }

    @Override
    public void run() {
        this.delegate.refreshViewIndent();
    }
}
