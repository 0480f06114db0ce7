/*
 * Cuts a VDialog's references when its activity is destroyed. release dismisses the dialog if it
 * is showing, releases the controller's three button messages, and reads Dialog's private message
 * fields by reflection to null out any DialogListenerProxy listener. It then clears pending work
 * on Dialog's internal listener handler. Reflected fields are cached by name in a map shared by
 * all instances, and each releaser creates its own FrameTask that points back to it.
 */
package app.dialog;

import android.app.Activity;
import dialog.DialogFlags;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Message;

import com.torviria.core.utils.k_2;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.HashSet;

public final class DialogReleaser {

    /**
     * Shared by every releaser; maps a field name to its Field, with null stored when Dialog has
     * no such field.
     */
    public static final HashMap fieldCache = new HashMap();

    public final VDialog dialog;

    public final FrameTask holder = new FrameTask(this);

    public DialogReleaser(VDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Walks the getBaseContext chain until it reaches an Activity. Each wrapper is tagged as
     * class@hash, and seeing a tag again returns null, which stops cycles. The method also returns
     * null when the chain ends in a context that is not a ContextWrapper.
     */
    public static Activity findActivity(ContextWrapper cw, HashSet<String> set) {
        Context context = cw.getBaseContext();
        if (context instanceof Activity) {
            return (Activity) context;
        }
        String tag = cw.getClass().getName() + "@" + Integer.toHexString(cw.hashCode());
        if (set.contains(tag)) {
            return null;
        }
        set.add(tag);
        return context instanceof ContextWrapper ? findActivity((ContextWrapper) context, set) : null;
    }

    // Looks up a private field of Dialog by name; misses are cached as null.
    public static Field getDialogField(String name) {
        HashMap hashMap = fieldCache;
        // A stored null reads the same as an absent entry here, so a name recorded as a miss is
        // looked up by reflection again on each call.
        Field field = (Field) hashMap.get(name);
        if (field != null) {
            return field;
        }
        try {
            Field declaredField = Dialog.class.getDeclaredField(name);
            // Dialog's fields are private, so access has to be forced before get can read them.
            declaredField.setAccessible(true);
            field = declaredField;
        } catch (NoSuchFieldException e) {
            k_2.d(e, "DialogLifecycle", "getField(), failed.");
        }
        hashMap.put(name, field);
        return field;
    }

    public static void releaseMessage(VDialog dialog, String fieldName) {
        Message msg = null;
        try {
            Field field = getDialogField(fieldName);
            if (field != null) {
                msg = (Message) field.get(dialog);
            }
        } catch (IllegalAccessException e) {
            k_2.d(e, "DialogLifecycle", "getMessage(), failed.");
        }
        // Only proxy-wrapped listeners are cleared; other obj values are left alone, and the
        // message itself stays on the dialog.
        if (msg != null && (msg.obj instanceof DialogListenerProxy)) {
            ((DialogListenerProxy) msg.obj).listener = null;
            k_2.h("DialogLifecycle", "releaseMsg(), name:".concat(fieldName));
        }
    }

    public final void release() {
        k_2.h("DialogLifecycle", "callDestroy(), for-release");
        VDialog dialog = this.dialog;
        // The dialog is dismissed before any of its listener references are cut.
        if (dialog.isShowing()) {
            dialog.dismiss();
            k_2.h("DialogLifecycle", "dismiss(), for-release");
        }
        DialogController viewController = dialog.viewController;
        if (viewController != null) {
            DialogController.releaseLifecycle(viewController.positiveMessage);
            DialogController.releaseLifecycle(viewController.negativeMessage);
            DialogController.releaseLifecycle(viewController.neutralMessage);
        }
        boolean enabled = DialogFlags.enabled;
        releaseMessage(dialog, "mDismissMessage");
        releaseMessage(dialog, "mCancelMessage");
        releaseMessage(dialog, "mShowMessage");
        k_2.h("DialogLifecycle", "releaseMsg(), for-release");
        try {
            Field field = getDialogField("mListenersHandler");
            if (field == null) {
                // A missing handler field returns early, which also skips the final log line.
                return;
            }
            field.setAccessible(true);
            Handler handler = (Handler) field.get(dialog);
            if (handler != null) {
                // A null token removes every pending callback and message on that handler, which
                // drops any queued dismiss, cancel or show notifications.
                handler.removeCallbacksAndMessages(null);
            }
        } catch (IllegalAccessException e) {
            k_2.d(e, "DialogLifecycle", "getListenerHandler(), failed.");
        }
        k_2.h("DialogLifecycle", "clearHandler(), for-release");
    }
}
