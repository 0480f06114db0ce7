/*
 * Drives a layered wallpaper scene. A subclass maps style, layout and color position to a scene
 * file, which is parsed once and then reused from a per-path cache. The other methods adjust the
 * returned scene: blur depth, text colors, decoration alpha, and the background and text textures.
 * Callers load the scene first; the texture returned by updateBgNode can then be handed to
 * updateTextNode.
 */
package app.render4;

import app.animation2.AnimProperty;
import app.animation2.AnimationController;
import app.animation2.AnimationSpec;
import app.gl.BaseDrawer;
import app.reflect.FoldWallpaperUtils;
import app.image.ImageSource;
import log.LogFormatter;
import render.node2.ImageNode;
import render.node2.SceneNode;
import render.node2.TransitionScene;
import render.text.TextNode;
import texture.AstcTexture;

import android.content.Context;
import android.os.SystemClock;

import com.bumptech.glide.d_2;
import com.bumptech.glide.e_2;
import com.vivo.livewallpaper.box.wallpaper.priritra.bean.PririTraConfigure;
import com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer;

import java.util.ArrayList;
import java.util.HashMap;

abstract public class PririTraRenderController extends BaseDrawer {
    private static final String TAG = "PririTraRenderCtrl";
    public final GLImageRenderer renderer;
    public final Context context3;
    public final PririTraConfigure config;
    /**
     * Maps the full scene path string to its parsed TransitionScene. A cached scene is
     * re-initialised instead of being parsed again.
     */
    public final HashMap sceneCache = new HashMap();

    public PririTraRenderController(Context context, PririTraConfigure config, GLImageRenderer renderer) {
        super();
        this.context3 = context;
        this.config = config;
        this.renderer = renderer;
    }

    /**
     * Sets the home-state depth of the "pririTraBlur" node to 1 when enabled and 0 when disabled.
     * Does nothing if the scene has no such node.
     */
    public static void setHomeBlurEnabled(TransitionScene scene, boolean enable) {
        e_2.logDebug("PririTraRenderCtrl", "modifyBlurConfig isEnableHomeBlur: " + enable);
        SceneNode blurNode = scene.findByPath("pririTraBlur");
        if(blurNode != null) {
            float depth = enable ? 1f : 0f;
            blurNode.stateHome.blur = depth;
        }
    }

    /**
     * Applies the first and second colors to the first TextNode in the scene, so colors needs at
     * least two entries. colorIndex keeps the raw first color int.
     */
    public static void setTextColors(TransitionScene scene, final int[] colors) {
        TextNode textNode = (TextNode) SceneNode.findFirstOfType(scene, TextNode.class);
        if(textNode != null) {
            int firstColor = colors[0];
            int secondColor = colors[1];
            e_2.logInfo("TextImageNode", "setColor():" + firstColor + "," + secondColor);
            textNode.primaryColor = d_2.colorToRgba(firstColor);
            textNode.secondaryColor = d_2.colorToRgba(secondColor);
            textNode.colorIndex = firstColor;
        }
    }

    /**
     * Builds a spring animation on the decoration node's alpha from config.textAsideSpringParams.
     * It starts disabled, so the caller must enable it.
     */
    public AnimationSpec createAsideSpring(TransitionScene scene) {
        SceneNode decorationNode = scene.findByPath("pririTraBlur/decoration");
        AnimationSpec spec = new AnimationSpec(scene.animator, "SpringInterpolator", 0f, 0f, this.config.textAsideSpringParams, 0);
        spec.enabled = false;
        ArrayList properties = new ArrayList();
        properties.add(AnimProperty.ALPHA);
        spec.addPair(decorationNode, properties);
        return spec;
    }

    public final TransitionScene loadScene(boolean fullAod) {
        long startTime = SystemClock.elapsedRealtime();
        int textStyleIndex = this.config.pririTraStyleIndex;
        String layout = resolveScenePath(textStyleIndex, config.curLayout, config.colorPos);
        e_2.logInfo(TAG, "loadScene sceneFilePath= ".concat(layout));
        // For full AOD, "/fullaod/" replaces the first slash. For example, "s2/scene.json" becomes
        // "s2/fullaod/scene.json"; a path with no slash is unchanged.
        String scenePart = fullAod ? layout.replaceFirst("/", "/fullaod/") : layout;
        // The root path and relative part are joined without adding a separator.
        String scenePath = config.sceneRootPath.path + scenePart;
        ImageSource origin = new ImageSource(config.sceneRootPath.type, scenePath);
        e_2.logInfo(TAG, "loadScene parse scene: " + scenePath);
        TransitionScene scene;
        HashMap m = this.sceneCache;
        if(m.containsKey(scenePath)) {
            scene = (TransitionScene) m.get(scenePath);
            scene.init();
        } else {
            scene = FoldWallpaperUtils.parseSceneFile(this.context3, origin, this, this.renderer, new AnimationController(1));
            m.put(scenePath, scene);
        }
        LogFormatter.appendIntAndLog(new StringBuilder("parse scene: ").append(layout).append(" duration: ")
                .append(SystemClock.elapsedRealtime() - startTime).append(" pririTraStyleIndex: "),
                this.config.pririTraStyleIndex, TAG);
        return scene;
    }

    /**
     * Returns true only when the decoration is hidden because topHeight is below the boundary
     * margin. Every other case makes the decoration visible in the lock and AOD states and returns
     * false.
     */
    public boolean refreshTextState(TransitionScene scene, long topHeight, int maskType, boolean isSecondWallpaper) {
        e_2.logInfo(TAG, "refreshTextState mPririTraConfigure.topHeight=" + topHeight + ",isSecondary=" + isSecondWallpaper);
        SceneNode decorationNode = scene.findByPath("pririTraBlur/decoration");
        // Layout 1, or a non-positive topHeight, skips the margin check. For example, topHeight
        // 100 with a margin of 150 hides the lock-state decoration, and also hides it in AOD when
        // maskType is 3.
        if(this.config.curLayout != 1 && topHeight > 0) {
            float boundaryMarginTop = d_2.getBoundaryMarginTop(scene, this.context3, isSecondWallpaper);
            e_2.logInfo(TAG, "refreshTextState boundaryMarginTop=" + boundaryMarginTop + ",topHeight=" + topHeight);
            if(topHeight < boundaryMarginTop) {
                float alphaValue = 0f;
                decorationNode.stateLock.alpha = alphaValue;
                if(maskType == 3) {
                    decorationNode.stateAod.alpha = alphaValue;
                }
                return true;
            }
            decorationNode.stateLock.alpha = 1f;
            decorationNode.stateAod.alpha = 1f;
        } else {
            e_2.logError(TAG, "refreshTextState mPririTraConfigure.curLayout=" + this.config.curLayout);
            decorationNode.stateLock.alpha = 1f;
            decorationNode.stateAod.alpha = 1f;
        }
        return false;
    }

    /**
     * Replaces the "pririTraBlur/bg" image with the user's lock image, or with the second-screen
     * image when isSecondWallpaper is set. It returns the new texture, or null when there is no
     * path or the node is not an ImageNode.
     */
    public final AstcTexture updateBgNode(TransitionScene scene, float width, float height, boolean isSecondWallpaper) {
        AstcTexture texture = null;

        SceneNode node = scene.findByPath("pririTraBlur/bg");
        ImageSource path = isSecondWallpaper ? this.config.userSecondLockPath : this.config.userLockPath;
        ImageSource imgSource = path;
        if(path != null && node instanceof ImageNode) {
            e_2.logInfo(TAG, "updateBgNode: " + imgSource.path + "width=" + width + "," + "height" + height);
            node.release();
            texture = new AstcTexture(this, this.renderer, imgSource);
            ImageNode imgNode = ((ImageNode) node);
            imgNode.texture = texture;
            // Sizes are truncated to int, so 1080.7 becomes 1080.
            int widthInt = (int) width;
            int heightInt = (int) height;
            imgNode.width = widthInt;
            imgNode.height = heightInt;
            texture.resize(widthInt, heightInt);
        }
        return texture;
    }

    public void updateTextNode(TransitionScene scene, float width, float height, boolean isSecondWallpaper, AstcTexture bgTexture, int clockPos) {
        // Apply color scheme from configuration if available
        if (config.gradientColor != null && config.gradientColor.length > 1) {
            setTextColors(scene, config.gradientColor);
        }
        
        SceneNode textNode = SceneNode.findFirstOfType(scene, TextNode.class);
        ImageSource textSource = isSecondWallpaper ? config.userTextSecondPath : config.userTextPath;
        ImageSource aodSource = isSecondWallpaper ? config.userAodSecondPath : config.userAodPath;

        StringBuilder logBuilder = new StringBuilder("updateTextNode:userAodPath = ");
        ImageSource path = aodSource;
        logBuilder.append((path != null ? path.path : null) + ", userTextPath = ");
        ImageSource textPathSource = textSource;
        LogFormatter.appendTextAndLog(logBuilder, textPathSource != null ? textPathSource.path : null, TAG);
        // The text texture is rebuilt only when both a TextNode and a text source exist; the old
        // node resources are released first. bgTexture may be null if updateBgNode made no change.
        if(textNode != null && textSource != null) {
            e_2.logInfo(TAG, "updateTextNode:userTextPath " + textSource.path + "colorType=" + this.config.colorType);
            textNode.release();
            AstcTexture textToShow = new AstcTexture(this, this.renderer, textSource);
            ((TextNode)textNode).applyTextures(textToShow, bgTexture, this.config);
        }
    }

    /**
     * Returns the scene path relative to sceneRootPath. It must contain a slash for the full-AOD
     * variant to differ.
     */
    public abstract String resolveScenePath(int styleIndex, int layout, int colorPos);
}
