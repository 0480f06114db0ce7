/*
 * Runnable that carries one int and one target object and, when run, does one small job chosen by
 * kind, casting the target to the type that job needs. Kind 0 hands a frame index to the
 * controller's current clip, and kind 5 hands one to a holder's player callback. Kinds 2 to 4 seek
 * a video player under a class-wide lock and record the frame it accepts. Kind 1 passes the value
 * and a path to a file call, kind 6 returns a render scene to its AOD state, and any other kind
 * reports a prepare error.
 */
package app.slide;

import com.vivo.livewallpaper.box.personalization.plugin.firework.FireworkRenderEditImp;
import com.vivo.livewallpaper.box.wallpaper.GalmeLix;
import com.vivo.livewallpaper.box.wallpaper.FoldAngle;
import com.vivo.render3d.player.SpatialPhotoPlayer;

import pelviMex.WallpaperHolder;
import app.galmelix.AnimationUpdateHandler;
import app.galmelix.FlipEngine;
import app.galmelix.FoldAngleEngine;
import app.galmelix.SpringUpdateListener;
import app.wallpaper.AodUtils;
import app.wallpaper.preview.CustomOneshotRender;
import app.wallpaper.preview.FireworksRenderController;
import com.bumptech.glide.LogUtils;
import app.video.VideoKFramePlayer;
import playback.PlayerCallback;
import render.node2.NodeProperties;
import render.node2.ScreenState;
import render.node2.SceneNode;

public final class SwitchTask implements Runnable {
   public final int kind;
   public final Object target;
   public final int value;

   /**
    * Arguments come in value, kind, target order, unlike the field order. Swapping value and kind
    * still compiles but runs the wrong job.
    */
   public SwitchTask(int value, int kind, Object target) {
      this.kind = kind;
      this.target = target;
      this.value = value;
   }

   @Override
   public final void run() {
      switch(this.kind) {
      // This is how rendered frames reach SlideAnimationClip.onFrame and its end callbacks; with
      // no current clip the frame is dropped.
      case 0: {
         AnimationController controller = (AnimationController)this.target;
         int frame = this.value;
         AnimationClip clip = (AnimationClip)controller.currentClip;
         if (clip != null) {
            clip.onFrame(frame);
         }

         return;
      }
      case 1: {
         String path = (String)this.target;
         FireworkRenderEditImp.deleteFileUnlessType(this.value, path);
         return;
      }
      case 2: {
         FlipEngine engine = (FlipEngine)this.target;
         int frame = this.value;
         engine.getClass();
         // Displaying the frame and updating targetFrameIndex share the GalmeLix class lock, so
         // targetFrameIndex only ever holds a frame seekToFrame accepted.
         synchronized (GalmeLix.class) {
            VideoKFramePlayer source = engine.player;
            if (source != null && source.seekToFrame(frame)) {
               engine.targetFrameIndex = frame;
            }
         }
         return;
      }
      case 3: {
         SpringUpdateListener listener = (SpringUpdateListener)this.target;
         int frame = this.value;
         // The seek and the stiffness check share one locked section, so the threshold is tested
         // against the index just set.
         synchronized (GalmeLix.class) {
            VideoKFramePlayer source = listener.engine.player;
            if (source != null && source.seekToFrame(frame)) {
               listener.engine.targetFrameIndex = frame;
            }
            // With frameCount 600, the stiffness is raised once targetFrameIndex passes 500 while the
            // animation plays.
            FlipEngine engine = listener.engine;
            // close to the last frame: let the engine finish the flip
            if (engine.targetFrameIndex > engine.frameCount - 100 && engine.playingAnim) {
               FlipEngine.updateStiffness(engine);
            }
         }
         return;
      }
      case 4: {
         AnimationUpdateHandler handler = (AnimationUpdateHandler)this.target;
         int frame = this.value;
         // Kind 4 locks on FoldAngle rather than GalmeLix. On a secondary screen it skips the seek
         // entirely, leaving targetFrameIndex unchanged.
         synchronized (FoldAngle.class) {
            LogUtils.logDebug(handler.target.logTag, "onAni update mIsSecondaryScreen = " + handler.target.isSecondaryScreen);
            FoldAngleEngine engine = handler.target;
            if (!engine.isSecondaryScreen) {
               VideoKFramePlayer source = engine.videoPlayer;
               if (source != null && source.seekToFrame(frame)) {
                  handler.target.targetFrameIndex = frame;
               }
            }
         }
         return;
      }
      case 5: {
         WallpaperHolder holder = (WallpaperHolder)this.target;
         int frame = this.value;
         // The holder's state is used as a PlayerCallback, and a null state drops the frame.
         PlayerCallback callback = (PlayerCallback)holder.state;
         if (callback != null) {
            callback.onFrameUpdate(frame);
         }
         return;
      }
      case 6: {
         CustomOneshotRender render = (CustomOneshotRender)this.target;
         // The value 1001 selects updateCenterInNightPearl. Any other value zeroes the AOD
         // position offsets of the aodOffsetFireworks node, when both the scene and that node
         // exist.
         if (this.value == 1001) {
            render.updateCenterInNightPearl("2");
         } else {
            FireworksRenderController fireworksCtrl = render.fireworksCtrl;
            SceneNode scene = render.scene;
            fireworksCtrl.getClass();
            LogUtils.logDebug("FireworksRenderCtrl", "resetAodPosOffset");
            if (scene != null) {
               SceneNode offsetNode = scene.findByPath("fireworksBlur/aodOffsetFireworks");
               if (offsetNode != null) {
                  NodeProperties state = offsetNode.stateAod;
                  state.posXOffset = 0.0F;
                  state.posYOffset = 0.0F;
               }
            }
         }

         // Both branches then mark the reverse mask and fake AOD nodes as not drawable.
         FireworksRenderController maskCtrl = render.fireworksCtrl;
         SceneNode maskScene = render.scene;
         maskCtrl.getClass();
         SceneNode maskNode = maskScene.findByPath("reverse_black_mask");
         if (maskNode != null) {
            maskNode.drawable = false;
         }

         FireworksRenderController fakeAodCtrl = render.fireworksCtrl;
         SceneNode fakeAodScene = render.scene;
         fakeAodCtrl.getClass();
         SceneNode fakeAodNode = fakeAodScene.findByPath("reverse_fake_aod");
         if (fakeAodNode != null) {
            fakeAodNode.drawable = false;
         }

         // The scene is stopped before any reload and before the AOD state is applied. It is
         // reloaded only when AodUtils reports that the keyguard-to-AOD type changed.
         render.scene.stop();
         if (AodUtils.isAodStateChanged(render.lastKeyguardToAodType, render.keyguardToAodType)) {
            render.loadScene(true);
         }

         render.scene.applyState(ScreenState.AOD);
         render.scene.requestRender();

         return;
      }
      default:
         // Any kind above 6 goes to dispatchPrepareError together with value.
         SpatialPhotoPlayer.dispatchPrepareError((SpatialPhotoPlayer)this.target, this.value);
         return;
      }
   }
}
