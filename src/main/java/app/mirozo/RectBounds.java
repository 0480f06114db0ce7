/*
 * Mutable position, origin label and intensity range of the touch light.
 */
package app.mirozo;

/**
 * Where the touch light stands and how bright it may get: its position, what placed it ("none",
 * or the input that did), and the intensity range its curve runs through.
 */
public final class RectBounds {
    public float x;
    public float y;
    public String source = "none";
    public float minValue;
    /**
     * The default range runs from 0 to 1.
     */
    public float maxValue = 1.0f;
}
