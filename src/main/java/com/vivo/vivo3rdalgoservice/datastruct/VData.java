/*
 * Serializes interface payloads through a Parcel by tagging each one with its concrete class name.
 * writeDataToParcel writes that name and then the subclass's own fields. readDataFromParcel reads
 * the name back and dispatches to the matching subclass reader, so both sides must handle the same
 * three subclasses in the same order. Subclasses supply checkData to validate their contents.
 */
package com.vivo.vivo3rdalgoservice.datastruct;

import app.error.TextException;

import android.os.Parcel;

import com.vivo.vivo3rdalgoservice.debug.Log;

/**
 * 接口传输的数据的基类。
 */
public abstract class VData {

    private static final Log.Tag TAG = new Log.Tag("VData");
    private static final String UNKNOWN_DATA = "Unknown";
    private String mName = null;

    public VData(String name){
        mName = name;
    }

    /**
     * Returns null only when the leading string is null. Any other name that matches no known
     * class, including the "Unknown" marker, becomes a VReadFailedData carrying that name.
     */
    public static VData readDataFromParcel(Parcel parcel) {
        String name = parcel.readString();

        VData data = null;
        if (name != null) {
            if (VImageData.class.getName().compareTo(name) == 0) {
                data = VImageData.readFromParcel(parcel);
            } else if (VRegisterData.class.getName().compareTo(name) == 0) {
                data = VRegisterData.readFromParcel(parcel);
            } else if (VSharedMemory.class.getName().compareTo(name) == 0) {
                data = VSharedMemory.readFromParcel(parcel);
            }
        }

        if (name != null && data == null) {
            Log.e(TAG, "read data from parcel failed: " + name);
            data = new VReadFailedData(name);
        }
        return data;
    }

    /**
     * Null data or an unrecognised name writes only the "Unknown" marker with no payload, which
     * the reader then turns into a VReadFailedData.
     */
    public static void writeDataToParcel(VData data, Parcel parcel, int flags) {
        if (data == null) {
            parcel.writeString(UNKNOWN_DATA);
            return;
        }

        if (VImageData.class.getName().compareTo(data.mName) == 0) {
            parcel.writeString(data.mName);
            VImageData.writeToParcel((VImageData)data, parcel, flags);
        } else if (VRegisterData.class.getName().compareTo(data.mName) == 0) {
            parcel.writeString(data.mName);
            VRegisterData.writeToParcel((VRegisterData)data, parcel, flags);
        } else if (VSharedMemory.class.getName().compareTo(data.mName) == 0) {
            parcel.writeString(data.mName);
            VSharedMemory.writeToParcel((VSharedMemory) data, parcel, flags);
        } else {
            parcel.writeString(UNKNOWN_DATA);
        }
    }

    public String getName() {
        return mName;
    }

    public abstract void checkData() throws TextException;

}
