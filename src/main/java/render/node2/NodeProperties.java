/*
 * Plain mutable struct whose defaults describe an untransformed node: scales, alpha and colorScale
 * are 1; offsets, positions, rotations, blur, hue, index and the cv fields are 0; both flags are
 * true.
 */
package render.node2;

/**
 * One state of a scene node (AOD, lock or home) or its current blend: the properties a scene file
 * sets by these names and AnimProperty animates, in the same order.
 */
public class NodeProperties {
    public float localXOffset;
    public float localYOffset;
    public float posX;
    public float posY;
    public float posXOffset;
    public float posYOffset;
    public float posZ;
    public float rotationX;
    public float rotationY;
    public float rotationZ;
    public float scaleX = 1.0f;
    public float scaleY = 1.0f;
    public float alpha = 1.0f;
    /** The frame of an image sequence. */
    public int index;
    public float blur;
    public float deltaHue;
    public boolean isTransparent = true;
    public boolean isVisible = true;
    public float colorScale = 1.0f;
    public float cv01;
    public float cv02;
}
