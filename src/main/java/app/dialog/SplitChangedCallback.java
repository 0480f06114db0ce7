/*
 * The flag it is given is not used. It asks WallpaperDisplayHelper whether the dialog's context
 * should use full width and passes that answer to the dialog's layout update.
 */
package app.dialog;

import app.wallpaper.WallpaperDisplayHelper;

/**
 * A dialog's split-screen callback: entering or leaving split screen changes the window's size, so
 * the dialog's width is worked out again as on start.
 */
public final class SplitChangedCallback implements SplitLayoutCallback {
    public final VDialog dialog;

    public SplitChangedCallback(VDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSplitChanged(boolean isSplitLayout) {
        dialog.updateWindowLayout(WallpaperDisplayHelper.shouldFullWidth(dialog.getContext()));
    }
}
