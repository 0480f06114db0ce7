/*
 * Callback for filtered tilt axes plus one auxiliary value.
 */
package app.rotation;

public interface TiltListener {
    void onTiltChanged(float tiltX, float tiltY, float tiltZ);
    void onAuxValueChanged(float auxValue);
}
