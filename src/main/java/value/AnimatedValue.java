package value;

/**
 * Holder of the value a spring animation moves; the sticker choreography gives its progress
 * interpolator a fresh one.
 */
public final class AnimatedValue {
}
