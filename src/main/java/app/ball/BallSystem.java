/*
 * Builds default ball data from a fixed palette and grid, places Ball objects from it with
 * createBalls, and starts the first BallAnimator. The remaining public fields are shared with the
 * shader and with EffectController, which sets scaleFactor, resized and duration.
 */
package app.ball;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.animation.PathInterpolator;

import app.layout.Ball;
import ballcolor.BallColorData;

/**
 * The light balls behind a surface light: their layout over the effect's area, their colours, the
 * animator that moves them, and the uniform arrays BallBackgroundShader sends (three floats per
 * ball for position and radius and for colour, three for the background). highMode 0 or lowPower
 * draws 6 balls instead of 8. After a resize, the layout is rebuilt for width x height and the
 * animator eases the balls there over duration ms.
 */
public final class BallSystem {
    public static final int MAX_BALLS = 8;
    /** setState code that switches the low power mode. */
    public static final int STATE_LOW_POWER = 102;

    /** The layout the balls are placed by: 0 spreads them over the area, 1 keeps them in a row. */
    public static final class Config {
        public int layout;
    }

    public final Context context;
    public final float speed;
    public final SaturationBrightness saturationBrightness = new SaturationBrightness(1.0f, 1.0f);
    public final Config config = new Config();
    /**
     * The ease-in-out curve handed to each new BallAnimator for its resize move.
     */
    public TimeInterpolator easing = new PathInterpolator(0.33f, 0.0f, 0.67f, 1.0f);
    public Object listener;
    public BallColorData ballData;
    public BallAnimator animator;
    public Ball[] balls;
    public final float[] backColor = new float[3];
    public final float[] ballColor = new float[MAX_BALLS * 3];
    public final float[] ballPosAndR = new float[MAX_BALLS * 3];
    public int highMode = 1;
    public boolean lowPower;
    public float scaleFactor;
    /**
     * Set by EffectController.setScaleRatio and cleared by BallAnimator once its move finishes; a
     * new animator starts from the old positions only while it is set.
     */
    public boolean resized;
    public int duration;
    public int width;
    public int height;

    public BallSystem(Context context, int ballCount, float speed) {
        this.context = context;
        this.speed = speed;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        this.width = metrics.widthPixels;
        this.height = metrics.heightPixels;
        // Starts as the longer screen side, at least 1; EffectController.setScaleRatio replaces it
        // with a value from the effect's own size.
        this.scaleFactor = Math.max(1, Math.max(width, height));
        // Colours follow the palette until a caller sets its own ball data.
        float[][] positions = new float[MAX_BALLS][];
        float[][] colors = new float[MAX_BALLS][];
        float[] radii = new float[MAX_BALLS];
        int[] palette = {0xFF5B8CFF, 0xFF9D6BFF, 0xFFFF7AB6, 0xFFFFB36B, 0xFF6BE0FF, 0xFF7BFFB0, 0xFFB8A6FF, 0xFFFF8A80};
        for (int i = 0; i < MAX_BALLS; i++) {
            // The default places form a 4 x 2 grid of cell centres: ball 5 sits at ((1 + 0.5) / 4,
            // (1 + 0.5) / 2) = (0.375, 0.75).
            positions[i] = new float[]{(i % 4 + 0.5f) / 4.0f, (i / 4 + 0.5f) / 2.0f};
            colors[i] = BallSettings.toFloatArray(palette[i]);
            // The first ballCount balls get radius 0.35 and the rest 0; a count of 0 or less still
            // keeps one ball.
            radii[i] = i < Math.max(1, ballCount) ? 0.35f : 0.0f;
        }
        this.ballData = new BallColorData(positions, colors, radii);
        this.balls = createBalls(config.layout);
        // animator is still null while this runs and listener has not been set, so the first
        // animator starts the balls at their places and gets a null listener.
        this.animator = new BallAnimator(this, easing, config, balls, listener);
    }

    /** Places the balls for layout over width x height, from the ball data's positions and radii. */
    public Ball[] createBalls(int layout) {
        Ball[] created = new Ball[MAX_BALLS];
        float size = Math.max(width, height);
        for (int i = 0; i < MAX_BALLS; i++) {
            // Layout 1 spreads the balls evenly along the middle line, with ball 0 at x 0.0625 and
            // ball 7 at 0.9375 of the width; the radii still come from the ball data.
            float nx = layout == 1 ? (i + 0.5f) / MAX_BALLS : ballData.positions[i][0];
            float ny = layout == 1 ? 0.5f : ballData.positions[i][1];
            created[i] = new Ball(nx * width, ny * height, ballData.radii[i] * size);
        }
        return created;
    }

    /** STATE_LOW_POWER switches the low power mode; other codes are ignored. */
    public void setState(int state, boolean enabled) {
        if (state == STATE_LOW_POWER) {
            this.lowPower = enabled;
        }
    }
}
