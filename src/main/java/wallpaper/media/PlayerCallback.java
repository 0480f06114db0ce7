package wallpaper.media;

/**
 * The video render's listener on its media player. The player holds it weakly; while it is alive
 * the player logs its errors.
 */
public final class PlayerCallback {
}
