/*
 * Turns incoming binder calls for the sticker callback into calls on the abstract methods, which a
 * subclass implements. asInterface returns the local object when the binder lives in this process
 * and otherwise wraps it in StickerCallbackProxy. onTransact checks the interface token and
 * answers the descriptor query. It then reads arguments in the order the sender wrote them.
 */
package com.evmerel.theme.bizsticker.service;

import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.bumptech.glide.e_2;

public abstract class StickerCallbackStub extends Binder implements StickerCallback {
    /**
     * These codes match the switch in onTransact, and they do not follow the declaration order of
     * the interface methods.
     */
    static final int TRANSACTION_callBackStartActivity = 4;
    static final int TRANSACTION_onCommandCallback = 6;
    static final int TRANSACTION_onGenerateStylesResult = 3;
    static final int TRANSACTION_onPanelDismiss = 5;
    static final int TRANSACTION_onStickerAddResult = 2;
    static final int TRANSACTION_onStickerSelected = 1;

    /**
     * A null binder gives null. A binder whose local interface is a StickerCallback is returned as
     * is, so calls stay in-process without parceling.
     */
    public static StickerCallback asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.evmerel.theme.bizsticker.service.IStickerCallback");
        if (queryLocalInterface != null && (queryLocalInterface instanceof StickerCallback)) {
            return (StickerCallback) queryLocalInterface;
        }
        // The proxy has no constructor taking the binder, so the field is set right after creating
        // it.
        StickerCallbackProxy stickerCallbackProxy = new StickerCallbackProxy();
        stickerCallbackProxy.iBinder = iBinder;
        return stickerCallbackProxy;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
        // Codes 1 to 16777215 form Binder's user call range, and only those have the token
        // checked. enforceInterface throws SecurityException when the caller wrote a different
        // token.
        if (i >= 1 && i <= 16777215) {
            parcel.enforceInterface("com.evmerel.theme.bizsticker.service.IStickerCallback");
        }
        // This code asks for the interface descriptor, so it replies with the token string and
        // skips the switch.
        if (i == 1598968902) {
            parcel2.writeString("com.evmerel.theme.bizsticker.service.IStickerCallback");
            return true;
        }
        switch (i) {
            case 1:
                // Arguments are read in the order the sender wrote them, and a reordered read
                // shifts every later value.
                onStickerSelected(parcel.readString(), (Bundle) e_2.readTypedObject(parcel, Bundle.CREATOR));
                // writeNoException marks the reply as successful for the caller's readException.
                parcel2.writeNoException();
                return true;
            case 2:
                onStickerAddResult(parcel.readString(), (Bundle) e_2.readTypedObject(parcel, Bundle.CREATOR));
                parcel2.writeNoException();
                return true;
            case 3:
                onGenerateStylesResult(parcel.readString(), (Bundle) e_2.readTypedObject(parcel, Bundle.CREATOR));
                parcel2.writeNoException();
                return true;
            case 4:
                callBackStartActivity(parcel.readString(), (Intent) e_2.readTypedObject(parcel, Intent.CREATOR));
                parcel2.writeNoException();
                return true;
            case 5:
                onPanelDismiss(parcel.readString());
                parcel2.writeNoException();
                return true;
            case 6:
                // Here the int sits between the string and the Bundle, so the sender must write
                // them in that order.
                onCommandCallback(parcel.readString(), parcel.readInt(), (Bundle) e_2.readTypedObject(parcel, Bundle.CREATOR));
                parcel2.writeNoException();
                return true;
            default:
                // Any other code falls to Binder's default handling, which returns false for codes
                // it does not handle.
                return super.onTransact(i, parcel, parcel2, i2);
        }
    }
}
