/*
 * A checked exception that carries a message, a cause, or both, handing them straight to
 * Exception.
 */
package app.timeline;

public final class CacheException extends Exception {
    public CacheException(final String msg) {
        super(msg);
    }

    public CacheException(final String msg, final Throwable cause) {
        super(msg, cause);
    }

    public CacheException(final Throwable cause) {
        super(cause);
    }
}
