/*
 * A pair of immutable URIs; either may be null, since the constructor stores whatever it gets.
 */
package model;

import android.net.Uri;

/**
 * Where a mocked sensor's data is read: the content URI of its samples and the URI of its latest
 * sample.
 */
public final class DataSource {
    public final Uri uri;
    public final Uri latestUri;

    public DataSource(Uri uri, Uri latestUri) {
        this.uri = uri;
        this.latestUri = latestUri;
    }
}
