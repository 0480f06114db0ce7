/*
 * Builds a menu bar with sticker, layout, optional background and layer entries, attaches it to
 * the bottom of the activity's DecorView, and opens the matching edit panels. A menu click closes
 * the other panels, ends item sticker mode unless the layer menu was chosen, then lazily creates
 * the chosen panel and toggles it. Showing attaches the bar and posts the enter animation until
 * after layout. Dismissing plays the exit animation and detaches the bar at its end, keeping the
 * view for reuse, while `mExiting` lets a show interrupt that exit. Destroying drops the bar and
 * all panels, and reshowing rebuilds them with a new context.
 */
package com.vivo.livewallpaper.box.personalization.plugin.sticker;

import com.vivo.livewallpaper.box.R;

import log.LogFormatter;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bumptech.glide.d_2;
import com.bumptech.glide.e_2;
import com.torviria.core.utils.f_2;
import com.vivo.livewallpaper.box.personalization.PageContext;
import com.vivo.livewallpaper.box.personalization.bean.ThemeWallpaperInfo;
import com.vivo.livewallpaper.box.personalization.plugin.sticker.panelView.StickerBackgroundPanel;
import com.vivo.livewallpaper.box.personalization.plugin.sticker.panelView.StickerLayerPanel;
import com.vivo.livewallpaper.box.personalization.plugin.sticker.panelView.StickerLayoutPanel;
import com.vivo.livewallpaper.box.personalization.plugin.sticker.service.StickerServiceManager;

import app.wallpaper.DeviceUtils;
import app.wallpaper.ResUtils;
import app.evtato.BoxResourceManager;
import animation5.AnimationEndListener;

import java.util.ArrayList;

public class StickerControlPanel {

    private static final String TAG = "StickerControlPanel";
    /**
     * 菜单栏图标资源目录
     */
    private static final String MENU_ICON_RES_DIR = "content/menubar_res/";

    /**
     * 各菜单 index
     */
    public static final int MENU_STICKER = 0;
    /**
     * These indexes are fixed. If the background entry is left out, the layer entry still reports
     * 3, so the click switch never depends on list position.
     */
    public static final int MENU_LAYOUT = 1;
    public static final int MENU_BACKGROUND = 2;
    public static final int MENU_LAYER = 3;

    /**
     * Not final because `reShowPanelDialog` replaces it with a new context.
     */
    private Context mContext;
    private final Context mPluginContext;
    private final StickerRenderEditImp mRenderEditImp;
    private final PageContext.Data mPageData;
    /**
     * Used as the resource id for reading menu icons. It is 0 when the page data or its wallpaper
     * info is null.
     */
    private int mWallpaperResId;

    private boolean mIsPad;
    /**
     * Starts as true, so a first build includes the background entry. Each show compares it with
     * the page data to decide whether to rebuild the bar.
     */
    private boolean mHasSubject = true;
    /**
     * True from the start of the exit animation until the animation ends, a show interrupts it, or
     * the panel is destroyed.
     */
    private boolean mExiting;

    private StickerExportMenuBar mExportMenuBar;
    private ViewGroup mAttachedParent;

    // 布局 / 背景 / 图层 面板（懒初始化）
    private StickerLayoutPanel mLayoutPanel;
    private StickerBackgroundPanel mBackgroundPanel;
    private StickerLayerPanel mLayerPanel;

    private boolean mIsNight;
    /**
     * Set by `nightModeChanged` and cleared by the next `showPanelDialog`, which then rebuilds the
     * bar.
     */
    private boolean isNightModelChanged = false;
    /**
     * Time of the last accepted click. Both click handlers share it, so a menu click and a
     * blank-area click within 300 ms of each other also debounce.
     */
    private long clickTime = 0;

    public StickerControlPanel(Context context, Context pluginContext, StickerRenderEditImp stickerRenderEditImp, PageContext.Data currentPageData) {
        mContext = context;
        mPluginContext = pluginContext;
        mRenderEditImp = stickerRenderEditImp;
        mPageData = currentPageData;
        if (mPageData != null && mPageData.mWallpaperInfo != null) {
            mWallpaperResId = d_2.parseIntOrZero(mPageData.mWallpaperInfo.id.resId);
        } else {
            mWallpaperResId = 0;
        }
        mIsNight = d_2.isNightModeOpen(context);
    }

    private StickerExportMenuBar buildExportMenuBar() {
        // Item order sets the bar's order. The background item is added only when the page has a
        // subject.
        ArrayList<StickerExportMenuBar.ExportMenuItem> items = new ArrayList();
        items.add(new StickerExportMenuBar.ExportMenuItem(loadMenuIconFromResource("sticker_overseas.webp"),
                ResUtils.getString(mPluginContext, R.string.livewallpaper_personalization_sticker), MENU_STICKER));
        items.add(new StickerExportMenuBar.ExportMenuItem(loadMenuIconFromResource("layout_overseas.webp"),
                ResUtils.getString(mPluginContext, R.string.livewallpaper_personalization_layout), MENU_LAYOUT));
        if (mHasSubject) {
            items.add(new StickerExportMenuBar.ExportMenuItem(loadMenuIconFromResource("bg_overseas.webp"),
                    ResUtils.getString(mPluginContext, R.string.livewallpaper_personalization_background), MENU_BACKGROUND));
        }
        items.add(new StickerExportMenuBar.ExportMenuItem(loadMenuIconFromResource("layer_overseas.webp"),
                ResUtils.getString(mPluginContext, R.string.livewallpaper_personalization_layer), MENU_LAYER));
        StickerExportMenuBar menuBar = new StickerExportMenuBar(mPluginContext, items,
                this::onExportItemClick);
        // 菜单栏自身的空白区域点击，取消贴纸选中
        menuBar.setOnClickListener(this::onMenuBarBlankClick);
        return menuBar;
    }

    private View currentMenuBar() {
        return mExportMenuBar;
    }

    /** 从 ViewGroup 移除菜单栏，不销毁视图 */
    private void detachMenuView() {
        View menuView = currentMenuBar();
        // Only removes the bar when its parent is a ViewGroup. The view and its listeners are kept
        // so it can be attached again.
        if (menuView != null && menuView.getParent() instanceof ViewGroup) {
            ((ViewGroup) menuView.getParent()).removeView(menuView);
            e_2.logInfo(TAG, "detachMenuView: detached");
        }
    }

    /**
     * Closes every showing panel except the one for `exceptMenu`. Passing `MENU_STICKER` closes
     * the layout, background and layer panels but leaves the service's sticker panel open.
     */
    private void dismissOtherPanels(int exceptMenu) {
        if (exceptMenu != MENU_LAYOUT && mLayoutPanel != null && mLayoutPanel.isShowing()) {
            mLayoutPanel.dismiss();
        }
        if (exceptMenu != MENU_BACKGROUND && mBackgroundPanel != null && mBackgroundPanel.isShowing()) {
            mBackgroundPanel.dismiss();
        }
        if (exceptMenu != MENU_LAYER && mLayerPanel != null && mLayerPanel.isShowing()) {
            mLayerPanel.dismiss();
        }
        if (exceptMenu != MENU_STICKER && StickerServiceManager.get().isStickerPanelShowing()) {
            StickerServiceManager.get().closeStickerPanel();
        }
    }

    /**
     * Unwraps nested ContextWrappers until an Activity is found. It returns null if the chain ends
     * without one.
     */
    private static Activity findActivity(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        }
        if (context instanceof ContextWrapper) {
            return findActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    private void handleMenuClick(int menuIndex) {
        dismissOtherPanels(menuIndex);
        // Every menu except the layer menu leaves item sticker mode, so the layer panel opens with
        // the current selection kept.
        if (menuIndex != MENU_LAYER && mRenderEditImp != null) {
            mRenderEditImp.dissItemStickerMode();
        }
        switch (menuIndex) {
            case MENU_STICKER:
                showThemeStickerPanel();
                break;
            case MENU_LAYOUT:
                showLayoutPanel();
                break;
            case MENU_BACKGROUND:
                showBackgroundPanel();
                break;
            case MENU_LAYER:
                showLayerPanel();
                break;
        }
    }

    public void onExportItemClick(int menuIndex) {
        long currentTime = System.currentTimeMillis();
        // Example: a click at 1000 ms is accepted, one at 1200 ms is ignored (200 < 300), and one
        // at 1300 ms is accepted. Ignored clicks do not move `clickTime`, so they never extend the
        // window.
        if (currentTime - clickTime < 300) {
            return;
        }
        LogFormatter.logValue(menuIndex, "onItemClick order=", TAG);
        handleMenuClick(menuIndex);
        clickTime = currentTime;
    }

    public void onMenuBarBlankClick(View v) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - clickTime < 300) {
            return;
        }
        e_2.logInfo(TAG, "onMenuBarBlankClick: blank area clicked");
        if (mRenderEditImp != null) {
            mRenderEditImp.dissItemStickerMode();
        }
        clickTime = currentTime;
    }

    private Drawable loadMenuIconFromResource(String fileName) {
        byte[] iconData = BoxResourceManager.getInstance()
                .readResource(mWallpaperResId, "Sticker", MENU_ICON_RES_DIR + fileName);
        // Returns null on a missing or empty file, or if decoding fails, so the menu item is built
        // with a null icon.
        if (iconData == null || iconData.length == 0) {
            e_2.logError(TAG, "loadMenuIconFromResource: failed to read " + fileName);
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(iconData, 0, iconData.length);
        if (bitmap == null) {
            e_2.logError(TAG, "loadMenuIconFromResource: failed to decode " + fileName);
            return null;
        }
        return new BitmapDrawable(mContext.getResources(), bitmap);
    }

    // 各面板懒初始化 + toggle
    private void showBackgroundPanel() {
        // Each panel is built on its first request and reused afterwards. `toggle` runs on every
        // click, including the first.
        if (mBackgroundPanel == null) {
            mBackgroundPanel = new StickerBackgroundPanel(mContext, mPluginContext, mRenderEditImp, mPageData);
        }
        mBackgroundPanel.toggle();
    }

    private void showLayerPanel() {
        if (mLayerPanel == null) {
            mLayerPanel = new StickerLayerPanel(mContext, mPluginContext, mRenderEditImp);
            // The exclusion view is the bar current at creation time. It is set only here or in
            // `reShowPanelDialog`.
            mLayerPanel.setMenuExclusionView(currentMenuBar());
        }
        mLayerPanel.toggle();
    }

    private void showLayoutPanel() {
        if (mLayoutPanel == null) {
            mLayoutPanel = new StickerLayoutPanel(mContext, mPluginContext, mPageData, mRenderEditImp);
        }
        mLayoutPanel.toggle();
    }

    private void showThemeStickerPanel() {
        // The sticker panel belongs to the render edit object, not this class, so no instance is
        // cached here.
        mRenderEditImp.showStickerPanel();
    }

    // ==================== 公共 API ====================

    // 重置自定义颜色缓存
    public void clearCustomCache() {
        if (mBackgroundPanel != null) {
            mBackgroundPanel.resumeDefaultCustomColor();
        }
    }

    // 日/夜模式切换回调
    public void nightModeChanged() {
        // Only marks the change. The bar is rebuilt on the next `showPanelDialog`.
        isNightModelChanged = true;
    }

    // 恢复布局与排版
    public void showLayoutPanelReset() {
        if (mLayoutPanel != null) {
            mLayoutPanel.showCurrentReset();
        }
    }

    /**
     * 核心入口：显示控制面板。
     * 如果菜单正在退出动画中，直接取消动画并重新 attach（保持 View 不销毁）。
     */
    public void showPanelDialog() {
        // Device type is read again on every show because the bottom margin depends on it.
        mIsPad = DeviceUtils.isPadDevice();
        boolean isFolded = DeviceUtils.isFoldDevice();

        // 正在退出 → 取消动画，重新 attach
        if (mExiting) {
            e_2.logInfo(TAG, "showPanelDialog: abort pending exit animation, reattach");
            mExiting = false;
            if (mExportMenuBar != null) {
                mExportMenuBar.setShowAnimationListener(null);
            }
        } else if (isShowing()) {
            return;
        }

        Activity activity = findActivity(mContext);
        if (activity == null) {
            e_2.logError(TAG, "showPanelDialog: cannot find Activity");
            return;
        }

        mExiting = false;
        mAttachedParent = (ViewGroup) activity.getWindow().getDecorView();

        // 懒初始化，或夜间模式/主体状态变化时重建
        if (currentMenuBar() == null || isNightModelChanged
                || mHasSubject != mPageData.mStickerCustomData.isHasSubject()) {
            isNightModelChanged = false;
            mIsNight = d_2.isNightModeOpen(mContext);
            mHasSubject = mPageData.mStickerCustomData.isHasSubject();
            mExportMenuBar = buildExportMenuBar();
        }

        View menuView = currentMenuBar();

        // Attach 到 DecorView 底部
        if (menuView.getParent() == null) {
            int menuWidth = f_2.dpToPx(mPluginContext, 348.0f);
            int menuHeight = f_2.dpToPx(mPluginContext, 98.0f);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(menuWidth, menuHeight);
            layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            layoutParams.bottomMargin = f_2.dpToPx(mPluginContext, mIsPad ? 25.0f : (isFolded ? 20.0f : 15.0f));
            mAttachedParent.addView(menuView, layoutParams);
        }

        // 等待布局计算高度后触发 enter 动画
        menuView.setVisibility(View.INVISIBLE);
        menuView.post(new Runnable() {
            @Override
            public void run() {
                View menuView = currentMenuBar();
                if (menuView == null) return;
                menuView.setVisibility(View.VISIBLE);
                int menuHeight = menuView.getMeasuredHeight();
                // Example: a measured height of 294 px plus 15 dp at density 3 (45 px) gives a 339
                // px slide distance.
                int translateY = menuHeight + f_2.dpToPx(mPluginContext, 15.0f);
                mExportMenuBar.setShowAnimationListener(null);
                mExportMenuBar.enterOrExitImmersiveMode(true, translateY);
            }
        });
        e_2.logInfo(TAG, "showPanelDialog: attached to decorView");
    }

    /**
     * While the bar is INVISIBLE, before the posted enter runs, this reports not showing.
     */
    public boolean isShowing() {
        View menuView = currentMenuBar();
        return menuView != null && menuView.getParent() != null
                && menuView.getVisibility() == View.VISIBLE;
    }

    public void togglePanelDialog() {
        // During an exit this takes the show branch, which interrupts the exit.
        if (isShowing() && !mExiting) {
            dismissPanelDialog();
        } else {
            showPanelDialog();
        }
    }

    /**
     * 播放退出动画，动画结束后仅 detach View，不销毁视图
     */
    public void dismissPanelDialog() {
        // Does nothing if the bar is not visible or an exit is already running.
        if (!isShowing()) return;
        if (mExiting) return;
        mExiting = true;

        View menuView = currentMenuBar();
        if (menuView == null) {
            mExiting = false;
            return;
        }

        // Uses the same offset formula as the enter animation, so the bar slides fully off below
        // the screen.
        int menuHeight = menuView.getMeasuredHeight();
        int translateY = menuHeight + f_2.dpToPx(mPluginContext, 15.0f);
        AnimationEndListener listener = new AnimationEndListener() {
            @Override
            public void onAnimationEnd(boolean canceled) {
                // A canceled exit leaves the bar attached and `mExiting` as it is. A following
                // `showPanelDialog` resets the flag.
                if (canceled) return;
                detachMenuView();
                View menuView = currentMenuBar();
                if (menuView != null) {
                    menuView.setVisibility(View.GONE);
                }
                mExiting = false;
                e_2.logInfo(TAG, "dismissPanelDialog: exit animation end, view detached");
            }

            public void onAnimationStart(boolean canceled) {
            }

            public void onAnimationUpdate(boolean updatePosition, float transX, float transY, float alpha) {
            }
        };
        if (mExportMenuBar != null) {
            mExportMenuBar.setShowAnimationListener(listener);
            mExportMenuBar.enterOrExitImmersiveMode(false, translateY);
        }
        e_2.logInfo(TAG, "dismissPanelDialog: exit animation start");
    }

    /**
     * 彻底销毁：释放所有面板与菜单栏资源
     */
    public void destroyPanelDialog() {
        // Drops the bar and all three panels and releases the sticker service. A later show
        // rebuilds the bar because it is then null.
        e_2.logInfo(TAG, "destroyPanelDialog!");
        mExiting = false;
        detachMenuView();
        if (mExportMenuBar != null) {
            mExportMenuBar.setShowAnimationListener(null);
        }
        mExportMenuBar = null;
        mAttachedParent = null;
        if (mLayerPanel != null) {
            mLayerPanel.destroy();
            mLayerPanel = null;
        }
        if (mLayoutPanel != null) {
            mLayoutPanel.destroy();
            mLayoutPanel = null;
        }
        if (mBackgroundPanel != null) {
            mBackgroundPanel.destroy();
            mBackgroundPanel = null;
        }
        StickerServiceManager.get().release();
    }

    // 重新展示控制面板，并恢复之前可见的面板
    public void reShowPanelDialog(Context context, Context pluginContext) {
        // The new context is used for the Activity lookup and for any panels built afterwards.
        mContext = context;
        mIsNight = d_2.isNightModeOpen(context);

        View menuView = currentMenuBar();
        // Only acts when the bar is currently attached.
        if (menuView == null || menuView.getParent() == null) return;

        // 记录各面板可见状态
        boolean layoutWasShowing = mLayoutPanel != null && mLayoutPanel.isShowing();
        boolean bgWasShowing = mBackgroundPanel != null && mBackgroundPanel.isShowing();
        boolean layerWasShowing = mLayerPanel != null && mLayerPanel.isShowing();

        // 销毁所有旧 View
        dismissPanelDialog();
        destroyPanelDialog();

        // 重新创建菜单栏
        showPanelDialog();

        // 恢复之前可见的面板
        if (layoutWasShowing) showLayoutPanel();
        if (bgWasShowing) showBackgroundPanel();
        // The layer panel is rebuilt with the new bar as its exclusion view, then restored with
        // `toggleForReshow` instead of `toggle`.
        if (layerWasShowing) {
            if (mLayerPanel == null) {
                mLayerPanel = new StickerLayerPanel(mContext, mPluginContext, mRenderEditImp);
                mLayerPanel.setMenuExclusionView(currentMenuBar());
            }
            mLayerPanel.toggleForReshow();
        }
    }
}
