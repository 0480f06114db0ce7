package com.torviria.widget.vgearseekbar;

/**
 * The deprecated seek bar change listener, which VGearSeekBar accepts; nothing calls into it, so it
 * declares no members.
 */
public interface LegacySeekBarListener {
}
