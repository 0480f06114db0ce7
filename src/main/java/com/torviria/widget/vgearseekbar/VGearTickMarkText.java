package com.torviria.widget.vgearseekbar;

/**
 * The tick mark text listener, which the seekbars accept; nothing calls into it, so it declares no
 * members.
 */
public interface VGearTickMarkText {
}
