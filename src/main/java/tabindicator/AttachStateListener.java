/*
 * Undoes a text view's pre-draw setup when the view leaves its window: it clears the tag, removes
 * itself and removes the paired PreDrawListener. PreDrawListener does the same cleanup on its
 * first pre-draw, so whichever runs first leaves neither listener registered.
 */
package tabindicator;

import android.view.View;
import android.widget.TextView;
import com.vivo.livewallpaper.box.R;

import java.lang.reflect.Method;

public final class AttachStateListener implements View.OnAttachStateChangeListener {
    public final TextView textView;
    public final PreDrawListener preDrawListener;

    public AttachStateListener(final TextView textView, final PreDrawListener preDrawListener) {
        this.textView = textView;
        this.preDrawListener = preDrawListener;
    }

    @Override
    public final void onViewAttachedToWindow(final View view) {
    }

    @Override
    public final void onViewDetachedFromWindow(final View view) {
        final Method method = TabLayoutView.reflectMethod;
        final TextView textView = this.textView;
        textView.setTag(R.id.pre_draw_listener_text_view_tag, null);
        final View.OnAttachStateChangeListener listener = this;
        textView.removeOnAttachStateChangeListener(listener);
        // A dead observer throws IllegalStateException on removal, so the pre-draw listener is
        // removed only while the observer is alive.
        if (textView.getViewTreeObserver() != null) {
            final boolean alive = textView.getViewTreeObserver().isAlive();
            if (alive) {
                textView.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
            }
        }
    }

}
