/*
 * Owns the shader, paint and nodes of one ball layer. Brightness and opacity are kept in fields or
 * on the paint, so they reach the layer once init runs; blur radius and bounds set before init are
 * dropped. Callers run init, then place the layer with updateBounds or its aliases, then call
 * refresh for each step.
 */
package app.ball;

import app.log.WallpaperUtils;

import android.content.Context;
import android.graphics.Paint;

import app.drawable.BlurNode;
import app.drawable.PaintNode;
import shader.effects.BallBackgroundShader;

/**
 * Renders the ball background of a surface light: init builds the BallBackgroundShader and a blur
 * node whose child paints it over the effect's bounds. updateBounds places both on the effect,
 * grown by offset on every side when offsetEnabled, by padding when expandBounds, and narrowed on
 * the left by the icon width. Brightness goes to the shader, opacity to the paint, the size to the
 * blur radius. A resize sets pendingResize with the target size and animDuration; refresh then
 * brings the balls to it.
 */
public final class EffectController {
    private static final int BALL_COUNT = BallSystem.MAX_BALLS;
    private static final float BLUR_SCALE = 4.0f;
    private static final float DEFAULT_BLUR_RADIUS = 60.0f;

    public final Context context;
    public final int colorMode;
    public final float intensity;
    public BallBackgroundShader backgroundShader;
    public BlurNode blurNode;
    public PaintNode ballNode;
    public final Paint ballPaint = new Paint();
    public float offset;
    public boolean offsetEnabled;
    public float padding;
    public boolean expandBounds;
    public int iconWidth;
    public float brightness = 1.0f;
    public int animDuration;
    public boolean pendingResize;
    public int targetWidth;
    public int targetHeight;

    public EffectController(Context context, int colorMode, float intensity) {
        this.context = context;
        this.colorMode = colorMode;
        this.intensity = intensity;
    }

    /** Builds the shader and the blur node; called again it starts over with new ones. */
    public void init() {
        // Every call replaces the shader, the paint's shader and both nodes, so references held to
        // the old nodes stop receiving bounds and radius changes.
        backgroundShader = new BallBackgroundShader(context, BALL_COUNT, 1.0f);
        ballPaint.setShader(backgroundShader);
        ballNode = new PaintNode(ballPaint, 1);
        blurNode = new BlurNode(BLUR_SCALE, DEFAULT_BLUR_RADIUS, true);
        blurNode.addChild(ballNode);
        // Brightness is scaled by the fixed intensity: 0.8 with intensity 0.5 sends 0.4.
        backgroundShader.setFloatUniform("uBrightness", brightness * intensity);
    }

    /** Same as init. */
    public void reset() {
        init();
    }

    /**
     * Places the balls' area at x, y with size w x h inside a screen of screenWidth x screenHeight.
     */
    public void updateBounds(float x, float y, float w, float h, float screenWidth, float screenHeight) {
        if (blurNode == null) {
            return;
        }
        // Example: x 100, y 200, w 300 and h 80, with offset 10 and padding 5 both on and
        // iconWidth 40, give grow 15, left 125, top 185, width 290 and height 110; both sizes are
        // kept at least 1.
        float grow = (offsetEnabled ? offset : 0.0f) + (expandBounds ? padding : 0.0f);
        float left = x - grow + iconWidth;
        float top = y - grow;
        float width = Math.max(1.0f, w + grow * 2.0f - iconWidth);
        float height = Math.max(1.0f, h + grow * 2.0f);
        blurNode.setPosition(left, top);
        blurNode.setSize(width, height);
        // The ball node is placed relative to the blur node and fills it.
        ballNode.setPosition(0.0f, 0.0f);
        ballNode.setSize(width, height);
        // The size is only recorded here; pendingResize is not set, so refresh applies
        // animDuration only after a caller sets the flag.
        targetWidth = (int) width;
        targetHeight = (int) height;
    }

    /** Places the balls on an effect's bounds, as updateBounds does; density and radius leave them as they are. */
    public void configure(float x, float y, float w, float h, int density, float radius) {
        // The screen size is passed as 0, which updateBounds does not read.
        updateBounds(x, y, w, h, 0, 0);
    }

    /** Same as updateBounds. */
    public void onSizeChanged(float x, float y, float w, float h, float screenWidth, float screenHeight) {
        updateBounds(x, y, w, h, screenWidth, screenHeight);
    }

    /** Advances the balls one step, applying a pending resize. */
    public void refresh() {
        if (backgroundShader == null) {
            return;
        }
        BallSystem system = backgroundShader.ballSystem;
        // Without a ball system the flag stays set and is applied on a later refresh.
        if (pendingResize && system != null) {
            pendingResize = false;
            // BallAnimator reads this duration to time its ease to the new layout.
            system.duration = animDuration;
        }
        backgroundShader.updateBalls();
    }

    /** Same as refresh; reason only tells where the request came from. */
    public void refresh(int reason) {
        refresh();
    }

    public void setBrightness(float value) {
        brightness = value;
        if (backgroundShader != null) {
            // Before init the value is only stored, and init sends it.
            backgroundShader.setFloatUniform("uBrightness", value * intensity);
        }
    }

    /** Opacity from 0 to 1 of the ball layer. */
    public void setOpacity(float alpha) {
        // The value is clamped, then rounded: 0.5 gives 128 and 1.7 gives 255.
        ballPaint.setAlpha(Math.round(Math.max(0.0f, Math.min(1.0f, alpha)) * 255.0f));
    }

    /** Same as setOpacity, with the alpha from 0 to 255. */
    public void setAlpha(int alpha) {
        setOpacity(alpha / 255.0f);
    }

    /** The blur radius of the ball layer. */
    public void setSize(float size) {
        if (blurNode != null) {
            // Before init the radius is not stored, so the blur node built by init keeps
            // DEFAULT_BLUR_RADIUS.
            blurNode.setBlurRadius(size);
        }
    }

    /** Width in pixels of the icon the light leaves out on the left; 0 for none. */
    public void setIconWidth(int width) {
        // Negative widths become 0.
        iconWidth = Math.max(0, width);
    }

    /** Same as setSize: the blur radius of the ball layer. */
    public void setRadius(float radius) {
        setSize(radius);
    }

    /**
     * Fits the balls to an effect of the given width: ball positions are divided by the ball
     * system's scale factor, which becomes width times ratio (innerWidth instead of width when it
     * is positive), never below 1. screenWidth is only logged.
     */
    public void setScaleRatio(float width, float ratio, float innerWidth, int screenWidth) {
        float base = innerWidth > 0.0f ? innerWidth : width;
        BallSystem system = backgroundShader != null ? backgroundShader.ballSystem : null;
        WallpaperUtils.logDebug("EffectController", "[setScaleRatio] width:" + width + " ratio:" + ratio
                + " innerWidth:" + innerWidth + " screenWidth:" + screenWidth);
        if (system != null) {
            // Example: width 1080 and ratio 0.5 give 540; setting resized makes the next
            // BallAnimator ease the balls from where the current one left them.
            system.scaleFactor = Math.max(1.0f, base * ratio);
            system.resized = true;
        }
    }

    /** Same as setScaleRatio. */
    public void setScaleParams(float width, float ratio, float innerWidth, int screenWidth) {
        setScaleRatio(width, ratio, innerWidth, screenWidth);
    }
}
