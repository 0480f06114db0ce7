/*
 * Immutable pair of a Context and an int kind that together describe a delegate; both are fixed at
 * construction.
 */
package content;

import android.content.Context;

/**
 * Keeps the context a delegate was made with; kind tells the delegate's role.
 */
public final class ContextHolder {
    public final Context context;
    public final int kind;

    public ContextHolder(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }
}
