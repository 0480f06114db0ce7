/*
 * Saved state holding per-child Parcelable states keyed by view id. It writes the superclass
 * state, then the count, the id array and the state array, and the parcel constructor reads them
 * back in that same order.
 */
package widget.coordinator;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import androidx.customview.view.AbsSavedState;
import state.SavedStateCreator;

public final class SavedState extends AbsSavedState {
    public static final Parcelable.Creator<SavedState> CREATOR = new SavedStateCreator(9);
    public SparseArray viewStates;

    public SavedState(Parcelable superState) {
        super(superState);
    }

    public SavedState(Parcel source, ClassLoader loader) {
        super(source, loader);
        // These reads must stay in the same order as in writeToParcel; a state saved with null
        // viewStates comes back as an empty, non-null array.
        int size = source.readInt();
        final int[] ids = new int[size];
        source.readIntArray(ids);
        Parcelable[] states = source.readParcelableArray(loader);
        this.viewStates = new SparseArray(size);

        for (int i = 0; i < size; ++i) {
            this.viewStates.append(ids[i], states[i]);
        }

    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        int size = this.viewStates != null ? this.viewStates.size() : 0;
        dest.writeInt(size);
        int[] ids = new int[size];
        Parcelable[] states = new Parcelable[size];

        for (int i = 0; i < size; ++i) {
            ids[i] = this.viewStates.keyAt(i);
            states[i] = (Parcelable) this.viewStates.valueAt(i);
        }

        dest.writeIntArray(ids);
        dest.writeParcelableArray(states, flags);
    }
}
