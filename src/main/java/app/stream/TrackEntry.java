/*
 * A plain holder with only public mutable fields and no logic. The reader fills the fields as it
 * meets the matching child elements, and consumers read them directly. A new instance holds 0,
 * false and null, so the -1 "not given" marks have to be stored by whoever fills it.
 */
package app.stream;

/**
 * What a Matroska file says about one track while its TrackEntry element is read. -1 means not
 * given.
 */
public final class TrackEntry {
    public String codecId;
    public int trackNumber;
    public int trackType;
    public int trackId;
    public boolean flagDefault;
    public boolean flagEnabled;
    public int flagForced;
    public boolean flagHasContentEncoding;
    public byte[] codecPrivate;
    public int pixelWidth;
    public int pixelHeight;
    public int displayWidth;
    public int displayHeight;
    public int displayUnit;
    public int stereoMode;
    public int projectionType;
    public boolean colorInfoPresent;
    public int colorRange;
    public int colorTransfer;
    public int colorPrimaries;
    public int maxContentLight;
    public int maxFrameAverageLight;
    public float primaryRx;
    public float primaryRy;
    public float primaryGx;
    public float primaryGy;
    public float primaryBx;
    public float primaryBy;
    public float whitePointX;
    public float whitePointY;
    public float maxLuminance;
    public float minLuminance;
    public int sampleRate;
    public long codecDelayNs;
    public long seekPreRollNs;
    public String language;
}
