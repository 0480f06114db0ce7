/*
 * Two constructors take targets either from placed Ball objects or from normalised BallColorData;
 * both copy the colours, derive backColor and pick start positions. update then interpolates from
 * start to target and adds the drift, reusing the same arrays on every frame for the caller to
 * read.
 */
package app.ball;

import android.animation.TimeInterpolator;

import app.layout.Ball;
import ballcolor.BallColorData;

/**
 * Moves the light balls: each ball drifts on a slow ellipse around its place, with its own phase
 * and period. A new animator built after a resize starts from where the previous balls were and
 * eases them to their new places over the system's duration. update takes the time in ms and
 * fills positions (x, y, radius per ball), colors (r, g, b per ball) and backColor.
 */
public final class BallAnimator {
    /**
     * Drift amplitude as a fraction of a ball's radius: x swings by twice it and y by it, so a
     * ball of radius 100 moves up to 16 px sideways and 8 px vertically.
     */
    private static final float DRIFT = 0.08f;

    public final BallSystem system;
    public final TimeInterpolator easing;
    public final float[][] positions = new float[BallSystem.MAX_BALLS][3];
    public final float[][] colors = new float[BallSystem.MAX_BALLS][3];
    public final float[] backColor = new float[3];
    private final float[][] from = new float[BallSystem.MAX_BALLS][3];
    private final float[][] to = new float[BallSystem.MAX_BALLS][3];
    /**
     * Negative means no frame has been seen yet; the first update stamps its time here, so the
     * move starts on the first drawn frame, not at construction.
     */
    private long startTime = -1;

    public BallAnimator(BallSystem system, TimeInterpolator easing, BallSystem.Config config, Ball[] balls, Object listener) {
        this.system = system;
        this.easing = easing;
        for (int i = 0; i < BallSystem.MAX_BALLS; i++) {
            // With fewer balls than MAX_BALLS, the last one fills the remaining slots; an empty
            // array throws ArrayIndexOutOfBoundsException.
            Ball ball = balls[Math.min(i, balls.length - 1)];
            to[i][0] = ball.x;
            to[i][1] = ball.y;
            to[i][2] = ball.z;
        }
        takeColors(system.ballData);
        // Only while the system is flagged as resized does the move start from the old balls;
        // otherwise they appear at their targets.
        startFrom(system.resized);
    }

    public BallAnimator(BallSystem system, TimeInterpolator easing, BallColorData data, int width, int height) {
        this.system = system;
        this.easing = easing;
        float size = Math.max(width, height);
        for (int i = 0; i < BallSystem.MAX_BALLS; i++) {
            to[i][0] = data.positions[i][0] * width;
            to[i][1] = data.positions[i][1] * height;
            // Positions scale by each axis and radii by the longer side: on 1080 x 2400, position
            // (0.5, 0.25) and radius 0.35 give (540, 600) and 840.
            to[i][2] = data.radii[i] * size;
        }
        takeColors(data);
        startFrom(true);
    }

    private void takeColors(BallColorData data) {
        for (int i = 0; i < BallSystem.MAX_BALLS; i++) {
            System.arraycopy(data.colors[i], 0, colors[i], 0, 3);
        }
        // The background is a dim mix of the first two colours.
        for (int c = 0; c < 3; c++) {
            // For example, channel values 0.4 and 0.6 give 0.15.
            backColor[c] = (colors[0][c] + colors[1][c]) * 0.15f;
        }
    }

    /** With a previous animator, the balls start where it left them; otherwise at their places. */
    private void startFrom(boolean fromPrevious) {
        // This animator is not yet stored in system.animator, so the field holds the previous one
        // if there is one; in BallSystem's constructor it is still null, so the first animator
        // starts at its targets.
        BallAnimator previous = system.animator;
        for (int i = 0; i < BallSystem.MAX_BALLS; i++) {
            float[] source = fromPrevious && previous != null ? previous.positions[i] : to[i];
            System.arraycopy(source, 0, from[i], 0, 3);
            System.arraycopy(source, 0, positions[i], 0, 3);
        }
    }

    public void update(int timeMs) {
        if (startTime < 0) {
            startTime = timeMs;
        }
        long elapsed = timeMs - startTime;
        // The wall clock wraps at 200000 ms; a wrap restarts the move instead of reversing it.
        if (elapsed < 0) {
            startTime = timeMs;
            elapsed = 0;
        }
        int duration = system.duration;
        // Example: duration 600 with 150 ms elapsed gives move 0.25 before easing; a duration of 0
        // or less jumps straight to the targets.
        float move = duration > 0 ? Math.min(1.0f, elapsed / (float) duration) : 1.0f;
        float eased = easing != null ? easing.getInterpolation(move) : move;
        if (move >= 1.0f) {
            // Clearing resized once the move ends means an animator built later starts at its
            // targets unless a new resize sets the flag again.
            system.resized = false;
        }
        // Drift uses the absolute time, not elapsed, so the wobble continues without a jump when
        // one animator replaces another.
        float seconds = timeMs / 1000.0f * system.speed;
        for (int i = 0; i < BallSystem.MAX_BALLS; i++) {
            float baseX = from[i][0] + (to[i][0] - from[i][0]) * eased;
            float baseY = from[i][1] + (to[i][1] - from[i][1]) * eased;
            float radius = from[i][2] + (to[i][2] - from[i][2]) * eased;
            float phase = i * 0.785f;
            // Periods run from 1.0 for ball 0 to 2.05 for ball 7, and y's period is 1.3 times x's,
            // so the balls stay out of step and trace open curves rather than closed ellipses.
            float period = 1.0f + 0.15f * i;
            positions[i][0] = baseX + (float) Math.cos(seconds / period + phase) * radius * DRIFT * 2.0f;
            positions[i][1] = baseY + (float) Math.sin(seconds / (period * 1.3f) + phase) * radius * DRIFT;
            positions[i][2] = radius;
        }
    }
}
