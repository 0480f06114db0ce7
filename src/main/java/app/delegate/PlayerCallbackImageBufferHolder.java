/*
 * An immutable pair: kind and owner are final and set only in the constructor, and owner is kept
 * as a plain Object.
 */
package app.delegate;

/**
 * The configuration slot of a raster effect controller built for a view effect (kind 9): it keeps
 * the view effect the controller configures.
 */
public final class PlayerCallbackImageBufferHolder {
    public final int kind;
    public final Object owner;

    public PlayerCallbackImageBufferHolder(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }
}
