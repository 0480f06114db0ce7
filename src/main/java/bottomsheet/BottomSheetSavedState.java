/*
 * Writes the sheet state after the parent's saved state and reads both back in the same order.
 */
package bottomsheet;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import androidx.customview.view.AbsSavedState;

import com.torviria.widget.sheet.VBottomSheetBehavior;

/**
 * Saved state of a VBottomSheetBehavior: the sheet's state.
 */
public final class BottomSheetSavedState extends AbsSavedState {
    /**
     * ClassLoaderCreator lets the parent state be read with the given class loader; the plain
     * overload passes null.
     */
    public static final Parcelable.Creator<BottomSheetSavedState> CREATOR = new Parcelable.ClassLoaderCreator<BottomSheetSavedState>() {
        @Override
        public BottomSheetSavedState createFromParcel(Parcel in, ClassLoader loader) {
            return new BottomSheetSavedState(in, loader);
        }

        @Override
        public BottomSheetSavedState createFromParcel(Parcel in) {
            return new BottomSheetSavedState(in, null);
        }

        @Override
        public BottomSheetSavedState[] newArray(int size) {
            return new BottomSheetSavedState[size];
        }
    };

    /**
     * Copied from behavior.state when saving, and restored unchanged from the parcel.
     */
    public final int state;

    public BottomSheetSavedState(Parcel source, ClassLoader loader) {
        // super must read first, because writeToParcel writes super before state.
        super(source, loader);
        this.state = source.readInt();
    }

    public BottomSheetSavedState(VBottomSheetBehavior behavior) {
        // Uses EMPTY_STATE because there is no parent view state to wrap.
        super(View.BaseSavedState.EMPTY_STATE);
        this.state = behavior.state;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeInt(state);
    }
}
