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

    /**
     * Returns the provider package's versionCode, or -1 if it cannot be read, for example when the
     * package is not installed.
     */
    public static int getAppVersionCode(Context context) {
        int i = -1;
        String str = "com.vivo.weather.provider";
        try {
            i = context.getPackageManager().getPackageInfo(str, 0).versionCode;
        } catch (Exception e) {
            d_2.logWeatherError("WeatherSdkUtils", "getAppVersionCode err," + e.getMessage());
        }
        d_2.logWeatherVerbose("WeatherSdkUtils", "getAppVersionCode packagename:".concat(str) + ", versionCode = " + i);
        return i;
    }

    public static boolean isVersionAtLeast(Context context, int i) {
        return getAppVersionCode(context) >= i;
    }

    public static boolean isVersionSupported(Context context) {
        int appVersionCode = getAppVersionCode(context);
        // Accepts 5040 through 5099 inclusive, or 5210 and above; 5100 to 5209 is rejected.
        // Example: 5050 gives true, 5150 false, -1 false.
        return appVersionCode >= 5210 || (appVersionCode >= 5040 && appVersionCode <= 5099);
    }
}
