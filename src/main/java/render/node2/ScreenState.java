/*
 * Names the three screens whose property sets a node keeps.
 */
package render.node2;

public enum ScreenState {
    AOD,
    LOCK,
    HOME
}
