/*
 * A plain record built by recordCall. enabled starts true, and recordCall overwrites it with the
 * disabled-set result before adding the command to the list.
 */
package app.drawable;

/**
 * One recorded canvas call: its sequence number, the method and its parameters as text, and
 * whether it was forwarded to the real canvas.
 */
public final class ClipCommand {
    public final int seq;
    public final String method;
    public final String params;
    public boolean enabled = true;

    public ClipCommand(int seq, String method, String params) {
        this.seq = seq;
        this.method = method;
        this.params = params;
    }

    /**
     * Escapes text for a JSON string: backslash, quote and the control characters; null gives "".
     */
    public static String escape(String text) {
        return com.bumptech.glide.d_2.escapeJson(text);
    }
}
