/*
 * Applies one configuration change from a Bundle to a GraphicsRender, with the branch chosen by
 * the action code given at construction. Each branch reads one bundle key and writes it onto the
 * engine or its renderer. It rebuilds or releases the scene where the setting shapes it, and
 * always ends with renderer.refresh(). Actions 2, 3 and the default branch also put the renderer
 * back in the HOME screen state.
 */
package app.scene;

import android.os.Bundle;

import app.image.ImageSource;

import log.LogFormatter;

import java.util.Locale;

import render.node2.BackgroundNode;
import render.node2.SceneNode;
import render.node2.ScreenState;

public final class ConfigUpdateRunnable implements Runnable {
    public final Bundle bundle;
    /**
     * Selects the branch in run(). Values 0 to 4 have their own case, and any other value runs the
     * default branch, which does the same as case 3.
     */
    public final int action;
    public final GraphicsRender engine;

    public ConfigUpdateRunnable(GraphicsRender renderEngine, Bundle configBundle, int actionType) {
        this.action = actionType;
        this.engine = renderEngine;
        this.bundle = configBundle;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                // The radius is the gaussBlur node's maximum. Its blur target is built with it, so
                // the scene is released for the next frame to rebuild the target.
                SceneNode blurNode = engine.renderer.findByPath("gaussBlur");
                // When the scene has no node at the "gaussBlur" path, the radius is dropped, but
                // the release and refresh below still run. A node found there must be a
                // BackgroundNode, or the cast throws.
                if (blurNode != null) {
                    ((BackgroundNode) blurNode).quality = this.bundle.getInt("blurRadius");
                }
                engine.renderer.release();
                engine.renderer.refresh();
                break;
            case 1:
                // A bundle without "style" selects style 0. Cases 2 to 4 and the default branch
                // likewise fall back to 0 for their keys.
                int styleId = this.bundle.getInt("style", 0);
                GraphicsRenderCtrl graphicsRenderCtrl = engine.scene;
                Locale locale = Locale.ENGLISH;
                // The config path is built by LogFormatter.joinWithInt from the style id and the
                // two fixed pieces around it.
                String configPath = LogFormatter.joinWithInt(styleId, "graphics/style_config", "_fordebug.json");
                // The new style config is stored on engine.scene before loadScene() is called, so
                // the reload comes after the new style is in place.
                graphicsRenderCtrl.styleConfig = engine.loadStyleConfig(new ImageSource(1, configPath));
                engine.loadScene();
                engine.renderer.refresh();
                break;
            case 2:
                int graphicsType = this.bundle.getInt("graphicsType", 0);
                engine.graphicsType = graphicsType;
                engine.loadScene();
                engine.renderer.setScreenState(ScreenState.HOME);
                engine.renderer.refresh();
                break;
            case 3:
                int sizeType = this.bundle.getInt("sizeType", 0);
                engine.sizeType = sizeType;
                engine.loadScene();
                engine.renderer.setScreenState(ScreenState.HOME);
                engine.renderer.refresh();
                break;
            case 4:
                int colorIndex = this.bundle.getInt("color", 0);
                engine.colorIndex = colorIndex;
                engine.loadScene();
                engine.renderer.refresh();
                break;
            // Same steps as case 3: reads "sizeType", reloads the scene and returns to HOME.
            default:
                int defaultSizeType = this.bundle.getInt("sizeType", 0);
                engine.sizeType = defaultSizeType;
                engine.loadScene();
                engine.renderer.setScreenState(ScreenState.HOME);
                engine.renderer.refresh();
                break;
        }
    }
}
