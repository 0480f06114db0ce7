/*
 * Plain holder for a node's rotation, translation, scale, tint and matrix.
 */
package render.node2;

public final class NodeTransform {
    public float rotation;
    public float[] translation;
    public float[] scale;
    public float[] tint;
    public float[] matrix;
}
