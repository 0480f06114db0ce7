/*
 * Runs one of two actions on a TextInputLayout, chosen by the code given at construction. Action 0
 * calls performClick() and then jumpDrawablesToCurrentState() on the layout's h0. Any other value
 * calls requestLayout() on its e.
 */
package app.textinput;

import com.google.android.material.textfield.TextInputLayout;

public final class EndIconRunnable implements Runnable {
    public final TextInputLayout inputLayout;
    public final int action;

    public EndIconRunnable(TextInputLayout textInputLayout, int i) {
        this.action = i;
        this.inputLayout = textInputLayout;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                TextInputLayout textInputLayout = this.inputLayout;
                textInputLayout.h0.performClick();
                textInputLayout.h0.jumpDrawablesToCurrentState();
                break;
            default:
                this.inputLayout.e.requestLayout();
                break;
        }
    }
}
