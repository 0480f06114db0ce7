/*
 * Drives a water-ripple shader effect for a GL renderer. Depending on the constructor, the same
 * class also serves as a grid-layout manager, a spatial-photo pose animator, a crypto-info holder
 * or a provider/query record; mReferenceCount stores which role was built, and the five untyped
 * Object fields are cast differently in each role. In the water role, create builds a
 * WaterAnimationController and a TapRippleManager, startAnimation and onVisibleChange drive the
 * controller, onTouchEvent starts a spring in a ripple slot, and onDrawFrame copies controller
 * values and active ripples into the scene's effect node every frame. In the grid role
 * (getInstance), parseAttributes turns styled attributes into a GridRule, bindGridView records a
 * GridDelegate in the list and maps, and getGridManager with registerLifecycle keys lifecycle
 * callbacks by the activity's identity hash. Call a method only on an instance built for its role,
 * because its casts assume that role's field types.
 */
package app.lifecycle;

import animation2.DelayedTask;
import animation2.EffectStrategy;
import animation2.FrameAnimationLoop;
import animation2.RippleEndListener;
import animation2.RippleState;
import animation2.RippleUpdateListener;
import animation2.TapRippleManager;
import animation2.WaterAnimationController;
import animation2.WaterSpring;

import animation.AnimationHandler;
import animation.spring.SpringAnimationSet;
import animation.spring.FloatValueHolder2;

import app.drawable.DispatchCallback;
import app.gldraw.FlowingWaterDraw;
import app.gldraw.TexturedDrawer;
import app.grid.Attrs;
import app.grid.BreakPointInfo;
import app.grid.GridContainer;
import app.grid.GridDelegate;
import app.grid.GridListener;
import app.grid.BaseStateManager;
import app.grid.item.GridItem;
import breakpoint.GridOperation;
import breakpoint.GridSpacing;
import grid.SpringParams;
import app.grid2.GridRule;
import app.dialog.WeatherDataSource;
import app.galmelix.CardViewHelper;
import app.ipc.ResourceHolder;
import androidx.exifinterface.media.LogHelper;
import app.log.WallpaperUtils;
import app.spatial.RenderRect;
import effects.water.WaterLorraDexConfig;
import quaternion.Quaternion;
import render.node.NaturalEffectNode;
import render.node.TorlaVikScene;
import spatial.motion.EndCallback;
import spatial.motion.PoseListener;
import app.motion.MotionParams;
import task.TaskCallback;
import util.Equality;
import crypto.CryptoInfoWrapper;

import com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer;
import com.vivo.render3d.player.SpatialPhotoPlayer;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.media.MediaCodec;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.dynamicanimation.animation.FloatValueHolder;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 水波纹效果策略类。
 * <p>
 * 通过 WaterAnimationController 控制水波纹 Shader 的强度（speed）和方向偏移，
 * 通过 TapRippleManager 管理触摸点击波纹。
 * 同一个类还承担网格管理、空间照片归位动画等其它用途，由 mReferenceCount 区分。
 */
public final class WaterEffectStrategy implements GridListener, EffectStrategy {
    /**
     * Lazily created grid-role singleton returned by getInstance; volatile so that the
     * double-checked locking there publishes a fully constructed object to other threads.
     */
    public static volatile WaterEffectStrategy instance;
    /**
     * Role tag fixed by each constructor: 1 water effect, 2 resource list, 4 spatial pose, 5
     * provider record; the int constructor stores its argument, where 3 means crypto info and any
     * other value builds the grid collections. toString branches on it.
     */
    public final int mReferenceCount;
    /**
     * WaterLorraDexConfig in the water role, list of GridDelegate in the grid role, empty list in
     * role 2, FloatValueHolder2 pre-angle in role 4, provider package string in role 5.
     */
    public Object mConfig;
    /**
     * WaterAnimationController after create, map from activity identity hash to lifecycle
     * callbacks in the grid role, Quaternion pose in role 4, GLImageRenderer in role 2, query
     * string in role 5.
     */
    public Object state;
    /**
     * TapRippleManager after create, map from view to GridRule in the grid role, a list in role 2,
     * certificate lists in role 5, MediaCodec.CryptoInfo in role 3.
     */
    public Object holder;
    /**
     * FrameAnimationLoop after create, map from view to GridDelegate in the grid role, the current
     * SpringAnimationSet in role 4, CryptoInfoWrapper in role 3, the joined key string in role 5.
     */
    public Object mFrameLoop;
    /**
     * GLImageRenderer in the water role, SpatialPhotoPlayer in role 4, most recently bound
     * GridDelegate in the grid role, "RIRes-" tag string in role 2, provider authority in role 5.
     */
    public Object mTarget;

    /**
     * Spatial-pose role: stores the player, creates the pre-angle holder and applies a starting
     * pose right away; mFrameLoop stays null, so the first toZeroLocation has no animation to
     * cancel.
     */
    public WaterEffectStrategy(SpatialPhotoPlayer player, int direction) {
        mReferenceCount = 4;
        mTarget = player;
        FloatValueHolder2 preAngle = new FloatValueHolder2();
        mConfig = preAngle;
        // The pre-angle starts at 1.0, so the first toZeroLocation animates it from 1.0 down to 0.
        preAngle.value = 1.0F;
        float angle;
        // Direction -1 starts at animMinValue and 1 at animMaxValue; 0 and any other value start
        // at angle 0.
        if (direction == -1) {
            angle = MotionParams.animMinValue;
        } else if (direction == 0) {
            float centerAngle = MotionParams.centerAngle;
            angle = 0.0F;
        } else if (direction == 1) {
            angle = MotionParams.animMaxValue;
        } else {
            angle = 0.0F;
        }
        // The pose is kept in state because toZeroLocation uses it as the starting sensor pose
        // when the render buffer is not visible.
        Quaternion pose = Quaternion.fromAngle(angle);
        state = pose;
        player.setPose(pose.x, pose.y, pose.z, pose.w);
    }

    /**
     * 如果context是ContextWrapper 并且没有找到Activity 则：沿 baseContext 向下查找Activity，
     * 已访问过的 context 记录在 mContexts 中避免死循环
     */
    public static Context findActivity(ContextWrapper contextWrapper,
                                              HashSet mContexts, CardViewHelper mContextHashKey) {
        // 获取baseContext
        Context context1 = contextWrapper.getBaseContext();
        // Only the base context is tested here; callers such as getGridManager test the wrapper
        // itself before calling.
        if (context1 instanceof Activity) {
            // 1 如果baseContext就是Activity就返回
            return context1;
        } else {
            // 2 如果没有找到activity,且context1是ContextWrapper为了处理非常规嵌套
            String contextHashKey = contextWrapper.getClass().getName() + "@"
                    + Integer.toHexString(contextWrapper.hashCode());
            // A wrapper whose class-name-plus-hex-hashCode key was already seen ends the search,
            // so a wrapper chain that loops back on itself stops instead of recursing forever.
            if (!mContexts.contains(contextHashKey)) {
                mContexts.add(contextHashKey);
                if (context1 instanceof ContextWrapper) {
                    // 3 处理activity找不到获取非常规页面嵌套
                    return findActivity((ContextWrapper) context1,
                            mContexts, mContextHashKey);
                }
            }
            // Reached when the base context is neither an Activity nor a wrapper, or when this
            // wrapper was already visited.
            return null;
        }
    }

    /**
     * Double-checked lazy creation; type 0 takes the default branch of the int constructor, so the
     * singleton gets an empty delegate list and three empty concurrent maps.
     */
    public static WaterEffectStrategy getInstance() {
        if (instance == null) {
            synchronized (WaterEffectStrategy.class) {
                if (instance == null) {
                    instance = new WaterEffectStrategy(0);
                }
            }
        }
        return instance;
    }

    /**
     * 读取资源数组中类型为尺寸的项（取最后一个）的像素偏移，没有时返回 0
     */
    public static int readDimensionOffset(Context context, int resId) {
        // Resource id 0 means no resource, so 0 is returned without touching resources.
        if (resId != 0) {
            TypedArray array = context.getResources().obtainTypedArray(resId);
            int offset = 0;
            // Later dimension entries overwrite earlier ones and non-dimension entries are
            // skipped; for an array of an integer, 16dp and 24dp, the result is the pixel offset
            // of 24dp.
            for (int i = 0; i < array.length(); i++) {
                if (array.getType(i) == TypedValue.TYPE_DIMENSION) {
                    offset = array.getDimensionPixelOffset(i, 0);
                }
            }
            // The TypedArray must be recycled before returning; the offset has already been copied
            // out.
            array.recycle();
            return offset;
        }
        return 0;
    }

    @Override
    public void create(FrameAnimationLoop frameLoop, TorlaVikScene scene) {
        this.mFrameLoop = frameLoop;
        WaterLorraDexConfig cardConfig = (WaterLorraDexConfig) this.mConfig;
        WaterAnimationController controller = new WaterAnimationController(
                ((GLImageRenderer) mTarget).getContext(),
                frameLoop, cardConfig);
        this.state = controller;
        frameLoop.addAnimation(controller);
        // Only the logging depends on waterConfig being present; the ripple manager below receives
        // it either way.
        if (cardConfig.waterConfig != null) {
            com.bumptech.glide.e_2.logInfo("WaterEffectStrategy",
                    "WaterDrawConfig: " + cardConfig.waterConfig.toString());
        }
        TapRippleManager tapRippleManager = new TapRippleManager(cardConfig.waterConfig);
        this.holder = tapRippleManager;
        tapRippleManager.owner = new DispatchCallback(2, this);
    }

    @Override
    public void onTouchEvent(boolean isBreak, int action, float x, float y, int width, int height) {
        // Only ACTION_DOWN starts a ripple, and only once create has made the manager and the
        // surface size is positive; the size check also keeps the divisions below off zero.
        if ((TapRippleManager) holder != null && width > 0 && height > 0 && action == MotionEvent.ACTION_DOWN) {
            // With isBreak the coordinates are pixels and are normalized, e.g. x=540 on width 1080
            // gives 0.5; otherwise they are used as given.
            if (isBreak) {
                // 将像素坐标转换为纹理坐标
                x /= (float) width;
                y /= (float) height;
            }
            com.bumptech.glide.e_2.logDebug("WaterEffectStrategy", "onTouchEvent tap at texCoord=(" + x + "," + y + ")");
            TapRippleManager tapRippleManager = (TapRippleManager) holder;
            // 复用下一个波纹槽位
            RippleState ripple = tapRippleManager.ripples[tapRippleManager.nextIndex];
            ripple.reset();
            ripple.x = x;
            ripple.y = y;
            ripple.progress = 0.0F;
            ripple.active = true;
            // The index is captured before it advances so that the log names the slot that was
            // actually filled.
            int index = tapRippleManager.nextIndex;
            // Of the values in this log text, the code uses only the 0.3 radius, which onDrawFrame
            // writes into tapData.
            WallpaperUtils.logDebug("TapRippleManager",
                    "addTap index=" + index + " pos=(" + x + "," + y
                    + ") radius=0.3 maxStrength=0.4 duration=5.0 bounce=0.0");
            // Advances the ring, e.g. 4 becomes 0, so a sixth tap overwrites slot 0 even if that
            // ripple is still running.
            tapRippleManager.nextIndex = (tapRippleManager.nextIndex + 1) % 5;
            // Final value 0.4 with damping ratio 1.0 (critically damped, no overshoot) and a very
            // high stiffness, so the spring settles on 0.4 quickly.
            SpringForce force = new SpringForce(0.4F);
            force.setDampingRatio(1.0F);
            force.setStiffness(10000.0F);
            // A fresh spring from 0 per tap means the previous spring in a reused slot is no
            // longer referenced by the slot.
            ripple.scaleSpring = new SpringAnimation(new FloatValueHolder(0.0F));
            ripple.scaleSpring.setSpring(force);
            // Sets the threshold below which the spring treats changes as invisible and can
            // settle.
            ripple.scaleSpring.setMinimumVisibleChange(0.002F);
            // Progress starts at 0 and onDrawFrame skips ripples at or below 0.001, so a ripple
            // reaches the shader only after its progress is raised above that.
            ripple.scaleSpring.addUpdateListener(new RippleUpdateListener(tapRippleManager, ripple, 0));
            ripple.scaleSpring.addEndListener(new RippleEndListener(tapRippleManager, ripple, 0));
            ripple.scaleSpring.start();
            // A redraw is requested after the spring starts so the new ripple is picked up on a
            // coming frame.
            tapRippleManager.requestRedraw();
        }
    }

    @Override
    public void onVisibleChange(boolean isVisible) {
        WaterAnimationController controller = (WaterAnimationController) this.state;
        if (controller != null) {
            controller.running = isVisible;
            LogHelper.appendAndLog(LogHelper.buildMessage("onVisibleChange: isVisible=", ", mLastAnimationType=", isVisible),
                    controller.lastIndex, "WaterAnimationCtrl");
            // lastIndex is the type recorded by startAnimation.
            int type = controller.lastIndex;
            if (type == 0 || type == 4 || type == 6) {
                if (controller.running) {
                    controller.ticker.registerListener();
                    return;
                }
                controller.angleValue = 0.0F;
                controller.cosValue = 1.0F;
                controller.sinValue = 0.0F;
                controller.cancelCallbacks();
                controller.ticker.unregisterListener();
                controller.spring.reset();
            }
        }
    }

    @Override
    public String getStrategyTag() {
        WaterAnimationController ctrl = (WaterAnimationController) this.state;
        if (ctrl != null) {
            return "shakeStrength=" + ctrl.angleValue
                    + ",dirX=" + ctrl.cosValue
                    + ",dirY=" + ctrl.sinValue;
        }
        return "";
    }

    @Override
    public void onSurfaceResize(int width, int height, TorlaVikScene scene) {
    }

    @Override
    public void onDestroy() {
        TapRippleManager tapRippleManager = (TapRippleManager) this.holder;
        if (tapRippleManager != null) {
            for (RippleState ripple : tapRippleManager.ripples) {
                ripple.reset();
            }
            tapRippleManager.nextIndex = 0;
        }
    }

    @Override
    public boolean filterBreakPoint(int mGridRule, Configuration mAppConfiguration, BreakPointInfo curBreakPoint, Object object) {
        ArrayList gridItems = (ArrayList) this.mConfig;
        for (int i = 0; i < gridItems.size(); i++) {
            GridDelegate delegate = (GridDelegate) gridItems.get(i);
            if (delegate != null) {
                delegate.filterBreakPoint(mGridRule, mAppConfiguration, curBreakPoint, object);
            }
        }
        return true;
    }

    @Override
    public void onGLSurfaceChange(int width, int height, TorlaVikScene scene) {
    }

    @Override
    public GridContainer getGridContainer() {
        return (GridDelegate) this.mTarget;
    }

    @Override
    public void onDrawFrame(TorlaVikScene scene) {
        WaterAnimationController controller = (WaterAnimationController) this.state;
        float strength;
        if (controller != null) {
            strength = controller.angleValue;
        } else {
            strength = 0f;
        }

        // 水波:传递 shader 层级 speed
        NaturalEffectNode waterNode = scene.effectNode;
        // The same strength drives both the node's speed and the drawer's scale.
        waterNode.speed = strength;
        TexturedDrawer waterDrawer = waterNode.drawer;
        if (waterDrawer != null) {
            waterDrawer.scale = strength;
        }

        if (controller != null) {
            // After a reset these are (1, 0); they are written into both the node's scale fields
            // and the drawer offset.
            float currentOffsetX = controller.cosValue;
            float currentOffsetY = controller.sinValue;
            waterNode.scaleX = currentOffsetX;
            waterNode.scaleY = currentOffsetY;
            if (waterDrawer != null) {
                waterDrawer.setOffset(currentOffsetX, currentOffsetY);
            }
        }

        TapRippleManager tapRippleManager = (TapRippleManager) this.holder;
        if (tapRippleManager != null) {
            // 将 TapRippleManager 中的波纹数据转换为数组并传递给 shader
            // tapData 格式: float[21] = [count, x0,y0,radius0,progress0, ..., x4,y4,radius4,progress4]
            // 最多 5 个波纹，每个波纹有 x/y/radius/progress 4个参数
            float[] tapData = new float[21];
            int count = 0;
            for (int i = 0; i < 5; i++) {
                RippleState ripple = tapRippleManager.ripples[i];
                if (ripple.active) {
                    float progress = ripple.progress;
                    // Ripples whose spring has not yet raised progress above 0.001 are left out
                    // and not counted.
                    if (progress > 0.001f) {
                        int base = count * 4;
                        tapData[base + 1] = ripple.x;
                        tapData[base + 2] = ripple.y;
                        tapData[base + 3] = 0.3F;
                        tapData[base + 4] = progress;
                        count++;
                    }
                }
            }
            // The count is stored as a float in slot 0 and tells the shader how many 4-float
            // groups follow.
            tapData[0] = count;
            // The node and the flowing-water drawer receive the same array reference.
            waterNode.flowParams = tapData;
            TexturedDrawer tappedDrawer = waterNode.drawer;
            // 同步更新 FlowingWaterDraw 的 tapData 字段
            if (tappedDrawer != null && tappedDrawer instanceof FlowingWaterDraw) {
                ((FlowingWaterDraw) tappedDrawer).tapData = tapData;
            }
        }
    }

    /**
     * 创建 GridDelegate 绑定控件，并记录：
     * gridItems.add(gridDelegate)
     * gridRuleMap.put(view, gridRule);
     * gridDelegateMap.put(view, gridDelegate);
     */
    public void bindGridView(View view, GridRule gridRule) {
        // Builds a delegate with default layout state, initializes it on the view with no
        // attributes, then records it in four places: mTarget, the delegate list, the
        // view-to-delegate map and, for a non-null rule, the view-to-rule map.
        GridDelegate gridDelegate = new GridDelegate();
        gridDelegate.stateManager = new BaseStateManager();
        gridDelegate.autoAdapt = !com.torviria.core.utils.f_2.isDeviceType("tablet");
        gridDelegate.splitScreenStamp = -1L;
        gridDelegate.screenWidth = 0;
        gridDelegate.screenHeight = 0;
        gridDelegate.layoutPending = true;
        gridDelegate.firstAttach = true;
        gridDelegate.orientation = 1;
        gridDelegate.rightBounds = new android.graphics.Rect();
        gridDelegate.leftBounds = new android.graphics.Rect();
        gridDelegate.cutoutBounds = new android.graphics.Rect();
        gridDelegate.autoAdapt = false;
        // Initialized with null attributes and zero style values, so only the defaults set above
        // apply.
        gridDelegate.init(view, view.getContext(), null, 0, 0);
        // mTarget always points at the newest delegate, which is what getGridContainer returns.
        mTarget = gridDelegate;
        GridItem gridItem = new GridItem();
        gridItem.view = view;
        ArrayList listeners = gridRule.listeners;
        // A GridItem for the view is added to the rule's listeners only when the list has no item
        // equal to it.
        if (!listeners.contains(gridItem)) {
            listeners.add(gridItem);
        }
        ((GridDelegate) mTarget).bindGridRule(gridRule);
        ((ArrayList) mConfig).add((GridDelegate) mTarget);
        ((ConcurrentHashMap) mFrameLoop).put(view, (GridDelegate) mTarget);
        if (gridRule != null) {
            ((ConcurrentHashMap) holder).put(view, gridRule);
        }
        // When no Activity can be found for the view's context, the view is bound but not tracked
        // by any lifecycle callbacks.
        WeakActivityLifecycleCallbacks callbacks = getGridManager(view.getContext());
        if (callbacks != null) {
            callbacks.activities.add(view);
        }
        com.torviria.core.utils.e_2.e(view, false, "GridView");
        com.torviria.core.utils.e_2.e(view, true, "GridView");
    }

    @Override
    public void onPause() {
        WaterAnimationController controller = (WaterAnimationController) this.state;
        if (controller != null) {
            controller.stop();
        }
        TapRippleManager tapRippleManager = (TapRippleManager) this.holder;
        if (tapRippleManager != null) {
            for (RippleState ripple : tapRippleManager.ripples) {
                ripple.reset();
            }
            tapRippleManager.nextIndex = 0;
        }
    }

    @Override
    public void startAnimation(int type) {
        WaterAnimationController controller = (WaterAnimationController) this.state;
        if (controller != null) {
            controller.lastIndex = type;
            LogHelper.logValue(type, "startAnimation: animationType = ", "WaterAnimationCtrl");
            if (type != 0) {
                switch (type) {
                    case 1:
                    case 3:
                        controller.cancelCallbacks();
                        controller.ticker.unregisterListener();
                        controller.spring.setTarget(0.0F);
                        controller.spring.setAngleTarget(0.0F);
                        return;
                    case 2:
                    case 5:
                    case 8:
                        controller.angleValue = 0.0F;
                        controller.cosValue = 1.0F;
                        controller.sinValue = 0.0F;
                        controller.cancelCallbacks();
                        controller.ticker.unregisterListener();
                        controller.spring.reset();
                        return;
                    case 6:
                        controller.ticker.registerListener();
                        return;
                    default:
                        return;
                }
            }
            // 亮屏：施加一次冲击波动
            controller.frameCounter.stop();
            controller.angleValue = 0.0F;
            controller.cosValue = 1.0F;
            controller.sinValue = 0.0F;
            controller.spring.reset();
            controller.handler.removeCallbacksAndMessages(null);
            // sqrt(0.36) = 0.6, the impulse strength.
            float impulseStrength = (float) Math.sqrt(0.36F);
            // atan2(0.6, 0.0) = π/2 ≈ 1.5708, the direction angle.
            float dirAngle = (float) Math.atan2(0.6F, 0.0F);
            com.bumptech.glide.e_2.logInfo("WaterAnimationCtrl",
                    "startScreenOnImpulse strength=" + impulseStrength + " dirAngle=" + dirAngle + ", duration=1.5");
            controller.lastProgress = impulseStrength;
            // Marks the moment 1500 ms from now, matching the 1.5 s spring duration.
            controller.lastUpdateTime = SystemClock.elapsedRealtime() + (long) 1500.0F;
            WaterSpring spring = controller.spring;
            spring.duration = 1.5F;
            // With dampingInput 0 and a 1.5 s duration, the spring heads toward strength 0.6 and
            // angle π/2.
            spring.dampingInput = 0.0F;
            spring.setTarget(impulseStrength);
            controller.spring.setAngleTarget(dirAngle);
            // After 1500 ms a DelayedTask tagged 0 runs on the controller; the ticker is
            // registered last so frames start after everything is set up.
            controller.handler.postDelayed(new DelayedTask(controller, 0), (int) 1500.0F);
            controller.ticker.registerListener();
        }
    }

    public void cancelPendingMove() {
        // Spatial-pose role: stops the pose animation only while it is running; does nothing when
        // none was started or it has finished.
        SpringAnimationSet animation = (SpringAnimationSet) this.mFrameLoop;
        if (animation != null && animation.isRunning()) {
            ((SpringAnimationSet) this.mFrameLoop).reset();
        }
    }

    /**
     * 查找 context 所属的 Activity，注册生命周期回调并返回对应的回调对象
     */
    public synchronized WeakActivityLifecycleCallbacks getGridManager(Context context) {
        // A null context has no Activity, so there are no callbacks.
        if (context == null) {
            return null;
        }
        Activity activity;
        if (context instanceof Activity) {
            activity = (Activity) context;
        } else if (context instanceof ContextWrapper) {
            // 获取context 是否是ContextWrapper 并且没有找到Activity 则：向下去找Activity
            HashSet mContexts = new HashSet<>();
            // A fresh visited set per call, so earlier searches do not block this one.
            activity = (Activity) findActivity((ContextWrapper) context, mContexts, new CardViewHelper(8));
        } else {
            activity = null;
        }
        if (activity == null) {
            return null;
        }
        // Registers callbacks the first time this activity is seen; if that registration threw,
        // the lookup below returns null.
        registerLifecycle(activity);
        // The boxed identity hash matches the autoboxed int key stored by registerLifecycle.
        Integer activityHash = System.identityHashCode(activity);
        return (WeakActivityLifecycleCallbacks) ((ConcurrentHashMap) this.state).get(activityHash);
    }

    public GridRule getGridRule(View view) {
        // Null for views that were never bound with a rule.
        return (GridRule) ((ConcurrentHashMap) this.holder).get(view);
    }

    /**
     * 解析attrs 创建config 并绑定view
     */
    public void parseAttributes(View view, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // A null view is ignored, and nothing is parsed.
        if (view == null) return;
        Context mContext = view.getContext();
        // 1.解析所有属性到TypedArray
        TypedArray ta = mContext.obtainStyledAttributes(attrs, Attrs.styleable, defStyleAttr, defStyleRes);
        // The resolver is created lazily by the first attribute that is present; when none of the
        // handled attributes is present, nothing is built or bound.
        WeatherDataSource gridRuleResolver = null;
        // 2.网格规则
        if (ta.hasValue(2)) {
            gridRuleResolver = new WeatherDataSource(3);
            int gridRule = ta.getInt(2, 0);
            switch (gridRule) {
                case 1:
                    gridRuleResolver.setCityName("permut");
                    break;
                case 2:
                    gridRuleResolver.setCityName("indent");
                    break;
                default:
                    gridRuleResolver.setCityName("spring");
                    break;
            }
        }
        // 3、视图规则：1 component，其它 window
        if (ta.hasValue(7)) {
            if (gridRuleResolver == null) {
                gridRuleResolver = new WeatherDataSource(3);
            }
            int viewRule = ta.getInt(7, 0);
            switch (viewRule) {
                case 1:
                    gridRuleResolver.setRegionName("component");
                    break;
                default:
                    gridRuleResolver.setRegionName("window");
                    break;
            }
        }
        //4、弹簧参数
        if (ta.hasValue(18)) {
            if (gridRuleResolver == null) {
                gridRuleResolver = new WeatherDataSource(3);
            }
            // 存放弹簧参数
            ResourceHolder springAnimitorParams = (ResourceHolder) gridRuleResolver.context;
            int rid = ta.getResourceId(18, 0);
            if (rid != 0) {
                // A nonzero dimension offset from the same array replaces values[1] as distance,
                // e.g. a last dimension entry of 24 px gives distance 24 instead of the raw second
                // integer.
                int dimensionOffset = readDimensionOffset(mContext, rid);
                int[] values = mContext.getResources().getIntArray(rid);
                int length = values.length;
                if (length == 1) {
                    // The integer factor is widened to float unchanged, e.g. 300 becomes 300.0.
                    float factor = values[0];
                    ((SpringParams) springAnimitorParams.second).factor = factor;
                } else if (length == 2) {
                    float factor = values[0];
                    int distance = dimensionOffset == 0 ? values[1] : dimensionOffset;
                    SpringParams springAnimitor = (SpringParams) springAnimitorParams.second;
                    springAnimitor.factor = factor;
                    springAnimitor.distance = distance;
                } else if (length == 3) {
                    float factor = values[0];
                    int distance = dimensionOffset == 0 ? values[1] : dimensionOffset;
                    int duration = values[2];
                    SpringParams springAnimitor = (SpringParams) springAnimitorParams.second;
                    springAnimitor.factor = factor;
                    springAnimitor.distance = distance;
                    springAnimitor.duration = duration;
                }
            }
        }
        //5、弹簧参数
        if (ta.hasValue(19)) {
            if (gridRuleResolver == null) {
                gridRuleResolver = new WeatherDataSource(3);
            }
            // 存放弹簧参数
            ResourceHolder moveSpringAnimitorParams = (ResourceHolder) gridRuleResolver.basicColumns;
            int rid = ta.getResourceId(19, 0);
            if (rid != 0) {
                int dimensionOffset = readDimensionOffset(mContext, rid);
                int[] values = mContext.getResources().getIntArray(rid);
                int length = values.length;
                if (length == 1) {
                    float factor = values[0];
                    ((SpringParams) moveSpringAnimitorParams.second).factor = factor;
                } else if (length == 2) {
                    float factor = values[0];
                    int distance = dimensionOffset == 0 ? values[1] : dimensionOffset;
                    SpringParams springAnimitor = (SpringParams) moveSpringAnimitorParams.second;
                    springAnimitor.factor = factor;
                    springAnimitor.distance = distance;
                } else if (length == 3) {
                    float factor = values[0];
                    int distance = dimensionOffset == 0 ? values[1] : dimensionOffset;
                    int duration = values[2];
                    SpringParams springAnimitor = (SpringParams) moveSpringAnimitorParams.second;
                    springAnimitor.factor = factor;
                    springAnimitor.distance = distance;
                    springAnimitor.duration = duration;
                }
            }
        }
        //6、弹簧参数
        if (ta.hasValue(17)) {
            if (gridRuleResolver == null) {
                gridRuleResolver = new WeatherDataSource(3);
            }
            // 存放弹簧参数
            ResourceHolder breakPointSpringAnimitorParams = (ResourceHolder) gridRuleResolver.extendedColumns;
            int rid = ta.getResourceId(17, 0);
            if (rid != 0) {
                int dimensionOffset = readDimensionOffset(mContext, rid);
                int[] values = mContext.getResources().getIntArray(rid);
                int length = values.length;
                if (length == 1) {
                    float factor = values[0];
                    ((SpringParams) breakPointSpringAnimitorParams.second).factor = factor;
                } else if (length == 2) {
                    float factor = values[0];
                    int distance = dimensionOffset == 0 ? values[1] : dimensionOffset;
                    SpringParams springAnimitor = (SpringParams) breakPointSpringAnimitorParams.second;
                    springAnimitor.factor = factor;
                    springAnimitor.distance = distance;
                } else if (length == 3) {
                    float factor = values[0];
                    int distance = dimensionOffset == 0 ? values[1] : dimensionOffset;
                    int duration = values[2];
                    SpringParams springAnimitor = (SpringParams) breakPointSpringAnimitorParams.second;
                    springAnimitor.factor = factor;
                    springAnimitor.distance = distance;
                    springAnimitor.duration = duration;
                }
            }
        }
        //7、弹簧参数
        if (ta.hasValue(15)) {
            if (gridRuleResolver == null) {
                gridRuleResolver = new WeatherDataSource(3);
            }
            // 存放弹簧参数
            ResourceHolder oldBreakPointSpringAnimitor = (ResourceHolder) gridRuleResolver.detailColumns;
            int rid = ta.getResourceId(15, 0);
            if (rid != 0) {
                int dimensionOffset = readDimensionOffset(mContext, rid);
                int[] values = mContext.getResources().getIntArray(rid);
                int length = values.length;
                if (length == 1) {
                    float factor = values[0];
                    ((SpringParams) oldBreakPointSpringAnimitor.second).factor = factor;
                } else if (length == 2) {
                    float factor = values[0];
                    int distance = dimensionOffset == 0 ? values[1] : dimensionOffset;
                    SpringParams springAnimitor = (SpringParams) oldBreakPointSpringAnimitor.second;
                    springAnimitor.factor = factor;
                    springAnimitor.distance = distance;
                } else if (length == 3) {
                    float factor = values[0];
                    int distance = dimensionOffset == 0 ? values[1] : dimensionOffset;
                    int duration = values[2];
                    SpringParams springAnimitor = (SpringParams) oldBreakPointSpringAnimitor.second;
                    springAnimitor.factor = factor;
                    springAnimitor.distance = distance;
                    springAnimitor.duration = duration;
                }
            }
        }
        //8、弹簧参数
        if (ta.hasValue(16)) {
            if (gridRuleResolver == null) {
                gridRuleResolver = new WeatherDataSource(3);
            }
            // 存放弹簧参数
            ResourceHolder oldViewHeightSpringAnimitor = (ResourceHolder) gridRuleResolver.fullColumns;
            int rid = ta.getResourceId(16, 0);
            if (rid != 0) {
                int dimensionOffset = readDimensionOffset(mContext, rid);
                int[] values = mContext.getResources().getIntArray(rid);
                int length = values.length;
                if (length == 1) {
                    float factor = values[0];
                    ((SpringParams) oldViewHeightSpringAnimitor.second).factor = factor;
                } else if (length == 2) {
                    float factor = values[0];
                    int distance = dimensionOffset == 0 ? values[1] : dimensionOffset;
                    SpringParams springAnimitor = (SpringParams) oldViewHeightSpringAnimitor.second;
                    springAnimitor.factor = factor;
                    springAnimitor.distance = distance;
                } else if (length == 3) {
                    float factor = values[0];
                    int distance = dimensionOffset == 0 ? values[1] : dimensionOffset;
                    SpringParams springAnimitor = (SpringParams) oldViewHeightSpringAnimitor.second;
                    springAnimitor.factor = factor;
                    springAnimitor.distance = distance;
                    springAnimitor.duration = values[2];
                }
            }
        }

        //9、宽度间距
        if (ta.hasValue(3)) {
            if (gridRuleResolver == null) {
                gridRuleResolver = new WeatherDataSource(3);
            }
            ResourceHolder screenAdaptiveSpringAnimitor = (ResourceHolder) gridRuleResolver.detailColumns;
            ResourceHolder oldViewHeightSpringAnimitor = (ResourceHolder) gridRuleResolver.extendedColumns;
            ResourceHolder oldBreakPointSpringAnimitor = (ResourceHolder) gridRuleResolver.basicColumns;
            int rid = ta.getResourceId(3, 0);
            if (rid != 0) {
                int[] array = mContext.getResources().getIntArray(rid);
                if (array.length == 5) {
                    int width1 = array[0];
                    int width2 = array[1];
                    int width3 = array[2];
                    int width4 = array[3];
                    int width5 = array[4];
                    ((GridSpacing) ((ResourceHolder) gridRuleResolver.context).first).widthSpacing = width1;
                    ((GridSpacing) oldBreakPointSpringAnimitor.first).widthSpacing = width2;
                    ((GridSpacing) oldViewHeightSpringAnimitor.first).widthSpacing = width3;
                    ((GridSpacing) screenAdaptiveSpringAnimitor.first).widthSpacing = width4;
                    ((GridSpacing) ((ResourceHolder) gridRuleResolver.fullColumns).first).widthSpacing = width5;
                } else if (array.length == 3) {
                    int width1 = array[0];
                    int width2 = array[1];
                    int width3 = array[2];
                    ((GridSpacing) oldBreakPointSpringAnimitor.first).widthSpacing = width1;
                    ((GridSpacing) oldViewHeightSpringAnimitor.first).widthSpacing = width2;
                    ((GridSpacing) screenAdaptiveSpringAnimitor.first).widthSpacing = width3;
                }
            }
        }

        // 高度间距
        if (ta.hasValue(4)) {
            if (gridRuleResolver == null) {
                gridRuleResolver = new WeatherDataSource(3);
            }
            ResourceHolder screenAdaptiveSpringAnimitor = (ResourceHolder) gridRuleResolver.detailColumns;
            ResourceHolder oldViewHeightSpringAnimitor = (ResourceHolder) gridRuleResolver.extendedColumns;
            ResourceHolder oldBreakPointSpringAnimitor = (ResourceHolder) gridRuleResolver.basicColumns;
            int rid = ta.getResourceId(4, 0);
            if (rid != 0) {
                int[] array = mContext.getResources().getIntArray(rid);
                if (array.length == 5) {
                    int height1 = array[0];
                    int height2 = array[1];
                    int height3 = array[2];
                    int height4 = array[3];
                    int height5 = array[4];
                    ((GridSpacing) ((ResourceHolder) gridRuleResolver.context).first).heightSpacing = height1;
                    ((GridSpacing) oldBreakPointSpringAnimitor.first).heightSpacing = height2;
                    ((GridSpacing) oldViewHeightSpringAnimitor.first).heightSpacing = height3;
                    ((GridSpacing) screenAdaptiveSpringAnimitor.first).heightSpacing = height4;
                    ((GridSpacing) ((ResourceHolder) gridRuleResolver.fullColumns).first).heightSpacing = height5;
                } else if (array.length == 3) {
                    int height1 = array[0];
                    int height2 = array[1];
                    int height3 = array[2];
                    ((GridSpacing) oldBreakPointSpringAnimitor.first).heightSpacing = height1;
                    ((GridSpacing) oldViewHeightSpringAnimitor.first).heightSpacing = height2;
                    ((GridSpacing) screenAdaptiveSpringAnimitor.first).heightSpacing = height3;
                }
            }
        }
        // 边距
        if (ta.hasValue(6)) {
            if (gridRuleResolver == null) {
                gridRuleResolver = new WeatherDataSource(3);
            }
            ResourceHolder screenAdaptiveSpringAnimitor = (ResourceHolder) gridRuleResolver.detailColumns;
            ResourceHolder oldViewHeightSpringAnimitor = (ResourceHolder) gridRuleResolver.extendedColumns;
            ResourceHolder oldBreakPointSpringAnimitor = (ResourceHolder) gridRuleResolver.basicColumns;
            int rid = ta.getResourceId(6, 0);
            if (rid != 0) {
                int[] array = mContext.getResources().getIntArray(rid);
                if (array.length == 5) {
                    int margin1 = array[0];
                    int margin2 = array[1];
                    int margin3 = array[2];
                    int margin4 = array[3];
                    int margin5 = array[4];
                    ((GridSpacing) ((ResourceHolder) gridRuleResolver.context).first).marginSpacing = margin1;
                    ((GridSpacing) oldBreakPointSpringAnimitor.first).marginSpacing = margin2;
                    ((GridSpacing) oldViewHeightSpringAnimitor.first).marginSpacing = margin3;
                    ((GridSpacing) screenAdaptiveSpringAnimitor.first).marginSpacing = margin4;
                    ((GridSpacing) ((ResourceHolder) gridRuleResolver.fullColumns).first).marginSpacing = margin5;
                } else if (array.length == 3) {
                    int margin1 = array[0];
                    int margin2 = array[1];
                    int margin3 = array[2];
                    ((GridSpacing) oldBreakPointSpringAnimitor.first).marginSpacing = margin1;
                    ((GridSpacing) oldViewHeightSpringAnimitor.first).marginSpacing = margin2;
                    ((GridSpacing) screenAdaptiveSpringAnimitor.first).marginSpacing = margin3;
                }
            }
        }
        // Recycled once every attribute has been read; everything after this uses only the
        // resolver.
        ta.recycle();
        if (gridRuleResolver != null) {
            // Five operations are appended in a fixed order (context, basicColumns,
            // extendedColumns, detailColumns, fullColumns) and the rule is then bound to the view.
            GridRule gridRule = (GridRule) gridRuleResolver.resolver;

            GridOperation origin = ((ResourceHolder) gridRuleResolver.context).buildConfig();
            gridRule.gridOps.add(origin);
            origin = ((ResourceHolder) gridRuleResolver.basicColumns).buildConfig();
            gridRule.gridOps.add(origin);
            origin = ((ResourceHolder) gridRuleResolver.extendedColumns).buildConfig();
            gridRule.gridOps.add(origin);
            origin = ((ResourceHolder) gridRuleResolver.detailColumns).buildConfig();
            gridRule.gridOps.add(origin);
            origin = ((ResourceHolder) gridRuleResolver.fullColumns).buildConfig();
            gridRule.gridOps.add(origin);
            bindGridView(view, gridRule);
        }
    }

    /**
     * One callback object per activity, keyed by identity hash; later calls for the same activity
     * return early.
     */
    public synchronized void registerLifecycle(Activity activity) {
        // key 为 Activity 的 identityHashCode
        int activityHash = System.identityHashCode(activity);

        if (((ConcurrentHashMap) this.state).containsKey(activityHash)) {
            return;
        }

        WeakActivityLifecycleCallbacks callback = new WeakActivityLifecycleCallbacks(this);
        try {
            // The callback is stored only after registration succeeds, so a failed attempt is
            // logged and retried on the next call.
            activity.registerActivityLifecycleCallbacks(callback);
            ((ConcurrentHashMap) this.state).put(activityHash, callback);
        } catch (Exception e) {
            com.torviria.core.utils.k_2.d(e, "GridManager", "registerActivityLifecycleCallbacks error=");
        }
    }

    public void releaseResource() {
        // Resource-list role: logs under the "RIRes-" tag and clears the mConfig list; the holder
        // list is left as is.
        WallpaperUtils.logLvSdkInfo((String) this.mTarget, "releaseResource");
        ((ArrayList) this.mConfig).clear();
    }

    @Override
    public String toString() {
        switch (this.mReferenceCount) {
            case 5:
                List mCertificates = (List) this.holder;
                StringBuilder sb = new StringBuilder();
                sb.append("FontRequest {mProviderAuthority: " + (String) this.mTarget + ", mProviderPackage: " + (String) this.mConfig + ", mQuery: " + (String) this.state + ", mCertificates:");

                for (int i = 0; i < mCertificates.size(); ++i) {
                    sb.append(" [");
                    List set = (List) mCertificates.get(i);

                    for (int j = 0; j < set.size(); ++j) {
                        sb.append(" \"");
                        byte[] array = (byte[]) set.get(j);
                        sb.append(Base64.encodeToString(array, 0));
                        sb.append("\"");
                    }

                    sb.append(" ]");
                }

                sb.append("}");
                sb.append("mCertificatesArray: 0");
                return sb.toString();
            default:
                return super.toString();
        }
    }

    /**
     * Spatial-pose role: cancels any running pose animation, pauses the player and springs the
     * pre-angle from its current value to 0 using duration0 and bounce0. PoseListener receives the
     * start value, the start pose and the zero-angle target pose; EndCallback receives
     * taskCallback. The new animation is stored in mFrameLoop so that cancelPendingMove and the
     * next call can stop it.
     */
    public void toZeroLocation(TaskCallback taskCallback) {
        FloatValueHolder2 mPreAngle = (FloatValueHolder2) this.mConfig;
        SpatialPhotoPlayer mSpatialPhotoPlayer = (SpatialPhotoPlayer) this.mTarget;
        com.bumptech.glide.d_2.logSpatialInfo("SpatialAnimHelp", "toZeroLocation");
        if (this.mFrameLoop != null && ((SpringAnimationSet) this.mFrameLoop).isRunning()) {
            ((SpringAnimationSet) this.mFrameLoop).reset();
        }

        mSpatialPhotoPlayer.pause();
        RenderRect glRender = mSpatialPhotoPlayer.getRenderBuffer();
        Quaternion sensorQuaternion = (Quaternion) this.state;
        // A visible render buffer supplies the start pose from its four rect values; otherwise the
        // pose stored in state is used.
        if (glRender.visible) {
            sensorQuaternion = new Quaternion(glRender.left, glRender.top, glRender.right, glRender.bottom);
        }
        float curAngle = MotionParams.centerAngle;
        float startValue = mPreAngle.value;

        Quaternion pendingQuaternion = Quaternion.fromAngle(0.0F);
        SpringAnimationSet anim = AnimationHandler.createSpringAnimation(mPreAngle);
        anim.animateToTarget(null, 0.0F, MotionParams.duration0, MotionParams.bounce0);
        anim.setMinimumVisibleChange(null, 1.0E-4F);
        anim.setAllLimits(MotionParams.maxRotateRange, true);
        anim.addUpdateListener(new PoseListener(this, startValue, sensorQuaternion, pendingQuaternion, 1));
        anim.addEndListener(null, new EndCallback(this, taskCallback, 1));
        this.mFrameLoop = anim;
        anim.startAnimations();
    }

    /**
     * Water role: state and holder stay null until create, and the methods that read them check
     * for null first.
     */
    public WaterEffectStrategy(GLImageRenderer renderer, WaterLorraDexConfig config) {
        this.mReferenceCount = 1;
        this.mTarget = renderer;
        this.mConfig = config;
    }

    /**
     * Resource-list role: mTarget becomes a tag such as "RIRes-water" for resPath "water", used
     * for logging in releaseResource; a non-null list passed in replaces the new holder list.
     */
    public WaterEffectStrategy(GLImageRenderer mGLView, ArrayList mGLImageRendererWallpaper, String resPath) {
        this.mReferenceCount = 2;
        this.mConfig = new ArrayList<>();
        this.holder = new ArrayList<>();
        this.mFrameLoop = new ArrayList<>();
        this.mTarget = "RIRes-".concat(resPath);
        this.state = mGLView;
        if (mGLImageRendererWallpaper != null) {
            this.holder = mGLImageRendererWallpaper;
        }
    }

    /**
     * Provider-record role: certificates must be non-null; mFrameLoop holds a joined key, e.g.
     * "a-b-c" for authority "a", package "b", query "c".
     */
    public WaterEffectStrategy(String providerAuthority, String providerPackage, String query, List certificates) {
        this.mReferenceCount = 5;
        this.mTarget = providerAuthority;
        this.mConfig = providerPackage;
        this.state = query;
        Objects.requireNonNull(certificates);
        this.holder = certificates;
        this.mFrameLoop = new StringBuilder(providerAuthority).append("-").append(providerPackage).append("-").append(query).toString();
    }

    /**
     * Type 3 creates a CryptoInfo only when sdkInt is at least 16, and wraps it only when sdkInt
     * is at least 24, leaving null otherwise. Every other type, including 0 from getInstance, gets
     * the grid-role list and three concurrent maps.
     */
    public WaterEffectStrategy(int type) {
        this.mReferenceCount = type;
        switch (type) {
            case 3: {
                int sdkInt = Equality.sdkInt;
                CryptoInfoWrapper wrapper = null;
                MediaCodec.CryptoInfo info;
                if (sdkInt >= 16) {
                    info = new MediaCodec.CryptoInfo();
                } else {
                    info = null;
                }
                this.holder = info;
                this.mFrameLoop = sdkInt >= 24 ? new CryptoInfoWrapper(info) : wrapper;
                return;
            }
            default:
                this.mConfig = new ArrayList<>();
                this.state = new ConcurrentHashMap<>();
                this.holder = new ConcurrentHashMap<>();
                this.mFrameLoop = new ConcurrentHashMap<>();
                return;
        }
    }
}
