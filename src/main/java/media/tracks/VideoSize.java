/*
 * Immutable value holding the video's decoded dimensions, the rotation still to apply when
 * drawing, and the pixel aspect ratio, all fixed at construction.
 */
package media.tracks;

/**
 * The size of the decoded video, its rotation still to be applied, and its pixel aspect ratio.
 */
public final class VideoSize {
    public final int width;
    public final int height;
    public final int unappliedRotationDegrees;
    /**
     * Width over height of one pixel; 1 means square pixels.
     */
    public final float pixelWidthHeightRatio;

    public VideoSize(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        this.width = width;
        this.height = height;
        this.unappliedRotationDegrees = unappliedRotationDegrees;
        this.pixelWidthHeightRatio = pixelWidthHeightRatio;
    }
}
