/*
 * Holds box-type constants and header helpers only; the private constructor prevents instances.
 */
package mp4;

/**
 * Box (atom) types of the ISO base media file format and helpers for box headers.
 */
public final class BoxTypes {
    /**
     * The "pssh" box, which carries DRM scheme specific data.
     */
    public static final int TYPE_PSSH = ('p' << 24) | ('s' << 16) | ('s' << 8) | 'h';

    private BoxTypes() {
    }

    /**
     * The version of a full box, held in the top byte of the word after its type.
     */
    public static int parseFullBoxVersion(int fullBoxInt) {
        // For example, 0x01000003 gives version 1; the low 24 bits are the flags and are dropped.
        return (fullBoxInt >> 24) & 0xFF;
    }
}
