/*
 * Declares the wallpaper description type; both of its accessors throw IllegalAccessError instead
 * of returning values.
 */
package android.app.wallpaper;

import java.util.List;

public final class WallpaperDescription {
    public List<CharSequence> getDescription() {
        throw new IllegalAccessError("Just a Stub");
    }

    public String getId() {
        throw new IllegalAccessError("Just a Stub");
    }
}
