/*
 * Delivers an animation's type and sequence number to its end callback, and also serves as an
 * AnimationState that reports activity and size. Each constructor fixes kind and target.
 * onAnimationEnd uses kind to choose which renderer target is cast to. isActive and getSize read
 * type, and getSize can also read from target as a BinaryReader.
 */
package app.anim;

import android.util.SparseArray;
import android.view.View;
import animation3.AnimationEndListener;
import app.quabetro.BaseQuabeTro;
import parser.BinaryReader;
import app.render.AnimationState;
import app.render.RenderContext;
import app.sticker.StickerRender;
import com.bumptech.glide.e_2;
import log.LogFormatter;

public final class AnimationEndTask implements AnimationEndListener, AnimationState {
   public final Object target;
   /**
    * Selects the cast in onAnimationEnd: 0 treats target as a TorlaVikRender, and any other value
    * treats it as a StickerRender.
    */
   public final int kind;
   public int type;
   public int seq;

   public AnimationEndTask(int type, int seq, SparseArray target) {
      this.kind = 1;
      this.type = type;
      this.seq = seq;
      this.target = target;
   }

   /** For a View, type and seq hold its laid-out top and left (ViewOffsetBehavior records them). */
   public AnimationEndTask(View view) {
      this.kind = 2;
      this.target = view;
   }

   public AnimationEndTask(RenderContext context) {
      this.kind = 4;
      // Skips a 12-byte header, then reads type and seq as the next two ints. The reader is left
      // just after them, where getSize may continue reading.
      this.target = context.reader;
      ((BinaryReader)this.target).skip(12);
      this.type = ((BinaryReader)this.target).readInt();
      this.seq = ((BinaryReader)this.target).readInt();
   }

   public AnimationEndTask(BaseQuabeTro render, int type, int seq, int kind) {
      this.kind = kind;
      this.type = type;
      this.seq = seq;
      this.target = render;
   }

   @Override
   public boolean isActive() {
      boolean active;
      // Any non-zero type counts as active, including negative values.
      if(this.type != 0) {
         active = true;
      } else {
         active = false;
      }

      return active;
   }

   @Override
   public void onAnimationEnd() {
      switch (this.kind) {
         case 0: {
            TorlaVikRender render = (TorlaVikRender) this.target;
            LogFormatter.appendBooleanAndLog(new StringBuilder("startAnimation-> onAnimationEnd type=").append(this.type).append(" seq=").append(this.seq).append(" mAnimSeq=").append(render.animationCount).append(" mIsPreview="), render.isPreview, "TorlaVikRender");
            // Reset before the seq check, so animationType is cleared even when the callback turns
            // out to be stale.
            render.animationType = -1;
            // Only the newest animation may pause GL. A task created with seq 3 whose render has
            // since reached count 4 only logs.
            if(this.seq != render.animationCount) {
               e_2.logDebug("TorlaVikRender", "startAnimation-> onAnimationEnd skipped: seq expired");
            }else {
               e_2.logDebug("TorlaVikRender", "startAnimation-> onAnimationEnd -> pauseGL");
               // Both pause calls use the same 2000 ms delay.
               render.pauseDelayed(2000L);
               render.onPauseDelayed(2000L);
            }
            break;
         }
         default: {
            StickerRender render = (StickerRender) this.target;
            LogFormatter.appendIntAndLog(new StringBuilder("startAnimation-> onAnimationEnd type=").append(this.type).append(" seq=").append(this.seq).append(" mAnimSeq="), render.animationSeq, "StickerRender");
            render.animationType = -1;
            // Same staleness rule as the kind 0 branch, compared against animationSeq.
            if(this.seq != render.animationSeq) {
               e_2.logDebug("StickerRender", "startAnimation-> onAnimationEnd skipped: seq expired");
            }else {
               e_2.logDebug("StickerRender", "startAnimation-> onAnimationEnd -> pauseGL");
               render.pauseDelayed(2000L);
               render.onPauseDelayed(2000L);
            }
            break;
         }
      }
   }

   @Override
   public int getSeq() {
      return this.seq;
   }

   @Override
   public int getSize() {
      int size;
      // A zero type means the size is not stored inline, so it is read as the next int from
      // target, which must then be a BinaryReader. Each such call advances the reader by one int.
      if(this.type == 0) {
         size = ((BinaryReader)this.target).readInt();
      } else {
         size = this.type;
      }

      return size;
   }
}
