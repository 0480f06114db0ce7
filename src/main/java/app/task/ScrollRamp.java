/*
 * valueAt works out the ramp from startTime, stopTime and the two durations alone, so it can be
 * asked about any moment. A stopTime below 0 means the scroll has not been stopped yet.
 */
package app.task;

/**
 * The speed ramp of an edge auto-scroll: it ramps up over rampUpDuration ms from startTime to half
 * speed, and once stopped (stopTime set) it ramps from stopValue over rampDownTime ms. Velocities
 * are in pixels per millisecond.
 */
public final class ScrollRamp {
    public int rampUpDuration;
    public int rampDownDuration;
    public long startTime;
    public long stopTime;
    public long lastTime;
    public float stopValue;
    public int rampDownTime;
    public float velocityX;
    public float velocityY;

    /**
     * The ramp's value at time (ms, on the animation clock): 0 before the start, up to 0.5 while
     * running, then from 1 - stopValue up to 1 during the ramp-down.
     */
    public float valueAt(long time) {
        if (time < startTime) {
            return 0.0F;
        }
        if (stopTime < 0 || time < stopTime) {
            long elapsedSinceStart = time - startTime;
            // Example of the running ramp: with rampUpDuration 500, 250 ms after the start gives
            // 0.5 × 0.5 = 0.25. From 500 ms on, the clamp holds the value at 0.5.
            return 0.5F * clamp(elapsedSinceStart / (float) rampUpDuration);
        }
        long elapsedSinceEnd = time - stopTime;
        // Example of the stopped ramp: with stopValue 0.3 and rampDownTime 200, 100 ms after the
        // stop gives 0.7 + 0.3 × 0.5 = 0.85. It reaches 1 at 200 ms.
        return (1.0F - stopValue) + stopValue * clamp(elapsedSinceEnd / (float) rampDownTime);
    }

    private static float clamp(float value) {
        return value < 0.0F ? 0.0F : (value > 1.0F ? 1.0F : value);
    }
}
