/*
 * Builds the foreground row of a firework wallpaper editor. The row has a "no foreground" choice,
 * an add or update foreground choice that starts an image cutout, and a filter button that opens a
 * bottom sheet of filters. The constructor reads the saved filter index and foreground paths from
 * the page manager's custom data for page 5, then initView inflates the row, wires listeners and
 * registers the cutout callback. A returned cutout is shown at once on the UI thread and written
 * to disk on a pool thread. The nested adapter tracks the current and previous filter rows to
 * animate selection changes and reports clicks back, where list positions are turned into stored
 * filter values.
 */
package com.vivo.livewallpaper.box.personalization.plugin.firework.selectView;

import com.vivo.livewallpaper.box.R;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import app.log.WallpaperUtils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.FtBuild;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.torviria.core.utils.f_2;
import com.torviria.widget.recyclerview.VRecyclerView;
import com.vivo.livewallpaper.box.personalization.PageContext;
import com.vivo.livewallpaper.box.personalization.ThemeEditInterfaceWrap;
import com.vivo.livewallpaper.box.personalization.bean.FireworkCustomDataBean;
import com.vivo.livewallpaper.box.personalization.plugin.firework.FireworkRenderEditImp;
import com.vivo.livewallpaper.box.personalization.plugin.firework.PersonalizedPanelConstants;
import com.vivo.livewallpaper.box.personalization.plugin.firework.SelectTypeOnClickListener;
import com.vivo.sybenix.nestedScroll.NestedScrollLayout;

import app.wallpaper.PicThreadPool;
import app.wallpaper.PoolSizeConfig;
import app.wallpaper.DeviceUtils;
import app.wallpaper.ResUtils;
import app.wallpaper.ThemeColorHelper;

import app.reflect.FoldWallpaperUtils;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import app.bottomsheet.VBottomSheetDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import vivo.restrictedusage.RestrictedUsageLogUtils;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;

/**
 * Relies on state from BaseSelectView (mContext, mRenderEditInterface, mScreenRange, mSelectPos,
 * mFireworkType). The constructor queries mRenderEditInterface straight after super returns, so
 * the base constructor must already have set it.
 */
public class ForegroundSelectView extends BaseSelectView {
    private static final String TAG = "ForegroundSelectView";
    /**
     * The hosting Activity is used for Glide, runOnUiThread, fold-screen checks and the dialog's
     * window token. It is kept apart from mContext, which buildFilterPanel does not assume is an
     * Activity.
     */
    private final Activity mActivity;

    /**
     * 主控件
     */
    private ConstraintLayout mAddForegroundLayout, mUpdateForegroundLayout, mAddFilterLayout,
            mNoForegroundLayout;
    private ImageView mForegroundPicIv;

    /**
     * 前置图路径
     */
    private String mForegroundPath;
    /**
     * 临时前置图路径
     */
    private String mTempForegroundPath;

    /**
     * True when either saved file exists, or once a cutout arrives. The first layout pass uses it
     * to choose between the "add" layout and the "update plus filter" layouts.
     */
    private boolean mHasForeground = false;
    /**
     * Stays 0 when there is no saved custom data. Only the value 3 is tested, and it sends cutout
     * saves to the permanent path instead of the temporary one.
     */
    private int mScene;

    /**
     * 选择按钮
     */
    private ImageView mForegroundSelectIv, mNoForegroundSelectIv, mUpdateForegroundIv;

    /**
     * 当前页面底部弹出窗
     */
    private VBottomSheetDialog mBottomSheetDialog;

    /**
     * These strings start empty and are filled by initAccessibility. switchForegroundSelectedState
     * builds content descriptions from them, so it has to run after initAccessibility or the
     * descriptions lose their prefixes.
     */
    private String selectedText = "";
    private String unSelected = "";
    private String activate = "";
    private String noForegroundTip = "";
    private String foregroundTip = "";
    private String foregroundFilter = "";

    /**
     * Loads all eight accessibility strings from resources. initView calls it before the first
     * switchForegroundSelectedState and before mAddFilterLayout gets its description, which both
     * depend on these values.
     */
    private void initAccessibility(Context context) {
        selectedText = context.getString(R.string.glDisplaySelected);
        unSelected = context.getString(R.string.unSelected);
        activate = context.getString(R.string.glDisplayActivate);
        noForegroundTip = context.getString(R.string.noForegroundTip);
        foregroundTip = context.getString(R.string.addForegroundTip);
        foregroundFilter = context.getString(R.string.foregroundFilterStr);
        accSelected = context.getString(R.string.accPersonalizationSelected);
        accUnSelected = context.getString(R.string.accPersonalizationUnSelected);
    }

    /**
     * Field initializers run before the constructor body, so these empty defaults are in place
     * before initAccessibility overwrites them, even though they are declared below it. They label
     * only the update layout.
     */
    private String accSelected = "";
    private String accUnSelected = "";

    /**
     * One delegate is shared by the filter layout and the three foreground choice layouts, and it
     * decides purely from the host's content description text. A host with a null description
     * would throw here, so every host gets a description before the delegate is attached.
     */
    AccessibilityDelegateCompat accessibilityDelegateCompat = new AccessibilityDelegateCompat() {
        @Override
        public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
            super.onInitializeAccessibilityNodeInfo(host, info);
            // The filter button is announced as a Button, and its description is reset to exactly
            // the filter label, dropping any prefix.
            if (host.getContentDescription().toString().contains(foregroundFilter)) {
                info.setClassName(Button.class.getName());
                host.setContentDescription(foregroundFilter);
            } else {
                // A choice whose description contains selectedText loses its click action. Other
                // choices get action id 16, the platform click id, labelled with the activate
                // text.
                if (host.getContentDescription().toString().contains(selectedText)) {
                    info.setSelected(false);
                    info.removeAction(AccessibilityActionCompat.ACTION_CLICK);
                } else {
                    info.addAction(new AccessibilityActionCompat(16, activate));
                    info.setSelected(true);
                }
            }
        }
    };

    /**
     * Reads page 5's saved firework data for this screen range before building views, so initView
     * sees the restored paths, scene and filter position.
     */
    public ForegroundSelectView(@NonNull Context context, Activity activity, FireworkRenderEditImp renderEditInterface, int fireworkType) {
        super(context, renderEditInterface, fireworkType);
        mActivity = activity;

        // When no data is stored, mSelectPos, both paths and mScene keep their defaults and
        // mHasForeground stays false.
        FireworkCustomDataBean data = mRenderEditInterface.getPageManager().getFireworkCustomData(5, mScreenRange);
        if (data != null) {
            mSelectPos = data.getFilter();
            // For types other than 2, stored values above 0 are shifted down by one to get a list
            // position. For example, a stored filter of 3 becomes list position 2, and onItemClick
            // adds the one back when a position is chosen.
            if (mFireworkType != 2 && mSelectPos > 0) {
                // 非类型2时滤镜位置减一
                mSelectPos = mSelectPos - 1;
            }

            mForegroundPath = data.getForegroundPicPath();
            mTempForegroundPath = data.getTempForegroundPicPath();
            // A foreground counts as present when either the permanent or the temporary file
            // exists on disk.
            mHasForeground = WallpaperUtils.fileExists(mForegroundPath) || WallpaperUtils.fileExists(mTempForegroundPath);

            mScene = mRenderEditInterface.getPageManager().getPageContext(5, mScreenRange).mData.mScene;
        }
        initView();
    }

    private void initView() {
        // The OS type chooses the layout and also the ids of the three labels. Each id has to
        // exist in the layout picked with it, or findViewById returns null.
        final boolean vos = "vos".equals(WallpaperUtils.getOsType());
        @SuppressLint("InflateParams")
        View inflate = View.inflate(mContext, vos ? R.layout.content_firework_single_screen_item_vos :
                R.layout.content_firework_single_screen_item, null);

        mNoForegroundLayout = inflate.findViewById(R.id.rl_no_foreground);
        ResUtils.resetNightMode(inflate.findViewById(R.id.riv1));
        ResUtils.resetNightMode(inflate.findViewById(R.id.riv2));
        mNoForegroundSelectIv = inflate.findViewById(R.id.iv_no_foreground_selected);

        //刚开始没有前置图时，显示“添加前置图”按钮
        mAddForegroundLayout = inflate.findViewById(R.id.rl_add_foreground);
        ResUtils.resetNightMode(inflate.findViewById(R.id.riv3));
        ResUtils.resetNightMode(inflate.findViewById(R.id.riv4));
        mUpdateForegroundLayout = inflate.findViewById(R.id.rl_update_foreground);
        mForegroundSelectIv = inflate.findViewById(R.id.iv_foreground_selected);
        mUpdateForegroundIv = inflate.findViewById(R.id.iv_update_foreground);

        mAddFilterLayout = inflate.findViewById(R.id.rl_add_filter);
        ResUtils.resetNightMode(mAddFilterLayout.findViewById(R.id.iv_add_filter));
        mForegroundPicIv = inflate.findViewById(R.id.iv_foreground);

        TextView tvNoForeground = inflate.findViewById(vos ? R.id.tv_no_foreground_vos :
                R.id.tv_no_foreground);
        TextView tvAddForeground = inflate.findViewById(vos ? R.id.tv_add_foreground_vos :
                R.id.tv_add_foreground);
        TextView foregroundBtn = inflate.findViewById(vos ? R.id.iv_foreground_tv_vos :
                R.id.iv_foreground_tv);

        // 设置字体档位
        if (vos) {
            ArrayList<TextView> textViewList = new ArrayList<TextView>() {{
                add(tvNoForeground);
                add(tvAddForeground);
                add(foregroundBtn);
            }};
            // 4档
            FoldWallpaperUtils.resetFontSizeForViews(getContext(), textViewList, 4);
        } else {
            ArrayList<TextView> textViewList = new ArrayList<TextView>() {{
                add(tvNoForeground);
                add(tvAddForeground);
                add(foregroundBtn);
            }};
            // 5档
            FoldWallpaperUtils.resetFontSizeForViews(getContext(), textViewList, 5);
        }

        //设置字体颜色
        if (FtBuild.isOverSeas()) {
            RestrictedUsageLogUtils.logRestrictedUsage(6);
            tvNoForeground.setTextColor(ResUtils.getColor(mContext, R.color.noForegroundTextColor));
            tvAddForeground.setTextColor(ResUtils.getColor(mContext, R.color.noForegroundTextColor));
            foregroundBtn.setTextColor(ResUtils.getColor(mContext, R.color.noForegroundTextColor));
        } else {
            RestrictedUsageLogUtils.logRestrictedUsage(1);
            tvNoForeground.setTextColor(ResUtils.getColor(mContext, R.color.noForegroundTextColor_c));
            tvAddForeground.setTextColor(ResUtils.getColor(mContext, R.color.noForegroundTextColor_c));
            foregroundBtn.setTextColor(ResUtils.getColor(mContext, R.color.noForegroundTextColor_c));
        }

        initAccessibility(getContext());
        // 单个文本框最大宽度
        if (DeviceUtils.isFoldDevice() && !FoldWallpaperUtils.isSecondaryDisplayActive(mContext)) {
            // 折叠屏内屏
            int foldMaxWidth = f_2.dpToPx(mContext, 150);
            tvNoForeground.setMaxWidth(foldMaxWidth);
            tvAddForeground.setMaxWidth(foldMaxWidth);
            foregroundBtn.setMaxWidth(foldMaxWidth);
        } else {
            int normalMaxWidth = f_2.dpToPx(mContext, 100);
            int noForegroundTvMaxWidth = f_2.dpToPx(mContext, 84);
            tvNoForeground.setMaxWidth(noForegroundTvMaxWidth);
            tvAddForeground.setMaxWidth(normalMaxWidth);
            foregroundBtn.setMaxWidth(normalMaxWidth);
        }

        View foregroundSelectLayout = inflate.findViewById(R.id.rl_select_foreground);
        ResUtils.resetNightMode(foregroundSelectLayout);
        //恢复前置图选中状态
        boolean isForegroundSelected = mRenderEditInterface.mForegroundSelected;
        switchForegroundSelectedState(isForegroundSelected);
        // 当view绘制完毕的时候
        inflate.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                updateForegroundShow(mHasForeground);
                inflate.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        // 加载前景图，跳过内存和磁盘缓存
        Glide.with(mActivity)
                .as(Drawable.class)
                .load(TextUtils.isEmpty(mTempForegroundPath) ? mForegroundPath : mTempForegroundPath)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .transform(new CenterCrop())
                .into(mForegroundPicIv);

        // Tapping "no foreground" only deselects the foreground. The saved files and
        // mHasForeground are left as they are.
        mNoForegroundLayout.setOnClickListener(v -> switchForegroundSelectedState(false));

        //设置抠图结果回调
        mRenderEditInterface.setCutOutImageCallback(new ThemeEditInterfaceWrap.ICutOutImageCallback() {
            @Override
            public void onHandleCutOutImageResult(@Nullable Bitmap bitmap) {
                // Null or recycled bitmaps are logged and ignored, and no view or saved state
                // changes.
                if (bitmap != null && !bitmap.isRecycled()) {
                    // An immutable copy keeps the source's config, or uses ARGB_8888 when the
                    // config is null. The UI display and the background save both use this copy.
                    Bitmap copyBitmap = bitmap.copy(bitmap.getConfig() != null
                            ? bitmap.getConfig() : Bitmap.Config.ARGB_8888, false);
                    // If the copy fails, the handler returns before touching the UI or the disk.
                    if (copyBitmap == null) {
                        com.bumptech.glide.e_2.logError(TAG, "onHandleCutOutImageResult: copy bitmap failed");
                        return;
                    }
                    // 刚抠完图片后立即显示到界面上
                    mActivity.runOnUiThread(() -> {
                        // Caches are skipped here and in initView because saveBitmap rewrites the
                        // same path. A cached entry for that path would show the previous image.
                        Glide.with(mActivity)
                                .as(Drawable.class)
                                .load(copyBitmap)
                                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE))
                                .skipMemoryCache(true)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .transform(new CenterCrop())
                                .into(mForegroundPicIv);
                        //刷新界面
                        mHasForeground = true;
                        // mHasForeground is set before these calls, so a later
                        // updateForegroundShow pass would keep the update and filter layouts
                        // shown.
                        f_2.refreshThemeValues(mContext);
                        updateForegroundShow(true);
                        switchForegroundSelectedState(true);
                    });

                    //耗时IO操作放到子线程执行
                    int poolSize = PoolSizeConfig.poolSize;
                    // Runs the disk write off the UI thread. Both page contexts are read inside
                    // the task, at the time of writing.
                    PicThreadPool.executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            // Page 5 supplies the wallpaper id for the file name. Page 3's custom
                            // data is updated as well when that context exists, and a null one is
                            // skipped.
                            PageContext.Data localData = mRenderEditInterface.getPageManager()
                                    .getPageContext(5, mScreenRange).mData;
                            PageContext localPageContext = mRenderEditInterface.getPageManager()
                                    .getPageContext(3, mScreenRange);
                            // Scene 3 writes to the permanent foreground path, and every other
                            // scene writes to the temporary path.
                            if (mScene == 3) {
                                // With no path yet, the name is "select_foreground_pic_" plus the
                                // wallpaper inner id, an underscore, the current millis and
                                // ".png". For example, id 42 at millis 1000 gives
                                // select_foreground_pic_42_1000.png. The path is recorded in the
                                // page data before the bitmap is saved under that bare name.
                                if (TextUtils.isEmpty(mForegroundPath)) {
                                    //没有路径时生成新文件名，记录路径并保存
                                    String foregroundFileName = "select_foreground_pic_" + localData.mWallpaperInfo.id.innerId +
                                            '_' + System.currentTimeMillis() + ".png";
                                    localData.mFireworkCustomData.setForegroundPicPath("/data/bbkcore/background/" + File.separator + foregroundFileName);
                                    if (localPageContext != null) {
                                        localPageContext.mData.mFireworkCustomData.setForegroundPicPath("/data/bbkcore/background/" + File.separator + foregroundFileName);
                                    }

                                    WallpaperUtils.saveBitmapToBackground(copyBitmap, foregroundFileName);
                                } else {
                                    //已有路径时直接覆盖保存
                                    WallpaperUtils.saveBitmap(copyBitmap, mForegroundPath);
                                }
                            } else {
                                // Mirrors the scene-3 branch but records and writes the temporary
                                // path, leaving the permanent path untouched.
                                if (TextUtils.isEmpty(mTempForegroundPath)) {
                                    //没有临时路径时生成新文件名，记录路径并保存
                                    String foregroundFileName = "select_foreground_pic_" + localData.mWallpaperInfo.id.innerId +
                                            '_' + System.currentTimeMillis() + ".png";
                                    localData.mFireworkCustomData.setTempForegroundPicPath("/data/bbkcore/background/" + File.separator + foregroundFileName);
                                    if (localPageContext != null) {
                                        localPageContext.mData.mFireworkCustomData.setTempForegroundPicPath("/data/bbkcore/background/" + File.separator + foregroundFileName);
                                    }

                                    WallpaperUtils.saveBitmapToBackground(copyBitmap, foregroundFileName);
                                } else {
                                    //已有临时路径时直接覆盖保存
                                    WallpaperUtils.saveBitmap(copyBitmap, mTempForegroundPath);
                                }
                            }
                        }
                    });
                } else {
                    com.bumptech.glide.e_2.logError(TAG, "onHandleCutOutImageResult: bitmap invalid");
                }
            }
        });

        // Adding and updating both start the cutout with the same arguments: page 5, this screen
        // range, an empty string, the tip text and the layer key. Results come back through the
        // callback registered above.
        View.OnClickListener cutOutImageListener = v -> mRenderEditInterface.cutOutImage(5, mScreenRange, "",
                ResUtils.getString(mContext, R.string.kongbairaopin_cutout_tips), "layer_img1_fg");
        // 添加前置图
        mAddForegroundLayout.setOnClickListener(cutOutImageListener);
        // 更新前置图
        mUpdateForegroundLayout.setOnClickListener(v -> {
            // While the foreground is not selected, the first tap on the update layout only
            // selects it. Taps after that start a new cutout.
            if (mRenderEditInterface.mForegroundSelected) {
                // 点击更换前置图
                mRenderEditInterface.cutOutImage(5, mScreenRange, "",
                        ResUtils.getString(mContext, R.string.kongbairaopin_cutout_tips), "layer_img1_fg");
            } else {
                // 点击选中按钮
                switchForegroundSelectedState(true);
            }
        });
        // The selection indicators get a plain background on overseas builds and a dynamic-colour
        // background otherwise, using the same drawable either way.
        if (FtBuild.isOverSeas()) {
            RestrictedUsageLogUtils.logRestrictedUsage(6);
            ThemeColorHelper.setPlainBackground(mContext, mNoForegroundSelectIv, R.drawable.bg_firework_foreground_selected_overseas);
            ThemeColorHelper.setPlainBackground(mContext, mForegroundSelectIv, R.drawable.bg_firework_foreground_selected_overseas);
        } else {
            RestrictedUsageLogUtils.logRestrictedUsage(1);
            ThemeColorHelper.setDynamicColorBackground(mContext, mNoForegroundSelectIv, R.drawable.bg_firework_foreground_selected_overseas);
            ThemeColorHelper.setDynamicColorBackground(mContext, mForegroundSelectIv, R.drawable.bg_firework_foreground_selected_overseas);
        }

        // 弹出底部弹窗
        mAddFilterLayout.setOnClickListener(v -> buildFilterPanel());
        // The row sits 18dp below the previous child. addView must come before the first layout
        // pass, which the deferred updateForegroundShow relies on.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = f_2.dpToPx(mContext, 18);
        addView(inflate, layoutParams);
        // The description is set after initAccessibility has loaded foregroundFilter, which is the
        // text the delegate matches on to announce a button.
        mAddFilterLayout.setContentDescription(foregroundFilter);
        ViewCompat.setAccessibilityDelegate(mAddFilterLayout, accessibilityDelegateCompat);
    }

    /**
     * 切换前置图选中状态
     *
     * @param isSelected 选中状态
     */
    private void switchForegroundSelectedState(boolean isSelected) {
        // The render interface is told first. Then exactly one of the two indicators is visible,
        // and the update icon follows the selection.
        mRenderEditInterface.setForegroundEnable(mScreenRange, isSelected);
        mNoForegroundSelectIv.setVisibility(isSelected ? View.INVISIBLE : View.VISIBLE);
        mForegroundSelectIv.setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
        mUpdateForegroundIv.setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
        // A null drawable clears the highlight. That happens when deselecting, when mContext is
        // null, or when loading the drawable throws, which is only logged.
        Drawable foregroundDrawable = null;
        if (isSelected && mContext != null) {
            try {
                foregroundDrawable = mContext.getDrawable(R.drawable.foreground_selected_shape);
            } catch (Exception e) {
                com.bumptech.glide.e_2.logErrorWithThrowable("ResUtils", "getDrawable error: ", e);
            }
        }
        mForegroundPicIv.setForeground(foregroundDrawable);
        if (FtBuild.isOverSeas()) {
            RestrictedUsageLogUtils.logRestrictedUsage(6);
        }
        // The "no foreground" description uses the unselected prefix while the foreground is
        // selected and the selected prefix otherwise. The shared delegate reads that prefix to
        // decide whether to offer a click.
        mNoForegroundLayout.setContentDescription(isSelected ? unSelected + noForegroundTip : selectedText + noForegroundTip);
        mAddForegroundLayout.setContentDescription(unSelected + foregroundTip);
        mUpdateForegroundLayout.setContentDescription(isSelected ? accSelected + foregroundTip : accUnSelected + foregroundTip);
        // Delegates are attached again on every call, after the descriptions are updated.
        ViewCompat.setAccessibilityDelegate(mNoForegroundLayout, accessibilityDelegateCompat);
        ViewCompat.setAccessibilityDelegate(mAddForegroundLayout, accessibilityDelegateCompat);
        ViewCompat.setAccessibilityDelegate(mUpdateForegroundLayout, accessibilityDelegateCompat);
    }

    /**
     * 更新前置图展示
     *
     * @param bHasForeground 是否有前置图
     */
    private void updateForegroundShow(boolean bHasForeground) {
        // Inner fold screen means a foldable device whose secondary display is not active. This
        // choice sets both the guide position and the margins below.
        boolean isFoldInner = DeviceUtils.isFoldDevice() && !FoldWallpaperUtils.isSecondaryDisplayActive(mActivity);
        com.bumptech.glide.e_2.logDebug(TAG, "updateForegroundShow selected: " + bHasForeground + ", isFoldInner: " + isFoldInner);

        // content_layout is looked up from this view, so it is only found once the inflated row
        // has been added, and its layout params must be ConstraintLayout params.
        ConstraintLayout.LayoutParams params =
                (ConstraintLayout.LayoutParams) findViewById(R.id.content_layout).getLayoutParams();
        float fontScale = mContext.getResources().getConfiguration().fontScale;
        if (!(fontScale > 1.5f)) {
            isLayoutRtl(mNoForegroundLayout);
        }

        // The "add" layout shows only without a foreground, while the update and filter layouts
        // show only with one.
        mAddForegroundLayout.setVisibility(bHasForeground ? View.GONE : View.VISIBLE);
        // With a foreground outside the inner fold screen the guide sits at 0.44; in every other
        // case at 0.5.
        params.guidePercent = bHasForeground && !isFoldInner ? 0.44f : 0.5f;
        findViewById(R.id.content_layout).setLayoutParams(params);

        mUpdateForegroundLayout.setVisibility(bHasForeground ? View.VISIBLE : View.GONE);

        // Margins go on the side facing the other control. In left-to-right outside the inner fold
        // screen, the update layout gets a 10dp right margin and the filter layout a 10dp left
        // margin. On the inner screen both become 18dp, and in right-to-left the sides swap.
        int layoutDirection = mContext.getResources().getConfiguration().getLayoutDirection();
        if (layoutDirection == View.LAYOUT_DIRECTION_LTR) {
            f_2.setRightMargin(f_2.dpToPx(mContext, isFoldInner ? 18 : 10), mUpdateForegroundLayout);
            f_2.setLeftMargin(f_2.dpToPx(mContext, isFoldInner ? 18 : 10), mAddFilterLayout);
        } else {
            f_2.setLeftMargin(f_2.dpToPx(mContext, isFoldInner ? 18 : 10), mUpdateForegroundLayout);
            f_2.setRightMargin(f_2.dpToPx(mContext, isFoldInner ? 18 : 10), mAddFilterLayout);
        }

        mAddFilterLayout.setVisibility(bHasForeground ? View.VISIBLE : View.GONE);
    }

    /**
     * 构建滤镜界面选择视图
     */
    public void buildFilterPanel() {
        // A new dialog is built on every call and replaces the stored reference, so
        // releaseFilterDialog only reaches the most recent one.
        mBottomSheetDialog = new VBottomSheetDialog(mContext);
        // When mContext is not an Activity, the dialog window is typed as an application sub-panel
        // and given the Activity decor view's window token.
        if (!(mContext instanceof Activity)) {
            Window window = mBottomSheetDialog.getWindow();
            window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL);
            WindowManager.LayoutParams params = window.getAttributes();
            params.token = mActivity.getWindow().getDecorView().getWindowToken();
            window.setAttributes(params);
        }
        // FLAG_LAYOUT_NO_LIMITS lets the sheet's window extend outside the normal screen bounds.
        mBottomSheetDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        mBottomSheetDialog.setTitle(R.string.foregroundFilterStr);
        mBottomSheetDialog.alphaLocked = true;
        // The sheet can be dragged away only on the inner screen of a foldable.
        mBottomSheetDialog.getBehavior().setHideable(DeviceUtils.isFoldDevice() && !FoldWallpaperUtils.isSecondaryDisplayActive(mActivity));
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.item_firework_select_view, null);
        final NestedScrollLayout layout = rootView.findViewById(R.id.rootLayout);
        final VRecyclerView rvFilterList = rootView.findViewById(R.id.resourceTagRv);
        // Overseas builds add 22dp of horizontal padding around the list.
        if (FtBuild.isOverSeas()) {
            RestrictedUsageLogUtils.logRestrictedUsage(6);
            f_2.setHorizontalPadding(layout, f_2.dpToPx(mContext, 22));
        }
        layout.setDisallowIntercept(true);

        // mSelectPos is passed as both the current and the previous position, so the initial row
        // shows its indicator without an animation.
        final FilterSelectAdapter adapter = new FilterSelectAdapter(mContext, mSelectPos,
                mFireworkType, new SelectTypeOnClickListener() {
            @Override
            public void onItemClick(int position, Object data) {
                // This turns a list position back into the stored filter value. For types other
                // than 2, position 2 sends 3 and position 0 sends 0, while type 2 sends the
                // position unchanged.
                int currentPos = mFireworkType != 2 ?
                        (position > 0 ? position + 1 : position) : position;
                if (mRenderEditInterface != null) {
                    mRenderEditInterface.setFilter(currentPos, mScreenRange);
                }
                // The list position is stored, not the filter value, so reopening the panel
                // highlights the same row.
                mSelectPos = position;
            }
        });
        final LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        rvFilterList.setLayoutManager(layoutManager);
        rvFilterList.setAdapter(adapter);

        // 定位到选中的 item
        rvFilterList.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                rvFilterList.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                // The visible count is last minus first visible plus one. With rows 0 to 4
                // showing, the count is 5: position 3 scrolls to the start, and position 7 is
                // brought in with a 40dp offset.
                if (mSelectPos < (layoutManager.findLastVisibleItemPosition() - layoutManager.findFirstVisibleItemPosition() + 1)) {
                    // 选中项在首屏内，回到开始位置
                    layoutManager.scrollToPosition(0);
                } else {
                    // 滚动到选中项并留出偏移
                    layoutManager.scrollToPositionWithOffset(mSelectPos, f_2.dpToPx(mContext, 40));
                }
            }
        });

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        // The first row gets 18dp on its leading side and the last row 24dp on its trailing side.
        // isLayoutRtl on the sheet's root decides which edge is leading.
        rvFilterList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                RecyclerView.ViewHolder viewHolder = parent.getChildViewHolder(view);
                if (viewHolder.getAdapterPosition() == 0) {
                    if (isLayoutRtl(rootView)) {
                        outRect.right = f_2.dpToPx(mContext, 18);
                    } else {
                        outRect.left = f_2.dpToPx(mContext, 18);
                    }
                } else if (viewHolder.getAdapterPosition() == rvFilterList.getAdapter().getItemCount() - 1) {
                    if (isLayoutRtl(rootView)) {
                        outRect.left = f_2.dpToPx(mContext, 24);
                    } else {
                        outRect.right = f_2.dpToPx(mContext, 24);
                    }
                }
            }
        });

        // The content is set and prepared before show, and the menu tint is applied after the
        // sheet is showing.
        mBottomSheetDialog.setContentView(rootView);
        mBottomSheetDialog.setupContent();
        mBottomSheetDialog.show();
        mBottomSheetDialog.applyMenuTint(ResUtils.getColor(mContext, FtBuild.isOverSeas() ?
                R.color.colorPrimary_overseas : R.color.colorPrimary));
        // Opening the filter panel also selects the foreground if it was not selected.
        if (!mRenderEditInterface.mForegroundSelected) {
            switchForegroundSelectedState(true);
        }
        if (FtBuild.isOverSeas()) {
            RestrictedUsageLogUtils.logRestrictedUsage(6);
        }
        // Focus and accessibility are turned off for the list container after the sheet is shown.
        com.bumptech.glide.e_2.disableFocusAndAccessibility(rvFilterList);
    }

    /**
     * 滤镜选择弹出窗释放
     */
    public boolean releaseFilterDialog() {
        // Returns false when there is no dialog or it is not showing, and leaves the reference in
        // place. Otherwise it dismisses the dialog, clears the reference and returns true.
        if (mBottomSheetDialog == null || !mBottomSheetDialog.isShowing()) {
            com.bumptech.glide.e_2.logDebug(TAG, "releaseFilterDialog, mBottomSheetDialog is null or not showing");
            return false;
        }

        mBottomSheetDialog.dismiss();
        mBottomSheetDialog = null;
        return true;
    }

    /**
     * 滤镜选择适配器
     */
    public static class FilterSelectAdapter extends RecyclerView.Adapter<FilterSelectAdapter.FilterSelectViewHolder> {
        /**
         * 滤镜名字列表
         */
        private List<Integer> mFilterSelectTipList;
        /**
         * 滤镜图标列表
         */
        private List<Integer> mFilterSelectDrawableList;

        /**
         * 上下文
         */
        private Context mContext;
        /**
         * 上一次选中位置
         */
        private int mLastSelectedPos;
        /**
         * 选中位置
         */
        private int mSelectedPos;

        /**
         * 是否需要显示选中动画
         */
        private boolean mIsNeedShowAnim = false;
        /**
         * 是否需要取消选中动画
         */
        private boolean mIsNeedFadeAnim = false;

        /**
         * May be null, and handleItemClick checks for that.
         */
        private final SelectTypeOnClickListener mSelectTypeOnClickListener;

        /**
         * Both positions start at the given index, so no animation plays until the first click
         * changes the selection.
         */
        public FilterSelectAdapter(Context context, int lastSelectedPos, int fireworkType,
                                   SelectTypeOnClickListener selectTypeOnClickListener) {
            mContext = context;
            mLastSelectedPos = lastSelectedPos;
            mSelectedPos = lastSelectedPos;
            mSelectTypeOnClickListener = selectTypeOnClickListener;
            // Firework type 1 uses the digital lists and type 3 the abstract lists. Every other
            // type uses the live lists.
            mFilterSelectTipList = PersonalizedPanelConstants.LIVE_FOREGROUND_FILTER_SELECT_TIP_LIST;
            mFilterSelectDrawableList = PersonalizedPanelConstants.LIVE_FOREGROUND_FILTER_SELECT_DRAWABLE_LIST;
            if (fireworkType == 1) {
                mFilterSelectTipList = PersonalizedPanelConstants.DIGITAL_FOREGROUND_FILTER_SELECT_TIP_LIST;
                mFilterSelectDrawableList = PersonalizedPanelConstants.DIGITAL_FOREGROUND_FILTER_SELECT_DRAWABLE_LIST;
            } else if (fireworkType == 3) {
                mFilterSelectTipList = PersonalizedPanelConstants.ABSTRACT_FOREGROUND_FILTER_SELECT_TIP_LIST;
                mFilterSelectDrawableList = PersonalizedPanelConstants.ABSTRACT_FOREGROUND_FILTER_SELECT_DRAWABLE_LIST;
            }

            if (FtBuild.isOverSeas()) {
                RestrictedUsageLogUtils.logRestrictedUsage(6);
            }
            // The field initializers below have already run when the constructor body executes, so
            // these loaded strings are what remain.
            selected = mContext.getString(R.string.glDisplaySelected);
            unSelected = mContext.getString(R.string.unSelected);
            activate = mContext.getString(R.string.glDisplayActivate);
        }

        private String selected = "";
        private String unSelected = "";
        private String activate = "";

        /**
         * A row whose description contains the unselected text gets click action id 16 labelled
         * "activate". Other rows lose the click action.
         */
        AccessibilityDelegateCompat accessibilityDelegateCompat = new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                if (host.getContentDescription().toString().contains(unSelected)) {
                    info.addAction(new AccessibilityActionCompat(16, activate));
                    info.setSelected(true);
                } else {
                    info.setSelected(false);
                    info.removeAction(AccessibilityActionCompat.ACTION_CLICK);
                }
            }
        };

        /**
         * Builds each row's description from the selected or unselected prefix plus the filter
         * name. The name must be set before this call, which onBindViewHolder does.
         */
        private void settingAccessibility(FilterSelectViewHolder holder, int position) {
            boolean isSelect = mSelectedPos == position;
            String s = isSelect ? this.selected : this.unSelected;
            holder.itemView.setContentDescription(s + holder.mTvFilterName.getText());
            com.bumptech.glide.e_2.logDebug(TAG, "position = " + position + ", isSelected = " + isSelect);
            ViewCompat.setAccessibilityDelegate(holder.itemView, accessibilityDelegateCompat);
        }

        @SuppressLint({"RecyclerView", "NotifyDataSetChanged"})
        @Override
        public void onBindViewHolder(@NonNull FilterSelectViewHolder holder, int position) {
            // Icons and names are read with the same index, while the count comes from the
            // drawable list, so the name list must be at least as long.
            holder.mIvFilter.setBackgroundResource(mFilterSelectDrawableList.get(position));
            holder.mTvFilterName.setText(mFilterSelectTipList.get(position));
            // Only row 0 shows the extra "no foreground" icon and gets its night mode reset.
            if (position == 0) {
                ResUtils.resetNightMode(holder.mIvFilter);
                holder.mIvNoForeground.setVisibility(View.VISIBLE);
            } else {
                holder.mIvNoForeground.setVisibility(View.GONE);
            }

            // The listener captures this bind's position. notifyDataSetChanged rebinds every row
            // after a click, which refreshes these listeners.
            holder.itemView.setOnClickListener(v -> handleItemClick(position, v));

            // The same index as both current and previous shows the indicator directly. The new
            // selection fades in (mode 0), the previous one fades out (mode 1), and every other
            // row hides it.
            if (mSelectedPos == position && mLastSelectedPos == position) {
                holder.mIvSelected.setVisibility(View.VISIBLE);
            } else if (mSelectedPos == position) {
                //设置当前选中框动画
                com.bumptech.glide.c_2.startSelectAlphaAnimation(holder.mIvSelected, 0, mIsNeedShowAnim);
                // Cleared after the first use, so later rebinds of the same row call the animation
                // with false.
                mIsNeedShowAnim = false;
            } else if (mLastSelectedPos == position) {
                //设置上一个选中框动画
                com.bumptech.glide.c_2.startSelectAlphaAnimation(holder.mIvSelected, 1, mIsNeedFadeAnim);
                // Like the show flag, this is consumed by the first rebind of the previous row
                // after a click.
                mIsNeedFadeAnim = false;
            } else {
                holder.mIvSelected.setVisibility(View.GONE);
            }
            // The indicator's background is applied on every bind, plain overseas and
            // dynamic-colour otherwise.
            if (FtBuild.isOverSeas()) {
                RestrictedUsageLogUtils.logRestrictedUsage(6);
                ThemeColorHelper.setPlainBackground(mContext, holder.mIvSelected, R.drawable.firework_filter_select);
            } else {
                RestrictedUsageLogUtils.logRestrictedUsage(1);
                ThemeColorHelper.setDynamicColorBackground(mContext, holder.mIvSelected, R.drawable.firework_filter_select);
            }
            settingAccessibility(holder, position);
        }

        /**
         * A public static entry point that routes a click through the package-private
         * handleItemClick for the given adapter.
         */
        public static void dispatchItemClick(FilterSelectAdapter adapter, int position, View view) {
            adapter.handleItemClick(position, view);
        }

        /**
         * Clicking the current row does nothing and does not call the listener.
         */
        void handleItemClick(int position, View view) {
            if (mSelectedPos == position) {
                com.bumptech.glide.e_2.logDebug(TAG, "same filter, return.");
                return;
            }
            // Both animation flags are armed before the full rebind, so the old row fades out and
            // the new one fades in.
            mLastSelectedPos = mSelectedPos;
            mSelectedPos = position;
            mIsNeedShowAnim = true;
            mIsNeedFadeAnim = true;
            notifyDataSetChanged();
            if (mSelectTypeOnClickListener != null) {
                // The position is passed both as the index and as the data argument.
                mSelectTypeOnClickListener.onItemClick(position, position);
            }
        }

        @NonNull
        @Override
        public FilterSelectViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout
                    .select_foreground_filter_item_view, parent, false);
            return new FilterSelectViewHolder(view);
        }

        @Override
        public int getItemCount() {
            // The row count always comes from the drawable list chosen in the constructor.
            return mFilterSelectDrawableList.size();
        }

        /**
         * Holds the four child views that onBindViewHolder updates, found once per inflated row.
         */
        public static class FilterSelectViewHolder extends RecyclerView.ViewHolder {
            private final ImageView mIvFilter;
            private final ImageView mIvSelected;
            private final TextView mTvFilterName;
            private final ImageView mIvNoForeground;

            public FilterSelectViewHolder(@NonNull View itemView) {
                super(itemView);

                mIvFilter = itemView.findViewById(R.id.iv_filter);
                mIvNoForeground = itemView.findViewById(R.id.iv_no_foreground);
                mIvSelected = itemView.findViewById(R.id.cl_selected);
                mTvFilterName = itemView.findViewById(R.id.tv_filter);
            }
        }
    }
}
