/*
 * Names the transitions that clips are registered under in the controller.
 */
package app.slide;

public enum AnimationType {
    AOD_LOCK,
    LOCK_HOME,
    LOCK_AOD,
    HOME_AOD,
    SLIDE,
    HOME_LOCK
}
