/*
 * Edit text that blocks the selection toolbar and context menu. Both startActionMode overloads
 * return null, onCreateContextMenu adds nothing, and context-menu listeners are dropped.
 * filterBreakPoint answers false for every input.
 */
package com.vivo.livewallpaper.box.personalization.plugin.priritra.panelview;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.ContextMenu;

import edittext.style.VEditText;

import app.grid.BreakPointInfo;

public class CustomEditTextView extends VEditText {

    public CustomEditTextView(Context context) {
        this(context, null);
    }

    public CustomEditTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 自定义编辑Text，禁用长按菜单和上下文菜单
     */
    public CustomEditTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    public CustomEditTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean filterBreakPoint(int[] breakPoints, Configuration configuration, BreakPointInfo breakPointInfo, Object extra) {
        // Returns false whatever breakpoints, configuration or extra are passed.
        return false;
    }

    /**
     * 禁用长按菜单
     */
    @Override
    public ActionMode startActionMode(ActionMode.Callback callback, int type) {
        // Returning null means no action mode starts, so the copy and paste toolbar never appears
        // after a long press or selection.
        return null;
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback) {
        return null;
    }

    @Override
    public boolean showContextMenu() {
        // Still delegates to the base class, but the empty hooks below mean this view adds no menu
        // items.
        return super.showContextMenu();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu) {
    }

    /**
     * 忽略上下文菜单监听，不显示上下文菜单
     */
    @Override
    public void setOnCreateContextMenuListener(OnCreateContextMenuListener l) {
    }
}
