/*
 * Read-only holder of one raster video layer's render parameters. Every field has a getter and
 * none has a setter, and nothing in the class assigns the fields, so their values come from
 * whatever fills them directly; until then the getters return 0, null or false.
 */
package com.vivo.livewallpaper.box.personalization.plugin.raster;

import android.graphics.Rect;
import android.util.Size;

/**
 * Render parameters of a raster video layer, read from the layer's JSON: the texture id and image
 * size, the image rectangles and screen sizes inside and outside the fold, and the video (path,
 * first frame, frame count, length in ms, where it comes from, whether it is a concatenated
 * depth video).
 */
public class RasterVideoPreRenderParamBean {
    private int texIds;
    private Size texImageSize;
    /**
     * The in and out rectangles and screen sizes come in pairs, one for each side of the fold.
     */
    private Rect inImageRect;
    private Rect outImageRect;
    private Size inScreenSize;
    private Size outScreenSize;
    private int videoFrameNum;
    private String videoPath;
    private String videoFirstFrame;
    /**
     * A long holding the video's length in milliseconds, unlike the int frame count.
     */
    private long videoTime;
    private int videoResFrom;
    private boolean concatVideo;
    private boolean depthMode;

    public int getTexIds() {
        return texIds;
    }

    public Size getTexImageSize() {
        return texImageSize;
    }

    /**
     * Returns the stored Rect itself, so a caller that changes it also changes the bean's value.
     */
    public Rect getInImageRect() {
        return inImageRect;
    }

    public Rect getOutImageRect() {
        return outImageRect;
    }

    public Size getInScreenSize() {
        return inScreenSize;
    }

    public Size getOutScreenSize() {
        return outScreenSize;
    }

    public int getVideoFrameNum() {
        return videoFrameNum;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public String getVideoFirstFrame() {
        return videoFirstFrame;
    }

    public long getVideoTime() {
        return videoTime;
    }

    public int getVideoResFrom() {
        return videoResFrom;
    }

    public boolean isConcatVideo() {
        return concatVideo;
    }

    public boolean isDepthMode() {
        return depthMode;
    }
}
