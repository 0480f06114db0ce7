/*
 * Drives the wallpaper effect preview and its switch into immersive mode. create builds a scene
 * tree with one blur node holding the image and effect nodes. It loads the layer's textures into
 * three preview images, bundled as one EffectResource. It then picks one strategy: the immersive
 * EffectStrategy when defaultEffectType is 1, the spring-lattice preview when isDefaultEffect() is
 * true, and the water preview otherwise. Each frame, onGLSurfaceDraw uses the fade alpha to toggle
 * the two nodes, advances the active strategy and draws the scene. Animation starts are posted to
 * a main-looper Handler, scene release is queued through mRender.queueEvent, and create must run
 * first because the other calls read mConfig and mScene.
 */
package com.vivo.livewallpaper.box.personalization.plugin.torlavik;

import effects.water.WaterLorraDexConfig;

import animation2.AlphaFadeAnimationCtrl;
import animation2.EffectStrategy;
import animation2.FrameAnimationLoop;

import render.node.EffectResource;
import render.node.TorlaVikScene;
import render.node.SceneRenderNode;
import render.node.RenderParams;

import androidx.exifinterface.media.LogHelper;
import app.math.MatrixStack;
import app.reflect.FoldWallpaperUtils;
import app.log.WallpaperUtils;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.Size;

import com.android.systemui.plugins.IVAGLayer;
import com.bumptech.glide.e_2;
import com.vivo.livewallpaper.box.personalization.bean.TouchDataBean;
import com.vivo.livewallpaper.box.personalization.plugin.lorradex.GLLorraDexPreImage;
import com.vivo.livewallpaper.sdk.r2d.render.Texture2D;

import java.util.List;

/**
 * 自然效果预览控制器。
 * <p>
 * 持有 {@link EffectStrategy}（沉浸式）、{@link SpringLatticePreviewStrategy}（弹簧晶格预览）
 * 和 {@link WaterPreviewStrategy}（水波预览），负责：
 * <ul>
 *   <li>场景节点管理：通过 {@link TorlaVikScene} 构建和管理渲染树</li>
 *   <li>资源加载：通过 {@link #loadSource(IVAGLayer)} 从 VAG 层加载纹理和配置</li>
 *   <li>动画驱动：通过 {@link FrameAnimationLoop} 管理帧动画循环</li>
 *   <li>Alpha 过渡：通过 {@link AlphaFadeAnimationCtrl} 控制预览<->沉浸过渡</li>
 *   <li>模式切换：{@link #switchToImmersiveMode()} / {@link #playPreviewAnim()} / {@link #stopAnim()}</li>
 *   <li>触摸事件转发：{@link #onWallpaperTouchEvent(TouchDataBean)}</li>
 * </ul>
 * </p>
 */
public class TorlaVikPreCtrl implements ITorlaVikPreCtrl {
    private static final String TAG = "TorlaVikPreCtrl";

    /** 自然效果预览渲染器 */
    private final TorlaVikPreRender mRender;
    /** 效果渲染策略 */
    private EffectStrategy mStrategy;
    /** 动画更新控制器 */
    private FrameAnimationLoop mAnimationUpdateCtrl;
    /** Alpha 淡入淡出动画控制器 */
    private AlphaFadeAnimationCtrl mAlphaAnimationCtrl;
    /** 场景管理器：构建和渲染节点树 */
    private TorlaVikScene mScene;
    /** Duang 效果预览图像 */
    private GLDuangEffectsPreImage mDuangImage;
    /** 背景预览图像 */
    private GLLorraDexPreImage mBgImage;
    /** 前景预览图像 */
    private GLLorraDexPreImage mFgImage;
    private float[] mWeights;
    /**
     * Shared with the scene and the strategies. switchEffectType replaces it, onGLSurfaceChanged
     * overwrites its screen size, and switchToImmersiveMode sets its defaultEffectType to 1.
     */
    private WaterLorraDexConfig mConfig;
    /**
     * Bundle of the Duang, background and foreground images built by loadSource or reBindSource.
     * It is handed to the scene with setResource and released in doDestroyTask.
     */
    private EffectResource mEffectRes;
    /**
     * Main-looper handler for the posted start tasks. destroy sets it to null, and every method
     * that posts recreates it when it is null.
     */
    private Handler mHandler;
    /** 弹簧晶格预览策略（仅弹簧晶格模式使用，volatile 确保跨线程可见） */
    private volatile SpringLatticePreviewStrategy mPreviewStrategy;
    /** 水波预览策略（仅水波模式使用，volatile 确保跨线程可见） */
    private volatile WaterPreviewStrategy mWaterPreviewStrategy;
    /** 跳过 {@link #doAnimationBegin()} 中 mRender.resume() 的标志位，由 switchEffectType 设置。 */
    private volatile boolean mSkipNextResume = false;
    /** 预览模式标记 */
    private volatile boolean mPreviewMode = false;
    /** Surface 宽度，用于切换时分发 onGLSurfaceChange 给新策略 */
    private int mSurfaceWidth = 0;
    /** Surface 高度，用于切换时分发 onGLSurfaceChange 给新策略 */
    private int mSurfaceHeight = 0;
    /** 预览动画已提交到 Handler 但尚未执行。 */
    private volatile boolean mPreviewAnimPending = false;
    private volatile boolean mAnimWasRunning = false;

    /**
     * The handler is bound to the main looper, so tasks posted from any thread run on the main
     * thread.
     */
    public TorlaVikPreCtrl(TorlaVikPreRender render) {
        this.mRender = render;
        mHandler = new Handler(Looper.getMainLooper());
    }

    // ========== ITorlaVikPreCtrl 接口实现 ==========

    /**
     * 创建并初始化效果渲染器（沉浸式、弹簧晶格或水波）。
     * <p>构建渲染场景 -> 加载 VAG 资源 -> 配置动画策略 -> 添加 Alpha 动画 ->
     * 在主线程启动策略动画。</p>
     *
     * @param config 效果配置（屏幕尺寸、效果类型等）
     * @param layer  VAG 资源层，包含纹理和扩展信息
     */
    @Override
    public void create(WaterLorraDexConfig config, IVAGLayer layer) {
        // The field is assigned before the null check, so a null config replaces the previous one
        // and returns with the old scene and strategies left as they were.
        mConfig = config;
        if (mConfig == null) {
            e_2.logError(TAG, "create: config is null");
            return;
        }
        // On fold devices the small-screen flag follows whether the secondary display is active.
        // The pad check below runs afterwards, so on a device that is both it overrides this
        // result.
        if (mRender.isIsFoldDevice()) {
            boolean isSmallScreen = FoldWallpaperUtils.isSecondaryDisplayActive(mRender.getContext());
            mRender.setSmallScreen(isSmallScreen);
        }
        e_2.logInfo(TAG, "create: screenW=" + mConfig.screenWidth + " screenH=" + mConfig.screenHeight + " isPadDevice=" + mRender.isPadDevice());
        // Pad 设备：宽大于高时视为小屏
        if (mRender.isPadDevice()) {
            // Example: a 2800x1968 config has width greater than height, so the flag becomes true;
            // 1968x2800 gives false.
            boolean isSmallScreen = mConfig.screenWidth > mConfig.screenHeight;
            mRender.setSmallScreen(isSmallScreen);
        }
        e_2.logInfo(TAG, "create: effectType=" + mConfig.effectType);

        // 构建场景并挂载节点树
        mScene = new TorlaVikScene(mRender, mConfig);
        SceneRenderNode blurNode = mScene.blurNode;
        // resourceSet guards the attach so the blur subtree is added once. The image node
        // is added before the effect node.
        if (!mScene.resourceSet) {
            mScene.children.add(blurNode);
            blurNode.children.add(mScene.imageNode);
            blurNode.children.add(mScene.effectNode);
            mScene.resourceSet = true;
        }
        // 默认显示效果层，隐藏图片层
        mScene.effectNode.params.visible = true;
        mScene.imageNode.params.visible = false;
        // 加载 VAG 资源
        loadSource(layer);
        // loadSource leaves mEffectRes unchanged when it returns early or throws. On a repeated
        // create, the resource from the earlier call is then bound to the new scene.
        if (mEffectRes != null) {
            mScene.setResource(mEffectRes);
        }
        // 初始化动画更新控制器
        mAnimationUpdateCtrl = new FrameAnimationLoop(mRender);

        // 根据配置创建动画策略
        e_2.logInfo(TAG, "create: isDuangEffect=" + mConfig.isDefaultEffect());
        // The value 1 selects the immersive strategy, which gets the loop and the scene. The water
        // strategy's onCreate takes only the loop, so it reaches the scene only through
        // onUpdateAnimationData.
        if (mConfig.defaultEffectType == 1) {
            // 沉浸式模式：创建渲染策略
            mStrategy = WallpaperUtils.createRenderer(mRender, mConfig);
            mStrategy.create(mAnimationUpdateCtrl, mScene);
        } else {
            // 预览模式：根据效果类型选择弹簧晶格或水波
            if (mConfig.isDefaultEffect()) {
                mPreviewStrategy = new SpringLatticePreviewStrategy(mRender.getContext(), mConfig);
                mPreviewStrategy.onCreate(mAnimationUpdateCtrl, mScene);
            } else {
                mWaterPreviewStrategy = new WaterPreviewStrategy(mRender.getContext(), mConfig);
                mWaterPreviewStrategy.onCreate(mAnimationUpdateCtrl);
            }
        }
        // 创建 Alpha 动画控制器（用于预览/沉浸模式过渡）
        mAlphaAnimationCtrl = new AlphaFadeAnimationCtrl();
        mAnimationUpdateCtrl.addAnimation(mAlphaAnimationCtrl);
        // 默认启动预览模式（非沉浸式配置）
        if (mConfig.defaultEffectType != 1) {
            mPreviewMode = true;
        }
        // 在主线程启动策略动画
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        // Posted rather than called directly, so the immersive animation starts on the main thread
        // after create returns. The task does nothing unless mStrategy and mScene are both set.
        mHandler.post(this::doCreateTask);
    }

    /**
     * 销毁所有动画策略和渲染资源。
     * <p>释放顺序：销毁预览策略 -> 停止渲染策略 -> 停止动画更新 ->
     * 清空 Handler 消息 -> 在 GL 线程释放场景和资源。</p>
     * <p>场景和资源通过 {@link #doDestroyTask} 在 GL 线程中释放。</p>
     */
    @Override
    public void destroy() {
        // Cleared first, because removeCallbacksAndMessages below drops any posted
        // doPlayPreviewTask, and that task would otherwise be the one to clear the flag.
        mPreviewAnimPending = false;
        // 销毁预览策略
        if (mPreviewStrategy != null) {
            mPreviewStrategy.destroy();
            mPreviewStrategy = null;
        }
        if (mWaterPreviewStrategy != null) {
            mWaterPreviewStrategy.destroy();
            mWaterPreviewStrategy = null;
        }
        // The immersive strategy is only paused here, while both preview strategies are destroyed.
        if (mStrategy != null) {
            mStrategy.onPause();
            mStrategy = null;
        }
        // 停止动画更新
        if (mAnimationUpdateCtrl != null) {
            mAnimationUpdateCtrl.stopAnimation();
            mAnimationUpdateCtrl = null;
        }
        // 清空 Handler 消息
        if (mHandler != null) {
            // Removing every callback drops any pending create, switch, surface-change or preview
            // task, so none of them runs after teardown.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        // The scene and resource are captured in locals before the fields are nulled. The queued
        // lambda then releases exactly these objects, even if a later create assigns new ones
        // before the render thread runs it.
        TorlaVikScene sceneToDestroy = mScene;
        EffectResource resToDestroy = mEffectRes;
        mScene = null;
        mEffectRes = null;
        // 在 GL 线程中释放场景和资源
        mRender.queueEvent(() -> doDestroyTask(sceneToDestroy, resToDestroy));
    }

    /**
     * 预置动画。
     * <p>显示效果节点并隐藏图片节点，启动 Alpha 动画和渲染策略动画。</p>
     */
    @Override
    public void doPreAnim() {
        // Same sequence as playAnim apart from the logging. It stops the loop, resumes the
        // renderer unless a skip is pending, shows the effect node and starts both animations with
        // 0.
        e_2.logInfo(TAG,"doPreAnim");
        doAnimationBegin();
        if (mScene != null) {
            mScene.effectNode.params.visible = true;
            mScene.imageNode.params.visible = false;
        }
        if (mAlphaAnimationCtrl != null) {
            e_2.logInfo(TAG,"mAlphaAnimationCtrl");
            mAlphaAnimationCtrl.startAnimation(0);
        }
        if (mStrategy != null && mScene != null) {
            e_2.logInfo(TAG,"mStrategy");
            mStrategy.startAnimation(0);
        }
    }

    /** @return 当前效果配置 */
    @Override
    public WaterLorraDexConfig getConfig() {
        return mConfig;
    }

    /** @return true 表示有动画在运行或预览动画待执行 */
    @Override
    public boolean isAnimating() {
        // 有动画在运行，或已提交到 Handler 尚未执行预览动画
        boolean loopRunning = mAnimationUpdateCtrl != null
                && mAnimationUpdateCtrl.animator != null;
        return mPreviewAnimPending || loopRunning;
    }

    /**
     * GL Surface 尺寸变化回调。
     * 记录尺寸并通知当前策略更新 Surface 尺寸，然后重新绑定场景资源。
     *
     * @param width  Surface 宽度
     * @param height Surface 高度
     */
    @Override
    public void onGLSurfaceChanged(int width, int height) {
        // 记录 Surface 尺寸，用于切换时分发给新策略
        mSurfaceWidth = width;
        mSurfaceHeight = height;
        // 同步到 mConfig
        mConfig.screenWidth = width;
        mConfig.screenHeight = height;
        e_2.logInfo(TAG, "onGLSurfaceChanged: width=" + width + " height=" + height);
        mRender.resume();

        // Same small-screen rules as create, recomputed because folding or rotating changes the
        // surface. For a pad, a 1200x800 surface gives true.
        if (mRender.isIsFoldDevice()) {
            boolean isSmallScreen = FoldWallpaperUtils.isSecondaryDisplayActive(mRender.getContext());
            mRender.setSmallScreen(isSmallScreen);

        }
        // Pad 设备：宽大于高时视为小屏
        if (mRender.isPadDevice()) {
            boolean isSmallScreen = width > height;
            mRender.setSmallScreen(isSmallScreen);
        }

        mRender.setDesignSize(width, height);
        // Only the immersive and spring-lattice strategies receive the new size here; the water
        // strategy has no such call.
        if (mScene != null) {
            if (mStrategy != null) {
                mStrategy.onGLSurfaceChange(width, height, mScene);
            }
        }
        // 通知预览策略 Surface 尺寸变化
        if (mPreviewStrategy != null && mScene != null) {
            mPreviewStrategy.onGLSurfaceChange(width, height, mScene);
        }
        // 重新绑定资源到场景
        if (mScene != null && mEffectRes != null) {
            // The resource is bound again after the strategies have been resized, in the same
            // order switchEffectType uses.
            mScene.setResource(mEffectRes);
        }
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        // The posted task restarts the immersive animation with 6 after each surface change. It
        // has no effect in either preview mode.
        mHandler.post(this::doGlSurfaceChangedTask);
    }

    /**
     * GL Surface 创建回调。重置场景状态。
     */
    @Override
    public void onGLSurfaceCreate() {
        e_2.logInfo(TAG, "onGLSurfaceCreate");
        if (mScene != null) {
            // Only reset is called. The scene keeps its node tree and its bound resource.
            mScene.reset();
        }
    }

    /**
     * GL Surface 每帧绘制入口。
     * <p>驱动动画更新 -> 设置渲染状态 -> 执行场景节点树的渲染。</p>
     */
    @Override
    public void onGLSurfaceDraw() {
        // The scene is read once into a local, so a destroy that nulls mScene on another thread
        // cannot change it halfway through this frame.
        TorlaVikScene scene = mScene;
        if (scene == null) {
            e_2.logWarn(TAG, "onGLSurfaceDraw skip: mScene is null");
            return;
        }
        // Visibility and alpha are updated before drawing, so the values set in this step apply to
        // this same frame.
        onUpdateAnimationData();
        mRender.push();
        // The rotation is applied between push and pop, so it affects only this scene draw and
        // does not pile up from frame to frame.
        mRender.getMatrixManager().rotate(180, 1, 0);
        MatrixStack ms = mRender.getMatrixManager();
        scene.draw(mConfig.surfaceType, ms);
        mRender.pop();
    }

    /**
     * 壁纸触摸事件回调。
     * <p>默认效果下将坐标从 [0,1] 映射到 [-1,1]，然后转发给渲染策略。</p>
     *
     * @param data 触摸事件数据，包含 x/y 坐标和触摸动作
     */
    @Override
    public void onWallpaperTouchEvent(TouchDataBean data) {
        e_2.logInfo(TAG, "onWallpaperTouchEvent = " + data.toString());
        // Only the immersive strategy receives touches. In either preview mode mStrategy is null
        // after create, so the event is logged and ignored.
        if (mStrategy != null) {
            float x = data.getData().getX();
            float y = data.getData().getY();
            // 默认效果：触摸坐标从 [0,1] 映射到 [-1,1]
            if (this.mConfig.isDefaultEffect()) {
                // Example: x 0.25 maps to -0.5 and x 0.75 maps to 0.5. For y, 0.25 maps to 1 - 0.5
                // = 0.5, so the top of the screen becomes positive.
                x = data.getData().getX() * 2.0f - 1.0f;
                y = 1.0f - data.getData().getY() * 2.0f;  // Y 轴反转
            }
            mStrategy.onTouchEvent(false,data.getData().getEventAction(), x, y, mConfig.screenWidth, mConfig.screenHeight);
            // The callback is cleared before the loop restarts with 5000 and true, so no earlier
            // callback fires for the loop that this touch starts.
            mAnimationUpdateCtrl.callback=null;
            mAnimationUpdateCtrl.startLoop(5000, true);
        }
    }

    /**
     * 切换到沉浸式模式并播放动画。
     * <p>销毁当前预览策略，创建渲染策略并分发 Surface 尺寸，
     * 然后在主线程启动策略动画。</p>
     */
    @Override
    public void switchToImmersiveMode() {
        e_2.logInfo(TAG, "switchToImmersiveMode: current preViewType=" 
            + (mConfig != null ? mConfig.defaultEffectType : "null"));

        // Returns without changes when create never set a config, or when the config is already
        // immersive.
        if (mConfig == null || mConfig.defaultEffectType == 1) {
            return;
        }
        // 记录切换前的 weights

        e_2.logInfo(TAG, "mConfig .weights ="+ (mConfig.effect== null ? " null " : mConfig.effect.maskWeights)+" - "+mConfig.waveOffsets);
        
        // 切换配置为沉浸式
        mConfig.defaultEffectType = 1;
        mPreviewMode = false;
        // 停止动画并销毁当前预览策略（弹簧晶格或水波）
        if (mAnimationUpdateCtrl != null) {
            // The loop is stopped, but its animation list is not cleared. The new strategy
            // registers on the same loop, next to the alpha controller.
            mAnimationUpdateCtrl.stopAnimation();
        }
        if (mPreviewStrategy != null) {
            mPreviewStrategy.destroy();
            mPreviewStrategy = null;
        }
        if (mWaterPreviewStrategy != null) {
            mWaterPreviewStrategy.destroy();
            mWaterPreviewStrategy = null;
        }
        // 创建渲染策略
        mStrategy = WallpaperUtils.createRenderer(mRender, mConfig);
        mStrategy.create(mAnimationUpdateCtrl, mScene);
        // 分发 Surface 尺寸给新策略
        if (mSurfaceWidth > 0 && mSurfaceHeight > 0) {
            mConfig.screenWidth = mSurfaceWidth;
            mConfig.screenHeight = mSurfaceHeight;
            mStrategy.onGLSurfaceChange(mSurfaceWidth, mSurfaceHeight, mScene);
        }
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        mHandler.post(this::doSwitchImmersiveTask);
    }

    /**
     * 切换效果类型并重新播放预览动画。
     * <p>若新旧配置的策略类型相同，只更新参数并直接播放预览动画；
     * 若策略类型不同，销毁旧策略并重建新策略，然后播放预览动画。</p>
     *
     * @param config 新的效果配置
     */
    @Override
    public void switchEffectType(WaterLorraDexConfig config) {
        if (config == null) {
            return;
        }
        StringBuilder builder = new StringBuilder("switchEffectType: old=");
        LogHelper.appendAndLog(builder.append(mConfig != null ? mConfig.effectType : "null").append(" new="),
                config.effectType, TAG);
        // 判断新旧配置的策略类型是否相同
        boolean sameStrategy = (mConfig != null && mConfig.isDefaultEffect()) == config.isDefaultEffect()
                && (mPreviewStrategy != null || mWaterPreviewStrategy != null);
        // Only the scene and the effect node receive the new config below. A reused strategy is
        // not handed it.
        mConfig = config;
        // 更新场景及效果节点配置
        if (mScene != null) {
            mScene.config = config;
            mScene.effectNode.config = config;
            // Set on both the reuse path and the rebuild path.
            mScene.effectNode.needsDrawerRelease = true;
        }

        // The reuse path does not set mSkipNextResume, so the posted preview task resumes the
        // renderer.
        if (sameStrategy) {
            e_2.logInfo(TAG, "switchEffectType: same strategy type, update params only");
            playPreviewAnim();
            return;
        }
        e_2.logInfo(TAG, "switchEffectType: different strategy type, rebuilding strategy");
        // 停止当前动画
        if (mAnimationUpdateCtrl != null) {
            mAnimationUpdateCtrl.stopAnimation();
        }
        // 销毁旧策略
        if (mStrategy != null) {
            mStrategy.onPause();
            mStrategy = null;
        }
        if (mPreviewStrategy != null) {
            mPreviewStrategy.destroy();
            mPreviewStrategy = null;
        }
        if (mWaterPreviewStrategy != null) {
            mWaterPreviewStrategy.destroy();
            mWaterPreviewStrategy = null;
        }
        // 清空动画列表，重新添加 AlphaFadeAnimationCtrl
        if (mAnimationUpdateCtrl != null) {
            // Clearing drops the animations that the destroyed strategies registered. Without it,
            // they would keep running on the shared loop.
            mAnimationUpdateCtrl.animations.clear();
            if (mAlphaAnimationCtrl != null) {
                mAnimationUpdateCtrl.addAnimation(mAlphaAnimationCtrl);
            }
        }

        // 重新绑定场景资源
        if (mEffectRes != null) {
            mScene.setResource(mEffectRes);
        }
        // 根据新配置创建对应的预览策略
        if (mConfig.isDefaultEffect()) {
            if (mDuangImage != null) {
                mDuangImage.setRIEffectConfigure(config);
            }
            mPreviewStrategy = new SpringLatticePreviewStrategy(mRender.getContext(), mConfig);
            mPreviewStrategy.onCreate(mAnimationUpdateCtrl, mScene);
            // 分发当前 Surface 尺寸给新策略
            if (mSurfaceWidth > 0 && mSurfaceHeight > 0) {
                mPreviewStrategy.onGLSurfaceChange(mSurfaceWidth, mSurfaceHeight, mScene);
                // 重新绑定场景资源
                if (mEffectRes != null) {
                    mScene.setResource(mEffectRes);
                }
            }
        } else {
            if (mBgImage != null) {
                mBgImage.setRIEffectConfigure(config);
            }
            if (mBgImage != null) {
                mFgImage.setRIEffectConfigure(config);
            }

            mWaterPreviewStrategy = new WaterPreviewStrategy(mRender.getContext(), mConfig);
            mWaterPreviewStrategy.onCreate(mAnimationUpdateCtrl);

        }
        // 跳过下一次 doAnimationBegin 中的 resume()
        mSkipNextResume = true;
        playPreviewAnim();
    }

    /**
     * 播放动画。
     * <p>显示效果层并隐藏图片层，启动 Alpha 动画和渲染策略动画。</p>
     */
    @Override
    public void playAnim() {
        doAnimationBegin();
        if (mScene != null) {
            mScene.effectNode.params.visible = true;
            mScene.imageNode.params.visible = false;
        }
        if (mAlphaAnimationCtrl != null) {
            mAlphaAnimationCtrl.startAnimation(0);
        }
        // 启动渲染策略动画
        if (mStrategy != null && mScene != null) {
            mStrategy.startAnimation(0);
        }
    }

    /**
     * 播放预览动画。
     * <p>进入预览模式，并在主线程执行 {@link #doPlayPreviewTask()}。</p>
     */
    @Override
    public void playPreviewAnim() {
        e_2.logInfo(TAG, "playPreviewAnim: ");
        // 进入预览模式
        mPreviewMode = true;
        mPreviewAnimPending = true;
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        mHandler.post(this::doPlayPreviewTask);
    }

    /**
     * 停止动画更新并暂停渲染策略。
     */
    @Override
    public void stopAnim() {
        mPreviewAnimPending = false;
        if (mAnimationUpdateCtrl != null) {
            mAnimationUpdateCtrl.stopAnimation();
        }
        // Only the immersive strategy is paused. The preview strategies are halted only through
        // the loop stop above.
        if (mStrategy != null) {
            mStrategy.onPause();
        }
    }

    /**
     * 重新计算波纹权重。
     * 委托给当前预览策略的 resetSpringLattice。
     */
    @Override
    public void refreshWeight() {
        // Has an effect only in spring-lattice mode, using the screen size last stored in mConfig.
        if (mPreviewStrategy != null) {
            mPreviewStrategy.resetSpringLattice(mConfig.screenWidth, mConfig.screenHeight, mScene);
        }
    }

    /**
     * 重新绑定 VAG 图层资源，并将资源设置到场景。
     *
     * @param layer 新的 VAG 资源层
     */
    @Override
    public void reLoadSource(IVAGLayer layer) {
        if (layer == null) {
            e_2.logError(TAG, "reLoadSource: layer is null");
            return;
        }
        // reBindSource replaces mEffectRes with a new EffectResource that wraps the same three
        // image objects. That new resource is then bound to the scene.
        reBindSource(layer);
        if (mScene != null && mEffectRes != null) {
            mScene.setResource(mEffectRes);
        }
    }

    // ========== 渲染辅助方法 ==========

    /**
     * 从 VAG 层提取纹理、矩形和屏幕尺寸，
     * 创建 Duang、背景、前景三个预览图像。
     *
     * @param layer VAG 资源层
     */
    private void loadSource(IVAGLayer layer) {
        e_2.logInfo(TAG, "=====loadSource: layer=" + layer);
        if (layer == null) {
            e_2.logError(TAG, "loadSource: layer is null");
            return;
        }
        Integer textId;
        Size textSize;
        int maskTexId;
        int doodleMaskTexId;
        List<Rect> rects=null;
        List<Rect> expendRects=null;
        List<Rect> bigRects=null;
        List<Rect> bigExpendRects=null;
        List<Size> sizes=null;
        List<Integer> ids=null;
        Integer expandTexId=null;
        Size expandTextSize=null;

        List<Integer> expandStatus =null;

        // A failure while reading the mask ids or the input textures aborts the whole load,
        // leaving the images and mEffectRes as they were.
        try {
            maskTexId = layer.getMaskTexId();
            doodleMaskTexId = layer.getDoodleMaskTexId();
            ids = layer.getInTexIds();
            sizes = layer.getInTexSizes();
            // Only the first input texture id and size are used. A null or empty list leaves both
            // null, so no base texture is bound.
            textId = (ids != null && !ids.isEmpty()) ? ids.get(0) : null;
            textSize = (sizes != null && !sizes.isEmpty()) ? sizes.get(0) : null;

        } catch (Exception e) {
            androidx.exifinterface.media.a_2.logErrorWithException(e, "loadSource exception: ", TAG);
            return;
        }

        try {
            try {
                expandStatus = layer.getExpandStatus();
                expandTexId=layer.getExpandTexId();
                expandTextSize=layer.getExpandTexSize();
                e_2.logInfo(TAG, "loadSource_,expandTexId="+expandTexId+",expendTexSize="+expandTextSize);
                // 获取扩展 Rect 列表
                if(mConfig.isFoldDevice() ||mConfig.isPadDevice()){
                    bigExpendRects = layer.getInScreenExpandTexFromRects();
                    expendRects = layer.getOutScreenExpandTexFromRects();
                } else {
                    expendRects = layer.getInScreenExpandTexFromRects();
                }
                e_2.logInfo(TAG, "loadSource_,smallExpandRect ="+ expendRects );
                e_2.logInfo(TAG, "loadSource_,bigExpandRect ="+ bigExpendRects );
                if(mConfig.isFoldDevice()||mConfig.isPadDevice()){
                    bigRects = layer.getInScreenTexFromRects();
                    rects = layer.getOutScreenTexFromRects();
                } else {
                    rects = layer.getInScreenTexFromRects();
                }
                e_2.logInfo(TAG, "loadSource_,textId ="+textId + ",textSize="+textSize);
                e_2.logInfo(TAG, "loadSource_,smallRect ="+ rects + ",bigRect="+bigRects);
            } catch (NoSuchMethodError e) {
                // 图层不支持新接口时，保留已读取的数据继续加载
                e_2.logError(TAG, "loadSource new interface E:"+e.toString());
            }

            // These reads sit outside the inner try, so an exception here skips building all three
            // images.
            Size screenSize = layer.getInScreenSize();
            Size outScreenSize = layer.getOutScreenSize();

            // 创建 Duang 效果预览图像
            GLDuangEffectsPreImage duangPreImage = new GLDuangEffectsPreImage(mRender);
            duangPreImage.setRIEffectConfigure(mConfig);
            Texture2D texture = null;
            // An expand texture is created only when both the id and the size are present.
            if(expandTexId!=null && expandTextSize!=null){
                int width = expandTextSize.getWidth();
                int height = expandTextSize.getHeight();
                texture = new Texture2D(expandTexId, width, height, mRender.getGL());
            }
            Texture2D pre = null;
            if(textId!=null && textSize!=null){
                pre = new Texture2D(textId, textSize.getWidth(), textSize.getHeight(), mRender.getGL());
            }
            // The texture keeps the size of the first input texture but points at the mask texture
            // id.
            if(pre!=null) {
                pre.textureId = maskTexId;
                duangPreImage.bindPre(pre);
            }
            if(expendRects!=null && !expendRects.isEmpty()) {
                duangPreImage.setExpandRect(expendRects.get(0));
            }
            if(bigExpendRects!=null && !bigExpendRects.isEmpty()) {
                duangPreImage.setExpandBigRect(bigExpendRects.get(0));
            }
            if(rects!=null && !rects.isEmpty()) {
                duangPreImage.setRect(rects.get(0));
            }
            if(bigRects!=null && !bigRects.isEmpty()) {
                duangPreImage.setBigRect(bigRects.get(0));
            }
            if(texture != null) {
                duangPreImage.bindExpandPre(texture);
            }
            // Falls back to expand status 0 when the layer reports no status.
            if(expandStatus!=null && !expandStatus.isEmpty()) {
                duangPreImage.setExpandStatus(expandStatus.get(0));
            } else {
                duangPreImage.setExpandStatus(0);
            }
            // Fold and pad devices take the in-screen size as big and the out-screen size as
            // small. Other devices take the in-screen size as small.
            if(mConfig.isFoldDevice() || mConfig.isPadDevice()){
                duangPreImage.setBigScreenSize(screenSize);
                duangPreImage.setSmallScreenSize(outScreenSize);
            } else {
                duangPreImage.setSmallScreenSize(screenSize);
            }

            mDuangImage = duangPreImage;


            // 创建背景预览图像
            GLLorraDexPreImage bgPreImage = new GLLorraDexPreImage(mRender);
            Texture2D bgTexture=null;
            if(expandTexId != null && expandTextSize != null){
                bgTexture = new Texture2D(expandTexId, expandTextSize.getWidth(),
                        expandTextSize.getHeight(), mRender.getGL());
            }
            Texture2D bgPre = null;
            if(textId!=null && textSize!=null){
                bgPre = new Texture2D(textId, textSize.getWidth(), textSize.getHeight(), mRender.getGL());
            }
            if(expendRects!=null && !expendRects.isEmpty()) {
                bgPreImage.setExpandRect(expendRects.get(0));
            }
            if(bigExpendRects!=null && !bigExpendRects.isEmpty()) {
                bgPreImage.setExpandBigRect(bigExpendRects.get(0));
            }
            if(rects!=null && !rects.isEmpty()) {
                bgPreImage.setRect(rects.get(0));
            }
            if(bigRects!=null && !bigRects.isEmpty()) {
                bgPreImage.setBigRect(bigRects.get(0));
            }
            e_2.logInfo(TAG, "loadSource_,expandStatus="+expandStatus);
            if(expandStatus!=null && !expandStatus.isEmpty()) {
                bgPreImage.setExpandStatus(expandStatus.get(0));
            } else {
                bgPreImage.setExpandStatus(0);
            }
            if(bgPre!=null) {
                // Both background textures keep their own sizes but point at the doodle mask
                // texture id.
                bgPre.textureId = doodleMaskTexId;
                bgPreImage.bindPre(bgPre);
            }
            if(bgTexture!=null) {
                bgTexture.textureId = doodleMaskTexId;
                bgPreImage.bindExpandPre(bgTexture);
            }
            if(mConfig.isFoldDevice()||mConfig.isPadDevice()){
                bgPreImage.setBigScreenSize(screenSize);
                bgPreImage.setSmallScreenSize(outScreenSize);
            } else {
                bgPreImage.setSmallScreenSize(screenSize);
            }
            mBgImage = bgPreImage;

            // 创建前景预览图像
            GLLorraDexPreImage fgPreImage = new GLLorraDexPreImage(mRender);
            Texture2D fgPre=null;
            if(textId!=null && textSize!=null){
                fgPre = new Texture2D(textId, textSize.getWidth(), textSize.getHeight(), mRender.getGL());
            }
            if(fgPre!=null) {
                fgPre.textureId = maskTexId;
                fgPreImage.bindPre(fgPre);
            }
            fgPreImage.setRIEffectConfigure(mConfig);
            fgPreImage.setExpandStatus(0);
            if(rects!=null &&!rects.isEmpty()) {
                fgPreImage.setRect(rects.get(0));
            }
            if(bigRects!=null &&!bigRects.isEmpty()) {
                fgPreImage.setBigRect(bigRects.get(0));
            }
            if(mConfig.isFoldDevice()||mConfig.isPadDevice()){
                fgPreImage.setBigScreenSize(screenSize);
                fgPreImage.setSmallScreenSize(outScreenSize);
            } else {
                fgPreImage.setSmallScreenSize(screenSize);
            }

            mFgImage = fgPreImage;
            mFgImage.setService(NAME);
            mBgImage.setService(NAME);
            // The resource is built only after all three images are assigned. An exception before
            // this point leaves mEffectRes unchanged, even though some image fields may already
            // hold new objects.
            mEffectRes = new EffectResource(mDuangImage, mBgImage, mFgImage);

        } catch (Exception e) {
            androidx.exifinterface.media.a_2.logErrorWithException(e, "loadSource exception: ", TAG);
        }
    }
    /**
     * Passed to setService on the foreground and background images in loadSource and reBindSource.
     */
    private static final String NAME= "com.vivo.livewallpaper.box.wallpaper.TorlaVik";
    /**
     * 每帧数据更新。
     * <p>根据 Alpha 设置效果层和图片层的可见性；Alpha 达到 1 后，
     * 沉浸式模式驱动渲染策略，预览模式驱动弹簧晶格或水波预览策略。</p>
     */
    private void onUpdateAnimationData() {
        TorlaVikScene scene = mScene;
        if (scene == null) {
            return;
        }
        // The fade alpha applies only outside preview mode. Otherwise, or without a fade
        // controller, alpha stays 1.
        float alpha = 1.0f;
        if (!mPreviewMode && mAlphaAnimationCtrl != null) {
            alpha = mAlphaAnimationCtrl.alpha;
        }
        RenderParams ep = scene.effectNode.params;
        ep.alpha = alpha;
        // Example: alpha 0.4 shows the effect node at 0.4 with the image node also visible. Alpha
        // 0 hides the effect node and shows the image. Alpha 1 hides the image and advances the
        // strategy.
        ep.visible = alpha > 0;
        if (alpha >= 1.0f) {
            scene.imageNode.params.visible = false;
            // Selection uses the config value, not the mode flag. Spring lattice is checked before
            // water, and only one of them is normally set.
            if (mConfig.defaultEffectType == 1) {
                EffectStrategy strategy = mStrategy;
                if (strategy != null) {
                    strategy.onDrawFrame(scene);
                }
            } else {
                SpringLatticePreviewStrategy springStrat = mPreviewStrategy;
                WaterPreviewStrategy waterStrat = mWaterPreviewStrategy;
                if (springStrat != null) {
                    springStrat.onUpdateAnimationData(scene);
                } else if (waterStrat != null) {
                    waterStrat.onUpdateAnimationData(scene);
                }
            }
        } else {
            scene.imageNode.params.visible = true;
        }
    }

    /** doPlayPreviewTask、doPreAnim 和 playAnim 共用的动画启动逻辑。 */
    private void doAnimationBegin() {
        // The loop stop runs even when the resume is skipped.
        if (mAnimationUpdateCtrl != null) {
            mAnimationUpdateCtrl.stopAnimation();
        }
        // 由 switchEffectType 设置标志时跳过本次 resume()
        if (mSkipNextResume) {
            mSkipNextResume = false;
            return;
        }
        mRender.resume();
    }

    /** 预览动画任务，在主线程执行。 */
    public void doPlayPreviewTask() {
        doAnimationBegin();
        if (mScene != null) {
            mScene.effectNode.params.visible = true;
            // Alpha is forced to 1 here. The next frame does the same again, because preview mode
            // keeps alpha at 1.
            mScene.effectNode.params.alpha = 1.0f;
            mScene.imageNode.params.visible = false;
        }
        if (mPreviewStrategy != null) {
            mPreviewStrategy.playPreview();
        }else if (mWaterPreviewStrategy != null) {
            mWaterPreviewStrategy.playPreview();
        }
        // 标记预览动画已执行
        mPreviewAnimPending = false;
    }

    /** create 之后在主线程执行，启动渲染策略动画。 */
    public void doCreateTask() {
        // Does nothing unless an immersive strategy and a scene exist. The value 6 is what every
        // posted start task passes, while the direct play methods pass 0.
        if (mStrategy != null && mScene != null) {
            mStrategy.startAnimation(6);
        }
    }

    /** switchToImmersiveMode 之后在主线程执行，启动渲染策略动画。 */
    public void doSwitchImmersiveTask() {
        if (mStrategy != null && mScene != null) {
            mStrategy.startAnimation(6);
        }
    }

    /** onGLSurfaceChanged 之后在主线程执行，启动渲染策略动画。 */
    public void doGlSurfaceChangedTask() {

        if (mStrategy != null && mScene != null) {
            mStrategy.startAnimation(6);
        }
    }

    /**
     * Runs the same release on the given controller as the lambda queued in destroy, on whatever
     * thread calls it.
     */
    public static void runDestroyTask(TorlaVikPreCtrl ctrl, TorlaVikScene scene, EffectResource effectRes) {
        ctrl.doDestroyTask(scene, effectRes);
    }

    /** 在 GL 线程中释放场景和资源，完成后暂停渲染。 */
    private void doDestroyTask(TorlaVikScene scene, EffectResource effectRes) {
        // The finally block pauses the renderer even when releasing the scene or the resource
        // throws.
        try {
            if (scene != null) {
                scene.releaseAll();
                scene.reset();
            }
            if (effectRes != null) {
                effectRes.releaseResource();
            }
        } finally {
            // 释放完成后暂停渲染
            mRender.pause();
        }
    }

    /** 重新读取图层的矩形、扩展状态和遮罩纹理，更新各预览图像并重建资源。 */
    private void reBindSource(IVAGLayer layer) {
        if (layer == null) {
            return;
        }
        try {
            // A null or empty status list makes this call throw. The catch block then skips the
            // whole rebind, and mEffectRes stays as it was.
            List<Integer> expandStatus = layer.getExpandStatus();
            int expandStus =expandStatus.get(0);
            List<Rect> rectList = null;
            List<Rect> rectList2 = null;
            List<Rect> rectList3 = null;
            List<Rect> rectList4 = null;
            Rect rect;
            Rect rect2;
            Rect rect3;
            Rect rect4;
            // Same mapping as loadSource. Off fold and pad, rect is the in-screen rect and rect3
            // its expand rect. On fold and pad, rect and rect3 come from the out-screen lists, and
            // rect2 and rect4 from the in-screen lists.
            if (!mConfig.isFoldDevice() && !mConfig.isPadDevice()) {
                rectList = layer.getInScreenTexFromRects();
                rectList3 = layer.getInScreenExpandTexFromRects();
            } else {
                rectList2 = layer.getInScreenTexFromRects();
                rectList = layer.getOutScreenTexFromRects();
                rectList4 = layer.getInScreenExpandTexFromRects();
                rectList3 = layer.getOutScreenExpandTexFromRects();
            }
            if (rectList == null || rectList.isEmpty()) {
                rect = null;
            } else {
                rect = rectList.get(0);
            }
            if (rectList2 == null || rectList2.isEmpty()) {
                rect2 = null;
            } else {
                rect2 = rectList2.get(0);
            }
            if (rectList3 == null || rectList3.isEmpty()) {
                rect3 = null;
            } else {
                rect3 = rectList3.get(0);
            }
            if (rectList4 == null || rectList4.isEmpty()) {
                rect4 = null;
            } else {
                rect4 = rectList4.get(0);
            }
            // A null rect leaves the value set earlier, so a shorter list from the layer does not
            // clear an existing rect.
            if (mDuangImage != null) {
                if (!mConfig.isFoldDevice() && !mConfig.isPadDevice()) {
                    if (rect != null) {
                        mDuangImage.setRect(rect);
                    }
                    if (rect3 != null) {
                        mDuangImage.setExpandRect(rect3);
                    }
                } else {
                    if (rect != null) {
                        mDuangImage.setRect(rect);
                    }
                    if (rect2 != null) {
                        mDuangImage.setBigRect(rect2);
                    }
                    if (rect3 != null) {
                        mDuangImage.setExpandRect(rect3);
                    }
                    if (rect4 != null) {
                        mDuangImage.setExpandBigRect(rect4);
                    }
                }
                mDuangImage.setExpandStatus(expandStus);
                // Only the Duang texture is pointed at the current mask id. The background and
                // foreground textures keep the ids set in loadSource.
                Texture2D texture2D = (Texture2D) mDuangImage.getTexture();
                texture2D.textureId = layer.getMaskTexId();
            }
            // The foreground image receives only the base and big rects, never the expand rects.
            if (mBgImage != null && mFgImage != null) {
                if (mConfig.isFoldDevice() || mConfig.isPadDevice()) {
                    if (rect != null) {
                        mBgImage.setRect(rect);
                        mFgImage.setRect(rect);
                    }
                    if (rect2 != null) {
                        mBgImage.setBigRect(rect2);
                        mFgImage.setBigRect(rect2);
                    }
                    if (rect3 != null) {
                        mBgImage.setExpandRect(rect3);
                    }
                    if (rect4 != null) {
                        mBgImage.setExpandBigRect(rect4);
                    }
                } else {
                    if (rect != null) {
                        mBgImage.setRect(rect);
                        mFgImage.setRect(rect);
                    }
                    if (rect3 != null) {
                        mBgImage.setExpandRect(rect3);
                    }
                }
            }
            mFgImage.setService(NAME);
            mBgImage.setService(NAME);
            // The new resource wraps the existing image objects. reLoadSource then binds it to the
            // scene.
            mEffectRes = new EffectResource(mDuangImage, mBgImage, mFgImage);
            // The string "null" replaces a missing rect for the log lines below only.
            Object objValueOf = rect;
            if (rect == null) {
                objValueOf = "null";
            }
            Object objValueOf2 = rect2;
            if (rect2 == null) {
                objValueOf2 = "null";
            }
            Object objValueOf3 = rect3;
            if (rect3 == null) {
                objValueOf3 = "null";
            }
            Object objValueOf4 = rect4;
            if (rect4 == null) {
                objValueOf4 = "null";
            }
            e_2.logInfo(TAG, "reBindSource: rect=" + objValueOf + ", bigRect=" + objValueOf2);
            e_2.logInfo(TAG, "reBindSource: expendRect=" + objValueOf3 + ", bigExpendRect=" + objValueOf4);
        } catch (Exception e) {
            androidx.exifinterface.media.a_2.logErrorWithException(e, "reBindSource exception: ", TAG);
        }
    }
}
