/*
 * Base for controls polled by AnimationUpdateCtrl, carrying active and locked flags.
 */
package app.animation3;

public abstract class AnimationCtrl {
    public boolean active = false;
    public boolean locked = false;

    public abstract boolean isFinished();

    public abstract void stop();
}
