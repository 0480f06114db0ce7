/*
 * Immutable: type and payload are final and fixed by the constructor, and payload is untyped.
 */
package app.viewengine;

/**
 * One event for a view engine: its type and what it carries.
 */
public final class ViewEvent {
    public final int type;
    public final Object payload;

    public ViewEvent(int type, Object payload) {
        this.type = type;
        this.payload = payload;
    }
}
