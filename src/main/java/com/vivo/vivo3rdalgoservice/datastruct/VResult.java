/*
 * Parcelable answer that the service sends back for one VRequest. The request constructor copies
 * the request's id and type and starts with the request's payload, so a result whose data is never
 * replaced returns the input data. The Parcel constructor restores the fields in write order.
 * Extra info is never null: it starts out empty, and when none comes over the wire an empty
 * composition takes its place.
 */
package com.vivo.vivo3rdalgoservice.datastruct;

import android.os.Parcel;
import android.os.Parcelable;

import com.vivo.vivo3rdalgoservice.CaptureResultComposition;

/**
 * The answer to a VRequest: its id and request type, the returned payload and the returned
 * metadata (extra info), which is never null.
 */
public class VResult implements Parcelable {
    private long mRequestId;
    private String mRequestType;
    private VData mData;
    private CaptureResultComposition mExtraInfo;

    public static final Creator<VResult> CREATOR = new Creator<VResult>() {
        @Override
        public VResult createFromParcel(Parcel in) {
            return new VResult(in);
        }

        @Override
        public VResult[] newArray(int size) {
            return new VResult[size];
        }
    };

    /**
     * A result for the request, holding its payload until setData replaces it.
     */
    public VResult(VRequest request) {
        mRequestId = request.getRequestId();
        mRequestType = request.getRequestType();
        mData = request.getData();
        // Starts with empty metadata, so callers can add to getExtraInfo without a null check.
        mExtraInfo = new CaptureResultComposition();
    }

    protected VResult(Parcel in) {
        mRequestId = in.readLong();
        mRequestType = in.readString();
        mData = VData.readDataFromParcel(in);
        mExtraInfo = in.readTypedObject(CaptureResultComposition.CREATOR);
        // A sender that wrote null extra info still yields a usable empty composition here.
        if (mExtraInfo == null) {
            mExtraInfo = new CaptureResultComposition();
        }
    }

    public long getRequestId() {
        return mRequestId;
    }

    public String getRequestType() {
        return mRequestType;
    }

    public VData getData() {
        return mData;
    }

    public void setData(VData data) {
        mData = data;
    }

    public CaptureResultComposition getExtraInfo() {
        return mExtraInfo;
    }

    @Override
    public int describeContents() {
        return CONTENTS_FILE_DESCRIPTOR;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the order the Parcel constructor reads them: id, type, payload, extra info.
        dest.writeLong(mRequestId);
        dest.writeString(mRequestType);
        VData.writeDataToParcel(mData, dest, flags);
        dest.writeTypedObject(mExtraInfo, flags);
    }

    @Override
    public String toString() {
        return "VResult{" + mRequestType + ", id=" + mRequestId + ", data=" + (mData == null ? null : mData.getName()) + "}";
    }
}
