/*
 * Parcelable snapshot of an image's layout and pixel storage, used to send a VImage to the algo
 * service. A VImage is wrapped by the first constructor and written field by field. The other side
 * rebuilds it through CREATOR, and checkFrame then validates the received frame before use. Either
 * the shared memory or the hardware buffer may be null, as long as one of them is set.
 */
package com.vivo.vivo3rdalgoservice.datastruct;

import android.hardware.HardwareBuffer;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SharedMemory;

import app.error.TextException;

/**
 * The form of a VImage that crosses the process boundary: its layout plus the shared memory or
 * hardware buffer holding the pixels, both passed by file descriptor.
 */
public class VImageIPC implements Parcelable {
    public String mFormat;
    public int mWidth;
    public int mHeight;
    public int[] mRowStrides;
    public int[] mPlaneSizes;
    public SharedMemory mImageDataShmem;
    public HardwareBuffer mHardwareBuffer;

    /**
     * Android uses this to rebuild instances, and arrays of them, from a parcel.
     */
    public static final Creator<VImageIPC> CREATOR = new Creator<VImageIPC>() {
        @Override
        public VImageIPC createFromParcel(Parcel in) {
            return new VImageIPC(in);
        }

        @Override
        public VImageIPC[] newArray(int size) {
            return new VImageIPC[size];
        }
    };

    /**
     * Shares the image's buffers and arrays; nothing is copied.
     */
    public VImageIPC(VImage image) {
        mFormat = image.mFormat;
        mWidth = image.mWidth;
        mHeight = image.mHeight;
        mRowStrides = image.mRowStrides;
        mPlaneSizes = image.mPlaneSizes;
        mImageDataShmem = image.mSharedMemory;
        mHardwareBuffer = image.mHardwareBuffer;
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected VImageIPC(Parcel in) {
        mFormat = in.readString();
        mWidth = in.readInt();
        mHeight = in.readInt();
        mRowStrides = in.createIntArray();
        mPlaneSizes = in.createIntArray();
        // readTypedObject returns null where the writer stored null, so an image with only one
        // kind of buffer keeps the other one null.
        mImageDataShmem = in.readTypedObject(SharedMemory.CREATOR);
        mHardwareBuffer = in.readTypedObject(HardwareBuffer.CREATOR);
    }

    /**
     * The same rules as VImage.checkFrame: a positive size, a format, positive row strides and a
     * shared memory or hardware buffer.
     */
    public static void checkFrame(VImageIPC image) throws TextException {
        // Example: a 1920x1080 frame with a format, row strides {1920, 1920} and only a hardware
        // buffer passes this test; a width of 0 or an empty stride array throws.
        if (image.mWidth <= 0 || image.mHeight <= 0 || image.mFormat == null
                || image.mRowStrides == null || image.mRowStrides.length <= 0
                || (image.mImageDataShmem == null && image.mHardwareBuffer == null)) {
            throw new TextException("image.width <= 0 || image.height <= 0 || image.format == null || image.rowStrides"
                    + " == null || image.rowStrides.length <= 0 || (image.sharedMemory == null && image.hardwareBuffer"
                    + " == null)");
        }
        // Plane sizes are not checked; only each stride must be positive.
        for (int rowStride : image.mRowStrides) {
            if (rowStride <= 0) {
                throw new TextException("image.rowStrides[i] <= 0");
            }
        }
    }

    @Override
    public int describeContents() {
        // Reports that the parcel carries file descriptors, which is how the shared memory and the
        // hardware buffer are sent.
        return CONTENTS_FILE_DESCRIPTOR;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor exactly, so a new field has to go in
        // the same place in both.
        dest.writeString(mFormat);
        dest.writeInt(mWidth);
        dest.writeInt(mHeight);
        dest.writeIntArray(mRowStrides);
        dest.writeIntArray(mPlaneSizes);
        dest.writeTypedObject(mImageDataShmem, flags);
        dest.writeTypedObject(mHardwareBuffer, flags);
    }
}
