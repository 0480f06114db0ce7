/*
 * Holds a private splice command's identifier, payload bytes and PTS adjustment. The parcel order,
 * adjustment then identifier then length-prefixed bytes, differs from the constructor's argument
 * order, and both directions must keep it.
 */
package splice;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The private_command: an owner identifier and its bytes, with the section's PTS adjustment.
 */
public final class PrivateCommand extends SpliceCommand {
    public final long identifier;
    public final byte[] commandBytes;
    public final long ptsAdjustment;

    public static final Parcelable.Creator<PrivateCommand> CREATOR = new Parcelable.Creator<PrivateCommand>() {
        @Override
        public PrivateCommand createFromParcel(Parcel in) {
            long ptsAdjustment = in.readLong();
            long identifier = in.readLong();
            // The explicit length sizes the array. readByteArray fills it only when that size
            // equals the length writeByteArray stored, so the two lengths must agree.
            byte[] commandBytes = new byte[in.readInt()];
            in.readByteArray(commandBytes);
            return new PrivateCommand(identifier, commandBytes, ptsAdjustment);
        }

        @Override
        public PrivateCommand[] newArray(int size) {
            return new PrivateCommand[size];
        }
    };

    public PrivateCommand(long identifier, byte[] commandBytes, long ptsAdjustment) {
        this.identifier = identifier;
        this.commandBytes = commandBytes;
        this.ptsAdjustment = ptsAdjustment;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.ptsAdjustment);
        dest.writeLong(this.identifier);
        // This length is written in addition to the one writeByteArray stores itself, and
        // createFromParcel reads it first.
        dest.writeInt(this.commandBytes.length);
        dest.writeByteArray(this.commandBytes);
    }
}
