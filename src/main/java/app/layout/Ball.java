package app.layout;

/**
 * One light ball of the ball background: its centre x, y in pixels and its radius z.
 */
public final class Ball {
    public float x;
    public float y;
    public float z;

    public Ball(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
