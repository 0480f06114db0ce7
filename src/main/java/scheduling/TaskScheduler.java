package scheduling;

/**
 * Runs the tasks of a plan; a WallpaperSensorManager in its plan role holds one.
 */
public interface TaskScheduler {
}
