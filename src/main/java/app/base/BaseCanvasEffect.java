/*
 * Base for effects drawn on a canvas that keep numbered animation groups in groupManager and run
 * them through its dispatcher. Groups are registered by id with addGroup. The play and stop
 * methods look a group up and post tasks to the dispatcher's handler, so the work runs on that
 * handler's thread, in the order it was posted. stop and playGroup post a DispatchRunnable of kind
 * 12, which lands in its default branch and removes from the dispatcher's group list the entries a
 * GroupRemovePredicate built on this manager matches.
 */
package app.base;

import animation.AnimationConfig;
import animation.AnimationDispatcher;
import animation.AnimationGroup;
import animation.GroupTask;

import app.drawable.CanvasRenderer;
import app.log.WallpaperUtils;

import crypto.CryptoInfoWrapper;

import android.content.Context;

import java.util.HashMap;

public abstract class BaseCanvasEffect extends CanvasRenderer {
    private static final String TAG = "BaseCanvasEffect";
    /**
     * Public flag read by other code, for example EffectCallback.onStart, which attaches only
     * while it is true.
     */
    public boolean active = false;
    public int order;
    public int pendingId;
    public final CryptoInfoWrapper groupManager = new CryptoInfoWrapper(8);
    /** Vibrancy (material blur behind the light) state: on/off and the material content type, -1 unset. */
    public boolean vibrancyOpen;
    public int contentType = -1;

    public BaseCanvasEffect(Context context) {
        super(context);
        // -1 marks that no id is pending yet.
        this.pendingId = -1;
    }

    public final void addGroup(int id, AnimationConfig animationConfig) {
        this.groupManager.put(id, animationConfig);
    }

    /**
     * LightEffectDrawable.draw reads this. When it is true, the effect is drawn only on
     * hardware-accelerated canvases. A subclass that returns false is drawn on any canvas.
     */
    public boolean supportsHardwareDraw() {
        return true;
    }

    public final void playGroup(int id) {
        WallpaperUtils.logDebug(TAG, "play groupId:" + id + " id:" + this.name);
        CryptoInfoWrapper cryptoInfoWrapper = this.groupManager;
        // An unknown id gives null, and the call then does nothing beyond the debug log.
        AnimationGroup animationGroup = (AnimationGroup) ((HashMap) cryptoInfoWrapper.groups).get(id);
        if (animationGroup != null) {
            AnimationDispatcher animationDispatcher = (AnimationDispatcher) cryptoInfoWrapper.dispatcher;
            // Posted before the copy's task. The handler runs tasks in posting order, so the
            // kind-12 removal for this manager runs before the new copy is added.
            animationDispatcher.handler.post(new DispatchRunnable(12, animationDispatcher, cryptoInfoWrapper));
            AnimationDispatcher animationDispatcher2 = (AnimationDispatcher) cryptoInfoWrapper.dispatcher;
            // Play a copy of the group that points back to the original
            AnimationGroup animationGroup2 = new AnimationGroup(animationGroup.id);
            animationGroup2.animations.addAll(animationGroup.animations);
            animationGroup2.parent = animationGroup;
            // The copy gets mode 0 and is linked to the registered group through parent. The
            // registered group is never posted itself, so repeated plays start from the same
            // stored animations.
            animationDispatcher2.handler.post(new GroupTask(animationDispatcher2, animationGroup2, 0));
        }
    }

    public final void playTogetherGroup(int id) {
        WallpaperUtils.logDebug(TAG, "playTogether groupId:" + id + " id:" + this.name);
        CryptoInfoWrapper cryptoInfoWrapper = this.groupManager;
        AnimationGroup animationGroup = (AnimationGroup) ((HashMap) cryptoInfoWrapper.groups).get(id);
        if (animationGroup != null) {
            AnimationDispatcher animationDispatcher = (AnimationDispatcher) cryptoInfoWrapper.dispatcher;
            // Unlike playGroup, the first task is the mode-1 GroupTask that stopGroup posts, and
            // it names only this group. The manager-wide kind-12 removal is not posted here.
            animationDispatcher.handler.post(new GroupTask(animationDispatcher, animationGroup, 1));
            AnimationDispatcher animationDispatcher2 = (AnimationDispatcher) cryptoInfoWrapper.dispatcher;
            AnimationGroup animationGroup2 = new AnimationGroup(animationGroup.id);
            animationGroup2.animations.addAll(animationGroup.animations);
            animationGroup2.parent = animationGroup;
            animationDispatcher2.handler.post(new GroupTask(animationDispatcher2, animationGroup2, 0));
        }
    }

    /** Tells this effect's animation dispatcher the scene the effect is shown in. */
    public final void setScene(int scene) {
        ((AnimationDispatcher) this.groupManager.dispatcher).setScene(scene);
    }

    public void stop() {
        WallpaperUtils.logDebug(TAG, "stop id:" + this.name);
        CryptoInfoWrapper cryptoInfoWrapper = this.groupManager;
        AnimationDispatcher animationDispatcher = (AnimationDispatcher) cryptoInfoWrapper.dispatcher;
        // Needs no group lookup, so it works even when no groups were added.
        animationDispatcher.handler.post(new DispatchRunnable(12, animationDispatcher, cryptoInfoWrapper));
    }

    public final void stopGroup(int id) {
        WallpaperUtils.logDebug(TAG, "stop groupId:" + id + " id:" + this.name);
        CryptoInfoWrapper cryptoInfoWrapper = this.groupManager;
        AnimationGroup animationGroup = (AnimationGroup) ((HashMap) cryptoInfoWrapper.groups).get(id);
        if (animationGroup != null) {
            AnimationDispatcher animationDispatcher = (AnimationDispatcher) cryptoInfoWrapper.dispatcher;
            // An unknown id is silently ignored.
            animationDispatcher.handler.post(new GroupTask(animationDispatcher, animationGroup, 1));
        }
    }
}
