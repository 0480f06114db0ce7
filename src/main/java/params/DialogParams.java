/*
 * A builder's scratch state: the context and theme are fixed at construction, and the Controller's
 * texts and listeners stay null until the builder sets them.
 */
package params;

import android.content.Context;
import android.content.DialogInterface;

/**
 * What a dialog builder has collected so far: the themed context and theme the dialog is built
 * with, and in controller the title and the two buttons' texts and listeners.
 */
public final class DialogParams {
    public final Controller controller;
    public final int themeResId;

    public DialogParams(Context context, int themeResId) {
        // The controller keeps the same context the params were created with.
        this.controller = new Controller(context);
        this.themeResId = themeResId;
    }

    /** The texts and listeners the builder sets before the dialog is created. */
    public static final class Controller {
        public final Context context;
        public CharSequence title;
        public CharSequence positiveText;
        public DialogInterface.OnClickListener positiveListener;
        public CharSequence negativeText;
        public DialogInterface.OnClickListener negativeListener;

        public Controller(Context context) {
            this.context = context;
        }
    }
}
