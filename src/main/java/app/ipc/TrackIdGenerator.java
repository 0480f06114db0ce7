package app.ipc;

/**
 * Hands out track ids for the elementary streams of one program: ids start at firstTrackId and
 * go up by increment, and formatId is "programNumber/trackId" of the id last generated.
 */
public final class TrackIdGenerator {
    private final String prefix;
    private final int firstTrackId;
    private final int increment;
    public int trackId;
    public String formatId;

    /**
     * Ids outside any program: firstTrackId, then every increment.
     */
    public TrackIdGenerator(int firstTrackId, int increment) {
        this(Integer.MIN_VALUE, firstTrackId, increment);
    }

    public TrackIdGenerator(int programNumber, int firstTrackId, int increment) {
        this.prefix = programNumber != Integer.MIN_VALUE ? programNumber + "/" : "";
        this.firstTrackId = firstTrackId;
        this.increment = increment;
        this.trackId = Integer.MIN_VALUE;
    }

    public void generateNewId() {
        this.trackId = this.trackId == Integer.MIN_VALUE ? this.firstTrackId : this.trackId + this.increment;
        this.formatId = this.prefix + this.trackId;
    }

    /** Fails when generateNewId has not run yet. */
    public void checkInitialized() {
        if (this.trackId == Integer.MIN_VALUE) {
            throw new IllegalStateException("generateNewId() must be called before retrieving ids.");
        }
    }
}
