// Stand-in for the maker's UI kit type com.torviria.widget.vgearseekbar.LegacySeekBarListener: the deprecated seek bar change listener, which VGearSeekBar accepts.
// The app never calls into it, so it declares no members.
package com.torviria.widget.vgearseekbar;

public interface LegacySeekBarListener {
}
