/*
 * Server-side base for the callback: a subclass implements the three methods, and onTransact
 * dispatches incoming codes to them (1 onError, 2 onDataReturn, 3 onTimeOut) and writes an empty
 * no-exception reply. asInterface returns any IServiceCallBack that queryLocalInterface yields for
 * the descriptor, and otherwise wraps the binder in a ServiceCallBackProxy.
 */
package com.vivo.livewallpaper.box;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class ServiceCallBackStub extends Binder implements IServiceCallBack {

    static final int TRANSACTION_onDataReturn = 2;
    static final int TRANSACTION_onError = 1;
    static final int TRANSACTION_onTimeOut = 3;

    @Override
    public IBinder asBinder() {
        return this;
    }

    public static IServiceCallBack asInterface(IBinder iBinder) {
        // A null binder gives a null callback rather than a proxy.
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.vivo.livewallpaper.box.IServiceCallBack");
        if (queryLocalInterface != null && queryLocalInterface instanceof IServiceCallBack) {
            return (IServiceCallBack) queryLocalInterface;
        }
        ServiceCallBackProxy serviceCallBackProxy = new ServiceCallBackProxy();
        serviceCallBackProxy.remote = iBinder;
        return serviceCallBackProxy;
    }

    @Override
    public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
        // User transaction codes, 1 through 16777215, must carry this interface token;
        // enforceInterface throws when it does not match.
        if (i >= 1 && i <= 16777215) {
            parcel.enforceInterface("com.vivo.livewallpaper.box.IServiceCallBack");
        }
        // IBinder.INTERFACE_TRANSACTION asks for the descriptor, which is written into the reply.
        if (i == 1598968902) {
            parcel2.writeString("com.vivo.livewallpaper.box.IServiceCallBack");
            return true;
        } else if (i == 1) {
            onError();
            parcel2.writeNoException();
            return true;
        } else if (i == 2) {
            onDataReturn();
            parcel2.writeNoException();
            return true;
        } else if (i != 3) {
            // Unknown codes fall through to Binder's default handling, which returns its own
            // result.
            return super.onTransact(i, parcel, parcel2, i2);
        } else {
            onTimeOut();
            parcel2.writeNoException();
            return true;
        }
    }
}
