/*
 * Holds one component's splice timing: a tag, a PTS and its playback position. InsertCommand
 * writes and reads these three fields in this order.
 */
package splice;

/**
 * One component of a splice_insert that is not program-wide: its tag, splice time and the
 * playback position that time maps to.
 */
public final class InsertComponent {
    public final int componentTag;
    public final long componentSplicePts;
    public final long componentSplicePlaybackPositionUs;

    public InsertComponent(int componentTag, long componentSplicePts, long componentSplicePlaybackPositionUs) {
        this.componentTag = componentTag;
        this.componentSplicePts = componentSplicePts;
        this.componentSplicePlaybackPositionUs = componentSplicePlaybackPositionUs;
    }
}
