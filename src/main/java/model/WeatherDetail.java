/*
 * Both public constructors fill the nine fields through one private constructor, each putting ""
 * into the fields its form lacks.
 */
package model;

/**
 * Detail readings of a city's weather; a reading the provider does not have is "".
 */
public class WeatherDetail {
    public final String sunrise;
    public final String sunset;
    public final String feelLike;
    public final String humidity;
    public final String direction;
    public final String wind;
    public final String moonrise;
    public final String moonset;
    /**
     * The only mutable field, so pressure can be filled in after construction.
     */
    public String pressure;

    public WeatherDetail(String sunrise, String sunset, String feelLike, String humidity, String direction,
                         String wind, String moonrise, String moonset) {
        // The newer form: the moon times are given, and pressure is "" until set.
        this(sunrise, sunset, feelLike, humidity, direction, wind, moonrise, moonset, "");
    }

    /** The older provider form, with pressure in place of the moon times. */
    public WeatherDetail(String sunrise, String sunset, String feelLike, String humidity, String direction,
                         String wind, String pressure) {
        this(sunrise, sunset, feelLike, humidity, direction, wind, "", "", pressure);
    }

    /**
     * The argument order here is moonrise, moonset, pressure; the seven-string form passes "" for
     * both moon times.
     */
    private WeatherDetail(String sunrise, String sunset, String feelLike, String humidity, String direction,
                          String wind, String moonrise, String moonset, String pressure) {
        this.sunrise = sunrise;
        this.sunset = sunset;
        this.feelLike = feelLike;
        this.humidity = humidity;
        this.direction = direction;
        this.wind = wind;
        this.moonrise = moonrise;
        this.moonset = moonset;
        this.pressure = pressure;
    }
}
