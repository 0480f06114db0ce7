/*
 * Holds one shared CallbackAdapter whose target field WeatherManager sets and reads.
 */
package weather;

import app.accessibility.CallbackAdapter;

public abstract class WeatherHolder {

    public static final CallbackAdapter sharedState = new CallbackAdapter(15, false);
}
