/*
 * Holds only state, with no methods; controller and frameCallback are kept as plain Object
 * references.
 */
package app.frame;

/**
 * Drives an AnimationController from Choreographer frames. frameCallback re-posts itself on every
 * frame while running is set; clearing running ends the loop.
 */
public final class CallbackHolder {
    public Object controller;
    public Object frameCallback;
    public boolean running;
}
