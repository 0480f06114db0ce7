/*
 * Sends sticker-service calls over a binder. Each method writes the interface token, a fixed
 * identifier string and then its own arguments. It then runs a blocking transact with its own code
 * and reads the reply. Both parcels are recycled in finally blocks, so they go back to the pool
 * even when the call throws.
 */
package com.evmerel.theme.bizsticker.service;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class StickerServiceProxy implements StickerService {

    /**
     * Must be assigned before any call, otherwise transact throws NullPointerException.
     */
    public IBinder iBinder;

    @Override
    public final IBinder asBinder() {
        return iBinder;
    }

    public final boolean hasBox() throws RemoteException {
        Parcel obtain = Parcel.obtain();
        Parcel obtain2 = Parcel.obtain();
        try {
            obtain.writeInterfaceToken("com.evmerel.theme.bizsticker.service.IStickerService");
            obtain.writeString("com.vivo.livewallpaper.box");
            // Flags 0 make this a two-way blocking call. readException rethrows any exception the
            // service reported before the result is read.
            iBinder.transact(6, obtain, obtain2, 0);
            obtain2.readException();
            // Any non-zero int counts as true.
            return obtain2.readInt() != 0;
        } finally {
            obtain2.recycle();
            obtain.recycle();
        }
    }

    public final void clearBox() throws RemoteException {
        Parcel obtain = Parcel.obtain();
        Parcel obtain2 = Parcel.obtain();
        try {
            obtain.writeInterfaceToken("com.evmerel.theme.bizsticker.service.IStickerService");
            obtain.writeString("com.vivo.livewallpaper.box");
            // Code 5 returns no value, so only the exception header is read.
            iBinder.transact(5, obtain, obtain2, 0);
            obtain2.readException();
        } finally {
            obtain2.recycle();
            obtain.recycle();
        }
    }

    public final String selectSticker(String str, IBinder binder) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        Parcel obtain2 = Parcel.obtain();
        try {
            obtain.writeInterfaceToken("com.evmerel.theme.bizsticker.service.IStickerService");
            obtain.writeString("com.vivo.livewallpaper.box");
            obtain.writeString(str);
            // Written as a strong reference, so the service receives a binder it can call.
            obtain.writeStrongBinder(binder);
            iBinder.transact(1, obtain, obtain2, 0);
            obtain2.readException();
            return obtain2.readString();
        } finally {
            obtain2.recycle();
            obtain.recycle();
        }
    }

    public final boolean generateStyles(StickerCallback stickerCallback) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        Parcel obtain2 = Parcel.obtain();
        try {
            obtain.writeInterfaceToken("com.evmerel.theme.bizsticker.service.IStickerService");
            obtain.writeString("com.vivo.livewallpaper.box");
            // Writes the callback's binder. In another process, StickerCallbackStub.asInterface
            // turns it back into a proxy.
            obtain.writeStrongInterface(stickerCallback);
            iBinder.transact(3, obtain, obtain2, 0);
            obtain2.readException();
            // As in hasBox, any non-zero reply int means true.
            return obtain2.readInt() != 0;
        } finally {
            obtain2.recycle();
            obtain.recycle();
        }
    }
}
