/*
 * Carries one font request's key, context, request, style and kind to the worker thread; call
 * passes all but kind to FontLoadWorker.getFontSync and returns its result.
 */
package fontprovider;

import android.content.Context;

import java.util.concurrent.Callable;

import app.lifecycle.WaterEffectStrategy;
import app.task.TaskCallable;

/**
 * A font provider request run on FontLoadWorker's thread: kind 0 for a caller that waits on it,
 * 1 for one whose replies are queued; both load the same way.
 */
public final class FontLoadCallable implements Callable<TypefaceResult>, TaskCallable {
    public final String key;
    public final Context context;
    public final WaterEffectStrategy request;
    public final int style;
    /**
     * call ignores kind, so both kinds load through the same getFontSync path.
     */
    public final int kind;

    public FontLoadCallable(String key, Context context, WaterEffectStrategy request, int style, int kind) {
        this.key = key;
        this.context = context;
        this.request = request;
        this.style = style;
        this.kind = kind;
    }

    @Override
    public TypefaceResult call() {
        return FontLoadWorker.getFontSync(this.key, this.context, this.request, this.style);
    }
}
