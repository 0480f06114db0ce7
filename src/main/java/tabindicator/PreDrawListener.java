/*
 * One-shot setup for a tab text view before its first draw: it removes itself, puts the scale
 * pivot on the text baseline, unregisters the paired attach listener held in the AtomicReference
 * and clears the view tag. Returning true lets the pending frame draw.
 */
package tabindicator;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;
import com.vivo.livewallpaper.box.R;

import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicReference;

public final class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    public final TextView textView;
    public final AtomicReference listenerRef;

    public PreDrawListener(final TextView textView, final AtomicReference listenerRef) {
        this.textView = textView;
        this.listenerRef = listenerRef;
    }

    @Override
    public final boolean onPreDraw() {
        if (this.textView.getViewTreeObserver() != null && this.textView.getViewTreeObserver().isAlive()) {
            this.textView.getViewTreeObserver().removeOnPreDrawListener(this);
        }

        // Scale the text around its baseline.
        final int baseline = this.textView.getBaseline();
        // getBaseline returns -1 when the view has no baseline, and any value of 0 or less leaves
        // the pivot as it was.
        if (baseline > 0) {
            this.textView.setPivotY(baseline);
        }
        View.OnAttachStateChangeListener listener = null;

        // Null when no listener has been stored, and in that case only the tag is cleared.
        final Object obj = listenerRef.get();
        if (obj != null) {
            listener = (View.OnAttachStateChangeListener) obj;
            this.textView.removeOnAttachStateChangeListener(listener);
        }
        final Method method = TabLayoutView.reflectMethod;
        this.textView.setTag(R.id.pre_draw_listener_text_view_tag, null);
        return true;
    }
}
