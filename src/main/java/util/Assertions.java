/*
 * Static checks that return normally when the condition holds; only the two-argument checkArgument
 * gives its exception a message.
 */
package util;

/**
 * Argument and state checks that throw at the first broken expectation.
 */
public final class Assertions {
    private Assertions() {
    }

    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    public static void checkArgument(String message, boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void checkState(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }

    /**
     * limit is exclusive and the index is returned for inline use: checkIndex(2, 3) gives 2, while
     * checkIndex(3, 3) throws.
     */
    public static int checkIndex(int index, int limit) {
        if (index < 0 || index >= limit) {
            throw new IndexOutOfBoundsException();
        }
        return index;
    }
}
