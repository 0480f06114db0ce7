/*
 * Base for the raster effect hosts: it owns a main-looper handler, a controller holding a
 * delayed-start runnable, and the renderer, and it declares the lifecycle callbacks that
 * subclasses implement. scheduleDelayedStart and resumeNow work as a pair. The first marks the
 * controller unbound and posts its runnable one second out. The second marks it bound, drops any
 * pending post and resumes the renderer at once. disableAnimation and activateRenderer touch only
 * depth renderers, hiding or showing their foreground and background surfaces.
 */
package app.animation3;

import android.os.Looper;
import android.os.Message;

import app.debug.MessageDispatchHandler;
import app.keyguard.SurfaceStateHolder;
import app.log.WallpaperUtils;
import app.mesh.AlgoServiceController;
import app.task.DispatchRunnable;
import raster2.RasterDepthBaseRender;
import raster2.RasterImageRender;

import com.vivo.livewallpaper.box.wallpaper.raster.bean.EffectConfigure;

public abstract class RasterAnimationHost {
   public boolean paused = false;
   public boolean enabled = true;

   /**
    * Bound to the main looper, so everything posted through it, including the delayed start below,
    * runs on the main thread.
    */
   public final MessageDispatchHandler handler = new MessageDispatchHandler(this, Looper.getMainLooper(), 4);
   public final AlgoServiceController delayedStarter = new AlgoServiceController(this);
   public final RasterImageRender renderer;

   public RasterAnimationHost(RasterImageRender renderer) {
      this.renderer = renderer;
   }

   public abstract void onHandleMessage(Message msg);

   // Animation types that end on the lock screen.
   public static boolean isToLockType(int type) {
      return type == 0 || type == 4 || type == 6;
   }

   /**
    * The from argument serves as the log tag; values outside 0 to 6 log nothing.
    */
   public static void logAnimationType(int type, String from) {
      switch (type) {
         case 0:
            WallpaperUtils.logLvSdkInfo(from, "Animation type is AOD_TO_LOCK from: startAnimation");
            break;
         case 1:
            WallpaperUtils.logLvSdkInfo(from, "Animation type is LOCK_TO_HOME from: startAnimation");
            break;
         case 2:
            WallpaperUtils.logLvSdkInfo(from, "Animation type is AOD_TO_HOME from: startAnimation");
            break;
         case 3:
            WallpaperUtils.logLvSdkInfo(from, "Animation type is HOME_OR_LOCK_TO_AOD from: startAnimation");
            break;
         case 4:
            WallpaperUtils.logLvSdkInfo(from, "Animation type is HOME_TO_LOCK from: startAnimation");
            break;
         case 5:
            WallpaperUtils.logLvSdkInfo(from, "Animation type is SEEK_TO_HOME from: startAnimation");
            break;
         case 6:
            WallpaperUtils.logLvSdkInfo(from, "Animation type is SEEK_TO_LOCK from: startAnimation");
            break;
      }
   }

   public final void disableAnimation() {
      // Renderers of any other type, or a depth renderer without a depth holder, are left
      // untouched.
      if (renderer instanceof RasterDepthBaseRender) {
         SurfaceStateHolder holder = ((RasterDepthBaseRender) renderer).depthRenderer;
         if (holder != null) {
            holder.setShowFgAndBgSurface(false);
         }
      }
   }

   public final void scheduleDelayedStart() {
      // The runnable is posted 1000 ms out on the handler of the host that the controller holds as
      // its delegate.
      delayedStarter.bound = false;
      ((RasterAnimationHost) delayedStarter.delegate)
              .handler.postDelayed((DispatchRunnable) delayedStarter.holder, 1000L);
   }

   public final void resumeNow() {
      delayedStarter.bound = true;
      ((RasterAnimationHost) delayedStarter.delegate)
              .handler.removeCallbacks((DispatchRunnable) delayedStarter.holder);
      renderer.resume();
   }

   public final void activateRenderer() {
      if (renderer instanceof RasterDepthBaseRender) {
         RasterDepthBaseRender depth = (RasterDepthBaseRender) renderer;
         SurfaceStateHolder holder = depth.depthRenderer;
         if (holder != null) {
            holder.setShowFgAndBgSurface(true);
            // Surfaces are requested only when one of them is missing; surfaces that exist are
            // reused.
            if (depth.fgSurface == null || depth.bgSurface == null) {
               depth.keyguardManager2.requestSurface();
            }
         }
      }
   }

   /**
    * Starts the transition of the given type; callers outside the renderer (keyguard tasks) use
    * this name.
    */
   public final void startAnimation(int animationType, boolean fromAnimator) {
      // The second argument reaches onTransition unchanged, where subclasses receive it as
      // isFullScreen.
      onTransition(animationType, fromAnimator);
   }

   // The lifecycle and animation callbacks both hosts (RIEffectController, EldaBexController)
   // implement and RasterImageRender calls.
   public abstract void onConfigure(EffectConfigure configure);

   public abstract void onTransition(int animationType, boolean isFullScreen);

   public abstract void onReset();

   public abstract void onAngleUpdate(int width, int height, boolean isDirectRender);

   public abstract void onSizeChanged(int width, int height);

   public abstract void onSeek(int width, int height, boolean isFullScreen);

   public abstract void onStartAnimation(int configuration, boolean isAnimationRequired);

   public abstract void setRenderState(boolean isSmallScreen, boolean isAnimationRequired);

   public abstract void onVisibleChange(boolean visible);

   public abstract void onResume();

   public abstract void onPause();

   public abstract void onStop();

   public abstract void onDestroy();
}
