package com.vivo.livewallpaper.box;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client-side proxy that turns each callback into a transaction on the remote binder; the codes
 * match ServiceCallBackStub (onError 1, onDataReturn 2, onTimeOut 3).
 */
public final class ServiceCallBackProxy implements IServiceCallBack {
    public IBinder remote;

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    @Override
    public final void onError() {
        transact(1);
    }

    @Override
    public final void onDataReturn() {
        transact(2);
    }

    @Override
    public final void onTimeOut() {
        transact(3);
    }

    /**
     * Sends a blocking call that carries only the interface token; a remote failure is rethrown
     * unchecked, since the callback methods declare no RemoteException.
     */
    private void transact(int code) {
        Parcel obtain = Parcel.obtain();
        Parcel obtain2 = Parcel.obtain();
        try {
            obtain.writeInterfaceToken("com.vivo.livewallpaper.box.IServiceCallBack");
            this.remote.transact(code, obtain, obtain2, 0);
            obtain2.readException();
        } catch (RemoteException e) {
            throw e.rethrowAsRuntimeException();
        } finally {
            obtain2.recycle();
            obtain.recycle();
        }
    }
}
