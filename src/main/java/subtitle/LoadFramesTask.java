/*
 * Immutable region record: an id that nodes name as their region, plus a position and a line fixed
 * at construction. Nothing here bounds those two values to the range 0 to 1.
 */
package subtitle;

/**
 * A region of a timed-text (TTML) document: where the cues of the nodes placed in it are shown,
 * as fractions of the viewport (position across, line down).
 */
public final class LoadFramesTask {
    public final String id;
    public final float position;
    public final float line;

    public LoadFramesTask(String id, float position, float line) {
        this.id = id;
        this.position = position;
        this.line = line;
    }
}
