/*
 * Names screen states and transitions such as AOD_LOCK or SLIDE_END, with NONE meaning no state.
 */
package app.animation2;

public enum ScreenState {
    AOD_LOCK,
    AOD_HOME,
    LOCK_HOME,
    LOCK_AOD,
    HOME_AOD,
    HOME_AOD_UNLOCKED,
    HOME_AOD_LOCKED,
    HOME_LOCK,
    SLIDE,
    SLIDE_END,
    SLIDE_END_HOME,
    CUSTOM,
    TEXT_ASIDE,
    TEXT_SHOW,
    NONE;
}
