/*
 * Base for one animation step run by an AnimationController: subclasses must supply start and
 * onExit, while the frame, reset, seek-to-end and frame-list hooks default to doing nothing.
 */
package app.slide;

import com.vivo.livewallpaper.box.wallpaper.oneshot.bean.AnimConfigBean;

import java.util.ArrayList;

public abstract class AnimationClip {
    public final AnimationController controller;
    public final AnimConfigBean config;

    public AnimationClip(AnimationController controller, AnimConfigBean config) {
        this.config = config;
        this.controller = controller;
    }

    public abstract void start(ClipCallback callback);

    public abstract void onExit(AnimationClip next);

    public void onFrame(int frameIndex){}

    public void reset(){}

    public void seekToEnd(ClipCallback callback) {
    }

    public void onFrameList(ArrayList frameList) {
    }
}
