/*
 * Drives a wallpaper effect through screen transitions. startAnimation records the requested
 * transition as a SheetState in currentAnimation, sets up the depth surfaces and the models, and
 * calls doStartAnimation. doStartAnimation feeds the type to the effect, motion and blur models
 * and then either finishes at once or hands the run to animationScheduler. Each frame,
 * onUpdateAnimationData copies the models' current values into the scene node states and draws the
 * scene. onAnimationEnd clears currentAnimation and, for some types, schedules the delayed refresh
 * task and handler message 1, which resumeRendering, startAnimation and refreshOneFrame cancel
 * again.
 */
package app.flashcard.effect;

import app.debug.MessageDispatchHandler;

import app.effects.FeatureFlag;

import app.scene.runtime.FlashCardImageRender;

import app.wallpaper.preview.TaskDispatcher;

import app.callback.CallbackHolder;

import animation4.FadeBlurAnimationCtrl;

import animation4.FlashCardAnimationCtrl;

import app.animation3.AnimationUpdateCtrl;

import lorradex.SheetState;

import lorradex.HeartEffectConfig;

import app.log.WallpaperUtils;

import app.reflect.FoldWallpaperUtils;

import app.media.CodecInfoHolder;

import app.lifecycle.WaterEffectStrategy;

import com.vivo.livewallpaper.box.personalization.plugin.lorradex.LorraDexConfig;

import com.vivo.livewallpaper.sdk.r2d.image.GLImage;

import com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer;

import app.image.ImageSource;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

public final class FlashCardEffectController
{
  /**
   * On fold devices this picks between the second-screen and main deep-open settings, and it is
   * copied into each new SheetState's isVisible.
   */
  public boolean isSmallScreen;
  public HeartEffectConfig deviceConfig;
  public FlashCardAnimationCtrl motionModel;
  public FadeBlurAnimationCtrl effectModel;
  public FadeBlurAnimationCtrl blurModel;
  /**
   * Its enabled flag becomes the text node's visibility each frame. It is cleared when modes 0, 4
   * and 6 start and when some transitions end.
   */
  public FeatureFlag animationState;
  /**
   * Its enabled flag is false after postRefreshDelayed schedules the task, and true after
   * resumeRendering or startAnimation removes it.
   */
  public CallbackHolder refreshTask;
  public MessageDispatchHandler handler;
  public FlashCardScene scene;
  /**
   * Transition in progress, or null once onAnimationEnd runs; while it is null, doStartAnimation
   * only logs.
   */
  public SheetState currentAnimation;
  public FlashCardImageRender renderer;
  public AnimationUpdateCtrl animationScheduler;
  public ImageResourceSet resourceSet;
  /**
   * Read only by isDeepOpen, and only for pad devices.
   */
  public boolean isLandscape;
  /**
   * Copied into each new SheetState's isHalfExpanded, which doStartAnimation passes to the models
   * as their second argument.
   */
  public boolean isBlurAllowed;

  public FlashCardEffectController()
  {
  }

  /**
   * Only types 1, 2, 3, 5 and 8 hide the text node and schedule both the delayed refresh task and
   * message 1 a second later. Any other type just clears currentAnimation and leaves rendering
   * running.
   */
  public final void onAnimationEnd(int animationType)
  {
    WallpaperUtils.logLvSdkInfo("FlashCardEffectCtrl", "doAnimationEnd type:" + animationType);
    this.currentAnimation = null;
    if ((animationType != 1) && (animationType != 3) && (animationType != 2) && (animationType != 5) && (animationType != 8))
      return;
    this.animationState.enabled = false;
    this.postRefreshDelayed();
    this.handler.sendEmptyMessageDelayed(1, 1000L);
  }

  /**
   * The value passed to the models as isFullScreen is the state's isHalfExpanded, which
   * startAnimation copies from isBlurAllowed, not from its own isFullScreen argument.
   */
  public final void doStartAnimation()
  {
    SheetState currentAnimation = this.currentAnimation;
    if (currentAnimation != null)
    {
      // waits for any thread currently holding the state's lock
      synchronized (currentAnimation)
      {
      }
      int animationType = this.currentAnimation.mode;
      boolean isFullScreen = this.currentAnimation.isHalfExpanded;
      WallpaperUtils.logLvSdkInfo("FlashCardEffectCtrl", "doStartAnimation: type=" + animationType + " isFullScreen=" + isFullScreen);
      boolean isAnimationReady = true;
      // Modes 0, 4 and 6 run only while the state is marked as dragging. startAnimation sets that
      // mark just before calling here, so on that path the text node turns visible again right
      // after being hidden.
      if (this.currentAnimation.mode == 0 || this.currentAnimation.mode == 4 || this.currentAnimation.mode == 6)
      {
        if (this.currentAnimation.isDragging)
          this.animationState.enabled = true;
        else
          isAnimationReady = false;
      }
      WallpaperUtils.logLvSdkInfo("FlashCardEffectCtrl", "doStartAnimation: isAnimationReady=" + isAnimationReady);
      if (isAnimationReady)
      {
        this.effectModel.onAnimationEvent(animationType, isFullScreen);
        this.motionModel.startAnimation(animationType, isFullScreen);
        if (this.deviceConfig.isBlurOpen())
          this.blurModel.onAnimationEvent(animationType, isFullScreen);
        // An open state skips the scheduled run: it renders at once if the state's isEnabled is
        // set, resumes rendering and ends the transition immediately.
        if (this.currentAnimation.isOpen())
        {
          if (this.currentAnimation.isEnabled)
            this.renderer.requestRending();
          this.resumeRendering();
          this.onAnimationEnd(animationType);
          return;
        }
        // Otherwise the scheduler runs the transition, given 1000 and a holder carrying the type
        // and this controller.
        this.animationScheduler.startAnimation(1000, new CodecInfoHolder(animationType, 14, this), false);
      }
      return;
    }
    WallpaperUtils.logVLogDebug("FlashCardEffectCtrl", "doStartAnimation: surface not ready yet.");
  }

  /**
   * Fold devices are checked first, so a device flagged as both fold and pad follows the
   * screen-size rule. Example: a pad in landscape reports isLandDeepOpen, and in portrait reports
   * isDeepOpened.
   */
  public final boolean isDeepOpen()
  {
    if (this.deviceConfig.isFoldDevice())
      return ((this.isSmallScreen) && (this.deviceConfig.isSecondIsDeepOpen())) || ((!this.isSmallScreen) && (this.deviceConfig.isDeepOpened()));
    if (this.deviceConfig.isPadDevice)
      return ((this.isLandscape) && (this.deviceConfig.isLandDeepOpen())) || ((!this.isLandscape) && (this.deviceConfig.isDeepOpened()));
    return this.deviceConfig.isDeepOpened();
  }

  /**
   * Chooses the image group for the new surface, builds its GL images if needed, hands the group
   * to the scene, and then sets the matching design size.
   */
  public final void onGLSurfaceChanged(int width, int height)
  {
    WallpaperUtils.logLvSdkInfo("FlashCardEffectCtrl", "onGLSurfaceChanged:width=" + width + " height=" + height);
    WaterEffectStrategy loadResourceResult;
    if (this.deviceConfig.isFoldDevice())
    {
      boolean isFoldScreen = FoldWallpaperUtils.isFoldScreen(this.renderer.getContext(), width, height);
      if (isFoldScreen)
        loadResourceResult = this.resourceSet.secondImages;
      else
        loadResourceResult = this.resourceSet.mainImages;
    } else if (this.deviceConfig.isPadDevice())
    {
      // Square surfaces count as portrait. The orientation is stored in resourceSet.loaded, which
      // the non-pad branch below reads again. Example: 2560x1600 picks landImages when the set is
      // marked as pad and has land images.
      boolean isLandOrientation = width > height;
      this.resourceSet.loaded = isLandOrientation;
      if ((this.resourceSet.padDevice) && (isLandOrientation) && (this.resourceSet.landImages != null))
        loadResourceResult = this.resourceSet.landImages;
      else if ((this.resourceSet.foldDevice) && (this.resourceSet.shown))
        loadResourceResult = this.resourceSet.secondImages;
      else
        loadResourceResult = this.resourceSet.mainImages;
    } else
    {
      // Devices that are neither fold nor pad still follow the last orientation stored in loaded.
      loadResourceResult = this.resourceSet.mainImages;
      if ((this.resourceSet.padDevice) && (this.resourceSet.loaded) && (this.resourceSet.landImages != null))
        loadResourceResult = this.resourceSet.landImages;
      else if ((this.resourceSet.foldDevice) && (this.resourceSet.shown))
        loadResourceResult = this.resourceSet.secondImages;
    }
    String tag = (String) loadResourceResult.mTarget;
    WallpaperUtils.logLvSdkInfo(tag, "loadResource: ");
    List imagePaths = (List) loadResourceResult.holder;
    if ((imagePaths != null) && (!imagePaths.isEmpty()))
    {
      // Only the counts are compared, so an existing slot list of the same length is reused
      // without rebuilding its images.
      if (((ArrayList) loadResourceResult.mConfig).size() == imagePaths.size())
      {
        WallpaperUtils.logLvSdkInfo(tag, "loadResource: have build ");
      } else
      {
        ((ArrayList) loadResourceResult.mConfig).clear();
        // One slot per path, in path order, each wrapping a GLImage built with the group's state
        // as renderer.
        for (int index = 0; index < imagePaths.size(); index++)
        {
          EffectImageSlot item = new EffectImageSlot();
          ImageSource imageSource = (ImageSource) imagePaths.get(index);
          item.image = new GLImage((GLImageRenderer) loadResourceResult.state, imageSource, false);
          ((ArrayList) loadResourceResult.mConfig).add(item);
        }
      }
    } else
    {
      // With no paths, the group's existing slots are still passed to the scene below.
      WallpaperUtils.logVLogError(tag, "loadResource: mImagePaths is empty");
    }
    this.scene.setResource(loadResourceResult);
    this.setRenderDesignSize(width, height);
  }

  /**
   * Called per frame with the render mode; it copies the model values into the scene's node states
   * and then draws.
   */
  public final void onUpdateAnimationData(int renderMode)
  {
    SystemClock.elapsedRealtime();
    this.scene.frameRenderer.state.scaleX = this.blurModel.currentValue;
    this.scene.textNode.state.scaleY = this.motionModel.normalizedX;
    this.scene.textNode.state.translateX = this.motionModel.normalizedY;
    this.scene.textNode.state.translateY = this.motionModel.updateIntensity();
    this.scene.textNode.state.alpha = this.effectModel.currentValue;
    this.scene.textNode.state.visible = this.animationState.enabled;
    // The image node is drawn unless the text node is both visible and fully opaque.
    if ((this.scene.textNode.state.visible) && (this.scene.textNode.state.alpha >= 1.0F))
      this.scene.imageNode.state.visible = false;
    else
      this.scene.imageNode.state.visible = true;
    // Debug summary of this frame's values, rewritten on the config every frame.
    this.deviceConfig.titleText = ("onUpdateAnimationData: r.soX=" + this.motionModel.normalizedX + ", r.soY=" + this.motionModel.normalizedY + ", alpha=" + this.effectModel.currentValue + ", blur=" + this.blurModel.currentValue + ", visible=" + this.animationState.enabled + ", isSmallScr=" + this.isSmallScreen + ", depth=" + this.isDeepOpen() + ", intensity=" + this.motionModel.updateIntensity());
    this.scene.textNode.renderMode = renderMode;
    // The scene draw is bracketed by push and pop on the renderer.
    this.renderer.push();
    this.scene.draw(this.renderer.getMatrixManager());
    this.renderer.pop();
    // Same lock wait as in doStartAnimation, done here after drawing.
    if (this.currentAnimation != null)
      synchronized (this.currentAnimation)
      {
      }
  }

  /**
   * Disables the refresh task and posts it on the owner's handler to run one second later;
   * resumeRendering removes it again.
   */
  public final void postRefreshDelayed()
  {
    CallbackHolder refreshTask = this.refreshTask;
    refreshTask.enabled = false;
    ((FlashCardEffectController) refreshTask.owner).handler.postDelayed((TaskDispatcher) refreshTask.task, 1000L);
  }

  /**
   * Width and height are only logged. An earlier message 1 is removed first and re-sent below, so
   * only one is pending.
   */
  public final void refreshOneFrame(int width, int height, boolean isNeedTriggerIfKeyguardLocked)
  {
    WallpaperUtils.logLvSdkInfo("FlashCardEffectCtrl", "refreshOneFrame:width=" + width + " height=" + height);
    this.handler.removeMessages(1);
    com.torviria.core.utils.f_2.frameBoost(true, this.deviceConfig.isPreview());
    this.renderer.requestRending();
    this.resumeRendering();
    // While the keyguard is locked, unless the caller forces it, rendering stays resumed with
    // nothing scheduled to follow.
    if ((WallpaperUtils.isKeyguardLocked()) && (!isNeedTriggerIfKeyguardLocked))
      return;
    this.postRefreshDelayed();
    this.handler.sendEmptyMessageDelayed(1, 1000L);
  }

  /**
   * Cancels a pending refresh task, marks it enabled and resumes the renderer.
   */
  public final void resumeRendering()
  {
    CallbackHolder refreshTask = this.refreshTask;
    refreshTask.enabled = true;
    ((FlashCardEffectController) refreshTask.owner).handler.removeCallbacks((TaskDispatcher) refreshTask.task);
    this.renderer.resume();
  }

  /**
   * Starts from the default design size and overrides it per screen type; example: a pad surface
   * of 1600x2560 uses SCREEN_TYPE_PAD_PORT. The fold test is the same one onGLSurfaceChanged uses,
   * so the chosen images and the design size agree.
   */
  public final void setRenderDesignSize(int width, int height)
  {
    FlashCardImageRender renderer = this.renderer;
    int designWidth = this.deviceConfig.getImageDesignScreenWidth();
    int designHeight = this.deviceConfig.getImageDesignScreenHeight();
    if (this.deviceConfig.isFoldDevice())
    {
      boolean isFoldScreen = FoldWallpaperUtils.isFoldScreen(renderer.getContext(), width, height);
      if (isFoldScreen)
      {
        designWidth = this.deviceConfig.getImageDesignScreenWidth(LorraDexConfig.SCREEN_TYPE_FOLD_SMALLER);
        designHeight = this.deviceConfig.getImageDesignScreenHeight(LorraDexConfig.SCREEN_TYPE_FOLD_SMALLER);
      } else
      {
        designWidth = this.deviceConfig.getImageDesignScreenWidth(LorraDexConfig.SCREEN_TYPE_FOLD_LARGER);
        designHeight = this.deviceConfig.getImageDesignScreenHeight(LorraDexConfig.SCREEN_TYPE_FOLD_LARGER);
      }
    } else if (this.deviceConfig.isPadDevice())
    {
      boolean isLandOrientation = width > height;
      if (isLandOrientation)
      {
        designWidth = this.deviceConfig.getImageDesignScreenWidth(LorraDexConfig.SCREEN_TYPE_PAD_LAND);
        designHeight = this.deviceConfig.getImageDesignScreenHeight(LorraDexConfig.SCREEN_TYPE_PAD_LAND);
      } else
      {
        designWidth = this.deviceConfig.getImageDesignScreenWidth(LorraDexConfig.SCREEN_TYPE_PAD_PORT);
        designHeight = this.deviceConfig.getImageDesignScreenHeight(LorraDexConfig.SCREEN_TYPE_PAD_PORT);
      }
    }
    WallpaperUtils.logLvSdkInfo("FlashCardEffectCtrl", "setRenderDesignSize designWidth=" + designWidth + " designHeight=" + designHeight);
    renderer.setDesignSize(designWidth, designHeight);
  }

  /**
   * Entry point for a transition: it builds the new SheetState, drops duplicates, resets
   * scheduling, configures the depth surfaces and then starts through doStartAnimation.
   */
  public final void startAnimation(int animationType, boolean isFullScreen)
  {
    boolean isPreview = this.isSmallScreen;
    boolean isLockScreen = this.isBlurAllowed;
    SheetState sheetState = new SheetState();
    sheetState.mode = animationType;
    sheetState.isVisible = isPreview;
    sheetState.isHalfExpanded = isLockScreen;
    sheetState.isEnabled = isFullScreen;
    // Types 5 and 6 may restart even when equal to the running state. Other types are dropped when
    // SheetState.equals matches the current one.
    if (animationType != 5 && animationType != 6)
      if (this.currentAnimation != null && this.currentAnimation.equals(sheetState))
      {
        WallpaperUtils.logVLogError("FlashCardEffectCtrl", "startAnimation: already in progress!");
        return;
      }
    switch (animationType)
    {
      case 0:
        WallpaperUtils.logLvSdkInfo("FlashCardEffectCtrl", "Animation type is AOD_TO_LOCK from: startAnimation");
        break;
      case 1:
        WallpaperUtils.logLvSdkInfo("FlashCardEffectCtrl", "Animation type is LOCK_TO_HOME from: startAnimation");
        break;
      case 2:
        WallpaperUtils.logLvSdkInfo("FlashCardEffectCtrl", "Animation type is AOD_TO_HOME from: startAnimation");
        break;
      case 3:
        WallpaperUtils.logLvSdkInfo("FlashCardEffectCtrl", "Animation type is HOME_OR_LOCK_TO_AOD from: startAnimation");
        break;
      case 4:
        WallpaperUtils.logLvSdkInfo("FlashCardEffectCtrl", "Animation type is HOME_TO_LOCK from: startAnimation");
        break;
      case 5:
        WallpaperUtils.logLvSdkInfo("FlashCardEffectCtrl", "Animation type is SEEK_TO_HOME from: startAnimation");
        break;
      case 6:
        WallpaperUtils.logLvSdkInfo("FlashCardEffectCtrl", "Animation type is SEEK_TO_LOCK from: startAnimation");
    }
    // Replaces the state, then stops the scheduler and clears message 1 and the refresh task,
    // repeating resumeRendering's steps except renderer.resume.
    this.currentAnimation = sheetState;
    this.animationScheduler.stopAnimation();
    this.handler.removeMessages(1);
    CallbackHolder refreshTask = this.refreshTask;
    refreshTask.enabled = true;
    ((FlashCardEffectController) refreshTask.owner).handler.removeCallbacks((TaskDispatcher) refreshTask.task);
    com.torviria.core.utils.f_2.frameBoost(true, this.deviceConfig.isPreview());
    boolean isDeepOpen = this.isDeepOpen();
    this.effectModel.deepOpen = isDeepOpen;
    this.motionModel.deepOpen = isDeepOpen;
    // With deep open, types 0, 4 and 6 show both surfaces, types 1, 2 and 5 pause the depth
    // surface, and type 3 leaves it as is. Without deep open, the depth surface is paused.
    if (isDeepOpen)
    {
      if ((animationType != 0) && (animationType != 4) && (animationType != 6))
      {
        if (((animationType == 2) || (animationType == 1) || (animationType == 5)) && (this.renderer != null))
          this.renderer.pauseDepthSurface();
      } else if (this.renderer != null)
        this.renderer.showFgAndBgSurface();
    } else if (this.renderer != null)
      this.renderer.pauseDepthSurface();
    // Type 0 notifies the blur model here with isBlurAllowed, and doStartAnimation notifies it
    // again.
    if ((animationType == 0) && (this.deviceConfig.isBlurOpen()))
      this.blurModel.onAnimationEvent(animationType, isLockScreen);
    if (!this.currentAnimation.isOpen())
      this.resumeRendering();
    // Modes 0, 4 and 6 hide the text node and mark the state as dragging so that doStartAnimation
    // accepts them.
    if ((animationType == 0) || (animationType == 4) || (animationType == 6))
    {
      this.animationState.enabled = false;
      this.currentAnimation.isDragging = true;
      this.doStartAnimation();
    } else
    {
      this.doStartAnimation();
    }
  }
}
