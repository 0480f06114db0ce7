/*
 * Dismisses a VGearSeekBar's value toast when run, reading the owner's toast mode, touch flag and
 * toast window each time it runs, so a touch that began after posting still keeps the toast up.
 */
package com.torviria.widget.vgearseekbar;

public final class GearToastDismissRunnable implements Runnable {
    public final VGearSeekBar owner;

    public GearToastDismissRunnable(VGearSeekBar outer) {
        owner = outer;
    }

    @Override
    public void run() {
        // Nothing is dismissed while the user is still touching. A window toast is dismissed only
        // if it is showing.
        if (owner.isToastRootView()) {
            if (!owner.mIsTouching) {
                owner.fadeOutToast();
            }
        } else {
            // The null check covers a seekbar whose toast window was never created.
            if (owner.mToastWindow != null
                    && owner.mToastWindow.isShowing()
                    && !owner.mIsTouching) {
                owner.mToastWindow.dismiss();
            }
        }
    }
}
