/*
 * Parcelable creator for ItemArray: rebuilds an instance through its Parcel constructor and
 * allocates typed arrays.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

public final class ItemArrayCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new ItemArray(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new app.parcel.ItemArray[size];
    }
}
