/*
 * Routes a font result to waiting callers: kind 0 hands it to one caller's reply wrapper, and kind
 * 1 drains the list queued under a key and passes the result to each entry, each of which is
 * itself a consumer.
 */
package fontprovider;

import java.util.ArrayList;

import app.task.TaskResultCallback;
import crypto.CryptoInfoWrapper;

/**
 * Receives a font request's result: kind 0 hands it to one caller's reply wrapper; kind 1 is the
 * request's own completion, which takes the replies queued under its key and hands it to each.
 */
public final class FontReplyConsumer implements TaskResultCallback {
    public final int kind;
    public final Object target;

    public FontReplyConsumer(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onResult(Object result) {
        // A failed call arrives as null and counts as a load error.
        TypefaceResult typefaceResult = result instanceof TypefaceResult ? (TypefaceResult) result : new TypefaceResult(-3);
        // Any result that is not a TypefaceResult has already become -3 above, so every target
        // gets a usable object.
        if (this.kind == 0) {
            ((CryptoInfoWrapper) this.target).setResult(typefaceResult);
            return;
        }
        ArrayList replies;
        // The list is taken and removed under pendingLock, so only one completion gets it; the
        // replies then run outside the lock.
        synchronized (FontLoadWorker.pendingLock) {
            replies = FontLoadWorker.pendingReplies.get((String) this.target);
            if (replies == null) {
                // No entry under the key means nothing is waiting, and the result is dropped.
                return;
            }
            FontLoadWorker.pendingReplies.remove((String) this.target);
        }
        // Each queued entry is cast to FontReplyConsumer, and the same result object goes to all
        // of them.
        for (Object reply : replies) {
            ((FontReplyConsumer) reply).onResult(typefaceResult);
        }
    }
}
