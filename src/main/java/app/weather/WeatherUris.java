/*
 * Parses content URIs for the weather provider's tables once, when the class loads. Three of them
 * are kept in public constants, for local weather, city order and weather messages.
 */
package app.weather;

import android.net.Uri;

public abstract class WeatherUris {
    public static final Uri cityOrderUri;
    public static final Uri localWeatherUri;
    public static final Uri weatherMessageUri;

    static {
        Uri.parse("content://com.vivo.weather.provider.city/city");
        // All three kept URIs share one provider authority, and only the path segment picks the
        // table.
        localWeatherUri = Uri.parse("content://com.vivo.weather.provider/localweather");
        cityOrderUri = Uri.parse("content://com.vivo.weather.provider/cityorder");
        Uri.parse("content://com.vivo.weather.provider/hourdata");
        weatherMessageUri = Uri.parse("content://com.vivo.weather.provider/weathermessage");
        Uri.parse("content://com.vivo.weather.provider/cityAQI");
        Uri.parse("content://com.vivo.weather.provider/alert");
        Uri.parse("content://com.vivo.weather.provider/weather_index");
        Uri.parse("content://com.vivo.weather.provider/usualcity");
        Uri.parse("content://com.vivo.weather.provider/weather_widget");
        Uri.parse("content://com.vivo.weather.provider/authorization");
        Uri.parse("content://com.vivo.weather.provider/weather_config");
    }
}
