package app.timeline;

/**
 * Owner of recyclable shifted outputs: a shifted node goes back to it when recycled. It declares no
 * members of its own.
 */
public interface FrameTask {
}
