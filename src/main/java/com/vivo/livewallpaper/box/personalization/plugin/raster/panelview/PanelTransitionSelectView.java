/*
 * Builds a horizontal picker of transition styles for the raster wallpaper editor. The constructor
 * reads the wallpaper's resource id and stored style id from a page context. initView then loads
 * up to five icon_*.pag animation paths from that wallpaper's resources and binds them through
 * StyleSelectAdapter. Tapping an item moves the selection mark, refreshes the TalkBack
 * descriptions, plays that item's animation once and reports the 1-based style id to
 * mRenderEditInterface. Each view holder forces the first animation frame to render once its view
 * has a real size, and retries briefly when no image comes out.
 */
package com.vivo.livewallpaper.box.personalization.plugin.raster.panelview;

import com.vivo.livewallpaper.box.R;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.FtBuild;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import app.evtato.BoxResourceManager;
import app.reflect.FoldWallpaperUtils;
import app.media.chunk.ResourcePath;
import app.wallpaper.DeviceUtils;
import app.wallpaper.ThemeColorHelper;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.bumptech.glide.c_2;
import com.bumptech.glide.d_2;
import com.bumptech.glide.e_2;
import com.torviria.core.utils.f_2;
import com.torviria.widget.recyclerview.VRecyclerView;
import com.vivo.livewallpaper.box.personalization.PageContext;
import com.vivo.livewallpaper.box.personalization.plugin.firework.SelectTypeOnClickListener;
import com.vivo.livewallpaper.box.personalization.plugin.raster.RasterRenderPreEditImp;
import com.vivo.sybenix.nestedScroll.NestedScrollLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.libpag.PAGImageView;

public class PanelTransitionSelectView extends LinearLayout {

    private static final String TAG = "PanelTransitionSelectView";
    /**
     * Folder under the wallpaper's "Raster" resources that holds the icon animations.
     */
    private static final String RASTER_TRANSITION_RES_PATH = "content/anim_icon/";

    // 首帧未渲染成功时的最大重试次数与重试间隔（毫秒）
    private static final int MAX_FIRST_FRAME_RETRY = 2;
    /**
     * With 2 retries at 150 ms each, one bind makes at most three render attempts spread over
     * about 300 ms.
     */
    private static final long FIRST_FRAME_RETRY_DELAY_MS = 150;

    protected Context mContext;
    private final Activity mActivity;
    protected RasterRenderPreEditImp mRenderEditInterface;
    /**
     * Parsed from the page context in the constructor and stays 0 when no context is found;
     * loadTransitionStyles reads this wallpaper's resources.
     */
    protected int mWallpaperResId;
    protected int mScreenRange;
    /**
     * Zero-based index of the selected style, one less than the stored 1-based style id.
     */
    protected int mSelectPos = 0;


    /**
     * Absolute icon paths, one per list item; must be filled before the adapter is created,
     * because getItemCount reads it directly.
     */
    private List<String> mFilterSelectDrawableList;

   public PanelTransitionSelectView(Context context, Activity activity, RasterRenderPreEditImp renderEditInterface, int screenRange) {
        super(context);
        mContext = context;
        mActivity = activity;
        mRenderEditInterface = renderEditInterface;
        mScreenRange = screenRange;

        PageContext pageContext = renderEditInterface.getPageManager().getPageContext(5, screenRange);
        if (pageContext != null) {
            mWallpaperResId = d_2.parseIntOrZero(pageContext.mData.mWallpaperInfo.id.resId);
            // A stored style id of 3 gives mSelectPos 2; an id of 0 or below keeps the default 0,
            // so the first item is selected.
            if (pageContext.mData.mRasterCustomData.getStyleId() > 0 ) {
                mSelectPos = pageContext.mData.mRasterCustomData.getStyleId() - 1;
            }
        }

        // Runs last because it depends on mWallpaperResId and mSelectPos being set above.
        initView();

    }

    public void initView() {
        // Inflated without a parent; it is added at the end of initView with its own layout
        // params.
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.panel_transition_select_layout, null);
        NestedScrollLayout nestedScrollLayout = rootView.findViewById(R.id.nested_scroll_view);
        VRecyclerView rvStyleList = rootView.findViewById(R.id.rv_filter_list);
        if (FtBuild.isOverSeas()) {
            f_2.setHorizontalPadding(nestedScrollLayout, f_2.dpToPx(mContext, 22f));

        }

        // Must run before the adapter is built so the item list already exists.
        loadTransitionStyles();

        nestedScrollLayout.setDisallowIntercept(true);

        StyleSelectAdapter adapter = new StyleSelectAdapter(mContext, mSelectPos, new SelectTypeOnClickListener() {
            @Override
            public void onItemClick(int filterPos, Object o) {

                // Converts the zero-based position back to the 1-based style id, so position 0 is
                // stored as 1.
                mRenderEditInterface.setStyleId(filterPos + 1, mScreenRange);

                mSelectPos = filterPos;
            }
        });
        final LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        rvStyleList.setLayoutManager(layoutManager);
        rvStyleList.setHasFixedSize(true);
        // Adds gaps only at the edges: 18 before the first item and 24 after the last. In
        // right-to-left layout each gap moves to the opposite side.
        rvStyleList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);
                if (holder.getAdapterPosition() == 0) {
                    if (isLayoutRtl(rootView)) {
                        outRect.right = f_2.dpToPx(mContext, 18f);
                    } else {
                        outRect.left = f_2.dpToPx(mContext, 18f);
                    }
                } else if (rvStyleList.getAdapter() != null && holder.getAdapterPosition() == rvStyleList.getAdapter().getItemCount() - 1) {
                    if (isLayoutRtl(rootView)) {
                        outRect.left = f_2.dpToPx(mContext, 24f);
                    } else {
                        outRect.right = f_2.dpToPx(mContext, 24f);
                    }
                }
            }
        });
        // After the adapter is attached, change animations are switched off so a rebind for a
        // selection change updates in place without a crossfade. The cast relies on the default
        // item animator being a SimpleItemAnimator.
        rvStyleList.setAdapter(adapter);
        ((SimpleItemAnimator) rvStyleList.getItemAnimator()).setSupportsChangeAnimations(false);
        rvStyleList.getItemAnimator().setChangeDuration(0);

        ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so the initial scroll runs only once, on the first layout pass.
                rvStyleList.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                // 选中第 0 项且列表已在起点时无需滚动
                if (mSelectPos == 0 && layoutManager.findFirstVisibleItemPosition() == 0) {
                    e_2.logDebug(TAG, "onGlobalLayout already at position 0, skip scroll.");
                    return;
                }

                // If the selected index is below the number of items visible now, the item is
                // already on screen at the start. For example, with items 0 to 3 visible, index 2
                // scrolls to 0, while index 5 is placed 40 in from the start edge.
                if (mSelectPos < layoutManager.findLastVisibleItemPosition() - layoutManager.findFirstVisibleItemPosition() + 1) {
                    layoutManager.scrollToPosition(0);
                } else {
                    layoutManager.scrollToPositionWithOffset(mSelectPos, f_2.dpToPx(mContext, 40f));
                }
            }
        };

        rvStyleList.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        e_2.disableFocusAndAccessibility(rvStyleList);

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = f_2.dpToPx(mContext, 18f);
        addView(rootView, params);
    }

    /**
     * True only for a non-null view whose layout direction is right-to-left.
     */
    public boolean isLayoutRtl(View v) {
        return v != null && v.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    public void loadTransitionStyles() {
        mFilterSelectDrawableList = new ArrayList<>();
        final ResourcePath resourcePath = BoxResourceManager.getInstance().getResourcePath(mWallpaperResId,
                "Raster", PanelTransitionSelectView.RASTER_TRANSITION_RES_PATH);
        final File file = new File((String) resourcePath.path);
        // listFiles returns null when the path is not a readable directory, and the check below
        // treats that like an empty folder. The filter keeps only icon_*.pag names.
        final File[] files = file.listFiles(PanelTransitionSelectView::isTransitionIconFile);
        e_2.logInfo(TAG, "loadTransitionStyles  mPath:" + (String) resourcePath.path + ", read_enable: " + file.canRead());
        if (files != null && files.length > 0) {
            // Sorting by path fixes the item order, and with it the style ids; names compare as
            // text, so icon_10.pag comes before icon_2.pag.
            Arrays.sort(files);
            // Only the first five files after sorting become items, so seven matching files still
            // give five items.
            for (int i = 0, count = Math.min(files.length, 5); i < count; i++) {
                final File file1 = files[i];
                // A skipped empty name still counts toward the five, so fewer items appear.
                if (TextUtils.isEmpty(file1.getName())) {
                    e_2.logError(TAG, "loadGraphicsStyles name is empty!");
                } else {
                    e_2.logInfo(TAG, "loadTransitionStyles  mPath:" + file1.getAbsolutePath());
                    mFilterSelectDrawableList.add(file1.getAbsolutePath());
                }
            }
        } else {
            e_2.logInfo(TAG, "loadTransitionStyles  files = null");
        }
    }

    public static boolean isTransitionIconFile(File dir, String fileName) {
        // Used as a file name filter; dir is ignored and the match is case-sensitive.
        return fileName.startsWith("icon_") && fileName.endsWith(".pag");
    }

    /**
     * Binds one animated icon per path and tracks the current and previous selection, so a
     * selection change can animate the mark in on the new item and out on the old one. The current
     * item's mark and holder are cached so a click can switch marks directly, without a rebind.
     */
    public class StyleSelectAdapter extends RecyclerView.Adapter<StyleSelectAdapter.FilterSelectViewHolder> {

        private Context mContext;

        /**
         * Selection mark of the previously selected item, hidden on the next click.
         */
        private ImageView lastView;

        /**
         * Selection mark and holder of the current item, captured at bind or on click.
         */
        private ImageView currView;

        private FilterSelectViewHolder currHolder;

        private final SelectTypeOnClickListener mSelectTypeOnClickListener;
        private int mSelectedPos;
        private int mLastSelectedPos;
        /**
         * One-shot flags set by a click; the next bind of the new or old selected position uses
         * each one to choose an animated transition, then clears it.
         */
        private boolean mIsNeedShowAnim = false;
        private boolean mIsNeedFadeAnim = false;
        private String selected = "";
        private String unSelected = "";
        private String activate = "";

        public StyleSelectAdapter(Context context, int lastSelectType, SelectTypeOnClickListener selectTypeOnClickListener) {
            mContext = context;
            mLastSelectedPos = lastSelectType;
            mSelectedPos = lastSelectType;
            mSelectTypeOnClickListener = selectTypeOnClickListener;
            selected = context.getString(R.string.talkback_state_selected);
            unSelected = context.getString(R.string.talkback_state_unselected);
            activate = context.getString(R.string.talkback_activate);
        }

        /**
         * Offers the activate label as a click action only on items whose description carries the
         * unselected state; the selected item gets no click action. This depends on
         * settingAccessibility having set the description first.
         */
        AccessibilityDelegateCompat accessibilityDelegateCompat = new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                if (host.getContentDescription().toString().contains(unSelected)) {
                    info.addAction(new AccessibilityNodeInfoCompat.AccessibilityActionCompat(16, activate));
                    info.setClickable(true);
                } else {
                    info.setClickable(false);
                    info.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
                }
            }
        };

        /**
         * Builds the description from the state, the filter label, and the position label followed
         * by the zero-based position, so the third item ends in 2. It then attaches the shared
         * delegate.
         */
        private void settingAccessibility(FilterSelectViewHolder holder, int position) {
            boolean isSelected = false;
            if (mSelectedPos == position) {
                isSelected = true;
            }
            e_2.logDebug(TAG, "position = " + position + ", isSelected = " + isSelected);
            String string = isSelected ? selected : unSelected;
            String contentDescription = string + "，" + mContext.getString(R.string.talkback_filter) + "，" + mContext.getString(R.string.talkback_item_position) + position;
            holder.itemView.setContentDescription(contentDescription);
            ViewCompat.setAccessibilityDelegate(holder.itemView, accessibilityDelegateCompat);
        }

        @Override
        public int getItemCount() {
            // Reads the list filled by loadTransitionStyles; when no files match, the list is
            // empty.
            return mFilterSelectDrawableList.size();
        }

        @SuppressLint({"RecyclerView", "NotifyDataSetChanged"})
        @Override
        public void onBindViewHolder(FilterSelectViewHolder holder, int position) {
            String path = mFilterSelectDrawableList.get(position);

            if (!TextUtils.isEmpty(path)) {
                holder.mIvFilter.setScaleMode(3);
                holder.mIvFilter.setPath(path);
                // Starts the forced first-frame render for this bind; an empty path instead
                // cancels anything left pending from an earlier bind of this holder.
                holder.scheduleFirstFrame(position);
            } else {
                e_2.logError(TAG, "onBindViewHolder empty path, pos=" + position);
                holder.cancelPendingFirstFrame();
            }

            // The listener captures the bind-time position, so it is replaced on every bind.
            holder.itemView.setOnClickListener(v -> {
                if (mSelectedPos == position) {
                    e_2.logDebug(TAG, "same filter, return.");
                    return;
                }

                // The cached current mark and holder shift to "last" before this item's take their
                // place, so the old mark can be hidden below.
                lastView = currView;
                currView = holder.mIvSelected;
                FilterSelectViewHolder lastHolder = currHolder;
                currHolder = holder;

                mLastSelectedPos = mSelectedPos;
                mSelectedPos = position;
                // These flags make a later rebind of the new and old positions play the show and
                // fade transitions.
                mIsNeedShowAnim = true;
                mIsNeedFadeAnim = true;

                if (mSelectTypeOnClickListener != null) {
                    mSelectTypeOnClickListener.onItemClick(position, position);
                }

                if (lastView != null) {
                    lastView.setVisibility(GONE);
                }
                if (currView != null) {
                    currView.setVisibility(VISIBLE);
                }
                settingAccessibility(holder, position);
                // The old holder is refreshed only if it still shows the old position, since it
                // may have been recycled for another item.
                if (lastHolder != null && lastHolder.getAdapterPosition() == mLastSelectedPos) {
                    settingAccessibility(lastHolder, mLastSelectedPos);
                }

                // Rewinds to frame 0 and plays once, so each selecting click starts the animation
                // from the beginning.
                holder.mIvFilter.setCurrentFrame(0);
                holder.mIvFilter.setRepeatCount(1);          // 每次点击只播一遍
                holder.mIvFilter.play();
            });

            // Four cases. An unchanged selection shows the mark directly; a new selection fades it
            // in, animated only if a click set the flag; the previous selection fades it out; all
            // others hide it. After a move from 1 to 3, a rebind of 3 takes the second case and a
            // rebind of 1 the third.
            if (mSelectedPos == position && mLastSelectedPos == position) {
                holder.mIvSelected.setVisibility(VISIBLE);
                currView = holder.mIvSelected;
                currHolder = holder;
            } else if (mSelectedPos == position) {
                c_2.startSelectAlphaAnimation(holder.mIvSelected, 0, mIsNeedShowAnim);
                currView = holder.mIvSelected;
                currHolder = holder;
                mIsNeedShowAnim = false;
            } else if (mLastSelectedPos == position) {
                c_2.startSelectAlphaAnimation(holder.mIvSelected, 1, mIsNeedFadeAnim);
                mIsNeedFadeAnim = false;
            } else {
                holder.mIvSelected.setVisibility(GONE);
            }

            // Overseas builds give the mark a plain background, others a dynamic theme color, both
            // from the same drawable.
            if (FtBuild.isOverSeas()) {
                ThemeColorHelper.setPlainBackground(mContext, holder.mIvSelected, R.drawable.panel_transition_select_view_theme_color_helper_plain_background);
            } else {
                ThemeColorHelper.setDynamicColorBackground(mContext, holder.mIvSelected, R.drawable.panel_transition_select_view_theme_color_helper_plain_background);
            }
            settingAccessibility(holder, position);
        }

        @Override
        public FilterSelectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            // The fold layout is used on fold devices while the secondary display is not active.
            if (DeviceUtils.isFoldDevice() && !FoldWallpaperUtils.isSecondaryDisplayActive(mContext)) {
                view = LayoutInflater.from(mContext).inflate(R.layout.panel_transition_select_item_fold, parent, false);
            } else {
                view = LayoutInflater.from(mContext).inflate(R.layout.panel_transition_select_item, parent, false);
            }

            return new FilterSelectViewHolder(view);
        }

        @Override
        public void onViewRecycled(FilterSelectViewHolder holder) {
            super.onViewRecycled(holder);
            // Stops pending retries and layout listeners, so callbacks from an old bind cannot
            // render into a recycled holder.
            holder.cancelPendingFirstFrame();
        }

        /**
         * Holds the animated icon and its selection mark and drives the first-frame render. At
         * bind it renders at once if sized, otherwise it waits for a sized layout; then it retries
         * up to MAX_FIRST_FRAME_RETRY times.
         */
        public class FilterSelectViewHolder extends RecyclerView.ViewHolder {

            private final PAGImageView mIvFilter;
            private final ImageView mIvSelected;

            // 首帧渲染状态
            private int mBoundPos = -1;
            /**
             * Set only when flush succeeds and an image exists; blocks further attempts until the
             * next bind resets it.
             */
            private boolean mFirstFrameRendered = false;
            private int mRetryCount = 0;
            /**
             * Bind time, used only for the cost value in the render log.
             */
            private long mBindTimeMs = 0;
            private View.OnLayoutChangeListener mLayoutListener;

            /**
             * Kept as one instance so removeCallbacks can cancel exactly this task.
             */
            private final Runnable mRetryTask = new Runnable() {
                @Override
                public void run() {
                    renderFirstFrame("retry");
                }
            };

            public FilterSelectViewHolder(final View itemViewSetting) {
                super(itemViewSetting);
                mIvFilter = itemViewSetting.findViewById(R.id.filtered_sample);
                mIvSelected = itemViewSetting.findViewById(R.id.filter_selected_icon);
            }

            /**
             * 强制手动渲染首帧：setCurrentFrame(0) 后 flush，未出图时延迟重试。
             */
            private void renderFirstFrame(String from) {
                if (mIvFilter == null || mFirstFrameRendered) {
                    return;
                }
                mIvFilter.setCurrentFrame(0);
                boolean flushOk = mIvFilter.flush();
                boolean hasImage = mIvFilter.currentImage() != null;
                // Both conditions are needed; a successful flush without a current image does not
                // count as rendered.
                mFirstFrameRendered = flushOk && hasImage;

                e_2.logInfo(TAG, "renderFirstFrame from=" + from
                        + ", pos=" + mBoundPos
                        + ", size=" + mIvFilter.getWidth() + "x" + mIvFilter.getHeight()
                        + ", numFrames=" + mIvFilter.numFrames()
                        + ", flush=" + flushOk
                        + ", hasImage=" + hasImage
                        + ", retry=" + mRetryCount
                        + ", cost=" + (SystemClock.elapsedRealtime() - mBindTimeMs) + "ms"
                        + ", path=" + mIvFilter.getPath());

                // If every attempt fails, the first try is followed by retries 1 and 2, each 150
                // ms apart, and the holder then gives up with a count of 2.
                if (!mFirstFrameRendered && mRetryCount < MAX_FIRST_FRAME_RETRY) {
                    mRetryCount++;
                    mIvFilter.postDelayed(mRetryTask, FIRST_FRAME_RETRY_DELAY_MS);
                } else if (!mFirstFrameRendered) {
                    e_2.logError(TAG, "renderFirstFrame give up after " + mRetryCount
                            + " retries, pos=" + mBoundPos + ", path=" + mIvFilter.getPath());
                }
            }

            /** 取消未完成的首帧渲染相关任务，防止 ViewHolder 被回收后误操作。 */
            public void cancelPendingFirstFrame() {
                if (mIvFilter != null) {
                    // The listener is removed and nulled so a later bind cannot stack a second
                    // one.
                    mIvFilter.removeCallbacks(mRetryTask);
                    if (mLayoutListener != null) {
                        mIvFilter.removeOnLayoutChangeListener(mLayoutListener);
                        mLayoutListener = null;
                    }
                }
            }

            /**
             * 若当前仍未渲染首帧且尺寸已就绪，补一次渲染。
             */
            public void ensureFirstFrame() {
                if (mIvFilter == null || mFirstFrameRendered) {
                    return;
                }
                // A zero size means layout has not run yet, so rendering now would not produce an
                // image.
                if (mIvFilter.getWidth() <= 0 || mIvFilter.getHeight() <= 0) {
                    e_2.logDebug(TAG, "ensureFirstFrame skip, size not ready, pos=" + mBoundPos);
                    return;
                }
                renderFirstFrame("attach");
            }

            /** 由 Adapter 绑定数据触发，确保首帧可见。 */
            public void scheduleFirstFrame(int pos) {
                mBoundPos = pos;
                mFirstFrameRendered = false;
                mRetryCount = 0;
                mBindTimeMs = SystemClock.elapsedRealtime();
                // Resetting the state and then cancelling gives a rebound holder a fresh retry
                // budget and drops work left over from its previous position.
                cancelPendingFirstFrame();
                if (mIvFilter == null) {
                    return;
                }
                // 已有真实尺寸：直接取首帧
                if (mIvFilter.getWidth() > 0 && mIvFilter.getHeight() > 0) {
                    renderFirstFrame("bind-sized");
                    return;
                }
                // 尺寸未就绪：等 layout 完成后再渲染
                mLayoutListener = new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        // Layout can report a zero size, so the listener waits and removes itself
                        // only on the first sized pass.
                        if (v.getWidth() > 0 && v.getHeight() > 0) {
                            v.removeOnLayoutChangeListener(this);
                            mLayoutListener = null;
                            renderFirstFrame("post-layout");
                        }
                    }
                };
                mIvFilter.addOnLayoutChangeListener(mLayoutListener);
            }
        }
    }

}
