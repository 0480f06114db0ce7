package com.torviria.widget.vgearseekbar;

/**
 * A listener for custom seek logic, which the seekbars accept and keep; nothing calls into it, so it
 * declares no members.
 */
public interface CustomLogicListener {
}
