/*
 * Adds touch tracking, a value toast and theme-based drawables to a seek bar built on
 * BaseVigourSeekbar. initVSeekbar picks thumb and track drawables from global-theme resources when
 * isApplyGlobalTheme is set and they load, and otherwise from local colors. It then adds a tick
 * mark, builds the toast host through initToastView and sets heights and animators in
 * setupVigourTheme. trackTouchEvent turns a touch x into a progress value and applies it at once,
 * or on release with clickAnimEnable animates to it. The toast lives in a custom anchor, the
 * activity content frame or a PopupWindow, and detaching hides it through the same path.
 */
package com.torviria.widget.vgearseekbar;

import com.vivo.livewallpaper.box.R;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import app.log.WallpaperUtils;
import app.wallpaper.WallpaperDisplayHelper;
import com.torviria.core.utils.GlobalThemeUtils;
import com.torviria.core.utils.LogUtils2;
import com.torviria.core.utils.TextStyleUtils;
import com.torviria.core.utils.ViewUtils;

import java.util.List;

public abstract class VigourSeekBarImpl extends BaseVigourSeekbar{

	private static final String TAG = "vseekbar_6.0.0.12_Vigour";

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// setColorFromSystem runs on attach only when the flag set through
		// setAllowRefreshColorWhenAttach is true.
		if (mAllowRefreshColorWhenAttach) {
			setColorFromSystem();
		}

	}

	@Override
	public void onDetachedFromWindow() {
		// Drops any pending delayed toast so it cannot run after the view has left the window.
		mDelayHandler.removeCallbacks(mDelayedToast);
		if (mCustomAnchor != null) {

			// With a custom anchor the toast is hidden at once rather than animated, and
			// dismissAnimating is reset.
			dismissAnimating = false;
			mToastView.setTranslationX(mToastView.getTranslationX());
			mToastView.setTranslationY(mToastView.getTranslationY());
			mToastView.setVisibility(View.INVISIBLE);

		} else {
			// A toast placed in the activity content frame gets the animated dismissal, while a
			// popup toast is dismissed only if it is still showing.
			if (isToastRootView()) {
				dismissToastViewAnim();
			} else {
				if (mToastWindow != null && mToastWindow.isShowing()) {
					mToastWindow.dismiss();
				}
			}
		}
		super.onDetachedFromWindow();
	}

	/**
	 * Both listener types are optional; each is notified only when set.
	 */
	@Override
	public void onStartTrackingTouch() {
		if (mOnSeekBarChangeListener != null) {
			mOnSeekBarChangeListener.onStartTracking();
		}

		if (mVigourSeekBarChangeListener != null) {
			mVigourSeekBarChangeListener.onStartTrackingTouch(this);
		}
	}

	/**
	 * Also called from trackTouchEvent on release when the click animation is disabled.
	 */
	@Override
	public void onStopTrackingTouch() {
		if (mOnSeekBarChangeListener != null) {
			mOnSeekBarChangeListener.onStopTracking();
		}

		if (mVigourSeekBarChangeListener != null) {
			mVigourSeekBarChangeListener.onStopTrackingTouch(this);
		}
	}

	/**
	 * Inflates the toast view once, detaches it from any earlier parent and attaches it to one
	 * host, chosen in order: custom anchor, activity content frame, then PopupWindow.
	 */
	@Override
	public void initToastView() {
		// 初始化提示view
		if (mToastView == null) {
			mToastView = LayoutInflater.from(mContext).inflate(R.layout.torviria_vseekbar_widget_toast_vigour_rom13_5, null);
		}

		// addView throws if the child already has a parent, so a repeat call must first detach the
		// view from its old host.
		if (mToastView != null && mToastView.getParent() != null) {
			((ViewGroup) mToastView.getParent()).removeView(mToastView);
		}

		// Both hosts are cleared first so that only the branch chosen below leaves one set and no
		// host from an earlier call remains.
		mToastRootView = null;
		mToastWindow = null;
		if (mCustomAnchor != null) {
			ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			mCustomAnchor.addView(mToastView, layoutParams);
			mToastView.setVisibility(View.INVISIBLE);
		} else {
			// The content frame is used only for an Activity context whose content view is a
			// FrameLayout; any other context falls back to a PopupWindow.
			if (getContext() instanceof Activity && ((Activity) getContext()).findViewById(android.R.id.content) instanceof FrameLayout) {

				mToastRootView = (FrameLayout) ((Activity) getContext()).findViewById(android.R.id.content);
				ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				mToastRootView.addView(mToastView, layoutParams);
				mToastView.setVisibility(View.INVISIBLE);

			} else {
				// The popup is only created here, not shown.
				mToastWindow = new PopupWindow(mToastView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				mToastWindow.setAnimationStyle(R.style.Torviria_VSeekbar_popup_toast_style);
			}
		}

		if (mToastView != null) {
			mToastView.bringToFront();
		}

		// 全局主题对应变量“torviria_vseekbar_toast_color_rom14_0”
		mGlobalThemeToastBgId = GlobalThemeUtils.getGlobalThemeId(mContext, R.color.torviria_vseekbar_toast_vigour_bg_rom13_5, isApplyGlobalTheme, "torviria_vseekbar_toast_color_rom14_0", "color");

		// Text lookup, text style, minimum width and theme tint happen only while mToastTextView
		// is still null, so later calls reuse the first text view.
		if (mToastTextView == null) {
			mToastTextView = mToastView.findViewById(R.id.torviria_vseekbar_toast_text_vigour_rom13_5);
			ViewUtils.applyViewState(0, mToastTextView);
			// The extra text style applies only when the merged ROM version is at least 14.0.
			if (WallpaperUtils.getMergedRomVersion(mContext) >= 14.0F) {
				TextStyleUtils.applyTextStyle(mToastTextView);
			}
			setToastMinWidth();
			// 适配全局主题变色，在控件初始化的时候变色
			if (isApplyGlobalTheme && mGlobalThemeToastBgId > 0 && mToastTextView != null && mToastTextView.getBackground() != null) {
				// SRC_ATOP paints the theme color only where the background already has pixels, so
				// the bubble keeps its shape and only its color changes.
				int toastColor = WallpaperDisplayHelper.getColorSafe(mContext,mGlobalThemeToastBgId);
				mToastTextView.getBackground().setColorFilter(new PorterDuffColorFilter(toastColor, PorterDuff.Mode.SRC_ATOP));
			}


		}

		// Runs on every call, unlike the text view setup above.
		checkFollowRadius();

	}

	/**
	 * Order matters: setupVigourTheme reads mThumb's intrinsic height, so the thumb is set first,
	 * and the toast is built before the theme and accessibility setup.
	 */
	@Override
	public void initVSeekbar(){
		LogUtils2.debug(TAG, "init");

		if (isApplyGlobalTheme){
			int idNormal = GlobalThemeUtils.getIdentifier(mContext, "vigour_seek_thumb_normal_light",
					"drawable", "vivo");
			int idPressed = GlobalThemeUtils.getIdentifier(mContext, "vigour_seek_thumb_pressed_light",
					"drawable", "vivo");
			int idSelected = GlobalThemeUtils.getIdentifier(mContext, "vigour_seek_thumb_selected_light",
					"drawable", "vivo");
			Drawable drawableNormal = WallpaperDisplayHelper.getDrawableSafe(mContext,idNormal);
			Drawable drawablePressed = WallpaperDisplayHelper.getDrawableSafe(mContext,idPressed);
			Drawable drawableSelected = WallpaperDisplayHelper.getDrawableSafe(mContext,idSelected);
			// If the state list comes back null, the local thumb below is used instead.
			mGlobalThemeDrawable = SeekBarDrawables.createStateListDrawable(drawableNormal,drawablePressed, drawableSelected);
			if (mGlobalThemeDrawable != null){
				setThumbInternal(mGlobalThemeDrawable);
			}
		}


		// Runs when global theming is off and also when the theme thumb could not be built.
		if (!isApplyGlobalTheme || mGlobalThemeDrawable == null){
            int themeColor = WallpaperDisplayHelper.getColorSafe(mContext,R.color.torviria_vseekbar_thumb_color_vigour_rom13_5);
			// 需要检查rom版本时，只有版本高于5.0才创建thumb
			if (!SeekBarDrawables.vigourSupported || WallpaperUtils.getMergedRomVersion(mContext) > 5.0F) {
				// When the version check applies and fails, the thumb is set to null.
				mOriginThumb = SeekBarDrawables.applySvgColors(mContext, R.drawable.torviria_vigour_seek_thumb_oval_rom13_5, themeColor, -1, false);
			} else {
				mOriginThumb = null;
			}
			setThumbInternal(mOriginThumb);
		}

		mMirrorForRtl = true;

		// A theme thumb is offset by half its width, so a 48px-wide thumb gives an offset of 24;
		// otherwise the offset comes from a dimension.
		setThumbOffset(mGlobalThemeDrawable == null ? WallpaperDisplayHelper.getDimensionPixelSizeSafe(mContext,R.dimen.torviria_seek_thumb_offset_rom13_5) : (mGlobalThemeDrawable.getIntrinsicWidth() / 2));

		mScaledTouchSlop = ViewConfiguration.get(mContext).getScaledTouchSlop();

		mThumbExclusionMaxSize = getResources().getDimensionPixelSize(R.dimen.torviria_seekbar_thumb_exclude_max_size_rom14_0);


		if (isApplyGlobalTheme) {
			int idBg = GlobalThemeUtils.getIdentifier(mContext, "vigour_progress_horizontal_background_bg_light",
					"drawable", "vivo");
			int idPro = GlobalThemeUtils.getIdentifier(mContext, "vigour_progress_horizontal_progress_bg_light",
					"drawable", "vivo");
			int idSec = GlobalThemeUtils.getIdentifier(mContext, "vigour_progress_horizontal_secondery_bg_light",
					"drawable", "vivo");
			Drawable drawableBg = WallpaperDisplayHelper.getDrawableSafe(mContext,idBg);
			Drawable drawablePro = WallpaperDisplayHelper.getDrawableSafe(mContext,idPro);
			Drawable drawableSec = WallpaperDisplayHelper.getDrawableSafe(mContext,idSec);
			// minHeight is read here before setupVigourTheme replaces a non-positive value with
			// the default height.
			mGlobalThemeProgressDrawable = SeekBarDrawables.createScaledLayerDrawable(mContext, drawableBg, drawablePro, drawableSec, minHeight);

			if (mGlobalThemeProgressDrawable != null) {
				setProgressDrawableInternal(mGlobalThemeProgressDrawable);
			}
		}

		// Same fallback rule as for the thumb: local colors are used when theming is off or the
		// layered track drawable is null.
		if (!isApplyGlobalTheme || mGlobalThemeProgressDrawable == null) {

			int secondaryProgressColor = mContext.getResources().getColor(R.color.torviria_seekbar_progress_drawable_color_gray_normal_vigour_rom13_5);
			int progressColor = mContext.getResources().getColor(R.color.torviria_seekbar_progress_drawable_color_gray_pressed_vigour_rom13_5);
			int progressBackColor = mContext.getResources().getColor(R.color.torviria_seekbar_progress_drawable_background_color_gray_normal_vigour_rom13_5);

			mOriginDrawable = SeekBarDrawables.createTrackDrawable(mContext, progressBackColor, secondaryProgressColor, progressColor, minHeight, mEnableBackgroundCorner);
			setProgressDrawableInternal(mOriginDrawable);
		}

		// The tick width dimension is passed for both sizes, so the marker is square.
		Drawable drawableTick = SeekBarDrawables.createGradientDrawable(getResources().getDimensionPixelSize(R.dimen.torviria_seekbar_progress_tick_marker_width_rom13_5), getResources().getDimensionPixelSize(R.dimen.torviria_seekbar_progress_tick_marker_width_rom13_5), mContext.getResources().getColor(R.color.torviria_seekbar_progress_drawable_color_tickmark_vigour_rom13_5), false);
		setTickMark(drawableTick);

		// 初始化提示view
		initToastView();
		setupVigourTheme();
		setAccessibilityDelegate();
	}

	@Override
	public void setAllowRefreshColorWhenAttach(boolean allowRefreshColorWhenAttach) {
		this.mAllowRefreshColorWhenAttach = allowRefreshColorWhenAttach;
	}

	@Override
	public void vigourSeekbarProgressChange(int currentProgress, boolean fromUser) {
		if (mVigourSeekBarChangeListener != null) {
			mVigourSeekBarChangeListener.onProgressChanged(this, currentProgress, fromUser);
		}
	}

	@Override
	public void trackTouchEvent(MotionEvent event, boolean isActionUp) {
        // Touches are ignored while the stick animation runs.
        if (isStickAnimRunning){
            return;
        }

		final float x = event.getX();
		final float y = event.getY();
		final int width = getWidth();
		// Width left for the track after both paddings; scale is measured against it.
		final int available = width - getPaddingLeft() - getPaddingRight();
		float scale;
		float progress = 0;
		// rtl 布局
		if (isLayoutRtl() && mMirrorForRtl) {
			// In RTL the right edge maps to 0 and the left edge to 1. With width 200, padding 10
			// on each side and x = 100, scale is (180 - 100 + 10) / 180 = 0.5 plus
			// mTouchThumbOffset.
			if (x > width - getPaddingLeft()) {
				scale = 0.0f;
			} else if (x < getPaddingLeft()) {
				scale = 1.0f;
			} else {
				// The thumb and progress offsets are added only for touches inside the track;
				// clamped ends keep scale 0 or 1 and a progress offset of 0.
				scale = (available - x + getPaddingLeft()) / (float) available + mTouchThumbOffset;
				progress = mTouchProgressOffset;
			}
		} else {
			if (x < getPaddingLeft()) {
				scale = 0.0f;
			} else if (x > width - getPaddingRight()) {
				scale = 1.0f;
			} else {
				// LTR example: width 200, padding 10 on each side, x = 100 gives (100 - 10) / 180
				// = 0.5 plus mTouchThumbOffset.
				scale = (x - getPaddingLeft()) / (float) available + mTouchThumbOffset;
				progress = mTouchProgressOffset;
			}
		}

		final int max = getMax();
		final int min = getMinCompat();

		// Scale is mapped onto the min..max range: scale 0.5 with min 0, max 100 and no offset
		// gives 50.
		progress = scale * (max - min) + min + progress;

		// Only a lower bound is enforced; there is no matching upper clamp here.
		if (mNeedSetMinSlidingValue){
			if (progress < minSlidingValue){
				progress = minSlidingValue;
			}
		}

		setHotspot(x, y);

		if (!isActionUp) {
			// An empty array stands in for a null mTickProgress, so no tick list means no
			// snapping.
			int[] tickProgressTemp = new int[]{};
			if (mTickProgress != null) {
				tickProgressTemp = mTickProgress;
			}
			if (tickProgressTemp.length > 0) {
				// While dragging, snapping passes false; on release it passes true.
				progress = getTickProgress(progress, false);
			}

			// 进度与当前值不同时才震动
			if (allowStickTo && progress != getProgressInternal()){
				// Vibration needs allowStickTo, enableVibrator and a vibrator, and a new value
				// that differs from the current progress.
				if (enableVibrator && mVibrator != null) {
					vibrate();
				}
			}
			//不需要动画
			setProgressInternal(Math.round(progress), true, false, false);

		} else {
			// Without the click animation, release sets the value directly and ends tracking here;
			// with it, this method does not call onStopTrackingTouch.
			if (!clickAnimEnable) {
				int[] tickProgressTemp = new int[]{};
				if (mTickProgress != null) {
					tickProgressTemp = mTickProgress;
				}
				if (tickProgressTemp.length > 0) {
					progress = getTickProgress(progress, true);
				}
				setProgressInternal(Math.round(progress), true, false, false);
				onStopTrackingTouch();
			} else {
				int[] tickProgressTemp = new int[]{};
				if (mTickProgress != null) {
					tickProgressTemp = mTickProgress;
				}
				if (tickProgressTemp.length > 0) {
					progress = getTickProgress(progress, true);
				}
				final float curValue = getProgressInternal();
				final float newValue = progress;
				// Replaces the animator made in setupVigourTheme with one running from the current
				// progress to the target.
				translateAnimator = ValueAnimator.ofFloat(curValue, newValue);
				translateAnimator.setInterpolator(mTranslateInterpolator);
				translateAnimator.setDuration(translate_anim_time);
				// 实现对应动画的几个callback方法
				translateAnimator.addUpdateListener(new ProgressAnimatorUpdateListener(this,newValue,2));
				translateAnimator.addListener(new ProgressAnimatorListener(this,newValue,2));
				// The toast is triggered with the rounded target and start values before the
				// animation begins.
				triggerToast(Math.round(newValue), Math.round(curValue));
				if (translateAnimator != null) {
					translateAnimator.start();
				}

			}

		}

	}


	/**
	 * 初始化控件高度及动画
	 *
	 */
	public void setupVigourTheme() {

		// Stores the orientation in effect when setup runs.
		oldOrientation = getResources().getConfiguration().orientation;
		// A non-positive maxHeight falls back to the default dimension; a positive one is kept.
		maxHeight = (maxHeight <= 0) ? mContext.getResources().getDimensionPixelSize(R.dimen.torviria_vseekbar_max_height_rom13_5) : maxHeight;
		currentHeight = (minHeight<=0) ? mContext.getResources().getDimensionPixelSize(R.dimen.torviria_vseekbar_min_height_rom13_5) : minHeight;
		// The resolved minimum also becomes the current height and the view's minimum height.
		minHeight = currentHeight;

		setMinHeight(minHeight);

		setLayerType(View.LAYER_TYPE_SOFTWARE, null);

		// The loaded interpolators are cast to PathInterpolator, so these resources must define
		// path interpolators or the cast fails.
		mStrengthenPathInterpolator = (PathInterpolator) AnimationUtils.loadInterpolator(getContext(), R.anim.torviria_seekbar_strengthendrawable_vigour_rom13_5_compat);
		mShrinkPathInterpolator = (PathInterpolator) AnimationUtils.loadInterpolator(getContext(), R.anim.torviria_seekbar_shrinkdrawable_vigour_rom13_5_compat);
		mTranslateInterpolator = (PathInterpolator) AnimationUtils.loadInterpolator(getContext(), R.anim.torviria_seekbar_translationdrawable_vigour_rom13_5_compat);

		strengthen_anim_time = mContext.getResources().getInteger(R.integer.torviria_seekbar_strengthen_anim_time_vigour_rom13_5);
		shrink_anim_time = mContext.getResources().getInteger(R.integer.torviria_seekbar_shrink_anim_time_vigour_rom13_5);
		translate_anim_time = mContext.getResources().getInteger(R.integer.torviria_seekbar_translate_anim_time_vigour_rom13_5);

		// Both thumb animators run from 0 to 1 with their own interpolators and durations.
		strengthenThumbAnimator = ValueAnimator.ofFloat(0, 1);
		shrinkThumbAnimator = ValueAnimator.ofFloat(0, 1);

		// Requires mThumb to be set by initVSeekbar beforehand.
		mCurrentThumbHeight = mThumb.getIntrinsicHeight();

		strengthenThumbAnimator.setInterpolator(mStrengthenPathInterpolator);
		strengthenThumbAnimator.setDuration(strengthen_anim_time);
		shrinkThumbAnimator.setInterpolator(mShrinkPathInterpolator);
		shrinkThumbAnimator.setDuration(shrink_anim_time);

		// Initial animator from 0 to 100; a release with click animation replaces it with one
		// built from real values.
		translateAnimator = ValueAnimator.ofFloat(0, 100);
		translateAnimator.setInterpolator(mTranslateInterpolator);
		translateAnimator.setDuration(translate_anim_time);
	}

	//////////////////////////////////////////////////////////////////////////////////////////////////////
	// 不支持刻度标记，以下相关方法为空实现
	//////////////////////////////////////////////////////////////////////////////////////////////////////
	@Override
	public int getTickCount() {
		// Tick-related getters here return 0, and most setters below do nothing.
		return 0;
	}

	@Override
	public void setKeyProgressIncrement(int increment) {
	}

	@Override
	public int getKeyProgressIncrement() {
		return 0;
	}

	@Override
	public int getCurrentTickLevel() {
		return 0;
	}

	@Override
	public void setTickCount(int ticks) {
	}

	@Override
	public void setEnableStick(boolean enableStick) {
	}

	@Override
	public void setTickMarkColor(int color) {
	}

	@Override
	public void setShowTickMark(boolean isShow) {

	}

	@Override
	public void setCurrentTickLevel(int level) {
	}

	@Override
	public void setAnimDistance(int animDistance) {
	}

	@Override
	public void setEnableHighlightProgress(boolean enableHighlightProgress) {

	}

	@Override
	public void setProgressChangeImmediately(boolean isProgressChangeImmediately) {
		// Among these overrides, only this setter stores its argument.
		mProgressChangeImmediately = isProgressChangeImmediately;
	}

	@Override
	public void setTickContentDes(List tickDes) {

	}

	@Override
	public void setCustomLogicListener(CustomLogicListener customLogicListener) {

	}

	/**
	 * Passes all arguments through to the base constructor.
	 */
	public VigourSeekBarImpl(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

}
