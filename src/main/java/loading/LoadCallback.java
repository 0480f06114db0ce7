package loading;

import java.io.IOException;

import loader.Loadable;

/**
 * Told how a load ended. onLoadError returns what the loader does next: retry, retry with the
 * error count reset, or give up.
 */
public interface LoadCallback<T extends Loadable> {
    void onLoadCompleted(T loadable, long elapsedRealtimeMs, long loadDurationMs);

    void onLoadCanceled(T loadable, long elapsedRealtimeMs, long loadDurationMs, boolean released);

    int onLoadError(T loadable, long elapsedRealtimeMs, long loadDurationMs, IOException error);
}
