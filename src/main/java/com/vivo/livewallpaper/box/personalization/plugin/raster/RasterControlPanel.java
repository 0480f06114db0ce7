/*
 * Builds and runs a bottom-sheet panel with two tabs over a pager: page 0 is a picture-selection
 * view made at build time, and page 1 is an empty container that gets a transition view only when
 * that tab is first selected. The order of calls is setRenderEditInterface, then
 * buildControlPanel, then showPanelDialog. The render interface is handed to both page views and
 * is called when the sheet is cancelled. mSelectTab outlives each rebuild, so reShowPanelDialog
 * reopens on the tab shown last. Cancelling notifies the render interface and then drops the
 * dialog, so nothing shows again until the next build.
 */
package com.vivo.livewallpaper.box.personalization.plugin.raster;

import com.vivo.livewallpaper.box.R;

import androidx.viewpager.widget.PagerAdapter;
import ui.widget.DataRefresher;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.os.FtBuild;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bumptech.glide.CommonUtils;
import com.torviria.core.utils.DimenUtils;
import com.vivo.livewallpaper.box.personalization.plugin.raster.panelview.PanelPicSelectView;
import com.vivo.livewallpaper.box.personalization.plugin.raster.panelview.PanelTransitionSelectView;

import app.wallpaper.DeviceUtils;
import app.wallpaper.ResUtils;

import app.reflect.FoldWallpaperUtils;

import app.bottomsheet.VBottomSheetDialog;

import java.util.ArrayList;
import java.util.List;

import tabindicator.TabLayoutView;

import tabs.indicator.Tab;
import tabs.indicator.TabPageChangeListener;
import tabs.indicator.TabSelectionListener;

public class RasterControlPanel {
    private static final String TAG = "RasterControlPanel";
    /**
     * Heights are in dp and converted to pixels in buildControlPanel; the two FOLD values apply
     * only on a fold device whose secondary display is not active.
     */
    private static final int FOLD_PANEL_CONTENT_HEIGHT = 255;
    private static final int PANEL_CONTENT_HEIGHT = 278;
    private static final int PANEL_CONTENT_HEIGHT_HIGHER = 298;
    private static final int FOLD_PANEL_CONTENT_HEIGHT_HIGHER = 261;
    /**
     * Null until buildControlPanel and again after destroyPanelDialog; show and dismiss log and
     * return while it is null.
     */
    private VBottomSheetDialog mBottomSheetDialog;
    private PanelPicSelectView mPanelPicSelectView;
    private PanelTransitionSelectView mPanelTransitionSelectView;
    private final Context mPluginContext;
    /**
     * Passed into both page views at creation and dereferenced by the cancel listener, so it must
     * be set before buildControlPanel.
     */
    private RasterRenderPreEditImp renderEditInterface;
    private final Context mContext;
    /**
     * Tab index, 0 for the effect page and 1 for the transition page; it is not reset by
     * destroyPanelDialog, so a rebuild restores it.
     */
    private int mSelectTab = 0;
    /**
     * Placeholder for pager page 1, created in initView and filled on demand by
     * ensureTransitionView.
     */
    private FrameLayout mTransitionContainer;

    public RasterControlPanel(Context context, Context pluginContext) {
        this.mContext = context;
        this.mPluginContext = pluginContext;
    }

    // The transition page is created lazily, the first time its tab is selected
    private void ensureTransitionView(int position, int screenRange) {
        // Creates the view only for position 1, only after initView has made the container, and
        // only once; destroyPanelDialog nulls both fields, so the next build creates a fresh view.
        if (position == 1 && mTransitionContainer != null && mPanelTransitionSelectView == null) {
            mPanelTransitionSelectView = new PanelTransitionSelectView(mPluginContext, findActivity(mContext), renderEditInterface, screenRange);
            mPanelTransitionSelectView.setClipChildren(false);
            mTransitionContainer.addView(mPanelTransitionSelectView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Unwraps ContextWrapper base contexts recursively until an Activity is found; a chain that
     * ends in any other context yields null, and that null is passed on to the page views.
     */
    private static Activity findActivity(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            return findActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    private void initView(TabLayoutView tabLayout, DataRefresher viewPager, int screenRange) {
        // titles and views are filled in matching order, so index 0 is the effect page and index 1
        // is the transition page in both lists.
        ArrayList<Integer> titles = new ArrayList<>();
        ArrayList<View> views = new ArrayList<>();
        titles.add(R.string.c_raster_effect);
        titles.add(R.string.c_raster_transition);
        CommonUtils.disableFocus(viewPager);

        mPanelPicSelectView = new PanelPicSelectView(mPluginContext, findActivity(mContext), renderEditInterface, screenRange);
        mPanelPicSelectView.setClipChildren(false);
        views.add(mPanelPicSelectView);

        mTransitionContainer = new FrameLayout(mPluginContext);
        mTransitionContainer.setClipChildren(false);
        views.add(mTransitionContainer);

        viewPager.setOffscreenPageLimit(1);

        // Titles are string resource ids, resolved against the plugin context so that tab order
        // matches pager order.
        for (int title : titles) {
            tabLayout.addTab(ResUtils.getString(mPluginContext, title));
        }

        // The adapter's count comes from the titles list, so the views list must hold one entry
        // per title.
        RasterListPagerAdapter pagerAdapter = new RasterListPagerAdapter(mPluginContext, views, titles);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new TabPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabSelectionListener() {
            @Override
            public void onTabUnselected(Tab tab) {
            }

            @Override
            public void onTabSelected(Tab tab) {
                ensureTransitionView(tab.position, screenRange);
                // mSelectTab follows every selection, a tap or a swipe of the pager (which
                // selects the tab), so a rebuild opens on the page shown last.
                if (viewPager.getCurrentItem() != tab.position) {
                    // Set only when it differs, so a selection that came from a swipe does not set
                    // the page a second time.
                    viewPager.setCurrentItem(tab.position);
                }
                mSelectTab = tab.position;
            }

            @Override
            public void onTabReselected(Tab tab) {
            }
        });
        tabLayout.setTabMode(1);
        // Restores the last page on a rebuild; ensureTransitionView is then called directly so
        // page 1 has content when the panel reopens on it, whether or not the tab listener fires.
        viewPager.setCurrentItem(mSelectTab);
        tabLayout.setSelectTab(mSelectTab);
        ensureTransitionView(mSelectTab, screenRange);
    }

    /**
     * Each call makes a new dialog and overwrites the field without dismissing the old one, which
     * is why reShowPanelDialog dismisses first; screenRange goes to the page views and to the
     * cancel callback.
     */
    public void buildControlPanel(int screenRange) {
        CommonUtils.logDebug(TAG,"#buildControlPanel");
        boolean overSeas = FtBuild.isOverSeas();
        mBottomSheetDialog = new VBottomSheetDialog(mPluginContext);
        mBottomSheetDialog.setTitle(R.string.c_dialog_title_select_wallpaper);
        mBottomSheetDialog.alphaLocked = true;
        mBottomSheetDialog.blurEnabled = true;
        // Forces the large layout only on a fold device whose secondary display is not active.
        mBottomSheetDialog.getBehavior().setForcedLargeLayout(DeviceUtils.isFoldDevice() && !FoldWallpaperUtils.isSecondaryDisplayActive(mContext));

        // Outside an Activity the dialog becomes a sub-panel window. The host decor token is
        // attached only when an Activity is found behind mContext.
        if (!(mPluginContext instanceof Activity)) {
            Window mWindowDrawable = mBottomSheetDialog.getWindow();
            mWindowDrawable.setType(WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL);
            Activity activity = findActivity(mContext);
            if (activity != null) {
                WindowManager.LayoutParams layoutParams = mWindowDrawable.getAttributes();
                layoutParams.token = activity.getWindow().getDecorView().getWindowToken();
                mWindowDrawable.setAttributes(layoutParams);
            }
            // The insets controller can be null; only when it exists are the system bars hidden,
            // swipe-to-reveal enabled and decor fitting turned off so content can draw under the
            // bars.
            WindowInsetsController windowInsetsController = mWindowDrawable.getDecorView().getWindowInsetsController();
            if (windowInsetsController != null) {
                windowInsetsController.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
                mWindowDrawable.setDecorFitsSystemWindows(false);
                windowInsetsController.hide(WindowInsets.Type.statusBars());
                windowInsetsController.hide(WindowInsets.Type.navigationBars());
            }
        }

        // FLAG_LAYOUT_NO_LIMITS lets the window extend past the screen bounds.
        mBottomSheetDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        mBottomSheetDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // The render interface is told first, then every reference is dropped, so a later
                // showPanelDialog does nothing until buildControlPanel runs again.
                renderEditInterface.onPanelDismiss(5, screenRange);
                destroyPanelDialog();
            }
        });
        LinearLayout mPanelContentLayout = new LinearLayout(mPluginContext);
        mPanelContentLayout.setClipChildren(false);
        mPanelContentLayout.setOrientation(LinearLayout.VERTICAL);
        mPanelContentLayout.setLayoutParams(new LinearLayout.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT));

        View customizeView = new TabLayoutView(mPluginContext);
        TabLayoutView tabLayout = (TabLayoutView) customizeView;
        tabLayout.applyDefaultStyle();
        tabLayout.setBlurEnable(true);
        tabLayout.setFontScaleLevel(5);
        tabLayout.setClipChildren(false);
        tabLayout.setTabPaddingBottom(DimenUtils.dp2px(mPluginContext, 10F));
        // Overseas builds clear the tab background through both the colour resource and the
        // drawable; other builds set a fully transparent colour.
        if (overSeas) {
            tabLayout.setBackgroundColorResId(android.R.color.transparent);
            tabLayout.setBackground(null);
        } else {
            tabLayout.setBackgroundColor(0);
        }
        tabLayout.dividerAlpha = 1F;
        tabLayout.showDivider = true;
        tabLayout.updateDividerDrawable();
        LinearLayout.LayoutParams customLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        customLp.gravity = Gravity.BOTTOM | Gravity.CENTER;
        mPanelContentLayout.addView(customizeView, customLp);

        DataRefresher viewPager = new DataRefresher(mPluginContext);
        viewPager.setClipChildren(true);

        // Example: an overseas build on a fold device with the secondary display inactive gets 261
        // dp; a non-overseas phone gets 278 dp. The initial value is always replaced by one of the
        // four branches.
        int height = PANEL_CONTENT_HEIGHT;
        if (FtBuild.isOverSeas()) {
            if (DeviceUtils.isFoldDevice() && !FoldWallpaperUtils.isSecondaryDisplayActive(mContext)) {
                height = FOLD_PANEL_CONTENT_HEIGHT_HIGHER;
            } else {
                height = PANEL_CONTENT_HEIGHT_HIGHER;
            }
        } else {
            if (DeviceUtils.isFoldDevice() && !FoldWallpaperUtils.isSecondaryDisplayActive(mContext)) {
                height = FOLD_PANEL_CONTENT_HEIGHT;
            } else {
                height = PANEL_CONTENT_HEIGHT;
            }
        }
        CommonUtils.logInfo(TAG, "height:" + height);
        mPanelContentLayout.addView(viewPager, new LinearLayout.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, DimenUtils.dp2px(mPluginContext, height)));
        // Tabs and pages are wired into the layout before it becomes the dialog content.
        initView(tabLayout, viewPager, screenRange);
        mBottomSheetDialog.setContentView(mPanelContentLayout);
        mBottomSheetDialog.setupContent();
        // The tint colour resource is chosen by whether the build is overseas.
        mBottomSheetDialog.applyMenuTint(ResUtils.getColor(mPluginContext, FtBuild.isOverSeas() ? R.color.lorra_dex_control_panel_on_dismiss_2 : R.color.lorra_dex_control_panel_on_dismiss));
    }

    /**
     * Only clears references and does not dismiss; mPanelPicSelectView is kept until the next
     * build replaces it, while mSelectTab survives for the rebuild.
     */
    public void destroyPanelDialog() {
        mBottomSheetDialog = null;
        mPanelTransitionSelectView = null;
        mTransitionContainer = null;
    }

    /**
     * Hides the sheet but keeps the dialog, so showPanelDialog can show it again without a
     * rebuild.
     */
    public void dismissPanelDialog() {
        if (mBottomSheetDialog == null) {
            CommonUtils.logInfo(TAG, "dismissPanelDialog mBottomSheetDialog is null, skip");
            return;
        }
        CommonUtils.logInfo(TAG, "dismissPanelDialog mBottomSheetDialog = " + mBottomSheetDialog.isShowing());
        if (mBottomSheetDialog.isShowing()) {
            mBottomSheetDialog.dismiss();
        }
    }

    /**
     * Acts only while the sheet is showing; it rebuilds from scratch so that heights and fold
     * state are read again, and it reopens on the saved tab.
     */
    public void reShowPanelDialog(int screenRange) {
        if (mBottomSheetDialog == null || !mBottomSheetDialog.isShowing()) {
            CommonUtils.logDebug(TAG, "reShowPanelDialog, mBottomSheetDialog is null or not showing");
            return;
        }
        dismissPanelDialog();
        destroyPanelDialog();
        buildControlPanel(screenRange);
        showPanelDialog();
        CommonUtils.logInfo(TAG, "reShowPanelDialog mPanelPicSelectView = " + mPanelPicSelectView);
    }

    public void setRenderEditInterface(RasterRenderPreEditImp renderEditInterface) {
        this.renderEditInterface = renderEditInterface;
    }

    /**
     * The picture view's setIndex runs before each show, even when the sheet is already visible;
     * show itself is skipped in that case.
     */
    public void showPanelDialog() {
        if (mBottomSheetDialog == null) {
            CommonUtils.logInfo(TAG, "showPanelDialog mBottomSheetDialog is null, skip");
            return;
        }
        if (mPanelPicSelectView != null) {
            mPanelPicSelectView.setIndex();
        }
        CommonUtils.logInfo(TAG, "showPanelDialog mBottomSheetDialog = " + mBottomSheetDialog.isShowing());
        if (!mBottomSheetDialog.isShowing()) {
            mBottomSheetDialog.show();
        }
    }

    /**
     * Serves a fixed list of pre-made views instead of inflating pages.
     */
    public static class RasterListPagerAdapter extends PagerAdapter {
        /**
         * The constructor copies the given lists into these, so later changes to the caller's
         * lists do not reach the adapter.
         */
        private List<View> viewList = new ArrayList<>();
        private List<Integer> titleList = new ArrayList<>();
        private Context context;

        public RasterListPagerAdapter(Context context, List<View> views, List<Integer> titles) {
            this.context = context;
            viewList.clear();
            viewList.addAll(views);
            titleList.clear();
            titleList.addAll(titles);
        }

        @Override
        public int getCount() {
            return titleList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(((View) object));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = viewList.get(position);
            // A view is added only if it is not already a child, so instantiating the same page
            // again does not attach it twice.
            if (view != null && container.indexOfChild(view) == -1) {
                container.addView(view);
            }
            return view;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return ResUtils.getString(context, titleList.get(position));
        }

        @Override
        public int getItemPosition(Object object) {
            // -2 is PagerAdapter.POSITION_NONE, which marks every item as changed when the data
            // set is refreshed.
            return -2;
        }
    }
}
