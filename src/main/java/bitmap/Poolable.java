/*
 * A single method; each implementer decides which pool receives the object.
 */
package bitmap;

/**
 * A pooled key object; offer() hands it back to its pool once the map no longer needs it.
 */
public interface Poolable {
    void offer();
}
