/*
 * Callback interface that receives one int value per step.
 */
package app.animation2;

public interface OnStepListener {
    void onStep(int i);
}
