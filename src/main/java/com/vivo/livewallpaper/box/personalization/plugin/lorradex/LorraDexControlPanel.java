/*
 * Builds and manages a bottom-sheet dialog with a tab bar over a two-page ViewPager, one page for
 * interaction and one for pattern effects, and forwards panel events to a
 * LorraDexRenderPreEditImp. A caller sets the render interface first and then calls
 * buildControlPanel. That method sizes the sheet for the device kind, builds the pages through
 * initView, wires the show, cancel, dismiss, footer and menu handlers, and shows the sheet. The
 * dialog field is shared state: a cancel nulls it, while a plain dismiss keeps it so
 * showPanelDialog can show the same sheet again. The selected tab and the expand flag outlive each
 * dialog, so a rebuild through reShowPanelDialog reopens on the last tab.
 */
package com.vivo.livewallpaper.box.personalization.plugin.lorradex;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.graphics.Outline;
import android.os.FtBuild;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.vivo.livewallpaper.box.personalization.plugin.lorradex.panelview.PanelEffectSelectView;
import com.vivo.livewallpaper.box.personalization.plugin.lorradex.panelview.PanelInteractSelectView;

import app.wallpaper.DeviceUtils;
import app.wallpaper.ResUtils;

import app.bottomsheet.VBottomSheetDialog;

import java.util.ArrayList;
import java.util.List;

import tabindicator.TabLayoutView;

import tabs.indicator.Tab;
import tabs.indicator.TabPageChangeListener;
import tabs.indicator.TabSelectionListener;

import app.reflect.FoldWallpaperUtils;
import com.vivo.livewallpaper.box.R;

import vivo.restrictedusage.RestrictedUsageLogUtils;

public class LorraDexControlPanel {

    private static final String TAG = "LorraDexControlPanel";
    /**
     * 手机控制面板高度
     */
    private static final int HEIGHT_PHONE_DP = 282;
    /**
     * 控制面板高度
     */
    private static final int HEIGHT_PANEL_DP = 200;
    /**
     * 平板面板高度
     */
    private static final int HEIGHT_PAD_DP = 297;
    /**
     * 折叠屏面板高度
     */
    private static final int HEIGHT_FOLD_DP = 297;
    /**
     * 圆角面板的圆角大小dp
     */
    private static final int PANEL_CORNER_RADIUS_DP = 32;
    /**
     * 平板上浮距离底部的距离dp
     */
    private static final int PAD_FLOAT_BOTTOM_MARGIN_DP = 25;
    /**
     * 折叠屏上浮距离底部的距离dp
     */
    private static final int FOLD_FIXED_FLOAT_MARGIN_DP = 12;

    /**
     * Tab index of the interaction page. initView adds that page first, so it sits at position 0,
     * and mSelectTab starts here.
     */
    public static final int INTERACT_TYPE_CUSTOM_PAINT = 0; //自定义绘制
    public static final int EFFECT_TYPE_PATTERN = 3; //图案特效

    private VBottomSheetDialog mBottomSheetDialog;
    private final Context mContext;
    private final Context mPluginContext;
    private LorraDexRenderPreEditImp mRenderEditInterface;
    /**
     * Index of the last selected tab. It belongs to the panel rather than to the dialog, so each
     * buildControlPanel reopens on the tab chosen before.
     */
    private int mSelectTab = INTERACT_TYPE_CUSTOM_PAINT;
    /**
     * Set to true when a finger lift on the footer closes the sheet and to false when the menu
     * button closes it; otherwise only setExpandStatus changes it.
     */
    private boolean mExpandStatus = false;

    public LorraDexControlPanel(Context context, Context pluginContext) {
        mContext = context;
        mPluginContext = pluginContext;
    }

    /**
     * 查找字view属性的activity
     */
    private static Activity findActivity(Context context) {
        // Unwraps the ContextWrapper chain recursively until it finds an Activity. A chain that
        // ends in any other context yields null, which callers either pass on to the page views or
        // check for.
        if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            return findActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    /**
     * 初始化设置
     *
     * @param tabLayoutView TabLayoutView
     * @param viewPager     ViewPager
     */
    private void initView(TabLayoutView tabLayoutView, ViewPager viewPager, int slotId) {
        // The two lists are filled in step, so title i names page i. The selection listener below
        // relies on the pattern-effect page being index 1.
        ArrayList<Integer> titleList = new ArrayList<>();
        List<View> viewList = new ArrayList<>();

        //验证交互方式面板
        titleList.add(R.string.lorradex_tab_interaction);
        PanelInteractSelectView interactSelectView = new PanelInteractSelectView(
                mPluginContext, findActivity(mContext), mRenderEditInterface, slotId);
        viewList.add(interactSelectView);
        // Each page is handed to the render interface so that it can drive it. With no interface
        // the pages are still built, just not registered.
        if (mRenderEditInterface != null) {
            mRenderEditInterface.setInteractSelectView(interactSelectView);
        }

        //图案特效面板
        titleList.add(R.string.lorradex_tab_pattern_effect);
        PanelEffectSelectView effectSelectView = new PanelEffectSelectView(
                mPluginContext, findActivity(mContext), mRenderEditInterface, slotId);
        viewList.add(effectSelectView);
        if (mRenderEditInterface != null) {
            mRenderEditInterface.setEffectSelectView(effectSelectView);
        }

        com.bumptech.glide.e_2.disableFocusAndAccessibility(viewPager);
        // The limit equals the page count, 2, so both pages stay attached and keep their state
        // while the user switches tabs.
        viewPager.setOffscreenPageLimit(titleList.size());
        // Tabs are added in the same order as the pages, so a tab position always equals the
        // matching pager position.
        for (int title : titleList) {
            tabLayoutView.addTabWithText(ResUtils.getString(mPluginContext, title));
        }

        LorraDexListPagerAdapter adapter = new LorraDexListPagerAdapter(mPluginContext, viewList, titleList);
        viewPager.setAdapter(adapter);
        //监听ViewPager的滑动状态
        TabPageChangeListener listener = new TabPageChangeListener(tabLayoutView);
        viewPager.addOnPageChangeListener(listener);
        //监听TabLayout的改变状态
        TabSelectionListener selectListener = new TabSelectionListener() {

            @Override
            public void onTabSelected(Tab tab) {
                int position = tab.position;
                // mSelectTab follows every selection, a tap or a swipe of the pager.
                if (viewPager.getCurrentItem() != position) {
                    // The guard stops a selection that came from the pager itself from setting the
                    // same item again.
                    viewPager.setCurrentItem(position);
                }
                mSelectTab = position;

                // Entering the pattern-effect page starts its dynamic effect after a 400 ms delay
                // posted on the tab view. Leaving it stops the effect at once, in onTabUnselected.
                if (position == 1 && mRenderEditInterface != null) {
                    tabLayoutView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mRenderEditInterface.showDynamicEffect(5, slotId);
                        }
                    }, 400L);
                }
            }

            @Override
            public void onTabUnselected(Tab tab) {
                int position = tab.position;
                if (position == 1 && mRenderEditInterface != null) {
                    mRenderEditInterface.exitDynamicEffect(5, slotId);
                }
            }

            @Override
            public void onTabReselected(Tab tab) {
            }
        };
        tabLayoutView.addTabSelectionListener(selectListener);

        // The tab is restored only after the adapter and both listeners are attached, so the pager
        // and the tab bar start together on mSelectTab.
        tabLayoutView.setTabMode(1);
        viewPager.setCurrentItem(mSelectTab);
        tabLayoutView.setSelectTab(mSelectTab);
    }

    public LorraDexRenderPreEditImp getRenderEditInterface() {
        return mRenderEditInterface;
    }

    public void setRenderEditInterface(LorraDexRenderPreEditImp renderEditInterface) {
        mRenderEditInterface = renderEditInterface;
    }

    public boolean isExpandStatus() {
        return mExpandStatus;
    }

    /**
     * 构建控制面板
     *
     * @param slotId 屏幕类型
     */
    public void buildControlPanel(final int slotId) {
        // Refreshed first so that the page views built later in initView see the configuration for
        // this slot.
        if (mRenderEditInterface != null) {
            mRenderEditInterface.refreshPanelConfig(slotId);
        }

        boolean isOverSea = FtBuild.isOverSeas();
        boolean isPadDevice = DeviceUtils.isPadDevice();
        // A fold device is sized as a fold only while its secondary display is inactive; otherwise
        // it falls back to the phone height.
        final boolean isFold = DeviceUtils.isFoldDevice()
                && !FoldWallpaperUtils.isSecondaryDisplayActive(mContext);
        // Base sheet height in dp: 282 on a phone, 297 on a pad or an unfolded fold. The float
        // margin is added further down.
        int dialogHeight = HEIGHT_PHONE_DP;
        if (isPadDevice || isFold) {
            dialogHeight = HEIGHT_PAD_DP;
        }

        //带标题的BottomSheetDialog
        mBottomSheetDialog = new VBottomSheetDialog(mPluginContext);
        mBottomSheetDialog.setTitle(R.string.personalize_sheet_title);

        mBottomSheetDialog.alphaLocked = true;

        //启用默认背景动画
        mBottomSheetDialog.useDefaultDim = true;

        //设置背景模糊
        mBottomSheetDialog.blurEnabled = true;

        mBottomSheetDialog.getBehavior().setForcedLargeLayout(isFold || isPadDevice);

        // When the plugin context is an Activity, the dialog attaches to it directly. Otherwise
        // its window becomes an application sub-panel, which needs a parent token, taken from the
        // host Activity's decor view.
        if (mPluginContext instanceof Activity) {
            //以当前所在的Activity展示
        } else {
            Window window = mBottomSheetDialog.getWindow();
            window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL);

            Activity activity = findActivity(mContext);
            if (activity != null) {
                final WindowManager.LayoutParams layoutParams = window.getAttributes();
                layoutParams.token = activity.getWindow().getDecorView().getWindowToken();
                window.setAttributes(layoutParams);
            }
            // Both system bars are hidden and come back only transiently on a swipe. The decor
            // stops fitting system windows, so the content can reach the screen edges.
            WindowInsetsController windowInsetsController = window.getDecorView().getWindowInsetsController();
            if (windowInsetsController != null) {
                windowInsetsController.setSystemBarsBehavior(
                        WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
                window.setDecorFitsSystemWindows(false);
                windowInsetsController.hide(WindowInsets.Type.statusBars());
                windowInsetsController.hide(WindowInsets.Type.navigationBars());
            }
        }

        // On a pad only, the sheet is lifted off the bottom of the screen by 25 dp, passed through
        // dpToPx.
        if (isPadDevice) {
            //悬浮到距离屏幕底部一定距离
            mBottomSheetDialog.getBehavior().baseMargin =
                    com.torviria.core.utils.f_2.dpToPx(mPluginContext, PAD_FLOAT_BOTTOM_MARGIN_DP);
        }

        //霸屏
        mBottomSheetDialog.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        //添加取消和消失监听
        mBottomSheetDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Android's Dialog.cancel runs this listener and then dismisses, so onDismiss
                // below fires too. Only this path reports onPanelDismiss and drops the dialog
                // reference, after which isNullBottomSheetDialog returns true.
                com.bumptech.glide.e_2.logInfo(TAG, "onCancel");
                if (mRenderEditInterface != null) {
                    mRenderEditInterface.onPanelDismiss(5, slotId);
                }
                //释放内存
                mBottomSheetDialog = null;
            }
        });
        mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Runs on every close, whether cancel or plain dismiss, so the dynamic effect
                // stops however the sheet goes away.
                com.bumptech.glide.e_2.logInfo(TAG, "onDismiss");
                if (mRenderEditInterface != null) {
                    mRenderEditInterface.exitDynamicEffect(5, slotId);
                }
            }
        });

        //内容布局
        LinearLayout linearLayout = new LinearLayout(mPluginContext);
        linearLayout.setClipChildren(false);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(linearLayoutParams);

        //tabLayoutView
        TabLayoutView tabLayoutView = new TabLayoutView(mPluginContext);
        tabLayoutView.initStyle();
        tabLayoutView.setBlurEnable(true);
        tabLayoutView.setFontScaleLevel(5);
        tabLayoutView.setClipChildren(false);
        tabLayoutView.dividerAlpha = 1f;
        tabLayoutView.showDivider = true;
        tabLayoutView.refreshIndicator();
        tabLayoutView.setTabPaddingBottom(com.torviria.core.utils.f_2.dpToPx(mPluginContext, 5));
        // Overseas builds clear the tab bar background entirely and use the second menu tint
        // color; other builds set a zero background color.
        if (isOverSea) {
            RestrictedUsageLogUtils.logRestrictedUsage(6);
            tabLayoutView.setBackgroundColorResId(android.R.color.transparent);
            tabLayoutView.setBackground(null);
        } else {
            RestrictedUsageLogUtils.logRestrictedUsage(1);
            tabLayoutView.setBackgroundColor(0);
        }
        final LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        linearLayout.addView(tabLayoutView, mLayoutParams);

        //viewPager
        ViewPager viewPager = new ViewPager(mPluginContext);
        viewPager.setClipChildren(false);
        // The pager height is fixed at HEIGHT_PANEL_DP, 200 dp passed through dpToPx, while the
        // tab bar above it wraps its content.
        LinearLayout.LayoutParams viewPagerParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, com.torviria.core.utils.f_2.dpToPx(mPluginContext, HEIGHT_PANEL_DP));
        linearLayout.addView(viewPager, viewPagerParams);

        // Runs before the dialog is shown, so the pages exist and the tab is restored before
        // onShow reads mSelectTab.
        initView(tabLayoutView, viewPager, slotId);

        mBottomSheetDialog.applyMenuTint(ResUtils.getColor(mPluginContext,
                isOverSea ? R.color.lorra_dex_control_panel_on_dismiss_2 : R.color.lorra_dex_control_panel_on_dismiss));

        //设置主内容
        mBottomSheetDialog.setContentView(linearLayout);
        mBottomSheetDialog.setupContent();
        //设置背景面板高度和圆角
        View roundRectLayout = mBottomSheetDialog.roundRectLayout;
        if (null != roundRectLayout) {
            ViewGroup.LayoutParams panelLayoutParams = roundRectLayout.getLayoutParams();
            if (null != panelLayoutParams) {
                // Panel height in dp before conversion is the base plus the float margin: phone
                // 282 + 0 = 282, pad 297 + 25 = 322, fold 297 + 12 = 309. A device that counts as
                // both pad and fold takes the pad margin.
                int padMargin = 0;
                if (isPadDevice) {
                    padMargin = PAD_FLOAT_BOTTOM_MARGIN_DP;
                } else if (isFold) {
                    padMargin = FOLD_FIXED_FLOAT_MARGIN_DP;
                }
                int height = dialogHeight + padMargin;
                panelLayoutParams.height = com.torviria.core.utils.f_2.dpToPx(mPluginContext, height);
                roundRectLayout.setLayoutParams(panelLayoutParams);
            }

            float radius = com.torviria.core.utils.f_2.dpToPx(mPluginContext, PANEL_CORNER_RADIUS_DP);
            // Clips the panel to a rectangle with all four corners rounded by 32 dp converted
            // through dpToPx. The outline is computed from the view's current width and height.
            roundRectLayout.setClipToOutline(true);
            roundRectLayout.setOutlineProvider(new ViewOutlineProvider() {

                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
                }
            });
        }

        //外部区域点击不会消失
        mBottomSheetDialog.setCanceledOnTouchOutside(false);

        //设置底部区域的点击事件
        mBottomSheetDialog.footerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // 拿到当前 Activity 的 DecorView
                Activity activity = findActivity(mContext);
                // For every footer event, moves included, a fresh DOWN and UP pair at the same
                // point is sent to the host Activity's decor view. Touches on the footer therefore
                // reach the content behind the sheet as taps.
                if (null != activity && null != activity.getWindow()) {
                    View rootView = activity.getWindow().getDecorView();

                    if (null != rootView) {
                        // 将相对于 footer 的坐标转换为屏幕坐标
                        int[] location = new int[2];
                        v.getLocationOnScreen(location);
                        // Screen coordinates are the footer's on-screen position plus the event's
                        // local offset. For example, a footer at (0, 2000) touched at (120, 30)
                        // gives (120, 2030).
                        float x = location[0] + event.getX();
                        float y = location[1] + event.getY();

                        // 分发 DOWN / UP 事件
                        long time = SystemClock.uptimeMillis();
                        MotionEvent down = MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0);
                        MotionEvent up = MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y, 0);
                        rootView.dispatchTouchEvent(down);
                        rootView.dispatchTouchEvent(up);
                        // Both synthetic events were obtained from the pool, so they are recycled
                        // once dispatched.
                        down.recycle();
                        up.recycle();
                    }
                }

                //进行抬手点击关闭, 根据情况判断是否进行消除，消除会跳转 Cancel 和 Dismiss 监听
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Only the finger lift closes the sheet, and only while it is showing. The
                    // cancel runs the cancel and dismiss listeners, and the flag records that the
                    // footer closed it.
                    if (mBottomSheetDialog.isShowing()) {
                        com.bumptech.glide.e_2.logDebug(TAG, "ACTION_UP  dismiss...");
                        mExpandStatus = true;
                        mBottomSheetDialog.cancel();
                    }
                }
                // Returning true consumes every footer event, so the footer handles the whole
                // gesture itself.
                return true;
            }
        });

        //菜单按钮的监听
        mBottomSheetDialog.menuButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closes through the same cancel path as the footer, but leaves the expand flag
                // false.
                if (mBottomSheetDialog.isShowing()) {
                    // 如果弹窗已经显示，则取消弹窗
                    mExpandStatus = false;
                    //取消后进行消除，会走 Cancel 和 Dismiss 监听
                    mBottomSheetDialog.cancel();
                }
            }
        });

        //添加show监听
        mBottomSheetDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                com.bumptech.glide.e_2.logInfo(TAG, "onShow");

                // On the interaction tab, the render interface first gets showPanelToPic.
                // onPanelShow is reported whichever tab is open.
                if (mSelectTab == INTERACT_TYPE_CUSTOM_PAINT) {
                    mRenderEditInterface.showPanelToPic(slotId);
                }
                mRenderEditInterface.onPanelShow(5, slotId);
            }
        });

        mBottomSheetDialog.applyMenuTint(ResUtils.getColor(mPluginContext,
                FtBuild.isOverSeas() ? R.color.lorra_dex_control_panel_on_dismiss_2 : R.color.lorra_dex_control_panel_on_dismiss));

        mBottomSheetDialog.show();

        // Registered after show; the listener closes the sheet when smearing starts. The null
        // check covers the cancel listener having already dropped the dialog.
        mRenderEditInterface.setSmearStateListener(new LorraDexRenderPreEditImp.OnSmearStateListener() {
            @Override
            public void inSmear() {
                if (null != mBottomSheetDialog && mBottomSheetDialog.isShowing()) {
                    mBottomSheetDialog.cancel();
                }
            }
        });
    }

    /**
     * A plain dismiss runs only the dismiss listener, so onPanelDismiss is not reported and the
     * reference is kept for showPanelDialog.
     */
    public void dismissPanelDialog() {
        if (null != mBottomSheetDialog && mBottomSheetDialog.isShowing()) {
            com.bumptech.glide.e_2.logDebug(TAG, "dismissPanelDialog");
            mBottomSheetDialog.dismiss();
        }
    }

    /**
     * Drops the reference without closing the dialog. A sheet still on screen stays there, but the
     * panel's methods then treat it as absent.
     */
    public void destroyPanelDialog() {
        //释放内存
        mBottomSheetDialog = null;
    }

    /**
     * Shows a dialog that was dismissed but not cancelled. After a cancel or destroyPanelDialog
     * the field is null and nothing happens.
     */
    public void showPanelDialog() {
        if (null != mBottomSheetDialog && !mBottomSheetDialog.isShowing()) {
            mBottomSheetDialog.show();
        }
    }

    public boolean isPanelShowing() {
        return null != mBottomSheetDialog && mBottomSheetDialog.isShowing();
    }

    public boolean isNullBottomSheetDialog() {
        return null == mBottomSheetDialog;
    }

    /**
     * Rebuilds only while the sheet is visible: it dismisses it, drops it, and builds a new one
     * for slotId, which reopens on mSelectTab. When the sheet is not showing, it only logs.
     */
    public void reShowPanelDialog(int slotId) {
        if (null != mBottomSheetDialog && mBottomSheetDialog.isShowing()) {
            dismissPanelDialog();
            destroyPanelDialog();
            buildControlPanel(slotId);
        } else {
            com.bumptech.glide.e_2.logDebug(TAG, "reShowPanelDialog: not showing, skip");
        }
    }

    public void setExpandStatus(boolean expandStatus) {
        mExpandStatus = expandStatus;
    }

    /**
     * Serves prebuilt page views instead of inflating them. Both lists are copied into its own
     * lists, so later changes to the caller's lists do not reach it.
     */
    public static class LorraDexListPagerAdapter extends PagerAdapter {
        private final List<View> mViewList = new ArrayList<>();
        private final List<Integer> mTitleList = new ArrayList<>();
        private final Context mContext;

        public LorraDexListPagerAdapter(Context context, List<View> viewList, List<Integer> titleList) {
            mContext = context;
            this.mViewList.addAll(viewList);
            this.mTitleList.addAll(titleList);
        }

        @Override
        public int getCount() {
            // The count comes from the title list; initView fills both lists to the same length.
            return this.mTitleList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup viewGroup, int pos) {
            View view = mViewList.get(pos);
            //加个判断避免重复添加。
            if (view != null && viewGroup.indexOfChild(view) == -1) {
                viewGroup.addView(view, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return view;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return ResUtils.getString(mContext, mTitleList.get(position));
        }

        @Override
        public void destroyItem(ViewGroup viewGroup, int position, Object object) {
            viewGroup.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // -2 is PagerAdapter.POSITION_NONE. It tells the ViewPager on notifyDataSetChanged
            // that every item is gone, so it destroys and re-instantiates them.
            return -2;
        }
    }
}
