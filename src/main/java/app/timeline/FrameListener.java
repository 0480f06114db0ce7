/*
 * Video output callbacks whose default bodies let an implementer override just one of them.
 */
package app.timeline;

/**
 * Video output events of the player: a change of the decoded frame size and the first frame
 * rendered to the surface. Both do nothing unless a listener overrides them.
 */
public interface FrameListener {
    /**
     * The rotation and pixel ratio arrive together with each new size.
     */
    default void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
    }

    default void onRenderedFirstFrame() {
    }
}
