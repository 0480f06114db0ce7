/*
 * Handles touch and animation for a gear-style seek bar. initVSeekbar picks the thumb, tick mark,
 * progress drawable, thumb offset, touch slop and sizes. onTouchEvent is a state machine across
 * events that shares mPressed, mIsDragging and mDisableParentIntercept. A horizontal move past the
 * slop starts a drag, which sets progress straight from x through trackTouchEvent. A vertical move
 * before any press gives the gesture back to the parent. An up with no drag counts as a tap, which
 * snaps to the nearest tick and animates there over 300 ms. Press and shrink animators cancel each
 * other and the tap animator.
 */
package com.torviria.widget.vgearseekbar;

import com.vivo.livewallpaper.box.R;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.animation.PathInterpolator;

import com.torviria.core.utils.LogUtils2;
import com.torviria.core.utils.ResourceUtils;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import app.wallpaper.WallpaperDisplayHelper;

public abstract class AnimatedGearSeekBarBase extends GearSeekBarBase {
   /**
    * Curve for the 300 ms tap-to-tick progress animation; press and shrink use mInterpolator
    * instead.
    */
   public static final PathInterpolator PROGRESS_INTERPOLATOR = new PathInterpolator(0.28f, 0.4f, 0.2f, 1.0f);
   public AnimatedGearSeekBarBase(Context context) {
      super(context);
      mMode = 1;
      mDisableParentIntercept = false;
      mTouchProgressOffset = 0.0f;
      needsRecalculation = false;
      mInitialized = false;
      mFirstLayout = true;
      mLastProgress = -1;
      mLastTickLevel = -1;
      mCachedValue = null;
      // Tick marks are hidden only when SeekBarDrawables.vigourSupported and isShowProgress()
      // are both true.
      showTickMarks = !SeekBarDrawables.vigourSupported || !isShowProgress();
      mPressed = false;
      // Stays -1 until a tap in trackTouchEvent stores the progress value of the tick it animates
      // to.
      mTargetProgress = -1.0f;
      mProgressChangeImmediately = false;
      mInterpolator = new PathInterpolator(0.25f, 0.45f, 0.3f, 1.0f);
   }
   /**
    * Created on the first tap and reused; each tap swaps in a fresh ProgressAnimatorUpdater.
    */
   public ValueAnimator mAnimator;
   /**
    * Runs 0 to 1 over 200 ms, created on the first press; startShrinkAnim cancels it if it is
    * still running.
    */
   public ValueAnimator mPressAnimator;
   /**
    * Runs 0 to 1 over 250 ms; its single update listener is attached once at creation because the
    * animator is reused.
    */
   public ValueAnimator mShrinkAnimator;
   /**
    * Set by startPressAnimation and cleared by startShrinkAnim. While true, vertical movement no
    * longer hands the gesture to the parent.
    */
   public boolean mPressed;
   public float mTargetProgress;
   /**
    * Only read in onTouchEvent; while false, a pressed tap and a cancelled drag both report
    * onStopTrackingTouch.
    */
   public boolean mProgressChangeImmediately;
   public final PathInterpolator mInterpolator;
   // Touch and layout state of the tap-to-tick handling.
   public int mMode;
   /**
    * Set when a vertical move gives the gesture to the parent. The next up or cancel clears it and
    * returns false without seeking.
    */
   public boolean mDisableParentIntercept;
   /**
    * Fraction of the track between the thumb and the touch-down point. trackTouchEvent adds it so
    * the thumb keeps its distance from the finger instead of jumping under it.
    */
   public float mTouchProgressOffset;
   public boolean mInitialized;
   public boolean mFirstLayout;
   public int mLastProgress;
   public int mLastTickLevel;
   public Object mCachedValue;
   /**
    * True between onStartTrackingTouch and onStopTrackingTouch; while set, each move maps x
    * straight to progress.
    */
   public boolean mIsDragging;
   public float mTouchDownY;
   /** True from the start of a tap's progress animation until it ends or is cancelled. */
   public boolean keepTracking;
   /** Scaled touch slop, read from ViewConfiguration at init. */
   public int mTouchSlop;

   @Override
   public final void initVSeekbar() {
      LogUtils2.debug(TAG, "init");
      needRadius = true;

      // With a global theme, the thumb is a state list built from system drawables found by name.
      // If that yields null, the next branch falls back to the bundled vector thumb.
      if (isApplyGlobalTheme) {
         int iconResId = ResourceUtils.getIdentifier(mContext, "vigour_seek_thumb_normal_light", "drawable", "vivo");
         int bgResId = ResourceUtils.getIdentifier(mContext, "vigour_seek_thumb_pressed_light", "drawable", "vivo");
         int progressResId = ResourceUtils.getIdentifier(mContext, "vigour_seek_thumb_selected_light", "drawable", "vivo");
         mGlobalThemeDrawable = SeekBarDrawables.createStateListDrawable(
                 WallpaperDisplayHelper.getDrawableSafe(mContext, iconResId),
                 WallpaperDisplayHelper.getDrawableSafe(mContext, iconResId),
                 WallpaperDisplayHelper.getDrawableSafe(mContext, progressResId));
         if (mGlobalThemeDrawable != null) {
            setThumbInternal(mGlobalThemeDrawable);
         }
      }
      // Fallback thumb: the bundled vector gets its stroke colour set by reflection and its fill
      // colour through applyVectorFillColor.
      if ((!isApplyGlobalTheme || mGlobalThemeDrawable == null)) {
         Drawable drawable = WallpaperDisplayHelper.getDrawableSafe(mContext, R.drawable.torviria_gearseekbar_icontop_rom13_5);
         Map<String, Integer> customMap = new HashMap<>();
         customMap.put("GEARSEEKBAR_THUMB_ROM13_5", WallpaperDisplayHelper.getColorSafe(mContext, R.color.torviria_gearseekbar_icontop_positive_color_rom13_5));
         // set the stroke color of each named vector target through the hidden getTargetByName API
         if (drawable instanceof VectorDrawable) {
            VectorDrawable vectorDrawable = (VectorDrawable) drawable;
            // Any reflection failure, including a null target, is caught and logged. The thumb
            // then keeps its default stroke, but the fill colour below is still applied.
            try {
               Method getTargetByName = VectorDrawable.class.getDeclaredMethod("getTargetByName", String.class);
               getTargetByName.setAccessible(true);
               Iterator<Map.Entry<String, Integer>> iterator = customMap.entrySet().iterator();
               while (iterator.hasNext()) {
                  Map.Entry<String, Integer> entry = iterator.next();
                  Object target = getTargetByName.invoke(vectorDrawable, entry.getKey());
                  Method setStrokeColor = target.getClass().getDeclaredMethod("setStrokeColor", int.class);
                  setStrokeColor.setAccessible(true);
                  setStrokeColor.invoke(target, entry.getValue());
               }
            } catch (Exception e) {
               LogUtils2.error("VSeekbarUtil", "getSvgAfterFillColor:" + e.getMessage());
            }
         } else {
            LogUtils2.error("VSeekbarUtil", "not VectorDrawable");
         }
         HashMap<String, Integer> fillMap = new HashMap<>();
         fillMap.put("GEARSEEKBAR_THUMB_ROM13_5", WallpaperDisplayHelper.getColorSafe(mContext, R.color.torviria_gearseekbar_vigour_default_primary_color_rom13_5));
         SeekBarDrawables.applyVectorFillColor(drawable, fillMap);
         setThumbInternal(drawable);
      }

      mMirrorForRtl = true;
      // Width and height of the tick-mark gradient both come from the same dimension.
      final int mThumbLen = getResources().getDimensionPixelSize(R.dimen.torviria_gearseekbar_magnetic_progress_bg_start_height_rom13_5);
      final int mTickMarkHeight = getResources().getDimensionPixelSize(R.dimen.torviria_gearseekbar_magnetic_progress_bg_start_height_rom13_5);
      final int mThumbColor = getResources().getColor(R.color.torviria_gearseekbar_magnetic_default_color_rom13_5);
      final Drawable mThumbDrawable = SeekBarDrawables.createGradientDrawable(mThumbLen, mTickMarkHeight, mThumbColor, false);
      setTickMark(mThumbDrawable);
      setProgressDrawableInternal(createTintedDrawable(-1));
      // Thumb offset is half the themed thumb's intrinsic width (a 48 px thumb gives 24),
      // otherwise the radius dimension. onTouchEvent also uses it as the farthest a touch may be
      // from the thumb and still keep its offset.
      setThumbOffset(mGlobalThemeDrawable == null ? WallpaperDisplayHelper.getDimensionPixelSizeSafe(mContext, R.dimen.torviria_gearseekbar_icontop_radius_rom13_5) : mGlobalThemeDrawable.getIntrinsicWidth() / 2);

      final ViewConfiguration vc = ViewConfiguration.get(mContext);
      mTouchSlop = vc.getScaledTouchSlop();

      mThumbExclusionMaxSize = getResources().getDimensionPixelSize(R.dimen.torviria_gearseekbar_tick_text_bg_size_rom13_5);
      this.vibrator = getContext().getSystemService(Vibrator.class);
      // Sizes come from whatever drawable setThumbInternal installed above, and are 0 if there is
      // none. mCurrentThumbHeight is later the hit radius for starting a press.
      mThumbWidth = mThumb != null ? mThumb.getIntrinsicWidth() : 0;
      mCurrentThumbWidth = mThumbWidth;
      mThumbHeight = mThumb != null ? mThumb.getIntrinsicHeight() : 0;
      mCurrentThumbHeight = mThumbHeight;
      currentProgressBgHeight = WallpaperDisplayHelper.getDimensionPixelSizeSafe(mContext, R.dimen.torviria_gearseekbar_thumb_max_size_rom13_5);
   }

   public void setThumbColor(int color) {
      // Passes -1 as the second colour.
      setThumbColor(color, -1);
   }

   @Override
   public final void setThumbColor(int normalSize, int pressedSize) {
      isThumbFromUser = false;
      isSetThumbColor = true;
      mUserThumbColor = normalSize;
      mUserThumbInnerColor = pressedSize;
      changeThumbColor(normalSize, pressedSize);
      updateThumbAndTrackPos(getWidth(), getHeight());
   }

   @Override
   public void setProgressChangeImmediately(boolean isChangeImmediately) {
   }

   @Override
   public void setMinSlidingValue(final int progress) {
   }

   @Override
   public void setToastColor(int i) {
   }

   @Override
   public void setToastTextColor(int i) {
   }

   @Override
   public void setAnimDistance(int distance) {

   }

   @Override
   public void setTickProgress(int[] tickProgressArray) {

   }

   @Override
   public int getTickCount() {
      return 0;
   }

   @Override
   public void setNeedMinSlidingValue(boolean enable) {

   }

   @Override
   public void setCalculateMode(int mode) {

   }

   @Override
   public void setAllowRefreshColorWhenAttach(boolean allow) {

   }

   @Override
   public void setEnableStick(boolean isEnabled) {
   }

   @Override
   public final void onStartTrackingTouch() {
      mIsDragging = true;
      if (this.mOnSeekBarChangeListener != null) {
         this.mOnSeekBarChangeListener.onStartTracking();
      }
   }

   @Override
   public final void onStopTrackingTouch() {
      mIsDragging = false;
      if (this.mOnSeekBarChangeListener != null) {
         this.mOnSeekBarChangeListener.onStopTracking();
      }
   }

   /**
    * Maps the touch x to a fraction of the track. viewWidth holds the view width and trackWidth the track
    * width between paddings. Touches beyond either padding clamp to 0 or 1, and RTL mirrors the
    * mapping. Only the in-range branch adds mTouchProgressOffset, so fraction there is not clamped.
    * Example: width 500, paddings 25, so trackWidth is 450. LTR x=250 gives (250-25)/450 = 0.5, and RTL
    * gives (450-250+25)/450 = 0.5.
    */
   public final void trackTouchEvent(MotionEvent event, boolean isClick) {
      float fraction;
      // Coordinates are rounded to whole pixels, and the fraction below uses the rounded x.
      int x = Math.round(event.getX());
      int y = Math.round(event.getY());
      int viewWidth = getWidth();
      int trackWidth = viewWidth - getPaddingLeft() - getPaddingRight();

      boolean isLayoutRtl = isLayoutRtl();
      if (isLayoutRtl && mMirrorForRtl) {
         if (x > viewWidth - getPaddingLeft()) {
            fraction = 0.0f;
         } else if (x < getPaddingLeft()) {
            fraction = 1.0f;
         } else {
            fraction = (float) (trackWidth - x + getPaddingLeft()) / (float) trackWidth + this.mTouchProgressOffset;
         }
      } else {
         if (x < getPaddingLeft()) {
            fraction = 0.0f;
         } else if (x > viewWidth - getPaddingRight()) {
            fraction = 1.0f;
         } else {
            fraction = (float) (x - getPaddingLeft()) / (float) trackWidth + this.mTouchProgressOffset;
         }
      }

      // Fraction to progress value, e.g. min 0, max 100, fraction 0.5 gives 50.
      double value = (getMax() - getMinCompat()) * fraction + getMinCompat();

      // Moves the drawable hotspot to the touch point for both taps and drags.
      setHotspot(x, y);
      // A tap snaps to the nearest tick instead of the raw touch value.
      if (isClick) {
         float originalPosition = getProgress();
         int progress = Math.round((float) value);
         // Tick positions are computed lazily, when absent or flagged stale.
         if (this.progressValues == null || this.needsRecalculation) {
            computeTickPositions();
         }

         // Example: min 0, max 100, tickCount 5 gives a gap of 25. Progress 60 gives 60/25 + 0.5 =
         // 2.9, truncated to tick 2, then clamped to 0..tickCount-1. With one tick the gap is
         // infinite and model ends as 0.
         float gap = (getMax() - getMinCompat()) / (float) (this.tickCount - 1);
         int model = (int) ((float) (progress - getMinCompat()) / gap + 0.5f);
         if (model < this.tickCount - 1) {
            if (model < 0) {
               model = 0;
            }
         } else {
            model = this.tickCount - 1;
         }

         if (model != this.currentTick) {
            this.currentTick = model;
         }

         // The animation targets the tick's stored progress value, not the rounded touch value.
         float position = this.progressValues[model];
         // Running press and shrink animations are stopped so they don't update alongside the
         // progress animation.
         ValueAnimator va = this.mShrinkAnimator;
         if (va != null && va.isRunning()) {
            this.mShrinkAnimator.cancel();
         }

         va = this.mPressAnimator;
         if (va != null && va.isRunning()) {
            this.mPressAnimator.cancel();
         }

         if (this.mAnimator == null) {
            this.mAnimator = ValueAnimator.ofFloat();
            this.mAnimator.setInterpolator(PROGRESS_INTERPOLATOR);
            this.mAnimator.setDuration(300L);

            va = this.mShrinkAnimator;
            if (va != null && va.isRunning()) {
               this.mShrinkAnimator.cancel();
            }

            va = this.mPressAnimator;
            if (va != null && va.isRunning()) {
               this.mPressAnimator.cancel();
            }
         }

         // If progress already equals the tick value, nothing animates and mTargetProgress is left
         // unchanged.
         if (originalPosition != position) {
            this.mTargetProgress = position;
            ValueAnimator animator = this.mAnimator;
            if (animator != null) {
               if (animator.isRunning()) {
                  this.mAnimator.cancel();
               }

               this.mAnimator.setFloatValues(originalPosition, position);
               // Old update listeners are dropped so only one ProgressAnimatorUpdater drives
               // progress.
               this.mAnimator.removeAllUpdateListeners();
               this.mAnimator.addUpdateListener(new ProgressAnimatorUpdater(this, 1));
               this.mAnimator.addListener(new SeekbarAnimatorListener(this));
               this.mAnimator.start();
            }
         }
      } else {
         // Drag path: progress is set immediately, rounded to the nearest integer.
         setProgressInternal(Math.round(((float) value)), true, false);
      }
   }

   public final void startPressAnimation() {
      mPressed = true;
      // mPressed is set even when the global theme thumb skips the animation, so a later shrink
      // still sees the press.
      if (!isApplyGlobalTheme || mGlobalThemeDrawable == null) {
         // 4 dp rounded to pixels; for example density 2.75 gives 11.5 + 0.5, truncated to 11.
         final int amplitude = (int) (4 * mContext.getResources().getDisplayMetrics().density + 0.5f);
         if (mPressAnimator == null) {
            mPressAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
            mPressAnimator.setInterpolator(mInterpolator);
            mPressAnimator.setDuration(200L);
         }
         if (mPressAnimator != null) {
            mPressAnimator.start();
            mPressAnimator.removeAllUpdateListeners();
            mPressAnimator.addUpdateListener(new TickAnimatorUpdater(this, amplitude, 0));
         }
      }
   }

   @Override
   public final boolean onTouchEvent(MotionEvent event) {
      // A disabled or untouchable bar returns false so the event goes elsewhere.
      if (isEnabled() && mTouchable) {
         switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
               // Returning false on down means Android sends no further events of this gesture
               // here.
               if (!isDownInSeekbar(event)) {
                  return false;
               }
               mIsTouching = true;
               // The parent is barred from intercepting from the first event; only the
               // vertical-move branch releases it.
               getParent().requestDisallowInterceptTouchEvent(true);
               final int width = getWidth() - getPaddingLeft() - getPaddingRight();

               // offset between the thumb and the touch point as a fraction of the track,
               // dropped when the touch is farther from the thumb than the thumb offset
               if (mThumb != null) {
                  // Example: progress 50 in 0..100 gives progressFraction 0.5. A touch at x 200 on a 450 px track
                  // gives an offset of 0.5 - 0.444 = 0.056, about 25 px, which is kept only if
                  // within the thumb offset.
                  float progressFraction = (float) (getProgress()
                          - getMinCompat()) / (float) (getMax() - getMinCompat());
                  float x = event.getX() - getPaddingLeft();
                  mTouchProgressOffset = progressFraction - x / width;
                  if (Math.abs(mTouchProgressOffset * width) > getThumbOffset()) {
                     mTouchProgressOffset = 0;
                  }
               }

               mTouchDownX = event.getX();
               mTouchDownY = event.getY();

               // A press starts only when touch-down x is within mCurrentThumbHeight of the thumb
               // centre, measured from the right in RTL. Example: padding 25, thumb at 200, height
               // 30 gives x from 195 to 255.
               if (isLayoutRtl() && mMirrorForRtl) {
                  if (Math.abs(mTouchDownX - getPaddingRight() - width + currentThumbPosition) <= mCurrentThumbHeight) {
                     startPressAnimation();
                  }
               } else if (Math.abs((mTouchDownX - getPaddingLeft() - currentThumbPosition)) <= mCurrentThumbHeight) {
                  startPressAnimation();
               }
               break;
            case MotionEvent.ACTION_MOVE:
               getParent().requestDisallowInterceptTouchEvent(true);
               if (mIsDragging) {
                  trackTouchEvent(event, false);
                  break;
               }
               final float x = event.getX();
               final float y = event.getY();
               // Vertical movement past the slop, or a finger above the view, before any press
               // gives the gesture to the parent.
               if ((Math.abs(y - mTouchDownY) > mTouchSlop || y < 0) && !mPressed) {
                  getParent().requestDisallowInterceptTouchEvent(false);
                  mDisableParentIntercept = true;
                  return false;
               }

               // Horizontal movement past the slop starts a drag: press animation, pressed state,
               // start callback and the first progress update.
               if (!mDisableParentIntercept && Math.abs(x - mTouchDownX) > mTouchSlop) {
                  if (!mPressed) {
                     startPressAnimation();
                  }
                  setPressed(true);
                  if (mThumb != null) {
                     invalidate(mThumb.getBounds());
                  }
                  onStartTrackingTouch();
                  trackTouchEvent(event, false);
                  if (getParent() != null) {
                     getParent().requestDisallowInterceptTouchEvent(true);
                  }
               }
               break;
            case MotionEvent.ACTION_UP:
               mIsTouching = false;
               getParent().requestDisallowInterceptTouchEvent(true);

               // A gesture already handed to the parent ends without seeking.
               if (mDisableParentIntercept) {
                  mDisableParentIntercept = false;
                  return false;
               }
               if (mIsDragging) {
                  trackTouchEvent(event, false);
                  mIsDragging = false;
                  onStopTrackingTouch();
                  setPressed(false);
               } else {
                  // Touch up when we never crossed the touch slop threshold, should
                  // be interpreted as a tap-seek to that location.
                  mIsDragging = true;
                  onStartTrackingTouch();
                  trackTouchEvent(event, true);
                  mIsDragging = false;
                  // onStopTrackingTouch also clears mIsDragging; here it runs only when the tap
                  // had started a press.
                  if (mPressed && !mProgressChangeImmediately) {
                     onStopTrackingTouch();
                  }
               }
               // Runs after both paths; it returns early when nothing was pressed.
               startShrinkAnim();
               invalidate();
               break;
            case MotionEvent.ACTION_CANCEL:
               mIsTouching = false;
               getParent().requestDisallowInterceptTouchEvent(true);

               if (mDisableParentIntercept) {
                  mDisableParentIntercept = false;
                  return false;
               }

               // Cancel ends a drag without moving progress.
               if (mIsDragging) {
                  mIsDragging = false;
                  if (!mProgressChangeImmediately) {
                     onStopTrackingTouch();
                  }
                  setPressed(false);
               }
               startShrinkAnim();
               invalidate();
               break;
         }
         return true;
      }

      return false;
   }

   @Override
   public void setToastListener(ToastEventListener listener) {

   }

   @Override
   public void setToastListener(TickTextProvider tickTextProvider) {

   }

   public void setToastListener(ToastVisibilityListener listener) {

   }

   @Override
   public final void startShrinkAnim() {
      // mPressed is cleared before the check, so a second call does nothing.
      final boolean isPressed = mPressed;
      mPressed = false;
      if (isUsingGlobalTheme || !isPressed) {
         return;
      }
      // Stops the press animation so the two animators never update at the same time.
      if (mPressAnimator != null && mPressAnimator.isRunning()) {
         mPressAnimator.cancel();
      }

      if (mShrinkAnimator == null) {
         mShrinkAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
         mShrinkAnimator.setDuration(250L);
         mShrinkAnimator.setInterpolator(mInterpolator);
         mShrinkAnimator.addUpdateListener(new ProgressAnimatorUpdater(this, 0));
      }
      if (mShrinkAnimator != null) {
         mShrinkAnimator.start();
      }
   }

   @Override
   public void setKeyProgressIncrement(int value) {
   }

   @Override
   public int getKeyProgressIncrement() {
      return 0;
   }

   @Override
   public void setCustomLogicListener(CustomLogicListener customLogicListener) {

   }

   @Override
   public void setEnableHighlightProgress(boolean enableHighlightTick) {

   }
   @Override
   public void setShowTickMark(boolean isShow) {

   }
}
