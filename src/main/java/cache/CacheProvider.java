package cache;

/**
 * Hands the image engine its disk cache; the engine holder only keeps it.
 */
public interface CacheProvider {
}
