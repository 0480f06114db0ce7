/*
 * A one-method listener: its argument tells whether the window now uses split layout.
 */
package app.dialog;

/**
 * Told by a dialog's round-rect layout when the window enters or leaves split-screen layout.
 */
public interface SplitLayoutCallback {
    void onSplitChanged(boolean isSplitLayout);
}
