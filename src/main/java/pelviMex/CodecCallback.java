/*
 * One-method listener interface; WallpaperHolder forwards the end of an effect's hide animation to
 * whoever implements it.
 */
package pelviMex;

/**
 * Told when an effect's hide animation has finished; WallpaperHolder passes the call on to its
 * owner before it removes the render node.
 */
public interface CodecCallback {
    void onHideAnimationEnd();
}
