package com.torviria.widget.vgearseekbar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import animation.AnimationHandler;
import animation.spring.SpringAnimationSet;
import animation.spring.DynamicAnimationItem;
import animation.spring.FloatValueHolder2;
import app.reflect.FoldWallpaperUtils;
import app.wallpaper.WallpaperDisplayHelper;
import com.torviria.core.utils.ColorAlphaUtils;
import com.torviria.core.utils.GlobalThemeUtils;
import com.torviria.core.utils.LogUtils2;
import com.torviria.core.utils.ThemeColorUtils;
import com.torviria.core.utils.VersionUtils;
import com.torviria.core.utils.ViewUtils;
import com.torviria.resmap.ResMapManager;
import com.vivo.livewallpaper.box.R;
import app.log.WallpaperUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public abstract class AbstractVSeekbar extends AbstractSeekBar implements SeekBarController {
    public static final int DEFAULT_CALCULATE_MODE = 0;
    /**
     * Sentinel for mMovingX meaning no moving X is recorded; it is far outside any on-screen
     * coordinate.
     */
    protected static final int INVALID_MOVING_X = -10000;
    public static final int NEW_CALCULATE_MODE = 2;
    private static final String TAG = "I";
    private LayerDrawable bgLayerDrawable;
    protected int currentHeight;
    protected int currentProgressBgHeight;
    protected SpringAnimationSet dynamicAnimationWrapper;
    private View endView;
    protected int mAnimEndHeight;
    protected int mAnimEndThumbHeight;
    protected String mBroadcastComponentName;
    protected int mCurrentThumbHeight;
    protected int mCurrentThumbWidth;
    protected int mDisableColor;
    protected int mEnableColor;
    protected StateListDrawable mGlobalThemeDrawable;
    protected LayerDrawable mGlobalThemeProgressDrawable;
    protected int mGlobalThemeToastBgId;
    protected boolean mIsTouching;
    protected Bitmap mMidSrcBitmap;
    protected ProgressCallback mOnSeekBarChangeListener;
    protected Drawable mOriginDrawable;
    protected Drawable mOriginThumb;
    protected PathInterpolator mShrinkPathInterpolator;
    protected PathInterpolator mStrengthenPathInterpolator;
    protected ThumbDrawable mStretchSeekbarThumbDrawable;
    protected SeekBarMarker mTalkCallback;
    protected Drawable mThumb;
    protected int mThumbExclusionMaxSize;
    protected int mThumbHeight;
    protected int mThumbOffset;
    protected int mThumbWidth;
    protected Drawable mTickMark;
    protected int mToastBgColor;
    protected TextView mToastTextView;
    protected float mTouchDownX;
    protected Drawable mUserProgressDrawable;
    protected Drawable mUserThumb;
    protected SeekBarExtension mVAbsSeekbarChangeListener;
    protected OnGearSeekBarChangeListener mVigourSeekBarChangeListener;
    protected float maxProgressX;
    protected int midSrcHeight;
    protected float minProgressX;
    protected int minSrcHeight;
    private FloatValueHolder2 reboundValueHolder;
    protected Drawable scaleDrawable;
    protected Drawable scaleMinDrawable;
    protected ValueAnimator shrinkThumbAnimator;
    private View startView;
    protected ValueAnimator strengthenThumbAnimator;
    protected int strengthen_anim_time;
    protected float stretchDownX;
    protected float stretchProgressX;
    protected int thumbInnerRadius;
    /**
     * Caller-supplied exclusion rects, kept so updateGestureExclusionRects can merge them with the
     * thumb's rect on every thumb move; starts as the shared empty list.
     */
    protected List<Rect> mUserGestureExclusionRects = Collections.EMPTY_LIST;
    /**
     * Reused list handed to the framework, cleared and refilled on each update, so no new list is
     * allocated per thumb move.
     */
    protected final List<Rect> mGestureExclusionRects = new ArrayList<>();
    /**
     * Scratch rect for the thumb bounds; it is the same object added to mGestureExclusionRects on
     * every update.
     */
    protected final Rect mThumbRect = new Rect();
    protected int mCircleRectTop = 0;
    protected int mMin = 0;
    protected int mCalculateMode = 0;
    /**
     * Magnitude of a negative minimum passed to setMin; setMax adds it to the maximum so the whole
     * range is shifted to start at zero.
     */
    protected int setMinValue = 0;
    protected boolean mUseDisableAlpha = true;
    protected boolean allowDispatchTouchEvent = false;
    protected boolean mTouchable = true;
    protected int currentThumbPosition = 0;
    /**
     * For the three progress colours, -1 means not set by the caller; updatePaintColor also skips
     * -1.
     */
    protected int mProgressBgColor = -1;
    protected int mProgressColor = -1;
    protected int mSecondaryProgressColor = -1;
    protected boolean isSetThumbColor = false;
    protected boolean isThumbFromUser = false;
    protected boolean isSetProgressColor = false;
    protected boolean isProgressDrawableFromUser = false;
    protected boolean isFollowSystemColor = true;
    protected boolean isSetToastColor = false;
    protected int mUserThumbInnerColor = -1;
    protected int mUserThumbColor = -1;
    protected int maxHeight = -1;
    protected int minHeight = -1;
    protected FrameLayout mToastRootView = null;
    protected ViewGroup mCustomAnchor = null;
    protected PopupWindow mToastWindow = null;
    protected View mToastView = null;
    protected boolean isToastEnabled = false;
    protected boolean isToastValid = false;
    protected boolean mIsContinuous = false;
    protected boolean isCompatible = true;
    protected boolean isForceSeekbarChangeCallback = false;
    protected boolean mMirrorForRtl = true;
    /**
     * Limits on how far the toast may overhang the bar on each side; any value of 0 or less turns
     * the limit off in handleTruncationCase.
     */
    protected int mToastLeftOverSeekbar = -1;
    protected int mToastRightOverSeekbar = -1;
    protected StringBuilder accessibilityBuilder = new StringBuilder();
    protected boolean isAllowStretch = true;
    protected boolean isAtStretching = false;
    protected boolean isRunningReboundAnim = false;
    protected boolean vigourStyle = true;
    /**
     * Pixels the track currently extends past its left and right ends; their sum is
     * getStretchWidth and both are capped in setStartEndStretchWidth.
     */
    protected int currentStartStretchDistance = 0;
    protected int currentEndStretchDistance = 0;
    protected boolean isAtStretchingStart = false;
    protected float mMovingX = INVALID_MOVING_X;
    protected boolean startStrengthenAnim = false;
    protected long shrink_anim_time = 200L;
    protected int stretchDistance = 0;
    protected boolean mUseAllCallbackForAccessibility = true;
    protected boolean isProgressInThumbCenter = true;
    protected boolean strengthRoundEnable = true;
    protected boolean isRecodeLastDownX = false;
    /**
     * Track and thumb heights captured when a stretch starts or an animation is cut short;
     * stretchTrackAnimator interpolates from these toward STRETCH_MAX. -1 means not captured yet.
     */
    protected int animationEndTrackHeight = -1;
    protected int animationEndThumbHeight = -1;
    protected boolean isFirstTouch = true;
    protected long stretchDownTime = 0L;
    /**
     * Bounds for the damping rate used by getDampingDistance; the rate moves from the max toward
     * the min as the stretch grows.
     */
    private final float MAX_STRETCH_RATE = SeekBarDrawables.vigourSupported ? 0.07F : 0.08F;
    private final float MIN_STRETCH_RATE = SeekBarDrawables.vigourSupported ? 0.02F : 0.03F;
    /**
     * Starts at the maximum rate and is overwritten by every getDampingDistance call.
     */
    protected float mStretchRate = MAX_STRETCH_RATE;
    protected boolean isHadStartView = false;
    protected boolean isHadEndView = false;
    /**
     * Share of the stretch distance by which the start or end icon view follows the track;
     * setStartEndStretchWidth applies the same 0.55 factor as a literal.
     */
    private final float SEEKBAR_ICON_STRETCH_RATE = 0.55F;
    protected boolean mStickAnimating = false;
    /**
     * Path, radii and rect reused for every progress draw so onDraw allocates nothing for them.
     */
    private final Path mPath = new Path();
    /**
     * Eight values, an x and y radius for each corner in the order top-left, top-right,
     * bottom-right, bottom-left, as Path.addRoundRect expects.
     */
    private final float[] mCornerRadii = new float[8];
    private final RectF mRoundRectF = new RectF();
    protected Context mOriginalContext;
    protected boolean isApplyGlobalTheme;
    protected Context mContext;
    protected boolean needRadius;
    protected boolean mEnableBackgroundCorner;
    protected final int STRETCH_PADDING_START_END;
    protected final int STRETCH_PADDING_NO_ICON_START_END;
    protected int DEFAULT_MAX;
    protected int DEFAULT_MIN;
    protected final int STRETCH_MAX;
    protected final int STRETCH_MIN;
    /**
     * Largest stretch for an edge that has an icon view beside it; the _NO_ICON value is used when
     * that side has none.
     */
    protected int MAX_STRETCHING_DISTANCE;
    protected int MAX_STRETCHING_DISTANCE_NO_ICON;
    private int mToastRightPadding;
    private int mToastLeftPadding;
    protected int mToastYOffset;
    protected final int MAX_STRETCH_HEIGHT_RIGHT_DIFF;
    protected final int MAX_STRETCH_HEIGHT_LEFT_DIFF;
    protected int MIN_THUMB_HEIGHT;
    protected int DEFAULT_PADDING_START_END;
    protected boolean isFollowRadius;
    protected AccessibilityManager mAccessibilityManager;
    protected Paint mPaint;
    protected Paint mBgPaint;
    protected boolean isUsingGlobalTheme;
    protected int stretchPaddingEnd;
    protected int stretchPaddingStart;

    /**
     * The order here matters: mContext must exist before the toast offset is read from it, and the
     * attributes must be read before initVSeekbar and initStretchThumbDrawable, because
     * isAllowStretchAnimator depends on isCompatible, isAllowStretch and isProgressInThumbCenter.
     */
    public AbstractVSeekbar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mOriginalContext = context;
        isApplyGlobalTheme = GlobalThemeUtils.isApplyGlobalTheme(context);
        // Without a global theme the ROM-mapped context is used as is; with one, the isolated
        // resource XML is also loaded into it.
        if (!isApplyGlobalTheme) {
            mContext = ResMapManager.byRomVer(context);
        } else {
            mContext = ResMapManager.byRomVer(context)
                .loadIsolateResourceXml(R.xml.abstract_v_seekbar_abstract_v_seekbar);
        }
        // Rounded track corners are wanted on vigour-supported devices above version 5.0, or on
        // other devices whose ROM version is at least 15; the background corner flag starts out
        // matching this.
        needRadius = SeekBarDrawables.isVigourAboveVersion(context, 5.0F)
            || (!SeekBarDrawables.vigourSupported && WallpaperUtils.getRomVersion(context) >= 15.0F);
        mEnableBackgroundCorner = needRadius;
        STRETCH_PADDING_START_END = WallpaperDisplayHelper.getDimensionPixelSizeSafe(context, R.dimen.abstract_v_seekbar_stretch_padding_start_end);
        STRETCH_PADDING_NO_ICON_START_END = WallpaperDisplayHelper.getDimensionPixelSizeSafe(context, R.dimen.abstract_v_seekbar_stretch_padding_no_icon_start_end);
        DEFAULT_MAX = WallpaperDisplayHelper.getDimensionPixelSizeSafe(context, R.dimen.abstract_v_seekbar_default_max);
        DEFAULT_MIN = WallpaperDisplayHelper.getDimensionPixelSizeSafe(context, R.dimen.abstract_v_seekbar_default_min);
        STRETCH_MAX = WallpaperDisplayHelper.getDimensionPixelSizeSafe(context, R.dimen.abstract_v_seekbar_stretch_max);
        STRETCH_MIN = WallpaperDisplayHelper.getDimensionPixelSizeSafe(context, R.dimen.abstract_v_seekbar_stretch_min);
        MAX_STRETCHING_DISTANCE = WallpaperDisplayHelper.getDimensionPixelSizeSafe(context, R.dimen.abstract_v_seekbar_max_stretching_distance);
        MAX_STRETCHING_DISTANCE_NO_ICON = WallpaperDisplayHelper.getDimensionPixelSizeSafe(context, R.dimen.abstract_v_seekbar_max_stretching_distance_no_icon);
        mToastRightPadding = mToastLeftPadding = WallpaperDisplayHelper.getDimensionPixelSizeSafe(context, R.dimen.abstract_v_seekbar_toast_left_padding);
        // Read from mContext, while the other dimensions here come from the constructor's context.
        mToastYOffset = WallpaperDisplayHelper.getDimensionPixelSizeSafe(mContext, R.dimen.abstract_v_seekbar_toast_y_offset);

        MAX_STRETCH_HEIGHT_RIGHT_DIFF = WallpaperDisplayHelper.getDimensionPixelSizeSafe(context, R.dimen.abstract_v_seekbar_max_stretch_height_right_diff);
        MAX_STRETCH_HEIGHT_LEFT_DIFF = WallpaperDisplayHelper.getDimensionPixelSizeSafe(context, R.dimen.abstract_v_seekbar_max_stretch_height_left_diff);
        MIN_THUMB_HEIGHT = WallpaperDisplayHelper.getDimensionPixelSizeSafe(context, R.dimen.abstract_v_seekbar_min_thumb_height);
        DEFAULT_PADDING_START_END = WallpaperDisplayHelper.getDimensionPixelSizeSafe(context, R.dimen.abstract_v_seekbar_default_padding_start_end);
        isFollowRadius = true;
        // The accessibility manager stays null if no context is given.
        if (context != null) {
            mAccessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        }
        ViewUtils.setNightMode(0, this);
        initAttributes(context, attrs, defStyleAttr, defStyleRes);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        initVSeekbar();
        // mGlobalThemeDrawable is read only after initVSeekbar has run. The flag must be set
        // before initStretchThumbDrawable, because isAllowStretchAnimator refuses to stretch while
        // a global theme drawable is in use.
        isUsingGlobalTheme = isApplyGlobalTheme && mGlobalThemeDrawable != null;
        initStretchThumbDrawable();
        setColorFromSystem();
        VersionUtils.setComponentVersion(this, true, "6.0.0.12");
        // Both stretch paddings start at the no-icon value; they only reach the view's padding
        // when a padding setter or setAllowStretch calls setPadding.
        stretchPaddingEnd = STRETCH_PADDING_NO_ICON_START_END;
        stretchPaddingStart = STRETCH_PADDING_NO_ICON_START_END;
    }

    /**
     * Applies the default colours to a seek bar while respecting what the caller has already
     * chosen. For the track, explicit colours win, then a user drawable, then the theme colour.
     * The thumb and the toast follow the same order. On vigour-supported devices a non-zero theme
     * colour is required before anything is recoloured; the other branch can also fall back to the
     * global theme progress drawable.
     */
    public static void setSeekbarViewDefaultColor(AbstractVSeekbar seekbar) {
        boolean vigour = SeekBarDrawables.vigourSupported;
        if (vigour) {
            int themeColor = ThemeColorUtils.getMainThemeColor(seekbar.mContext);
            if (seekbar.isSetProgressColor) {
                seekbar.updatePaintColor(seekbar.mProgressColor, seekbar.mProgressBgColor);
                // mOriginDrawable is reassigned in the same call, so restoreOriginProgressDrawable
                // later returns to this generated track.
                seekbar.setProgressDrawableInternal(seekbar.mOriginDrawable = SeekBarDrawables.createTrackDrawable(
                    seekbar.mContext, seekbar.mProgressBgColor, seekbar.mProgressColor,
                    seekbar.mSecondaryProgressColor, seekbar.minHeight, seekbar.needRadius));
            } else if (seekbar.isProgressDrawableFromUser && seekbar.mUserProgressDrawable != null) {
                seekbar.setProgressDrawableInternal(seekbar.mUserProgressDrawable);
            } else if (themeColor != 0) {
                // The compatible style applies only at or below version 5.0 with isCompatible set,
                // and it swaps in the compatible background colour.
                boolean compatibleStyle = vigour && !SeekBarDrawables.isVigourAboveVersion(seekbar.mContext, 5.0F)
                    && seekbar.isCompatible;
                int color = seekbar.mContext.getResources().getColor(R.color.abstract_v_seekbar_color);
                int compatibleColor = seekbar.mContext.getResources().getColor(R.color.abstract_v_seekbar_compatible_color);
                seekbar.updatePaintColor(themeColor, compatibleStyle ? compatibleColor : color);
                seekbar.setProgressDrawableInternal(seekbar.mOriginDrawable = SeekBarDrawables.createTrackDrawable(
                    seekbar.mContext, compatibleStyle ? compatibleColor : color,
                    seekbar.isShowProgress() ? themeColor : 0,
                    seekbar.isShowProgress() ? seekbar.mContext.getResources().getColor(R.color.abstract_v_seekbar_set_seekbar_view_default_color_3) : 0,
                    seekbar.minHeight, seekbar.needRadius));
            }
            if (seekbar.isSetThumbColor) {
                seekbar.changeThumbColor(seekbar.mEnableColor, seekbar.mUserThumbInnerColor);
            } else if (seekbar.isThumbFromUser && seekbar.mUserThumb != null) {
                seekbar.setThumbInternal(seekbar.mUserThumb);
            } else if (themeColor != 0) {
                seekbar.changeThumbColor(themeColor, -1);
            }
            if (seekbar.isSetToastColor) {
                seekbar.changeToastColor(seekbar.mToastBgColor, false);
            } else if (themeColor != 0) {
                seekbar.changeToastColor(themeColor, false);
            }
            // The same resource colour is passed for both tick mark arguments.
            seekbar.changeTickMarkColor(WallpaperDisplayHelper.getColorSafe(seekbar.mContext, R.color.abstract_v_seekbar_set_seekbar_view_default_color_2),
                WallpaperDisplayHelper.getColorSafe(seekbar.mContext, R.color.abstract_v_seekbar_set_seekbar_view_default_color_2));
            return;
        }
        LogUtils2.debug(TAG, "setSeekbarViewDefaultColor:" + seekbar.isApplyGlobalTheme + ",isSetProgressColor:"
            + seekbar.isSetProgressColor + ",isProgressDrawableFromUser:" + seekbar.isProgressDrawableFromUser
            + ",mUserProgressDrawable:" + seekbar.mUserProgressDrawable);
        // Non-vigour path: builds clipped layer drawables and uses mEnableBackgroundCorner rather
        // than needRadius for the corners.
        if (seekbar.isSetProgressColor) {
            seekbar.updatePaintColor(seekbar.mProgressColor, seekbar.mProgressBgColor);
            seekbar.setProgressDrawableInternal(SeekBarDrawables.createClippedLayerDrawable(seekbar.mContext,
                seekbar.mProgressBgColor, seekbar.mProgressColor, seekbar.mSecondaryProgressColor, seekbar.minHeight,
                seekbar.mEnableBackgroundCorner));
        } else if (seekbar.isProgressDrawableFromUser && seekbar.mUserProgressDrawable != null) {
            seekbar.setProgressDrawableInternal(seekbar.mUserProgressDrawable);
        } else if (seekbar.isApplyGlobalTheme && seekbar.mGlobalThemeProgressDrawable != null) {
            seekbar.setProgressDrawableInternal(seekbar.mGlobalThemeProgressDrawable);
        } else {
            int themeColor = ThemeColorUtils.getMainThemeColor(seekbar.mContext);
            if (themeColor != 0) {
                int progressColor = seekbar.isShowProgress() ? themeColor : 0;
                int bgColor = seekbar.mContext.getResources().getColor(R.color.abstract_v_seekbar_bg_color);
                seekbar.updatePaintColor(progressColor, bgColor);
                LogUtils2.debug(TAG, "setSeekbarViewDefaultColor:mainThemeColor:" + Integer.toHexString(themeColor));
                seekbar.setProgressDrawableInternal(SeekBarDrawables.createClippedLayerDrawable(seekbar.mContext,
                    bgColor, progressColor,
                    seekbar.isShowProgress() ? WallpaperDisplayHelper.getColorSafe(seekbar.mContext, R.color.abstract_v_seekbar_set_seekbar_view_default_color_4) : 0,
                    seekbar.minHeight, seekbar.mEnableBackgroundCorner));
            }
        }
        if (seekbar.isSetThumbColor) {
            seekbar.changeThumbColor(seekbar.mEnableColor, seekbar.mUserThumbInnerColor);
        } else if (seekbar.isThumbFromUser && seekbar.mUserThumb != null) {
            seekbar.setThumbInternal(seekbar.mUserThumb);
        } else {
            int themeColor = ThemeColorUtils.getMainThemeColor(seekbar.mContext);
            if (themeColor != 0) {
                seekbar.changeThumbColor(themeColor);
            }
        }
        if (seekbar.isSetToastColor) {
            seekbar.changeToastColor(seekbar.mToastBgColor, false);
        } else {
            int themeColor = ThemeColorUtils.getMainThemeColor(seekbar.mContext);
            // A theme colour of 0 means none is available, so a fixed resource colour is used for
            // the toast instead.
            seekbar.changeToastColor(
                themeColor == 0 ? seekbar.mContext.getResources().getColor(R.color.abstract_v_seekbar_set_seekbar_view_default_color_5) : themeColor, false);
        }
        seekbar.changeTickMarkColor(WallpaperDisplayHelper.getColorSafe(seekbar.mOriginalContext, R.color.abstract_v_seekbar_set_seekbar_view_default_color),
            WallpaperDisplayHelper.getColorSafe(seekbar.mContext, R.color.abstract_v_seekbar_set_seekbar_view_default_color));
    }

    /**
     * Recolours for the light dynamic-colour mode. With the older compatible style it only zeroes
     * the progress and thumb colours and keeps the stored background. Otherwise any caller-set
     * progress or thumb colours are reapplied, and everything else gets fixed alpha-derived
     * values.
     */
    public static void setDynamicColor(AbstractVSeekbar seekbar) {
        LogUtils2.debug(TAG, " setDynamicColor");
        if (!SeekBarDrawables.isVigourAboveVersion(seekbar.mContext, 5.0F) && seekbar.isCompatible) {
            seekbar.changeProgressColor(seekbar.mProgressBgColor, 0);
            seekbar.changeThumbColor(0, -1);
            return;
        }
        com.bumptech.glide.d_2.isNightUiMode(seekbar.mContext);
        int tickColor = ColorAlphaUtils.withAlpha(0.25F, 0);
        if (seekbar.isSetProgressColor) {
            seekbar.changeProgressColor(seekbar.mProgressBgColor, seekbar.mProgressColor);
        } else {
            seekbar.changeProgressColor(ColorAlphaUtils.withAlpha(0.1F, 0), 0);
        }
        seekbar.changeToastColor(0, 0, false);
        seekbar.changeTickMarkColor(tickColor, 0);
        if (seekbar.isSetThumbColor) {
            seekbar.changeThumbColor(seekbar.mUserThumbColor, seekbar.mUserThumbInnerColor);
            return;
        }
        seekbar.changeThumbColor(0);
    }

    public static void setDynamicColorNightMode(AbstractVSeekbar seekbar) {
        LogUtils2.debug(TAG, " setDynamicColorNightMode");
        if (!SeekBarDrawables.isVigourAboveVersion(seekbar.mContext, 5.0F) && seekbar.isCompatible) {
            seekbar.changeProgressColor(seekbar.mProgressBgColor, 0);
            seekbar.changeThumbColor(0, -1);
            return;
        }
        // The night variant differs from setDynamicColor only in the alpha values and in passing a
        // distinct disabled tick colour.
        int tickColor = ColorAlphaUtils.withAlpha(0.35F, 0);
        int tickDisableColor = ColorAlphaUtils.withAlpha(0.4F, 0);
        if (seekbar.isSetProgressColor) {
            seekbar.changeProgressColor(seekbar.mProgressBgColor, seekbar.mProgressColor);
        } else {
            seekbar.changeProgressColor(ColorAlphaUtils.withAlpha(0.2F, 0), 0);
        }
        seekbar.changeToastColor(0, 0, false);
        seekbar.changeTickMarkColor(tickColor, tickDisableColor);
        if (seekbar.isSetThumbColor) {
            seekbar.changeThumbColor(seekbar.mUserThumbColor, seekbar.mUserThumbInnerColor);
            return;
        }
        seekbar.changeThumbColor(0);
    }

    // Interpolates track and thumb heights between start and end values by the animation fraction.
    public static void updateStretchHeight(AbstractVSeekbar seekbar, float fraction, int startHeight, int endHeight,
                                           int startThumbHeight, int endThumbHeight) {
        // Each pair is applied only when both ends are positive, so a caller can pass -1 to leave
        // one dimension alone. Example: start 10, end 20 and fraction 0.5 give 15.
        if (startHeight > 0 && endHeight > 0) {
            seekbar.currentHeight = (int) ((endHeight - startHeight) * fraction + startHeight);
        }
        if (startThumbHeight > 0 && endThumbHeight > 0) {
            seekbar.mCurrentThumbHeight = (int) (fraction * (endThumbHeight - startThumbHeight) + startThumbHeight);
        }
    }

    public void initToastView() {}

    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();

        final Drawable thumb = mThumb;
        if (thumb != null && thumb.isStateful()) {
            if (thumb.setState(getDrawableState())) {
                invalidateDrawable(thumb);
            }
        }

        final Drawable tickMark = mTickMark;
        if (tickMark != null && tickMark.isStateful()) {
            if (tickMark.setState(getDrawableState())) {
                invalidateDrawable(tickMark);
            }
        }
    }

    @Override
    public void drawableHotspotChanged(float x, float y) {
        super.drawableHotspotChanged(x, y);

        if (mThumb != null) {
            // Forwards touch hotspots so thumb ripples start where the finger is.
            mThumb.setHotspot(x, y);
        }
    }

    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        if (mThumb != null) {
            mThumb.jumpToCurrentState();
        }

        if (mTickMark != null) {
            mTickMark.jumpToCurrentState();
        }
    }

    /**
     * Rebuilds the track drawable for new colours. Vigour devices get a track drawable with a 30%
     * alpha secondary colour; the global theme keeps its own drawable; otherwise a clipped layer
     * drawable with a 46% alpha secondary is used, and it shows only the background when
     * isShowProgress is false. The first and third branches also replace mOriginDrawable.
     */
    public void changeProgressColor(int backgroundColor, int progressColor)
    {
        updatePaintColor(progressColor, backgroundColor);
        if (SeekBarDrawables.vigourSupported)
        {
            Drawable drawable = SeekBarDrawables.
                createTrackDrawable(mContext, backgroundColor, progressColor, SeekBarDrawables.applyAlpha(0.3F, progressColor), minHeight, needRadius);
            mOriginDrawable = drawable;
            setProgressDrawableInternal(drawable);
        }
        else if ((isApplyGlobalTheme) && (mGlobalThemeProgressDrawable != null))
        {
            setProgressDrawableInternal(mGlobalThemeProgressDrawable);
        }
        else
        {
            Context context = mContext;
            boolean bool = isShowProgress();
            Drawable drawable = SeekBarDrawables.
                createClippedLayerDrawable(context, backgroundColor, bool ? progressColor : 0, isShowProgress() ? SeekBarDrawables.applyAlpha(0.46F, progressColor) : 0, minHeight, mEnableBackgroundCorner || needRadius);

            mOriginDrawable = drawable;
            setProgressDrawableInternal(drawable);
        }
        // Invalidates the area of mOriginDrawable, whose bounds the first and third branches have
        // just set up.
        invalidate(mOriginDrawable.getBounds());
    }

    /**
     * Rebuilds or recolours the thumb. A user thumb is tinted in place with SRC_IN. Otherwise the
     * origin, scale and scale-min drawables are regenerated from the SVG resources, and the
     * stretch ThumbDrawable takes priority when stretching is allowed. The global theme drawable
     * is used only on the non-vigour path.
     */
    public void changeThumbColor(int outerColor, int innerColor)
    {
        androidx.exifinterface.media.a_2.appendBooleanAndLogDebug(new StringBuilder(" changeThumbColor isApplyGlobalTheme :")
            .append(isApplyGlobalTheme).append(" isOverSeas:").append(SeekBarDrawables.vigourSupported)
            .append(" VSeekbarUtil.isOverseasVos6(mContext):")
            .append(SeekBarDrawables.isVigourAboveVersion(mContext, 5.0F)).append(" isCompatible:"),
            isCompatible, TAG);
        if (SeekBarDrawables.vigourSupported)
        {
            if ((isThumbFromUser) && (mUserThumb != null))
            {
                mUserThumb.setColorFilter(outerColor, PorterDuff.Mode.SRC_IN);
                setThumbInternal(mUserThumb);
            }
            else
            {
                Context context = mContext;
                // The older compatible style has no origin thumb, so mOriginThumb becomes null and
                // nothing is set at the end of this branch unless the stretch drawable applies.
                if ((SeekBarDrawables.vigourSupported) && (!SeekBarDrawables.isVigourAboveVersion(context, 5.0F)) && (isCompatible)) {
                    mOriginThumb = null;
                } else {
                    mOriginThumb = SeekBarDrawables.applySvgColors(context, R.drawable.abstract_v_seekbar_origin_thumb, outerColor, innerColor, false);
                }
                if ((!isCompatible) || (!SeekBarDrawables.vigourSupported) || (SeekBarDrawables.isVigourAboveVersion(mContext, 5.0F)))
                {
                    scaleDrawable = SeekBarDrawables.applySvgColors(mContext, R.drawable.abstract_v_seekbar_scale_drawable, outerColor, innerColor, false);
                    scaleMinDrawable = SeekBarDrawables.
                        applySvgColors(mContext, R.drawable.abstract_v_seekbar_change_thumb_color, outerColor, innerColor, true);
                }
                // setAllowStretchThumbDrawable returns true when it has already installed the
                // stretch thumb; only otherwise does the origin thumb become current.
                if (!setAllowStretchThumbDrawable(outerColor, innerColor))
                {
                    if (mOriginThumb != null) {
                        setThumbInternal(mOriginThumb);
                    }
                }
            }
        }
        else if ((isThumbFromUser) && (mUserThumb != null))
        {
            mUserThumb.setColorFilter(outerColor, PorterDuff.Mode.SRC_IN);
            setThumbInternal(mUserThumb);
        }
        else if ((isApplyGlobalTheme) && (mGlobalThemeDrawable != null))
        {
            setThumbInternal(mGlobalThemeDrawable);
        }
        else
        {
            mOriginThumb = SeekBarDrawables.applySvgColors(mContext, R.drawable.abstract_v_seekbar_origin_thumb, outerColor, innerColor, false);
            scaleDrawable = SeekBarDrawables.applySvgColors(mContext, R.drawable.abstract_v_seekbar_scale_drawable, outerColor, innerColor, false);
            scaleMinDrawable = SeekBarDrawables.applySvgColors(mContext, R.drawable.abstract_v_seekbar_change_thumb_color, outerColor, innerColor, true);
            if (!setAllowStretchThumbDrawable(outerColor, innerColor)) {
                setThumbInternal(mOriginThumb);
            }
        }
    }

    /**
     * Stores the colours as caller-chosen so that later system or theme recolours reapply them,
     * then repositions the thumb for the new drawable.
     */
    public void setThumbColor(int enableColor, int disableColor, int innerColor)
    {
        isThumbFromUser = false;
        isSetThumbColor = true;
        mEnableColor = enableColor;
        mUserThumbColor = enableColor;
        mDisableColor = disableColor;
        mUserThumbInnerColor = innerColor;
        changeThumbColor(enableColor, innerColor);
        updateThumbAndTrackPos(getWidth(), getHeight());
    }

    public void setProgressColor(int backgroundColor, int progressColor, int secondaryColor)
    {
        // Runs before the reset check, and because it ignores -1 values the paint colours are
        // unchanged in the reset case.
        updatePaintColor(progressColor, backgroundColor);
        // All three set to -1 is a reset request: it restores only the global theme drawable (if
        // any) and leaves the caller-colour flags as they were.
        if ((backgroundColor == -1) && (progressColor == -1) && (secondaryColor == -1))
        {
            if ((isApplyGlobalTheme) && (mGlobalThemeProgressDrawable != null)) {
                setProgressDrawableInternal(mGlobalThemeProgressDrawable);
            }
            return;
        }
        isProgressDrawableFromUser = false;
        isSetProgressColor = true;
        mProgressBgColor = backgroundColor;
        mProgressColor = progressColor;
        mSecondaryProgressColor = secondaryColor;
        if (SeekBarDrawables.vigourSupported)
        {
            Drawable drawable = SeekBarDrawables.
                createTrackDrawable(mContext, backgroundColor, progressColor, secondaryColor, minHeight, needRadius);
            mOriginDrawable = drawable;
            setProgressDrawableInternal(drawable);
        }
        else
        {
            setProgressDrawableInternal(SeekBarDrawables.createClippedLayerDrawable(mContext, backgroundColor, progressColor, secondaryColor, minHeight, mEnableBackgroundCorner));
        }
        updateThumbAndTrackPos(getWidth(), getHeight());
    }

    public void setToastTextColor(int paramInt) {}

    public void setToastColor(int paramInt) {}

    public void setTickMarkColor(int paramInt) {}

    /**
     * Returns true when the stretch thumb now carries the colours and false when the caller must
     * install another thumb. An inner colour of -1 falls back to the default resource colour. The
     * outer radius is half the current thumb height, so a thumb 40 px high gets an outer radius of
     * 20.
     */
    public boolean setAllowStretchThumbDrawable(int outerColor, int innerColor)
    {
        if (isAllowStretchAnimator())
        {
            if (innerColor == -1) {
                innerColor = mContext.getResources().getColor(R.color.seek_bar_drawables_default_thumb_color);
            }
            int outerRadius = mCurrentThumbHeight / 2;
            // A ThumbDrawable already in place is recoloured in place rather than replaced.
            if ((mThumb instanceof ThumbDrawable))
            {
                ((ThumbDrawable) mThumb).setColorsAndRadii(outerColor, innerColor, outerRadius, getThumbInnerRadius());
                invalidate();
                return true;
            }
            // Created on demand, because stretching may have been disallowed when the constructor
            // ran.
            if (mStretchSeekbarThumbDrawable == null) {
                initStretchThumbDrawable();
            }
            if (mStretchSeekbarThumbDrawable == null) {
                return false;
            }
            mStretchSeekbarThumbDrawable.setColorsAndRadii(outerColor, innerColor, outerRadius, getThumbInnerRadius());
            setThumbInternal(mStretchSeekbarThumbDrawable);
            return true;
        }
        return false;
    }

    public void changeThumbColor(int color)
    {
        changeThumbColor(color, -1);
    }

    public void changeToastColor(int color, boolean isLightBackground)
    {
        changeToastColor(color, -1, isLightBackground);
    }

    public void restoreOriginProgressDrawable()
    {
        isSetProgressColor = false;
        isProgressDrawableFromUser = false;
        setProgressDrawableInternal(mOriginDrawable);
    }

    /**
     * Clears the caller flags so later recolours no longer reapply user thumbs, and resets the
     * height to the origin thumb's intrinsic height, or 0 when there is none.
     */
    public void restoreOriginThumb()
    {
        isSetThumbColor = false;
        isThumbFromUser = false;
        mCurrentThumbHeight = mOriginThumb != null ? mOriginThumb.getIntrinsicHeight() : 0;
        setThumbInternal(mOriginThumb);
    }

    public void setTouchable(boolean touchable)
    {
        LogUtils2.print(TAG + " setTouchable touchable:" + touchable);
        mTouchable = touchable;
    }

    public synchronized int getProgressInternal()
    {
        return super.getProgress();
    }

    public boolean isShow()
    {
        // The toast counts as shown when its popup window is showing or, when it is hosted in a
        // root or anchor view, when that view is visible.
        return ((mToastWindow != null) && (mToastWindow.isShowing())) || (((mToastRootView != null) || (mCustomAnchor != null)) && (mToastView.getVisibility() == View.VISIBLE));
    }

    public void setAllowRefreshColorWhenAttach(boolean paramBoolean) {}

    public void setContinuous(boolean paramBoolean)
    {
        mIsContinuous = paramBoolean;
        setColorFromSystem();
    }

    public Drawable getTickMark()
    {
        return mTickMark;
    }

    /**
     * Detaches the old tick mark's callback so it can no longer invalidate this view, then gives
     * the new one the callback, layout direction and current state.
     */
    public void setTickMark(Drawable paramDrawable)
    {
        if (mTickMark != null) {
            mTickMark.setCallback(null);
        }
        mTickMark = paramDrawable;
        if (mTickMark != null)
        {
            mTickMark.setCallback(this);
            mTickMark.setLayoutDirection(getLayoutDirection());
            if (mTickMark.isStateful()) {
                mTickMark.setState(getDrawableState());
            }
        }
        invalidate();
    }

    public boolean isUseOldDrawStyle()
    {
        // True for the older non-compatible vigour style, for a global theme progress drawable, or
        // when vigourStyle is off; drawCircleRect then uses the bitmap-mask drawing path.
        return ((SeekBarDrawables.vigourSupported) && (!SeekBarDrawables.isVigourAboveVersion(mContext, 5.0F)) && (!isCompatible)) || ((isApplyGlobalTheme) && (mGlobalThemeProgressDrawable != null)) || (!vigourStyle);
    }

    /**
     * Maps progress to 0..1 across min..max. Example: min 0, max 200 and progress 50 give 0.25. An
     * empty or inverted range returns 0 rather than dividing by zero.
     */
    public float getScale(float progress)
    {
        int min = getMinCompat();
        int range = getMax() - min;
        float scale = 0.0F;
        if (range > 0) {
            scale = (progress - min) / range;
        }
        return scale;
    }

    public int getStretchWidth()
    {
        if (!isAllowStretchAnimator()) {
            return 0;
        }
        return currentStartStretchDistance + currentEndStretchDistance;
    }

    public int getTickCount()
    {
        return 0;
    }

    /**
     * Enlarges the rect around its centre until each side reaches minSize and never shrinks it. An
     * odd surplus puts the extra pixel on the top or left: height 10 and minSize 15 give diff 5,
     * so top moves up by 3 and bottom down by 2.
     */
    public void growRectTo(Rect rect, int minSize)
    {
        int diff = minSize - rect.height();
        if (diff > 0)
        {
            rect.top -= (diff + 1) / 2;
            rect.bottom += diff / 2;
        }
        diff = minSize - rect.width();
        if (diff > 0)
        {
            rect.left -= (diff + 1) / 2;
            rect.right += diff / 2;
        }
    }

    public float getScale()
    {
        return getScale(getProgress());
    }

    @Override
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight)
    {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // The drawables are repositioned for the new size first, and then the mask bitmap is
        // rebuilt for the new width.
        updateThumbAndTrackPos(width, height);
        resetSrcBitmap();
    }

    public void setOnSeekBarChangeListener(ProgressCallback paramProgressCallback)
    {
        mOnSeekBarChangeListener = paramProgressCallback;
    }

    public void setTickProgress(int[] paramArrayOfInt) {}

    /**
     * Only a determinate and enabled bar accepts progress changes from the user.
     */
    public boolean canUserSetProgress()
    {
        return (!isIndeterminate()) && (isEnabled());
    }

    public void setStretchRate(float paramFloat)
    {
        mStretchRate = paramFloat;
    }

    public void onKeyChange() {}

    public int getMaxWidthCompat()
    {
        return getMaxWidth();
    }

    public int getMinWidthCompat()
    {
        return getMinWidth();
    }

    public void setShowTickMark(boolean paramBoolean) {}

    public void setCurrentTickLevel(int paramInt) {}

    public void setTickCount(int paramInt) {}

    public int getMinCompat()
    {
        return getMin();
    }

    public int getCurrentTickLevel()
    {
        return 0;
    }

    public int getKeyProgressIncrement()
    {
        return 0;
    }

    public int getMaxHeightCompat()
    {
        return getMaxHeight();
    }

    public void setProgressCompat(int paramInt, boolean paramBoolean)
    {
        setProgress(paramInt, paramBoolean);
    }

    public void setEnableHighlightProgress(boolean paramBoolean) {}

    public void setKeyProgressIncrement(int paramInt) {}

    public int getMinHeightCompat()
    {
        return getMinHeight();
    }

    public void setMinSlidingValue(int paramInt) {}

    public void setNeedMinSlidingValue(boolean paramBoolean) {}

    public void setProgressChangeImmediately(boolean paramBoolean) {}

    public void setEnableStick(boolean paramBoolean) {}

    @Deprecated
    public void setOnSeekBarChangeListener(OnGearSeekBarChangeListener paramOnGearSeekBarChangeListener)
    {
        mVigourSeekBarChangeListener = paramOnGearSeekBarChangeListener;
    }

    public void setToastListener(ToastEventListener paramToastEventListener) {}

    public void setToastListener(TickTextProvider tickTextProvider) {}

    /** Whether the change callback also fires when the progress is set from code. */
    public void setForceSeekbarChangeCallback(boolean force) {
        isForceSeekbarChangeCallback = force;
    }
    @Deprecated
    public void setOnSeekBarChangeListener(SeekBarExtension paramVGearSeekBarExtension) {}

    public void setAllowDispatchTouchEvent(boolean paramBoolean)
    {
        LogUtils2.debug(TAG, "setAllowDispatchTouchEvent allow:" + paramBoolean);
        allowDispatchTouchEvent = paramBoolean;
    }

    public void setCalculateMode(int paramInt) {}

    public void setSeekBarTalkCallback(SeekBarMarker paramSeekBarMarker) {}

    public void setUseDisableAlpha(boolean paramBoolean)
    {
        mUseDisableAlpha = paramBoolean;
    }

    /**
     * Clamps the toast's start X, where toastWidth is the toast width. Custom-anchor bounds are checked
     * first. Then come the over-seekbar limits, which apply only when positive (the default is -1,
     * which disables them). Last come the screen or anchor edge paddings.
     */
    public int handleTruncationCase(int x) {
        // toastWidth is read from the laid-out toast view, so the toast must have been measured
        // before this runs.
        int toastWidth = mToastView.getWidth();
        int width;
        // Inside a custom anchor, positions are measured against the anchor's width minus its
        // start padding, and the side paddings apply first.
        if (mCustomAnchor != null) {
            width = mCustomAnchor.getWidth() - mCustomAnchor.getPaddingStart();
            if (x <= mToastLeftPadding) {
                return mToastLeftPadding;
            }
            if (x + toastWidth + mToastRightPadding >= width) {
                return width - toastWidth - mToastRightPadding;
            }
        }
        // In mirrored RTL, x is measured from the right edge of the screen, so the bar's screen
        // edges are turned into mirrored coordinates before the overhang limits are compared.
        if (isLayoutRtl() && mMirrorForRtl) {
            if (mToastRightOverSeekbar > 0 && (x + toastWidth > ViewUtils.getScreenWidth(mContext) - getLocationOnScreen()[0] + mToastRightOverSeekbar)) {
                return ViewUtils.getScreenWidth(mContext) - getLocationOnScreen()[0] + mToastRightOverSeekbar - toastWidth;
            }
            if (mToastLeftOverSeekbar > 0 && (x < ViewUtils.getScreenWidth(mContext) - (getWidth() + getLocationOnScreen()[0] + mToastLeftOverSeekbar))) {
                return ViewUtils.getScreenWidth(mContext) - (getWidth() + getLocationOnScreen()[0] + mToastLeftOverSeekbar);
            }
        } else {
            if (mToastLeftOverSeekbar > 0 && (x < getLocationOnScreen()[0] - mToastLeftOverSeekbar)) {
                return getLocationOnScreen()[0] - mToastLeftOverSeekbar;
            }
            if (mToastRightOverSeekbar > 0 && (x + toastWidth > getWidth() + getLocationOnScreen()[0] + mToastRightOverSeekbar)) {
                return getWidth() + getLocationOnScreen()[0] + mToastRightOverSeekbar - toastWidth;
            }
        }
        // Final guard against the screen, or the anchor's measured width: it keeps the toast
        // mToastLeftPadding from the left edge and mToastRightPadding from the right edge.
        if (x <= mToastLeftPadding) {
            return mToastLeftPadding;
        }
        if (mCustomAnchor != null) {
            width = mCustomAnchor.getMeasuredWidth();
            int rightPadding = mToastRightPadding;
            if (x + toastWidth + rightPadding >= width) {
                return mCustomAnchor.getMeasuredWidth() - toastWidth - rightPadding;
            }
        } else if (x + toastWidth + mToastRightPadding >= ViewUtils.getScreenWidth(mContext)) {
            return ViewUtils.getScreenWidth(mContext) - toastWidth - mToastRightPadding;
        }
        return x;

    }

    public abstract boolean isShowProgress();

    /**
     * Chooses the bitmap-mask path for old or themed styles and the vector round-rect path
     * otherwise.
     */
    public void drawCircleRect(Canvas canvas)
    {
        if (mPaint == null) {
            return;
        }
        if ((isUseOldDrawStyle())) {
            drawCircleRectGlobalThemeOrCustom(canvas);
        } else {
            drawCircleRectOther(canvas);
        }
    }

    /**
     * Draws the background track and the progress fill as rounded rects, mirrored for RTL. The
     * background reaches past both ends by the current stretch distances. The fill starts at the
     * left stretch edge and ends at the scaled progress plus the right stretch.
     */
    public void drawCircleRectOther(Canvas canvas)
    {
        if (mPaint == null) {
            return;
        }
        int saveCount = canvas.save();
        // Mirroring across the view width lets the same left-to-right drawing code serve RTL
        // layouts.
        if ((isLayoutRtl() && mMirrorForRtl))
        {
            canvas.translate(getWidth(), 0);
            canvas.scale(-1, 1);
        }
        else
        {
            canvas.translate(0, 0);
        }
        ViewUtils.setCanvasFilter(canvas);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int bgSaveCount = canvas.save();
        float radius;
        // With rounding on, the corner radius is half the bar height, which gives fully rounded
        // ends.
        if (strengthRoundEnable) {
            radius = currentProgressBgHeight / 2.0F;
        } else {
            radius = 0.0F;
        }
        // The background is centred vertically: a view 48 high with a background 8 high starts at
        // y = 20.
        int bgTop = (getHeight() - currentProgressBgHeight) / 2;
        canvas.translate(getPaddingStart(), bgTop);
        canvas.drawRoundRect(-currentStartStretchDistance, 0.0F, currentEndStretchDistance + width, currentProgressBgHeight, radius, radius, mBgPaint);
        canvas.restoreToCount(bgSaveCount);
        int progressSaveCount;
        if (isShowProgress()) {
            progressSaveCount = canvas.save();
            if (strengthRoundEnable) {
                radius = currentHeight / 2.0F;
            } else {
                radius = 0.0F;
            }
            float f2 = (getHeight() - currentHeight) / 2.0F;
            canvas.translate(getPaddingStart(), f2);
            // The fill's right edge in track coordinates: a width of 300, scale 0.5 and no stretch
            // give 150.
            f2 = getScale() * width + currentEndStretchDistance;
            // When the progress is centred under the thumb, a fill shorter than half the thumb
            // would be hidden by it, so it is skipped.
            if ((f2 > mCurrentThumbHeight / 2.0F || (!isProgressInThumbCenter)))
            {
                mPath.reset();
                mRoundRectF.set(-currentStartStretchDistance, 0.0F, f2, currentHeight);
                // Only the left corners are rounded.
                float[] radii = mCornerRadii;
                radii[1] = radius;
                radii[0] = radius;
                radii[3] = 0;
                radii[2] = 0;
                radii[5] = 0;
                radii[4] = 0;
                radii[7] = radius;
                radii[6] = radius;
                mPath.addRoundRect(mRoundRectF, radii, Path.Direction.CW);
                canvas.drawPath(mPath, mPaint);
            }
            canvas.restoreToCount(progressSaveCount);
        }
        canvas.restoreToCount(saveCount);
    }

    /**
     * Masks what is already drawn on the canvas to a rounded bar. A rounded bitmap of the current
     * track height is drawn with DST_IN, which keeps existing pixels only where the bitmap is
     * opaque. Nothing is drawn unless currentHeight exceeds a positive minHeight.
     */
    public void drawCircleRectGlobalThemeOrCustom(Canvas canvas) {
        int srcWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        if (isAllowStretchAnimator()) {
            // The mask is widened by half the thumb (or the thumb offset) and by the stretch, so
            // the stretched ends and the thumb's overhang are not clipped.
            srcWidth += mCurrentThumbHeight / 2;
        } else {
            srcWidth += mThumbOffset;
        }
        srcWidth = srcWidth + getStretchWidth();
        if ((minHeight > 0) && currentHeight > minHeight) {
            if ((srcWidth > 0)) {
                mMidSrcBitmap = makeCircleSrc(srcWidth, currentHeight);
                if (mMidSrcBitmap == null) {
                    return;
                }
                int bitmapTop = (getHeight() - currentHeight) / 2;
                // When a progress drawable exists, its top is used so that the mask lines up with
                // it exactly.
                if (getCurrentDrawableCompat() != null) {
                    Drawable drawable = getCurrentDrawableCompat();
                    bitmapTop = drawable.getBounds().top;
                }
                canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
                mPaint.reset();
                mPaint.setAntiAlias(true);
                mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                // In RTL the mask is shifted left by the same widening, so the extra width falls
                // on the mirrored side.
                if (isLayoutRtl() && mMirrorForRtl) {
                    int paddingStart = getPaddingStart();
                    int offset;
                    Bitmap bitmap = mMidSrcBitmap;
                    Paint paint = mPaint;
                    if (isAllowStretchAnimator()) {
                        offset = getStretchWidth() + mCurrentThumbHeight / 2;
                    } else {
                        offset = mThumbOffset;
                    }
                    float left = paddingStart - offset;
                    float top = bitmapTop;
                    canvas.drawBitmap(bitmap, left, top, paint);
                } else {
                    canvas.drawBitmap(mMidSrcBitmap, getPaddingLeft(), bitmapTop, mPaint);
                }
                // The xfermode is cleared so later draws with mPaint are not masked.
                mPaint.setXfermode(null);
                return;
            }
        }
    }

    public void drawThumb(Canvas canvas) {
        if (mThumb != null) {
            int save = canvas.save();
            // Shifts the canvas so the thumb's bounds are centred on the progress point. Half the
            // current height is used, or half the intrinsic width (integer division) before any
            // height is known. No shift is applied when progress is not centred on the thumb.
            float halfHeight = mCurrentThumbHeight / 2.0F;
            float offset = halfHeight == 0.0F ? mThumb.getIntrinsicWidth() / 2 : halfHeight;
            float translateX = isProgressInThumbCenter ? offset : 0.0F;
            canvas.translate(getPaddingStart() - translateX, getPaddingTop());
            mThumb.draw(canvas);
            canvas.restoreToCount(save);
        }
    }

    /**
     * Picks the thumb drawable for the current thumb height. The stretch ThumbDrawable only
     * resizes its radii; otherwise one of three SVG drawables is chosen by height band.
     */
    public void changeThumbRes() {
        if (isAllowStretchAnimator() && mThumb instanceof ThumbDrawable) {
            changeStretchThumbOutInnerSize();
            return;
        }
        if (isShowProgress() && !isThumbFromUser && scaleDrawable != null && mOriginThumb != null
                && scaleMinDrawable != null && !isAllowStretchAnimator() && vigourStyle) {
            // Band width is a third of the gap between MIN_THUMB_HEIGHT and DEFAULT_MAX. Example:
            // 30 and 12 give 6, so heights 25–30 use the origin thumb, 19–24 use scaleMinDrawable,
            // and every other height uses scaleDrawable.
            int step = Math.abs((MIN_THUMB_HEIGHT - DEFAULT_MAX) / 3);
            int thumbHeight = mCurrentThumbHeight;
            int minThumbHeight = MIN_THUMB_HEIGHT;
            if (thumbHeight <= minThumbHeight && thumbHeight > minThumbHeight - step) {
                mThumb = mOriginThumb;
                return;
            }
            if (thumbHeight <= minThumbHeight - step && thumbHeight > minThumbHeight - step * 2) {
                mThumb = scaleMinDrawable;
                return;
            }
            mThumb = scaleDrawable;
        }
    }

    public void setSeekbarPaddingStartEnd(int stretchPaddingStart, int stretchPaddingEnd) {
        this.stretchPaddingStart = stretchPaddingStart;
        this.stretchPaddingEnd = stretchPaddingEnd;
        setPadding(this.stretchPaddingStart, getPaddingTop(), this.stretchPaddingEnd, getPaddingBottom());
    }

    public int getSetMinValue() {
        return setMinValue;
    }

    public void setCustomLogicListener(CustomLogicListener customLogicListener) {
    }

    public void setTalkbackCallback(SeekBarMarker seekBarMarker) {
    }

    @Deprecated
    public void enableFollowSystemColor(boolean enable) {
        setFollowSystemColor(enable);
    }

    public void setFollowSystemColor(boolean enable) {
        LogUtils2.debug(TAG, "setFollowSystemColor enable:" + enable);
        // Returns early when nothing changed, which avoids re-running the system colour lookup.
        if (isFollowSystemColor == enable) {
            return;
        }
        isFollowSystemColor = enable;
        setColorFromSystem();
    }

    @Override
    public void setSystemGestureExclusionRects(List<Rect> list) {
        mUserGestureExclusionRects = list;
        updateGestureExclusionRects();
    }

    /**
     * Keeps the system back gesture away from the thumb. The thumb bounds are shifted from drawing
     * coordinates into view coordinates, grown to at least min(view height,
     * mThumbExclusionMaxSize), and then combined with the caller's rects.
     */
    public void updateGestureExclusionRects() {
        if (mThumb == null) {
            super.setSystemGestureExclusionRects(mUserGestureExclusionRects);
            return;
        }
        mGestureExclusionRects.clear();
        mThumb.copyBounds(mThumbRect);
        mThumbRect.offset(getPaddingStart() - mThumbOffset, getPaddingTop());
        growRectTo(mThumbRect, Math.min(getHeight(), mThumbExclusionMaxSize));
        mGestureExclusionRects.add(mThumbRect);
        mGestureExclusionRects.addAll(mUserGestureExclusionRects);
        super.setSystemGestureExclusionRects(mGestureExclusionRects);
    }

    public void setFollowRadius(boolean z) {
        isFollowRadius = z;
        checkFollowRadius();
    }

    /**
     * Follows the system radius level unless following is off, or the device is vigour-supported
     * with a ROM below 7; those cases use level 1, which setToastRadius treats as its default
     * size.
     */
    public void checkFollowRadius() {
        if (isFollowRadius) {
            if (!SeekBarDrawables.vigourSupported || !(WallpaperUtils.getRomVersion(mContext) < 7.0F)) {
                ThemeColorUtils.refreshSystemValues();
                setToastRadius(ThemeColorUtils.radiusLevel);
                return;
            }
        }
        setToastRadius(1);
    }

    public void setToastMinWidth(int i) {
        if (mToastTextView == null || mToastTextView.getPaint() == null) {
            return;
        }
        View view = mToastTextView;
        if (view != null && view.getMinimumWidth() != i) {
            view.setMinimumWidth(i);
        }
    }

    public void setToastMinWidthFormString(String str) {
        if (mToastTextView == null || str == null || str.isEmpty()) {
            return;
        }
        Paint paint = mToastTextView.getPaint();
        if (paint == null) {
            return;
        }
        // The minimum width is the drawn text width plus the text view's horizontal padding, so
        // the toast never narrows below that string.
        int measureText = (int) (paint.measureText(str) + mToastTextView.getPaddingStart() + mToastTextView.getPaddingEnd());
        View view = mToastTextView;
        if (view != null && view.getMinimumWidth() != measureText) {
            view.setMinimumWidth(measureText);
        }
    }

    public void setToastLeftPadding(int i) {
        mToastLeftPadding = i;
    }

    public void setToastRightPadding(int i) {
        mToastRightPadding = i;
    }

    public void setToastLeftOverSeekbar(int i) {
        mToastLeftOverSeekbar = i;
    }

    public void setToastRightOverSeekbar(int i) {
        mToastRightOverSeekbar = i;
    }

    public void setFollowSystemTalkback(boolean z) {
    }

    public void setUseAllCallbackForAccessibility(boolean z) {
        LogUtils2.debug(TAG, " setUseAllCallbackForAccessibility:" + z);
        mUseAllCallbackForAccessibility = z;
    }

    public void setViewRadius(View view, float f) {
        if (view != null) {
            view.setOutlineProvider(new RoundOutlineProvider(f));
            view.setClipToOutline(true);
        }
    }

    /**
     * Maps a radius level to an outline radius: 0 gives 3, 2 gives 11, 3 gives 15, and any other
     * level 9 on vigour devices or 8 elsewhere, each passed through e_2.systemDpToPx. Nothing
     * happens until the toast views exist.
     */
    public void setToastRadius(int i) {
        if (mToastTextView == null || mToastView == null) {
            return;
        }
        if (i == 0) {
            setViewRadius(mToastView, com.bumptech.glide.e_2.systemDpToPx(3));
        } else if (i != 2) {
            if (i != 3) {
                setViewRadius(mToastView, com.bumptech.glide.e_2.systemDpToPx(SeekBarDrawables.vigourSupported ? 9 : 8));
            } else {
                setViewRadius(mToastView, com.bumptech.glide.e_2.systemDpToPx(15));
            }
        } else {
            setViewRadius(mToastView, com.bumptech.glide.e_2.systemDpToPx(11));
        }
    }

    public void setToastListener(ToastMarker toastMarker) {
    }

    /**
     * Records the track ends in screen X, which trackStretchEvent compares raw touch X against;
     * this must run before moves are tracked. It is skipped during the stick animation so those
     * bounds stay fixed.
     */
    public void initSeekbarBound() {
        if (mStickAnimating) {
            return;
        }
        minProgressX = getPaddingStart() +
            getLocationOnScreen()[0];
        maxProgressX = getLocationOnScreen()[0] + getWidth()
            - getPaddingEnd();
        // When the drag starts at either end of the range, the next initStretchDownX records the
        // finger's X, so the stretch is measured from where the finger went down instead of from
        // the track end.
        isRecodeLastDownX = getProgress() == getMinCompat() || getProgress() == getMax();
    }

    /**
     * Cancels any running spring rebound and the strengthen animator, and takes the current
     * heights as the new base for stretch interpolation. While stretching, the base is captured
     * only on the first touch; otherwise it is refreshed on every call.
     */
    public void fastStretchInterceptAnimator() {
        if ((dynamicAnimationWrapper != null) && dynamicAnimationWrapper.isRunning()) {
            for (DynamicAnimationItem dynamicAnimationItem : (Collection<DynamicAnimationItem>) dynamicAnimationWrapper.animators.values()) {
                if (dynamicAnimationItem != null) {
                    dynamicAnimationItem.cancel();
                }
            }
            DynamicAnimationItem dynamicAnimationItem2 = dynamicAnimationWrapper.defaultAnimation;
            if (dynamicAnimationItem2 != null) {
                dynamicAnimationItem2.cancel();
            }
        }
        if (isAtStretching && strengthenThumbAnimator != null && strengthenThumbAnimator.isRunning()) {
            strengthenThumbAnimator.cancel();
            if (isFirstTouch) {
                animationEndTrackHeight = currentHeight;
                animationEndThumbHeight = mCurrentThumbHeight;
                isFirstTouch = false;
            }
        }
        if (!isAtStretching) {
            animationEndTrackHeight = currentHeight;
            animationEndThumbHeight = mCurrentThumbHeight;
        }
    }

    /**
     * One-shot: consumes isRecodeLastDownX. The down X is kept only when progress is at an end;
     * otherwise it is set to 0, which means use the track bounds.
     */
    public void initStretchDownX(MotionEvent motionEvent) {
        if (isRecodeLastDownX) {
            isRecodeLastDownX = false;
            if (getProgress() <= getMinCompat() || getProgress() >= getMax()) {
                stretchDownX = motionEvent.getRawX();
                return;
            } else {
                stretchDownX = 0;
                return;
            }
        }
    }

    /**
     * Resizes the track and thumb for the current stretch. abs is the stretch width as a fraction
     * of the edge maximum. Stretching at the end grows the track and thumb toward STRETCH_MAX;
     * stretching at the start grows the background toward STRETCH_MIN; with no stretch, everything
     * returns to the defaults.
     */
    public void stretchTrackAnimator(MotionEvent motionEvent) {
        if (isAllowStretchAnimator() && motionEvent != null) {
            fastStretchInterceptAnimator();
            int stretchEdge = -1;
            if (isAtStretching) {
                // stretchEdge is -1 for no stretch, 1 for the start (left) edge and 0 for the end
                // edge.
                stretchEdge = isAtStretchingStart ? 1 : 0;
            }
            int maxStretchDistance = getMaxStretchDistance();
            float abs = maxStretchDistance == 0 ? 0.0f : (float) getStretchWidth() / maxStretchDistance;
            if (stretchEdge == 0) {
                int startHeight = animationEndTrackHeight;
                // Example: base 10, STRETCH_MAX 20 and abs 0.5 give 15. Being odd, it becomes
                // min(16, DEFAULT_MAX), which keeps the track height even so it centres on whole
                // pixels.
                int trackHeight = (int) ((STRETCH_MAX - startHeight) * abs + startHeight);
                currentHeight = trackHeight;
                mCurrentThumbHeight = (int) (abs * (STRETCH_MAX - animationEndThumbHeight) + animationEndThumbHeight);
                if (trackHeight == DEFAULT_MAX) {
                    trackHeight = DEFAULT_MAX;
                } else if (trackHeight % 2 != 0) {
                    trackHeight = Math.min(trackHeight + 1, DEFAULT_MAX);
                }
                currentHeight = trackHeight;
                // The thumb is never allowed to be shorter than the track.
                if (mCurrentThumbHeight <= trackHeight) {
                    mCurrentThumbHeight = trackHeight;
                }
                changeProgressBgHeight(DEFAULT_MIN);
            } else if (stretchEdge == 1) {
                currentHeight = DEFAULT_MAX;
                int bgHeight = (int) ((STRETCH_MIN - DEFAULT_MIN) * abs + DEFAULT_MIN);
                currentProgressBgHeight = bgHeight;
                if (animationEndThumbHeight > 0) {
                    mCurrentThumbHeight = (int) (abs * (STRETCH_MAX - animationEndThumbHeight) + animationEndThumbHeight);
                }
                changeProgressBgHeight(bgHeight);
            } else {
                mCurrentThumbHeight = DEFAULT_MAX;
                currentHeight = DEFAULT_MAX;
                changeProgressBgHeight(DEFAULT_MIN);
            }
            updateThumbAndTrackPos(getWidth(), getHeight());
        }
    }

    /**
     * Turns a raw finger overshoot in pixels into a damped stretch of (1 - 100^(-overshoot*rate/f)) * f,
     * where f is the edge maximum plus largePaddingPx. For example, f = 100, rate 0.07 and overshoot = 500
     * give 100^-0.35, about 0.2, so the result is about 80. An overshoot of 0 gives 0. The result
     * is capped at getMaxStretchDistance, because f alone can exceed it by the padding.
     */
    public int getDampingDistance(int overshoot) {
        if (!isAllowStretchAnimator()) {
            return 0;
        }
        int currentMaxStretchDistance = getCurrentMaxStretchDistance() + SeekBarDrawables.largePaddingPx;
        float stretchWidth = getStretchWidth();
        float f = currentMaxStretchDistance;
        // The rate shrinks toward MIN_STRETCH_RATE as the stretch approaches its limit, so further
        // overshoot counts for less; the value is kept in mStretchRate.
        float rate = androidx.exifinterface.media.a_2.interpolate(MIN_STRETCH_RATE, MAX_STRETCH_RATE, stretchWidth / f, MAX_STRETCH_RATE);
        mStretchRate = rate;
        // Math.max keeps a negative product from turning the damping into growth.
        return Math.min((int) ((1.0d - Math.pow(100.0d, -Math.max(0.0f, overshoot * rate) / f)) * currentMaxStretchDistance), getMaxStretchDistance());
    }

    /**
     * When icon views sit beside the track, a touch is accepted only between the track ends
     * widened by half the thumb, checked on each side that has a view.
     */
    public boolean isDownInSeekbar(MotionEvent motionEvent) {
        int halfThumb = mCurrentThumbHeight / 2;
        int paddingStart = getPaddingStart() - halfThumb;
        int width = (getWidth() - getPaddingEnd()) + halfThumb;
        if (isHadStartView && isHadEndView) {
            return motionEvent.getX() >= ((float) paddingStart) && motionEvent.getX() <= ((float) width);
        }
        if (isHadStartView) {
            return motionEvent.getX() >= ((float) paddingStart);
        }
        if (isHadEndView) {
            return motionEvent.getX() <= ((float) width);
        }
        return true;
    }

    /**
     * Stretching needs a vigour device above version 6.0 or another device with a ROM above 15,
     * plus all of: stretching allowed, vigourStyle on, progress centred on the thumb, no user
     * thumb, no global theme drawable, and progress shown.
     */
    public boolean isAllowStretchAnimator() {
        return (SeekBarDrawables.isVigourAboveVersion(mContext, 6.0F) || (!SeekBarDrawables.vigourSupported && WallpaperUtils.getRomVersion(mContext) > 15.0F)) && isAllowStretch && vigourStyle && isProgressInThumbCenter && !isThumbFromUser && !isUsingGlobalTheme && isShowProgress();
    }

    public float getDistanceRate() {
        // Returns 0.93 whenever the bar is stretching at the start edge, whatever the layout
        // direction, and 1.0 otherwise; thumb placement scales the stretch offset by it.
        return (isAtStretching && ((isLayoutRtl() && isAtStretchingStart) || (!isLayoutRtl() && isAtStretchingStart))) ? 0.93f : 1.0f;
    }

    /**
     * Handles one move during a drag. At an end of the range, with the finger beyond the
     * threshold, it measures the overshoot and applies the damped stretch to that side. Elsewhere
     * it clears the stretch and re-arms down-X recording. It ends by resizing the track for the
     * new stretch.
     */
    public void trackStretchEvent(MotionEvent motionEvent) {
        if (isAllowStretchAnimator() && motionEvent != null && !mStickAnimating) {
            initStretchDownX(motionEvent);
            stretchProgressX = motionEvent.getRawX();
            // In RTL the maximum lies on the left, so reaching the end and reaching the start swap
            // meaning in terms of progress.
            boolean atEnd = isLayoutRtl() ? getProgress() <= getMin() : getProgress() >= getMax();
            boolean atStart = isLayoutRtl() ? getProgress() >= getMax() : getProgress() <= getMin();
            // The threshold is the recorded down X, or the track's screen edge when none was
            // recorded. Example: maxProgressX 900 and raw X 960 give an overshoot of 60 before
            // damping.
            if (atEnd && stretchProgressX > ((stretchDownX == 0.0f) ? maxProgressX : stretchDownX)) {
                isAtStretching = true;
                // isAtStretchingStart refers to the left side, which is where the maximum end lies
                // in RTL.
                isAtStretchingStart = isLayoutRtl();
                if (stretchDownX != 0.0f) {
                    stretchDistance = (int) Math.abs(stretchDownX - stretchProgressX);
                    // If the finger has moved back behind its down point, the overshoot becomes 0
                    // rather than its absolute value.
                    if (stretchDownX >= stretchProgressX) {
                        stretchDistance = 0;
                    }
                } else {
                    stretchDistance = (int) Math.abs(maxProgressX - stretchProgressX);
                }
                setStartEndStretchWidth(0, getDampingDistance(stretchDistance));
            } else if (atStart && stretchProgressX < ((stretchDownX == 0.0f) ? minProgressX : stretchDownX)) {
                isAtStretching = true;
                isAtStretchingStart = !isLayoutRtl();
                if (stretchDownX != 0.0f) {
                    stretchDistance = (int) Math.abs(stretchDownX - stretchProgressX);
                    if (stretchDownX <= stretchProgressX) {
                        stretchDistance = 0;
                    }
                } else {
                    stretchDistance = (int) Math.abs(minProgressX - stretchProgressX);
                }
                setStartEndStretchWidth(getDampingDistance(stretchDistance), 0);
            } else {
                isAtStretching = false;
                stretchDistance = 0;
                // Strictly inside the range, initStretchDownX resets stretchDownX to 0 at once, so
                // the next crossing is measured from the track edge again.
                if (getProgress() > getMinCompat() && getProgress() < getMax()) {
                    isRecodeLastDownX = true;
                    initStretchDownX(motionEvent);
                }
                setStartEndStretchWidth(stretchDistance, stretchDistance);
            }
            stretchTrackAnimator(motionEvent);
        }
    }

    public int getCurrentMaxStretchDistance() {
        if (!isAtStretching) {
            return 0;
        }
        if (isAtStretchingStart) {
            return isHadStartView ? MAX_STRETCHING_DISTANCE : MAX_STRETCHING_DISTANCE_NO_ICON;
        }
        else {
            return isHadEndView ? MAX_STRETCHING_DISTANCE : MAX_STRETCHING_DISTANCE_NO_ICON;
        }
    }

    /**
     * Shrinks the thumb back after release. It does nothing for user thumbs, cancels any
     * strengthen animation, and lazily builds one reusable 0→1 animator. The heights at start are
     * stored in mAnimEndHeight and mAnimEndThumbHeight for ThumbHeightUpdateListener.
     */
    public void doStrengthenThumbAnimator() {
        if (isThumbFromUser) {
            return;
        }
        if (strengthenThumbAnimator != null && strengthenThumbAnimator.isRunning()) {
            strengthenThumbAnimator.cancel();
        }
        if (shrinkThumbAnimator == null) {
            ValueAnimator ofFloat = ValueAnimator.ofFloat(0.0f, 1.0f);
            shrinkThumbAnimator = ofFloat;
            ofFloat.setInterpolator(mShrinkPathInterpolator);
            shrinkThumbAnimator.setDuration(shrink_anim_time);
            shrinkThumbAnimator.addUpdateListener(new ThumbHeightUpdateListener(this, 2));
        }
        mAnimEndHeight = currentHeight;
        mAnimEndThumbHeight = mCurrentThumbHeight;
        shrinkThumbAnimator.start();
    }

    /**
     * On vigour devices the shrink runs only for the version 5.0-or-newer or non-compatible style;
     * elsewhere it is skipped while a global theme thumb is in use.
     */
    public void startShrinkAnim() {
        if (SeekBarDrawables.vigourSupported) {
            if (!isOverSeas6()) {
                return;
            }
            doStrengthenThumbAnimator();
        } else if ((!isApplyGlobalTheme) || (mGlobalThemeDrawable == null)) {
            doStrengthenThumbAnimator();
        }
    }

    /**
     * Starts a spring from 0 to 1 that returns a stretched track to rest. It is guarded so that it
     * runs only while stretching and never twice at once. The start stretch width and background
     * height are handed to the update listener, and the set is kept in dynamicAnimationWrapper so
     * fastStretchInterceptAnimator can cancel it if the finger comes back down.
     */
    public void startReboundAnimator() {
        if (isAtStretching && !isRunningReboundAnim) {
            if (reboundValueHolder == null) {
                reboundValueHolder = new FloatValueHolder2();
            }
            reboundValueHolder.value = 0.0f;
            int stretchWidth = getStretchWidth();
            animationEndTrackHeight = currentHeight;
            animationEndThumbHeight = mCurrentThumbHeight;
            int startBgHeight = currentProgressBgHeight;
            isRunningReboundAnim = true;
            SpringAnimationSet animationSet = AnimationHandler.animate(this.reboundValueHolder);
            animationSet.animateToTarget(null, 1.0f, 0.6f, 0.0f);
            animationSet.setMinimumVisibleChange(null, 0.01f);
            animationSet.setAllLimits(0.0F, true);
            animationSet.addUpdateListener(new StretchUpdateListener(this, stretchWidth, startBgHeight));
            animationSet.addEndListener(null, new StretchEndCallback(this));
            this.dynamicAnimationWrapper = animationSet;
            animationSet.startAnimations();
        }
    }

    /**
     * Writes the toast's offset into location. Y lies above the bar by the toast height plus
     * mToastYOffset, plus the view height when no root view hosts it. X is centred on centerX: a width
     * of 80 at centerX = 200 gives 160. An unmeasured toast is measured first.
     */
    public void transToastLocation(int[] location, int centerX) {
        if (mToastView == null) {
            return;
        }
        if (mToastView.getMeasuredWidth() == 0 || mToastView.getMeasuredHeight() == 0) {
            // An unmeasured toast is measured with unspecified specs, so its natural size is used
            // for the offsets below.
            mToastView.measure(0, 0);
        }
        location[1] = -mToastYOffset;
        if (!isToastRootView()) {
            location[1] = location[1] - getHeight();
        }
        location[1] = location[1] - mToastView.getMeasuredHeight();
        location[0] = centerX - (mToastView.getMeasuredWidth() / 2);
    }

    public int getRtlThumbLeft(int width) {
        // Mirrors the thumb position across the range and removes the right-side stretch. Example:
        // width 300, position 100 and no stretch give 200. While stretching at the end edge, a
        // tenth of the stretch width is added back.
        int distanceRate = (int) ((width - currentThumbPosition) - (getDistanceRate() * currentEndStretchDistance));
        if (!this.isAtStretching || this.isAtStretchingStart) {
            return distanceRate;
        }
        return (int) (getStretchWidth() * 0.1d + distanceRate);
    }

    public boolean isOverSeas6() {
        return SeekBarDrawables.isVigourAboveVersion(mContext, 5.0F) || !isCompatible;
    }

    public boolean isToastRootView() {
        return mToastRootView != null || mCustomAnchor != null;
    }

    public int getRealMin() {
        return mMin;
    }

    public void refreshTrackAndThumb() {
        updateThumbAndTrackPos(getWidth(), getHeight());
    }

    /**
     * Replaces mMidSrcBitmap, recycling the previous one first, so callers must not keep an old
     * reference. The rounded rect is drawn in mPaint's current colour; with rounding on, the
     * radius is half the height after integer division.
     */
    public Bitmap makeCircleSrc(int width, int height) {
        if (mPaint == null) {
            return null;
        }
        Bitmap bitmap = mMidSrcBitmap;
        if (bitmap != null) {
            bitmap.recycle();
        }
        mMidSrcBitmap = Bitmap.createBitmap(mContext.getResources().getDisplayMetrics(), width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mMidSrcBitmap);
        ViewUtils.setCanvasFilter(canvas);
        canvas.drawRoundRect(0.0f, 0.0f, width, height, strengthRoundEnable ? height / 2 : 0.0f, strengthRoundEnable ? height / 2 : 0.0f, mPaint);
        return mMidSrcBitmap;
    }

    public Bitmap makeSrc(int width, int height) {
        if (mPaint == null) {
            return null;
        }
        // Unlike makeCircleSrc, this allocates a new bitmap on every call and leaves any earlier
        // bitmap alone.
        Bitmap bitmap = Bitmap.createBitmap(mContext.getResources().getDisplayMetrics(), width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        ViewUtils.setCanvasFilter(canvas);
        canvas.drawRoundRect(0.0f, 0.0f, width, height, strengthRoundEnable ? height / 2 : 0.0f, strengthRoundEnable ? height / 2 : 0.0f, mPaint);
        return bitmap;
    }

    public void resetSrcBitmap() {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (width > 0 && currentHeight > 0) {
            // The mask height sits three quarters of the way from minHeight to maxHeight: 4 and 12
            // give minSrcHeight 8 and midSrcHeight 10.
            minSrcHeight = (minHeight + maxHeight) / 2;
            midSrcHeight = (minSrcHeight + maxHeight) / 2;
            if (midSrcHeight > 0) {
                mMidSrcBitmap = makeSrc(width, midSrcHeight);
            }
        }
    }

    /**
     * Release handling: a spring rebound if the track was stretched, otherwise the ordinary thumb
     * shrink.
     */
    public void startStretchShrinkAnim() {
        startStrengthenAnim = false;
        if (isAllowStretchAnimator() && isAtStretching) {
            startReboundAnimator();
        } else {
            startShrinkAnim();
        }
    }

    @Override
    public boolean isLayoutRtl() {
        // RTL applies when the view's own direction is RTL, or else when the context configuration
        // is RTL.
        if (getLayoutDirection() != View.LAYOUT_DIRECTION_RTL) {
            return mContext != null && mContext.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        }
        return true;
    }

    /**
     * Builds the stretch thumb once, at MIN_THUMB_HEIGHT. The outer ring is drawn as a stroke as
     * wide as the gap between the outer and inner radii, and the inner circle is filled.
     */
    public void initStretchThumbDrawable() {
        if (isAllowStretchAnimator() &&
                mStretchSeekbarThumbDrawable == null) {
            thumbInnerRadius = (MIN_THUMB_HEIGHT - SeekBarDrawables.mediumPaddingPx) / 2;
            mCurrentThumbHeight = MIN_THUMB_HEIGHT;
            Context context = mContext;
            ThumbDrawable drawable = new ThumbDrawable();
            drawable.outerRadius = WallpaperDisplayHelper.getDimensionPixelSizeSafe(context, R.dimen.abstract_v_seekbar_min_thumb_height) / 2;
            drawable.innerRadius = drawable.outerRadius - (SeekBarDrawables.mediumPaddingPx / 2);
            drawable.outerColor = WallpaperDisplayHelper.getColorSafe(context, R.color.abstract_v_seekbar_outer_color);
            drawable.innerColor = WallpaperDisplayHelper.getColorSafe(context, R.color.abstract_v_seekbar_inner_color);
            drawable.outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            drawable.outerPaint.setColor(drawable.outerColor);
            drawable.outerPaint.setStyle(Paint.Style.STROKE);
            drawable.outerPaint.setStrokeWidth(drawable.outerRadius - drawable.innerRadius);
            drawable.innerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            drawable.innerPaint.setStyle(Paint.Style.FILL);
            drawable.innerPaint.setColor(drawable.innerColor);
            this.mStretchSeekbarThumbDrawable = drawable;
            drawable.setRadii(MIN_THUMB_HEIGHT, this.thumbInnerRadius, true);
        }
    }

    public void postAnnounceForAccessibility(String text) {
        if (FoldWallpaperUtils.isBlankOrNull(text)) {
            return;
        }
        // Posted rather than run at once, so the announcement happens on the UI thread after the
        // current event; blank or null text is dropped.
        post(new ToastTask(this, text, 2));
    }

    /**
     * -1 leaves a paint unchanged; as an int, -1 is also opaque white, so that colour cannot be
     * set through this method.
     */
    public void updatePaintColor(int color, int bgColor) {
        Paint paint2 = mPaint;
        if (paint2 != null && color != -1) {
            paint2.setColor(color);
        }
        Paint paint3 = mBgPaint;
        if (paint3 != null && bgColor != -1) {
            paint3.setColor(bgColor);
        }
    }

    /**
     * Changes only the background layer (index 0) of the progress LayerDrawable. The layer is
     * cached after the first lookup, and onConfigurationChanged clears the cache so a rebuilt
     * drawable is picked up.
     */
    public void changeProgressBgHeight(int bgHeight) {
        if (isAllowStretchAnimator()) {
            currentProgressBgHeight = bgHeight;
            LayerDrawable layerDrawable = bgLayerDrawable;
            if (layerDrawable != null) {
                layerDrawable.setLayerHeight(0, bgHeight);
                return;
            }
            Drawable progressDrawable = getProgressDrawable();
            if (progressDrawable instanceof LayerDrawable) {
                LayerDrawable layerDrawable2 = (LayerDrawable) progressDrawable;
                bgLayerDrawable = layerDrawable2;
                layerDrawable2.setLayerHeight(0, currentProgressBgHeight);
            }
        }
    }

    public void changeStretchThumbOutInnerSize() {
        if (isAllowStretchAnimator() && (mThumb instanceof ThumbDrawable)) {
            ((ThumbDrawable) mThumb).setRadii(mCurrentThumbHeight / 2, getThumbInnerRadius(), true);
        }
    }

    /**
     * A text colour of -1 picks black on light backgrounds (isLightBackground true) and white otherwise. The
     * radius is reapplied because a new background replaces the old one.
     */
    public void changeToastColor(int backgroundColor, int textColor, boolean isLightBackground) {
        TextView textView = mToastTextView;
        if (textView != null) {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            // The background starts with square corners; checkFollowRadius below then clips the
            // toast view to the radius level.
            gradientDrawable.setCornerRadius(com.bumptech.glide.e_2.systemDpToPx(0));
            gradientDrawable.setColor(backgroundColor);
            textView.setBackground(gradientDrawable);
            if (textColor != -1) {
                textView.setTextColor(textColor);
            } else {
                if (isLightBackground) {
                    textView.setTextColor(Color.parseColor("#000000"));
                } else {
                    textView.setTextColor(Color.parseColor("#FFFFFF"));
                }
            }
        }
        checkFollowRadius();
    }

    public void setEnableBackgroundCorner(boolean z) {
        mEnableBackgroundCorner = z;
    }

    /**
     * Adds the shift recorded by setMin, so setMin must be called before setMax. Example:
     * setMin(-20) then setMax(50) stores 0..70 for a user range of -20..50.
     */
    @Override
    public synchronized void setMax(int max) {
        super.setMax(max + setMinValue);
    }

    @Override
    public synchronized void setMin(int min) {
        // A negative minimum is stored as an offset and the real minimum becomes 0; any other
        // value clears the offset.
        if (min < 0) {
            setMinValue = Math.abs(min);
            min = 0;
        } else {
            setMinValue = 0;
        }
        super.setMin(min);
        // A positive minimum also sets the secondary progress to it.
        if (min > 0) {
            setSecondaryProgress(min);
        }
    }

    public void setCompatible(boolean z) {
        isCompatible = z;
        setColorFromSystem();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // Unless plain dispatch is allowed, the parent is told on each down not to intercept, so a
        // scrolling container cannot take the drag, and is released on up.
        if (allowDispatchTouchEvent) {
            return super.dispatchTouchEvent(motionEvent);
        }
        int action = motionEvent.getAction();
        if (action != MotionEvent.ACTION_DOWN) {
            if (action == MotionEvent.ACTION_UP) {
                getParent().requestDisallowInterceptTouchEvent(false);
            }
        } else {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(motionEvent);
    }

    public void setEndStretchView(View view) {
        if (view == null) {
            return;
        }
        endView = view;
        isHadEndView = true;
    }

    /**
     * Arguments are logical start and end widths; in RTL they swap, so currentStartStretchDistance
     * is always the left side. Both are capped by getCurrentMaxStretchDistance, which is 0 while
     * not stretching. The matching icon view moves outward by 0.55 of the distance: 40 px moves it
     * 22 px.
     */
    public void setStartEndStretchWidth(int startWidth, int endWidth) {
        currentStartStretchDistance = Math.min(isLayoutRtl() ? endWidth : startWidth, getCurrentMaxStretchDistance());
        currentEndStretchDistance = Math.min(!isLayoutRtl() ? endWidth : startWidth, getCurrentMaxStretchDistance());
        if (isAtStretchingStart && startView != null) {
            startView.setTranslationX((isLayoutRtl() ? currentStartStretchDistance : -currentStartStretchDistance) * 0.55f);
        } else if (endView != null) {
            endView.setTranslationX((isLayoutRtl() ? -currentEndStretchDistance : currentEndStretchDistance) * 0.55f);
        }
        updateThumbAndTrackPos(getWidth(), getHeight());
    }

    public void setStartStretchView(View view) {
        if (view == null) {
            return;
        }
        startView = view;
        isHadStartView = true;
    }

    /**
     * Places the thumb along a range widened by the stretch. Example: width 400 with 20 px padding
     * on each side gives 360; at scale 0.5 and no stretch the thumb's left edge is at 180. An
     * offset of Integer.MIN_VALUE keeps the drawable's current top and bottom. The stretch
     * ThumbDrawable spans the full view height instead.
     */
    public void setStretchThumbPos(int width, Drawable drawable, float scale, int offset) {
        if (drawable == null) {
            return;
        }
        int thumbHeight = mCurrentThumbHeight;
        if (thumbHeight == 0) {
            thumbHeight = drawable.getIntrinsicHeight();
        }
        int available = width - getPaddingLeft() - getPaddingRight();
        // When progress is not centred on the thumb, the thumb's own height is taken off so that
        // it stops inside the track.
        int range = getStretchWidth() + available + (!isProgressInThumbCenter ? -mCurrentThumbHeight : 0);
        currentThumbPosition = (int) (scale * range + 0.5F);
        int top;
        int bottom;
        if (offset == Integer.MIN_VALUE) {
            Rect bounds = drawable.getBounds();
            top = bounds.top;
            bottom = bounds.bottom;
        } else {
            top = offset;
            bottom = offset + thumbHeight;
        }
        int left;
        if (isLayoutRtl() && mMirrorForRtl) {
            left = getRtlThumbLeft(range);
        } else {
            left = (int) (currentThumbPosition - getDistanceRate() * currentStartStretchDistance);
        }
        int right = thumbHeight + left;
        Drawable background = getBackground();
        if (background != null) {
            // The background hotspot bounds are shifted into view coordinates so ripples follow
            // the thumb.
            int offsetX = getPaddingLeft() - mThumbOffset;
            int paddingTop = getPaddingTop();
            background.setHotspotBounds(left + offsetX, top + paddingTop, offsetX + right, paddingTop + bottom);
        }
        if (isAllowStretchAnimator() && mThumb instanceof ThumbDrawable) {
            drawable.setBounds(left, 0, right, getHeight());
        } else {
            drawable.setBounds(left, top, right, bottom);
        }
        invalidate();
        updateGestureExclusionRects();
    }

    public void setAllowStretch(boolean allowStretch) {
        // Padding is reapplied even when the flag does not change. Turning stretching off restores
        // the origin thumb in place of the stretch ThumbDrawable, unless the caller supplied a
        // thumb.
        setPadding(stretchPaddingStart, getPaddingTop(), stretchPaddingEnd, getPaddingBottom());
        if (!allowStretch && isAllowStretch && !isThumbFromUser) {
            setThumbInternal(mOriginThumb);
        }
        if (isAllowStretch != allowStretch) {
            isAllowStretch = allowStretch;
        }
    }

    // 不起作用
    public void setTickContentDes(List list) {
    }

    public void setAnimDistance(int i) {
    }

    public void setNeedRadius(boolean z) {
        needRadius = z;
    }

    public void setVigourStyle(boolean z) {
        vigourStyle = z;
    }

    public void setSeekbarPaddingStart(int i) {
        stretchPaddingStart = i;
        // Setting one side's padding resets the other side to the no-icon value.
        stretchPaddingEnd = STRETCH_PADDING_NO_ICON_START_END;
        setPadding(stretchPaddingStart, getPaddingTop(), stretchPaddingEnd, getPaddingBottom());
    }

    public void setSeekbarPaddingEnd(int i) {
        stretchPaddingEnd = i;
        stretchPaddingStart = STRETCH_PADDING_NO_ICON_START_END;
        setPadding(stretchPaddingStart, getPaddingTop(), stretchPaddingEnd, getPaddingBottom());
    }

    /**
     * While stretching is allowed, the new maximum height also becomes the base height the stretch
     * interpolation uses.
     */
    @Override
    public void setMaxHeight(int i) {
        maxHeight = i;
        if (isAllowStretchAnimator()) {
            DEFAULT_MAX = i;
        }
    }

    /**
     * Resets the current track and background heights to the new minimum as well.
     */
    @Override
    public void setMinHeight(int i) {
        minHeight = i;
        currentHeight = i;
        currentProgressBgHeight = i;
        if (isAllowStretchAnimator()) {
            DEFAULT_MIN = i;
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mContext == null) {
            return;
        }
        // Attaching reloads both heights from resources, overwriting any values given earlier to
        // setMaxHeight or setMinHeight.
        maxHeight = mContext.getResources().getDimensionPixelSize(R.dimen.abstract_v_seekbar_default_max);
        minHeight = mContext.getResources().getDimensionPixelSize(R.dimen.abstract_v_seekbar_default_min);
        currentHeight = minHeight;
        updateThumbAndTrackPos(getWidth(), getHeight());
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // The cached background layer belongs to the old progress drawable, so it is dropped
        // before the colours are rebuilt.
        bgLayerDrawable = null;
        setColorFromSystem();
        updateThumbAndTrackPos(getWidth(), getHeight());
    }

    /**
     * The public setter records the drawable as the user's so later recolours keep it;
     * setProgressDrawableInternal swaps drawables without changing those flags.
     */
    @Override
    public void setProgressDrawable(Drawable drawable) {
        isSetProgressColor = false;
        isProgressDrawableFromUser = true;
        mUserProgressDrawable = drawable;
        setProgressDrawableInternal(drawable);
    }

    public void setProgressDrawableInternal(Drawable drawable) {
        super.setProgressDrawable(drawable);
    }

    public Drawable getCurrentDrawableCompat() {
        return getCurrentDrawable();
    }

    public void setProgressInThumbCenter(boolean z) {
        isProgressInThumbCenter = z;
    }

    @Override
    public void setEnabled(boolean z) {
        // A disabled bar is dimmed to 30% alpha unless mUseDisableAlpha is off.
        if (!z && mUseDisableAlpha) {
            setAlpha(0.3f);
        } else {
            setAlpha(1.0f);
        }
        super.setEnabled(z);
        // If disabled in the middle of a touch, a follow-up task is posted to run after 100 ms.
        if (mIsTouching) {
            postDelayed(new RunnableTask(this, z, 0), 100L);
        }
    }

    public void setHotspot(float x, float y) {
        // Hotspots are forwarded to the background only on vigour-supported devices with a ROM of
        // 5 or below.
        if (SeekBarDrawables.vigourSupported) {
            if (WallpaperUtils.getRomVersion(mContext) > 5.0F) {
                return;
            }
            Drawable background = getBackground();
            if (background != null) {
                background.setHotspot(x, y);
            }
        }
    }

    public void setThumbColor(int enableColor, int disableColor) {
        setThumbColor(enableColor, disableColor, -1);
    }

    public void setToastListener(VGearTickMarkText vGearTickMarkText) {
    }

    public void setColorFromSystem() {
        ThemeColorUtils.setSystemColor(getContext(), isFollowSystemColor, new SeekbarColorCallback(this), 0);
    }

    public void setBroadcastComponentName(String str) {
        mBroadcastComponentName = str;
    }

    /**
     * Marks the thumb as user-supplied, which turns off stretching and SVG recolouring, and
     * records its intrinsic size; a null drawable records 0 for both dimensions.
     */
    public void setThumb(Drawable drawable) {
        isSetThumbColor = false;
        isThumbFromUser = true;
        mUserThumb = drawable;
        mCurrentThumbWidth = drawable == null ? 0 : drawable.getIntrinsicWidth();
        mThumbWidth = mCurrentThumbWidth;
        mCurrentThumbHeight = drawable == null ? 0 : drawable.getIntrinsicHeight();
        mThumbHeight = mCurrentThumbHeight;
        setThumbInternal(drawable);
    }

    /**
     * Swaps the thumb drawable. The old one is detached, layout is requested only when the
     * intrinsic size changes, and a replacing stateful thumb receives the current drawable state.
     * The thumb is repositioned at the end.
     */
    public void setThumbInternal(Drawable thumb) {
        boolean replaced;
        if (mThumb != null && thumb != mThumb) {
            mThumb.setCallback(null);
            replaced = true;
        } else {
            replaced = false;
        }
        if (thumb != null) {
            thumb.setCallback(this);
            if (canResolveLayoutDirection()) {
                thumb.setLayoutDirection(getLayoutDirection());
            }
            if (replaced && (thumb.getIntrinsicWidth() != mThumb.getIntrinsicWidth()
                    || thumb.getIntrinsicHeight() != mThumb.getIntrinsicHeight())) {
                requestLayout();
            }
        }
        mThumb = thumb;
        invalidate();
        if (replaced && thumb != null && thumb.isStateful()) {
            thumb.setState(getDrawableState());
        }
        updateThumbAndTrackPos(getWidth(), getHeight());
    }

    public Drawable getThumb() {
        return mThumb;
    }

    public int getThumbOffset() {
        return mThumbOffset;
    }

    public void setThumbOffset(int thumbOffset) {
        mThumbOffset = thumbOffset;
        invalidate();
    }

    /**
     * Same rule as getCurrentMaxStretchDistance: 0 when not stretching, otherwise the limit for
     * the edge being stretched, depending on whether that edge has an icon view.
     */
    private int getMaxStretchDistance() {
        if (!isAtStretching) {
            return 0;
        }
        if (isAtStretchingStart) {
            return isHadStartView ? MAX_STRETCHING_DISTANCE : MAX_STRETCHING_DISTANCE_NO_ICON;
        }
        else {
            return isHadEndView ? MAX_STRETCHING_DISTANCE : MAX_STRETCHING_DISTANCE_NO_ICON;
        }
    }

    /**
     * Interpolates the inner radius from the current thumb height. At MIN_THUMB_HEIGHT it gives
     * (MIN_THUMB_HEIGHT - mediumPaddingPx) / 2, the value initStretchThumbDrawable uses; at
     * DEFAULT_MAX it gives smallPaddingPx / 2. A negative ratio is clamped to 0, but a ratio above
     * 1 is not clamped.
     */
    private int getThumbInnerRadius() {
        int mCurrentThumbSize = mCurrentThumbHeight;
        int thumbMaxSize = DEFAULT_MAX;
        int thumbMinSize = MIN_THUMB_HEIGHT;
        float ratio = ((float) (mCurrentThumbSize - thumbMaxSize)) / (thumbMinSize - thumbMaxSize);
        float reverseRatio = 1.0f - (ratio < 0 ? 0 : ratio);
        return (int) ((reverseRatio * ((SeekBarDrawables.smallPaddingPx) - (thumbMinSize - (SeekBarDrawables.mediumPaddingPx)))
            + (thumbMinSize - (SeekBarDrawables.mediumPaddingPx))) / 2);
    }

    /**
     * Applies the system palette in day mode: index 2 is the main colour and index 9 the tick mark
     * colour. Caller-chosen thumb and progress colours are reapplied instead of being overwritten.
     */
    final void setSeekbarSystemColorByDayModeRom14(int[] systemColors) {
        LogUtils2.debug(TAG, "setSeekbarSystemColorByDayModeRom14");
        int mainColor = systemColors[2];
        if (isSetThumbColor) {
            changeThumbColor(mUserThumbColor, mUserThumbInnerColor);
        } else {
            changeThumbColor(mainColor);
        }
        if (isSetProgressColor) {
            changeProgressColor(mProgressBgColor, mProgressColor);
        } else {
            changeProgressColor(mContext.getResources().getColor(R.color.abstract_v_seekbar_bg_color), mainColor);
        }
        changeToastColor(mainColor, false);
        mTickMark = SeekBarDrawables.createGradientDrawable(getResources().getDimensionPixelSize(R.dimen.seek_bar_drawables_height), getResources().getDimensionPixelSize(R.dimen.seek_bar_drawables_height), systemColors[9], false);
        setTickMark(mTickMark);
    }

    final void setSeekbarSystemColorNightModeRom14(int[] systemColors) {
        LogUtils2.debug(TAG, "setSeekbarSystemColorNightModeRom14");
        // The same as day mode, except the main colour passes through toNightColor and the toast
        // text colour follows isLightColor of the palette.
        int mainColor = ThemeColorUtils.toNightColor(systemColors[2]);
        if (isSetThumbColor) {
            changeThumbColor(mUserThumbColor, mUserThumbInnerColor);
        } else {
            changeThumbColor(mainColor);
        }
        if (isSetProgressColor) {
            changeProgressColor(mProgressBgColor, mProgressColor);
        } else {
            changeProgressColor(mContext.getResources().getColor(R.color.abstract_v_seekbar_bg_color), mainColor);
        }
        changeToastColor(mainColor, ThemeColorUtils.isLightColor(systemColors));
        mTickMark = SeekBarDrawables.createGradientDrawable(getResources().getDimensionPixelSize(R.dimen.seek_bar_drawables_height), getResources().getDimensionPixelSize(R.dimen.seek_bar_drawables_height), systemColors[9], false);
        setTickMark(mTickMark);
    }

    final void setSeekbarSystemColorRom13AndLess(float f) {
        ThemeColorUtils.refreshSystemValues();
        int color = ThemeColorUtils.systemColor;
        // -1 means no system colour is available, and then nothing is recoloured.
        if (color == -1) {
            return;
        }
        changeThumbColor(color);
        changeProgressColor(mContext.getResources().getColor(R.color.abstract_v_seekbar_bg_color), color);
        changeToastColor(color, false);
    }

    public void initAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Indexes are into SeekBarAttrs.vseekbarAttrIds: 6 is isCompatible, 7 is
        // isProgressInThumbCenter and 5 is isAllowStretch, and each defaults to true. The array is
        // recycled once read.
        TypedArray array = context.obtainStyledAttributes(attrs, SeekBarAttrs.vseekbarAttrIds, defStyleAttr, defStyleRes);
        isCompatible = array.getBoolean(6, true);
        isProgressInThumbCenter = array.getBoolean(7, true);
        isAllowStretch = array.getBoolean(5, true);
        array.recycle();
    }

    public Drawable getTintProgressDrawable(int bgColor, int secondaryColor, int progressColor) {
        // Continuous bars get a clipped layer drawable in the given colours; otherwise the
        // resource drawable is wrapped as a rounded bitmap with a radius of half minHeight.
        if (mIsContinuous) {
            return SeekBarDrawables.createClippedLayerDrawable(mContext, bgColor, progressColor, secondaryColor,
                mContext.getResources().getDimensionPixelSize(R.dimen.seek_bar_drawables_height), true);
        }
        Drawable drawable = getResources().getDrawable(R.drawable.abstract_v_seekbar_get_tint_progress_drawable);
        return SeekBarDrawables.createRoundedBitmapDrawable(minHeight / 2, mContext, drawable);
    }

    /**
     * The background alpha is 0.38 or 0.3 depending on d_2.isNightUiMode(mContext). The secondary layer uses
     * 0.46.
     */
    public Drawable getTintProgressDrawable(int color) {
        return getTintProgressDrawable(com.bumptech.glide.d_2.isNightUiMode(mContext) ? SeekBarDrawables.applyAlpha(0.38F, color)
            : SeekBarDrawables.applyAlpha(0.3F, color), SeekBarDrawables.applyAlpha(0.46F, color), color);
    }

    public int[] getToastLoc(int[] offset) {
        int[] anchorLoc = new int[2];
        int[] selfLoc = new int[2];
        int[] result = new int[2];
        // top is the gap above a track of maxHeight centred in the view, so the toast lines up
        // with the tallest track.
        int top = (getHeight() - maxHeight) / 2;
        // With a custom anchor, the position is relative to the anchor's screen location minus its
        // start padding.
        if (mCustomAnchor != null) {
            mCustomAnchor.getLocationOnScreen(anchorLoc);
            getLocationOnScreen(selfLoc);
            int x = selfLoc[0] - anchorLoc[0] - mCustomAnchor.getPaddingStart();
            result[0] = getPaddingStart() + x + offset[0];
            result[1] = selfLoc[1] - anchorLoc[1] + offset[1] + top;
            return result;
        }
        mToastRootView.getLocationOnScreen(anchorLoc);
        getLocationOnScreen(selfLoc);
        int x;
        // In RTL, X is mirrored against the screen width so it counts from the right edge, then
        // made relative to the root view.
        if (isLayoutRtl()) {
            x = ViewUtils.getScreenWidth(mContext) - (getWidth() + selfLoc[0] - getPaddingStart()) + offset[0] - anchorLoc[0];
        } else {
            x = getPaddingStart() + offset[0] + selfLoc[0] - anchorLoc[0];
        }
        result[0] = x;
        result[1] = selfLoc[1] + top + offset[1];
        return result;
    }

    public void resetToastParam(int[] loc) {
        // The X position is clamped first, then applied as the start margin, with the top margin
        // taken from the Y position.
        int marginStart = handleTruncationCase(loc[0]);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mToastView.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.setMarginStart(marginStart);
            layoutParams.topMargin = loc[1];
            mToastView.setLayoutParams(layoutParams);
        }
    }

    public void setCustomAnchor(ViewGroup group) {
        setCustomAnchor(group, false);
    }

    /**
     * The root or the direct parent becomes the anchor when it is a ViewGroup. Only when no anchor
     * results is the given view itself used, and then the toast side paddings are reset to the
     * right-padding dimension.
     */
    public void setCustomAnchor(ViewGroup anchor, boolean useRoot) {
        if (useRoot) {
            if (anchor.getRootView() instanceof ViewGroup) {
                mCustomAnchor = (ViewGroup) anchor.getRootView();
            }
        } else if (anchor.getParent() instanceof ViewGroup) {
            mCustomAnchor = (ViewGroup) anchor.getParent();
        }
        if (mCustomAnchor == null) {
            mCustomAnchor = anchor;
            mToastLeftPadding = mToastRightPadding = WallpaperDisplayHelper.getDimensionPixelSizeSafe(mContext, R.dimen.abstract_v_seekbar_toast_right_padding);
        }
        initToastView();
    }

    public abstract void initVSeekbar();

    public abstract boolean setProgressInternal(int progress, boolean fromUser, boolean animate);

    /**
     * Called after nearly every geometry, drawable or stretch change in this class, so
     * implementations must handle any width and height, including 0 before layout.
     */
    public abstract void updateThumbAndTrackPos(int width, int height);
}
