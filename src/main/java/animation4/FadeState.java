/*
 * Enumerates four fade phases: none, fade in, fade out and restore.
 */
package animation4;

public enum FadeState {
    NONE,
    FADE_IN,
    FADE_OUT,
    RESTORE
}
