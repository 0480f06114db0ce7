/*
 * Pairs a Transform with a dirty flag; nothing here sets or clears the flag.
 */
package transform;

/**
 * Owner of a transform; dirty tells it the transform changed and must be drawn again.
 */
public class TransformHost {
    public Transform transform;
    public boolean dirty;

    public TransformHost(Transform transform) {
        this.transform = transform;
    }
}
