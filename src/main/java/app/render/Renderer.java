package app.render;

import media.upstream.DataSource;

/**
 * A data source made by a Renderable for one load; the player opens, reads and closes it.
 */
public interface Renderer extends DataSource {
}
