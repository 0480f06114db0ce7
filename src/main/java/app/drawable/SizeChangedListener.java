package app.drawable;

/**
 * Values are passed through unchanged. The first two are width and height.
 */
public interface SizeChangedListener {
    void onSizeChanged(int i, int i2, int i3, int i4);
}
