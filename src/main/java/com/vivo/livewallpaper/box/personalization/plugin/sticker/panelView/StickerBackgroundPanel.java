/*
 * Shows a bottom-sheet panel for choosing a sticker's background. The panel has a horizontal row
 * of color swatches built from the render editor's background color configuration, a slider that
 * adjusts the selected preset color, and a separate custom-color panel. The constructor loads the
 * configuration, gives each item a type by its index, and restores the selected index from the
 * page data; show() re-syncs that state before building a new dialog. Item clicks, slider moves
 * and custom-panel results all update the item's data and reach the render editor through
 * notifyColorSelected. The selected index mSelectedPos is shared by binding, the slider callback,
 * the accessibility text and the scroll-to-selection listener.
 */
package com.vivo.livewallpaper.box.personalization.plugin.sticker.panelView;

import com.torviria.core.utils.CommonUtils;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat;
import app.bottomsheet.VBottomSheetDialog;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import log.LogFormatter;
import app.reflect.FoldWallpaperUtils;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import app.wallpaper.DeviceUtils;
import app.wallpaper.ThemeColorHelper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.FtBuild;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.c_2;
import com.bumptech.glide.d_2;
import com.bumptech.glide.e_2;
import com.torviria.core.utils.f_2;
import com.torviria.widget.recyclerview.VRecyclerView;
import com.vivo.livewallpaper.box.R;
import com.vivo.livewallpaper.box.personalization.PageContext;
import com.vivo.livewallpaper.box.personalization.bean.ThemeWallpaperInfo;
import com.vivo.livewallpaper.box.personalization.colorpicker.ColorPickerSliderView;
import com.vivo.livewallpaper.box.personalization.plugin.sticker.StickerRenderEditImp;
import com.vivo.livewallpaper.box.personalization.plugin.sticker.bean.StickerColorBean;
import com.vivo.livewallpaper.box.personalization.plugin.sticker.bean.StickerCustomDataBean;
import com.vivo.sybenix.nestedScroll.NestedScrollLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 贴纸背景配置面板
 * 展示背景预览项及预设颜色，支持颜色选择、亮度调节及自定义取色。
 */
public class StickerBackgroundPanel {

    private static final String TAG = "StickerBackgroundPanel";

    // 自定义颜色项默认颜色值（白色 #FFFFFFFF）
    private static final int CUSTOM_COLOR_DEFAULT = -1;

    // 颜色项类型常量：原图、吸管/取色、预设颜色、自定义
    private static final int COLOR_TYPE_ORIGINAL = 0;
    /**
     * Types are not read from the configuration: loadColorConfig overwrites every item's type by
     * its list position, so SUCK always means index 1, and NORMAL means index 3 or above.
     */
    private static final int COLOR_TYPE_SUCK     = 1;
    private static final int COLOR_TYPE_NORMAL   = 2;
    private static final int COLOR_TYPE_CUSTOM   = 3;

    // 预设颜色项名称资源 ID（顺序与颜色配置列表索引3及以后对应）
    private static final int[] COLOR_NAME_RES_IDS = {
            R.string.plugin_sticker_color_grey,
            R.string.plugin_sticker_color_yellow,
            R.string.plugin_sticker_color_orange,
            R.string.plugin_sticker_color_green,
            R.string.plugin_sticker_color_white,
            R.string.plugin_sticker_color_purple,
            R.string.plugin_sticker_color_blue,
            R.string.plugin_sticker_color_red,
            R.string.plugin_sticker_color_pink,
            R.string.plugin_sticker_color_cyan,
            R.string.plugin_sticker_color_filled
    };

    /**
     * Backing list for the adapter and the only store of item state. It is filled once from the
     * constructor and then changed in place by clicks, the slider and the custom panel, so those
     * edits carry over between show() calls on the same panel.
     */
    private final List<StickerColorBean.Data> mColorConfig = new ArrayList<>();

    /**
     * mContext is used to find the host Activity (window token, Glide), for the layout manager,
     * for theme backgrounds and for the custom panel, while mPluginContext is used for the dialog,
     * inflation and all string lookups.
     */
    private final Context mContext;
    private final Context mPluginContext;
    private final StickerRenderEditImp mRenderEditImp;
    /**
     * When this is null, state sync is skipped and notifyColorSelected sends nothing to the render
     * editor, so choices only change mColorConfig.
     */
    @Nullable
    private final PageContext.Data mPageData;

    @Nullable
    private VRecyclerView mRecyclerView;
    /**
     * Created together with the content view and cleared by destroy(), so every use outside
     * buildContentView checks it for null first.
     */
    @Nullable
    private ColorPickerSliderView mColorPickerSliderView;
    @Nullable
    private StickerCustomColorPanel mCustomColorPanel;
    @Nullable
    private PanelColorAdapter mAdapter;
    /**
     * Replaced by a new dialog on each show() and set to null by the cancel listener and by
     * destroy().
     */
    @Nullable
    private VBottomSheetDialog mBottomSheetDialog;
    private String mResPath;

    /** 选中项 Item 索引 */
    private int mSelectedPos = 0;
    /** 当前选中颜色项的 colorPercent（0~1） */
    private float mProgress = 0.5f;
    /** 当前壁纸包资源 ID */
    private int mWallpaperResId;

    /**
     * Both page data and its wallpaper info must be present to read a wallpaper resource id;
     * otherwise it stays 0. loadColorConfig runs last because it needs mRenderEditImp and
     * mPageData already assigned.
     */
    public StickerBackgroundPanel(@NonNull Context context,
                                  @NonNull Context pluginContext,
                                  @NonNull StickerRenderEditImp renderEditImp,
                                  @Nullable PageContext.Data pageData) {
        mContext = context;
        mPluginContext = pluginContext;
        mRenderEditImp = renderEditImp;
        mPageData = pageData;
        mWallpaperResId = pageData != null && pageData.mWallpaperInfo != null
                ? d_2.parseIntOrZero(pageData.mWallpaperInfo.id.resId) : 0;
        loadColorConfig();
    }

    /** 显示背景配置面板 */
    public void show() {
        // Returning early avoids building a second dialog that would replace the reference to the
        // visible one.
        if (mBottomSheetDialog != null && mBottomSheetDialog.isShowing()) {
            return;
        }
        // Re-reading page data lets the selection follow changes made while the panel was hidden.
        // It must come before buildSheetDialog, because buildContentView reads mSelectedPos to set
        // up the slider.
        syncColorStateFromPageData();
        mBottomSheetDialog = buildSheetDialog();
        mBottomSheetDialog.show();
        e_2.logInfo(TAG, "show: background panel shown");
    }

    /** 判断面板是否正在显示 */
    public boolean isShowing() {
        return mBottomSheetDialog != null && mBottomSheetDialog.isShowing();
    }

    /** 收起面板 */
    public void dismiss() {
        // dismiss() keeps the reference; because show() checks isShowing rather than null, it
        // still builds a new dialog next time.
        if (mBottomSheetDialog != null && mBottomSheetDialog.isShowing()) {
            mBottomSheetDialog.dismiss();
        }
    }

    /** 切换面板显示/隐藏 */
    public void toggle() {
        if (mBottomSheetDialog != null && mBottomSheetDialog.isShowing()) {
            dismiss();
        } else {
            show();
        }
    }

    /** 释放资源 */
    public void destroy() {
        // mColorConfig is kept, so a later show() rebuilds the views from the same item data, and
        // a new custom panel is created on demand.
        if (mBottomSheetDialog != null) {
            mBottomSheetDialog.dismiss();
            mBottomSheetDialog = null;
        }
        if (mCustomColorPanel != null) {
            mCustomColorPanel.destroy();
            mCustomColorPanel = null;
        }
        mRecyclerView = null;
        mColorPickerSliderView = null;
        mAdapter = null;
    }

    /** 恢复自定义颜色默认值 */
    public void resumeDefaultCustomColor() {
        e_2.logInfo(TAG, "resumeDefaultCustomColor");
        // Index 2 is the custom item. Restoring its default color to CUSTOM_COLOR_DEFAULT keeps
        // isCustomColorItem true for it. Each progress returns to 50, which applyCustomColor's bri
        // / 100f would turn into 0.5. The item's current color and its bound view are left as they
        // are.
        if (mColorConfig.size() > 2) {
            StickerColorBean.Data lastData = mColorConfig.get(2);
            lastData.setDefaultColor(CUSTOM_COLOR_DEFAULT);
            lastData.hueProgress = 50;
            lastData.saturationProgress = 50;
            lastData.brightnessProgress = 50;
            e_2.logInfo(TAG, "lastData = " + lastData.toString());
        }
    }

    /** 构建 BottomSheet Dialog（根据设备类型设置对话框） */
    private VBottomSheetDialog buildSheetDialog() {
        // The dialog uses the plugin context, so its theme and resources come from the plugin.
        VBottomSheetDialog dialog = new VBottomSheetDialog(mPluginContext);
        dialog.setTitle(R.string.plugin_sticker_bg_config_title);
        dialog.layoutVariant = 1;
        dialog.alphaLocked = true;
        dialog.useDefaultDim = false;
        dialog.softInputMode = 32;
        dialog.setCanceledOnTouchOutside(true);

        // 适配平板和折叠屏
        int marginPixel;
        // The value computed here is used as the sheet's corner radius: 25dp on pads, 20dp on fold
        // devices whose secondary display is not active, and 8dp otherwise.
        if (DeviceUtils.isPadDevice()) {
            marginPixel = f_2.dpToPx(mPluginContext, 25);
        } else if (DeviceUtils.isFoldDevice() && !FoldWallpaperUtils.isSecondaryDisplayActive(mPluginContext)) {
            marginPixel = f_2.dpToPx(mPluginContext, 20);
        } else {
            marginPixel = f_2.dpToPx(mPluginContext, 8);
        }
        dialog.getBehavior().cornerRadius = marginPixel;
        dialog.getBehavior().setForcedLargeLayout(true);

        // A non-Activity context has no window token of its own. The dialog is therefore typed as
        // an application sub-panel and given the decor view token of the Activity found from
        // mContext. If no Activity is found, only the type is changed.
        if (!(mPluginContext instanceof Activity)) {
            Window window = dialog.getWindow();
            window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL);
            Activity activity = findActivity(mContext);
            if (activity != null) {
                WindowManager.LayoutParams attrs = window.getAttributes();
                attrs.token = activity.getWindow().getDecorView().getWindowToken();
                window.setAttributes(attrs);
            }
        }
        // FLAG_LAYOUT_NO_LIMITS lets the dialog window extend outside the screen bounds.
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        // 设置内容布局
        View contentView = buildContentView();
        dialog.setContentView(contentView);
        dialog.setupContent();

        // 调整底部间距
        View dragHandle = dialog.handleBar;
        if (dragHandle != null) {
            ViewGroup.MarginLayoutParams params =
                    (ViewGroup.MarginLayoutParams) dragHandle.getLayoutParams();
            // The cast assumes the handle's layout params are MarginLayoutParams; the 10dp bottom
            // margin is applied only when handleBar exists.
            params.bottomMargin = f_2.dpToPx(mPluginContext, 10);
            dragHandle.setLayoutParams(params);
        }

        // 点击后取消对话框
        dialog.menuButton.setOnClickListener(v -> {
            // The button cancels rather than dismisses, so the cancel listener below runs and
            // clears mBottomSheetDialog.
            if (dialog.isShowing()) {
                dialog.cancel();
            }
        });

        // Cancel (touch outside or the menu button) drops the reference. dismiss() alone does not
        // fire this listener.
        dialog.setOnCancelListener(dialogInterface -> {
            mBottomSheetDialog = null;
            e_2.logInfo(TAG, "onCancel: background panel dismissed");
        });

        return dialog;
    }

    /** 构建面板内容视图 */
    private View buildContentView() {
        // Inflated without a parent, so the layout's root params are not applied until
        // setContentView attaches it.
        View view = LayoutInflater.from(mPluginContext).inflate(
                R.layout.plugin_sticker_panel_bg, null);

        NestedScrollLayout nestedScrollLayout = view.findViewById(R.id.nestedScrollLayout);
        nestedScrollLayout.setDisallowIntercept(true);

        mRecyclerView = view.findViewById(R.id.temp_panel);
        e_2.disableFocusAndAccessibility(mRecyclerView);

        mColorPickerSliderView = view.findViewById(R.id.colorPickerSliderView_bg);
        CommonUtils.setNightMode(0, mColorPickerSliderView);

        // 获取当前选中项配置
        StickerColorBean.Data data = mColorConfig.isEmpty() ? null : mColorConfig.get(mSelectedPos);
        // Page data holds the saved color type, color and percentages used to restore the slider.
        StickerCustomDataBean customData = mPageData != null ? mPageData.mStickerCustomData : null;

        // 预设颜色时根据当前颜色同步亮度百分比
        if (customData != null && customData.getColorType() == COLOR_TYPE_NORMAL) {
            // For a saved normal color, colorPercent is recomputed from index 2 of the colorToHsl
            // result of that color, so the slider reopens at a value derived from the color
            // itself. A saved color of 0 leaves the stored percent unchanged.
            if (customData.getCurColor() != 0) {
                customData.setColorPercent(d_2.colorToHsl(customData.getCurColor())[2]);
            }
        }

        // The slider is shown only for a normal item whose default color is set and is neither -1
        // nor -16777216. Every other case uses INVISIBLE, which keeps the slider's layout space so
        // the row does not shift.
        if (data != null && data.getColorType() == COLOR_TYPE_NORMAL && data.getDefaultColor() != null &&
                data.getDefaultColor() != -1 && data.getDefaultColor() != -16777216) {
            float[] hsl = d_2.colorToHsl(data.getDefaultColor());
            // Progress comes from the page's colorPercent, or 0.5 without page data. It is passed
            // to putNormalColorProgress for the selected index, and the slider takes its hue and
            // saturation from the item's default color.
            float mProgress = customData != null ? customData.getColorPercent() : 0.5f;
            if (mRenderEditImp != null) {
                mRenderEditImp.putNormalColorProgress(mSelectedPos, mProgress);
            }
            mColorPickerSliderView.setProgressHSl(hsl[0], hsl[1], mProgress);
            mColorPickerSliderView.setVisibility(View.VISIBLE);
        } else {
            mColorPickerSliderView.setVisibility(View.INVISIBLE);
        }

        // 滑动条颜色变更回调
        mColorPickerSliderView.setOnColorSelectedListener((color, progress, isSliding) -> {
            LogFormatter.appendAndLog(new StringBuilder("onColorSelected: ").append(color)
                    .append(", progress=").append(progress).append(", isSliding="), isSliding, TAG);
            // Each slider change updates mProgress, records it for the selected index, writes the
            // slider's color and isSliding onto the selected item, and forwards it with type
            // NORMAL. The listener always acts on whatever mSelectedPos is at that moment.
            mProgress = progress;
            if (mRenderEditImp != null) {
                mRenderEditImp.putNormalColorProgress(mSelectedPos, mProgress);
            }
            StickerColorBean.Data currentData = mColorConfig.get(mSelectedPos);
            currentData.setColor(color);
            currentData.isSliding = isSliding;
            notifyColorSelected(mSelectedPos, currentData, mProgress, COLOR_TYPE_NORMAL);
        });

        mAdapter = new PanelColorAdapter();
        final LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mAdapter);
        // Without this, each pair of notifyItemChanged calls from a selection change would play a
        // cross-fade.
        if (mRecyclerView.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
            mRecyclerView.getItemAnimator().setChangeDuration(0L);
        }

        // 滚动到选中项
        mRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on the first layout, so the scroll runs once. It
                // scrolls only when the selected item lies beyond the last visible one, placing it
                // 40dp from the start edge.
                mRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (mSelectedPos > manager.findLastVisibleItemPosition()) {
                    manager.scrollToPositionWithOffset(mSelectedPos, f_2.dpToPx(mContext, 40f));
                }
            }
        });

        // 间距
        int side = f_2.dpToPx(mPluginContext, 24f);
        // The first item gets 24dp on its leading side and 14dp trailing, the last gets 24dp
        // trailing, and the others 14dp trailing; RTL swaps left and right. For example, with four
        // items in LTR: item 0 is left 24 / right 14, items 1–2 are right 14, and item 3 is right
        // 24. With a single item, only the first-item rule applies.
        int spanSize = f_2.dpToPx(mPluginContext, 14f);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);
                boolean isRtl = DeviceUtils.isRtl(view);
                // During removal animations getAdapterPosition can return -1, which falls through
                // to the middle-item branch.
                int pos = holder.getAdapterPosition();
                if (pos == 0) {
                    if (isRtl) {
                        outRect.right = side;
                        outRect.left = spanSize;
                    } else {
                        outRect.left = side;
                        outRect.right = spanSize;
                    }
                } else if (pos == mColorConfig.size() - 1) {
                    if (isRtl) {
                        outRect.left = side;
                    } else {
                        outRect.right = side;
                    }
                } else {
                    if (isRtl) {
                        outRect.left = spanSize;
                    } else {
                        outRect.right = spanSize;
                    }
                }
            }
        });

        return view;
    }

    /** 加载初始配置并设置默认颜色 */
    private void loadColorConfig() {
        // Fixed layout by index: 0 is original with default color -1, 1 is suck with its
        // configured default kept, 2 is custom with default -1, and 3 and above are normal. An
        // empty configuration only logs a warning, and the panel then shows no items.
        mColorConfig.clear();
        if (mRenderEditImp != null) {
            mColorConfig.addAll(mRenderEditImp.getStickerBgColorConfig());
        }

        if (mColorConfig.isEmpty()) {
            e_2.logWarn(TAG, "loadColorConfig: config empty, using fallback");
        }

        if (!mColorConfig.isEmpty()) {
            int size = mColorConfig.size();
            for (int i = 0; i < size; i++) {
                StickerColorBean.Data data = mColorConfig.get(i);
                if (i == 0) {
                    data.setColorType(COLOR_TYPE_ORIGINAL);
                    data.setDefaultColor(CUSTOM_COLOR_DEFAULT);
                } else if (i == 2) {
                    data.setColorType(COLOR_TYPE_CUSTOM);
                    data.setDefaultColor(CUSTOM_COLOR_DEFAULT);
                } else if (i == 1) {
                    data.setColorType(COLOR_TYPE_SUCK);
                } else {
                    data.setColorType(COLOR_TYPE_NORMAL);
                }
            }
        }

        // Runs after types are assigned, because the custom check below depends on index 2
        // existing.
        syncColorStateFromPageData();
    }

    /** 根据 pageData 恢复选中颜色索引和状态 */
    private void syncColorStateFromPageData() {
        StickerCustomDataBean customData = mPageData != null ? mPageData.mStickerCustomData : null;
        // With no page data or no items, mSelectedPos keeps its previous value, which is 0 on
        // first load.
        if (customData == null || mColorConfig.isEmpty()) return;

        mSelectedPos = customData.getColorPos();
        // Out-of-range saved indexes fall back to the first item. For example, colorPos 20 with 14
        // items, or -1, both select index 0.
        if (mSelectedPos < 0 || mSelectedPos >= mColorConfig.size()) {
            mSelectedPos = 0;
        }

        // 自定义颜色状态同步
        if (customData.getColorType() != COLOR_TYPE_CUSTOM || mColorConfig.isEmpty()
                || 2 >= mColorConfig.size()) {
            return;
        }
        // Only a saved CUSTOM type with an index 2 present reaches here. It forces the selection
        // to 2 whatever colorPos said, and copies the saved color and the three percentages,
        // truncated to int, onto that item.
        mSelectedPos = 2;
        StickerColorBean.Data labelData = mColorConfig.get(2);
        labelData.setColor(customData.getCurColor());
        labelData.hueProgress = (int) customData.getHuePercent();
        labelData.saturationProgress = (int) customData.getSaturationPercent();
        labelData.brightnessProgress = (int) customData.getBrightnessPercent();
    }

    /** 颜色选择回调核心逻辑 */
    private void notifyColorSelected(int pos, StickerColorBean.Data data, float progress, int colorType) {
        // Both the renderer and page data are required. Otherwise the selection stays local to
        // mColorConfig and nothing is drawn.
        if (mRenderEditImp != null && mPageData != null) {
            mRenderEditImp.setStickerBackgroundColorRequestDraw(pos, mPageData, data, progress, colorType);
        }
    }

    /** 显示自定义颜色面板 */
    private void showCustomColorPanel(StickerColorBean.Data data) {
        // The panel is created once and reused, and its listener keeps the data from the first
        // call. Only index 2 can be custom, and mColorConfig keeps the same objects, so that is
        // the same item each time.
        if (mCustomColorPanel == null) {
            mCustomColorPanel = new StickerCustomColorPanel(mContext, mPluginContext, mRenderEditImp, mPageData);
            mCustomColorPanel.setOnCustomColorSelectedListener(
                    (color, hue, sat, bri, isSliding) ->
                            applyCustomColor(data, color, hue, sat, bri, isSliding));
        }
        // The panel reopens at the item's stored hue, saturation and brightness progress.
        mCustomColorPanel.show(data.hueProgress, data.saturationProgress, data.brightnessProgress);
    }

    /** 应用自定义颜色选择结果 */
    public void applyCustomColor(StickerColorBean.Data data, int color, int hue, int sat, int bri, boolean isSliding) {
        // Brightness becomes the 0–1 progress by dividing by 100, so bri 75 gives 0.75. The update
        // is sent for mSelectedPos rather than for the data's own index, and that item is rebound
        // so its swatch is redrawn.
        data.setColor(color);
        data.hueProgress = hue;
        data.saturationProgress = sat;
        data.brightnessProgress = bri;
        data.isSliding = isSliding;
        notifyColorSelected(mSelectedPos, data, bri / 100f, COLOR_TYPE_CUSTOM);
        if (mAdapter != null) {
            mAdapter.notifyItemChanged(mSelectedPos);
        }
    }

    /** 判断指定索引是否为自定义颜色项 */
    private boolean isCustomColorItem(int position) {
        // An item counts as custom only at index 2, and only while its default color equals
        // CUSTOM_COLOR_DEFAULT; its type field is not checked.
        if (mColorConfig.isEmpty() || position != 2) return false;
        StickerColorBean.Data data = mColorConfig.get(position);
        return data != null && data.getDefaultColor() != null && data.getDefaultColor() == CUSTOM_COLOR_DEFAULT;
    }

    /** 获取颜色项名称（含自定义颜色） */
    private String getColorItemName(int position) {
        // Fallback names are the placeholder string plus the 1-based position, so position 4 gives
        // the placeholder followed by 5.
        if (mColorConfig.isEmpty()) {
            return mPluginContext.getString(R.string.plugin_placeholder_name) + (position + 1);
        }
        StickerColorBean.Data data = mColorConfig.get(position);
        if (data == null) {
            return mPluginContext.getString(R.string.plugin_placeholder_name) + (position + 1);
        }
        int colorType = data.getColorType();
        if (colorType == COLOR_TYPE_ORIGINAL) {
            return mPluginContext.getString(R.string.plugin_sticker_color_original);
        }
        if (colorType == COLOR_TYPE_SUCK) {
            return mPluginContext.getString(R.string.plugin_sticker_color_part_suck);
        }
        if (isCustomColorItem(position)) {
            return mPluginContext.getString(R.string.plugin_sticker_color_custom);
        }
        // Preset names are picked by position, not by color: position 3 gets grey and position 13
        // gets filled. Position 14 and above, or a normal item at index 2 whose default was
        // changed, fall back to placeholder numbering.
        int nameIdx = position - 3;
        if (nameIdx >= 0 && nameIdx < COLOR_NAME_RES_IDS.length) {
            return mPluginContext.getString(COLOR_NAME_RES_IDS[nameIdx]);
        }
        return mPluginContext.getString(R.string.plugin_placeholder_name) + (position + 1);
    }

    /** 构建颜色项的无障碍描述文本 */
    private String buildColorItemContentDescription(int position) {
        // The text is the selected state, the name and an "n of total" phrase joined by ",,,,".
        // The accessibility delegate parses this text to decide clickability, so the format and
        // the selected, unselected and custom strings must stay in step.
        boolean isSelected = mSelectedPos == position;
        String selectedState = mPluginContext.getString(
                isSelected ? R.string.plugin_sticker_accessibility_selected
                        : R.string.plugin_unselected);
        String itemName = getColorItemName(position);
        String positionDesc = mPluginContext.getString(
                R.string.plugin_sticker_accessibility_item_position,
                position + 1, mColorConfig.size());
        return selectedState + ",,,," + itemName + ",,,," + positionDesc;
    }

    /** 获取指定颜色项保存的 colorPercent */
    private float getProgressForPosition(int position) {
        if (mRenderEditImp != null) {
            float saved = mRenderEditImp.getNormalColorProgress(position);
            // A negative saved value means no progress is stored for this position. In that case
            // the value falls back to index 2 of the array that d_2.colorToHsl returns for the default
            // color, and then to 0.5.
            if (saved >= 0f) return saved;
        }
        // Out-of-range positions and items without a default color skip straight to 0.5.
        if (position >= 0 && position < mColorConfig.size()) {
            StickerColorBean.Data data = mColorConfig.get(position);
            if (data != null && data.getDefaultColor() != null) {
                return d_2.colorToHsl(data.getDefaultColor())[2];
            }
        }
        return 0.5f;
    }

    /** 颜色项无障碍代理：未选中项及已选中的自定义项可点击 */
    private final AccessibilityDelegateCompat mItemAccessibilityDelegate = new AccessibilityDelegateCompat() {
        @Override
        public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
            super.onInitializeAccessibilityNodeInfo(host, info);

            String old = "";
            if (host.getContentDescription() != null) {
                old = host.getContentDescription().toString();
            }

            String unselectedState = mPluginContext.getString(R.string.plugin_unselected);
            String customColorStr = mPluginContext.getString(R.string.plugin_sticker_color_custom);

            // Clickability is read back from the content description set in onBindViewHolder. An
            // unselected item, or the selected custom item (whose click reopens the color panel),
            // gets a click action labelled with the open-panel string. Any other selected item is
            // marked non-clickable, since clicking it does nothing.
            boolean isUnselected = old.contains(unselectedState);

            if (isUnselected || (old.contains(mPluginContext.getString(R.string.plugin_sticker_accessibility_selected))
                    && old.contains(customColorStr))) {
                info.addAction(new AccessibilityActionCompat(AccessibilityNodeInfo.ACTION_CLICK,
                        mPluginContext.getString(R.string.plugin_sticker_accessibility_open_panel)));
                info.setClickable(true);
            } else {
                info.setClickable(false);
                info.removeAction(AccessibilityActionCompat.ACTION_CLICK);
            }
        }
    };

    /**
     * Binds one swatch per mColorConfig entry and handles selection clicks, reading and writing
     * the outer panel's mSelectedPos and slider directly. The private constructor leaves creation
     * to the panel.
     */
    public class PanelColorAdapter extends RecyclerView.Adapter<PanelColorAdapter.ColorViewHolder> {

        private PanelColorAdapter() {
        }

        public class ColorViewHolder extends RecyclerView.ViewHolder {
            ImageView mIvStyle;
            /**
             * Border view whose animation and background mark the selected swatch.
             */
            ImageView mBorder;

            public ColorViewHolder(View itemView) {
                super(itemView);
                mIvStyle = itemView.findViewById(R.id.iv_background_style);
                mBorder = itemView.findViewById(R.id.view_border);
            }
        }

        @Override
        public int getItemCount() {
            // Returns zero for an empty configuration, so the row is empty and no click handler is
            // ever bound.
            return mColorConfig.size();
        }

        @SuppressLint("NotifyDataSetChanged")
        @Override
        public void onBindViewHolder(@NonNull ColorViewHolder holder, final int position) {
            final StickerColorBean.Data data = mColorConfig.get(position);
            if (data == null) {
                return;
            }

            // Original and custom items, and normal items with a path, load the path
            // circle-cropped through Glide via the Activity found from mContext. Without a path,
            // the original item draws a fixed-color oval, the custom item draws its current color
            // or that same fixed color, and a normal item draws its default color.
            if (data.getColorType() == COLOR_TYPE_ORIGINAL) {
                if (!TextUtils.isEmpty(data.getPath())) {
                    ((RequestBuilder) Glide.with(findActivity(mContext)).load(data.getPath())
                            .transform(new CircleCrop())).into(holder.mIvStyle);
                } else {
                    GradientDrawable drawable = new GradientDrawable();
                    drawable.setShape(GradientDrawable.OVAL);
                    drawable.setColor(-8355712);
                    holder.mIvStyle.setImageDrawable(drawable);
                }
            } else if (data.getColorType() == COLOR_TYPE_SUCK) {
                holder.mIvStyle.setImageResource(R.drawable.plugin_sticker_icon_part_suck);
            } else if (isCustomColorItem(position)) {
                if (!TextUtils.isEmpty(data.getPath())) {
                    ((RequestBuilder) Glide.with(findActivity(mContext)).load(data.getPath())
                            .transform(new CircleCrop())).into(holder.mIvStyle);
                } else {
                    GradientDrawable drawable = new GradientDrawable();
                    drawable.setShape(GradientDrawable.OVAL);
                    drawable.setColor(data.getColor() != null ? data.getColor() : -8355712);
                    holder.mIvStyle.setImageDrawable(drawable);
                }
            } else {
                Integer defaultColor = data.getDefaultColor();
                if (defaultColor != null) {
                    int color = defaultColor;
                    if (!TextUtils.isEmpty(data.getPath())) {
                        ((RequestBuilder) Glide.with(findActivity(mContext)).load(data.getPath())
                                .transform(new CircleCrop())).into(holder.mIvStyle);
                    } else {
                        GradientDrawable drawable = new GradientDrawable();
                        drawable.setShape(GradientDrawable.OVAL);
                        drawable.setColor(color);
                        holder.mIvStyle.setImageDrawable(drawable);
                    }
                }
            }

            // The border call differs only in its arguments between the selected and unselected
            // states. Binding the selected item also re-applies the slider's visibility rule from
            // buildContentView, making the slider accessible only while it is visible.
            if (mSelectedPos == position) {
                c_2.startSelectAlphaAnimation(holder.mBorder, 0, true);
                if (data.getColorType() == COLOR_TYPE_NORMAL && data.getDefaultColor() != null &&
                        data.getDefaultColor() != -1 && data.getDefaultColor() != -16777216) {
                    if (mColorPickerSliderView != null) {
                        mColorPickerSliderView.setVisibility(View.VISIBLE);
                        mColorPickerSliderView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                    }
                } else if (mColorPickerSliderView != null) {
                    mColorPickerSliderView.setVisibility(View.INVISIBLE);
                    mColorPickerSliderView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                }
            } else {
                c_2.startSelectAlphaAnimation(holder.mBorder, 1, false);
            }

            // The border background helper is chosen by FtBuild.isOverSeas(), with the same
            // drawable in both cases.
            if (FtBuild.isOverSeas()) {
                ThemeColorHelper.setPlainBackground(mContext, holder.mBorder, R.drawable.bg_item_selected);
            } else {
                ThemeColorHelper.setDynamicColorBackground(mContext, holder.mBorder, R.drawable.bg_item_selected);
            }

            // The description must be set before the delegate is attached, because the delegate
            // parses it whenever the accessibility node is built.
            holder.itemView.setContentDescription(buildColorItemContentDescription(position));
            ViewCompat.setAccessibilityDelegate(holder.itemView, mItemAccessibilityDelegate);

            holder.itemView.setOnClickListener(view -> {
                // The old index is captured before mSelectedPos changes, so both the previous and
                // the new item can be rebound.
                final int oldPosition = mSelectedPos;
                boolean isCustomItem = isCustomColorItem(position);

                // 再次点击自定义项：打开取色面板
                if (mSelectedPos == position && isCustomItem) {
                    showCustomColorPanel(mColorConfig.get(position));
                    return;
                }

                if (mSelectedPos == position) {
                    return;
                }

                // Rebinding both items moves the border and, through onBindViewHolder, updates the
                // slider's visibility.
                mSelectedPos = position;
                notifyItemChanged(oldPosition);
                notifyItemChanged(mSelectedPos);

                final StickerColorBean.Data colorData = mColorConfig.get(mSelectedPos);

                // The custom branch opens the panel without sending a color; applyCustomColor
                // sends it when the panel reports. The original item's color is cleared to null
                // before it is sent with progress 0.5.
                if (isCustomItem) {
                    e_2.logDebug(TAG, "custom color item clicked");
                    if (mColorPickerSliderView != null) {
                        mColorPickerSliderView.setVisibility(View.INVISIBLE);
                    }
                    showCustomColorPanel(colorData);
                } else if (colorData.getColorType() == COLOR_TYPE_ORIGINAL) {
                    e_2.logDebug(TAG, "show background item clicked");
                    if (mColorPickerSliderView != null) {
                        mColorPickerSliderView.setVisibility(View.INVISIBLE);
                    }
                    colorData.setColor(null);
                    notifyColorSelected(mSelectedPos, colorData, 0.5f, COLOR_TYPE_ORIGINAL);
                } else if (colorData.getColorType() == COLOR_TYPE_SUCK) {
                    if (mColorPickerSliderView != null) {
                        mColorPickerSliderView.setVisibility(View.INVISIBLE);
                    }
                    // The suck item's color is reset to its configured default on every selection,
                    // then sent with progress 0.5.
                    colorData.setColor(colorData.getDefaultColor());
                    notifyColorSelected(mSelectedPos, colorData, 0.5f, COLOR_TYPE_SUCK);
                } else {
                    // Normal colors -1 and -16777216 are sent right away with progress 0.5. Other
                    // normal colors only set up the slider with hue and saturation from the
                    // default color and that index's saved progress. No notifyColorSelected call
                    // is made in that branch; the render editor is reached through the slider
                    // listener.
                    int color = colorData.getDefaultColor();
                    if (color == -1 || color == -16777216) {
                        if (mColorPickerSliderView != null) {
                            mColorPickerSliderView.setVisibility(View.INVISIBLE);
                        }
                        colorData.setColor(colorData.getDefaultColor());
                        notifyColorSelected(mSelectedPos, colorData, 0.5f, COLOR_TYPE_NORMAL);
                    } else {
                        if (mColorPickerSliderView != null) {
                            mColorPickerSliderView.setVisibility(View.VISIBLE);
                            float[] hsl = d_2.colorToHsl(color);
                            float preHue = hsl[0];
                            float preSat = hsl[1];
                            mColorPickerSliderView.refreshEndpoints(preHue, preSat);
                            mColorPickerSliderView.setProgress(getProgressForPosition(mSelectedPos));
                        }
                    }
                }
                // Posting sends the selected event on a later message-loop pass rather than from
                // inside the click handler.
                holder.itemView.post(() -> holder.itemView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED));
            });
        }

        @Override
        public ColorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Items are inflated with the plugin context so their layout resources resolve from
            // the plugin.
            Context context = mPluginContext;
            View view = LayoutInflater.from(context).inflate(R.layout.plugin_sticker_panel_bg_item, parent, false);
            return new ColorViewHolder(view);
        }
    }

    /** 沿 Context 链向上查找 Activity */
    static Activity findActivity(Context context) {
        // Unwraps ContextWrapper base contexts recursively until an Activity appears, and returns
        // null for any other context. buildSheetDialog checks for null, while the Glide calls in
        // onBindViewHolder pass the result straight through.
        if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            return findActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }
}
