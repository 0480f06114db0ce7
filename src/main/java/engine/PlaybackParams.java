/*
 * A fixed value that pairs speed and pitch and is compared by value, so separately built instances
 * with the same numbers are interchangeable, as with the shared DEFAULT.
 */
package engine;

/**
 * Playback speed and pitch, both 1 at normal playback; for example speed 2 plays twice as fast.
 */
public final class PlaybackParams {
    public static final PlaybackParams DEFAULT = new PlaybackParams(1.0f);

    public final float speed;
    public final float pitch;

    /**
     * Pitch follows the speed unchanged (1).
     */
    public PlaybackParams(float speed) {
        this(speed, 1.0f);
    }

    public PlaybackParams(float speed, float pitch) {
        this.speed = speed;
        this.pitch = pitch;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        PlaybackParams other = (PlaybackParams) obj;
        // Plain float comparison, so both fields must match exactly, with no tolerance.
        return this.speed == other.speed && this.pitch == other.pitch;
    }

    @Override
    public int hashCode() {
        int result = 17;
        // Mixes the raw bit patterns of speed and then pitch into the usual 17/31 hash, so equal
        // parameters built separately hash alike.
        result = 31 * result + Float.floatToRawIntBits(this.speed);
        return 31 * result + Float.floatToRawIntBits(this.pitch);
    }

    @Override
    public String toString() {
        return "PlaybackParams{speed=" + this.speed + ", pitch=" + this.pitch + "}";
    }
}
