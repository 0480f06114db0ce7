/*
 * Defers one of four updates to a NorteVioRender, picked by the mode given at construction, until
 * run is called. Modes 0 and 2 copy a gear value from the Bundle into the renderer and pass it to
 * its controller, but only when the renderer's current gearType matches that mode's key. Both then
 * send message 1003 to handleRenderMsg whether or not the copy happened. Mode 1 and every other
 * mode read a blur radius from the Bundle and apply it to one named blur node through the
 * controller. They then call release and requestRender on the scene, in that order.
 */
package app.handler;

import android.os.Bundle;

import render.node2.TransitionScene;

public final class BundleTask implements Runnable {
    public final int mode;
    public final NorteVioRender renderer;
    /**
     * Modes 0 and 2 accept a null Bundle and skip the update; mode 1 and the default branch need a
     * non-null one.
     */
    public final Bundle extras;

    public BundleTask(NorteVioRender renderer, Bundle extras, int mode) {
        this.mode = mode;
        this.renderer = renderer;
        this.extras = extras;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (mode) {
            case 0:
                NorteVioRender norteVioRender = renderer;
                Bundle bundle = extras;
                // The gearType string is both the guard and the Bundle key, so only a renderer
                // currently on windSpeed is changed.
                if (bundle != null && norteVioRender.gearType.equals("windSpeed") && norteVioRender.renderCtrl != null) {
                    String str = norteVioRender.gearType;
                    // A missing key gives 3; for example, an empty Bundle sets gearValue to 3 and
                    // forwards 3.
                    int windSpeed = bundle.getInt(norteVioRender.gearType, 3);
                    norteVioRender.gearValue = windSpeed;
                    norteVioRender.renderCtrl.onBehaviorChange(str, windSpeed, norteVioRender.scene, "debug");
                }
                // This runs after the guarded block even when the guard fails.
                norteVioRender.handleRenderMsg(1003, null);
                return;
            case 1:
                NorteVioRender norteVioRender2 = renderer;
                NorteVioRenderCtrl norteVioRenderCtrl = norteVioRender2.renderCtrl;
                TransitionScene transitionScene = norteVioRender2.scene;
                // getInt returns 0 for an absent key, so a Bundle without blurRadius sets the
                // radius to 0.
                int blurRadius = extras.getInt("blurRadius");
                // The static call below does not use the instance, so getClass is what throws
                // NullPointerException when the controller is null.
                norteVioRenderCtrl.getClass();
                NorteVioRenderCtrl.modifySingleBlurNodeRadius(transitionScene, blurRadius, "NorteVio");
                norteVioRender2.scene.release();
                norteVioRender2.scene.requestRender();
                return;
            case 2:
                NorteVioRender norteVioRender3 = renderer;
                Bundle bundle2 = extras;
                if (bundle2 != null && norteVioRender3.gearType.equals("alarmTime") && norteVioRender3.renderCtrl != null) {
                    String str2 = norteVioRender3.gearType;
                    // The default here is 2, not the 3 used by mode 0.
                    int alarmTime = bundle2.getInt(norteVioRender3.gearType, 2);
                    norteVioRender3.gearValue = alarmTime;
                    norteVioRender3.renderCtrl.onBehaviorChange(str2, alarmTime, norteVioRender3.scene, "debug");
                }
                norteVioRender3.handleRenderMsg(1003, null);
                return;
            default:
                NorteVioRender norteVioRender4 = renderer;
                NorteVioRenderCtrl norteVioRenderCtrl2 = norteVioRender4.renderCtrl;
                TransitionScene transitionScene2 = norteVioRender4.scene;
                int singleBlurRadius = extras.getInt("singleBlurRadius");
                norteVioRenderCtrl2.getClass();
                // Mode 1 targets the top NorteVio node. The default mode targets only this
                // nested blur node.
                NorteVioRenderCtrl.modifySingleBlurNodeRadius(transitionScene2, singleBlurRadius, "MountainOcean/aodOffsetMountainOcean/MountainOcean1Blur");
                norteVioRender4.scene.release();
                norteVioRender4.scene.requestRender();
                return;
        }
    }
}
