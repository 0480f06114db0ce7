package animation;

/**
 * Told when an animation of a light effect starts, before its first progress.
 */
public interface AnimationStartCallback {
    void onStart();
}
