/*
 * Streams one HTTP(S) resource per open-read-close cycle. open configures the connection, sends
 * the headers and a byte range, and rejects answers outside 2xx; it then works out how many bytes
 * remain and skips any prefix the server sent unasked. read hands out bytes capped at that count,
 * and close frees the stream and the connection. The per-load fields let one instance serve one
 * load at a time, and open must come before read.
 */
package app.render;

import android.net.Uri;

import app.effects.DynamicHolder;
import media.upstream.DataSpec;
import upstream.BandwidthMeter;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads media over HTTP(S) with HttpURLConnection. open requests the range of the DataSpec with the
 * user agent and the shared request properties; the listener hears the start, the bytes and the
 * end of each transfer, so its bandwidth estimate follows the loads.
 */
public final class ImageRenderer implements Renderer {
    private static final String TAG = "ImageRenderer";

    public final String userAgent;
    public final BandwidthMeter listener;
    public final int connectTimeoutMillis;
    public final int readTimeoutMillis;
    public final DynamicHolder requestProperties;
    private HttpURLConnection connection;
    private InputStream inputStream;
    private DataSpec dataSpec;
    /**
     * Bytes this load should deliver, or -1 when neither the DataSpec nor the server gives a
     * length; read stops at this count.
     */
    private long bytesToRead;
    private long bytesRead;
    /**
     * Set once the stream is obtained and cleared by close, so onTransferEnd is sent only for a
     * load whose start was reported, and only once.
     */
    private boolean opened;

    public ImageRenderer(String userAgent, BandwidthMeter listener, int connectTimeoutMillis, int readTimeoutMillis,
                         DynamicHolder requestProperties) {
        this.userAgent = userAgent;
        this.listener = listener;
        this.connectTimeoutMillis = connectTimeoutMillis;
        this.readTimeoutMillis = readTimeoutMillis;
        this.requestProperties = requestProperties;
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        this.dataSpec = dataSpec;
        this.bytesRead = 0;
        HttpURLConnection conn = (HttpURLConnection) new URL(dataSpec.uri.toString()).openConnection();
        conn.setConnectTimeout(connectTimeoutMillis);
        conn.setReadTimeout(readTimeoutMillis);
        conn.setInstanceFollowRedirects(true);
        // The map is copied while holding the holder's monitor, so code that changes it under the
        // same lock cannot alter it mid-copy; a holder whose first is not a HashMap adds nothing.
        if (requestProperties != null && requestProperties.first instanceof HashMap) {
            synchronized (requestProperties) {
                for (Object entry : ((HashMap) requestProperties.first).entrySet()) {
                    Map.Entry property = (Map.Entry) entry;
                    conn.setRequestProperty(String.valueOf(property.getKey()), String.valueOf(property.getValue()));
                }
            }
        }
        // A range starting at position, open-ended when the length is unknown (-1).
        if (dataSpec.position != 0 || dataSpec.length != -1) {
            // Example: position 100 and length 50 give "bytes=100-149"; position 100 with length
            // -1 gives "bytes=100-".
            String range = "bytes=" + dataSpec.position + "-";
            if (dataSpec.length != -1) {
                range += dataSpec.position + dataSpec.length - 1;
            }
            conn.setRequestProperty("Range", range);
        }
        if (userAgent != null) {
            conn.setRequestProperty("User-Agent", userAgent);
        }
        conn.connect();
        this.connection = conn;
        int responseCode = conn.getResponseCode();
        // The connection is released before throwing; opened is still false, so a later close
        // sends no onTransferEnd.
        if (responseCode < 200 || responseCode > 299) {
            closeConnection();
            throw new IOException("Response code: " + responseCode);
        }
        // A 200 to a ranged request carries the whole resource, so the skipped part is dropped.
        long skip = responseCode == 200 && dataSpec.position != 0 ? dataSpec.position : 0;
        // Example: a 200 answer to position 100, with no requested length and a Content-Length of
        // 1000, gives bytesToRead 900 and skips 100 bytes; a 206 answer skips nothing.
        long contentLength = conn.getContentLengthLong();
        if (dataSpec.length != -1) {
            bytesToRead = dataSpec.length;
        } else {
            bytesToRead = contentLength != -1 ? contentLength - skip : -1;
        }
        inputStream = conn.getInputStream();
        // opened is set before onTransferStart and the skip, so if the skip throws, a later close
        // still ends the transfer the listener saw start.
        opened = true;
        if (listener != null) {
            listener.onTransferStart(this, dataSpec);
        }
        // skip may return fewer bytes than asked, so it loops; a return of 0 or less means the
        // body ended before the position.
        while (skip > 0) {
            long skipped = inputStream.skip(skip);
            if (skipped <= 0) {
                throw new EOFException();
            }
            skip -= skipped;
        }
        return bytesToRead;
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws IOException {
        if (readLength == 0) {
            return 0;
        }
        if (bytesToRead != -1) {
            long remaining = bytesToRead - bytesRead;
            if (remaining == 0) {
                return -1;
            }
            // Example: with bytesToRead 900, bytesRead 890 and a request of 4096, at most 10 bytes
            // are read; at 900, read returns -1.
            readLength = (int) Math.min(readLength, remaining);
        }
        int read = inputStream.read(buffer, offset, readLength);
        // With a known length, an early end of the stream is an error; with an unknown length, -1
        // is the normal end.
        if (read == -1) {
            if (bytesToRead != -1) {
                throw new EOFException();
            }
            return -1;
        }
        // Checked after each read, so an interrupted loading thread stops with
        // InterruptedIOException and the bytes just read are not counted.
        if (Thread.interrupted()) {
            throw new InterruptedIOException();
        }
        bytesRead += read;
        if (listener != null) {
            listener.onBytesTransferred(this, read);
        }
        return read;
    }

    @Override
    public Uri getUri() {
        return connection == null ? null : Uri.parse(connection.getURL().toString());
    }

    @Override
    public void close() throws IOException {
        // The finally block releases the connection and reports the end even when closing the
        // stream throws.
        try {
            if (inputStream != null) {
                inputStream.close();
            }
        } finally {
            inputStream = null;
            closeConnection();
            if (opened) {
                opened = false;
                if (listener != null) {
                    listener.onTransferEnd(this);
                }
            }
        }
    }

    private void closeConnection() {
        if (connection != null) {
            connection.disconnect();
            connection = null;
        }
        com.bumptech.glide.e_2.logInfo(TAG, "close " + (dataSpec == null ? null : dataSpec.uri));
    }
}
