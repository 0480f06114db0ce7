/*
 * One method that takes the source uri and an open stream of its data; its declared failure is
 * IOException.
 */
package a1;

import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/**
 * Turns the data loaded from a uri into an object, such as a parsed manifest.
 */
public interface UriDataParser {
    Object parse(Uri uri, InputStream inputStream) throws IOException;
}
