/*
 * A single callback that receives the new display mode as a boolean.
 */
package color;

/**
 * Owner of a colour state, told when its display mode really changes.
 */
public interface ModeChangeListener {
    void onModeChanged(boolean mode);
}
