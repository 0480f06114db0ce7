/*
 * Fills an accessibility node for a TextInputLayout from its edit text, hint, error, placeholder
 * and counter. Node text comes from the typed text first, then the hint (with the placeholder
 * appended while F0 is false), then the placeholder alone. Whenever a hint exists, it is set as
 * hint text and marked as showing while the field is empty. Max length is reported only when the
 * text length equals the counter limit, and -1 otherwise. The error text prefers the layout's
 * error over the counter overflow description.
 */
package app.textinput;

import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.EditText;

import app.accessibility.NodeInfoCompat;

import com.google.android.material.textfield.TextInputLayout;

import compat.AccessibilityDelegate;

public class TextInputAccessibilityDelegate extends AccessibilityDelegate {
    public final TextInputLayout inputLayout;
    
    public TextInputAccessibilityDelegate(TextInputLayout textInputLayout) {
        inputLayout = textInputLayout;
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View view, NodeInfoCompat nodeInfoCompat) {
        super.onInitializeAccessibilityNodeInfo(view, nodeInfoCompat);
        AccessibilityNodeInfo node = nodeInfoCompat.node;
        TextInputLayout textInputLayout = inputLayout;
        EditText editText = textInputLayout.getEditText();
        CharSequence text = editText != null ? editText.getText() : null;
        CharSequence hint = textInputLayout.getHint();
        CharSequence error = textInputLayout.getError();
        CharSequence placeholderText = textInputLayout.getPlaceholderText();
        int counterMaxLength = textInputLayout.getCounterMaxLength();
        CharSequence counterOverflowDescription = textInputLayout.getCounterOverflowDescription();
        boolean zIsEmpty = TextUtils.isEmpty(text);
        boolean zIsEmpty2 = TextUtils.isEmpty(hint);
        boolean z = textInputLayout.F0;
        boolean zIsEmpty3 = TextUtils.isEmpty(error);
        // True when the error or the overflow description is non-empty; only then is an error set
        // on the node.
        boolean z2 = (zIsEmpty3 && TextUtils.isEmpty(counterOverflowDescription)) ? false : true;
        String string2 = !zIsEmpty2 ? hint.toString() : "";
        if (!zIsEmpty) {
            node.setText(text);
        } else if (!TextUtils.isEmpty(string2)) {
            node.setText(string2);
            if (!z && placeholderText != null) {
                // Example: hint "Email" with placeholder "Required" and F0 false gives the node
                // text "Email, Required".
                node.setText(string2 + ", " + ((Object) placeholderText));
            }
        } else if (placeholderText != null) {
            node.setText(placeholderText);
        }
        if (!TextUtils.isEmpty(string2)) {
            node.setHintText(string2);
            node.setShowingHintText(zIsEmpty);
        }
        // Example: with a limit of 10, text of length 10 reports 10, and length 9 or null text
        // reports -1.
        if (text == null || text.length() != counterMaxLength) {
            counterMaxLength = -1;
        }
        node.setMaxTextLength(counterMaxLength);
        if (z2) {
            // A non-empty layout error replaces the overflow description as the node's error.
            if (!zIsEmpty3) {
                counterOverflowDescription = error;
            }
            node.setError(counterOverflowDescription);
        }
        if (editText != null) {
            // This runs on every node initialization, but only when an edit text is attached.
            editText.setLabelFor(R.id.textinput_helper_text);
        }
    }
}
