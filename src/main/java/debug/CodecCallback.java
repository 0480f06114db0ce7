/*
 * Takes one float per change; the caller has already fitted it to the parameter's range.
 */
package debug;

/**
 * Receives a debug seek bar's value, already scaled to the parameter it drives.
 */
public interface CodecCallback {
    void onValueChanged(float value);
}
