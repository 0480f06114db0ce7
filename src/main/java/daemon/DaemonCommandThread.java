/*
 * Worker thread that writes one command, followed by a newline, to the daemon's reserved local
 * socket and logs the first reply it reads. Every I/O error is logged instead of thrown, and the
 * socket is closed in all cases.
 */
package daemon;

import android.net.LocalSocket;
import android.net.LocalSocketAddress;

import com.bumptech.glide.e_2;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Hands one command line to the system daemon over its local socket and waits for the reply; the
 * caller joins the thread with a timeout. A phone without the daemon refuses the connection, which
 * is only logged.
 */
public final class DaemonCommandThread extends Thread {
    private static final String TAG = "RunScriptUtils";
    /**
     * The daemon's reserved socket.
     */
    private static final String SOCKET_NAME = "vivo_daemon";

    public final String command;

    public DaemonCommandThread(String command) {
        this.command = command;
    }

    @Override
    public void run() {
        LocalSocket socket = new LocalSocket();
        try {
            socket.connect(new LocalSocketAddress(SOCKET_NAME, LocalSocketAddress.Namespace.RESERVED));
            OutputStream out = socket.getOutputStream();
            out.write(this.command.getBytes(StandardCharsets.UTF_8));
            // The newline ends the command line.
            out.write('\n');
            out.flush();
            InputStream in = socket.getInputStream();
            // Only one read of at most 256 bytes is made, so a longer reply, or one split across
            // several reads, is logged only in part.
            byte[] reply = new byte[256];
            int length = in.read(reply);
            e_2.logDebug(TAG, "daemon reply: " + (length > 0 ? new String(reply, 0, length, StandardCharsets.UTF_8).trim() : ""));
        } catch (IOException e) {
            e_2.logError(TAG, "daemon command failed: " + e.getMessage());
        } finally {
            try {
                // Runs even after a failed connect, so the socket is never left open.
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }
}
