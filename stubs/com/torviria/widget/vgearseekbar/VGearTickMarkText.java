// Stand-in for the maker's UI kit type com.torviria.widget.vgearseekbar.VGearTickMarkText: the tick mark text listener, which the seekbars accept.
// The app never calls into it, so it declares no members.
package com.torviria.widget.vgearseekbar;

public interface VGearTickMarkText {
}
