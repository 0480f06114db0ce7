package app.loader;

import java.io.IOException;

import loader.Loadable;

/**
 * Told how a loader's load ended: completed, canceled, or failed, in which case the returned code
 * says what the loader does next: 0 retry, 1 retry with the error count reset, 2 give up, 3 give
 * up fatally.
 */
public interface LoaderCallback<T extends Loadable> {
    void onLoadCompleted(T loadable, long elapsedRealtimeMs, long loadDurationMs);

    void onLoadCanceled(T loadable, long elapsedRealtimeMs, long loadDurationMs, boolean released);

    int onLoadError(T loadable, long elapsedRealtimeMs, long loadDurationMs, IOException error);
}
