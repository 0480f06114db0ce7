/*
 * Receives scroll and split layout changes; only onScrollChanged and onSplitChanged must be
 * implemented.
 */
package app.dialog;

public interface ScrollCallback {

    default void onAttached() {
    }

    default void onDetached() {
    }

    default void onReset() {
    }

    void onScrollChanged();

    void onSplitChanged(boolean isSplit);
}
