/*
 * ItemTouchHelper callback that lets long-pressed items be dragged in all four directions but
 * never swiped, and keeps the add button fixed in place. A drag start goes through
 * onSelectedChanged, which notifies DragAnimHelper and turns off child clipping on the nearest
 * DataRefresher ancestor. It also tells the view holder and locks the adapter's scrolling.
 * onChildDraw lets the helper draw each frame, and onMove swaps items through the adapter.
 * clearView turns clipping back on, informs the holder and the helper, then posts a task on the
 * list.
 */
package com.vivo.livewallpaper.box.personalization.plugin.raster.panelview.adapter;

import app.handler.TaskRunnable;

import ui.widget.DataRefresher;

import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {
    private final ImageAdapter adapter;
    /**
     * Package-visible helper created in the constructor; it receives every selection change, drawn
     * frame and clear from this callback.
     */
    DragAnimHelper mDragAnimHelper;

    /**
     * Holder of the item being dragged, set when a drag starts; clearView does not reset it.
     */
    private RecyclerView.ViewHolder draggedViewHolder;

    /**
     * Renumbers only when the list's adapter is an ImageAdapter, and does nothing for any other
     * adapter; the 3 is passed to refreshSequenceNumbers unchanged.
     */
    private static void refreshAdapterSequence(RecyclerView recyclerView) {
        if (recyclerView.getAdapter() instanceof ImageAdapter) {
            ((ImageAdapter) recyclerView.getAdapter()).refreshSequenceNumbers(3, recyclerView);
        }
    }

    /**
     * Public wrapper around the private renumbering, callable with any RecyclerView.
     */
    public static void refreshSequence(RecyclerView recyclerView) {
        refreshAdapterSequence(recyclerView);//刷新时序号
    }

    public SimpleItemTouchHelperCallback(ImageAdapter adapter) {
        this.adapter = adapter;
        this.mDragAnimHelper = new DragAnimHelper();
    }

    // 向上查找 DataRefresher 父容器
    private DataRefresher findViewPager(View view) {
        // Starts from the view's parent, not the view itself, and climbs until it finds a
        // DataRefresher. Returns null for a null view or when no ancestor matches.
        if (view == null) return null;
        ViewParent parent = view.getParent();
        while (parent != null) {
            if (parent instanceof DataRefresher) {
                return (DataRefresher) parent;
            }
            parent = parent.getParent();
        }
        return null;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        log.LogFormatter.logValue(actionState, "onSelectedChanged:", "SimpleItemTouchHelperCallback");
        if (mDragAnimHelper != null)
            mDragAnimHelper.onSelected(viewHolder, actionState);

        // Only the drag state is set up here. Other states reach only the helper above, including
        // the idle call that arrives when a drag ends.
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            /*拖拽状态 */
            draggedViewHolder = viewHolder;
            // 开始拖拽时，禁用 Clip
            ViewGroup pager = findViewPager(viewHolder.itemView);
            // With clipping off, the lifted item can be drawn outside its parent's bounds while it
            // moves; clearView turns clipping back on.
            if (pager != null) pager.setClipChildren(false);

            if (viewHolder instanceof ItemTouchHelperViewHolder) {
                ItemTouchHelperViewHolder itemTH = (ItemTouchHelperViewHolder) viewHolder;
                itemTH.onItemSelected(adapter.getmRecyclerView(), draggedViewHolder);
            }
            //触点与屏幕接触时禁止recyclerview滚动
            if (adapter != null)
                adapter.setSelect(true);
        }
    }


    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView,
                            RecyclerView.ViewHolder viewHolder, float dX, float dY,
                            int actionState, boolean isCurrentlyActive) {
        // The superclass call applies the default translation by dX and dY before the helper draws
        // its own effects.
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        if (mDragAnimHelper != null)
            mDragAnimHelper.onDraw(c, recyclerView, viewHolder.itemView, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);

        // ✅ 拖拽结束后恢复 clip
        ViewGroup pager = findViewPager(recyclerView);
        // This search starts from the RecyclerView, while the one at drag start began from the
        // item view; each skips its own starting view.
        if (pager != null) pager.setClipChildren(true);

        if (viewHolder instanceof ItemTouchHelperViewHolder) {
            ItemTouchHelperViewHolder itemTH = (ItemTouchHelperViewHolder) viewHolder;
            itemTH.onItemClear(recyclerView);
        }

        if (null != mDragAnimHelper)
            mDragAnimHelper.clearView(recyclerView);

        // Posting runs the task on the view's message queue, after the current clear has finished.
        recyclerView.post(new TaskRunnable(14, recyclerView));
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int position = viewHolder.getAdapterPosition();
        // 判断是否是添加按钮
        if (adapter.isAddButton(position)) {
            // makeMovementFlags(0, 0) yields 0, so the add button can be neither dragged nor
            // swiped.
            return ItemTouchHelper.Callback.makeMovementFlags(0, 0);
        }
        // 允许上下左右拖动
        final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        // 禁用左右滑动删除
        final int swipeFlags = 0;
        // UP|DOWN|LEFT|RIGHT is 1|2|4|8 = 15, so drag is allowed in every direction while the
        // swipe flags stay 0.
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // A long press alone starts a drag, so no separate handle is needed.
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        // Swipe is disabled both here and in the movement flags, which is why onSwiped can stay
        // empty.
        return false;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        int targetPosition = target.getAdapterPosition();
        //禁止将图层移动到添加按钮位置
        if (adapter.isAddButton(targetPosition)) {
            return false;
        }
        // The adapter performs the swap; returning true tells ItemTouchHelper the move happened,
        // so the drag continues from the new position.
        adapter.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

}
