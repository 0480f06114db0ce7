/*
 * Describes one render layer. It exposes input, mask, doodle-mask and expand textures by id, size
 * and source rect, plus an output framebuffer, a vertex matrix and render parameters. Most texture
 * getters have list variants for several screens. Extra settings go through getValue and setValue
 * keyed by the KEY_ constants.
 */
package com.android.systemui.plugins;

import android.graphics.Rect;
import android.util.Size;

import java.util.List;

public interface IVAGLayer {
    /**
     * These keys are not contiguous, so a new key needs a number distinct from all six.
     */
    public static final int KEY_FILTER = 2;
    public static final int KEY_HIDE = 3;
    public static final int KEY_OPTICAL = 1;
    public static final int KEY_ORIENTATION_RANGE = 12;
    public static final int KEY_RENDERSTAGE = 10;
    public static final int KEY_SCREEN_RANGE = 11;

    Rect getDoodleMaskTexFromRect();

    int getDoodleMaskTexId();

    Size getDoodleMaskTexSize();

    List<Integer> getExpandStatus();

    Rect getExpandTexFromRect();

    int getExpandTexId();

    Size getExpandTexSize();

    List<Size> getExpandTexSizes();

    List<Integer> getExpandTexs();

    Rect getFromRect();

    List<Rect> getInScreenExpandTexFromRects();

    Size getInScreenSize();

    List<Rect> getInScreenTexFromRects();

    int getInTexId();

    List<Integer> getInTexIds();

    Size getInTexSize();

    List<Size> getInTexSizes();

    Rect getMaskTexFromRect();

    int getMaskTexId();

    List<Integer> getMaskTexIds();

    Size getMaskTexSize();

    Size getOriginImageSize();

    int getOutFboId();

    Size getOutFboSize();

    List<Rect> getOutScreenExpandTexFromRects();

    Size getOutScreenSize();

    List<Rect> getOutScreenTexFromRects();

    String getRenderParams();

    /**
     * Returns Object, so callers cast according to the key.
     */
    Object getValue(int i);

    float[] getVertMat();

    int getViewType();

    boolean isKeySupport(int i);

    void setValue(int i, Object obj);
}
