/*
 * Represents an empty splice command. Since nothing is written, createFromParcel reads nothing and
 * returns a fresh instance.
 */
package splice;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The splice_null command, which carries nothing.
 */
public final class NullCommand extends SpliceCommand {
    public static final Parcelable.Creator<NullCommand> CREATOR = new Parcelable.Creator<NullCommand>() {
        @Override
        public NullCommand createFromParcel(Parcel in) {
            return new NullCommand();
        }

        @Override
        public NullCommand[] newArray(int size) {
            return new NullCommand[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
