/*
 * Holds the data source factory that the adaptive stream's chunk sources use to load their chunks;
 * it is fixed at construction.
 */
package dash;

import app.ipc.ResourceHolder;

/**
 * Makes the chunk sources of an adaptive stream; each reads its chunks through dataSourceFactory.
 */
public final class ManifestParserFactory {
    public final ResourceHolder dataSourceFactory;

    public ManifestParserFactory(ResourceHolder dataSourceFactory) {
        this.dataSourceFactory = dataSourceFactory;
    }
}
