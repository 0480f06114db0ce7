/*
 * Being an IOException, it travels through any read path that throws IOException, carrying both
 * the cause and the status code.
 */
package upstream;

import java.io.IOException;

/**
 * A failure reading from an HTTP source; responseCode is the HTTP status, -1 when none arrived.
 */
public class HttpDataSourceError extends IOException {
    public final int responseCode;

    public HttpDataSourceError(String message, Throwable cause, int responseCode) {
        super(message, cause);
        this.responseCode = responseCode;
    }
}
