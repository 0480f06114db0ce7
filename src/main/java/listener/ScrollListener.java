/*
 * One callback, passed whether the view can now scroll.
 */
package listener;

/**
 * Told when a scroll view starts or stops being able to scroll, for example because its content
 * now fits.
 */
public interface ScrollListener {
    void onScrollableChanged(boolean scrollable);
}
