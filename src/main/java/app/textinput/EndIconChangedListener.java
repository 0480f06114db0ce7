package app.textinput;

import android.widget.EditText;

/**
 * Told when a text input layout's end icon mode changes away from the password toggle: the edit
 * text is left unmasked.
 */
public final class EndIconChangedListener {
    public final PasswordToggleEndIconDelegate delegate;
    public final int kind;

    public EndIconChangedListener(PasswordToggleEndIconDelegate delegate, int kind) {
        this.delegate = delegate;
        this.kind = kind;
    }

    public void onEndIconChanged(int previousIcon) {
        EditText editText = delegate.inputLayout.getEditText();
        if (editText != null && previousIcon == 1) {
            editText.setTransformationMethod(null);
        }
    }
}
