package engine;

/**
 * Builds the jobs of the image engine; the engine holder only keeps it.
 */
public interface EngineFactory {
}
