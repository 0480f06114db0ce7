/*
 * Binder callback contract for two Surfaces, foreground and background: each reports creation,
 * destruction, size changes with width and height, and content updates.
 */
package com.vivo.wallpaper;

import android.os.IInterface;
import android.view.Surface;

public interface VideoDofCallback extends IInterface {

    void onBgSurfaceCreated(Surface surface);

    void onBgSurfaceDestroyed();

    /**
     * Width and height arrive as separate ints after the Surface, in that order.
     */
    void onBgSurfaceSizeChanged(Surface surface, int width, int height);

    void onBgSurfaceUpdated(Surface surface);

    void onFgSurfaceCreated(Surface surface);

    void onFgSurfaceDestroyed();

    void onFgSurfaceSizeChanged(Surface surface, int width, int height);

    void onFgSurfaceUpdated(Surface surface);
}
