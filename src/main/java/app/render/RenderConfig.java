package app.render;

/**
 * What a wallpaper's renders are handed as their data manager: the engine's WallpaperDataManager,
 * which the renders cast to for the wallpaper's resources and settings.
 */
public interface RenderConfig {
}
