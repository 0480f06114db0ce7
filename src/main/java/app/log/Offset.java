/*
 * Mutable pair of int coordinates; the empty constructor leaves both at zero.
 */
package app.log;

public final class Offset {
    public int x;
    public int y;

    public Offset(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public Offset() {
    }
}
