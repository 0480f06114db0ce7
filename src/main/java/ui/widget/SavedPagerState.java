/*
 * Parcelable saved state for a pager. The page position and the adapter's own saved state are
 * written after the superclass state and read back in that same order.
 */
package ui.widget;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.exifinterface.media.a_2;

import androidx.customview.view.AbsSavedState;

import state.SavedStateCreator;

public final class SavedPagerState extends AbsSavedState {
    public static final Parcelable.Creator<SavedPagerState> CREATOR = new SavedStateCreator(1);
    public Parcelable adapterState;
    public ClassLoader loader;
    public int position;

    public SavedPagerState(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
        // A null loader falls back to this class's loader, which is also kept in loader.
        if (classLoader == null) {
            classLoader = SavedPagerState.class.getClassLoader();
        }
        // The read order, an int and then a parcelable, must match writeToParcel exactly.
        this.position = parcel.readInt();
        this.adapterState = parcel.readParcelable(classLoader);
        this.loader = classLoader;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("FragmentPager.SavedState{");
        sb.append(Integer.toHexString(System.identityHashCode(this)));
        sb.append(" position=");
        return a_2.finishWithInt(sb, this.position, "}");
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeInt(this.position);
        parcel.writeParcelable(this.adapterState, i);
    }

    /**
     * The saving constructor leaves position at 0 and adapterState null until the caller sets
     * them.
     */
    public SavedPagerState(Parcelable parcelable) {
        super(parcelable);
    }
}
