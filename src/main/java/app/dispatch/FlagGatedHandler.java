/*
 * Extends WallpaperInteraction with an optional one-shot AOD language listener gated by the
 * enabled flag. createConfig picks the interaction flags: preview turns on only the S listener,
 * while the full set also clears enabled. startListeners runs the base listeners first and then
 * creates and starts the helper only if enabled is true at that moment, wiring it to the shared
 * handler and callback. Message 11001 is routed to the helper before normal handling, and destroy
 * stops and drops it.
 */
package app.dispatch;

import android.content.Context;
import android.os.Message;

import app.receiver.OneShotAodLanguageListener;
import interaction.InteractionFlags;
import app.state.WallpaperState;
import app.render.RenderConfig;
import sensor.compat.WallpaperInteraction;

public final class FlagGatedHandler extends WallpaperInteraction {
   /**
    * Read at startListeners and on each message; a non-preview createConfig sets it to false.
    */
   public boolean enabled;
   public OneShotAodLanguageListener helper;

   @Override
   public final void handleInteractionMessage(Message msg) {
      if (msg.what == 11001 && this.enabled && this.helper != null) {
         this.helper.updateAodStyleDescription();
      }

      // Runs for every message, after the optional helper update.
      super.handleInteractionMessage(msg);
   }

   @Override
   public final InteractionFlags createConfig(WallpaperState userConfig) {
      InteractionFlags flags = new InteractionFlags();
      // Preview mode sets only the preview listener's flag and leaves enabled unchanged.
      if (userConfig.isPreview) {
         flags.enableListenerS = true;
         return flags;
      } else {
         flags.enableScreenOnOff = true;
         flags.enableListenerI = true;
         flags.enableListenerR = true;
         flags.enableListenerO = true;
         flags.enableListenerQ = true;
         flags.enableListenerJ = true;
         flags.enableListenerT = true;
         this.enabled = false;
         flags.enableListenerK = true;
         flags.enableUserPresent = true;
         flags.enableListenerY = true;
         flags.enableListenerZ = true;
         flags.enableNightModeListener = true;
         return flags;
      }
   }

   @Override
   public final void startListeners() {
      super.startListeners();
      if (enabled) {
         this.helper = new OneShotAodLanguageListener(0, context, this.handler);
         this.helper.setDataManager(this.callback);
         this.helper.startListening();
      }

   }

   @Override
   public final void destroy() {
      super.destroy();
      if (this.helper != null) {
         this.helper.stopListening();
         this.helper = null;
      }

   }

   public FlagGatedHandler(RenderConfig renderConfig, WallpaperState wallpaperState, Context context) {
      super(renderConfig, wallpaperState, context);
   }
}
