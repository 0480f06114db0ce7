/*
 * One AnimatorListenerAdapter serves several unrelated animations, with the type given to the
 * constructor choosing how target is cast and what each callback does. Type 0 keeps a
 * SlidingBarDrawable looping, type 1 shows a View when its animation starts, and types 2 and 3
 * clear fields inside library classes by reflection. Type 4 switches light effects on a tab item
 * at start and switches them again at end or cancel. Type 5 marks a SelectorOpacityHelper
 * finished, and type 6 updates a check view before starting the next animator. A type paired with
 * the wrong target throws ClassCastException at the first callback that casts.
 */
package app.animation4;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import java.lang.reflect.Field;

import androidx.appcompat.widget.ActionBarOverlayLayout;

import app.lighteffect.AmbientLightDrawable;
import app.lighteffect.BorderHighLightDrawable;
import app.lighteffect.actions.EffectActionConsumer;
import app.selector.SelectorOpacityHelper;
import app.textinput.AlphaHolder;

import com.google.android.material.behavior.HideBottomViewOnScrollBehavior;
import com.torviria.widget.tabs.VTabItemStartOverImpl;

public final class SwitchAnimatorListener extends AnimatorListenerAdapter {
  /**
   * Fixed at construction. Any value outside 0 to 6 gets only the adapter's default behavior in
   * all three callbacks.
   */
  public final int type;
  public final Object target;

  public SwitchAnimatorListener(int type, Object targetObject) {
    super();
    this.type = type;
    this.target = targetObject;
  }

  /**
   * Types 2 and 3 are the library's own top-animator and hide-animator listeners; the library keeps
   * those fields to itself, so they are set by name.
   */
  private static void clearField(Class owner, Object target, String name, Object value) {
    // getDeclaredField finds only fields declared on owner itself, not on its superclasses. Any
    // reflective failure, such as a field of that name not existing, is rethrown as
    // IllegalStateException from the callback.
    try {
      Field field = owner.getDeclaredField(name);
      field.setAccessible(true);
      field.set(target, value);
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }

  @Override
  public final void onAnimationEnd(Animator animator) {
    switch (this.type) {
      // Restarting from the end callback is what makes the sweep repeat. Once stopAnimators has
      // set stopped, the end that cancel reports does nothing.
      case 0:
        super.onAnimationEnd(animator);
        if (!((SlidingBarDrawable) this.target).stopped) {
          ((SlidingBarDrawable) this.target).startAnimators();
          return;
        }
        return;
      case 1:
      default:
        super.onAnimationEnd(animator);
        return;
      // Both fields are reset on end and on cancel alike, so the layout's top animator is null and
      // mAnimatingForFling is false whichever way the animation stops.
      case 2:
        clearField(ActionBarOverlayLayout.class, this.target, "mCurrentActionBarTopAnimator", null);
        clearField(ActionBarOverlayLayout.class, this.target, "mAnimatingForFling", Boolean.FALSE);
        return;
      // Only the end clears currentAnimator; a cancel goes to the adapter default and leaves the
      // field set.
      case 3:
        clearField(HideBottomViewOnScrollBehavior.class, this.target, "currentAnimator", null);
        return;
      // End and cancel run the same step: the ambient drawable gets an action with its light id
      // and 0, and the border gets one built from 19, as opposed to 1 and 20 at start.
      case 4:
        super.onAnimationEnd(animator);
        VTabItemStartOverImpl vtabitemstartoverimpl = (VTabItemStartOverImpl) this.target;
        AmbientLightDrawable ambientlightdrawable = vtabitemstartoverimpl.ambientDrawable;
        if (ambientlightdrawable != null) {
          ambientlightdrawable.withEffect(
              new app.lighteffect.EffectActionConsumer(
                  ambientlightdrawable, vtabitemstartoverimpl.ambientLightId, 0));
        }
        BorderHighLightDrawable borderhighlightdrawable = vtabitemstartoverimpl.borderDrawable;
        if (borderhighlightdrawable != null) {
          borderhighlightdrawable.withEffect(new EffectActionConsumer(19));
          return;
        }
        return;
      // Types 5 and 6 act only on end; their start and cancel callbacks fall to the adapter
      // defaults.
      case 5:
        ((SelectorOpacityHelper) this.target).finished = true;
        ((SelectorOpacityHelper) this.target).removeFinished();
        break;
      // The check view takes the holder's stored checked value only when this animation ends, and
      // nextAnimator starts only after that, chaining the two animations.
      case 6:
        ((AlphaHolder) this.target).checkView.setChecked(((AlphaHolder) this.target).checked);
        ((AlphaHolder) this.target).nextAnimator.start();
        break;
    }
  }

  @Override
  public void onAnimationCancel(Animator animator) {
    switch (this.type) {
      case 0:
        super.onAnimationCancel(animator);
        return;
      case 1:
      default:
        super.onAnimationCancel(animator);
        return;
      case 2:
        clearField(ActionBarOverlayLayout.class, this.target, "mCurrentActionBarTopAnimator", null);
        clearField(ActionBarOverlayLayout.class, this.target, "mAnimatingForFling", Boolean.FALSE);
        return;
      case 3:
        super.onAnimationCancel(animator);
        return;
      case 4:
        super.onAnimationCancel(animator);
        VTabItemStartOverImpl vtabitemstartoverimpl = (VTabItemStartOverImpl) this.target;
        AmbientLightDrawable ambientlightdrawable = vtabitemstartoverimpl.ambientDrawable;
        if (ambientlightdrawable != null) {
          ambientlightdrawable.withEffect(
              new app.lighteffect.EffectActionConsumer(
                  ambientlightdrawable, vtabitemstartoverimpl.ambientLightId, 0));
        }
        BorderHighLightDrawable borderhighlightdrawable = vtabitemstartoverimpl.borderDrawable;
        if (borderhighlightdrawable != null) {
          borderhighlightdrawable.withEffect(new EffectActionConsumer(19));
          return;
        }
        return;
    }
  }

  @Override
  public final void onAnimationStart(Animator animator) {
    switch (this.type) {
      case 0:
        super.onAnimationStart(animator);
        // Each start collapses the segment to bounds.left, so every loop begins with no visible
        // segment. The following startAnimators call acts only if the set is paused or not
        // running.
        if (!((SlidingBarDrawable) this.target).stopped) {
          ((SlidingBarDrawable) this.target).startX = ((SlidingBarDrawable) this.target).getBounds().left;
          ((SlidingBarDrawable) this.target).endX = ((SlidingBarDrawable) this.target).getBounds().left
          ;
          ((SlidingBarDrawable) this.target).startAnimators();
          return;
        }
        return;
      case 1:
        super.onAnimationStart(animator);
        ((View) this.target).setVisibility(View.VISIBLE);
        return;
      case 2:
      case 3:
      case 5:
      case 6:
      default:
        super.onAnimationStart(animator);
        return;
      case 4:
        // At start, the ambient drawable receives its light id with 1, and the border receives an
        // action built from 20.
        super.onAnimationStart(animator);
        VTabItemStartOverImpl vtabitemstartoverimpl = (VTabItemStartOverImpl) this.target;
        AmbientLightDrawable ambientlightdrawable = vtabitemstartoverimpl.ambientDrawable;
        if (ambientlightdrawable != null) {
          ambientlightdrawable.withEffect(
              new app.lighteffect.EffectActionConsumer(
                  ambientlightdrawable, vtabitemstartoverimpl.ambientLightId, 1));
        }
        BorderHighLightDrawable borderhighlightdrawable = vtabitemstartoverimpl.borderDrawable;
        if (borderhighlightdrawable != null) {
          borderhighlightdrawable.withEffect(new EffectActionConsumer(20));
          return;
        }
        return;
    }
  }
}
