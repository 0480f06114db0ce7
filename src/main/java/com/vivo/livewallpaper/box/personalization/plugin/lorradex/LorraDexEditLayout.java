/*
 * Shows the effect's edit control panel when constructed: it builds a LorraDexControlPanel, links
 * it with the render edit interface, forwards the theme editor's panel dialog show, dismiss and
 * destroy events to it, and re-shows the panel on configuration changes such as rotation. The
 * destroy event also unregisters those configuration callbacks. The view has no GL view of its
 * own.
 */
package com.vivo.livewallpaper.box.personalization.plugin.lorradex;

import app.keyguard.BaseGLView;
import app.keyguard.BaseWallpaperView;

import android.annotation.SuppressLint;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.e_2;

import com.vivo.livewallpaper.box.personalization.PageContext;
import com.vivo.livewallpaper.box.personalization.ThemeEditInterfaceWrap;
import com.vivo.livewallpaper.box.personalization.plugin.listener.PanelDialogShowListener;

@SuppressLint("ViewConstructor")
public class LorraDexEditLayout extends BaseWallpaperView {
    public static final String TAG = "LorraDexEditLayout";
    private LorraDexControlPanel mControlPanel;
    private final ThemeEditInterfaceWrap mThemeEditInterfaceWrap;
    private ComponentCallbacks mComponentCallbacks;

    public LorraDexEditLayout(@NonNull Context context, Context modContext,
                                @Nullable ThemeEditInterfaceWrap themeEditInterfaceWrap, PageContext.Data data, LorraDexRenderPreEditImp renderEditInterface) {
        super(context);
        e_2.logInfo(TAG, "LorraDexEditLayout START");
        mThemeEditInterfaceWrap = themeEditInterfaceWrap;
        // A field is still null inside its own constructor, so this block runs on every
        // construction; panel and render interface each receive a reference to the other.
        if (mControlPanel == null) {
            e_2.logInfo(TAG, "LorraDexControlPanel is null, creating new one");
            mControlPanel = new LorraDexControlPanel(context, modContext);
            mControlPanel.setRenderEditInterface(renderEditInterface);
            mControlPanel.buildControlPanel(data.mScreenRange);
            renderEditInterface.setControlPanel(mControlPanel);
        }

        if (mThemeEditInterfaceWrap != null) {
            mThemeEditInterfaceWrap.setPanelDialogShowListener(new PanelDialogShowListener() {
                @Override
                public void onPanelDialogShow() {
                    if (mControlPanel != null) {
                        mControlPanel.showPanelDialog();
                    }
                }

                @Override
                public void onPanelDialogDismiss() {
                    if (mControlPanel != null) {
                        mControlPanel.dismissPanelDialog();
                    }
                }

                @Override
                public void onPanelDialogDestroy() {
                    // Unregisters before clearing the field so a repeated destroy event does
                    // nothing here.
                    if (mComponentCallbacks != null) {
                        context.unregisterComponentCallbacks(mComponentCallbacks);
                        mComponentCallbacks = null;
                    }
                    if (mControlPanel != null) {
                        mControlPanel.destroyPanelDialog();
                    }
                }
            });
        }
        //监听屏幕旋转切换
        mComponentCallbacks = new ComponentCallbacks() {
            @Override
            public void onConfigurationChanged(@NonNull Configuration newConfig) {
                if (mControlPanel != null) {
                    mControlPanel.reShowPanelDialog(data.mScreenRange);
                    mControlPanel.getRenderEditInterface().updateSeekBarWidth();
                }
            }

            @Override
            public void onLowMemory() {

            }
        };
        // Registered on the constructor's context, the same one onPanelDialogDestroy unregisters
        // from.
        context.registerComponentCallbacks(mComponentCallbacks);
        // Shows the dialog at once instead of waiting for the wrapper's onPanelDialogShow event.
        mControlPanel.showPanelDialog();
    }

    @Override
    public BaseGLView getGLView() {
        return null;
    }
}
