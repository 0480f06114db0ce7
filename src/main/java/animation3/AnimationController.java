/*
 * Abstract per-frame animation: update advances, isFinished reports completion, stop ends early.
 */
package animation3;

public abstract class AnimationController {
    public abstract boolean isFinished();

    public abstract void stop();

    public abstract void update();
}
