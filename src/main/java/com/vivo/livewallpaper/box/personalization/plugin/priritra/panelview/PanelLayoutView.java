/*
 * Shows two text-layout choices as thumbnail images in a horizontal list and reports the chosen
 * one to the render interface. The constructor resolves the wallpaper resource id from a page
 * context. initView then reads the current layout from the custom data bean, fills the image path
 * list through loadLayoutType, and builds a RecyclerView whose decoration pads the first and last
 * items. The inner adapter shares the path list, mSelectedPos and mLastSelectedPos with the outer
 * view. A click updates both positions, asks the render interface to redraw, and rebinds every
 * item so borders, animations and accessibility descriptions follow the new selection.
 */
package com.vivo.livewallpaper.box.personalization.plugin.priritra.panelview;


import com.torviria.core.utils.CommonUtils;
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.evtato.BoxResourceManager;
import app.wallpaper.DeviceUtils;
import app.wallpaper.ResUtils;
import app.wallpaper.ThemeColorHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.c_2;
import com.bumptech.glide.d_2;
import com.bumptech.glide.e_2;
import com.torviria.core.utils.f_2;
import com.torviria.widget.recyclerview.VRecyclerView;
import com.vivo.livewallpaper.box.R;
import com.vivo.livewallpaper.box.personalization.PageContext;
import com.vivo.livewallpaper.box.personalization.plugin.priritra.PririTraCustomDataBean;
import com.vivo.livewallpaper.box.personalization.plugin.priritra.PririTraRenderEditImp;
import com.vivo.sybenix.nestedScroll.NestedScrollLayout;

import log.LogFormatter;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;


import java.util.ArrayList;
import java.util.List;

/**
 * The only constructor takes an Activity, render interface and page data, so this view cannot be
 * inflated from XML.
 */
@SuppressLint("ViewConstructor")
public class PanelLayoutView extends LinearLayout {

    private static final String TAG = "PanelLayoutView";
    private final PririTraCustomDataBean mPririTraBean;
    /**
     * Index into mPririTraLayoutConfig of the chosen layout; onBindViewHolder reads it for the
     * accessibility text and bindItemView reads it for the border state.
     */
    private int mSelectedPos = 0;
    /**
     * Index that was selected before the latest click; bindItemView uses it so only the item
     * losing selection gets the true flag in its border animation.
     */
    private int mLastSelectedPos = 0;
    private PanelLayoutAdapter mAdapter;
    /**
     * The adapter keeps this same list object rather than a copy, so the paths loadLayoutType puts
     * here are exactly what the adapter binds.
     */
    private List<String> mPririTraLayoutConfig = new ArrayList<>();
    private final Activity mActivity;
    private static final String GRAPHICS_RES_PATH = "content/panel/pririTraLayout/";
    private final PririTraRenderEditImp mRenderInterface;
    /**
     * Key for every BoxResourceManager lookup in loadLayoutType; it stays 0 when no page context
     * is found.
     */
    protected int mWallpaperResId;
    private final PageContext.Data mData;
    protected Context mContext;

    public PanelLayoutView(Context context, Activity activity, PririTraRenderEditImp renderInterface, PageContext.Data data) {
        super(context);
        mContext = context;
        mActivity = activity;
        mRenderInterface = renderInterface;
        mPririTraBean = data.mPririTraCustomData;
        mData = data;
        // Takes the page context for page 5 over this data's screen range and parses its wallpaper
        // resId with d_2.parseIntOrZero, or uses 0 when the context is null.
        PageContext pageContext = renderInterface.getPageManager().getPageContext(5, data.mScreenRange);
        mWallpaperResId = pageContext != null ? d_2.parseIntOrZero(pageContext.mData.mWallpaperInfo.id.resId) : 0;
        // Runs last because loadLayoutType, called from initView, needs mWallpaperResId to be set.
        initView();
    }

    private void initView() {
        // True on a fold device whose secondary display is not active; it selects the inner-screen
        // widths and margin below.
        boolean isFoldInner = DeviceUtils.isFoldDevice()
                && !FoldWallpaperUtils.isSecondaryDisplayActive(mActivity);
        boolean isPadDevice = DeviceUtils.isPadDevice();
        // Falls back to position 0 when there is no custom data bean.
        mSelectedPos = mPririTraBean != null ? mPririTraBean.getCurLayout() : 0;
        loadLayoutType();
        @SuppressLint("InflateParams") View contentView = View.inflate(mContext,
            R.layout.panel_value_view_layout, null);
        NestedScrollLayout nestedScrollLayout = contentView.findViewById(R.id.panel);
        VRecyclerView mRecyclerView = contentView.findViewById(R.id.bottom_layout_rv);
        e_2.disableFocusAndAccessibility(mRecyclerView);
        // Created after loadLayoutType so the list already holds both paths when the adapter logs
        // them.
        mAdapter = new PanelLayoutAdapter(mPririTraLayoutConfig);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        mRecyclerView.setAdapter(mAdapter);
        nestedScrollLayout.setDisallowIntercept(true);
        // Gap between the two items: 10dp on a fold inner screen, otherwise 9dp overseas and 8dp
        // elsewhere.
        int margin = isFoldInner ? 10 : FtBuild.isOverSeas() ? 9 : 8;
        int marginDp = f_2.dpToPx(mContext, margin);
        int screenWidth = isFoldInner ? f_2.dpToPx(mContext, 452) : f_2.getScreenWidth(mContext);
        int resolveWidth = isFoldInner ? ResUtils.getDimensionPixelSize(mContext, R.dimen.text_depth_panel_menu_width_inner) : ResUtils.getDimensionPixelSize(mContext, R.dimen.text_depth_panel_menu_width);
        // Overseas values replace the base pair. The pad block after it replaces both, so on a pad
        // the 482dp width wins even for overseas builds.
        if (FtBuild.isOverSeas()) {
            screenWidth = isFoldInner ? f_2.dpToPx(mContext, 493)
                    : f_2.getScreenWidth(mContext);
            resolveWidth = isFoldInner
                    ? ResUtils.getDimensionPixelSize(mContext, R.dimen.text_depth_panel_menu_overseas_width_inner)
                    : ResUtils.getDimensionPixelSize(mContext, R.dimen.text_depth_panel_menu_overseas_width);
        }
        if (isPadDevice) {
            screenWidth = f_2.dpToPx(mContext, 482);
            resolveWidth = ResUtils.getDimensionPixelSize(mContext, R.dimen.text_depth_panel_menu_width_pad);
        }
        // For example, screenWidth 1080px, marginDp 24px and itemWidth 400px give (1080 - 24 -
        // 800) / 2 = 128px on each outer side. Math.max runs before the halving, so items wider
        // than the screen give 0, not a negative padding.
        int itemWidth = resolveWidth;
        // Outer spacing that centers the two items horizontally
        int offset = Math.max(0, screenWidth - marginDp - (itemWidth * 2)) / 2;
        // Position 0 gets the offset on its leading edge and marginDp on its trailing edge, and
        // the last position gets the offset on its trailing edge. With two items the row spans
        // offset + item + margin + item + offset, which equals screenWidth when the offset is not
        // clamped.
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);
                // Read on each call so the padding sides swap whenever the content view's layout
                // direction is right to left.
                boolean isRtl = DeviceUtils.isRtl(contentView);
                if (holder.getAdapterPosition() == 0) {
                    if (isRtl) {
                        outRect.right = offset;
                        outRect.left = marginDp;
                    } else {
                        outRect.left = offset;
                        outRect.right = marginDp;
                    }

                } else if (holder.getAdapterPosition() == mPririTraLayoutConfig.size() - 1) {
                    if (isRtl) {
                        outRect.left = offset;
                    } else {
                        outRect.right = offset;
                    }
                }
            }
        });
        // The top margin checks overseas before pad, so an overseas pad gets 32dp rather than
        // 24dp.
        LinearLayout.LayoutParams layoutParams = new LayoutParams(
            LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        if (FtBuild.isOverSeas()) {
            layoutParams.topMargin = f_2.dpToPx(mContext, 32);
        } else if (isPadDevice) {
            layoutParams.topMargin = f_2.dpToPx(mContext, 24);
        } else {
            layoutParams.topMargin = f_2.dpToPx(mContext, 26);
        }
        addView(contentView, layoutParams);
    }

    /**
     * Clears the list and adds exactly two paths, so repeated calls replace the entries rather
     * than add more. The night-mode check picks the file names that are resolved under this
     * wallpaper's resource id.
     */
    public void loadLayoutType() {
        mPririTraLayoutConfig.clear();
        // Entry 0 and entry 1 always map to adapter positions 0 and 1 whatever is selected. Only
        // the d_2.isNightModeOpen result picks between the two file variants.
        String mSelectLayoutRes = d_2.isNightModeOpen(mContext) ? "text_depth_layout_night_0.webp" : "text_depth_layout_0.webp";
        mPririTraLayoutConfig.add((String) BoxResourceManager.getInstance()
                .getResourcePath(mWallpaperResId, "PririTra", "content/icon/layout/" + mSelectLayoutRes).path);
        String mUnSelectLayoutRes = d_2.isNightModeOpen(mContext) ? "text_depth_layout_night_1.webp" : "text_depth_layout_1.webp";
        mPririTraLayoutConfig.add((String) BoxResourceManager.getInstance()
                .getResourcePath(mWallpaperResId, "PririTra", "content/icon/layout/" + mUnSelectLayoutRes).path);
        e_2.logInfo(TAG, "loadLayoutType: " + mPririTraLayoutConfig.size());
    }

    public class PanelLayoutAdapter extends RecyclerView.Adapter<PanelLayoutAdapter.PanelLayoutViewHolder> {
        List<String> mPririTraLayoutConfigs;
        /**
         * Unselected items expose a click action and are marked clickable. The selected item is
         * marked not clickable and has the click action removed.
         */
        AccessibilityDelegateCompat accessibilityDelegateCompat = new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat accessibilityNodeInfoCompat) {
                super.onInitializeAccessibilityNodeInfo(host, accessibilityNodeInfoCompat);
                // Id 16 is the platform click action, so this relabels the click action with the
                // activate label for unselected items.
                AccessibilityNodeInfoCompat.AccessibilityActionCompat accessibilityActionCompat = new AccessibilityNodeInfoCompat.AccessibilityActionCompat(16, mContext.getString(R.string.talkback_activate));
                // The selection state is read back from the content description that
                // onBindViewHolder writes, so the wording there must keep containing the set
                // string for unselected items.
                if (host.getContentDescription().toString().contains(mContext.getString(R.string.set))) {
                    accessibilityNodeInfoCompat.addAction(accessibilityActionCompat);
                    accessibilityNodeInfoCompat.setClickable(true);
                } else {
                    accessibilityNodeInfoCompat.setClickable(false);
                    accessibilityNodeInfoCompat.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
                }
            }
        };

        /**
         * Logs each incoming path, then keeps the caller's list reference.
         */
        public PanelLayoutAdapter(List<String> pririTraLayoutConfig) {
            for (int i = 0; i < pririTraLayoutConfig.size(); i++) {
                e_2.logInfo(TAG, "PanelLayoutAdapter = " + pririTraLayoutConfig.get(i).toString());
            }
            mPririTraLayoutConfigs = pririTraLayoutConfig;
        }

        @Override
        public int getItemCount() {
            return mPririTraLayoutConfigs.size();
        }

        @Override
        public void onBindViewHolder(PanelLayoutAdapter.PanelLayoutViewHolder holder, int position) {
            e_2.logInfo(TAG, "onBindViewHolder :" + mPririTraLayoutConfigs.get(position).toString());
            CommonUtils.setNightMode(0, holder.itemView);
            holder.bindItemView(position);
            // Unselected items start with the set text and the selected one with the selected
            // text; the delegate above relies on this prefix.
            String accessibilityTag = mContext.getString(
                    mSelectedPos == position ? R.string.selected : R.string.set);
            // The item number is one-based, so position 1 is announced with 2.
            holder.itemView.setContentDescription(accessibilityTag + ",,,," + mContext.getString(R.string.accessibility_text_layout_sub_title) + "" + (position + 1));
            ViewCompat.setAccessibilityDelegate(holder.itemView, accessibilityDelegateCompat);
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public PanelLayoutViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with attachToRoot false because the RecyclerView attaches item views
            // itself.
            View view = LayoutInflater.from(mContext).inflate(R.layout.panel_layout_item, parent,false);
            return new PanelLayoutViewHolder(view);
        }

        public class PanelLayoutViewHolder extends RecyclerView.ViewHolder {
            private final ImageView mBorder;
            private final ImageView mIvTextLayout;
            private View rootView;

            public PanelLayoutViewHolder(View itemView) {
                super(itemView);
                mBorder = itemView.findViewById(R.id.border);
                mIvTextLayout = itemView.findViewById(R.id.iv_text_layout);
                rootView= itemView.findViewById(R.id.layout_rl);
            }

            /**
             * A click on the already selected item does nothing. Otherwise, for example with
             * selection 0 and a click on 1, mLastSelectedPos becomes 0 and mSelectedPos becomes 1.
             * The redraw request gets the new position, the page data and the current orientation.
             * notifyDataSetChanged then rebinds both items so each border and description updates.
             */
            void onItemClick(int position, View v) {
                if (mSelectedPos != position) {
                    mLastSelectedPos = mSelectedPos;
                    mSelectedPos = position;
                    e_2.logInfo(TAG, "click pos:" + position);
                    if (mRenderInterface != null) {
                        mRenderInterface.setPririTraLayoutRequestDraw(position,mData,mContext.getResources().getConfiguration().orientation);
                    }
                    notifyDataSetChanged();
                }
            }

            @SuppressLint("NotifyDataSetChanged")
            public void bindItemView(int position) {
                // The width checks the fold inner screen first, then pad, then phone, each with an
                // overseas variant where one exists. This check uses mContext, not mActivity as
                // initView does.
                ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
                if (DeviceUtils.isFoldDevice() && !FoldWallpaperUtils.isSecondaryDisplayActive(mContext)) {
                    layoutParams.width = FtBuild.isOverSeas() ? ResUtils.getDimensionPixelSize(mContext, R.dimen.text_depth_panel_menu_overseas_width_inner) :
                        ResUtils.getDimensionPixelSize(mContext, R.dimen.text_depth_panel_menu_width_inner);
                } else if (DeviceUtils.isPadDevice()) {
                    layoutParams.width = ResUtils.getDimensionPixelSize(mContext, R.dimen.text_depth_panel_menu_width_pad);
                } else {
                    layoutParams.width = FtBuild.isOverSeas() ? ResUtils.getDimensionPixelSize(mContext, R.dimen.text_depth_panel_menu_overseas_width) :
                        ResUtils.getDimensionPixelSize(mContext, R.dimen.text_depth_panel_menu_width);
                }
                // The height depends only on whether the build is overseas.
                layoutParams.height = FtBuild.isOverSeas() ? ResUtils.getDimensionPixelSize(mContext, R.dimen.text_depth_panel_menu_overseas_height) :
                    ResUtils.getDimensionPixelSize(mContext, R.dimen.text_depth_panel_menu_height);
                rootView.setLayoutParams(layoutParams);

                ViewGroup.LayoutParams imageParams = mIvTextLayout.getLayoutParams();
                // The thumbnail is 76dp wide overseas and 68dp elsewhere; its height stays as
                // inflated.
                imageParams.width = FtBuild.isOverSeas() ? f_2.dpToPx(mContext, 76) : f_2.dpToPx(mContext, 68);
                mIvTextLayout.setLayoutParams(imageParams);
                // The selected item animates with value 0 and flag true. Every other item uses
                // value 1, with the flag true only for the item that was selected before the last
                // click.
                if (mSelectedPos == position) {
                    c_2.startSelectAlphaAnimation(mBorder, 0, true);
                } else {
                    c_2.startSelectAlphaAnimation(mBorder, 1, mLastSelectedPos == position);
                }
                // Overseas builds get a plain background on the border view; others get the
                // theme's dynamic color.
                if (FtBuild.isOverSeas()) {
                    ThemeColorHelper.setPlainBackground(mContext, mBorder, R.drawable.text_depth_panel_icon_wrapper_default);
                } else {
                    ThemeColorHelper.setDynamicColorBackground(mContext, mBorder, R.drawable.text_depth_panel_icon_wrapper_default);
                }
                String imagePath = mPririTraLayoutConfigs.get(position);
                e_2.logInfo(TAG, d_2.isNightModeOpen(mContext) + ",bindItemView: imagePath=" + imagePath);
                // An empty path skips the image request, leaving the ImageView's current drawable.
                if (!TextUtils.isEmpty(imagePath)) {
                    try {
                        Class<Drawable> loadType = Drawable.class;
                        // The request is tied to the Activity's lifecycle, skips the disk cache
                        // but allows the memory cache, and scales the image with fitCenter.
                        RequestBuilder mRequestBuilder = (RequestBuilder) ((RequestBuilder) Glide.with(mActivity)
                                        .as(loadType)
                                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                                )
                                .skipMemoryCache(false);
                        RequestBuilder loadRequestBuilder = ((RequestBuilder) mRequestBuilder
                                        .fitCenter())
                                .load(imagePath);
                        // The drawable is applied only when loading succeeds; onLoadCleared is
                        // empty, so the view keeps its last drawable.
                        loadRequestBuilder.into(new CustomTarget<Drawable>() {
                                @Override
                                public void onResourceReady(Drawable resource,
                                    Transition<? super Drawable> transition) {
                                        mIvTextLayout.setImageDrawable(resource);
                                }

                                @Override
                                public void onLoadCleared(Drawable placeholder) {
                                }
                            });
                    } catch (Exception e) {
                        // Exceptions thrown while building or starting the request are logged, and
                        // binding continues, so the click listener below is still set.
                        LogFormatter.logException(e, new StringBuilder("Glide width "), TAG);
                    }
                }
                // The lambda captures the bind-time position; notifyDataSetChanged after each
                // click rebinds items, which refreshes it.
                itemView.setOnClickListener(v -> onItemClick(position, v));
            }
        }
    }
}
