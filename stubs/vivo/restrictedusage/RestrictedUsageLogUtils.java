// Stand-in for the maker's framework (vivo.restrictedusage.RestrictedUsageLogUtils): records a use of a restricted system feature.
package vivo.restrictedusage;

import android.util.Log;

public final class RestrictedUsageLogUtils {
    private static final String TAG = "RestrictedUsage";

    private RestrictedUsageLogUtils() {
    }

    /**
     * Logs the restricted feature the caller is about to use; the maker's framework collects
     * these records, here they go to the log.
     */
    public static void logRestrictedUsage(int usageType) {
        Log.d(TAG, "restricted usage: " + usageType);
    }
}
