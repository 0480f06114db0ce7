/*
 * Describes a SmoothStreaming source and normalises its URI so that it always points at the
 * manifest resource.
 */
package smoothstreaming;

import android.net.Uri;
import android.os.Handler;

import app.ipc.ResourceHolder;
import dash.ManifestParserFactory;
import media.Tab;

/**
 * A SmoothStreaming stream: the manifest at uri (".../Manifest" is appended when missing).
 */
public final class SsMediaSource extends Tab {
    public final Uri uri;
    public final ResourceHolder manifestDataSourceFactory;
    public final ManifestParserFactory chunkSourceFactory;
    public final Handler eventHandler;

    public SsMediaSource(Uri uri, ResourceHolder manifestDataSourceFactory, ManifestParserFactory chunkSourceFactory,
            Handler eventHandler) {
        String last = uri.getLastPathSegment();
        // Matches the last path segment case-insensitively. "Manifest" or "MANIFEST(x)" keeps the
        // URI as given, while "video.ism" becomes ".../video.ism/Manifest". A URI with no path
        // segment also gets "Manifest" appended.
        this.uri = last != null && last.toLowerCase(java.util.Locale.US).matches("manifest(\\(.+\\))?")
                ? uri : Uri.withAppendedPath(uri, "Manifest");
        this.manifestDataSourceFactory = manifestDataSourceFactory;
        this.chunkSourceFactory = chunkSourceFactory;
        this.eventHandler = eventHandler;
    }

    @Override
    public Uri getUri() {
        return uri;
    }
}
