/*
 * Picks scene files and tunes decoration text for the animal wallpaper family, switching on the
 * styleType fixed at construction. resolveScenePath clamps the style index to the range allowed
 * for that styleType, points the context's resource root at the style's folder, and returns the
 * scene XML path. For styleType 0 on non-pad devices, createAsideSpring and refreshTextState both
 * act on the children of the "pririTraBlur/decoration" node: the first builds an alpha spring for
 * them and the second shows or hides them against the top boundary. Other styleType values and pad
 * devices defer to PririTraRenderController in those two methods.
 */
package app.render4;

import android.content.Context;

import app.animation2.AnimProperty;
import app.animation2.AnimationSpec;
import app.image.ImageSource;
import app.wallpaper.DeviceUtils;
import com.vivo.livewallpaper.box.wallpaper.priritra.bean.PririTraConfigure;
import com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer;
import render.node2.SceneNode;
import render.node2.TransitionScene;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

public final class AnimalPririTraRender extends PririTraRenderController {
    /**
     * Selects the branch in each override; 0, 1 and 2 have their own rules in resolveScenePath,
     * and any other value falls to its default branch.
     */
    public final int styleType;

    public AnimalPririTraRender(Context context, PririTraConfigure configure, GLImageRenderer renderer, int styleType) {
        super(context, configure, renderer);
        this.styleType = styleType;
    }

    @Override // app.render4.PririTraRenderController
    public final String resolveScenePath(int styleIndex, int layout, int colorPos) {
        // Every branch returns "style_N/wallpaper_styleL.xml" with the clamped index and the
        // unchanged layout; the branches differ only in the clamp's upper bound and in whether the
        // root adds an f(colorPos+1) folder. The default label sits before case 2, but case 2
        // still matches styleType 2.
        switch (styleType) {
            case 0:
                if (styleIndex < 1 || styleIndex > 3) {
                    styleIndex = 1;
                }
                // This style adds a per-frame subfolder. For example, styleIndex=5, layout=2 and colorPos=0 give
                // "style_1/f1/" and return "style_1/wallpaper_style2.xml".
                String str = this.config.sceneRootPath.path + "style_" + styleIndex + "/f" + (colorPos + 1) + "/";
                // The resource root is changed as a side effect of resolving the path, so one call
                // yields both the root and the scene file.
                context.setResourceRootPath(new ImageSource(3, str));
                return String.format(Locale.ENGLISH, "style_%s/wallpaper_style%d.xml", Integer.valueOf(styleIndex), Integer.valueOf(layout));
            case 1:
                if (styleIndex < 1 || styleIndex > 3) {
                    styleIndex = 1;
                }
                String str1 = this.config.sceneRootPath.path + "style_" + styleIndex + "/";
                context.setResourceRootPath(new ImageSource(3, str1));
                return String.format(Locale.ENGLISH, "style_%s/wallpaper_style%d.xml", Integer.valueOf(styleIndex), Integer.valueOf(layout));
            default:
                // Styles other than 0, 1 and 2 accept only indices 1 and 2; any other index, such
                // as 3, becomes 1.
                if (styleIndex < 1 || styleIndex > 2) {
                    styleIndex = 1;
                }
                String str2 = this.config.sceneRootPath.path + "style_" + styleIndex + "/";
                context.setResourceRootPath(new ImageSource(3, str2));
                return String.format(Locale.ENGLISH, "style_%s/wallpaper_style%d.xml", Integer.valueOf(styleIndex), Integer.valueOf(layout));
            case 2:
                // Style 2 accepts four indices and, like style 0, adds a colour folder, so
                // styleIndex=4 with colorPos=2 gives "style_4/f3/".
                if (styleIndex < 1 || styleIndex > 4) {
                    styleIndex = 1;
                }
                String str3 = this.config.sceneRootPath.path + "style_" + styleIndex + "/f" + (colorPos + 1) + "/";
                context.setResourceRootPath(new ImageSource(3, str3));
                return String.format(Locale.ENGLISH, "style_%s/wallpaper_style%d.xml", Integer.valueOf(styleIndex), Integer.valueOf(layout));
        }
    }

    @Override // app.render4.PririTraRenderController
    public AnimationSpec createAsideSpring(TransitionScene transitionScene) {
        switch (this.styleType) {
            case 0:
                if (DeviceUtils.isPadDevice()) {
                    return super.createAsideSpring(transitionScene);
                }
                com.bumptech.glide.e_2.logInfo("AnimalPririTraRenderCtrl", "getTextAlphaAnimationInterpolator");
                // Only the direct children of the decoration node are animated; a null or empty
                // child list returns null instead of a spec.
                ArrayList arrayList = transitionScene.findByPath("pririTraBlur/decoration").children;
                if (arrayList == null || arrayList.isEmpty()) {
                    return null;
                }
                // The spring takes the configured text-aside parameters, with both numeric
                // arguments at zero, and starts disabled; every child is paired with the same
                // one-entry list holding only ALPHA.
                AnimationSpec animationSpec = new AnimationSpec(transitionScene.animator, "SpringInterpolator", 0.0f, 0.0f, this.config.textAsideSpringParams, 0);
                animationSpec.enabled = false;
                ArrayList arrayList2 = new ArrayList();
                arrayList2.add(AnimProperty.ALPHA);
                Iterator it = arrayList.iterator();
                while (it.hasNext()) {
                    animationSpec.addPair((SceneNode) it.next(), arrayList2);
                }
                return animationSpec;
            default:
                return super.createAsideSpring(transitionScene);
        }
    }

    @Override // app.render4.PririTraRenderController
    public boolean refreshTextState(TransitionScene transitionScene, long topHeight, int keyguardToAodType, boolean isSecondWallpaper) {
        // True is returned only when style 0 on a non-pad device hides the decorations; every
        // other path here shows them, or leaves them unchanged when there are none, and returns
        // false.
        switch (this.styleType) {
            case 0:
                if (DeviceUtils.isPadDevice()) {
                    return super.refreshTextState(transitionScene, topHeight, keyguardToAodType, isSecondWallpaper);
                }
                ArrayList arrayList = transitionScene.findByPath("pririTraBlur/decoration").children;
                if (arrayList != null && !arrayList.isEmpty()) {
                    PririTraConfigure config = this.config;
                    // Layout 1, or a topHeight of zero or less, skips the boundary check and makes
                    // the decorations fully visible in both the lock and AOD states.
                    if (config.curLayout != 1 && topHeight > 0) {
                        float boundaryMarginTop = com.bumptech.glide.d_2.getBoundaryMarginTop(transitionScene, this.context3, isSecondWallpaper);
                        com.bumptech.glide.e_2.logInfo("AnimalPririTraRenderCtrl", "refreshTextState boundaryMarginTop=" + boundaryMarginTop + ",topHeight=" + topHeight);
                        // For example, with a boundary of 300 and topHeight=200, the decorations are
                        // hidden and the method returns true. With topHeight=300, they are shown.
                        if (topHeight < boundaryMarginTop) {
                            Iterator it = arrayList.iterator();
                            while (it.hasNext()) {
                                SceneNode sceneNode = (SceneNode) it.next();
                                sceneNode.stateLock.alpha = 0.0f;
                                // The AOD alpha is cleared only for keyguardToAodType 3; for other
                                // types the lock state is hidden while the AOD state keeps its
                                // earlier alpha.
                                if (keyguardToAodType == 3) {
                                    sceneNode.stateAod.alpha = 0.0f;
                                }
                            }
                            return true;
                        }
                        Iterator it2 = arrayList.iterator();
                        while (it2.hasNext()) {
                            SceneNode sceneNode2 = (SceneNode) it2.next();
                            sceneNode2.stateLock.alpha = 1.0f;
                            sceneNode2.stateAod.alpha = 1.0f;
                        }
                    } else {
                        com.bumptech.glide.e_2.logError("AnimalPririTraRenderCtrl", "refreshTextState mPririTraConfigure.curLayout=" + config.curLayout);
                        Iterator it3 = arrayList.iterator();
                        while (it3.hasNext()) {
                            SceneNode sceneNode3 = (SceneNode) it3.next();
                            sceneNode3.stateLock.alpha = 1.0f;
                            sceneNode3.stateAod.alpha = 1.0f;
                        }
                    }
                }
                return false;
            default:
                return super.refreshTextState(transitionScene, topHeight, keyguardToAodType, isSecondWallpaper);
        }
    }
}
