/*
 * Plain mutable holder: the fields are public, nothing validates them, and renders read whatever
 * the engine wrote.
 */
package app.state;

import app.galmelix.WallpaperEngineBase;

/**
 * What an engine tells its renders about itself, filled once by WallpaperEngineBase when the
 * engine is created: the defaults first, then the engine's own populateInfo, then the device
 * checks.
 */
public class WallpaperState {
    public boolean isPreview;
    /**
     * The engine that filled this state; renders can reach it through here.
     */
    public WallpaperEngineBase engine;
    /** Fold: -1 both screens, 0 main, 1 secondary (from the user's settings); flip: the display id; else 0. */
    public int displayId;
    /** 0 phone, 1 fold, 2 flip, 3 tablet. */
    public int deviceType;
    public boolean featureSupported;
    /** The engine's variant id; -1 until populateInfo sets it. */
    public int serviceFlag;
    /** The wallpaper's service name, such as "LightShadow"; "" until populateInfo sets it. */
    public String wallpaperType;
    /** Fold devices only: which screens the user applied this wallpaper to. */
    public SettingLayer displayConfig;
}
