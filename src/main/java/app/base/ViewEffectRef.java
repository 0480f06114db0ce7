/*
 * Holds a view weakly, so it can be collected, together with an untyped list of items tied to that
 * view.
 */
package app.base;

import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class ViewEffectRef {
    public final WeakReference viewRef;
    public final ArrayList items = new ArrayList();

    public ViewEffectRef(View view) {
        this.viewRef = new WeakReference(view);
    }
}
