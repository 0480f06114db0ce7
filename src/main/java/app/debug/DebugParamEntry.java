/*
 * Bookkeeping for one registered effect. The receiver is held only weakly, so callers must check
 * getReceiver for null before they use it. params and targets are one insertion-ordered map under
 * two names, while values is a separate concurrent map. appendParamJson writes one parameter as a
 * JSON object, with every string field passed through escapeJson.
 */
package app.debug;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One registered effect instance: its id, its class's simple name, the receiver (held weakly, so
 * registration does not keep the effect alive), its parameters by key and the values last applied.
 */
public final class DebugParamEntry {
    public final String effectId;
    public final String className;
    public final WeakReference<ParamReceiver> receiverRef;
    /**
     * LinkedHashMap keeps insertion order, so parameters come out in the order they were added;
     * unlike values, it is not synchronized.
     */
    public final LinkedHashMap<String, ParamTarget> params = new LinkedHashMap<>();
    /**
     * The same map as params, looked up by key when a value is set.
     */
    public final LinkedHashMap<String, ParamTarget> targets = params;
    /**
     * A ConcurrentHashMap, unlike the two LinkedHashMap fields; it accepts neither null keys nor
     * null values.
     */
    public final ConcurrentHashMap<String, String> values = new ConcurrentHashMap<>();

    public DebugParamEntry(String effectId, ParamReceiver receiver) {
        this.effectId = effectId;
        // The simple name is read now, while the receiver is strongly reachable, so it stays
        // available after the receiver is collected.
        this.className = receiver.getClass().getSimpleName();
        this.receiverRef = new WeakReference<>(receiver);
    }

    /**
     * The receiver, or null once it has been collected.
     */
    public ParamReceiver getReceiver() {
        return receiverRef.get();
    }

    public ParamReceiver receiver() {
        return getReceiver();
    }

    /**
     * Escapes backslash, quote and the control characters for a JSON string; null gives "".
     */
    public static String escapeJson(String value) {
        return com.bumptech.glide.d_2.escapeJson(value);
    }

    /**
     * Appends one parameter as a JSON object with its current value.
     */
    public static void appendParamJson(StringBuilder sb, ParamSpec spec, String value) {
        // Every field is written as a quoted string except id, which is a bare number; value is
        // the caller's current value, and spec.defaultValue goes to "default".
        sb.append("{\"key\":\"").append(escapeJson(spec.key))
                .append("\",\"name\":\"").append(escapeJson(spec.name))
                .append("\",\"type\":\"").append(escapeJson(spec.type))
                .append("\",\"value\":\"").append(escapeJson(value))
                .append("\",\"default\":\"").append(escapeJson(spec.defaultValue))
                .append("\",\"min\":\"").append(escapeJson(spec.minValue))
                .append("\",\"max\":\"").append(escapeJson(spec.maxValue))
                .append("\",\"step\":\"").append(escapeJson(spec.step))
                .append("\",\"group\":\"").append(escapeJson(spec.group))
                .append("\",\"id\":").append(spec.id)
                .append("}");
    }
}
