/*
 * Keeps one singleton whose handler thread owns the list of steps in play. GroupTask posts play
 * and stop to handler. play asks Choreographer for frames on that same thread, and the frames come
 * back through frameCallback. callback and scene are stored here for the frame task and the effect
 * host to use.
 */
package animation;

import android.os.Handler;
import android.os.HandlerThread;
import android.view.Choreographer;

import java.util.ArrayList;

import app.animation2.ChoreographerFrameTask;
import app.log.WallpaperUtils;

/**
 * Plays the light effects' animation groups on one thread of its own. Each frame (at most one per
 * frameInterval ms) advances every running step and drops the finished ones, then tells callback
 * so the effect's view redraws; frames stop when no step is left.
 */
public final class AnimationDispatcher {
    private static final String TAG = "AnimationDispatcher";
    /**
     * volatile makes the double-checked getInstance hand other threads a fully built dispatcher.
     */
    private static volatile AnimationDispatcher instance;

    public final Handler handler;
    /** The copies of the groups in play. */
    public final ArrayList<AnimationGroup> groups = new ArrayList<>();
    /** The steps in play. */
    public final ArrayList<AnimationConfig> animations = new ArrayList<>();
    public boolean running;
    public long lastFrameTime;
    /** Minimum time between two frames, in ms. */
    public double frameInterval = 1000.0d / 60;
    /** Told after each frame's steps have advanced. */
    public AnimationEndListener callback;
    public final Choreographer.FrameCallback frameCallback = new ChoreographerFrameTask(3, this);
    /** The scene the effects are shown in, as the effect host last set it. */
    public int scene;

    private AnimationDispatcher() {
        // The thread is started once, with the singleton, and its looper backs handler.
        HandlerThread thread = new HandlerThread("LightEffectAnimation");
        thread.start();
        this.handler = new Handler(thread.getLooper());
    }

    public static AnimationDispatcher getInstance() {
        if (instance == null) {
            synchronized (AnimationDispatcher.class) {
                if (instance == null) {
                    instance = new AnimationDispatcher();
                }
            }
        }
        return instance;
    }

    public void setFrameRate(int framesPerSecond) {
        // Zero or negative rates are ignored, which also avoids a division by zero.
        if (framesPerSecond > 0) {
            this.frameInterval = 1000.0d / framesPerSecond;
        }
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    /**
     * dispatch only records the scene; it starts and stops nothing.
     */
    public void dispatch(int scene) {
        setScene(scene);
    }

    /** Starts the group's enabled steps from now; runs on the dispatcher's thread. */
    public void play(AnimationGroup group) {
        // The group is recorded even when it brings no new step, so stop can still find it.
        this.groups.add(group);
        for (AnimationConfig config : group.animations) {
            if (config.enabled) {
                // A step already in play is rewound. contains keeps it from being listed twice, so
                // each frame advances it only once.
                config.restart();
                if (!this.animations.contains(config)) {
                    this.animations.add(config);
                }
            }
        }
        WallpaperUtils.logDebug(TAG, "play group " + group.id + ", running steps " + this.animations.size());
        // Frames are posted only on the change from idle to running. A play while already running
        // relies on the callback already posted.
        if (!this.running && !this.animations.isEmpty()) {
            this.running = true;
            this.lastFrameTime = 0L;
            // Choreographer.getInstance belongs to the calling thread and needs a Looper there, so
            // play must run on a looper thread such as the dispatcher's own.
            Choreographer.getInstance().postFrameCallback(this.frameCallback);
        }
    }

    /** Stops the group and the copies of it in play. */
    public void stop(AnimationGroup group) {
        // Walking backwards keeps the remaining indexes valid while entries are removed. An entry
        // matches when it is the group itself or a copy whose parent is the group.
        for (int i = this.groups.size() - 1; i >= 0; i--) {
            AnimationGroup playing = this.groups.get(i);
            if (playing == group || playing.parent == group) {
                this.animations.removeAll(playing.animations);
                this.groups.remove(i);
            }
        }
        // The group's own steps are removed too, even when the group itself was never recorded in
        // groups.
        this.animations.removeAll(group.animations);
    }
}
