package planning;

/**
 * The plan a WallpaperSensorManager in its plan role carries out.
 */
public interface TaskPlan {
}
