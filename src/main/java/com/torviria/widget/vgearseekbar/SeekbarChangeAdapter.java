/*
 * Adapts the platform SeekBar.OnSeekBarChangeListener to the library's own listener types: each
 * platform callback is forwarded to the wrapped listener, with the wrapping layout, not the
 * platform SeekBar, passed as the source. The kind fixed at construction picks both the listener
 * interface and the layout type used in the cast, so kind must match the objects passed in or a
 * ClassCastException follows on the first callback. A null listener is allowed and turns every
 * callback into a no-op.
 */
package com.torviria.widget.vgearseekbar;

import android.widget.SeekBar;

/**
 * 通用的 SeekBar.OnSeekBarChangeListener 适配器，将回调转发给自定义监听器。
 *
 * kind 值对应：
 *   0 → SeekBarChangeListener，回调到 VGearSeekbarCompat
 *   1 → VGearSeekbarListener，回调到 VGearSeekbarCompat
 *   2 → SeekBarChangeListener，回调到 VProgressSeekbarCompat
 *   其他 → VProgressSeekbarListener，回调到 VProgressSeekbarCompat
 */
public final class SeekbarChangeAdapter implements SeekBar.OnSeekBarChangeListener {

    /**
     * Typed by kind: SeekBarChangeListener for kinds 0 and 2, VGearSeekbarListener for 1,
     * VProgressSeekbarListener for any other value; may be null.
     */
    public final Object listener;
    /**
     * Passed to listeners in place of the platform SeekBar; must be a VGearSeekbarCompat for kinds
     * 0 and 1 and a VProgressSeekbarCompat otherwise.
     */
    public final GearSeekBarLayout seekbar;
    public final int kind;

    public SeekbarChangeAdapter(GearSeekBarLayout seekbar, Object listener, int kind) {
        this.kind = kind;
        this.seekbar = seekbar;
        this.listener = listener;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (kind) {
            // Kinds 0 and 2 share the listener interface and differ only in the layout cast.
            case 0: {
                SeekBarChangeListener l = (SeekBarChangeListener) listener;
                if (l != null) {
                    l.onProgressChanged((VGearSeekbarCompat) seekbar, progress, fromUser);
                }
                break;
            }
            case 1: {
                VGearSeekbarListener l = (VGearSeekbarListener) listener;
                if (l != null) {
                    l.onProgressChanged((VGearSeekbarCompat) seekbar, progress, fromUser);
                }
                break;
            }
            case 2: {
                SeekBarChangeListener l = (SeekBarChangeListener) listener;
                if (l != null) {
                    l.onProgressChanged((VProgressSeekbarCompat) seekbar, progress, fromUser);
                }
                break;
            }
            // Any kind other than 0, 1 or 2 lands here, e.g. 3 or -1.
            default: {
                VProgressSeekbarListener l = (VProgressSeekbarListener) listener;
                if (l != null) {
                    l.onProgressChanged((VProgressSeekbarCompat) seekbar, progress, fromUser);
                }
                break;
            }
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        switch (kind) {
            case 0: {
                SeekBarChangeListener l = (SeekBarChangeListener) listener;
                if (l != null) {
                    l.onStartTrackingTouch((VGearSeekbarCompat) seekbar);
                }
                break;
            }
            case 1: {
                VGearSeekbarListener l = (VGearSeekbarListener) listener;
                if (l != null) {
                    l.onStartTrackingTouch((VGearSeekbarCompat) seekbar);
                }
                break;
            }
            case 2: {
                SeekBarChangeListener l = (SeekBarChangeListener) listener;
                if (l != null) {
                    l.onStartTrackingTouch((VProgressSeekbarCompat) seekbar);
                }
                break;
            }
            default: {
                VProgressSeekbarListener l = (VProgressSeekbarListener) listener;
                if (l != null) {
                    l.onStartTrackingTouch((VProgressSeekbarCompat) seekbar);
                }
                break;
            }
        }
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        switch (kind) {
            case 0: {
                SeekBarChangeListener l = (SeekBarChangeListener) listener;
                if (l != null) {
                    l.onStopTrackingTouch((VGearSeekbarCompat) seekbar);
                }
                break;
            }
            case 1: {
                VGearSeekbarListener l = (VGearSeekbarListener) listener;
                if (l != null) {
                    l.onStopTrackingTouch((VGearSeekbarCompat) seekbar);
                }
                break;
            }
            case 2: {
                SeekBarChangeListener l = (SeekBarChangeListener) listener;
                if (l != null) {
                    l.onStopTrackingTouch((VProgressSeekbarCompat) seekbar);
                }
                break;
            }
            default: {
                VProgressSeekbarListener l = (VProgressSeekbarListener) listener;
                if (l != null) {
                    l.onStopTrackingTouch((VProgressSeekbarCompat) seekbar);
                }
                break;
            }
        }
    }
}
