/*
 * A single click listener whose behavior is chosen by the kind passed at construction, with target
 * cast to whatever type that kind expects. Kind 0 handles a dialog button click: it copies the
 * stored message for whichever of the controller's three buttons was clicked, sends that copy, and
 * then sends message 1 to the controller's handler on every click. Kind 3 clears a text field,
 * kind 4 toggles a dropdown, and the default kind switches password visibility. Kind 1 collapses a
 * toolbar action view, and kind 2 only reads fields of a ToolbarWrapper.
 */
package app.dialog;

import android.os.Message;
import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputLayout;
import com.torviria.core.utils.k_2;

import compat.ToolbarWrapper;
import app.textinput.ClearTextEndIconHandler;
import app.textinput.DropdownEndIconHandler;
import app.textinput.PasswordToggleEndIconDelegate;

public final class ButtonClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick; any value other than 0 to 4 falls through to the password
     * toggle.
     */
    public final int kind;
    /**
     * Must be the type that kind casts it to, or the click throws ClassCastException.
     */
    public final Object target;

    public ButtonClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override 
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                k_2.h("VDialog/VController", "click button id:" + view.getId());
                DialogController controller = (DialogController) this.target;
                Message positiveMessage;
                Message message;
                // Message.obtain copies the stored message, so the original stays with the
                // controller and can be sent again on the next click; only the copy is consumed by
                // sendToTarget.
                if (view == controller.positiveButton && (positiveMessage = controller.positiveMessage) != null) {
                    message = Message.obtain(positiveMessage);
                } else {
                    Message negativeMessage;
                    if (view == controller.negativeButton && (negativeMessage = controller.negativeMessage) != null) {
                        message = Message.obtain(negativeMessage);
                    } else {
                        Message neutralMessage;
                        if (view == controller.neutralButton && (neutralMessage = controller.neutralMessage) != null) {
                            message = Message.obtain(neutralMessage);
                        } else {
                            // Reached when the view matches no button or that button has no
                            // message; nothing is sent for the button, but the handler message
                            // below still goes out.
                            message = null;
                        }
                    }
                }
                if (message != null) {
                    message.sendToTarget();
                }
                // Sent on every click, including clicks that sent no button message.
                controller.handler.obtainMessage(1, null).sendToTarget();
                return;
            }
            case 1: {
                // Collapses the toolbar's expanded action view; with none expanded nothing happens.
                ((Toolbar) this.target).collapseActionView();
                return;
            }
            case 2: {
                ToolbarWrapper wrapper = (ToolbarWrapper) this.target;
                if (wrapper.windowCallback != null) {
                    wrapper.getClass();
                }
                return;
            }
            case 3: {
                TextInputLayout layout = ((ClearTextEndIconHandler) this.target).textInputLayout;
                // Unlike the default branch, this branch does not null-check the EditText, so this
                // kind requires the layout to have one.
                Editable text = layout.getEditText().getText();
                if (text != null) {
                    text.clear();
                }
                // Re-evaluates the end icon's drawable state after the text has changed.
                layout.refreshEndIconDrawableState();
                return;
            }
            case 4: {
                DropdownEndIconHandler handler = (DropdownEndIconHandler) this.target;
                // The cast requires the layout's edit text to be an AutoCompleteTextView.
                DropdownEndIconHandler.toggleDropdown(handler, (AutoCompleteTextView) handler.textInputLayout.getEditText());
                return;
            }
            default: {
                PasswordToggleEndIconDelegate delegate = (PasswordToggleEndIconDelegate) this.target;
                TextInputLayout layout = delegate.inputLayout;
                EditText editText = layout.getEditText();
                if (editText != null) {
                    // Saves the caret position before the transformation method is swapped, so it
                    // can be put back afterwards.
                    int selectionEnd = editText.getSelectionEnd();
                    // When the password is hidden, a null method shows plain text; otherwise the
                    // password transformation masks it again.
                    if (PasswordToggleEndIconDelegate.isPasswordHidden(delegate)) {
                        editText.setTransformationMethod(null);
                    } else {
                        editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    // getSelectionEnd returns -1 when there is no selection, and that value must
                    // not be passed to setSelection.
                    if (selectionEnd >= 0) {
                        editText.setSelection(selectionEnd);
                    }
                    layout.refreshEndIconDrawableState();
                }
                return;
            }
        }
    }

    /**
     * Builds the kind 2 listener; it dereferences wrapper.toolbar, so the wrapper's toolbar must
     * be non-null.
     */
    public ButtonClickListener(ToolbarWrapper wrapper) {
        this.kind = 2;
        this.target = wrapper;
        wrapper.toolbar.getContext();
    }
}
