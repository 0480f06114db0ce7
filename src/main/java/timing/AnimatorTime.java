/*
 * The per-sequence fields hold one sequence's timing, while the static settings apply to every
 * sequence at once; setFrameInterval only rewrites frameIntervalNanos.
 */
package timing;

/**
 * The clock of a queued animation sequence: when the running animation started and when it last
 * stepped. The statics are shared by every sequence: in VSync mode each frame advances by the
 * fixed frame interval instead of the wall clock, and timeScale slows or speeds all animations.
 */
public final class AnimatorTime {
    /**
     * Off by default: frames follow SystemClock.elapsedRealtimeNanos.
     */
    public static boolean vsyncEnabled = false;
    /**
     * One frame at 60 fps until setFrameInterval changes it.
     */
    public static long frameIntervalNanos = 16_670_000L;
    /**
     * A value of 1.0 leaves animation speed unchanged.
     */
    public static float timeScale = 1.0f;

    public long startTimeNanos;
    public long lastTimeNanos;
    public boolean firstFrame;

    /**
     * Sets the frame interval in milliseconds, for example 16.67 for 60 fps or 33.33 for 30 fps.
     */
    public static void setFrameInterval(float intervalMs) {
        // Milliseconds are multiplied by a million and truncated to whole nanoseconds, so 16.67
        // gives about 16,670,000.
        frameIntervalNanos = (long) (intervalMs * 1_000_000L);
    }
}
