/*
 * Single-method callback with no arguments, so a lambda or method reference fits.
 */
package app.anim.listener;

/**
 * Told once when an effect animation starts, before its first progress frame.
 */
public interface StartListener {
    void onStart();
}
