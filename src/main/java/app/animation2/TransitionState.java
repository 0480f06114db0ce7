/*
 * Abstract base holding an active flag, a position and an owning SceneNode; subclasses supply copy
 * and reset.
 */
package app.animation2;

import render.node2.SceneNode;

public abstract class TransitionState {
    public boolean active;
    public float position;
    public SceneNode owner;

    public abstract TransitionState copy();

    public abstract void reset();
}
