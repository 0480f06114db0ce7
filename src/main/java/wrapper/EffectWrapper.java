/*
 * Holds one delegate, fixed at construction, and adds no behaviour of its own.
 */
package wrapper;

/**
 * A renderer slot that forwards to the effect it wraps: callers reach the effect through delegate.
 */
public class EffectWrapper {
    public final Object delegate;

    public EffectWrapper(Object delegate) {
        this.delegate = delegate;
    }
}
