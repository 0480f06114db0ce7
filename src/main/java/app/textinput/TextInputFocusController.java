/*
 * A single-method callback; the caller sends focus and the presence of text together as one flag.
 */
package app.textinput;

/**
 * Told whether a text field has focus with text in it, which shows or hides its clear-text icon.
 */
public interface TextInputFocusController {
    void setHasFocus(boolean hasFocus);
}
