/*
 * Operations a drag callback calls on a layer list: move, dismiss, spot the fixed add button and
 * toggle scrolling.
 */
package com.vivo.livewallpaper.box.personalization.plugin.raster.panelview.adapter;

public interface ItemTouchHelperAdapter {

    // 移动调换图层
    boolean onItemMove(int formPosition, int  toPosition);

    // 滑动删除图层
    void onItemDismiss(int position);

    boolean isAddButton(int position);

    //控制recycleview的滑动
    void setSelect(boolean isSelect);

}
