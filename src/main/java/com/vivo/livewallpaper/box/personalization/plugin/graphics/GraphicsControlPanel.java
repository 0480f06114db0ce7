/*
 * Builds and manages a bottom-sheet dialog that edits a graphics wallpaper's type, size and color.
 * The constructor builds the dialog at once through initSheetDialog, which sets its peek height,
 * window type and token, then fills it with a tab strip and pager from initViewPager. A tab and
 * its page are added only when GraphicsRenderEditImp says that panel should show, so the pager
 * holds zero to three pages. Color picks come back through onColorChange to refresh the type page,
 * and cancelling reports to the render interface and drops the dialog. reShowPanelDialog rebuilds
 * a showing dialog against new contexts and keeps the selected tab.
 */
package com.vivo.livewallpaper.box.personalization.plugin.graphics;

import ui.widget.DataRefresher;

import app.reflect.FoldWallpaperUtils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.FtBuild;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.bumptech.glide.e_2;
import com.torviria.core.utils.f_2;
import com.vivo.livewallpaper.box.R;
import com.vivo.livewallpaper.box.personalization.PageContext;
import com.vivo.livewallpaper.box.personalization.plugin.graphics.panelview.IGraphicsPanelClickListener;
import com.vivo.livewallpaper.box.personalization.plugin.graphics.panelview.PanelColorView;
import com.vivo.livewallpaper.box.personalization.plugin.graphics.panelview.PanelGraphicsView;
import com.vivo.livewallpaper.box.personalization.plugin.graphics.panelview.PanelSizeView;

import app.wallpaper.DeviceUtils;
import app.wallpaper.ResUtils;

import app.bottomsheet.VBottomSheetDialog;

import tabindicator.TabLayoutView;

import tabs.indicator.TabPageChangeListener;
import tabs.indicator.ViewPagerTabSelectionListener;

import java.util.ArrayList;

import vivo.restrictedusage.RestrictedUsageLogUtils;

public class GraphicsControlPanel implements IGraphicsPanelClickListener {
    private static final String TAG = "GraphicsControlPanel";
    private Context mContext;
    private Context mPluginContext;
    /**
     * The array order sets the tab order: types, then size, then color.
     */
    private final int[] TAB_TITLES = {
            R.string.graphics_panel_tab_types,
            R.string.graphics_panel_tab_size,
            R.string.graphics_panel_tab_color
    };
    /**
     * Saved by reShowPanelDialog so that a rebuilt pager reopens on the same tab.
     */
    private int mCurrentTabIndex = 0;
    private final PageContext.Data mData;
    private final GraphicsRenderEditImp mRenderInterface;
    /**
     * Kept only so that onColorChange can refresh it. It stays null when the type panel is hidden.
     */
    private PanelGraphicsView mPanelGraphicsView;
    private VBottomSheetDialog mBottomSheetDialog;
    private DataRefresher mViewPager;

    public GraphicsControlPanel(Context context, Context pluginContext, GraphicsRenderEditImp imp, PageContext.Data data) {
        mContext = context;
        mPluginContext = pluginContext;
        mRenderInterface = imp;
        mData = data;
        mBottomSheetDialog = initSheetDialog();
    }

    /**
     * Walks the ContextWrapper base-context chain until it finds an Activity. It returns null if
     * the chain ends without one. For example, a theme wrapper around an Activity yields that
     * Activity.
     */
    private static Activity findActivity(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            return findActivity(((ContextWrapper) context).getBaseContext());
        } else {
            return null;
        }
    }

    private void initViewPager(LinearLayout contentView) {
        ArrayList<View> pagerList = new ArrayList<>();
        // May be null when mContext has no Activity behind it. It is passed to each panel view as
        // is.
        Activity activity = findActivity(mContext);
        TabLayoutView tabLayoutView = new TabLayoutView(mPluginContext);
        if (FtBuild.isOverSeas()) {
            tabLayoutView.setBackgroundColorResId(android.R.color.transparent);
            tabLayoutView.setBackground(null);
        } else {
            tabLayoutView.setBackgroundColor(0);
        }
        tabLayoutView.dividerAlpha = 1.0F;
        tabLayoutView.showDivider = true;
        tabLayoutView.setupDivider();
        tabLayoutView.applyTabStyle();
        tabLayoutView.setBlurEnable(true);
        tabLayoutView.setFontScaleLevel(5);
        tabLayoutView.setTabPaddingBottom(f_2.dpToPx(mPluginContext, 10));
        for (int tabId : TAB_TITLES) {
            if (R.string.graphics_panel_tab_types == tabId) {
                if (mRenderInterface.isShowGraphicsTypePanel()) {
                    mPanelGraphicsView = new PanelGraphicsView(mPluginContext, activity, mRenderInterface, mData);
                    pagerList.add(mPanelGraphicsView);
                    tabLayoutView.addTabWithText(ResUtils.getString(mPluginContext, tabId));
                }
            } else if (R.string.graphics_panel_tab_size == tabId) {
                if (mRenderInterface.isShowGraphicsSizePanel()) {
                    pagerList.add(new PanelSizeView(mPluginContext, activity, mRenderInterface, mData));
                    tabLayoutView.addTabWithText(ResUtils.getString(mPluginContext, tabId));
                }
            } else if (R.string.graphics_panel_tab_color == tabId) {
                if (mRenderInterface.isShowGraphicsColorPanel()) {
                    pagerList.add(new PanelColorView(mPluginContext, activity, mRenderInterface, mData)
                            .setClickListener(this));
                    tabLayoutView.addTabWithText(ResUtils.getString(mPluginContext, tabId));
                }
            }
        }
        if (FtBuild.isOverSeas()) {
            RestrictedUsageLogUtils.logRestrictedUsage(6);
            tabLayoutView.setBackgroundColorResId(android.R.color.transparent);
        } else {
            RestrictedUsageLogUtils.logRestrictedUsage(1);
            tabLayoutView.setBackgroundColor(0);
        }
        LinearLayout.LayoutParams tabLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tabLayoutParam.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        contentView.addView(tabLayoutView, tabLayoutParam);
        mViewPager = new DataRefresher(mPluginContext);
        if (FtBuild.isOverSeas()) {
            RestrictedUsageLogUtils.logRestrictedUsage(6);
        }
        e_2.disableFocusAndAccessibility(mViewPager);
        // The pager has a fixed height of 148dp, converted to pixels for the plugin context.
        LinearLayout.LayoutParams pagerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, f_2.dpToPx(mPluginContext, 148));
        contentView.addView(mViewPager, pagerParams);
        // The offscreen limit equals the page count, so every page stays alive and switching tabs
        // does not rebuild its views.
        mViewPager.setOffscreenPageLimit(pagerList.size());
        GraphicsPanelPagerAdapter adapter = new GraphicsPanelPagerAdapter(mPluginContext, pagerList);
        mViewPager.setAdapter(adapter);
        // These two listeners keep the tab strip and the pager in step in both directions.
        mViewPager.addOnPageChangeListener(new TabPageChangeListener(tabLayoutView));
        tabLayoutView.addOnTabSelectedListener(new ViewPagerTabSelectionListener(mViewPager));
        tabLayoutView.setTabMode(1);
        // On the first build the index is 0. After reShowPanelDialog it is the tab that was open
        // before the rebuild.
        mViewPager.setCurrentItem(mCurrentTabIndex);
        tabLayoutView.setSelectTab(mCurrentTabIndex);
    }

    /**
     * Only drops the reference and does not dismiss. reShowPanelDialog calls dismissPanelDialog
     * first.
     */
    public void destroyPanelDialog() {
        mBottomSheetDialog = null;
    }

    public void dismissPanelDialog() {
        if (mBottomSheetDialog != null && mBottomSheetDialog.isShowing()) {
            mBottomSheetDialog.dismiss();
        }
    }

    public VBottomSheetDialog initSheetDialog() {
        VBottomSheetDialog vBottomSheetDialog = new VBottomSheetDialog(mPluginContext);
        vBottomSheetDialog.setTitle(R.string.graphics_another_style);
        vBottomSheetDialog.alphaLocked = true;
        vBottomSheetDialog.useDefaultDim = true;
        // Used as a flag: it is 1 on a fold device whose secondary display is inactive, and then
        // selects the shorter peek heights. For example, such a device with font level 4 gets
        // 257dp instead of 264dp, and level 3 gets 237dp instead of 244dp.
        int foldedTopMarginDP = 0;
        if (DeviceUtils.isFoldDevice() && !FoldWallpaperUtils.isSecondaryDisplayActive(mPluginContext)) {
            foldedTopMarginDP = 1;
        }
        // The peek height is set only on this branch. Otherwise the sheet keeps its default peek
        // height.
        if (!FtBuild.isOverSeas()) {
            int currentFontLevel = FoldWallpaperUtils.getCurrentFontLevel(mContext);
            RestrictedUsageLogUtils.logRestrictedUsage(6);
            if (currentFontLevel > 3) {
                vBottomSheetDialog.getBehavior().collapsedPeekHeight = f_2.dpToPx(mPluginContext,(float)(foldedTopMarginDP != 0 ? 257 : 264));
            } else {
                vBottomSheetDialog.getBehavior().collapsedPeekHeight = f_2.dpToPx(mPluginContext,(float)(foldedTopMarginDP != 0 ? 237 : 244));
            }
        }
        // The sheet can be hidden only on a fold device whose secondary display is inactive.
        vBottomSheetDialog.getBehavior().setHideable(DeviceUtils.isFoldDevice() &&
                !FoldWallpaperUtils.isSecondaryDisplayActive(mContext));
        // A dialog built on a non-Activity context has no window token. It is made a sub-panel and
        // borrows the host Activity's decor-view token. If no Activity is found behind mContext, no
        // token is set.
        if (!(mPluginContext instanceof Activity)) {
            Window dailogWindow = vBottomSheetDialog.getWindow();
            dailogWindow.setType(WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL);
            Activity mActivity = findActivity(mContext);
            if (mActivity != null) {
                WindowManager.LayoutParams dailogLayoutParams = dailogWindow.getAttributes();
                dailogLayoutParams.token = mActivity.getWindow().getDecorView().getWindowToken();
                dailogWindow.setAttributes(dailogLayoutParams);
            }
        }
        // WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS lets the window extend
        // past the screen edges.
        vBottomSheetDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        // Cancelling notifies the render interface with the page's screen range and drops the
        // dialog. After that, showPanelDialog does nothing until the dialog is rebuilt.
        vBottomSheetDialog.setOnCancelListener((dialog) -> {
            mRenderInterface.onPanelDismiss(5, mData.mScreenRange);
            mBottomSheetDialog = null;
        });
        LinearLayout mContentView = new LinearLayout(mPluginContext);
        mContentView.setOrientation(LinearLayout.VERTICAL);
        mContentView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT
                , LinearLayout.LayoutParams.WRAP_CONTENT));
        initViewPager(mContentView);
        // The content must be assigned before setupContent, which lays out what contentHolder
        // holds.
        vBottomSheetDialog.contentHolder.value = mContentView;
        vBottomSheetDialog.setupContent();
        return vBottomSheetDialog;
    }

    @Override
    public void onColorChange(int colorIndex) {
        e_2.logInfo(TAG, "onColorChange, colorIndex = " + colorIndex);
        // The type page redraws its styles for the new color index. This is skipped when that page
        // was never added.
        if (mPanelGraphicsView != null) {
            mPanelGraphicsView.refreshGraphicsStyles(colorIndex);
        }
    }

    public void reShowPanelDialog(Context currentPageContext, Context currentPluginContext) {
        // Only a showing dialog is rebuilt. A hidden or dropped dialog is left as it is.
        if (mBottomSheetDialog != null && mBottomSheetDialog.isShowing()) {
            e_2.logInfo(TAG, "reShowPanelDialog");
            // The open tab is saved before the old pager is discarded. Without a pager it falls
            // back to the first tab.
            mCurrentTabIndex = mViewPager != null ? mViewPager.getCurrentItem() : 0;
            dismissPanelDialog();
            destroyPanelDialog();
            // The contexts are replaced before initSheetDialog, so the new dialog, its window
            // token and its pages use the current page.
            this.mContext = currentPageContext;
            this.mPluginContext = currentPluginContext;
            mBottomSheetDialog = initSheetDialog();
            showPanelDialog();
        }
    }

    public void showPanelDialog() {
        e_2.logInfo(TAG, "showPanelDialog :" + (mBottomSheetDialog != null && mBottomSheetDialog.isShowing()));
        // Showing is skipped when the dialog is null or already visible. The mask tint is applied
        // after show, with a color resource chosen by the overseas flag.
        if (mBottomSheetDialog != null && !mBottomSheetDialog.isShowing()) {
            mBottomSheetDialog.show();
            mBottomSheetDialog.applyMenuTint(ResUtils.getColor(mPluginContext, FtBuild.isOverSeas() ? R.color.theme_edit_mask_color : R.color.theme_edit_mask_color_for_hyper));
        }
    }
}
