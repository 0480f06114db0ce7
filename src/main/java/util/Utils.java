/*
 * It cannot be instantiated. The table maps a value from 0 to 15 to its lowercase digit by index.
 */
package util;

/**
 * Shared constants of the pools and caches.
 */
public final class Utils {
    /** The hex digits, used when keys are written out as text. */
    public static final char[] chars = "0123456789abcdef".toCharArray();

    private Utils() {
    }
}
