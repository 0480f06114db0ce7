/*
 * Handles focus changes for four kinds of target chosen by mode, casting target on each event: 0
 * is a VButtonStateHelper, 1 a SearchView, 2 a TextInputFocusController and any other value an
 * AlphaHolder. The button case sets its text to one line with an ellipsis when a selected state
 * button loses focus, and otherwise only logs. The search case forwards the event to the
 * SearchView's own listener. The text-input case reports focus only for a non-empty field. The
 * last case drives an end icon.
 */
package app.statebutton;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.torviria.core.utils.k_2;

import app.textinput.AlphaHolder;
import app.textinput.TextInputFocusController;

public final class FocusChangeHandler implements View.OnFocusChangeListener {
    public final int mode;
    public final Object target;

    public FocusChangeHandler(int i, Object obj) {
        this.mode = i;
        this.target = obj;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean hasFocus) {
        switch (this.mode) {
            case 0:
                VButtonStateHelper vButtonStateHelper = (VButtonStateHelper) this.target;
                if (!hasFocus) {
                    // Only state buttons (buttonSize 5) with a text view and defaultSelected set
                    // are changed on focus loss. Every other case returns without action.
                    if (vButtonStateHelper.buttonSize == 5) {
                        TextView textView = vButtonStateHelper.primaryTextView;
                        if (textView == null || !vButtonStateHelper.defaultSelected) {
                            return;
                        }
                        // One line with an END ellipsis cuts long text with a trailing ellipsis.
                        textView.setMaxLines(1);
                        vButtonStateHelper.primaryTextView.setEllipsize(TextUtils.TruncateAt.END);
                        if (k_2.a) {
                            k_2.b("vbutton_7.0.0.11", "View loses focus");
                            return;
                        }
                        return;
                    }
                    return;
                }
                if (k_2.a) {
                    k_2.b("vbutton_7.0.0.11", "View focus");
                    return;
                }
                return;
            case 1:
                SearchView searchView = (SearchView) this.target;
                // Forwards to the SearchView's stored listener and passes the SearchView as the
                // source, not the view that changed focus. A null listener means the event is
                // dropped.
                // appcompat keeps that listener private (mOnQueryTextFocusChangeListener).
                View.OnFocusChangeListener onFocusChangeListener = null;
                try {
                    java.lang.reflect.Field field = SearchView.class.getDeclaredField("mOnQueryTextFocusChangeListener");
                    field.setAccessible(true);
                    onFocusChangeListener = (View.OnFocusChangeListener) field.get(searchView);
                } catch (ReflectiveOperationException e) {
                    // not this appcompat version
                }
                if (onFocusChangeListener != null) {
                    onFocusChangeListener.onFocusChange(searchView, hasFocus);
                    return;
                }
                return;
            case 2:
                // The focused view must be an EditText, or this cast fails.
                boolean isEmpty = TextUtils.isEmpty(((EditText) view).getText());
                TextInputFocusController textInputFocusController = (TextInputFocusController) this.target;
                // A focused but empty field is reported as unfocused. For example, focus on a
                // blank field sends false, and focus on a field holding "a" sends true.
                if (isEmpty || !hasFocus) {
                    hasFocus = false;
                }
                textInputFocusController.setHasFocus(hasFocus);
                return;
            default:
                AlphaHolder alphaHolder = (AlphaHolder) this.target;
                // The end icon's activated state follows focus both ways. Only on focus loss is
                // the icon refreshed with false and isFocusHandled cleared.
                alphaHolder.inputLayout.setEndIconActivated(hasFocus);
                if (hasFocus) {
                    return;
                }
                alphaHolder.updateEndIcon(false);
                alphaHolder.isFocusHandled = false;
                return;
        }
    }
}
