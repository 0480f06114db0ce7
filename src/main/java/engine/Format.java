/*
 * Holds the fixed description of one media track, built either through the full constructor or
 * through one of three factories. Each factory fills the fields a video, audio or text track lacks
 * with NO_VALUE, null or zero. Every field is final and public, so a Format is read directly and
 * never changes after construction. toString prints a compact summary of the identity, the video
 * size and rate, and the audio channel count and sample rate.
 */
package engine;

import java.util.Collections;
import java.util.List;

/**
 * Describes one media track: its identity, MIME types, bitrate, and the video, audio or text
 * properties that apply. Unknown numbers are -1 (NO_VALUE).
 */
public final class Format {
    public static final int NO_VALUE = -1;
    /**
     * The video and audio factories always pass this as subsampleOffsetUs; only createTextFormat
     * lets the caller choose the offset.
     */
    public static final long OFFSET_SAMPLE_RELATIVE = Long.MAX_VALUE;

    public final String id;
    public final String label;
    public final String containerMimeType;
    public final String sampleMimeType;
    /**
     * The sample MIME type, or the container's when the track has none of its own.
     */
    public final String mimeType;
    public final String codecs;
    public final int bitrate;
    public final int width;
    public final int height;
    public final float frameRate;
    public final int rotationDegrees;
    public final int channelCount;
    public final int sampleRate;
    public final int selectionFlags;
    public final String language;
    public final int accessibilityChannel;
    public final long subsampleOffsetUs;
    /**
     * Never null after construction, because a null argument becomes an empty list, so readers may
     * iterate it without a check.
     */
    public final List initializationData;

    public Format(String id, String label, String containerMimeType, String sampleMimeType, String codecs,
            int bitrate, int width, int height, float frameRate, int rotationDegrees, int channelCount,
            int sampleRate, int selectionFlags, String language, int accessibilityChannel,
            long subsampleOffsetUs, List initializationData) {
        this.id = id;
        this.label = label;
        this.containerMimeType = containerMimeType;
        this.sampleMimeType = sampleMimeType;
        this.mimeType = sampleMimeType != null ? sampleMimeType : containerMimeType;
        this.codecs = codecs;
        this.bitrate = bitrate;
        this.width = width;
        this.height = height;
        this.frameRate = frameRate;
        this.rotationDegrees = rotationDegrees;
        this.channelCount = channelCount;
        this.sampleRate = sampleRate;
        this.selectionFlags = selectionFlags;
        this.language = language;
        this.accessibilityChannel = accessibilityChannel;
        this.subsampleOffsetUs = subsampleOffsetUs;
        // Example: createVideoFormat passes null here, so its list is the shared
        // Collections.EMPTY_LIST, which is immutable and throws if anything is added to it.
        this.initializationData = initializationData == null ? Collections.EMPTY_LIST : initializationData;
    }

    /**
     * selectionFlags become 0 and the audio and text fields NO_VALUE; containerMimeType and codecs
     * stay null, so mimeType equals sampleMimeType.
     */
    public static Format createVideoFormat(String id, String label, String sampleMimeType, int bitrate,
            int width, int height, float frameRate, int rotationDegrees) {
        return new Format(id, label, null, sampleMimeType, null, bitrate, width, height, frameRate,
                rotationDegrees, NO_VALUE, NO_VALUE, 0, null, NO_VALUE, OFFSET_SAMPLE_RELATIVE, null);
    }

    /**
     * Width, height and rotation are NO_VALUE, and frameRate takes NO_VALUE widened to -1.0f.
     */
    public static Format createAudioFormat(String id, String label, String sampleMimeType, int bitrate,
            int channelCount, int sampleRate, String language) {
        return new Format(id, label, null, sampleMimeType, null, bitrate, NO_VALUE, NO_VALUE, NO_VALUE,
                NO_VALUE, channelCount, sampleRate, 0, language, NO_VALUE, OFFSET_SAMPLE_RELATIVE, null);
    }

    /**
     * label, bitrate and all video and audio numbers are unset; the caller's subsampleOffsetUs and
     * initializationData are kept, with a null list replaced by the empty list.
     */
    public static Format createTextFormat(String id, String sampleMimeType, int selectionFlags, String language,
            int accessibilityChannel, Object drmInitData, long subsampleOffsetUs, List initializationData) {
        return new Format(id, null, null, sampleMimeType, null, NO_VALUE, NO_VALUE, NO_VALUE, NO_VALUE,
                NO_VALUE, NO_VALUE, NO_VALUE, selectionFlags, language, accessibilityChannel,
                subsampleOffsetUs, initializationData);
    }

    @Override
    public String toString() {
        // Unset numbers print as -1; for example an audio format shows [-1, -1, -1.0] for its size
        // and frame rate.
        return "Format(" + id + ", " + label + ", " + containerMimeType + ", " + sampleMimeType + ", " + codecs
                + ", " + bitrate + ", " + language + ", [" + width + ", " + height + ", " + frameRate + "], ["
                + channelCount + ", " + sampleRate + "])";
    }
}
