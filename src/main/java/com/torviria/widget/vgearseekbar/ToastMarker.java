package com.torviria.widget.vgearseekbar;

/**
 * setToastListener 使用的标记接口。
 */
public interface ToastMarker {
}
