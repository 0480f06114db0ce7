/*
 * Callback that receives the new progress value whenever it changes.
 */
package com.vivo.livewallpaper.box.personalization.colorpicker;

/**
 * 进度变化回调接口
 */
public interface OnProgressChangeCallBack {
    void onProgressChanged(int progress);

}
