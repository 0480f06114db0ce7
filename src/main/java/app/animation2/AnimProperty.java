/*
 * Keys for the node properties a track drives; SlideAnimation's update switches on them to pick
 * which node field it writes.
 */
package app.animation2;

public enum AnimProperty {
    LOCAL_X_OFFSET,
    LOCAL_Y_OFFSET,
    POS_X,
    POS_Y,
    POS_X_OFFSET,
    POS_Y_OFFSET,
    POS_Z,
    ROTATION_X,
    ROTATION_Y,
    ROTATION_Z,
    SCALE_X,
    SCALE_Y,
    ALPHA,
    INDEX,
    BLUR,
    DELTA_HUE,
    IS_TRANSPARENT,
    IS_VISIBLE,
    COLOR_SCALE,
    CV01,
    CV02
}
