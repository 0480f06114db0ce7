/*
 * Builds the firework edit view. The constructor copies the wallpaper inner id into the custom
 * data, then routes the edit wrap's panel show, dismiss and destroy events to a
 * FireworkControlPanel. It builds that panel from the custom data and screen range, and registers
 * configuration callbacks on the host context that re-show the dialog. It ends by showing the
 * dialog, so construction alone opens the panel.
 */
package com.vivo.livewallpaper.box.personalization.plugin.firework;

import app.keyguard.BaseGLView;
import app.keyguard.BaseWallpaperView;

import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;

import com.bumptech.glide.e_2;
import com.vivo.livewallpaper.box.personalization.PageContext;
import com.vivo.livewallpaper.box.personalization.ThemeEditInterfaceWrap;
import com.vivo.livewallpaper.box.personalization.plugin.listener.PanelDialogShowListener;

public class FireworkEditLayout extends BaseWallpaperView {
    private static final String TAG = "FireworkEditLayout";

    ThemeEditInterfaceWrap mThemeEditInterfaceWrap;
    private Context mContext;
    private FireworkControlPanel mFireworkControlPanel;
    private Context mPluginContext;
    private ComponentCallbacks mComponentCallbacks;

    public FireworkEditLayout(Context context, Context pluginContext,
            ThemeEditInterfaceWrap themeEditInterfaceWrap, PageContext.Data data,
            FireworkRenderEditImp fireworkRenderEditImp) {
        // The view is built on the plugin context, while the panel below receives both the host
        // context and the plugin context.
        super(pluginContext);
        mThemeEditInterfaceWrap = themeEditInterfaceWrap;
        mContext = context;
        mPluginContext = pluginContext;
        // Requires data, its custom data and its wallpaper info to be non-null, since all three
        // are dereferenced here.
        data.mFireworkCustomData.setInnerId(data.mWallpaperInfo.id.innerId);


        if (mThemeEditInterfaceWrap != null) {
            // The listener reads mFireworkControlPanel only when an event arrives, and the panel
            // is assigned later in this constructor.
            mThemeEditInterfaceWrap.setPanelDialogShowListener(new PanelDialogShowListener() {
                @Override
                public void onPanelDialogDestroy() {
                    mFireworkControlPanel.destroyPanelDialog();
                    // Destroying the dialog also unregisters the callbacks registered below on the
                    // same host context, ending configuration-change handling for this view.
                    mContext.unregisterComponentCallbacks(mComponentCallbacks);
                }

                @Override
                public void onPanelDialogDismiss() {
                    mFireworkControlPanel.dismissPanelDialog();
                }

                @Override
                public void onPanelDialogShow() {
                    mFireworkControlPanel.showPanelDialog();
                }
            });
        }

        if (mFireworkControlPanel == null) {
            mFireworkControlPanel = new FireworkControlPanel(mContext, mPluginContext);
            mFireworkControlPanel.setRenderEditInterface(fireworkRenderEditImp);
            mFireworkControlPanel.buildControlPanel(data.mFireworkCustomData,data.mScreenRange);
        }

        mContext.registerComponentCallbacks(mComponentCallbacks = new ComponentCallbacks() {
            @Override
            public void onConfigurationChanged(Configuration configuration) {
                e_2.logDebug(TAG, "onConfigurationChanged");
                // Rebuilds the dialog from the same data instance captured by the constructor, so
                // a configuration change reuses the current custom data and screen range.
                mFireworkControlPanel.reShowPanelDialog(data.mFireworkCustomData, data.mScreenRange);
            }

            @Override
            public void onLowMemory() {

            }
        });

        mFireworkControlPanel.showPanelDialog();
    }

    @Override
    public BaseGLView getGLView() {
        return null;
    }
}
