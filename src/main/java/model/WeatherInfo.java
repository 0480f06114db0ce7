/*
 * A mutable pair filled in by assignment; either field may still be null, and toString prints that
 * as null.
 */
package model;

/**
 * The weather of one city: the city, and its details (wind, pressure ...) when they were loaded.
 */
public final class WeatherInfo {
    public CityInfo cityInfo;
    public WeatherDetail detail;

    @Override
    public String toString() {
        return "WeatherInfo{cityInfo=" + cityInfo + ", detail=" + detail + "}";
    }
}
