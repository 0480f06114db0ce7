/*
 * Shows a horizontal, reorderable strip of the raster images for one screen range and passes the
 * user's edits to the RasterRenderPreEditImp. The constructor reads the saved paths and picked
 * index from the page context. initView then builds mChooseImages and hands that same list to
 * ImageAdapter. It also wires the delete, click, reorder and add callbacks, which change the list
 * and call rasterResChanged, setRasterImageIndex or doChooseImages. Results from the render side
 * arrive through onResChanged and either rebuild the list or insert entries before its last one,
 * while setIndex re-syncs the picked position later.
 */
package com.vivo.livewallpaper.box.personalization.plugin.raster.panelview;

import log.LogFormatter;

import app.reflect.FoldWallpaperUtils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.FtBuild;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.bumptech.glide.d_2;
import com.bumptech.glide.e_2;
import com.torviria.core.utils.f_2;
import com.torviria.core.utils.m_2;
import com.torviria.core.utils.p_2;
import com.torviria.widget.button.VButton;
import com.torviria.widget.recyclerview.VRecyclerView;
import com.vivo.livewallpaper.box.R;
import com.vivo.livewallpaper.box.personalization.PageContext;
import com.vivo.livewallpaper.box.personalization.bean.RasterImgBean;
import com.vivo.livewallpaper.box.personalization.bean.RasterResChangeBean;
import com.vivo.livewallpaper.box.personalization.bean.ThemeWallpaperInfo;
import com.vivo.livewallpaper.box.personalization.plugin.raster.RasterCustomDataBean;
import com.vivo.livewallpaper.box.personalization.plugin.raster.RasterRenderPreEditImp;
import com.vivo.livewallpaper.box.personalization.plugin.raster.RasterSelectOnClickListener;
import com.vivo.livewallpaper.box.personalization.plugin.raster.panelview.adapter.ImageAdapter;
import com.vivo.livewallpaper.box.personalization.plugin.raster.panelview.adapter.SimpleItemTouchHelperCallback;
import com.vivo.sybenix.nestedScroll.NestedScrollLayout;

import app.wallpaper.DeviceUtils;
import app.wallpaper.WallpaperDisplayHelper;
import app.wallpaper.ThemeColorHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PanelPicSelectView extends FrameLayout {
    private static final String TAG = "PanelPicSelectView";
    private final Activity mActivity;
    private PageContext mPageContext;
    private ImageAdapter mAdapter;
    protected Context mContext;
    protected int mFireworkType;
    protected int mScreenRange;
    protected int mWallpaperResId;
    protected RasterRenderPreEditImp mRenderEditInterface;
    /**
     * Index of the picked image, clamped to the last path; it decides which entry starts selected
     * and is also given to the adapter.
     */
    private int currPicPosition = 0;
    /**
     * 原始资源图
     */
    private List<String> rasterPaths = new ArrayList<>();
    /**
     * 选择图
     */
    List<RasterImgBean> mChooseImages;

    public PanelPicSelectView(Context context, Activity activity, RasterRenderPreEditImp editInterface,
                              int screenRange) {
        super(context);
        mContext = context;
        mActivity = activity;
        mRenderEditInterface = editInterface;
        mScreenRange = screenRange;
        // If no page context comes back, the type and id keep their defaults, rasterPaths stays an
        // empty list, and initView still runs and shows an empty strip.
        mPageContext = mRenderEditInterface.getPageManager().getPageContext(5, screenRange);
        if (mPageContext != null) {
            ThemeWallpaperInfo.Id id = mPageContext.mData.mWallpaperInfo.id;
            this.mFireworkType = id.innerId;
            this.mWallpaperResId = d_2.parseIntOrZero(id.resId);
            this.rasterPaths = mPageContext.mData.mRasterCustomData.getRasterPaths();
            currPicPosition = mPageContext.mData.mRasterCustomData.getPicIndex();
            // Clamps a stale saved index: with three paths and a stored index of 5,
            // currPicPosition becomes 2. An empty or null path list leaves the index as stored.
            if (rasterPaths != null && !rasterPaths.isEmpty() &&
                    currPicPosition >= rasterPaths.size()) {
                currPicPosition = rasterPaths.size() - 1;
            }
            LogFormatter.appendAndLog(new StringBuilder("currPicPosition = "), currPicPosition, TAG);
        }
        initView();
    }

    private void addItemDecoration(VRecyclerView rvStyleList, View ll_root) {
        int screenWidth = rvStyleList.getWidth();
        e_2.logError(TAG, "rootView = " + ll_root.getWidth());
        // Items are 83 dp wide, or 106 dp on a fold device whose secondary display is not active.
        int itemWidth = f_2.dpToPx(mContext, 83);
        if (DeviceUtils.isFoldDevice()) {
            if (!FoldWallpaperUtils.isSecondaryDisplayActive(mContext)) {
                itemWidth = f_2.dpToPx(mContext, 106);
            } else {
                itemWidth = f_2.dpToPx(mContext, 83);
            }
        }
        int count = 4;
        // The divisor reduces to 4, so d is a quarter of the width left after four items; with a
        // 1000 px list and 200 px items, d = (1000 - 800) / 4 = 50.
        int d = (screenWidth - (itemWidth * count)) / (count + 1 + 1 - 2);
        e_2.logInfo(TAG, "screenWidth:" + screenWidth + ",dp = " + (int) (screenWidth / mContext.getResources().getDisplayMetrics().density + 0.5f));
        e_2.logInfo(TAG, "itemWidth:" + itemWidth + ",dp = " + (int) (itemWidth / mContext.getResources().getDisplayMetrics().density + 0.5f));
        e_2.logInfo(TAG, "d:" + d + ",dp = " + (int) (d / mContext.getResources().getDisplayMetrics().density + 0.5f));
        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                e_2.logDebug(TAG, "getItemOffsets width = " + view.getWidth());
                final int viewAdapterPosition = parent.getChildAdapterPosition(view);

                if (viewAdapterPosition != RecyclerView.NO_POSITION) {
                    // Column within each group of four; left grows by d/3 per column and right
                    // takes the rest, so every item gets d in total. With d = 50, columns 0 to 3
                    // get left/right of 0/50, 16/34, 33/17 and 50/0.
                    final int index = viewAdapterPosition % 4;
                    int left = (index) * d / 3;
                    int right = d - left;
                    outRect.left = left;
                    outRect.right = right;
                    outRect.top = 0;
                    outRect.bottom = 0;
                    LogFormatter.appendAndLogDebug(new StringBuilder().append(viewAdapterPosition).append(",l=")
                            .append(outRect.left).append(",r="), outRect.right, TAG);
                }
            }
        };
        rvStyleList.addItemDecoration(itemDecoration);
    }

    /**
     * Rebuilds mChooseImages from imgs, or from the page context's saved paths when imgs is null.
     * A new list is created on every call, so anything holding the old list must be given the new
     * one.
     */
    private void initChooseImages(List<String> imgs) {
        e_2.logInfo(TAG, "initChooseImages mRasterCustomData = "
                + (mPageContext != null ? mPageContext.mData.mRasterCustomData.toString() : "null"));
        if (imgs == null) {
            if (mPageContext != null) {
                rasterPaths = mPageContext.mData.mRasterCustomData.getRasterPaths();
            }
        } else {
            rasterPaths = imgs;
        }
        mChooseImages = new ArrayList<>();
        // With no paths the list stays empty and no trailing entry is appended.
        if (rasterPaths == null || rasterPaths.isEmpty()) {
            e_2.logInfo(TAG, "initChooseImages    rasterPaths is Empty");
            return;
        }
        // Only entry 0 carries the default image name; each bean's position is its index in
        // rasterPaths.
        mChooseImages.add(new RasterImgBean(rasterPaths.get(0), false, 0, mContext.getString(R.string.raster_default_image_name), false));
        for (int i = 1; i < rasterPaths.size(); i++) {
            mChooseImages.add(new RasterImgBean(rasterPaths.get(i), false, i, null, false));
        }
        // Only a rebuild from saved data (imgs null) restores currPicPosition; a passed-in list
        // always selects entry 0. For example, currPicPosition 2 marks entry 2 when imgs is null,
        // but entry 0 when a fresh list is given.
        int realP = 0;
        if (currPicPosition != 0) {
            if (imgs == null) {
                realP = currPicPosition;
            }
            realP = Math.max(realP, 0);
        }
        e_2.logInfo(TAG, "currPicPosition : " + currPicPosition + ",realP = " + realP);
        if (realP < mChooseImages.size()) {
            RasterImgBean rasterImgBean = mChooseImages.get(realP);
            if (rasterImgBean != null) {
                rasterImgBean.isSelected = true;
            }
        }
        // Fewer than four images get one extra entry, built from the current size and placed last;
        // two paths give three entries, and four paths get no extra entry.
        if (mChooseImages.size() < 4) {
            mChooseImages.add(new RasterImgBean(mChooseImages.size()));
        }
    }

    public void initView() {
        // Must run before the adapter is created, because the adapter receives mChooseImages and
        // shares that list with every listener below.
        initChooseImages(null);
        LayoutInflater.from(mContext).inflate(R.layout.panel_pic_select_layout, this, true);
        NestedScrollLayout rootView = findViewById(R.id.panel_pic_nested_scroll_layout);
        VRecyclerView rvStyleList = findViewById(R.id.panel_pic_recycler_view);

        VButton reselect = findViewById(R.id.panel_pic_reselect_button);
        TextView tv_tips = findViewById(R.id.panel_pic_tv_tips);
        // Tip text is 13 dp on overseas builds and 12 dp elsewhere.
        tv_tips.setTextSize(TypedValue.COMPLEX_UNIT_DIP, FtBuild.isOverSeas() ? 13 : 12);
        rootView.setDisallowIntercept(true);
        mAdapter = new ImageAdapter(mContext, mActivity, mChooseImages, currPicPosition);
        mAdapter.setOnItemDeleteListener(new ImageAdapter.OnItemDeleteListener() {
            @Override
            public void onItemDelete(int position, int direction) {

                // After a delete, a trailing entry is appended if the last entry no longer has
                // itemType 2. The render side is then told with operate 2, the removed position
                // and the direction.
                if (mChooseImages != null && !mChooseImages.isEmpty()) {
                    if (mChooseImages.get(mChooseImages.size() - 1).itemType != 2) {
                        mChooseImages.add(new RasterImgBean(mChooseImages.size()));
                        mAdapter.notifyItemChanged(mChooseImages.size() - 1);
                    }
                }
                e_2.logInfo(TAG, "onItemDelete position = " + position);
                e_2.logInfo(TAG, "onItemDelete mChooseImages = " + mChooseImages);
                mRenderEditInterface.rasterResChanged(mChooseImages, "image", "", 2, mScreenRange, position, direction, new int[0]);
            }
        });
        mAdapter.setSelectTypeOnClickListener(new RasterSelectOnClickListener() {

            @Override
            public void addItem() {
                if (null == mChooseImages) {
                    e_2.logInfo(TAG, "addItem mChooseImages is null");
                    return;
                }
                e_2.logInfo(TAG, "addItem size = " + (mChooseImages.size() - 1));
                // Passes the number of entries before the last one, e.g. 3 when the list holds
                // three images plus one trailing entry.
                int size = mChooseImages.size() - 1;
                mRenderEditInterface.doChooseImages(size);
            }

            @Override
            public void onItemClick(int position, int lastPosition, Object object) {
                e_2.logInfo(TAG, "onItemClick  index = " + position + ",lastPosition = " + lastPosition);
                e_2.logInfo(TAG, "RasterImgBean = " + object);
                RasterCustomDataBean customData = mPageContext.mData.mRasterCustomData;
                // The bean's own position, not the adapter position, is saved to the custom data
                // and sent to the renderer, so both follow rasterPaths order.
                customData.setPicIndex(((RasterImgBean) object).position);
                mRenderEditInterface.setRasterImageIndex(((RasterImgBean) object).position);
                e_2.logInfo(TAG, "mChooseImages = " + mChooseImages);
                // Selection flags on the shared list are flipped only after the index is stored;
                // out-of-range positions are skipped.
                if (position >= 0 && position < mChooseImages.size()) {
                    mChooseImages.get(position).isSelected = true;
                }
                if (lastPosition >= 0 && lastPosition < mChooseImages.size()) {
                    mChooseImages.get(lastPosition).isSelected = false;
                }
            }
        });
        mAdapter.setOnItemPositionChangeListener(new ImageAdapter.OnItemPositionChangeListener() {
            @Override
            public void onPositionChange(int[] direction, int currPicPosition) {
                e_2.logInfo(TAG, "onPositionChange");
                // The report is sent after a 500 ms delay, and only then is the adapter's
                // wait-for-animation flag cleared. The currPicPosition used here is the callback
                // argument, not the field.
                rvStyleList.postDelayed(() -> {
                    mRenderEditInterface.rasterResChanged(mChooseImages, "image", "", 3, mScreenRange, 0,
                            currPicPosition, direction);
                    mAdapter.setNeedWaitAnim(false);
                }, 500);

            }
        });
        rvStyleList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        rvStyleList.setHasFixedSize(true);
        // The adapter keeps this list view; showDeleteView later receives it back through
        // getmRecyclerView.
        mAdapter.setRecyclerView(rvStyleList);
        rvStyleList.setAdapter(mAdapter);
        // Six cached views and up to eight pooled views of type 0 cover a row of four plus spares.
        // The pool cap is set before warm-up fills the pool.
        rvStyleList.setItemViewCacheSize(4 + 2);
        rvStyleList.getRecycledViewPool().setMaxRecycledViews(0, 4 * 2);
        warmUpViewHolders(rvStyleList);
        ((SimpleItemAnimator) rvStyleList.getItemAnimator()).setSupportsChangeAnimations(false);
        rvStyleList.getItemAnimator().setChangeDuration(0L);
        // Drag and swipe gestures are handled by a callback that wraps the same adapter.
        SimpleItemTouchHelperCallback callback = new SimpleItemTouchHelperCallback(mAdapter);
        ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(rvStyleList);
        MarginLayoutParams layoutParams = (MarginLayoutParams) rvStyleList.getLayoutParams();
        // The 15 dp margin sits on the start side and the 7 dp margin on the end side; the two
        // swap under right-to-left layout.
        if (DeviceUtils.isRtl(this)) {
            e_2.logInfo(TAG, "isLayoutRtl");
            layoutParams.leftMargin = f_2.dpToPx(mContext, 7);
            layoutParams.rightMargin = f_2.dpToPx(mContext, 15);
        } else {
            layoutParams.leftMargin = f_2.dpToPx(mContext, 15);
            layoutParams.rightMargin = f_2.dpToPx(mContext, 7);
        }
        e_2.disableFocusAndAccessibility(rvStyleList);

        // Panel height in dp: overseas builds use 261 on a fold device whose secondary display is
        // not active and 288 otherwise. Other builds use 255 in that fold case and 278 otherwise.
        int value = 288;
        if (FtBuild.isOverSeas()) {
            if (DeviceUtils.isFoldDevice()) {
                if (!FoldWallpaperUtils.isSecondaryDisplayActive(mContext)) {
                    value = 261;
                } else {
                    value = 288;
                }
            } else {
                value = 288;
            }
        } else {
            if (DeviceUtils.isFoldDevice()) {
                if (!FoldWallpaperUtils.isSecondaryDisplayActive(mContext)) {
                    value = 255;
                } else {
                    value = 278;
                }
            } else {
                value = 278;
            }
        }
        FrameLayout.LayoutParams pr = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, f_2.dpToPx(mContext, value));
        // Top padding is 50 dp on overseas builds and 47 dp elsewhere.
        rootView.setPadding(0, f_2.dpToPx(mContext, FtBuild.isOverSeas() ? 50 : 47), 0, 0);
        rootView.setLayoutParams(pr);

        mRenderEditInterface.setOnResChangedListener(new RasterRenderPreEditImp.OnResChangedListener() {
            @Override
            public void onResChanged(RasterResChangeBean result) {
                // Only operate 4 and 1 are handled; any other value is ignored.
                int operate = result.operate;
                if (operate == 4) {
                    // A full rebuild replaces mChooseImages with a new list, so it must be handed
                    // to the adapter again, or the adapter would keep showing the old one.
                    List<String> paths = result.imagePath;
                    initChooseImages(paths);
                    mAdapter.setFilterSelectDrawableList(mChooseImages);
                } else if (operate == 1) {
                    List<String> imagePath = result.imagePath;
                    // New paths are inserted before the last entry. For example, entries [p0, p1,
                    // extra] give startPos 2, and four returned paths add beans for indices 2 and
                    // 3, making five entries.
                    int startPos = mChooseImages.size() - 1;
                    e_2.logInfo(TAG, "onResChanged i = " + (imagePath.size() - startPos) + " startPos = " + startPos);
                    List<RasterImgBean> tempList = new ArrayList<>();
                    for (int i = startPos; i < imagePath.size(); i++) {
                        tempList.add(new RasterImgBean(imagePath.get(i), false, i, null, false));
                    }
                    mChooseImages.addAll(startPos, tempList);
                    // When five entries are reached and the last one has itemType 2, that entry is
                    // dropped, so at most four images stay shown.
                    if (mChooseImages.size() == 5) {
                        if (mChooseImages.get(mChooseImages.size() - 1).getItemType() == 2) {
                            e_2.logInfo(TAG, "onResChanged removeAddView");
                            mChooseImages.remove(mChooseImages.size() - 1);
                            mAdapter.notifyItemRemoved(startPos);
                        }
                    }
                    mAdapter.notifyItemRangeInserted(startPos, tempList.size());
                    if (null != mAdapter) {
                        // Posted so the delete views are shown after the inserted items have been
                        // laid out.
                        rvStyleList.post(() -> mAdapter.showDeleteView(mAdapter.getmRecyclerView()));
                    }
                }
            }
        });
        MarginLayoutParams param = (MarginLayoutParams) reselect.getLayoutParams();
        // The reselect button's top margin in dp follows the same split as the panel height: 195
        // or 228 overseas, 186 or 210 elsewhere. The smaller value applies on a fold device whose
        // secondary display is not active.
        if (FtBuild.isOverSeas()) {
            if (DeviceUtils.isFoldDevice()) {
                if (!FoldWallpaperUtils.isSecondaryDisplayActive(mContext)) {
                    param.topMargin = f_2.dpToPx(mContext, 195);
                } else {
                    param.topMargin = f_2.dpToPx(mContext, 228);
                }
            } else {
                param.topMargin = f_2.dpToPx(mContext, 228);
            }
        } else {
            if (DeviceUtils.isFoldDevice()) {
                if (!FoldWallpaperUtils.isSecondaryDisplayActive(mContext)) {
                    param.topMargin = f_2.dpToPx(mContext, 186);
                } else {
                    param.topMargin = f_2.dpToPx(mContext, 210);
                }
            } else {
                param.topMargin = f_2.dpToPx(mContext, 210);
            }
        }
        reselect.setLayoutParams(param);
        // Minimum button width is 196 dp on overseas builds and 180 dp elsewhere.
        int widget = FtBuild.isOverSeas() ? 196 : 180;
        reselect.setMinWidth(f_2.dpToPx(mContext, widget));
        reselect.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                e_2.logInfo(TAG, "reselect.setOnClickListener");
                // Reselecting passes 0, while addItem passes the entry count minus one.
                mRenderEditInterface.doChooseImages(0);
            }
        });
        e_2.logInfo(TAG, "color = true," + p_2.g());
        try {
            // When this check passes, the icon is tinted through the "pic" key. Overseas builds
            // keep color 0; other builds take the first system color.
            if (p_2.g()) {
                Drawable drawable = WallpaperDisplayHelper.getDrawableSafe(mContext, R.drawable.panel_pic_select_view_on_click);
                HashMap<String, Integer> map = new HashMap<>();
                int color = 0;
                if (FtBuild.isOverSeas()) {
                    d_2.isNightModeOpen(mContext);
                } else {
                    color = ThemeColorHelper.getSystemColors(mContext)[0];
                }
                map.put("pic", color);
                m_2.a(drawable, map);
                reselect.setIcon(drawable);
            } else {
                reselect.setIcon(R.drawable.panel_pic_select_view_on_click);//set default
            }
        }catch (Exception e) {
            e_2.logError(TAG, "colorSuck error" + e.getMessage());
            reselect.setIcon(R.drawable.panel_pic_select_view_on_click);//set default
        }
    }

    /**
     * Re-reads the saved index from the page context, clamps it the same way the constructor does,
     * and passes it to the adapter if one exists.
     */
    public void setIndex() {
        currPicPosition = mPageContext.mData.mRasterCustomData.getPicIndex();
        if (rasterPaths != null && !rasterPaths.isEmpty() &&
                currPicPosition >= rasterPaths.size()) {
            currPicPosition = rasterPaths.size() - 1;
        }
        LogFormatter.appendAndLog(new StringBuilder("currPicPosition = "), currPicPosition, TAG);
        if (mAdapter != null) {
            mAdapter.setCurrPicPosition(currPicPosition);
        }
    }

    /**
     * Builds four view holders of type 0 up front and puts them into the recycled pool, so the
     * first layout can reuse them instead of inflating new ones. If this fails, the error is
     * logged and warm-up is skipped.
     */
    private void warmUpViewHolders(VRecyclerView recyclerView) {
        if (mAdapter == null) {
            return;
        }
        try {
            int warmUpCount = 4;
            RecyclerView.RecycledViewPool pool = recyclerView.getRecycledViewPool();
            for (int i = 0; i < warmUpCount; i++) {
                RecyclerView.ViewHolder holder = mAdapter.createViewHolder(recyclerView, 0);
                pool.putRecycledView(holder);
            }
            e_2.logInfo(TAG, "warmUpViewHolders done, count=" + warmUpCount);
        } catch (Exception e) {
            LogFormatter.appendErrorAndLog(e, new StringBuilder("warmUpViewHolders error: "), TAG);
        }
    }
}
