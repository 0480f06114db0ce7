/*
 * Feeds a RecyclerView of sticker layers and lets the user reorder them after holding a row. Each
 * row shows a 44 dp Glide thumbnail of the layer bitmap, its selected state and a numbered content
 * description. handleItemClick marks a row and reports it to OnLayerItemClickListener. A touch
 * listener posts a 400 ms delayed drag start on a main-thread Handler. It cancels that post on
 * movement past touch slop, on release, or when the row is recycled. Dragging needs the
 * RecyclerView and ItemTouchHelper set through their setters. onItemMove moves an entry in the
 * shared list, and onDragEnd renumbers the rows and hands that list to
 * OnLayerOrderChangedListener.
 */
package com.vivo.livewallpaper.box.personalization.plugin.sticker;

import com.vivo.livewallpaper.box.R;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.Downsampler;
import com.bumptech.glide.load.resource.gif.GifOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.util.Preconditions;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.e_2;
import com.torviria.core.utils.f_2;
import com.vivo.livewallpaper.box.personalization.plugin.raster.panelview.adapter.ActionClickListener;
import com.vivo.livewallpaper.box.personalization.plugin.sticker.bean.StickerLayerItemBean;

import app.wallpaper.ResUtils;

import java.util.List;



/**
 * 文件功能：图层面板 RecyclerView Adapter
 * <p>
 * 外部入口：Adapter、LayerViewHolder、setOnLayerItemClickListener、setOnLayerOrderChangedListener、
 * setRecyclerView、setItemTouchHelper、onItemMove、onDragEnd
 */
public class StickerLayerAdapter extends RecyclerView.Adapter<StickerLayerAdapter.LayerViewHolder> {

    public interface OnLayerItemClickListener {
        void onLayerItemClick(StickerLayerItemBean item);
    }

    /**
     * 排序结束后回调，传入最终的列表顺序。
     */
    public interface OnLayerOrderChangedListener {
        void onOrderChanged(List<StickerLayerItemBean> sortedList);
    }
    /**
     * Payload sent by the renumbering path; any non-empty payload takes the description-only bind.
     */
    private static final String PAYLOAD_REFRESH_DESC = "refresh_desc";
    // 拖拽延迟时长
    private static final long DRAG_DELAY_MS = 400;

    private final Context mContext;
    private final Context mPluginContext;
    /**
     * Shared, not copied: moves reorder the caller's list in place, and onDragEnd hands this same
     * list to the order listener.
     */
    private final List<StickerLayerItemBean> mData;
    private OnLayerItemClickListener mItemClickListener;
    private OnLayerOrderChangedListener mOrderChangedListener;
    private ItemTouchHelper mItemTouchHelper;

    private RecyclerView mRecyclerView;
    /**
     * Scaled touch slop in px from the host context; a move beyond it on either axis during the
     * delay cancels the drag.
     */
    private final int mTouchSlop;

    // 延迟拖拽：手指按住 400ms 后才启动拖拽

    private View mPendingDragView;
    /**
     * mPendingDragView holds the row waiting for its drag start and is null when nothing waits;
     * these raw screen coordinates of ACTION_DOWN are the origin for the slop check.
     */
    private float mDownX;
    private float mDownY;

    /**
     * A single instance is reused so that removeCallbacks removes every queued post of it.
     */
    private final Runnable mStartDragRunnable = new LayerAdapterRunnable(this,0);

    public void setRecyclerView(RecyclerView recyclerView) {
        this.mRecyclerView = recyclerView;
    }

    public StickerLayerAdapter(Context pluginContext, Context context, List<StickerLayerItemBean> data) {
        this.mPluginContext = pluginContext;
        this.mContext = context;
        this.mData = data;
        this.mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public static void refreshDescriptions(StickerLayerAdapter adapter) {
        adapter.refreshDescriptionsInternal();
    }

    public static void dispatchItemClick(StickerLayerAdapter adapter, StickerLayerItemBean item, View view) {
        adapter.handleItemClick(item, view);
    }

    public static void startPendingDrag(StickerLayerAdapter adapter) {
        adapter.startPendingDragInternal();
    }

    public void setOnLayerItemClickListener(OnLayerItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    public void setOnLayerOrderChangedListener(OnLayerOrderChangedListener listener) {
        this.mOrderChangedListener = listener;
    }

    public void setItemTouchHelper(ItemTouchHelper helper) {
        this.mItemTouchHelper = helper;
    }

    public List<StickerLayerItemBean> getData() {
        return mData;
    }

    public static class LayerViewHolder extends RecyclerView.ViewHolder {
        final ImageView mIcon;
        final ImageView mDragHandle;

        public LayerViewHolder(@NonNull View itemView) {
            super(itemView);
            mIcon = itemView.findViewById(R.id.layer_item_icon);
            mDragHandle = itemView.findViewById(R.id.layer_item_drag_handle);
        }
    }

    @NonNull
    @Override
    public LayerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mPluginContext).inflate(
            R.layout.sticker_layer_item, parent, false);
        ResUtils.resetNightMode(view);
        LayerViewHolder holder = new LayerViewHolder(view);
        // The row itself gets the delegate below, which offers the click and drag actions.
        e_2.disableFocusAndAccessibility(holder.mIcon);
        e_2.disableFocusAndAccessibility(holder.mDragHandle);
        ViewCompat.setAccessibilityDelegate(view, mDragAccessibilityDelegate);
        return holder;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(@NonNull LayerViewHolder holder, int position) {
        StickerLayerItemBean item = mData.get(position);
        // Selection comes from the bean, so a rebind after clearOtherSelection resets the row's
        // highlight.
        holder.itemView.setSelected(item.isSelected());

        Bitmap bitmap = item.getBitmap();
        // With no bitmap no load starts and the icon keeps what it showed; onViewRecycled clears
        // it when the row is recycled.
        if (bitmap != null) {
            int iconSizePx = f_2.dpToPx(mPluginContext, 44);
            // Glide 加载图层缩略图：44dp 固定尺寸，ARGB_8888 解码
            Preconditions.checkNotNull(mContext,
                    "You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).");
            RequestBuilder<Drawable> iconRequest = Glide.with(mContext).as(Drawable.class).load(bitmap);
            // No disk cache plus skipMemoryCache(true) make each bind decode the bitmap again, so
            // a changed bitmap is not served from a cache.
            DiskCacheStrategy cacheStrategy = DiskCacheStrategy.NONE;
            RequestBuilder<Drawable> sizedRequest = iconRequest.apply(new RequestOptions().diskCacheStrategy(cacheStrategy)).override(iconSizePx, iconSizePx);
            Option<DecodeFormat> decodeFormatOption = Downsampler.DECODE_FORMAT;
            DecodeFormat decodeFormat = DecodeFormat.PREFER_ARGB_8888;
            // ARGB_8888 is set for both bitmap and GIF decoding so thumbnails keep their alpha
            // channel.
            RequestBuilder<Drawable> formattedRequest = sizedRequest.set(decodeFormatOption, decodeFormat).set(GifOptions.DECODE_FORMAT, decodeFormat);
            formattedRequest.fitCenter().diskCacheStrategy(cacheStrategy).skipMemoryCache(true).into(holder.mIcon);
        }

        // Numbers are 1-based and appended to the pattern string: position 0 with pattern P yields
        // "P1".
        int displayIndex = position + 1;
        String numberPattern = mPluginContext.getString(R.string.sticker_layer_number);
        String description = numberPattern + displayIndex;
        holder.itemView.setContentDescription(description);

        holder.itemView.setOnClickListener(new ActionClickListener(2, this, item));

        // The touch listener never consumes events, so the click listener still fires on a short
        // tap.
        holder.itemView.setOnTouchListener((v, event) -> onTouchForDrag(v, event));
    }

    public void handleItemClick(StickerLayerItemBean item, View view) {
        // Only the view is marked; the bean's flag is untouched, so the next full bind shows
        // item.isSelected() again.
        view.setSelected(true);
        if (mItemClickListener != null) {
            mItemClickListener.onLayerItemClick(item);
        }
    }

    /**
     * 手指按下后延迟 DRAG_DELAY_MS 再启动拖拽。
     * 若期间手指移动超过 touchSlop 或抬起，则取消延迟。
     */
    @SuppressLint("ClickableViewAccessibility")
    private boolean onTouchForDrag(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getRawX();
                mDownY = event.getRawY();
                mPendingDragView = v;
                // Each down restarts the 400 ms timer for this row; when it fires,
                // startPendingDragInternal hands the row to ItemTouchHelper.
                mDragHandler.postDelayed(mStartDragRunnable, DRAG_DELAY_MS);
                return false; // 不消费，让 onClick 仍能正常触发

            case MotionEvent.ACTION_MOVE:
                // Moves on a row other than the pending one, or after a cancel, are ignored.
                if (mPendingDragView != v) return false;
                float dx = Math.abs(event.getRawX() - mDownX);
                float dy = Math.abs(event.getRawY() - mDownY);
                // With a slop of 24 px, a 30 px horizontal move cancels the pending drag, while a
                // 20 px move leaves it running.
                if (dx > mTouchSlop || dy > mTouchSlop) {
                    cancelPendingDrag();
                }
                return false;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                cancelPendingDrag();
                return false;
        }
        return false;
    }

    private void cancelPendingDrag() {
        // Removes every queued post of the shared runnable; it has no effect when nothing is
        // queued.
        mDragHandler.removeCallbacks(mStartDragRunnable);
        mPendingDragView = null;
    }

    private void startPendingDragInternal() {
        // When the pending row, the RecyclerView or the ItemTouchHelper is missing, the timer only
        // drops the pending row.
        if (mPendingDragView == null || mRecyclerView == null || mItemTouchHelper == null) {
            mPendingDragView = null;
            return;
        }
        RecyclerView.ViewHolder vh = mRecyclerView.getChildViewHolder(mPendingDragView);
        if (vh != null) {
            mItemTouchHelper.startDrag(vh);
        }
        mPendingDragView = null;
    }

    public void clearOtherSelection(int selectedIndex) {
        // Only rows that were selected are updated and rebound: selecting index 2 while 0 was
        // selected rebinds row 0 alone. An index outside the list, such as -1, clears every
        // selection.
        for (int i = 0; i < mData.size(); i++) {
            if (i != selectedIndex && mData.get(i).isSelected()) {
                mData.get(i).setSelected(false);
                notifyItemChanged(i);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public void onBindViewHolder(@NonNull LayerViewHolder holder, int position, List<Object> payloads) {
        // An empty payload list means a full bind through the two-argument method; any non-empty
        // payload, not only the refresh tag, takes the short path below.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
            return;
        }
        // 仅刷新 contentDescription，不重设图标 / OnClickListener
        int displayIndex = position + 1;
        String numberPattern = mPluginContext.getString(R.string.sticker_layer_number);
        String description = numberPattern + displayIndex;
        holder.itemView.setContentDescription(description);
    }

    @Override
    public void onViewRecycled(@NonNull LayerViewHolder holder) {
        super.onViewRecycled(holder);
        // A recycled row can no longer be dragged, so its pending start is dropped.
        if (mPendingDragView == holder.itemView) {
            cancelPendingDrag();
        }
        Preconditions.checkNotNull(mContext,
                "You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).");
        RequestManager requestManager = Glide.with(mContext);
        // Cancels the row's Glide load and releases its thumbnail before the holder is reused.
        requestManager.clear(holder.mIcon);
    }

    public boolean onItemMove(int fromPosition, int toPosition) {
        // Out-of-range positions return false without touching the list or notifying.
        if (fromPosition < 0 || toPosition < 0
                || fromPosition >= mData.size() || toPosition >= mData.size()) {
            return false;
        }
        // Moves the item to the target index and shifts the items between, matching
        // notifyItemMoved.
        mData.add(toPosition, mData.remove(fromPosition));
        // For [A,B,C,D], moving 0 to 2 gives [B,C,D] after the removal and [B,C,A,D] after the
        // insertion; descriptions keep their old numbers until onDragEnd.
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    /**
     * Main-looper handler, so the delayed drag runs on the UI thread where RecyclerView and
     * ItemTouchHelper are used.
     */
    private final Handler mDragHandler = new Handler(Looper.getMainLooper());

    private final AccessibilityDelegateCompat mDragAccessibilityDelegate = new AccessibilityDelegateCompat() {
        @Override
        public void onInitializeAccessibilityNodeInfo(View host,
                                                      @NonNull AccessibilityNodeInfoCompat info) {
            super.onInitializeAccessibilityNodeInfo(host, info);
            // Labels the click action with the activate string and the long-click action with the
            // drag string, so screen readers announce both.
            info.addAction(new AccessibilityNodeInfoCompat.AccessibilityActionCompat(
                    AccessibilityNodeInfo.ACTION_CLICK,
                    mPluginContext.getString(R.string.talkback_activate)));
            info.setClickable(true);
            info.addAction(new AccessibilityNodeInfoCompat.AccessibilityActionCompat(
                    AccessibilityNodeInfo.ACTION_LONG_CLICK,
                    mPluginContext.getString(R.string.sticker_layer_action_drag)));
            info.unwrap().setLongClickable(true);
        }

        @Override
        public boolean performAccessibilityAction(View host, int action,
                                                  Bundle args) {
            // A click reaches the listener directly, not through handleItemClick, so the row's
            // selected state is not set here.
            if (action == AccessibilityNodeInfo.ACTION_CLICK) {
                if (mRecyclerView != null) {
                    RecyclerView.ViewHolder vh =
                            mRecyclerView.getChildViewHolder(host);
                    int pos = vh
                            != null ? vh.getAdapterPosition() : RecyclerView.NO_POSITION;
                    // NO_POSITION or a position past the list end is ignored; execution falls
                    // through and true is still returned.
                    if (pos != RecyclerView.NO_POSITION
                            && pos < mData.size()
                            && mItemClickListener != null) {
                        mItemClickListener.onLayerItemClick(mData.get(pos));
                        return true;
                    }
                }
            } else if (action == AccessibilityNodeInfo.ACTION_LONG_CLICK) {
                // A long click starts the drag at once, with no 400 ms delay.
                if (mRecyclerView != null
                        && mItemTouchHelper != null) {
                    RecyclerView.ViewHolder vh =
                            mRecyclerView.getChildViewHolder(host);
                    if (vh != null) {
                        mItemTouchHelper.startDrag(vh);
                    }
                }
            } else {
                return super.performAccessibilityAction(host, action, args);
            }
            return true;
        }
    };

    public void onDragEnd() {
        // Notifying the adapter while RecyclerView computes layout throws IllegalStateException,
        // so the whole call is reposted (action 1) and the listener is not called yet.
        if (mRecyclerView != null && mRecyclerView.isComputingLayout()) {
            mRecyclerView.post(new LayerAdapterRunnable(this,1));
            return;
        }
        if (mData != null && !mData.isEmpty()) {
            if (mRecyclerView != null) {
                // Renumbering is posted (action 2), while the order listener below runs at once
                // with the already reordered list.
                mRecyclerView.post(new LayerAdapterRunnable(this,2));
            } else {
                notifyItemRangeChanged(0, mData.size(), PAYLOAD_REFRESH_DESC);
            }
        }
        if (mOrderChangedListener != null) {
            mOrderChangedListener.onOrderChanged(mData);
        }
    }

    private void refreshDescriptionsInternal() {
        if (mData == null || mData.isEmpty()) {
            return;
        }
        // The payload makes each row take the description-only bind; after A moves from 0 to 2,
        // for example, row 2 gets number 3.
        notifyItemRangeChanged(0, mData.size(), PAYLOAD_REFRESH_DESC);
    }

}
