/*
 * Holds a constraint-layout element's size and sizing settings. Width and height can only be set
 * through setters that clamp them to the minimums.
 */
package constraint;

/**
 * A laid-out element of a constraint layout: its size, its sizing behaviour per axis (0 fixed,
 * 1 wrap content, 2 match parent, 3 match constraints) and its baseline.
 */
public class Widget {
    /**
     * Horizontal then vertical sizing behaviour.
     */
    public final int[] dimensionBehaviors = new int[2];
    /**
     * How a match-constraints axis is sized (4: from the dimension ratio), horizontal then
     * vertical.
     */
    public final int[] matchConstraintDefaults = new int[2];
    public float dimensionRatio;
    public boolean hasBaseline;
    public int baselineDistance;
    /**
     * Set minWidth and minHeight before calling the setters, because changing them later does not
     * resize a size that is already set.
     */
    public int minWidth;
    public int minHeight;
    private int width;
    private int height;

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }

    /**
     * Never smaller than minWidth.
     */
    public void setWidth(int width) {
        this.width = Math.max(width, this.minWidth);
    }

    public void setHeight(int height) {
        // Like setWidth: a height of 10 with minHeight 48 is stored as 48.
        this.height = Math.max(height, this.minHeight);
    }
}
