/*
 * Holds a splice_schedule command as a list of events. The parcel form is an event count followed
 * by each event's fields. Inside every event, a counted list of (tag, UTC time) components sits
 * between the flags and the event's own UTC time. createFromParcel reads with two nested loops in
 * exactly the order writeToParcel's loops write, so any field added or moved must change both.
 */
package splice;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The splice_schedule command: splice events given in UTC time.
 */
public final class ScheduleCommand extends SpliceCommand {
    public final List<ScheduleEvent> events;

    public static final Parcelable.Creator<ScheduleCommand> CREATOR = new Parcelable.Creator<ScheduleCommand>() {
        @Override
        public ScheduleCommand createFromParcel(Parcel in) {
            int eventCount = in.readInt();
            List<ScheduleEvent> events = new ArrayList<>(eventCount);
            // Each pass reads one whole event, including its nested component list, before the
            // next event's id.
            for (int i = 0; i < eventCount; i++) {
                long spliceEventId = in.readLong();
                boolean cancel = in.readByte() == 1;
                boolean outOfNetwork = in.readByte() == 1;
                boolean programSplice = in.readByte() == 1;
                int componentCount = in.readInt();
                List<ScheduleComponent> components = new ArrayList<>(componentCount);
                for (int j = 0; j < componentCount; j++) {
                    // The tag is read before the time, the same order as the inner write loop.
                    components.add(new ScheduleComponent(in.readInt(), in.readLong()));
                }
                long utcSpliceTime = in.readLong();
                boolean autoReturn = in.readByte() == 1;
                long breakDurationUs = in.readLong();
                events.add(new ScheduleEvent(spliceEventId, cancel, outOfNetwork, programSplice, components, utcSpliceTime,
                        autoReturn, breakDurationUs, in.readInt(), in.readInt(), in.readInt()));
            }
            return new ScheduleCommand(events);
        }

        @Override
        public ScheduleCommand[] newArray(int size) {
            return new ScheduleCommand[size];
        }
    };

    public ScheduleCommand(List events) {
        // Wraps the given list without copying it, so the caller must not change it afterwards.
        this.events = Collections.unmodifiableList(events);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.events.size());
        for (ScheduleEvent event : this.events) {
            dest.writeLong(event.spliceEventId);
            dest.writeByte((byte) (event.spliceEventCancelIndicator ? 1 : 0));
            dest.writeByte((byte) (event.outOfNetworkIndicator ? 1 : 0));
            dest.writeByte((byte) (event.programSpliceFlag ? 1 : 0));
            // Writes the component count per event, and the reader uses it to size and bound its
            // inner loop.
            dest.writeInt(event.componentSpliceList.size());
            for (ScheduleComponent component : event.componentSpliceList) {
                dest.writeInt(component.componentTag);
                dest.writeLong(component.utcSpliceTime);
            }
            dest.writeLong(event.utcSpliceTime);
            dest.writeByte((byte) (event.autoReturn ? 1 : 0));
            dest.writeLong(event.breakDurationUs);
            dest.writeInt(event.uniqueProgramId);
            dest.writeInt(event.availNum);
            dest.writeInt(event.availsExpected);
        }
    }
}
