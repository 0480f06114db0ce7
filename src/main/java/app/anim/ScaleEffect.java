/*
 * Stores only the Target passed in; its scale and alpha setters are how the effect reaches
 * whatever it changes.
 */
package app.anim;

/**
 * An effect that grows and fades in with a progress value; animator applies the scale and alpha.
 */
public final class ScaleEffect {
    public final Target animator;

    public ScaleEffect(Target animator) {
        this.animator = animator;
    }

    /** What a ScaleEffect drives. */
    public interface Target {
        void setScale(float scale);

        void setAlpha(float alpha);
    }
}
