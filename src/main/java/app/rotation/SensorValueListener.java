/*
 * Callback for two single float values.
 */
package app.rotation;

public interface SensorValueListener {
  void onAuxValueChanged(float newValue);

  void onSecondaryValueChanged(float value);
}
