package app.render;

/**
 * Marks an adapter that render code may hand its callbacks to. It declares no members of its own.
 */
public interface RenderListener {
}
