/*
 * Plain mutable state of one touch light, written and read directly by its renderer.
 */
package app.mirozo;

/**
 * Per-touch state of a touch light: its lifecycle state and removal flag, where it is drawn
 * (posX, posY) and where it is heading (targetX, targetY), the radius and alpha it settles at, and
 * the tuning that shapes its fade (fadeRatio, dimAlphaRatio) and its smoothing towards the target
 * (centerSmoothTau in ms, 0 for none). lastUpdateMillis is -1 until the first update.
 */
public final class RenderState {
    /**
     * Read as an int code; this class gives no meaning to its values.
     */
    public int state;
    public boolean removeFlag;
    public float posX;
    public float posY;
    public float targetX;
    public float targetY;
    public float targetRadius;
    public float targetAlpha;
    public float fadeRatio;
    public float dimAlphaRatio;
    public float centerSmoothTau;
    /**
     * Not set by this class, so it starts at 0 until a caller sets it to -1 or to a time.
     */
    public long lastUpdateMillis;

    /** The light's radius at a point: the radius it settles at, wherever it is drawn. */
    public float radiusAt(float x, float y) {
        // The x and y arguments are ignored, so every point gets the same radius.
        return targetRadius;
    }
}
