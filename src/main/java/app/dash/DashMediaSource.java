package app.dash;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.IOException;
import java.util.concurrent.Executors;

import app.accessibility.CallbackAdapter;
import app.dash.manifest.DashManifest;
import app.dash.manifest.DashManifestParser;
import app.ipc.ResourceHolder;
import app.loader.ParsingLoadable;
import dash.ManifestParserFactory;
import media.Tab;
import media.upstream.DataSource;

/**
 * A DASH stream: the manifest at uri, read through manifestDataSourceFactory, with its chunks
 * fetched through the chunk source factory. A CallbackAdapter hears how each manifest load ends,
 * a TypedDelegate of type 4 how a UTC timing load ends; both resolve the manifest here.
 */
public final class DashMediaSource extends Tab {
    private static final long TIME_UNSET = -9223372036854775807L;

    public final Uri uri;
    public final ResourceHolder manifestDataSourceFactory;
    public final ManifestParserFactory chunkSourceFactory;
    public final Handler eventHandler;
    /** How often a stale live manifest is reloaded before loadError is set. */
    public final int maxRetries = 3;
    /** Guards currentLocation, which a loaded manifest's location replaces. */
    public final Object lock = new Object();
    public Uri currentLocation;
    public final DataSource dataSource;
    public final ResourceHolder loader = new ResourceHolder(0, Executors.newSingleThreadExecutor(), null);
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable refreshRunnable = this::startLoadingManifest;
    public DashManifest manifest;
    /** Set once a live presentation has ended: every later manifest is stale. */
    public boolean forceReload;
    /** Manifests published at or before this time are stale; TIME_UNSET for none. */
    public long liveEdgeTimeMs = TIME_UNSET;
    public int retryCount;
    /** Set when a live manifest stayed stale past maxRetries reloads. */
    public IOException loadError;
    /**
     * A manifest load was asked for while another ran; it starts once that one is resolved. A
     * static manifest clears it.
     */
    public boolean isLive;
    /** When the last manifest load started and completed (elapsed realtime, ms). */
    public long loadStartTimeMs;
    public long loadCompleteTimeMs;
    /** How many periods have dropped out of the live manifest. */
    public int expiredPeriods;
    /** The server's clock minus this device's elapsed realtime, once the UTC timing is known. */
    public long clockOffset;

    public DashMediaSource(Uri uri, ResourceHolder manifestDataSourceFactory, ManifestParserFactory chunkSourceFactory,
            Handler eventHandler) {
        this.uri = uri;
        this.currentLocation = uri;
        this.manifestDataSourceFactory = manifestDataSourceFactory;
        this.chunkSourceFactory = chunkSourceFactory;
        this.eventHandler = eventHandler;
        this.dataSource = manifestDataSourceFactory.createRequest();
    }

    @Override
    public Uri getUri() {
        return uri;
    }

    /**
     * Loads the manifest from currentLocation (on the calling thread's looper). While another
     * load runs, this one waits until that one is resolved.
     */
    public void startLoadingManifest() {
        handler.removeCallbacks(refreshRunnable);
        if (loader.isLoaded()) {
            isLive = true;
            return;
        }
        Uri location;
        synchronized (lock) {
            location = currentLocation;
        }
        isLive = false;
        loader.startLoading(new ParsingLoadable(dataSource, location, 4, new DashManifestParser()), new CallbackAdapter(4, this), maxRetries);
        eventDispatcher.loadStarted(null, TIME_UNSET, TIME_UNSET);
    }

    /**
     * Makes the loaded manifest current. A load asked for meanwhile starts now; otherwise, with
     * scheduleRefresh, a live manifest is reloaded minUpdatePeriod ms after its last load started
     * (5000 ms when the manifest gives 0).
     */
    public void resolveManifest(boolean scheduleRefresh) {
        if (isLive) {
            startLoadingManifest();
        } else if (scheduleRefresh && manifest.dynamic && manifest.minUpdatePeriod != TIME_UNSET) {
            long minUpdatePeriodMs = manifest.minUpdatePeriod == 0 ? 5000 : manifest.minUpdatePeriod;
            long delayMs = Math.max(0, loadStartTimeMs + minUpdatePeriodMs - SystemClock.elapsedRealtime());
            handler.postDelayed(refreshRunnable, delayMs);
        }
    }

    /** Drops a posted refresh, cancels the running load and ends the loader's thread. */
    public void release() {
        handler.removeCallbacks(refreshRunnable);
        loader.shutdownLoader(null);
    }
}
