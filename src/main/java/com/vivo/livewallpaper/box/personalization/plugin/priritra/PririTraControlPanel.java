/*
 * Builds and runs the bottom-sheet editing panel for a plugin's text wallpaper. The sheet holds a
 * tab strip above a ViewPager2 whose pages are chosen from the render interface. The insets
 * listener, the delayed keyboard task and the cancel listener share the keyboard flag and height.
 * They use them to limit the sheet's height, lock paging and report keyboard state. The
 * constructor builds the dialog, `showPanelDialog` displays it, and `reShowPanelDialog` rebuilds
 * it for new contexts while keeping the selected tab.
 */
package com.vivo.livewallpaper.box.personalization.plugin.priritra;

import com.vivo.livewallpaper.box.R;

import log.LogFormatter;

import androidx.viewpager2.widget.ViewPager2;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.FtBuild;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.e_2;
import com.torviria.core.utils.f_2;
import com.vivo.livewallpaper.box.personalization.PageContext;
import com.vivo.livewallpaper.box.personalization.plugin.priritra.panelview.PanelColorView;
import com.vivo.livewallpaper.box.personalization.plugin.priritra.panelview.PanelFontView;
import com.vivo.livewallpaper.box.personalization.plugin.priritra.panelview.PanelLabelView;
import com.vivo.livewallpaper.box.personalization.plugin.priritra.panelview.PanelLayoutView;
import com.vivo.livewallpaper.box.personalization.plugin.priritra.panelview.PanelTextView;

import app.wallpaper.DeviceUtils;
import app.wallpaper.ResUtils;

import app.bottomsheet.VBottomSheetDialog;

import java.util.ArrayList;

import tabindicator.TabLayoutView;

import tabs.indicator.Tab;
import tabs.indicator.TabSelectionListener;

import vivo.restrictedusage.RestrictedUsageLogUtils;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import app.reflect.FoldWallpaperUtils;

public class PririTraControlPanel {
    private static final String TAG = "PririTraControlPanel";
    /**
     * Candidate tab titles, in display order; only some become pages, depending on the render
     * interface.
     */
    private final int[] TAB_TITLES ;
    private Context mContext;
    private Context mPluginContext;
    private final PririTraRenderEditImp mRenderInterface;
    private final PageContext.Data mData;
    private VBottomSheetDialog mBottomSheetDialog;
    private int mCurrentTabIndex = 0;
    private PanelLayoutView mPanelLayoutView;
    private PanelTextView mPanelTextView;
    private PanelLabelView mPanelLabelView;
    private PanelColorView mPanelColorView;
    private ViewPager2 mViewPager2;
    TabLayoutView tabLayout = null;
    /**
     * Last keyboard visibility seen by the insets listener; the change check in
     * `handleWindowInsets` compares against it.
     */
    boolean mIMEVisible = false;
    /**
     * Keyboard height in pixels. It is reset to 0 when a listener is installed and then fixed by
     * the first visibility change.
     */
    int mIMEHeight = 0;
    /**
     * Runs 100 ms after a keyboard visibility change. While the keyboard is up it hides the tabs,
     * stops swiping and focus, and shrinks the sheet cap. When the keyboard is down it restores
     * them.
     */
    private Runnable mKeyBoardChangeTask = new Runnable() {
        @Override
        public void run() {
            int fontScaleLevel = FoldWallpaperUtils.getCurrentFontLevel(mContext);
            if (mIMEVisible) {
                mBottomSheetDialog.roundRectLayout.getRootView().setFocusable(false);
                mViewPager2.setUserInputEnabled(false);
                tabLayout.setVisibility(View.GONE);
                // The cap is the fixed base (150, or 164 overseas) plus the cached keyboard
                // height. For example, with a bottom inset of 900 it is f_2.dpToPx(150) + 900.
                mBottomSheetDialog.getBehavior().maxHeight = f_2.dpToPx(mPluginContext, FtBuild.isOverSeas() ? 164f : 150f) + mIMEHeight;
            } else {
                mBottomSheetDialog.roundRectLayout.getRootView().setFocusable(true);
                mViewPager2.setUserInputEnabled(true);
                tabLayout.setVisibility(View.VISIBLE);
                if (FtBuild.isOverSeas()) {
                    mBottomSheetDialog.getBehavior().maxHeight = -1;
                } else {
                    // Without the keyboard and outside overseas builds, the cap follows font
                    // scale. Level 4 or more gives 300 dp, and level 3 or less gives 280 dp, the
                    // same rule `initSheetDialog` uses.
                    mBottomSheetDialog.getBehavior().maxHeight = f_2.dpToPx(mPluginContext, fontScaleLevel > 3 ? 300f : 280f);
                }
            }
            // The text page always receives the keyboard-up height, even when the keyboard is
            // hiding, with the visibility flag telling it which case applies.
            mPanelTextView.OnKeyBoardChange(mIMEVisible,
                    f_2.dpToPx(mPluginContext, FtBuild.isOverSeas()? 164f : 150f) + mIMEHeight);
        }
    };

    public PririTraControlPanel(Context context, Context pluginContext, PririTraRenderEditImp renderInterface, PageContext.Data data) {
        // Titles are filled before `initSheetDialog`, because `initViewPager` iterates over them
        // while the dialog is built.
        TAB_TITLES = new int[] {
                R.string.panel_tab_title_layout,
                R.string.panel_tab_title_text,
                R.string.panel_tab_title_font,
                R.string.panel_tab_title_label,
                R.string.panel_tab_title_color
        };
        this.mContext = context;
        this.mPluginContext = pluginContext;
        this.mRenderInterface = renderInterface;
        this.mData = data;
        // Building the dialog here creates every page and listener, so the panel is fully wired
        // before any show call.
        this.mBottomSheetDialog = initSheetDialog();
    }

    /**
     * Unwraps ContextWrapper layers until an Activity is found. It returns null if the chain ends
     * without one.
     */
    private static Activity findActivity(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            return findActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    /**
     * Each included title adds one page to the list and one tab, in the same order. A tab's
     * position is therefore its page index. With custom text support there are four pages: layout,
     * text, font and color. Without it there are three: layout, label and color.
     */
    private void initViewPager(LinearLayout palettePanelContainer, VBottomSheetDialog sheetDialog) {

        ArrayList<View> mTabPanelList = new ArrayList<>();
        Activity activity = findActivity(mContext);
        tabLayout = new TabLayoutView(mPluginContext);
        tabLayout.setupTabs();
        tabLayout.setBlurEnable(true);
        tabLayout.setFontScaleLevel(5);
        tabLayout.setTabPaddingBottom(f_2.dpToPx(mPluginContext, 10f));
        for (int position : TAB_TITLES) {
            if (R.string.panel_tab_title_layout == position) {
                mPanelLayoutView = new PanelLayoutView(mPluginContext, activity, mRenderInterface, mData);
                mTabPanelList.add(mPanelLayoutView);
                tabLayout.addTabWithText(ResUtils.getString(mPluginContext, position));
            } else if (R.string.panel_tab_title_text == position) {
                // Text and font pages exist only with custom text support, so `mPanelTextView`
                // stays null otherwise.
                if (mRenderInterface.isSupportCustomTextPanel()) {
                    mPanelTextView = new PanelTextView(mPluginContext, activity, mRenderInterface, mData);
                    mTabPanelList.add(mPanelTextView);
                    tabLayout.addTabWithText(ResUtils.getString(mPluginContext, position));
                }
            } else if (R.string.panel_tab_title_font == position) {
                if (mRenderInterface.isSupportCustomTextPanel()) {
                    mTabPanelList.add(new PanelFontView(mPluginContext, activity, mRenderInterface, mData, sheetDialog.roundRectLayout));
                    tabLayout.addTabWithText(ResUtils.getString(mPluginContext, position));
                }
            } else if (R.string.panel_tab_title_label == position) {
                // The label page is the opposite case and appears only without custom text
                // support.
                if (!mRenderInterface.isSupportCustomTextPanel()) {
                    mTabPanelList.add(new PanelLabelView(mPluginContext, activity, mRenderInterface, mData));
                    tabLayout.addTabWithText(ResUtils.getString(mPluginContext, position));
                }
            } else if (R.string.panel_tab_title_color == position) {
                mPanelColorView = new PanelColorView(mPluginContext, activity, mRenderInterface, mData);
                mTabPanelList.add(mPanelColorView);
                tabLayout.addTabWithText(ResUtils.getString(mPluginContext, position));
            }
        }
        if (FtBuild.isOverSeas()) {
            RestrictedUsageLogUtils.logRestrictedUsage(6);
            tabLayout.setBackgroundColorResId(android.R.color.transparent);
            tabLayout.setBackground(null);
        } else {
            RestrictedUsageLogUtils.logRestrictedUsage(1);
            tabLayout.setBackgroundColor(Color.TRANSPARENT);
        }
        tabLayout.dividerAlpha = 1.0f;
        tabLayout.showDivider = true;
        tabLayout.applyDividerAlpha();
        // The tab strip is added first, so it sits above the pages in the vertical container.
        palettePanelContainer.addView(tabLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT){
            {
                gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            }
        });
        mViewPager2 = new ViewPager2(mPluginContext);
        if (FtBuild.isOverSeas()) {
            RestrictedUsageLogUtils.logRestrictedUsage(6);
        }
        e_2.disableFocusAndAccessibility(mViewPager2);
        // The pager has a fixed height of 164 dp on pads and 186 dp elsewhere, while the tab strip
        // wraps its content.
        palettePanelContainer.addView(mViewPager2, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                f_2.dpToPx(mPluginContext, DeviceUtils.isPadDevice() ? 164f : 186f)));
        // A limit equal to the page count keeps every page attached when switching tabs.
        mViewPager2.setOffscreenPageLimit(mTabPanelList.size());
        mViewPager2.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);

        // 添加PagerView切换监听器
        ViewPager2.OnPageChangeCallback pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Each side updates the other only when they differ. Without the check, a tab
                // selection and a page selection would trigger each other again.
                if (tabLayout != null && position != tabLayout.getSelectedTabPosition()) {
                    tabLayout.setSelectTab(position);
                }
            }
        };
        mViewPager2.registerOnPageChangeCallback(pageChangeCallback);

        // 设置TabLayout选项卡选择监听器
        tabLayout.addOnTabSelectedListener(new TabSelectionListener() {
            @Override
            public void onTabSelected(Tab tab) {
                if (mViewPager2.getCurrentItem() != tab.position) {
                    mViewPager2.setCurrentItem(tab.position);
                }
            }

            @Override
            public void onTabUnselected(Tab tab) {
                // Leaving the font tab dismisses that page's toast. The tab is found by comparing
                // its text with the font title, and the instance check confirms the page type.
                if (ResUtils.getString(mPluginContext, R.string.panel_tab_title_font).equals(tab.text.toString())) {
                    if (mTabPanelList.get(tab.position) != null
                            && mTabPanelList.get(tab.position) instanceof PanelFontView) {
                        ((PanelFontView) mTabPanelList.get(tab.position)).disMissToast();
                    }
                }

            }

            @Override
            public void onTabReselected(Tab tab) {
            }
        });
        PririTraPanelPagerAdapter pagerAdapter = new PririTraPanelPagerAdapter(mPluginContext, mTabPanelList);
        mViewPager2.setAdapter(pagerAdapter);
        tabLayout.setTabMode(1);
        // 初始化ViewPager
        mViewPager2.setCurrentItem(mCurrentTabIndex);
        tabLayout.setSelectTab(mCurrentTabIndex);
    }

    /**
     * Static entry point that forwards to the given panel's insets handling.
     */
    public static WindowInsetsCompat onApplyWindowInsets(PririTraControlPanel textTypefacePanel, View view, WindowInsetsCompat windowInsetsCompat) {
        return textTypefacePanel.handleWindowInsets(view, windowInsetsCompat);
    }

    /**
     * Acts only when keyboard visibility flips. The UI change is posted after removing any pending
     * task, so quick toggles collapse into one run that reads the latest state. The insets are
     * returned unchanged so that other handling still sees them.
     */
    private WindowInsetsCompat handleWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        // 8: input method insets type
        boolean mCurrentIMEVisible = windowInsetsCompat.isVisible(8);
        if (mIMEVisible != mCurrentIMEVisible) {
            mIMEVisible = mCurrentIMEVisible;
            // Only the first transition reads the height. Later changes reuse the cached value,
            // even if the inset reports 0 while hiding.
            if (mIMEHeight == 0) {
                mIMEHeight = windowInsetsCompat.getInsets(8).bottom;
            }
            // Without a text page nothing is posted, because the task is queued on that view.
            if (mPanelTextView != null) {
                mPanelTextView.removeCallbacks(mKeyBoardChangeTask);
                mPanelTextView.postDelayed(mKeyBoardChangeTask, 100);
            }
            LogFormatter.appendAndLog(new StringBuilder("mIMEVisible:").append(mIMEVisible).append(" mIMEHeight:"),
                    mIMEHeight, TAG);
        }
        return windowInsetsCompat;
    }

    private void setWindowInsetsListener(View view) {
        e_2.logInfo(TAG, "setWindowInsetsListener");
        // Clearing the cache lets a rebuilt dialog capture the keyboard height again.
        mIMEHeight = 0;
        ViewCompat.setOnApplyWindowInsetsListener(view, this::handleWindowInsets);
    }

    public void destroyPanelDialog() {
        // Only drops the reference. Later show and dismiss calls then do nothing.
        mBottomSheetDialog = null;
    }

    public void dismissPanelDialog() {
        if (mBottomSheetDialog != null && mBottomSheetDialog.isShowing()) {
            mBottomSheetDialog.dismiss();
        }
    }

    public void hideIME() {
        // Requires both a visible keyboard and a known height. The window token comes from the
        // sheet's root view.
        if (mIMEVisible && mIMEHeight > 0) {
            InputMethodManager imm = (InputMethodManager) mPluginContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null && mBottomSheetDialog.roundRectLayout.getRootView() != null) {
                imm.hideSoftInputFromWindow(mBottomSheetDialog.roundRectLayout.getRootView().getWindowToken(), 0);
            }
        }
    }

    public VBottomSheetDialog initSheetDialog() {
        boolean isPadDevice = DeviceUtils.isPadDevice().booleanValue();
        VBottomSheetDialog sheetDialog = new VBottomSheetDialog(mPluginContext);
        sheetDialog.setTitle(R.string.live_plugin_text_editor_title);
        sheetDialog.alphaLocked = true;
        sheetDialog.useDefaultDim = true;
        // Panning instead of resizing keeps the sheet from being squeezed when the keyboard
        // appears. Its height is managed by `maxHeight` in the keyboard task.
        sheetDialog.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN;
        sheetDialog.setCanceledOnTouchOutside(true);
        if (!FtBuild.isOverSeas()) {
            RestrictedUsageLogUtils.logRestrictedUsage(6);
            int fontScaleLevel = FoldWallpaperUtils.getCurrentFontLevel(mContext);
            sheetDialog.getBehavior().maxHeight = f_2.dpToPx(mPluginContext, fontScaleLevel > 3 ? 300f : 280f);
        }
        if(isPadDevice) {
            sheetDialog.getBehavior().maxWidth = -1;
            sheetDialog.roundRectLayout.setMinimumHeight(f_2.dpToPx(mPluginContext, 257f));
        }
        // Dragging is allowed on pads, and on fold devices while the secondary display is
        // inactive.
        sheetDialog.getBehavior().draggable = (DeviceUtils.isFoldDevice() && !FoldWallpaperUtils.isSecondaryDisplayActive(mContext))||isPadDevice;
        // A non-Activity context cannot supply a window token. The dialog becomes a sub-panel
        // attached to the host activity's decor view when one is found. If none is found, the
        // token is left as is.
        if (!(mPluginContext instanceof Activity)) {
            Window window = sheetDialog.getWindow();
            window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL);
            Activity activity = findActivity(mContext);
            if (activity != null) {
                WindowManager.LayoutParams attrs = window.getAttributes();
                attrs.token = activity.getWindow().getDecorView().getWindowToken();
                window.setAttributes(attrs);
            }
        }
        // Must run after `roundRectLayout` exists. It also resets the cached keyboard height for
        // this dialog.
        setWindowInsetsListener(sheetDialog.roundRectLayout.getRootView());
        sheetDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        // On cancel, a visible keyboard is first reported as hidden with height 0. Then the
        // dismissal is reported and the dialog reference is cleared, so a later show needs a
        // rebuild.
        sheetDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                //键盘回调
                if (mIMEVisible) {
                    mIMEVisible = false;
                    mRenderInterface.onKeyBoardStateChange(mData.mPageType, mData.mScreenRange, mIMEVisible, 0);
                }
                mRenderInterface.onPanelDismiss(5, mData.mScreenRange);
                mBottomSheetDialog = null;
            }
        });
        LinearLayout mPalettePanelContainer = new LinearLayout(mPluginContext);
        mPalettePanelContainer.setOrientation(LinearLayout.VERTICAL);
        mPalettePanelContainer.setLayoutParams(new LinearLayout.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Pages are created before the container is handed to the dialog, so the content is
        // complete when `setupContent` runs.
        initViewPager(mPalettePanelContainer, sheetDialog);
        sheetDialog.contentHolder.value = mPalettePanelContainer;
        sheetDialog.setupContent();
        // The footer and menu buttons share one rule: with the keyboard up, a tap only hides it,
        // and a second tap then cancels the sheet.
        sheetDialog.footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIMEVisible){
                    hideIME();
                } else {
                    if (sheetDialog.isShowing()) {
                        sheetDialog.cancel();
                    }
                }
            }
        });
        sheetDialog.menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIMEVisible){
                    hideIME();
                } else {
                    if (sheetDialog.isShowing()) {
                        sheetDialog.cancel();
                    }
                }
            }
        });
        sheetDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                e_2.logInfo(TAG, "onShow");
                mRenderInterface.onPanelShow(5, mData.mScreenRange);
            }
        });
        if (FtBuild.isOverSeas()) {
            // Overseas builds adjust only the title's text size.
            FoldWallpaperUtils.resetFontSizeForViews(mContext, new ArrayList<TextView>() {{
                add(sheetDialog.titleView);
            }} , 3);
        }
        return sheetDialog;
    }

    /**
     * Does nothing unless the dialog is showing. It saves the current page before tearing down,
     * because `initSheetDialog` recreates the pager. It then rebuilds with the new contexts and
     * shows the dialog again, landing on the same tab.
     */
    public void reShowPanelDialog(Context context, Context pluginContext) {
        if (mBottomSheetDialog != null && mBottomSheetDialog.isShowing()) {
            e_2.logInfo(TAG, "reShowPanelDialog");
            mCurrentTabIndex = (mViewPager2 != null) ? mViewPager2.getCurrentItem() : 0;
            dismissPanelDialog();
            destroyPanelDialog();
            mContext = context;
            mPluginContext = pluginContext;
            mBottomSheetDialog = initSheetDialog();
            showPanelDialog();
        }
    }

    public void showPanelDialog() {
        e_2.logInfo(TAG, "showPanelDialog :" + (mBottomSheetDialog != null && mBottomSheetDialog.isShowing()));
        // Shows only a built, hidden dialog. The menu tint is applied after showing and chosen by
        // build region.
        if (mBottomSheetDialog != null && !mBottomSheetDialog.isShowing()) {
            mBottomSheetDialog.show();
            mBottomSheetDialog.applyMenuTint(ResUtils.getColor(mPluginContext,
                    FtBuild.isOverSeas() ? R.color.menu_forground_color_overseas : R.color.menu_forground_color));
        }
    }
}
