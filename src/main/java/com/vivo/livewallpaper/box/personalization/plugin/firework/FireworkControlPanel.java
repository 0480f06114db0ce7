/*
 * Builds and manages a bottom-sheet dialog for editing firework wallpaper settings.
 * buildControlPanel creates the dialog and lays out either a single firework page or a tab strip
 * over a pager of firework, style and foreground select views, all given the same render edit
 * interface. setRenderEditInterface has to run before building, because the pages receive that
 * interface and the cancel listener calls it. The dialog reference and the selected tab index
 * outlive a build, so reShowPanelDialog can tear the sheet down, rebuild it on the same tab and
 * reopen the foreground filter dialog if it was open.
 */
package com.vivo.livewallpaper.box.personalization.plugin.firework;

import ui.widget.DataRefresher;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.FtBuild;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.e_2;
import com.torviria.core.utils.f_2;
import com.vivo.livewallpaper.box.R;
import com.vivo.livewallpaper.box.personalization.bean.FireworkCustomDataBean;
import com.vivo.livewallpaper.box.personalization.plugin.firework.selectView.BackgroundSelectView;
import com.vivo.livewallpaper.box.personalization.plugin.firework.selectView.FireworkSelectView;
import com.vivo.livewallpaper.box.personalization.plugin.firework.selectView.ForegroundSelectView;

import app.wallpaper.DeviceUtils;
import app.wallpaper.ResUtils;

import app.bottomsheet.VBottomSheetDialog;

import app.reflect.FoldWallpaperUtils;

import java.util.ArrayList;
import java.util.List;

import tabindicator.TabLayoutView;

import tabs.indicator.Tab;
import tabs.indicator.TabSelectionListener;
import tabs.indicator.TabPageChangeListener;

import androidx.viewpager.widget.PagerAdapter;

import vivo.restrictedusage.RestrictedUsageLogUtils;

public class FireworkControlPanel {
    private static final String TAG = "FireworkControlPanel";
    /**
     * Null until buildControlPanel runs, and null again after a cancel or destroyPanelDialog; show
     * and dismiss do nothing while it is null.
     */
    private VBottomSheetDialog mBottomSheetDialog;
    private final Context mContext;
    private final Context mPluginContext;
    private FireworkRenderEditImp renderEditInterface;
    /**
     * Set only when the foreground tab is built; reShowPanelDialog clears it before rebuilding.
     */
    private ForegroundSelectView mForegroundSelectView;
    /**
     * Updated by the tab listener and reapplied by initView, so the selected tab survives a
     * rebuild of the panel.
     */
    private int mSelectTab = 0;

    public FireworkControlPanel(Context context, Context pluginContext) {
        mContext = context;
        mPluginContext = pluginContext;
    }

    /**
     * Unwraps ContextWrapper base contexts recursively until an Activity appears, and returns null
     * when the chain ends on any other context. Several callers pass that result straight to the
     * select views.
     */
    private static Activity findActivity(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            return findActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    private void initView(TabLayoutView tabLayoutView, DataRefresher dataRefresher, FireworkCustomDataBean customDataBean, int screenRange) {
        // Labels and pages are added in pairs, so index i of stringIdList titles view i of
        // viewList. This keeps the adapter count, taken from the label list, equal to the page
        // count.
        ArrayList<Integer> stringIdList = new ArrayList<>();
        ArrayList<View> viewList = new ArrayList<>();
        stringIdList.add(R.string.firework_tab_firework);
        viewList.add(new FireworkSelectView(mPluginContext, findActivity(mContext), customDataBean, renderEditInterface, screenRange));
        // Tab order is fixed: firework first, style only for innerId 2, and foreground last when
        // composite support is on, giving one to three pages.
        if (customDataBean.getInnerId() == 2) {
            stringIdList.add(R.string.firework_tab_style);
            viewList.add(new BackgroundSelectView(mPluginContext, customDataBean, renderEditInterface, screenRange));
        }
        if (isSupportForegroundComposite()) {
            stringIdList.add(R.string.firework_tab_foreground);
            mForegroundSelectView = new ForegroundSelectView(mPluginContext, findActivity(mContext), renderEditInterface, screenRange);
            viewList.add(mForegroundSelectView);
        }
        // The limit equals the page count, for example 3 when all three tabs exist.
        dataRefresher.setOffscreenPageLimit(stringIdList.size());
        // Add tabs
        for (int i : stringIdList) {
            String label = ResUtils.getString(mPluginContext, i);
            tabLayoutView.addTabWithText(label);
        }
        FireWorkListPagerAdapter pagerAdapter = new FireWorkListPagerAdapter(mPluginContext, viewList, stringIdList);
        dataRefresher.setAdapter(pagerAdapter);
        dataRefresher.addOnPageChangeListener(new TabPageChangeListener(tabLayoutView));
        tabLayoutView.addOnTabSelectedListener(new TabSelectionListener() {
            @Override
            public void onTabSelected(Tab tab) {
                // The pager moves only when the position differs. mSelectTab follows every
                // selection, a tap or a swipe of the pager (which selects the tab).
                if (dataRefresher.getCurrentItem() != tab.position) {
                    dataRefresher.setCurrentItem(tab.position);
                }
                mSelectTab = tab.position;
            }

            @Override
            public void onTabReselected(Tab tab) {
            }

            @Override
            public void onTabUnselected(Tab tab) {
            }
        });
        tabLayoutView.setTabMode(1);
        // Restores the page shown last after a rebuild from reShowPanelDialog.
        dataRefresher.setCurrentItem(mSelectTab);
        tabLayoutView.setSelectTab(mSelectTab);
    }

    /**
     * Returns true when the property reads "0", which is also its value when unset. Any other
     * value turns off the foreground tab and can lead to the single-page layout.
     */
    private boolean isSupportForegroundComposite() {
        return "0".equals(DeviceUtils.getSystemProperty("debug.support.composite", "0"));
    }

    public ViewGroup buildControlPanel(FireworkCustomDataBean customDataBean, int screenRange) {
        boolean isOverSeas = FtBuild.isOverSeas();
        mBottomSheetDialog = new VBottomSheetDialog(mPluginContext);
        mBottomSheetDialog.setTitle(R.string.personalize_sheet_title);
        mBottomSheetDialog.alphaLocked = true;
        // The large layout is forced only on a fold device whose secondary display is not active.
        mBottomSheetDialog.getBehavior().setForcedLargeLayout(DeviceUtils.isFoldDevice() && !FoldWallpaperUtils.isSecondaryDisplayActive(mContext));
        // A non-Activity plugin context needs a sub-panel window type. A sub-panel attaches to a
        // parent token, which is taken from the decor view of the host Activity behind mContext.
        if (!(mPluginContext instanceof Activity)) {
            Window window = mBottomSheetDialog.getWindow();
            window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL);
            Activity activity = findActivity(mContext);
            if (activity != null) {
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                layoutParams.token = activity.getWindow().getDecorView().getWindowToken();
                window.setAttributes(layoutParams);
            }
            WindowInsetsController windowInsetsController = window.getDecorView().getWindowInsetsController();
            if (windowInsetsController != null) {
                windowInsetsController.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
                window.setDecorFitsSystemWindows(false);
                windowInsetsController.hide(WindowInsets.Type.statusBars());
                windowInsetsController.hide(WindowInsets.Type.navigationBars());
            }
        }
        // FLAG_LAYOUT_NO_LIMITS lets the dialog window extend outside the screen bounds.
        mBottomSheetDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        // This listener runs on cancel but not on dismiss(). So dismissPanelDialog keeps the
        // reference for showPanelDialog, while a user cancel notifies the render side and drops
        // the dialog.
        mBottomSheetDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                renderEditInterface.onPanelDismiss(5, screenRange);
                mBottomSheetDialog = null;
            }
        });
        LinearLayout linearLayout = new LinearLayout(mPluginContext);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // Single-page mode needs both an innerId other than 2 and the foreground tab turned off.
        // If either extra tab would exist, the tabbed layout is used, even with only two pages.
        if (customDataBean.getInnerId() != 2 && !isSupportForegroundComposite()) {
            // Single page without tabs
            TextView textView = new TextView(mPluginContext);
            textView.setText(R.string.firework_single_page_title);
            int colorDividerRes = ResUtils.getColor(mPluginContext, R.color.firework_control_panel_color_divider_res);
            textView.setTextColor(colorDividerRes);
            textView.setTextSize(13);
            Typeface typeNormal = textView.getTypeface();
            // Weight 500, not italic, built on the view's current typeface; the text size of 13 is
            // in sp, the default unit of setTextSize.
            Typeface textForegroundFont = Typeface.create(typeNormal, 500, false);
            textView.setTypeface(textForegroundFont);
            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            textParams.gravity = Gravity.START | Gravity.TOP;
            textParams.leftMargin = f_2.dpToPx(mPluginContext, (float) 24);
            textParams.topMargin = f_2.dpToPx(mPluginContext, (float) 15);
            textParams.bottomMargin = f_2.dpToPx(mPluginContext, (float) -2);
            linearLayout.addView(textView, textParams);

            FireworkSelectView fireworkSelectView = new FireworkSelectView(mPluginContext, findActivity(mContext), customDataBean, renderEditInterface, screenRange);
            LinearLayout.LayoutParams selectViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            selectViewParams.bottomMargin = f_2.dpToPx(mPluginContext, (float) 23);
            linearLayout.addView(fireworkSelectView, selectViewParams);
        } else {
            // Tabbed mode
            TabLayoutView tabLayoutView = new TabLayoutView(mPluginContext);
            tabLayoutView.applyDefaultStyle();
            tabLayoutView.setBlurEnable(true);
            tabLayoutView.setFontScaleLevel(5);
            tabLayoutView.setTabPaddingBottom(f_2.dpToPx(mPluginContext, (float) 10));
            if (isOverSeas) {
                RestrictedUsageLogUtils.logRestrictedUsage(6);
                tabLayoutView.setBackgroundColorResId(android.R.color.transparent);
                tabLayoutView.setBackground(null);
            } else {
                RestrictedUsageLogUtils.logRestrictedUsage(1);
                tabLayoutView.setBackgroundColor(Color.TRANSPARENT);
            }
            tabLayoutView.dividerAlpha = 1f;
            tabLayoutView.showDivider = true;
            tabLayoutView.refreshDivider();

            LinearLayout.LayoutParams tabLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            tabLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            linearLayout.addView(tabLayoutView, tabLayoutParams);

            // Pager holding the tab pages
            DataRefresher dataRefresher = new DataRefresher(mPluginContext);
            // The pager height passed through f_2.dpToPx depends on font scale and region: 154
            // when the current font level scales above 1.0 and isOverSeas is false, 158 for the
            // same scale when it is true, otherwise 148.
            int curFontLevel = FoldWallpaperUtils.getCurrentFontLevel(mContext);
            e_2.logDebug(TAG, "reShowPanelDialog, curFontLevel" + curFontLevel);
            int height;
            if (FoldWallpaperUtils.getFontLevelScale(curFontLevel) > 1.0F && !isOverSeas) {
                height = f_2.dpToPx(mPluginContext, 154);
            } else if (FoldWallpaperUtils.getFontLevelScale(curFontLevel) > 1.0F && isOverSeas) {
                height = f_2.dpToPx(mPluginContext, 158);
            } else {
                height = f_2.dpToPx(mPluginContext, 148);
            }
            LinearLayout.LayoutParams dataRefresherParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
            linearLayout.addView(dataRefresher, dataRefresherParams);
            // initView runs after the tab strip and pager are attached, then restores mSelectTab
            // on both.
            initView(tabLayoutView, dataRefresher, customDataBean, screenRange);
        }
        // The menu tint is applied only after show, with a separate color when isOverSeas holds.
        mBottomSheetDialog.setContentView(linearLayout);
        mBottomSheetDialog.setupContent();
        mBottomSheetDialog.show();
        mBottomSheetDialog.applyMenuTint(ResUtils.getColor(mPluginContext, FtBuild.isOverSeas() ? R.color.lorra_dex_control_panel_on_dismiss_2 : R.color.lorra_dex_control_panel_on_dismiss));
        // Returns the dialog's roundRectLayout, not the linear layout built here.
        return mBottomSheetDialog.roundRectLayout;
    }

    public void setRenderEditInterface(FireworkRenderEditImp renderEditInterface) {
        this.renderEditInterface = renderEditInterface;
    }

    /**
     * Serves a fixed list of prebuilt views; nothing is inflated or created per position.
     */
    public static class FireWorkListPagerAdapter extends PagerAdapter {
        private List<View> viewList = new ArrayList<>();
        private List<Integer> titleList = new ArrayList<>();
        private Context context;

        /**
         * Copies both lists into its own, so later adds or removes on the caller's lists leave the
         * page count unchanged.
         */
        public FireWorkListPagerAdapter(Context context, List<View> viewList, List<Integer> titleList) {
            this.context = context;
            this.viewList.clear();
            this.viewList.addAll(viewList);
            this.titleList.clear();
            this.titleList.addAll(titleList);
        }

        @Override
        public void destroyItem(ViewGroup viewGroup, int i, Object object) {
            viewGroup.removeView((View) object);
        }

        @Override
        public int getCount() {
            return titleList.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // -2 is PagerAdapter.POSITION_NONE, so after a data-change notice every page is
            // treated as gone and instantiated again.
            return -2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            int title = titleList.get(position);
            String pageTitle = ResUtils.getString(context, title);
            return pageTitle;
        }

        @Override
        public Object instantiateItem(ViewGroup viewGroup, int i) {
            View view = viewList.get(i);
            // The view is added only if the container doesn't already hold it, because each
            // position always returns the same View instance.
            if (view != null && viewGroup.indexOfChild(view) == -1) {
                viewGroup.addView(view);
            }
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The identity check works because instantiateItem returns the page view itself as the
            // key.
            return view == object;
        }
    }

    /**
     * Hides the sheet but keeps the reference, so showPanelDialog can show the same dialog again.
     */
    public void dismissPanelDialog() {
        Dialog dialog = mBottomSheetDialog;
        if (dialog != null && dialog.isShowing()) {
            mBottomSheetDialog.dismiss();
        }
    }

    public void showPanelDialog() {
        Dialog dialog = mBottomSheetDialog;
        if (dialog != null && !dialog.isShowing()) {
            mBottomSheetDialog.show();
        }
    }

    /**
     * Drops the reference without dismissing; reShowPanelDialog dismisses first for that reason.
     */
    public void destroyPanelDialog() {
        mBottomSheetDialog = null;
    }

    /**
     * Does nothing unless the sheet is showing; a hidden or cancelled panel stays as it is.
     */
    public void reShowPanelDialog(FireworkCustomDataBean customDataBean, int screenRange) {
        // Recreate the panel
        if (mBottomSheetDialog != null && mBottomSheetDialog.isShowing()) {
            dismissPanelDialog();
            destroyPanelDialog();
            // Release the filter dialog; if it was open, build it again after the panel is recreated
            boolean isFilterDialogOpen = mForegroundSelectView != null && mForegroundSelectView.releaseFilterDialog();
            mForegroundSelectView = null;
            buildControlPanel(customDataBean, screenRange);
            if (isFilterDialogOpen && mForegroundSelectView != null) {
                mForegroundSelectView.buildFilterPanel();
            }
        } else {
            e_2.logDebug(TAG, "reShowPanelDialog, mBottomSheetDialog is null or not showing");
        }
    }
}
