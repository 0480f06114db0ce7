/*
 * Shows a horizontal picker of graphics style thumbnails for a wallpaper panel and forwards the
 * chosen style to the render interface so it redraws. The constructor looks up a wallpaper
 * resource id, then initView reads the saved type and an optional position-to-type config, loads
 * image paths from a per-color folder and builds the list with custom spacing. The adapter, its
 * holders and the outer view share mSelectedPos, mLastSelectedPos and the two path lists. A click
 * goes through ClickListenerAdapter to selectItem, which sends the mapped type and rebinds every
 * item. refreshGraphicsStyles reloads the images when the color index changes.
 */
package com.vivo.livewallpaper.box.personalization.plugin.graphics.panelview;

import log.LogFormatter;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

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
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.media.chunk.ResourcePath;
import app.reflect.FoldWallpaperUtils;
import app.wallpaper.DeviceUtils;
import app.wallpaper.ResUtils;
import app.wallpaper.ThemeColorHelper;

import com.bumptech.glide.c_2;
import com.bumptech.glide.d_2;
import com.bumptech.glide.e_2;
import com.torviria.core.utils.f_2;
import com.torviria.widget.recyclerview.VRecyclerView;
import com.vivo.livewallpaper.box.R;
import com.vivo.livewallpaper.box.personalization.PageContext;
import com.vivo.livewallpaper.box.personalization.TypedFileFilter;
import com.vivo.livewallpaper.box.personalization.plugin.graphics.GraphicsCustomDataBean;
import com.vivo.livewallpaper.box.personalization.plugin.graphics.GraphicsRenderEditImp;
import com.vivo.sybenix.nestedScroll.NestedScrollLayout;

import app.evtato.BoxResourceManager;

import util.PathUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import vivo.restrictedusage.RestrictedUsageLogUtils;

@SuppressLint("ViewConstructor")
public class PanelGraphicsView extends LinearLayout {
    private static final String TAG = "PanelGraphicsView";
    private static final String GRAPHICS_RES_PATH = "content/panel/graphicsType/";
    private final Activity mActivity;
    private final GraphicsRenderEditImp mRenderInterface;
    private final GraphicsCustomDataBean mGraphicsBean;
    private final PageContext.Data mData;
    protected Context mContext;
    /**
     * Absolute paths of "graphics_select" images, in the same index order as mDefaultStyles;
     * bindItemView reads the entry at the selected position.
     */
    private final List<String> mSelectStyles = new ArrayList<>();
    /**
     * Paths of the unselected images; their count is the item count and sets which item gets the
     * trailing margin.
     */
    private final List<String> mDefaultStyles = new ArrayList<>();
    private PanelGraphicsAdapter mAdapter;
    /**
     * Adapter position of the highlighted item, read by binding, the accessibility text and the
     * click check.
     */
    private int mSelectedPos = 0;
    /**
     * Position that held the selection before the last click, so its border can be animated as it
     * loses selection.
     */
    private int mLastSelectedPos = 0;
    /**
     * Maps adapter position to the graphics type value sent to the renderer; null when the panel
     * config is invalid or when more images than entries were found.
     */
    private List<Integer> mGraphicsTypeConfig;
    protected int mWallpaperResId;

    public PanelGraphicsView(Context context, Activity activity, GraphicsRenderEditImp renderEditImp, PageContext.Data data) {
        super(context);
        this.mContext = context;
        this.mActivity = activity;
        this.mRenderInterface = renderEditImp;
        this.mGraphicsBean = data.mGraphicsCustomData;
        this.mData = data;
        // The resource id must be set before initView, because loadGraphicsStyles uses it to find
        // the folder; with no page context it is 0.
        PageContext pageContext = renderEditImp.getPageManager().getPageContext(5, data.mScreenRange);
        this.mWallpaperResId = pageContext != null ?
                d_2.parseIntOrZero(pageContext.mData.mWallpaperInfo.id.resId) : 0;
        initView();
    }

    private void initView() {
        boolean isFold = false;
        // Only a fold device whose secondary display is not active counts as fold here; it selects
        // the wider margins and the fixed 452dp width below.
        if (DeviceUtils.isFoldDevice() && !FoldWallpaperUtils.isSecondaryDisplayActive(this.mActivity)) {
            isFold = true;
        }
        // At first the saved type is taken as the position itself; the config lookup below
        // replaces it when the type is found.
        this.mSelectedPos = this.mGraphicsBean != null ? this.mGraphicsBean.getGraphicsType() : 0;
        // The config is read before loading because loadGraphicsStyles may discard it when the
        // images outnumber its entries.
        if (this.mRenderInterface.isPanelConfigValid()) {
            this.mGraphicsTypeConfig = this.mRenderInterface.getGraphicsTypeConfig();
        }
        loadGraphicsStyles(false, this.mGraphicsBean != null ? this.mGraphicsBean.getColorIndex() : 0);
        if (this.mGraphicsTypeConfig != null && this.mGraphicsBean != null) {
            // Example: config [4, 7, 9] with saved type 7 gives position 1; a type not in the
            // config leaves the raw type as position.
            int typePos = this.mGraphicsTypeConfig.indexOf(this.mGraphicsBean.getGraphicsType());
            if (typePos >= 0) {
                this.mSelectedPos = typePos;
            }
        }
        View view = View.inflate(mContext, R.layout.panel_pattern_select_layout, null);
        NestedScrollLayout layout = view.findViewById(R.id.panel_nested_scroll_layout);
        RecyclerView mPanelGraphicsRecyclerView = (VRecyclerView) view.findViewById(R.id.panel_pattern_recycler_view);
        if (FtBuild.isOverSeas()) {
            RestrictedUsageLogUtils.logRestrictedUsage(6);
        }
        e_2.disableFocusAndAccessibility(mPanelGraphicsRecyclerView);
        mAdapter = new PanelGraphicsAdapter();
        mPanelGraphicsRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        mPanelGraphicsRecyclerView.setAdapter(mAdapter);
        layout.setDisallowIntercept(true);
        int itemWidth = ResUtils.getDimensionPixelSize(mContext, R.dimen.panel_graphics_view_item_width);
        int marginStartEnd = f_2.dpToPx(mContext, isFold ? 39 : 23);
        // Example for the gap below: width 1080 px, margin 69 px and item 200 px give (1080 - 138
        // - 800) / 3 = 47 px, with integer division dropping the remainder.
        int horizontalSpace = isFold ? f_2.dpToPx(mContext, 452) : f_2.getScreenWidth(mContext);

        // Gap between items so that four items fill the available width
        int itemPadding = (horizontalSpace - marginStartEnd * 2 - itemWidth * 4) / 3;
        // The first item gets the outer margin on its leading side and a gap on its trailing side,
        // the last gets the margin on its trailing side, and others get only a trailing gap; RTL
        // swaps left and right. With a single item the first-item branch wins.
        mPanelGraphicsRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View itemView, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, itemView, parent, state);
                RecyclerView.ViewHolder holder = parent.getChildViewHolder(itemView);
                boolean isRtl = DeviceUtils.isRtl(view);
                if (holder.getAdapterPosition() == 0) {
                    if (isRtl) {
                        outRect.right = marginStartEnd;
                        outRect.left = itemPadding;
                    } else {
                        outRect.left = marginStartEnd;
                        outRect.right = itemPadding;
                    }
                } else if (holder.getAdapterPosition() == (mDefaultStyles.size() - 1)) {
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
        LayoutParams panelColorViewParam = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Top margin is 45dp overseas, otherwise 27dp on fold and 31dp elsewhere.
        if (FtBuild.isOverSeas()) {
            RestrictedUsageLogUtils.logRestrictedUsage(6);
            panelColorViewParam.topMargin = f_2.dpToPx(mContext, 45);
        } else {
            RestrictedUsageLogUtils.logRestrictedUsage(1);
            panelColorViewParam.topMargin = f_2.dpToPx(mContext, isFold ? 27 : 31);
        }
        addView(view, panelColorViewParam);
    }

    /**
     * Rebuilds both style lists from the folder for colorIndex. For example, colorIndex 2 reads
     * "content/panel/graphicsType/2/". bindItemView pairs the lists by index, so the i-th select
     * file goes with the i-th default file in file name order.
     */
    public void loadGraphicsStyles(boolean isDark, int colorIndex) {
        // Both lists are cleared first so a reload replaces the old paths instead of appending to
        // them.
        mDefaultStyles.clear();
        mSelectStyles.clear();
        TypedFileFilter fileFilter = new TypedFileFilter(5);
        String resPath = GRAPHICS_RES_PATH + colorIndex + "/";
        ResourcePath rp = BoxResourceManager.getInstance().getResourcePath(mWallpaperResId, "Graphics", resPath);
        // File.listFiles returns null when the path is not a readable directory; then both lists
        // stay empty and the config is kept.
        File[] files = new File((String) rp.path).listFiles(fileFilter);
        StringBuilder builder = new StringBuilder("loadGraphics colorIndex:").append(colorIndex)
                .append(", WallpaperResId:").append(mWallpaperResId).append(", res count:");
        LogFormatter.logWithValue(builder, (files != null) ? files.length : 0, TAG);
        if (files != null) {
            // Sorting by path name fixes the order that pairs select and default images by index.
            Arrays.sort(files);
            for (File file : files) {
                String fileName = file.getName();
                if (TextUtils.isEmpty(fileName)) {
                    e_2.logError(TAG, "loadGraphicsStyles name is empty!");
                    continue;
                }
                // isDark picks which default set is kept; files matching neither prefix, including
                // defaults of the other theme, are ignored.
                if (fileName.startsWith(isDark ? "graphics_default_dark" : "graphics_default_normal")) {
                    mDefaultStyles.add(file.getAbsolutePath());
                } else if (fileName.startsWith("graphics_select")) {
                    mSelectStyles.add(file.getAbsolutePath());
                }
            }
            // With no default images the selected images double as defaults, so the list still
            // shows items.
            if (mDefaultStyles.isEmpty()) {
                mDefaultStyles.addAll(mSelectStyles);
            }
            // Dropping the config when images outnumber its entries makes selectItem send raw
            // positions, so config.get(position) is never called past its end.
            if (mGraphicsTypeConfig != null && mDefaultStyles.size() > mGraphicsTypeConfig.size()) {
                e_2.logWarn(TAG, "res count > config count");
                mGraphicsTypeConfig.clear();
                mGraphicsTypeConfig = null;
            }
        }
    }

    /**
     * Decided from the name alone: it must start with "graphics_" and end in .jpg, .png or .webp,
     * matched case-sensitively.
     */
    public static boolean isGraphicsFile(File file, String fileName) {
        return isGraphicsFileName(file, fileName);
    }

    private static boolean isGraphicsFileName(File file, String fileName) {
        return fileName.startsWith("graphics_") && (fileName.endsWith(".jpg") || fileName.endsWith(".png") || fileName.endsWith(".webp"));
    }

    @SuppressLint("NotifyDataSetChanged")
    public void refreshGraphicsStyles(int colorIndex) {
        if (mAdapter != null) {
            loadGraphicsStyles(false, colorIndex);
            mAdapter.notifyDataSetChanged();
        }
    }

    public class PanelGraphicsAdapter extends RecyclerView.Adapter<PanelGraphicsAdapter.PanelGraphicsViewHolder> {
        /**
         * Offers a click action labelled with the activate string only on unselected items; the
         * selected item is reported as not clickable, so there is nothing to activate again.
         */
        AccessibilityDelegateCompat accessibilityDelegateCompat = new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                AccessibilityNodeInfoCompat.AccessibilityActionCompat action = new AccessibilityNodeInfoCompat.AccessibilityActionCompat(
                        AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK.getId(),
                        mContext.getString(R.string.talkback_activate)
                );
                // This relies on onBindViewHolder putting string R.string.talkback_state_unselected into the description
                // of unselected items, so both places must use the same string.
                if (host.getContentDescription().toString().contains(mContext.getString(R.string.talkback_state_unselected))) {
                    info.addAction(action);
                    info.setClickable(true);
                } else {
                    info.setClickable(false);
                    info.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
                }
            }
        };

        private PanelGraphicsAdapter() {
        }

        @Override
        public PanelGraphicsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.panel_graphics_item, parent, false);
            return new PanelGraphicsViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(PanelGraphicsViewHolder holder, int position) {
            holder.bindItemView(position);
            if (FtBuild.isOverSeas()) {
                RestrictedUsageLogUtils.logRestrictedUsage(6);
            }
            String descTips;
            // The description begins with the state string that the delegate searches for and ends
            // with the one-based number, so position 0 reads as item 1.
            if (mSelectedPos == position) {
                descTips = mContext.getString(R.string.talkback_state_selected);
            } else {
                descTips = mContext.getString(R.string.talkback_state_unselected);
            }
            holder.itemView.setContentDescription(PathUtils.newBuilder(descTips, ",,,,")
                    .append(mContext.getString(R.string.graphics_item_number)).append("")
                    .append(position + 1).toString());
            // The delegate is set on every bind so recycled item views follow their new state.
            ViewCompat.setAccessibilityDelegate(holder.itemView, accessibilityDelegateCompat);
        }

        @Override
        public int getItemCount() {
            // bindItemView needs mSelectStyles to hold an entry at the selected position, as the
            // count comes only from mDefaultStyles.
            return mDefaultStyles.size();
        }

        public class PanelGraphicsViewHolder extends RecyclerView.ViewHolder {
            private final ImageView mIvStyle;
            private final ImageView mBorder;

            public PanelGraphicsViewHolder(View itemView) {
                super(itemView);
                mIvStyle = itemView.findViewById(R.id.panel_graphics_iv_style);
                mBorder = itemView.findViewById(R.id.panel_item_border);
            }

            /**
             * Entry point used by ClickListenerAdapter with kind 1.
             */
            public static void onItemClick(PanelGraphicsViewHolder holder, int position, View view) {
                holder.selectItem(position, view);
            }

            /**
             * A click on the current item does nothing. Otherwise the type is mapped through the
             * config, so config [4, 7, 9] and position 1 send 7, and without config 1 is sent;
             * then all items rebind so the old and new items swap images and borders.
             */
            private void selectItem(int position, View view) {
                if (mSelectedPos != position) {
                    mLastSelectedPos = mSelectedPos;
                    mSelectedPos = position;
                    e_2.logInfo(TAG, "click pos:" + position);
                    if (mRenderInterface != null) {
                        if (mGraphicsTypeConfig != null) {
                            mRenderInterface.setGraphicsTypeRequestDraw(mGraphicsTypeConfig.get(position), mData);
                        } else {
                            mRenderInterface.setGraphicsTypeRequestDraw(position, mData);
                        }
                    }
                    notifyDataSetChanged();
                }
            }

            @SuppressLint("NotifyDataSetChanged")
            public void bindItemView(int position) {
                String imagePath;

                // Only the selected item shows its select image; among the others, only the item
                // that just lost selection gets true as the last animation argument.
                if (mSelectedPos == position) {
                    imagePath = mSelectStyles.get(position);
                    c_2.startSelectAlphaAnimation(mBorder, 0, true);
                } else {
                    imagePath = mDefaultStyles.get(position);
                    c_2.startSelectAlphaAnimation(mBorder, 1, mLastSelectedPos == position);
                }
                e_2.logInfo(TAG, "bindItemView position:" + position + ", imagePath:" + imagePath);
                // An empty path skips the load and leaves whatever image the recycled view last
                // showed.
                if (!TextUtils.isEmpty(imagePath)) {
                    try {
                        // The image is loaded without disk caching and center-cropped; any
                        // exception while starting the request is logged and not rethrown.
                        Glide.with(mActivity).as(Drawable.class)
                                .diskCacheStrategy(DiskCacheStrategy.NONE).transform(new CenterCrop())
                                .load(imagePath).into(mIvStyle);
                    } catch (Exception e) {
                        LogFormatter.logWithException(e, new StringBuilder("Glide width "), TAG);
                    }
                }
                // The border background is plain overseas and follows the dynamic theme color
                // elsewhere.
                if (FtBuild.isOverSeas()) {
                    RestrictedUsageLogUtils.logRestrictedUsage(6);
                    ThemeColorHelper.setPlainBackground(mContext, mBorder, R.drawable.panel_graphics_view_bind_item_view);
                } else {
                    RestrictedUsageLogUtils.logRestrictedUsage(1);
                    ThemeColorHelper.setDynamicColorBackground(mContext, mBorder, R.drawable.panel_graphics_view_bind_item_view);
                }
                // A new listener is made on each bind; because each selection rebinds all items,
                // its captured position stays current.
                itemView.setOnClickListener(new ClickListenerAdapter(this, position, 1));
            }
        }
    }
}
