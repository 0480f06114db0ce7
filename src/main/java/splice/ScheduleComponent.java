package splice;

/**
 * One component of a scheduled splice event: its tag and UTC splice time.
 */
public final class ScheduleComponent {
    public final int componentTag;
    public final long utcSpliceTime;

    public ScheduleComponent(int componentTag, long utcSpliceTime) {
        this.componentTag = componentTag;
        this.utcSpliceTime = utcSpliceTime;
    }
}
