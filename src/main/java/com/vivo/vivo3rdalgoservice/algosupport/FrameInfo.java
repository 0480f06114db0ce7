/*
 * Carries a camera type, an output format, a frame-number range and an optional
 * CaptureResultComposition across a Binder boundary as a Parcelable. A Parcel holds no field
 * names, so writeToParcel and readFromParcel must visit the five fields in the same order. CREATOR
 * builds an empty instance and then fills it through readFromParcel.
 */
package com.vivo.vivo3rdalgoservice.algosupport;

import android.os.Parcel;
import android.os.Parcelable;

import com.vivo.vivo3rdalgoservice.CaptureResultComposition;

public class FrameInfo implements Parcelable {
    // 相机类型
    public String cameraType = null;
    // 输出格式
    public String format = null;
    // 最小帧数
    public int minFrameNumber = 0;
    // 最大帧数
    public int maxFrameNumber = 0;
    // 保留字段
    public CaptureResultComposition reserved = null;

    /**
     * The platform uses this to rebuild instances. Because it starts from the no-argument
     * constructor, fields keep their declared defaults until readFromParcel overwrites them.
     */
    public static final Creator<FrameInfo> CREATOR = new Creator<FrameInfo>() {
        @Override
        public FrameInfo createFromParcel(Parcel source) {
            FrameInfo info = new FrameInfo();
            info.readFromParcel(source);
            return info;
        }

        @Override
        public FrameInfo[] newArray(int size) {
            return new FrameInfo[size];
        }
    };

    public FrameInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        dest.writeString(cameraType);
        dest.writeString(format);
        dest.writeInt(minFrameNumber);
        dest.writeInt(maxFrameNumber);
        // writeValue tags the value with its type, so a null reserved is written as a null marker
        // and read back as null.
        dest.writeValue(reserved);
    }

    public FrameInfo(String cameraType,String format, int minFrameNumber, int maxFrameNumber, CaptureResultComposition reserved){
        this.cameraType = cameraType;
        this.format  = format;
        this.minFrameNumber = minFrameNumber;
        this.maxFrameNumber = maxFrameNumber;
        this.reserved = reserved;
    }

    public void readFromParcel(Parcel source) {
        cameraType = source.readString();
        format = source.readString();
        minFrameNumber = source.readInt();
        maxFrameNumber = source.readInt();
        // readValue needs the class loader of CaptureResultComposition to find that type's
        // CREATOR. When the result is null or another type, reserved keeps its current value,
        // which is null for instances built by CREATOR.
        Object o = source.readValue(CaptureResultComposition.class.getClassLoader());
        if (o instanceof CaptureResultComposition) {
            reserved = (CaptureResultComposition) o;
        }
    }
}
