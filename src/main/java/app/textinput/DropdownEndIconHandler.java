/*
 * toggleDropdown flips the suggestion popup of an AutoCompleteTextView. It then refreshes the
 * layout's end icon, so the drawn icon follows the popup.
 */
package app.textinput;

import android.widget.AutoCompleteTextView;

import com.google.android.material.textfield.TextInputLayout;

/**
 * The dropdown end icon of a text input layout; its click opens or closes the suggestions.
 */
public final class DropdownEndIconHandler {
    public final TextInputLayout textInputLayout;

    public DropdownEndIconHandler(TextInputLayout textInputLayout) {
        this.textInputLayout = textInputLayout;
    }

    public static void toggleDropdown(DropdownEndIconHandler handler, AutoCompleteTextView editText) {
        // With no edit text there is nothing to toggle, and the icon is not refreshed either.
        if (editText == null) {
            return;
        }
        if (editText.isPopupShowing()) {
            editText.dismissDropDown();
        } else {
            // Focus is requested before the popup is shown, so it opens for a focused field.
            editText.requestFocus();
            editText.showDropDown();
        }
        // This runs after either branch, so the icon's drawable state matches the new popup state.
        handler.textInputLayout.refreshEndIconDrawableState();
    }
}
