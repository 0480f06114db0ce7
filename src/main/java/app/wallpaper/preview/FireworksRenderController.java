/*
 * Builds and tunes the animated fireworks scene trees for the AOD, lock and home states.
 * createRenderer picks a concrete renderer and sets two statics, fireworksType and
 * frameFileFormat. loadScene, getFoldAodYOffset, onAodVisibilityChanged and addFakeAodNode read
 * those statics later, so createRenderer has to run first for them to match the chosen type.
 * loadScene resolves a scene directory, then parses it once per path and caches it. The other
 * methods find nodes by slash-separated path and rewrite per-state visibility, alpha, blur and
 * offsets, or add the reverse black-mask and fake-AOD nodes and build their animation specs.
 */
package app.wallpaper.preview;

import app.animation2.AnimProperty;
import app.animation2.AnimationController;
import app.animation2.AnimationSpec;
import app.gl.BaseDrawer;
import util.PathUtils;
import app.reflect.FoldWallpaperUtils;
import app.image.ImageSource;
import app.wallpaper.DeviceUtils;
import app.log.WallpaperUtils;
import androidx.exifinterface.media.a_2;
import com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer;
import com.bumptech.glide.e_2;
import log.LogFormatter;
import render.node2.ColorSpriteNode;
import render.node2.ImageNode;
import render.node2.NodeProperties;
import render.node2.ScreenState;
import render.node2.SceneNode;
import render.node2.TransitionScene;
import render.node2.BackgroundNode;

import android.content.Context;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;

import com.vivo.livewallpaper.box.wallpaper.customoneshot.bean.WallpaperBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public abstract class FireworksRenderController extends BaseDrawer {

    /**
     * Parsed scenes keyed by their resolved scene path. On a hit, loadScene re-initialises the
     * cached scene instead of parsing it again, so each path maps to one shared TransitionScene
     * per controller.
     */
    public final HashMap sceneCache = new HashMap<>();
    public final ArrayList pendingNodes = new ArrayList<>();

    /**
     * Root that scene directories are resolved from. A type of 1 sends loadScene straight to the
     * built-in fireworks path, while any other type first tries a matching subdirectory under its
     * own path.
     */
    public final ImageSource sceneSource;
    /**
     * Read by modifyBlurConfig. Together with the home-blur flag it decides the fireworksBlur home
     * blur, and when it is true that method also toggles the black mask's active flag.
     */
    public boolean enabled;

    /**
     * Passed to modifyBlurConfig by onAodVisibilityChanged and enableHomeBlur. A value of 1 turns
     * on blur in the portrait's AOD and lock states, and any negative value leaves the portrait
     * untouched.
     */
    public int filterType = 0;

    /**
     * Last value given to enableHomeBlur. Each onAodVisibilityChanged call reapplies it together
     * with backgroundAlpha.
     */
    public boolean homeBlurEnabled = false;
    public float backgroundAlpha = 0.5f;
    /**
     * Static, so the most recent createRenderer call sets the frame pattern for every instance.
     * addFakeAodNode hands it to the ImageNode, where %03d pads the frame number to three digits,
     * as in image_007.
     */
    public static String frameFileFormat = "fakeAod/image_%03d.astc";
    /**
     * Set by createRenderer and shared by all instances. It selects the built-in scene subfolder
     * and the 323 or 471 fold offset, and it decides whether the AOD offset node may be hidden
     * while visible.
     */
    public static int fireworksType;

    public FireworksRenderController(ImageSource source) {
        this.sceneSource = source;
    }

    public abstract String getSceneDirName(int screenIndex);

    /**
     * Whether the loaded scene file's version (the Wallpaper tag's version attribute) is at least
     * version; newer scene files carry the portrait, mask and reverse-animation layout.
     */
    public final boolean isAtLeast(int version) {
        return this.state >= version;
    }

    /**
     * Runs the same version test as isAtLeast, as a second entry point.
     */
    public final boolean isEnabledFor(int version) {
        return isAtLeast(version);
    }

    /**
     * Empty by default; subclasses may override it.
     */
    public void onSceneReady() {
    }

    /**
     * 工厂方法 - 按场景类型创建渲染控制器
     *
     * @param source 资源源
     * @param kind   场景类型 (fireworksType)
     * @param index  场景子索引 (fireworksIndex)
     * @return FireworksRenderCtrl 实例, 类型不支持时返回null
     */
    public static FireworksRenderController createRenderer(ImageSource source, int kind, int index) {
        LogFormatter.appendIntAndLog(new StringBuilder("getRenderCtrl sceneFileRootPath: ").append(source.path)
                .append(" fireworksType: ").append(kind).append(" fireworksIndex\uff1a"), index, "FireworksRenderCtrl");
        // Stored before the switch, so an unsupported kind still changes fireworksType even though
        // the method returns null.
        fireworksType = kind;
        switch (kind) {
            case 1:
                frameFileFormat = "fakeAod/image_%03d.astc";
                return new WallpaperStyleRender(source, 1);
            case 2:
                // Kind 2 nests the frames under a per-index folder. Index 0 gives
                // f1/fakeAod/image_%03d.astc, and index 2 gives f3/fakeAod/image_%03d.astc.
                frameFileFormat = "f" + (index + 1) + "/fakeAod/image_%03d.astc";
                WallpaperStyleRender renderer = new WallpaperStyleRender(source, 2);
                // Kinds 2 and 3 also hand the source to the renderer's context; kind 1 does not.
                renderer.context.setSource(source);
                return renderer;
            case 3:
                frameFileFormat = "fakeAod/image_%03d.astc";
                // Kind 3 builds the same renderer class, passing 0 as its second argument, and
                // uses the unprefixed frame pattern.
                WallpaperStyleRender renderer2 = new WallpaperStyleRender(source, 0);
                renderer2.context.setSource(source);
                return renderer2;
            default:
                return null;
        }
    }

    /**
     * 加载或获取场景节点树
     *
     * @param context        上下文
     * @param renderer       OpenGL渲染器
     * @param screenIndex    屏幕索引 (fireworksIndex)
     * @param reload         未使用
     * @param isFullAodMode  是否为全AOD模式
     * @param isFoldDevice   是否为折叠屏设备
     * @return TransitionScene 场景动画节点树
     */
    public final TransitionScene loadScene(Context context, GLImageRenderer renderer, int screenIndex, boolean reload, boolean isFullAodMode, boolean isFoldDevice) {

        ImageSource parseSource;
        // Start time for the parse-duration log written at the end.
        long startTime = SystemClock.elapsedRealtime();
        String sceneDirName = getSceneDirName(screenIndex);
        // Full AOD on a fold device yields fold/fullaod, and partial AOD on a non-fold device
        // yields partaod. This value only shapes the built-in fallback path.
        String aodType = isFullAodMode ? "fullaod" : "partaod";
        if (isFoldDevice) {
            aodType = "fold/".concat(aodType);
        }

        // 场景文件根路径
        String customScenePath = sceneSource.path;

        // A source whose type is not 1 may override the built-in scene with a directory under its
        // own path. In full AOD that directory is looked for under fullaod/.
        if (sceneSource.type != 1) {
            String sceneDirPath = isFullAodMode ? "fullaod/".concat(sceneDirName) : sceneDirName;

            // If the custom directory does not exist, the built-in path is used with type 1
            // instead of the source's own type.
            if (WallpaperUtils.fileExists(customScenePath + sceneDirPath)) {
                parseSource = new ImageSource(sceneSource.type, PathUtils.concat(customScenePath, sceneDirPath));
            } else {
                // fireworks/{fold/}{aodType}/{fireworksType}/{sceneDirName}
                parseSource = new ImageSource(1, a_2.buildWithString("fireworks/", aodType, "/").append(fireworksType).append("/").append(sceneDirName).toString());
            }
        } else {
            // fireworks/{fold/}{aodType}/{fireworksType}/{sceneDirName}
            parseSource = new ImageSource(1, a_2.buildWithString("fireworks/", aodType, "/").append(fireworksType).append("/").append(sceneDirName).toString());
        }

        // The resolved path is the cache key, so the full/partial AOD, fold and index variants
        // each get their own cached scene.
        String cacheKey = parseSource.path;
        e_2.logDebug("FireworksRenderCtrl", "parse scene: " + cacheKey);

        TransitionScene scene;
        // A cached scene is reset with init rather than parsed again.
        if (this.sceneCache.containsKey(cacheKey)) {
            scene = (TransitionScene) this.sceneCache.get(cacheKey);
            scene.init();
        } else {
            // The first request for a path parses the scene file, passing this controller in, and
            // caches the result.
            scene = FoldWallpaperUtils.parseSceneFile(context, parseSource, this, renderer, null);
            this.sceneCache.put(cacheKey, scene);
        }

        AnimationController animator;
        // Set on every load, so a cached scene's animator follows the current AOD mode rather than
        // the mode of its first load.
        if ((animator = scene.animator) != null) {
            animator.needModifyDuration = isFullAodMode;
        }

        e_2.logDebug("FireworksRenderCtrl", a_2.buildWithString("parse scene: ", sceneDirName, " duration: ").append(SystemClock.elapsedRealtime() - startTime).append(" fireworksIndex: ").append(screenIndex).toString());

        return scene;
    }

    /**
     * Reapplies the stored background alpha and blur settings. Then, when applyVisibility is true,
     * it may hide the fireworksBlur/aodOffsetFireworks node; it never makes that node visible.
     * With isVisible false the node is hidden outright. With isVisible true it is hidden only for
     * fireworksType 1 with mobile data off, a scene version of at least 3 and a wallpaper bean
     * whose reverseSupport is 1.
     */
    public final void onAodVisibilityChanged(TransitionScene scene, boolean isVisible, boolean isMobileDataEnabled, boolean applyVisibility) {
        setBackgroundAlpha(scene, this.backgroundAlpha);

        // Passing a null screen state leaves the blur root's shiftX unchanged.
        modifyBlurConfig(scene, this.homeBlurEnabled, filterType, null);

        if (!applyVisibility) {
            return;
        }

        if (isVisible) {
            if (fireworksType != 1 || isMobileDataEnabled || !isAtLeast(3)) {
                return;
            }
            WallpaperBean wallpaperBean = CustomOneshotRender.wallpaperBean;
            if (wallpaperBean == null || wallpaperBean.reverseSupport != 1) {
                return;
            }
        }

        e_2.logDebug("FireworksRenderCtrl", "setAodOffsetNodeNotVisible");

        SceneNode aodNode = scene.findByPath("fireworksBlur/aodOffsetFireworks");
        if (aodNode != null) {
            // The node is deactivated and hidden in each of the three screen states.
            aodNode.active = false;
            aodNode.stateAod.isVisible = false;
            aodNode.stateLock.isVisible = false;
            aodNode.stateHome.isVisible = false;
            e_2.logDebug("FireworksRenderCtrl", "setAodOffsetNodeVisible isVisible: false");
        }
    }

    /**
     * Alias that forwards every argument to onAodVisibilityChanged.
     */
    public final void fireworksAodPosition(TransitionScene scene, boolean isVisible, boolean isMobileDataEnabled, boolean applyVisibility) {
        onAodVisibilityChanged(scene, isVisible, isMobileDataEnabled, applyVisibility);
    }

    /**
     * 更新AOD场景型烟花位置偏移
     * 根据设备aod_position计算当前设备的缩放后位置
     *
     * @param scene  当前AOD场景
     * @param context 上下文
     */
    public static void updateAodPosition(TransitionScene scene, Context context, boolean isApply) {
        // Returns without touching the scene when isApply is true; the offset is only computed
        // when it is false.
        if (isApply) {
            return;
        }

        int yOffset;
        // The setting is a comma list where index 1 is the Y offset and index 2 is the screen
        // width. For example, "x,300,1080" with designWidth 1440 scales by 1.333 to 400, and
        // designOffsetY 100 then gives 300. Missing or non-numeric fields fall back to 0.
        String aodPosition = Settings.Secure.getString(context.getContentResolver(), "livewallpaper_aod_position");
        if (!TextUtils.isEmpty(aodPosition)) {
            try {
                String[] split = aodPosition.split(",");
                // split[1] - 纵向偏移值
                int aodPosYOffset = Integer.parseInt(split[1]);
                int screenWidth = Integer.parseInt(split[2]);
                float scale = (float) scene.designWidth / screenWidth;
                // Fold devices skip scaling, so the raw offset from the setting is used.
                if (DeviceUtils.isFoldDevice()) {
                    scale = 1.0f;
                }

                e_2.logDebug("FireworksRenderCtrl", "screenWidth = " + screenWidth + " scale = " + scale + "getDesignWidth = " + scene.designWidth);
                e_2.logDebug("FireworksRenderCtrl", String.format(Locale.ENGLISH, "getAodPosYOffset aodPosYOffset: %d designOffsetY: %d scale: %f", Integer.valueOf(aodPosYOffset), Integer.valueOf(scene.designOffsetY), Float.valueOf(scale)));

                // The scaled value is truncated toward zero before designOffsetY is subtracted.
                // For example, 300 * 1.5 = 450, and subtracting 100 gives 350.
                yOffset = ((int) (aodPosYOffset * scale)) - scene.designOffsetY;
            } catch (Exception e) {
                e_2.logErrorWithThrowable("FireworksRenderCtrl", "getAodPosYOffset error", e);
                yOffset = 0;
            }
        } else {
            yOffset = 0;
        }

        // If the scene has no such node, the computed offset is discarded.
        SceneNode aodNode = scene.findByPath("fireworksBlur/aodOffsetFireworks");
        if (aodNode != null) {
            LogFormatter.logInt(yOffset, "setAodPosYOffset yOffset: ", "FireworksRenderCtrl");
            // The same offset goes into pivotY and into each state's posYOffset, so every screen
            // state uses one position.
            aodNode.pivotY = (float) yOffset;
            aodNode.stateAod.posYOffset = (float) yOffset;
            aodNode.stateLock.posYOffset = (float) yOffset;
            aodNode.stateHome.posYOffset = (float) yOffset;
        }
    }

    /**
     * Sets the alpha of fireworksBlur/backgroundColor in all three states and writes the same
     * value into the node's skew field, the same pairing addBlackMaskNode and addFakeAodNode use.
     * A scene without this node is left as it is.
     */
    public static void setBackgroundAlpha(TransitionScene scene, float alpha) {
        SceneNode colorNode = scene.findByPath("fireworksBlur/backgroundColor");
        if (colorNode != null) {
            colorNode.skew = alpha;
            colorNode.stateAod.alpha = alpha;
            colorNode.stateLock.alpha = alpha;
            colorNode.stateHome.alpha = alpha;
            e_2.logDebug("FireworksRenderCtrl", "setBackgroundAlpha alpha: " + alpha);
        }
    }

    /**
     * 修改模糊相关配置
     *
     * @param scene            场景动画节点树
     * @param isEnableHomeBlur 是否启用Home界面模糊
     * @param filterType       过滤类型
     * @param screenState      当前屏幕状态 (LOCK/HOME), 为null时不同步 shiftX
     */
    public final void modifyBlurConfig(TransitionScene scene, boolean isEnableHomeBlur, int filterType, ScreenState screenState) {
        e_2.logDebug("FireworksRenderCtrl", "modifyBlurConfig isEnableHomeBlur: " + isEnableHomeBlur + " filterType: " + filterType);

        SceneNode blurRoot = scene.findByPath("fireworksBlur");
        // Later steps of this method reparent the portrait, so the node is looked up both at the
        // scene root and under fireworksBlur.
        SceneNode portraitNode = scene.findByPath("portrait");
        if (portraitNode == null) {
            // 人物图层也可能挂载在 fireworksBlur 下
            portraitNode = scene.findByPath("fireworksBlur/portrait");
        }
        SceneNode blackMaskNode = scene.findByPath("blackMask");

        if (blurRoot != null) {
            NodeProperties homeState = blurRoot.stateHome;
            // Sets the root's home blur. It is 0 when enabled and home blur are both on; otherwise
            // it is 1 for filterType 1, and else 1 or 0 following isEnableHomeBlur. For example,
            // enabled false with home blur on and filterType 0 gives 1.
            if (!this.enabled || !isEnableHomeBlur) {
                if (filterType == 1) {
                    homeState.blur = 1.0f;
                } else {
                    homeState.blur = isEnableHomeBlur ? 1.0f : 0.0f;
                }
            } else {
                homeState.blur = 0.0f;
            }

            // Only LOCK and HOME copy a blur value into shiftX; any other state leaves shiftX as
            // it was.
            if (screenState != null) {
                if (screenState == ScreenState.LOCK) {
                    blurRoot.shiftX = blurRoot.stateLock.blur;
                } else if (screenState == ScreenState.HOME) {
                    blurRoot.shiftX = homeState.blur;
                }
            }
        }

        if (portraitNode != null) {
            NodeProperties homeState = portraitNode.stateHome;
            // A negative filterType skips every portrait change, including reparenting.
            if (filterType >= 0) {
                // Any non-negative filterType makes the portrait active and visible in every state
                // before its blur is set.
                portraitNode.active = true;
                portraitNode.stateAod.isVisible = true;
                portraitNode.stateLock.isVisible = true;
                homeState.isVisible = true;

                if (filterType == 1) {
                    portraitNode.stateAod.blur = 1.0f;
                    portraitNode.stateLock.blur = 1.0f;
                } else {
                    portraitNode.stateAod.blur = 0.0f;
                    portraitNode.stateLock.blur = 0.0f;
                }

                // With home blur on, the portrait is moved from the scene root into the
                // fireworksBlur subtree.
                if (isEnableHomeBlur) {
                    scene.removeChild(portraitNode);
                    blurRoot.addChild(portraitNode);
                } else {
                    // On scenes of version 2 or later, the black mask's home alpha becomes 0.4.
                    // The portrait is then detached from both possible parents before it is added
                    // back to the scene root.
                    if (isAtLeast(2)) {
                        if (blackMaskNode != null) {
                            homeState = blackMaskNode.stateHome;
                            homeState.alpha = 0.4f;
                        }
                        blurRoot.removeChild(portraitNode);
                        scene.removeChild(portraitNode);
                        scene.addChild(portraitNode);
                    } else {
                        // Older scenes move the portrait to the root, then remove and re-add the
                        // black mask so the mask is added after the portrait.
                        blurRoot.removeChild(portraitNode);
                        scene.addChild(portraitNode);
                        if (blackMaskNode != null) {
                            scene.removeChild(blackMaskNode);
                            scene.addChild(blackMaskNode);
                        }
                    }
                }

                // At this point homeState may refer to the mask, so it is pointed back at the
                // portrait's home state before the blur is written.
                homeState = portraitNode.stateHome;
                homeState.blur = isEnableHomeBlur ? 1.0f : 0.0f;
                if (isAtLeast(2)) {
                    if (blackMaskNode != null) {
                        // On version 2+ scenes that have a mask, the portrait's home colorScale is
                        // 1 with home blur on or filterType 1, and 0.88235295 otherwise.
                        homeState.colorScale = (isEnableHomeBlur || filterType == 1) ? 1.0f : 0.88235295f;
                    }
                }
            }
        }

        if (blackMaskNode != null) {
            NodeProperties homeState = blackMaskNode.stateHome;
            // The mask is shown at home only when filterType is not 1 and home blur is off; when
            // enabled is true, it also needs a version 2+ scene. For example, enabled true on a
            // version 1 scene hides it. The active flag is only changed when enabled is true.
            if (filterType != 1 && !isEnableHomeBlur && (!this.enabled || (isAtLeast(2) && this.enabled))) {
                homeState.isVisible = true;
                if (this.enabled) {
                    blackMaskNode.active = true;
                }
            } else {
                homeState.isVisible = false;
                if (this.enabled) {
                    blackMaskNode.active = false;
                }
            }
        }

        // fireworksBlur is looked up again. If it is a BackgroundNode, its layerType becomes 1
        // only for filterType 1 without home blur, and 0 otherwise.
        SceneNode bgNode = scene.findByPath("fireworksBlur");
        if (bgNode instanceof BackgroundNode) {
            ((BackgroundNode) bgNode).layerType = (isEnableHomeBlur || filterType != 1) ? 0 : 1;
        }
    }

    /**
     * 添加黑色遮罩节点
     *
     * @param renderer    OpenGL渲染器
     * @param scene 场景动画节点树
     */
    public final void addBlackMaskNode(GLImageRenderer renderer, TransitionScene scene) {
        // Adds the node only once, checked by name, so a scene that already has reverse_black_mask
        // is left unchanged. The black node starts with lock and home alpha 0, while its AOD state
        // keeps the NodeProperties default.
        if (scene.findByPath("reverse_black_mask") == null) {
            SceneNode colorNode = new ColorSpriteNode(this, renderer, "reverse_black_mask", new float[]{0.0f, 0.0f, 0.0f}, new NodeProperties(), new NodeProperties(), new NodeProperties());
            colorNode.stateLock.alpha = 0.0f;
            colorNode.stateHome.alpha = 0.0f;
            colorNode.skew = 0.0f;
            scene.addChild(colorNode);
        }
    }

    /**
     * 添加伪AOD序列帧节点
     *
     * @param renderer    OpenGL渲染器
     * @param scene 场景动画节点树
     * @param width       图片宽度
     * @param height      图片高度
     * @param context     上下文
     */
    public final void addFakeAodNode(GLImageRenderer renderer, TransitionScene scene, int width, int height, Context context) {
        // Adds the node only once, checked by name. It reads the static frameFileFormat, so it
        // uses the pattern most recently set by createRenderer.
        if (scene.findByPath("reverse_fake_aod") == null) {
            SceneNode imageNode = new ImageNode(this, renderer, "reverse_fake_aod", width, height, frameFileFormat, true, 0, new NodeProperties(), new NodeProperties(), new NodeProperties());

            NodeProperties aodState = imageNode.stateAod;
            // The AOD state shows frame index 89, while lock and home start at frame 0. All three
            // states start hidden at alpha 0.8.
            aodState.index = 89;
            NodeProperties lockState = imageNode.stateLock;
            lockState.index = 0;
            NodeProperties homeState = imageNode.stateHome;
            homeState.index = 0;
            aodState.isVisible = false;
            lockState.isVisible = false;
            homeState.isVisible = false;

            imageNode.skew = 0.8f;
            aodState.alpha = 0.8f;
            lockState.alpha = 0.8f;
            homeState.alpha = 0.8f;

            if (DeviceUtils.isFoldDevice()) {
                float offsetY = getFoldAodYOffset(context);
                // X is offset by -designOffsetX so the node lines up with the scene's design origin. Y
                // uses the fold offset or designOffsetY.
                imageNode.setPosition(-scene.designOffsetX, offsetY);
            } else {
                imageNode.setPosition(-scene.designOffsetX, scene.designOffsetY);
            }

            scene.addChild(imageNode);
        }
    }

    /**
     * Alias for getFoldAodYOffset.
     */
    public final float getAodOffsetY(Context context) {
        return getFoldAodYOffset(context);
    }

    /**
     * 折叠屏伪AOD节点Y轴偏移量
     * 根据场景类型和屏幕密度计算偏移
     */
    public final float getFoldAodYOffset(Context context) {
        boolean isSecondaryDisplay = FoldWallpaperUtils.isSecondaryDisplayActive(context);
        // The base offset is 471, or 323 when fireworksType is 3, divided by density / 3. Density
        // 3.0 keeps 471, and density 2.0 gives 471 / 0.667, about 706.5.
        float offsetY = 471.0f;
        if (!isSecondaryDisplay) {
            if (fireworksType != 3) {
                offsetY = 471.0f / (context.getResources().getDisplayMetrics().density / 3.0f);
            } else {
                offsetY = 323.0f / (context.getResources().getDisplayMetrics().density / 3.0f);
            }
        } else if (FoldWallpaperUtils.isSecondaryDisplayActive(context)) {
            if (fireworksType != 3) {
                offsetY = 471.0f / (context.getResources().getDisplayMetrics().density / 3.0f);
            } else {
                offsetY = 323.0f / (context.getResources().getDisplayMetrics().density / 3.0f);
            }
        }
        e_2.logDebug("FireworksRenderCtrl", "getFoldFakeAodPosYOffset yOffset:" + offsetY);
        return offsetY;
    }

    /**
     * 创建 reverse_black_mask 黑色遮罩alpha动画
     *
     * @param scene      场景动画节点树
     * @param totalFrames 动画结束值
     * @return reverse_black_mask 的 AnimationSpec, 节点不存在时返回null
     */
    public final AnimationSpec createBlackMaskAnimation(TransitionScene scene, float totalFrames) {
        SceneNode blackMaskNode = scene.findByPath("reverse_black_mask");
        if (blackMaskNode != null) {
            // The spec runs from 0 to totalFrames through a path interpolator with parameters
            // 0.4,0,0.6,1 and animates only the mask's alpha. It is returned with enabled set to
            // false. The method returns null when addBlackMaskNode has not run on this scene.
            AnimationSpec spec = new AnimationSpec(scene.animator, "PathInterpolator", 0.0f, totalFrames, "0.4,0,0.6,1", 0);
            spec.enabled = false;
            ArrayList props = new ArrayList<>();
            props.add(AnimProperty.ALPHA);
            spec.addPair(blackMaskNode, props);
            return spec;
        }
        return null;
    }

    /**
     * 创建 reverse_fake_aod 序列帧动画
     *
     * @param scene       场景动画节点树
     * @param frameCount  动画起始值
     * @return reverse_fake_aod 的 AnimationSpec, 节点不存在时返回null
     */
    public final AnimationSpec createFakeAodAnimation(TransitionScene scene, float frameCount) {
        SceneNode fakeAodNode = scene.findByPath("reverse_fake_aod");
        if (fakeAodNode != null) {
            // Runs the frame index from frameCount to 1000 with the default interpolator. The
            // method returns null when addFakeAodNode has not run on this scene.
            AnimationSpec spec = new AnimationSpec(scene.animator, "default", frameCount, 1000.0f, null, 0);
            ArrayList props = new ArrayList<>();
            props.add(AnimProperty.INDEX);
            spec.addPair(fakeAodNode, props);
            return spec;
        }
        return null;
    }

    /**
     * 设置Home界面模糊开关并刷新模糊配置
     *
     * @param scene            场景动画节点树
     * @param isEnableHomeBlur 是否启用Home界面模糊
     * @param screenState      当前屏幕状态
     */
    public final void enableHomeBlur(TransitionScene scene, boolean isEnableHomeBlur, ScreenState screenState) {
        LogFormatter.logBoolean("enableHomeBlur isEnable: ", "FireworksRenderCtrl", isEnableHomeBlur);
        // Stored first so later onAodVisibilityChanged calls keep this setting. Unlike that
        // method, this one passes the screen state on, so shiftX is synced.
        this.homeBlurEnabled = isEnableHomeBlur;
        modifyBlurConfig(scene, isEnableHomeBlur, filterType, screenState);
    }
}
