/*
 * Payload of the registration request, holding only the callback's binder. Writing and reading go
 * through the static pair writeToParcel and readFromParcel, which pass it as a strong binder.
 * checkData rejects a payload with no callback.
 */
package com.vivo.vivo3rdalgoservice.datastruct;

import android.os.IBinder;
import android.os.Parcel;

import app.error.TextException;

import com.vivo.vivo3rdalgoservice.callback.IVivoAlgoCallbackInterface;

/**
 * Carries the binder of the client's algo callback to the service.
 */
public class VRegisterData extends VData {
    private IBinder mCallback;

    /**
     * Used only by readFromParcel, which fills in the binder afterwards.
     */
    private VRegisterData() {
        super(VRegisterData.class.getName());
    }

    public VRegisterData(IVivoAlgoCallbackInterface callback) {
        super(VRegisterData.class.getName());
        // Only the binder is kept, so a null callback leaves the payload invalid for checkData.
        mCallback = callback == null ? null : callback.asBinder();
    }

    public static VRegisterData readFromParcel(Parcel parcel) {
        VRegisterData data = new VRegisterData();
        data.mCallback = parcel.readStrongBinder();
        return data;
    }

    public static void writeToParcel(VRegisterData data, Parcel parcel, int flags) {
        parcel.writeStrongBinder(data.mCallback);
    }

    @Override
    public void checkData() throws TextException {
        if (mCallback == null) {
            throw new TextException("callback is null");
        }
    }
}
