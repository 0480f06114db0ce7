/*
 * Builds a horizontal strip of image swatches for choosing a graphics color, read from image files
 * in the wallpaper's color resource folder. The constructor resolves the wallpaper resource id,
 * then initView reads the saved color index and the optional color config, fills mColors, and
 * inflates and decorates the list. PanelColorAdapter shows one item per file path. A click on an
 * unselected item updates mLastSelectedPos and mSelectedPos, asks the render interface to redraw
 * with the mapped color value, rebinds every item and notifies the listener. mColors and the
 * selection fields are shared state read by the adapter, the item decoration and the scroll
 * listener.
 */
package com.vivo.livewallpaper.box.personalization.plugin.graphics.panelview;

import log.LogFormatter;

import app.media.chunk.ResourcePath;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.FtBuild;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.c_2;
import com.bumptech.glide.d_2;
import com.bumptech.glide.e_2;
import com.torviria.core.utils.f_2;
import com.torviria.widget.recyclerview.VRecyclerView;
import com.vivo.livewallpaper.box.R;
import com.vivo.livewallpaper.box.personalization.PageContext;
import com.vivo.livewallpaper.box.personalization.plugin.graphics.GraphicsCustomDataBean;
import com.vivo.livewallpaper.box.personalization.plugin.graphics.GraphicsRenderEditImp;
import com.vivo.sybenix.nestedScroll.NestedScrollLayout;

import app.evtato.BoxResourceManager;

import app.wallpaper.DeviceUtils;
import app.wallpaper.ThemeColorHelper;

import app.reflect.FoldWallpaperUtils;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import util.PathUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;

import vivo.restrictedusage.RestrictedUsageLogUtils;

@SuppressLint("ViewConstructor")
public class PanelColorView extends LinearLayout {

    private static final String TAG = "PanelColorView";


    /**
     * Relative folder passed to BoxResourceManager together with the wallpaper resource id; its
     * resolved path is the folder listed for swatch images.
     */
    private static final String GRAPHICS_COLOR_RES_PATH = "content/panel/color/";
    private final Context mContext;
    private final GraphicsRenderEditImp mRenderInterface;
    private final Activity mActivity;
    /**
     * Absolute paths of the swatch images; a list index is the adapter position and, while the
     * config is kept, also the index into mGraphicsColorConfig.
     */
    private final List<String> mColors = new ArrayList<>();
    private IGraphicsPanelClickListener mClickListener;
    /**
     * Previous selection, kept so that after a click bindItemView can pass true as the last
     * argument for that one item.
     */
    private int mLastSelectedPos = 0;
    private int mSelectedPos = 0;
    private final int mWallpaperResId;
    private final PageContext.Data mPageData;
    private final GraphicsCustomDataBean mGraphicsBean;
    /**
     * Color values indexed by adapter position; null when the panel config is invalid or when
     * there are more images than entries.
     */
    private List<Integer> mGraphicsColorConfig;

    public PanelColorView(Context context, Activity activity,
                          GraphicsRenderEditImp renderInterface, PageContext.Data pageData) {
        super(context);
        mContext = context;
        mActivity = activity;
        mRenderInterface = renderInterface;
        mGraphicsBean = pageData.mGraphicsCustomData;
        mPageData = pageData;

        // mWallpaperResId must be set before initView, because loadColorStyles uses it to find the
        // folder; it falls back to 0 when no page context is returned.
        PageContext pageContext = renderInterface.getPageManager().getPageContext(5, pageData.mScreenRange);
        mWallpaperResId = pageContext != null ? d_2.parseIntOrZero(pageContext.mData.mWallpaperInfo.id.resId) : 0;
        initView();
    }

    private void initView() {
        // True only on a fold device whose secondary display is not active; it picks the 17f or
        // 24f edge margin and the 39f or 36f top margin.
        boolean isFold = DeviceUtils.isFoldDevice()
                && !FoldWallpaperUtils.isSecondaryDisplayActive(mActivity);
        if (mGraphicsBean != null) {
            // Restores the saved index; it stays 0 when there is no bean.
            mSelectedPos = mGraphicsBean.getColorIndex();
        }
        // The config has to be read before loadColorStyles, which drops it when it has fewer
        // entries than there are images.
        if (mRenderInterface.isPanelConfigValid()) {
            mGraphicsColorConfig = mRenderInterface.getGraphicsColorConfig();
        }
        loadColorStyles();
        View contentView = View.inflate(mContext, R.layout.vigour_linear_layout, null);
        NestedScrollLayout nestedScrollLayout = contentView.findViewById(R.id.nested_scroll_layout);
        VRecyclerView rvColor = contentView.findViewById(R.id.rv_style);
        if (FtBuild.isOverSeas()) {
            RestrictedUsageLogUtils.logRestrictedUsage(6);
        }
        e_2.disableFocusAndAccessibility(rvColor);
        PanelColorAdapter adapter = new PanelColorAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        rvColor.setLayoutManager(linearLayoutManager);
        rvColor.setAdapter(adapter);
        // Runs once after the first layout, since the listener removes itself. If the restored
        // selection lies past the last visible item, for example index 9 while items 0 to 5 are
        // visible, the list scrolls so that item sits at an offset built from 40f.
        rvColor.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                rvColor.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (mSelectedPos > linearLayoutManager.findLastVisibleItemPosition()) {
                    linearLayoutManager.scrollToPositionWithOffset(mSelectedPos, f_2.dpToPx(mContext, 40f));
                }
            }
        });
        nestedScrollLayout.setDisallowIntercept(true);

        int marginStartEnd = f_2.dpToPx(mContext, isFold ? 17f : 24f);
        int itemPadding = f_2.dpToPx(mContext, 14f);
        // Spacing mirrors for RTL. In LTR on a non-fold device the first item gets the 24f-based
        // margin on the left and the 14f-based padding on the right. Middle items get the padding
        // on the right, and the last item gets the margin on the right. With a single item only
        // the first branch runs, so no end margin is added.
        rvColor.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);
                boolean isRtl = DeviceUtils.isRtl(contentView);
                if (holder.getAdapterPosition() == 0) {
                    if (isRtl) {
                        outRect.right = marginStartEnd;
                        outRect.left = itemPadding;
                    } else {
                        outRect.left = marginStartEnd;
                        outRect.right = itemPadding;
                    }
                } else if (holder.getAdapterPosition() == mColors.size() - 1) {
                    if (isRtl) {
                        outRect.left = marginStartEnd;
                    } else {
                        outRect.right = marginStartEnd;
                    }
                } else {
                    if (isRtl) {
                        outRect.left = itemPadding;
                    } else {
                        outRect.right = itemPadding;
                    }
                }
            }
        });

        // Top margin is 36 plus 22, so 58, on overseas builds; otherwise it is 39 on a fold device
        // and 36 elsewhere. Each value is passed through f_2.dpToPx.
        LayoutParams vParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        int marginTop;
        if (FtBuild.isOverSeas()) {
            RestrictedUsageLogUtils.logRestrictedUsage(6);
            marginTop = f_2.dpToPx(mContext, 36f + 22f);
        } else {
            RestrictedUsageLogUtils.logRestrictedUsage(1);
            marginTop = f_2.dpToPx(mContext, isFold ? 39f : 36f);
        }
        vParams.topMargin = marginTop;
        addView(contentView, vParams);
    }

    /**
     * Public entry to the same name test used as the FilenameFilter; the File argument is not
     * examined.
     */
    public static boolean isColorImageFile(File file, String fileName) {
        return isGraphicsImage(file, fileName);
    }

    /**
     * Matches by name only: a name must start with graphics_ and end with .jpg, .png or .webp. The
     * check is case sensitive, so graphics_red.PNG is rejected.
     */
    private static boolean isGraphicsImage(File file, String fileName) {
        return fileName.startsWith("graphics_") && (
                fileName.endsWith(".jpg") || fileName.endsWith(".png") || fileName.endsWith(".webp"));
    }

    /**
     * Rebuilds mColors from the resolved folder, then reconciles the config. With 4 images and 6
     * config entries the config stays, and clicks send config values. With 5 images and 4 entries
     * it is cleared and set to null, and clicks send the raw position.
     */
    private void loadColorStyles() {
        mColors.clear();
        FilenameFilter fileFilter = PanelColorView::isGraphicsImage;
        ResourcePath colorResPath = BoxResourceManager.getInstance().getResourcePath(mWallpaperResId, "PririTra", GRAPHICS_COLOR_RES_PATH);
        // listFiles returns null when the path is not a readable directory, which leaves mColors
        // empty. Otherwise the order of files, which listFiles does not define, fixes each
        // position.
        File[] files = new File((String) colorResPath.path).listFiles(fileFilter);
        LogFormatter.appendAndLog(new StringBuilder("loadColorStyles:").append(mWallpaperResId).append(", res count:"),
                files != null ? files.length : 0, TAG);
        if (files != null) {
            for (File file : files) {
                String colorName = file.getName();
                if (TextUtils.isEmpty(colorName)) {
                    e_2.logError(TAG, "loadColorStyles name is empty!");
                    continue;
                }
                String colorPath = file.getAbsolutePath();
                mColors.add(colorPath);
            }
        }
        if (mGraphicsColorConfig != null) {
            if (mColors.size() <= mGraphicsColorConfig.size()) {
                return;
            }
            e_2.logWarn(TAG, "res count > config count");
            mGraphicsColorConfig.clear();
            mGraphicsColorConfig = null;
        }
    }

    /**
     * Returns this so the call can be chained after the constructor; without a listener,
     * handleItemClick skips the callback.
     */
    public PanelColorView setClickListener(IGraphicsPanelClickListener clickListener) {
        mClickListener = clickListener;
        return this;
    }

    public class PanelColorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        // Offers a click action only on items that are not selected.
        AccessibilityDelegateCompat accessibilityDelegateCompat = new AccessibilityDelegateCompat() {

            @Override
            public void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfoCompat accessibilityNodeInfoCompat) {
                super.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfoCompat);
                AccessibilityActionCompat longClickAction = new AccessibilityActionCompat(AccessibilityNodeInfo.ACTION_CLICK, mContext.getString(R.string.invoke));
                // The decision rests on the description text set in onBindViewHolder, so both
                // places must keep using the same not_select string.
                if (view.getContentDescription().toString().contains(mContext.getString(R.string.not_select))) {
                    accessibilityNodeInfoCompat.addAction(longClickAction);
                    accessibilityNodeInfoCompat.setClickable(true);
                } else {
                    accessibilityNodeInfoCompat.setClickable(false);
                    accessibilityNodeInfoCompat.removeAction(AccessibilityActionCompat.ACTION_CLICK);
                }
            }
        };

        private PanelColorAdapter() {}

        @Override
        public int getItemCount() {
            return mColors.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // RecyclerView calls this generic override; the cast holds because onCreateViewHolder
            // creates only PanelColorViewHolder.
            onBindViewHolder((PanelColorViewHolder) holder, position);
        }

        public void onBindViewHolder(PanelColorViewHolder viewHolder, int position) {
            viewHolder.bindItemView(position);
            if (FtBuild.isOverSeas()) {
                RestrictedUsageLogUtils.logRestrictedUsage(6);
            }
            // The description is the select state, a separator, the type text and the 1-based
            // position, so the item at position 0 ends in 1.
            String selectState = mSelectedPos == position ? mContext.getString(R.string.string_select) :
                    mContext.getString(R.string.not_select);
            String contentDes = PathUtils.newBuilder(selectState, ",,,,")
                    .append(mContext.getString(R.string.text_type)).append("")
                    .append(position + 1).toString();
            viewHolder.itemView.setContentDescription(contentDes);
            // One delegate instance is shared by all items, which works because it reads each
            // item's own description.
            ViewCompat.setAccessibilityDelegate(viewHolder.itemView, accessibilityDelegateCompat);
        }

        @Override
        public PanelColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.vigour_panel_color_item,
                    parent, false);
            return new PanelColorViewHolder(itemView);
        }

        public class PanelColorViewHolder extends RecyclerView.ViewHolder {

            private final ImageView mIvStyle;
            private final ImageView mBorder;

            public PanelColorViewHolder(View itemView) {
                super(itemView);
                mIvStyle = itemView.findViewById(R.id.iv_style);
                mBorder = itemView.findViewById(R.id.iv_selected_item_border);
            }

            @SuppressLint({"NotifyDataSetChanged"})
            public void bindItemView(int position) {
                // The border of the selected item gets argument 0 with true; other items get 1,
                // with true only for the item that was selected before the last click.
                if (mSelectedPos == position) {
                    c_2.startSelectAlphaAnimation(mBorder, 0, true);
                } else {
                    c_2.startSelectAlphaAnimation(mBorder, 1, mLastSelectedPos == position);
                }
                String color = mColors.get(position);
                // Glide loads the file path and applies a center crop.
                if (!TextUtils.isEmpty(color)) {
                    Glide.with(mActivity)
                            .as(Drawable.class)
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                            .transform(new CenterCrop())
                            .load(color).into(mIvStyle);
                }
                if (FtBuild.isOverSeas()) {
                    RestrictedUsageLogUtils.logRestrictedUsage(6);
                    ThemeColorHelper.setPlainBackground(mContext, mBorder, R.drawable.vigour_item_border);
                } else {
                    RestrictedUsageLogUtils.logRestrictedUsage(1);
                    ThemeColorHelper.setDynamicColorBackground(mContext, mBorder, R.drawable.vigour_item_border);
                }
                // The listener captures the position from this bind; each click rebinds all items,
                // so every listener is set again with the current position.
                itemView.setOnClickListener(view -> handleItemClick(position, view));
            }

            /**
             * Clicking the already selected item does nothing. Otherwise the old selection is
             * saved before the new one is stored. The renderer then gets
             * mGraphicsColorConfig.get(position), or the position itself when there is no config.
             * Next, all items rebind so that borders and descriptions update, and the listener is
             * told the position last.
             */
            void handleItemClick(int position, View view) {
                if (mSelectedPos == position) {
                    return;
                }
                mLastSelectedPos = mSelectedPos;
                mSelectedPos = position;
                if (mRenderInterface != null) {
                    if (mGraphicsColorConfig != null) {
                        mRenderInterface.setGraphicsColorRequestDraw(mGraphicsColorConfig.get(position), mPageData);
                    } else {
                        mRenderInterface.setGraphicsColorRequestDraw(position, mPageData);
                    }
                }
                notifyDataSetChanged();
                if (mClickListener != null) {
                    mClickListener.onColorChange(position);
                }
            }
        }
    }
}
