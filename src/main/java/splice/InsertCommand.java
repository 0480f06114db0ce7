/*
 * Holds a parsed splice_insert command. It crosses a Parcel through writeToParcel and CREATOR,
 * which must read the fields in exactly the order they were written: the event id, four flag
 * bytes, two times, a counted list of components, autoReturn, the break duration and three ints.
 * Booleans travel as bytes of 1 or 0, and only 1 reads back as true. Any change to one side must
 * be mirrored on the other.
 */
package splice;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The splice_insert command: one splice event, program-wide or per component, with its break.
 */
public final class InsertCommand extends SpliceCommand {
    public final long spliceEventId;
    public final boolean spliceEventCancelIndicator;
    public final boolean outOfNetworkIndicator;
    public final boolean programSpliceFlag;
    public final boolean spliceImmediateFlag;
    public final long programSplicePts;
    public final long programSplicePlaybackPositionUs;
    public final List<InsertComponent> componentSpliceList;
    public final boolean autoReturn;
    public final long breakDurationUs;
    public final int uniqueProgramId;
    public final int availNum;
    public final int availsExpected;

    public static final Parcelable.Creator<InsertCommand> CREATOR = new Parcelable.Creator<InsertCommand>() {
        @Override
        public InsertCommand createFromParcel(Parcel in) {
            long spliceEventId = in.readLong();
            boolean cancel = in.readByte() == 1;
            boolean outOfNetwork = in.readByte() == 1;
            boolean programSplice = in.readByte() == 1;
            boolean immediate = in.readByte() == 1;
            long programSplicePts = in.readLong();
            long programPositionUs = in.readLong();
            int componentCount = in.readInt();
            // The count written by writeToParcel sizes the list and bounds the loop, so each
            // component reads exactly one int and two longs.
            List<InsertComponent> components = new ArrayList<>(componentCount);
            for (int i = 0; i < componentCount; i++) {
                // The arguments are evaluated left to right, matching the tag, PTS, position order
                // that writeToParcel uses.
                components.add(new InsertComponent(in.readInt(), in.readLong(), in.readLong()));
            }
            boolean autoReturn = in.readByte() == 1;
            long breakDurationUs = in.readLong();
            return new InsertCommand(spliceEventId, cancel, outOfNetwork, programSplice, immediate, programSplicePts,
                    programPositionUs, components, autoReturn, breakDurationUs, in.readInt(), in.readInt(), in.readInt());
        }

        @Override
        public InsertCommand[] newArray(int size) {
            return new InsertCommand[size];
        }
    };

    public InsertCommand(long spliceEventId, boolean spliceEventCancelIndicator, boolean outOfNetworkIndicator,
                         boolean programSpliceFlag, boolean spliceImmediateFlag, long programSplicePts,
                         long programSplicePlaybackPositionUs, List componentSpliceList, boolean autoReturn,
                         long breakDurationUs, int uniqueProgramId, int availNum, int availsExpected) {
        this.spliceEventId = spliceEventId;
        this.spliceEventCancelIndicator = spliceEventCancelIndicator;
        this.outOfNetworkIndicator = outOfNetworkIndicator;
        this.programSpliceFlag = programSpliceFlag;
        this.spliceImmediateFlag = spliceImmediateFlag;
        this.programSplicePts = programSplicePts;
        this.programSplicePlaybackPositionUs = programSplicePlaybackPositionUs;
        // Wraps the given list in a read-only view rather than copying it.
        this.componentSpliceList = Collections.unmodifiableList(componentSpliceList);
        this.autoReturn = autoReturn;
        this.breakDurationUs = breakDurationUs;
        this.uniqueProgramId = uniqueProgramId;
        this.availNum = availNum;
        this.availsExpected = availsExpected;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.spliceEventId);
        dest.writeByte((byte) (this.spliceEventCancelIndicator ? 1 : 0));
        dest.writeByte((byte) (this.outOfNetworkIndicator ? 1 : 0));
        dest.writeByte((byte) (this.programSpliceFlag ? 1 : 0));
        dest.writeByte((byte) (this.spliceImmediateFlag ? 1 : 0));
        dest.writeLong(this.programSplicePts);
        dest.writeLong(this.programSplicePlaybackPositionUs);
        // Writes the size before the entries so that createFromParcel knows how many to read.
        dest.writeInt(this.componentSpliceList.size());
        for (InsertComponent component : this.componentSpliceList) {
            dest.writeInt(component.componentTag);
            dest.writeLong(component.componentSplicePts);
            dest.writeLong(component.componentSplicePlaybackPositionUs);
        }
        dest.writeByte((byte) (this.autoReturn ? 1 : 0));
        dest.writeLong(this.breakDurationUs);
        dest.writeInt(this.uniqueProgramId);
        dest.writeInt(this.availNum);
        dest.writeInt(this.availsExpected);
    }
}
