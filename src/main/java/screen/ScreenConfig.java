/*
 * Holds a single static int that any code may read or change; it starts at 0.
 */
package screen;

/**
 * The type of the screen the wallpaper currently shows on: 0 the main screen, 1 the secondary
 * (outer) screen of a foldable.
 */
public final class ScreenConfig {
    public static int screenType = 0;

    private ScreenConfig() {
    }
}
