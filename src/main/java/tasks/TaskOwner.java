package tasks;

/**
 * The owner of a ranged background task (a piece from start to end of a larger job).
 */
public interface TaskOwner {
}
