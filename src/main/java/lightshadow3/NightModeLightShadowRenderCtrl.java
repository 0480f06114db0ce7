/*
 * Swaps a scene between light and dark variants by rewriting its image path when the "nightMode"
 * gear changes. The new source is pushed to the inherited context.
 */
package lightshadow3;

import app.image.ImageSource;
import com.bumptech.glide.e_2;

public final class NightModeLightShadowRenderCtrl extends LightShadowRenderCtrl {
    public NightModeLightShadowRenderCtrl() {
    }

    @Override
    public final void onBehaviorChange(int gearValue, String gearType) {
        ImageSource source = this.sceneParam;
        e_2.logDebug("LightShadowRenderCtrl", "behaviorChange gearType:" + gearType + ", gearValue: " + gearValue);
        // Other gear types are logged and ignored.
        if ("nightMode".equals(gearType)) {
            String path = source.path;
            e_2.logDebug("NightModeLightShadowRenderCtrl", "getScenePath: path = " + path + ",gearValue = " + gearValue);
            // For example, with gearValue 1 the path "scene/light/bg" becomes "scene/dark/bg", and
            // any other value maps it back. replaceAll treats its first argument as a regex and
            // replaces every occurrence in the path.
            String scenePath = gearValue == 1 ? path.replaceAll("light", "dark") : path.replaceAll("dark", "light");
            e_2.logDebug("NightModeLightShadowRenderCtrl", "behaviorChange: nightModeGearValue = " + gearValue + ", path = " + scenePath);
            ImageSource sceneParam = new ImageSource(source.type, scenePath);
            // Only the context receives the new source. sceneParam keeps the creation-time path,
            // so each change is derived from that path.
            this.context.setSceneParam(sceneParam);
        }
    }
}
