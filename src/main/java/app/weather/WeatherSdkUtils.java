/*
 * Reads the installed version code of the weather provider package through PackageManager and
 * tests it against fixed thresholds. Each of the two checks calls the lookup once, so every check
 * queries the package manager again.
 */
package app.weather;

import android.content.ComponentName;
import android.content.Context;

import com.bumptech.glide.d_2;

public abstract class WeatherSdkUtils {
    static {
        new ComponentName("com.vivo.weather.provider", "com.vivo.weather.provider.dataParse.WeatherReceiver");
        new ComponentName("com.vivo.doubletimezoneclock", "com.vivo.doubletimezoneclock.IWidgetStaticallyBroadcastReceiver");
        new ComponentName("com.vivo.dream.weather", "com.vivo.dream.weather.IWidgetStaticallyBroadcastReceiver");
        new ComponentName("com.vivo.timerwidget", "com.vivo.timerwidget.timeweatherwidget.TimeWeatherWidgetStaticallyReceiver");
    }

    public static int getAppVersionCode(Context context) {
        // Stays -1 when the package is not installed or the lookup throws, so a check against any
        // positive threshold returns false.
        int versionCode = -1;
        String packageName = "com.vivo.weather.provider";
        try {
            versionCode = context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (Exception e) {
            d_2.logWeatherError("WeatherSdkUtils", "getAppVersionCode err," + e.getMessage());
        }
        d_2.logWeatherVerbose("WeatherSdkUtils", "getAppVersionCode packagename:".concat(packageName) + ", versionCode = " + versionCode);
        return versionCode;
    }

    public static boolean isVersionAtLeast(Context context, int minVersion) {
        return getAppVersionCode(context) >= minVersion;
    }

    public static boolean isVersionSupported(Context context) {
        int appVersionCode = getAppVersionCode(context);
        // Accepts 5210 and above, plus the band 5040 to 5099. For example, 5150 fails both tests
        // and returns false, and so does -1.
        return appVersionCode >= 5210 || (appVersionCode >= 5040 && appVersionCode <= 5099);
    }
}
