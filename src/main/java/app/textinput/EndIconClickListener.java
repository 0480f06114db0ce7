/*
 * Sends every click on to a ButtonClickListener of kind 5, built once in the constructor around
 * the same delegate. The toggle behaviour itself comes from that listener.
 */
package app.textinput;

import android.view.View;

/**
 * Click on a password toggle's end icon (kind 1): the password is shown or masked again, keeping
 * the cursor where it was.
 */
public final class EndIconClickListener implements View.OnClickListener {
    public final PasswordToggleEndIconDelegate delegate;
    public final int kind;
    private final app.dialog.ButtonClickListener toggle;

    public EndIconClickListener(PasswordToggleEndIconDelegate delegate, int kind) {
        this.delegate = delegate;
        this.kind = kind;
        this.toggle = new app.dialog.ButtonClickListener(5, delegate);
    }

    @Override
    public void onClick(View view) {
        toggle.onClick(view);
    }
}
