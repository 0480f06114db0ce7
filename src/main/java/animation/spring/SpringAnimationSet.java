/*
 * Items are created on first use by animateToTarget or animateToTargetWithDamping, which also
 * store the target. setStartValue, setStartVelocity, setLimits and setMinimumVisibleChange then
 * adjust existing items. startAnimations turns the stored targets, offsets and delays into each
 * item's start time and start value. Per-property state lives in maps keyed by Property, while the
 * default item uses the targetValue field and the null key of startValues. Setters aimed at a
 * property with no item yet are silently ignored.
 */
package animation.spring;

import android.util.Property;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import app.anim.util.VAnimationLog;
import sheet.AnimationSettings;

/**
 * Drives one spring item per Property of a target, plus an optional default item for a
 * FloatValueHolder2 target, addressed by passing a null property.
 */
public final class SpringAnimationSet {

  /**
   * Target of the default item only; per-property targets go to targetValues.
   */
  public float targetValue;
  public Object target;
  /**
   * Maps a Property to its DynamicAnimationItem; items are added only by the two animateToTarget
   * methods and removed only by reset.
   */
  public ConcurrentHashMap animators;
  /**
   * Start value per property as an offset from that property's target; under the null key it holds
   * the default item's absolute start value.
   */
  public HashMap startValues;
  /**
   * Extra delay in milliseconds per property, added to startDelay by startAnimations and cleared
   * by reset.
   */
  public HashMap startDelays;
  public HashMap targetValues;
  /**
   * Added as an end listener to every item when the item is created, so it hears each item's end.
   */
  public EndActionCallback endCallback;
  public DynamicAnimationItem defaultAnimation;
  /**
   * Delay in milliseconds shared by all items; startAnimations zeroes it after one use.
   */
  public long startDelay;
  public AnimationSettings force;

  /**
   * Ignored when the property has no item yet, or when the default item is already running.
   */
  public final void addEndListener(Property property, AnimationEndListener endListener) {
    // Throws for a null target, and for a null property unless the target is a FloatValueHolder2,
    // before anything is looked up.
    checkTarget(property);
    if (property != null) {
      Object obj = animators.get(property);
      DynamicAnimationItem mAnimationItem = (DynamicAnimationItem) obj;
      if (mAnimationItem != null) {
        mAnimationItem.addEndListener(endListener);
      }
    } else if (defaultAnimation != null) {
      if (!defaultAnimation.running) {
        defaultAnimation.addEndListener(endListener);
      }
    }
  }

  /**
   * Update listeners attach only to the default item, and only while it is not running; with no
   * default item yet, the listener is dropped.
   */
  public final void addUpdateListener(AnimationUpdateListener updateListener) {
    checkTarget(null);
    DynamicAnimationItem mAnimationItem = defaultAnimation;
    if (mAnimationItem != null) {
      boolean running = mAnimationItem.running;
      if (!running) {
        ArrayList arrayList = mAnimationItem.updateListeners;
        if (running) {
          throw new UnsupportedOperationException(
              "Error: Update listeners must be added beforethe vspringanimation.");
        }
        if (!arrayList.contains(updateListener)) {
          arrayList.add(updateListener);
        }
      }
    }
  }

  /**
   * Creates the item and its spring on first use and records the target value. Every item in
   * animators gets its targetValues entry here or in animateToTargetWithDamping, which
   * startAnimations relies on.
   */
  public final void animateToTarget(
      Property property, float targetValue, float damping, float stiffness) {
    AnimationEndListener endListener = endCallback;
    Object target = this.target;
    HashMap startValues = this.startValues;
    ConcurrentHashMap animators = this.animators;
    VAnimationLog.info("i",
        "animWithType() called with: property = [" + property + "], targetValue = [" + targetValue
            + "], param1 = [" + damping + "], param2 = [" + stiffness + "], type = [1]");
    // Validates before any map is touched, so a rejected call leaves no partial state.
    checkTarget(property);
    if (property != null) {
      DynamicAnimationItem animation = (DynamicAnimationItem) animators.get(property);
      // The target is recorded even when the existing spring keeps its settings below.
      targetValues.put(property, targetValue);
      // An offset set earlier is reset to 0, which means start at the new target. For example,
      // target 100 followed by setStartValue(80) stores -20, but a later call here makes it 0. An
      // absent entry stays absent.
      if (startValues.get(property) != null) {
        startValues.put(property, 0.0f);
      }
      // First call for this property: build the item and its spring, register the item, and hook
      // the shared end callback.
      if (animation == null) {
        DynamicAnimationItem mAnimationItem =
            new DynamicAnimationItem(target, property);
        SpringSimulator springSimulator = new SpringSimulator();
        springSimulator.setDurationAndBounce(damping, stiffness);
        mAnimationItem.spring = springSimulator;
        animators.put(property, mAnimationItem);
        // Only new items get endCallback, so changing endCallback later does not reach existing
        // items.
        mAnimationItem.addEndListener(endListener);
      } else {
        SpringSimulator existingSpring = animation.spring;
        // An existing spring whose mode is 1 and which is not phased keeps its current settings;
        // any other spring is reconfigured.
        if (!(existingSpring.mode == 1 && !existingSpring.phased)) {
          existingSpring.setDurationAndBounce(damping, stiffness);
        }
      }
      // Per-property calls stop here; the targetValue field belongs to the default item.
      return;
    }
    // The default item is built the same way but kept in its own field, not in animators.
    if (this.defaultAnimation == null) {
      // checkTarget(null) has already ensured the target is a FloatValueHolder2, so this cast
      // cannot fail.
      this.defaultAnimation = new DynamicAnimationItem(
          (FloatValueHolder2) target);
      SpringSimulator defaultSpring = new SpringSimulator();
      defaultSpring.setDurationAndBounce(damping, stiffness);
      this.defaultAnimation.spring = defaultSpring;
      this.defaultAnimation.addEndListener(endListener);
    } else {
      SpringSimulator existingDefaultSpring = this.defaultAnimation.spring;
      if (!(existingDefaultSpring.mode == 1 && !existingDefaultSpring.phased)) {
        existingDefaultSpring.setDurationAndBounce(damping, stiffness);
      }
    }
    this.targetValue = targetValue;
  }

  /**
   * Identical to setTarget: both only forward to animateToTarget, so neither starts anything.
   */
  public final void setSpring(Property property, float targetValue, float duration, float bounce) {
    animateToTarget(property, targetValue, duration, bounce);
  }

  public final void setTarget(Property property, float targetValue, float duration, float bounce) {
    animateToTarget(property, targetValue, duration, bounce);
  }

  /**
   * Forwards to the phased variant with all three values unchanged.
   */
  public final void setTargetAndSpring(
      Property property, float targetValue, float param1, float param2, float param3) {
    animateToTargetWithDamping(property, targetValue, param1, param2, param3);
  }

  /**
   * Sets where the property starts, as an absolute value. It is kept as an offset from the target
   * that was set for the property, which startAnimations adds back, so set the target first.
   */
  public final void setStartValue(Property property, float startValue) {
    // With no target recorded the value is stored as is, which makes the null-key entry absolute.
    // For example, target 100 and start 80 store -20, and startAnimations gives 100 + -20 = 80.
    Float target = (Float) targetValues.get(property);
    startValues.put(property, startValue - (target != null ? target : 0.0f));
  }

  /**
   * Same flow as animateToTarget, but the spring is configured with three phase values and a fixed
   * 0.01 last argument.
   */
  public final void animateToTargetWithDamping(
      Property property, float targetValue, float param1, float param2, float param3) {
    AnimationEndListener endListener = endCallback;
    Object target = this.target;
    HashMap startValues = this.startValues;
    ConcurrentHashMap animators = this.animators;
    VAnimationLog.info("i",new StringBuilder("animWithType() called with: property = [")
            .append(property)
            .append("], targetValue = [")
            .append(targetValue)
            .append("], param1 = [")
            .append(param1)
            .append("], param2 = [")
            .append(param2)
            .append("], param3 = [")
            .append(param3)
            .append("], param4 = [0.01], type = [1]")
            .toString());
    checkTarget(property);
    if (property != null) {
      Object obj = animators.get(property);
      DynamicAnimationItem mAnimationItem = (DynamicAnimationItem) obj;
      // As in animateToTarget, the target is recorded and an existing offset reset to 0 before the
      // item is looked at.
      targetValues.put(property, targetValue);
      if (startValues.get(property) != null) {
        startValues.put(property, 0.0f);
      }
      // A new item gets a phased spring and the shared end callback.
      if (mAnimationItem == null) {
        DynamicAnimationItem newAnimationItem =
            new DynamicAnimationItem(target, property);
        SpringSimulator springSimulator = new SpringSimulator();
        springSimulator.setPhasedDurations(param1, param2, param3, 0.01f);
        newAnimationItem.spring = springSimulator;
        animators.put(property, newAnimationItem);
        newAnimationItem.addEndListener(endListener);
      } else {
        SpringSimulator existingSpring = mAnimationItem.spring;
        // Here the skip applies to a mode 1 spring that is already phased.
        if (!(existingSpring.mode == 1 && existingSpring.phased)) {
          existingSpring.setPhasedDurations(param1, param2, param3, 0.01f);
        }
      }
      return;
    }
    // The default item path mirrors the property path, using the same condition on the phased
    // flag.
    if (this.defaultAnimation == null) {
      this.defaultAnimation = new DynamicAnimationItem(
          (FloatValueHolder2) target);
      SpringSimulator defaultSpring = new SpringSimulator();
      defaultSpring.setPhasedDurations(param1, param2, param3, 0.01f);
      this.defaultAnimation.spring = defaultSpring;
      this.defaultAnimation.addEndListener(endListener);
    } else {
      SpringSimulator existingDefaultSpring = this.defaultAnimation.spring;
      if (!(existingDefaultSpring.mode == 1 && existingDefaultSpring.phased)) {
        existingDefaultSpring.setPhasedDurations(param1, param2, param3, 0.01f);
      }
    }
    this.targetValue = targetValue;
  }

  /**
   * Cancels without removing anything, so the items can be started again.
   */
  public final void cancel() {
    // Items are cancelled in no fixed map order; each cancel tells that item's end listeners
    // canceled true.
    for (FloatAnimation animation : (Collection<DynamicAnimationItem>) animators.values()) {
      if (animation != null) {
        animation.cancel();
      }
    }
    DynamicAnimationItem mAnimationItem = defaultAnimation;
    if (mAnimationItem != null) {
      mAnimationItem.cancel();
    }
  }

  /**
   * A null property means the default item, which is only allowed on a FloatValueHolder2 target.
   */
  public final void checkTarget(Property property) {
    // Called first by the listener methods and both animateToTarget methods; the velocity, limit
    // and visible-change setters do not call it.
    if (this.target == null) {
      throw new IllegalArgumentException("DynamicAnimation must have a target");
    }
    if (property == null && !(this.target instanceof FloatValueHolder2)) {
      throw new IllegalArgumentException("Target here must be FloatValueHolder");
    }
  }

  /**
   * The default item is cancelled and dropped; per-property items are cancelled before the map is
   * cleared.
   */
  public final void reset() {
    ConcurrentHashMap animators = this.animators;
    DynamicAnimationItem mAnimationItem = this.defaultAnimation;
    if (mAnimationItem != null) {
      mAnimationItem.cancel();
      this.defaultAnimation = null;
    }
    for (Map.Entry entry : (Set<Map.Entry>) animators.entrySet()) {
      FloatAnimation animation = (FloatAnimation) entry.getValue();
      if (animation != null) {
        animation.cancel();
      }
    }
    // targetValues is kept, so after a reset setStartValue still converts against the last
    // targets.
    animators.clear();
    startValues.clear();
    startDelay = 0L;
    startDelays.clear();
  }

  /**
   * ConcurrentHashMap never stores null values, so entries need no null check. Every item is
   * visited because the OR does not short-circuit.
   */
  public final boolean isRunning() {
    boolean anyRunning = false;
    for (FloatAnimation animation : (Collection<DynamicAnimationItem>) animators.values()) {
      // Iterating a ConcurrentHashMap is weakly consistent, so items added or removed during the
      // loop may or may not be seen.
      anyRunning |= animation.running;
    }
    if (this.defaultAnimation != null) {
      return anyRunning | this.defaultAnimation.running;
    }
    return anyRunning;
  }

  /**
   * The value must be positive, but it is only checked when a matching item exists; an unknown
   * property is silently ignored.
   */
  public final void setMinimumVisibleChange(Property property, float minimumVisibleChange) {
    if (property != null) {
      FloatAnimation animation = (FloatAnimation) this.animators.get(property);
      if (animation != null) {
        if (minimumVisibleChange <= 0.0f) {
          throw new IllegalArgumentException("Minimum visible change must be positive.");
        }
        animation.minimumVisibleChange = minimumVisibleChange;
      }
    } else if (this.defaultAnimation != null) {
      if (minimumVisibleChange <= 0.0f) {
        throw new IllegalArgumentException("Minimum visible change must be positive.");
      }
      this.defaultAnimation.minimumVisibleChange = minimumVisibleChange;
    }
  }

  /**
   * Marks the velocity as explicitly set so it takes effect on the next start. Unknown properties
   * are ignored.
   */
  public final void setStartVelocity(Property property, float startVelocity) {
    if (property != null) {
      FloatAnimation animation = (FloatAnimation) this.animators.get(property);
      if (animation != null) {
        // The next FloatAnimation.start copies this into velocity and clears the flag, so it
        // applies to one start only.
        animation.startVelocity = startVelocity;
        animation.hasStartVelocity = true;
      }
    } else if (this.defaultAnimation != null) {
      this.defaultAnimation.startVelocity = startVelocity;
      this.defaultAnimation.hasStartVelocity = true;
    }
  }

  /**
   * unscaled false makes the spring read the velocity as a fraction of the distance to travel.
   */
  public final void setStartVelocity(Property property, float startVelocity, boolean unscaled) {
    // The two-argument setter runs first, so an unknown property is ignored by both steps.
    setStartVelocity(property, startVelocity);
    // Here too a null property addresses the default item.
    DynamicAnimationItem item = property != null
        ? (DynamicAnimationItem) this.animators.get(property) : this.defaultAnimation;
    if (item != null && item.spring != null) {
      item.spring.unscaledVelocity = unscaled;
    }
  }

  public final void setStartVelocityForAll(float startVelocity, boolean unscaled) {
    // Keys come from the map itself, so every existing item gets the same velocity and scaling
    // flag; the default item is reached separately through the null key.
    for (Object property : this.animators.keySet()) {
      setStartVelocity((Property) property, startVelocity, unscaled);
    }
    if (this.defaultAnimation != null) {
      setStartVelocity(null, startVelocity, unscaled);
    }
  }

  /**
   * Alias of setMinimumVisibleChange, with the same positive check.
   */
  public final void setMinVisibleChange(Property property, float minimumVisibleChange) {
    setMinimumVisibleChange(property, minimumVisibleChange);
  }

  public final void setAllLimits(float limit, boolean hasLimit) {
    // Applies to every item, the default included; FloatAnimation clamps by the limit's magnitude
    // only, so -50 and 50 behave alike.
    for (FloatAnimation animation : (Collection<DynamicAnimationItem>) this.animators.values()) {
      if (animation != null) {
        animation.limit = limit;
        animation.hasLimit = hasLimit;
      }
    }
    if (this.defaultAnimation != null) {
      this.defaultAnimation.limit = limit;
      this.defaultAnimation.hasLimit = hasLimit;
    }
  }

  public final void setLimits(Property property, float limit, boolean hasLimit) {
    FloatAnimation animation;
    // Unknown properties are ignored; a null property addresses the default item.
    if (property != null) {
      animation = (FloatAnimation) this.animators.get(property);
      if (animation != null) {
        animation.limit = limit;
        animation.hasLimit = hasLimit;
        return;
      }
      return;
    }
    if (this.defaultAnimation != null) {
      this.defaultAnimation.limit = limit;
      this.defaultAnimation.hasLimit = hasLimit;
    }
  }

  /**
   * Same as startAnimations.
   */
  public final void start() {
    startAnimations();
  }

  /**
   * Each item's delay is its per-property delay plus the shared one. For example, a shared 100 and
   * a stored 50 give a start time of 150.
   */
  public final void startAnimations() {
    // Only items created by the animateToTarget methods are visited, and each of them has a
    // targetValues entry.
    for (Map.Entry entry : (Set<Map.Entry>) this.animators.entrySet()) {
      Property property = (Property) entry.getKey();
      Float startOffset = (Float) this.startValues.get(property);
      Float endValue = (Float) this.targetValues.get(property);
      DynamicAnimationItem mAnimationItem =
          (DynamicAnimationItem) entry.getValue();
      long extraDelay;
      Long storedDelay;
      // Only a non-null property is looked up, so the null key of startDelays is never read.
      if (property != null && (storedDelay = (Long) this.startDelays.get(property)) != null) {
        extraDelay = storedDelay;
      } else {
        extraDelay = 0L;
      }
      long delay = extraDelay + this.startDelay;
      // A negative per-property delay can cancel out part of the shared one; only the sum must be
      // non-negative. Shared 100 with stored -30 gives 70, while stored -130 throws.
      if (delay < 0) {
        throw new IllegalArgumentException("startDelay must be >= 0, but got: " + delay);
      }
      mAnimationItem.startTime = delay;
      if (startOffset != null) {
        // The start value is the target value shifted by the stored offset, or the target value
        // itself when no offset is stored.
        mAnimationItem.setStartValue(endValue.floatValue() + startOffset.floatValue());
      } else {
        mAnimationItem.setStartValue(endValue.floatValue());
      }
    }
    // The default item takes only the shared delay.
    if (this.defaultAnimation != null) {
      DynamicAnimationItem defaultAnimationItem = this.defaultAnimation;
      long delay = this.startDelay;
      if (delay < 0) {
        throw new IllegalArgumentException("startDelay must be >= 0, but got: " + delay);
      }
      defaultAnimationItem.startTime = delay;
      // No target is stored under the null key, so the default item's entry holds the start value
      // itself.
      Float defaultStart = (Float) this.startValues.get(null);
      // The ternary binds looser than +, so the result is either the stored value or 0.0f +
      // targetValue: target 40 with nothing stored gives 40, and a stored 5 gives 5.
      this.defaultAnimation.setStartValue(
          defaultStart != null ? defaultStart.floatValue() : 0.0f + this.targetValue);
    }
    // The shared delay applies to one start only; per-property delays are kept until reset.
    this.startDelay = 0L;
  }
}
