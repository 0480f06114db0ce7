/*
 * Forwards each dialog click to a replaceable listener field; while the field is null, clicks are
 * ignored.
 */
package app.dialog;

import android.content.DialogInterface;

public final class DelegatingClickListener implements DialogInterface.OnClickListener {

    public DialogInterface.OnClickListener listener;

    public DelegatingClickListener() {
    }

    public final void onClick(DialogInterface dialog, int which) {
        // Copied to a local so the null check and the call use the same reference.
        DialogInterface.OnClickListener l = listener;
        if (l != null) {
            l.onClick(dialog, which);
        }
    }
}
