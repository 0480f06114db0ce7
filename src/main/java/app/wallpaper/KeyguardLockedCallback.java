/*
 * Callback that receives a keyguard locked state as a boolean.
 */
package app.wallpaper;

public interface KeyguardLockedCallback {
    void onKeyguardLockedStateChanged(boolean isKeyguardLocked);
}
