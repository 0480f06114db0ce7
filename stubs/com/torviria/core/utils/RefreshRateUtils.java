// Stand-in for the maker's UI kit class com.torviria.core.utils.RefreshRateUtils: asks the ROM's refresh-rate
// service for a high rate during an animation. Without the maker's service nothing is granted: -1.
package com.torviria.core.utils;

public final class RefreshRateUtils {
    private RefreshRateUtils() {
    }

    public static long requestRefreshRate(int pid, String reason) {
        return -1L;
    }

    /** Gives a granted request back; with nothing granted there is nothing to give back. */
    public static void releaseRefreshRate(long requestId) {
    }
}
