/*
 * Answers a query by listing the keys of the session's second element, read as a
 * ConcurrentHashMap, as a JSON string array inside a success result.
 */
package app.debug;

import app.drawable.DispatchCallback;
import app.ipc.ResourceHolder;

import java.util.concurrent.ConcurrentHashMap;

public final class QueryCommandHandler implements CommandHandler {
    public final ResourceHolder session;

    public QueryCommandHandler(ResourceHolder session) { this.session = session; }

    @Override
    public void handle(DispatchCallback callback, String action, String json, ResourceHolder callbackHolder) {
        // The keys come out in the map's iteration order. For example, keys ping and play give
        // "commands":["ping","play"], and an empty map gives [].
        StringBuilder cmdSb = new StringBuilder("[");
        boolean first = true;
        for (String name : ((ConcurrentHashMap<String, ?>) session.second).keySet()) {
            if (!first) cmdSb.append(",");
            cmdSb.append("\"").append(name).append("\"");
            first = false;
        }
        cmdSb.append("]");
        callback.onTextChanged("{\"type\":\"result\",\"cmd\":\"query\",\"success\":true"
                + ",\"commands\":" + cmdSb + "}");
    }
}
