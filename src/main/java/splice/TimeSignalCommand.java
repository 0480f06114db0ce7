/*
 * Holds a time_signal command, and parses the splice_time field that this and other commands use.
 * The parcel order is ptsTime then playbackPositionUs, matching the constructor.
 */
package splice;

import android.os.Parcel;
import android.os.Parcelable;

import parser.BinaryReader;

/**
 * The time_signal command: a splice time and the playback position it maps to.
 */
public final class TimeSignalCommand extends SpliceCommand {
    public final long ptsTime;
    public final long playbackPositionUs;

    public static final Parcelable.Creator<TimeSignalCommand> CREATOR = new Parcelable.Creator<TimeSignalCommand>() {
        @Override
        public TimeSignalCommand createFromParcel(Parcel in) {
            return new TimeSignalCommand(in.readLong(), in.readLong());
        }

        @Override
        public TimeSignalCommand[] newArray(int size) {
            return new TimeSignalCommand[size];
        }
    };

    public TimeSignalCommand(long ptsTime, long playbackPositionUs) {
        this.ptsTime = ptsTime;
        this.playbackPositionUs = playbackPositionUs;
    }

    /**
     * Reads a splice_time(): a flag bit, then when set a 33-bit 90 kHz time, to which the
     * section's PTS adjustment is added (modulo 2^33). Without the flag the time is unset.
     */
    public static long parseSpliceTime(BinaryReader sectionData, long ptsAdjustment) {
        // Exactly one byte is consumed when the flag is clear, and five when it is set.
        long firstByte = sectionData.readUnsignedByte();
        long ptsTime = TIME_UNSET;
        if ((firstByte & 0x80) != 0) {
            // Bit 0 of the first byte is bit 32 of the time, so 0x81 followed by 0xFFFFFFF0 gives
            // 0x1FFFFFFF0.
            ptsTime = (firstByte & 0x01) << 32 | sectionData.readUnsignedInt();
            ptsTime += ptsAdjustment;
            // The mask wraps the sum at 2^33. In the example above, adding 0x20 gives 0x200000010,
            // which the mask turns into 0x10.
            ptsTime &= 0x1FFFFFFFFL;
        }
        return ptsTime;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.ptsTime);
        dest.writeLong(this.playbackPositionUs);
    }
}
