/*
 * Passes TextInputLayout's end-icon-changed callback on to a one-argument overload. That overload
 * ignores the layout it is given and reads the edit text from the delegate's own layout instead.
 */
package app.textinput;

import com.google.android.material.textfield.TextInputLayout;

import android.widget.EditText;

/**
 * Told when a text input layout's end icon mode changes away from the password toggle: the edit
 * text is left unmasked.
 */
public final class EndIconChangedListener implements TextInputLayout.OnEndIconChangedListener {
    public final PasswordToggleEndIconDelegate delegate;
    public final int kind;

    public EndIconChangedListener(PasswordToggleEndIconDelegate delegate, int kind) {
        this.delegate = delegate;
        this.kind = kind;
    }

    @Override
    public void onEndIconChanged(TextInputLayout layout, int previousIcon) {
        onEndIconChanged(previousIcon);
    }

    public void onEndIconChanged(int previousIcon) {
        EditText editText = delegate.inputLayout.getEditText();
        // previousIcon 1 is TextInputLayout's END_ICON_PASSWORD_TOGGLE. Any other previous mode,
        // or a missing edit text, changes nothing.
        if (editText != null && previousIcon == 1) {
            // A null transformation method shows the characters as typed.
            editText.setTransformationMethod(null);
        }
    }
}
