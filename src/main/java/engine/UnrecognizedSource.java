/*
 * An IOException that also carries the uri of the source no reader could handle, for error
 * reporting.
 */
package engine;

import android.net.Uri;

import java.io.IOException;

/**
 * Thrown when none of the available extractors or decoders can read the source.
 */
public final class UnrecognizedSource extends IOException {
    public final Uri uri;

    public UnrecognizedSource(String message, Uri uri) {
        super(message);
        this.uri = uri;
    }
}
