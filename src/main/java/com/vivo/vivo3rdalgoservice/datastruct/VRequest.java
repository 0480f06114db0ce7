/*
 * Parcelable request that the client sends to the algo service. A VParam supplies the command, the
 * request type, the async flag, the payload and the extra info. The constructors add the client
 * id, the session's context index and a fresh id that VResult copies back, so each result can be
 * matched to its request. On the service side the Parcel constructor restores every field,
 * including the sender's id, in the order writeToParcel writes them.
 */
package com.vivo.vivo3rdalgoservice.datastruct;

import android.os.Parcel;
import android.os.Parcelable;

import com.vivo.vivo3rdalgoservice.CaptureResultComposition;

import java.util.concurrent.atomic.AtomicLong;

/**
 * One request to the algo service: the command and its payload, the client that sends it and the
 * session (context index) it belongs to. Each request gets a new id, which its result carries
 * back.
 */
public class VRequest implements Parcelable {
    /**
     * Shared by every request in the process; incrementAndGet makes ids start at 1 and stay unique
     * across threads.
     */
    private static final AtomicLong sRequestIdCounter = new AtomicLong(0);

    private String mCommandType;
    private String mRequestType;
    private long mRequestId;
    /**
     * Set by the constructors and setClientId; AlgoContext also writes it by reflection, by this
     * name, just before sending.
     */
    private long mClientId;
    private int mContextIndex;
    private boolean mAsyncProcess;
    private VData mData;
    private CaptureResultComposition mExtraInfo;

    public static final Creator<VRequest> CREATOR = new Creator<VRequest>() {
        @Override
        public VRequest createFromParcel(Parcel in) {
            return new VRequest(in);
        }

        @Override
        public VRequest[] newArray(int size) {
            return new VRequest[size];
        }
    };

    /**
     * A request sent before the client has an id, such as the registration.
     */
    public VRequest(VParam param) {
        this(param, 0);
    }

    /**
     * A request outside any session; a CreateParam names the session it opens.
     */
    public VRequest(VParam param, long clientId) {
        // For example, new VRequest(new CreateParam(2), 7) gets context index 2, while a
        // ProcessParam with the same client gets -1.
        this(param, clientId, param instanceof CreateParam ? ((CreateParam) param).mContextIndex : -1);
    }

    /**
     * The param's fields are read once, here, so later changes to the param don't reach the
     * request; the payload and extra info objects are shared by reference, not copied.
     */
    public VRequest(VParam param, long clientId, int contextIndex) {
        mCommandType = param.mCommandType;
        mRequestType = param.mRequestType;
        mAsyncProcess = param.mAsyncProcess;
        mData = param.mData;
        mExtraInfo = param.mExtraInfo;
        mClientId = clientId;
        mContextIndex = contextIndex;
        // Every constructed request draws a new id, whereas a request rebuilt from a parcel keeps
        // the sender's id.
        mRequestId = sRequestIdCounter.incrementAndGet();
    }

    protected VRequest(Parcel in) {
        mCommandType = in.readString();
        mRequestType = in.readString();
        mRequestId = in.readLong();
        mClientId = in.readLong();
        mContextIndex = in.readInt();
        // The async flag travels as an int, 1 for true and 0 for false.
        mAsyncProcess = in.readInt() != 0;
        // The payload is read back by VData, matching how writeDataToParcel wrote it.
        mData = VData.readDataFromParcel(in);
        // Extra info may be absent, in which case readTypedObject returns null.
        mExtraInfo = in.readTypedObject(CaptureResultComposition.CREATOR);
    }

    public String getCommandType() {
        return mCommandType;
    }

    public String getRequestType() {
        return mRequestType;
    }

    public long getRequestId() {
        return mRequestId;
    }

    public boolean isAsyncProcess() {
        return mAsyncProcess;
    }

    public VData getData() {
        return mData;
    }

    public void setClientId(long clientId) {
        mClientId = clientId;
    }

    public void setExtraInfo(CaptureResultComposition extraInfo) {
        mExtraInfo = extraInfo;
    }

    @Override
    public int describeContents() {
        return CONTENTS_FILE_DESCRIPTOR;
    }

    /**
     * The payload goes through VData.writeDataToParcel, which tags it with its class name.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mCommandType);
        dest.writeString(mRequestType);
        dest.writeLong(mRequestId);
        dest.writeLong(mClientId);
        dest.writeInt(mContextIndex);
        dest.writeInt(mAsyncProcess ? 1 : 0);
        VData.writeDataToParcel(mData, dest, flags);
        dest.writeTypedObject(mExtraInfo, flags);
    }

    @Override
    public String toString() {
        return "VRequest{" + mCommandType + "/" + mRequestType + ", id=" + mRequestId + ", client=" + mClientId
                + ", context=" + mContextIndex + (mAsyncProcess ? ", async" : "") + "}";
    }
}
