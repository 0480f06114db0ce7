/*
 * Pairs an appcompat Toolbar with the window callback that handles its navigation clicks. The
 * callback is set after construction and stays null until then.
 */
package compat;

import android.view.Window;

import androidx.appcompat.widget.Toolbar;

/**
 * A toolbar used as a window's action bar: the window callback hears its navigation clicks.
 */
public class ToolbarWrapper {
    public final Toolbar toolbar;
    public Window.Callback windowCallback;

    public ToolbarWrapper(Toolbar toolbar) {
        this.toolbar = toolbar;
    }
}
