/*
 * Abstract base for animation controllers: shared active/started flags plus finish and cancel
 * hooks.
 */
package animation4;

public abstract class AnimationCtrlBase {
    public boolean active = false;
    public boolean started = false;

    public abstract boolean isFinished();

    public abstract void cancelAnimation();
}
