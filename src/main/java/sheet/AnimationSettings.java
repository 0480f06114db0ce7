package sheet;

/**
 * Settings object whose role is picked by kind.
 */
public final class AnimationSettings {
    public final int kind;

    public AnimationSettings(int kind) {
        this.kind = kind;
    }
}
