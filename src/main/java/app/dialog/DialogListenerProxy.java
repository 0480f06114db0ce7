/*
 * A single adaptor for dismiss, cancel and show events that forwards each one to the held object
 * only if that object implements the matching interface. Setting listener to null, as
 * DialogReleaser does, turns all three callbacks into no-ops while the proxy itself stays
 * registered with the dialog.
 */
package app.dialog;

import android.content.DialogInterface;

public final class DialogListenerProxy implements DialogInterface.OnDismissListener, DialogInterface.OnCancelListener, DialogInterface.OnShowListener {

    /**
     * Public and mutable so it can be cut from outside; it may implement any combination of the
     * three interfaces.
     */
    public Object listener;

    public DialogListenerProxy(Object listener) {
        this.listener = listener;
    }

    public final void onCancel(DialogInterface dialog) {
        Object callback = this.listener;
        // instanceof is false for null, so a cleared listener needs no separate check.
        if (callback instanceof DialogInterface.OnCancelListener) {
            ((DialogInterface.OnCancelListener) callback).onCancel(dialog);
        }
    }

    public final void onDismiss(DialogInterface dialog) {
        Object callback = this.listener;
        if (callback instanceof DialogInterface.OnDismissListener) {
            ((DialogInterface.OnDismissListener) callback).onDismiss(dialog);
        }
    }

    public final void onShow(DialogInterface dialog) {
        Object callback = this.listener;
        if (callback instanceof DialogInterface.OnShowListener) {
            ((DialogInterface.OnShowListener) callback).onShow(dialog);
        }
    }
}
