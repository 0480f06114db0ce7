/*
 * flag starts at 0, so no bit is set until one is assigned.
 */
package options;

/**
 * What a weather query asks for, as bit flags: bit 1 looks the city up, bit 8 adds the detail and
 * pressure readings.
 */
public class QueryOptions {
    public int flag;
}
