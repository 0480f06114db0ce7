/*
 * Defines a two-method Binder callback that delivers a request code and a VResult, in a blocking
 * form and a oneway form. Proxy turns each call into a Parcel sent with mRemote.transact.
 * Stub.onTransact unpacks that Parcel in the receiving process and calls the matching abstract
 * method, so both sides must agree on the transaction codes and the field order. _Parcel puts a
 * presence flag in front of the VResult so that null can be sent, and Default gives no-op
 * implementations.
 */
package com.vivo.vivo3rdalgoservice.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.vivo.vivo3rdalgoservice.datastruct.VResult;

/**
 * Algo's Callback
 */
public interface IResultCallback extends IInterface {
    public String DESCRIPTOR = "com.vivo.vivo3rdalgoservice.callback.IResultCallback";

    void onResultCallback(int requestCode, VResult result) throws RemoteException;
    // 单向调用，不等待回复
    void onResultCallbackAsync(int requestCode, VResult result) throws RemoteException;

    public static abstract class Stub extends Binder implements IResultCallback {
        public Stub() {
            attachInterface(this,DESCRIPTOR);
        }
        /**
         * When the binder lives in this process, queryLocalInterface finds the object attached in
         * the Stub constructor, and calls then skip marshalling entirely. Otherwise a Proxy wraps
         * the remote binder.
         */
        public static IResultCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (iInterface != null && iInterface instanceof IResultCallback) {
                // in same process
                return (IResultCallback) iInterface;
            }

            // in different process
            return new Stub.Proxy(binder);
        }
        @Override
        public IBinder asBinder() {
            return this;
        }

        public static class Proxy implements IResultCallback {
            private IBinder mRemote = null;
            public Proxy(IBinder mRemote) {
                this.mRemote = mRemote;
            }
            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onResultCallback(int requestCode, VResult result) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(requestCode);
                    _Parcel.writeTypedObject(data, result, 0);
                    mRemote.transact(TRANSACTION_onResultCallback,data,reply,0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onResultCallbackAsync(int requestCode, VResult result) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(requestCode);
                    _Parcel.writeTypedObject(data, result, 0);
                    // FLAG_ONEWAY makes transact return without waiting, so no reply parcel is
                    // obtained and no remote exception can come back to the caller.
                    mRemote.transact(TRANSACTION_onResultCallbackAsync,data,null,Binder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }
        /**
         * These codes are the wire identity of each method. Changing their values or order breaks
         * calls between processes built with different numbering.
         */
        static final int TRANSACTION_onResultCallback = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onResultCallbackAsync = IBinder.FIRST_CALL_TRANSACTION + 1;

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = DESCRIPTOR;
            // Only application call codes carry the interface token written by
            // writeInterfaceToken, so system codes such as INTERFACE_TRANSACTION skip the check.
            // enforceInterface throws when the token does not match DESCRIPTOR.
            if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
                data.enforceInterface(descriptor);
            }
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_onResultCallback: {
                    int _arg0;
                    _arg0 = data.readInt();
                    VResult _arg1;
                    // Reads in the same order Proxy wrote: the request code, then the presence
                    // flag and the VResult, which arrives as null when the flag is 0.
                    _arg1 = _Parcel.readTypedObject(data, VResult.CREATOR);
                    this.onResultCallback(_arg0,_arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onResultCallbackAsync: {
                    int _arg0;
                    _arg0 = data.readInt();
                    VResult _arg1;
                    _arg1 = _Parcel.readTypedObject(data, VResult.CREATOR);
                    // There is no writeNoException here, matching the oneway proxy call that sends
                    // no reply parcel.
                    this.onResultCallbackAsync(_arg0,_arg1);
                    return true;
                }
                default: {
                    return super.onTransact(code,data,reply,flags);
                }
            }
        }
    }

    public static class Default implements IResultCallback {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void onResultCallback(int requestCode, VResult result) {

        }

        @Override
        public void onResultCallbackAsync(int requestCode, VResult result) {

        }
    }

    class _Parcel {
        private static <T> T readTypedObject(Parcel p,
                                             Parcelable.Creator<T> c) {
            // A leading int of 0 means null. Any other value means the object's fields follow, as
            // writeTypedObject writes them after a 1.
            if (p.readInt() != 0) {
                return c.createFromParcel(p);
            } else {
                return null;
            }
        }

        private static <T extends Parcelable> void writeTypedObject(Parcel out, T parcelable, int flags) {
            if (parcelable != null) {
                out.writeInt(1);
                parcelable.writeToParcel(out, flags);
            } else {
                out.writeInt(0);
            }
        }
    }
}
