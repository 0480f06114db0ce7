/*
 * Lazily creates one shared LoggerFactory; getInstance is synchronized, so concurrent first calls
 * still build a single instance.
 */
package logging;

/**
 * The process-wide home of the player's logging; built on first use.
 */
public final class LoggerFactory {
    private static LoggerFactory instance;

    private LoggerFactory() {
    }

    public static synchronized LoggerFactory getInstance() {
        if (instance == null) {
            instance = new LoggerFactory();
        }
        return instance;
    }
}
