package app.parcel;

import android.os.Parcelable;

/**
 * One entry of an ItemArray: a parcelable piece of metadata read from the media.
 */
public interface PlayerCallback extends Parcelable {
}
