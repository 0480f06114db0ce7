package com.torviria.widget.vgearseekbar;

/**
 * The toast visibility listener, which the seekbars accept; nothing calls into it, so it declares no
 * members.
 */
public interface ToastVisibilityListener {
}
