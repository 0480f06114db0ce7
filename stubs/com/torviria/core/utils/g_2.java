// Stand-in for the refresh-rate helper of the maker's UI kit (com.torviria.core.utils.g_2): asks the ROM's
// refresh-rate service for a high rate during an animation; without it nothing is granted (-1).
package com.torviria.core.utils;

public final class g_2 {
    private g_2() {
    }

    public static long a(int pid, String reason) {
        return RefreshRateUtils.requestRefreshRate(pid, reason);
    }
}
