// Stand-in for libpag's org.libpag.PAGImageView (served as an AAR, but its renderer is Android native code and the app calls it under other names): a plain view that keeps the PAG file, scale mode,
// frame and repeat settings set on it; without the native PAG runtime it renders no frame image.
package org.libpag;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;

/**
 * This stub renders nothing: flush gives false, currentImage null and numFrames 0, unlike libpag,
 * which draws the loaded file's frames and reports their count.
 */
public class PAGImageView extends View {
    private String path;
    private PAGFile composition;
    private int scaleMode;
    private int currentFrame;
    private int repeatCount;
    private boolean playing;

    public PAGImageView(Context context) {
        super(context);
    }

    public PAGImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScaleMode(int scaleMode) {
        this.scaleMode = scaleMode;
    }

    /** Loads the PAG file at path; false when it cannot be read. */
    public boolean setPath(String path) {
        this.path = path;
        this.composition = PAGFile.Load(path);
        this.currentFrame = 0;
        invalidate();
        return composition != null;
    }

    public String getPath() {
        return path;
    }

    public void setCurrentFrame(int frame) {
        this.currentFrame = Math.max(0, frame);
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public void play() {
        playing = composition != null;
        invalidate();
    }

    /** Draws the current frame; false while there is no file or no runtime to draw it. */
    public boolean flush() {
        invalidate();
        return false;
    }

    /** The rendered image of the current frame; none without the native runtime. */
    public Bitmap currentImage() {
        return null;
    }

    /** The frame count of the loaded file; 0 without the native runtime to read it. */
    public int numFrames() {
        return 0;
    }
}
