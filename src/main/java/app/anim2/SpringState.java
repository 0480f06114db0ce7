/*
 * Plain mutable holder with public fields and no methods. Every value starts at zero and every
 * flag false, so scaleX and scaleY read zero until they are set.
 */
package app.anim2;

/**
 * Pending transform of one target within a frame batch: translation, scale and pivot, with flags
 * telling which parts changed since the last commit.
 */
public final class SpringState {
    public float transX;
    public float transY;
    public float scaleX;
    public float scaleY;
    public float pivotX;
    public float pivotY;
    public boolean transDirtyX;
    public boolean transDirtyY;
    public boolean transDirtyAll;
    public boolean scaleDirtyX;
    public boolean scaleDirtyY;
    public boolean scaleDirtyAll;
}
