/*
 * Sets up a TextInputLayout's end icon as a password visibility toggle. onAttach installs the icon
 * drawable, its content description and a ButtonClickListener. It then registers the
 * edit-text-attached and end-icon-changed listeners, and masks the current edit text when its
 * input type is one of four listed values. hasPasswordTransformation reports whether the edit text
 * now has a PasswordTransformationMethod, and isPasswordHidden forwards to it.
 */
package app.textinput;

import android.graphics.drawable.Drawable;
import android.text.method.PasswordTransformationMethod;
import android.widget.TextView;

import app.dialog.ButtonClickListener;
import androidx.appcompat.content.res.AppCompatResources;

import com.google.android.material.textfield.TextInputLayout;
import com.vivo.livewallpaper.box.R;

import java.util.AbstractCollection;

public final class PasswordToggleEndIconDelegate extends EndIconDelegate {
    public final EndIconClickListener endIconClickListener;
    public final EndIconChangedListener endIconChangedListener;
    public final EditTextAttachedListener editTextAttachedListener;

    public PasswordToggleEndIconDelegate(TextInputLayout textInputLayout) {
        super(textInputLayout);
        // The three listeners are built once, in the constructor, and the same instances are
        // registered on each onAttach.
        endIconClickListener = new EndIconClickListener(this, 1);
        editTextAttachedListener = new EditTextAttachedListener(this, 2);
        endIconChangedListener = new EndIconChangedListener(this, 2);
    }

    @Override
    public final void onAttach() {
        Drawable drawable = AppCompatResources.getDrawable(context, R.drawable.password_toggle_end_icon_delegate_on_attach);
        TextInputLayout textInputLayout = inputLayout;
        textInputLayout.setEndIconDrawable(drawable);
        textInputLayout.setEndIconContentDescription(textInputLayout.getResources().getText(R.string.password_toggle_description));
        textInputLayout.setEndIconOnClickListener(new ButtonClickListener(5, this));
        // The layout tells an attached-listener about an edit text that is already there at once.
        textInputLayout.addOnEditTextAttachedListener(editTextAttachedListener);
        textInputLayout.addOnEndIconChangedListener(endIconChangedListener);
        TextView editText = textInputLayout.getEditText();
        if (editText != null) {
            int inputType = editText.getInputType();
            // Only these exact input type values get the mask; any other type keeps its current
            // transformation method.
            if (inputType == 16 || inputType == 128 || inputType == 144 || inputType == 224) {
                editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        }
    }

    public static boolean hasPasswordTransformation(PasswordToggleEndIconDelegate passwordToggleEndIconDelegate) {
        TextInputLayout textInputLayout = passwordToggleEndIconDelegate.inputLayout;
        TextView editText = textInputLayout.getEditText();
        // With no edit text, or with no transformation method set, the instanceof test fails and
        // the result is false.
        if (editText != null && (editText.getTransformationMethod() instanceof PasswordTransformationMethod)) {
            return true;
        }
        return false;
    }

    /**
     * The click handler's name for hasPasswordTransformation: the text is masked.
     */
    public static boolean isPasswordHidden(PasswordToggleEndIconDelegate delegate) {
        return hasPasswordTransformation(delegate);
    }
}
