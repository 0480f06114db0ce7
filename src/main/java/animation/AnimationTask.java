/*
 * Splits one animation's life between subclasses and the renderer. Subclasses supply
 * buildFrameSequence, onFrameChanged and release, and the public entry points route to them. start
 * and the default onPrepare both build the full sequence, so seekToEnd plays everything unless a
 * subclass overrides onPrepare. exit and stop both lead to release. holder and bean are fixed at
 * construction, while isReversed may change afterwards.
 */
package animation;

import app.slide.ClipCallback;

import com.vivo.livewallpaper.sdk.videoAnim.bean.AnimConfigBean;

import pelviMex.WallpaperHolder;

/**
 * One state-change animation of a frame-by-frame video wallpaper (AOD to lock, lock to home, lock
 * to AOD). holder.owner is the video player the frames are played on, and bean gives the frame
 * ranges. start plays the animation's frame sequence, seekToEnd jumps to its end, and the
 * callback is told when the player reports the last frame.
 */
public abstract class AnimationTask {
    public final WallpaperHolder holder;
    public final AnimConfigBean bean;
    /**
     * Set by the renderer that registers the animation; true plays the sequence backwards.
     */
    public boolean isReversed;

    public AnimationTask(WallpaperHolder holder, AnimConfigBean bean) {
        this.holder = holder;
        this.bean = bean;
    }

    /** Builds the frame sequence and hands it to the player. */
    public abstract void buildFrameSequence(ClipCallback callback);

    /** Told each frame index the player shows while this animation is current. */
    public abstract void onFrameChanged(int currentIndex);

    /** Lets go of what the animation holds when it stops being current. */
    public abstract void release();

    /**
     * Jumps straight to the animation's end state. By default the whole sequence is played.
     */
    public void onPrepare(ClipCallback callback) {
        buildFrameSequence(callback);
    }

    /**
     * Told when the wallpaper becomes visible again; the animations that restart from the first
     * frame note it here.
     */
    public void onResume() {
    }

    public void start(ClipCallback callback) {
        buildFrameSequence(callback);
    }

    public void seekToEnd(ClipCallback callback) {
        // Goes through onPrepare, so overriding onPrepare alone changes what seeking does.
        onPrepare(callback);
    }

    public void exit() {
        release();
    }

    /**
     * Same as exit by default; a subclass may override either one to tell them apart.
     */
    public void stop() {
        release();
    }
}
