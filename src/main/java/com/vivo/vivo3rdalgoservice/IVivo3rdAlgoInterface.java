/*
 * Binder glue for the algo service. Stub runs in the service and unpacks each incoming transaction
 * into a call on the implementation. Proxy runs in the client and packs each call into a Parcel
 * sent to the remote binder. Both sides must write and read the arguments in the same order and
 * agree on the transaction codes and DESCRIPTOR; any mismatch corrupts calls or makes
 * enforceInterface throw. Synchronous calls block until the service replies and rethrow exceptions
 * it reports. The async call returns at once and never learns of failures.
 */
package com.vivo.vivo3rdalgoservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.vivo.vivo3rdalgoservice.callback.IResultCallback;
import com.vivo.vivo3rdalgoservice.datastruct.VRequest;
import com.vivo.vivo3rdalgoservice.datastruct.VResult;

/**
 * Binder interface of the algo service (package com.vivo.vivo3rdalgoservice) as its clients call
 * it: the version query, synchronous and one-way request submission, and unregistering a client.
 */
public interface IVivo3rdAlgoInterface extends IInterface {
    /**
     * Written as the first value of every call and checked by the receiving Stub, so it must match
     * on both sides.
     */
    public String DESCRIPTOR = "com.vivo.vivo3rdalgoservice.IVivo3rdAlgoInterface";

    /**
     * Blocks until the service returns its version string.
     */
    String queryServiceVersion() throws RemoteException;

    /**
     * Blocks for the result. The callback may be null, and a null result arrives as null.
     */
    VResult submitRequest(IResultCallback callback, VRequest request) throws RemoteException;

    // 单向调用，不等待回复
    void submitRequestAsync(IResultCallback callback, VRequest request) throws RemoteException;

    /**
     * Blocks until the service has handled the request, and rethrows any exception it reports.
     */
    void unregister(long clientId) throws RemoteException;

    public static abstract class Stub extends Binder implements IVivo3rdAlgoInterface {
        public Stub() {
            // Registers this object under DESCRIPTOR, so queryLocalInterface finds it in the same
            // process and asInterface skips the proxy.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null for a null binder, the local Stub in the same process, otherwise a Proxy.
         */
        public static IVivo3rdAlgoInterface asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (iInterface instanceof IVivo3rdAlgoInterface) {
                return (IVivo3rdAlgoInterface) iInterface;
            }
            // A new Proxy is made on every call. Proxies hold no state beyond the binder.
            return new Stub.Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public static class Proxy implements IVivo3rdAlgoInterface {
            /**
             * Remote end of every transaction. A dead process shows up as a RemoteException from
             * transact.
             */
            private IBinder mRemote;

            public Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public String queryServiceVersion() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_queryServiceVersion, data, reply, 0);
                    // Rethrows an exception written by the service side before any return value is
                    // read.
                    reply.readException();
                    return reply.readString();
                } finally {
                    // Both Parcels go back to the pool in finally, even when transact or
                    // readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * The callback goes as a binder (null allowed), the request and the result with a
             * presence marker.
             */
            @Override
            public VResult submitRequest(IResultCallback callback, VRequest request) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Writes the callback's binder, or a null binder, which the service turns back
                    // into a null callback.
                    data.writeStrongInterface(callback);
                    // Writes a presence marker, 0 for null, then the object. readTypedObject on
                    // the other side reads the same layout.
                    data.writeTypedObject(request, 0);
                    mRemote.transact(TRANSACTION_submitRequest, data, reply, 0);
                    reply.readException();
                    return reply.readTypedObject(VResult.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void submitRequestAsync(IResultCallback callback, VRequest request) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongInterface(callback);
                    data.writeTypedObject(request, 0);
                    // With FLAG_ONEWAY, transact returns without waiting and there is no reply
                    // Parcel, so no result or exception comes back.
                    mRemote.transact(TRANSACTION_submitRequestAsync, data, null, Binder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void unregister(long clientId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeLong(clientId);
                    mRemote.transact(TRANSACTION_unregister, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * Codes are positions counted from FIRST_CALL_TRANSACTION. Reordering them changes which
         * method a call lands on in the service.
         */
        static final int TRANSACTION_queryServiceVersion = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_submitRequest = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_submitRequestAsync = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_unregister = IBinder.FIRST_CALL_TRANSACTION + 3;

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Only application calls are checked. System codes such as INTERFACE_TRANSACTION carry
            // no token.
            if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
                data.enforceInterface(DESCRIPTOR);
            }
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    // Answers a descriptor query with DESCRIPTOR.
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_queryServiceVersion: {
                    String version = this.queryServiceVersion();
                    reply.writeNoException();
                    reply.writeString(version);
                    return true;
                }
                case TRANSACTION_submitRequest: {
                    // A null binder becomes a null callback. A remote binder is wrapped in
                    // IResultCallback's own proxy.
                    IResultCallback callback = IResultCallback.Stub.asInterface(data.readStrongBinder());
                    VRequest request = data.readTypedObject(VRequest.CREATOR);
                    VResult result = this.submitRequest(callback, request);
                    reply.writeNoException();
                    // This flag tells the result that it is being written as a return value.
                    reply.writeTypedObject(result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                case TRANSACTION_submitRequestAsync: {
                    IResultCallback callback = IResultCallback.Stub.asInterface(data.readStrongBinder());
                    VRequest request = data.readTypedObject(VRequest.CREATOR);
                    // One-way: the caller reads no reply.
                    this.submitRequestAsync(callback, request);
                    // No writeNoException here, since a one-way call has no reply to write into.
                    return true;
                }
                case TRANSACTION_unregister: {
                    long clientId = data.readLong();
                    this.unregister(clientId);
                    reply.writeNoException();
                    return true;
                }
                default: {
                    // The superclass handles the remaining system codes and returns false for
                    // unknown ones.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

    }
}
