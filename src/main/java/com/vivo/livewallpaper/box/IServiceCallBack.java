/*
 * Binder callback with three notifications that take no arguments: data returned, error and
 * timeout.
 */
package com.vivo.livewallpaper.box;

import android.os.IInterface;

public interface IServiceCallBack extends IInterface {
    void onDataReturn();

    void onError();

    void onTimeOut();
}
