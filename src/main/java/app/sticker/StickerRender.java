/*
 * Runs a sticker live wallpaper renderer. create builds a NodeConfig from the stored wallpaper
 * data and the device type, registers the blur and choreography controllers with an
 * AnimationUpdateCtrl, and starts an animation that matches the current screen and keyguard state.
 * Interaction events, keyguard callbacks and surface changes update a set of shared flags
 * (screenOff, isUnlock, keyguardLocked, actionScreenOffDone, screenOnPending), and each transition
 * calls startAnimation with a type code. startAnimation bumps animationSeq, sets blur and
 * per-sticker layouts, and then either prepares sticker resources on an executor (types 0 to 2,
 * finishing in onLoadComplete) or completes at once. While isPreloading is true, surface change
 * and draw go only to the DeskImageRenderer. create must run before the other methods because they
 * dereference the fields it sets, and destroy nulls those fields again.
 */
package app.sticker;

import app.base.DispatchRunnable;
import app.drawable.DispatchCallback;
import app.anim.AnimationEndTask;
import app.handler.RenderTask;
import app.handler.TaskRunnable;
import app.quabetro.BaseQuabeTro;
import app.effects.FeatureFlag;
import app.config2.SourceConfig;
import app.galmelix.WallpaperDataManager;
import app.log.WallpaperUtils;
import app.reflect.FoldWallpaperUtils;
import app.scene.render.StickerContentNode;
import app.scene.render.StickerLayerRenderer;
import app.scene.render.StickerScene;
import app.sticker2.StickerResourceManager;
import app.sticker2.StickerResourceSet;
import app.sticker2.StickerUnit;
import app.sticker2.StickerPrepareTask;
import app.wallpaper.AodUtils;
import app.wallpaper.DeskImageRenderer;
import app.wallpaper.DeviceUtils;
import app.wallpaper.KeyguardLockedCallback;
import app.wallpaper.KeyguardLockedStateManager;
import app.wallpaper.QuickSwitchConfig;
import animation3.AnimationController;
import animation3.BlurAnimationController;
import animation3.StickerChoreographyAnimationController;
import app.animation3.AnimationUpdateCtrl;
import sensor.compat.ApplyInfoChangeManager;
import sensor.compat.KeyguardAodNode;
import transform.Transform;
import render.NodeConfig;
import com.vivo.livewallpaper.box.personalization.plugin.sticker.bean.StickerDataBean.StickerDataItem;
import render.StickerRenderData;
import log.LogFormatter;
import app.render.RenderConfig;
import app.state.WallpaperState;
import app.callback.CallbackHolder;
import app.keyguard.ScreenSizeProvider;

import android.animation.ValueAnimator;
import android.content.res.Configuration;
import android.opengl.GLES20;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import com.bumptech.glide.e_2;
import com.vivo.livewallpaper.box.personalization.plugin.lorradex.LorraDexConfig;
import com.vivo.livewallpaper.box.personalization.plugin.lorradex.LorraDexImageChangedCallback;
import com.vivo.livewallpaper.box.personalization.plugin.sticker.StickerCustomDataApplyHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Implements KeyguardLockedCallback so that KeyguardLockedStateManager can report lock changes;
 * create registers it only for non-preview instances.
 */
public class StickerRender extends BaseQuabeTro implements KeyguardLockedCallback {
	/**
	 * Set to true by event 1020 and by keyguard/AOD states 1, 3, 5 and 6. screenOn and
	 * screenUnlock treat it like screenOff when they choose the re-entry animation, and they clear
	 * it.
	 */
	public boolean actionScreenOffDone;
	public AnimationUpdateCtrl animationUpdateCtrl;
	/**
	 * Holds the type of the last startAnimation call. It is reset to -1 after types 5 and 8, and
	 * refreshOneFrame reads a negative value as "nothing animating".
	 */
	public int animationType;                        // 启动动画类型
	/**
	 * Incremented on every startAnimation call. Deferred tasks (RenderTask,
	 * LorraDexImageChangedCallback, AnimationEndTask) are given the value current when they were
	 * scheduled.
	 */
	public int animationSeq;                         // 启动动画序列
	public ApplyInfoChangeManager preloader;
	/**
	 * Only set in onLoadComplete type 0 when a screen-on time is pending. startAnimation cancels
	 * and clears it, and event 1025 reposts it to run immediately.
	 */
	public RenderTask delayedRunnable;              // 延迟播放动画
	/**
	 * Set from isSecondaryDisplayActive in create and from isFoldScreen in onSurfaceChanged, and
	 * copied into layoutCtrl.smallScreen.
	 */
	public boolean foldScreenLarge;
	/**
	 * Carries delayed messages 102, 103 and 104 and the delayed start task. Several events cancel
	 * 103 before acting, and destroy clears everything on it.
	 */
	public Handler handler3;
	/**
	 * glSurfaceDraw shows the content node when enabled and the userLock node when disabled.
	 */
	public FeatureFlag drawState;                // 绘制状态开关, 控制绘制分支
	public boolean isFoldDevice;
	public boolean isLand;
	public boolean isPadDevice;
	public boolean isPhoneDevice;
	public boolean isUnlock;                        // 解锁标志, true-已解锁
	public boolean isVisible;
	/**
	 * Last state received with event 1025. screenOn and onKeyguardLockedStateChanged use it to
	 * decide whether to record the screen-on time or to post message 103.
	 */
	public int keyguardToAodState;
	/**
	 * Read from KeyguardAodNode in create and replaced by event 1027. A value of 1 suppresses
	 * several screen-on and screen-off transitions, and AodUtils.isFullAodType chooses between
	 * animation types 2/3 and 5/8.
	 */
	public int keyguardToAodType;
	public boolean keyguardLocked;                  // 标志屏幕锁定状态
	public StickerChoreographyAnimationController choreographyCtrl;         // 编舞动画控制器
	public DeskImageRenderer renderer;
	public int renderMode;
	/**
	 * Null when stickerConfig.hasBlur is false, so every use is null-checked. Its currentValue
	 * becomes the background blur radius in each frame.
	 */
	public BlurAnimationController stickerAnimation;            // 模糊动画
	public StickerScene scene;                                // 贴纸根节点
	public boolean screenOff;
	public boolean screenOnPending;
	/**
	 * Elapsed-realtime timestamp of a screen-on. onLoadComplete uses it to delay the type-0 start
	 * until 200 ms after that moment, then zeroes it.
	 */
	public long screenOnTime;
	public NodeConfig stickerConfig;                            // 贴纸动效组件的配置
	public StickerResourceManager layoutCtrl;              // 贴纸布局控制器

	@Override
	public final void create(SurfaceHolder surfaceHolder, RenderConfig sourceConfig, WallpaperState event) {
		// 初始化渲染辅助类.
		this.renderer = new DeskImageRenderer(sourceConfig, event, this);
		// While the preloader reports its apply info as locked, isPreloading is true and drawing
		// is handed to renderer.
		this.preloader = new ApplyInfoChangeManager(sourceConfig, event, this.mContext.context);
		preloader.startListener();

		// 判断设备类型
		if (event.deviceType == QuickSwitchConfig.normalAodType) {
			this.isFoldDevice = true;
			this.foldScreenLarge = FoldWallpaperUtils.isSecondaryDisplayActive(getContext());
		} else if (event.deviceType == QuickSwitchConfig.fullAodType) {
			this.isPadDevice = true;
			this.isLand = !DeviceUtils.isPortrait(this.mContext.context);
		} else if (event.deviceType == 0) {
			this.isPhoneDevice = true;
		}

		// 构建贴纸配置
		long currentTime = SystemClock.elapsedRealtime();
		// sourceConfig must be a WallpaperDataManager here, otherwise the cast throws
		// ClassCastException.
		SourceConfig sourceData = ((WallpaperDataManager) sourceConfig).wallpaperInfo;
		StickerCustomDataApplyHelper stickerCustomDataApplyHelper = new StickerCustomDataApplyHelper(event, this.renderMode);
		this.stickerConfig = new NodeConfig();
		stickerConfig.isFoldDevice = isFoldDevice;
		stickerConfig.isPadDevice = isPadDevice;
		stickerCustomDataApplyHelper.reset(sourceData, "com.vivo.livewallpaper.box.wallpaper.Sticker", stickerConfig);
		boolean depthEnabled = false;
		boolean secondDepthEnabled = false;
		boolean landDepthEnabled = false;
		// Fold devices compute primary and second-screen depth, pads compute primary and landscape
		// depth, and all other devices compute primary depth only. supportTimeDepth and
		// startAnimation later choose among these three flags.
		if (isFoldDevice) {
			depthEnabled = WallpaperUtils.isDeepOpen(true, false, false, sourceConfig, event.wallpaperType, this.mContext.context);
			secondDepthEnabled = WallpaperUtils.isDeepOpen(true, true, false, sourceConfig, event.wallpaperType, this.mContext.context);
		} else if (isPadDevice) {
			landDepthEnabled = WallpaperUtils.isDeepOpen(false, false, true, sourceConfig, event.wallpaperType, this.mContext.context);
			depthEnabled = WallpaperUtils.isDeepOpen(false, false, false, sourceConfig, event.wallpaperType, this.mContext.context);
		} else {
			depthEnabled = WallpaperUtils.isDeepOpen(false, false, false, sourceConfig, event.wallpaperType, this.mContext.context);
		}
		stickerConfig.isDeepOpen = depthEnabled;
		stickerConfig.isSecondDeepOpen = secondDepthEnabled;
		stickerConfig.isLandDeepOpen = landDepthEnabled;
		e_2.logInfo("StickerRender", "[initData] cost time:" + (SystemClock.elapsedRealtime() - currentTime) + "ms isDeepOpen=" + depthEnabled + ", secondIsDeepOpen=" + secondDepthEnabled + ", isLandDeepOpen=" + landDepthEnabled);
		super.create(surfaceHolder, sourceConfig, event);

		// 收集贴纸素材路径
		ArrayList<String> paths = new ArrayList<>();
		if (this.isFoldDevice) {
			if (this.stickerConfig.userLockSecondImage != null && !TextUtils.isEmpty(this.stickerConfig.userLockSecondImage.path)) {
				paths.add(this.stickerConfig.userLockSecondImage.path);
			}
		} else if (this.isPadDevice) {
			if (this.stickerConfig.userLockLandImage != null && !TextUtils.isEmpty(this.stickerConfig.userLockLandImage.path)) {
				paths.add(this.stickerConfig.userLockLandImage.path);
			}
		}
		if (this.stickerConfig.userLockImage != null && !TextUtils.isEmpty(this.stickerConfig.userLockImage.path)) {
			paths.add(this.stickerConfig.userLockImage.path);
		}
		if (!paths.isEmpty()) {
			new Thread(new DispatchRunnable(5, this, paths.toArray(new String[0]))).start();
		}

		LogFormatter.logWarnWithValue(new StringBuilder("[create] mIsFoldDevice=").append(this.isFoldDevice).append(", mIsPadDevice=").append(this.isPadDevice).append(" isDeepOpened="), this.stickerConfig.isDeepOpen, "StickerRender");
		this.keyguardToAodType = KeyguardAodNode.readAodType(this.mContext.context);
		// Preview instances never register for keyguard lock callbacks. destroy still calls
		// removeCallback for them.
		if (!event.isPreview) {
			KeyguardLockedStateManager.getInstance().init(this.mContext.context);
			KeyguardLockedStateManager.getInstance().addCallback(this);
		}
		// Resets the update controller's timing state. Controllers added to its animations list
		// are updated in insertion order on every type-1 frame.
		this.animationUpdateCtrl = new AnimationUpdateCtrl();
		this.animationUpdateCtrl.lastFrameTime = 0L;
		this.animationUpdateCtrl.intervalCount = 0;
		this.animationUpdateCtrl.animations = new ArrayList<>();
		this.animationUpdateCtrl.remaining = 1.0F;
		this.animationUpdateCtrl.renderer = this;
		this.drawState = new FeatureFlag(0);
		this.drawState.enabled = true;

		// 按需创建动画控制器，并注册到 AnimationUpdateCtrl
		// 模糊动画：未开启模糊时不创建
		if (this.stickerConfig.hasBlur) {
			BlurAnimationController blurController = new BlurAnimationController();
			blurController.currentValue = 0.0F;
			blurController.running = false;
			blurController.startTime = 0L;
			blurController.durationMs = 0L;
			blurController.startValue = 0.0F;
			blurController.endValue = 0.0F;
			blurController.lastFraction = 0.0F;
			blurController.config = this.stickerConfig;
			this.stickerAnimation = blurController;
			this.animationUpdateCtrl.animations.add(blurController);
		}

		// layoutCtrl starts with the fold and orientation flags known at create time.
		// onSurfaceChanged and glSurfaceChange overwrite them when the surface size changes.
		this.layoutCtrl = new StickerResourceManager(this, this.stickerConfig);
		this.layoutCtrl.smallScreen = this.foldScreenLarge;
		this.layoutCtrl.landscape = this.isLand;

		// 编舞动画控制器
		this.choreographyCtrl = new StickerChoreographyAnimationController(this.stickerConfig, this.layoutCtrl);
		this.animationUpdateCtrl.animations.add(this.choreographyCtrl);

		// 创建场景根节点
		this.scene = new StickerScene(this, this.stickerConfig);

		this.keyguardLocked = WallpaperUtils.isKeyguardLocked();

		// Chooses the first animation. If PowerManager is missing or the screen is not interactive
		// the type is 8; a locked keyguard gives type 6; otherwise the state is marked unlocked
		// and the type is 5.
		PowerManager powerManager = (PowerManager) this.getContext().getSystemService("power");
		this.screenOff = powerManager == null || !powerManager.isInteractive();
		if (this.screenOff) {
			startAnimation(8);
		} else if (this.keyguardLocked) {
			startAnimation(6);
		} else {
			this.isUnlock = true;
			startAnimation(5);
		}
	}

	@Override
	public final void destroy() {
		// Base-class teardown runs first, then listeners, pending tasks, animation controllers,
		// GPU objects and handler messages are released.
		super.destroy();
		e_2.logDebug("StickerRender", "[destroy]");
		KeyguardLockedStateManager.getInstance().removeCallback(this);
		if (this.preloader != null) {
			this.preloader.stopListener();
			this.preloader = null;
		}
		this.renderer = null;
		// Sets enabled on the shared delayedTask while holding its lock, then removes its runnable
		// from the owner's handler.
		CallbackHolder holder = this.delayedTask;
		synchronized (holder) {
			holder.enabled = true;
		}
		((BaseQuabeTro) holder.owner).handler.removeCallbacks((Runnable) holder.task);
		this.pause();
		if (this.animationUpdateCtrl != null) {
			this.animationUpdateCtrl.callback = null;
			// Stops every registered controller before the update animator is cancelled and the
			// controller object is dropped.
			ArrayList controllers = this.animationUpdateCtrl.animations;
			int size = controllers.size();
			for (int index = 0; index < size; index++) {
				((AnimationController) controllers.get(index)).stop();
			}
			ValueAnimator animator = this.animationUpdateCtrl.animator;
			if (animator != null) {
				animator.removeAllUpdateListeners();
				this.animationUpdateCtrl.animator.cancel();
				this.animationUpdateCtrl.animator = null;
				e_2.logInfo("AnimationUpdateCtrl", "stopAnimation mAnimator is null");
			}
			this.animationUpdateCtrl = null;
		}
		if (this.scene != null) {
			this.scene.releaseGpuRecursive();
			this.scene = null;
		}
		if (this.layoutCtrl != null) {
			this.layoutCtrl.release();
			this.layoutCtrl = null;
		}
		// A null token removes every pending message and callback on handler3, including 102, 103,
		// 104 and delayedRunnable.
		this.handler3.removeCallbacksAndMessages(null);
	}

	/**
	 * Releases GPU and sticker resources but keeps the scene and layoutCtrl objects;
	 * glSurfaceChange reloads resources through loadResources.
	 */
	@Override
	public final void onPause() {
		// 释放 GPU 资源
		if (this.scene != null) {
			this.scene.releaseGpuRecursive();
		}
		// 释放贴纸自管理资源
		if (this.layoutCtrl != null) {
			this.layoutCtrl.release();
		}
	}

	@Override
	public final void glSurfaceChange(int width, int height) {
		super.glSurfaceChange(width, height);
		androidx.exifinterface.media.a_2.logIntPairDebug(width, height, "[glSurfaceChange] ", "x", "StickerRender");
		// While preloading, only the DeskImageRenderer sees the new size, and no design size or
		// resources are set.
		if (this.isPreloading()) {
			this.renderer.onSurfaceChanged(width, height);
			return;
		}
		// Phones keep the primary design size. Folds use isFoldScreen to choose between the
		// SMALLER and LARGER settings, and pads use width > height to choose between the LAND and
		// PORT settings; a setting of 0 keeps the primary size and any other value takes the
		// secondary size. For example, a 2560x1600 pad surface with SCREEN_TYPE_PAD_LAND nonzero
		// uses secondaryWidth x secondaryHeight.
		int designWidth = this.stickerConfig.primaryWidth;
		int designHeight = this.stickerConfig.primaryHeight;

		if (this.isFoldDevice) {
			boolean isSmallScreen = FoldWallpaperUtils.isFoldScreen(getContext(), width, height);
			this.layoutCtrl.smallScreen = isSmallScreen;
			if (isSmallScreen) {
				designWidth = LorraDexConfig.SCREEN_TYPE_FOLD_SMALLER == 0 ? this.stickerConfig.primaryWidth : this.stickerConfig.secondaryWidth;
				designHeight = LorraDexConfig.SCREEN_TYPE_FOLD_SMALLER == 0 ? this.stickerConfig.primaryHeight : this.stickerConfig.secondaryHeight;
			} else {
				designWidth = LorraDexConfig.SCREEN_TYPE_FOLD_LARGER == 0 ? this.stickerConfig.primaryWidth : this.stickerConfig.secondaryWidth;
				designHeight = LorraDexConfig.SCREEN_TYPE_FOLD_LARGER == 0 ? this.stickerConfig.primaryHeight : this.stickerConfig.secondaryHeight;
			}
		} else if (this.isPadDevice) {
			this.layoutCtrl.landscape = width > height;
			if (width > height) {
				designWidth = LorraDexConfig.SCREEN_TYPE_PAD_LAND == 0 ? designWidth : this.stickerConfig.secondaryWidth;
				designHeight = LorraDexConfig.SCREEN_TYPE_PAD_LAND == 0 ? designHeight : this.stickerConfig.secondaryHeight;
			} else {
				designWidth = LorraDexConfig.SCREEN_TYPE_PAD_PORT == 0 ? designWidth : this.stickerConfig.secondaryWidth;
				designHeight = LorraDexConfig.SCREEN_TYPE_PAD_PORT == 0 ? designHeight : this.stickerConfig.secondaryHeight;
			}
		}

		e_2.logInfo("StickerRender", "glSurfaceChange designWidth=" + designWidth + " desigeHeight=" + designHeight);

		// Order matters: the design size is set first, then resources are loaded and a resource
		// set is selected and applied to the scene, and only then is the sticker list passed on.
		this.setDesignSize(designWidth, designHeight);
		this.layoutCtrl.loadResources();
		StickerResourceSet set = this.layoutCtrl.selectResources();
		this.scene.applyResource(set);
		// 将贴纸数据交给内容节点
		List stickers = Collections.unmodifiableList(this.layoutCtrl.stickers);
		StickerContentNode content = this.scene.content;
		content.stickers = stickers;
		StickerLayerRenderer layerRenderer = content.stickerLayer;
		if (layerRenderer != null) {
			layerRenderer.setUnits(stickers);
		}
	}

	@Override
	public final void glSurfaceCreate() {
		super.glSurfaceCreate();
		e_2.logDebug("StickerRender", "[glSurfaceCreate]");

		// Each new GL surface invalidates the scene and clears layoutCtrl resources; the following
		// glSurfaceChange loads them again.
		this.renderer.onSurfaceCreated();

		if (this.scene != null) {
			this.scene.invalidate();
		}

		this.layoutCtrl.clearResources();
	}

	@Override
	public final void glSurfaceDraw() {
		// The no-argument draw always renders surface type 1.
		this.glSurfaceDraw(1, 0);
	}

	@Override
	public final boolean isSpecialRender() {
		return true;
	}

	/**
	 * True when any depth flag that applies to the device kind is set: primary or second on folds,
	 * primary or landscape on pads, primary only elsewhere. Returns false while stickerConfig is
	 * null.
	 */
	@Override
	public final boolean supportTimeDepth() {
		if (isFoldDevice) {
			boolean foldSupport = false;
			if (this.stickerConfig != null) {
				foldSupport |= this.stickerConfig.isDeepOpen || this.stickerConfig.isSecondDeepOpen;
			}
			return foldSupport;
		} else if (this.isPadDevice) {
			boolean padSupport = false;
			if (this.stickerConfig != null) {
				padSupport |= this.stickerConfig.isDeepOpen || this.stickerConfig.isLandDeepOpen;
			}
			return padSupport;
		} else {
			boolean defaultSupport = false;
			if (this.stickerConfig != null) {
				defaultSupport |= this.stickerConfig.isDeepOpen;
			}
			return defaultSupport;
		}
	}

	/**
	 * Marks choreography active for every type, then starts the follow-up for the loaded animation
	 * type. Types other than 0 to 3 do nothing more.
	 */
	public final void onLoadComplete(int animationType, int seq) {
		LogFormatter.logIntWithValue(animationType, "startStickerAnimation-> onLoadComplete type=", "StickerRender");
		this.choreographyCtrl.active = true;
		switch (animationType) {
			case 0: {
				this.layoutCtrl.startDecodeAndPlay();
				final DispatchCallback timelineCallback = new DispatchCallback(20, this);
				// Delays the start so that it lands 200 ms after screen-on. For example, if
				// loading finished 150 ms after screen-on the delay is 50 ms; if it finished after
				// 250 ms, max clamps the delay to 0. screenOnTime is zeroed so that the delay
				// applies only once.
				if (this.screenOnTime > 0L) {
					long delay = Math.max(0L, 200L - (SystemClock.elapsedRealtime() - this.screenOnTime));
					this.screenOnTime = 0L;
					this.delayedRunnable = new RenderTask(this, seq, timelineCallback, 1);
					this.handler3.postDelayed(this.delayedRunnable, delay);
				} else {
					this.choreographyCtrl.startProgressAnimation(0);
					this.animationUpdateCtrl.startTimedAnimation(timelineCallback);
				}
				return;
			}
			case 1:
			case 2: {
				this.layoutCtrl.startDecodeAndPlay();
				this.choreographyCtrl.startProgressAnimation(animationType);
				return;
			}
			// Type 3 starts the progress animation without starting decode and play.
			case 3: {
				this.choreographyCtrl.startProgressAnimation(animationType);
			}
		}
	}

	/**
	 * Acts only on the first call while the screen is on, so repeated screen-off signals do not
	 * restart animations. Full-AOD types get animation 3 and all others get 8.
	 */
	public final void screenOff() {
		LogFormatter.logWarnWithValue(new StringBuilder("screenOff->mIsScreenOff=").append(this.screenOff).append(",mIsKeyguardLocked=").append(this.keyguardLocked).append(",mIsUnlock="), this.isUnlock, "StickerRender");
		if (!this.screenOff) {
			this.screenOff = true;
			this.isUnlock = false;
			if (AodUtils.isFullAodType(this.keyguardToAodType)) {
				startAnimation(3);
			} else {
				startAnimation(8);
			}
		}
	}

	@Override
	public final void onConfigurationChanged(Configuration newConfig) {
		e_2.logInfo("StickerRender", "[onConfigurationChanged]");
		this.onResume();
	}

	@Override
	public final void onFoldStatusChanged(int state) {
		// State 0 is logged as the small screen. Like a configuration change, this only resumes
		// rendering.
		e_2.logInfo("StickerRender", "[onFoldStatusChanged] state=" + state + ", isSmallScreen=" + (state == 0));
		this.onResume();
	}

	@Override
	public void onHandleInteractionEvent(int event, Bundle params, Object data, int... ints) {
		super.onHandleInteractionEvent(event, params, data, ints);
		e_2.logDebug("StickerRender", "onHandleInteractionEvent event=" + event);
		// All interaction events are ignored while the preloader holds the apply info.
		if (!this.isPreloading()) {
			switch (event) {
				// On fold devices, if the delayed message 102 from event 1002 is still pending,
				// every queued message and callback is dropped and screenOn is skipped.
				case 1001: {
					this.handler3.removeMessages(103);
					if (isFoldDevice) {
						int livingPage = ints[0];
						actionScreenOffDone = false;
						if (handler3.hasMessages(102)) {
							this.handler3.removeCallbacksAndMessages(null);
							return;
						}
					}

					screenOn("MSG_INTERACTION_SCREEN_ON");
					return;
				}
				// On folds, if the screen-off action already completed, the screen goes off now;
				// otherwise message 102 carrying ints[0] in arg1 is posted after 500 ms. On all
				// devices, screenOnPending is set so that the next screenOn can record
				// screenOnTime.
				case 1002: {
					if (isFoldDevice) {
						int livingPage = ints[0];
						LogFormatter.logInfoWithValue(new StringBuilder("doScreenOffEvent mActionScreenOffDone:"), actionScreenOffDone, "StickerRender");
						if (actionScreenOffDone) {
							screenOff();
						} else {
							handler3.sendMessageDelayed(handler3.obtainMessage(102, livingPage, 0), 500L);
						}
						actionScreenOffDone = false;
					} else {
						screenOff();
					}
					screenOnPending = true;
					return;
				}
				// isVisible only affects the delay of message 103 in onKeyguardLockedStateChanged:
				// 500 ms when true and 0 ms when false.
				case 1003: {
					isVisible = true;
					return;
				}
				case 1004: {
					isVisible = false;
					return;
				}
				// Acts only while the screen is off and the state is not unlocked. It resumes,
				// queues TaskRunnable 17 on the render queue, and schedules a pause 2 s later.
				case 1005: {
					if (screenOff && !isUnlock) {
						e_2.logDebug("StickerRender", "fingerResumeWallpaper");
						onResume();
						resumeNow();
						queueEvent(new TaskRunnable(17, this));
						pauseDelayed(2000L);
						onPauseDelayed(2000L);
					}
					return;
				}
				case 1007: {
					this.handler3.removeMessages(103);
					this.screenUnlock();
					return;
				}
				case 1019: { // MSG_INTERACTION_WALLPAPER_WAKEUP
					this.screenOn("MSG_INTERACTION_WALLPAPER_WAKEUP");
					return;
				}
				// Marks the screen-off action done. With full AOD the animation switches
				// immediately; otherwise the flag waits for the next screenOn or screenUnlock.
				case 1020: {
					this.onResume();
					this.handler3.removeMessages(103);
					actionScreenOffDone = true;
					if (AodUtils.isFullAodType(this.keyguardToAodType)) {
						this.screenOff();
					}
					return;
				}
				case 1021: {
					this.handler3.removeMessages(103);
					screenUnlock();
					return;
				}
				case 1025: { // 锁屏/AOD 状态变化
					keyguardToAodState = ints[0];
					LogFormatter.logVerboseWithValue(new StringBuilder("MSG_INTERACTION_KEYGUARD_AOD_STATUS_CHANGED mKeyguardToAodState=").append(keyguardToAodState).append(",mKeyguardToAodType="), keyguardToAodType, "StickerRender");
					// States 2, 4 and 7 go through screenOn. States 3 and 5 only record that the
					// screen-off action completed. States 1 and 6 also turn the screen off. Aod
					// type 1 skips both the screen-on and the screen-off transitions.
					switch (keyguardToAodState) {
						case 4:
						case 2:
						case 7: {
							if (keyguardToAodType == 1) {
								return;
							}
							this.screenOn("onKeyAodStateChange");
							// A delayed type-0 start still pending is moved to run now, and
							// screenOnTime is cleared.
							if (this.delayedRunnable != null && this.handler3.hasCallbacks(this.delayedRunnable)) {
								this.screenOnTime = 0L;
								this.handler3.removeCallbacks(this.delayedRunnable);
								this.handler3.post(this.delayedRunnable);
							}
							return;
						}
						case 3:
						case 5: {
							this.handler3.removeMessages(103);
							this.actionScreenOffDone = true;
							return;
						}
						case 1:
						case 6: {
							this.handler3.removeMessages(103);
							this.actionScreenOffDone = true;
							if (this.keyguardToAodType == 1) {
								return;
							}
							this.screenOff();
							return;
						}
					}
					return;
				}
				case 1027: {
					this.keyguardToAodType = ints[0];
					LogFormatter.logVerboseWithValue(new StringBuilder("MSG_INTERACTION_KEYGUARD_AOD_TYPE_CHANGED mKeyguardToAodType="), this.keyguardToAodType, "StickerRender");
					return;
				}
				case 1031: {
					// A null Bundle is ignored. When the unlock animation starts, pending message
					// 103 is replaced by message 104 after 180 ms.
					if (params == null) {
						return;
					}
					boolean isStart = params.getBoolean("is_unlock_anim_start", false);
					LogFormatter.logBooleanValue("MSG_INTERACTION_SLIDE_UNLOCK_NEW isUnLockAnimStart=", "StickerRender", isStart);
					if (isStart) {
						this.handler3.removeMessages(103);
						this.handler3.sendEmptyMessageDelayed(104, 180L);
					}
					return;
				}
				// Forces the unlocked state without the type-1 unlock animation, going straight to
				// 2 (full AOD) or 5. It does nothing if the state is already unlocked and not
				// locked.
				case 1006:
				case 1032: {
					this.handler3.removeMessages(103);
					LogFormatter.logVerboseWithValue(new StringBuilder("offFingerUnlock:mIsUnlock=").append(this.isUnlock).append(",mIsKeyguardLocked=").append(this.keyguardLocked).append(",mIsScreenOff=").append(this.screenOff).append(",mActionScreenOffDone=").append(this.actionScreenOffDone).append(",mKeyguardToAodType=").append(this.keyguardToAodType).append(",mKeyguardToAodState="), this.keyguardToAodState, "StickerRender");
					if (!this.isUnlock || this.keyguardLocked) {
						this.isUnlock = true;
						this.keyguardLocked = false;
						this.screenOff = false;
						this.actionScreenOffDone = false;
						if (AodUtils.isFullAodType(this.keyguardToAodType)) {
							startAnimation(2);
						} else {
							startAnimation(5);
						}
					}
					return;
				}
				case 1026: {
					// Acts only for aod type 2. It cancels 103 and resumes rendering when the
					// state is unlocked and blur is configured.
					if (this.keyguardToAodType == 2) {
						this.handler3.removeMessages(103);
						if (this.isUnlock && this.stickerConfig.hasBlur) {
							resumeNow();
						}
						return;
					}
					return;
				}
			}
		}
	}

	@Override
	public final void onKeyguardLockedStateChanged(boolean bLocked) {
		// The lock flag is always stored, but no transition happens while the screen is off.
		this.keyguardLocked = bLocked;
		LogFormatter.logWarnWithValue(new StringBuilder("onKeyguardLockedStateChanged mIsScreenOff=").append(this.screenOff).append(", mActionScreenOffDone=").append(this.actionScreenOffDone).append(", mIsUnlock=").append(this.isUnlock).append(", mKeyguardToAodState=").append(this.keyguardToAodState).append(", mIsVisible="), this.isVisible, "StickerRender");
		if (!screenOff) {
			if (!bLocked) {// 解锁
				screenUnlock();
			} else {
				this.isUnlock = false; // 锁屏
				// On lock, aod type 1 shows the lock animation 6 directly. Aod types 2 and 3 in
				// state 0 or 2 post message 103 instead. Any other combination only clears
				// isUnlock.
				if (this.keyguardToAodType == 1) {
					startAnimation(6);
				} else if ((this.keyguardToAodType == 3 || this.keyguardToAodType == 2)
						&& (this.keyguardToAodState == 2 || this.keyguardToAodState == 0)) {
					if (isVisible) {
						this.handler3.sendEmptyMessageDelayed(103, 500L);
					} else {
						handler3.sendEmptyMessageDelayed(103, 0L);
					}
				}
			}
		}
	}

	@Override
	public final void onSurfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
		super.onSurfaceChanged(surfaceHolder, format, width, height);
		e_2.logInfo("StickerRender", "[onSurfaceChanged] " + width + "x" + height);
		// Refreshes the orientation or fold flags from the new size, then restarts the static
		// animation for the current state: 8 when the screen is off, 5 when unlocked, otherwise 6.
		if (this.isPadDevice) {
			this.isLand = width > height;
			if (this.layoutCtrl != null) {
				this.layoutCtrl.landscape = this.isLand;
			}
		} else if (this.isFoldDevice) {
			this.foldScreenLarge = FoldWallpaperUtils.isFoldScreen(getContext(), width, height);
			if (this.layoutCtrl != null) {
				this.layoutCtrl.smallScreen = this.foldScreenLarge;
			}
		}
		if (this.mCallback != null) {
			this.mCallback.notifySurfaceChanged(width, height);
		}

		if (this.screenOff) {
			startAnimation(8);
		} else if (this.isUnlock) {
			startAnimation(5);
		} else {
			startAnimation(6);
		}
	}

	public final void screenOn(String from) {
		// 记录亮屏时刻，供 onLoadComplete 计算延迟播放
		if (isPhoneDevice && screenOnPending && (screenOff)) {
			if (keyguardToAodType != 1) {
				if (keyguardToAodState != 4 && keyguardToAodState != 2) {
					screenOnTime = SystemClock.elapsedRealtime();
				}
			} else {
				screenOnTime = SystemClock.elapsedRealtime();
			}
		}
		LogFormatter.logVerboseWithValue(new StringBuilder("screenOn->mIsScreenOff:").append(this.screenOff).append(",mActionScreenOffDone=").append(actionScreenOffDone).append(",from=").append(from).append(",mScreenOnTime=").append(this.screenOnTime).append(",mKeyguardToAodState=").append(this.keyguardToAodState).append(",mKeyguardToAodType="), this.keyguardToAodType, "StickerRender");
		this.screenOnPending = false;
		// Nothing animates unless the screen was off or a screen-off action had completed. The
		// choice is then type 0 when the keyguard is locked, otherwise type 2 for full AOD or 5.
		if (this.screenOff || this.actionScreenOffDone) {
			this.screenOff = false;
			this.actionScreenOffDone = false;
			e_2.logInfo("StickerRender", "screenOn-> mConfig=" + this.stickerConfig);
			DeviceUtils.resetAnimationScale(this.mContext.context);
			if (WallpaperUtils.isKeyguardLocked()) {
				this.isUnlock = false;
				startAnimation(0);
			} else {
				this.isUnlock = true; // 解锁
				if (AodUtils.isFullAodType(this.keyguardToAodType)) {
					startAnimation(2);
				} else {
					startAnimation(5);
				}
			}
		}
	}

	public final void screenUnlock() {
		LogFormatter.logVerboseWithValue(new StringBuilder("screenUnlock:mIsUnlock=").append(this.isUnlock).append(",mIsKeyguardLocked=").append(this.keyguardLocked).append(",mIsScreenOff=").append(this.screenOff).append(",mActionScreenOffDone").append(this.actionScreenOffDone).append(",mIsVisible=").append(this.isVisible).append(",mKeyguardToAodType=").append(this.keyguardToAodType).append(",mKeyguardToAodState="), this.keyguardToAodState, "StickerRender");
		// Returns early when the state is already unlocked and not locked, so duplicate unlock
		// signals are ignored.
		if (this.isUnlock && !this.keyguardLocked) {
			return;
		}
		this.isUnlock = true;
		this.keyguardLocked = false;
		// With the screen on, the animated unlock type 1 plays. Coming from screen off, the unlock
		// goes straight to 2 or 5 and clears both off flags.
		if (!this.screenOff && !this.actionScreenOffDone) {
			startAnimation(1);
			return;
		} else {
			this.screenOff = false;
			this.actionScreenOffDone = false;
			if (AodUtils.isFullAodType(this.keyguardToAodType)) {
				startAnimation(2);
			} else {
				startAnimation(5);
			}
		}
	}

	public boolean isPreloading() {
		return this.preloader != null && this.preloader.isApplyInfoLocked();
	}

	@Override
	public final void refreshOneFrame(int w, int h) {
		e_2.logInfo("StickerRender", "[refreshOneFrame] " + w + "x" + h);
		this.onResume();
		this.resumeNow();
		// 请求渲染
		this.requestRending();
		// Schedules the idle pause only when no animation is active (animationType is negative
		// after type 5 or 8) and the state is unlocked or the screen is off.
		if (this.animationType < 0 && (this.isUnlock || this.screenOff)) {
			this.pauseDelayed(2000L);
			this.onPauseDelayed(2000L);
		}
	}

	public final void startAnimation(int type) {
		this.animationType = type;
		this.animationSeq += 1;
		e_2.logDebug("StickerRender", androidx.exifinterface.media.a_2.buildWithInt(type, "startAnimation-> type=", " mScene=").append(this.scene != null ? "ok" : "null").toString());

		// Any running refresh animator is detached and cancelled before the new type is
		// configured.
		this.onResume();
		AnimationUpdateCtrl updateCtrl = this.animationUpdateCtrl;
		ValueAnimator animator = updateCtrl.animator;
		if (animator != null) {
			animator.removeAllUpdateListeners();
			updateCtrl.animator.cancel();
			updateCtrl.animator = null;
			e_2.logInfo("AnimationUpdateCtrl", "pauseRefreshAnimation mAnimator is null");
		}

		boolean needDepth = false;
		// Types 0 and 6 choose the depth flag that matches the current display: the second-screen
		// flag when a fold is folded, the landscape flag on a pad in landscape, otherwise the
		// primary flag. Types 1, 2 and 5 pause the depth surface; types 3 and 8 touch neither.
		if (type == 0 || type == 6) {
			needDepth = this.stickerConfig.isDeepOpen;
			if (isFoldDevice) {
				if (FoldWallpaperUtils.isFoldedByDisplay(mContext.context)) {
					needDepth = this.stickerConfig.isSecondDeepOpen;
				}
			} else if (isPadDevice) {
				if (this.isLand) {
					LogFormatter.logWarnWithValue(new StringBuilder("startAnimation-> PAD mIsLand="), this.isLand, "StickerRender");
					needDepth = this.stickerConfig.isLandDeepOpen;
				}
			}
			if (needDepth) {
				showFgAndBgSurface();
			}
		}
		if (type == 1 || type == 5 || type == 2) {
			pauseDepthSurface();
		}
		// 配置模糊动画
		if (this.stickerAnimation != null) {
			NodeConfig blurConfig = this.stickerAnimation.config;
			// Types 0, 6 and 8 snap blur to 0, type 5 snaps it to 1, types 1 and 2 start it with
			// true, and types 3 and 4 start it with false, all using the config's step durations.
			switch (type) {
				case 0:
				case 6:
				case 8:
					this.stickerAnimation.currentValue = 0.0F;
					this.stickerAnimation.running = false;
					break;
				case 1:
				case 2:
					this.stickerAnimation.start(true, blurConfig.stepDurations);
					break;
				case 3:
				case 4:
					this.stickerAnimation.start(false, blurConfig.stepDurations);
					break;
				case 5:
					this.stickerAnimation.currentValue = 1.0F;
					this.stickerAnimation.running = false;
					break;
				default:
					break;
			}
		}

		{
			e_2.logDebug("StickerRender", androidx.exifinterface.media.a_2.buildWithInt(type, "startStickerAnimation-> type=", ", mScreenOnTime=").append(this.screenOnTime).toString());
			// Only type 0 keeps screenOnTime, because onLoadComplete uses it to delay that type;
			// every other type discards it.
			if (type != 0) {
				this.screenOnTime = 0L;
			}
			int seq = this.animationSeq;
			// 启动动画前检查是否有延迟播放,先清空重置
			if (this.delayedRunnable != null) {
				this.handler3.removeCallbacks(this.delayedRunnable);
				this.delayedRunnable = null;
			}

			// 编舞动画: 根据动画类型计算并设置目标状态
			StickerChoreographyAnimationController choreography = this.choreographyCtrl;
			boolean isFullAodMode = AodUtils.isFullAodType(this.keyguardToAodType);
			// Layout runs only when the choreography controller has units. If it has none, the
			// code skips to starting the animation.
			if (!choreography.stickers.isEmpty()) {
				e_2.logDebug("StickerChoreographyAnimationCtrl", "prepareAnimation: type=" + type + ", isFullAod=" + isFullAodMode);
				NodeConfig config = choreography.config;
				ArrayList units = choreography.stickers;
				StickerResourceManager resourceManager = choreography.choreography;
				List items;
				if (resourceManager != null && resourceManager.selectResources() != null && resourceManager.selectResources().stickerInfo != null) {
					items = resourceManager.selectResources().stickerInfo.stickers;
				} else {
					items = null;
				}
				int unitCount = units.size();
				int itemCount = items != null ? items.size() : 0;
				// When there are more units than items, the extra units get a null item and keep
				// their previous layouts; extra items are ignored.
				if (itemCount != unitCount) {
					e_2.logWarn("StickerChoreographyAnimationCtrl",
							LogFormatter.concat(unitCount, itemCount, "[applyLayout] size mismatch: units=", " items=",
							" (\u6309 index \u5bf9\u9f50\uff0c\u8d85\u51fa\u90e8\u5206\u6cbf\u7528\u65e7\u5e03\u5c40)"));
				}
				// 按 index 给每个贴纸单元分配布局
				for (int index = 0; index < unitCount; index++) {
					StickerUnit unit = (StickerUnit) units.get(index);
					StickerDataItem item;
					if (items != null && index < items.size()) {
						item = (StickerDataItem) items.get(index);
					} else {
						item = null;
					}
					// depth counts down from the end of the list. With 3 units, index 0 gets depth
					// 2 and index 2 gets depth 0.
					unit.depth = unitCount - 1 - index;
					if (item != null) {
						unit.lockLayout = StickerChoreographyAnimationController.snapshot(item, 1.0F);
						unit.unlockLayout = StickerChoreographyAnimationController.snapshot(item, 1.0F);
						// The AOD scale index is clamped to the last entry of layerScales. With 2
						// scales and depth 2, the index is 1.
						int scaleIndex = Math.min(unit.depth, config.layerScales.length - 1);
						unit.aodLayout = StickerChoreographyAnimationController.snapshot(item, config.layerScales[scaleIndex]);
					}
				}
				e_2.logInfo("StickerChoreographyAnimationCtrl", "[applyLayout] units=" + units.size());
				boolean running = choreography.animating;
				float duration;
				float progress;
				// Progress assumes 16.666 ms per tick. With duration 500 and tickCount 15 it is
				// 250/500 = 0.5, capped at 1; when nothing is running it is 0.
				if (running && (duration = choreography.duration) > 0.0F) {
					progress = Math.min(1.0F, choreography.tickCount * 16.666666F / duration);
				} else {
					progress = 0.0F;
				}
				choreography.progress = progress;
				choreography.applyProgress();

				// 以 depth 为 0 的单元为锚点，找不到时取第一个
				ArrayList currentUnits = choreography.stickers;
				StickerUnit anchor = null;
				for (int index = 0; index < currentUnits.size(); index++) {
					StickerUnit candidate = (StickerUnit) currentUnits.get(index);
					if (candidate.depth == 0) {
						anchor = candidate;
						break;
					}
				}
				if (anchor == null) {
					anchor = (StickerUnit) currentUnits.get(0);
				}

				ArrayList targetUnits = choreography.stickers;
				int targetCount = targetUnits.size();
				for (int index = 0; index < targetCount; index++) {
					StickerUnit unit = (StickerUnit) targetUnits.get(index);
					switch (type) {
						// Types 0 and 2 snap to the target when nothing is running. Type 1 always
						// leaves it to applyChoreographyStep, and type 3 snaps first and then
						// animates.
						case 0:
							unit.targetLayout = unit.lockLayout;
							choreography.applyChoreographyStep(unit, anchor, type, running);
							if (!running) {
								unit.applyTarget();
							}
							break;
						case 1:
							unit.targetLayout = unit.unlockLayout;
							choreography.applyChoreographyStep(unit, anchor, type, running);
							break;
						case 2:
							unit.targetLayout = unit.unlockLayout;
							choreography.applyChoreographyStep(unit, anchor, type, running);
							if (!running) {
								unit.applyTarget();
							}
							break;
						case 3:
							unit.targetLayout = unit.aodLayout;
							unit.applyTarget();
							choreography.applyChoreographyStep(unit, anchor, type, running);
							break;
						case 5:
							// Types 5 and 6 set the layout directly with no step, and units of
							// type 1 get frameCount Integer.MAX_VALUE.
							unit.setLayout(unit.unlockLayout);
							if (unit.type == 1) {
								unit.frameCount = Integer.MAX_VALUE;
							}
							break;
						case 6:
							unit.setLayout(unit.lockLayout);
							if (unit.type == 1) {
								unit.frameCount = Integer.MAX_VALUE;
							}
							break;
						case 8: {
							// The end position is computed from the unit's and the anchor's AOD
							// layouts, and the unit snaps to it at once.
							unit.setLayout(unit.aodLayout);
							Transform aodLayout = unit.aodLayout;
							Transform anchorLayout = anchor.aodLayout;
							float[] target = choreography.computePosition(unit, anchor, aodLayout.x, aodLayout.y, aodLayout.rotation, anchorLayout.x, anchorLayout.y);
							unit.endX = target[0];
							unit.endY = target[1];
							unit.endRotation = target[2];
							unit.endScale = unit.aodLayout.scale;
							unit.applyTarget();
							break;
						}
						default:
							break;
					}
				}
			}

			// Type 5, and type 6 without depth, show the userLock node and stop decoding. All
			// other types show the content node.
			if (type == 5 || (type == 6 && !needDepth)) {
				this.layoutCtrl.stopDecodeAndPlay();
				choreographyCtrl.active = true;
				drawState.enabled = false;
			} else {
				drawState.enabled = true;
				switch (type) {
					case 0:
					case 1:
					case 2: {
						// Choreography stays inactive until the prepared resources report back
						// through the callback, which carries seq and type.
						choreographyCtrl.active = false;
						StickerResourceManager resourceManager = this.layoutCtrl;
						Handler handler = this.handler3;
						LorraDexImageChangedCallback semiStaticCallback = new LorraDexImageChangedCallback(seq, type, this);
						NodeConfig config = resourceManager.config;
						StickerRenderData unitLayout;
						List items;
						if (config != null && (unitLayout = config.stickerData) != null) {
							items = unitLayout.stickers;
						} else {
							items = null;
						}
						if (items != null && !items.isEmpty()) {
							// 作废上一轮加载，开始新一轮并行准备
							resourceManager.released = true;
							resourceManager.generation++;
							resourceManager.released = false;
							resourceManager.completedCount = 0;
							// Every item is submitted to a single-thread executor together with
							// its index and the total count; for 3 items, 3 tasks each receive
							// count 3. The executor is recreated when it is missing or shut down.
							int generation = ++resourceManager.generation;
							int count = items.size();
							ExecutorService executor = resourceManager.executor;
							if (executor == null || executor.isShutdown()) {
								resourceManager.executor = Executors.newSingleThreadExecutor();
							}
							ExecutorService activeExecutor = resourceManager.executor;
							for (int index = 0; index < count; index++) {
								StickerDataItem item = (StickerDataItem) items.get(index);
								activeExecutor.submit(new StickerPrepareTask(resourceManager, generation, item, handler, semiStaticCallback, count, index));
							}
						} else if (handler != null) {
							// With no items, the callback is still posted on the handler so that
							// the load-complete path runs.
							handler.post(new TaskRunnable(18, semiStaticCallback));
						}
						break;
					}
					default: {
						// Types other than 0 to 2 need no preparation and complete synchronously.
						// Of these, only type 3 starts anything in onLoadComplete.
						this.layoutCtrl.stopDecodeAndPlay();
						this.onLoadComplete(type, seq);
						break;
					}
				}
			}
			this.requestRending();
			resumeNow();
			// Static types 5 and 8 mark the renderer idle and schedule a pause after 2 s. Types 1
			// to 3 start a timed animation whose end task carries the type and seq. Type 0 starts
			// its timeline from onLoadComplete instead.
			if (type == 8 || type == 5) {
				this.animationType = -1;
				this.pauseDelayed(2000L);
				this.onPauseDelayed(2000L);
			} else if (type == 1 || type == 2 || type == 3) {
				int seqNow = this.animationSeq;
				this.animationUpdateCtrl.startTimedAnimation(new AnimationEndTask(this, type, seqNow, 3));
			}
		}
	}

	@Override
	public final void glSurfaceDraw(int type, int w) {
		if (this.isPreloading()) {
			this.renderer.onDraw();
			return;
		}
		// Only surface types 1 to 3 are valid, and any other value is logged as an error. Type 2
		// draws nothing.
		if (type <= 0 || type >= 4) {
			e_2.logError("StickerRender", "[glSurfaceDraw] invalid surfaceType=" + type);
			return;
		} else if (type == 1) {
			// blurValue holds the frame start time and is used only for the cost log.
			long blurValue = SystemClock.elapsedRealtime();
			ArrayList controllers = this.animationUpdateCtrl.animations;
			if (!controllers.isEmpty()) {
				int size = controllers.size();
				for (int index = 0; index < size; index++) {
					((AnimationController) controllers.get(index)).update();
				}
			}
			// With no blur controller the background radius stays at 0.
			float scaleValue = this.stickerAnimation != null ? this.stickerAnimation.currentValue : 0.0F;

			// 更新模糊度
			this.scene.background.radius = scaleValue;

			// drawState 控制内容节点与 userLock 节点的显隐
			boolean contentVisible = drawState.enabled;
			this.scene.content.gate.enabled = contentVisible;
			this.scene.userLock.gate.enabled = !contentVisible;

			// Type 1 clears with whatever clear colour is current; type 3 sets it to transparent
			// black first.
			GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

			// 场景树绘制
			if (this.scene != null) {
				this.push();
				this.scene.draw(type, this.getMatrixManager());
				this.pop();
			}

			if (contentVisible) {
				StringBuilder logStr = new StringBuilder();
				logStr.append("[glSurfaceDraw] cost=").append(SystemClock.elapsedRealtime() - blurValue).append("ms,blurValue=").append(scaleValue).append(",");
				Iterator logInfo = Collections.unmodifiableList(this.layoutCtrl.stickers).iterator();

				String logInfo1 = "";
				while (logInfo.hasNext()) {
					StickerUnit sticker = (StickerUnit) logInfo.next();
					// Only the first highlighted sticker is logged. If none is highlighted, an
					// empty string is appended.
					if (sticker.highlighted) {
						logInfo1 = sticker.name + " pos=(" + sticker.currentX + "," + sticker.currentY + ") scale=" + sticker.currentScale + " rot=" + sticker.currentRotation + " frame=" + sticker.frameCount;
						break;
					}
				}

				androidx.exifinterface.media.a_2.appendStringAndLogDebug(logStr, logInfo1, "StickerRender");
			} else {
				e_2.logDebug("StickerRender", "[glSurfaceDraw] cost=" + (SystemClock.elapsedRealtime() - blurValue) + "ms,blurValue=" + scaleValue);
			}
		} else {
			if (type == 3) {
				GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
				GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
				if (this.scene != null) {
					this.push();
					this.scene.draw(type, this.getMatrixManager());
					this.pop();
				}
			}
		}
	}

	/**
	 * Only passes its arguments to the base class; all renderer state is set up in create.
	 */
	public StickerRender(com.vivo.livewallpaper.sdk.r2d.render.RenderConfig renderContext, ScreenSizeProvider host) {
		super(renderContext, host);
	}
}
