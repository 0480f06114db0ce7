/*
 * Presents a tab item as a VButton and implements TabIndicator. The constructor resolves text,
 * theme, normal and selected colors, either from resources or from global theme identifiers. It
 * writes them straight into the inherited VButtonStateHelper, then applies minimum size, padding
 * and text size. Most indicator, icon and light-effect calls are empty. setIndicatorOffset only
 * records the value, and setSelected changes font weight and plays the click or reset animation
 * before passing the selection to VButton.
 */
package com.torviria.widget.tabs;

import app.lighteffect.AmbientLightDrawable;
import app.lighteffect.BorderHighLightDrawable;

import app.log.WallpaperUtils;

import app.statebutton.VButtonStateHelper;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torviria.core.utils.CommonUtils;
import com.torviria.core.utils.GlobalThemeUtils;
import com.torviria.core.utils.ThemeColorUtils;
import com.torviria.core.utils.ViewEffectUtils;
import com.torviria.resmap.ResMapManager;
import com.torviria.widget.button.VButton;

import app.wallpaper.WallpaperDisplayHelper;

import tabindicator.TabIndicator;

import tabeffect.StartOverEffectCallback;

public class VTabItemButtonStyleImpl extends VButton implements TabIndicator {

    /**
     * normalColor and selectedColor are background colors and textColor and themeColor are text
     * colors, all ARGB ints; zero later means keep the helper's existing value.
     */
    public int normalColor;
    public Context context;
    public float offset;
    public int selectedColor;
    public int themeColor;
    public int textColor;

    public final TextView textView;

    public VTabItemButtonStyleImpl(Context context, AttributeSet attrs) {
        super(context, attrs, com.vivo.livewallpaper.box.R.style.v_tab_item_button_style_impl_v_tab_item_button_style_impl);
        this.context = context;
        // When the global theme is off, resources are read through the context returned by
        // ResMapManager.byRomVer. Otherwise the context passed in is used.
        if (!GlobalThemeUtils.isGlobalThemeEnabled(this.context)) {
            this.context = ResMapManager.byRomVer(context);
        }

        // The inherited state helper is held locally because the colors are written into its
        // fields directly, without going through VButton setters.
        VButtonStateHelper state = this.state;
        this.textView = getButtonTextView();

        this.textColor = WallpaperDisplayHelper.getColorSafe(this.context, com.vivo.livewallpaper.box.R.color.v_tab_item_button_style_impl_text_color_2);
        this.themeColor = ThemeColorUtils.getThemeColor(this.context);
        this.normalColor = WallpaperDisplayHelper.getColorSafe(this.context, com.vivo.livewallpaper.box.R.color.v_tab_item_button_style_impl_normal_color);
        // The selected background is the theme color given alpha 0.15 by colorWithAlpha.
        this.selectedColor = ViewEffectUtils.colorWithAlpha( 0.15f, this.themeColor);

        // With the global theme on, the theme color is read again from its resource and all four
        // colors are reassigned.
        if (GlobalThemeUtils.isGlobalThemeEnabled(this.context)) {
            //如果使用了默认蓝色--->替换为动态色
            themeColor = WallpaperDisplayHelper.getColorSafe(this.context, com.vivo.livewallpaper.box.R.color.v_tab_item_button_style_impl_theme_color);
            if (themeColor == Color.parseColor("#579CF8")) {
                // On a match, theme and text colors come from identifiers resolved by
                // GlobalThemeUtils.getIdentifier, and both backgrounds are those colors at alpha
                // 0.2.
                themeColor = WallpaperDisplayHelper.getColorSafe(this.context, GlobalThemeUtils.getIdentifier(this.context, "title_btn_text_defualt_normal_light", "color", "vivo"));
                textColor = WallpaperDisplayHelper.getColorSafe(this.context, GlobalThemeUtils.getIdentifier(this.context, "text_menu_color", "color", "vivo"));
                selectedColor = ViewEffectUtils.colorWithAlpha( 0.2f, themeColor);
                normalColor = ViewEffectUtils.colorWithAlpha( 0.2f, textColor);
            } else {
                // Any other theme color keeps that value and takes text, normal and selected
                // colors from fixed resources.
                textColor = WallpaperDisplayHelper.getColorSafe(this.context, com.vivo.livewallpaper.box.R.color.v_tab_item_button_style_impl_text_color);
                normalColor = WallpaperDisplayHelper.getColorSafe(this.context, com.vivo.livewallpaper.box.R.color.v_button_state_helper_resolve_fill_color_a);
                selectedColor = WallpaperDisplayHelper.getColorSafe(this.context, com.vivo.livewallpaper.box.R.color.v_tab_item_button_style_impl_selected_color);
            }
        }

        //指示条参数初始化
        offset = WallpaperDisplayHelper.getDimensionPixelSizeSafe(this.context, com.vivo.livewallpaper.box.R.dimen.v_tab_item_button_style_impl_offset);

        //手动设置下状态颜色相关的值
        {
            int mStateNormalColor = normalColor;//背景色-默认
            int mStateSelectedColor = selectedColor; //背景色-选中
            int mTextColor = textColor; //文字颜色
            int mStateFillColor = themeColor; //默认色改为主题色

            // A resolved value of 0 keeps the helper's current color. Each target is set equal to
            // its value so current and target agree.
            state.normalColor = mStateNormalColor == 0 ? state.normalColor : mStateNormalColor;
            state.normalColorTarget = state.normalColor;
            state.selectedColor = mStateSelectedColor == 0 ? state.selectedColor : mStateSelectedColor;
            state.selectedColorTarget = state.selectedColor;
            state.textColorValue = mTextColor == 0 ? state.textColorValue  : mTextColor;
            state.textColorTarget = state.textColorValue;
            state.themeColorValue = mStateFillColor == 0 ? state.themeColorValue : mStateFillColor;
            state.themeColorTarget = state.themeColorValue;
            ValueAnimator colorAnim = state.fillColorAnimator;
            // Running color animators are ended before the colors are set below, so their end
            // values cannot replace the new ones afterwards.
            if (colorAnim != null && colorAnim.isStarted()) {
                state.fillColorAnimator.end();
            }
            ValueAnimator textColorAnim = state.textColorAnimator;
            if (textColorAnim != null && textColorAnim.isStarted()) {
                state.textColorAnimator.end();
            }
            // A default-selected button gets the selected background and theme-colored text;
            // otherwise it gets the normal background and text color.
            state.setStateColor(state.defaultSelected ? state.selectedColorTarget : state.normalColorTarget);
            state.setTextColorValue(state.defaultSelected ? state.themeColorTarget : state.textColorTarget);
        }

        // Tablets use a separate minimum width dimension; the minimum height is the same on every
        // device.
        if (CommonUtils.isDeviceType("tablet")) {
            setMinWidth(WallpaperDisplayHelper.getDimensionPixelSizeSafe(this.context, com.vivo.livewallpaper.box.R.dimen.v_tab_item_button_style_impl_v_tab_item_button_style_impl_3));
        } else {
            setMinWidth(WallpaperDisplayHelper.getDimensionPixelSizeSafe(this.context, com.vivo.livewallpaper.box.R.dimen.v_tab_item_button_style_impl_v_tab_item_button_style_impl_2));
        }
        setMinHeight(WallpaperDisplayHelper.getDimensionPixelSizeSafe(this.context, com.vivo.livewallpaper.box.R.dimen.v_tab_item_button_style_impl_v_tab_item_button_style_impl));
        setMarqueeIsCoverCN(true);
        //不要点击效果
        setClickable(false);
        //不要点击防抖动检查
        state.skipFastClickCheck = true;

        setIsInterceptStateColorComp(false);

        int padding = WallpaperDisplayHelper.getDimensionPixelSizeSafe(this.context, com.vivo.livewallpaper.box.R.dimen.v_tab_item_button_style_impl_padding);

        // With live effect supported, the padding is applied on all four sides. Otherwise only
        // start and end change and the existing top and bottom padding stay.
        if (WallpaperUtils.isLiveEffectSupported(this.context)) {
            setPaddingRelative(padding, padding, padding, padding);
        } else {
            setPaddingRelative(padding, getPaddingTop(), padding, getPaddingBottom());
        }
        applyTextSize(offset, 0);

        //无障碍(TalkBack无焦)
        setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        // The inner text view is hidden as well, so TalkBack does not focus the label on its own.
        textView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
    }

    public void setTabLayoutBorderDrawable(BorderHighLightDrawable drawable) {
        //button模式下不需要
    }

    public void setTabLayoutAmbientDrawable(AmbientLightDrawable drawable) {
        //button模式下不需要
    }

    @Override
    public void setTabLayoutArea(int width) {
        //button模式下不需要
    }

    public void setStartOverEffectCallback(StartOverEffectCallback callback) {
        //button模式下不需要
    }

    @Override
    public void setLightEffectEnable(boolean flag) {
        //button模式下不需要
    }

    public void setLineWidth(int width) {
        //button模式下不需要
    }

    @Override
    public void setIcon(Drawable icon) {
        //button模式下不需要
    }

    @Override
    public ImageView getIconView(){
        // No icon view exists in this style, so callers get null.
        return null;
    }

    @Override
    public void setText(CharSequence content) {
        super.setText(content);
    }

    @Override
    public TextView getTextView() {
        return super.getButtonTextView();
    }

    @Override
    public void setAnimationDuration(int duration) {
        //不需要动画效果
    }

    @Override
    public final void setIndicatorVisible(boolean show) {
        //不需要外部控制指示条
    }

    @Override
    public final void setIndicatorOffset(float progress, float animG) {
        // Only stores the progress in offset, replacing the constructor's dimension; animG is not
        // used and nothing is redrawn here.
        offset = progress;
    }

    @Override
    public void setIndicatorHeight(int height) {
        //不需要外部控制指示条
    }

    @Override
    public void setIndicatorColor(int color) {
        //不需要外部控制指示条
    }

    @Override
    public void setIndicatorOffsetY(int offsetY) {
        //不需要外部控制指示条
    }

    @Override
    public void setSelected(boolean selected) {
        VButtonStateHelper state = this.state;
        // updateFillet runs before the weight change for both selected and unselected.
        state.updateFillet();
        // Weights are 600 and 400 on the standard font-weight scale, otherwise 70 and 60.
        // Selecting also starts the marquee before the click animation.
        if (CommonUtils.useStandardFontWeight()) {
            if (selected) {
                state.setupMarquee();
                setFontWeight(600);
                playClickAnimation();
            } else {
                setFontWeight(400);
                playResetAnimation();
            }
        } else {
            if (selected) {
                state.setupMarquee();
                setFontWeight(70);
                playClickAnimation();
            } else {
                setFontWeight(60);
                playResetAnimation();
            }
        }
        // The selected state reaches VButton only after the weight and animation changes.
        super.setSelected(selected);
    }

    @Override
    public void setColors(ColorStateList colorStateList) {
        // Each color falls back to the text view's current text color when the list has no entry
        // for that state set.
        normalColor = colorStateList.getColorForState(ENABLED_STATE_SET, textView.getCurrentTextColor());
        selectedColor = colorStateList.getColorForState(ENABLED_SELECTED_STATE_SET, textView.getCurrentTextColor());
    }

    @Override
    public void setFollowSystemColor(boolean followSystemColor){
        super.setFollowSystemColor(followSystemColor);
    }

    @Override
    public void setFollowNightSystemColor(boolean followNightSystemColor) {
        super.setFollowNightSystemColor(followNightSystemColor);
    }
}
