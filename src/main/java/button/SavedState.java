/*
 * Carries a button's checked flag through view state saving; it is written as int 1 or 0 after the
 * superclass state and read back in that same order.
 */
package button;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.customview.view.AbsSavedState;

import state.SavedStateCreator;

public final class SavedState extends AbsSavedState {
    public static final Parcelable.Creator<SavedState> CREATOR = new SavedStateCreator(7);
    public boolean checked;

    public SavedState(Parcel parcel, ClassLoader loader) {
        super(parcel, loader);
        if (loader == null) {
            loader = SavedState.class.getClassLoader();
        }
        // Any stored value other than 1 restores as unchecked.
        this.checked = (parcel.readInt() == 1);
    }

    public SavedState(Parcelable superState) {
        super(superState);
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.checked ? 1 : 0);
    }
}
