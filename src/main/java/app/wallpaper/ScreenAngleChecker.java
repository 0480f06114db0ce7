/*
 * Measures how far an angle swings within a fixed time window that starts at the first call. The
 * first checkTimeout call in state 0 starts a clock. Samples before 55 s are ignored, and samples
 * from 55 s to 60 s widen a min/max range. The first call at or after 60 s moves to state 3 and
 * reports whether the range exceeded 10. stop() returns to state 0, so the next call starts a new
 * window.
 */
package app.wallpaper;

import android.os.SystemClock;

import androidx.exifinterface.media.a_2;

import com.bumptech.glide.e_2;

public class ScreenAngleChecker {
    private static final String LOG_TAG = "ScreenOnCheckUtil";
    public long startTimeMs;
    public float angleMax;
    public float angleMin;
    public float angleDiff;
    /**
     * 0 is idle, 1 is waiting for stepTwoDelayMs, 2 is collecting the range, and 3 is finished.
     */
    public int state;
    public int stepTwoDelayMs;
    public int timeoutMs;

    public ScreenAngleChecker() {
        startTimeMs = 0;
        angleMax = 0.0f;
        angleMin = 0.0f;
        angleDiff = 0.0f;
        state = 0;
        stepTwoDelayMs = 55000;
        timeoutMs = 60000;
    }

    // Leaves every field at its Java default value.
    public ScreenAngleChecker(int ignored) {
    }

    public final void stop() {
        e_2.logInfo(LOG_TAG, "stop()");
        state = 0;
        angleMax = 0.0f;
        angleMin = 0.0f;
        angleDiff = 0.0f;
    }

    public float getAngleThreshold() {
        return 10.0f;
    }

    public final boolean isScreenOnTimeout(float angle) {
        return checkTimeout(angle);
    }

    public final boolean checkTimeout(float angle) {
        boolean result = false;
        if (state == 0) {
            e_2.logInfo(LOG_TAG, "checkTimeOut start idle");
            startTimeMs = SystemClock.elapsedRealtime();
            angleMax = 0.0f;
            angleMin = 0.0f;
            angleDiff = 0.0f;
            state = 1;
        }
        // When state was just set to 1 above, this is about zero, so the first call returns false.
        long timePassMs = SystemClock.elapsedRealtime() - startTimeMs;
        switch (state) {
            case 1:
                // The first sample at or after 55 s seeds both max and min, so the comparisons
                // that follow cannot change them and the diff starts at 0.
                if (timePassMs >= stepTwoDelayMs) {
                    result = false;
                    state = 2;
                    angleMax = angle;
                    angleMin = angle;
                    if (angleMax < angle) {
                        angleMax = angle;
                    }
                    if (angleMin > angle) {
                        angleMin = angle;
                    }
                    angleDiff = angleMax - angleMin;
                    e_2.logInfo(LOG_TAG, "checkTimeOut start STATE_STEP_2");
                    break;
                }
                break;
            case 2:
                // Samples 3, 8 and 15 give max 15, min 3 and diff 12. The angle passed at the
                // closing call is not included.
                if (timePassMs < timeoutMs) {
                    result = false;
                    if (angleMax < angle) {
                        angleMax = angle;
                    }
                    if (angleMin > angle) {
                        angleMin = angle;
                    }
                    angleDiff = angleMax - angleMin;
                    break;
                }
                StringBuilder sb = new StringBuilder();
                sb.append("checkTimeOut ");
                sb.append("end ");
                sb.append("mAngleMaxValue = ");
                sb.append(angleMax);
                sb.append(", mAngleMinValue=");
                sb.append(angleMin);
                sb.append(",mAngleDiff=");
                a_2.appendFloatAndLogDebug(sb, angleDiff, LOG_TAG);
                // Once in state 3, every later call returns the same verdict until stop(). For
                // example, a diff of 12 against the threshold of 10 returns true.
                state = 3;
                if (getAngleThreshold() < angleDiff) {
                    result = true;
                    break;
                }
                break;
            case 3:
                result = getAngleThreshold() < angleDiff;
                break;
        }
        return result;
    }
}
