/*
 * One Parcelable.Creator class serves two types, chosen by kind. Kind 24 builds DrmInitData, and
 * every other kind builds SchemeData.
 */
package app.task;

import android.os.Parcel;
import android.os.Parcelable;

import drm.DrmInitData;
import drm.SchemeData;

/**
 * Re-creates the DRM data from a parcel: kind 24 a DrmInitData, kind 25 one of its SchemeData.
 */
public final class ParcelableFactory implements Parcelable.Creator {
    public final int kind;

    public ParcelableFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        if (kind == 24) {
            return new DrmInitData(parcel);
        }
        return new SchemeData(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        // newArray makes the same kind test as createFromParcel, so the array's element type
        // always matches the objects it will hold.
        if (kind == 24) {
            return new DrmInitData[size];
        }
        return new SchemeData[size];
    }
}
