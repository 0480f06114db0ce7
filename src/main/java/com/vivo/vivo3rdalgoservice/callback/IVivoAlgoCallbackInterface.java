/*
 * Defines a Binder callback with three blocking notifications for one request. The first says
 * image loading finished. The second says algorithm processing finished and carries output
 * buffers, shared memory, capture results and several int arrays. The third says post-processing
 * finished and carries one capture result. Proxy flattens each call into a Parcel and waits for
 * the reply, and Stub.onTransact reads the fields back in the same order before calling the
 * abstract method implemented in the receiving process. _Parcel frames a single nullable object,
 * and Default supplies no-op methods.
 */
package com.vivo.vivo3rdalgoservice.callback;

import android.hardware.HardwareBuffer;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.os.SharedMemory;

import com.vivo.vivo3rdalgoservice.CaptureResultComposition;

public interface IVivoAlgoCallbackInterface extends IInterface {
    public String DESCRIPTOR = "com.vivo.vivo3rdalgoservice.callback.IVivoAlgoCallbackInterface";
    // 图像加载完成
    public void onImageLoadCompleted(int requestCode, long queueId) throws RemoteException;

    // 算法处理完成
    public void onAlgoProcessCompleted(int requestCode, long queueId, HardwareBuffer[] hardwareBufferList,
                                         SharedMemory[] sharedMemoryList, CaptureResultComposition[] captureResultList,
                                         int[] metadataIdList, int[] outputFrameCountList, int[] buffersIdsList,
                                         int[] additionalSharedFdList) throws RemoteException;
    // 后处理完成
    public void onPostProcessCompleted(int requestCode, CaptureResultComposition metaList) throws RemoteException;

    public static abstract class Stub extends Binder implements IVivoAlgoCallbackInterface {
        public Stub() {
            this.attachInterface(this,DESCRIPTOR);
        }

        /**
         * Returns the local object when the binder was created in this process, so callbacks run
         * as direct calls. instanceof is false for null, so a binder without a local interface
         * falls through to a Proxy.
         */
        public static IVivoAlgoCallbackInterface asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface iInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (iInterface instanceof IVivoAlgoCallbackInterface) {
                return (IVivoAlgoCallbackInterface) iInterface;
            }
            return new Stub.Proxy(iBinder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public static class Proxy implements IVivoAlgoCallbackInterface {
            private IBinder mRemote;
            public Proxy(IBinder binder) {
                mRemote = binder;
            }
            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onImageLoadCompleted(int requestCode, long queueId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(requestCode);
                    data.writeLong(queueId);
                    mRemote.transact(TRANSACTION_onImageLoadCompleted,data,reply,0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onAlgoProcessCompleted(int requestCode, long queueId, HardwareBuffer[] hardwareBufferList,
                                               SharedMemory[] sharedMemoryList, CaptureResultComposition[] captureResultList,
                                               int[] metadataIdList, int[] outputFrameCountList, int[] buffersIdsList,
                                               int[] additionalSharedFdList)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(requestCode);
                    data.writeLong(queueId);
                    // writeTypedArray writes a length of -1 for a null array, and createTypedArray
                    // on the receiving side turns that back into null, so null arrays survive the
                    // trip. Each element is written through its own writeToParcel with flags 0.
                    data.writeTypedArray(hardwareBufferList,0);
                    data.writeTypedArray(sharedMemoryList,0);
                    data.writeTypedArray(captureResultList,0);
                    // The four int arrays are written back to back with their lengths, and Stub
                    // reads them with createIntArray in the same order. Swapping any two on one
                    // side silently hands one list's values to another parameter.
                    data.writeIntArray(metadataIdList);
                    data.writeIntArray(outputFrameCountList);
                    data.writeIntArray(buffersIdsList);
                    data.writeIntArray(additionalSharedFdList);
                    mRemote.transact(TRANSACTION_onAlgoProcessCompleted,data,reply,0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onPostProcessCompleted(int requestCode, CaptureResultComposition captureResult) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(requestCode);
                    // Written with a presence flag, so a null capture result reaches the receiver
                    // as null instead of failing in writeToParcel.
                    _Parcel.writeTypedObject(data, captureResult, 0);
                    mRemote.transact(TRANSACTION_onPostProcessCompleted,data,reply,0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

        }

        /**
         * The three codes start at FIRST_CALL_TRANSACTION and follow the method order. A process
         * built with different numbering would dispatch to the wrong method.
         */
        static final int TRANSACTION_onImageLoadCompleted = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onAlgoProcessCompleted = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onPostProcessCompleted = IBinder.FIRST_CALL_TRANSACTION + 2;
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = DESCRIPTOR;
            // INTERFACE_TRANSACTION lies outside the call-code range, so descriptor queries are
            // answered without needing the interface token.
            if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
                data.enforceInterface(descriptor);
            }
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_onImageLoadCompleted: {
                    int requestCode = data.readInt();
                    long queueId = data.readLong();
                    this.onImageLoadCompleted(requestCode, queueId);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onAlgoProcessCompleted: {
                    int requestCode = data.readInt();
                    long queueId = data.readLong();
                    // Each createTypedArray call uses the element type's CREATOR and must match
                    // the array type the proxy wrote at this position: hardware buffers, then
                    // shared memory, then capture results.
                    HardwareBuffer[] hardwareBufferList = data.createTypedArray(HardwareBuffer.CREATOR);
                    SharedMemory[] sharedMemoryList = data.createTypedArray(SharedMemory.CREATOR);
                    CaptureResultComposition[] captureResultList = data.createTypedArray(CaptureResultComposition.CREATOR);
                    // Reading order mirrors the proxy exactly. For example, a call with metadata
                    // ids {3, 4} and frame counts {1} arrives with those arrays in the same
                    // parameters only because both sides handle metadata ids before frame counts.
                    int[] metadataIdList = data.createIntArray();
                    int[] outputFrameCountLIst = data.createIntArray();
                    int[] buffersIdsList = data.createIntArray();
                    int[] additionalSharedFdList = data.createIntArray();
                    this.onAlgoProcessCompleted(requestCode, queueId, hardwareBufferList,
                                                    sharedMemoryList, captureResultList,
                                                    metadataIdList, outputFrameCountLIst,
                                                    buffersIdsList, additionalSharedFdList);
                    // Placed after the callback, so the reply reports success only when the
                    // handler returned normally.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onPostProcessCompleted: {
                    int requestCode = data.readInt();
                    CaptureResultComposition captureResult;
                    captureResult = _Parcel.readTypedObject(data, CaptureResultComposition.CREATOR);
                    this.onPostProcessCompleted(requestCode,captureResult);
                    reply.writeNoException();
                    return true;
                }
                default: {
                    return super.onTransact(code,data,reply,flags);
                }
            }
        }
    }

    public static class Default implements IVivoAlgoCallbackInterface {
        @Override
        public IBinder asBinder() {
            return null;
        }
        @Override
        public void onImageLoadCompleted(int requestCode, long queueId) {}

        @Override
        public void onAlgoProcessCompleted(int requestCode, long queueId,
                                           HardwareBuffer[] hardwareBufferList,
                                           SharedMemory[] sharedMemoriesList,
                                           CaptureResultComposition[] captureResultList,
                                           int[] metadataIdList, int[] outputFrameCountList,
                                           int[] bufferIdsList, int[] additionalSharedFdList){}

        @Override
        public void onPostProcessCompleted(int requestCode, CaptureResultComposition captureResult) {
        }
    }

    /**
     * Frames an optional Parcelable with an int flag of 1 or 0 in front of it. readTypedObject
     * mirrors this and returns null when the flag is 0.
     */
    class _Parcel {
        private static <T> T readTypedObject(Parcel p,
                                             Parcelable.Creator<T> c) {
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
