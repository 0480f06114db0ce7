/*
 * One Parcelable creator that serves three saved-state classes. kind is fixed at construction and
 * selects the class createFromParcel builds and the array type newArray returns. The overload
 * without a loader delegates with a null loader, so both paths build the same class.
 */
package state;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel creator shared by the saved states of the pager (kind 1), the toggle button (kind 7) and
 * the coordinator layout (kind 9). kind picks the state class that is read back.
 */
public final class SavedStateCreator implements Parcelable.ClassLoaderCreator {
    public final int kind;

    public SavedStateCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel source, ClassLoader loader) {
        switch (kind) {
            case 1:
                return new ui.widget.SavedPagerState(source, loader);
            case 7:
                return new button.SavedState(source, loader);
            // Every kind other than 1 or 7, not just 9, falls through to the coordinator layout
            // state.
            default:
                return new widget.coordinator.SavedState(source, loader);
        }
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return createFromParcel(source, null);
    }

    @Override
    public Object[] newArray(int size) {
        switch (kind) {
            case 1:
                return new ui.widget.SavedPagerState[size];
            case 7:
                return new button.SavedState[size];
            default:
                return new widget.coordinator.SavedState[size];
        }
    }
}
