/*
 * Reads only the first line of the response as UTF-8, trims it and returns whatever
 * Equality.parseXsDate makes of it.
 */
package app.dash;

import android.net.Uri;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import app.loader.ParsingLoadable;
import util.Equality;

/**
 * Reads a UTC timing source that answers with an xs:dateTime: the time in milliseconds.
 */
public final class XsDateParser implements ParsingLoadable.Parser {
    @Override
    public Object parse(Uri uri, InputStream input) throws IOException {
        String line = new BufferedReader(new InputStreamReader(input, StandardCharsets.UTF_8)).readLine();
        // An empty body has no first line; it fails as an IOException that names the source.
        if (line == null) {
            throw new IOException("Empty time response from " + uri);
        }
        return Equality.parseXsDate(line.trim());
    }
}
