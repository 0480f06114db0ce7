/*
 * Client-side proxy that turns each interface method into a blocking binder transaction on remote.
 * The request parcel starts with the interface token; call uses code 3 and registerCallback uses
 * code 4. A remote exception is rethrown by readException before any reply value is read.
 */
package com.vivo.livewallpaper.box;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class MyAidlProxy implements IMyAidlInterface {
    /**
     * Must be set before any call, since both methods transact on it; asBinder returns it as it
     * is.
     */
    public IBinder remote;

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    @Override
    public final void registerCallback(IServiceCallBack iServiceCallBack) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        Parcel obtain2 = Parcel.obtain();
        try {
            obtain.writeInterfaceToken("com.vivo.livewallpaper.box.IMyAidlInterface");
            // The callback travels as a strong binder reference, so the remote side can call back
            // into it.
            obtain.writeStrongInterface(iServiceCallBack);
            this.remote.transact(4, obtain, obtain2, 0);
            obtain2.readException();
        } finally {
            obtain2.recycle();
            obtain.recycle();
        }
    }

    @Override
    public final String call(String str, String str2, long j) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        Parcel obtain2 = Parcel.obtain();
        try {
            obtain.writeInterfaceToken("com.vivo.livewallpaper.box.IMyAidlInterface");
            obtain.writeString(str);
            obtain.writeString(str2);
            obtain.writeLong(j);
            this.remote.transact(3, obtain, obtain2, 0);
            obtain2.readException();
            return obtain2.readString();
        } finally {
            obtain2.recycle();
            obtain.recycle();
        }
    }
}
