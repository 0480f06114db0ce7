/*
 * Renders one tab of a tab strip: a text label plus an indicator bar under it that grows, shrinks
 * and fades as a 0-to-1 progress value changes. setSelected either snaps progress to 0 or 1, or
 * drives it with value animators. updateTextColor turns progress into the label's color, scale and
 * minimum width, and onDraw turns it into the bar's position and alpha. When the live effect is
 * supported, drawRoundIndicator draws a rounded bar with optional ambient-glow and border
 * drawables, and updateIndicatorLayout sizes those drawables from the width the last draw stored.
 * Text widths come from updateTextSize, which must run before the width-based drawing gives a
 * sensible bar.
 */
package com.torviria.widget.tabs;

import app.lighteffect.actions.EffectResultCallback;
import app.lighteffect.actions.EffectSetupConsumer;

import app.lighteffect.AmbientLightSizeUpdater;
import app.lighteffect.AmbientLightDrawable;
import app.lighteffect.BorderSizeConsumer;
import app.lighteffect.BorderHighLightDrawable;

import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.torviria.core.utils.AccessibleProgressBar;
import com.torviria.core.utils.DeviceUtils;
import com.torviria.core.utils.FontUtils;
import com.torviria.core.utils.LightEffectUtils;
import com.torviria.core.utils.LogUtils2;
import com.torviria.resmap.ResMapManager;
import com.torviria.resmap.bridge.ContextBridge;

import app.wallpaper.WallpaperDisplayHelper;

import app.log.WallpaperUtils;
import app.reflect.FoldWallpaperUtils;

import watchers.LegacyToastCallback;

import app.wallpaper.preview.TaskDispatcher;

import tabindicator.TabIndicator;
import tabindicator.TabLayoutView;
import tabindicator.TabInterpolators;
import tabindicator.IndicatorAnimListener;

import app.animation4.SwitchAnimatorListener;

import tabeffect.StartOverEffectCallback;

public class VTabItemStartOverImpl extends FrameLayout implements TabIndicator {
    /**
     * Casting 0.0f to int gives 0; it is used as the default style attribute and as the
     * left-to-right pivot.
     */
    public static final int DEFAULT_ZERO = (int) 0.0f;
    public TextView textView;
    public ContextBridge contextBridge;
    public int normalTextColor;
    public int selectedTextColor;
    public int indicatorColor;
    public int indicatorHeight;
    public int indicatorOffsetY;
    /**
     * Only 100 and 200 are tested; 100 (the default) always lets the text-anchored indicator draw
     * and puts its baseline under the text.
     */
    public int layoutArea = 100;
    public int ambientLightId;
    public float bottomPadding;
    public float shadowRadius;
    /**
     * Starts true, so the constructor applies the bottom padding whenever the live effect is
     * supported; only setCollapsingTabLayout(false) changes layout for the other case.
     */
    public boolean collapsing = true;
    public boolean lightEffectEnabled;
    public final boolean ambientEnabled;
    /**
     * Two color slots that updateIndicatorLayout and setIndicatorColor both fill with
     * indicatorColor before handing them to the ambient drawable.
     */
    public final int[] indicatorColors;
    public final float[] fadePositions;
    public final boolean leftAligned;
    public BorderHighLightDrawable borderDrawable;
    public AmbientLightDrawable ambientDrawable;
    public int[] innerBorderColors;
    public float indicatorWidth;
    public int uiMode;
    /**
     * Points at either the dark or the light array, chosen by night mode in the constructor and
     * again in onConfigurationChanged.
     */
    public float[] gradientPositions;
    public final float[] darkGradientPositions;
    public final float[] lightGradientPositions;
    public float indicatorCenterY;
    public float indicatorCenterX;
    public float indicatorSpacing;
    public float extraOffsetY = 0.0f;
    public float extraOffsetX = 0.0f;

    public final float cornerRadius;
    public boolean systemThemeApplied = false;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public float selectedTextWidth;
    public float normalTextWidth;
    public float animatedTextWidth;
    public float selectedTextSize;
    public float normalTextSize;
    /**
     * Label scale between 1 and selectedTextSize / normalTextSize, recomputed from progress in
     * updateTextColor.
     */
    public float textScale;
    public int animType;
    public int lineWidth;
    /**
     * When false, setSelected jumps straight to the final state with no animation;
     * setIndicatorVisible sets it.
     */
    public boolean animating;
    /**
     * Selection progress, 0 for unselected and 1 for selected; the animators move it between the
     * two.
     */
    public float progress = 0.0f;
    public int animDuration = 350;
    public int widthAnimDuration = 350;
    public final int longDuration = 400;
    /**
     * Created lazily on the first animated selection change and reused afterwards.
     */
    public ValueAnimator selectAnimator, deselectAnimator;
    public ValueAnimator selectWidthAnimator, deselectWidthAnimator;
    public final PathInterpolator selectInterpolator = new PathInterpolator(0.36f, 0.3f, 0.1f, 1.0f);
    public final PathInterpolator widthInterpolator = new PathInterpolator(0.25f, 0.35f, 0.25f, 1.0f);
    public final PathInterpolator widthResetInterpolator = new PathInterpolator(0.01f, 0.01f, 0.25f, 1.0f);
    public final TabInterpolators interpolatorFactory = new TabInterpolators();
    /**
     * When true, interpolators and durations come from interpolatorFactory instead of the fixed
     * fields and durations.
     */
    public final boolean useCustomInterpolators;

    /**
     * Order matters here: night mode picks the gradient array, and the system theme or missing
     * live-effect support forces lightEffectEnabled off before any animator reads it.
     */
    public VTabItemStartOverImpl(Context context, AttributeSet attrs) {
        super(context, attrs, DEFAULT_ZERO);
        this.contextBridge = ResMapManager.byRomVer(context);

        indicatorColors = new int[2];
        gradientPositions = new float[]{0.3f, 0.2f};
        darkGradientPositions = new float[]{0.5f, 0.3f};
        lightGradientPositions = new float[]{0.3f, 0.2f};
        fadePositions = new float[]{0.0f, 1.0f};
        ambientEnabled = com.bumptech.glide.c_2.isLightEffectSupported();
        lightEffectEnabled = LightEffectUtils.isLightEffectEnabled(getContext());

        // Left alignment applies only on a pad without live-effect support; it also triggers the
        // minimum height below and updateTextSize on every measure.
        leftAligned = !WallpaperUtils.isLiveEffectSupported(contextBridge) && DeviceUtils.isPad();
        uiMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        useCustomInterpolators = WallpaperUtils.isSupportedRom(contextBridge);

        // Dark mode uses {0.5, 0.3} and light mode {0.3, 0.2}.
        if (uiMode == Configuration.UI_MODE_NIGHT_YES) {
            gradientPositions = darkGradientPositions;
        } else {
            gradientPositions = lightGradientPositions;
        }

        systemThemeApplied = AccessibleProgressBar.isSystemThemeApplied(context);
        contextBridge = ResMapManager.byRomVer(context);
        if (systemThemeApplied) {
            this.lightEffectEnabled = false;
        }
        normalTextSize = getResources().getDimensionPixelOffset(R.dimen.origin_tabs_text_size);
        selectedTextSize = getResources().getDimensionPixelOffset(R.dimen.origin_tabs_bold_text_size);
        cornerRadius = WallpaperDisplayHelper.getDimensionPixelSizeSafe(contextBridge, R.dimen.origin_tabs_indicator_corner_radius);
        bottomPadding = WallpaperDisplayHelper.getDimensionPixelSizeSafe(contextBridge, R.dimen.origin_tabs_indicator_top_padding);
        // collapsing is always true at this point, so the bottom padding is applied whenever the
        // live effect is supported.
        if (WallpaperUtils.isLiveEffectSupported(context)) {
            if (collapsing) {
                setPadding(0, 0, 0, (int) (bottomPadding));
            }
        } else {
            this.lightEffectEnabled = false;
        }
        // The stroke width matches the bar height so the plain drawLine path draws a bar as thick
        // as the rounded one.
        indicatorHeight = WallpaperDisplayHelper.getDimensionPixelSizeSafe(contextBridge, R.dimen.origin_tab_item_indicator_height);
        paint.setStrokeWidth(indicatorHeight);
        indicatorColor = contextBridge.getColor(com.torviria.core.R.color.torviria_tablayout_indicator_color_rom14_0);
        paint.setColor(indicatorColor);
        indicatorOffsetY = getResources().getDimensionPixelOffset(R.dimen.origin_tab_item_indicator_margin_top);
        // A FrameLayout skips onDraw by default; without this call the indicator would never be
        // drawn.
        setWillNotDraw(false);
        if (leftAligned) {
            setMinimumHeight(com.bumptech.glide.e_2.dpToPx(contextBridge, WallpaperDisplayHelper.getIntegerSafe(contextBridge, R.integer.origin_tabs_min_height)));
        }
    }

    @Override
    public ImageView getIconView() {
        return null;
    }

    @Override
    public TextView getTextView() {
        return textView;
    }

    public void setIcon(Drawable drawable) {
    }

    /**
     * Finds the label by id, so the inflated layout must contain origin_tab_item_text1 or the
     * later textView calls fail.
     */
    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        textView = findViewById(R.id.origin_tab_item_text1);

        // Reads the starting normal and selected colors from the label's own color state list,
        // falling back to its current color.
        normalTextColor = textView.getTextColors().getColorForState(FrameLayout.ENABLED_STATE_SET, textView.getCurrentTextColor());
        selectedTextColor = textView.getTextColors().getColorForState(FrameLayout.ENABLED_SELECTED_STATE_SET, textView.getCurrentTextColor());

        // With the live effect, the selected text uses the white resource and child clipping is
        // turned off so that the label can scale past this view's bounds.
        if (WallpaperUtils.isLiveEffectSupported(contextBridge)) {
            this.selectedTextColor = WallpaperDisplayHelper.getColorSafe(contextBridge, R.color.origin_tabs_indicator_color_white);
            this.setClipChildren(false);
        }
        // Replaces whatever normal color was read from the label, whatever the live-effect result.
        normalTextColor = WallpaperDisplayHelper.getColorSafe(contextBridge, R.color.origin_tab_item_text_normal);
        // Under a system theme, all three colors are looked up by resource name, replacing the
        // values set above.
        if (systemThemeApplied) {
            selectedTextColor = WallpaperDisplayHelper.getColorSafe(contextBridge, AccessibleProgressBar.getIdentifier(contextBridge, "text_menu_color", "color", "vivo"));
            normalTextColor = WallpaperDisplayHelper.getColorSafe(contextBridge, AccessibleProgressBar.getIdentifier(contextBridge, "vigour_tmbsel_text_color_light", "color", "vivo"));
            indicatorColor = WallpaperDisplayHelper.getColorSafe(contextBridge, AccessibleProgressBar.getIdentifier(contextBridge, "title_btn_text_defualt_normal_light", "color", "vivo"));
        }

        FontUtils.setupFont(textView);
        textView.addTextChangedListener(new LegacyToastCallback(1, this));
        textView.setEllipsize(TextUtils.TruncateAt.END);

        // Posted rather than run inline, so the task runs after the current frame's work in the UI
        // thread's message queue.
        post(new TaskDispatcher(3, this));
    }

    /**
     * Turns off padding and child clipping on the item and its direct parent, so drawing that
     * reaches outside either one's bounds is not cut off.
     */
    public static void disableClipping(VTabItemStartOverImpl child) {
        child.setClipToPadding(false);
        child.setClipChildren(false);
        if (child.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) child.getParent();
            parent.setClipToPadding(false);
            parent.setClipChildren(false);
        }
    }

    /**
     * Acts only when an ambient drawable is attached; otherwise uiMode is left as it was and the
     * gradient array is not switched.
     */
    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (ambientDrawable != null) {
            final int currentUiMode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
            if (uiMode != currentUiMode) {
                if (currentUiMode == Configuration.UI_MODE_NIGHT_YES) {
                    gradientPositions = darkGradientPositions;
                } else {
                    gradientPositions = lightGradientPositions;
                }
                uiMode = currentUiMode;
                ambientDrawable.updateColors(ambientLightId, indicatorColors, gradientPositions, fadePositions);
            }
        }
    }

    /**
     * Sizes and places the ambient and border drawables from the current progress and text width,
     * using the same inset-and-cap rules as drawRoundIndicator; indicatorWidth is the value the
     * last draw stored.
     */
    public static void updateIndicatorLayout(VTabItemStartOverImpl self) {
        float[] layoutPositions = self.fadePositions;
        int[] finalColors = self.indicatorColors;
        if (self.ambientDrawable != null) {
            // Both color slots take the single indicator color, so the gradient has no visible hue
            // change.
            finalColors[0] = self.indicatorColor;
            finalColors[1] = self.indicatorColor;
            self.ambientDrawable.updateColors(self.ambientLightId, finalColors, self.gradientPositions, layoutPositions);
        }

        TextView label = self.textView;
        if (label != null) {
            float startX = label.getLeft();
            // The end is progress times the selected width and does not add startX; at progress 0
            // the end is 0.
            float endX = self.progress * self.selectedTextWidth;
            float[] xPositions = new float[]{startX, endX};

            if (WallpaperUtils.isLiveEffectSupported(self.contextBridge)) {
                // Example: left 10, progress 1, selected width 110 gives [10, 110]; the 10% inset
                // of 100 moves it to [20, 100].
                float inset = 0.1f * (xPositions[1] - xPositions[0]);
                xPositions[0] += inset;
                xPositions[1] -= inset;
                // Continuing the example with a max width of 60, the excess of 20 is split evenly,
                // giving [30, 90].
                if (self.animType == 0) {
                    int maxWidth = WallpaperDisplayHelper.getDimensionPixelSizeSafe(self.contextBridge, R.dimen.origin_tabs_max_indicator_width);
                    if ((xPositions[1] - xPositions[0]) > maxWidth) {
                        float excess = (xPositions[1] - xPositions[0]) - maxWidth;
                        xPositions[0] += excess / 2;
                        xPositions[1] = xPositions[0] + maxWidth;
                    }
                }
            }
            // A reversed span becomes a 0.5 px span at the start, so the light effect never gets a
            // negative width.
            if (xPositions[1] < xPositions[0]) {
                xPositions[1] = xPositions[0] + 0.5f;
            }

            float widthForLightEffect = xPositions[1] - xPositions[0];

            // The glow centre sits in the middle of the span plus the per-animType offsets from
            // setAnimType, and half a bar height below the base line.
            if (self.ambientDrawable != null) {
                float bottomY = self.getBaseY();
                self.indicatorCenterX = xPositions[0] + widthForLightEffect / 2 + self.extraOffsetX;
                self.indicatorCenterY = bottomY + self.indicatorHeight / 2f + self.extraOffsetY;

                final int ambientId = self.ambientLightId;
                final AmbientLightDrawable ambient = self.ambientDrawable;
                ambient.updateColors(ambientId, finalColors, self.gradientPositions, layoutPositions);
                ambient.withEffect(new AmbientLightSizeUpdater(self.indicatorWidth, self.indicatorSpacing, self.indicatorCenterX, self.indicatorCenterY, ambientId));
            }

            // Border colors come from setInnerBorderEffectColors; the corner radius is passed for
            // both axes.
            if (self.borderDrawable != null) {
                final float[] borderWeights = com.bumptech.glide.c_2.borderSegmentBounds(self.indicatorWidth, self.indicatorHeight);
                final int[] borderColors = self.innerBorderColors;
                final BorderHighLightDrawable border = self.borderDrawable;
                border.withEffect(new EffectResultCallback(3, borderColors, borderWeights));
                border.withEffect(new BorderSizeConsumer(self.cornerRadius, self.cornerRadius));
            }
        }
    }

    /**
     * Gives the vertical line the indicator is drawn on, in this view's coordinates.
     */
    private float getBaseY() {
        // Below the text when the area is 100 or the live effect is on; otherwise against this
        // view's bottom edge.
        if (layoutArea == 100 || WallpaperUtils.isLiveEffectSupported(contextBridge)) {
            if (WallpaperUtils.isLiveEffectSupported(contextBridge)) {
                return textView.getBottom() + indicatorOffsetY;
            } else {
                return textView.getBottom() + indicatorOffsetY + indicatorHeight / 2f + 1f;
            }
        } else {
            // Keeps the bar's lower half inside the view, e.g. bottom 120 and height 6 give 117.
            return getBottom() - indicatorHeight / 2f;
        }
    }

    /**
     * Draws the indicator before the view's own content for the current animType; no other type
     * draws anything.
     */
    @Override
    public final void onDraw(Canvas canvas) {
        float startX, endX;
        float baseY = getBaseY();
        if (animType == 0) {
            // In type 0 the bar draws only for area 100, or for area 200 on a supported ROM
            // version.
            if (layoutArea == 100 || (layoutArea == 200 && WallpaperUtils.isSupportedRomVersion(contextBridge))) {
                startX = textView.getLeft();
                // The selected tab draws at full alpha with a bar that grows with progress.
                if (isSelected()) {
                    endX = progress * selectedTextWidth;
                    paint.setAlpha(255);
                } else {
                    // An unselected tab caps the bar at the text's content width and fades it by
                    // progress, e.g. progress 0.4 gives alpha 102.
                    int textWidth = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
                    endX = Math.min(textWidth, textScale * selectedTextWidth);
                    paint.setAlpha((int) (progress * 255));
                }
                if (WallpaperUtils.isLiveEffectSupported(contextBridge)) {
                    drawRoundIndicator(canvas, startX, endX, baseY);
                } else {
                    canvas.drawLine(startX, baseY, endX, baseY, paint);
                }
            }
        } else if (animType == 1) {
            // A positive lineWidth replaces the measured normal text width for the bar length.
            if (lineWidth > 0) {
                normalTextWidth = lineWidth;
            }
            // Centred in the text view unless left-aligned, e.g. text width 200 and bar 80 give
            // start 60 and end 60 + 80 × progress while selected.
            startX = leftAligned ? 0 : (textView.getWidth() - normalTextWidth) / 2f;
            if (isSelected()) {
                endX = startX + normalTextWidth * progress;
            } else {
                endX = startX + normalTextWidth;
            }
            // Same alpha rule as type 0: opaque when selected, progress × 255 otherwise.
            paint.setAlpha(!isSelected() ? (int) (progress * 255) : 255);
            if (WallpaperUtils.isLiveEffectSupported(contextBridge)) {
                drawRoundIndicator(canvas, startX, endX, baseY);
            } else {
                canvas.drawLine(startX, baseY, endX, baseY, paint);
            }
        }

        super.onDraw(canvas);
    }

    /**
     * With the live effect, it insets 10% per side, caps the width at the max dimension and stores
     * the result in indicatorWidth for updateIndicatorLayout.
     */
    public final void drawRoundIndicator(Canvas canvas, float startX, float endX, float bottomY) {
        if (WallpaperUtils.isLiveEffectSupported(contextBridge)) {
            float inset = 0.1f * (endX - startX);
            startX = startX + inset;
            endX = endX - inset;

            // Example: span 200 becomes 160 after the inset; with a max of 120, 20 is trimmed from
            // each side.
            int maxWidth = WallpaperDisplayHelper.getDimensionPixelSizeSafe(contextBridge, R.dimen.origin_tabs_max_indicator_width);
            indicatorWidth = endX - startX;
            if (indicatorWidth > maxWidth) {
                startX = startX + (indicatorWidth - maxWidth) / 2;
                endX = startX + maxWidth;
                indicatorWidth = maxWidth;
            }
            // A span with no width draws nothing, not even the ambient glow.
            if (endX <= startX) {
                return;
            }

            // Ambient light and border are drawn only for the selected tab; the glow goes under
            // the bar and the border over it.
            final boolean enabled = ambientEnabled;
            if (enabled && ambientDrawable != null && isSelected()) {
                ambientDrawable.draw(canvas);
            }
            // Without ambient support, a shadow in the indicator color is used; shadowRadius is
            // reset to 0 when deselecting.
            if (!enabled) {
                paint.setShadowLayer(shadowRadius, 0.0f, 0.0f, indicatorColor);
            }
            canvas.drawRoundRect(startX, bottomY - indicatorHeight / 2f, endX, bottomY + indicatorHeight / 2f, cornerRadius, cornerRadius, paint);
            // The border is drawn in bar-local coordinates, so the canvas is moved to the bar's
            // top-left and restored afterwards.
            if (enabled && borderDrawable != null && isSelected()) {
                int saveCount = canvas.save();
                canvas.translate(startX, bottomY - indicatorHeight / 2f);
                borderDrawable.withEffect(new EffectSetupConsumer((int) indicatorWidth, indicatorHeight, 2));
                borderDrawable.draw(canvas);
                canvas.restoreToCount(saveCount);
            }
        } else {
            // Without the live effect, the bar is a plain rounded rect with no inset or width cap.
            canvas.drawRoundRect(startX, bottomY - indicatorHeight / 2f, endX, bottomY + indicatorHeight / 2f, cornerRadius, cornerRadius, paint);
        }
    }

    /**
     * Replaces the measured height from the label's scale and the indicator geometry; the width is
     * kept.
     */
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (textView != null) {
            // Example: scaleY 1.1 on a measured 100 plus offset 8, height 6 and padding 12 gives
            // 136.
            int heightSpec = (int) (textView.getScaleY() * getMeasuredHeight()) + indicatorOffsetY + indicatorHeight + (int) bottomPadding;
            if (!collapsing) {
                // A non-collapsing layout uses a fixed height dimension instead.
                heightSpec = WallpaperDisplayHelper.getDimensionPixelSizeSafe(getContext(), R.dimen.origin_tabs_layout_height);
            }
            // Type 1 overrides both cases with a fixed dp minimum height.
            if (animType == 1) {
                heightSpec = com.bumptech.glide.e_2.dpToPx(contextBridge, WallpaperDisplayHelper.getIntegerSafe(contextBridge, R.integer.origin_tabs_min_height__start_over));
            }
            setMeasuredDimension(getMeasuredWidth(), heightSpec);
        }
        // Left-aligned tabs re-measure text widths on every measure pass, and that in turn
        // requests another layout.
        if (leftAligned) {
            updateTextSize();
        }
    }

    /**
     * Reapplies the text color, scale and width after a resize, since those depend on the measured
     * text widths.
     */
    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateTextColor();
    }

    /**
     * Despite the name, it stores the two text sizes, then recomputes widths and reapplies the
     * scale.
     */
    @Override
    public final void setIndicatorOffset(float normalSize, float selectedSize) {
        normalTextSize = normalSize;
        selectedTextSize = selectedSize;
        updateTextSize();
        updateTextColor();
    }

    @Override
    public void setIndicatorOffsetY(int indicatorOffsetY) {
        this.indicatorOffsetY = indicatorOffsetY;
        invalidate();
    }

    @Override
    public void setIndicatorHeight(int indicatorHeight) {
        this.indicatorHeight = indicatorHeight;
        paint.setStrokeWidth(indicatorHeight);
        invalidate();
    }

    /**
     * Weight 70 when selected and 60 otherwise.
     */
    private void setTextWeight(boolean selected) {
        if (selected) {
            FontUtils.setFontWeight(textView, 70);
        } else {
            FontUtils.setFontWeight(textView, 60);
        }
    }

    public void setText(CharSequence text) {
        if (textView != null) {
            textView.setText(text);
        }
    }

    /**
     * Does nothing when the state is unchanged, so repeated calls don't restart animations.
     */
    @Override
    public void setSelected(final boolean selected) {
        if (selected == isSelected()) {
            return;
        }
        // On ROM versions above 15 in type 0 on non-pads, the weight changes at once and the
        // widths are re-measured.
        if (WallpaperUtils.getMergedRomVersion(contextBridge) > 15.0f) {
            if (animType == 0) {
                if (!DeviceUtils.isPad()) {
                    setTextWeight(selected);
                    updateTextSize();
                }
            }
        }
        textView.setSelected(selected);
        // Immediate path: it stops any running progress animator, sets progress to its end value
        // and applies colors without animation.
        if (!animating) {
            ValueAnimator[] animatorArray = new ValueAnimator[]{selectAnimator, deselectAnimator};
            for (ValueAnimator animator : animatorArray) {
                if (animator != null && (animator.isStarted() || animator.isRunning())) {
                    animator.cancel();
                }
            }
            // Example: selecting gives progress 1, full label scale and the selected color.
            progress = selected ? 1.0f : 0.0f;
            updateTextColor();
            super.setSelected(selected);
            return;
        }

        final TimeInterpolator selectInt = this.selectInterpolator;
        final boolean useCustom = this.useCustomInterpolators;
        final TabInterpolators factory = this.interpolatorFactory;

        // Selecting animates progress from 0 to 1; the width pair animates 0 to bottomPadding and
        // back, one after the other.
        if (selected) {
            // The width animators exist only when the bar has height, there is bottom padding and
            // the light effect is enabled.
            if (indicatorHeight > 0 && bottomPadding > 0 && lightEffectEnabled) {
                if (selectWidthAnimator == null) {
                    selectWidthAnimator = ValueAnimator.ofFloat(0, bottomPadding);
                    selectWidthAnimator.setInterpolator(useCustom ? factory.getMediumInterpolator() : widthInterpolator);
                    selectWidthAnimator.addUpdateListener(new IndicatorAnimListener(this, 2));
                }
                if (deselectWidthAnimator == null) {
                    deselectWidthAnimator = ValueAnimator.ofFloat(bottomPadding, 0);
                    deselectWidthAnimator.setInterpolator(useCustom ? factory.getQuickInterpolator() : widthResetInterpolator);
                    deselectWidthAnimator.addUpdateListener(new IndicatorAnimListener(this, 3));
                }
            }

            if (selectAnimator == null) {
                selectAnimator = new ValueAnimator();
                selectAnimator.setInterpolator(useCustom ? factory.getSlowInterpolator() : selectInt);
                selectAnimator.addUpdateListener(new IndicatorAnimListener(this, 0));
                selectAnimator.addListener(new SwitchAnimatorListener(4, this));
            }
            // Stops a running deselection so two animators don't write progress at once.
            if (deselectAnimator != null && deselectAnimator.isRunning()) {
                deselectAnimator.cancel();
            }
            // The value is named "progress"; update listeners read it through that name.
            PropertyValuesHolder[] valuesHolders = new PropertyValuesHolder[]{PropertyValuesHolder.ofFloat("progress", 0, 1)};
            selectAnimator.setValues(valuesHolders);
            // The duration is set on every start, so a later setAnimationDuration or factory value
            // takes effect on the next change.
            selectAnimator.setDuration(useCustom ? (long) factory.getSlowInterpolator().getDuration() : animDuration);
            selectAnimator.start();

            if (indicatorHeight > 0 && bottomPadding > 0 && lightEffectEnabled) {
                if (selectWidthAnimator != null) {
                    selectWidthAnimator.setDuration(useCustom ? (long) factory.getMediumInterpolator().getDuration() : widthAnimDuration);
                    selectWidthAnimator.start();
                }
                if (deselectWidthAnimator != null) {
                    // The shrink waits widthAnimDuration, so it starts after the grow with the
                    // default durations.
                    deselectWidthAnimator.setStartDelay(widthAnimDuration);
                    deselectWidthAnimator.setDuration(useCustom ? (long) factory.getQuickInterpolator().getDuration() : longDuration);
                    deselectWidthAnimator.start();
                }
            }
        } else {
            // Deselecting cancels every selection-side animator, zeroes the shadow, and animates
            // progress from 1 down to 0.
            if (deselectAnimator == null) {
                deselectAnimator = new ValueAnimator();
                deselectAnimator.setInterpolator(useCustom ? factory.getFastInterpolator() : selectInt);
                deselectAnimator.addUpdateListener(new IndicatorAnimListener(this, 1));
            }
            if (selectAnimator != null && selectAnimator.isRunning()) {
                selectAnimator.cancel();
            }
            if (selectWidthAnimator != null && selectWidthAnimator.isRunning()) {
                selectWidthAnimator.cancel();
                shadowRadius = 0;
            }
            if (deselectWidthAnimator != null) {
                deselectWidthAnimator.cancel();
                shadowRadius = 0;
            }
            PropertyValuesHolder[] valuesHolders = new PropertyValuesHolder[]{PropertyValuesHolder.ofFloat("progress", 1, 0)};
            deselectAnimator.setValues(valuesHolders);
            deselectAnimator.setDuration(useCustom ? (long) factory.getFastInterpolator().getDuration() : animDuration);
            deselectAnimator.start();
        }
        super.setSelected(selected);
    }

    @Override
    public void setFollowNightSystemColor(boolean followNightSystemColor) {
    }

    @Override
    public void setFollowSystemColor(boolean followSystemColor) {
    }

    /**
     * Turns off the label's FLayout by reflection on ROM 14 or newer, caching the method in a
     * shared static. In type 0 it then measures the selected and normal text widths.
     */
    public final void updateTextSize() {
        TextView label = textView;
        // Turn off the text view's FLayout through reflection on newer ROMs
        if (WallpaperUtils.getMergedRomVersion(contextBridge) >= 14.0f) {
            try {
                // The lookup happens once, and the cached method is reused by every instance.
                if (TabLayoutView.setEnableFLayoutMethod == null) {
                    TabLayoutView.setEnableFLayoutMethod = label.getClass().getDeclaredMethod("setEnableFLayout", boolean.class);
                    TabLayoutView.setEnableFLayoutMethod.setAccessible(true);
                }
                TabLayoutView.setEnableFLayoutMethod.invoke(label, false);
            } catch (Exception e) {
                LogUtils2.error("vtablayout_7.0.0.10", "disableFLayout() error:" + e.getMessage());
            }
        }
        // Width measuring applies to type 0 only; other types just request a layout.
        if (animType == 0) {
            if (WallpaperUtils.getMergedRomVersion(contextBridge) > 15.0f && !DeviceUtils.isPad()) {
                setTextWeight(false);
            }
            // Measures at the selected size, then at the normal size, leaving the paint at the
            // normal size.
            label.getPaint().setTextSize(selectedTextSize);
            int originalMaxWidth = label.getMaxWidth();
            selectedTextWidth = label.getPaint().measureText(label.getText().toString());
            // Each width is capped at the label's max width, e.g. 120 and 100 with max 110 give
            // 110 and 100.
            selectedTextWidth = Math.min(selectedTextWidth, originalMaxWidth);
            label.getPaint().setTextSize(normalTextSize);
            normalTextWidth = label.getPaint().measureText(label.getText().toString());
            normalTextWidth = Math.min(normalTextWidth, originalMaxWidth);

            // The label's minimum width matches the current state so that the text doesn't reflow
            // when it scales.
            label.setMinWidth((int) (isSelected() ? selectedTextWidth : normalTextWidth));
        }
        requestLayout();
    }

    /**
     * Maps progress to the label's color, and in type 0 also to its scale, pivot and minimum
     * width.
     */
    public final void updateTextColor() {
        float p = progress;
        int start = normalTextColor;
        int end = selectedTextColor;

        // Clamping keeps overshooting interpolators from pushing the blend past either color.
        if (p < 0.0f) p = 0.0f;
        if (p > 1.0f) p = 1.0f;

        // Splits each color into ARGB channels, e.g. 0xFF336699 gives 255, 51, 102, 153.
        float sA = (start >> 24) & 0xFF, sR = (start >> 16) & 0xFF, sG = (start >> 8) & 0xFF, sB = start & 0xFF;
        float eA = (end >> 24) & 0xFF, eR = (end >> 16) & 0xFF, eG = (end >> 8) & 0xFF, eB = end & 0xFF;

        // Blend each channel from the normal to the selected color by progress
        int result = (Math.round(androidx.exifinterface.media.a_2.interpolate(eA, sA, p, sA)) << 24) |
                (Math.round(androidx.exifinterface.media.a_2.interpolate(eR, sR, p, sR)) << 16) |
                (Math.round(androidx.exifinterface.media.a_2.interpolate(eG, sG, p, sG)) << 8) |
                Math.round(androidx.exifinterface.media.a_2.interpolate(eB, sB, p, sB));

        textView.setTextColor(result);
        if (animType == 0) {
            // Example: sizes 40 and 48 at progress 0.5 give 8 / 40 × 0.5 + 1 = 1.1.
            textScale = (selectedTextSize - normalTextSize) / normalTextSize * progress + 1.0f;
            int baseline = textView.getBaseline();
            if (baseline > 0) {
                textView.setPivotY(baseline);
            }
            textView.setScaleX(textScale);
            textView.setScaleY(textScale);

            animatedTextWidth = androidx.exifinterface.media.a_2.interpolate(selectedTextWidth, normalTextWidth, progress, normalTextWidth);
            // Scaling pivots on the text's start edge: the right edge for RTL text or layout,
            // otherwise 0.
            textView.setPivotX((FoldWallpaperUtils.isRtlText(textView)) || WallpaperDisplayHelper.isRtlLayout() ? animatedTextWidth : DEFAULT_ZERO);
            textView.setMinWidth((int) animatedTextWidth);
        }
        requestLayout();
    }

    /**
     * Type 0 uses the full spacing and offsets, and any other type scales them to 0.75, e.g. a
     * spacing of 16 becomes 12.
     */
    @Override
    public void setAnimType(int animType) {
        this.animType = animType;
        float offsetFactor = animType == 0 ? 1.0f : 0.75f;
        indicatorSpacing = WallpaperDisplayHelper.getDimensionPixelSizeSafe(contextBridge, R.dimen.origin_tabs_indicator_spacing) * offsetFactor;
        extraOffsetX = WallpaperDisplayHelper.getIntegerSafe(contextBridge, R.integer.origin_tabs_indicator_offset_x) * offsetFactor;
        extraOffsetY = WallpaperDisplayHelper.getIntegerSafe(contextBridge, R.integer.origin_tabs_indicator_offset_y) * offsetFactor;
    }

    /**
     * Updates both duration fields and any progress animators already created; width animators
     * pick up the new value on their next start.
     */
    @Override
    public void setAnimationDuration(int duration) {
        this.widthAnimDuration = duration;
        this.animDuration = duration;
        if (selectAnimator != null) {
            selectAnimator.setDuration(duration);
        }
        if (deselectAnimator != null) {
            deselectAnimator.setDuration(duration);
        }
    }

    /**
     * Only false changes layout: it sets the non-collapsing bar height, sets the bottom padding (0
     * unless on a pad with the live effect) and reapplies colors.
     */
    public void setCollapsingTabLayout(boolean collapsing) {
        this.collapsing = collapsing;
        if (!collapsing) {
            indicatorHeight = WallpaperDisplayHelper.getDimensionPixelSizeSafe(contextBridge, R.dimen.origin_tab_item_indicator_height_collp_false);
            int paddingBottom = 0;
            if (DeviceUtils.isPad() && WallpaperUtils.isLiveEffectSupported(contextBridge)) {
                paddingBottom = com.bumptech.glide.e_2.dpToPx(contextBridge, WallpaperDisplayHelper.getIntegerSafe(contextBridge, R.integer.origin_tabs_flayout_padding_btm__experience));
            }
            setPadding(0, 0, 0, paddingBottom);
            indicatorHeight = WallpaperDisplayHelper.getDimensionPixelSizeSafe(contextBridge, R.dimen.origin_tab_item_indicator_height_collp_false);
            setIndicatorHeight(indicatorHeight);
            updateTextColor();
        }
    }

    /**
     * Reads the normal and enabled-selected colors, falling back to the label's current color for
     * missing states.
     */
    @Override
    public void setColors(ColorStateList textColors) {
        normalTextColor = textColors.getColorForState(FrameLayout.ENABLED_STATE_SET, textView.getCurrentTextColor());
        selectedTextColor = textColors.getColorForState(FrameLayout.ENABLED_SELECTED_STATE_SET, textView.getCurrentTextColor());
        updateTextColor();
    }

    /**
     * Keeps the paint and both ambient color slots in step with the new color.
     */
    @Override
    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;

        if (ambientDrawable != null) {
            indicatorColors[1] = indicatorColor;
            indicatorColors[0] = indicatorColor;
            ambientDrawable.updateColors(ambientLightId, indicatorColors, gradientPositions, fadePositions);
        }

        paint.setColor(this.indicatorColor);
        invalidate();
    }

    public void setLineWidth(int lineWidth) {
        this.lineWidth = lineWidth;
        invalidate();
    }

    /**
     * Chooses between animated and immediate selection changes in setSelected.
     */
    @Override
    public final void setIndicatorVisible(boolean indicatorVisible) {
        animating = indicatorVisible;
    }

    /**
     * Changes made after construction apply to the next animated selection; a system theme or
     * missing live effect only forced it off during construction.
     */
    @Override
    public void setLightEffectEnable(boolean lightEffectEnable) {
        this.lightEffectEnabled = lightEffectEnable;
    }

    public Drawable getTabLayoutAmbientDrawable() {
        return ambientDrawable;
    }

    public void setTabLayoutAmbientDrawable(AmbientLightDrawable drawable) {
        ambientDrawable = drawable;
    }

    public void setTabLayoutAmbientLightId(int lightId) {
        ambientLightId = lightId;
    }

    /**
     * Only 100 and 200 change behavior in getBaseY and onDraw.
     */
    @Override
    public void setTabLayoutArea(int area) {
        layoutArea = area;
    }

    public Drawable getTabLayoutBorderDrawable() {
        return borderDrawable;
    }

    public void setTabLayoutBorderDrawable(BorderHighLightDrawable drawable) {
        borderDrawable = drawable;
    }

    /**
     * Colors for the border effect; they must be set before updateIndicatorLayout runs with a
     * border drawable attached.
     */
    public void setInnerBorderEffectColors(int... colors) {
        innerBorderColors = colors;
    }

    public void setStartOverEffectCallback(StartOverEffectCallback callback) {
    }
}
