/*
 * A LinearLayout holding compact, full-screen and dialog-type values set by the dialog. Changing
 * the full-screen style or dialog type requests a new layout.
 */
package com.torviria.widget.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The button row of a VDialog; isCompact records whether it is laid out compactly.
 */
public class VDialogButtonPanel extends LinearLayout {
    public boolean isCompact;

    public VDialogButtonPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean fullScreenStyle;
    public int dialogType;

    public void setFullScreenStyle(boolean fullScreenStyle) {
        this.fullScreenStyle = fullScreenStyle;
        requestLayout();
    }

    public void setDialogType(int dialogType) {
        this.dialogType = dialogType;
        requestLayout();
    }

    /**
     * Static accessor for the panel's context.
     */
    public static Context contextOf(VDialogButtonPanel panel) {
        return panel.getContext();
    }
}
