/*
 * Draws and drives a rounded button built on LinearLayout, with all per-button data held in one
 * VButtonStateHelper that the helper's own drawing, animation and accessibility code also reads.
 * The constructor builds a frame layout holding a row of icon and a vertical title container. It
 * then reads styled attributes into the helper, choosing colors, corner fillets, text sizes and
 * minimum height from ROM version, overseas, tablet and emphasis checks. Setters write helper
 * fields and then invalidate or re-run a helper update. onDraw paints by draw type; touch, attach,
 * size and configuration callbacks run press animations and build, resize, recolor or release the
 * material, glow and liquid effects.
 */
package com.torviria.widget.button;

import com.vivo.livewallpaper.box.R;

import activity.ActivityHelper;
import app.delegate.TaggedDelegate;
import view.effect.RasterEffectController;
import app.grid2.GridRule;
import app.grid2.GridRuleBinder;
import app.lifecycle.WaterEffectStrategy;
import app.lighteffect.actions.AmbientLightIntensitySetter;
import app.lighteffect.actions.EffectActionConsumer;
import app.lighteffect.actions.EffectFloatConsumer;
import app.lighteffect.actions.EffectHolder;
import app.lighteffect.actions.ViewEffectHolder;
import app.lighteffect.BrariZoDrawable;
import app.lighteffect.BreathRefreshConsumer;
import app.anim2.LiquidSpringAnimationHelper;
import app.anim2.TransformTarget;
import app.material.MaterialEffectManager;
import app.wallpaper.WallpaperDisplayHelper;
import app.log.WallpaperUtils;
import span.DownloadPartialColorSpan;
import app.statebutton.AnimUpdateListener;
import app.statebutton.AttributeIds;
import app.statebutton.ButtonAccessibilityDelegate;
import statebutton.ButtonAnimationListener;
import app.statebutton.FlagResetListener;
import app.statebutton.PassThroughLinearLayout;
import app.statebutton.PassThroughTextView;
import app.statebutton.VButtonStateHelper;
import app.statebutton.VButtonWindowListener;
import app.task.DispatchRunnable;
import app.drawable.FocusPoint;
import ui.touch.ShadowStyle;
import app.effects.DynamicHolder;
import ui.touch.TouchFeedback;
import mirozo.MiroZoDelegate;
import wrapper.EffectWrapper;

import com.bumptech.glide.e_2;
import com.torviria.core.utils.CanvasUtils;
import com.torviria.core.utils.DeviceUtils;
import com.torviria.core.utils.FontWeightUtils;
import com.torviria.core.utils.LogUtils2;
import com.torviria.core.utils.ResIsolateUtils;
import com.torviria.core.utils.SystemUtils;
import com.torviria.core.utils.ThemeColorUtils;
import com.torviria.core.utils.ViewEffectUtils;
import com.torviria.resmap.ResMapManager;
import com.torviria.resmap.bridge.ContextBridge;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.reflect.Method;

import android.animation.ArgbEvaluator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class VButton extends LinearLayout implements GridRuleBinder {

    /**
     * Holds every per-button value. A field initializer runs only after the LinearLayout
     * constructor returns, so any override reached from that constructor sees state as null, which
     * is why many methods check it. The constructor sets state.button back to this view.
     */
    public final VButtonStateHelper state = new VButtonStateHelper();
    /**
     * When true, onConfigurationChanged re-resolves text, stroke, fill, icon and status colors
     * from resources and the theme color. setNightMode, setAutoNightMode and
     * setShouldAutoUpdateColor set it to whether their argument is positive.
     */
    public boolean shouldAutoUpdateColor = false;
    /**
     * Added to the view tree observer in onAttachedToWindow and removed in onDetachedFromWindow;
     * the same instance is used both times, so the removal matches.
     */
    public final VButtonWindowListener windowAttachListener;
    /**
     * Set true in the constructor; onVisibilityChanged reads it so that a button with anim type 5
     * still refreshes its fillet when it becomes visible.
     */
    public final boolean stateButtonVisibilityAutoRefresh;

    /**
     * Sets the title size in the given TypedValue unit and records it in pixels as baseTextSize,
     * which setAutoAdjustMultiLine restores when two-line mode is turned off. Unit 2 is
     * TypedValue.COMPLEX_UNIT_SP, so an sp size goes through spToPx first; for any other unit the
     * number is stored as given, e.g. applyTextSize(14, 0) stores 14.
     */
    public final void applyTextSize(float size, int unit) {
        getButtonTextView().setTextSize(unit, size);
        VButtonStateHelper helper = this.state;
        if (helper != null) {
            if (unit == 2) {
                helper.baseTextSize = e_2.spToPx(helper.contextBridge, size);
            } else {
                helper.baseTextSize = size;
            }
        }
    }


    public boolean getFollowColor() {
        return state.followColor;
    }

    /**
     * Same as setFollowSystemColor, so a real change also refreshes the fillet.
     */
    public void setFollowColor(boolean color) {
        setFollowSystemColor(color);
    }

    public void setFollowNightSystemColor(boolean followNightColor) {
        state.followNightColor = followNightColor;
    }

    public void setSelectedMultipleAccess(boolean selectedMultipleAccess) {
        state.selectedMultipleAccess = selectedMultipleAccess;
    }

    public boolean getSelectedMultipleAccess() {
        return state.selectedMultipleAccess;
    }

    public int getEmphasis() {
        return state.emphasis;
    }

    public int getFillColor() {
        return state.fillColor;
    }

    public void setFillColor(int color) {
        state.setFillColor(color);
    }

    public void setFillet(int fillet) {
        state.setFilletAll(fillet);
    }

    /**
     * Returns -1 only while state is still null, which can happen during the LinearLayout
     * constructor.
     */
    public int getFillet() {
        if (this.state != null) {
            return this.state.fillet;
        }
        return -1;
    }

    /**
     * Corner 1 is top-left, 2 bottom-left, 3 top-right and 4 bottom-right; each writes both the
     * radius and the matching size field. Any other value, e.g. setCornerFillet(0, 20), sets all
     * four corners through setFilletAll. Nothing is invalidated here, so the radius shows once the
     * view is next drawn.
     */
    public final void setCornerFillet(int corner, int radius) {
        VButtonStateHelper helper = this.state;
        if (corner == 1) {
            helper.leftTopRadius = radius;
            helper.leftTopSize = radius;
        } else if (corner == 2) {
            helper.leftBottomRadius = radius;
            helper.leftBottomSize = radius;
        } else if (corner == 3) {
            helper.rightTopRadius = radius;
            helper.rightTopSize = radius;
        } else if (corner == 4) {
            helper.rightBottomRadius = radius;
            helper.rightBottomSize = radius;
        } else {
            helper.setFilletAll(radius);
        }
    }

    public void setFollowFillet(boolean follow) {
        setFollowSystemFillet(follow);
    }

    /**
     * Returns the width recorded at the end of the last onMeasure, the same value onDraw uses to
     * size the download progress.
     */
    public int getViewWidth() {
        if (this.state == null) {
            return 0;
        }
        return this.state.viewWidth;
    }

    public int getDrawType() {
        return this.state.buttonStyle;
    }

    /**
     * In state-button mode the stroked type 2 is turned into the filled type 3, the same rule the
     * constructor applies to the styled attribute. The button is redrawn only when the stored type
     * actually changes.
     */
    public void setDrawType(int type) {
        if (this.state.isStateButtonMode() && type == 2) {
            type = 3;
        }
        if (this.state.buttonStyle != type) {
            this.state.buttonStyle = type;
            this.state.button.invalidate();
        }
    }

    public int getStrokeColor() {
        return this.state.strokeColor;
    }

    public void setStrokeColor(int strokeColor) {
        state.setStrokeColor(strokeColor);
    }

    /**
     * Updates both the base and the target stroke width: onDraw strokes with strokeWidthTarget,
     * while the release animation in onTouchEvent returns the stroke to strokeWidth.
     */
    public void setStrokeWidth(int width) {
        if (this.state.strokeWidth != width) {
            this.state.strokeWidth = width;
            this.state.strokeWidthTarget = width;
            this.state.button.invalidate();
        }
    }

    public float getStrokeWidth() {
        return state.strokeWidth;
    }

    /**
     * maxWidth caps the measured width in onMeasure unless the parent gives an exact width; -1,
     * the attribute default, turns the cap off.
     */
    public void setMaxWidth(int width) {
        this.state.maxWidth = width;
    }

    public void setMaxWidth(float maxWidth) {
        this.state.maxWidth = maxWidth;
    }

    public void setMinWidth(int minWidth) {
        setMinimumWidth(minWidth);
    }

    public void setMinHeight(int minHeight) {
        setMinimumHeight(minHeight);
    }


    /**
     * Compares the current fill with the selected background color rather than reading the
     * defaultSelected flag, so it reports the color actually in use.
     */
    public boolean getStateDefaultSelected() {
        return this.state.fillColor == this.state.selectedBgColor;
    }

    /**
     * Stores the flag and has the helper recompute the state fill and text colors from it at once.
     */
    public void setStateDefaultSelected(boolean stateDefaultSelected) {
        this.state.defaultSelected = stateDefaultSelected;
        this.state.updateStateColor();
    }

    public ColorStateList getDefaultTextColorList() {
        return this.state.colorStateList;
    }

    public int getDefaultTextColor() {
        return this.state.defaultTextColor;
    }

    public ImageView getButtonIconView() {
        return state.iconView;
    }

    public TextView getButtonSubTextView() {
        return state.subTextView;
    }

    public TextView getButtonTextView() {
        return state.primaryTextView;
    }

    /**
     * Acts only on a real change. For anim type 5 while a state animation runs, both color
     * animators are ended so they land on their final colors before updateFillet re-resolves the
     * look.
     */
    public void setFollowSystemColor(boolean followSystemColor) {
        if (this.state.followColor != followSystemColor) {
            this.state.followColor = followSystemColor;
            if (this.state.buttonSize == 5 && this.state.animating) {
                if (this.state.fillColorAnimator != null && this.state.fillColorAnimator.isRunning()) {
                    this.state.fillColorAnimator.end();
                }
                if (this.state.textColorAnimator != null && this.state.textColorAnimator.isRunning()) {
                    this.state.textColorAnimator.end();
                }
            }
            state.updateFillet();
        }
    }

    /**
     * Returns a state button to its unselected look. Unless alphaSyncEnabled is set, fill and text
     * animate from the selected to the unselected colors and the title is held to one line
     * ellipsized at the end, before the helper's state animation runs in the reset direction.
     */
    public final void playResetAnimation() {
        VButtonStateHelper helper = this.state;
        if (LogUtils2.debugEnabled) {
            LogUtils2.debug("vbutton_7.0.0.11", "stateButtonResetAnim");
        }
        // With alphaSyncEnabled only the state animation runs; onAttachedToWindow clears that flag
        // and replays the pending enabled state.
        if (helper.alphaSyncEnabled) {
            helper.playStateAnimation(false);
            return;
        }
        helper.animateStateColors(helper.selectedBgColor, helper.unselectedBgColor, helper.selectedTextColor, helper.unselectedTextColor);
        helper.primaryTextView.setMaxLines(1);
        helper.primaryTextView.setEllipsize(TextUtils.TruncateAt.END);
        helper.playStateAnimation(false);
    }

    /**
     * Mirror of playResetAnimation: colors animate from unselected to selected, the title's line
     * settings are left alone, and the state animation runs in the click direction.
     */
    public final void playClickAnimation() {
        VButtonStateHelper helper = this.state;
        if (LogUtils2.debugEnabled) {
            LogUtils2.debug("vbutton_7.0.0.11", "stateButtonClickAnim");
        }
        if (helper.alphaSyncEnabled) {
            helper.playStateAnimation(true);
            return;
        }
        helper.animateStateColors(helper.unselectedBgColor, helper.selectedBgColor, helper.unselectedTextColor, helper.selectedTextColor);
        helper.playStateAnimation(true);
    }

    public LinearLayout getContentLinearLayout() {
        return state.rootLayout;
    }

    public int getCurrentTextColor() {
        return this.state.textColor;
    }

    /**
     * Writes the same maxWidth as setMaxWidth, so it caps the whole button's measured width in
     * onMeasure, not only the title.
     */
    public void setTextMaxWidth(int width) {
        this.state.maxWidth = width;
    }

    public void setTextMaxHeight(int height) {
        if (this.state.primaryTextView != null) {
            this.state.primaryTextView.setMaxHeight(height);
        }
    }

    public void setText(CharSequence charSequence) {
        this.state.setPlainText(charSequence);
    }

    public void setSubText(CharSequence charSequence) {
        this.state.setSubText(charSequence);
    }

    /**
     * Both list fields take the value. onDraw reapplies colorStateListAlt in preference to the int
     * textColor for draw types 1, 3 and 4 on every draw.
     */
    public void setTextColor(ColorStateList colorStateList) {
        this.state.colorStateList = colorStateList;
        this.state.colorStateListAlt = colorStateList;
        this.state.primaryTextView.setTextColor(colorStateList);
    }

    public void setTextColor(int color) {
        this.state.setTextColorValue(color);
    }

    /**
     * initSubTextView runs first so a sub text view can exist to take the color; the value is also
     * kept in secondaryTextColor, and the null check covers the case where none was created.
     */
    public void setSubTextColor(int color) {
        this.state.initSubTextView();
        this.state.secondaryTextColor = color;
        if (this.state.subTextView != null) {
            this.state.subTextView.setTextColor(color);
        }
    }

    /**
     * The sub text view is created first if needed, as in setSubTextColor, before the weight is
     * applied.
     */
    public void setSubFontWeight(int subFontWeight) {
        this.state.initSubTextView();
        if (this.state.subTextView != null) {
            FontWeightUtils.setFontWeight(this.state.subTextView, subFontWeight);
        }
    }

    public void setFontWeight(int fontWeight) {
        FontWeightUtils.setFontWeight(this.state.primaryTextView, fontWeight);
    }

    /**
     * Takes the size in sp; applyTextSize and the following write both leave baseTextSize as that
     * size converted to pixels by spToPx.
     */
    public void setTextSize(float f) {
        applyTextSize(f, 2);
        if (this.state != null) {
            this.state.baseTextSize = e_2.spToPx(this.state.contextBridge, f);
        }
    }

    public void setIcon(int iconResId) {
        this.state.setIconResource(iconResId);
    }

    public void setIcon(Drawable drawable) {
        this.state.setIconDrawable(drawable);
    }

    /**
     * Stores the size, -1 by attribute default, and re-runs updateLayoutParams so the icon is laid
     * out again.
     */
    public void setIconSize(int iconSize) {
        this.state.iconSize = iconSize;
        this.state.updateLayoutParams();
    }

    public void setCustomIconView(View view) {
        if (this.state != null) {
            this.state.setLeftView(view);
        }
    }

    /**
     * iconPadding is also added to the icon's measured width when onMeasure works out how much
     * room the title has.
     */
    public void setButtonIconMargin(int margin) {
        this.state.iconPadding = margin;
        this.state.updateLayoutParams();
    }

    /**
     * buttonSize serves as the anim type: 5 turns off the press and release animators in
     * onTouchEvent and changes color handling in several other methods here.
     */
    public void setAnimType(int type) {
        if (this.state != null) {
            this.state.buttonSize = type;
        }
    }

    public int getAnimType() {
        return this.state.buttonSize;
    }

    /**
     * Stores the flag and, in two-line mode, feeds the current title back through setPlainText so
     * it is laid out again with the new setting.
     */
    public void setAutoAdjustRow(boolean autoBold) {
        if (this.state != null) {
            this.state.largeFontMode = autoBold;
            if (this.state.twoLineMode && this.state.primaryTextView != null) {
                this.state.setPlainText(this.state.primaryTextView.getText().toString());
            }
        }
    }

    /**
     * Turning it on reapplies the current title so the helper fits it again. Turning it off
     * restores the title to baseTextSize, relays out, and sets the sub text to the dimension
     * resource, undoing any fitted sizes.
     */
    public void setAutoAdjustMultiLine(boolean autoMaxline) {
        if (this.state != null) {
            this.state.twoLineMode = autoMaxline;
            if (autoMaxline) {
                if (this.state.primaryTextView != null) {
                    this.state.setPlainText(this.state.primaryTextView.getText().toString());
                }
            } else {
                if (this.state.primaryTextView != null) {
                    this.state.primaryTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.state.baseTextSize);
                    this.state.updateLayoutParams();
                }
                if (this.state.subTextView != null) {
                    this.state.subTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.state.contextBridge.getResources().getDimensionPixelSize(R.dimen.v_button_state_helper_max_size));
                }
            }
        }
    }

    public void setIsInterceptStateColorComp(boolean intercept) {
        if (this.state != null) {
            this.state.forceAnimate = intercept;
        }
    }

    public void setDownLoadAccessName(String str) {
        if (this.state != null) {
            this.state.downloadAccessName = str;
        }
    }

    public void setDownLoadFinishAccessName(String str) {
        if (this.state != null) {
            this.state.downloadFinishAccessName = str;
        }
    }

    /**
     * Records one download step. pauseDownload is cleared first and set again once progress
     * reaches 1. Values of 1 or more are clamped, e.g. 1.3 is stored as 1.0; then pending handler
     * messages are dropped and, with touch exploration on, completion is announced using the
     * custom name or, when that is empty, a string resource.
     */
    public void setProgress(float progress) {
        if (this.state != null) {
            this.state.pauseDownload = false;
            this.state.progress = progress;
            if (LogUtils2.debugEnabled) {
                LogUtils2.debug("vbutton_7.0.0.11", this.state.primaryTextView.getText() + "----setProgress：" + this.state.progress);
            }
            if (this.state.progress >= 1.0f) {
                this.state.pauseDownload = true;
                if (VButtonStateHelper.isTouchExplorationEnabled(this.state.contextBridge)) {
                    if (TextUtils.isEmpty(this.state.downloadFinishAccessName)) {
                        this.state.button.announceForAccessibility(WallpaperDisplayHelper.getStringSafe(this.state.contextBridge, R.string.button_completed));
                    } else {
                        this.state.button.announceForAccessibility(this.state.downloadFinishAccessName);
                    }
                }
                this.state.progress = 1.0f;
                if (this.state.messageHandler != null) {
                    this.state.messageHandler.removeCallbacksAndMessages(null);
                }
            }
            // With a material manager the progress becomes its border offset and only the
            // highlight view, or else the manager's view, is invalidated; the method returns
            // there, so the button itself is invalidated only when there is no manager.
            if (this.state.materialEffectManager != null) {
                this.state.materialEffectManager.borderOffset = this.state.progress;
                if (this.state.materialEffectManager.highlightBackground != null && this.state.materialEffectManager.highlightView != null) {
                    this.state.materialEffectManager.highlightBackground.withEffect(new EffectFloatConsumer(this.state.materialEffectManager.borderOffset, 4));
                    this.state.materialEffectManager.highlightView.invalidate();
                    return;
                } else {
                    this.state.materialEffectManager.view.invalidate();
                    return;
                }
            }
            this.state.button.invalidate();
        }
    }

    public void setPauseDownLoad(boolean pauseDownload) {
        if (this.state != null) {
            this.state.pauseDownload = pauseDownload;
        }
    }

    public void setStatusColorMainText(CharSequence charSequence) {
        this.state.setPrimaryText(charSequence);
    }

    public void setStatusColorSubText(CharSequence charSequence) {
        this.state.setSubTextValue(charSequence);
    }

    /**
     * When the left progress span exists its filled color changes and setPrimaryText is called
     * again so the title is rebuilt with the new color.
     */
    public void setTextStatusColor(int textStatusColor) {
        this.state.textStatusColor = textStatusColor;
        if (this.state.progressSpanLeft != null) {
            this.state.progressSpanLeft.filledColor = textStatusColor;
            this.state.setPrimaryText("");
        }
    }

    /**
     * Same as setTextStatusColor, for the right-hand span and the sub text.
     */
    public void setSubTextStatusColor(int subTextStatusColor) {
        this.state.subTextStatusColor = subTextStatusColor;
        if (this.state.progressSpanRight != null) {
            this.state.progressSpanRight.filledColor = subTextStatusColor;
            this.state.setSubTextValue("");
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        boolean debug = LogUtils2.debugEnabled;
        if (debug) {
            androidx.exifinterface.media.a_2.appendBooleanAndLogDebug(new StringBuilder("onConfigurationChanged shouldAutoUpdateColor:"), this.shouldAutoUpdateColor,
                    "vbutton_7.0.0.11_VButton");
        }
        VButtonStateHelper helper = this.state;
        if (this.shouldAutoUpdateColor) {
            if (debug) {
                LogUtils2.debug("vbutton_7.0.0.11", helper.primaryTextView.getText() + "refreshNightModeColor");
            }
            // A color still equal to the old main color counts as following the theme and moves to
            // the new main color, while a color tied to a resource id is simply re-read so it
            // picks up resources for the new configuration.
            int previousMainColor = helper.buttonMainColor;
            int color;
            // Overseas, the fixed resource color is used; otherwise the system theme color.
            if (SystemUtils.isOverseas()) {
                color = helper.contextBridge.getResources().getColor(R.color.v_button_state_helper_resolve_fill_color_a_2);
            } else {
                color = ThemeColorUtils.getSystemColor(helper.contextBridge);
            }
            if (helper.textColorResId != 0) {
                helper.defaultTextColor = helper.textColor = helper.contextBridge.getResources().getColor(helper.textColorResId);
                if (debug) {
                    LogUtils2.debug("vbutton_7.0.0.11",
                            helper.primaryTextView.getText() + " mDefaultTextColorResourceId=" + Integer.toHexString(helper.defaultTextColor) + ",="
                            + helper.contextBridge.getResources().getResourceName(helper.textColorResId) + " text:" + helper.primaryTextView.getText()
                            + "  mDefaultTextColor:" + Integer.toHexString(helper.defaultTextColor));
                }
                helper.setTextColorValue(helper.defaultTextColor);
            } else if (previousMainColor == helper.textColor) {
                ContextBridge bridge = helper.contextBridge;
                helper.buttonMainColor = color;
                int textColor;
                if (helper.isDialogButton) {
                    textColor = color;
                } else {
                    textColor = bridge.getResources().getColor(R.color.v_tab_item_button_style_impl_text_color);
                }
                helper.defaultTextColor = textColor;
                helper.textColor = textColor;
                if (debug) {
                    LogUtils2.debug("vbutton_7.0.0.11",
                            helper.primaryTextView.getText() + " mTextColor=" + Integer.toHexString(helper.textColor) + ",mButtonMainColor="
                            + Integer.toHexString(helper.buttonMainColor) + ",isDialogButton=" + helper.isDialogButton + " text:" + helper.primaryTextView.getText());
                }
                helper.setTextColorValue(helper.defaultTextColor);
            }
            // The stroke follows the same two rules, but is left alone in state-button mode.
            if (helper.strokeColorResId != 0 && !helper.isStateButtonMode()) {
                int strokeColor = helper.contextBridge.getResources().getColor(helper.strokeColorResId);
                helper.strokeColor = strokeColor;
                helper.defaultStrokeColor = strokeColor;
                helper.setStrokeColor(strokeColor);
            } else if (previousMainColor == helper.defaultStrokeColor && !helper.isStateButtonMode()) {
                helper.buttonMainColor = color;
                helper.strokeColor = color;
                helper.defaultStrokeColor = color;
                helper.setStrokeColor(color);
            }
            // Reloading the icon by resource id lets it pick up resources for the new
            // configuration.
            int iconResId = helper.iconResId;
            if (iconResId != 0) {
                helper.setIconResource(iconResId);
            }
            int fillColorResId = helper.fillColorResId;
            // E.g. a fill resource id of 0 and a fill equal to the old main color make the new
            // main color the fill.
            if (fillColorResId != 0) {
                helper.setFillColor(helper.contextBridge.getResources().getColor(helper.fillColorResId));
            } else if (previousMainColor == helper.fillColor) {
                helper.buttonMainColor = color;
                helper.setFillColor(color);
            }
            // Status colors are re-read from their resource ids and pushed into the progress
            // spans, and the text is set again so the spans show them.
            if (helper.textStatusColorResId != 0) {
                int statusColor = helper.textStatusColor = helper.contextBridge.getResources().getColor(helper.textStatusColorResId);
                DownloadPartialColorSpan span = helper.progressSpanLeft;
                if (span != null) {
                    span.filledColor = statusColor;
                    helper.setPrimaryText("");
                }
            }
            if (helper.subTextStatusColorResId != 0) {
                int statusColor = helper.subTextStatusColor = helper.contextBridge.getResources().getColor(helper.subTextStatusColorResId);
                DownloadPartialColorSpan span = helper.progressSpanRight;
                if (span != null) {
                    span.filledColor = statusColor;
                    helper.setSubTextValue("");
                }
            }
            // updateStateColor then recomputes the state colors from the new values before the
            // redraw.
            helper.updateStateColor();
            invalidate();
        }
        // Runs whether or not colors were refreshed, so corner radii track the new configuration.
        helper.updateFillet();
        if (helper.twoLineMode) {
            helper.updateButtonTextSize();
            helper.updateTextSize();
        }
        // Only the night bits are kept.
        helper.uiModeValue = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        // The glow effect gets the configuration as well, even when the material path is off.
        MaterialEffectManager manager = helper.materialEffectManager;
        if (manager != null) {
            MiroZoDelegate glowEffect = manager.glowEffect;
            if (glowEffect != null) {
                glowEffect.onConfigurationChanged(newConfig);
            }
        }
        // Re-checks effect and light support for the new configuration, tells the liquid feedback
        // whether the effect should now show, and syncs the blur drawable before the material
        // layer is touched.
        if (helper.materialEnabled && helper.materialEffectManager != null) {
            ContextBridge bridge = helper.contextBridge;
            if (bridge != null) {
                helper.deviceEffectSupported = DeviceUtils.isEffectSupported(bridge);
                helper.supportsLightEffect = com.bumptech.glide.c_2.isLightEffectSupported();
                if (helper.liquidEnabled) {
                    TouchFeedback feedback = helper.touchFeedback;
                    if (feedback != null) {
                        feedback.onEffectStateChanged(helper.materialEffectManager.shouldShowEffect());
                    }
                }
                helper.syncBlurDrawable();
                if (helper.materialLayerEnabled) {
                    MaterialEffectManager effectManager = helper.materialEffectManager;
                    // Without a material view the blur is started and the method ends, skipping
                    // the radius, highlight and breath updates below.
                    if (effectManager.materialView == null) {
                        helper.tryStartBlur();
                        return;
                    }
                    boolean showEffect = effectManager.shouldShowEffect();
                    if (effectManager.materialView != null && effectManager.view != null) {
                        int mode = effectManager.blurRadius;
                        // The same scaled corner radius goes to the highlight background and to
                        // the glow renderer, so both stay in step.
                        float intensity = MaterialEffectManager.computeScaledRadius(effectManager.viewWidth, effectManager.viewHeight, mode);
                        BrariZoDrawable highlight = effectManager.highlightBackground;
                        if (highlight != null) {
                            highlight.withEffect(new EffectFloatConsumer(intensity, 5));
                        }
                        MiroZoDelegate glowEffect = effectManager.glowEffect;
                        if (glowEffect != null) {
                            RasterEffectController controller = glowEffect.effectController;
                            if (controller != null) {
                                ((ViewEffectHolder) ((DynamicHolder) controller.handlerOrContext).first).forTouch(new EffectFloatConsumer(intensity, 2));
                            }
                        }
                        // Renders once with the new radius; the branch below then decides whether
                        // the effect layers stay on.
                        effectManager.renderMaterial();
                        // When the effect should not show, vibrancy, ambient light and the border
                        // are switched off and the material view's border highlight is hidden
                        // rather than released. Style 4 also refreshes its highlight.
                        if (!showEffect) {
                            effectManager.clearVibrancy();
                            effectManager.toggleAmbientLight(false);
                            effectManager.setBorderVisible(false);
                            RasterEffectController breathController = effectManager.borderEffect;
                            if (breathController != null) {
                                breathController.hideBorderHighlight();
                            }
                            effectManager.renderPending = false;
                            BrariZoDrawable breathHighlight = effectManager.highlightBackground;
                            if (breathHighlight != null && effectManager.effectStyle == 4) {
                                breathHighlight.withEffect(new BreathRefreshConsumer());
                                return;
                            }
                        } else {
                            // Only breath styles 3 and 4 are restarted, and only once the
                            // effect views have been sized.
                            int effectStyle = effectManager.effectStyle;
                            if ((effectStyle == 3 || effectStyle == 4) && effectManager.initialized) {
                                effectManager.initAmbientLight();
                                effectManager.setBorderVisible(effectManager.borderEnabled);
                                RasterEffectController breathController = effectManager.borderEffect;
                                if (breathController != null) {
                                    breathController.showBorderHighlight();
                                }
                                effectManager.renderMaterial();
                            }
                        }
                    }
                }
            }
        }
    }

    public void setButtonAnimationListener(ButtonAnimationListener listener) {
        this.state.getClass();
    }

    /**
     * Color drawn under the progress in draw type 4; redrawn only on a change.
     */
    public void setDownBgColor(int color) {
        if (this.state != null && this.state.downBgColor != color) {
            this.state.downBgColor = color;
            this.state.button.invalidate();
        }
    }

    public void setDefaultAlpha(float alpha) {
        if (this.state != null) {
            this.state.enabledAlpha = alpha;
        }
    }

    public void setEnableAnim(boolean enableAnim) {
        this.state.hasStateFill = enableAnim;
    }

    /**
     * Sets the disabled alpha and marks it as overridden, so onDraw stops replacing it with its
     * own night or day value of 0.4 or 0.3.
     */
    public void setEnableColor(float color) {
        this.state.disabledAlpha = color;
        this.state.enableColorOverride = true;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (LogUtils2.debugEnabled) {
            LogUtils2.debug("vbutton_7.0.0.11_VButton", "vButton setEnabled:" + enabled);
        }
        if (this.state != null) {
            this.state.setEnabledWithAnimation(enabled);
        }
    }

    public void setLoadingBtn(boolean loadingBtn) {
        if (this.state != null) {
            this.state.loadingMode = loadingBtn;
        }
    }

    /**
     * Whatever the flag's value, the draw type is forced to 3 in state-button mode and to 2
     * otherwise, with a redraw only if that changes it.
     */
    public void setOverSeasUseStrokeButton(boolean useStrokeButton) {
        if (this.state != null) {
            this.state.overseasStroke = useStrokeButton;
            int type = this.state.isStateButtonMode() ? 3 : 2;
            if (this.state.buttonStyle != type) {
                this.state.buttonStyle = type;
                this.state.button.invalidate();
            }
        }
    }

    /**
     * Stores the flag and applies it to the title's marquee through the helper at once.
     */
    public void setMarqueeIsCoverCN(boolean coverCN) {
        this.state.marqueeIsCoverCN = coverCN;
        this.state.updateMarquee(coverCN);
    }

    public void setMaxHeight(int maxHeight) {
        if (this.state.primaryTextView != null) {
            this.state.primaryTextView.setMaxHeight(maxHeight);
        }
    }

    public void setMaxLines(int maxLines) {
        if (this.state.primaryTextView != null) {
            this.state.primaryTextView.setMaxLines(maxLines);
        }
    }

    /**
     * -1 means no limit and nothing is recomputed; otherwise two-line mode first recomputes the
     * button text size, then the text size is updated.
     */
    public void setLimitFontSize(int fontSize) {
        this.state.fontLevel = fontSize;
        if (this.state.fontLevel != -1) {
            if (this.state.twoLineMode) {
                this.state.updateButtonTextSize();
            }
            this.state.updateTextSize();
        }
    }

    /**
     * Stores the flag and has refreshStatusTextColor reapply the status text colors at once.
     */
    public void setDownTextStatusColorOpen(boolean open) {
        this.state.stateEnabled = open;
        this.state.refreshStatusTextColor();
    }

    public void setClickNightMode(int nightMode) {
        if (this.state != null) {
            this.state.getClass();
        }
    }


    /**
     * Acts only on a change; updateFillet then re-resolves the corner radii.
     */
    public void setFollowSystemFillet(boolean followSystemFillet) {
        if (this.state.followFillet != followSystemFillet) {
            this.state.followFillet = followSystemFillet;
            this.state.updateFillet();
        }
    }


    public void setNightMode(int nightMode) {
        try {
            // super.setNightMode(nightMode): the maker's ROM adds it to View, so it is looked up;
            // off that ROM the lookup throws and only the flag below changes.
            MethodHandles.lookup().findSpecial(LinearLayout.class, "setNightMode",
                    MethodType.methodType(void.class, int.class), VButton.class).invoke(this, nightMode);
        } catch (Throwable th) {
            if (LogUtils2.debugEnabled) {
                LogUtils2.warn("vbutton_7.0.0.11_VButton", "setNightMode error:" + th.getMessage());
            }
        }
        // Whatever the lookup did, a positive mode turns on color refresh in
        // onConfigurationChanged and 0 or below turns it off.
        this.shouldAutoUpdateColor = nightMode > 0;
    }

    /**
     * Runs only when vibrancy is enabled and live effects are supported. Both calls go by name
     * through SystemUtils.invokeMethod on the title view; the first call's result is only logged,
     * and an exception from either is logged and dropped.
     */
    public void setVButtonVibrancyEffect(int vibrancyEffect) {
        if (this.state != null && this.state.vibrancyEnabled && WallpaperUtils.isLiveEffectSupported(this.state.contextBridge)) {
            try {
                boolean check_supports_vibrancy_effect = ((Boolean) SystemUtils.invokeMethod(this.state.primaryTextView, "setMaterial", 0, 1)).booleanValue();
                if (LogUtils2.debugEnabled) {
                    LogUtils2.debug("vbutton_7.0.0.11", "VibrancyEffectIsSupport:" + check_supports_vibrancy_effect);
                }
                SystemUtils.invokeMethod(this.state.primaryTextView, "setVibrancyEffect", vibrancyEffect, 0);
            } catch (Exception e) {
                if (LogUtils2.debugEnabled) {
                    LogUtils2.debug("vbutton_7.0.0.11", "initVButtonVibrancyEffect Error:" + e.getMessage());
                }
            }
        }
    }

    /**
     * Applies the mode to this view through SystemUtils and, like setNightMode, turns color
     * refresh on for any positive value.
     */
    public void setAutoNightMode(int autoNightMode) {
        SystemUtils.setNightMode(autoNightMode, this);
        this.shouldAutoUpdateColor = autoNightMode > 0;
    }

    public void setShouldAutoUpdateColor(int i) {
        this.shouldAutoUpdateColor = i > 0;
    }

    public View getView() {
        return this;
    }

    /**
     * Kept in colorEvaluator so each TouchFeedback built later, in onAttachedToWindow or
     * setLiquidSpringAnimationConfig, gets it as its listener; a feedback that already exists is
     * updated here.
     */
    public void setLiquidPivotProvider(FocusPoint provider) {
        VButtonStateHelper helper = this.state;
        if (helper != null) {
            helper.colorEvaluator = provider;
            if (helper.touchFeedback != null) {
                helper.touchFeedback.listener = provider;
            }
        }
    }

    /**
     * Only on the material path. The current feedback is torn down as in onDetachedFromWindow,
     * then a new one is built from the style. Liquid touch stays on only if the new feedback
     * produced an effect; a null style, or one that yields no effect, leaves it off and the
     * feedback null.
     */
    public void setLiquidSpringAnimationConfig(ShadowStyle shadowStyle) {
        VButtonStateHelper helper = this.state;
        if (helper != null && helper.materialEnabled) {
            if (helper.touchFeedback != null) {
                LiquidSpringAnimationHelper effect = helper.touchFeedback.effect;
                if (effect != null) {
                    TransformTarget target = effect.mAnimTarget;
                    if (target != null) {
                        target.release();
                    }
                    effect.mIsClickPressing = false;
                    effect.cleanSelfAnimations();
                }
                helper.touchFeedback.viewInsets.clear();
                helper.touchFeedback = null;
            }
            if (shadowStyle != null) {
                helper.touchFeedback = new TouchFeedback(helper.button, shadowStyle);
                helper.touchFeedback.listener = helper.colorEvaluator;
                if (helper.touchFeedback.effect == null) {
                    helper.liquidEnabled = false;
                    helper.touchFeedback = null;
                    return;
                }
                helper.liquidEnabled = true;
                return;
            }
            helper.liquidEnabled = false;
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (isEnabled() && this.state.hasStateFill && isClickable()) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (!this.state.liquidEnabled && this.state.buttonSize != 5) {
                        // The press animator is built once and reused: 200 ms, with listeners that
                        // push values into the helper and reset its flags when done.
                        if (this.state.primaryAnimator == null) {
                            this.state.primaryAnimator = new ValueAnimator();
                            this.state.primaryAnimator.setDuration(200L);
                            this.state.primaryAnimator.setInterpolator(VButtonStateHelper.PRESS_INTERPOLATOR);
                            this.state.primaryAnimator.addUpdateListener(new AnimUpdateListener(this.state, 0));
                            this.state.primaryAnimator.addListener(new FlagResetListener(this.state, 0));
                        }
                        float strokeWidth = state.strokeWidth;
                        float alpha = 1.0f;
                        float scaleXOrigin = 1.0f;
                        float scaleYOrigin = 1.0f;
                        int shadowOrigin = 16777215;
                        // If the release animation is still running, the press starts from its
                        // current scale, stroke, alpha and shadow and cancels it, so reversing
                        // mid-way does not jump; otherwise it starts from rest with scale 1, full
                        // alpha and the base stroke width.
                        if (state.secondaryAnimator != null && state.secondaryAnimator.isRunning()) {
                            scaleXOrigin = (float) state.secondaryAnimator.getAnimatedValue("scaleX");
                            scaleYOrigin = (float) state.secondaryAnimator.getAnimatedValue("scaleY");
                            strokeWidth = (float) state.secondaryAnimator.getAnimatedValue("strokeWidth");
                            alpha = (float) state.secondaryAnimator.getAnimatedValue("alpha");
                            shadowOrigin = (int) state.secondaryAnimator.getAnimatedValue("shadow");
                            state.secondaryAnimator.cancel();
                        }
                        // Press targets: scale to normalScaleX and normalScaleY (attribute default
                        // 0.9), stroke to pressedStrokeWidth, alpha to 0.3, with the shadow int
                        // eased as a color by ArgbEvaluator. E.g. pressing during a release at
                        // scale 0.95 animates 0.95 to 0.9 over 200 ms.
                        PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofFloat("scaleX", scaleXOrigin, state.normalScaleX);
                        PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofFloat("scaleY", scaleYOrigin, state.normalScaleY);
                        PropertyValuesHolder strokeWidthHolder = PropertyValuesHolder.ofFloat("strokeWidth", strokeWidth, state.pressedStrokeWidth);
                        PropertyValuesHolder alphaHolder = PropertyValuesHolder.ofFloat("alpha", alpha, 0.3f);
                        PropertyValuesHolder shadowHolder = PropertyValuesHolder.ofInt("shadow", shadowOrigin, 11711154);
                        shadowHolder.setEvaluator(new ArgbEvaluator());
                        PropertyValuesHolder blurHolder = PropertyValuesHolder.ofFloat("blurAnimator", 0.04f, 0.03f);
                        PropertyValuesHolder offsetHolder = PropertyValuesHolder.ofFloat("argbEvaluatorOffset", 0.0f, 1.0f);
                        state.primaryAnimator.setValues(scaleXHolder, scaleYHolder, strokeWidthHolder, alphaHolder, shadowHolder, blurHolder, offsetHolder);
                        state.primaryAnimator.start();
                        break;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE:
                    if (!this.state.liquidEnabled && this.state.buttonSize != 5) {
                        // Release animator, also built once: 250 ms with its own interpolator and
                        // listeners.
                        if (this.state.secondaryAnimator == null) {
                            this.state.secondaryAnimator = new ValueAnimator();
                            this.state.secondaryAnimator.setDuration(250L);
                            this.state.secondaryAnimator.setInterpolator(VButtonStateHelper.RELEASE_INTERPOLATOR);
                            this.state.secondaryAnimator.addUpdateListener(new AnimUpdateListener(this.state, 1));
                            this.state.secondaryAnimator.addListener(new FlagResetListener(this.state, 1));
                        }
                        float scaleXTwo = state.normalScaleX;
                        float scaleYTwo = state.normalScaleY;
                        float strokeWidthTwo = state.pressedStrokeWidth;
                        float alpha = 0.3f;
                        int shadowTwo = 11711154;
                        // The same hand-off in reverse: a running press is read and cancelled so
                        // the release starts where the press was; otherwise it starts from the
                        // pressed values.
                        if (state.primaryAnimator != null && state.primaryAnimator.isRunning()) {
                            scaleXTwo = (float) state.primaryAnimator.getAnimatedValue("scaleX");
                            scaleYTwo = (float) state.primaryAnimator.getAnimatedValue("scaleY");
                            strokeWidthTwo = (float) state.primaryAnimator.getAnimatedValue("strokeWidth");
                            alpha = (float) state.primaryAnimator.getAnimatedValue("alpha");
                            shadowTwo = (int) state.primaryAnimator.getAnimatedValue("shadow");
                            state.primaryAnimator.cancel();
                        }
                        // Release targets: scale and alpha back to 1 and the stroke back to
                        // strokeWidth.
                        PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofFloat("scaleX", scaleXTwo, 1.0f);
                        PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofFloat("scaleY", scaleYTwo, 1.0f);
                        PropertyValuesHolder strokeWidthHolder = PropertyValuesHolder.ofFloat("strokeWidth", strokeWidthTwo, state.strokeWidth);
                        PropertyValuesHolder alphaHolder = PropertyValuesHolder.ofFloat("alpha", alpha, 1.0f);
                        PropertyValuesHolder shadowHolder = PropertyValuesHolder.ofInt("shadow", shadowTwo, 16777215);
                        shadowHolder.setEvaluator(new ArgbEvaluator());
                        PropertyValuesHolder blurHolder = PropertyValuesHolder.ofFloat("blurAnimator", 0.04f, 0.03f);
                        PropertyValuesHolder offsetHolder = PropertyValuesHolder.ofFloat("argbEvaluatorOffset", 0.0f, 1.0f);
                        state.secondaryAnimator.setValues(scaleXHolder, scaleYHolder, strokeWidthHolder, alphaHolder, shadowHolder, blurHolder, offsetHolder);
                        state.secondaryAnimator.start();
                        break;
                    }
                    break;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Stores the flag and syncs the blur drawable. With a material view and the layer on, the
     * material is rendered only while the helper animates; otherwise, if the effect should show,
     * the manager is sized to viewWidth by the current height once both are positive. Turning the
     * layer off also clears vibrancy.
     */
    public void setMaterialLayerEnabled(boolean enabled) {
        VButtonStateHelper helper = this.state;
        if (helper != null) {
            helper.materialLayerEnabled = enabled;
            if (helper.materialEffectManager != null) {
                helper.syncBlurDrawable();
                if (helper.materialEffectManager.materialView != null && helper.materialLayerEnabled) {
                    if (helper.isAnimating()) {
                        helper.materialEffectManager.renderMaterial();
                    }
                } else if (helper.materialEffectManager.shouldShowEffect() && helper.frameLayout != null) {
                    int width = helper.viewWidth;
                    int height = helper.button.getHeight();
                    if (width > 0 && height > 0) {
                        helper.materialEffectManager.setSize(width, height);
                    }
                }
            }
            if (!enabled && helper.materialEffectManager != null) {
                helper.syncBlurDrawable();
                helper.materialEffectManager.clearVibrancy();
            }
        }
    }

    /**
     * Acts only on a change and only where light effects are supported. An existing ambient light
     * is toggled; otherwise enabling builds it, but only once the button has a positive width and
     * height.
     */
    public void setAmbientLightLayerEnabled(boolean enabled) {
        VButtonStateHelper helper = this.state;
        if (helper != null && helper.ambientEnabled != enabled && helper.supportsLightEffect) {
            helper.ambientEnabled = enabled;
            if (helper.materialEffectManager != null) {
                helper.materialEffectManager.ambientEnabled = enabled;
                if (helper.materialEffectManager.pelviMex != null) {
                    helper.materialEffectManager.toggleAmbientLight(enabled);
                } else if (enabled && helper.frameLayout != null) {
                    int width = helper.viewWidth;
                    int height = helper.button.getHeight();
                    if (width > 0 && height > 0) {
                        helper.syncBlurDrawable();
                        helper.materialEffectManager.initAmbientLight();
                    }
                }
            }
        }
    }

    /**
     * Acts only on a change; the manager's glowEnabled also gates the touch forwarding in
     * dispatchTouchEvent. Enabling sizes the manager only when width and height are positive, so a
     * button not yet measured is left unsized here.
     */
    public void setMiroZoLayerEnabled(boolean enabled) {
        VButtonStateHelper helper = this.state;
        if (helper != null && helper.miroZoEnabled != enabled) {
            helper.miroZoEnabled = enabled;
            if (helper.materialEffectManager != null) {
                helper.materialEffectManager.glowEnabled = enabled;
                if (enabled && helper.frameLayout != null) {
                    int width = helper.viewWidth;
                    int height = helper.button.getHeight();
                    if (width > 0 && height > 0) {
                        helper.syncBlurDrawable();
                        helper.materialEffectManager.setSize(width, height);
                    }
                }
            }
        }
    }

    /**
     * Each offset change rebuilds the ambient light so the new offset takes effect; the Y setter
     * below works the same way.
     */
    public void setAmbientLightOffsetX(int offset) {
        VButtonStateHelper helper = this.state;
        if (helper != null && helper.materialEffectManager != null) {
            helper.materialEffectManager.ambientOffsetX = offset;
            helper.materialEffectManager.initAmbientLight();
        }
    }

    public void setAmbientLightOffsetY(int offset) {
        VButtonStateHelper helper = this.state;
        if (helper != null && helper.materialEffectManager != null) {
            helper.materialEffectManager.ambientOffsetY = offset;
            helper.materialEffectManager.initAmbientLight();
        }
    }

    /**
     * cornerRadius is stored whenever there is a manager; when the ambient light and its view both
     * exist it is also pushed as an intensity setting keyed by the view's id, and that view is
     * redrawn.
     */
    public void setShadowRadius(float radius) {
        VButtonStateHelper helper = this.state;
        if (helper != null && helper.materialEffectManager != null) {
            MaterialEffectManager manager = helper.materialEffectManager;
            View targetView = manager.view;
            manager.cornerRadius = radius;
            RasterEffectController pelviMex = manager.pelviMex;
            if (pelviMex != null && targetView != null) {
                int id = targetView.getId();
                ((EffectHolder) pelviMex.eglOrResources).state.forAmbientLight(new AmbientLightIntensitySetter(manager.cornerRadius, id, 0));
                targetView.invalidate();
            }
        }
    }

    /**
     * Null when state is null or the material path never created a manager.
     */
    public MaterialEffectManager getMaterialEffectManager() {
        VButtonStateHelper helper = this.state;
        if (helper != null) {
            return helper.materialEffectManager;
        }
        return null;
    }

    public void setBorderHLEnabled(boolean enabled) {
        VButtonStateHelper helper = this.state;
        if (helper != null && helper.materialEffectManager != null) {
            helper.materialEffectManager.setBorderVisible(enabled);
        }
    }

    /**
     * renderPending follows the flag; enabling resumes the highlight, while disabling sends a
     * style 4 highlight one BreathRefreshConsumer.
     */
    public void setBrariZoEnabled(boolean enabled) {
        VButtonStateHelper helper = this.state;
        if (helper != null) {
            helper.brariZoEnabled = enabled;
            if (helper.materialEffectManager != null) {
                helper.materialEffectManager.renderPending = enabled;
                if (enabled) {
                    helper.materialEffectManager.resumeHighlight();
                } else {
                    helper.materialEffectManager.renderPending = false;
                    if (helper.materialEffectManager.highlightBackground != null && helper.materialEffectManager.effectStyle == 4) {
                        helper.materialEffectManager.highlightBackground.withEffect(new BreathRefreshConsumer());
                    }
                }
            }
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (LogUtils2.debugEnabled) {
            LogUtils2.debug("vbutton_7.0.0.11_VButton", "onAttachedToWindow addOnWindowAttachListener");
        }
        getViewTreeObserver().addOnWindowAttachListener(this.windowAttachListener);
        if (this.state != null) {
            // An enabled state held back while alphaSyncEnabled was set is applied now; anim type
            // 5 also recomputes its state colors.
            if (this.state.alphaSyncEnabled) {
                this.state.alphaSyncEnabled = false;
                this.state.setEnabledWithAnimation(this.state.pendingEnabled);
                if (this.state.buttonSize == 5) {
                    this.state.updateStateColor();
                }
            }
            // Effect views are refreshed before the highlight is resumed.
            if (this.state.materialEffectManager != null) {
                this.state.materialEffectManager.updateEffectViews();
            }
            if (this.state.materialEffectManager != null) {
                this.state.materialEffectManager.resumeHighlight();
            }
            // onDetachedFromWindow nulls the touch feedback but leaves liquidEnabled set, so a
            // re-attached button rebuilds the feedback here, unless liquid touch is blocked for
            // this context.
            boolean wasLiquid = this.state.liquidEnabled;
            if (this.state.materialEnabled && !ActivityHelper.isLiquidBlocked(this.state.contextBridge)) {
                this.state.liquidEnabled = wasLiquid;
                if (wasLiquid && this.state.touchFeedback == null) {
                    ContextBridge bridge = this.state.contextBridge;
                    ShadowStyle shadowStyle = new ShadowStyle();
                    // fallbackFillet 1 gets the stronger preset: scale 1.22, alphas 0.22, offsets
                    // of 28 dp and maxFps 10. Any other value gets scale 1.07, alphas 0.15,
                    // offsets of 20 and 18 dp and maxFps 0.
                    if (this.state.fallbackFillet == 1) {
                        shadowStyle.scale = 1.22f;
                        shadowStyle.elasticity = 0.5f;
                        shadowStyle.mode = 10;
                        shadowStyle.friction = 1.0f;
                        shadowStyle.type = 10;
                        shadowStyle.lightAlpha = 0.22f;
                        shadowStyle.ambientAlpha = 0.22f;
                        shadowStyle.spotAlpha = 0.22f;
                        shadowStyle.offsetX = e_2.dpToPx(bridge, 28.0f);
                        shadowStyle.offsetY = e_2.dpToPx(bridge, 28.0f);
                        shadowStyle.blurRadius = 15;
                        shadowStyle.maxFps = 10;
                    } else {
                        shadowStyle.scale = 1.07f;
                        shadowStyle.elasticity = 0.5f;
                        shadowStyle.mode = 10;
                        shadowStyle.friction = 1.0f;
                        shadowStyle.type = 6;
                        shadowStyle.lightAlpha = 0.15f;
                        shadowStyle.ambientAlpha = 0.15f;
                        shadowStyle.spotAlpha = 0.15f;
                        shadowStyle.offsetX = e_2.dpToPx(bridge, 20.0f);
                        shadowStyle.offsetY = e_2.dpToPx(bridge, 18.0f);
                        shadowStyle.blurRadius = 15;
                        shadowStyle.maxFps = 0;
                    }
                    TouchFeedback feedback = new TouchFeedback(this.state.button, shadowStyle);
                    feedback.listener = this.state.colorEvaluator;
                    this.state.touchFeedback = feedback;
                    // A feedback without an effect turns liquid touch off, though the feedback
                    // object is kept.
                    if (feedback.effect == null) {
                        this.state.liquidEnabled = false;
                    }
                }
            }
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (LogUtils2.debugEnabled) {
            LogUtils2.debug("vbutton_7.0.0.11_VButton", "onDetachedFromWindow removeOnWindowAttachListener");
        }
        getViewTreeObserver().removeOnWindowAttachListener(this.windowAttachListener);
        VButtonStateHelper helper = this.state;
        if (helper != null) {
            if (helper.messageHandler != null) {
                helper.messageHandler.removeCallbacksAndMessages(null);
            }
            if (helper.materialEffectManager != null && helper.materialEffectManager.glowEffect != null) {
                helper.materialEffectManager.glowEffect.release();
            }
            if (helper.materialEffectManager != null && helper.materialEffectManager.highlightBackground != null) {
                helper.materialEffectManager.highlightBackground.withEffect(new EffectActionConsumer(24));
            }
            // Same teardown as setLiquidSpringAnimationConfig: release the transform target, clear
            // the pressing flag and its animations, clear the insets, then drop the reference.
            if (helper.touchFeedback != null) {
                LiquidSpringAnimationHelper effect = helper.touchFeedback.effect;
                if (effect != null) {
                    TransformTarget target = effect.mAnimTarget;
                    if (target != null) {
                        target.release();
                    }
                    effect.mIsClickPressing = false;
                    effect.cleanSelfAnimations();
                }
                helper.touchFeedback.viewInsets.clear();
                helper.touchFeedback = null;
            }
        }
    }

    @Override
    public final void setPaddingRelative(int start, int top, int end, int bottom) {
        VButtonStateHelper helper = this.state;
        if (helper == null || helper.rootLayout == null) {
            super.setPaddingRelative(start, top, end, bottom);
            return;
        }
        this.state.rootLayout.setPaddingRelative(start, top, end, bottom);
        super.setPaddingRelative(0, 0, 0, 0);
    }

    @Override
    public final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        VButtonStateHelper helper = this.state;
        if (helper != null) {
            if (helper.materialEnabled && width > 0 && height > 0) {
                if ((oldWidth != width) || (oldHeight != height)) {
                    if (helper.materialEffectManager != null) {
                        helper.materialEffectManager.resize(width, height);
                    }
                }

                helper.tryStartBlur();
            }
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        VButtonStateHelper helper = this.state;
        if (helper != null && this.state.maxWidth != -1.0f && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) this.state.maxWidth, MeasureSpec.AT_MOST);
        }
        // Dialog buttons in two-line mode refit title and sub text sizes before each measure pass.
        if ((this.state != null) && this.state.twoLineMode && this.state.isDialogButton) {
            this.state.updateButtonTextSize();
            this.state.updateSubTextSize();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (helper != null) {
            // The title is measured again against the room left inside the root layout: width 200,
            // paddings 16 and 16, and a visible 24 px icon with padding 8 leave AT_MOST 136, with
            // unlimited height.
            if (this.state.primaryTextView != null && this.state.rootLayout != null && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
                int leftViewWidth = 0;
                if (this.getButtonIconView().getVisibility() == VISIBLE) {
                    measureChild(this.getButtonIconView(), widthMeasureSpec, heightMeasureSpec);
                    leftViewWidth = this.getButtonIconView().getMeasuredWidth() + this.state.iconPadding;
                }
                int widthSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth() - this.state.rootLayout.getPaddingStart() - this.state.rootLayout.getPaddingEnd() - leftViewWidth, MeasureSpec.AT_MOST);
                int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                this.state.primaryTextView.measure(widthSpec, heightSpec);
            }
            // Recorded on every pass; the download progress in onDraw and the effect sizing read
            // it.
            this.state.viewWidth = getMeasuredWidth();
        }
    }

    @Override
    public final void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (LogUtils2.debugEnabled) {
            androidx.exifinterface.media.a_2.appendBooleanAndLogDebug(new StringBuilder("onVisibilityChanged visibility:").append(visibility == View.VISIBLE)
                    .append(" animType: ").append(getAnimType()).append(", mStateButtonVisibilityAutoRefresh: "), this.stateButtonVisibilityAutoRefresh,
                    "vbutton_7.0.0.11_VButton");
        }
        if (visibility == View.VISIBLE && (getAnimType() != 5 || this.stateButtonVisibilityAutoRefresh)) {
            this.state.updateFillet();
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        isEnabled();
        boolean isPrimaryFont = this.state.isPrimaryFont;
        Path path = this.state.fillPath;
        Paint paint = this.state.paint;
        // Unless setEnableColor overrode it, the disabled alpha is recomputed on every draw: 0.4
        // in night mode, 0.3 otherwise.
        if (!this.state.enableColorOverride) {
            this.state.disabledAlpha = com.bumptech.glide.d_2.isNightUiMode(this.state.contextBridge) ? 0.4f : 0.3f;
        }
        // Half the stroke width, used to keep the type 2 stroke inside the view bounds.
        float strokeOffset = this.state.strokeWidth / 2.0f;
        if (this.state.buttonStyle == 3) {
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setStrokeWidth(0.0f);
            int bgColor = this.state.fillColor;
            if (this.state.colorStateListAlt != null) {
                this.state.primaryTextView.setTextColor(this.state.colorStateListAlt);
            } else {
                this.state.primaryTextView.setTextColor(this.state.textColor);
            }
            // While the helper animates, the filled shape is not drawn here.
            if (this.state.isAnimating()) {
                super.onDraw(canvas);
                return;
            }
            // With vibrancy the fill keeps its RGB and takes the alpha applyAlphaPercent gives for
            // 30. Ambient light then scales the alpha, e.g. 255 with ambientAlpha 0.5 becomes 127.
            if (this.state.vibrancyEnabled && WallpaperUtils.isLiveEffectSupported(this.state.contextBridge)) {
                bgColor = VButtonStateHelper.applyAlphaPercent(Color.rgb(Color.red(bgColor), Color.green(bgColor), Color.blue(bgColor)), 30);
            }
            if (this.state.ambientEnabled && this.state.ambientAlpha < 1.0f) {
                int red = Color.red(bgColor);
                int green = Color.green(bgColor);
                int blue = Color.blue(bgColor);
                bgColor = Color.argb((int) (Color.alpha(bgColor) * this.state.ambientAlpha), red, green, blue);
            }
            paint.setColor(bgColor);
            path.reset();
            // Radii follow Path's order of top-left, top-right, bottom-right, bottom-left as x,y
            // pairs. With isPrimaryFont each corner takes its left-right mirror, e.g. the top-left
            // pair uses rightTopRadius.
            float[] radii = {
                    isPrimaryFont ? this.state.rightTopRadius : this.state.leftTopRadius,
                    isPrimaryFont ? this.state.rightTopRadius : this.state.leftTopRadius,
                    isPrimaryFont ? this.state.leftTopRadius : this.state.rightTopRadius,
                    isPrimaryFont ? this.state.leftTopRadius : this.state.rightTopRadius,
                    isPrimaryFont ? this.state.leftBottomRadius : this.state.rightBottomRadius,
                    isPrimaryFont ? this.state.leftBottomRadius : this.state.rightBottomRadius,
                    isPrimaryFont ? this.state.rightBottomRadius : this.state.leftBottomRadius,
                    isPrimaryFont ? this.state.rightBottomRadius : this.state.leftBottomRadius};
            float right = width;
            float bottom = height;
            if (canvas != null) {
                // The drawG2RoundRect method is looked up while the static cache is null, then
                // reused by every button.
                if (CanvasUtils.drawG2RoundRectMethod == null) {
                    Class<?>[] parameterTypes = {float.class, float.class, float.class, float.class, float[].class, Paint.class};
                    CanvasUtils.drawG2RoundRectMethod = SystemUtils.findMethod(canvas, "drawG2RoundRect", parameterTypes);
                    if (LogUtils2.debugEnabled) {
                        LogUtils2.log("canvasDrawG2RoundRectRadii canvas:" + canvas
                                + ",sMethodCanvasDrawG2RoundRectRadii:" + CanvasUtils.drawG2RoundRectMethod);
                    }
                }
                // Prefer the platform G2 round rect; fall back to a plain rounded path. Drawing errors are ignored.
                try {
                    // The largest radius is checked by isRadiusSupported first. If the smallest
                    // corner is under 1 and the largest exceeds half the width or height, half of
                    // it is checked instead: width 200, height 80, corners 0 and 50 check 25. If
                    // the method is missing or the check fails, a plain rounded Path is drawn.
                    float radius = Math.max(radii[0], Math.max(radii[2], Math.max(radii[4], radii[6])));
                    int rectWidth = (int) (right - 0.0f);
                    int rectHeight = (int) (bottom - 0.0f);
                    boolean drawn = false;
                    Method drawMethod = CanvasUtils.drawG2RoundRectMethod;
                    if (drawMethod != null) {
                        float minRadius = Math.min(radii[0], Math.min(radii[2], Math.min(radii[4], radii[6])));
                        float checkRadius = minRadius < 1.0f && (radius > rectWidth / 2.0f || radius > rectHeight / 2.0f) ? radius / 2.0f : radius;
                        if (CanvasUtils.isRadiusSupported(checkRadius, rectWidth, rectHeight)) {
                            drawMethod.invoke(canvas, 0.0f, 0.0f, right, bottom, radii, paint);
                            ViewEffectUtils.afterRoundRectDrawn(canvas, 0.0f, 0.0f, right, bottom, radius);
                            drawn = true;
                        }
                    }
                    if (!drawn) {
                        Path roundPath = new Path();
                        roundPath.addRoundRect(0.0f, 0.0f, right, bottom, radii, Path.Direction.CW);
                        canvas.drawPath(roundPath, paint);
                    }
                } catch (Exception e) {
                }
            }
        }
        // Stroked outline: the title takes the stroke color except when overseas, and the stroke
        // uses strokeWidthTarget.
        if (this.state.buttonStyle == 2) {
            int strokeColor = this.state.strokeColor;
            if (!SystemUtils.isOverseas()) {
                this.state.primaryTextView.setTextColor(strokeColor);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(this.state.strokeWidthTarget);
            paint.setColor(strokeColor);
            path.reset();
            // Each corner radius shrinks by strokeInset (1 dp by default) and the rect is inset by
            // half the stroke, e.g. a 3 px stroke on a 200 by 80 view draws from 1.5,1.5 to
            // 198.5,78.5.
            int strokeInset = this.state.strokeInset;
            float leftTop = this.state.leftTopRadius - strokeInset;
            float rightTop = this.state.rightTopRadius - strokeInset;
            float rightBottom = this.state.rightBottomRadius - strokeInset;
            float leftBottom = this.state.leftBottomRadius - strokeInset;
            float[] radii2 = {leftTop, leftTop, rightTop, rightTop, rightBottom, rightBottom, leftBottom, leftBottom};
            float left = strokeOffset;
            float top = strokeOffset;
            float right = width - strokeOffset;
            float bottom = height - strokeOffset;
            if (canvas != null) {
                if (CanvasUtils.drawG2RoundRectMethod == null) {
                    Class<?>[] parameterTypes = {float.class, float.class, float.class, float.class, float[].class, Paint.class};
                    CanvasUtils.drawG2RoundRectMethod = SystemUtils.findMethod(canvas, "drawG2RoundRect", parameterTypes);
                    if (LogUtils2.debugEnabled) {
                        LogUtils2.log("canvasDrawG2RoundRectRadii canvas:" + canvas + ",sMethodCanvasDrawG2RoundRectRadii:"
                                + CanvasUtils.drawG2RoundRectMethod);
                    }
                }
                try {
                    float radius2 = Math.max(radii2[0], Math.max(radii2[2], Math.max(radii2[4], radii2[6])));
                    int rectWidth = (int) (right - left);
                    int rectHeight = (int) (bottom - top);
                    boolean drawn = false;
                    Method drawMethod = CanvasUtils.drawG2RoundRectMethod;
                    if (drawMethod != null) {
                        float minRadius = Math.min(radii2[0], Math.min(radii2[2], Math.min(radii2[4], radii2[6])));
                        float checkRadius = minRadius < 1.0f && (radius2 > rectWidth / 2.0f || radius2 > rectHeight / 2.0f) ? radius2 / 2.0f : radius2;
                        if (CanvasUtils.isRadiusSupported(checkRadius, rectWidth, rectHeight)) {
                            drawMethod.invoke(canvas, left, top, right, bottom, radii2, paint);
                            ViewEffectUtils.afterRoundRectDrawn(canvas, left, top, right, bottom, radius2);
                            drawn = true;
                        }
                    }
                    if (!drawn) {
                        Path roundPath = new Path();
                        roundPath.addRoundRect(left, top, right, bottom, radii2, Path.Direction.CW);
                        canvas.drawPath(roundPath, paint);
                    }
                } catch (Exception e) {
                }
            }
        }
        // Type 1 draws no shape; it only sets the title color, and skips that while anim type 5 is
        // animating.
        if ((this.state.buttonStyle == 1) && ((this.state.buttonSize != 5) || !this.state.animating)) {
            if (this.state.colorStateListAlt != null) {
                this.state.primaryTextView.setTextColor(this.state.colorStateListAlt);
            } else {
                this.state.primaryTextView.setTextColor(this.state.textColor);
            }
        }
        // Download bar: the whole shape in downBgColor, then the filled part in fillColor, both
        // skipped while the helper animates.
        if (this.state.buttonStyle == 4) {
            Path pathProgress = this.state.progressClipPath;
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(0.0f);
            int bgColor = this.state.fillColor;
            if (this.state.colorStateListAlt != null) {
                this.state.primaryTextView.setTextColor(this.state.colorStateListAlt);
            } else {
                this.state.primaryTextView.setTextColor(this.state.textColor);
            }
            if (!this.state.isAnimating()) {
                paint.setColor(this.state.downBgColor);
                path.reset();
                float leftTop = this.state.leftTopRadius;
                float rightTop = this.state.rightTopRadius;
                float rightBottom = this.state.rightBottomRadius;
                float leftBottom = this.state.leftBottomRadius;
                float[] radii2 = {leftTop, leftTop, rightTop, rightTop, rightBottom, rightBottom, leftBottom, leftBottom};
                float right = width;
                float bottom = height;
                if (canvas != null) {
                    if (CanvasUtils.drawG2RoundRectMethod == null) {
                        Class<?>[] parameterTypes = {float.class, float.class, float.class, float.class, float[].class, Paint.class};
                        CanvasUtils.drawG2RoundRectMethod = SystemUtils.findMethod(canvas, "drawG2RoundRect", parameterTypes);
                        if (LogUtils2.debugEnabled) {
                            LogUtils2.log("canvasDrawG2RoundRectRadii canvas:" + canvas
                                    + ",sMethodCanvasDrawG2RoundRectRadii:" + CanvasUtils.drawG2RoundRectMethod);
                        }
                    }
                    try {
                        float radius2 = Math.max(radii2[0], Math.max(radii2[2], Math.max(radii2[4], radii2[6])));
                        int rectWidth = (int) (right - 0.0f);
                        int rectHeight = (int) (bottom - 0.0f);
                        boolean drawn = false;
                        Method drawMethod = CanvasUtils.drawG2RoundRectMethod;
                        if (drawMethod != null) {
                            float maxRadius = Math.max(radii2[0], Math.max(radii2[2], Math.max(radii2[4], radii2[6])));
                            float minRadius = Math.min(radii2[0], Math.min(radii2[2], Math.min(radii2[4], radii2[6])));
                            float checkRadius = minRadius < 1.0f && (maxRadius > rectWidth / 2.0f || maxRadius > rectHeight / 2.0f) ? maxRadius / 2.0f : maxRadius;
                            if (CanvasUtils.isRadiusSupported(checkRadius, rectWidth, rectHeight)) {
                                drawMethod.invoke(canvas, 0.0f, 0.0f, right, bottom, radii2, paint);
                                ViewEffectUtils.afterRoundRectDrawn(canvas, 0.0f, 0.0f, right, bottom, radius2);
                                drawn = true;
                            }
                        }
                        if (!drawn) {
                            Path roundPath = new Path();
                            roundPath.addRoundRect(0.0f, 0.0f, right, bottom, radii2, Path.Direction.CW);
                            canvas.drawPath(roundPath, paint);
                        }
                    } catch (Exception e) {
                    }
                }
                paint.setColor(bgColor);
                path.reset();
                // The progress rect is as wide as the view, slides in from one side and is
                // intersected with the background. Width 200, progress 0.25: normally it spans
                // -150 to 50, filling 0 to 50 from the left; with isPrimaryFont it spans 150 to
                // 350, filling 150 to 200 from the right.
                int viewWidth = this.state.viewWidth;
                float progressLeft = viewWidth;
                float progressRight = this.state.progress * progressLeft;
                float progressLeft2 = progressLeft - progressRight;
                if (!isPrimaryFont) {
                    progressLeft2 = -progressLeft2;
                }
                if (isPrimaryFont) {
                    progressRight = viewWidth * 2 - progressRight;
                }
                float progressRight2 = progressRight;
                // Counts corners with a nonzero radius; with all four rounded both paths use the
                // uniform fillet, otherwise only the rounded corners get it.
                int isEachOneCornerNotEmpty = this.state.leftTopRadius != 0 ? 1 : 0;
                if (this.state.rightTopRadius != 0) {
                    isEachOneCornerNotEmpty++;
                }
                if (this.state.rightBottomRadius != 0) {
                    isEachOneCornerNotEmpty++;
                }
                if (this.state.leftBottomRadius != 0) {
                    isEachOneCornerNotEmpty++;
                }
                if (isEachOneCornerNotEmpty > 3) {
                    this.state.bgPath = CanvasUtils.createRoundRectPath(0.0f, progressLeft, bottom, this.state.fillet);
                    this.state.progressPath = CanvasUtils.createRoundRectPath(progressLeft2, progressRight2, bottom, this.state.fillet);
                } else {
                    this.state.bgPath = CanvasUtils.createCornerRoundRectPath(null, 0.0f, 0.0f, progressLeft, bottom, this.state.fillet, this.state.leftTopRadius != 0, this.state.rightTopRadius != 0, this.state.rightBottomRadius != 0, this.state.leftBottomRadius != 0);
                    this.state.progressPath = CanvasUtils.createCornerRoundRectPath(null, progressLeft2, 0.0f, progressRight2, bottom, this.state.fillet, this.state.leftTopRadius != 0, this.state.rightTopRadius != 0, this.state.rightBottomRadius != 0, this.state.leftBottomRadius != 0);
                }
                // The intersection goes into progressClipPath, so the filled part's ends follow
                // the button's corners.
                pathProgress.op(this.state.bgPath, this.state.progressPath, Path.Op.INTERSECT);
                canvas.drawPath(pathProgress, paint);
                if (LogUtils2.debugEnabled) {
                    LogUtils2.debug("vbutton_7.0.0.11", "mDownloadPathBg bgLeft:0,bgRight:" + this.state.viewWidth + ",mDownloadPathProgress progressLeft:" + progressLeft2 + ",progressRight:" + progressRight2 + " progress:" + this.state.progress);
                }
            }
        }
        super.onDraw(canvas);
    }

    public void setAccessAnnInterval(long annInterval) {
        this.state.accessAnnInterval = annInterval;
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        if ((this.state != null) && (this.state.materialEffectManager != null) && (this.state.materialEffectManager.glowEffect != null) && this.state.materialEffectManager.shouldShowEffect() && this.state.materialEffectManager.glowEnabled) {
            this.state.materialEffectManager.glowEffect.onTouchEvent(event);
        }

        if ((this.state != null) && (this.state.touchFeedback != null) && this.state.liquidEnabled) {
            this.state.touchFeedback.onTouchEvent(event);
        }

        return super.dispatchTouchEvent(event);
    }

    public VButton(Context context, AttributeSet set) {
        this(context, set, 0);
    }

    @Override
    public GridRule getGridRule() {
        return WaterEffectStrategy.getInstance().getGridRule(this.getView());
    }

    @Override
    public void bindGridRule(GridRule gridRule) {
        WaterEffectStrategy.getInstance().bindGridView(this.getView(), gridRule);
    }

    @Override
    public boolean filterBreakPoint(int gridRuleKey, android.content.res.Configuration configuration, app.grid.BreakPointInfo state, Object extra) {
        return WaterEffectStrategy.getInstance().filterBreakPoint(gridRuleKey, configuration, state, extra);
    }

    /**
     * Builds the child views, then reads every styled attribute into the helper. The LinearLayout
     * constructor gets 0 as defStyleAttr and this constructor's defStyleAttr in the defStyleRes
     * slot.
     */
    public VButton(Context context, AttributeSet set, int defStyleAttr) {
        super(context, set, 0, defStyleAttr);
        this.stateButtonVisibilityAutoRefresh = true;
        this.windowAttachListener = new VButtonWindowListener(this);
        int[] attrIds = AttributeIds.attrIds;
        // Attribute 60 is read on its own first because it decides which title view class is
        // created below.
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(set, attrIds, 0, defStyleAttr);
        state.pendingAnimation = obtainStyledAttributes.getBoolean(60, false);
        obtainStyledAttributes.recycle();
        // ROM and resource support are checked before contextBridge is chosen; with isolated
        // resources supported the bridge loads its mapping XML.
        state.romFlag = WallpaperUtils.getMergedRomVersion(context) >= 15.0f;
        state.materialEnabled = WallpaperUtils.isSupportedRom(context);
        state.systemColorEnabled = ResIsolateUtils.isSupported(context);
        state.contextBridge = state.systemColorEnabled ? ResMapManager.byRomVer(context).loadIsolateResourceXml(R.xml.v_button_context_bridge) : ResMapManager.byRomVer(context);
        state.button = this;
        setOrientation(LinearLayout.HORIZONTAL);
        state.button.setGravity(Gravity.CENTER);
        // Hierarchy: button, then a frame layout, then a horizontal root layout holding the icon,
        // gone until set, and a vertical container for the title; each part is created only if
        // missing.
        if (state.frameLayout == null) {
            state.frameLayout = new FrameLayout(state.contextBridge);
            state.frameLayout.setId(View.generateViewId());
            state.button.addView(state.frameLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (state.rootLayout == null) {
            state.rootLayout = new LinearLayout(state.button.getContext());
            state.rootLayout.setOrientation(LinearLayout.HORIZONTAL);
            state.rootLayout.setGravity(Gravity.CENTER);
            state.rootLayout.setId(View.generateViewId());
            FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            frameParams.gravity = Gravity.CENTER;
            state.frameLayout.addView(state.rootLayout, frameParams);
        }
        if (state.iconView == null) {
            state.iconView = new ImageView(state.button.getContext());
            state.iconView.setId(R.id.torviria_vbutton_icon);
            state.iconView.setVisibility(GONE);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            try {
                if (state.iconView != null) {
                    state.rootLayout.addView(state.iconView, layoutParams);
                }
            } catch (Exception e) {
                LogUtils2.debug("vbutton_7.0.0.11", "mIconView init error:" + e.toString());
            }
        }
        // The container is clickable but not focusable and hidden from accessibility; the button
        // itself gets the accessibility delegate below.
        if (state.container == null) {
            state.container = new PassThroughLinearLayout(state.button.getContext());
            state.container.setOrientation(LinearLayout.VERTICAL);
            state.container.setGravity(Gravity.CENTER);
            state.container.setClickable(true);
            state.container.setFocusable(false);
            state.container.setFocusableInTouchMode(false);
            state.container.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
            state.rootLayout.addView(state.container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (state.primaryTextView == null) {
            // Overseas with attribute 60 set, a clickable PassThroughTextView is used, otherwise a
            // plain TextView; either starts hidden, centered, at most two lines and ellipsized at
            // the end.
            if (!SystemUtils.isOverseas() || !state.pendingAnimation) {
                state.primaryTextView = new TextView(state.button.getContext());
            } else {
                state.primaryTextView = new PassThroughTextView(state.button.getContext());
                state.primaryTextView.setClickable(true);
                if (LogUtils2.debugEnabled) {
                    LogUtils2.debug("vbutton_7.0.0.11", "vIsAuthGoogle");
                }
            }
            state.primaryTextView.setMaxLines(2);
            state.primaryTextView.setEllipsize(TextUtils.TruncateAt.END);
            state.primaryTextView.setId(R.id.torviria_vbutton_title);
            state.primaryTextView.setVisibility(GONE);
            state.primaryTextView.setGravity(Gravity.CENTER);
            state.primaryTextView.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
            state.container.addView(state.primaryTextView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        state.button.setAccessibilityDelegate(new ButtonAccessibilityDelegate(state));

        VButtonStateHelper helper = this.state;
        boolean debug = LogUtils2.debugEnabled;
        if (debug) {
            LogUtils2.debug("vbutton_7.0.0.11", "initButtonAttr");
        }
        // Defaults: a 32 dp base fillet and a 1 dp stroke inset.
        helper.baseFillet = VButtonStateHelper.dp2px(helper.contextBridge, 32.0f);
        helper.strokeInset = e_2.dpToPx(helper.contextBridge, 1.0f);
        helper.isTablet = SystemUtils.isDeviceType("tablet");
        TypedArray typedArray = ResMapManager.obtainTypedArray(helper.contextBridge, set, attrIds, 0, defStyleAttr);
        // System colors stay on only if supported and attribute 49, default true, allows them.
        helper.systemColorEnabled &= typedArray.getBoolean(49, true);
        helper.reverseIconOrder = typedArray.getBoolean(67, false);
        helper.followNightColor = typedArray.getBoolean(58, false);
        helper.fontLevel = typedArray.getInt(80, -1);
        // Press scale defaults to 0.9, maxWidth to -1 (no cap), stroke width to 3 dp and pressed
        // stroke to 2 dp; fillet and defaultFillet default to the 32 dp base.
        helper.normalScaleX = typedArray.getFloat(36, 0.9f);
        helper.normalScaleY = typedArray.getFloat(37, 0.9f);
        helper.maxWidth = typedArray.getDimension(10, -1.0f);
        helper.enabledAlpha = typedArray.getFloat(18, 1.0f);
        helper.strokeWidthTarget = helper.strokeWidth = typedArray.getDimensionPixelSize(47, VButtonStateHelper.dp2px(helper.contextBridge, 3.0f));
        helper.pressedStrokeWidth = typedArray.getDimensionPixelSize(46, VButtonStateHelper.dp2px(helper.contextBridge, 2.0f));
        helper.defaultFillet = helper.fillet = typedArray.getDimensionPixelSize(26, helper.baseFillet);
        helper.maxLines = typedArray.getInt(13, 2);
        // The draw type defaults to whatever the helper already holds; a stroked type becomes
        // filled in state-button mode.
        helper.buttonStyle = typedArray.getInt(22, helper.buttonStyle);
        helper.overseasStroke = typedArray.getBoolean(73, false);
        if (helper.buttonStyle == 2 && helper.isStateButtonMode()) {
            helper.buttonStyle = 3;
        }
        // The material path records the night bits and emphasis, creates the effect manager inside
        // the frame layout and reads the layer flags; ambient light also needs light-effect
        // support, and liquid touch is read only when not blocked for this context.
        if (helper.materialEnabled) {
            helper.uiModeValue = helper.contextBridge.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            helper.emphasis = typedArray.getInt(21, 0);
            MaterialEffectManager manager = new MaterialEffectManager(helper.contextBridge, helper.button);
            manager.parentLayout = helper.frameLayout;
            manager.callback = new TaggedDelegate(11, helper);
            helper.materialEffectManager = manager;
            helper.supportsLightEffect = com.bumptech.glide.c_2.isLightEffectSupported();
            helper.materialLayerEnabled = typedArray.getBoolean(65, false);
            helper.ambientEnabled = typedArray.getBoolean(59, false) && helper.supportsLightEffect;
            helper.miroZoEnabled = typedArray.getBoolean(68, false);
            helper.brariZoEnabled = typedArray.getBoolean(51, false);
            typedArray.getBoolean(50, true);
            if (!ActivityHelper.isLiquidBlocked(helper.contextBridge)) {
                helper.liquidEnabled = typedArray.getBoolean(71, false);
            }
            helper.deviceEffectSupported = DeviceUtils.isEffectSupported(helper.contextBridge);
            helper.syncBlurDrawable();
        }
        helper.secondaryTextColor = typedArray.getColor(77, helper.contextBridge.getResources().getColor(R.color.v_button_sub_text_color));
        helper.fallbackFillet = typedArray.getInt(53, -1);
        if (typedArray.hasValue(17)) {
            helper.contentDescriptionText = typedArray.getString(17);
        }
        // Ellipsize attribute: 1 start, 2 middle, 3 end, 4 marquee, which also selects the title
        // since a TextView marquee scrolls only while selected or focused; other values keep the
        // END set earlier.
        TextView titleView = helper.primaryTextView;
        if (titleView != null) {
            titleView.setMaxLines(helper.maxLines);
            if (typedArray.hasValue(14)) {
                helper.primaryTextView.setSingleLine(typedArray.getBoolean(14, false));
            }
            if (typedArray.hasValue(16)) {
                helper.primaryTextView.setMarqueeRepeatLimit(typedArray.getInt(16, -1));
            }
            if (typedArray.hasValue(8)) {
                helper.primaryTextView.setFocusable(typedArray.getBoolean(8, false));
            }
            if (typedArray.hasValue(9)) {
                helper.primaryTextView.setFocusableInTouchMode(typedArray.getBoolean(9, false));
            }
            if (typedArray.hasValue(3)) {
                int ellipsize = typedArray.getInt(3, 0);
                if (ellipsize == 1) {
                    helper.primaryTextView.setEllipsize(TextUtils.TruncateAt.START);
                } else if (ellipsize == 2) {
                    helper.primaryTextView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                } else if (ellipsize == 3) {
                    helper.primaryTextView.setEllipsize(TextUtils.TruncateAt.END);
                } else if (ellipsize == 4) {
                    helper.primaryTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    helper.primaryTextView.setSelected(true);
                }
            }
        }
        // Anim type: with ROM below 14, a draw type other than 1 and not overseas, attribute 52 is
        // read with default 1, but only at ROM 13.5 or lower; between 13.5 and 14 the current
        // value stays. Every other case defaults to 2, e.g. ROM 13 with type 3 defaults to 1, ROM
        // 15 to 2.
        if (!(WallpaperUtils.getMergedRomVersion(helper.contextBridge) >= 14.0f) && helper.buttonStyle != 1 && !SystemUtils.isOverseas()) {
            if (WallpaperUtils.getMergedRomVersion(helper.contextBridge) <= 13.5f && helper.buttonStyle != 1) {
                helper.buttonSize = typedArray.getInt(52, 1);
            }
        } else {
            helper.buttonSize = typedArray.getInt(52, 2);
        }
        // Below ROM 13, a fillet left at the 32 dp base becomes 12 dp, and the minimum height is
        // set to 40 dp when it is 0 or above 40 dp.
        if (WallpaperUtils.getMergedRomVersion(helper.contextBridge) < 13.0f && helper.defaultFillet == helper.baseFillet) {
            helper.defaultFillet = helper.fillet = VButtonStateHelper.dp2px(helper.contextBridge, 12.0f);
            if (helper.button.getMinimumHeight() > VButtonStateHelper.dp2px(helper.contextBridge, 40.0f) || helper.button.getMinimumHeight() == 0) {
                int minHeight = VButtonStateHelper.dp2px(helper.contextBridge, 40.0f);
                View buttonView = helper.button;
                if (buttonView != null) {
                    buttonView.setMinimumHeight(minHeight);
                }
            }
        } else if (helper.fallbackFillet == 4 && typedArray.getResourceId(11, 0) == 0) {
            ContextBridge bridge = helper.contextBridge;
            int minHeightResId;
            if (helper.isTablet) {
                if (WallpaperUtils.isLiveEffectSupported(bridge) && helper.buttonStyle == 1) {
                    minHeightResId = R.dimen.v_button_min_height_res_id_2;
                } else {
                    minHeightResId = R.dimen.v_button_min_height_res_id;
                }
            } else if (helper.buttonStyle == 1) {
                minHeightResId = R.dimen.v_button_min_height_res_id_4;
            } else {
                minHeightResId = R.dimen.v_button_min_height_res_id_3;
            }
            int minHeight = WallpaperDisplayHelper.getDimensionPixelSizeSafe(helper.contextBridge, minHeightResId);
            View buttonView = helper.button;
            if (buttonView != null) {
                buttonView.setMinimumHeight(minHeight);
            }
            if (debug) {
                LogUtils2.debug("vbutton_7.0.0.11",
                        androidx.exifinterface.media.a_2.buildWithInt(minHeightResId, "minHeightResId:", " minHeight:")
                        .append(e_2.pxToDp(helper.contextBridge, helper.button.getMinimumHeight())).append(" text:").append(typedArray.getString(12))
                        .toString());
            }
        }
        // Each corner reads its own attribute with defaultFillet as default; the Size fields start
        // with the same value.
        helper.leftTopSize = helper.leftTopRadius = typedArray.getDimensionPixelSize(70, helper.defaultFillet);
        helper.leftBottomSize = helper.leftBottomRadius = typedArray.getDimensionPixelSize(69, helper.defaultFillet);
        helper.rightTopSize = helper.rightTopRadius = typedArray.getDimensionPixelSize(75, helper.defaultFillet);
        helper.rightBottomSize = helper.rightBottomRadius = typedArray.getDimensionPixelSize(74, helper.defaultFillet);
        helper.strokeColorResId = typedArray.getResourceId(45, 0);
        int mainColor;
        // Main color: overseas or with system colors, the fixed resource; otherwise the theme
        // color. The stroke color comes from attribute 45 only when system colors are off.
        if (SystemUtils.isOverseas()) {
            mainColor = helper.contextBridge.getResources().getColor(R.color.v_button_state_helper_resolve_fill_color_a_2);
        } else {
            mainColor = ThemeColorUtils.getSystemColor(helper.contextBridge);
        }
        if (helper.systemColorEnabled) {
            mainColor = helper.contextBridge.getResources().getColor(R.color.v_button_state_helper_resolve_fill_color_a_2);
        }
        helper.buttonMainColor = mainColor;
        if (!helper.systemColorEnabled) {
            mainColor = typedArray.getColor(45, mainColor);
        }
        helper.strokeColor = mainColor;
        helper.defaultStrokeColor = mainColor;
        // Fill defaults to the main color; with system colors on, a fill that is not one of three
        // known resource colors is replaced by the main color.
        int fillColor = typedArray.getColor(25, helper.buttonMainColor);
        helper.fillColor = fillColor;
        helper.defaultFillColor = fillColor;
        if (helper.systemColorEnabled && fillColor != helper.contextBridge.getResources().getColor(R.color.v_button_state_helper_resolve_fill_color_a)
                && helper.defaultFillColor != helper.contextBridge.getResources().getColor(R.color.v_tab_item_button_style_impl_selected_color)
                && helper.defaultFillColor != helper.contextBridge.getResources().getColor(R.color.v_button_res)) {
            helper.defaultFillColor = helper.fillColor = helper.buttonMainColor;
        }
        // Emphasis 1 to 5 picks a fill color resource, 3 and 4 sharing one; 0 or any other value
        // keeps the attribute fill. The chosen id is kept so onConfigurationChanged can re-read
        // it.
        helper.fillColorResId = typedArray.getResourceId(25, 0);
        int emphasis = helper.emphasis;
        if (emphasis != 0) {
            int fillColorResId;
            if (emphasis == 1) {
                fillColorResId = R.color.v_button_res;
            } else if (emphasis == 2) {
                fillColorResId = R.color.v_tab_item_button_style_impl_selected_color;
            } else if (emphasis == 3 || emphasis == 4) {
                fillColorResId = R.color.v_button_fill_color_res_id;
            } else if (emphasis == 5) {
                fillColorResId = R.color.v_button_fill_color_res_id_2;
            } else {
                fillColorResId = 0;
            }
            if (fillColorResId != 0) {
                helper.fillColorResId = fillColorResId;
                helper.defaultFillColor = helper.fillColor = helper.contextBridge.getResources().getColor(fillColorResId);
            }
        }
        // On the material path with system colors, the fills for emphasis 3 to 5 give way to an
        // explicit fill attribute, falling back to the main color.
        if (helper.materialEnabled && helper.systemColorEnabled) {
            int fillColorResId = helper.fillColorResId;
            if (fillColorResId == R.color.v_button_fill_color_res_id_2 || fillColorResId == R.color.v_button_fill_color_res_id) {
                helper.defaultFillColor = helper.fillColor = typedArray.getColor(25, helper.buttonMainColor);
            }
        }
        helper.hasStateFill = typedArray.getBoolean(24, true);
        int defaultFontWeight = WallpaperDisplayHelper.getIntegerSafe(helper.contextBridge, R.integer.v_button_default_font_weight);
        int defaultSubFontWeight = WallpaperDisplayHelper.getIntegerSafe(helper.contextBridge, R.integer.v_button_default_sub_font_weight);
        // The title weight is applied now; the sub text weight is only stored here.
        int fontWeight = typedArray.getInteger(29, defaultFontWeight);
        FontWeightUtils.setFontWeight(helper.primaryTextView, fontWeight);
        helper.subFontWeight = typedArray.getInteger(48, defaultSubFontWeight);
        helper.iconPadding = typedArray.getDimensionPixelSize(78, VButtonStateHelper.dp2px(helper.contextBridge, 8.0f));
        helper.iconSize = typedArray.getDimensionPixelSize(31, -1);
        // baseTextSize defaults to 16 px when attribute 1 is absent; the overseas check below
        // relies on that default.
        helper.baseTextSize = typedArray.getDimensionPixelSize(1, 16);
        int textSizeResId = typedArray.getResourceId(1, 0);
        // Tablets swap the default fill for a tablet fill when not overseas and re-resolve text
        // size and vertical padding through a device-type bridge; that padding is used only when
        // both top and bottom resources are given, else the helper's default padding applies.
        if (helper.isTablet) {
            if (helper.fillColor == WallpaperDisplayHelper.getColor(helper.contextBridge, R.color.v_button_state_helper_resolve_fill_color_a) && !SystemUtils.isOverseas()) {
                helper.defaultFillColor = helper.fillColor = WallpaperDisplayHelper.getColor(helper.contextBridge, R.color.v_button_fill_color);
            }
            ContextBridge deviceBridge = ResMapManager.byDeviceType(context);
            if (textSizeResId != 0) {
                helper.baseTextSize = WallpaperDisplayHelper.getDimensionPixelSizeSafe(deviceBridge, textSizeResId);
            }
            int paddingTopResId = typedArray.getResourceId(6, 0);
            int paddingTop;
            if (paddingTopResId != 0) {
                paddingTop = WallpaperDisplayHelper.getDimensionPixelSizeSafe(deviceBridge, paddingTopResId);
            } else {
                paddingTop = -1;
            }
            int paddingBottomResId = typedArray.getResourceId(7, 0);
            int paddingBottom;
            if (paddingBottomResId != 0) {
                paddingBottom = WallpaperDisplayHelper.getDimensionPixelSizeSafe(deviceBridge, paddingBottomResId);
            } else {
                paddingBottom = -1;
            }
            VButton buttonView = helper.button;
            if (buttonView != null && paddingTop != -1 && paddingBottom != -1) {
                buttonView.setPaddingRelative(buttonView.getPaddingStart(), paddingTop, helper.button.getPaddingEnd(), paddingBottom);
            } else {
                helper.applyDefaultPadding();
            }
            if (debug) {
                LogUtils2.info("vbutton_7.0.0.11",
                        androidx.exifinterface.media.a_2.buildWithInt(textSizeResId, "textSizeResId:", " mDefaultSize:")
                        .append(e_2.pxToSp(helper.contextBridge, (int) helper.baseTextSize)).append(" paddingTopResId:").append(paddingTopResId)
                        .append(" paddingTop: ").append(e_2.pxToDp(helper.contextBridge, paddingTop)).append(" paddingBottomResId:")
                        .append(paddingBottomResId).append(" paddingBottom: ").append(e_2.pxToDp(helper.contextBridge, paddingBottom)).append(" text:")
                        .append(typedArray.getString(12)).toString());
            }
        } else {
            helper.applyDefaultPadding();
        }
        // Overseas, a size still at the 16 px default with no resource becomes an overseas
        // dimension for anim type 5 or fallbackFillet 4.
        if (helper.baseTextSize == 16.0f && textSizeResId == 0 && SystemUtils.isOverseas()) {
            if (helper.buttonSize == 5) {
                helper.baseTextSize = helper.contextBridge.getResources().getDimensionPixelSize(R.dimen.v_button_state_text_size_overseas);
            } else if (helper.fallbackFillet == 4) {
                helper.baseTextSize = helper.contextBridge.getResources().getDimensionPixelSize(R.dimen.v_button_fallback_text_size_overseas);
            }
        }
        helper.primaryTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, helper.baseTextSize);
        helper.primaryTextView.setIncludeFontPadding(typedArray.getBoolean(15, true));
        // Chinese locales always drop font padding, whatever attribute 15 said.
        if (TextUtils.equals(helper.contextBridge.getResources().getConfiguration().locale.getLanguage(), "zh")) {
            helper.primaryTextView.setIncludeFontPadding(false);
        }
        // A layout resource in attribute 30 is inflated as a custom left view; any other resource
        // is loaded as a drawable, which is also the fallback when inflation throws.
        if ((helper.iconResId = typedArray.getResourceId(30, 0)) != 0) {
            try {
                if ("layout".equals(helper.contextBridge.getResources().getResourceTypeName(helper.iconResId))) {
                    helper.setLeftView(LayoutInflater.from(helper.contextBridge).inflate(helper.iconResId, null, false));
                } else {
                    helper.setIconDrawable(typedArray.getDrawable(30));
                }
            } catch (Exception e) {
                if (LogUtils2.debugEnabled) {
                    LogUtils2.logError("vbutton_7.0.0.11",
                            "setCustomIconView error " + helper.contextBridge.getResources().getResourceName(helper.iconResId), e);
                }
                helper.setIconDrawable(typedArray.getDrawable(30));
            }
        }
        helper.twoLineMode = typedArray.getBoolean(61, true);
        helper.largeFontMode = typedArray.getBoolean(62, false);
        // Dialog buttons get 1 dp extra bottom padding on the title.
        if (helper.isDialogButton = typedArray.getBoolean(32, false)) {
            TextView dialogTextView = helper.primaryTextView;
            int paddingLeft = dialogTextView.getPaddingLeft();
            int paddingTop = helper.primaryTextView.getPaddingTop();
            int paddingRight = helper.primaryTextView.getPaddingRight();
            int paddingBottom = helper.primaryTextView.getPaddingBottom();
            dialogTextView.setPadding(paddingLeft, paddingTop, paddingRight, VButtonStateHelper.dp2px(helper.contextBridge, 1.0f) + paddingBottom);
        }
        helper.setPlainText(typedArray.getString(12));
        helper.setSubText(typedArray.getString(76));
        // Text color: dialog buttons default to the main color, others to a resource chosen by
        // draw type, or a base color when a visible sub text and no text resource are present.
        // Emphasis may then replace it, and with system colors anything outside three known colors
        // falls back to the base color.
        helper.textColorResId = typedArray.getResourceId(2, 0);
        int baseTextColor;
        if (helper.buttonStyle == 1) {
            baseTextColor = helper.contextBridge.getResources().getColor(R.color.v_button_state_helper_resolve_fill_color_a_2);
        } else {
            baseTextColor = helper.contextBridge.getResources().getColor(R.color.v_tab_item_button_style_impl_text_color);
        }
        View subTextView = helper.subTextView;
        if (subTextView != null && subTextView.getVisibility() == View.VISIBLE && helper.textColorResId == 0) {
            baseTextColor = WallpaperDisplayHelper.getColor(helper.contextBridge, R.color.v_button_base_text_color);
        }
        int fallbackTextColor = helper.isDialogButton ? helper.buttonMainColor : baseTextColor;
        helper.textColor = helper.defaultTextColor = typedArray.getColor(2, fallbackTextColor);
        int textEmphasis = helper.emphasis;
        if (textEmphasis != 0) {
            int textColorResId;
            if (textEmphasis == 1) {
                textColorResId = R.color.v_button_text_color_res_id_2;
            } else if (textEmphasis == 2) {
                textColorResId = R.color.v_tab_item_button_style_impl_theme_color;
            } else if (textEmphasis == 3) {
                textColorResId = R.color.color_updater_fill_color_res;
            } else if (textEmphasis == 4) {
                textColorResId = R.color.v_button_text_color_res_id;
            } else if (textEmphasis == 5) {
                textColorResId = R.color.v_button_text_color_res_id_3;
            } else {
                textColorResId = 0;
            }
            if (textColorResId != 0) {
                helper.textColorResId = textColorResId;
                helper.textColor = helper.defaultTextColor = helper.contextBridge.getResources().getColor(textColorResId);
            }
        }
        if (helper.systemColorEnabled && helper.defaultTextColor != helper.contextBridge.getResources().getColor(R.color.v_button_text_color_res_id_2)
                && helper.defaultTextColor != helper.contextBridge.getResources().getColor(R.color.v_tab_item_button_style_impl_theme_color)
                && helper.defaultTextColor != helper.contextBridge.getResources().getColor(R.color.v_tab_item_button_style_impl_text_color)) {
            helper.defaultTextColor = baseTextColor;
            helper.textColor = baseTextColor;
        }
        // On the material path with system colors, the text colors for emphasis 4 and 5 are
        // re-read after the override above.
        if (helper.materialEnabled && helper.systemColorEnabled) {
            int textColorResId = helper.textColorResId;
            if ((textColorResId == R.color.v_button_text_color_res_id_3 || textColorResId == R.color.v_button_text_color_res_id) && textColorResId != 0) {
                helper.textColor = helper.defaultTextColor = helper.contextBridge.getResources().getColor(helper.textColorResId);
            }
        }
        helper.setTextColorValue(helper.defaultTextColor);
        // State colors: unselected fill and text default to the resolved defaults, selected fill
        // to 0 and selected text to the main color; the orig copies keep these values. Anim type 5
        // starts drawing with the unselected colors.
        helper.origStateFillColor = helper.unselectedBgColor = typedArray.getColor(39, helper.defaultFillColor);
        helper.origStateSelectedFillColor = helper.selectedBgColor = typedArray.getColor(43, 0);
        helper.origStateTextColor = helper.unselectedTextColor = typedArray.getColor(41, helper.defaultTextColor);
        helper.origStateSelectedTextColor = helper.selectedTextColor = typedArray.getColor(44, helper.buttonMainColor);
        if (helper.buttonSize == 5) {
            helper.defaultFillColor = helper.fillColor = helper.origStateFillColor;
            int stateTextColor = helper.origStateTextColor;
            helper.defaultTextColor = stateTextColor;
            helper.textColor = stateTextColor;
            helper.setTextColorValue(stateTextColor);
            helper.setFillColor(helper.fillColor);
        }
        int downBgColor = helper.contextBridge.getResources().getColor(R.color.v_button_state_helper_resolve_fill_color_a);
        int textStatusColor = helper.contextBridge.getResources().getColor(R.color.v_button_text_status_color);
        int subTextStatusColor = helper.contextBridge.getResources().getColor(R.color.v_button_sub_text_status_color);
        // Download background and status colors; the status resource ids default to their color
        // resources so onConfigurationChanged can re-read them.
        helper.downBgColor = typedArray.getColor(54, downBgColor);
        helper.stateEnabled = typedArray.getBoolean(57, false);
        helper.textStatusColorResId = typedArray.getResourceId(56, R.color.v_button_text_status_color);
        helper.textStatusColor = typedArray.getColor(56, textStatusColor);
        helper.subTextStatusColorResId = typedArray.getResourceId(55, R.color.v_button_sub_text_status_color);
        helper.subTextStatusColor = typedArray.getColor(55, subTextStatusColor);
        helper.refreshStatusTextColor();
        if (LogUtils2.debugEnabled) {
            LogUtils2.debug("vbutton_7.0.0.11",
                    helper.primaryTextView.getText() + "======mDefaultLeftTopRadius: " + helper.leftTopSize + " mSubTitleColor: "
                    + Integer.toHexString(helper.secondaryTextColor) + " mTextColor:" + Integer.toHexString(helper.textColor) + "padding start:"
                    + e_2.pxToDp(helper.contextBridge, helper.button.getPaddingStart()) + " padding top:" + e_2.pxToDp(helper.contextBridge, helper.button.getPaddingTop())
                    + " padding end:" + e_2.pxToDp(helper.contextBridge, helper.button.getPaddingEnd()) + " padding bottom:"
                    + e_2.pxToDp(helper.contextBridge, helper.button.getPaddingBottom()) + " minHeight:" + e_2.pxToDp(helper.contextBridge, helper.button.getMinimumHeight())
                    + " fill color:" + Integer.toHexString(helper.fillColor) + " density:"
                    + Resources.getSystem().getDisplayMetrics().density + " weight:" + typedArray.getInteger(29, defaultFontWeight)
                    + " textSize:" + e_2.pxToSp(helper.contextBridge, (int) helper.baseTextSize) + " fillColor:" + Integer.toHexString(helper.fillColor));
        }
        helper.followColor = typedArray.getBoolean(27, true);
        helper.followFillet = typedArray.getBoolean(28, true);
        helper.autoFitEnabled = typedArray.getBoolean(79, true);
        // Goes through this class's setEnabled override, so the helper applies the initial enabled
        // state.
        helper.button.setEnabled(typedArray.getBoolean(0, true));
        helper.defaultSelected = typedArray.getBoolean(40, false);
        helper.selectedMultipleAccess = typedArray.getBoolean(42, false);
        helper.stateAnimEnabled = typedArray.getBoolean(33, false);
        helper.forceAnimate = typedArray.getBoolean(34, false);
        helper.marqueeIsCoverCN = typedArray.getBoolean(63, false);
        helper.buttonGravity = typedArray.getInt(4, -1);
        helper.loadingMode = typedArray.getBoolean(64, false);
        helper.vibrancyEnabled = typedArray.getBoolean(66, false);
        typedArray.getInteger(72, -1);
        helper.contextBridge.getResources().getColor(R.color.v_button_res_2);
        typedArray.recycle();
        // A ViewGroup skips its own drawing by default, so this is needed for onDraw to run.
        helper.button.setWillNotDraw(false);
        helper.updateStateColor();
        helper.updateMarquee(helper.marqueeIsCoverCN);
        // Swaps the first two children of the root layout, icon and container, so the icon follows
        // the text; both removals use index 0 because the second child shifts down after the first
        // is removed.
        if (helper.reverseIconOrder) {
            ViewGroup root = helper.rootLayout;
            if (root != null) {
                View firstChild = root.getChildAt(0);
                View secondChild = helper.rootLayout.getChildAt(1);
                helper.rootLayout.removeViewAt(0);
                helper.rootLayout.removeViewAt(0);
                helper.rootLayout.addView(secondChild, 0);
                helper.rootLayout.addView(firstChild, 1);
            }
        }
        int gravity = helper.buttonGravity;
        if (gravity != -1) {
            LinearLayout buttonLayout = helper.button;
            if (buttonLayout != null) {
                buttonLayout.setGravity(gravity);
            }
        }
        // Posted, so the helper's task runs later on the view's thread rather than inside the
        // constructor.
        helper.button.post(new DispatchRunnable(10, helper));
        SystemUtils.setNightMode(0, this);
        ViewEffectUtils.setVersionInfo(this, true, "7.0.0.11");
        // Grid attributes are parsed last, by the shared strategy instance.
        WaterEffectStrategy.getInstance().parseAttributes(getView(), set, 0, defStyleAttr);
    }

}
