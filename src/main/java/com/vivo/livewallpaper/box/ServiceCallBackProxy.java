package com.vivo.livewallpaper.box;

import android.os.IBinder;

/**
 * Carries only the remote binder, which asBinder returns.
 */
public final class ServiceCallBackProxy implements IServiceCallBack {
    public IBinder remote;

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }
}
