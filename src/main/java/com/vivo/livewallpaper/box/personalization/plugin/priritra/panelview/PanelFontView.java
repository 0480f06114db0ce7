/*
 * Builds a text-depth styling panel: a horizontal RecyclerView of font thumbnails, filled from the
 * render interface's label config, sits above a gear seek bar whose ticks index fontSizes. Two
 * fields hold the whole selection state: mSelectedPos, a 0-based list position, and
 * mCurrentTickLevel, an index into fontSizes. Both start from the custom data bean when it is
 * present. A thumbnail click and a seek bar change each update their own field, then send the same
 * triple to setPririTraTypefaceRequestDraw: position + 1, the parsed size at the current tick, and
 * that position's typeFace. Hiding the panel dismisses the seek bar's toast.
 */
package com.vivo.livewallpaper.box.personalization.plugin.priritra.panelview;

import com.torviria.core.utils.CommonUtils;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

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
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.wallpaper.DeviceUtils;
import app.wallpaper.ResUtils;
import app.wallpaper.ThemeColorHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.d_2;
import com.bumptech.glide.e_2;
import com.torviria.core.utils.DimenUtils;
import com.torviria.widget.recyclerview.VRecyclerView;
import com.torviria.widget.vgearseekbar.SeekBarChangeListener;
import com.torviria.widget.vgearseekbar.TickLevelProvider;
import com.torviria.widget.vgearseekbar.TickTextProvider;
import com.torviria.widget.vgearseekbar.VGearSeekbarCompat;
import com.vivo.livewallpaper.box.R;
import com.vivo.livewallpaper.box.personalization.PageContext;
import com.vivo.livewallpaper.box.personalization.bean.PririTraLabelBean;
import com.vivo.livewallpaper.box.personalization.plugin.priritra.PririTraCustomDataBean;
import com.vivo.livewallpaper.box.personalization.plugin.priritra.PririTraRenderEditImp;
import com.vivo.sybenix.nestedScroll.NestedScrollLayout;

import androidx.exifinterface.media.LogHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Panel for text-depth styling: a horizontal list picks the font and a gear seek bar picks the
 * size. Each change goes to setPririTraTypefaceRequestDraw as a 1-based font id, a numeric size
 * and the typeface of the selected config entry.
 */
public class PanelFontView extends LinearLayout {
    private static final String TAG = "PanelFontView";
    private final Activity mActivity;
    private final PririTraRenderEditImp mRenderInterface;
    private final PageContext.Data mData;
    private final PririTraCustomDataBean mPririTraBean;
    protected int mWallpaperResId;
    protected Context mContext;
    private PanelFontAdapter mAdapter;
    /**
     * Sizes are kept as strings so the same array can feed the tick labels; the render call gets
     * them through Integer.parseInt, so each entry must stay a plain integer.
     */
    private String fontSizes[] = {"30", "40", "50", "60", "70", "80", "90", "100"};
    private List<PririTraLabelBean.Data> mConfigList = new ArrayList<>();
    private int mSelectedPos = 0;
    private VGearSeekbarCompat vGearSeekbarCompat;
    /**
     * Defaults to index 4, which is "70", when there is no bean or the bean's size matches no
     * entry.
     */
    private int mCurrentTickLevel = 4;
    /**
     * Remembered only so bindItemView can pass a different animation flag to the item that just
     * lost selection.
     */
    private int mLastSelectedPos = 0;
    private boolean isFoldInner;

    public PanelFontView(@NonNull Context context, Activity activity, PririTraRenderEditImp renderInterface, PageContext.Data data, ViewGroup panelLayout) {
        super(context);
        mContext = context;
        mActivity = activity;
        mRenderInterface = renderInterface;
        mPririTraBean = data.mPririTraCustomData;
        mData = data;
        final PageContext page = renderInterface.getPageManager().getPageContext(5, data.mScreenRange);
        // Falls back to 0 when the page manager has no context for index 5 in this screen range.
        mWallpaperResId = page != null ? d_2.parseIntOrZero(page.mData.mWallpaperInfo.id.resId) : 0;
        initView(panelLayout);
    }

    /**
     * Linear search for the exact size. For example, 60 returns index 3, while 55 matches nothing
     * and returns the current mCurrentTickLevel unchanged.
     */
    private int getTickLevel(int fontSize) {
        for (int i = 0; i < fontSizes.length; i++) {
            if (fontSize == Integer.parseInt(fontSizes[i])) {
                return i;
            }
        }
        return mCurrentTickLevel;
    }

    private void initView(ViewGroup panelLayout) {
        isFoldInner = DeviceUtils.isFoldDevice() && !FoldWallpaperUtils.isSecondaryDisplayActive(mActivity);
        boolean mIsTablet = DeviceUtils.isPadDevice();
        // The bean's font id is 1-based, so font id 3 selects list position 2. The click and seek
        // handlers add the 1 back before drawing.
        mSelectedPos = mPririTraBean != null ? mPririTraBean.getFontId() - 1 : 0;
        mCurrentTickLevel = mPririTraBean != null ? getTickLevel(mPririTraBean.getTextSize()) : 4;
        if (mRenderInterface != null) {
            // With no render interface the list stays empty, so the adapter shows no items.
            mConfigList = mRenderInterface.getPririTraLabelConfig();
        }
        View contentView = View.inflate(mContext, R.layout.pager_item_text_depth_font, null);
        NestedScrollLayout nestedScrollView = contentView.findViewById(R.id.nest_scroll);
        VRecyclerView mRecycleView = contentView.findViewById(R.id.font_config_list);
        // The cast assumes the VRecyclerView's default animator is a DefaultItemAnimator. Turning
        // off change animations and setting a zero change duration lets notifyItemChanged rebind
        // an item in place, without a crossfade.
        DefaultItemAnimator itemAnimator = (DefaultItemAnimator) mRecycleView.getItemAnimator();
        //关闭局部刷新动画
        itemAnimator.setSupportsChangeAnimations(false);
        mRecycleView.getItemAnimator().setChangeDuration(0);
        e_2.disableFocusAndAccessibility(mRecycleView);
        mAdapter = new PanelFontAdapter();
        mRecycleView.setLayoutManager(new LinearLayoutManager(mContext, HORIZONTAL, false));
        mRecycleView.setAdapter(mAdapter);
        nestedScrollView.setDisallowIntercept(true);
        int itemPaddingStartEnd = DimenUtils.dp2px(mContext, 28);
        int itemPadding = DimenUtils.dp2px(mContext, 8);
        // Margin applied on the outer edge of the first and last thumbnails.
        int finalMarginStartEnd = mIsTablet ? DimenUtils.dp2px(mContext, 28) : itemPaddingStartEnd;
        mRecycleView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                RecyclerView.ViewHolder childViewHolder = parent.getChildViewHolder(view);
                boolean isRtl = DeviceUtils.isRtl(contentView);
                // In LTR the first item gets the edge margin on its left and the normal 8dp gap on
                // its right; RTL mirrors this. Because this branch is checked first, a single-item
                // list gets only the 8dp gap on its end side.
                if (childViewHolder.getAdapterPosition() == 0) {
                    if (isRtl) {
                        outRect.right = finalMarginStartEnd;
                        outRect.left = itemPadding;
                    } else {
                        outRect.left = finalMarginStartEnd;
                        outRect.right = itemPadding;
                    }
                } else if ((childViewHolder.getAdapterPosition() == mConfigList.size() - 1)) {
                    if (isRtl) {
                        outRect.left = finalMarginStartEnd;
                    } else {
                        outRect.right = finalMarginStartEnd;
                    }
                } else {
                    // Every middle item adds the gap only on its end side, so neighbouring items
                    // end up exactly one gap apart.
                    if (isRtl) {
                        outRect.left = itemPadding;
                    } else {
                        outRect.right = itemPadding;
                    }
                }
            }
        });
        //seek bar初始化
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = DimenUtils.dp2px(mContext, 24);
        if (mIsTablet) {
            layoutParams.topMargin = DimenUtils.dp2px(mContext, 20);
        }
        vGearSeekbarCompat = contentView.findViewById(R.id.fontSize_gear_layout);
        vGearSeekbarCompat.vigourEnabled = true;
        vGearSeekbarCompat.initSeekBar(-2, true);
        // On fold devices the bar has 7 ticks, which drops the last size, "100". The label list
        // below is trimmed the same way so labels and ticks stay in step.
        vGearSeekbarCompat.setTickCount(DeviceUtils.isFoldDevice() ? fontSizes.length - 1 : fontSizes.length);
        vGearSeekbarCompat.setCurrentTickLevel(mCurrentTickLevel);
        vGearSeekbarCompat.getStretchStartView().setFocusable(false);
        vGearSeekbarCompat.getStretchStartView().setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
        vGearSeekbarCompat.getStretchEndView().setFocusable(false);
        vGearSeekbarCompat.getStretchEndView().setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
        vGearSeekbarCompat.setBroadcastComponentName("字体大小");
        List<String> list = Arrays.asList(fontSizes);
        // Arrays.asList returns a fixed-size list, so it is copied into an ArrayList before remove
        // is called.
        List<String> arrayList = new ArrayList<>(list);
        if (DeviceUtils.isFoldDevice()) {
            arrayList.remove(fontSizes.length - 1);
        }
        vGearSeekbarCompat.setTickContentDes(arrayList);
        vGearSeekbarCompat.setFollowSystemColor(true);
        if (vGearSeekbarCompat.hasGearSeekBar()) {
            vGearSeekbarCompat.gearSeekBar.enableToast(true);
        }
        // Both overloads return an empty string, so the enabled toast gets no size text from this
        // provider.
        vGearSeekbarCompat.setToastListener(new TickTextProvider() {
            public String getText(int progress, int tickLevel) {
                return "";
            }

            @Override
            public String getText(int progress) {
                return "";
            }
        });
        vGearSeekbarCompat.setOnSeekBarChangeListener(new SeekBarChangeListener() {
            @Override
            public void onProgressChanged(TickLevelProvider seekBar, int progress, boolean fromUser) {
                // Rejects a null bar or any tick outside 0..7, the valid indexes into fontSizes,
                // before a tick is used as an index.
                if (seekBar == null || (seekBar.getCurrentTickLevel() < 0) || (fontSizes.length - 1 < seekBar.getCurrentTickLevel())) {
                    e_2.logInfo(TAG, "onProgressChanged error ");
                    return;
                }
                if (DeviceUtils.isFoldDevice()) {
                    FoldWallpaperUtils.isSecondaryDisplayActive(mContext);
                }
                LogHelper.appendAndLog(new StringBuilder("onProgressChanged  currentTickLevel = ").append(seekBar.getCurrentTickLevel()).append("--").append(fontSizes[seekBar.getCurrentTickLevel()]).append("--"), mConfigList.get(mSelectedPos).typeFace, TAG);
                // The tick is stored before drawing so that a later thumbnail click reuses this
                // size. For example, tick 2 sends size 50 along with the current font.
                mCurrentTickLevel = seekBar.getCurrentTickLevel();
                mRenderInterface.setPririTraTypefaceRequestDraw(mData, mSelectedPos + 1, Integer.parseInt(fontSizes[seekBar.getCurrentTickLevel()]), mConfigList.get(mSelectedPos).typeFace);
            }

            @Override
            public void onStartTrackingTouch(TickLevelProvider seekBar) {
            }

            @Override
            public void onStopTrackingTouch(TickLevelProvider seekBar) {
            }
        });
        if (vGearSeekbarCompat.hasGearSeekBar()) {
            // Anchors the seek bar to the outer panel layout passed into the constructor.
            vGearSeekbarCompat.gearSeekBar.setCustomAnchor(panelLayout, true);
        }
        addView(contentView, layoutParams);
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        LogHelper.debugInt(visibility, "visibility = ", TAG);
        // Both GONE and INVISIBLE count as hidden, so an open toast does not outlive the panel.
        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            disMissToast();
        }
    }

    public void disMissToast() {
        e_2.logDebug(TAG, "disMissToast");
        if (vGearSeekbarCompat.hasGearSeekBar()) {
            vGearSeekbarCompat.gearSeekBar.dismissToast();
        }
    }

    /**
     * Reads mConfigList, mSelectedPos and mLastSelectedPos straight from the enclosing view, so
     * its item count and selection always follow the panel's current fields.
     */
    public class PanelFontAdapter extends RecyclerView.Adapter<PanelFontAdapter.PanelFontViewHolder> {
        private PanelFontAdapter() {
        }

        @NonNull
        @Override
        public PanelFontViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.pager_item_text_depth_font_style, parent, false);
            return new PanelFontViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull PanelFontViewHolder holder, int position) {
            holder.bindItemView(position);
            // The selected and unselected wording is written into the content description here,
            // and the accessibility delegate later inspects that text to decide whether the item
            // is clickable.
            String fontType =
                    mSelectedPos == position ? mContext.getString(R.string.text_depth_font_select) : mContext.getString(R.string.text_depth_font_no_select);
            holder.itemView.setContentDescription(new StringBuilder().append(fontType).append(",,,,").append(mContext.getString(R.string.text_depth_item_describe)).append(mContext.getString(R.string.text_depth_no_update)).append(",,,").append(mContext.getString(R.string.text_depth_font_number)).append(position + 1).toString());
            // Every item shares the single delegate instance held by this adapter.
            ViewCompat.setAccessibilityDelegate(holder.itemView, accessibilityDelegateCompat);
        }

        @Override
        public int getItemCount() {
            return mConfigList.size();
        }

        public class PanelFontViewHolder extends RecyclerView.ViewHolder {

            private final FrameLayout rootView;
            private final ImageView mIvStyle;
            private final ImageView mBorder;

            public PanelFontViewHolder(@NonNull View itemView) {
                super(itemView);
                mIvStyle = itemView.findViewById(R.id.text_depth_font_style);
                mBorder = itemView.findViewById(R.id.border);
                rootView = itemView.findViewById(R.id.root);
            }

            void onItemClick(int position, View view) {
                // Clicking the already selected item sends no redraw. Otherwise both the new and
                // the old positions are rebound, so only those two borders change.
                if (mSelectedPos != position) {
                    mLastSelectedPos = mSelectedPos;
                    mSelectedPos = position;
                    notifyItemChanged(mSelectedPos);
                    notifyItemChanged(mLastSelectedPos);
                    e_2.logInfo(TAG, "click pos:" + position);
                    if (mRenderInterface != null) {
                        // Uses the size already chosen on the seek bar. For example, with tick 4 a
                        // click on position 1 sends font id 2 and size 70.
                        mRenderInterface.setPririTraTypefaceRequestDraw(mData, mSelectedPos + 1, Integer.parseInt(fontSizes[mCurrentTickLevel]), mConfigList.get(mSelectedPos).typeFace);
                    }
                }
                // Posting defers the selection event until the current click handling has
                // returned. The event fires even when the item was already selected.
                itemView.post(() -> sendAccessibilityEvent());
            }

            void sendAccessibilityEvent() {
                itemView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED);
            }

            @SuppressLint("NotifyDataSetChanged")
            public void bindItemView(int position) {
                ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
                // Thumbnail width and height come from separate dimension resources for overseas
                // builds and for other builds.
                layoutParams.width =
                        ResUtils.getDimensionPixelSize(mContext, FtBuild.isOverSeas() ? R.dimen.panel_text_depth_thumb_width_os : R.dimen.panel_text_depth_thumb_width);
                layoutParams.height =
                        ResUtils.getDimensionPixelSize(mContext, FtBuild.isOverSeas() ? R.dimen.panel_text_depth_thumb_height_os : R.dimen.panel_text_depth_thumb_height);
                rootView.setLayoutParams(layoutParams);
                CommonUtils.setNightMode(0, rootView);
                // The selected item is passed 0 and true. Other items are passed 1, with true only
                // for the position that was selected just before.
                if (mSelectedPos == position) {
                    com.bumptech.glide.c_2.startSelectAlphaAnimation(mBorder, 0, true);
                } else {
                    com.bumptech.glide.c_2.startSelectAlphaAnimation(mBorder, 1, mLastSelectedPos == position);
                }
                // Picks the night icon path or the day icon path according to the night-mode
                // check.
                String iconPath = d_2.isNightModeOpen(mContext) ? mConfigList.get(position).iconPathNight : mConfigList.get(position).iconPath;
                // With an empty path no load starts, and the recycled ImageView keeps whatever
                // drawable it already had.
                if (!TextUtils.isEmpty(iconPath)) {
                    // Both the disk cache and the memory cache are bypassed, so every bind loads
                    // the icon again from its path.
                    RequestBuilder<Drawable> builder = Glide.with(mActivity).as(Drawable.class).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).load(iconPath);
                    builder.into(new CustomTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, Transition<? super Drawable> transition) {
                            mIvStyle.setImageDrawable(resource);
                        }

                        @Override
                        public void onLoadCleared(Drawable placeholder) {
                        }
                    });
                }
                if (FtBuild.isOverSeas()) {
                    ThemeColorHelper.setPlainBackground(mContext, mBorder, R.drawable.panel_text_depth_item_border_bg);
                } else {
                    ThemeColorHelper.setDynamicColorBackground(mContext, mBorder, R.drawable.panel_text_depth_item_border_bg);
                }
                // The listener captures the position bound here, which is the position the item
                // had at bind time.
                itemView.setOnClickListener(view -> onItemClick(position, view));
            }
        }

        AccessibilityDelegateCompat accessibilityDelegateCompat = new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                // Gives the click action a custom spoken label for items that are not selected.
                AccessibilityNodeInfoCompat.AccessibilityActionCompat talkback = new AccessibilityNodeInfoCompat.AccessibilityActionCompat(AccessibilityNodeInfo.ACTION_CLICK, mContext.getString(R.string.text_depth_describe_select));
                String fontType = mContext.getString(R.string.text_depth_font_no_select);
                // An unselected item is announced as clickable with that labelled action. The
                // selected item has its click action removed, because clicking it again sends no
                // redraw.
                if (host.getContentDescription().toString().contains(fontType)) {
                    info.addAction(talkback);
                    info.setClickable(true);
                } else {
                    info.setClickable(false);
                    info.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
                }
            }
        };
    }
}
