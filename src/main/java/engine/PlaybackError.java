/*
 * Wraps the cause of a playback failure together with a category code and, for renderer failures,
 * the index of the failing renderer; the factories choose the code so callers need not.
 */
package engine;

/**
 * A failure during playback. type 0 is a source failure (loading or parsing the media), 1 a
 * renderer failure, 2 an unexpected failure.
 */
public final class PlaybackError extends Exception {
    public static final int TYPE_SOURCE = 0;
    public static final int TYPE_RENDERER = 1;
    public static final int TYPE_UNEXPECTED = 2;

    public final int type;
    /**
     * Only createForRenderer sets a real index; the source and unexpected factories store -1.
     */
    public final int rendererIndex;

    public PlaybackError(int type, Throwable cause, int rendererIndex) {
        // The cause becomes the exception's getCause(), so the wrapped failure keeps its own stack
        // trace.
        super(cause);
        this.type = type;
        this.rendererIndex = rendererIndex;
    }

    public static PlaybackError createForSource(Exception cause) {
        return new PlaybackError(TYPE_SOURCE, cause, -1);
    }

    public static PlaybackError createForRenderer(Exception cause, int rendererIndex) {
        return new PlaybackError(TYPE_RENDERER, cause, rendererIndex);
    }

    public static PlaybackError createForUnexpected(RuntimeException cause) {
        return new PlaybackError(TYPE_UNEXPECTED, cause, -1);
    }
}
