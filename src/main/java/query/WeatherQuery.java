package query;

/**
 * One item asked of the weather data source; type names the item (1 the location, 8 the wind).
 */
public final class WeatherQuery {
    public int type;
}
