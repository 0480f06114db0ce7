package app.render;

/**
 * Makes a fresh data source for each load of the player.
 */
public interface Renderable {
    Renderer createRenderer();
}
