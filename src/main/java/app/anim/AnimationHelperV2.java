package app.anim;

/**
 * Process-wide animation pacing: the frame interval the scene animations step at (ms, 16.67 for
 * 60 fps, 33.33 for 30 fps) and the scale the current transition's durations are multiplied by.
 */
public final class AnimationHelperV2 {
    public static volatile float sFrameInterval = 16.67f;
    public static volatile float sCurTransitionScale = 1.0f;

    private AnimationHelperV2() {
    }

    public static void setFrameInterval(float intervalMs) {
        sFrameInterval = intervalMs;
    }
}
