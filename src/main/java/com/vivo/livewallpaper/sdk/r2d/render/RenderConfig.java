/*
 * Holds the renderer's layout settings: the design resolution and integer codes for how landscape
 * and portrait screens are fitted.
 */
package com.vivo.livewallpaper.sdk.r2d.render;

public class RenderConfig {
    /**
     * LANDSCAPE_MODE_DEFAULT and LANDSCAPE_MODE_FOLLOW_WIDTH share the value 0, so the default is
     * follow-width.
     */
    public static final int LANDSCAPE_MODE_DEFAULT = 0;
    public static final int LANDSCAPE_MODE_FIX = 2;
    public static final int LANDSCAPE_MODE_FOLLOW_WIDTH = 0;
    public static final int LANDSCAPE_MODE_ROTATE_90_FOLLOW_WIDTH = 1;
    public static final int PORTRAIT_MODE_FOLLOW_HEIGHT = 1;
    public static final int PORTRAIT_MODE_FOLLOW_WIDTH = 0;
    public int designHeight = 2400;
    public int designWidth = 1080;
    public boolean isPreserveEGLContextOnPause = true;
    public int landscapeMode = 0;
    public int portraitMode = 0;
}
