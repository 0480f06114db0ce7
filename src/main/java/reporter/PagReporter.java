/*
 * Static helpers for the PAG version report. An AtomicReference lets threads read and swap the
 * last outcome without locks, and buildPayload returns the four fields as a JSON string.
 */
package reporter;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.atomic.AtomicReference;

/**
 * State and payload of the PAG SDK version report: state holds the outcome of the last attempt
 * (null before the first), the payload is the JSON body sent.
 */
public final class PagReporter {
    public static final AtomicReference<ReportState> state = new AtomicReference<>();

    private PagReporter() {
    }

    public static String buildPayload(String pagVersion, String appName, String packageName, String lastVersion) {
        JSONObject payload = new JSONObject();
        try {
            // A null argument leaves its key out, since org.json's put with a null value removes
            // the mapping.
            payload.put("pag_version", pagVersion);
            payload.put("app_name", appName);
            payload.put("package_name", packageName);
            payload.put("last_pag_version", lastVersion);
        } catch (JSONException e) {
            // With constant keys and string values, put cannot hit its failure cases (a null key
            // or a non-finite number), so this path is treated as unreachable.
            throw new IllegalStateException(e);
        }
        return payload.toString();
    }
}
