/*
 * Routes VThemeIconUtils system-colour callbacks to one of four widget kinds, chosen by mode: 0 is
 * a VButtonStateHelper, 1 a VProgressBar, 2 a DividerView and any other value a TabLayoutView.
 * Every callback switches on mode and casts target, so the object given must match the mode or the
 * cast fails. The Rom14 day and night callbacks read palette entries 1, 2, 8 and 9 from the array
 * they get. The Rom13 callback first calls p_2.d() and then reads the static p_2.d.
 * setViewDefaultColor restores each widget's stored defaults, and the divider and type-12 tabs
 * call it from the palette callbacks instead of using palette colours.
 */
package app.statebutton;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.j_2;
import com.torviria.core.utils.k_2;
import com.torviria.core.utils.p_2;
import com.torviria.resmap.bridge.ContextBridge;
import com.torviria.widget.components.progress.VProgressBar;

import app.animation4.MotionUtils;
import app.wallpaper.WallpaperDisplayHelper;
import com.vivo.livewallpaper.box.R;

import divider.DividerView;

import tabindicator.TabLayoutView;

import tabs.indicator.VTabLayout;

// mode 0: state button, 1: progress bar, 2: divider, otherwise: tab layout
public final class ColorUpdater implements VThemeIconUtils.ISystemColorRom14 {
    /**
     * Only 0, 1 and 2 have their own cases; any other number takes the tab-layout path.
     */
    public final int mode;
    /**
     * Held as Object and cast on each call to the type that mode implies.
     */
    public final Object target;

    /**
     * The caller must pair mode with the view's kind: 1 with VProgressBar, 2 with DividerView,
     * anything else but 0 with TabLayoutView.
     */
    public ColorUpdater(int i, View view) {
        this.mode = i;
        this.target = view;
    }

    /**
     * The int argument is not stored; this constructor always gives mode 0.
     */
    public ColorUpdater(VButtonStateHelper vButtonStateHelper, int i) {
        this.mode = 0;
        this.target = vButtonStateHelper;
    }

    /**
     * Day colours for the case where no palette is used. The button only logs, the progress bar
     * and tabs get zeroed colours, and the divider gets a translucent colour.
     */
    @Override // com.torviria.core.utils.VThemeIconUtils.ISystemColorRom14
    public final void setMyDynamicColor() {
        switch (this.mode) {
            case 0:
                if (k_2.a) {
                    k_2.b("vbutton_7.0.0.11", "setMyDynamicColor");
                }
                return;
            case 1:
                VProgressBar vProgressBar = (VProgressBar) this.target;
                int i = VProgressBar.e0;
                k_2.b("VProgressbar_7.0.0.1", " setOverseasDayColor");
                int indicatorType = vProgressBar.getIndicatorType();
                if (indicatorType == 0 || !vProgressBar.isIndeterminate()) {
                    boolean z = p_2.a;
                    vProgressBar.G = 0;
                    vProgressBar.I = MotionUtils.blendAlpha(0.1f, 0);
                } else if (MotionUtils.isBlurEnabled(vProgressBar.v)) {
                    boolean z2 = p_2.a;
                    vProgressBar.A = 0;
                    vProgressBar.y = 0;
                } else {
                    boolean z3 = p_2.a;
                    vProgressBar.G = 0;
                }
                // The fields above only hold the new colours. q() is what makes the bar use them,
                // so it must come after them.
                vProgressBar.q();
                return;
            case 2:
                DividerView dividerView = (DividerView) this.target;
                boolean z4 = p_2.a;
                // The day divider uses alphaColor(38), against 51 at night.
                dividerView.setBackgroundColor(WallpaperDisplayHelper.alphaColor(38));
                return;
            default:
                TabLayoutView tabLayoutView = (TabLayoutView) this.target;
                // Tab layout type 12 zeroes the indicator and both text colours and uses
                // alphaColor(13) for the tab background; other types only zero the indicator.
                if (tabLayoutView.mTabLayoutType == 12) {
                    boolean z5 = p_2.a;
                    tabLayoutView.indicatorColor = 0;
                    tabLayoutView.setIndicatorColor(0);
                    tabLayoutView.selectedTextColor = 0;
                    tabLayoutView.normalTextColor = 0;
                    tabLayoutView.setTabBackgroundColor(WallpaperDisplayHelper.alphaColor(13));
                    // createTabColors reads normalTextColor and selectedTextColor, so they must be
                    // zeroed before this line.
                    tabLayoutView.setTabItemColors(VTabLayout.createTabColors(tabLayoutView.normalTextColor, tabLayoutView.selectedTextColor));
                    return;
                }
                boolean z6 = p_2.a;
                tabLayoutView.setIndicatorColor(0);
                TabLayoutView.refreshTabColors(tabLayoutView);
                // Only the day variant recolours a custom background; the night variant leaves it
                // as it is.
                if (tabLayoutView.hasCustomBackground) {
                    tabLayoutView.updateBackgroundColor(0);
                }
                return;
        }
    }

    /**
     * Night counterpart of setMyDynamicColor. It differs only in the blend and alpha amounts and
     * in skipping the tab background update.
     */
    @Override // com.torviria.core.utils.VThemeIconUtils.ISystemColorRom14
    public final void setMyDynamicColorNightMode() {
        switch (this.mode) {
            case 0:
                if (k_2.a) {
                    k_2.b("vbutton_7.0.0.11", "setMyDynamicColorNightMode");
                }
                return;
            case 1:
                VProgressBar vProgressBar = (VProgressBar) this.target;
                int i = VProgressBar.e0;
                k_2.b("VProgressbar_7.0.0.1", " setOverseasNightColor");
                int indicatorType = vProgressBar.getIndicatorType();
                if (indicatorType == 0 || !vProgressBar.isIndeterminate()) {
                    boolean z2 = p_2.a;
                    vProgressBar.G = 0;
                    vProgressBar.I = MotionUtils.blendAlpha(0.2f, 0);
                } else if (MotionUtils.isBlurEnabled(vProgressBar.v)) {
                    boolean z3 = p_2.a;
                    vProgressBar.A = 0;
                    vProgressBar.y = 0;
                } else {
                    boolean z4 = p_2.a;
                    vProgressBar.G = 0;
                }
                vProgressBar.q();
                return;
            case 2:
                DividerView dividerView = (DividerView) this.target;
                dividerView.getContext();
                boolean z7 = p_2.a;
                dividerView.setBackgroundColor(WallpaperDisplayHelper.alphaColor(51));
                return;
            default:
                TabLayoutView tabLayoutView = (TabLayoutView) this.target;
                if (tabLayoutView.mTabLayoutType == 12) {
                    boolean z5 = p_2.a;
                    tabLayoutView.indicatorColor = 0;
                    tabLayoutView.setIndicatorColor(0);
                    tabLayoutView.selectedTextColor = 0;
                    tabLayoutView.normalTextColor = 0;
                    // Type-12 tabs at night use alphaColor(38) for the background, against 13 by
                    // day.
                    tabLayoutView.setTabBackgroundColor(WallpaperDisplayHelper.alphaColor(38));
                    tabLayoutView.setTabItemColors(VTabLayout.createTabColors(tabLayoutView.normalTextColor, tabLayoutView.selectedTextColor));
                    return;
                }
                boolean z6 = p_2.a;
                // Non-type-12 tabs at night recolour the indicator and tab colours but not the
                // custom background.
                tabLayoutView.setIndicatorColor(0);
                TabLayoutView.refreshTabColors(tabLayoutView);
                return;
        }
    }

    /**
     * Applies a day palette. For buttons it picks the fill, state and text colours; buttonSize 5
     * takes the on/off state-button path, and other sizes branch on style 4.
     */
    @Override // com.torviria.core.utils.VThemeIconUtils.ISystemColorRom14
    public final void setSystemColorByDayModeRom14(int[] systemColors) {
        switch (this.mode) {
            case 0:
                VButtonStateHelper vButtonStateHelper = (VButtonStateHelper) this.target;
                if (k_2.a) {
                    k_2.b("vbutton_7.0.0.11", "setSystemColorByDayModeRom14");
                }
                // buttonSize 5 skips to the on/off resolution below; all other sizes go through
                // this branch.
                if (vButtonStateHelper.buttonSize != 5) {
                    // Style 4 only sets stateColor and may recolour the text. fillColor is set
                    // only in the recolour case.
                    if (vButtonStateHelper.buttonStyle == 4) {
                        vButtonStateHelper.stateColor = systemColors[2];
                        // Color.rgb drops alpha, so only RGB is compared; 0x80000000 counts as
                        // black. Text is recoloured only outside state-button mode, when
                        // p_2.f(systemColors) holds and the original text is black. In that case the fill,
                        // primary text and sub text all take systemColors[9].
                        if (vButtonStateHelper.isStateButtonMode() || !p_2.f(systemColors) || Color.rgb(Color.red(vButtonStateHelper.defaultTextColor), Color.green(vButtonStateHelper.defaultTextColor), Color.blue(vButtonStateHelper.defaultTextColor)) != Color.parseColor("#000000")) {
                            return;
                        }
                        int color = systemColors[9];
                        vButtonStateHelper.fillColor = color;
                        vButtonStateHelper.primaryTextView.setTextColor(color);
                        int fillColor = vButtonStateHelper.fillColor;
                        vButtonStateHelper.textColor = fillColor;
                        TextView textView = vButtonStateHelper.subTextView;
                        if (textView != null) {
                            textView.setTextColor(fillColor);
                            return;
                        }
                        return;
                    }
                    // Other styles take palette entry 2 as the fill. stateColor takes it too
                    // unless its current RGB is white, so a white state stays white.
                    vButtonStateHelper.fillColor = systemColors[2];
                    if (Color.rgb(Color.red(vButtonStateHelper.stateColor), Color.green(vButtonStateHelper.stateColor), Color.blue(vButtonStateHelper.stateColor)) != Color.parseColor("#ffffff")) {
                        vButtonStateHelper.stateColor = systemColors[2];
                    }
                    // The background then overrides stateColor. A fully transparent background is
                    // copied as is, and so is the first resource colour. A translucent background
                    // with useAlphaFill set gets the 10 percent tint.
                    if (Color.alpha(vButtonStateHelper.bgColorValue) == 0) {
                        vButtonStateHelper.stateColor = vButtonStateHelper.bgColorValue;
                    } else if (vButtonStateHelper.bgColorValue == vButtonStateHelper.contextBridge.getResources().getColor(R.color.v_button_state_helper_resolve_fill_color_a)) {
                        vButtonStateHelper.stateColor = vButtonStateHelper.bgColorValue;
                    } else if (vButtonStateHelper.bgColorValue != vButtonStateHelper.contextBridge.getResources().getColor(R.color.v_button_state_helper_resolve_fill_color_a_2) && Color.alpha(vButtonStateHelper.bgColorValue) != 255 && vButtonStateHelper.useAlphaFill) {
                        vButtonStateHelper.stateColor = systemColors[2];
                        // A partly transparent background that is not the second resource colour,
                        // with useAlphaFill set, ends with systemColors[2] passed through
                        // applyAlphaPercent with 10.
                        vButtonStateHelper.stateColor = VButtonStateHelper.applyAlphaPercent(systemColors[2], 10);
                    }
                    // Text rule: a first-resource background with a fill resource other than the
                    // given one resets text to the default. A default text colour that is not
                    // white, #333333 or black takes fillColor. In every other case the text is
                    // left unchanged.
                    if (vButtonStateHelper.bgColorValue == vButtonStateHelper.contextBridge.getResources().getColor(R.color.v_button_state_helper_resolve_fill_color_a) && vButtonStateHelper.fillColorResId != R.color.color_updater_fill_color_res) {
                        vButtonStateHelper.textColor = vButtonStateHelper.defaultTextColor;
                        return;
                    } else if (Color.rgb(Color.red(vButtonStateHelper.defaultTextColor), Color.green(vButtonStateHelper.defaultTextColor), Color.blue(vButtonStateHelper.defaultTextColor)) != Color.parseColor("#ffffff") && Color.rgb(Color.red(vButtonStateHelper.defaultTextColor), Color.green(vButtonStateHelper.defaultTextColor), Color.blue(vButtonStateHelper.defaultTextColor)) != Color.parseColor("#333333") && Color.rgb(Color.red(vButtonStateHelper.defaultTextColor), Color.green(vButtonStateHelper.defaultTextColor), Color.blue(vButtonStateHelper.defaultTextColor)) != Color.parseColor("#000000")) {
                        vButtonStateHelper.primaryTextView.setTextColor(vButtonStateHelper.fillColor);
                        vButtonStateHelper.textColor = vButtonStateHelper.fillColor;
                        return;
                    } else {
                        return;
                    }
                }
                // Fills are resolved from their defaults. The text resolvers also get the current
                // on/off text colours.
                vButtonStateHelper.fillColorOn = vButtonStateHelper.resolveFillColorB(systemColors, vButtonStateHelper.fillColorOnDefault);
                vButtonStateHelper.fillColorOff = vButtonStateHelper.resolveFillColorB(systemColors, vButtonStateHelper.fillColorOffDefault);
                vButtonStateHelper.textColorOn = vButtonStateHelper.resolveTextColorB(vButtonStateHelper.textColorOnDefault, vButtonStateHelper.textColorOn, systemColors);
                vButtonStateHelper.textColorOff = vButtonStateHelper.resolveTextColorB(vButtonStateHelper.textColorOffDefault, vButtonStateHelper.textColorOff, systemColors);
                // The comparison is against the fillColorOn just resolved, so the on pair is kept
                // only when stateColor already equals it; otherwise the off pair is chosen.
                if (vButtonStateHelper.stateColor == vButtonStateHelper.fillColorOn) {
                    vButtonStateHelper.stateColor = vButtonStateHelper.fillColorOn;
                    vButtonStateHelper.textColor = vButtonStateHelper.textColorOn;
                } else {
                    vButtonStateHelper.stateColor = vButtonStateHelper.fillColorOff;
                    vButtonStateHelper.textColor = vButtonStateHelper.textColorOff;
                }
                // Pushes the chosen state and text colours to the views; without it the new fields
                // would not be shown.
                vButtonStateHelper.initStateButton();
                return;
            case 1:
                // The third argument false marks day; the night callback passes true.
                VProgressBar.g((VProgressBar) this.target, systemColors, false);
                return;
            case 2:
                // The divider ignores the palette and returns to its default colour.
                setViewDefaultColor();
                return;
            default:
                TabLayoutView tabLayoutView = (TabLayoutView) this.target;
                if (tabLayoutView.mTabLayoutType == 12) {
                    setViewDefaultColor();
                    return;
                } else {
                    // Non-type-12 tabs use palette entry 2 as is by day. At night they take it
                    // through p_2.h.
                    tabLayoutView.setIndicatorColor(systemColors[2]);
                    return;
                }
        }
    }

    /**
     * Night counterpart of the day palette method. Where p_2.f(systemColors) holds, it uses
     * palette entry 1, otherwise p_2.h of entry 2. Text on style-4 buttons is keyed to white and
     * uses entry 8.
     */
    @Override // com.torviria.core.utils.VThemeIconUtils.ISystemColorRom14
    public final void setSystemColorNightModeRom14(int[] systemColors) {
        switch (this.mode) {
            case 0:
                VButtonStateHelper vButtonStateHelper = (VButtonStateHelper) this.target;
                if (k_2.a) {
                    k_2.b("vbutton_7.0.0.11", "setSystemColorNightModeRom14");
                }
                if (vButtonStateHelper.buttonSize != 5) {
                    if (vButtonStateHelper.buttonStyle == 4) {
                        boolean isNewRomColors = p_2.f(systemColors);
                        // When p_2.f(systemColors) holds, palette entry 1 is used as is. Otherwise p_2.h
                        // is applied to entry 2. The same rule picks fillColor and stateColor
                        // below.
                        vButtonStateHelper.stateColor = isNewRomColors ? systemColors[1] : p_2.h(systemColors[2]);
                        // At night the text is recoloured only when the original text is white
                        // (RGB), and it takes systemColors[8] instead of systemColors[9].
                        if (vButtonStateHelper.isStateButtonMode() || !p_2.f(systemColors) || Color.rgb(Color.red(vButtonStateHelper.defaultTextColor), Color.green(vButtonStateHelper.defaultTextColor), Color.blue(vButtonStateHelper.defaultTextColor)) != Color.parseColor("#ffffff")) {
                            return;
                        }
                        int color = systemColors[8];
                        vButtonStateHelper.fillColor = color;
                        vButtonStateHelper.primaryTextView.setTextColor(color);
                        int fillColor = vButtonStateHelper.fillColor;
                        vButtonStateHelper.textColor = fillColor;
                        TextView textView = vButtonStateHelper.subTextView;
                        if (textView != null) {
                            textView.setTextColor(fillColor);
                            return;
                        }
                        return;
                    }
                    // fillColor is set for every non-style-4 button here, while by day it comes
                    // straight from entry 2.
                    boolean isNewRomColors2 = p_2.f(systemColors);
                    vButtonStateHelper.fillColor = isNewRomColors2 ? systemColors[1] : p_2.h(systemColors[2]);
                    // At night the white test is made on bgColorValue, while by day it is made on
                    // stateColor.
                    if (Color.rgb(Color.red(vButtonStateHelper.bgColorValue), Color.green(vButtonStateHelper.bgColorValue), Color.blue(vButtonStateHelper.bgColorValue)) != Color.parseColor("#ffffff")) {
                        boolean isNewRomColors3 = p_2.f(systemColors);
                        vButtonStateHelper.stateColor = isNewRomColors3 ? systemColors[1] : p_2.h(systemColors[2]);
                    }
                    if (Color.alpha(vButtonStateHelper.bgColorValue) == 0) {
                        vButtonStateHelper.stateColor = vButtonStateHelper.bgColorValue;
                    } else if (vButtonStateHelper.bgColorValue == vButtonStateHelper.contextBridge.getResources().getColor(R.color.v_button_state_helper_resolve_fill_color_a)) {
                        vButtonStateHelper.stateColor = vButtonStateHelper.bgColorValue;
                    } else if (vButtonStateHelper.bgColorValue != vButtonStateHelper.contextBridge.getResources().getColor(R.color.v_button_state_helper_resolve_fill_color_a_2) && vButtonStateHelper.bgColorValue != p_2.a(vButtonStateHelper.contextBridge.getResources().getColor(R.color.v_button_state_helper_resolve_fill_color_a_2)) && vButtonStateHelper.bgColorValue != p_2.a(Color.parseColor("#579CF8")) && Color.alpha(vButtonStateHelper.bgColorValue) != 255 && vButtonStateHelper.useAlphaFill) {
                        // The tint strength follows the palette: entry 1 at 30 percent when p_2.f
                        // holds, entry 2 at 20 percent otherwise.
                        if (p_2.f(systemColors)) {
                            vButtonStateHelper.stateColor = systemColors[1];
                            vButtonStateHelper.stateColor = VButtonStateHelper.applyAlphaPercent(systemColors[1], 30);
                        } else {
                            vButtonStateHelper.stateColor = systemColors[2];
                            vButtonStateHelper.stateColor = VButtonStateHelper.applyAlphaPercent(systemColors[2], 20);
                        }
                    }
                    // Unlike the day rule, a first-resource background resets text to the default
                    // whatever fillColorResId is.
                    if (vButtonStateHelper.bgColorValue == vButtonStateHelper.contextBridge.getResources().getColor(R.color.v_button_state_helper_resolve_fill_color_a)) {
                        vButtonStateHelper.textColor = vButtonStateHelper.defaultTextColor;
                        return;
                    } else if (Color.rgb(Color.red(vButtonStateHelper.defaultTextColor), Color.green(vButtonStateHelper.defaultTextColor), Color.blue(vButtonStateHelper.defaultTextColor)) != Color.parseColor("#ffffff") && Color.rgb(Color.red(vButtonStateHelper.defaultTextColor), Color.green(vButtonStateHelper.defaultTextColor), Color.blue(vButtonStateHelper.defaultTextColor)) != Color.parseColor("#333333") && Color.rgb(Color.red(vButtonStateHelper.defaultTextColor), Color.green(vButtonStateHelper.defaultTextColor), Color.blue(vButtonStateHelper.defaultTextColor)) != Color.parseColor("#000000")) {
                        vButtonStateHelper.primaryTextView.setTextColor(vButtonStateHelper.fillColor);
                        vButtonStateHelper.textColor = vButtonStateHelper.fillColor;
                        return;
                    } else if (Color.rgb(Color.red(vButtonStateHelper.defaultTextColor), Color.green(vButtonStateHelper.defaultTextColor), Color.blue(vButtonStateHelper.defaultTextColor)) != Color.parseColor("#ffffff") || Color.rgb(Color.red(vButtonStateHelper.stateColor), Color.green(vButtonStateHelper.stateColor), Color.blue(vButtonStateHelper.stateColor)) != Color.parseColor("#ffffff") || Color.rgb(Color.red(vButtonStateHelper.defaultTextColor), Color.green(vButtonStateHelper.defaultTextColor), Color.blue(vButtonStateHelper.defaultTextColor)) == Color.parseColor("#000000") || !p_2.f(systemColors)) {
                        vButtonStateHelper.textColor = vButtonStateHelper.defaultTextColor;
                        return;
                    } else {
                        int parseColor = Color.parseColor("#000000");
                        vButtonStateHelper.textColor = parseColor;
                        vButtonStateHelper.primaryTextView.setTextColor(parseColor);
                        return;
                    }
                }
                // Fills must be resolved first, because each text resolver below gets the matching
                // new fill as its last argument.
                vButtonStateHelper.fillColorOn = vButtonStateHelper.resolveFillColorC(systemColors, vButtonStateHelper.fillColorOnDefault);
                vButtonStateHelper.fillColorOff = vButtonStateHelper.resolveFillColorC(systemColors, vButtonStateHelper.fillColorOffDefault);
                vButtonStateHelper.textColorOn = vButtonStateHelper.resolveTextColorC(systemColors, vButtonStateHelper.textColorOnDefault, vButtonStateHelper.textColorOn, vButtonStateHelper.fillColorOn);
                vButtonStateHelper.textColorOff = vButtonStateHelper.resolveTextColorC(systemColors, vButtonStateHelper.textColorOffDefault, vButtonStateHelper.textColorOff, vButtonStateHelper.fillColorOff);
                if (vButtonStateHelper.stateColor == vButtonStateHelper.fillColorOn) {
                    vButtonStateHelper.stateColor = vButtonStateHelper.fillColorOn;
                    vButtonStateHelper.textColor = vButtonStateHelper.textColorOn;
                } else {
                    vButtonStateHelper.stateColor = vButtonStateHelper.fillColorOff;
                    vButtonStateHelper.textColor = vButtonStateHelper.textColorOff;
                }
                // Applies the chosen pair to the views, as on the day path.
                vButtonStateHelper.initStateButton();
                return;
            case 1:
                VProgressBar.g((VProgressBar) this.target, systemColors, true);
                return;
            case 2:
                setViewDefaultColor();
                return;
            default:
                TabLayoutView tabLayoutView = (TabLayoutView) this.target;
                if (tabLayoutView.mTabLayoutType == 12) {
                    setViewDefaultColor();
                    return;
                } else {
                    // At night the indicator takes entry 2 through p_2.h instead of using it
                    // directly.
                    tabLayoutView.setIndicatorColor(p_2.h(systemColors[2]));
                    return;
                }
        }
    }

    /**
     * Applies a single system colour on older systems. The float argument is passed only to the
     * progress bar.
     */
    @Override // com.torviria.core.utils.VThemeIconUtils.ISystemColorRom14
    public final void setSystemColorRom13AndLess(float f) {
        switch (this.mode) {
            case 0:
                VButtonStateHelper vButtonStateHelper = (VButtonStateHelper) this.target;
                boolean logEnabled = k_2.a;
                if (logEnabled) {
                    k_2.b("vbutton_7.0.0.11", "setSystemColorRom13AndLess");
                }
                // p_2.d() must run before the static field p_2.d is read, or the colour from an
                // earlier call would be used.
                p_2.d();
                int systemColor = p_2.d;
                if (logEnabled) {
                    k_2.b("vbutton_7.0.0.11", "updateColorRom13 color=" + Integer.toHexString(systemColor));
                }
                // -1 means no system color is available
                if (systemColor != -1) {
                    // buttonSize 5 resolves the on/off pairs from the one colour. Unlike the Rom14
                    // resolvers, these also get the current on/off fills.
                    if (vButtonStateHelper.buttonSize == 5) {
                        vButtonStateHelper.fillColorOn = vButtonStateHelper.resolveFillColorA(systemColor, vButtonStateHelper.fillColorOnDefault, vButtonStateHelper.fillColorOn);
                        vButtonStateHelper.fillColorOff = vButtonStateHelper.resolveFillColorA(systemColor, vButtonStateHelper.fillColorOffDefault, vButtonStateHelper.fillColorOff);
                        vButtonStateHelper.textColorOn = vButtonStateHelper.resolveTextColorA(systemColor, vButtonStateHelper.textColorOnDefault, vButtonStateHelper.textColorOn);
                        vButtonStateHelper.textColorOff = vButtonStateHelper.resolveTextColorA(systemColor, vButtonStateHelper.textColorOffDefault, vButtonStateHelper.textColorOff);
                        if (vButtonStateHelper.stateColor == vButtonStateHelper.fillColorOn) {
                            vButtonStateHelper.stateColor = vButtonStateHelper.fillColorOn;
                            vButtonStateHelper.textColor = vButtonStateHelper.textColorOn;
                        } else {
                            vButtonStateHelper.stateColor = vButtonStateHelper.fillColorOff;
                            vButtonStateHelper.textColor = vButtonStateHelper.textColorOff;
                        }
                        vButtonStateHelper.initStateButton();
                    } else {
                        // For other sizes, stateColor changes only when the background is not
                        // transparent and not the first resource colour. A translucent alpha-fill
                        // background gets a 10 percent tint, and otherwise the raw colour is used
                        // unless the state is white.
                        vButtonStateHelper.fillColor = systemColor;
                        if (Color.alpha(vButtonStateHelper.bgColorValue) != 0 && vButtonStateHelper.bgColorValue != vButtonStateHelper.contextBridge.getResources().getColor(R.color.v_button_state_helper_resolve_fill_color_a)) {
                            if (vButtonStateHelper.bgColorValue != vButtonStateHelper.contextBridge.getResources().getColor(R.color.v_button_state_helper_resolve_fill_color_a_2) && Color.alpha(vButtonStateHelper.bgColorValue) != 255 && vButtonStateHelper.useAlphaFill) {
                                vButtonStateHelper.stateColor = VButtonStateHelper.applyAlphaPercent(systemColor, 10);
                            } else if (Color.rgb(Color.red(vButtonStateHelper.stateColor), Color.green(vButtonStateHelper.stateColor), Color.blue(vButtonStateHelper.stateColor)) != Color.parseColor("#ffffff")) {
                                vButtonStateHelper.stateColor = systemColor;
                            }
                        }
                        if (Color.rgb(Color.red(vButtonStateHelper.defaultTextColor), Color.green(vButtonStateHelper.defaultTextColor), Color.blue(vButtonStateHelper.defaultTextColor)) != Color.parseColor("#ffffff") && Color.rgb(Color.red(vButtonStateHelper.defaultTextColor), Color.green(vButtonStateHelper.defaultTextColor), Color.blue(vButtonStateHelper.defaultTextColor)) != Color.parseColor("#333333") && Color.rgb(Color.red(vButtonStateHelper.defaultTextColor), Color.green(vButtonStateHelper.defaultTextColor), Color.blue(vButtonStateHelper.defaultTextColor)) != Color.parseColor("#000000") && vButtonStateHelper.buttonSize != 5) {
                            vButtonStateHelper.primaryTextView.setTextColor(vButtonStateHelper.fillColor);
                            vButtonStateHelper.textColor = vButtonStateHelper.fillColor;
                        }
                    }
                }
                // Runs on every mode-0 path, including when systemColor is -1, so the views always
                // match the current fields.
                vButtonStateHelper.initStateButton();
                return;
            case 1:
                // The float from the caller goes only to the progress bar; the other modes ignore
                // it.
                VProgressBar.h((VProgressBar) this.target, f);
                return;
            case 2:
                setViewDefaultColor();
                return;
            default:
                TabLayoutView tabLayoutView = (TabLayoutView) this.target;
                if (tabLayoutView.mTabLayoutType == 12) {
                    setViewDefaultColor();
                    return;
                }
                // Tabs use the same fetch as the button and keep their indicator unchanged when
                // the value is -1.
                p_2.d();
                int i = p_2.d;
                if (i != -1) {
                    tabLayoutView.setIndicatorColor(i);
                    return;
                }
                return;
        }
    }

    /**
     * Restores each widget to the colours it held before any system colouring. The palette
     * callbacks reuse it for dividers and type-12 tabs.
     */
    @Override // com.torviria.core.utils.VThemeIconUtils.ISystemColorRom14
    public final void setViewDefaultColor() {
        switch (this.mode) {
            case 0:
                VButtonStateHelper vButtonStateHelper = (VButtonStateHelper) this.target;
                if (k_2.a) {
                    k_2.b("vbutton_7.0.0.11", "setViewDefaultColor");
                }
                // fillColor comes from fillColorTarget and stateColor from bgColorValue, the
                // fields the palette paths read as the defaults.
                vButtonStateHelper.fillColor = vButtonStateHelper.fillColorTarget;
                vButtonStateHelper.stateColor = vButtonStateHelper.bgColorValue;
                vButtonStateHelper.setTextColorValue(vButtonStateHelper.defaultTextColor);
                if (vButtonStateHelper.subTextView != null) {
                    // savedSubTextColor is read before ensureSubTextView and written back after
                    // it, so the colour applied is the one held before the call.
                    int subTextColor = vButtonStateHelper.savedSubTextColor;
                    vButtonStateHelper.ensureSubTextView();
                    vButtonStateHelper.savedSubTextColor = subTextColor;
                    TextView textView = vButtonStateHelper.subTextView;
                    if (textView != null) {
                        textView.setTextColor(subTextColor);
                    }
                }
                // State buttons also restore all four on/off defaults and reapply them. Other
                // sizes stop after the text reset.
                if (vButtonStateHelper.buttonSize == 5) {
                    vButtonStateHelper.textColorOff = vButtonStateHelper.textColorOffDefault;
                    vButtonStateHelper.textColorOn = vButtonStateHelper.textColorOnDefault;
                    vButtonStateHelper.fillColorOff = vButtonStateHelper.fillColorOffDefault;
                    vButtonStateHelper.fillColorOn = vButtonStateHelper.fillColorOnDefault;
                    vButtonStateHelper.initStateButton();
                    return;
                }
                return;
            case 1:
                ((VProgressBar) this.target).o();
                return;
            case 2:
                DividerView dividerView = (DividerView) this.target;
                int colorRes = dividerView.dividerColorRes;
                // A dividerColorRes of 0 means no colour resource. A dividerColor of 0 falls back
                // to defaultDividerColor.
                if (colorRes != 0) {
                    dividerView.dividerColor = dividerView.context.getResources().getColor(colorRes);
                }
                int dividerColor = dividerView.dividerColor;
                if (dividerColor == 0) {
                    dividerColor = dividerView.defaultDividerColor;
                }
                dividerView.setBackgroundColor(dividerColor);
                // A dark divider outside VOS replaces the colour just set with the drawable from
                // dividerDrawableId.
                if (!dividerView.isVos && dividerView.isDark) {
                    dividerView.setBackground(WallpaperDisplayHelper.getDrawableSafe(dividerView.context, dividerView.dividerDrawableId));
                    return;
                }
                return;
            default:
                TabLayoutView tabLayoutView = (TabLayoutView) this.target;
                // Type-12 tabs restore the indicator from defaultIndicatorColor and the background
                // from its resource. The text colours are reused as they stand, so zeros from an
                // earlier dynamic call stay.
                if (tabLayoutView.mTabLayoutType == 12) {
                    int indicatorColor = tabLayoutView.defaultIndicatorColor;
                    tabLayoutView.indicatorColor = indicatorColor;
                    tabLayoutView.setIndicatorColor(indicatorColor);
                    tabLayoutView.setTabBackgroundColor(tabLayoutView.getResources().getColor(tabLayoutView.tabBackgroundColorRes));
                    tabLayoutView.setTabItemColors(VTabLayout.createTabColors(tabLayoutView.normalTextColor, tabLayoutView.selectedTextColor));
                    return;
                }
                int titleColor;
                // With useSystemTitleColor the colour is looked up by name in the "vivo" package;
                // otherwise the stored titleColor is kept. Either way it is written back, so later
                // calls reuse it.
                if (tabLayoutView.useSystemTitleColor) {
                    ContextBridge bridge = tabLayoutView.contextBridge;
                    titleColor = WallpaperDisplayHelper.getColorSafe(bridge, j_2.d(bridge, "title_btn_text_defualt_normal_light", "color", "vivo"));
                } else {
                    titleColor = tabLayoutView.titleColor;
                }
                tabLayoutView.titleColor = titleColor;
                tabLayoutView.setIndicatorColor(titleColor);
                // The tab colours and background are rebuilt only for a custom background with a
                // non-zero resource id.
                if (tabLayoutView.hasCustomBackground && tabLayoutView.backgroundColorRes != 0) {
                    tabLayoutView.setTabItemColors(VTabLayout.createTabColors(tabLayoutView.normalTextColor, tabLayoutView.selectedTextColor));
                    tabLayoutView.setBackgroundColorResId(tabLayoutView.backgroundColorRes);
                }
                return;
        }
    }
}
