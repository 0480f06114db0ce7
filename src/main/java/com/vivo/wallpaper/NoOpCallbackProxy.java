/*
 * Client-side holder that keeps a remote binder and returns it from asBinder.
 */
package com.vivo.wallpaper;

import android.os.IBinder;

public final class NoOpCallbackProxy implements NoOpCallback {
    /**
     * Left null until assigned, so asBinder returns null before then.
     */
    public IBinder remote;

    @Override // android.os.IInterface
    public final IBinder asBinder() {
        return this.remote;
    }
}
