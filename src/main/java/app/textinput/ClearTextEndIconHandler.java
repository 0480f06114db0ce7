/*
 * Holds the text input layout it was built with, fixed for its lifetime, for the code that handles
 * the clear-text icon.
 */
package app.textinput;

import com.google.android.material.textfield.TextInputLayout;

/**
 * The clear-text end icon of a text input layout; its click empties the edit text.
 */
public final class ClearTextEndIconHandler {
    public final TextInputLayout textInputLayout;

    public ClearTextEndIconHandler(TextInputLayout textInputLayout) {
        this.textInputLayout = textInputLayout;
    }
}
