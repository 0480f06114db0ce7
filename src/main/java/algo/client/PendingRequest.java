/*
 * Holds an async request and its callback from the moment sendRequest queues it until ConnectTask
 * replays it.
 */
package algo.client;

import com.vivo.vivo3rdalgoservice.callback.IResultCallback;
import com.vivo.vivo3rdalgoservice.datastruct.VRequest;

public final class PendingRequest {
    public IResultCallback.Stub callback;
    public VRequest request;
}
