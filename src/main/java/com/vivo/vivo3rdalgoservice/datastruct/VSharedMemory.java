/*
 * Payload that carries a single shared memory region. The static readFromParcel and writeToParcel
 * pass it as a typed parcelable, so the region crosses over as a file descriptor. checkData
 * refuses a payload whose region is null.
 */
package com.vivo.vivo3rdalgoservice.datastruct;

import android.os.Parcel;
import android.os.SharedMemory;

import app.error.TextException;

/**
 * Carries one shared memory region, passed by file descriptor.
 */
public class VSharedMemory extends VData {
    private SharedMemory mSharedMemory;

    /**
     * Used only by readFromParcel, which sets the region after construction.
     */
    private VSharedMemory() {
        super(VSharedMemory.class.getName());
    }

    public VSharedMemory(SharedMemory sharedMemory) {
        super(VSharedMemory.class.getName());
        mSharedMemory = sharedMemory;
    }

    public static VSharedMemory readFromParcel(Parcel parcel) {
        VSharedMemory data = new VSharedMemory();
        data.mSharedMemory = parcel.readTypedObject(SharedMemory.CREATOR);
        return data;
    }

    public static void writeToParcel(VSharedMemory data, Parcel parcel, int flags) {
        parcel.writeTypedObject(data.mSharedMemory, flags);
    }

    @Override
    public void checkData() throws TextException {
        if (mSharedMemory == null) {
            throw new TextException("shared memory is null");
        }
    }
}
