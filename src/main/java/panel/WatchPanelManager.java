/*
 * A single-method contract; implementations decide how reason changes the redraw.
 */
package panel;

/**
 * Keeps a watch panel's content up to date; refresh redraws it, reason 0 for a scheduled refresh.
 */
public interface WatchPanelManager {
    void refresh(int reason);
}
