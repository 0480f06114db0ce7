package loader;

import java.io.IOException;

/**
 * A unit of loading work run by a loader thread.
 */
public interface Loadable {
    /** Asks a running load to stop as soon as it can. */
    void cancelLoad();

    /** Does the loading; returns when done or cancelled. */
    void load() throws IOException, InterruptedException;
}
