/*
 * Renders one tab of a VTabLayout as a LinearLayout. It shows either an icon and text inflated on
 * demand or the Tab's own custom view, with extra handling when that view is a TextView or a
 * TabIndicator. setTab calls updateTab, which rebuilds the children, copies text and description
 * into the Tab, and reapplies selection through the setSelected override. That override drives
 * label colour, scale and Y-translation from the owner's scroll state. Most configuration and
 * shared results live in fields of the owning VTabLayout, which every TabView reads and writes.
 * These include the indicator bottom cache mSelectedTabCache, the translation values, and the
 * mSkipScroll/mCanScrollTabs pair that onLayout uses to switch tab modes.
 */
package tabs.indicator;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.text.TextUtils;
import android.util.StateSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.PointerIcon;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import pelviMex.WallpaperHolder;
import androidx.exifinterface.media.a_2;
import androidx.core.graphics.ColorUtils;
import app.reflect.FoldWallpaperUtils;
import app.wallpaper.WallpaperDisplayHelper;
import com.bumptech.glide.e_2;
import com.torviria.core.utils.f_2;
import com.torviria.core.utils.k_2;
import com.torviria.core.utils.p_2;
import com.torviria.resmap.bridge.ContextBridge;
import com.torviria.widget.button.VButton;
import com.torviria.widget.tabs.VTabItemButtonStyleImpl;
import com.torviria.widget.tabs.VTabItemStartOverImpl;
import com.vivo.livewallpaper.box.R;
import androidx.core.view.ViewCompat;
import log.LogFormatter;
import tabindicator.TabIndicator;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Each instance reads its owner's configuration on every update rather than copying it, so changes
 * to VTabLayout fields take effect on the next updateTab, updateBackground, layout or selection
 * change.
 */
public final class TabView extends LinearLayout {
    public static final int DEFAULT_FLAGS;
    /**
     * Bound tab; null until setTab is called and reset to null by auto-recycling in
     * onDetachedFromWindow.
     */
    public Tab tab;
    /**
     * Built-in label, inflated lazily by updateTab only while no custom view is present; it stays
     * as a hidden child once a custom view replaces it.
     */
    public TextView textView;
    public ImageView iconView;
    /**
     * The Tab's custom view after updateTab has reparented it into this view, or null when the tab
     * has none.
     */
    public View customView;
    /**
     * Text view found inside the custom view: TabIndicator.getTextView(), or the child with id
     * android.R.id.text1 for other custom views; null when none exists.
     */
    public TextView fallbackTextView;
    public ImageView fallbackIconView;
    /**
     * Drawable chosen by updateBackground from mTabItemId or mTabBackgroundColor. It is not the
     * drawable passed to setBackground; only its state is kept in step with this view in
     * drawableStateChanged.
     */
    public Drawable backgroundDrawable;
    /**
     * Extra accessibility text appended to the content description of an unselected tab.
     */
    public CharSequence badgeDescription;
    public final VTabLayout tabLayout;

    static {
        DEFAULT_FLAGS = 0;
    }

    /**
     * The first parameter is the owning VTabLayout. It must be stored before updateBackground
     * runs, because that method reads its fields. The 1002 pointer icon is PointerIcon.TYPE_HAND,
     * applied only when an application context is available.
     */
    public TabView(VTabLayout context, ContextBridge contextBridge) {
        super(contextBridge);
        this.tabLayout = context;
        this.updateBackground(contextBridge);
        int paddingStart = VTabLayout.readPaddingStart(context);
        int paddingTop = VTabLayout.readPaddingTop(context);
        int paddingEnd = VTabLayout.readPaddingEnd(context);
        int paddingBottom = VTabLayout.readPaddingBottom(context);
        this.setPaddingRelative(paddingStart, paddingTop, paddingEnd, paddingBottom);
        // Layout type 10 on a vivo ROM without a collapsing layout pins content to the bottom;
        // every other combination centres it.
        if (context.mIsVivoRom && !context.mCollapsingTabLayout && context.mTabLayoutType == 10) {
            this.setGravity(Gravity.BOTTOM);
        } else {
            this.setGravity(Gravity.CENTER);
        }

        // Inline labels place icon and text side by side; otherwise they stack vertically.
        this.setOrientation(!context.mInlineLabel ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        this.setClickable(true);
        if (contextBridge.getApplicationContext() != null) {
            this.setPointerIcon(PointerIcon.getSystemIcon(contextBridge.getApplicationContext(), 1002));
        }

    }

    /**
     * Static entry point so the owning layout can run the private getTabBottom.
     */
    public static void refreshTabBottom(TabView tabView) {
        tabView.getTabBottom();
    }

    /**
     * Writes into tabLayout.mSelectedTabCache the bottom edge of the visible label plus
     * mMinIndicatorDp. The edge is the parent's top plus the label's top plus its height; for
     * example 4 + 10 + 20 with a minimum of 2 gives 36. For the built-in text the cache keeps the
     * largest value seen across tabs. For a custom TextView or TabIndicator it is overwritten. In
     * narrow mode a TabIndicator instead gets its corner radii set.
     */
    private void getTabBottom() {
        VTabLayout tabLayout = this.tabLayout;
        if (this.textView != null && this.customView == null) {
            ViewGroup viewGroup = (ViewGroup)this.textView.getParent();
            int top = viewGroup.getTop() + this.textView.getTop();
            int bottom = this.textView.getHeight() + top + tabLayout.mMinIndicatorDp;
            tabLayout.mSelectedTabCache = Math.max(tabLayout.mSelectedTabCache, bottom);
        } else if (this.customView != null && this.customView instanceof TextView) {
            TextView textView = (TextView)this.customView;
            ViewGroup viewGroup = (ViewGroup)textView.getParent();
            int top = viewGroup.getTop() + textView.getTop();
            tabLayout.mSelectedTabCache = textView.getHeight() + top + tabLayout.mMinIndicatorDp;
        } else if (this.customView != null && this.customView instanceof TabIndicator) {
            if (tabLayout.mIsNarrowMode) {
                Context context = this.getContext();
                Tab tab = this.tab;
                TabIndicator tabIndicator = (TabIndicator)this.customView;
                // p_2.d() runs before p_2.i is read, so the level read next reflects that call.
                p_2.d();
                int level = p_2.i;
                // corner radius depends on the current level reported by p_2
                switch(level) {
                // Levels 0, 2 and 3 pick tab_view_g_4, g_3 and g_2. Any other level, 1 included,
                // falls to tab_view_g. The result is stored in the static e_2.tabCornerFillet.
                case 0:
                    e_2.tabCornerFillet = WallpaperDisplayHelper.getDimensionPixelSizeSafe(context, R.dimen.tab_view_g_4);
                    break;
                case 2:
                    e_2.tabCornerFillet = WallpaperDisplayHelper.getDimensionPixelSizeSafe(context, R.dimen.tab_view_g_3);
                    break;
                case 3:
                    e_2.tabCornerFillet = WallpaperDisplayHelper.getDimensionPixelSizeSafe(context, R.dimen.tab_view_g_2);
                    break;
                default:
                    e_2.tabCornerFillet = WallpaperDisplayHelper.getDimensionPixelSizeSafe(context, R.dimen.tab_view_g);
                    break;
                }

                // The cast requires the TabIndicator to be a VTabItemButtonStyleImpl; any other
                // indicator type throws ClassCastException here.
                VButton vButton = (VTabItemButtonStyleImpl)tabIndicator;
                // A single tab rounds all four corners. The first tab rounds corners 1 and 2, the
                // last rounds 3 and 4, and middle tabs round none.
                if (tab.tabLayout.getTabCount() == 1) {
                    vButton.setCornerFillet(1, e_2.tabCornerFillet);
                    vButton.setCornerFillet(2, e_2.tabCornerFillet);
                    vButton.setCornerFillet(3, e_2.tabCornerFillet);
                    vButton.setCornerFillet(4, e_2.tabCornerFillet);
                } else {
                    int position = tab.position;
                    if (position == 0) {
                        vButton.setCornerFillet(1, e_2.tabCornerFillet);
                        vButton.setCornerFillet(2, e_2.tabCornerFillet);
                        vButton.setCornerFillet(3, 0);
                        vButton.setCornerFillet(4, 0);
                    } else if (position == tab.tabLayout.getTabCount() - 1) {
                        vButton.setCornerFillet(1, 0);
                        vButton.setCornerFillet(2, 0);
                        vButton.setCornerFillet(3, e_2.tabCornerFillet);
                        vButton.setCornerFillet(4, e_2.tabCornerFillet);
                    } else {
                        vButton.setCornerFillet(1, 0);
                        vButton.setCornerFillet(2, 0);
                        vButton.setCornerFillet(3, 0);
                        vButton.setCornerFillet(4, 0);
                    }
                }
            } else {
                // In wide mode the label sits inside the custom view, so the custom view's own top
                // is added as well. Visible text wins over a visible icon. If neither is visible
                // the cache keeps its previous value.
                TextView textView = ((TabIndicator)this.customView).getTextView();
                View iconView = ((TabIndicator)this.customView).getIconView();
                ViewGroup viewGroup = (ViewGroup)this.customView.getParent();
                if (textView != null && textView.getVisibility() == View.VISIBLE) {
                    int top = viewGroup.getTop() + textView.getTop();
                    top = this.customView.getTop() + top;
                    tabLayout.mSelectedTabCache = textView.getHeight() + top + tabLayout.mMinIndicatorDp;
                } else if (iconView != null && iconView.getVisibility() == View.VISIBLE) {
                    int top = viewGroup.getTop() + iconView.getTop();
                    top = this.customView.getTop() + top;
                    tabLayout.mSelectedTabCache = iconView.getHeight() + top + tabLayout.mMinIndicatorDp;
                }
            }
        }

    }

    /**
     * Syncs children with the bound tab. A custom view is moved into this view and the built-in
     * views are hidden. Without one, any previous custom view is removed and the built-in icon and
     * text are created if needed and bound. A null tab takes the no-custom-view path, and
     * bindLabel then hides the text. It ends by applying the content description and selection
     * state.
     */
    public final void updateTab() {
        Tab tab = this.tab;
        View view = tab != null ? tab.customView : null;
        // k_2.a gates all debug logging in this method.
        boolean debug = k_2.a;
        if (debug) {
            a_2.appendBooleanAndLogDebug(new StringBuilder("update tab not null is ").append(this.tab != null)
                    .append(", custom not null is "), view != null, "VTabLayoutInternal");
        }

        VTabLayout tabLayout = this.tabLayout;
        if (view != null) {
            ViewParent parent = view.getParent();
            // A view can have only one parent, so it is detached from any other ViewGroup before
            // addView, which would otherwise throw IllegalStateException.
            if (parent != this) {
                if (parent != null) {
                    ((ViewGroup)parent).removeView(view);
                }

                this.addView(view);
            }

            this.customView = view;
            if (this.textView != null) {
                this.textView.setVisibility(View.GONE);
            }

            if (this.iconView != null) {
                // The built-in icon's drawable is dropped along with hiding it, so it does not
                // hold the image while the custom view is in use.
                this.iconView.setVisibility(View.GONE);
                this.iconView.setImageDrawable(null);
            }

            if (view instanceof TextView) {
                TextView customTextView = (TextView)view;
                ColorStateList textColors = tabLayout.mTabTextColors;
                if (textColors != null) {
                    customTextView.setTextColor(textColors);
                }

                // tab is non-null here because view was taken from it. The custom text becomes
                // both the tab text and its accessibility description.
                tab.contentDescription = tab.text = customTextView.getText();
                // An unselected tab is reset to scale 1, undoing any scale left by a previous
                // selection animation.
                if (!tab.isSelected()) {
                    customTextView.setScaleX(1.0F);
                    customTextView.setScaleY(1.0F);
                }

                tabLayout.setSubTabLayoutWeight(this.textView);
            }

            if (view instanceof TabIndicator) {
                TabIndicator tabIndicator = (TabIndicator)view;
                this.fallbackTextView = tabIndicator.getTextView();
                if (this.fallbackTextView != null) {
                    tab.contentDescription = tab.text = tabIndicator.getTextView().getText();
                    ColorStateList textColors = tabLayout.mTabTextColors;
                    if (textColors != null) {
                        this.fallbackTextView.setTextColor(textColors);
                    }

                    tabLayout.setSubTabLayoutWeight(this.textView);
                }

                this.fallbackIconView = tabIndicator.getIconView();
            } else {
                // Other custom views are searched for the standard android.R.id.text1 and
                // android.R.id.icon children. findViewById returns null when they are absent, so
                // both fallback fields may end up null.
                this.fallbackTextView = (TextView)view.findViewById(android.R.id.text1);
                if (this.fallbackTextView != null) {
                    this.fallbackTextView.getMaxLines();
                    tabLayout.setSubTabLayoutWeight(this.textView);
                }

                this.fallbackIconView = (ImageView)view.findViewById(android.R.id.icon);
            }
        } else {
            // Switching from a tab with a custom view to one without removes the old view. The
            // fallback references are cleared so they no longer point into it.
            if (this.customView != null) {
                this.removeView(this.customView);
                this.customView = null;
            }

            this.fallbackTextView = null;
            this.fallbackIconView = null;
        }

        if (this.customView == null) {
            if (this.iconView == null) {
                // The icon is added at index 0 so it always precedes the text in the layout order.
                this.iconView = (ImageView)LayoutInflater.from(this.getContext()).inflate(R.layout.vigour_tab_item_icon, this, false);
                this.addView(this.iconView, 0);
            }

            boolean textViewCreated = false;
            if (this.textView == null) {
                this.textView = (TextView)LayoutInflater.from(this.getContext()).inflate(R.layout.vigour_tab_item_text, this, false);
                this.textView.setMaxLines(1);
                this.textView.setSingleLine(true);
                this.textView.setEllipsize(null);
                // The tag is built from the first configured locale, e.g. "zh-CN". A Chinese
                // locale without a country yields "zh-", which the first test also matches. Font
                // padding is removed for these locales unless the layout is the overseas variant.
                Locale locale = this.mContext.getResources().getConfiguration().getLocales().get(0);
                String languageTag = locale.getLanguage() + "-" + locale.getCountry();
                if ((languageTag.endsWith("zh-") || languageTag.endsWith("zh-CN") || languageTag.endsWith("zh-rCN")) && !tabLayout.mIsOverSeas) {
                    this.textView.setIncludeFontPadding(false);
                }

                this.addView(this.textView);
                this.textView.getMaxLines();
                textViewCreated = true;
            }

            // Type 12 always uses mNormalTextSize in pixels; type 11 does so only when
            // f_2.isOverseas() reports true. Other types keep the inflated size.
            int layoutType = tabLayout.mTabLayoutType;
            if (layoutType == 12) {
                this.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabLayout.mNormalTextSize);
            } else if (layoutType == 11 && f_2.isOverseas()) {
                this.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabLayout.mNormalTextSize);
                if (debug) {
                    k_2.b("VTabLayoutInternal",
                            "mNormalSize = " + tabLayout.mNormalTextSize + ", mNormalSizeSPValue = " + tabLayout.mTextOffset);
                }
            }

            if (tabLayout.mTabTextColors != null) {
                // The font limit reset runs only on the pass that just inflated the text view, so
                // repeated updateTab calls do not redo it.
                if (tabLayout.mIsVivoRom && tabLayout.mTabLayoutType == 11 && !f_2.isOverseas() && textViewCreated) {
                    int fontLimit = f_2.isOverseas() ? 4 : 5;
                    FoldWallpaperUtils.resetTextViewFontLimit(this.mContext, this.textView, fontLimit);
                    tabLayout.setSubTabLayoutWeight(this.textView);
                }

                this.textView.setTextColor(tabLayout.mTabTextColors);
            }

            this.bindLabel(this.textView, this.iconView);
        }

        // An empty description leaves whatever description the view already had.
        if (tab != null && !TextUtils.isEmpty(tab.contentDescription)) {
            this.setContentDescription(tab.contentDescription);
        }

        // Goes through the setSelected override. If the flag changes while a tab is selected and
        // auto scroll is enabled, this can start a colour or translation animation.
        this.setSelected(tab != null && tab.isSelected());
    }

    /**
     * backgroundDrawable is chosen in priority order: the mTabItemId resource, then a solid
     * mTabBackgroundColor, else null. The view's real background is a transparent
     * GradientDrawable. When mTabRippleColor is set it is wrapped in a RippleDrawable with two
     * states. The selected state uses the selected-and-pressed colour and every other state uses
     * the pressed colour.
     */
    public final void updateBackground(Context context) {
        VTabLayout tabLayout = this.tabLayout;
        int tabItemId = tabLayout.mTabItemId;
        if (tabItemId != 0) {
            Drawable drawable = WallpaperDisplayHelper.getDrawableSafe(context, tabItemId);
            this.backgroundDrawable = drawable;
            // A stateful drawable gets the current state immediately, because drawableStateChanged
            // only forwards later changes.
            if (drawable != null && drawable.isStateful()) {
                this.backgroundDrawable.setState(this.getDrawableState());
            }
        } else if (tabLayout.mTabBackgroundColor != 0) {
            this.backgroundDrawable = new ColorDrawable(tabLayout.mTabBackgroundColor);
        } else {
            this.backgroundDrawable = null;
        }

        GradientDrawable contentDrawable = new GradientDrawable();
        contentDrawable.setColor(0);
        Drawable background = contentDrawable;
        if (tabLayout.mTabRippleColor != null) {
            GradientDrawable maskDrawable = new GradientDrawable();
            maskDrawable.setCornerRadius(1.0E-5F);
            maskDrawable.setColor(-1);
            ColorStateList rippleColor = tabLayout.mTabRippleColor;
            int selectedColor;
            if (rippleColor != null) {
                selectedColor = rippleColor.getColorForState(StateSets.stateSelectedPressed, rippleColor.getDefaultColor());
            } else {
                selectedColor = 0;
            }

            // Alpha is doubled and capped at 255; alpha 64 becomes 128 and alpha 200 becomes 255.
            // Colour channels stay unchanged.
            int selectedRippleColor = ColorUtils.setAlphaComponent(selectedColor, Math.min(Color.alpha(selectedColor) * 2, 255));
            int[][] states = new int[][]{StateSets.stateSelected, StateSet.NOTHING};
            int pressedColor = 0;
            if (rippleColor != null) {
                pressedColor = rippleColor.getColorForState(StateSets.statePressed, rippleColor.getDefaultColor());
            }

            int[] colors = new int[]{selectedRippleColor, ColorUtils.setAlphaComponent(pressedColor, Math.min(Color.alpha(pressedColor) * 2, 255))};
            ColorStateList rippleColors = new ColorStateList(states, colors);
            boolean rippleDisabled = tabLayout.rippleDisabled;
            // With rippleDisabled both content and mask are null, and a RippleDrawable without
            // either draws its ripple unbounded.
            Drawable rippleContent = rippleDisabled ? null : contentDrawable;
            GradientDrawable rippleMask = !rippleDisabled ? maskDrawable : null;
            background = new RippleDrawable(rippleColors, rippleContent, rippleMask);
        }

        this.setBackground(background);
        tabLayout.invalidate();
    }

    /**
     * The given image view is always hidden and cleared. The text is shown only when the tab text
     * is non-empty, and in that case the whole TabView is also made visible. A null tab or empty
     * text hides the text view and clears it.
     */
    public final void bindLabel(TextView textView, ImageView imageView) {
        Tab tab = this.tab;
        CharSequence charSequence = null;
        if (tab != null) {
            charSequence = tab.text;
        }

        if (imageView != null) {
            imageView.setVisibility(View.GONE);
            imageView.setImageDrawable(null);
        }

        boolean empty = TextUtils.isEmpty(charSequence);
        if (textView != null) {
            if (!empty) {
                textView.setText(charSequence);
                this.tab.getClass();
                textView.setVisibility(View.VISIBLE);
                this.setVisibility(View.VISIBLE);
            } else {
                textView.setVisibility(View.GONE);
                textView.setText(null);
            }
        }

    }

    /**
     * Forwards this view's state (pressed, selected, etc.) to backgroundDrawable. setState returns
     * true only when the drawable's appearance changed, so redraws of this view and the owner
     * happen only then.
     */
    @Override
    public final void drawableStateChanged() {
        super.drawableStateChanged();
        int[] drawableState = this.getDrawableState();
        Drawable drawable = this.backgroundDrawable;
        if (drawable != null && drawable.isStateful() && this.backgroundDrawable.setState(drawableState)) {
            this.invalidate();
            this.tabLayout.invalidate();
        }

    }

    /**
     * Returns the vertical span covering every visible view among the text, icon and custom view,
     * in this view's coordinates. For example, text at 10..30 and icon at 5..25 give 30 - 5 = 25.
     * With nothing visible the result is 0. Fallback views are not listed because they sit inside
     * the custom view, which is covered.
     */
    public int getContentHeight() {
        View[] views = new View[]{this.textView, this.iconView, this.customView};
        int bottom = 0;
        int top = 0;
        boolean initialized = false;

        for(int index = 0; index < 3; ++index) {
            View view = views[index];
            if (view != null && view.getVisibility() == View.VISIBLE) {
                if (initialized) {
                    top = Math.min(top, view.getTop());
                } else {
                    top = view.getTop();
                }

                if (initialized) {
                    bottom = Math.max(bottom, view.getBottom());
                } else {
                    bottom = view.getBottom();
                }

                initialized = true;
            }
        }

        return bottom - top;
    }

    /**
     * Horizontal counterpart of getContentHeight. For example, left edges 8 and 20 with right
     * edges 60 and 50 give 60 - 8 = 52; with nothing visible the result is 0.
     */
    public int getContentWidth() {
        View[] views = new View[]{this.textView, this.iconView, this.customView};
        int right = 0;
        int left = 0;
        boolean initialized = false;

        for(int index = 0; index < 3; ++index) {
            View view = views[index];
            if (view != null && view.getVisibility() == View.VISIBLE) {
                if (initialized) {
                    left = Math.min(left, view.getLeft());
                } else {
                    left = view.getLeft();
                }

                if (initialized) {
                    right = Math.max(right, view.getRight());
                } else {
                    right = view.getRight();
                }

                initialized = true;
            }
        }

        return right - left;
    }

    public Tab getTab() {
        return this.tab;
    }

    /**
     * Returns the first visible TextView in the order custom view, built-in text, fallback text.
     * If none is visible and the custom view is a TabIndicator, its text view is returned even
     * when hidden; otherwise the result is null.
     */
    public TextView getTextView() {
        View[] views = new View[]{this.customView, this.textView, this.fallbackTextView};
        int index = 0;

        TextView found;
        while(true) {
            if (index >= 3) {
                found = null;
                break;
            }

            View view = views[index];
            if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
                found = (TextView)view;
                break;
            }

            ++index;
        }

        if (found == null && this.customView instanceof TabIndicator) {
            return ((TabIndicator)this.customView).getTextView();
        }

        return found;
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        k_2.b("VTabLayoutInternal", "onDetachedFromWindow");
        VTabLayout tabLayout = this.tabLayout;
        HoverRunnable scrollRunnable = tabLayout.mScrollRunnable;
        // On tablets with a hover effect, any pending scroll runnable is removed before reposting,
        // so only one run is queued one second out.
        if (f_2.isDeviceType("tablet") && tabLayout.mHoverEffect != null) {
            tabLayout.removeCallbacks(scrollRunnable);
            tabLayout.postDelayed(scrollRunnable, 1000L);
        }

        // Auto-recycling for layout type 10 drops the tab, every child reference and all children.
        // A later setTab with any non-null tab differs from the now-null field, so updateTab runs
        // again and re-inflates the built-in views.
        if (10 == tabLayout.mTabLayoutType && tabLayout.mAutoRecycling) {
            if (this.tab != null) {
                this.tab = null;
            }

            if (this.textView != null) {
                this.textView.setText(null);
                this.textView = null;
            }

            if (this.iconView != null) {
                this.iconView.setImageDrawable(null);
                this.iconView = null;
            }

            if (this.customView != null) {
                this.customView = null;
            }

            if (this.fallbackTextView != null) {
                this.fallbackTextView.setText(null);
                this.fallbackTextView = null;
            }

            if (this.fallbackIconView != null) {
                this.fallbackIconView.setImageDrawable(null);
                this.fallbackIconView = null;
            }

            if (this.backgroundDrawable != null) {
                // The drawable's callback is cleared before the reference is dropped.
                this.backgroundDrawable.setCallback(null);
                this.backgroundDrawable = null;
            }

            this.removeAllViews();
        }

    }

    /**
     * Only runs when no accessibility delegate is installed. An unselected tab offers a labelled
     * select action (16 is ACTION_CLICK) and announces the description plus ", " and the badge
     * text. A selected tab announces the tab text only, is marked not clickable and loses the
     * click action. Type 12 instead offers a labelled long-click action (32 is ACTION_LONG_CLICK).
     */
    @Override
    public final void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo accessibilityNodeInfo) {
        super.onInitializeAccessibilityNodeInfo(accessibilityNodeInfo);
        if (this.getAccessibilityDelegate() == null) {
            CharSequence charSequence = this.getContentDescription();
            if (!TextUtils.isEmpty(this.badgeDescription)) {
                charSequence = charSequence + ", " + this.badgeDescription;
            }

            if (!this.isSelected()) {
                if (!TextUtils.isEmpty(null)) {
                    ViewCompat.replaceAccessibilityAction(this, androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK, null, null);
                }

                accessibilityNodeInfo.addAction(new AccessibilityNodeInfo.AccessibilityAction(16, WallpaperDisplayHelper.getStringSafe(this.mContext, R.string.tab_action_select)));
                accessibilityNodeInfo.setContentDescription(charSequence);
            } else {
                Tab tab = this.getTab();
                if (tab != null) {
                    CharSequence text = tab.text;
                    if (text != null) {
                        accessibilityNodeInfo.setContentDescription(text);
                    }
                }

                accessibilityNodeInfo.setClickable(false);
                accessibilityNodeInfo.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK);
                if (this.tabLayout.mTabLayoutType == 12) {
                    accessibilityNodeInfo.addAction(new AccessibilityNodeInfo.AccessibilityAction(32, WallpaperDisplayHelper.getStringSafe(this.mContext, R.string.tab_action_long_click)));
                }

            }
        }
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        VTabLayout tabLayout = this.tabLayout;
        // The indicator bottom cache is refreshed on each layout unless the owner has
        // mCalculateTabBottom set.
        if (!tabLayout.mCalculateTabBottom) {
            this.getTabBottom();
        }

        // For type 11 in wide mode, decides whether tabs must scroll: either the tab strip is
        // wider than the available width, or some label is wider than an equal share of it. The
        // layout switches modes only when that answer flips, so the same check repeated from every
        // TabView's layout changes nothing after the first flip.
        if (tabLayout.mTabLayoutType == 11 && !tabLayout.mIsNarrowMode) {
            int childCount = tabLayout.getChildCount();
            WallpaperHolder wallpaperHolder = tabLayout.mPaddingHelper;
            // Runs only when the owner has exactly one child, which is then treated as the
            // container of all tabs.
            if (childCount == 1) {
                int childWidth = tabLayout.getChildAt(0).getMeasuredWidth();
                int paddingEnd = Math.max(tabLayout.getPaddingEnd(), tabLayout.mTabLayoutPaddingEnd);
                // Available width subtracts the larger of the real end padding and
                // mTabLayoutPaddingEnd, e.g. 1080 - 24 - max(16, 24) = 1032.
                int tabLayoutWidth = tabLayout.getMeasuredWidth() - tabLayout.getPaddingStart() - paddingEnd;
                boolean canScroll = childWidth > tabLayoutWidth;
                int tabCount = tabLayout.getTabCount();
                int singleTabWidth = tabLayoutWidth / tabLayout.getTabCount();
                int fixedTabPadStart = tabLayout.mTabPaddingStartValue;
                // Positive entries 0 and 2 of the padding helper's IntArrayHolder replace the
                // configured start and end paddings; zero or negative entries keep the configured
                // value.
                IntArrayHolder paddingValues = (IntArrayHolder)wallpaperHolder.value;
                if (paddingValues != null) {
                    int value = paddingValues.values[0];
                    if (value > 0) {
                        fixedTabPadStart = value;
                    }
                }

                int fixedTabPadEnd = tabLayout.mTabPaddingEndValue;
                if (paddingValues != null) {
                    int value = paddingValues.values[2];
                    if (value > 0) {
                        fixedTabPadEnd = value;
                    }
                }

                if (k_2.a) {
                    StringBuilder builder = a_2.buildWithIntPair(fixedTabPadStart, fixedTabPadEnd, "fixedTabPadStart:",
                            " fixedTabPadEnd:", "tabPaddingStart:");
                    builder.append(tabLayout.mTabPaddingStartValue);
                    builder.append(" tabPaddingEnd:");
                    LogFormatter.appendValues(builder, tabLayout.mTabPaddingEndValue, " singleTabWidth:", singleTabWidth, " count:");
                    LogFormatter.appendValues(builder, tabCount, " tabLayoutWidth:", tabLayoutWidth, " childWidth:");
                    k_2.b("VTabLayoutInternal",
                            builder.append(childWidth).append(" VTabLayoutInternal.this.getPaddingStart():")
                            .append(tabLayout.getPaddingStart()).append(" paddingEnd:").append(paddingEnd).append(" canScroll:")
                            .append(canScroll).toString());
                }

                int tabPaddingSmall = tabLayout.mTabPaddingSmall;
                boolean hasEllipsize = false;
                // Stops at the first label whose drawn width exceeds the share minus small padding
                // on both sides. For example, 1000 px over 4 tabs gives 250, and with padding 12
                // the space is 226, so a label measuring 240 sets hasEllipsize.
                for(int index = 0; index < tabCount; ++index) {
                    // Assumes every index up to getTabCount() has a tab with a TabView.
                    TabView tabView = tabLayout.getTabAt(index).tabView;
                    TextView label = tabView.textView;
                    // The built-in text takes precedence over the custom view's fallback text;
                    // tabs with neither are skipped.
                    if (label != null || tabView.fallbackTextView != null) {
                        if (label == null) {
                            label = tabView.fallbackTextView;
                        }

                        int textLength = (int)label.getPaint().measureText(label.getText().toString());
                        int tabAvailableSpace = singleTabWidth - tabPaddingSmall - tabPaddingSmall;
                        if (k_2.a) {
                            StringBuilder builder = new StringBuilder("text:");
                            builder.append((Object)label.getText());
                            builder.append(", textLength:");
                            builder.append(textLength);
                            builder.append(", tabAvailableSpace:");
                            LogFormatter.appendValues(builder, tabAvailableSpace, ",  count:", tabCount, ", singleTabWidth:");
                            a_2.appendIntAndLogDebug(builder, singleTabWidth, "VTabLayoutInternal");
                        }

                        if (textLength > tabAvailableSpace) {
                            hasEllipsize = true;
                            break;
                        }
                    }
                }

                boolean debug = k_2.a;
                if (debug) {
                    k_2.b("VTabLayoutInternal",
                            a_2.buildWithIntPair(childWidth, tabLayoutWidth, "childWidth:", " tabLayoutWidth:",
                            " hasEllipsize:").append(hasEllipsize).append("  count:").append(tabCount).append(" canScroll:")
                            .append(canScroll).append(" flag:").toString());
                }

                boolean shouldScroll = canScroll || hasEllipsize;
                boolean skipScroll = tabLayout.mSkipScroll;
                // mSkipScroll mirrors the last decision, so a flip occurs only when shouldScroll
                // differs from it.
                if (skipScroll != shouldScroll) {
                    tabLayout.mSkipScroll = !skipScroll;
                    if (debug) {
                        k_2.b("VTabLayoutInternal",
                                "getTabMode:" + tabLayout.getTabMode() + " HasModifyTabMode:" + tabLayout.mCanScrollTabs
                                + " CanScroll:" + tabLayout.mSkipScroll + " DisableSybenix:false");
                    }

                    // Moving to mode 0 sets mCanScrollTabs so the reverse switch knows it may undo
                    // it. Outside the overseas variant each tab re-runs setSelected with its own
                    // state to reapply colours and translations after the mode change. The early
                    // return skips the reverse check.
                    if (tabLayout.mSkipScroll && tabLayout.getTabMode() == 1) {
                        tabLayout.setTabMode(0);
                        tabLayout.mCanScrollTabs = true;
                        if (!tabLayout.mIsOverSeas) {
                            ArrayList tabs = tabLayout.mTabs;
                            for(int index = 0; index < tabs.size(); ++index) {
                                Tab item = (Tab)tabs.get(index);
                                if (item != null) {
                                    TabView tabView = item.tabView;
                                    tabView.setSelected(tabView.isSelected());
                                }
                            }
                        }

                        return;
                    }

                    // Mode 1 is restored only if this code previously left it, as recorded by
                    // mCanScrollTabs.
                    if (!tabLayout.mSkipScroll && tabLayout.mCanScrollTabs) {
                        tabLayout.setTabMode(1);
                        tabLayout.mCanScrollTabs = false;
                    }
                }
            }
        }

    }

    /**
     * Only the width is capped; the height spec passes through unchanged.
     */
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = MeasureSpec.getSize(widthMeasureSpec);
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        VTabLayout tabLayout = this.tabLayout;
        int tabMaxWidth = tabLayout.getTabMaxWidth();
        // Both an unbounded width and one above the maximum are
        // replaced by an AT_MOST spec at mTabMaxWidth; a maximum of 0 or less disables the cap.
        if (tabMaxWidth > 0 && (mode == MeasureSpec.UNSPECIFIED || size > tabMaxWidth)) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(tabLayout.mTabMaxWidth, MeasureSpec.AT_MOST);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Resizing on tablets with a hover effect reschedules the owner's scroll runnable one second
     * out, replacing any pending run.
     */
    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        VTabLayout tabLayout = this.tabLayout;
        HoverRunnable mScrollRunnable = tabLayout.mScrollRunnable;
        if (f_2.isDeviceType("tablet") && tabLayout.mHoverEffect != null) {
            tabLayout.removeCallbacks(mScrollRunnable);
            tabLayout.postDelayed(mScrollRunnable, 1000L);
        }

    }

    /**
     * Enabling auto scroll before selectTab is what lets the setSelected override animate the
     * change. A disabled tab view returns early without selecting, though the flag is already set.
     * The click sound (0 is SoundEffectConstants.CLICK) plays only when no click listener handled
     * the event. When a tab is bound the result is always true, and a tab without an owning layout
     * throws.
     */
    @Override
    public final boolean performClick() {
        boolean performClick = super.performClick();
        this.tabLayout.mIsAutoScrollEnabled = true;
        Tab tab = this.tab;
        if (tab != null) {
            View tabView = tab.tabView;
            if (tabView != null && !tabView.isEnabled()) {
                k_2.b("VTabLayoutInternal", "tab view disabled");
                return performClick;
            }

            if (!performClick) {
                this.playSoundEffect(0);
            }

            Tab current = this.tab;
            VTabLayout tabLayout = current.tabLayout;
            if (tabLayout == null) {
                throw new IllegalArgumentException("Tab not attached to a TabLayout");
            }

            tabLayout.selectTab(current, true);
            return true;
        }

        return performClick;
    }

    /**
     * Stored only; it takes effect the next time accessibility node info is built.
     */
    public void setBadgeContentDescription(CharSequence charSequence) {
        this.badgeDescription = charSequence;
    }

    /**
     * animate is computed before super.setSelected, because afterwards isSelected() would already
     * equal selected and the change would be invisible. Narrow-mode TabIndicators, unless the
     * layout is overseas on a non-vivo ROM, just pass the state to their children. Other tabs pick
     * the visible built-in or fallback label. They then either animate colour and translation or
     * set them directly when the layout is idle.
     */
    @Override
    public void setSelected(boolean selected) {
        VTabLayout tabLayout = this.tabLayout;
        boolean isVivoRom = tabLayout.mIsVivoRom;
        boolean isOverSeas = tabLayout.mIsOverSeas;
        // animate only for a real selection change caused by the user
        boolean animate = this.isSelected() != selected && tabLayout.mSelectedTab != null && tabLayout.mIsAutoScrollEnabled;

        if (this.customView instanceof TabIndicator) {
            ((TabIndicator)this.customView).setIndicatorVisible(animate);
        }

        super.setSelected(selected);
        if (this.customView instanceof TabIndicator && tabLayout.mIsNarrowMode && (!isOverSeas || isVivoRom)) {
            if (this.iconView != null) {
                this.iconView.setSelected(selected);
            }

            if (this.customView != null) {
                this.customView.setSelected(selected);
            }
        } else {
            TextView label;
            if (this.textView != null && this.textView.getVisibility() == View.VISIBLE) {
                label = this.textView;
            } else if (this.fallbackTextView != null && this.fallbackTextView.getVisibility() == View.VISIBLE) {
                label = this.fallbackTextView;
            } else {
                label = null;
            }

            if (label != null) {
                if (animate) {
                    int scrollState = tabLayout.mScrollState;
                    // Scroll state 1 in the current or previous frame blocks the animation, except
                    // when scrolling has just settled from 1 to 0. For example, 0 after 2
                    // animates, 2 after 1 does not, and 0 after 1 does.
                    if ((scrollState != 1 && tabLayout.mPrevScrollState != 1 || scrollState == 0 && tabLayout.mPrevScrollState == 1)
                            && !(this.customView instanceof VTabItemStartOverImpl)) {
                        VTabLayout.animateTextColor(tabLayout, label, selected);
                    }
                } else {
                    // Without animation the label takes the state directly. While idle it gets the
                    // owner's colour list back if it holds a different instance.
                    label.setSelected(selected);
                    if (tabLayout.mScrollState == 0 && tabLayout.mTabTextColors != null) {
                        ColorStateList textColors = label.getTextColors();
                        ColorStateList tabTextColors = tabLayout.mTabTextColors;
                        if (textColors != tabTextColors) {
                            label.setTextColor(tabTextColors);
                        }
                    }
                }

                if (animate) {
                    int scrollState = tabLayout.mScrollState;
                    if (scrollState != 1 && tabLayout.mPrevScrollState != 1 || scrollState == 0 && tabLayout.mPrevScrollState == 1) {
                        // When the custom view exposes a visible fallback label the whole custom
                        // view moves, keeping its icon and text together.
                        if (this.customView != null && this.fallbackTextView != null && this.fallbackTextView.getVisibility() == View.VISIBLE) {
                            VTabLayout.animateTabTranslation(tabLayout, this.customView, selected);
                        } else {
                            VTabLayout.animateTabTranslation(tabLayout, label, selected);
                        }
                    }
                } else if (tabLayout.mScrollState == 0 && tabLayout.mTextScalePercent == 100) {
                    ContextBridge contextBridge = tabLayout.mContextBridge;
                    if (tabLayout.mTabLayoutType == 11) {
                        if (tabLayout.mTabMode == 1) {
                            tabLayout.mNormalTranslationY = isOverSeas ? e_2.dpToPx(contextBridge, -1.0F)
                                    : -e_2.dpToPx(contextBridge, 1.0F);
                            tabLayout.mSelectedTranslationY = e_2.systemDpToPx(0.0F);
                        } else {
                            tabLayout.mNormalTranslationY = isOverSeas ? e_2.dpToPx(contextBridge, -1.5F)
                                    : -e_2.dpToPx(contextBridge, 1.5F);
                            tabLayout.mSelectedTranslationY = e_2.dpToPx(contextBridge, 1.6F);
                        }

                        if (k_2.a) {
                            a_2.appendIntAndLogDebug(new StringBuilder("initTabTransYParams mSubTitleSelectTabTransY:")
                                    .append(tabLayout.mNormalTranslationY).append(" mSubTitleUnSelectTabTransY:")
                                    .append(tabLayout.mSelectedTranslationY).append(" mode:"),
                                    tabLayout.mTabMode, "VTabLayoutInternal");
                        }
                    }

                    if (k_2.a) {
                        k_2.b("VTabLayoutInternal",
                                LogFormatter.newBuilder("selected:", " mSelectTabTransY:", selected).append(tabLayout.mNormalTranslationY)
                                .append(" mUnSelectTabTransY:").append(tabLayout.mSelectedTranslationY).append(" mode:")
                                .append(tabLayout.mTabMode).append((Object)label.getText()).toString());
                    }

                    // On vivo ROMs the translations are computed but not applied here. Elsewhere
                    // selected labels get mNormalTranslationY and unselected ones
                    // mSelectedTranslationY.
                    if (!isVivoRom) {
                        if (this.customView != null && this.fallbackTextView != null && this.fallbackTextView.getVisibility() == View.VISIBLE) {
                            this.customView.setTranslationY(selected ? tabLayout.mNormalTranslationY : tabLayout.mSelectedTranslationY);
                        } else {
                            label.setTranslationY(selected ? tabLayout.mNormalTranslationY : tabLayout.mSelectedTranslationY);
                        }
                    }
                }
            }

            if (this.iconView != null) {
                this.iconView.setSelected(selected);
            }

            if (this.customView != null) {
                this.customView.setSelected(selected);
            }
        }

    }

    /**
     * Identity check: passing the already bound tab does nothing, so refreshing after the tab
     * changes needs a direct updateTab call.
     */
    public void setTab(Tab tab) {
        if (tab != this.tab) {
            this.tab = tab;
            this.updateTab();
        }

    }
}
