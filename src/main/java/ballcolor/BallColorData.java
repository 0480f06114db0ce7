/*
 * Parallel arrays: index i of each array describes ball i. The arrays are stored by reference, not
 * copied.
 */
package ballcolor;

/**
 * Start data of the balls of a ball background: their positions, their rgb colours and their
 * radii, one entry per ball.
 */
public final class BallColorData {
    public final float[][] positions;
    public final float[][] colors;
    public final float[] radii;

    public BallColorData(float[][] positions, float[][] colors, float[] radii) {
        this.positions = positions;
        this.colors = colors;
        this.radii = radii;
    }
}
