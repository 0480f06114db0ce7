/*
 * Builds a horizontal strip of label-style thumbnails for a wallpaper edit panel. The constructor
 * resolves the current wallpaper's resource path and calls initView, which sizes the strip's
 * margins and gaps by device kind (fold main screen, pad, overseas build) and by item count, then
 * attaches the nested adapter. The adapter and its holders share mSelectedPos and
 * mLastSelectedPos: binding reads them to set each item's size, border, icon and TalkBack text,
 * and onItemClick updates them, rebinds every item, fills the chosen entry's textPath and asks the
 * render interface to draw it. Style ids from the bean and to the renderer are 1-based, while list
 * positions are 0-based.
 */
package com.vivo.livewallpaper.box.personalization.plugin.priritra.panelview;

import com.torviria.core.utils.CommonUtils;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import app.reflect.FoldWallpaperUtils;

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
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.bumptech.glide.d_2;
import com.bumptech.glide.e_2;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.torviria.core.utils.f_2;
import com.torviria.widget.recyclerview.VRecyclerView;
import com.vivo.livewallpaper.box.R;
import com.vivo.livewallpaper.box.personalization.PageContext;
import com.vivo.livewallpaper.box.personalization.bean.PririTraLabelBean;
import com.vivo.livewallpaper.box.personalization.plugin.priritra.PririTraCustomDataBean;
import com.vivo.livewallpaper.box.personalization.plugin.priritra.PririTraRenderEditImp;
import com.vivo.sybenix.nestedScroll.NestedScrollLayout;

import app.wallpaper.DeviceUtils;
import app.wallpaper.ResUtils;
import app.wallpaper.ThemeColorHelper;

import app.evtato.BoxResourceManager;

import androidx.exifinterface.media.LogHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The only constructor takes an Activity and the render interface besides the Context, so the view
 * can't be inflated from XML; the lint warning for that is suppressed.
 */
@SuppressLint("ViewConstructor")
public class PanelLabelView extends LinearLayout {
    private static final String TAG = "PanelLabelView";
    private final Activity mActivity;
    protected Context mContext;
    private PanelLabelAdapter mAdapter;
    /**
     * Starts as an empty list so getItemCount and the size checks work when no render interface
     * supplies labels.
     */
    private List<PririTraLabelBean.Data> mConfigList = new ArrayList<>();
    /**
     * 0-based index of the highlighted item; onItemClick moves the old value into mLastSelectedPos
     * before changing it.
     */
    private int mSelectedPos = 0;
    private int mLastSelectedPos = 0;
    private final PririTraRenderEditImp mRenderInterface;
    private final PageContext.Data mData;
    private final PririTraCustomDataBean mPririTraBean;
    /**
     * Stays 0 when no page context is found, and that 0 is still passed to the resource path
     * lookup.
     */
    protected int mWallpaperResId;
    /**
     * Prefix joined to one of a label's textPaths entries when the label is clicked.
     */
    String resPath;

    public PanelLabelView(
            Context context,
            Activity activity,
            PririTraRenderEditImp renderInterface,
            PageContext.Data data
    ) {
        super(context);
        mContext = context;
        mActivity = activity;
        mRenderInterface = renderInterface;
        mPririTraBean = data.mPririTraCustomData;
        this.mData = data;
        // Looks up page context 5 for this screen range; the wallpaper's resId string goes through
        // d_2.parseIntOrZero, and a missing context gives 0.
        PageContext pageContext = mRenderInterface.getPageManager().getPageContext(5, data.mScreenRange);
        mWallpaperResId = pageContext != null ? d_2.parseIntOrZero(pageContext.mData.mWallpaperInfo.id.resId) : 0;
        BoxResourceManager instance = BoxResourceManager.getInstance();
        int i = this.mWallpaperResId;
        instance.getClass();
        resPath = (String) BoxResourceManager.getResourcePath(i, "PririTra", "content").path;

        // initView reads mPririTraBean, mRenderInterface and mContext, so it must run after those
        // fields are assigned.
        initView();
    }

    private void initView() {
        // True on a fold device whose secondary display isn't active; this picks fixed widths in
        // place of the screen width below.
        boolean isFoldDmRight = DeviceUtils.isFoldDevice() &&
                !FoldWallpaperUtils.isSecondaryDisplayActive(mActivity);
        boolean isPadDevice = DeviceUtils.isPadDevice();
        // Converts the 1-based style id to a list position: a null bean or an id of 0 or less
        // gives 0, and id 3 gives position 2.
        mSelectedPos = (mPririTraBean == null || mPririTraBean.getStyleId() <= 0) ? 0 :
                (mPririTraBean.getStyleId() - 1);
        if (mRenderInterface != null) {
            mConfigList = mRenderInterface.getPririTraLabelConfig();
        }
        View contentView = View.inflate(mContext, R.layout.panel_label_layout, null);
        NestedScrollLayout nestedScrollLayout = contentView.findViewById(R.id.panel_nested_scroll_layout);
        VRecyclerView recyclerview = contentView.findViewById(R.id.panel_label_recycler_view);
        e_2.disableFocusAndAccessibility(recyclerview);
        mAdapter = new PanelLabelAdapter();
        recyclerview.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        recyclerview.setAdapter(mAdapter);
        // 禁止item更新闪烁
        SimpleItemAnimator animator = (SimpleItemAnimator) recyclerview.getItemAnimator();
        animator.setSupportsChangeAnimations(false);
        recyclerview.getItemAnimator().setChangeDuration(0);
        nestedScrollLayout.setDisallowIntercept(true);
        // Edge margin is 26dp on overseas builds and 28dp otherwise; the gap between items
        // defaults to 8dp.
        int itemMarginStartEnd = f_2.dpToPx(mContext, FtBuild.isOverSeas() ? 26 : 28);
        int size = mConfigList.size();
        int itemPadding = f_2.dpToPx(mContext, 8);
        // Reference width for the two-item gap. The unfolded main screen uses a fixed value, and
        // every other case uses f_2.getScreenWidth.
        int dp437 = isFoldDmRight ? f_2.dpToPx(mContext, 452) : f_2.getScreenWidth(mContext);
        // Overseas builds swap the fold reference to 493dp; other builds keep the 452dp or
        // screen-width value chosen above.
        dp437 = FtBuild.isOverSeas() ?
                (isFoldDmRight ? f_2.dpToPx(mContext, 493) : f_2.getScreenWidth(mContext)) :
                dp437;
        // With exactly two items the gap takes up the reference width left after both edge margins
        // and two item widths, so the pair spans the width. For example, 1080px wide, 84px margins
        // and 300px items give 1080 - 168 - 600 = 312px; Math.max turns a negative result into 0.
        if (size == 2) {
            int itemSpaceX4 = ResUtils.getDimensionPixelSize(mContext, FtBuild.isOverSeas() ?
                    R.dimen.panel_label_view_init_view_3 : R.dimen.panel_label_view_init_view);
            // On a fold main screen the item width comes from the fold dimens, the same ones
            // bindItemView applies to two items, so the gap math matches the drawn width.
            itemSpaceX4 = isFoldDmRight ? ResUtils.getDimensionPixelSize(mContext,
                    FtBuild.isOverSeas() ? R.dimen.panel_label_view_init_view_4 :
                            R.dimen.panel_label_view_init_view_2) : itemSpaceX4;
            itemPadding = Math.max(0, dp437 - (itemMarginStartEnd * 2) - (itemSpaceX4 * 2));
        }
        // Pads always use a 24dp edge margin, whatever the item count, and for two items recompute
        // the gap against a 482dp reference with the pad item width.
        if (isPadDevice) {
            itemMarginStartEnd = f_2.dpToPx(mContext, 24);
            int dp482 = f_2.dpToPx(mContext, 482);
            if (size == 2) {
                int itemSpaceX5 = ResUtils.getDimensionPixelSize(mContext, R.dimen.panel_label_view_item_space_x5);
                itemPadding = Math.max(0, dp482 - (itemMarginStartEnd * 2) - (itemSpaceX5 * 2));
            }
        }
        // Copied into effectively final locals so the anonymous decoration below can capture them.
        int finalMarginStartEnd = itemMarginStartEnd;
        int finalItemPadding = itemPadding;
        // Offsets use the size read here, not the adapter's current count. With three items (LTR):
        // position 0 gets the margin on the left and the gap on the right, position 1 only the gap
        // on the right, and position 2 the margin on the right.
        recyclerview.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(
                    @NonNull Rect outRect,
                    @NonNull View view,
                    @NonNull RecyclerView parent,
                    @NonNull RecyclerView.State state
            ) {
                super.getItemOffsets(outRect, view, parent, state);
                RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);
                // Direction is checked on every offset pass, so RTL mirrors left and right without
                // rebuilding the decoration.
                boolean rtl = DeviceUtils.isRtl(contentView);
                // A single item also takes this branch, so its trailing side gets the gap, not the
                // edge margin.
                if (holder.getAdapterPosition() == 0) {
                    if (rtl) {
                        outRect.right = finalMarginStartEnd;
                        outRect.left = finalItemPadding;
                    } else {
                        outRect.left = finalMarginStartEnd;
                        outRect.right = finalItemPadding;
                    }
                    // 少于4项时，最后一项尾部使用首尾边距
                } else if (holder.getAdapterPosition() == (size - 1) && size < 4) {
                    if (rtl) {
                        outRect.left = finalMarginStartEnd;
                    } else {
                        outRect.right = finalMarginStartEnd;
                    }

                } else {
                    // Middle items, and the last item when there are four or more, get only a
                    // trailing gap; the leading edge margin on item 0 is the only start spacing.
                    if (rtl) {
                        outRect.left = finalItemPadding;
                    } else {
                        outRect.right = finalItemPadding;
                    }
                }
            }
        });

        // Top spacing above the strip: 10dp overseas, 24dp on pads, 12dp on a fold main screen,
        // 20dp otherwise.
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        if (FtBuild.isOverSeas()) {
            params.topMargin = f_2.dpToPx(mContext, 10);
        } else {
            if (DeviceUtils.isPadDevice()) {
                params.topMargin = f_2.dpToPx(mContext, 24);
            } else {
                params.topMargin = f_2.dpToPx(mContext, isFoldDmRight ? 12 : 20);
            }
        }
        addView(contentView, params);
    }

    /**
     * Items are the entries of mConfigList; every holder's bind and click reads and writes the
     * outer view's selection fields.
     */
    public class PanelLabelAdapter extends RecyclerView.Adapter {

        /**
         * One delegate shared by every item. It reads the content description set in
         * onBindViewHolder: if it holds the unselected text, the node offers a click labelled with
         * talkback_activate; otherwise the click action is removed so the selected item isn't
         * offered as activatable.
         */
        AccessibilityDelegateCompat accessibilityDelegateCompat =
                new AccessibilityDelegateCompat() {
                    @Override
                    public void onInitializeAccessibilityNodeInfo(
                            final View v, final AccessibilityNodeInfoCompat info
                    ) {
                        super.onInitializeAccessibilityNodeInfo(v, info);
                        AccessibilityActionCompat action_click = new AccessibilityActionCompat(
                                AccessibilityNodeInfoCompat.ACTION_CLICK,
                                mContext.getString(R.string.talkback_activate));
                        if (v.getContentDescription().toString().contains(
                                mContext.getString(R.string.talkback_state_unselected))) {
                            info.addAction(action_click);
                            info.setClickable(true);
                        } else {
                            info.setClickable(false);
                            info.removeAction(AccessibilityActionCompat.ACTION_CLICK);
                        }
                    }
                };

        private PanelLabelAdapter() {
        }

        @Override
        public int getItemCount() {
            // Reads the field on every call, so the count follows whichever list initView
            // assigned.
            return mConfigList.size();
        }

        @Override
        public void onBindViewHolder(
                @NonNull RecyclerView.ViewHolder holder, int position
        ) {
            // The cast holds because onCreateViewHolder only creates PanelLabelViewHolder.
            onBindViewHolder((PanelLabelViewHolder) holder, position);
        }

        public void onBindViewHolder(@NonNull PanelLabelViewHolder holder, int position) {

            holder.bindItemView(position);

            // The selected state text must be built after bindItemView and before the delegate is
            // set, since the delegate decides clickability from this description.
            String stateDesc = mSelectedPos == position ?
                    mContext.getString(R.string.talkback_state_selected) :
                    mContext.getString(R.string.talkback_state_unselected);
            // Spoken position is 1-based: position 0 is read as 1.
            @SuppressWarnings("UnnecessaryLocalVariable") String talkbackPosition =
                    position + 1 + "";

            holder.itemView.setContentDescription(
                    stateDesc + ",,,," + mContext.getString(R.string.label_item_description) +
                            ",,," + mContext.getString(R.string.talkback_item_position) + talkbackPosition);

            ViewCompat.setAccessibilityDelegate(holder.itemView,
                    accessibilityDelegateCompat);
        }

        @NonNull
        @Override
        public PanelLabelViewHolder onCreateViewHolder(
                @NonNull ViewGroup parent, int viewType
        ) {
            // Inflated with attachToRoot false because RecyclerView attaches the item itself.
            View view = LayoutInflater.from(mContext)
                    .inflate(R.layout.panel_label_item, parent, false);
            return new PanelLabelViewHolder(view);
        }

        public class PanelLabelViewHolder extends RecyclerView.ViewHolder {

            private final ImageView mIvStyle;
            private final ImageView mBorder;
            private final CardView cardView;
            private final View rootView;

            public PanelLabelViewHolder(@NonNull View itemView) {
                super(itemView);
                mIvStyle = itemView.findViewById(R.id.panel_label_iv_style);
                mBorder = itemView.findViewById(R.id.panel_item_border);
                cardView = itemView.findViewById(R.id.panel_label_card_view);
                rootView = itemView.findViewById(R.id.panel_label_root_view);
            }

            /**
             * Static entry point that only forwards to onItemClick on the given holder.
             */
            public static void handleItemClick(PanelLabelViewHolder viewHolder, int position, View item) {
                viewHolder.onItemClick(position, item);
            }

            private void onItemClick(int position, View item) {
                // Clicking the already selected item does nothing, so the renderer isn't asked to
                // redraw the same style.
                if (mSelectedPos != position) {
                    mLastSelectedPos = mSelectedPos;
                    mSelectedPos = position;
                    e_2.logInfo(TAG, "click pos:" + position);
                    // Every item is rebound so the old and new borders and the TalkBack state
                    // texts all change together.
                    notifyDataSetChanged();
                    PririTraLabelBean.Data data = mConfigList.get(mSelectedPos);
                    if (mRenderInterface != null) {
                        // Text types 3 and 4 choose the textPaths entry by the current colour
                        // position; other types always use entry 0. The chosen Data is changed in
                        // place in the shared list.
                        if (mData.mPririTraCustomData.getTextType() == 4 ||
                                mData.mPririTraCustomData.getTextType() == 3) {
                            data.textPath = resPath + data.textPaths[mData.mPririTraCustomData.getColorPos()];
                        } else {
                            data.textPath = resPath + data.textPaths[0];
                        }
                        // The style number sent to the renderer is position + 1, matching the
                        // 1-based style id that initView turns back into mSelectedPos.
                        mRenderInterface.setPririTraLabelRequestDraw(position + 1,
                                mConfigList.get(position),
                                mData);
                    }
                }
            }

            @SuppressLint("NotifyDataSetChanged")
            public void bindItemView(int position) {
                // Width by item count: two items use the init_view dimens, any other count uses
                // the bind_item_view dimens, with the overseas variants on overseas builds.
                ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
                if (getItemCount() == 2) {
                    layoutParams.width = ResUtils.getDimensionPixelSize(mContext, FtBuild.isOverSeas() ?
                            R.dimen.panel_label_view_init_view_3 : R.dimen.panel_label_view_init_view);
                } else if (getItemCount() == 3) {
                    layoutParams.width = FtBuild.isOverSeas() ?
                            ResUtils.getDimensionPixelSize(mContext, R.dimen.panel_label_view_bind_item_view_2) :
                            ResUtils.getDimensionPixelSize(mContext, R.dimen.panel_label_view_bind_item_view);
                } else {
                    layoutParams.width = FtBuild.isOverSeas() ?
                            ResUtils.getDimensionPixelSize(mContext, R.dimen.panel_label_view_bind_item_view_2) :
                            ResUtils.getDimensionPixelSize(mContext, R.dimen.panel_label_view_bind_item_view);

                }
                // On a fold main screen two items take the fold dimens, the same widths initView
                // used to size the gap between them.
                if (DeviceUtils.isFoldDevice() &&
                        !FoldWallpaperUtils.isSecondaryDisplayActive(mContext) &&
                        getItemCount() == 2) {
                    layoutParams.width = FtBuild.isOverSeas() ?
                            ResUtils.getDimensionPixelSize(mContext, R.dimen.panel_label_view_init_view_4) :
                            ResUtils.getDimensionPixelSize(mContext, R.dimen.panel_label_view_init_view_2);
                }

                layoutParams.height = FtBuild.isOverSeas() ?
                        ResUtils.getDimensionPixelSize(mContext, R.dimen.panel_label_view_get_item_count_3) :
                        ResUtils.getDimensionPixelSize(mContext, R.dimen.panel_label_view_get_item_count);

                // Pads override both sizes: two items use item_space_x5 (as in initView), more
                // than three use count_5, and one or three use count_4.
                if (DeviceUtils.isPadDevice()) {
                    if (getItemCount() == 2) {
                        layoutParams.width = ResUtils.getDimensionPixelSize(mContext,
                                R.dimen.panel_label_view_item_space_x5);
                    } else if (getItemCount() > 3) {
                        layoutParams.width = ResUtils.getDimensionPixelSize(mContext,
                                R.dimen.panel_label_view_get_item_count_5);
                    } else {
                        layoutParams.width = ResUtils.getDimensionPixelSize(mContext,
                                R.dimen.panel_label_view_get_item_count_4);
                    }
                    layoutParams.height = ResUtils.getDimensionPixelSize(mContext,
                            R.dimen.panel_label_view_get_item_count_2);
                }

                rootView.setLayoutParams(layoutParams);
                CommonUtils.setNightMode(0, rootView);
                // The selected item's border gets 0 and true; every other item gets 1, with the
                // last argument true only for the item that was selected before the latest click.
                if (mSelectedPos == position) {
                    com.bumptech.glide.c_2.startSelectAlphaAnimation(mBorder, 0, true);
                } else {
                    com.bumptech.glide.c_2.startSelectAlphaAnimation(mBorder, 1,
                            mLastSelectedPos == position);
                }

                String imgPath;
                // The night icon path is used while night mode is on, the day path otherwise.
                if (d_2.isNightModeOpen(mContext)) {
                    imgPath = mConfigList.get(position).iconPathNight;
                } else {
                    imgPath = mConfigList.get(position).iconPath;
                }
                e_2.logInfo(TAG, d_2.isNightModeOpen(mContext) + ",bindItemView: imagePath=" + imgPath);
                if (!TextUtils.isEmpty(imgPath)) {
                    try {
                        // Loads through Glide tied to the Activity with automatic disk caching and
                        // the memory cache allowed; the target only sets the drawable when it is
                        // ready.
                        RequestBuilder<Drawable> bitmapRequestBuilder =
                                Glide.with(mActivity)
                                        .as(Drawable.class)
                                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                        .skipMemoryCache(false)
                                        .load(imgPath);
                        bitmapRequestBuilder.into(
                                new CustomTarget<Drawable>() {
                                    @Override
                                    public void onResourceReady(
                                            @NonNull Drawable resource,
                                            @Nullable Transition<? super Drawable> transition
                                    ) {
                                        mIvStyle.setImageDrawable(resource);
                                    }

                                    // Left empty, so clearing the request doesn't reset the
                                    // ImageView.
                                    @Override
                                    public void onLoadCleared(@Nullable Drawable placeholder) {

                                    }
                                }
                        );
                    } catch (Exception e) {
                        LogHelper.logError(e, new StringBuilder("Glide width "), TAG);
                    }
                }
                // The border uses a plain background on overseas builds and a dynamic-colour
                // background otherwise, from the same drawable.
                if (FtBuild.isOverSeas()) {
                    ThemeColorHelper.setPlainBackground(mContext, mBorder,
                            R.drawable.panel_label_view_on_load_cleared);
                } else {
                    ThemeColorHelper.setDynamicColorBackground(mContext, mBorder,
                            R.drawable.panel_label_view_on_load_cleared);
                }
                // A new listener is set on each bind, so it carries the position this holder was
                // last bound to.
                itemView.setOnClickListener(new SwitchClickListener(this, position, 1));
            }
        }
    }
}
