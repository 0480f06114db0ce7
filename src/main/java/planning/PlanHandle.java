/*
 * Immutable wrapper giving a plan its WallpaperSensorManager; the reference is fixed at
 * construction.
 */
package planning;

import app.anim2.WallpaperSensorManager;

/**
 * Handle through which a running plan reaches the manager that owns it.
 */
public final class PlanHandle {
    public final WallpaperSensorManager manager;

    public PlanHandle(WallpaperSensorManager manager) {
        this.manager = manager;
    }
}
