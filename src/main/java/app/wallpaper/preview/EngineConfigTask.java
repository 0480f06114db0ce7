/*
 * EngineConfigTask applies one setting from a Bundle to a CustomOneshotRender's scene, chosen by
 * actionType. Case 0 sets the filter type and the portrait visibility, case 1 reloads with a new
 * fireworks style, case 2 sets a static blur value, case 3 applies the per-node shiftY values
 * cached under a color key, and any other code sets the background alpha. Every branch ends with
 * requestRender so the change is drawn.
 */
package app.wallpaper.preview;

import android.os.BaseBundle;
import android.os.Bundle;
import android.util.Pair;

import app.render2.ReflectMeshCache;
import postprocessing.BlurEffect;
import render.node2.ScreenState;
import render.node2.SceneNode;
import render.node2.TransitionScene;

import java.util.List;

public final class EngineConfigTask implements Runnable
{
    public final int actionType;
    public final CustomOneshotRender engine;
    public final Bundle args;

    public EngineConfigTask(CustomOneshotRender customOneshotRender, Bundle bundle, int i)
    {
        this.actionType = i;
        this.engine = customOneshotRender;
        this.args = bundle;
    }

    @Override
    public final void run()
    {
        switch (actionType)
        {
            case 0:
                BaseBundle bundle = this.args;
                // A missing key gives 0, which counts as visible. Only -1 hides the portrait.
                int filterType = bundle.getInt("filterType", 0);
                CustomOneshotRender customOneshotRender = this.engine;
                FireworksRenderController fireworksRenderController = customOneshotRender.fireworksCtrl;
                TransitionScene transitionScene = customOneshotRender.scene;
                boolean visible = false;
                fireworksRenderController.filterType = filterType;
                // The filter type is stored on the controller before modifyBlurConfig runs, with
                // the controller's current homeBlurEnabled value.
                fireworksRenderController.modifyBlurConfig(transitionScene, fireworksRenderController.homeBlurEnabled, filterType, null);
                TransitionScene transitionScene2 = customOneshotRender.scene;
                if (filterType != -1) {
                    visible = true;
                }
                SceneNode findByPath = transitionScene2.findByPath("portrait");
                // The portrait is looked for at the top level first, then under fireworksBlur. If
                // neither exists, only the blur config changes.
                if (findByPath == null) {
                    findByPath = transitionScene2.findByPath("fireworksBlur/portrait");
                }
                if (findByPath != null) {
                    // The visible flag and all three per-state visibilities are set together, so
                    // switching state later does not bring back a hidden portrait.
                    findByPath.active = visible;
                    findByPath.stateAod.isVisible = visible;
                    findByPath.stateLock.isVisible = visible;
                    findByPath.stateHome.isVisible = visible;
                }
                customOneshotRender.scene.setState(ScreenState.HOME);
                customOneshotRender.scene.requestRender();
                break;
            case 1:
                // fireworksIndexStyle is static, so the style applies to every CustomOneshotRender. A
                // missing key gives style 0, and loadScene(false) reloads with it.
                CustomOneshotRender.fireworksIndexStyle = this.args.getInt("style", 0);
                CustomOneshotRender customOneshotRender2 = this.engine;
                customOneshotRender2.loadScene(false);
                customOneshotRender2.scene.setState(ScreenState.HOME);
                customOneshotRender2.scene.requestRender();
                break;
            case 2:
                BaseBundle bundle2 = this.args;
                bundle2.getInt("blurRadius");
                // These are static fields of BlurEffect, so they affect every user of that class.
                // useCustomDuration is only ever set to true here. A missing key gives 0.
                BlurEffect.customDuration = bundle2.getInt("blurRadius");
                BlurEffect.useCustomDuration = true;
                this.engine.scene.requestRender();
                break;
            case 3:
                CustomOneshotRender customOneshotRender3 = this.engine;
                TransitionScene transitionScene3 = customOneshotRender3.scene;
                String string = this.args.getString("color");
                ReflectMeshCache nodeManager = transitionScene3.resources;
                if (nodeManager != null)
                {
                    // An unknown or null color key, or a null resources object, changes nothing,
                    // but a render is still requested.
                    List list = (List) nodeManager.cache.get(string);
                    if (list != null) {
                        for (int i2 = 0; i2 < list.size(); i2++) {
                            Pair<SceneNode, Float> pair = (Pair<SceneNode, Float>) list.get(i2);
                            Object node = pair.first;
                            ((SceneNode) node).shiftY = pair.second;
                        }
                    }
                }
                customOneshotRender3.scene.requestRender();
                com.bumptech.glide.e_2.logDebug("CustomOneshotRender", "setColor");
                break;
            default:
                CustomOneshotRender customOneshotRender4 = this.engine;
                TransitionScene transitionScene4 = customOneshotRender4.scene;
                Bundle bundle3 = this.args;
                // Bundle.getFloat returns 0.0f for a missing key, so an absent alpha is applied as
                // 0.
                float alpha = bundle3.getFloat("alpha");
                FireworksRenderController.setBackgroundAlpha(transitionScene4, alpha);
                customOneshotRender4.scene.requestRender();
                com.bumptech.glide.e_2.logDebug("CustomOneshotRender", "setBackgroundAlpha" + bundle3.getFloat("alpha"));
                break;
        }
    }
}
