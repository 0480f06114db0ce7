/*
 * Holds one scheduled splice event. It stores UTC times instead of PTS values and has no playback
 * position. ScheduleCommand parcels its fields in declaration order, with the components nested
 * after programSpliceFlag.
 */
package splice;

import java.util.Collections;
import java.util.List;

/**
 * One event of a splice_schedule command; its times are UTC seconds, not stream times.
 */
public final class ScheduleEvent {
    public final long spliceEventId;
    public final boolean spliceEventCancelIndicator;
    public final boolean outOfNetworkIndicator;
    public final boolean programSpliceFlag;
    public final List<ScheduleComponent> componentSpliceList;
    public final long utcSpliceTime;
    public final boolean autoReturn;
    public final long breakDurationUs;
    public final int uniqueProgramId;
    public final int availNum;
    public final int availsExpected;

    public ScheduleEvent(long spliceEventId, boolean spliceEventCancelIndicator, boolean outOfNetworkIndicator,
                         boolean programSpliceFlag, List componentSpliceList, long utcSpliceTime, boolean autoReturn,
                         long breakDurationUs, int uniqueProgramId, int availNum, int availsExpected) {
        this.spliceEventId = spliceEventId;
        this.spliceEventCancelIndicator = spliceEventCancelIndicator;
        this.outOfNetworkIndicator = outOfNetworkIndicator;
        this.programSpliceFlag = programSpliceFlag;
        // Gives read access only through an unmodifiable view of the caller's list.
        this.componentSpliceList = Collections.unmodifiableList(componentSpliceList);
        this.utcSpliceTime = utcSpliceTime;
        this.autoReturn = autoReturn;
        this.breakDurationUs = breakDurationUs;
        this.uniqueProgramId = uniqueProgramId;
        this.availNum = availNum;
        this.availsExpected = availsExpected;
    }
}
