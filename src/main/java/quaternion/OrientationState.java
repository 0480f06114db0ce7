/*
 * Mutable holder pairing a Quaternion rotation with two flags and four indices that start at -1.
 */
package quaternion;

public final class OrientationState {
    public Quaternion rotation;
    public boolean enabled;
    public int startIndex = -1;
    public int endIndex = -1;
    public int keyIndex = -1;
    public boolean dirty = false;
    public int lastIndex = -1;
}
