/*
 * Builds and tunes transition scenes for a wallpaper renderer. The static create factory picks a
 * WindSpeedRenderCtrl from the gear type and points its resource root at the scene folder.
 * loadScene then resolves a scene file path, parses the scene or reuses a cached one, and applies
 * the lock-screen vertical offset. Other helpers add mask and fake AOD nodes to a scene, build
 * alpha and frame-index animations for them, toggle blur, and move the AOD node from a secure
 * setting. The static lockYScale and lockYOffset are written by create and read by
 * setLockPositionYOffset, so they are shared by every instance.
 */
package app.handler;

import android.content.Context;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.bumptech.glide.e_2;
import com.torviria.core.utils.f_2;
import com.vivo.livewallpaper.box.wallpaper.nortevio.bean.WallpaperBean;
import com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer;

import app.animation2.AnimProperty;
import app.animation2.AnimationController;
import app.animation2.AnimationSpec;
import app.evtato.BoxResourceManager;
import app.gl.BaseDrawer;
import app.log.WallpaperUtils;
import app.reflect.FoldWallpaperUtils;
import app.wallpaper.DeviceUtils;
import com.google.gson.Gson;
import log.LogFormatter;
import render.node2.BackgroundNode;
import render.node2.ColorSpriteNode;
import render.node2.ImageNode;
import render.node2.NodeProperties;
import render.node2.SceneNode;
import render.node2.TransitionScene;
import app.image.ImageSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * Abstract base whose instances come from create; only WindSpeedRenderCtrl is built here. Scene
 * nodes receive this object as their owner when they are created.
 */
public abstract class NorteVioRenderCtrl extends BaseDrawer {
    // Design values used to derive the lock screen vertical offset from the screen aspect ratio
    public static int lockYScale = 0;
    public static int lockYOffset = 0;
    /**
     * Holds the constructor's alarmTime argument as it is given.
     */
    public final int gearValue;
    public final String gearType;
    public final int variant;
    /**
     * Root source for scene files. Its type decides in loadScene whether the root's content folder
     * is checked or the built-in mountain path is used directly.
     */
    public final ImageSource scenePath;
    public boolean homeBlurEnabled = false;
    /**
     * Maps a resolved scene path string to its parsed TransitionScene, so a later loadScene of the
     * same path restarts the existing scene instead of parsing it again.
     */
    public final HashMap sceneCache = new HashMap();
    /**
     * While true, setLockPositionYOffset never moves pivotY on the paths that depend on the
     * animation having ended.
     */
    public boolean animFinished = false;

    public NorteVioRenderCtrl(ImageSource scenePath, String gearType, int alarmTime, int variant) {
        this.scenePath = scenePath;
        this.gearType = gearType;
        this.gearValue = alarmTime;
        this.variant = variant;
    }

    /**
     * Returns null for an empty or unrecognised gearType. The static lock values are written
     * before the gear check, so even an unrecognised type changes them. windSpeed passes 1 as the
     * last argument and keeps the root as the resource path. alarmTime passes 0 and uses the root
     * plus "content/2/", so the root "/w/" becomes "/w/content/2/".
     */
    public static NorteVioRenderCtrl create(ImageSource scenePath, String gearType, int alarmTime, int variant, int lockYScale, int lockYOffset) {
        if (TextUtils.isEmpty(gearType)) {
            e_2.logError("NorteVioRenderCtrl", "[NorteVioRenderCtrl] sceneFileRootPath or gearType is null");
            return null;
        }
        NorteVioRenderCtrl.lockYScale = lockYScale;
        NorteVioRenderCtrl.lockYOffset = lockYOffset;
        if (TextUtils.equals(gearType, "windSpeed")) {
            WindSpeedRenderCtrl ctrl = new WindSpeedRenderCtrl(scenePath, gearType, alarmTime, variant, 1);
            ctrl.context.setResourceRootPath(scenePath);
            return ctrl;
        } else if (TextUtils.equals(gearType, "alarmTime")) {
            WindSpeedRenderCtrl ctrl = new WindSpeedRenderCtrl(scenePath, gearType, alarmTime, variant, 0);
            String sceneFilePath = scenePath.path + "content/2/";
            // Only the local variable is replaced. The controller's scenePath field keeps the
            // original root because the constructor already received it, and only the context's
            // resource root gets the subfolder.
            scenePath = new ImageSource(scenePath.type, sceneFilePath);
            ctrl.context.setResourceRootPath(scenePath);
            return ctrl;
        }
        return null;
    }

    /**
     * Reads configure/wallpaper.json for the given source and scene through BoxResourceManager and
     * maps it to WallpaperBean with Gson. Any exception during the read or the parse is logged,
     * and null is returned.
     */
    public static WallpaperBean loadWallpaperParam(int sourceType, String sceneId) {
        try {
            String content = BoxResourceManager.getInstance().readText(sourceType, sceneId, "configure/wallpaper.json");
            Gson jsonParser = new Gson();
            return jsonParser.fromJson(content, WallpaperBean.class);
        } catch (Exception e) {
            e_2.logErrorWithThrowable("NorteVioRenderCtrl", "getWallpaperParam: fail to get resource item wallpaper.json", e);
        }
        return null;
    }

    /** True when the parsed scene file's version (state) is at least the given one. */
    public final boolean hasAnimation(int version) {
        return state >= version;
    }

    /**
     * The base version only logs the change and its origin. It does not touch the scene.
     */
    public void onBehaviorChange(String gearType, int gearValue, TransitionScene scene, String from) {
        LogFormatter.logWithValue("BehaviorChange from: " + from + ", gearType:" + gearType + ", gearValue: ", gearValue,
                "NorteVioRenderCtrl");
    }

    /**
     * Adds the node only if the scene does not already have one at that path, so repeated calls
     * leave a single mask. Lock and home alpha start at 0, so the mask stays invisible until
     * createBlackMaskAnim raises it.
     */
    public final void addBlackMask(GLImageRenderer renderer, TransitionScene scene) {
        SceneNode maskNode1 = scene.findByPath("reverse_black_mask");
        if (maskNode1 == null) {
            float[] color = {0, 0, 0};
            maskNode1 = new ColorSpriteNode(this, renderer, "reverse_black_mask", color, new NodeProperties(), new NodeProperties(), new NodeProperties());
            maskNode1.stateLock.alpha = 0;
            maskNode1.stateHome.alpha = 0;
            maskNode1.skew = 0;
            scene.addNode(maskNode1);
        }
    }

    /**
     * Adds a frame-sequence image node once per scene. AOD shows frame 89 while lock and home show
     * frame 0, all opaque at alpha 0.8. X is the negated design offset. On fold devices, x is
     * moved further by getFoldFakeAodPosXOffset, and y comes from getFoldFakeAodPosYOffset instead
     * of designOffsetY. The x and y arguments are not used.
     */
    public final void addFakeAod(GLImageRenderer renderer, TransitionScene scene, int x, int y, Context context) {
        SceneNode sceneNode = scene.findByPath("reverse_fake_aod");
        if (sceneNode == null) {
            sceneNode = new ImageNode(this, renderer, "reverse_fake_aod", 1080, 660, "content/fakeAod/image_%03d.astc", true, 0, new NodeProperties(), new NodeProperties(), new NodeProperties());
            sceneNode.stateAod.index = 89;
            sceneNode.stateLock.index = 0;
            sceneNode.stateHome.index = 0;
            sceneNode.stateAod.isTransparent = false;
            sceneNode.stateLock.isTransparent = false;
            sceneNode.stateHome.isTransparent = false;
            sceneNode.skew = 0.8F;
            sceneNode.stateAod.alpha = 0.8F;
            sceneNode.stateLock.alpha = 0.8F;
            sceneNode.stateHome.alpha = 0.8F;
            if (DeviceUtils.isFoldDevice()) {
                sceneNode.setPosition(-scene.designOffsetX - getFoldFakeAodPosXOffset(context), getFoldFakeAodPosYOffset(context));
            } else {
                sceneNode.setPosition(-scene.designOffsetX, scene.designOffsetY);
            }
            scene.addNode(sceneNode);
        }
    }

    /**
     * Returns null unless addBlackMask has already added the mask. The spec fades the mask's alpha
     * from 0 to toValue along the path-interpolator curve. It is returned disabled, so the caller
     * must enable it before it runs.
     */
    public final AnimationSpec createBlackMaskAnim(TransitionScene scene, float toValue) {
        SceneNode maskNode = scene.findByPath("reverse_black_mask");
        if (maskNode != null) {
            AnimationSpec spec = new AnimationSpec(scene.animator, "PathInterpolator", 0, toValue, "0.4,0,0.6,1", 0);
            spec.enabled = false;
            ArrayList properties = new ArrayList();
            properties.add(AnimProperty.ALPHA);
            spec.addPair(maskNode, properties);
            return spec;
        }
        return null;
    }

    /**
     * Returns null unless addFakeAod has already added the node. The spec animates only the node's
     * frame index, so the fake AOD plays its image sequence.
     */
    public final AnimationSpec createFakeAodAnim(TransitionScene scene, float toValue) {
        SceneNode aodNode = scene.findByPath("reverse_fake_aod");
        if (aodNode != null) {
            AnimationSpec spec = new AnimationSpec(scene.animator, "default", toValue, 1500, null, 0);
            ArrayList properties = new ArrayList();
            properties.add(AnimProperty.INDEX);
            spec.addPair(aodNode, properties);
            return spec;
        }
        return null;
    }

    /**
     * The flag is stored even when the NorteVio node is missing. Only the home-state blur is
     * switched, between fully on (1) and off (0).
     */
    public final void enableHomeBlur(TransitionScene scene, boolean isEnable) {
        e_2.logDebug("NorteVioRenderCtrl", "[enableHomeBlur] scene:" + scene + ", isEnable:" + isEnable);
        this.homeBlurEnabled = isEnable;
        SceneNode sceneNode = scene.findByPath("NorteVio");
        if (sceneNode != null) {
            float alpha = isEnable ? 1f : 0f;
            sceneNode.stateHome.blur = alpha;
        }
    }

    /**
     * Turns the mask off rather than removing it, so a later addBlackMask finds it and does not
     * create a duplicate. Does nothing if the mask was never added.
     */
    public final void resetBlackMask(TransitionScene scene) {
        SceneNode maskNode = scene.findByPath("reverse_black_mask");
        if (maskNode != null) {
            maskNode.skew = 0;
            maskNode.active = false;
        }
    }

    /**
     * Enabling sets home blur on the blur container and hides the inner unblurred node, so home
     * shows one layer or the other. A null scene returns silently. Each node is checked and logged
     * on its own, so a missing first node does not stop the second update.
     */
    public static void setSingleBlurEnabled(TransitionScene scene, boolean isEnable) {
        e_2.logDebug("NorteVioRenderCtrl", "[isEnableSingleBlur] scene:" + scene + ", isEnable:" + isEnable);
        if (scene != null) {
            SceneNode sceneNode = scene.findByPath("MountainOcean/aodOffsetMountainOcean/MountainOcean1Blur");
            if (sceneNode != null && sceneNode.stateHome != null) {
                sceneNode.stateHome.blur = isEnable ? 1f : 0f;
            } else {
                StringBuilder append = new StringBuilder().append("isEnableSingleBlur sceneNode is null :");
                append.append(sceneNode).append(", mHomeState:");
                append.append(sceneNode != null ? sceneNode.stateHome : null);
                e_2.logError("NorteVioRenderCtrl", append.toString());
            }
            SceneNode sceneNode2 = scene.findByPath("MountainOcean/aodOffsetMountainOcean/MountainOcean1Blur/MountainOcean1");
            if (sceneNode2 != null && sceneNode2.stateHome != null) {
                sceneNode2.stateHome.isVisible = !isEnable ? true : false;
            } else {
                StringBuilder append = new StringBuilder().append("isEnableSingleBlur sceneNode2 is null :");
                append.append(sceneNode2).append(", mHomeState:");
                append.append(sceneNode2 != null ? sceneNode2.stateHome : null);
                e_2.logError("NorteVioRenderCtrl", append.toString());
            }
        }
    }

    /**
     * The node found at blurNodeName must be a BackgroundNode, or the cast throws
     * ClassCastException. A null scene or empty name is only logged.
     */
    public static void modifySingleBlurNodeRadius(TransitionScene scene, int radius, String blurNodeName) {
        if (scene == null || TextUtils.isEmpty(blurNodeName)) {
            e_2.logError("NorteVioRenderCtrl", "[modifySingleBlurNodeRadius] scene or path is null");
            return;
        }
        SceneNode sceneNode = scene.findByPath(blurNodeName);
        if (sceneNode != null) {
            ((BackgroundNode) sceneNode).quality = radius;
        } else {
            e_2.logError("NorteVioRenderCtrl", "modifySingleBlurNodeRadius sceneNode is null");
        }
    }

    /**
     * Reads a comma-separated secure setting and uses its second field as a y position and its
     * third as a reference width. The first field is ignored. Example: designWidth 1080 with width
     * 1440 gives scale 0.75, so y 400 becomes 300 minus designOffsetY. A missing setting or a
     * parse error leaves yOffset at 0, and xOffset is always the negated designOffsetX.
     */
    public static void setAodPosOffset(TransitionScene scene, Context context) {
        if (scene == null || context == null) {
            e_2.logError("NorteVioRenderCtrl", "[setAodPosOffset] scene or context is null");
            return;
        }
        float yOffset = 0.0F;
        float xOffset = -scene.designOffsetX;
        String aodPosition = Settings.Secure.getString(context.getContentResolver(),
                "livewallpaper_aod_position");
        if (!TextUtils.isEmpty(aodPosition)) {
            try {
                String[] aodPos = aodPosition.split(",");
                int aodPosYOffset = Integer.parseInt(aodPos[1]);
                int aodPosWidth = Integer.parseInt(aodPos[2]);
                float scale = (float) scene.designWidth / aodPosWidth;
                // Fold devices ignore the width-based scale. The main display uses 3 divided by
                // density (density 3 gives 1), and the secondary display uses 1.
                if (DeviceUtils.isFoldDevice()) {
                    if (!FoldWallpaperUtils.isSecondaryDisplayActive(context)) {
                        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
                        scale = 3.0F / displayMetrics.density;
                    } else {
                        scale = 1.0F;
                    }

                }
                e_2.logDebug("NorteVioRenderCtrl", String.format(Locale.ENGLISH,
                        "getAodPosYOffset aodPosYOffset: %d designOffsetX: %d designOffsetY: %d scale: %f",
                        aodPosYOffset, scene.designOffsetX, scene.designOffsetY, scale));
                yOffset = aodPosYOffset * scale - scene.designOffsetY;
            } catch (Exception e) {
                e_2.logErrorWithThrowable("NorteVioRenderCtrl", "getAodPosYOffset error", e);
            }
        }

        SceneNode aodNode = scene.findByPath("NorteVio/aodOffsetNorteVio");
        if (aodNode != null) {
            NodeProperties aodState = aodNode.stateAod;
            e_2.logDebug("NorteVioRenderCtrl", "getAodPosYOffset:" +
                    e_2.isOneShotEnabled(context));
            // The offsets are applied only when the one-shot check passes. Otherwise, they are
            // reset to 0, so an earlier offset does not linger.
            if (e_2.isOneShotEnabled(context)) {
                aodState.posXOffset = xOffset;
                aodState.posYOffset = yOffset;
            } else {
                aodState.posXOffset = 0;
                aodState.posYOffset = 0;
            }
        }
    }

    /**
     * On the main display, 471 is scaled by 3 divided by density: density 3 keeps 471, and density
     * 2 gives 706.5. The secondary display returns 471 unscaled.
     */
    public final float getFoldFakeAodPosYOffset(Context context) {
        if (!FoldWallpaperUtils.isSecondaryDisplayActive(context)) {
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            float density = displayMetrics.density;
            float yOffset = 471.0F / (density / 3.0F);
            e_2.logDebug("NorteVioRenderCtrl", "getFoldFakeAodPosYOffset yOffset:" + yOffset);
            return yOffset;
        }

        float yOffset = 471.0F;
        e_2.logDebug("NorteVioRenderCtrl", "getFoldFakeAodPosYOffset yOffset:" + yOffset);
        return yOffset;
    }

    /**
     * Non-zero only for the alarmTime gear on the main display. There, the offset is half the
     * smaller screen dimension minus 233 dp, converted to pixels and scaled by 3 divided by
     * density. Any exception returns 0.
     */
    public final float getFoldFakeAodPosXOffset(Context context) {
        if (TextUtils.equals(this.gearType, "alarmTime")) {
            if (!FoldWallpaperUtils.isSecondaryDisplayActive(context)) {
                try {
                    int[] minWHArray = DeviceUtils.getScreenMinMax(context);
                    float screenWidth = minWHArray[0] / 2F;
                    float m = f_2.dpToPx(context, 233.0F);
                    float xOffset = screenWidth - m;
                    DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
                    float density = displayMetrics.density;
                    xOffset = (3.0F / density) * xOffset;
                    e_2.logDebug("NorteVioRenderCtrl", "getFoldFakeAodPosXOffset xOffset:" + xOffset
                            + ",screenWidth:" + minWHArray[0]);
                    return xOffset;
                } catch (Exception e) {
                    e_2.logErrorWithThrowable("NorteVioRenderCtrl", "getFoldFakeAodPosXOffset error", e);
                    return 0.0F;
                }

            }
        }
        return 0.0F;
    }

    /**
     * Resolves the file, reuses or parses the scene, then applies the lock offset. isFullAod is
     * passed as hasAlarm, so full-AOD scenes also get the AOD offset and pivot.
     */
    public final TransitionScene loadScene(Context context, GLImageRenderer renderer, String sceneFileName, boolean needDuration, boolean isFullAod, int screenType, boolean isFoldDevice) {
        long startTime = SystemClock.elapsedRealtime();
        String prefix = isFullAod ? "fullaod" : "partaod";
        if (isFoldDevice) {
            prefix = "fold/" + prefix;
        }
        ImageSource sceneResolvedPath = scenePath;
        // Source type 1 always loads the bundled scene; other sources fall back to it when the file is missing
        if (sceneResolvedPath.type != 1) {
            String sceneFilePath = sceneResolvedPath.path;
            String contentSceneFileName = sceneFileName;
            if (isFullAod) {
                contentSceneFileName = "fullaod/" + sceneFileName;
            }
            // Example: a type-2 root "/r/", the file "s.xml" and full AOD give
            // "/r/content/fullaod/s.xml". If that file is missing, the path becomes type 1
            // "mountain/fullaod/<screenType>/s.xml", or "mountain/fold/fullaod/..." on fold
            // devices.
            if (!WallpaperUtils.fileExists(sceneFilePath + "content/" + contentSceneFileName)) {
                sceneResolvedPath = new ImageSource(1, "mountain/" + prefix + "/" + screenType + "/" + sceneFileName);
            } else {
                sceneResolvedPath = new ImageSource(sceneResolvedPath.type, sceneFilePath + "content/" + contentSceneFileName);
            }
        } else {
            sceneResolvedPath = new ImageSource(1, "mountain/" + prefix + "/" + screenType + "/" + sceneFileName);
        }
        TransitionScene scene;
        HashMap cache = sceneCache;
        String sceneResPath = sceneResolvedPath.path;
        // A cached scene is stopped and then initialised, so it restarts from its first state. A
        // cached null is returned as null without a new parse.
        if (cache.containsKey(sceneResPath)) {
            scene = (TransitionScene) cache.get(sceneResPath);
            if (scene != null) {
                scene.stop();
                scene.init();
            }
        } else {
            scene = FoldWallpaperUtils.parseSceneFile(context, sceneResolvedPath, this, renderer, null);
            // The parse result is stored even when it is null, so later loads of this path skip
            // parsing.
            cache.put(sceneResPath, scene);
        }
        if (scene != null) {
            setLockPositionYOffset(scene, context, needDuration, isFullAod);
            AnimationController animator = scene.animator;
            if (animator != null) {
                // Full-AOD scenes set the animator's duration-change flag, and other scenes clear
                // it, so a reused scene does not keep the previous mode.
                animator.needModifyDuration = isFullAod;
            }
        }
        StringBuilder log = new StringBuilder();
        log.append("parse scene: ").append(sceneResPath).append(" duration: ").append(SystemClock.elapsedRealtime() - startTime);
        log.append("isFullAod=").append(isFullAod).append("innerId=").append(screenType);
        e_2.logDebug("NorteVioRenderCtrl", log.toString());
        return scene;
    }

    /**
     * Zeroes the AOD position offsets that setAodPosOffset or setLockPositionYOffset placed on the
     * same node.
     */
    public final void resetAodOffset(TransitionScene scene) {
        if (scene != null) {
            SceneNode sceneNode = scene.findByPath("NorteVio/aodOffsetNorteVio");
            if (sceneNode != null) {
                sceneNode.stateAod.posXOffset = 0;
                sceneNode.stateAod.posYOffset = 0;
            }
        }
    }

    /**
     * Offset formula: (lockYScale × height / width − lockYOffset) / 2. Example: lockYScale 1080,
     * height 2400 and width 1080 give 2400; subtracting lockYOffset 2200 and halving gives 100.
     * Variant 2 always uses 12 instead.
     */
    public final void setLockPositionYOffset(TransitionScene scene, Context context, boolean needDuration, boolean hasAlarm) {
        if (scene != null) {
            // True only while the animFinished field is false and the scene is not animating, so
            // pivotY is moved only when no animation is running.
            boolean animFinish = (!animFinished) && (!scene.isAnimating());
            int[] minWHArray = null;
            if (!DeviceUtils.isFoldDevice()) {
                minWHArray = DeviceUtils.getScreenMinMax(context);
            } else {
                // On fold devices without needDuration, the lock offset is set to 0 and the method
                // returns early, skipping the formula.
                if (!needDuration) {
                    e_2.logDebug("NorteVioRenderCtrl", "[setLockPositionYOffset] main screen offset 0, isAnimEnd=" + animFinish);
                    SceneNode aodOffsetNode = scene.findByPath("NorteVio/aodOffsetNorteVio");
                    if (aodOffsetNode != null) {
                        aodOffsetNode.stateLock.posYOffset = 0;
                        if (animFinish) {
                            aodOffsetNode.pivotY = 0;
                        }
                    }
                    return;
                }
                minWHArray = FoldWallpaperUtils.getCurScreenSize(context, needDuration);
            }
            if (minWHArray != null) {
                int screenWidth = minWHArray[0];
                int screenHeight = minWHArray[1];
                float yOffset = ((float) (lockYScale * screenHeight) / screenWidth - lockYOffset) / 2.0F;
                if (variant == 2) {
                    yOffset = 12.0F;
                }
                e_2.logDebug("NorteVioRenderCtrl", "[setLockPositionYOffset] width: " + screenWidth + ", height: " + screenHeight + ", yOffset: " + yOffset + ", isAnimEnd=" + animFinish);
                SceneNode aodOffsetNode = scene.findByPath("NorteVio/aodOffsetNorteVio");
                if (aodOffsetNode != null) {
                    NodeProperties lockState = aodOffsetNode.stateLock;
                    // With hasAlarm, the AOD offset, lock offset and pivot all take yOffset at
                    // once. Otherwise, only the lock offset is always set, and the pivot follows
                    // only when no animation is running.
                    if (hasAlarm) {
                        aodOffsetNode.stateAod.posYOffset = yOffset;
                        lockState.posYOffset = yOffset;
                        aodOffsetNode.pivotY = yOffset;
                    } else {
                        lockState.posYOffset = yOffset;
                        if (animFinish) {
                            aodOffsetNode.pivotY = yOffset;
                        }
                    }
                }
            }
        }
    }

}
