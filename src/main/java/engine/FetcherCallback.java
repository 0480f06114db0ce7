/*
 * Callbacks a data generator uses to report each fetch attempt: the data with the key it came from
 * and the key it tried, a failure with its exception, or a request to run again.
 */
package engine;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.data.DataFetcher;

/**
 * Told by a data generator how its fetch went: ready with data, failed, or to run again on the
 * loading thread (after data was put aside to be written to the disk cache).
 */
public interface FetcherCallback {
    void reschedule();

    void onDataFetcherReady(Key sourceKey, Object data, DataFetcher fetcher, DataSource dataSource, Key attemptedKey);

    void onDataFetcherFailed(Key attemptedKey, Exception e, DataFetcher fetcher, DataSource dataSource);
}
