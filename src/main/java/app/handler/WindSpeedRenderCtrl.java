/*
 * Adds two behavior-change handlers on top of NorteVioRenderCtrl, picked by the mode fixed at
 * construction, and both run the parent handler first. Mode 0 reacts to alarmTime by pointing the
 * resource root at a folder for the given level. Every other mode reacts to windSpeed by rewriting
 * the image path of one scene node.
 */
package app.handler;

import android.text.TextUtils;

import com.bumptech.glide.e_2;
import app.image.ImageSource;
import log.LogFormatter;
import app.log.WallpaperUtils;
import render.node2.ImageNode;
import render.node2.SceneNode;
import render.node2.TransitionScene;

public final class WindSpeedRenderCtrl extends NorteVioRenderCtrl {
    /**
     * 0 selects the alarmTime branch; any other value selects the windSpeed branch.
     */
    public final int mode;

    public WindSpeedRenderCtrl(ImageSource imageSource, String str, int i, int i2, int i3) {
        super(imageSource, str, i, i2);
        this.mode = i3;
    }

    @Override
    public final void onBehaviorChange(String type, int level, TransitionScene transitionScene, String from) {
        switch (mode) {
            case 0:
                super.onBehaviorChange(type, level, transitionScene, from);
                // type must be non-null here, or equals throws.
                if (type.equals("alarmTime")) {
                    ImageSource path = scenePath;
                    // For example, basePath "a/" with level = 5 gives "a/content/5/".
                    String sb = path.path + "content/" + level + "/";
                    WallpaperUtils.logVLogDebug("NorteVioRenderCtrl", "BehaviorChange: path = " + sb);
                    // The new ImageSource keeps the type of scenePath and replaces only the path.
                    context.setResourceRootPath(new ImageSource(path.type, sb));
                    break;
                }
                break;
            default:
                super.onBehaviorChange(type, level, transitionScene, from);
                int deviceType = variant;
                e_2.logDebug("WindSpeedNorteVioRenderCtrl", "[BehaviorChange] gearType: " + type + ", gearValue:" + level + ", tag: " + from + ", mDeviceType: " + deviceType);
                // As in mode 0, a null type throws here.
                if (type.equals("windSpeed")) {
                    String str3 = "NorteVio/aodOffsetNorteVio/NorteVio";
                    String nodeName = LogFormatter.buildNodeName(gearValue, str3);
                    // variant 1 uses the plain image path. Any other variant builds a wind-speed
                    // path that also includes the gear value level.
                    String imagePath = deviceType == 1 ? LogFormatter.buildImagePath(gearValue, "content/", "/image_%03d.astc") : LogFormatter.buildWindSpeedImagePath(gearValue, level, "content/", "_windSpeed", "/image_%03d.astc");
                    e_2.logDebug("WindSpeedNorteVioRenderCtrl", "BehaviorChange: path = " + imagePath);
                    e_2.logDebug("NorteVioRenderCtrl", "[modifyImagePath] scene:" + transitionScene + ", name:" + nodeName + ", path:" + imagePath);
                    // When the scene is null or either built string is empty, nothing changes and
                    // only the error log records it.
                    if (transitionScene == null || TextUtils.isEmpty(nodeName) || TextUtils.isEmpty(imagePath)) {
                        e_2.logError("NorteVioRenderCtrl", "[modifyImagePath] scene or name or path is null");
                        break;
                    } else {
                        SceneNode sceneNodeByPath = transitionScene.findByPath(nodeName);
                        if (sceneNodeByPath != null) {
                            ((ImageNode) sceneNodeByPath).path = imagePath;
                            break;
                        } else {
                            e_2.logWarn("NorteVioRenderCtrl", "[modifyImagePath] sceneNode is null");
                            break;
                        }
                    }
                }
                break;
        }
    }
}
