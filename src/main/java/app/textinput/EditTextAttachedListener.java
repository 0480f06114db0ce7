/*
 * Passes TextInputLayout's edit-text-attached callback on to attachTo, which can also be called
 * directly with a layout. attachTo acts only when the layout already has an edit text. It then
 * makes the end icon checkable and visible and refreshes its drawable state.
 */
package app.textinput;

import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

/**
 * Told when an edit text is attached to the layout: the password toggle's icon starts checked
 * when the text is shown unmasked.
 */
public final class EditTextAttachedListener implements TextInputLayout.OnEditTextAttachedListener {
    public final PasswordToggleEndIconDelegate delegate;
    public final int kind;

    public EditTextAttachedListener(PasswordToggleEndIconDelegate delegate, int kind) {
        this.delegate = delegate;
        this.kind = kind;
    }

    @Override
    public void onEditTextAttached(TextInputLayout layout) {
        attachTo(layout);
    }

    public void attachTo(TextInputLayout layout) {
        EditText editText = layout.getEditText();
        // Without an edit text, the end icon's checkable and visible flags are left as they were.
        if (editText != null) {
            layout.setEndIconCheckable(true);
            layout.setEndIconVisible(true);
            // The refresh comes last, so the drawable reflects both flags set just above.
            layout.refreshEndIconDrawableState();
        }
    }
}
