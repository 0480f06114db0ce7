/*
 * Builds the edit screen for this wallpaper and opens its control panel as soon as it is
 * constructed. It stamps the wallpaper's inner id onto the custom data, then lets the theme edit
 * wrapper show, dismiss or destroy the panel dialog through a listener. It also listens for
 * configuration changes so the dialog is shown again, for example after rotation. That
 * registration is tied to the window: it is undone on detach and redone on a later attach, and
 * mCallbacksRegistered keeps the two from doubling up.
 */
package com.vivo.livewallpaper.box.personalization.plugin.priritra;

import app.keyguard.BaseGLView;
import app.keyguard.BaseWallpaperView;

import android.annotation.SuppressLint;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;

import com.vivo.livewallpaper.box.personalization.PageContext;
import com.vivo.livewallpaper.box.personalization.ThemeEditInterfaceWrap;
import com.vivo.livewallpaper.box.personalization.plugin.listener.PanelDialogShowListener;

@SuppressLint("ViewConstructor")
public class PririTraEditLayout extends BaseWallpaperView {
    private PririTraControlPanel mControlPanel;
    ThemeEditInterfaceWrap mThemeEditInterfaceWrap;
    private ComponentCallbacks mComponentCallbacks;
    private boolean mCallbacksRegistered;

    public PririTraEditLayout(Context context, Context pluginCtx, ThemeEditInterfaceWrap themeEditInterfaceWrap,
                               final PageContext.Data data, PririTraRenderEditImp renderEditImp) {
        super(context);
        mThemeEditInterfaceWrap = themeEditInterfaceWrap;

        // Copies the inner id only when every link in the chain is non-null, so partial page data
        // is left untouched instead of throwing.
        if (data != null && data.mPririTraCustomData != null && data.mWallpaperInfo != null
                    && data.mWallpaperInfo.id != null) {
                data.mPririTraCustomData.setInnerId(data.mWallpaperInfo.id.innerId);
        }

        if (mThemeEditInterfaceWrap != null) {
            // The theme edit wrapper drives the panel dialog's lifecycle through this listener,
            // and each event is passed straight to mControlPanel.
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
        // The panel is built with both the host and plugin contexts, and with the same render
        // implementation and data this layout received.
        if (mControlPanel == null) {
            mControlPanel = new PririTraControlPanel(context,
                    pluginCtx, renderEditImp, data);
        }
        // 注册CallbackHandle
        mComponentCallbacks = new ComponentCallbacks() {
            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                if (mControlPanel != null) {
                    mControlPanel.reShowPanelDialog(context, pluginCtx);
                }
            }

            @Override
            public void onLowMemory() {

            }
        };
        context.registerComponentCallbacks(mComponentCallbacks);
        // Records that the callbacks are registered, so the attach hook does not register them a
        // second time and the detach hook unregisters them only once.
        mCallbacksRegistered = true;

        // 展示控制面板
        mControlPanel.showPanelDialog();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // This handles a view that was detached and then attached again: its registration from the
        // constructor was removed on detach, so it is added back here.
        if (!mCallbacksRegistered && mComponentCallbacks != null) {
            getContext().registerComponentCallbacks(mComponentCallbacks);
            mCallbacksRegistered = true;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mCallbacksRegistered) {
            getContext().unregisterComponentCallbacks(mComponentCallbacks);
            mCallbacksRegistered = false;
        }
    }

    /**
     * This layout has no GL surface, so it returns null.
     */
    @Override
    public BaseGLView getGLView() {
        return null;
    }
}
