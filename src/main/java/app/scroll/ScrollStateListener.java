/*
 * One callback: true reports a successful blur, false a failed one.
 */
package app.scroll;

/**
 * Told whether a blur applied to a window behind a scrolling layout succeeded.
 */
public interface ScrollStateListener {
    void onPageScrolled(boolean blurSuccess);
}
