/*
 * Parcelable wrapper around a PlayerCallback array. writeToParcel writes the length and then each
 * element through writeParcelable. The Parcel constructor reads them back in that same order.
 * equals and hashCode compare element by element through Arrays.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Arrays;

public final class ItemArray implements Parcelable {

    public static final Parcelable.Creator<app.parcel.ItemArray> CREATOR = new app.parcel.ItemArrayCreator();

    public final PlayerCallback[] items;

    /**
     * Keeps the given array itself rather than copying it.
     */
    public ItemArray(PlayerCallback... items) {
        this.items = items;
    }

    /**
     * Every list element must be a PlayerCallback, because toArray throws ArrayStoreException on
     * any other type.
     */
    public ItemArray(ArrayList list) {
        items = new PlayerCallback[list.size()];
        list.toArray(items);
    }

    public ItemArray(Parcel parcel) {
        // The count read first must match the length written by writeToParcel, or the element
        // reads go out of step.
        items = new PlayerCallback[parcel.readInt()];
        for (int i = 0; i < items.length; i++) {
            items[i] = parcel.readParcelable(PlayerCallback.class.getClassLoader());
        }
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else {
            return other != null && app.parcel.ItemArray.class == other.getClass()
                    && Arrays.equals(items, ((app.parcel.ItemArray) other).items);
        }
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(items);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        PlayerCallback[] items = this.items;
        parcel.writeInt(items.length);
        for (PlayerCallback v : items) {
            parcel.writeParcelable(v, 0);
        }
    }
}
