package com.torviria.widget.vgearseekbar;

/**
 * The deprecated toast listener, which the seekbars accept; nothing calls into it, so it declares no
 * members.
 */
public interface ToastEventListener {
}
