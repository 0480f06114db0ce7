/*
 * Keeps the visual state of one VButton (colours, corner radii, text sizes, icon layout and
 * material blur effects) and applies it to the button and its child views. Setters update a field,
 * push the value to the matching child view or span, and invalidate the button, so the button
 * draws from these public fields. Corner radii are computed in updateFillet, which maps the system
 * fillet level onto the corner "size" keys through setSingleFillet. It then copies the state into
 * the MaterialEffectManager through syncBlurDrawable and sets the background corner radius. In
 * state-button mode (style 4 with stateEnabled), both texts are wrapped in
 * DownloadPartialColorSpan progress spans, which createProgressSpans or setPrimaryText must build
 * before setSubTextValue runs. Colour changes on click are animated by ObjectAnimators that call
 * back into setFillColor.
 */
package app.statebutton;

import app.delegate.TaggedDelegate;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.view.animation.PathInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torviria.core.utils.ColorSchemeUtils;
import com.torviria.core.utils.DeviceUtils;
import com.torviria.core.utils.LogUtils2;
import com.torviria.core.utils.TextSizeParams;
import com.torviria.core.utils.TextViewUtils;
import com.torviria.resmap.bridge.ContextBridge;
import com.torviria.widget.button.VButton;

import app.wallpaper.WallpaperDisplayHelper;
import app.log.WallpaperUtils;
import app.reflect.FoldWallpaperUtils;
import app.material.MaterialEffectManager;
import mirozo.MiroZoDelegate;
import span.DownloadPartialColorSpan;
import app.debug.MessageDispatchHandler;
import com.vivo.livewallpaper.box.R;
import ui.touch.TouchFeedback;
import ui.touch.TouchHandler;
import log.LogFormatter;
import model.ShapeData;
import model.Segment;

import java.util.ArrayList;

/**
 * 按钮各种状态View的辅助类
 */
public final class VButtonStateHelper {
    /**
     * Curve used by animateStateColors for both the 200 ms fill and text colour animators.
     */
    public static final PathInterpolator CLICK_INTERPOLATOR = new PathInterpolator(0.25F, 0.45F, 0.3F, 1.0F);
    /**
     * Same cubic curve as CLICK_INTERPOLATOR, kept as a separate public constant for press
     * handling.
     */
    public static final PathInterpolator PRESS_INTERPOLATOR = new PathInterpolator(0.25F, 0.45F, 0.3F, 1.0F);
    /**
     * Current primary text colour. animateStateColors compares it with the text animation's start
     * colour, and it becomes the unfilled colour of the left progress span.
     */
    public int textColor;
    /**
     * When true, animateStateColors skips its 250 ms repeat-click guard.
     */
    public boolean skipFastClickCheck;
    public boolean glowFlag;
    public ColorStateList colorStateList;
    /**
     * Makes animateStateColors animate even when its start colours differ from the colours
     * currently shown.
     */
    public boolean forceAnimate;
    public ColorStateList colorStateListAlt;
    public int fontLevel;
    /**
     * Radius used for the button's uniform corners. setSingleFillet writes it when
     * defaultFilletSize matches the key, and updateFillet applies it to a GradientDrawable
     * background and passes it to the effect manager as blurRadius.
     */
    public int defaultFillet;
    public float defaultTextSize;
    public int strokeWidth;
    public float baseTextSize;
    /**
     * Key that setSingleFillet compares to decide whether defaultFillet receives a new radius.
     */
    public int defaultFilletSize;
    public boolean rtlLayout;
    public boolean stateActive;
    /**
     * Output radius. Its key is leftTopSize, and each *Size field plays the same key role for its
     * own corner.
     */
    public int leftTopRadius;//左上角圆角大小。
    public boolean hasStateFill;
    /**
     * Corner "size" keys are not drawn directly: setSingleFillet rewrites every radius whose key
     * equals the size it is given, and the default fillet level copies each key into its radius
     * unchanged.
     */
    public int leftTopSize;
    public boolean lastEnabled;
    public int leftBottomRadius;//左下角圆角大小。
    public TouchFeedback touchFeedback;
    public int leftBottomSize;
    public TouchHandler touchHandler;
    public int rightTopRadius;//右上角圆角大小。
    public boolean stateLocked;
    public int rightTopSize;
    public int rightBottomRadius;//右下角圆角大小。
    public int rightBottomSize;
    /**
     * A value of 5 marks a state button: marquee, selection colours, focus handling and several
     * fillet and fill-colour branches apply only to it.
     */
    public int buttonSize;
    public int contentGravity;
    public int secondaryTextColor;
    /**
     * Width fed to the progress spans and used by tryStartBlur as the effect width, so it must be
     * set before either runs.
     */
    public int viewWidth;
    public String textTag;
    public ValueAnimator primaryAnimator;
    public String textTagAlt;
    public ValueAnimator secondaryAnimator;
    public ObjectAnimator fillColorAnimator;
    public ObjectAnimator textColorAnimator;
    public float offsetScale;
    /**
     * Key passed to setSingleFillet for buttons of other sizes than 5, so the corners registered
     * with this size get the level's largest radius.
     */
    public int fallbackFillet;
    public float extraScale;
    public ImageView iconView;
    public boolean debugFlag;
    public View leftView;
    public boolean pressAnimEnabled;
    public boolean followNightColor;
    public TextView primaryTextView;
    public String cachedLabel;
    public int iconIndex;
    public boolean touchEnabled;
    public CharSequence subTextContent;
    public TextView subTextView;
    public int subTextFontLevel;
    /**
     * Parent that ensureSubTextView appends the sub text view to.
     */
    public PassThroughLinearLayout container;
    /**
     * updateFillet recomputes corner radii only while this is true; otherwise it just refreshes
     * colours and redraws.
     */
    public boolean followFillet;
    public float scaleFrom;
    public ContextBridge contextBridge;
    public boolean hoverEnabled;
    public float scaleTo;
    public VButton button;
    public boolean disabledFlag;
    public float scaleValue;
    public boolean alphaFallback;
    /**
     * Forces updateFillet onto the dimension-based radius path, the same as a supported system
     * version does.
     */
    public boolean romFlag;
    public int fillColor;
    public int strokeColor;
    public boolean iconTintEnabled;
    public int currentFillColor;
    public int unselectedBgColor;
    public int pressedColor;
    public int selectedBgColor;
    public FrameLayout frameLayout;
    public int iconResId;
    public int unselectedTextColor;
    public LinearLayout rootLayout;
    /**
     * Fill of a state button. setStateColor, initStateButton and the state setters keep
     * bgColorValue in step with it, and animateStateColors starts the fill animation only from
     * this value unless forced.
     */
    public int stateColor;
    public int selectedTextColor;
    /**
     * Its alpha decides, together with buttonStyle, whether the resolveTextColor methods may
     * replace the fallback colour.
     */
    public int bgColorValue;
    public int selectedStrokeColor;
    public int iconSize;
    public int unselectedStrokeColor;
    public boolean stateEnabled;
    public int iconPadding;
    public int disabledColor;
    public int textPadding;
    public int filledColorLeft;
    public int marginValue;
    public int progressColor;
    /**
     * Icon width and height in px; -1 leaves the icon's own layout size alone.
     */
    public int fixedSize;
    public int filledColorRight;
    public boolean defaultSelected;
    public int nightMode;
    /**
     * Spans that colour the texts up to the download progress. Both are null until
     * createProgressSpans runs in state-button mode.
     */
    public DownloadPartialColorSpan progressSpanLeft;
    public DownloadPartialColorSpan progressSpanRight;
    public int normalTextColor;
    public int currentTextColor;
    public int minButtonWidth;
    public boolean compatMode;
    public int defaultTextColor;
    public MaterialEffectManager materialEffectManager;
    /**
     * Style code. Styles 3 and 4 enable the material blur in tryStartBlur, style 4 with
     * stateEnabled is state-button mode, and style 1 blocks the background test in the
     * resolveTextColor methods. The constructor starts it at 2.
     */
    public int buttonStyle;
    public int buttonState;
    public final Paint paint;
    public final Path clipPath;
    public Path fillPath;
    public Path strokePath;
    public final Path shadowPath;
    /**
     * Button alpha while disabled, 0.3 by default; enabledAlpha is the enabled value.
     */
    public float disabledAlpha;
    public float enabledAlpha;
    public boolean followColor;
    public boolean touchDown;
    /**
     * Time of the last accepted state colour animation, used for the 250 ms repeat-click guard.
     */
    public long lastClickTime;
    /**
     * Set when animateStateColors starts a colour animator; playStateAnimation then leaves the
     * colours to the animators instead of jumping to them.
     */
    public boolean animating;
    public boolean suppressAutoSize;
    public float textScale;
    public float progress;
    public long animDuration;
    public boolean animRunning;
    public boolean animCancelled;
    /**
     * Read once in the constructor from WallpaperDisplayHelper.isRtl() and handed to both progress
     * spans as their rtl flag.
     */
    public final boolean isPrimaryFont;
    /**
     * Size class. -1 (the default) matches none of the dimension branches in updateFillet, and 2
     * to 4 choose the smaller minimum text sizes in updateButtonTextSize.
     */
    public int buttonSizeLevel;
    public boolean attached;
    public boolean effectEnabled;
    public boolean ambientEnabled;
    public float alphaScale;
    public boolean pressed;
    public boolean visibleFlag;
    public boolean enabledState;
    /**
     * True by default. setEnabledWithAnimation then changes only the alpha, and playStateAnimation
     * jumps straight to the target colours.
     */
    public boolean alphaSyncEnabled;
    public final MessageDispatchHandler messageHandler;
    /**
     * With this set and suppressAutoSize clear, the text setters re-fit the text size after each
     * change, and the sub text view may wrap to two lines.
     */
    public boolean twoLineMode;
    public boolean largeFontMode;

    // Fields VButton and the app.statebutton listeners read and write directly.
    public static final PathInterpolator RELEASE_INTERPOLATOR = new PathInterpolator(0.25F, 0.45F, 0.3F, 1.0F);
    public boolean liquidEnabled;
    public boolean systemColorEnabled = true;
    public boolean materialEnabled;
    public boolean materialLayerEnabled;
    public boolean isDialogButton;
    public boolean supportsLightEffect;
    public boolean vibrancyEnabled;
    public boolean miroZoEnabled;
    public boolean brariZoEnabled;
    public boolean useTextDescription;
    public boolean useAlphaFill;
    public boolean selectedMultipleAccess;
    public boolean pauseDownload;
    public boolean marqueeIsCoverCN;
    public boolean isTablet;
    public boolean hasFocus;
    public boolean reverseIconOrder;
    public boolean pendingAnimation;
    public boolean overseasStroke;
    public boolean loadingMode;
    public boolean hasEffect;
    public boolean enableColorOverride;
    public boolean deviceEffectSupported;
    public boolean clickDisabled;
    public boolean stateAnimEnabled;
    public boolean pendingEnabled = true;
    public boolean autoFitEnabled = true;
    public int buttonMainColor;
    public int defaultFillColor;
    public int defaultStrokeColor;
    public int downBgColor;
    public int fillColorOn;
    public int fillColorOff;
    public int fillColorOnDefault;
    public int fillColorOffDefault;
    public int fillColorTarget;
    public int textColorOn;
    public int textColorOff;
    public int textColorOnDefault;
    public int textColorOffDefault;
    public int textColorResId;
    public int fillColorResId;
    public int strokeColorResId;
    public int textStatusColorResId;
    public int textStatusColor;
    public int subTextStatusColorResId;
    public int subTextStatusColor;
    public int savedSubTextColor;
    public int themeColorValue;
    public int themeColorTarget;
    public int textColorValue;
    public int textColorTarget;
    public int normalColor;
    public int normalColorTarget;
    public int selectedColor;
    public int selectedColorTarget;
    public int origStateFillColor;
    public int origStateTextColor;
    public int origStateSelectedFillColor;
    public int origStateSelectedTextColor;
    public int fillet;
    public int baseFillet;
    public int strokeWidthTarget;
    public int strokeInset;
    public int emphasis;
    public int uiModeValue;
    /**
     * Defaults here (two lines, gravity -1, width -1, unit scales and alphas) are the starting
     * values seen by VButton before any attribute is applied.
     */
    public int maxLines = 2;
    public int buttonGravity = -1;
    public int subFontWeight;
    public float maxWidth = -1.0f;
    public float pressedStrokeWidth;
    public float normalScaleX = 1.0f;
    public float normalScaleY = 1.0f;
    public float ambientAlpha = 1.0f;
    public float alphaValue = 1.0f;
    public long accessAnnInterval;
    /**
     * These paths are created with the helper so drawing code can reset and refill them without
     * allocating per frame.
     */
    public Path progressPath = new Path();
    public Path bgPath = new Path();
    public Path progressClipPath = new Path();
    public String contentDescriptionText;
    public String completedDescription;
    public String downloadAccessName;
    public String downloadFinishAccessName;
    public app.drawable.FocusPoint colorEvaluator;

    static {
        new PathInterpolator(0.25F, 0.1F, 0.25F, 1.0F);
    }

    /** dp in px for the button's context, rounded. */
    public static int dp2px(Context context, float dp) {
        // Rounds to the nearest pixel: 18 dp at density 2.75 is 49.5, which gives 50 px. dpToPx
        // computes the same but returns 0 without a context or resources.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Sets the defaults the rest of the helper relies on. Style 2 keeps both blur styles and state
     * mode off until changed, and buttonSizeLevel -1 keeps the sized fillet branches inactive.
     */
    public VButtonStateHelper() {
        Color.parseColor("#ffffff");
        buttonStyle = 2;
        buttonState = 0;
        // Anti-aliasing smooths the rounded edges, and bitmap filtering smooths scaled bitmaps
        // drawn with this paint.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        clipPath = new Path();
        fillPath = new Path();
        strokePath = new Path();
        shadowPath = new Path();
        new RectF();
        disabledAlpha = 0.3F;
        enabledAlpha = 1.0F;
        boolean followSystem = ColorSchemeUtils.enabledFlag;
        followColor = true;
        touchDown = false;
        lastClickTime = 0L;
        animating = false;
        suppressAutoSize = false;
        textScale = 1.0F;
        progress = 0.0F;
        animDuration = 2000L;
        animRunning = false;
        animCancelled = false;
        // isPrimaryFont is final, so the direction it records is the one current when the helper
        // is built.
        isPrimaryFont = WallpaperDisplayHelper.isRtl();
        buttonSizeLevel = -1;
        attached = false;
        effectEnabled = false;
        ambientEnabled = false;
        alphaScale = 1.0F;
        pressed = false;
        visibleFlag = false;
        enabledState = true;
        alphaSyncEnabled = true;
        // The handler posts to the main looper and holds this helper, so its messages run on the
        // UI thread.
        messageHandler = new MessageDispatchHandler(this, Looper.getMainLooper(), 3);
        twoLineMode = false;
        largeFontMode = false;
    }

    public static int applyAlphaPercent(int color, int percent) {
        // The percentage is first turned into a 0–255 level, then scaled by the colour's own
        // alpha. For percent 30, 30 × 2.55 = 76.5 rounds to 77. An opaque colour gets alpha 77,
        // and one with alpha 128 gets 77 / 255 × 128 ≈ 38.7, which rounds to 39. RGB is kept.
        return Color.argb((int) Math.round((int) Math.round(percent * 2.55) / 255.0 * Color.alpha(color)), Color.red(color),
                Color.green(color), Color.blue(color));
    }

    public static int dpToPx(Context context, float dp) {
        // Without a context or resources the result is 0, so callers get a zero radius rather than
        // an exception.
        if (context != null && context.getResources() != null) {
            return Math.round(context.getResources().getDisplayMetrics().density * dp);
        }
        return 0;
    }

    public static boolean isTouchExplorationEnabled(ContextBridge ctx) {
        // "accessibility" is the value of Context.ACCESSIBILITY_SERVICE. The result is true only
        // when the manager exists, is enabled and has touch exploration on.
        AccessibilityManager mgr = (AccessibilityManager) ctx.getSystemService("accessibility");
        return mgr != null && mgr.isEnabled() && mgr.isTouchExplorationEnabled();
    }

    public final void setupMarquee() {
        // Only a state button gets marquee text; other sizes and a missing text view leave the
        // text unchanged.
        if (this.buttonSize == 5) {
            TextView textView = this.primaryTextView;
            if (textView != null) {
                textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                // The marquee scrolls three times and then stops.
                this.primaryTextView.setMarqueeRepeatLimit(3);
                // A TextView marquee scrolls only on a single line while the view is focused or
                // selected, which is why focus is enabled in both modes here.
                this.primaryTextView.setFocusable(true);
                this.primaryTextView.setSingleLine(true);
                this.primaryTextView.setFocusableInTouchMode(true);
                this.primaryTextView.setHorizontalFadingEdgeEnabled(true);
                // The fading edge softens the text where it is cut off at the sides while it
                // scrolls.
                this.primaryTextView.setFadingEdgeLength(this.contextBridge.getResources().getDimensionPixelSize(R.dimen.v_button_state_helper_setup_marquee));
            }
        }
    }

    /** The button's name for setupMarquee. */
    public final void startTextMarquee() {
        // Kept so VButton can call the marquee setup under its own method name.
        setupMarquee();
    }

    public final void setSingleFillet(int filletSize, int radius) {
        // Every corner whose key equals filletSize takes the radius, so one call can change
        // several corners and a call with no matching key changes none. For example, with
        // leftTopSize and rightTopSize both 66 and a call of (66, 22), both top radii become 22.
        // Later calls with the same key overwrite earlier ones.
        if (this.defaultFilletSize == filletSize) {
            this.defaultFillet = radius;
        }

        if (this.leftTopSize == filletSize) {
            this.leftTopRadius = radius;
        }

        if (this.leftBottomSize == filletSize) {
            this.leftBottomRadius = radius;
        }

        if (this.rightTopSize == filletSize) {
            this.rightTopRadius = radius;
        }

        if (this.rightBottomSize == filletSize) {
            this.rightBottomRadius = radius;
        }

        // Logging reads primaryTextView, so the text view must exist whenever debug logging is on.
        if (LogUtils2.enabled) {
            StringBuilder builder = new StringBuilder();
            builder.append((Object) this.primaryTextView.getText());
            builder.append(" setSingleFillet mLeftTopRadius=");
            builder.append(this.leftTopRadius);
            builder.append(",mLeftBottomRadius=");
            builder.append(this.leftBottomRadius);
            builder.append(",mRightTopRadius=");
            builder.append(this.rightTopRadius);
            builder.append(",mRightBottomRadius=");
            LogFormatter.appendValues(builder, this.rightBottomRadius, ",defaultFillet=", filletSize, ",currentDefault=");
            androidx.exifinterface.media.a_2.appendIntAndLogDebug(builder, radius, "vbutton_7.0.0.11");
        }
    }

    public final void setPrimaryText(CharSequence text) {
        // Acts only in state-button mode with a text view, since only then do the progress spans
        // exist to wrap the text.
        if (this.isStateButtonMode() && this.primaryTextView != null) {
            // Empty input re-uses the current text, so passing "" rebuilds the span around the
            // same words. refreshStatusTextColor relies on this.
            if (TextUtils.isEmpty(text)) {
                text = this.primaryTextView.getText().toString();
            }

            if (this.button != null) {
                this.primaryTextView.setVisibility(text == null ? View.GONE : View.VISIBLE);
                if (text == null) {
                    return;
                }
            }

            SpannableString spannable = new SpannableString(text);
            // Builds both spans on first use, which also gives setSubTextValue its right span.
            if (this.progressSpanLeft == null) {
                this.createProgressSpans();
            }

            // The span is updated on every call so it draws the current progress, unfilled colour,
            // width and direction.
            DownloadPartialColorSpan span = this.progressSpanLeft;
            span.progressScale = this.progress;
            span.unfilledColor = this.textColor;
            span.progress = this.viewWidth;
            span.rtl = this.isPrimaryFont;
            androidx.exifinterface.media.a_2.appendIntAndLogDebug(new StringBuilder("mProgress:").append(this.progress).append("-------mViewWidth:"),
                    this.viewWidth, "vbutton_7.0.0.11");
            // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, and the span covers the whole text.
            spannable.setSpan(this.progressSpanLeft, 0, text.length(), 33);
            this.primaryTextView.setText(spannable);
            if (this.twoLineMode && !this.suppressAutoSize) {
                this.updateButtonTextSize();
            }
            // Text visibility may have changed, so the icon margin is recomputed.
            this.updateLayoutParams();
        }
    }

    public final void setSubTextValue(CharSequence text) {
        // Mirrors setPrimaryText for the sub text, but uses progressSpanRight without creating it.
        // createProgressSpans, or an earlier setPrimaryText, must therefore have run first.
        if (this.isStateButtonMode() && this.subTextView != null) {
            if (TextUtils.isEmpty(text)) {
                text = this.subTextView.getText().toString();
            }

            if (this.button != null) {
                this.subTextView.setVisibility(text == null ? View.GONE : View.VISIBLE);
                if (text == null) {
                    return;
                }
            }

            SpannableString spannable = new SpannableString(text);
            DownloadPartialColorSpan span = this.progressSpanRight;
            span.progressScale = this.progress;
            // The right span uses the secondary text colour as its unfilled colour.
            span.unfilledColor = this.secondaryTextColor;
            span.progress = this.viewWidth;
            span.rtl = this.isPrimaryFont;
            spannable.setSpan(span, 0, text.length(), 33);
            this.subTextView.setText(spannable);
            // Unlike setPrimaryText, this does not touch the icon margins afterwards.
            if (this.twoLineMode && !this.suppressAutoSize) {
                this.updateSubTextSize();
            }
        }
    }

    public final void updateFillColor(int color) {
        // In a clickable state button the value becomes the state fill (stateColor and
        // bgColorValue); otherwise it is the plain fill. Each animation frame of the "FillColor"
        // animator arrives here.
        if (this.isStateClickable()) {
            this.setStateColor(color);
            return;
        }
        // The button is redrawn only when the colour actually changes.
        if (this.fillColor != color) {
            this.fillColor = color;
            this.currentFillColor = color;
            this.button.invalidate();
        }
    }

    /** The button's name for updateFillColor. */
    public final void setFillColor(int color) {
        // ObjectAnimator finds this setter from the property name "FillColor", so the method name
        // must stay as it is for animateStateColors to work.
        updateFillColor(color);
    }

    public final void setSubText(CharSequence text) {
        // The content is stored first, because ensureSubTextView creates the view only once
        // non-empty content is known.
        this.subTextContent = text;
        this.ensureSubTextView();
        if (this.button != null) {
            View subTextHolder = this.subTextView;
            if (subTextHolder != null) {
                // With a button, null hides the sub text and stops here, so the earlier text stays
                // in the hidden view.
                subTextHolder.setVisibility(text == null ? View.GONE : View.VISIBLE);
                if (text == null) {
                    return;
                }
            }
        }

        TextView textView = this.subTextView;
        if (textView != null) {
            textView.setText(text);
            // The colour is re-applied on each call, so the sub text goes back to
            // secondaryTextColor even after a status colour.
            this.subTextView.setTextColor(this.secondaryTextColor);
            if (this.twoLineMode && !this.suppressAutoSize) {
                this.updateSubTextSize();
            }

            // The sub text font level is applied last, after any auto-fit, using the level stored
            // in subTextFontLevel.
            int fontLevelValue = this.subTextFontLevel;
            this.ensureSubTextView();
            TextView current = this.subTextView;
            if (current != null) {
                TextViewUtils.applyFontLevel(current, fontLevelValue);
            }
        }
    }

    public final void setPlainText(CharSequence text) {
        // Sets text without a progress span and works in any mode; primaryTextView must exist.
        if (this.button != null) {
            this.primaryTextView.setVisibility(text == null ? View.GONE : View.VISIBLE);
            if (text == null) {
                return;
            }
        }

        this.primaryTextView.setText(text);
        if (this.twoLineMode && !this.suppressAutoSize) {
            this.updateButtonTextSize();
        }

        this.updateLayoutParams();
    }

    public final void setTextColorValue(int color) {
        // All three copies of the text colour are kept equal: the two fields and the view.
        this.currentTextColor = color;
        this.textColor = color;
        this.primaryTextView.setTextColor(color);
    }

    public final void updateTextSize() {
        // A fontLevel of -1 means no limit, and the text keeps the size it has.
        if (fontLevel != -1) {
            Configuration config = contextBridge.getResources().getConfiguration();
            contextBridge.getResources();
            float originalScale = config.fontScale;

            Context context = contextBridge;
            int level = fontLevel;
            float[] fontLevels = FoldWallpaperUtils.getSystemFontLevels();
            float scale;

            // The level is 1-based and clamped. With levels [0.9, 1.0, 1.15, 1.3], level 0 or
            // below gives 0.9, level 3 gives 1.15, and level 7 gives 1.3. An empty array means a
            // limit of 1.0.
            if (fontLevels.length == 0) {
                scale = 1.0f;
            } else if (level <= 0) {
                scale = fontLevels[0];
            } else if (fontLevels.length >= level) {
                level--;
                scale = fontLevels[level];
            } else {
                scale = fontLevels[fontLevels.length - 1];
            }

            // the smaller of the app font scale and the level's limit
            float finalScale = !(context.getApplicationContext().getResources().getConfiguration().fontScale > scale)
                    ? context.getApplicationContext().getResources().getConfiguration().fontScale : scale;
            // baseTextSize is divided by the configured font scale and multiplied by the capped
            // one. With base 48 px, a config scale of 1.3 and a cap of 1.0, the result is 48 / 1.3
            // × 1.0 ≈ 36.9 px.
            float textSize = baseTextSize / config.fontScale * finalScale;
            primaryTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
    }

    public final void animateStateColors(int fromFill, int toFill, int fromText, int toText) {
        // Repeat-click guard. The absolute difference means a clock set back within 250 ms also
        // counts. With calls at 1000 and 1200 ms, the second is dropped. lastClickTime stays at
        // 1000, so a third call at 1300 ms (300 ms apart) runs.
        if (!skipFastClickCheck) {
            long now = System.currentTimeMillis();
            if (Math.abs(now - lastClickTime) <= 250L) {
                if (LogUtils2.enabled) {
                    LogUtils2.log("vbutton_7.0.0.11", "stateButtonClickAnim isFastClick");
                }
                return;
            }
            lastClickTime = now;
        }

        int currentStateColor = this.stateColor;
        PathInterpolator interpolator = CLICK_INTERPOLATOR;
        // fill color animation
        if (fromFill == currentStateColor || forceAnimate) {
            // The "FillColor" property makes each frame call setFillColor and so updateFillColor.
            // ArgbEvaluator blends each channel instead of the raw int value.
            fillColorAnimator = ObjectAnimator.ofInt(this, "FillColor", new int[]{fromFill, toFill});
            fillColorAnimator.setDuration(200L);
            fillColorAnimator.setInterpolator(interpolator);
            fillColorAnimator.setEvaluator(new ArgbEvaluator());
            // The end listener gets the target colour with 0 here and 1 for the text animator, so
            // it can tell the two animations apart.
            fillColorAnimator.addListener(new StateEndListener(this, toFill, 0));
            fillColorAnimator.start();
            animating = true;
        }

        // text color animation
        if (textColor == fromText || forceAnimate) {
            textColorAnimator = ObjectAnimator.ofInt(this, "TextColor", new int[]{fromText, toText});
            textColorAnimator.setDuration(200L);
            textColorAnimator.setInterpolator(interpolator);
            textColorAnimator.setEvaluator(new ArgbEvaluator());
            textColorAnimator.addListener(new StateEndListener(this, toText, 1));
            textColorAnimator.start();
            animating = true;
        }
    }

    public final int resolveTextColorA(int color, int background, int fallback) {
        // The colour is used when either the background is visible (non-zero alpha) and the style
        // is not 1, or the fallback differs from the unselected text colour. The background's RGB,
        // ignoring alpha, must also not be white, #333333 or black. A background of 0x80FFFFFF
        // counts as white, so the fallback is returned.
        if ((Color.alpha(this.bgColorValue) != 0 && this.buttonStyle != 1 || fallback != this.unselectedTextColor)
                && Color.rgb(Color.red(background), Color.green(background), Color.blue(background)) != Color.parseColor("#ffffff")
                && Color.rgb(Color.red(background), Color.green(background), Color.blue(background)) != Color.parseColor("#333333")
                && Color.rgb(Color.red(background), Color.green(background), Color.blue(background)) != Color.parseColor("#000000")) {
            // Besides returning the colour, this variant applies it to the text view at once.
            this.primaryTextView.setTextColor(color);
            return color;
        }
        return fallback;
    }

    public final int resolveTextColorB(int background, int fallback, int[] colors) {
        // Same test as resolveTextColorA, but it returns colors[2] without touching the view, so
        // colors needs at least three entries.
        if ((Color.alpha(this.bgColorValue) != 0 && this.buttonStyle != 1 || fallback != this.unselectedTextColor)
                && Color.rgb(Color.red(background), Color.green(background), Color.blue(background)) != Color.parseColor("#ffffff")
                && Color.rgb(Color.red(background), Color.green(background), Color.blue(background)) != Color.parseColor("#333333")
                && Color.rgb(Color.red(background), Color.green(background), Color.blue(background)) != Color.parseColor("#000000")) {
            return colors[2];
        }
        return fallback;
    }

    public final int resolveTextColorC(int[] colors, int background, int fallback, int other) {
        // Same visibility test. Any other background takes colors[1] from a vibrant palette, or
        // otherwise the inverted colors[2].
        if (Color.alpha(this.bgColorValue) != 0 && this.buttonStyle != 1 || fallback != this.unselectedTextColor) {
            if (Color.rgb(Color.red(background), Color.green(background), Color.blue(background)) != Color.parseColor("#ffffff")
                    && Color.rgb(Color.red(background), Color.green(background), Color.blue(background)) != Color.parseColor("#333333")
                    && Color.rgb(Color.red(background), Color.green(background), Color.blue(background)) != Color.parseColor("#000000")) {
                if (ColorSchemeUtils.isVibrantPalette(colors)) {
                    return colors[1];
                }
                return ColorSchemeUtils.invertColor(colors[2]);
            }
            // On a white background, with other also white, a vibrant palette still supplies
            // colors[1]; every other case keeps the fallback.
            if (Color.rgb(Color.red(background), Color.green(background), Color.blue(background)) == Color.parseColor("#ffffff")
                    && Color.rgb(Color.red(other), Color.green(other), Color.blue(other)) == Color.parseColor("#ffffff")
                    && Color.rgb(Color.red(background), Color.green(background), Color.blue(background)) != Color.parseColor("#000000")
                    && ColorSchemeUtils.isVibrantPalette(colors)) {
                return colors[1];
            }
        }
        return fallback;
    }

    public final void updateFillet() {
        // Debug logging is read once so all log blocks in this call agree.
        boolean debugEnabled = LogUtils2.enabled;
        if (debugEnabled) {
            StringBuilder sb = new StringBuilder("mFollowColor=").append(followColor)
                    .append(",getFollowSystemColor=true,mFollowNightSystemColor=");
            boolean followSystem = ColorSchemeUtils.enabledFlag;
            androidx.exifinterface.media.a_2.appendBooleanAndLogDebug(sb, followNightColor, "vbutton_7.0.0.11");
        }

        // The colour scheme state is refreshed before colorLevel is read, so the ColorUpdater
        // callback receives the level from before this update.
        ColorSchemeUtils.refreshState();
        int prevLevel = ColorSchemeUtils.colorLevel;
        ColorSchemeUtils.applyColorUpdate(
                contextBridge,
                followColor,
                new ColorUpdater(this, prevLevel),
                followNightColor ? 1 : 0
        );

        // The state is refreshed again so the fillet level reflects any change made by the colour
        // update.
        ColorSchemeUtils.refreshState();
        int filletMode = ColorSchemeUtils.filletLevel;
        if (debugEnabled) {
            StringBuilder sb = new StringBuilder();
            sb.append((Object) primaryTextView.getText());
            sb.append(" updateFillet mDefaultFillet=");
            sb.append(defaultFilletSize);
            sb.append(",dp2Px(mContext,32)=");
            LogFormatter.appendValues(sb, fallbackFillet, ",level=", filletMode, ",mFollowFillet=");
            androidx.exifinterface.media.a_2.appendBooleanAndLogDebug(sb, followFillet, "vbutton_7.0.0.11");
        }

        if (followFillet) {
            ColorSchemeUtils.refreshState();
            filletMode = ColorSchemeUtils.filletLevel;
            // Older systems, without romFlag, use fixed dp radii per fillet level. Otherwise radii
            // come from dimensions and resolveFilletSize.
            if (!WallpaperUtils.isSupportedRomVersion(contextBridge) && !romFlag) {
                // The default branch catches every level except 0, 2 and 3, including 1, and makes
                // each radius equal its key size.
                switch (filletMode) {
                    case 0:
                        // At level 0 a state button maps 18 dp corners to 6 dp and 8 dp corners to
                        // 4 dp; at density 3 that is 54 px keys to 18 px and 24 px keys to 12 px.
                        if (buttonSize == 5) {
                            setSingleFillet(dpToPx(contextBridge, 18f), dpToPx(contextBridge, 6f));
                            if (romFlag) {
                                setSingleFillet(dpToPx(contextBridge, 8f), dpToPx(contextBridge, 3f));
                            } else {
                                setSingleFillet(dpToPx(contextBridge, 8f), dpToPx(contextBridge, 4f));
                            }
                        } else {
                            // For other buttons the calls run in order, so if fallbackFillet
                            // equals the 24 dp key in pixels, the later 8 dp radius wins over 11
                            // dp.
                            setSingleFillet(fallbackFillet, dpToPx(contextBridge, 11f));
                            setSingleFillet(dpToPx(contextBridge, 24f), dpToPx(contextBridge, 8f));
                            setSingleFillet(dpToPx(contextBridge, 24f), dpToPx(contextBridge, 8f));
                        }
                        break;
                    default:
                        leftTopRadius = leftTopSize;
                        leftBottomRadius = leftBottomSize;
                        rightTopRadius = rightTopSize;
                        rightBottomRadius = rightBottomSize;
                        defaultFillet = defaultFilletSize;
                        if (debugEnabled) {
                            androidx.exifinterface.media.a_2.appendIntAndLogDebug(new StringBuilder().append((Object) primaryTextView.getText())
                                    .append(" updateFillet default mLeftTopRadius=").append(leftTopRadius)
                                    .append(",mLeftBottomRadius=").append(leftBottomRadius)
                                    .append(",mRightTopRadius=").append(rightTopRadius)
                                    .append(",mRightBottomRadius="), rightBottomRadius, "vbutton_7.0.0.11");
                        }
                        break;
                    // Level 2 uses rounder corners: 25/11 dp for state buttons and 45/34 dp for
                    // others.
                    case 2:
                        if (buttonSize == 5) {
                            setSingleFillet(dpToPx(contextBridge, 18f), dpToPx(contextBridge, 25f));
                            setSingleFillet(dpToPx(contextBridge, 8f), dpToPx(contextBridge, 11f));
                        } else {
                            setSingleFillet(fallbackFillet, dpToPx(contextBridge, 45f));
                            setSingleFillet(dpToPx(contextBridge, 24f), dpToPx(contextBridge, 34f));
                            setSingleFillet(dpToPx(contextBridge, 24f), dpToPx(contextBridge, 34f));
                        }
                        break;
                    // Level 3 is the roundest: 35/16 dp for state buttons and 63/48 dp for others.
                    case 3:
                        if (buttonSize == 5) {
                            setSingleFillet(dpToPx(contextBridge, 18f), dpToPx(contextBridge, 35f));
                            setSingleFillet(dpToPx(contextBridge, 8f), dpToPx(contextBridge, 16f));
                        } else {
                            setSingleFillet(fallbackFillet, dpToPx(contextBridge, 63f));
                            setSingleFillet(dpToPx(contextBridge, 24f), dpToPx(contextBridge, 48f));
                            setSingleFillet(dpToPx(contextBridge, 24f), dpToPx(contextBridge, 48f));
                        }
                        break;
                }
            } else {
                if (debugEnabled) {
                    LogUtils2.log("vbutton_7.0.0.11",
                            "mIsRom15_0mButtonSize:" + buttonSizeLevel + ",mFillet:" + com.bumptech.glide.e_2.pxToDp(contextBridge, defaultFillet));
                }

                // Each size class picks a dimension as the key and asks resolveFilletSize for the
                // radius. Levels 1 and 2 share one token, and levels 3 and 4 share another
                // together with the same key dimension.
                if (buttonSizeLevel == 1) {
                    int resolved = ColorSchemeUtils.resolveFilletSize(contextBridge, 102, followFillet, 3);
                    setSingleFillet(contextBridge.getResources().getDimensionPixelSize(R.dimen.v_button_state_helper_system_color_callback_3), resolved);
                }
                if (buttonSizeLevel == 2) {
                    int resolved = ColorSchemeUtils.resolveFilletSize(contextBridge, 102, followFillet, 3);
                    setSingleFillet(contextBridge.getResources().getDimensionPixelSize(R.dimen.v_button_state_helper_system_color_callback_2), resolved);
                }
                if (buttonSizeLevel == 3) {
                    int resolved = ColorSchemeUtils.resolveFilletSize(contextBridge, 103, followFillet, 3);
                    setSingleFillet(contextBridge.getResources().getDimensionPixelSize(R.dimen.v_button_state_helper_system_color_callback), resolved);
                }
                if (buttonSizeLevel == 4) {
                    int resolved = ColorSchemeUtils.resolveFilletSize(contextBridge, 103, followFillet, 3);
                    setSingleFillet(contextBridge.getResources().getDimensionPixelSize(R.dimen.v_button_state_helper_system_color_callback), resolved);
                }
                // This is checked separately from buttonSizeLevel, so a state button can get a
                // sized radius above and these as well. Its second key follows the fillet level
                // (3, 11 or 16 dp), and other levels leave that key alone.
                if (buttonSize == 5) {
                    int resolved = ColorSchemeUtils.resolveFilletSize(contextBridge, 101, followFillet, 3);
                    setSingleFillet(contextBridge.getResources().getDimensionPixelSize(R.dimen.v_button_state_helper_system_color_callback_4), resolved);
                    switch (filletMode) {
                        case 0:
                            setSingleFillet(contextBridge.getResources().getDimensionPixelSize(R.dimen.v_button_state_helper_system_color_callback_5), dpToPx(contextBridge, 3f));
                            break;
                        case 2:
                            setSingleFillet(contextBridge.getResources().getDimensionPixelSize(R.dimen.v_button_state_helper_system_color_callback_5), dpToPx(contextBridge, 11f));
                            break;
                        case 3:
                            setSingleFillet(contextBridge.getResources().getDimensionPixelSize(R.dimen.v_button_state_helper_system_color_callback_5), dpToPx(contextBridge, 16f));
                            break;
                    }
                }
            }

            // The effect manager takes defaultFillet as its blur radius, so it is synced only
            // after the radii are final.
            syncBlurDrawable();
            if (button != null && button.getBackground() instanceof GradientDrawable) {
                // mutate() gives this view its own drawable state, so changing the radius does not
                // alter other views sharing the same background. Only the uniform defaultFillet is
                // applied here.
                GradientDrawable drawable = (GradientDrawable) button.getBackground().mutate();
                if (drawable != null) {
                    drawable.setCornerRadius((float) defaultFillet);
                    button.setBackground(drawable);
                }
            } else if (primaryTextView != null && primaryTextView.getBackground() instanceof GradientDrawable) {
                GradientDrawable drawable = (GradientDrawable) primaryTextView.getBackground().mutate();
                if (drawable != null) {
                    drawable.setCornerRadius((float) defaultFillet);
                    primaryTextView.setBackground(drawable);
                }
            }
        }

        // This runs whether or not followFillet is set, and it needs button to be non-null.
        button.invalidate();
    }

    public final void onBlurAnimationUpdate(ValueAnimator animator, boolean reverse) {
        // Drives the material colour and blur from an animator. It acts only for non-Button views
        // with style 3 or 4 and an effect that is shown.
        MaterialEffectManager manager = this.materialEffectManager;
        if (manager != null) {
            Integer black = -16777216;
            Integer white = -1;
            if (!(manager.view instanceof Button)) {
                int style = manager.effectStyle;
                if ((style == 3 || style == 4) && manager.shouldShowEffect()) {
                    ShapeData shape = manager.materialParams;
                    if (shape != null) {
                        ArrayList items = shape.items;
                        // The animator must carry float values under these two names. A missing
                        // name yields null, which fails when unboxed.
                        float blur = (Float) animator.getAnimatedValue("blurAnimator");
                        float offset = (Float) animator.getAnimatedValue("argbEvaluatorOffset");
                        if (manager.colorEvaluator == null) {
                            manager.colorEvaluator = new ArgbEvaluator();
                        }

                        // Forward runs black to white and reverse runs white to black, at the
                        // fraction given by the offset value.
                        int color;
                        if (reverse) {
                            color = (Integer) manager.colorEvaluator.evaluate(offset, white, black);
                        } else {
                            color = (Integer) manager.colorEvaluator.evaluate(offset, black, white);
                        }

                        ((Segment) items.get(4)).indices = new int[]{color >> 16 & 0xff, color >> 8 & 0xff, color & 0xff};
                        // The blur value becomes the material scale before the effect is rendered
                        // again.
                        manager.materialParams.scale = blur;
                        manager.renderMaterial();
                    }
                }
            }
        }
    }

    public final void updateLayoutParams() {
        if (this.button != null) {
            // The icon/text gap goes on the side facing the text: the start margin in RTL, the end
            // margin otherwise. iconView and primaryTextView must exist once a button is set.
            boolean iconVisible = this.iconView.getVisibility() == View.VISIBLE;
            boolean textVisible = this.primaryTextView.getVisibility() == View.VISIBLE;
            LinearLayout.LayoutParams iconParams =
                    (LinearLayout.LayoutParams) this.iconView.getLayoutParams();

            // A custom left view replaces the icon in the layout, so its visibility decides
            // whether a gap is needed.
            if (this.leftView != null) {
                iconVisible = this.leftView.getVisibility() == View.VISIBLE;
            }

            if (iconVisible && textVisible) {
                if (this.rtlLayout) {
                    iconParams.setMarginStart(this.marginValue);
                } else {
                    iconParams.setMarginEnd(this.marginValue);
                }
            } else if (iconVisible) {
                iconParams.setMarginEnd(0);
            }

            if (this.fixedSize != -1) {
                iconParams.height = this.fixedSize;
                iconParams.width = this.fixedSize;
            }

            // The icon's LayoutParams object is also given to the left view, so both share the
            // same margins and fixed size.
            this.iconView.setLayoutParams(iconParams);
            if (this.leftView != null) {
                this.leftView.setLayoutParams(iconParams);
            }
        }
    }

    public final void setDefaultSelected(boolean selected) {
        // For a state button this updates only the colour fields. The view and drawing change once
        // initStateButton or updateStateColor runs.
        this.defaultSelected = selected;
        if (this.buttonSize == 5) {
            this.stateColor = this.defaultSelected ? this.selectedBgColor : this.unselectedBgColor;
            this.textColor = this.defaultSelected ? this.selectedTextColor : this.unselectedTextColor;
        }
    }

    public final void setEnabledState(boolean enabled) {
        // The enabled flag goes into the manager's darkMode field before rendering, and the
        // toolbar is dimmed to 0.6 alpha while disabled.
        MaterialEffectManager manager = this.materialEffectManager;
        if (manager != null) {
            manager.darkMode = enabled;
            manager.renderMaterial();
            View toolbar = manager.toolbarLayout;
            if (toolbar != null) {
                toolbar.setAlpha(enabled ? 1.0F : 0.6F);
            }

            MiroZoDelegate glow = manager.glowEffect;
            if (glow != null) {
                glow.setEnabled(enabled);
            }
        }

        TouchFeedback feedback = this.touchFeedback;
        // lastEnabled is recorded only when touch feedback exists.
        if (feedback != null) {
            feedback.setEnabled(enabled);
            this.lastEnabled = enabled;
        }
    }

    public final void onAlphaAnimationUpdate(ValueAnimator animator) {
        // The animator must carry a float value named "alpha".
        this.button.setAlpha((Float) animator.getAnimatedValue("alpha"));
    }

    public final void syncBlurDrawable() {
        // Copies this helper's state into the effect manager; it has to run before the manager
        // renders or checks shouldShowEffect.
        MaterialEffectManager mgr = this.materialEffectManager;
        if (mgr == null) return;

        mgr.effectEnabled = this.effectEnabled;
        mgr.ambientEnabled = this.ambientEnabled;
        mgr.glowEnabled = this.glowFlag;
        mgr.renderPending = this.hasStateFill;
        mgr.getClass();

        MaterialEffectManager mgr1 = this.materialEffectManager;
        mgr1.pressed = this.pressed;
        mgr1.effectsAllowed = this.stateActive;
        mgr1.effectStyle = this.buttonStyle;
        mgr1.backgroundColor = this.stateColor;
        mgr1.blurRadius = this.defaultFillet;
        mgr1.getClass();

        this.materialEffectManager.getClass();

        MaterialEffectManager mgr2 = this.materialEffectManager;
        // setEnabledState writes the same darkMode field, and both pass the enabled flag.
        mgr2.darkMode = this.enabledState;
        mgr2.disabledFlag = this.disabledFlag;
        mgr2.visibleFlag = this.visibleFlag;
        mgr2.toolbarLayout = this.rootLayout;
        mgr2.nightMode = this.nightMode;
    }

    public final void refreshPadding() {
        // Re-applies the button's current padding through setPaddingRelative, so left/right
        // padding is stored as start/end and resolved by layout direction. It does nothing until
        // rootLayout and button exist.
        if (this.rootLayout != null) {
            View button = this.button;
            if (button != null) {
                int startPadding = button.getPaddingStart();
                int endPadding = this.button.getPaddingEnd();
                int topPadding = this.button.getPaddingTop();
                int bottomPadding = this.button.getPaddingBottom();
                this.button.setPaddingRelative(startPadding, topPadding, endPadding, bottomPadding);
            }
        }
    }

    /** The button's name for refreshPadding. */
    public final void applyDefaultPadding() {
        // Kept so VButton can call the padding refresh under its own name.
        refreshPadding();
    }

    public final int resolveFillColorA(int color, int background, int fallback) {
        // fillColor is set to the requested colour even when the fallback is returned.
        this.fillColor = color;
        // A transparent background or the resource colour a gives the fallback.
        if (Color.alpha(background) != 0 && background != this.contextBridge.getResources().getColor(R.color.v_button_state_helper_resolve_fill_color_a)
                && background != this.contextBridge.getResources().getColor(R.color.v_button_state_helper_resolve_fill_color_a)) {
            // A translucent background that is not colour a_2, with alphaFallback on, reduces the
            // colour to 10%. For an opaque colour, 10 × 2.55 = 25.5 rounds to 26, so alpha 26.
            if (background != this.contextBridge.getResources().getColor(R.color.v_button_state_helper_resolve_fill_color_a_2) && Color.alpha(background) != 255 && this.alphaFallback) {
                return applyAlphaPercent(color, 10);
            }
            return color;
        }
        return fallback;
    }

    public final int resolveFillColorB(int[] colors, int color) {
        int NORMAL = colors[2];
        // A fully transparent input is returned unchanged.
        if (Color.alpha(color) == 0) return color;

        // Neutral inputs (the two resource colours or #1FFFFFFF) fall through to palette entries.
        // The array must hold at least 13 colours.
        if (!(color == contextBridge.getResources().getColor(R.color.v_button_state_helper_resolve_fill_color_a)
                || color == contextBridge.getResources().getColor(R.color.v_button_state_helper_resolve_fill_color_b)
                || color == Color.parseColor("#1FFFFFFF")
        )) {
            // A translucent, non-neutral colour with alphaFallback on becomes colors[2] at 10%, or
            // at 30% for a state button whose colors[2] equals the one constant checked here.
            if (color != contextBridge.getResources().getColor(R.color.v_button_state_helper_resolve_fill_color_a_2)
                    && Color.alpha(color) != 255
                    && alphaFallback) {
                if (this.buttonSize == 5) {
                    int base = colors[2];
                    if (base == -12304834) return applyAlphaPercent(base, 30);
                }
                return applyAlphaPercent(colors[2], 10);
            }
            // Opaque or a_2 inputs keep colors[2], with the same 30% case for state buttons.
            if (this.buttonSize == 5) {
                int base = colors[2];
                if (base == -12304834) return applyAlphaPercent(base, 30);
            }
            return NORMAL;
        }

        if (this.buttonSize == 5) {
            // On a neutral input, a state button gets colors[5] at 4%: 4 × 2.55 = 10.2 rounds to
            // 10, so an opaque colour gets alpha 10.
            return applyAlphaPercent(colors[5], 4);
        }
        return colors[12];
    }

    public final int resolveFillColorC(int[] colors, int color) {
        int NORMAL = colors[1];

        // Transparent input is returned unchanged; otherwise the result starts from colors[1].
        if (Color.alpha(color) == 0) return color;

        if (!(color == contextBridge.getResources().getColor(R.color.v_button_state_helper_resolve_fill_color_a)
                || color == contextBridge.getResources().getColor(R.color.v_button_state_helper_resolve_fill_color_b)
                || color == Color.parseColor("#1FFFFFFF")
        )) {
            // The tinted path needs a translucent colour that is not a_2 or one of the two
            // accent-adjusted colours, with alphaFallback on.
            if (!(color == contextBridge.getResources().getColor(R.color.v_button_state_helper_resolve_fill_color_a_2)) &&
                    color != ColorSchemeUtils.adjustAccent(contextBridge.getResources().getColor(R.color.v_button_state_helper_resolve_fill_color_a_2)) &&
                    color != ColorSchemeUtils.adjustAccent(Color.parseColor("#579CF8")) &&
                    Color.alpha(color) != 255 && alphaFallback) {
                // A vibrant palette uses colors[1] at 30% for state buttons and 20% otherwise; 20%
                // is 51 of 255 for an opaque colour. Other palettes invert colors[2] at 20%.
                if (ColorSchemeUtils.isVibrantPalette(colors)) {
                    if (buttonSize == 5) {
                        NORMAL = applyAlphaPercent(colors[1], 30);
                    } else {
                        NORMAL = applyAlphaPercent(colors[1], 20);
                    }
                } else {
                    NORMAL = applyAlphaPercent(colors[2], 20);
                    NORMAL = ColorSchemeUtils.invertColor(NORMAL);
                }
            } else {
                // Opaque inputs keep colors[1], except that vibrant state buttons take it at 30%.
                NORMAL = colors[1];
                if (buttonSize == 5 && ColorSchemeUtils.isVibrantPalette(colors)) {
                    NORMAL = applyAlphaPercent(colors[1], 30);
                }
            }
        } else {
            // Neutral inputs get colors[12] at 12%: 12 × 2.55 = 30.6 rounds to 31.
            NORMAL = applyAlphaPercent(colors[12], 12);
        }

        return NORMAL;
    }

    public final boolean isAnimating() {
        // Reports whether a material effect is being shown, not whether an animator is running.
        // setEnabledWithAnimation uses it to leave alpha to the effect.
        MaterialEffectManager manager = this.materialEffectManager;
        return manager != null && manager.shouldShowEffect();
    }

    public final void tryStartBlur() {
        // Blur needs style 3 or 4, a frame layout and a positive size. Width comes from viewWidth
        // and height from the laid-out button.
        int mode = this.buttonStyle;
        if ((mode == 3 || mode == 4) && this.frameLayout != null) {
            int w = this.viewWidth;
            int h = this.button.getHeight();
            if (w > 0 && h > 0) {
                // The manager is created on first use and reused after that.
                if (this.materialEffectManager == null) {
                    this.materialEffectManager = new MaterialEffectManager(this.contextBridge, this.button);
                }

                // The manager must see current state before shouldShowEffect is asked.
                this.syncBlurDrawable();
                if (this.materialEffectManager.shouldShowEffect()) {
                    MaterialEffectManager mgr = this.materialEffectManager;
                    Context ctx = mgr.context;
                    if (w > 0 && h > 0 && mgr.parentLayout != null) {
                        // The first run sets the size, a 10 dp ambient offset and a 15 dp corner
                        // radius, then builds the effect views. Later runs only resize.
                        if (mgr.initialized) {
                            mgr.resize(w, h);
                        } else {
                            mgr.viewWidth = w;
                            mgr.viewHeight = h;
                            mgr.ambientOffsetY = com.bumptech.glide.e_2.dpToPx(ctx, 10.0F);
                            mgr.cornerRadius = com.bumptech.glide.e_2.dpToPx(ctx, 15.0F);
                            mgr.updateEffectViews();
                            mgr.initialized = true;
                            TaggedDelegate cb = mgr.callback;
                            if (cb != null) {
                                ((VButtonStateHelper) cb.target).getClass();
                            }
                        }
                    }

                    // Once the effect is up, the current enabled state is pushed into it so a
                    // disabled button is dimmed from the start.
                    if (this.materialEffectManager.shouldShowEffect()) {
                        this.setEnabledState(this.enabledState);
                    }
                }
            }
        }
    }

    public final void createProgressSpans() {
        // Both spans are built only in state-button mode, from the current text colours and
        // filledColorLeft/filledColorRight. Calling this again replaces the spans and drops status
        // colours set on the old ones.
        if (this.isStateButtonMode()) {
            this.progressSpanLeft = new DownloadPartialColorSpan(this.textColor, this.filledColorLeft);
            this.progressSpanRight = new DownloadPartialColorSpan(this.secondaryTextColor, this.filledColorRight);
        }
    }

    public final void initStateButton() {
        if (LogUtils2.enabled) {
            StringBuilder sb = new StringBuilder();
            sb.append("initStateButton mIsDefaultSelected=").append(this.defaultSelected)
                    .append(",text=").append(this.primaryTextView.getText());
            sb.append(" mStateButtonSelectedColor:").append(Integer.toHexString(this.selectedBgColor));
            sb.append(" mStateButtonSelectedTextColor:").append(Integer.toHexString(this.selectedTextColor));
            sb.append(" mStateButtonUnSelectedColor:").append(Integer.toHexString(this.unselectedBgColor));
            sb.append(" mStateButtonUnSelectedTextColor:").append(Integer.toHexString(this.unselectedTextColor));
            LogUtils2.log("vbutton_7.0.0.11", sb.toString());
        }

        // Shows the default selection of a state button by setting both colours and the text
        // colour. postInvalidate schedules the redraw through the view's message queue, so it can
        // be called off the UI thread.
        if (this.buttonSize == 5) {
            this.stateColor = this.defaultSelected ? this.selectedBgColor : this.unselectedBgColor;
            this.textColor = this.defaultSelected ? this.selectedTextColor : this.unselectedTextColor;
            this.primaryTextView.setTextColor(this.textColor);
            this.button.postInvalidate();
        }
    }

    public final void setupFocusListener(boolean forceTouch) {
        // State buttons keep their text to one line with an ending ellipsis until focus changes
        // are handled by FocusChangeHandler.
        if (this.buttonSize == 5 && this.primaryTextView != null) {
            this.primaryTextView.setMaxLines(1);
            this.primaryTextView.setEllipsize(TextUtils.TruncateAt.END);
            this.primaryTextView.setOnFocusChangeListener(new FocusChangeHandler(0, this));
            // The touch listener is added outside the CN country of the configuration locale when
            // a button exists, or whenever forceTouch is set. With forceTouch the null check is
            // skipped, so button must be set.
            if (!TextUtils.equals(this.contextBridge.getResources().getConfiguration().locale.getCountry(), "CN") && this.button != null || forceTouch) {
                this.button.setOnTouchListener(new TouchClickListener(this));
            }
        }
    }

    /**
     * Creates the sub text view once, and only when a button exists and sub content is non-empty.
     * It starts GONE until setSubText shows it. It is kept out of focus and accessibility,
     * so it does not add a separate focus stop.
     */
    public final void ensureSubTextView() {
        if (this.button != null && this.subTextView == null && !TextUtils.isEmpty(this.subTextContent)) {
            this.subTextView = new TextView(this.button.getContext());
            // Two-line mode lets the sub text wrap once; otherwise it stays on one line with an
            // ellipsis.
            this.subTextView.setMaxLines(this.twoLineMode ? 2 : 1);
            this.subTextView.setEllipsize(TextUtils.TruncateAt.END);
            this.subTextView.setId(R.id.v_button_state_helper_sub_text_view_id);
            this.subTextView.setVisibility(View.GONE);
            this.subTextView.setGravity(Gravity.CENTER);
            // The sub text starts at 12 sp; updateSubTextSize may shrink it later in two-line
            // mode.
            this.subTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0F);
            this.subTextView.setFocusableInTouchMode(false);
            this.subTextView.setFocusable(false);
            this.subTextView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The view is appended after the existing children, so it sits below or after the main
            // text.
            this.container.addView(this.subTextView, params);
            // On phones with style 4, both texts get font limits and the button gets equal top and
            // bottom padding from one dimension, keeping the root layout's horizontal padding.
            if (!DeviceUtils.isTablet()) {
                if (this.buttonStyle == 4) {
                    FoldWallpaperUtils.resetTextViewFontLimit(this.contextBridge, this.primaryTextView, 5);
                    FoldWallpaperUtils.resetTextViewFontLimit(this.contextBridge, this.subTextView, 4);
                    int topPadding = WallpaperDisplayHelper.getDimensionPixelSizeSafe(this.contextBridge, R.dimen.v_button_state_helper_top_padding);
                    int bottomPadding = WallpaperDisplayHelper.getDimensionPixelSizeSafe(this.contextBridge, R.dimen.v_button_state_helper_top_padding);
                    this.button.setPaddingRelative(this.rootLayout.getPaddingStart(), topPadding, this.rootLayout.getPaddingEnd(), bottomPadding);
                }
            }

            int gravity = this.contentGravity;
            // Gravity 0 leaves the container's gravity as it was.
            if (gravity != 0) {
                this.container.setGravity(gravity);
            }
        }
    }

    /** The button's name for ensureSubTextView. */
    public final void initSubTextView() {
        ensureSubTextView();
    }

    public final boolean isStateButtonMode() {
        // Gates the progress-span methods: setPrimaryText, setSubTextValue and createProgressSpans
        // do nothing outside this mode.
        return this.buttonStyle == 4 && this.stateEnabled;
    }

    public final boolean isStateClickable() {
        // A locked state button is not clickable even while active, so updateFillColor then treats
        // the colour as a plain fill.
        return this.stateActive && !this.stateLocked;
    }

    public final void updateSubTextSize() {
        // The sub text is fitted between two dimension sizes converted to sp; unlike the primary
        // text, no font level or width is passed.
        if (this.subTextView != null) {
            ContextBridge bridge = this.contextBridge;
            float maxSize = com.bumptech.glide.e_2.pxToSp(bridge, bridge.getResources().getDimensionPixelSize(R.dimen.v_button_state_helper_max_size));
            ContextBridge bridge1 = this.contextBridge;
            float minSize = com.bumptech.glide.e_2.pxToSp(bridge1, bridge1.getResources().getDimensionPixelSize(R.dimen.v_button_state_helper_min_size_3));
            boolean debugEnabled = LogUtils2.enabled;
            if (debugEnabled) {
                LogUtils2.log("vbutton_7.0.0.11",
                        LogFormatter.formatPairs("subText----minSize\uff1a", minSize, "---maxSize\uff1a", maxSize, "-----text\uff1a")
                                .append((Object) this.primaryTextView.getText()).toString());
            }
            com.bumptech.glide.d_2.adjustMultiLineTextSize(this.subTextView, new TextSizeParams(1, maxSize, minSize));
            if (debugEnabled) {
                LogUtils2.log("vbutton_7.0.0.11",
                        "subText----currentSize\uff1a" + com.bumptech.glide.e_2.pxToSp(this.contextBridge, this.subTextView.getTextSize())
                                + "-----text\uff1a" + this.primaryTextView.getText());
            }
        }
    }

    public final void updateButtonTextSize() {
        if (this.primaryTextView != null) {
            // The upper bound is the base text size in sp. The lower bound comes from one of four
            // dimensions, chosen by size class (2–4 or other) and large-font mode.
            float maxSize = com.bumptech.glide.e_2.pxToSp(this.contextBridge, this.baseTextSize);
            int sizeLevel = this.buttonSizeLevel;
            float minSize;
            if (sizeLevel != 2 && sizeLevel != 3 && sizeLevel != 4) {
                if (this.largeFontMode) {
                    ContextBridge bridge = this.contextBridge;
                    minSize = com.bumptech.glide.e_2.pxToSp(bridge, bridge.getResources().getDimensionPixelSize(R.dimen.v_button_state_helper_min_size_5));
                } else {
                    ContextBridge bridge = this.contextBridge;
                    minSize = com.bumptech.glide.e_2.pxToSp(bridge, bridge.getResources().getDimensionPixelSize(R.dimen.v_button_state_helper_min_size_4));
                }
            } else if (this.largeFontMode) {
                ContextBridge bridge = this.contextBridge;
                minSize = com.bumptech.glide.e_2.pxToSp(bridge, bridge.getResources().getDimensionPixelSize(R.dimen.v_button_state_helper_min_size_2));
            } else {
                ContextBridge bridge = this.contextBridge;
                minSize = com.bumptech.glide.e_2.pxToSp(bridge, bridge.getResources().getDimensionPixelSize(R.dimen.v_button_state_helper_min_size));
            }
            boolean debugEnabled = LogUtils2.enabled;
            if (debugEnabled) {
                LogUtils2.log("vbutton_7.0.0.11",
                        LogFormatter.formatPairs("buttonText----minSize\uff1a", minSize, "-----maxSize\uff1a", maxSize, "-----text\uff1a")
                                .append((Object) this.primaryTextView.getText()).toString());
            }
            TextSizeParams params = new TextSizeParams(1.0F, maxSize, minSize);
            int level = this.fontLevel;
            // The font level limit is passed only when one is set (not -1).
            if (level != -1) {
                params.fontLevel = level;
            }
            // The width lets the fitter measure lines against the button's width.
            params.viewWidth = this.viewWidth;
            com.bumptech.glide.d_2.adjustMultiLineTextSize(this.primaryTextView, params);
            if (debugEnabled) {
                LogUtils2.log("vbutton_7.0.0.11",
                        "buttonText----currentSize\uff1a" + com.bumptech.glide.e_2.pxToSp(this.contextBridge, this.primaryTextView.getTextSize())
                                + "-----text\uff1a" + this.primaryTextView.getText());
            }
        }
    }

    public final void setLeftView(View view) {
        // Swaps the icon for a custom view at the icon's position. Nothing happens when the same
        // view is passed again.
        if (this.leftView != view) {
            if (this.iconView != null && this.rootLayout != null) {
                ViewGroup layout = this.rootLayout;
                // The index is stored only while the icon is still a child, so later swaps reuse
                // the last known position after the icon has been removed.
                int index = layout.indexOfChild(this.iconView);
                if (index >= 0) {
                    this.iconIndex = index;
                }

                this.rootLayout.removeView(this.iconView);
                // Null with an existing left view removes it and puts the icon back at its stored
                // index.
                if (view == null) {
                    View previous = this.leftView;
                    if (previous != null) {
                        this.rootLayout.removeView(previous);
                        this.leftView = null;
                        this.rootLayout.addView(this.iconView, this.iconIndex);
                    } else {
                        this.leftView = view;
                        this.rootLayout.addView(view, this.iconIndex);
                    }
                } else {
                    this.leftView = view;
                    this.rootLayout.addView(view, this.iconIndex);
                }
            }

            // Margins are recomputed because the left view's visibility now replaces the icon's.
            this.updateLayoutParams();
        }
    }

    public final void setEnabledWithAnimation(boolean enabled) {
        this.enabledState = enabled;
        // In alpha-sync mode only the alpha changes, and not at all while an effect is shown. The
        // fillet and colour refresh below is skipped.
        if (this.alphaSyncEnabled) {
            if (!this.isAnimating()) {
                this.button.setAlpha(enabled ? this.enabledAlpha : this.disabledAlpha);
            }
            return;
        }

        // updateFillet also re-syncs the effect manager, so the check below sees current state.
        this.updateFillet();
        if (this.isAnimating()) {
            this.setEnabledState(enabled);
            return;
        }
        // With enabled false the button gets disabledAlpha (0.3 by default).
        this.button.setAlpha(enabled ? this.enabledAlpha : this.disabledAlpha);
        this.button.invalidate();
    }

    public final void setStateColor(int stateColor) {
        if (this.stateColor != stateColor) {
            this.stateColor = stateColor;
            // bgColorValue follows stateColor because the resolveTextColor methods read its alpha.
            this.bgColorValue = stateColor;
            this.button.invalidate();
        }
    }

    public final void setFilletAll(int radius) {
        // All radii and all size keys become the same value, so a later setSingleFillet with that
        // value moves every corner together. The check is on defaultFillet alone, so calling with
        // its current value changes no corner.
        if (this.defaultFillet != radius) {
            this.defaultFillet = this.leftBottomRadius = this.leftTopRadius = this.rightTopRadius = this.rightBottomRadius = radius;
            this.defaultFilletSize = this.leftBottomSize = this.leftTopSize = this.rightTopSize = this.rightBottomSize = radius;
            this.button.invalidate();
        }
    }

    public final void setIconResource(int resId) {
        // The same id just reloads the image into the icon view.
        if (resId == this.iconResId) {
            if (this.iconView != null) {
                this.iconView.setImageResource(resId);
                return;
            }
        } else if (this.iconView != null) {
            // -1 hides the icon without storing it, so a later call with the old id counts as a
            // change.
            if (resId == -1) {
                this.iconView.setVisibility(View.GONE);
            } else {
                this.iconResId = resId;
                this.iconView.setVisibility(View.VISIBLE);
                this.iconView.setImageResource(resId);
                // a layout resource is inflated and shown in place of the icon
                if ("layout".equals(this.contextBridge.getResources().getResourceTypeName(this.iconResId))) {
                    this.setLeftView(LayoutInflater.from(this.contextBridge).inflate(this.iconResId, null, false));
                }
            }

            this.updateLayoutParams();
        }
    }

    public final void setIconDrawable(Drawable drawable) {
        if (this.iconView != null) {
            // Null hides the icon instead of clearing it, so the previous image stays in the view.
            if (drawable == null) {
                this.iconView.setVisibility(View.GONE);
            } else {
                this.iconView.setVisibility(View.VISIBLE);
                this.iconView.setImageDrawable(drawable);
            }

            this.updateLayoutParams();
        }
    }

    /** Re-applies the selected or unselected state colours of a size-5 (state) button. */
    public final void updateStateColor() {
        if (this.buttonSize == 5) {
            this.stateColor = this.defaultSelected ? this.selectedBgColor : this.unselectedBgColor;
            // bgColorValue is kept in step so the text colour checks see the new fill.
            this.bgColorValue = this.stateColor;
            this.textColor = this.defaultSelected ? this.selectedTextColor : this.unselectedTextColor;
            if (this.primaryTextView != null) {
                this.primaryTextView.setTextColor(this.textColor);
            }
            if (this.button != null) {
                this.button.postInvalidate();
            }
        }
    }

    /**
     * Ends a state change towards selected (true) or unselected (false). With alphaSyncEnabled no
     * colour animation runs, so the colours jump to the target state here.
     */
    public final void playStateAnimation(boolean selected) {
        // When a colour animation has been started and alpha sync is off, the colours are left to
        // the animators and only a redraw is requested.
        if (this.alphaSyncEnabled || !this.animating) {
            this.stateColor = selected ? this.selectedBgColor : this.unselectedBgColor;
            this.bgColorValue = this.stateColor;
            this.textColor = selected ? this.selectedTextColor : this.unselectedTextColor;
            if (this.primaryTextView != null) {
                this.primaryTextView.setTextColor(this.textColor);
            }
        }
        if (this.button != null) {
            this.button.invalidate();
        }
    }

    public final void setStrokeColor(int color) {
        // The button is redrawn only when the stroke colour changes.
        if (this.strokeColor != color) {
            this.strokeColor = color;
            if (this.button != null) {
                this.button.invalidate();
            }
        }
    }

    /**
     * Puts the download status colours (stateEnabled) or the normal text colours into the progress
     * spans and redraws both texts.
     */
    public final void refreshStatusTextColor() {
        if (this.progressSpanLeft != null) {
            // In state mode the filled part uses the status colours, otherwise the normal text
            // colours. Passing "" makes setPrimaryText rebuild the span around the current text.
            this.progressSpanLeft.filledColor = this.stateEnabled ? this.textStatusColor : this.textColor;
            setPrimaryText("");
        }
        if (this.progressSpanRight != null) {
            // The same refresh for the sub text. setSubTextValue acts only in state-button mode.
            this.progressSpanRight.filledColor = this.stateEnabled ? this.subTextStatusColor : this.secondaryTextColor;
            setSubTextValue("");
        }
        if (this.button != null) {
            this.button.invalidate();
        }
    }

    /**
     * Marquee runs outside China, or everywhere when coverCN is set; otherwise the text ends with
     * an ellipsis.
     */
    public final void updateMarquee(boolean coverCN) {
        // Uses the default Locale, while setupFocusListener reads the locale from the context
        // configuration, so the two can differ.
        if (coverCN || !"CN".equalsIgnoreCase(java.util.Locale.getDefault().getCountry())) {
            setupMarquee();
        } else if (this.primaryTextView != null && this.buttonSize == 5) {
            // Only the ellipsis is changed; the single-line and focus settings from an earlier
            // setupMarquee stay.
            this.primaryTextView.setEllipsize(TextUtils.TruncateAt.END);
        }
    }
}
