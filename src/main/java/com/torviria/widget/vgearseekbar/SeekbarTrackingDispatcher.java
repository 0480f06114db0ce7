/*
 * Implements ProgressCallback by forwarding start, stop and progress events to one library
 * listener, with the kind fixed at construction choosing the listener interface and whether the
 * layout is cast to VGearSeekbarCompat or VProgressSeekbarCompat. It uses the same kind mapping as
 * SeekbarChangeAdapter. A null listener makes every event a no-op; a kind that does not match the
 * listener or layout type fails with ClassCastException.
 */
package com.torviria.widget.vgearseekbar;

/**
 * kind 为 0、1 时回调到 VGearSeekbarCompat，2 及以上回调到 VProgressSeekbarCompat。
 */
public final class SeekbarTrackingDispatcher implements ProgressCallback {

    public final int kind;
    public final GearSeekBarLayout seekbar;
    /**
     * SeekBarChangeListener for kinds 0 and 2, VGearSeekbarListener for 1,
     * VProgressSeekbarListener for any other value.
     */
    public final Object listener;

    public SeekbarTrackingDispatcher(GearSeekBarLayout seekbar, Object listener, int kind) {
        this.kind = kind;
        this.seekbar = seekbar;
        this.listener = listener;
    }

    @Override
    public final void onStartTracking() {
        switch (kind) {
            case 0: {
                SeekBarChangeListener l = (SeekBarChangeListener) listener;
                if (l != null) l.onStartTrackingTouch((VGearSeekbarCompat) seekbar);
                break;
            }
            case 1: {
                VGearSeekbarListener l = (VGearSeekbarListener) listener;
                if (l != null) l.onStartTrackingTouch((VGearSeekbarCompat) seekbar);
                break;
            }
            case 2: {
                SeekBarChangeListener l = (SeekBarChangeListener) listener;
                if (l != null) l.onStartTrackingTouch((VProgressSeekbarCompat) seekbar);
                break;
            }
            default: {
                VProgressSeekbarListener l = (VProgressSeekbarListener) listener;
                if (l != null) l.onStartTrackingTouch((VProgressSeekbarCompat) seekbar);
                break;
            }
        }
    }

    @Override
    public final void onStopTracking() {
        switch (kind) {
            case 0: {
                SeekBarChangeListener l = (SeekBarChangeListener) listener;
                if (l != null) l.onStopTrackingTouch((VGearSeekbarCompat) seekbar);
                break;
            }
            case 1: {
                VGearSeekbarListener l = (VGearSeekbarListener) listener;
                if (l != null) l.onStopTrackingTouch((VGearSeekbarCompat) seekbar);
                break;
            }
            case 2: {
                SeekBarChangeListener l = (SeekBarChangeListener) listener;
                if (l != null) l.onStopTrackingTouch((VProgressSeekbarCompat) seekbar);
                break;
            }
            default: {
                VProgressSeekbarListener l = (VProgressSeekbarListener) listener;
                if (l != null) l.onStopTrackingTouch((VProgressSeekbarCompat) seekbar);
                break;
            }
        }
    }

    @Override
    public final void onProgressUpdate(int progress, boolean fromUserTouch) {
        switch (kind) {
            case 0: {
                SeekBarChangeListener l = (SeekBarChangeListener) listener;
                if (l != null) l.onProgressChanged((VGearSeekbarCompat) seekbar, progress, fromUserTouch);
                break;
            }
            case 1: {
                VGearSeekbarListener l = (VGearSeekbarListener) listener;
                if (l != null) l.onProgressChanged((VGearSeekbarCompat) seekbar, progress, fromUserTouch);
                break;
            }
            case 2: {
                SeekBarChangeListener l = (SeekBarChangeListener) listener;
                if (l != null) l.onProgressChanged((VProgressSeekbarCompat) seekbar, progress, fromUserTouch);
                break;
            }
            // Covers every kind above 2 and any negative kind.
            default: {
                VProgressSeekbarListener l = (VProgressSeekbarListener) listener;
                if (l != null) l.onProgressChanged((VProgressSeekbarCompat) seekbar, progress, fromUserTouch);
                break;
            }
        }
    }
}
