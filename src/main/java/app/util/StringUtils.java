/*
 * Stateless static helpers; the private constructor blocks instantiation.
 */
package app.util;

import log.LogFormatter;

/**
 * Log-text helpers of the touch light.
 */
public final class StringUtils {
    private StringUtils() {
    }

    /** The follow strategy of a light config as log text, e.g. "STRATEGY_0". */
    public static String strategyName(int strategy) {
        // Any int is accepted unchecked; 3 gives "STRATEGY_3".
        return "STRATEGY_" + strategy;
    }

    /** A builder holding first, x, middle, y and last, in that order, for callers that append more. */
    public static StringBuilder builderOf(String first, float x, String middle, float y, String last) {
        // Only delegates, returning the builder that LogFormatter.format makes.
        return LogFormatter.format(first, x, middle, y, last);
    }
}
