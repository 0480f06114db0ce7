/*
 * onLoadError forwards to onExtractorException with the same code by default, so implementers only
 * need to override the latter.
 */
package app.host;

/**
 * Told by a key-frame player when its media cannot be opened. errType: 1 no path given, 2 the
 * asset failed to open through the player's context, 3 through the given context, 4 the file
 * path failed to open.
 */
public interface PlayerCallback {
    void onExtractorException(int errType);

    default void onLoadError(int errType) {
        onExtractorException(errType);
    }
}
