/*
 * Serves as the base of every splice command type, and subclasses share its unset-time marker and
 * zero contents flags.
 */
package splice;

import app.parcel.PlayerCallback;

/**
 * A command of an SCTE-35 splice information section, carried as a metadata entry. Times that a
 * section does not give are Long.MIN_VALUE + 1.
 */
public abstract class SpliceCommand implements PlayerCallback {
    public static final long TIME_UNSET = -9223372036854775807L;

    @Override
    public int describeContents() {
        // A result of 0 says the parcel carries no file descriptors.
        return 0;
    }
}
