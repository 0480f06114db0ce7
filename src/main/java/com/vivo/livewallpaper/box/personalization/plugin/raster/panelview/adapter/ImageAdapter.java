/*
 * Backs a RecyclerView of raster images, optionally ending in an add item (itemType 2), and
 * handles selecting, drag reordering and deleting them. Binding loads each thumbnail through
 * Glide, numbers the rows, shows a cover on the first row and a marker on the selected row. It
 * also installs touch and click handlers. A click moves mSelectedPos and mLastSelectedPos, sets
 * the two animation flags, rebinds both rows and reports to the RasterSelectOnClickListener. The
 * ItemTouchHelperAdapter callbacks change the shared list, and refreshSequenceNumbers renumbers
 * the attached holders afterwards. setRecyclerView must be called before a delete or dismiss,
 * because those paths read mRecyclerView.
 */
package com.vivo.livewallpaper.box.personalization.plugin.raster.panelview.adapter;

import com.torviria.core.utils.CommonUtils;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat;
import app.handler.TaskRunnable;
import app.reflect.FoldWallpaperUtils;
import app.wallpaper.DeviceUtils;
import app.wallpaper.ThemeColorHelper;


import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.bumptech.glide.signature.ObjectKey;

import log.LogFormatter;

import com.bumptech.glide.request.BaseRequestOptions;

import com.bumptech.glide.request.target.CustomTarget;

import com.bumptech.glide.request.transition.Transition;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.FtBuild;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.c_2;
import com.bumptech.glide.d_2;
import com.bumptech.glide.e_2;
import com.vivo.livewallpaper.box.R;
import com.vivo.livewallpaper.box.personalization.bean.RasterImgBean;
import com.vivo.livewallpaper.box.personalization.plugin.raster.RasterSelectOnClickListener;

import java.io.File;
import java.util.Collections;
import java.util.List;

public class ImageAdapter extends RecyclerView.Adapter
        implements ItemTouchHelperAdapter {
    private static final String TAG = "ImageAdapter";
    /**
     * Minimum gap in milliseconds between two accepted item clicks. Example: a click at 1000 is
     * accepted, one at 1050 is dropped (50 < 100), and one at 1100 is accepted (100 is not < 100).
     */
    private static final long SELECTION_INTERVAL = 100;

    /**
     * Time of the last accepted click. It starts at 0, so the first click always passes the
     * interval check.
     */
    private long mLastSelectionTime = 0;
    /**
     * One-shot flag, set on a selection change and cleared when the newly selected row is bound at
     * mSelectedPos, so only that rebind animates the marker in.
     */
    private boolean mIsNeedShowAnim = false;
    /**
     * One-shot flag, cleared when the row at mLastSelectedPos is bound unselected, so the old
     * marker fades only once.
     */
    private boolean mIsNeedFadeAnim = false;
    /**
     * Thumbnail decode size passed to Glide's override. The constructor sets it once from
     * fold-screen or normal dimensions.
     */
    private final int mCompressWidth;
    private final int mCompressHeight;
    /**
     * Held by reference. remove, swap and the isSelected writes done here are seen by whoever owns
     * the list.
     */
    private List<RasterImgBean> mFilterSelectDrawableList;
    /**
     * Adapter position of the selected item. A click, deletion, renumbering or bind of a selected
     * bean can rewrite it.
     */
    private int mSelectedPos;
    /**
     * Position selected before the current one. Binding uses it to find the row whose marker must
     * fade out.
     */
    private int mLastSelectedPos;
    private RasterSelectOnClickListener mSelectTypeOnClickListener;
    private OnItemDeleteListener onItemDeleteListener;
    private OnItemPositionChangeListener onItemPositionChangeListener;
    /**
     * While true, item clicks are ignored. refreshSequenceNumbers sets it, and clears it again
     * unless a type 3 refresh changed something; in that case it stays set until
     * setNeedWaitAnim(false) is called.
     */
    private boolean needWaitAnim;
    Activity mActivity;
    private final Context mContext;
    private RecyclerView mRecyclerView;
    /**
     * These four accessibility strings are loaded once in the constructor and used by
     * settingAccessibility and the delegate below.
     */
    private String selected = "";
    private String unSelected = "";
    private String activate = "";
    private String longClick = "";
    /**
     * Picks the translucent background tint for the add item and for failed loads. It stays false
     * when no Activity was passed.
     */
    private boolean isNight = false;
    /**
     * Set through setSelect and reset on every ACTION_DOWN. When true, the touch listener consumes
     * ACTION_UP so the click listener does not fire.
     */
    private boolean isLongClick = false;

    /**
     * One delegate shared by every holder. It checks the content description, which must already
     * be set, so settingAccessibility and addButtonTalkAccessibility set it before installing the
     * delegate. A description without the add string marks an image item, which gets labelled
     * click and long-click actions; the add item only gets the click action.
     */
    AccessibilityDelegateCompat accessibilityDelegateCompat = new AccessibilityDelegateCompat() {
        @Override
        public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
            super.onInitializeAccessibilityNodeInfo(host, info);
            // Clears the class name so the node reports no widget type.
            info.setClassName(null);
            if (!host.getContentDescription().toString().contains(mContext.getString(R.string.rapter_select_add))) {
                AccessibilityActionCompat actionCompat1 = new AccessibilityActionCompat(
                        AccessibilityNodeInfo.ACTION_CLICK, activate);
                AccessibilityActionCompat actionCompat2 = new AccessibilityActionCompat(
                        AccessibilityNodeInfo.ACTION_LONG_CLICK, longClick);
                info.addAction(actionCompat1);
                info.addAction(actionCompat2);
                info.setClickable(true);
            } else {
                // The add button can be activated but not long-pressed
                AccessibilityActionCompat actionCompat1 = new AccessibilityActionCompat(
                        AccessibilityNodeInfo.ACTION_CLICK, activate);
                info.addAction(actionCompat1);
                info.setClickable(true);
                // The long-click flag is cleared on the unwrapped platform node. The long-click
                // action is also removed, because the super call may have added them from the
                // view's own state.
                info.unwrap().setLongClickable(false);
                info.removeAction(AccessibilityActionCompat.ACTION_LONG_CLICK);
            }
        }
    };


    /**
     * Both selection fields start at selectedPos, so the first bind shows the marker without
     * fading any other row.
     */
    public ImageAdapter(Context context, Activity activity, List<RasterImgBean> filterSelectDrawableList, int selectedPos) {
        this.mContext = context;
        this.mActivity = activity;
        this.mFilterSelectDrawableList = filterSelectDrawableList;
        this.mLastSelectedPos = selectedPos;
        this.mSelectedPos = selectedPos;
        selected = context.getString(R.string.rapter_select_selected);
        unSelected = context.getString(R.string.rapter_select_unselected);
        activate = context.getString(R.string.rapter_select_activate);
        longClick = context.getString(R.string.rapter_select_remove_modify);
        if (mActivity != null) {
            isNight = d_2.isNightModeOpen(mActivity);
        }
        // A fold device whose secondary display is inactive uses the fold-screen item size; every
        // other case uses the normal size. onCreateViewHolder makes the same choice for its
        // layouts.
        if (DeviceUtils.isFoldDevice()
                && !FoldWallpaperUtils.isSecondaryDisplayActive(context)) {
            mCompressWidth = context.getResources().getDimensionPixelSize(R.dimen.raster_recycler_item_width_for_foldscreen);
            mCompressHeight = context.getResources().getDimensionPixelSize(R.dimen.raster_recycler_item_height_for_foldscreen);
        } else {
            mCompressWidth = context.getResources().getDimensionPixelSize(R.dimen.raster_recycler_item_width);
            mCompressHeight = context.getResources().getDimensionPixelSize(R.dimen.raster_recycler_item_height);
        }
    }

    /**
     * Public static entry to announce a holder's image view as selected (TYPE_VIEW_SELECTED).
     */
    public static void sendSelectedEvent(ImageAdapter.ImageViewHolder holder) {
        sendAccessibilityEvent(holder);
    }

    /**
     * Builds the description "add：statement" with a full-width colon. The delegate later matches
     * this add string to withhold the long-click action.
     */
    private void addButtonTalkAccessibility(ImageAdapter.ImageViewHolder holder) {
        String descBegin = mContext.getString(R.string.rapter_select_add);
        holder.imageView.setContentDescription(new StringBuilder(descBegin).append("：")
                .append(mContext.getString(R.string.rapter_select_statement))
                .toString());
        e_2.logDebug(TAG, "holder.imageView.getContentDescription = " + holder.imageView.getContentDescription());
        ViewCompat.setAccessibilityDelegate(holder.imageView, accessibilityDelegateCompat);
    }

    /**
     * Static bridge that lets code outside the class route a delete tap into the private
     * handleDeleteClick.
     */
    public static void onDeleteButtonClick(ImageAdapter imageAdapter,
                                           ImageViewHolder imageViewHolder, View v) {
        imageAdapter.handleDeleteClick(imageViewHolder, v);
    }

    /**
     * new File throws on a null path. The exception is logged and null is returned, and
     * onBindViewHolder then loads the raw path string instead.
     */
    private File getFile(String filePath) {
        File tfile = null;
        try {
            tfile = new File(filePath);
        } catch (Exception e) {
            LogFormatter.appendErrorAndLog(e, new StringBuilder("getFile error:"), TAG);
        }
        return tfile;
    }

    /**
     * Deletes only while more than two real items exist, so at least two always remain. A holder
     * that is no longer bound (NO_POSITION) is ignored.
     */
    private void handleDeleteClick(ImageViewHolder imageViewHolder, View v) {
        if (getDataCount() > 2) {
            int adapterPosition = imageViewHolder.getAdapterPosition();
            if (adapterPosition == RecyclerView.NO_POSITION) {
                e_2.logInfo(TAG, "adapterPosition == NO_POSITION");
                return;
            }
            // mSelectedPos is captured before onItemDismiss, because the renumbering inside it can
            // move mSelectedPos. Example: with four items and item 2 selected, deleting item 2
            // resets the selection to 0, rebinds row 0 with both animation flags, and reports (2,
            // 0).
            int currDeletePosition = mSelectedPos;
            onItemDismiss(adapterPosition);
            if (onItemDeleteListener != null) {
                e_2.logInfo(TAG, "delete adapterPosition = " + adapterPosition +
                        ", mSelectedPos = " + mSelectedPos + ", currDeletePosition = " + currDeletePosition);
                // The selection is reset only inside the listener branch. Deleting a row other
                // than the selected one leaves whatever position the renumbering produced.
                if (adapterPosition == currDeletePosition) {
                    mSelectedPos = 0;
                    mLastSelectedPos = 0;
                    mFilterSelectDrawableList.get(0).isSelected = true;
                    mIsNeedShowAnim = true;
                    mIsNeedFadeAnim = true;
                    notifyItemChanged(0);
                }
                LogFormatter.appendAndLog(new StringBuilder("onDelete mSelectedPos = "), mSelectedPos, TAG);
                onItemDeleteListener.onItemDelete(adapterPosition, mSelectedPos);
            }
        }
    }

    /**
     * Shared by the public static sendSelectedEvent.
     */
    private static void sendAccessibilityEvent(ImageAdapter.ImageViewHolder holder) {
        holder.imageView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED);
    }

    /**
     * The description reads "selected" or "unselected", a full-width comma, the selector title and
     * realPosition. Callers pass itemData.position + 1, so the spoken number is 1-based.
     */
    private void settingAccessibility(ImageAdapter.ImageViewHolder holder, int position, int realPosition) {
        boolean isSelected = (mSelectedPos == position);
        String descBegin = isSelected ? selected : unSelected;
        holder.imageView.setContentDescription(new StringBuilder(descBegin)
                .append("，")
                .append(mContext.getString(R.string.single_personalize_title_raster_selector))
                .append(realPosition)
                .toString());
        LogFormatter.appendAndPrint(new StringBuilder("position = ").append(position).append(", isSelected = ")
                .append(isSelected).append(",realPosition="), realPosition, TAG);
        ViewCompat.setAccessibilityDelegate(holder.imageView, accessibilityDelegateCompat);
    }

    /**
     * Counts real items by excluding a trailing add item. Example: four images plus an add item
     * give 4; a null or empty list gives 0. The delete thresholds and renumbering loops use this
     * count.
     */
    public int getDataCount() {
        int dataCount = 0;
        if (mFilterSelectDrawableList != null && !mFilterSelectDrawableList.isEmpty()) {

            if (mFilterSelectDrawableList.get(mFilterSelectDrawableList.size() - 1).itemType == 2) {
                dataCount = mFilterSelectDrawableList.size() - 1;
            } else {
                dataCount = mFilterSelectDrawableList.size();
            }
        }
        return dataCount;
    }


    @Override
    public int getItemCount() {
        return mFilterSelectDrawableList.size();
    }

    public RecyclerView getmRecyclerView() {
        return mRecyclerView;
    }


    @Override
    public boolean isAddButton(int position) {
        return position >= 0 && position < mFilterSelectDrawableList.size() && mFilterSelectDrawableList.get(position).itemType == 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        onBindViewHolder((ImageViewHolder) holder, position);
    }

    @Override
    public void onItemDismiss(int position) {
        boolean isSelected = mFilterSelectDrawableList.get(position).isSelected;
        mFilterSelectDrawableList.remove(position);
        notifyItemRemoved(position);
        if (isSelected) {
            mFilterSelectDrawableList.get(0).isSelected = true;
        }
        // At two or fewer real items, delete buttons shrink to scale 0, matching bind, which hides
        // them at that count.
        if (getDataCount() <= 2) {
            refreshDeleteView(mRecyclerView);
        }
        // Type 2 never fires the position-change callback and always clears needWaitAnim.
        refreshSequenceNumbers(2, mRecyclerView);
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(mFilterSelectDrawableList, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(mFilterSelectDrawableList, i, i - 1);
            }
        }
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        onViewRecycled((ImageViewHolder) holder);
    }

    /**
     * Only shrinks the buttons of attached holders; visibility and enabled state are left alone.
     * Rows off screen get their state at the next bind.
     */
    public void refreshDeleteView(RecyclerView mRecyclerView) {
        for (int i = 0; i < getDataCount(); i++) {
            RecyclerView.ViewHolder viewHolder = mRecyclerView.findViewHolderForAdapterPosition(i);
            if (viewHolder instanceof ImageAdapter.ImageViewHolder) {
                ImageAdapter.ImageViewHolder imageViewHolder = (ImageAdapter.ImageViewHolder) viewHolder;
                imageViewHolder.deleteButton.animate()
                        .scaleX(0)
                        .scaleY(0)
                        .setDuration(350L)
                        .start();
            }
        }
    }

    /**
     * Walks the real positions and only touches attached holders whose shown number is not i + 1.
     * number[i] stores the bean's previous position before setPosition(i), so after moving index 2
     * to 0 across three attached rows it holds [2, 0, 1]. Unattached rows leave 0 in their slot.
     */
    public void refreshSequenceNumbers(int type, RecyclerView mRecyclerView) {
        setNeedWaitAnim(true);
        boolean isClearCoverLayout = false;
        int[] number = new int[getDataCount()];
        boolean isUpdateRecyclerView = false;
        // getDataCount excludes the add item, so the add row is never renumbered.
        for (int i = 0; i < getDataCount(); i++) {
            RecyclerView.ViewHolder viewHolder = mRecyclerView.findViewHolderForAdapterPosition(i);
            if (viewHolder == null) {
                continue;
            }
            if (viewHolder instanceof ImageAdapter.ImageViewHolder) {
                ImageAdapter.ImageViewHolder imageViewHolder = (ImageAdapter.ImageViewHolder) viewHolder;
                RasterImgBean itemData = mFilterSelectDrawableList.get(imageViewHolder.getAdapterPosition());
                if (itemData != null) {
                    number[i] = itemData.position;
                    LogFormatter.appendAndLog(new StringBuilder("refreshSequenceNumbers number[] = "), number[i], TAG);
                    try {
                        // An empty label, or one already equal to i + 1, needs no update, and the
                        // row does not count as a change.
                        if (TextUtils.isEmpty(imageViewHolder.tvNum.getText())) {
                            continue;
                        } else if (i == Integer.parseInt(imageViewHolder.tvNum.getText().toString()) - 1) {
                            continue;
                        }
                    } catch (NumberFormatException e) {
                        e_2.logError(TAG, "refreshSequenceNumbers NumberFormatException error: " + e.getMessage());
                    }
                    isUpdateRecyclerView = true;
                    // The selected bean's new index becomes mSelectedPos, so selection follows the
                    // item rather than the slot.
                    if (itemData.isSelected) {
                        mSelectedPos = i;
                    }
                    // The old label identifies where the bean sat, so mLastSelectedPos follows it
                    // to its new index. This must run before tvNum is overwritten.
                    if (mLastSelectedPos == Integer.parseInt(imageViewHolder.tvNum.getText().toString()) - 1) {
                        mLastSelectedPos = i;
                    }
                    imageViewHolder.tvNum.setText(String.valueOf(i + 1));
                    itemData.setPosition(i);
                    // Only index 0 carries the cover: it becomes itemType 0 and fades the cover
                    // in, while a moved-away former first item becomes itemType 1 and hides its
                    // cover.
                    if (i == 0 && imageViewHolder.coverLayout.getVisibility() == View.GONE) {
                        itemData.setItemType(0);
                        imageViewHolder.coverLayout.setVisibility(View.VISIBLE);
                        imageViewHolder.coverLayout.animate()
                                .alpha(1)
                                .setDuration(350L)
                                .setInterpolator(new PathInterpolator(0.28f, 0.45f, 0.2f, 1f))
                                .start();
                        isClearCoverLayout = true;
                    } else if (i != 0 && imageViewHolder.coverLayout.getVisibility() == View.VISIBLE) {
                        itemData.setItemType(1);
                        imageViewHolder.coverLayout.setVisibility(View.GONE);
                    }
                }
            }
        }
        LogFormatter.appendAndLog(new StringBuilder("refreshSequenceNumbers mSelectedPos = "), mSelectedPos, TAG);
        // Only a type 3 refresh with at least one renumbered row reports the new order.
        // needWaitAnim then stays true, blocking clicks, until setNeedWaitAnim(false) is called.
        if (type == 3 && isUpdateRecyclerView) {
            if (onItemPositionChangeListener != null) {
                onItemPositionChangeListener.onPositionChange(number, mSelectedPos);
            }
        } else {
            setNeedWaitAnim(false);
        }
        // If the loop did not fade in a cover itself, row 0 is forced to show one, so the first
        // row keeps its cover after any refresh.
        if (!isClearCoverLayout) {
            ImageViewHolder imageViewHolder = (ImageViewHolder) mRecyclerView.findViewHolderForAdapterPosition(0);
            if (imageViewHolder != null) {
                imageViewHolder.coverLayout.setVisibility(View.VISIBLE);
                imageViewHolder.coverLayout.animate()
                        .alpha(1)
                        .setDuration(350L)
                        .setInterpolator(new PathInterpolator(0.28f, 0.45f, 0.2f, 1f))
                        .start();
            }
        }
    }

    /**
     * Moves the selection flag from the old bean to the new one without notifying the adapter, so
     * the caller must trigger a rebind. A repeat of the last position returns early, and the size
     * checks skip indexes past the end.
     */
    public void setCurrPicPosition(int position) {
        if (position == mLastSelectedPos) {
            e_2.logInfo(TAG, "setCurrPicPosition == mLastSelectedPos");
            return;
        }
        if (mFilterSelectDrawableList != null && mFilterSelectDrawableList.size() > mLastSelectedPos) {
            mFilterSelectDrawableList.get(mLastSelectedPos).isSelected = false;
        }
        mLastSelectedPos = position;
        mSelectedPos = position;
        if (mFilterSelectDrawableList != null && mFilterSelectDrawableList.size() > position) {
            mFilterSelectDrawableList.get(mLastSelectedPos).isSelected = true;
        }
    }

    /**
     * Rebinds every row but keeps mSelectedPos and mLastSelectedPos, so these must still fit the
     * new list.
     */
    public void setFilterSelectDrawableList(List<RasterImgBean> mFilterSelectDrawableList) {
        this.mFilterSelectDrawableList = mFilterSelectDrawableList;
        notifyDataSetChanged();
    }

    public void setNeedWaitAnim(boolean needWaitAnim) {
        this.needWaitAnim = needWaitAnim;
    }

    public void setOnItemDeleteListener(OnItemDeleteListener onItemDeleteListener) {
        this.onItemDeleteListener = onItemDeleteListener;
    }

    public void setOnItemPositionChangeListener(OnItemPositionChangeListener onItemPositionChangeListener) {
        this.onItemPositionChangeListener = onItemPositionChangeListener;
    }

    /**
     * Required before onItemDismiss or handleDeleteClick, which pass this view to the refresh
     * methods.
     */
    public void setRecyclerView(RecyclerView recyclerView) {
        this.mRecyclerView = recyclerView;
    }

    @Override
    public void setSelect(boolean isSelect) {
        this.isLongClick = isSelect;
    }

    public void setSelectTypeOnClickListener(RasterSelectOnClickListener mSelectTypeOnClickListener) {
        this.mSelectTypeOnClickListener = mSelectTypeOnClickListener;
    }

    /**
     * Only positions 0 and 1 are restored, because bind hides delete buttons only when at most two
     * real rows exist. This resets scale, visibility and enabled state together.
     */
    public void showDeleteView(RecyclerView mRecyclerView) {
        for (int i = 0; i < 2; i++) {
            e_2.logInfo(TAG, "showDeleteView: " + i);
            RecyclerView.ViewHolder viewHolder = mRecyclerView.findViewHolderForAdapterPosition(i);
            if (viewHolder instanceof ImageAdapter.ImageViewHolder) {
                ImageAdapter.ImageViewHolder imageViewHolder = (ImageAdapter.ImageViewHolder) viewHolder;
                imageViewHolder.deleteButton.animate()
                        .scaleX(1)
                        .scaleY(1)
                        .setDuration(350L)
                        .start();
                imageViewHolder.deleteButton.setVisibility(View.VISIBLE);
                imageViewHolder.deleteButton.setEnabled(true);
            }
        }
    }

    public void onBindViewHolder(ImageViewHolder holder, @SuppressLint("RecyclerView") int position) {
        RasterImgBean itemData = mFilterSelectDrawableList.get(position);
        // The add item gets a tinted background, the add icon, no number, marker, cover or delete
        // button, and the add-item description.
        if (itemData.itemType == 2) {
            CommonUtils.setNightMode(-2, holder.imageView);
            holder.imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            holder.imageView.setEnabled(true);
            if (isNight) {
                // ARGB values: white at alpha 0x0D in night mode, black at alpha 0x08 otherwise.
                holder.imageView.setBackgroundColor(0x0DFFFFFF);
            } else {
                holder.imageView.setBackgroundColor(0x08000000);
            }
            holder.imageView.setImageResource(R.drawable.iv_add);
            holder.deleteButton.setVisibility(View.GONE);
            holder.tvNum.setVisibility(View.GONE);
            holder.mIvSelected.setVisibility(View.GONE);
            holder.coverLayout.setVisibility(View.GONE);
            addButtonTalkAccessibility(holder);
        } else {
            holder.tvNum.setVisibility(View.VISIBLE);
            holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            String filePath = itemData.imagePath;
            File tfile;
            RequestBuilder dra;
            // An empty path returns from the whole method, so this row gets no image, number text,
            // touch or click listener.
            if (TextUtils.isEmpty(filePath)) {
                e_2.logError(TAG, "filePath = null");
                return;
            } else {
                tfile = getFile(filePath);
                // Without a File, the raw path string is loaded with both disk and memory caching
                // off, so nothing stale can be reused.
                if (tfile == null) {
                    e_2.logError(TAG, "tfile = null");
                    BaseRequestOptions options = Glide.with(mActivity)
                            .load(filePath)
                            .override(mCompressWidth, mCompressHeight);
                    dra = (RequestBuilder) ((RequestBuilder) ((RequestBuilder) options
                            .optionalCenterCrop())
                            .diskCacheStrategy(DiskCacheStrategy.NONE))
                            .skipMemoryCache(true);
                } else {
                    // The file's modification time is the cache signature, so rewriting a file at
                    // the same path misses the cache. The decoded, resized resource is cached on
                    // disk and in memory.
                    long lastModified = tfile.lastModified();
                    BaseRequestOptions options = ((RequestBuilder) Glide.with(mActivity)
                            .as(Drawable.class)
                            .load(tfile)
                            .signature(new ObjectKey(lastModified)))
                            .override(mCompressWidth, mCompressHeight);
                    dra = (RequestBuilder) ((RequestBuilder) ((RequestBuilder) options
                            .optionalCenterCrop())
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                            .skipMemoryCache(false);
                }
            }
            // A CustomTarget is used, so the holder sets the drawable itself. onLoadCleared keeps
            // the old image; onViewRecycled clears it instead.
            dra.into(new CustomTarget<Drawable>() {
                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    // On failure the view falls back to the default cover over the same tint used
                    // for the add item.
                    if (isNight) {
                        holder.imageView.setBackgroundColor(0x0DFFFFFF);
                    } else {
                        holder.imageView.setBackgroundColor(0x08000000);
                    }
                    holder.imageView.setImageDrawable(mContext.getDrawable(R.mipmap.raster_default_cover));
                    super.onLoadFailed(errorDrawable);
                    e_2.logDebug(TAG, "onLoadFailed : ");
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {
                }

                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    e_2.logInfo(TAG, "onResourceReady: " + filePath);
                    e_2.logInfo(TAG, "onResourceReady: " + resource.getIntrinsicWidth() + " -- " + resource.getIntrinsicHeight());
                    holder.imageView.setImageDrawable(resource);
                }
            });

            // Delete appears only above two real items. Scale is reset to 1 because
            // refreshDeleteView or a drag may have left it at 0.
            if (getDataCount() <= 2) {
                holder.deleteButton.setVisibility(View.GONE);
            } else {
                holder.deleteButton.setVisibility(View.VISIBLE);
                holder.deleteButton.setEnabled(true);
                holder.deleteButton.setScaleX(1);
                holder.deleteButton.setScaleY(1);
            }
            e_2.logInfo(TAG, "deleteButton: " + holder.deleteButton.getVisibility());
            // Numbers are 1-based; refreshSequenceNumbers compares against this text to detect
            // moved rows.
            holder.tvNum.setText(String.valueOf(position + 1));
            if (position == 0) {
                holder.coverLayout.setVisibility(View.VISIBLE);
                holder.coverLayout.animate()
                        .alpha(1)
                        .setDuration(350L)
                        .setInterpolator(new PathInterpolator(0.28f, 0.45f, 0.2f, 1f))
                        .start();
            } else {
                holder.coverLayout.setVisibility(View.GONE);
            }
            e_2.logInfo(TAG, "itemData.isSelected = " + itemData.isSelected + ",mSelectedPos = " +
                    mSelectedPos + "position = " + position);
            // When a selected bean sits elsewhere, mSelectedPos adopts this position but keeps
            // mIsNeedShowAnim for the row at the old index. The fade flag is consumed only by the
            // row at mLastSelectedPos.
            if (itemData.isSelected) {
                if (mSelectedPos == position) {
                    c_2.startSelectAlphaAnimation(holder.mIvSelected, 0, mIsNeedShowAnim);
                    mIsNeedShowAnim = false;
                } else {
                    mSelectedPos = position;
                    c_2.startSelectAlphaAnimation(holder.mIvSelected, 0, mIsNeedShowAnim);
                }
                holder.mIvSelected.setVisibility(View.VISIBLE);
            } else {
                if (mLastSelectedPos == position) {
                    c_2.startSelectAlphaAnimation(holder.mIvSelected, 1, mIsNeedFadeAnim);
                    mIsNeedFadeAnim = false;
                }
                holder.mIvSelected.setVisibility(View.GONE);
            }
            holder.deleteButton.setOnClickListener(new ActionClickListener(0, this, holder));
            // Overseas builds use a plain marker background; others apply the dynamic theme color.
            if (FtBuild.isOverSeas()){
                ThemeColorHelper.setPlainBackground(mContext, holder.mIvSelected, R.drawable.raster_selected_background);
            } else {
                ThemeColorHelper.setDynamicColorBackground(mContext, holder.mIvSelected, R.drawable.raster_selected_background);
            }
            // The bean's stored position, not the bind position, feeds the spoken number, so it
            // matches what the renumbering wrote.
            settingAccessibility(holder, position, itemData.position + 1);
        }
        // Returning true on ACTION_UP after a long press keeps the view from handling the up
        // event, so no click fires after a drag starts. Every other event returns false and passes
        // through.
        holder.itemView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        isLongClick = false;
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        if (isLongClick) {
                            e_2.logInfo(TAG, "onClick isLongClick = " + isLongClick);
                            return true;
                        }
                        break;
                    }
                    default:
                        break;
                }
                return false;
            }
        });
        // Clicks are dropped if they come within SELECTION_INTERVAL of the last accepted one or
        // while an animation wait is pending. Only a click that passes both checks updates
        // mLastSelectionTime.
        holder.itemView.setOnClickListener(view -> {
            long currentTimeMillis = System.currentTimeMillis();
            if (currentTimeMillis - mLastSelectionTime < SELECTION_INTERVAL) {
                e_2.logDebug(TAG, "click too fast.");
                return;
            }
            if (needWaitAnim) {
                e_2.logDebug(TAG, "needWaitAnim.");
                return;
            }
            mLastSelectionTime = currentTimeMillis;

            // The add item only asks the listener to add an item and never changes the selection.
            if (itemData.itemType == 2) {
                mSelectTypeOnClickListener.addItem();
                return;
            }
            // The live adapter position is read at click time because rows may have moved since
            // this listener was bound.
            int adapterPosition = holder.getAdapterPosition();
            LogFormatter.logWithPrefix(adapterPosition, "onClick adapterPosition = ", TAG);

            if (mSelectedPos == adapterPosition) {
                e_2.logDebug(TAG, "same filter, return.");
                return;
            }
            mLastSelectedPos = mSelectedPos;
            mSelectedPos = adapterPosition;
            itemData.isSelected = true;
            // Guards against NO_POSITION (-1) before indexing the list.
            if (mLastSelectedPos != RecyclerView.NO_POSITION) {
                mFilterSelectDrawableList.get(mLastSelectedPos).isSelected = false;
            }
            mIsNeedShowAnim = true;
            mIsNeedFadeAnim = true;
            // Rebinding both rows lets bind consume mIsNeedFadeAnim on the old row and
            // mIsNeedShowAnim on the new one.
            notifyItemChanged(mLastSelectedPos);
            notifyItemChanged(mSelectedPos);
            if (mSelectTypeOnClickListener != null) {
                mSelectTypeOnClickListener.onItemClick(mSelectedPos, mLastSelectedPos, itemData);
            }
            // Posted on the item view, so it runs on the main thread after this click handler
            // returns.
            TaskRunnable taskRunnable = new TaskRunnable(13, holder);
            holder.itemView.post(taskRunnable);
        });
    }

    @Override
    public ImageAdapter.ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        if (DeviceUtils.isFoldDevice()
                && !FoldWallpaperUtils.isSecondaryDisplayActive(mContext)) {
            if (FtBuild.isOverSeas()){
                view = LayoutInflater.from(mContext).inflate(R.layout.item_selector_fold_overseas, parent, false);
            } else {
                view = LayoutInflater.from(mContext).inflate(R.layout.item_selector_fold, parent, false);
            }
        } else {
            if (FtBuild.isOverSeas()){
                view = LayoutInflater.from(mContext).inflate(R.layout.item_selector_overseas, parent, false);
            } else {
                view = LayoutInflater.from(mContext).inflate(R.layout.item_selector, parent, false);
            }
        }
        return new ImageViewHolder(view);
    }

    /**
     * Clearing the Glide request stops a late load from landing on a reused view. The drawable is
     * then dropped explicitly, because the CustomTarget's onLoadCleared does not do it.
     */
    public void onViewRecycled(ImageViewHolder holder) {
        super.onViewRecycled(holder);
        Glide.with(mActivity).clear(holder.imageView);
        holder.imageView.setImageDrawable(null);
    }

    public interface OnItemDeleteListener {
        /**
         * currDelPos is the removed adapter position; selectedPos is the selection after the
         * delete.
         */
        void onItemDelete(int currDelPos, int selectedPos);
    }

    public interface OnItemPositionChangeListener {
        /**
         * position holds, for each real index, the bean's position before renumbering (0 for rows
         * that were not attached); selectedPos is the new selection.
         */
        void onPositionChange(int[] position, int selectedPos);
    }

    /**
     * Looks up its views by id once, and gets the vibrator used for the drag-start haptic.
     */
    public static class ImageViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {
        ImageView imageView;
        ImageView deleteButton;
        RelativeLayout coverLayout;
        TextView tvNum;
        ImageView mIvSelected;
        Vibrator vibrator;

        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.thumbnail);
            deleteButton = itemView.findViewById(R.id.delete_button);
            coverLayout = itemView.findViewById(R.id.cover_layout);
            tvNum = itemView.findViewById(R.id.tv_num);
            mIvSelected = itemView.findViewById(R.id.iv_selected);
            vibrator = (Vibrator) itemView.getContext().getSystemService(Context.VIBRATOR_SERVICE);
        }

        @Override
        public void onItemClear(RecyclerView mRecyclerView) {
            for (int i = 0; i < mRecyclerView.getChildCount(); i++) {
                RecyclerView.ViewHolder viewHolder = mRecyclerView.getChildViewHolder(mRecyclerView.getChildAt(i));
                if (viewHolder == null) {
                    e_2.logInfo(TAG, "viewHolder = null ");
                    continue;
                }
                // The cast relies on every child coming from this adapter.
                ImageAdapter.ImageViewHolder imageViewHolder = (ImageAdapter.ImageViewHolder) viewHolder;
                imageViewHolder.tvNum.animate()
                        .alpha(1)
                        .setDuration(350L)
                        .setInterpolator(new PathInterpolator(0.28f, 0.45f, 0.2f, 1f))
                        .start();
                if (mRecyclerView.getAdapter().getItemCount() > 3) {
                    imageViewHolder.deleteButton.animate()
                            .scaleX(1)
                            .scaleY(1)
                            .setDuration(350L)
                            .start();
                    imageViewHolder.deleteButton.setEnabled(true);
                }
            }
        }

        @Override
        public void onItemSelected(RecyclerView mRecyclerView, RecyclerView.ViewHolder viewHolder) {
            // This walks every attached child. The holder at layout position 0
            // also hides its cover while dragging.
            for (int i = 0; i < mRecyclerView.getChildCount(); i++) {
                // Drag start also hides every delete button and number, and disables delete so it
                // cannot be tapped mid-drag.
                RecyclerView.ViewHolder viewHolder2 = mRecyclerView.getChildViewHolder(mRecyclerView.getChildAt(i));
                if (viewHolder2 != null) {
                    if (viewHolder2.getLayoutPosition() == 0) {
                        ImageAdapter.ImageViewHolder imageViewHolder = (ImageAdapter.ImageViewHolder) viewHolder2;
                        imageViewHolder.coverLayout.animate()
                                .alpha(0)
                                .setDuration(350L)
                                .setInterpolator(new PathInterpolator(0.25f, 0.45f, 0.3f, 1f))
                                .start();
                    }

                    ImageAdapter.ImageViewHolder imageViewHolder = (ImageAdapter.ImageViewHolder) viewHolder2;
                    imageViewHolder.deleteButton.animate()
                            .scaleX(0)
                            .scaleY(0)
                            .setDuration(350L)
                            .start();

                    imageViewHolder.tvNum.animate()
                            .alpha(0)
                            .setDuration(350L)
                            .setInterpolator(new PathInterpolator(0.25f, 0.45f, 0.3f, 1f))
                            .start();

                    imageViewHolder.deleteButton.setEnabled(false);
                }
            }
            // A predefined heavy-click effect gives haptic feedback once every child is updated.
            VibrationEffect effect = VibrationEffect.createPredefined(VibrationEffect.EFFECT_HEAVY_CLICK);
            vibrator.vibrate(effect);
        }
    }
}
