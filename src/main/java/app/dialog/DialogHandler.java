/*
 * Handler that holds its dialog only through a weak reference, so queued messages do not keep the
 * dialog alive. Kind 0 dispatches button-click messages and a dismiss request; any other kind
 * reads the reference and ignores the message.
 */
package app.dialog;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.torviria.core.utils.k_2;

import java.lang.ref.WeakReference;

public final class DialogHandler extends Handler {
    public final int kind;
    public final WeakReference<VDialog> dialogRef;

    public DialogHandler(VDialog dialog, int kind) {
        // Kind 1 binds to the main looper; every other kind binds to the calling thread's looper,
        // so those kinds must be created on a thread that has one.
        super(kind == 1 ? Looper.getMainLooper() : Looper.myLooper());

        this.kind = kind;
        this.dialogRef = new WeakReference<>(dialog);
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (this.kind) {
            case 0: {
                if (msg != null) {
                    k_2.h("VDialog/VController", "handleMessage msg = " + msg.what);
                    int msgIndex = msg.what;
                    WeakReference<VDialog> weakReference = this.dialogRef;
                    // -1, -2 and -3 are the DialogInterface button constants. msg.obj must be the
                    // OnClickListener, and the dialog passed to it is null once it has been
                    // collected.
                    if (msgIndex == -3 || msgIndex == -2 || msgIndex == -1) {
                        ((DialogInterface.OnClickListener) msg.obj).onClick(weakReference.get(), msg.what);
                    } else if (msgIndex == 1) {
                        DialogInterface dialogInterface = (DialogInterface) weakReference.get();
                        if (dialogInterface != null) {
                            dialogInterface.dismiss();
                        }
                    }
                }
                break;
            }
            default: {
                WeakReference<VDialog> weakReference = this.dialogRef;
                VDialog dialog = weakReference.get();
                return;
            }
        }
    }
}
