/*
 * Routes Android activity pause and resume events to one render or manager object, choosing the
 * cast and the field by kind. A pause stores the paused activity's class name in the target. For
 * every kind except 2 and 4, a pause also posts a task to the target's handler when that name is
 * the quick switch activity. A later resume compares the stored name with the resumed component,
 * then clears the stored name and posts a follow-up task when the transition matches. Kind 2
 * instead passes each event on to the weakly held listeners of an ActivityObserverManager, and
 * each of those listeners has its own kind.
 */
package oneshot.render;

import android.content.ComponentName;
import android.os.Handler;

import app.handler.TaskRunnable;
import app.scene.runtime.FlashCardImageRender;
import app.scene.runtime.SceneTask;
import app.render4.ActivityResumedRunnable;
import app.render4.PririTraRender;
import app.threedimensional.render.ThreeDimensionalRender;
import app.wallpaper.ActivityObserverManager;
import app.wallpaper.QuickSwitchConfig;
import com.bumptech.glide.e_2;
import lightshadow3.LightShadowRender;
import lightshadow3.ScreenStateTask;
import raster2.RasterImageRender;
import raster2.RenderTask;

import java.lang.ref.WeakReference;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Dispatches activity pause and resume events by kind to one target held in onActivityResumed.
 * Kind 0 expects OneShotKFrameRender, 1 RasterImageRender, 2 ActivityObserverManager, 3
 * FlashCardImageRender, 4 PririTraRender, 5 ThreeDimensionalRender, and any other value
 * LightShadowRender. A mismatched target fails with ClassCastException when an event arrives.
 */
public final class ActivityObserverListener {
    /**
     * Picks the branch in both event methods; it is final, so a listener always treats its target
     * as the same type.
     */
    public final int kind;
    /**
     * The event target; each branch casts it without checking, so its runtime type must match
     * kind.
     */
    public final Object onActivityResumed;

    public ActivityObserverListener(int kind,Object onActivityPaused){
        this.kind=kind;
        this.onActivityResumed=onActivityPaused;
    }


    /**
     * Stores which activity is pausing so onActivityResumed can judge the transition later; pid
     * and uid are only logged. A null componentName stores nothing and leaves any earlier stored
     * name in place.
     */
    public final void onActivityPaused(int pid, int uid, ComponentName componentName) {

        switch (kind){
            case 0:{
                e_2.logInfo("OneShotKFrameRender", "ActivityObserverListenter onActivityResumed pid=" + pid + ",uid=" + uid + ",componentName=" + componentName);
                if (componentName != null) {
                    ((OneShotKFrameRender) onActivityResumed).currentActivity = componentName.getClassName();
                    // When the quick switch activity pauses, this posts a TaskRunnable with
                    // selector 8 right away, and the stored name also makes the next resume post
                    // FrameCheckTask variant 1.
                    if (QuickSwitchConfig.quickSwitchActivity.equals(componentName.getClassName())) {
                        ((OneShotKFrameRender) onActivityResumed).mHandler.post(new TaskRunnable(8,this));
                    }
                }
            }break;
            // Same pattern as kind 0, but the name goes into statusText and the posted selector is
            // 9.
            case 1:{
                e_2.logInfo("RasterImageRender", "ActivityObserverListenter onActivityPaused pid=" + pid + ",uid=" + uid + ",componentName=" + componentName);
                if (componentName != null) {
                    ((RasterImageRender) onActivityResumed).statusText = componentName.getClassName();
                    if (QuickSwitchConfig.quickSwitchActivity.equals(componentName.getClassName())) {
                        ((RasterImageRender) onActivityResumed).mHandler.post(new TaskRunnable(9,this));
                    }
                }
            }break;
            case 2:{
                e_2.logInfo("ActivityObserverManager", "ActivityObserverListenter onActivityPaused: KEY_PFM_M, " + componentName + ",this=" + this);
                // The cast assumes the manager's list holds weak references to listeners.
                CopyOnWriteArrayList<WeakReference<ActivityObserverListener>> observers = ((CopyOnWriteArrayList<WeakReference<ActivityObserverListener>>) ((ActivityObserverManager) onActivityResumed).mOneshotActObListeners);
                if (observers != null && !observers.isEmpty()) {
                    // CopyOnWriteArrayList iterates over a snapshot, so listeners added or removed
                    // during dispatch neither disturb this loop nor throw.
                    for (WeakReference<ActivityObserverListener> reference : observers) {
                        ActivityObserverListener weakListener = reference.get();
                        // Listeners already garbage collected leave cleared references; they are
                        // skipped here but stay in the list.
                        if (weakListener != null) {
                            weakListener.onActivityPaused(pid, uid, componentName);
                        }
                    };
                }
            }break;
            // Same pattern again: FlashCardImageRender keeps the name in cachedKey and gets
            // selector 19.
            case 3:{
                e_2.logInfo("FlashCardImageRender", "ActivityObserverListenter onActivityPaused pid=" + pid + ",uid=" + uid + ",componentName=" + componentName);
                if (componentName != null) {
                    ((FlashCardImageRender) onActivityResumed).cachedKey = componentName.getClassName();
                    if (QuickSwitchConfig.quickSwitchActivity.equals(componentName.getClassName())) {
                        ((FlashCardImageRender) onActivityResumed).mHandler.post(new TaskRunnable(19,this));
                    }
                }
            }break;
            // Kind 4 only stores the name and posts nothing on pause, so it reacts to the quick
            // switch activity only at resume.
            case 4: {
                e_2.logInfo(((PririTraRender) onActivityResumed).TAG, "ActivityObserverListenter onActivityPaused: KEY_PFM_M, " + componentName);
                if (componentName != null) {
                    ((PririTraRender) onActivityResumed).mSceneTag = componentName.getClassName();
                }
            }break;
            // Same pattern on currentActivity, posting selector 21 to animHandler.
            case 5: {
                e_2.logInfo("ThreeDimensionalRender", "ActivityObserverListenter onActivityResumed pid=" + pid + ",uid=" + uid + ",componentName=" + componentName);
                if (componentName != null) {
                    ((ThreeDimensionalRender) onActivityResumed).currentActivity = componentName.getClassName();
                    if (QuickSwitchConfig.quickSwitchActivity.equals(componentName.getClassName())) {
                        ((ThreeDimensionalRender) onActivityResumed).animHandler.post(new TaskRunnable(21,this));
                    }
                }
            }break;
            // Every kind outside 0 to 5 lands here and is treated as LightShadowRender.
            default:{
                e_2.logInfo(LightShadowRender.TAG, "onActivityPaused pid=" + pid + ",uid=" + uid + ",componentName=" + componentName);
                if (componentName != null) {
                    ((LightShadowRender) onActivityResumed).stringCache = componentName.getClassName();
                    // On pause this branch posts ScreenStateTask variant 1, while its resume
                    // branch can only post variant 0.
                    if (QuickSwitchConfig.quickSwitchActivity.equals(componentName.getClassName())) {
                        ((LightShadowRender) onActivityResumed).interactionHandler.post(new ScreenStateTask(this, 1));

                    }
                }
            }
        }

    }

    /**
     * Acts on two transitions, using the name stored by onActivityPaused. If the stored name is
     * the theme editor class and the resumed one is the quick switch activity, variant 0 is
     * posted. If the stored name is the quick switch activity, variant 1 is posted, whatever
     * activity resumed. Because of short-circuit evaluation, componentName is read only when the
     * stored name is the editor class, and a null componentName matches no class. Kind 2 is the
     * exception: it always records the resumed class name, null for a null componentName.
     */
    public final void onActivityResumed(int pid, int uid, ComponentName componentName) {
        // Example for kind 0: pausing the editor stores its class name. If the quick switch
        // activity resumes next, currentActivity becomes null and FrameCheckTask variant 0 is
        // posted. If some other activity resumes instead, nothing is posted, and the editor name
        // stays until a later pause overwrites it.
        switch (kind){
            case 0:{
                OneShotKFrameRender render=(OneShotKFrameRender) onActivityResumed;
                Handler mHandler=render.mHandler;
                e_2.logInfo("OneShotKFrameRender", "ActivityObserverListenter onActivityResumed pid=" + pid + ",uid=" + uid + ",componentName=" + componentName);
                if ("com.evmerel.theme.themeEditer.view.ThemeEditerActivity".equals(render.currentActivity) && componentName != null && QuickSwitchConfig.quickSwitchActivity.equals(componentName.getClassName())) {
                    // Clearing before posting makes each stored transition fire once; a repeated
                    // resume finds null and posts nothing.
                    render.currentActivity = null;
                    mHandler.post(new FrameCheckTask(this,0));
                } else if (QuickSwitchConfig.quickSwitchActivity.equals(render.currentActivity)) {
                    render.currentActivity = null;
                    mHandler.post(new FrameCheckTask(this,1));
                }
            }break;
            // Same decision as kind 0, made on statusText and posting RenderTask variants to
            // mHandler.
            case 1:{
                RasterImageRender rasterRender=(RasterImageRender)onActivityResumed;
                Handler handler=rasterRender.mHandler;
                e_2.logInfo("RasterImageRender", "ActivityObserverListenter onActivityResumed pid=" + pid + ",uid=" + uid + ",componentName=" + componentName);
                if ("com.evmerel.theme.themeEditer.view.ThemeEditerActivity".equals(rasterRender.statusText) && componentName != null && QuickSwitchConfig.quickSwitchActivity.equals(componentName.getClassName())) {
                    rasterRender.statusText = null;
                    handler.post(new RenderTask(this,0));
                } else if (QuickSwitchConfig.quickSwitchActivity.equals(rasterRender.statusText)) {
                    rasterRender.statusText = null;
                    handler.post(new RenderTask(this,1));
                }
            }break;
            case 2:{
                ActivityObserverManager manager=(ActivityObserverManager)onActivityResumed;
                e_2.logInfo("ActivityObserverManager", "ActivityObserverListenter onActivityResumed:" + componentName + ",this=" + this);
                // The name is set before forwarding, so the listeners run after callback already
                // holds the new name.
                manager.callback= componentName != null ? componentName.getClassName() : null;
                CopyOnWriteArrayList<WeakReference<ActivityObserverListener>> weakReferences=(CopyOnWriteArrayList<WeakReference<ActivityObserverListener>>) manager.mOneshotActObListeners;
                // With a null or empty list nothing is forwarded, but the name above is still
                // stored.
                if (weakReferences != null && !weakReferences.isEmpty()) {
                    for (WeakReference<ActivityObserverListener> reference : weakReferences) {
                        ActivityObserverListener listener = reference.get();
                        if (listener != null) {
                            listener.onActivityResumed(pid, uid, componentName);
                        }
                    };
                }
            }break;
            // FlashCardImageRender makes the same decision on cachedKey and posts SceneTask
            // variants.
            case 3:{
                FlashCardImageRender flashCardRender = (FlashCardImageRender) onActivityResumed;
                Handler handler=flashCardRender.mHandler;
                e_2.logInfo("FlashCardImageRender", "ActivityObserverListenter onActivityResumed pid=" + pid + ",uid=" + uid + ",componentName=" + componentName);
                if ("com.evmerel.theme.themeEditer.view.ThemeEditerActivity".equals(flashCardRender.cachedKey) && componentName != null && QuickSwitchConfig.quickSwitchActivity.equals(componentName.getClassName())) {
                    flashCardRender.cachedKey = null;
                    handler.post(new SceneTask(this,0));
                } else if (QuickSwitchConfig.quickSwitchActivity.equals(flashCardRender.cachedKey)) {
                    flashCardRender.cachedKey = null;
                    handler.post(new SceneTask(this,1));
                }
            }break;
            case 4:{
                PririTraRender textRender = (PririTraRender) onActivityResumed;
                String s=textRender.TAG;
                // Unlike the other kinds, this log also shows the stored name that the decision
                // below compares against.
                e_2.logInfo(s, "ActivityObserverListenter onActivityResumed:" + componentName +"fromComponentName="+ textRender.mSceneTag);
                if ("com.evmerel.theme.themeEditer.view.ThemeEditerActivity".equals(textRender.mSceneTag) && componentName != null && QuickSwitchConfig.quickSwitchActivity.equals(componentName.getClassName())) {
                    textRender.mSceneTag = null;
                    textRender.handler.post(new ActivityResumedRunnable(this,0));
                } else if (QuickSwitchConfig.quickSwitchActivity.equals(textRender.mSceneTag)) {
                    textRender.mSceneTag = null;
                    textRender.handler.post(new ActivityResumedRunnable(this,1));
                }
            }break;
            // RenderTask is fully qualified here because raster2.RenderTask is imported under the
            // same simple name.
            case 5:{
                ThreeDimensionalRender threeDimensionalRender=(ThreeDimensionalRender)onActivityResumed;
                Handler animHandler=threeDimensionalRender.animHandler;
                e_2.logInfo("ThreeDimensionalRender", "ActivityObserverListenter onActivityResumed pid=" + pid + ",uid=" + uid + ",componentName=" + componentName);
                if ("com.evmerel.theme.themeEditer.view.ThemeEditerActivity".equals(threeDimensionalRender.currentActivity) && componentName != null && QuickSwitchConfig.quickSwitchActivity.equals(componentName.getClassName())) {
                    threeDimensionalRender.currentActivity = null;
                    animHandler.post(new app.threedimensional.render.RenderTask(this,0));
                } else if (QuickSwitchConfig.quickSwitchActivity.equals(threeDimensionalRender.currentActivity)) {
                    threeDimensionalRender.currentActivity = null;
                    animHandler.post(new app.threedimensional.render.RenderTask(this,1));
                }
            }break;
            default: {
                LightShadowRender lightShadowRender=(LightShadowRender) onActivityResumed;
                e_2.logInfo(LightShadowRender.TAG, " onActivityResumed pid=" + pid + ",uid=" + uid + ",componentName=" + componentName);
                // Only the editor-to-quick-switch transition is handled. A stored quick switch
                // name is not cleared here and stays until a pause with a non-null component
                // overwrites it.
                if ("com.evmerel.theme.themeEditer.view.ThemeEditerActivity".equals(lightShadowRender.stringCache)
                        && componentName != null && QuickSwitchConfig.quickSwitchActivity.equals(componentName.getClassName())) {
                    lightShadowRender.stringCache = null;
                    lightShadowRender.interactionHandler.post(new ScreenStateTask(this,0));
                }
            }
        }
    }

}
