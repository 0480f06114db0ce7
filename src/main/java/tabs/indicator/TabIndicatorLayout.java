/*
 * Draws the selected-tab indicator of a tab strip and animates it between tabs, as the
 * LinearLayout that holds the tab views. Bounds live in the owning VTabLayout's
 * mSelectedTabIndicator drawable: layout and moveIndicator set its left and right edges, and draw
 * sets its top and bottom from gravity and the current scale. When moving after a scroll with the
 * halo enabled, a main 0-to-1 animator runs with up to six side animators for scale, shadow radius
 * and halo alpha. onMeasure evens out tab widths, and tweenTextColor updates tab text and makes
 * accessibility announcements.
 */
package tabs.indicator;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.view.animation.PathInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.exifinterface.media.a_2;
import app.config3.SharedConfig;
import app.lighteffect.AmbientLightSizeUpdater;
import app.lighteffect.BorderHighLightDrawable;
import app.lighteffect.BorderRadiusAction;
import app.lighteffect.actions.ColorWeightsAction;
import app.lighteffect.actions.SizeAction;
import app.log.WallpaperUtils;
import app.wallpaper.WallpaperDisplayHelper;
import androidx.core.view.ViewCompat;
import com.bumptech.glide.c_2;
import com.bumptech.glide.e_2;
import com.torviria.core.utils.f_2;
import com.torviria.core.utils.k_2;
import com.torviria.core.utils.o_2;
import com.torviria.resmap.bridge.ContextBridge;
import com.torviria.widget.tabs.R;
import interpolator.AlphaInterpolator;
import tabindicator.MoveEffectState;
import tabindicator.TabInterpolators;
import tabs.indicator.VTabLayout;
import tabinterpolator.TabIndicatorInterpolator;
import animation4.DispatchingUpdateListener;

/**
 * Many fields are public and are read or written by the animator listeners created in
 * moveIndicator, so they act as state shared between this view and those listeners.
 */
public final class TabIndicatorLayout extends LinearLayout {
    public static final int DEFAULT_STATE = 0;
    /**
     * Unscaled indicator height; draw multiplies it by scaleFactor, and a negative product falls
     * back to the drawable's intrinsic height.
     */
    public float indicatorHeight;
    /**
     * Corner radius of the indicator; any value above zero makes draw use the trimmed, rounded,
     * clipped path instead of drawing the plain drawable.
     */
    public float indicatorRadius;
    /**
     * Reused by each draw to avoid allocating; draw recreates it if it was cleared to null.
     */
    public RectF indicatorRect;
    public Path indicatorPath;
    /**
     * Fractional part added to selectedPosition by getIndicatorPosition.
     */
    public float positionOffset;
    public final VTabLayout tabLayout;
    public final Paint paint;
    public RectF shadowRect;
    /**
     * Index of the selected child; starts at -1, so getChildAt returns null until a selection is
     * made.
     */
    public int selectedPosition;
    /**
     * Set to true just before the main indicator animator starts; while true, onLayout does not
     * snap the indicator to the selected tab.
     */
    public boolean isAnimating;
    /**
     * True only until the first onMeasure pass in layout type 12, which does the extra text
     * measurement once.
     */
    public boolean needsMeasure;
    /**
     * Peak value of the halo alpha animators, which go from 0 up to this value and back down to 0.
     */
    public final float startAlpha;
    /**
     * Widest tab seen in layout type 12; it only grows here, as every update takes the max with
     * its old value.
     */
    public int maxTabWidth;
    /**
     * Peak halo shadow radius; it stays 0 until a positive value is set, and while it is 0
     * shouldRunHaloAnim returns false.
     */
    public float maxShadowRadius;
    /**
     * Points at the most recent indicatorAnimator, so a later moveIndicator call that is not from
     * a scroll can rewire its update listener.
     */
    public ValueAnimator lastIndicatorAnimator;
    public ValueAnimator indicatorAnimator;
    /**
     * Indicator left and right edges recorded by updateCurrentIndicator, used to detect whether
     * the drawable's bounds changed.
     */
    public int lastIndicatorLeft;
    public int lastIndicatorRight;
    /**
     * Pixel sizes fixed at construction for the layout type 12 shadow: inset of the rounded rect,
     * vertical shadow offset and blur radius.
     */
    public final int shadowInset;
    public final int shadowOffset;
    public final int shadowBlur;
    /**
     * Cleared at the start of each onLayout.
     */
    public boolean layoutDirty;
    public float selectedRadius;
    public float minIndicatorHeight;
    /**
     * Set to 1.45 times minIndicatorHeight, the same factor the scale-up animator peaks at.
     */
    public float expandedIndicatorHeight;
    public float expandedRadius;
    /**
     * Blur radius and vertical offset of the paint shadow layer that draw applies when the new
     * ambient light mode is off.
     */
    public float shadowRadius;
    public float shadowDy;
    /**
     * Multiplies both indicatorHeight and indicatorRadius in draw; the halo scale animators move
     * it from 1 to 1.45 and back.
     */
    public float scaleFactor;
    /**
     * Halo animators: the in animators start at once, and the out animators start after the shrink
     * delay so the two phases run one after the other.
     */
    public ValueAnimator scaleUpAnimator;
    public ValueAnimator scaleDownAnimator;
    public ValueAnimator shadowRadiusAnimator;
    public ValueAnimator haloAlphaAnimator;
    public ValueAnimator shadowRadiusOutAnimator;
    public ValueAnimator haloAlphaOutAnimator;
    /**
     * Must be true for the halo animation, the ambient light drawer and the moving border
     * highlight to run.
     */
    public boolean indicatorShadowEnabled;
    /**
     * Widest rounded indicator allowed in draw; layout type 11 uses secondaryTextWidth and every
     * other type uses defaultTextWidth.
     */
    public final int defaultTextWidth;
    public final int secondaryTextWidth;


    /**
     * Sets up the paint and shadow geometry and starts with no selection, scale 1 and a pending
     * first measure.
     */
    public TabIndicatorLayout(VTabLayout tabLayout, ContextBridge context) {

        super(context);
        this.lastIndicatorLeft = 0;
        this.lastIndicatorRight = 0;
        this.isAnimating = false;
        this.selectedPosition = -1;
        this.layoutDirty = false;
        this.maxShadowRadius = 0.0F;
        this.shadowRadius = 0.0F;
        this.tabLayout = tabLayout;
        this.startAlpha = 1.0F;
        this.shadowDy = 0.0F;
        this.indicatorRadius = 0.0F;
        this.scaleFactor = 1.0F;
        this.maxTabWidth = 0;
        this.needsMeasure = true;
        // LinearLayout skips drawing by default, and this call is required for the draw override
        // below to paint the indicator.
        this.setWillNotDraw(false);
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setStyle(Paint.Style.FILL);
        // Layout type 12 draws a rounded rect with Paint.setShadowLayer, and a software layer lets
        // that shadow render on canvases where hardware acceleration would ignore it.
        if (tabLayout.mTabLayoutType == 12) {
            this.setLayerType(View.LAYER_TYPE_SOFTWARE, this.paint);
        }

        this.defaultTextWidth = WallpaperDisplayHelper.getDimensionPixelSizeSafe(mContext, R.dimen.x30_mdpi);
        this.secondaryTextWidth = WallpaperDisplayHelper.getDimensionPixelSizeSafe(mContext, R.dimen.x47_mdpi);
        this.shadowRect = new RectF();
        // Values from e_2.dpToPx for 2, 6 and 1, kept as the inset, blur and offset of the type 12
        // shadow.
        this.shadowInset = e_2.dpToPx(mContext, 2.0F);
        this.shadowBlur = e_2.dpToPx(mContext, 6.0F);
        this.shadowOffset = e_2.dpToPx(mContext, 1.0F);
        this.indicatorRect = new RectF();
        this.indicatorPath = new Path();
    }

    /**
     * Returns true only when an indicator height and a halo shadow radius are set, the move goes
     * to a different tab, and the shadow effect is enabled; for example, moving from 2 to 2, or
     * with maxShadowRadius still 0, returns false.
     */
    public final boolean shouldRunHaloAnim(int from, int to) {
        if (k_2.a) {
            StringBuilder logMessage = new StringBuilder("isRunnableHaloAnim----minIndicatorHeight:");
            logMessage.append(minIndicatorHeight);
            logMessage.append(" maxRadiusShadow:");
            logMessage.append(maxShadowRadius);
            logMessage.append(" currentPosition != targetPosition:");
            logMessage.append(from != to);
            logMessage.append(" isLightEffectEnable:");
            a_2.appendBooleanAndLogDebug(logMessage, indicatorShadowEnabled, "VTabLayoutInternal");
        }
        return minIndicatorHeight > 0.0F && maxShadowRadius > 0.0F && from != to && indicatorShadowEnabled;
    }

    public void setIndicatorShadowEnable(boolean enable) {
        indicatorShadowEnabled = enable;
    }

    /**
     * Zero or negative input is ignored, so the previous radius stays in place.
     */
    public void setSelectedIndicatorShadow(float shadow) {
        if (shadow <= 0.0F) {
            return;
        }
        maxShadowRadius = shadow;
    }

    /**
     * Sets the resting and current radius and a 1.45 times expanded radius; for example, 10 gives
     * an expandedRadius of 14.5. Zero or negative input is ignored.
     */
    public void setSelectedIndicatorRadius(float radius) {
        if (radius <= 0.0F) {
            return;
        }
        selectedRadius = radius;
        indicatorRadius = radius;
        expandedRadius = radius * 1.45F;
    }

    /**
     * Keeps the drawable's left and right, puts its top at 0 and its bottom at the given height,
     * then reads back the resulting height. For example, 6 gives a min and current height of 6 and
     * an expanded height of 8.7. requestLayout makes the new size take effect.
     */
    public void setSelectedIndicatorHeight(int height) {
        VTabLayout layout = this.tabLayout;
        Rect bounds = layout.mSelectedTabIndicator.getBounds();
        layout.mSelectedTabIndicator.setBounds(bounds.left, 0, bounds.right, height);
        this.minIndicatorHeight = layout.mSelectedTabIndicator.getBounds().height();
        this.indicatorHeight = this.minIndicatorHeight;
        this.expandedIndicatorHeight = this.minIndicatorHeight * 1.45F;
        this.requestLayout();
    }

    /**
     * Expects the child at position to be a TabView that has been laid out; a missing child or one
     * of zero width is only logged. A custom view that is a TextView takes precedence over the
     * tab's own text view.
     */
    public final void tweenTextColor(int position, boolean visible) {
        View child = this.getChildAt(position);
        if (child != null && child.getWidth() > 0) {
            TabView tabView = (TabView) child;
            TextView textView = tabView.customView instanceof TextView ? (TextView) tabView.customView : tabView.textView;
            if (textView != null) {
                // Accessibility 播报
                if (visible) {
                    // Only when the tab becomes visible and accessibility is on, pending speech is
                    // interrupted before the title is announced, so announcements from fast tab
                    // changes do not queue up.
                    AccessibilityManager accessibilityManager = (AccessibilityManager) mContext.getSystemService(Context.ACCESSIBILITY_SERVICE);
                    // 打开了辅助功能
                    if (accessibilityManager != null && accessibilityManager.isEnabled()) {
                        accessibilityManager.interrupt();
                        tabView.announceForAccessibility(textView.getText());
                        k_2.b("VTabLayoutInternal", "The last broadcast has been interrupted");
                    }
                }

                // The values passed to o_2 depend on f_2.isOverseas(): 600 or 500 there, otherwise
                // 75 for the visible tab and o_2.i for the other.
                if (f_2.isOverseas()) {
                    o_2.j(textView, visible ? 600 : 500);
                } else if (visible) {
                    o_2.j(textView, 75);
                } else {
                    o_2.i(textView);
                }
                if (visible) {
                    tabView.announceForAccessibility(textView.getText());
                }
            }

        } else {
            k_2.h("VTabLayoutInternal", "tweenTextColor error");
        }
    }

    /**
     * Records the drawable's current left and right edges only when they differ from the recorded
     * pair, and logs the change when k_2.a is set. moveIndicator calls this just before starting
     * the animator.
     */
    public final void updateCurrentIndicator() {
        VTabLayout layout = this.tabLayout;
        if (layout.mSelectedTabIndicator != null && (this.lastIndicatorLeft != layout.mSelectedTabIndicator.getBounds().left || this.lastIndicatorRight != layout.mSelectedTabIndicator.getBounds().right)) {

            if (k_2.a) {
                k_2.g("updateCurrentIndicator last : [" + this.lastIndicatorLeft + "," + this.lastIndicatorRight + "] ,current : [" + layout.mSelectedTabIndicator.getBounds().left + "," + layout.mSelectedTabIndicator.getBounds().right + "]");
            }

            this.lastIndicatorLeft = layout.mSelectedTabIndicator.getBounds().left;
            this.lastIndicatorRight = layout.mSelectedTabIndicator.getBounds().right;
        }
    }

    /**
     * The indicator is painted before super.draw, so the tab children are drawn on top of it.
     */
    @Override
    public final void draw(Canvas canvas) {
        VTabLayout layout = this.tabLayout;

        // VTabLayoutInternal.applyCanvasNightMode is applied to the canvas before anything is
        // drawn.
        VTabLayoutInternal.applyCanvasNightMode(layout, canvas);

        // Layout type 12 draws a rounded box inset by shadowInset on all four sides, spanning the
        // whole view height, with corner radius mLastOffset.
        if (layout.mTabLayoutType == 12) {
            Rect bounds = layout.mSelectedTabIndicator.getBounds();
            float left = (float) bounds.left;
            float right = (float) bounds.right;
            if (this.shadowRect == null) {
                this.shadowRect = new RectF();
            }

            this.shadowRect.set(left + (float) this.shadowInset, (float) this.shadowInset, right - (float) this.shadowInset, (float) (this.getHeight() - this.shadowInset));
            // The rect is drawn once without a shadow and then again with a shadow layer; the last
            // reset clears the shadow so it does not carry over to later uses of the shared paint.
            this.paint.reset();
            this.paint.setColor(layout.mSelectedTabIndicatorColor);
            canvas.drawRoundRect(this.shadowRect, layout.mLastOffset, layout.mLastOffset, this.paint);
            canvas.save();
            this.paint.setAntiAlias(true);
            this.paint.setColor(layout.mSelectedTabIndicatorColor);
            this.paint.setStyle(Paint.Style.FILL);
            this.paint.setShadowLayer((float) this.shadowBlur, 0.0F, (float) this.shadowOffset, 402653184);
            canvas.drawRoundRect(this.shadowRect, layout.mLastOffset, layout.mLastOffset, this.paint);
            this.paint.reset();
        } else {
            // For example, an indicatorHeight of 6 at a scaleFactor of 1.45 gives a drawn height
            // of 8.7.
            float height = this.indicatorHeight * this.scaleFactor;
            if (height < 0.0F) {
                height = (float) layout.mSelectedTabIndicator.getIntrinsicHeight();
            }

            float top = 0.0F;
            float bottom = 0.0F;
            switch (layout.mTabIndicatorGravity) {
                // Gravity 0 pins the indicator to the bottom. When mSelectedTabCache is set and
                // the text scale is 100, or 200 on a supported ROM, the indicator starts at that
                // cached y instead. For example, with a view height of 48, a height of 6 and a
                // cache of 40: top is min(40, 42) = 40 and bottom is 46.
                case 0:
                    top = (float) this.getHeight() - height;
                    bottom = (float) this.getHeight();
                    if (layout.mSelectedTabCache != -1 && layout.mTextScalePercent == 100) {
                        top = Math.min((float) layout.mSelectedTabCache, top);
                        bottom = (float) layout.mSelectedTabCache + height;
                    } else if (layout.mSelectedTabCache != -1 && layout.mTextScalePercent == 200 && WallpaperUtils.isSupportedRomVersion(mContext)) {
                        top = Math.min((float) layout.mSelectedTabCache, top);
                        bottom = (float) layout.mSelectedTabCache + height;
                    } else {
                        bottom = (float) this.getHeight();
                    }

                    // With this flag set, a gap of at least mInternalState pixels is kept under
                    // the indicator, loaded lazily from a dimen while it is 0. For example, with a
                    // height of 48, a bottom of 46 and a gap of 4: the gap is 2, so the bottom
                    // moves to 44 and the top to 38.
                    if (layout.mIsVivoRom) {
                        if (layout.mInternalState == 0) {
                            layout.mInternalState = WallpaperDisplayHelper.getDimensionPixelSizeSafe(mContext, R.dimen.x17_mdpi);
                        }

                        if ((float) this.getHeight() - bottom < (float) layout.mInternalState) {
                            bottom = (float) this.getHeight() - (float) layout.mInternalState;
                            top = bottom - height;
                        }
                    }
                    break;
                // Gravity 1 centres the indicator vertically, then shifts it by mMinIndicatorDp; a
                // height of 48 and an indicator height of 6 give 21 to 27 before the shift.
                case 1:
                    top = ((float) this.getHeight() - height) / 2.0F + layout.mMinIndicatorDp;
                    bottom = ((float) this.getHeight() + height) / 2.0F + layout.mMinIndicatorDp;
                    break;
                case 2:
                    top = 0.0F;
                    bottom = height;
                    break;
                // Gravity 3 keeps top at 0 and fills the full height; any other gravity value
                // leaves top and bottom at 0.
                case 3:
                    bottom = (float) this.getHeight();
            }

            Rect indicatorbounds;
            float normalWidth;
            // Nothing is drawn until the indicator has a positive width. The computed top and
            // bottom are written into the drawable so it draws at the right vertical place.
            if ((indicatorbounds = this.tabLayout.mSelectedTabIndicator.getBounds()).width() > 0) {
                this.tabLayout.mSelectedTabIndicator.setBounds(indicatorbounds.left, (int) top, indicatorbounds.right, (int) bottom);
                Drawable indicator = this.tabLayout.mSelectedTabIndicator;
                // mutate() gives this drawable its own state, so the tint does not change other
                // users of the same drawable. A color of 0 clears any tint instead.
                if (layout.mSelectedTabIndicatorColor != 0) {
                    indicator = indicator.mutate();
                    indicator.setTint(layout.mSelectedTabIndicatorColor);
                } else {
                    indicator.setTintList(null);
                }

                this.paint.setColor(layout.mSelectedTabIndicatorColor);
                if (!layout.mIsNewAmbientLight) {
                    this.paint.setShadowLayer(this.shadowRadius, 0.0F, this.shadowDy, layout.mSelectedTabIndicatorColor);
                }

                int boundsWidth = this.tabLayout.mSelectedTabIndicator.getBounds().right - this.tabLayout.mSelectedTabIndicator.getBounds().left;
                // The indicator is trimmed by 10% of its width on each side, then capped at the
                // text width and centred. For example, bounds of 100 to 300 give 120 to 280, which
                // is 160 wide; with a cap of 90, left becomes 155 and right 245.
                if (this.indicatorRadius > 0.0F) {
                    float indicatorLeft = (float) indicatorbounds.left;
                    float indicatorWidth = (float) boundsWidth;
                    float leftMargin = indicatorLeft + indicatorWidth * 0.1F;
                    float rightMargin = (float) indicatorbounds.right - indicatorWidth * 0.1F;
                    normalWidth = (float) (layout.mTabLayoutType == 11 ? this.secondaryTextWidth : this.defaultTextWidth);
                    float indicators = rightMargin - leftMargin;
                    if (indicators > normalWidth) {
                        leftMargin = leftMargin + (indicators - normalWidth) / 2.0F;
                        rightMargin = leftMargin + normalWidth;
                        indicators = normalWidth;
                    }

                    if (this.indicatorRect == null) {
                        this.indicatorRect = new RectF();
                    }

                    this.indicatorRect.set(leftMargin, top, rightMargin, bottom);
                    // The corner radius grows with the same scaleFactor as the height, so the
                    // shape keeps its proportions during the halo.
                    float radius = this.indicatorRadius * this.scaleFactor;
                    // The ambient light drawer is sized and drawn before the indicator so it sits
                    // beneath it. For example, an mSelectedScale of 1.2 with a width of 90 gives
                    // an effect width of 108, with its x at rect left + 54 + mScaleOffset.
                    if (this.indicatorShadowEnabled && layout.mIsNewAmbientLight && layout.mNightModeDrawer != null) {
                        float middleX = (float) ((int) (layout.mSelectedScale * indicators));
                        layout.mIndicatorWidth = middleX;
                        layout.mIndicatorLeft = this.indicatorRect.left + middleX / 2.0F + layout.mScaleOffset;
                        layout.mIndicatorBottom = this.indicatorRect.bottom + layout.mNormalScale;
                        layout.mNightModeDrawer.
                                withEffect(new AmbientLightSizeUpdater(layout.mIndicatorWidth, layout.mTextOffsetY, layout.mIndicatorLeft, layout.mIndicatorBottom, layout.mEffectId));
                        layout.mNightModeDrawer.draw(canvas);
                    }

                    // The paint fills the rounded rect, then the drawable is drawn clipped to the
                    // same rounded path so its corners match. The save/restore pair limits the
                    // clip to the drawable.
                    canvas.drawRoundRect(this.indicatorRect, radius, radius, this.paint);
                    canvas.save();
                    if (this.indicatorPath == null) {
                        this.indicatorPath = new Path();
                    }

                    this.indicatorPath.reset();
                    this.indicatorPath.addRoundRect(this.indicatorRect, radius, radius, Path.Direction.CW);
                    canvas.clipPath(this.indicatorPath);

                    indicator.draw(canvas);
                    canvas.restore();
                    // The moving border highlight is drawn after the restore so it is not clipped.
                    // It gets colour weights, the same corner radius and a width of the indicator
                    // plus mBorderRadius, and is translated to the rect's left and to bottom minus
                    // height plus mBorderRadius. restoreToCount undoes the translation.
                    if (this.indicatorShadowEnabled && layout.mShowEffectBorder && layout.mIsNewAmbientLight && layout.mMoveEffectDrawable != null) {
                        float[] indicatorLevelWeights = c_2.borderSegmentBounds(indicators, height);
                        BorderHighLightDrawable indicatorHighLightDrawable = layout.mMoveEffectDrawable;
                        indicatorHighLightDrawable.withEffect(new ColorWeightsAction(3, layout.mEdgeColors, indicatorLevelWeights));
                        indicatorHighLightDrawable.withEffect(new BorderRadiusAction(radius, radius));
                        indicatorHighLightDrawable.withEffect(new SizeAction((int) (indicators + layout.mBorderRadius), (int) height, 2));
                        int saveCount = canvas.save();
                        canvas.translate(this.indicatorRect.left, this.indicatorRect.bottom - height + layout.mBorderRadius);
                        layout.mMoveEffectDrawable.draw(canvas);
                        canvas.restoreToCount(saveCount);
                    }
                } else {
                    // With no corner radius, the drawable is drawn as-is at the bounds set above.
                    indicator.draw(canvas);
                }
            }
        }

        super.draw(canvas);
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // super.onLayout runs first, so child positions are final before the indicator is placed
        // against them.
        this.setLayoutDirty(false);
        super.onLayout(changed, left, top, right, bottom);
        VTabLayout layout = this.tabLayout;
        // If the main animator is still running, moveIndicator is called again for the selected
        // tab so that animation follows the new child positions. Nothing happens while the move
        // effect is animating.
        if (this.lastIndicatorAnimator != null && this.lastIndicatorAnimator.isRunning()) {
            MoveEffectState effectState = layout.mMoveEffectState;
            if (!effectState.inAnimation) {
                ValueAnimator moveAnimator = effectState.moveAnimator;
                if (moveAnimator != null && moveAnimator.isRunning()) {
                    return;
                }

                this.moveIndicator(this.selectedPosition, -1, false);
            }
        } else if (layout.mScrollState == 0 && !this.isAnimating) {
            MoveEffectState effectState = layout.mMoveEffectState;
            if (!effectState.inAnimation) {
                ValueAnimator moveAnimator = effectState.moveAnimator;
                if (moveAnimator != null && moveAnimator.isRunning()) {
                    return;
                }
                this.updateIndicatorBounds();
            }
        }

    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The first super pass gives every child a measured size; both branches below read those
        // sizes and may change layout params before measuring again.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        VTabLayout layout = this.tabLayout;
        // Layout type 12 gives every tab the same width: the widest tab if all of them fit,
        // otherwise an equal share of the available width.
        if (layout.mTabLayoutType == 12) {
            int childCount = this.getChildCount();

            for (int i = 0; i < childCount; ++i) {
                View child = this.getChildAt(i);
                if (child.getVisibility() == View.VISIBLE) {
                    ViewGroup.LayoutParams layoutParams;
                    if ((layoutParams = child.getLayoutParams()) == null) {
                        layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    }

                    child.setLayoutParams(layoutParams);
                    // Children are measured unconstrained so getMeasuredWidth reflects each tab's
                    // natural width.
                    child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                    // On the first pass only, the title is also measured in a 600-weight face at
                    // the normal text size, plus the TextView's padding and the shrink padding
                    // dimen on both sides, so the width covers the heavier selected text.
                    if (this.needsMeasure && child instanceof TabView) {
                        int previousMaxWidth = this.maxTabWidth;
                        TabView tabView = (TabView) child;
                        TextView measureView = new TextView(this.mContext);
                        measureView.setTextSize(TypedValue.COMPLEX_UNIT_PX, layout.mNormalTextSize);
                        TextView titleView = tabView.customView instanceof TextView ? (TextView) tabView.customView : tabView.textView;
                        Typeface boldNormalTypeface = Typeface.create(Typeface.DEFAULT, 600, false);
                        Paint textPaint = new Paint();
                        textPaint.setTextSize(layout.mNormalTextSize);
                        textPaint.setTypeface(boldNormalTypeface);
                        measureView.setText(titleView.getText());
                        float textWidth;
                        int totalWidth = (int) (textWidth = textPaint.measureText(measureView.getText().toString())) + measureView.getPaddingLeft() + measureView.getPaddingRight() + WallpaperDisplayHelper.getDimensionPixelOffsetSafe(mContext, com.torviria.widget.tabs.R.dimen.vigour_tabs_shrink_max_text_padding) * 2;

                        if (k_2.a) {
                            k_2.h("VTabLayoutInternal", "totalWidth:" + totalWidth + ", textWidth:" + textWidth + ", getPaddingLeft = " + measureView.getPaddingLeft());
                        }

                        this.maxTabWidth = Math.max(previousMaxWidth, totalWidth);
                    }

                    this.maxTabWidth = Math.max(this.maxTabWidth, child.getMeasuredWidth());
                }
            }

            this.needsMeasure = false;
            // For example, with maxTabWidth 120, 4 tabs and 400 px available: 480 is more than
            // 400, so each tab gets 100.
            int availableWidth = MeasureSpec.getSize(widthMeasureSpec);
            int tabWidth;
            if (this.maxTabWidth * childCount > availableWidth) {
                tabWidth = availableWidth / childCount;
            } else {
                tabWidth = this.maxTabWidth;
            }

            for (int index = 0; index < childCount; ++index) {
                LayoutParams params;
                if ((params = (LayoutParams) this.getChildAt(index).getLayoutParams()).width != tabWidth || params.weight != 0.0F) {
                    params.width = tabWidth;
                    params.weight = 0.0F;
                }
            }

            // The second pass applies the fixed widths and zero weights set just above.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY && (layout.mTabGravity == 1 || layout.mTabMode == 2)) {
            int childCount = this.getChildCount();
            int maxWidth = 0;
            // When the selected and normal text sizes differ, a tab may grow when selected, so its
            // width is estimated at the selected size.
            float scaleRatio = layout.mSelectedTextSize / layout.mNormalTextSize;
            boolean showSelectedTextSize = Math.abs(scaleRatio - 1.0F) > 1e-06;

            for (int index = 0; index < childCount; ++index) {
                View tabView = this.getChildAt(index);
                if (tabView.getVisibility() == View.VISIBLE) {
                    int tabViewWidth;
                    if (tabView instanceof TabView && showSelectedTextSize) {
                        TabView tabViewElement = (TabView) tabView;
                        float targetScale;
                        int extraWidth;
                        if (tabViewElement.customView != null && tabViewElement.customView.getVisibility() == View.VISIBLE) {
                            targetScale = tabViewElement.customView.getScaleX();
                            if (scaleRatio > targetScale) {
                                // Extra width comes from the gap between the target ratio and the
                                // custom view's current scaleX. For example, a ratio of 1.2, a
                                // scaleX of 1.0 and a custom width of 100 add 20.
                                extraWidth = (int) ((scaleRatio - targetScale) / targetScale * (float) tabViewElement.customView.getMeasuredWidth());
                            } else {
                                extraWidth = 0;
                            }
                            tabViewWidth = tabViewElement.getMeasuredWidth() + extraWidth;
                        } else {
                            tabViewWidth = tabViewElement.getMeasuredWidth();
                        }

                    } else {
                        // In narrow mode, a child whose measured width is zero or differs from its
                        // layout param width is measured again unconstrained before its width is
                        // read.
                        if (layout.mIsNarrowMode && (tabView.getMeasuredWidth() != tabView.getLayoutParams().width || tabView.getMeasuredWidth() == 0)) {
                            tabView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                        }

                        tabViewWidth = tabView.getMeasuredWidth();
                    }

                    maxWidth = Math.max(maxWidth, tabViewWidth);
                }
            }

            boolean needForceMeasure = true;
            // When no visible child has a width, the params are left unchanged. If the evened-out
            // tabs would overflow the width minus 16 dp on each side, tab min widths are updated
            // instead. For example, 3 tabs at 100 against 360 px with 32 px padding gives 300 >
            // 296.
            if (maxWidth > 0) {
                int padding = e_2.dpToPx(this.mContext, 16.0F);
                if (maxWidth * childCount > this.getMeasuredWidth() - padding * 2 && (this.getMeasuredWidth() != 0 || !layout.mIsNarrowMode)) {
                    VTabLayoutInternal.updateTabMinWidths(layout);
                } else {
                    needForceMeasure = false;
                    for (int index = 0; index < childCount; ++index) {
                        LayoutParams lp = (LayoutParams) this.getChildAt(index).getLayoutParams();
                        if (lp.width != maxWidth || lp.weight != 0.0F) {
                            lp.width = maxWidth;
                            lp.weight = 0.0F;
                            needForceMeasure = true;
                        }
                    }
                }

                // A second measure runs only after the min-width update or a param change, so an
                // unchanged layout is not measured twice.
                if (needForceMeasure) {
                    // maxWidth每次变化时都重新measure一遍
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            }

        }
    }

    @Override
    public final void onRtlPropertiesChanged(int layoutDirection) {
        super.onRtlPropertiesChanged(layoutDirection);
        // The check uses WallpaperDisplayHelper.isRtlLayout() rather than the passed direction,
        // and each non-null tab then receives that direction.
        if (WallpaperDisplayHelper.isRtlLayout()) {
            for (int index = 0; index < this.tabLayout.getTabCount(); ++index) {
                Tab tab = this.tabLayout.getTabAt(index);
                if (tab != null) {
                    tab.applyLayoutDirection(layoutDirection);
                }
            }

        }
    }

    public void setLayoutDirty(boolean dirty) {
        this.layoutDirty = dirty;
    }

    /**
     * Writes straight into the Rect that getBounds returns instead of calling setBounds, then
     * schedules a redraw for the next animation frame.
     */
    public void setSegmentIndicatorBounds(Rect rect) {
        Rect indicatorBounds = this.tabLayout.mSelectedTabIndicator.getBounds();
        indicatorBounds.left = rect.left;
        indicatorBounds.right = rect.right;
        indicatorBounds.top = rect.top;
        indicatorBounds.bottom = rect.bottom;
        this.postInvalidateOnAnimation();
    }

    /**
     * Animates the indicator from selectedPosition to position. If the target child is missing, it
     * snaps to the current selection instead. If the call is not from a scroll, it only swaps the
     * update listener on the last animator so a running animation heads to the new pair of views.
     */
    public final void moveIndicator(final int position, int pixelDuration, boolean isFromScroll) {
        PathInterpolator slowPathInterpolator = tabLayout.mSlowInterpolator;
        boolean useSpringInterpolator = tabLayout.mUseSpringInterpolator;

        TabInterpolators slowOutLinearIn = tabLayout.mTweenAnimatorCache;

        View formView = this.getChildAt(this.selectedPosition);
        View toView = this.getChildAt(position);
        // Computed from selectedPosition before any change, so the halo runs only when the move
        // actually changes tab.
        boolean showHalo = shouldRunHaloAnim(this.selectedPosition, position);
        if (toView == null) {
            this.updateIndicatorBounds();
        } else {
            // This single update listener carries the from and to views; both branches below
            // attach it, either to a new animator or to the last one.
            DispatchingUpdateListener indicatorAnimatorListener = new DispatchingUpdateListener(this, formView, toView, 2);
            if (isFromScroll) {
                // The total time splits 28% for the shrink phase and 72% for expansion; for
                // example, 300 gives 84 and 216. The shrink part also becomes the start delay of
                // every out animator.
                int shrinkDuration = (int) ((float) pixelDuration * 0.28F);
                int expandDuration = pixelDuration - shrinkDuration;
                if (showHalo) {
                    // Any halo animators still running from an earlier move are cancelled before
                    // their fields are replaced, so two sets never drive the shared fields at
                    // once.
                    if (this.shadowRadiusAnimator != null && this.shadowRadiusAnimator.isRunning()) {
                        this.shadowRadiusAnimator.cancel();
                    }

                    if (this.shadowRadiusOutAnimator != null && this.shadowRadiusOutAnimator.isRunning()) {
                        this.shadowRadiusOutAnimator.cancel();
                    }

                    if (this.haloAlphaAnimator != null && this.haloAlphaAnimator.isRunning()) {
                        this.haloAlphaAnimator.cancel();
                    }

                    if (this.haloAlphaOutAnimator != null && this.haloAlphaOutAnimator.isRunning()) {
                        this.haloAlphaOutAnimator.cancel();
                    }

                    // With the new ambient light, the halo radius peaks at mPositionOffsetX;
                    // otherwise it peaks at maxShadowRadius.
                    float haloShadowRadius = tabLayout.mIsNewAmbientLight ? tabLayout.mPositionOffsetX : maxShadowRadius;
                    this.shadowRadiusAnimator = ValueAnimator.ofFloat(0.0F, haloShadowRadius);
                    this.haloAlphaAnimator = ValueAnimator.ofFloat(0.0F, startAlpha);
                    this.shadowRadiusOutAnimator = ValueAnimator.ofFloat(haloShadowRadius, 0.0F);
                    this.haloAlphaOutAnimator = ValueAnimator.ofFloat(startAlpha, 0.0F);
                    // Spring interpolators are created and prepared once, then cached on the
                    // shared TabInterpolators, and each animator takes its duration from its
                    // spring. Without springs, the in phase uses the slow path curve over the
                    // shrink time and the out phase a linear curve over the expand time.
                    if (useSpringInterpolator) {
                        if (slowOutLinearIn.translationInterpolator == null) {
                            (slowOutLinearIn.translationInterpolator =
                                    new AlphaInterpolator(0.85F, 0.0F)).setVelocity(0.0);
                            slowOutLinearIn.translationInterpolator.prepare();
                        }

                        AlphaInterpolator springInterpolator = slowOutLinearIn.translationInterpolator;
                        this.shadowRadiusAnimator.setDuration((long) springInterpolator.getDuration());
                        this.shadowRadiusAnimator.setInterpolator(springInterpolator);
                        if (slowOutLinearIn.offsetInterpolator == null) {
                            (slowOutLinearIn.offsetInterpolator =
                                    new AlphaInterpolator(0.85F, 0.0F)).setVelocity(0.0);
                            slowOutLinearIn.offsetInterpolator.prepare();
                        }

                        springInterpolator = slowOutLinearIn.offsetInterpolator;
                        this.haloAlphaAnimator.setDuration((long) springInterpolator.getDuration());
                        this.haloAlphaAnimator.setInterpolator(springInterpolator);
                        if (slowOutLinearIn.linearInterpolator == null) {
                            (slowOutLinearIn.linearInterpolator =
                                    new AlphaInterpolator(0.85F, 0.0F)).setVelocity(0.0);
                            slowOutLinearIn.linearInterpolator.prepare();
                        }

                        springInterpolator = slowOutLinearIn.linearInterpolator;
                        this.shadowRadiusOutAnimator.setDuration((long) springInterpolator.getDuration());
                        this.shadowRadiusOutAnimator.setInterpolator(springInterpolator);
                        if (slowOutLinearIn.elevationInterpolator == null) {
                            (slowOutLinearIn.elevationInterpolator =
                                    new AlphaInterpolator(0.85F, 0.0F)).setVelocity(0.0);
                            slowOutLinearIn.elevationInterpolator.prepare();
                        }

                        springInterpolator = slowOutLinearIn.elevationInterpolator;
                        this.haloAlphaOutAnimator.setDuration((long) springInterpolator.getDuration());
                        this.haloAlphaOutAnimator.setInterpolator(springInterpolator);
                    } else {
                        this.shadowRadiusAnimator.setInterpolator(slowPathInterpolator);
                        this.shadowRadiusAnimator.setDuration((long) shrinkDuration);
                        this.haloAlphaAnimator.setInterpolator(slowPathInterpolator);
                        this.haloAlphaAnimator.setDuration((long) shrinkDuration);
                        this.shadowRadiusOutAnimator.setInterpolator(tabLayout.mLinearInterpolator);
                        this.shadowRadiusOutAnimator.setDuration((long) expandDuration);
                        this.haloAlphaOutAnimator.setInterpolator(tabLayout.mLinearInterpolator);
                        this.haloAlphaOutAnimator.setDuration((long) expandDuration);
                    }

                    // Modes 2 to 5 of MultiModeUpdateListener belong to the four halo animators;
                    // the matching end listeners are attached with them.
                    this.shadowRadiusAnimator.addUpdateListener(new MultiModeUpdateListener(this, 2));
                    this.shadowRadiusAnimator.addListener(new IndicatorOffsetListener(this, haloShadowRadius));
                    this.haloAlphaAnimator.addUpdateListener(new MultiModeUpdateListener(this, 3));
                    this.haloAlphaAnimator.addListener(new IndicatorAnimatorListener(this, 3));
                    this.shadowRadiusOutAnimator.addUpdateListener(new MultiModeUpdateListener(this, 4));
                    this.shadowRadiusOutAnimator.addListener(new IndicatorResetListener(this));
                    this.haloAlphaOutAnimator.addUpdateListener(new MultiModeUpdateListener(this, 5));
                    this.haloAlphaOutAnimator.addListener(new IndicatorAnimatorListener(this, 0));

                    if (this.scaleUpAnimator != null && this.scaleUpAnimator.isRunning()) {
                        this.scaleUpAnimator.cancel();
                    }

                    if (this.scaleDownAnimator != null && this.scaleDownAnimator.isRunning()) {
                        this.scaleDownAnimator.cancel();
                    }

                    // The scale runs from 1 to 1.45 and back, the same factor as expandedRadius
                    // and expandedIndicatorHeight.
                    this.scaleUpAnimator = ValueAnimator.ofFloat(1.0F, 1.45F);
                    this.scaleDownAnimator = ValueAnimator.ofFloat(1.45F, 1.0F);
                    if (useSpringInterpolator) {
                        if (slowOutLinearIn.iconInterpolator == null) {
                            (slowOutLinearIn.iconInterpolator =
                                    new AlphaInterpolator(0.85F, 0.0F)).setVelocity(0.0);
                            slowOutLinearIn.iconInterpolator.prepare();
                        }

                        AlphaInterpolator scaleSpring = slowOutLinearIn.iconInterpolator;
                        this.scaleUpAnimator.setDuration((long) scaleSpring.getDuration());
                        this.scaleUpAnimator.setInterpolator(scaleSpring);
                        if (slowOutLinearIn.bounceInterpolator == null) {
                            (slowOutLinearIn.bounceInterpolator =
                                    new AlphaInterpolator(0.85F, 0.0F)).setVelocity(0.0);
                            slowOutLinearIn.bounceInterpolator.prepare();
                        }

                        scaleSpring = slowOutLinearIn.bounceInterpolator;
                        this.scaleDownAnimator.setDuration((long) scaleSpring.getDuration());
                        this.scaleDownAnimator.setInterpolator(scaleSpring);
                    } else {
                        this.scaleUpAnimator.setDuration((long) shrinkDuration);
                        this.scaleUpAnimator.setInterpolator(slowPathInterpolator);
                        this.scaleDownAnimator.setDuration((long) expandDuration);
                        this.scaleDownAnimator.setInterpolator(slowPathInterpolator);
                    }

                    this.scaleUpAnimator.addUpdateListener(new MultiModeUpdateListener(this, 0));
                    this.scaleUpAnimator.addListener(new IndicatorAnimatorListener(this, 1));
                    this.scaleDownAnimator.addUpdateListener(new MultiModeUpdateListener(this, 1));
                    this.scaleDownAnimator.addListener(new IndicatorAnimatorListener(this, 2));
                }

                // The main animator runs from 0 to 1. With springs, it uses the spring's duration
                // plus 50 ms, and layout type 12 uses its own spring. Without springs, it uses
                // pixelDuration with a curve chosen by ROM version and region.
                this.indicatorAnimator = new ValueAnimator();
                this.lastIndicatorAnimator = this.indicatorAnimator;
                if (useSpringInterpolator) {
                    AlphaInterpolator indicatorSpring;
                    if (this.tabLayout.mTabLayoutType == 12) {
                        if (slowOutLinearIn.reverseInterpolator == null) {
                            (slowOutLinearIn.reverseInterpolator =
                                    new AlphaInterpolator(0.3F, 0.0F)).setVelocity(0.0);
                            slowOutLinearIn.reverseInterpolator.prepare();
                        }

                        indicatorSpring = slowOutLinearIn.reverseInterpolator;
                    } else {
                        if (slowOutLinearIn.scaleInterpolator == null) {
                            (slowOutLinearIn.scaleInterpolator =
                                    new AlphaInterpolator(0.85F, 0.0F)).setVelocity(0.0);
                            slowOutLinearIn.scaleInterpolator.prepare();
                        }

                        indicatorSpring = slowOutLinearIn.scaleInterpolator;
                    }

                    this.indicatorAnimator.setDuration((long) indicatorSpring.getDuration() + 50L);
                    this.indicatorAnimator.setInterpolator(indicatorSpring);
                } else {
                    if (WallpaperUtils.getMergedRomVersion(this.getContext()) >= 14.0F && !this.tabLayout.mIsOverSeas) {
                        this.indicatorAnimator.setInterpolator(this.tabLayout.mEaseOutInterpolator);
                    } else {
                        this.indicatorAnimator.setInterpolator(SharedConfig.DEFAULT);
                    }

                    this.indicatorAnimator.setDuration((long) pixelDuration);
                }

                this.indicatorAnimator.setFloatValues(0.0F, 1.0F);
                this.indicatorAnimator.addUpdateListener(indicatorAnimatorListener);
                this.indicatorAnimator.addListener(new TabAnimatorListener(this, position, 1));
                // The 80 ms start delay is applied once: the static flag is cleared right after,
                // so later non-spring moves start at once.
                if (VTabLayoutInternal.sLogEnabled && !useSpringInterpolator) {
                    this.indicatorAnimator.setStartDelay(80L);
                    VTabLayoutInternal.sLogEnabled = false;
                }

                // isAnimating is set and the current bounds are recorded before start(), so the
                // first update already sees the state of this move.
                this.isAnimating = true;
                this.updateCurrentIndicator();
                this.indicatorAnimator.start();
                if (showHalo) {
                    boolean isNewAmbientLight = this.tabLayout.mIsNewAmbientLight;
                    // The move effect is initialized and the indicator width updated before the
                    // ambient light drawer is sized, so it gets the values for this move.
                    if (isNewAmbientLight) {
                        this.tabLayout.initMoveEffect();
                        VTabLayoutInternal.updateIndicatorWidth(this.tabLayout);
                    }

                    VTabLayout layout = this.tabLayout;
                    if (layout.mNightModeDrawer != null) {
                        layout.mNightModeDrawer.
                                withEffect(new AmbientLightSizeUpdater(layout.mIndicatorWidth, layout.mTextOffsetY, layout.mIndicatorLeft, layout.mIndicatorBottom, layout.mEffectId));
                    }

                    // In animators start now and out animators after shrinkDuration, so the
                    // indicator grows and glows and then settles back.
                    this.scaleUpAnimator.start();
                    this.scaleDownAnimator.setStartDelay((long) shrinkDuration);
                    this.scaleDownAnimator.start();
                    this.shadowRadiusAnimator.start();
                    this.shadowRadiusOutAnimator.setStartDelay((long) shrinkDuration);
                    this.shadowRadiusOutAnimator.start();
                    this.haloAlphaAnimator.start();
                    this.haloAlphaOutAnimator.setStartDelay((long) shrinkDuration);
                    this.haloAlphaOutAnimator.start();
                }

                return;
            }

            // Only reached when the move is not from a scroll. The running animator is rewired to
            // the new views without being restarted.
            this.lastIndicatorAnimator.removeAllUpdateListeners();
            this.lastIndicatorAnimator.addUpdateListener(indicatorAnimatorListener);
        }

    }

    /**
     * Snaps the indicator horizontally to the selected child using
     * TabIndicatorInterpolator.calculateIndicatorRect. It keeps the drawable's top and bottom,
     * truncates the left and right edges to int, and passes false to applyEffectShowHide.
     */
    public final void updateIndicatorBounds() {

        View currentView = this.getChildAt(this.selectedPosition);
        VTabLayout layout = this.tabLayout;
        Drawable drawable = layout.mSelectedTabIndicator;
        RectF indicatorBounds = TabIndicatorInterpolator.calculateIndicatorRect(layout, currentView, -1.0F);
        drawable.setBounds((int) indicatorBounds.left, drawable.getBounds().top, (int) indicatorBounds.right, drawable.getBounds().bottom);
        VTabLayoutInternal.applyEffectShowHide(layout, false);
    }

    /**
     * For example, with selectedPosition 2 and positionOffset 0.5, this returns 2.5.
     */
    public float getIndicatorPosition() {
        return selectedPosition + positionOffset;
    }

    /**
     * Returns the drawable's own bounds Rect, the same one that draw and setSegmentIndicatorBounds
     * modify.
     */
    public Rect getIndicatorBounds() {
        return tabLayout.mSelectedTabIndicator.getBounds();
    }
}
