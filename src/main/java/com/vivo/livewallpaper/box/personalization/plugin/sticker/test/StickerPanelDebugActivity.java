/*
 * Debug screen that opens the sticker control panel on its own: a black full-screen layout with a
 * centered button shows the panel, and the panel is also shown once automatically. The activity
 * keeps at most one panel and dismisses it when a new one is shown or the activity is destroyed.
 */
package com.vivo.livewallpaper.box.personalization.plugin.sticker.test;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.vivo.livewallpaper.box.personalization.PageContext;
import com.vivo.livewallpaper.box.personalization.plugin.sticker.StickerControlPanel;
import com.vivo.livewallpaper.box.personalization.plugin.sticker.bean.StickerCustomDataBean;

/**
 * 调试用 Activity，用于直接测试贴纸编辑面板。
 */
public class StickerPanelDebugActivity extends Activity {

    private StickerControlPanel mPanel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.parseColor("#000000"));
        root.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        Button btnShow = new Button(this);
        btnShow.setText("Show Sticker Panel");
        FrameLayout.LayoutParams btnParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        btnParams.gravity = Gravity.CENTER;
        btnShow.setLayoutParams(btnParams);
        btnShow.setOnClickListener(this::onShowClick);

        root.addView(btnShow);
        setContentView(root);

        // 自动显示面板
        root.post(() -> onShowClick(btnShow));
    }

    /**
     * Dismisses any open panel first so at most one panel dialog exists. Each call builds a fresh
     * panel with a PageContext.Data holding only a default sticker bean, so no edits carry over.
     */
    public void onShowClick(View v) {
        if (mPanel != null) {
            mPanel.dismissPanelDialog();
        }
        PageContext.Data data = new PageContext.Data();
        data.mStickerCustomData = new StickerCustomDataBean();
        mPanel = new StickerControlPanel(this, this, null, data);
        mPanel.showPanelDialog();
    }

    @Override
    public void onDestroy() {
        // Dismissing before super.onDestroy keeps the panel dialog from outliving its activity.
        if (mPanel != null) {
            mPanel.dismissPanelDialog();
            mPanel = null;
        }
        super.onDestroy();
    }
}
