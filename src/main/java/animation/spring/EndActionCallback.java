/*
 * Reacts to the end of a FloatAnimation in one of two ways, chosen by type at construction. In
 * type 0 it drops the finished animation from its spring set's animators map. Once that map is
 * empty and the set has a force, it also unregisters the set from AnimationHandler. In type 1 it
 * settles a tab indicator: it syncs the target index to the selected tab, resets every tab's text
 * scale and colour, and triggers a pulse.
 */
package animation.spring;

import android.view.View;

import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentHashMap;

import animation.AnimationHandler;
import tabindicator.TabIndicatorController;

import tabs.indicator.TabIndicatorLayout;
import tabs.indicator.VTabLayout;

public final class EndActionCallback implements AnimationEndListener {

  // 0: target is a WeakReference to a SpringAnimationSet, 1: target is a TabIndicatorController
  public final int type;

  /**
   * For type 0 this is set after construction and must hold a WeakReference to a
   * SpringAnimationSet; for type 1 it is the controller passed in.
   */
  public Object target;

  public EndActionCallback(TabIndicatorController tabIndicatorController) {
    super();
    this.type = 1;
    this.target = tabIndicatorController;
  }

  public EndActionCallback() {
    super();
    this.type = 0;
  }

  @Override
  public final void onAnimationEnd(
      FloatAnimation animation, boolean canceled, float value, float velocity) {
    switch (this.type) {
      case 0:
        // The weak reference does not keep the SpringAnimationSet reachable; once it is collected,
        // the callback does nothing.
        SpringAnimationSet dynamicAnimation2 =
            (SpringAnimationSet) ((WeakReference<?>) this.target).get();
        if (dynamicAnimation2 != null) {
          ConcurrentHashMap animators = dynamicAnimation2.animators;
          if (animators != null) {
            // ConcurrentHashMap.contains tests values, so the animation is looked for among the
            // values and then removed under its property key.
            if (animators.contains(animation)) {
              animators.remove(animation.property);
            }
            if (animators.isEmpty() && dynamicAnimation2.force != null) {
              Object animationTarget = dynamicAnimation2.target;
              ConcurrentHashMap registeredAnimations = AnimationHandler.animations;
              // Likewise, the set is found among the registered values and removed by its target
              // key.
              if (registeredAnimations != null && registeredAnimations.contains(dynamicAnimation2)) {
                registeredAnimations.remove(animationTarget);
              }
            }
          }
        }
        break;
      default:
        TabIndicatorController tabIndicatorController = (TabIndicatorController) this.target;
        int targetIndex = tabIndicatorController.targetIndex = tabIndicatorController.selectedIndex;
        // Nothing is reset only when the animation was canceled while the indicator is shrunk.
        if (!canceled || !tabIndicatorController.isShrunk) {
          tabIndicatorController.isSettling = false;
          if (!tabIndicatorController.isShrunk) {
            TabIndicatorLayout tabIndicatorLayout =
                tabIndicatorController.tabLayout.mSlidingTabIndicator;
            VTabLayout vTabLayout = tabIndicatorLayout.tabLayout;
            for (int i = 0; i < tabIndicatorLayout.getChildCount(); i++) {
              View childAt = tabIndicatorLayout.getChildAt(i);
              // Only the tab at targetIndex gets the selected colour; all tabs return to scale 1.
              if (i != targetIndex) {
                VTabLayout.applyTextScaleAndColor(
                    vTabLayout, childAt, 1.0f, vTabLayout.mTextColorNormal);
              } else {
                VTabLayout.applyTextScaleAndColor(
                    vTabLayout, childAt, 1.0f, vTabLayout.mTextColorSelected);
              }
            }
            tabIndicatorController.pulseScale();
          }
        }
        break;
    }
  }
}
