/*
 * Builds the edit view for the graphics wallpaper. The constructor stamps the wallpaper's innerId
 * onto the custom data, creates a control panel, routes the wrapper's panel show, dismiss and
 * destroy events to that panel and shows its dialog at once. A component callback re-shows the
 * dialog on each configuration change. The callback is registered in the constructor, removed on
 * detach and registered again on a later attach.
 */
package com.vivo.livewallpaper.box.personalization.plugin.graphics;

import app.keyguard.BaseGLView;
import app.keyguard.BaseWallpaperView;

import android.annotation.SuppressLint;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;

import com.vivo.livewallpaper.box.personalization.PageContext;
import com.vivo.livewallpaper.box.personalization.ThemeEditInterfaceWrap;
import com.vivo.livewallpaper.box.personalization.plugin.listener.PanelDialogShowListener;

/**
 * 用户自设置时用
 */

@SuppressLint("ViewConstructor")
public class GraphicsEditLayout extends BaseWallpaperView {

    private GraphicsControlPanel mControlPanel;
    ThemeEditInterfaceWrap mThemeEditInterfaceWrap;
    private ComponentCallbacks mComponentCallbacks;
    /**
     * Tracks whether mComponentCallbacks is currently registered, which prevents a double
     * registration or removal.
     */
    private boolean mCallbacksRegistered;


    public GraphicsEditLayout(final Context context, Context pluginContext, ThemeEditInterfaceWrap themeEditInterfaceWrap, PageContext.Data data, GraphicsRenderEditImp renderEdit) {
        super(context);

        mThemeEditInterfaceWrap = themeEditInterfaceWrap;



        // The bean gets the current wallpaper's innerId before the panel is built from data.
        data.mGraphicsCustomData.setInnerId(data.mWallpaperInfo.id.innerId);
        if (mThemeEditInterfaceWrap != null) {
            // The listener reads mControlPanel only when an event arrives, so assigning the panel
            // further down is enough.
            mThemeEditInterfaceWrap.setPanelDialogShowListener(new PanelDialogShowListener() {
                @Override
                public void onPanelDialogDestroy() {
                    mControlPanel.destroyPanelDialog();
                }

                @Override
                public void onPanelDialogDismiss() {
                    mControlPanel.dismissPanelDialog();
                }

                @Override
                public void onPanelDialogShow() {
                    mControlPanel.showPanelDialog();
                }
            });
        }
        if (mControlPanel == null) {
            mControlPanel = new GraphicsControlPanel(context, pluginContext, renderEdit, data);
        }

        mComponentCallbacks = new ComponentCallbacks() {
            @Override
            public void onConfigurationChanged(Configuration configuration) {
                if (mControlPanel != null) {
                    mControlPanel.reShowPanelDialog(context, pluginContext);
                }
            }

            @Override
            public void onLowMemory() {

            }
        };
        // Registering here, rather than only on attach, means a configuration change before the
        // first attach still re-shows the dialog.
        context.registerComponentCallbacks(mComponentCallbacks);
        mCallbacksRegistered = true;

        mControlPanel.showPanelDialog();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!mCallbacksRegistered && mComponentCallbacks != null) {
            getContext().registerComponentCallbacks(mComponentCallbacks);
            mCallbacksRegistered = true;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mCallbacksRegistered) {
            // getContext() returns the context passed to super, so this removes the same
            // registration made in the constructor.
            getContext().unregisterComponentCallbacks(mComponentCallbacks);
            mCallbacksRegistered = false;
        }
    }

    @Override
    public BaseGLView getGLView() {
        return null;
    }
}
