/*
 * Single callback that a GL render thread invokes with itself when it exits.
 */
package lifecycle;

import app.keyguard.GLThread;

/**
 * Told by a GL render thread as it exits, so threads waiting for it can go on.
 */
public interface LifecycleCallback {
    void onThreadExit(GLThread glThread);
}
