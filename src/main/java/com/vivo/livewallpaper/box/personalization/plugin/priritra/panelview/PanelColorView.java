/*
 * Builds a horizontal swatch list and an optional slider that let the user recolor a PririTra
 * element, and sends each choice to PririTraRenderEditImp through setPririTraColorRequestDraw.
 * initView merges the renderer's color config with up to two synthetic entries at the front (a
 * picker and a transparent item), restores the saved selection from PririTraCustomDataBean, then
 * wires the slider, the RecyclerView and its decoration. The adapter, the slider listener and the
 * decoration all share mColorConfig and mSelectedPos. Because of that, list indexes include the
 * synthetic entries and are shifted back before they reach the renderer. Selection changes modify
 * the beans in mColorConfig in place before each draw request.
 */
package com.vivo.livewallpaper.box.personalization.plugin.priritra.panelview;

import com.torviria.core.utils.CommonUtils;
import app.reflect.FoldWallpaperUtils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.FtBuild;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.c_2;
import com.bumptech.glide.d_2;
import com.bumptech.glide.e_2;
import com.torviria.core.utils.DimenUtils;
import com.torviria.widget.recyclerview.VRecyclerView;
import com.vivo.livewallpaper.box.R;
import com.vivo.livewallpaper.box.personalization.PageContext;
import com.vivo.livewallpaper.box.personalization.bean.PririTraColorBean;
import com.vivo.livewallpaper.box.personalization.colorpicker.ColorPickerSliderView;
import com.vivo.livewallpaper.box.personalization.plugin.graphics.panelview.IGraphicsPanelClickListener;
import com.vivo.livewallpaper.box.personalization.plugin.priritra.PririTraCustomDataBean;
import com.vivo.livewallpaper.box.personalization.plugin.priritra.PririTraRenderEditImp;
import com.vivo.sybenix.nestedScroll.NestedScrollLayout;

import app.evtato.BoxResourceManager;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import app.wallpaper.DeviceUtils;
import app.wallpaper.ResUtils;
import app.wallpaper.ThemeColorHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@SuppressLint("ViewConstructor")
public class PanelColorView extends LinearLayout {
    private static final String TAG = "PanelColorView";
    private final Context mContext;
    private final Activity mActivity;
    private final PririTraRenderEditImp mRenderInterface;
    private final PririTraCustomDataBean mPririTraCustomDataBean;
    private IGraphicsPanelClickListener mClickListener;
    private final PageContext.Data mPageData;
    /**
     * Index into mColorConfig, not into the renderer's config. It counts the picker and
     * transparent entries inserted at the front.
     */
    private int mSelectedPos = 0;
    /**
     * Previous selection, kept only so the click handler can rebind the item that lost its
     * selection.
     */
    private int mLastSelectedPos = 0;
    /**
     * Display list: the renderer's colors, preceded by a picker entry at index 0 and/or a
     * transparent entry when those modes apply. With both, it reads [picker, transparent, preset0,
     * preset1, ...].
     */
    private List<PririTraColorBean.Data> mColorConfig = new ArrayList<>();
    private final int mWallpaperResId;
    /**
     * Resource directory prefix, joined with a label text path when a preset is picked for text
     * type 3 or 4.
     */
    private String resPath;
    /**
     * Slider shown under the swatches. bindItemView also changes its visibility for the selected
     * item.
     */
    private ColorPickerSliderView colorPickerSliderView;

    /**
     * Field order matters. getWallpaperResId reads mRenderInterface and mPageData, and resPath
     * needs mWallpaperResId, so all of these are set before initView runs.
     */
    public PanelColorView(Context context, Activity activity, PririTraRenderEditImp pririTraRenderEditImp, PageContext.Data data) {
        super(context);
        mContext = context;
        mActivity = activity;
        mRenderInterface = pririTraRenderEditImp;
        mPririTraCustomDataBean = data.mPririTraCustomData;
        mPageData = data;
        mWallpaperResId = getWallpaperResId();
        // The path is read from the resource manager under the PririTra and content keys for this
        // wallpaper id.
        resPath = (String) BoxResourceManager.getInstance().getResourcePath(mWallpaperResId, "PririTra", "content").path;
        initView();
    }

    private int getWallpaperResId() {
        // Looks up the page context with key 5 for this screen range. Its resource id string goes
        // through parseIntOrZero, and the method returns 0 when no context exists.
        PageContext pageContext = mRenderInterface.getPageManager().getPageContext(5, mPageData.mScreenRange);
        if (pageContext != null) {
            return d_2.parseIntOrZero(pageContext.mData.mWallpaperInfo.id.resId);
        }
        return 0;
    }

    private void initView() {
        // True on a fold device whose secondary display is not active. It selects the tighter
        // margins used further down.
        boolean isFoldSecondDisplayActive = DeviceUtils.isFoldDevice() && !FoldWallpaperUtils.isSecondaryDisplayActive(mActivity);
        e_2.logInfo(TAG, "initView " + mPririTraCustomDataBean.toString());
        // Starts from the saved preset index. It is shifted below whenever a synthetic entry is
        // prepended.
        mSelectedPos = mPririTraCustomDataBean != null ? mPririTraCustomDataBean.getColorPos() : 0;
        if (mRenderInterface != null) {
            if(mColorConfig == null) {
                mColorConfig = new ArrayList<>();
            }
            // The list is rebuilt from scratch, so the synthetic entries are never added twice.
            mColorConfig.clear();
            mColorConfig.addAll(mRenderInterface.getPririTraColorConfig());
            e_2.logInfo(TAG, "initView: mColorConfig=" + mColorConfig.toString());

            // The transparent entry becomes a list item only when blur is also supported. With
            // transparency but no blur, the matching block further down runs instead.
            if (mRenderInterface.isSupportColorTransparent() && mRenderInterface.isBlurSupported()) {
                PririTraColorBean.Data data = new PririTraColorBean.Data(false, true);
                data.setDefaultColor(null);
                mColorConfig.add(0, data);
                // Only a saved color of type 2 refers to a preset, so only then must the saved
                // index move past the new front entry.
                if (mPririTraCustomDataBean.getColorType() == 2) {
                    mSelectedPos += 1;
                }
            }

            // Inserted at index 0 after the transparent entry, so the picker ends up first.
            // Example: saved colorPos 3, type 2, both entries added: mSelectedPos becomes 3 + 1 +
            // 1 = 5, which is preset3 in [picker, transparent, preset0, ...].
            if (mRenderInterface.isSupportColorPicking()) {
                PririTraColorBean.Data data = new PririTraColorBean.Data(true, false);
                data.setDefaultColor(null);
                mColorConfig.add(0, data);
                if (mPririTraCustomDataBean.getColorType() == 2) {
                    mSelectedPos += 1;
                }
            }

            // When no preset is recorded as the saved color, tries to recover one from the current
            // color. The first preset whose first default color shares HSL components 0 and 1 with
            // it becomes the selection, and component 2 becomes the slider percent.
            if (mRenderInterface.isSupportColorTransparent() && !mRenderInterface.isBlurSupported()) {
                int color = mPririTraCustomDataBean.getCurColor()[0];
                e_2.logInfo(TAG, "initView: color=" + color +
                        "mPririTraCustomDataBean.getColorType() = " + mPririTraCustomDataBean.getColorType());
                if (mPririTraCustomDataBean.getColorType() != 2) {
                    for (int i = 0; i < mColorConfig.size(); i++) {
                        // Picker and transparent entries have a null default color and are skipped
                        // here.
                        if (mColorConfig.get(i).getDefaultColor()!= null) {
                            float[] hsl1 = d_2.colorToHsl(color);
                            float[] hsl2 = d_2.colorToHsl(mColorConfig.get(i).getDefaultColor()[0]);
                            e_2.logInfo(TAG, "initView: hsl1=" + Arrays.toString(hsl1) + " hsl2=" + Arrays.toString(hsl2));
                            if (hsl1[0] == hsl2[0] && hsl1[1] == hsl2[1]) {
                                mSelectedPos = i;
                                mPririTraCustomDataBean.setColorType(2);
                                // The bean stores i - 1, while mSelectedPos keeps the list index
                                // i.
                                mPririTraCustomDataBean.setColorPos(mSelectedPos - 1);
                                mPririTraCustomDataBean.setColorPercent(hsl1[2]);
                                break;
                            }
                        }
                    }
                }
            }
        }
        // Recomputes the percent from the current color so the slider starts at the color actually
        // shown.
        if (mPririTraCustomDataBean.getColorType() == 2) {
            float[] hsl = d_2.colorToHsl(mPririTraCustomDataBean.getCurColor()[0]);
            mPririTraCustomDataBean.setColorPercent(hsl[2]);
        }

        // The inflated layout is added to this LinearLayout at the end of initView with a computed
        // top margin.
        View root = View.inflate(mContext, R.layout.panel_graphics_sticker_custom_color, null);
        NestedScrollLayout previewScroller = root.findViewById(R.id.nsl_sv);
        VRecyclerView rv = root.findViewById(R.id.nrv_colors);
        e_2.disableFocusAndAccessibility(rv);
        colorPickerSliderView = root.findViewById(R.id.color_picker_slide);
        CommonUtils.setNightMode(0, colorPickerSliderView);

        // Pads use a taller slider with wider side margins and a top margin.
        if (DeviceUtils.isPadDevice()) {
            ViewGroup.LayoutParams params = colorPickerSliderView.getLayoutParams();
            params.height = ResUtils.getDimension(mContext, R.dimen.dp_49);
            if (params instanceof MarginLayoutParams) {
                MarginLayoutParams margin = (MarginLayoutParams) params;
                margin.leftMargin = DimenUtils.dp2px(mContext, 24f);
                margin.rightMargin = DimenUtils.dp2px(mContext, 24f);
                margin.topMargin = DimenUtils.dp2px(mContext, 28);
            }
            colorPickerSliderView.setLayoutParams(params);
        }

        e_2.logInfo(TAG, "mSelectedPos = " + mSelectedPos + ", colorType:" + mPririTraCustomDataBean.getColorType()
                + "progress: " + mPririTraCustomDataBean.getColorPercent());
        // Text types 3 and 4 skip restoring the slider. Otherwise the slider takes components 0
        // and 1 from the selected preset's first default color and uses the saved percent as its
        // position.
        if (mPririTraCustomDataBean.getTextType() != 4 && mPririTraCustomDataBean.getTextType() != 3 &&
                mPririTraCustomDataBean.getColorType() == 2
                && mPririTraCustomDataBean.getCurColor() != null) {
            float[] hsl1 = d_2.colorToHsl(mColorConfig.get(mSelectedPos).getDefaultColor()[0]);
            colorPickerSliderView.setProgressHSl(hsl1[0], hsl1[1], mPririTraCustomDataBean.getColorPercent());
        }
        // Registered only once. The listener reads mSelectedPos when it fires, so it acts on
        // whatever item is selected at that moment.
        if (colorPickerSliderView.getColorSelectedListener() == null) {
            colorPickerSliderView.setOnColorSelectedListener(new ColorPickerSliderView.OnColorSelectedListener() {

                @Override
                public void onColorSelected(int color, float progress, boolean isPickerColorMode) {
                    e_2.logInfo(TAG, "onColorSelected: " + color + ",progress: " + progress);

                    if (mRenderInterface != null) {
                        PririTraColorBean.Data bean = mColorConfig.get(mSelectedPos);
                        // The second color follows the picked color for text types 1 and 5. For
                        // other types it keeps the preset's second default color.
                        int[] colors = {
                                color, mPririTraCustomDataBean.getTextType() == 1
                                || mPririTraCustomDataBean.getTextType() == 5 ?
                                color : bean.getDefaultColor()[1]
                        };
                        // 自定义颜色 styleType改为颜色
                        bean.setColor(colors);
                        bean.setStyleType(2);
                        // 去掉列表前面插入的拾色器和透明项
                        int pos = mSelectedPos;
                        if (mRenderInterface.isSupportColorPicking()) {
                            pos -= 1;
                        }
                        if (mRenderInterface.isSupportColorTransparent() && mRenderInterface.isBlurSupported()) {
                            pos -= 1;
                        }
                        // Example: with both front entries and mSelectedPos 5, pos is 3, the
                        // preset's index in the renderer's config. The slider progress is passed
                        // through unchanged, with type 2.
                        mRenderInterface.setPririTraColorRequestDraw(pos, mPageData, bean, progress, 2);
                    }
                }
            });
        }

        PanelColorAdapter adapter = new PanelColorAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false);
        rv.setLayoutManager(layoutManager);
        rv.setAdapter(adapter);
        ((DefaultItemAnimator) rv.getItemAnimator()).setSupportsChangeAnimations(false);
        rv.getItemAnimator().setChangeDuration(0);
        // Runs once, after the first layout pass: the listener removes itself, then scrolls the
        // saved selection into view with a 40dp offset if it lies past the last visible item.
        rv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                rv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (mSelectedPos > layoutManager.findLastVisibleItemPosition()) {
                    layoutManager.scrollToPositionWithOffset(mSelectedPos, DimenUtils.dp2px(mContext, 40));
                }
            }
        });
        previewScroller.setDisallowIntercept(true);

        // The outer margin at the list ends is 17dp on a fold device with an inactive secondary
        // display and 24dp otherwise. Neighboring items are separated by 14dp.
        int margin = DimenUtils.dp2px(mContext, isFoldSecondDisplayActive ? 17f : 24f);
        int innerMargin = DimenUtils.dp2px(mContext, 14f);
        rv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // The first item gets the outer margin on its leading side and the gap on its
                // trailing side. The last item gets only the outer trailing margin, and every
                // other item only the trailing gap. In RTL, left and right swap. A one-item list
                // takes only the first-item branch.
                RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);
                boolean isRtl = DeviceUtils.isRtl(root);
                if (holder.getAdapterPosition() == 0) {
                    if (isRtl) {
                        outRect.right = margin;
                        outRect.left = innerMargin;
                    } else {
                        outRect.left = margin;
                        outRect.right = innerMargin;
                    }
                } else if (holder.getAdapterPosition() == mColorConfig.size() - 1) {
                    if (isRtl) {
                        outRect.left = margin;
                    } else {
                        outRect.right = margin;
                    }
                } else {
                    if (isRtl) {
                        outRect.left = innerMargin;
                    } else {
                        outRect.right = innerMargin;
                    }
                }
            }
        });

        // The panel's top margin depends on slider visibility, the overseas build flag, pad and
        // fold state. A hidden slider leaves more room above the list, for example 53dp instead of
        // 32dp on a regular phone.
        LayoutParams layoutParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        if (mRenderInterface.isSupportColorPercent()) {
            colorPickerSliderView.setVisibility(VISIBLE);
            if (FtBuild.isOverSeas()) {
                layoutParam.topMargin = DimenUtils.dp2px(mContext, isFoldSecondDisplayActive ? 30f : 42f);
            } else {
                if (DeviceUtils.isPadDevice()) {
                    layoutParam.topMargin = DimenUtils.dp2px(mContext, 24f);
                } else {
                    layoutParam.topMargin = DimenUtils.dp2px(mContext, isFoldSecondDisplayActive ? 33f : 32f);
                }
            }
        } else {
            colorPickerSliderView.setVisibility(GONE);
            if (FtBuild.isOverSeas()) {
                layoutParam.topMargin = DimenUtils.dp2px(mContext, isFoldSecondDisplayActive ? 47f : 50);
            } else {
                if (DeviceUtils.isPadDevice()) {
                    layoutParam.topMargin = DimenUtils.dp2px(mContext, 50f);
                } else {
                    layoutParam.topMargin = DimenUtils.dp2px(mContext, isFoldSecondDisplayActive ? 50f : 53f);
                }
            }
        }
        addView(root, layoutParam);
    }

    /**
     * Returns this, so the call can be chained after construction.
     */
    public PanelColorView setClickListener(IGraphicsPanelClickListener clickListener) {
        mClickListener = clickListener;
        return this;
    }

    /**
     * An inner class, so it reads mColorConfig and mSelectedPos directly. Every position it
     * handles includes the front entries.
     */
    public class PanelColorAdapter extends RecyclerView.Adapter<PanelColorAdapter.PanelColorViewHolder> {

        private PanelColorAdapter() {
        }

        @NonNull
        @Override
        public PanelColorAdapter.PanelColorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View findView = LayoutInflater.from(mContext).inflate(R.layout.panel_graphics_sticker_custom_color_item, parent, false);
            return new PanelColorViewHolder(findView);
        }

        @Override
        public void onBindViewHolder(@NonNull PanelColorViewHolder holder, int position) {
            e_2.logInfo(TAG, "onBindViewHolder:" + position);
            CommonUtils.setNightMode(0, holder.itemView);
            holder.bindItemView(position);

            // The description starts with the selected or unselected string and ends with a
            // 1-based position. The accessibility delegate below checks this text for the
            // unselected string, so the two must stay consistent.
            String description = (mSelectedPos == position ? mContext.getString(R.string.行动主体_选中)
                    : mContext.getString(R.string.行动主体_未选中)) + ","
                    + ",,," +
                    mContext.getString(R.string.元素_第) +
                    "" + (position + 1);
            holder.itemView.setContentDescription(description);

            ViewCompat.setAccessibilityDelegate(holder.itemView, accessibilityDelegateCompat);
        }

        @Override
        public int getItemCount() {
            return mColorConfig.size();
        }

        /**
         * One instance serves all items. It takes each item's state from the host's content
         * description rather than from mSelectedPos. Unselected items get a labeled click action;
         * the selected item is marked selected and has its click action removed.
         */
        AccessibilityDelegateCompat accessibilityDelegateCompat = new AccessibilityDelegateCompat() {

            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                AccessibilityNodeInfoCompat.AccessibilityActionCompat customClick = new AccessibilityNodeInfoCompat.AccessibilityActionCompat(
                        AccessibilityNodeInfoCompat.ACTION_CLICK, mContext.getString(R.string.行动主体_使用));

                if (host.getContentDescription().toString().contains(mContext.getString(R.string.行动主体_未选中))) {
                    info.addAction(customClick);
                    info.setSelected(false);
                } else {
                    info.setSelected(true);
                    info.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
                }
            }
        };

        public class PanelColorViewHolder extends RecyclerView.ViewHolder {
            private final ImageView mIvStyle;
            private final ImageView mBorder;

            public PanelColorViewHolder(@NonNull View itemView) {
                super(itemView);
                mIvStyle = itemView.findViewById(R.id.iv_style);
                mBorder = itemView.findViewById(R.id.iv_border);
            }

            @SuppressLint("NotifyDataSetChanged")
            public void bindItemView(int position) {
                // A null bean gets no image, no border update and no click listener.
                PririTraColorBean.Data bean = mColorConfig.get(position);
                if (bean == null)
                    return;
                if (mSelectedPos == position) {
                    if (mRenderInterface.isSupportColorPercent()) {
                        // Order matters: picker and transparent entries have a null default color,
                        // so their flags are tested before the color is indexed. INVISIBLE keeps
                        // the slider's space, so the layout does not jump.
                        if (bean.isSuckColor() || bean.isTransparentColor() ||
                                bean.getDefaultColor()[0] == Color.WHITE || bean.getDefaultColor()[0] == Color.BLACK) {
                            colorPickerSliderView.setVisibility(INVISIBLE);
                            colorPickerSliderView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                        } else {
                            colorPickerSliderView.setVisibility(VISIBLE);
                            colorPickerSliderView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                        }
                    }
                    c_2.startSelectAlphaAnimation(mBorder, 0, true);
                } else {
                    c_2.startSelectAlphaAnimation(mBorder, 1, false);
                }
                e_2.logInfo(TAG, "bindItemView: " + position + "bean = " + bean.toString());
                // Picker and transparent entries use fixed icons. Other entries load their preview
                // image with Glide, center-cropped. An entry with no path keeps whatever image the
                // recycled view already holds.
                if (bean.isSuckColor()) {
                    //拾色器
                    mIvStyle.setImageResource(R.drawable.priritra_ic_suck_color);
                } else if (bean.isTransparentColor()) {
                    //透明度
                    mIvStyle.setImageResource(R.drawable.priritra_ic_clear_color);
                } else if (!TextUtils.isEmpty(bean.getPath())) {
                    String imagePath = bean.getPath();
                    e_2.logInfo(TAG, "imagePath = " + imagePath);
                    if (!TextUtils.isEmpty(imagePath)) {
                        Glide.with(mActivity).load(imagePath).transform(new CenterCrop()).into(mIvStyle);
                    }
                }
                if (FtBuild.isOverSeas()) {
                    ThemeColorHelper.setPlainBackground(mContext, mBorder, R.drawable.shape_view_border_wallpaper);
                } else {
                    ThemeColorHelper.setDynamicColorBackground(mContext, mBorder, R.drawable.shape_view_border_wallpaper);
                }
                // Captures the bound position. Tapping the item that is already selected only
                // re-announces the selection.
                itemView.setOnClickListener(view -> {
                    if (mSelectedPos != position) {
                        mLastSelectedPos = mSelectedPos;
                        mSelectedPos = position;
                        // Rebinds the old and new items so their borders and the slider visibility
                        // update.
                        notifyItemChanged(mLastSelectedPos);
                        notifyItemChanged(mSelectedPos);
                        if (!mColorConfig.get(mSelectedPos).isSuckColor() && !mColorConfig.get(mSelectedPos).isTransparentColor()) {
                            if (mRenderInterface != null) {
                                // For presets that use the slider, white and black excluded, only
                                // the slider's middle color is set, and this branch sends no draw
                                // request. Here bean equals the new selection, because
                                // mSelectedPos was just set to position.
                                if (mRenderInterface.isSupportColorPercent() &&
                                        bean.getDefaultColor()[0] != Color.WHITE && bean.getDefaultColor()[0] != Color.BLACK) {
                                    colorPickerSliderView.setMiddleColor(mColorConfig.get(mSelectedPos).getDefaultColor()[0]);
                                } else {
                                    PririTraColorBean.Data bean2 = mColorConfig.get(mSelectedPos);
                                    // Text types 3 and 4 switch to a text image. The path is
                                    // resPath plus a path from the label config entry at styleId -
                                    // 1, indexed by the selection minus the front entries, and
                                    // styleType becomes 1.
                                    if (mPririTraCustomDataBean.getTextType() == 4 || mPririTraCustomDataBean.getTextType() == 3) {
                                        bean2.setTextPath(resPath + mRenderInterface.getPririTraLabelConfig().get(mPririTraCustomDataBean.getStyleId() - 1).getTextPaths()[mSelectedPos
                                                - (mRenderInterface.isSupportColorPicking() ? 1 : 0)
                                                - (mRenderInterface.isSupportColorTransparent() && mRenderInterface.isBlurSupported() ? 1 : 0)]);
                                        bean2.setStyleType(1);
                                    } else {
                                        bean2.setStyleType(2);
                                    }
                                    bean2.setColor(bean2.getDefaultColor());
                                    e_2.logInfo(TAG, "bean = " + bean2.toString());
                                    int pos = mSelectedPos;
                                    if (mRenderInterface.isSupportColorPicking()) {
                                        pos -= 1;
                                    }
                                    if (mRenderInterface.isSupportColorTransparent() && mRenderInterface.isBlurSupported()) {
                                        pos -= 1;
                                    }
                                    // Presets that skip the slider are drawn at a fixed progress
                                    // of 0.5, with type 2 and the shifted index.
                                    mRenderInterface.setPririTraColorRequestDraw(pos, mPageData, bean2, 0.5f, 2);
                                }
                            }
                        } else {
                            if (mRenderInterface != null) {
                                PririTraColorBean.Data bean2 = mColorConfig.get(mSelectedPos);
                                bean2.setColor(bean2.getDefaultColor());
                                // Picker and transparent entries pass the unshifted list index,
                                // with type 1 for the picker and 0 for transparent.
                                mRenderInterface.setPririTraColorRequestDraw(mSelectedPos, mPageData, bean2, 0.5f,
                                        mColorConfig.get(mSelectedPos).isSuckColor() ? 1 : 0);
                            }
                        }
                    }
                    // Posted rather than sent directly, so the selection event fires after this
                    // click handler has returned.
                    itemView.post(() -> itemView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED));
                });
            }
        }
    }
}
