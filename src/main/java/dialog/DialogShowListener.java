/*
 * Installed when the builder creates the dialog. When the dialog shows, it writes one line with
 * the dialog and the builder's flags.
 */
package dialog;

import android.content.DialogInterface;

import builder.DialogBuilder;

import com.torviria.core.utils.k_2;

/**
 * The show listener a kit builder installs on the dialog it creates: it reports the shown dialog
 * with the builder's feature flags.
 */
public final class DialogShowListener implements DialogInterface.OnShowListener {
    public final DialogBuilder builder;

    public DialogShowListener(DialogBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // The flags are shown in hex, so flags 18 prints as "flags=0x12".
        k_2.h("VDialog", "onShow: " + dialog + ", flags=0x" + Integer.toHexString(builder.flags));
    }
}
