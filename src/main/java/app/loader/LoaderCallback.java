package app.loader;

import java.io.IOException;

import loader.Loadable;

/**
 * Told how a loader's load ended: completed, canceled, or failed, in which case the returned code
 * says whether to retry.
 */
public interface LoaderCallback {
    void onLoaded(Loadable loadable, long elapsedRealtimeMs, long loadDurationMs);

    void onLoadCanceled(Loadable loadable, long elapsedRealtimeMs, long loadDurationMs, boolean released);

    int onLoadError(Loadable loadable, long elapsedRealtimeMs, long loadDurationMs, IOException error);
}
