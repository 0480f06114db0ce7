/*
 * Builds the horizontal firework style picker. initView lists the placeholder images found for the
 * current wallpaper resource, feeds their paths to FireWorkSelectAdapter, and places the list in a
 * nested scroll container. A tap goes through AdapterClickListener into handleItemClick, which
 * moves the selection and rebinds every row so the check mark animates. It then reports the index
 * to the callback that applies the style to the render interface and notifies a background change.
 * The constructor that takes saved data must set mSelectPos and mActivity before initView, because
 * the adapter and the first scroll read them.
 */
package com.vivo.livewallpaper.box.personalization.plugin.firework.selectView;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import app.media.chunk.ResourcePath;

import util.PathUtils;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.FtBuild;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.e_2;
import com.torviria.core.utils.f_2;
import com.torviria.widget.recyclerview.VRecyclerView;
import com.vivo.livewallpaper.box.R;
import com.vivo.livewallpaper.box.personalization.TypedFileFilter;
import com.vivo.livewallpaper.box.personalization.bean.FireworkCustomDataBean;
import com.vivo.livewallpaper.box.personalization.plugin.firework.FireworkRenderEditImp;
import com.vivo.livewallpaper.box.personalization.plugin.firework.SelectTypeOnClickListener;
import com.vivo.sybenix.nestedScroll.NestedScrollLayout;

import app.evtato.BoxResourceManager;

import app.wallpaper.ThemeColorHelper;

import app.image.ImageSource;

import log.LogFormatter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import vivo.restrictedusage.RestrictedUsageLogUtils;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;

public class FireworkSelectView extends BaseSelectView {
    private static final String TAG = "FireworkSelectView";
    private Activity mActivity;
    /**
     * Filled once in initView from the placeholder directory; the adapter and the item decoration
     * both read this same list.
     */
    protected List<String> mFireworkPlacePathList = new ArrayList<>();
    public FireworkSelectView(Context mContext) {
        super(mContext);
        initView();
    }

    private void initView() {
        View root = inflate(mContext, R.layout.box_firework_layout, null);
        NestedScrollLayout nestedScroll = root.findViewById(R.id.nestedScrollLayout);
        VRecyclerView fireWorkRec = root.findViewById(R.id.fireworkRecycler);
        // On overseas builds the scroll container's top margin is reset to the margin computed
        // from 32, and layout is requested only when the value actually changes.
        if (FtBuild.isOverSeas()) {
            RestrictedUsageLogUtils.logRestrictedUsage(6);
            int topMargin = f_2.dpToPx(mContext, 32);
            if (nestedScroll != null && nestedScroll.getLayoutParams() instanceof MarginLayoutParams) {
                MarginLayoutParams params = (MarginLayoutParams) nestedScroll.getLayoutParams();
                if (params.topMargin != topMargin) {
                    params.setMargins(params.leftMargin, topMargin, params.rightMargin, params.bottomMargin);
                    nestedScroll.requestLayout();
                }
            }
        }
        nestedScroll.setDisallowIntercept(true);
        if (mFireworkPlacePathList == null || mFireworkPlacePathList.isEmpty()) {
            ImageSource imageSource = getFireworkPlaceHolderPath();
            File placeHolderDir = new File(imageSource.path);
            // listFiles returns null when the directory is missing or unreadable, which leaves the
            // list empty and the adapter with zero items. Otherwise entries arrive in no
            // guaranteed order, and that order defines each item's position and style index.
            File[] files = placeHolderDir.listFiles(new TypedFileFilter(3));
            if (files != null) {
                for (File file : files) {
                    mFireworkPlacePathList.add(file.getAbsolutePath());
                }
            }
        }
        FireWorkSelectAdapter fireWorkSelectAdapter = new FireWorkSelectAdapter(mContext, mFireworkPlacePathList, mSelectPos, new SelectTypeOnClickListener() {
            @Override
            public void onItemClick(int position, Object obj) {
                // obj is the boxed position passed by handleItemClick, so the style id and the
                // position are the same number.
                mRenderEditInterface.setFireworkStyle((Integer) obj, mScreenRange);
                mRenderEditInterface.setFireworkStyleSettings(position, mRenderEditInterface.getPageManager().getPageContext(5, mScreenRange).mData.mWallpaperInfo.aodInfo.subAodId);
                mRenderEditInterface.notifyWallpaperBgChanged(5, mScreenRange);
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        fireWorkRec.setLayoutManager(layoutManager);
        fireWorkRec.setAdapter(fireWorkSelectAdapter);
        // Runs once, after the first layout, when the visible item range is known; the listener
        // removes itself so later layouts do not scroll again.
        fireWorkRec.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                fireWorkRec.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // If the selection already fits in the first screenful, the list stays at the
                // start. For example, with items 0 to 3 visible, mSelectPos 2 scrolls to 0, while
                // mSelectPos 6 brings item 6 in with a fixed leading offset.
                if (mSelectPos < layoutManager.findLastVisibleItemPosition() - layoutManager.findFirstVisibleItemPosition() + 1) {
                    layoutManager.scrollToPosition(0);
                } else {
                    layoutManager.scrollToPositionWithOffset(mSelectPos, f_2.dpToPx(mContext, 40));
                }
            }
        });
        // The decoration checks this list's size on each layout pass to find the last item.
        List<String> tempList = mFireworkPlacePathList;
        RecyclerView.ItemDecoration fireworkItemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildViewHolder(view).getAdapterPosition();
                // Only the outer edges get extra spacing: the first item on the leading side and
                // the last item on the trailing side, with left and right swapped in RTL. A
                // one-item list gets only the leading gap, because the position 0 branch is tested
                // first.
                if (position == 0) {
                    if (isLayoutRtl(root)) {
                        outRect.right = f_2.dpToPx(mContext, 16);
                    } else {
                        outRect.left = f_2.dpToPx(mContext, 16);
                    }
                } else if (position == tempList.size() - 1) {
                    if (isLayoutRtl(root)) {
                        outRect.left = f_2.dpToPx(mContext, 24);
                    } else {
                        outRect.right = f_2.dpToPx(mContext, 24);
                    }
                }
            }
        };
        fireWorkRec.addItemDecoration(fireworkItemDecoration);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        addView(root, layoutParams);
        if (FtBuild.isOverSeas()) {
            RestrictedUsageLogUtils.logRestrictedUsage(6);
        }
        e_2.disableFocusAndAccessibility(fireWorkRec);
    }

    /**
     * The File argument is ignored. A name passes only if it begins with firework_ and ends in
     * .jpg, .png or .webp, so firework_red.png matches but Firework_red.png and firework_red.gif
     * do not.
     */
    private static boolean matchesFireworkFile(File file, String filename) {
        return filename.startsWith("firework_") && (filename.endsWith(".jpg") || filename.endsWith(".png") || filename.endsWith(".webp"));
    }
    public static boolean isFireworkImage(File dir, String filename) {
        return matchesFireworkFile(dir, filename);
    }

    public ImageSource getFireworkPlaceHolderPath() {
        // Resolves the placeholder folder for mWallpaperResId; the source type is 2 for a system
        // path and 3 otherwise.
        ResourcePath cloudFilePath = BoxResourceManager.getInstance().getResourcePath(mWallpaperResId, "CustomOneShot", "content/fireworks/placeHolder/");
        int sourceType = cloudFilePath.isSystem ? 2 : 3;
        String filePath = (String) cloudFilePath.path;
        e_2.logDebug(TAG, "getFireworkPlaceHolderPath filePath = " + filePath);
        return new ImageSource(sourceType, filePath);
    }

    public class FireWorkSelectAdapter extends RecyclerView.Adapter {
        private final List<String> mStyleList;
        private Context mContext;
        //点击回调的选择项
        private SelectTypeOnClickListener mTypeOnClickListener;
        //上次点击的选择项
        private int mLastSelectedPos;
        //当前点击的选择项
        private int mSelectedPos;
        //是否显示选择类型动画
        private boolean mIsNeedShowAnim = false;
        /**
         * Set together with mIsNeedShowAnim by handleItemClick. Each flag is cleared by the first
         * bind that uses it, so the fade and the show play once per selection change.
         */
        private boolean mIsNeedFadeAnim = false;
        /**
         * Loaded once in the constructor and reused to build content descriptions and the select
         * action label.
         */
        private String firework = "";
        private String selected = "";
        private String unSelected = "";
        private String activate = "";

        public FireWorkSelectAdapter(Context context, List<String> list, int mSelectedPos, SelectTypeOnClickListener listener) {
            mContext = context;
            mStyleList = list;
            // Both indices start equal, which onBindViewHolder treats as the initial state that
            // shows the mark without animation.
            mLastSelectedPos = mSelectedPos;
            this.mSelectedPos = mSelectedPos;
            mTypeOnClickListener = listener;
            firework = context.getString(R.string.title_fireworks);

            selected = context.getString(R.string.text_selected);
            unSelected = context.getString(R.string.text_unselected);
            activate = context.getString(R.string.vivo_action_select);
        }

        public static void dispatchItemClick(FireWorkSelectAdapter adapter, int position, View view) {
            adapter.handleItemClick(position, view);
        }

        @Override
        public FireworkSelectViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            e_2.logDebug(TAG, "onCreateViewHolder ");

            f_2.refreshThemeValues(mContext);
            return new FireworkSelectViewHolder(LayoutInflater.from(mContext).inflate(R.layout.firework_select_item, viewGroup, false));
        }

        @Override
        public int getItemCount() {
            int count = 0;
            if (mStyleList == null) {
                return count;
            }
            count = mStyleList.size();
            return count;
        }

        /**
         * Bridges the raw adapter signature to the typed overload below.
         */
        @SuppressLint({"RecyclerView", "NotifyDataSetChanged"})
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            onBindViewHolder((FireworkSelectViewHolder) holder, position);
        }

        @SuppressLint({"RecyclerView", "NotifyDataSetChanged"})
        public void onBindViewHolder(final FireworkSelectViewHolder holder, final int position) {
            // Uses the activity for Glide when one was given, and the context otherwise. Both
            // memory and disk caching are skipped, so each bind decodes the file again.
            RequestBuilder requestBuilder = (RequestBuilder) Glide.with(mActivity != null ? mActivity : mContext).as(Drawable.class).load(mStyleList.get(position)).skipMemoryCache(true);
            RequestBuilder newRequestBuilder = (RequestBuilder) requestBuilder.diskCacheStrategy(DiskCacheStrategy.NONE);
            newRequestBuilder.into(new CustomTarget() {
                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                }

                @Override
                public void onResourceReady(Object resource, Transition transition) {
                    onResourceReady((Drawable) resource, transition);
                }

                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition transition) {
                    holder.mIvStyle.setImageDrawable(resource);
                }
            });
            // Type 0 routes the click to dispatchItemClick on this adapter with the position bound
            // here.
            holder.itemView.setOnClickListener(new AdapterClickListener(this, position, 0));

            // There are four cases. If the row is selected and the selection never changed, the
            // mark shows at once. A newly selected row animates it in, the previously selected row
            // animates with value 1 using the fade flag, and all other rows hide it. For example,
            // after a tap moves the selection from 1 to 3, row 3 takes the second case, row 1 the
            // third and the rest the last.
            if (mSelectedPos == position && mLastSelectedPos == position) {
                holder.mIvSelected.setVisibility(View.VISIBLE);
            } else if (mSelectedPos == position) {
                com.bumptech.glide.c_2.startSelectAlphaAnimation(holder.mIvSelected, View.VISIBLE, mIsNeedShowAnim);
                mIsNeedShowAnim = false;
            } else if (mLastSelectedPos == position) {
                com.bumptech.glide.c_2.startSelectAlphaAnimation(holder.mIvSelected, 1, mIsNeedFadeAnim);
                mIsNeedFadeAnim = false;
            } else {
                holder.mIvSelected.setVisibility(View.GONE);
            }

            // The selection background is plain on overseas builds and follows the dynamic theme
            // color otherwise.
            if (FtBuild.isOverSeas()) {
                RestrictedUsageLogUtils.logRestrictedUsage(6);
                ThemeColorHelper.setPlainBackground(mContext, holder.mIvSelected, R.drawable.bg_style_icon_selected);
            } else {
                RestrictedUsageLogUtils.logRestrictedUsage(1);
                ThemeColorHelper.setDynamicColorBackground(mContext, holder.mIvSelected, R.drawable.bg_style_icon_selected);

            }
            settingAccessibility(holder, position);
        }

        private void settingAccessibility(FireworkSelectViewHolder viewHolder, int position) {
            boolean isSelectedPos = mSelectedPos == position;
            String selectedPosStr = isSelectedPos ? selected : unSelected;
            // The description is the selection-state text, the fireworks title, a space and the
            // one-based index, so position 2 ends in 3; the delegate below reads this text back.
            viewHolder.itemView.setContentDescription(PathUtils.newBuilder(selectedPosStr).append(firework).append(" ").append(position + 1).toString());
            LogFormatter.logBoolean(new StringBuilder("position = ").append(position).append(", isSelected = "), isSelectedPos, TAG);
            ViewCompat.setAccessibilityDelegate(viewHolder.itemView, accessibilityDelegateCompat);
        }

        AccessibilityDelegateCompat accessibilityDelegateCompat = new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(view, info);
                // Decides clickability from the description set in settingAccessibility.
                // Unselected rows expose the action with id 16 labelled by activate, while the
                // selected row is made non-clickable and loses the click action, since tapping it
                // again does nothing.
                if (view.getContentDescription().toString().contains(unSelected)) {
                    AccessibilityNodeInfoCompat.AccessibilityActionCompat accessibilityAction = new AccessibilityNodeInfoCompat.AccessibilityActionCompat(16, activate);
                    info.addAction(accessibilityAction);
                    info.setClickable(true);
                } else {
                    info.setClickable(false);
                    info.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
                }
            }
        };

        public class FireworkSelectViewHolder extends RecyclerView.ViewHolder {
            private final ImageView mIvStyle;
            private final ImageView mIvSelected;

            public FireworkSelectViewHolder(View itemView) {
                super(itemView);
                mIvStyle = itemView.findViewById(R.id.style_icon);
                mIvSelected = itemView.findViewById(R.id.style_icon_selected);
            }
        }

        private void handleItemClick(int position, View view) {
            // Tapping the current style again returns before any state change or callback.
            if (mSelectedPos == position) {
                e_2.logDebug(TAG, "same firework style, return.");
                return;
            }

            mLastSelectedPos = mSelectedPos;
            mSelectedPos = position;
            mIsNeedShowAnim = true;
            mIsNeedFadeAnim = true;
            // Every row is rebound because both the old and the new selected rows change their
            // mark.
            notifyDataSetChanged();
            if (mTypeOnClickListener != null) {
                // The position is passed both as the index and as the object, which the callback
                // in initView casts to Integer.
                mTypeOnClickListener.onItemClick(position, position);
            }
        }

    }

    public FireworkSelectView(Context mContext, Activity activity, FireworkCustomDataBean fireworkCustomData, FireworkRenderEditImp renderEditInterface, int screenRange) {
        super(mContext, renderEditInterface, screenRange);
        // Selection and activity must be set before initView, because the adapter and the
        // first-layout scroll read mSelectPos and binding reads mActivity.
        this.mSelectPos = fireworkCustomData.getFireworkStyle();
        mActivity = activity;
        initView();
    }
}
