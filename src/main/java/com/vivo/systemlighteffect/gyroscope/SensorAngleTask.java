/*
 * Wraps a view and an action code, so the matching SensorAngleHelper call can be queued and run
 * later on another thread.
 */
package com.vivo.systemlighteffect.gyroscope;

import android.view.View;

/**
 * Sensor work of one view, run on the sensor thread: kind 0 unregisters the view, 1 releases its
 * GPU-frequency suppression, 2 registers it.
 */
final class SensorAngleTask implements Runnable {
    private final int kind;
    private final View view;

    SensorAngleTask(int kind, View view) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 0:
                SensorAngleHelper.unregisterView(this.view);
                return;
            case 1:
                SensorAngleHelper.clearMaterialSuppressed(this.view);
                return;
            // Any kind other than 0 and 1 registers the view, not only 2.
            default:
                SensorAngleHelper.registerView(this.view);
                return;
        }
    }
}
