/*
 * Static switch shared across the process that marks whether the 3D photo tuning is still at its
 * defaults.
 */
package app.params;

/**
 * Global switches of the 3D photo tuning. flag is 0 while the tuning values are the built-in
 * defaults; reading it loads this holder before the renderer copies the settings over them.
 */
public final class ParamsConfig {
    public static int flag = 0;
}
