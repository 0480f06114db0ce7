/*
 * Abstract DrawNode that only carries public state for subclasses: path (a MeshNode), transform (a
 * PathNode), offsets, speed and interpolator.
 */
package app.shader;

import app.drawable.DrawNode;
import app.drawable.MeshNode;
import app.drawable.PathNode;

import app.animation.FloatUpdater;

public abstract class ShapeNode extends DrawNode {

    public MeshNode path;
    public PathNode transform;
    public float offsetY;
    public float offsetX;
    public FloatUpdater interpolator;
    public float speed;
}
