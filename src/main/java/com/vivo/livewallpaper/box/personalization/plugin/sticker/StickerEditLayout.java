/*
 * Edit-page view for sticker wallpapers, with no GL view of its own. The constructor fills the
 * custom data's innerId, sets a listener that forwards the theme edit wrapper's panel-dialog
 * events to a StickerControlPanel, and registers configuration callbacks that track night mode.
 * The panel it creates is shared with the render edit side. onHandleDestroy undoes the callback
 * registration, the panel and the listener, so it must follow construction once per layout.
 */
package com.vivo.livewallpaper.box.personalization.plugin.sticker;

import app.keyguard.BaseGLView;
import app.keyguard.BaseWallpaperView;
import app.log.WallpaperUtils;

import android.annotation.SuppressLint;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;

import com.vivo.livewallpaper.box.personalization.PageContext;
import com.vivo.livewallpaper.box.personalization.ThemeEditInterfaceWrap;
import com.vivo.livewallpaper.box.personalization.plugin.listener.PanelDialogShowListener;

@SuppressLint("ViewConstructor")
public class StickerEditLayout extends BaseWallpaperView {

    private static final String TAG = "StickerEditLayout";
    ThemeEditInterfaceWrap mThemeEditInterfaceWrap;
    private StickerControlPanel mControlPanel;

    private ComponentCallbacks mComponentCallbacks;

    /**
     * Holds only the night-mode bits of uiMode, masked with UI_MODE_NIGHT_MASK, so other uiMode
     * changes do not count as a dark-mode switch.
     */
    private int mLastNightMode;

    public StickerEditLayout(Context context, Context pluginContext, ThemeEditInterfaceWrap themeEditInterfaceWrap, PageContext.Data data, StickerRenderEditImp renderEditImp) {
        super(context);
        mThemeEditInterfaceWrap = themeEditInterfaceWrap;
        //补齐数据
        if (data != null && data.mStickerCustomData != null && data.mWallpaperInfo != null && data.mWallpaperInfo.id != null) {
            data.mStickerCustomData.setInnerId(data.mWallpaperInfo.id.innerId);
        }

        if (mThemeEditInterfaceWrap != null) {
            // Each callback checks mControlPanel for null because the panel is created after this
            // listener is set and is cleared in onHandleDestroy.
            mThemeEditInterfaceWrap.setPanelDialogShowListener(new PanelDialogShowListener() {
                @Override
                public void onPanelDialogDestroy() {
                    if (mControlPanel != null) {
                        mControlPanel.destroyPanelDialog();
                    }
                }

                @Override
                public void onPanelDialogDismiss() {
                    if (mControlPanel != null) {
                        mControlPanel.dismissPanelDialog();
                    }
                }

                @Override
                public void onPanelDialogShow() {
                    if (mControlPanel != null) {
                        mControlPanel.showPanelDialog();
                    }
                }
            });
        }
        if (mControlPanel == null) {
            mControlPanel = new StickerControlPanel(context, pluginContext, renderEditImp, data);
            // The same panel instance is given to renderEditImp, so the render side and this
            // layout act on one panel.
            renderEditImp.setControlPanel(mControlPanel);
        }
        mLastNightMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        mComponentCallbacks = new ComponentCallbacks() {
            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                // Example: previous bits UI_MODE_NIGHT_NO and new bits UI_MODE_NIGHT_YES give
                // isDarkModeChanged true. A rotation that leaves the bits unchanged gives false.
                int nightMode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
                boolean isDarkModeChanged = nightMode != mLastNightMode;
                WallpaperUtils.logLvSdkInfo(TAG, "onConfigurationChanged - " + newConfig.toString() + ", isDarkModeChanged=" + isDarkModeChanged);
                // Updated before acting, so the next change is compared against this
                // configuration.
                mLastNightMode = nightMode;
                if (mControlPanel != null) {
                    if (isDarkModeChanged) {
                        mControlPanel.nightModeChanged();
                    }
                    // Runs on every configuration change, with or without a dark-mode switch, so
                    // the dialog is rebuilt for the new configuration.
                    mControlPanel.reShowPanelDialog(context, pluginContext);
                }
            }

            @Override
            public void onLowMemory() {

            }
        };
        context.registerComponentCallbacks(mComponentCallbacks);

    }

    @Override
    public BaseGLView getGLView() {
        return null;
    }

    @Override
    public void onHandleDestroy() {
        super.onHandleDestroy();
        WallpaperUtils.logLvSdkInfo(TAG, "onHandleDestroy");
        // An IllegalArgumentException from unregistering is logged instead of thrown. The field is
        // then nulled so a second destroy skips this block.
        if (mComponentCallbacks != null && getContext() != null) {
            try {
                getContext().unregisterComponentCallbacks(mComponentCallbacks);
            } catch (IllegalArgumentException e) {
                WallpaperUtils.logWarningWithException(e, TAG, "onHandleDestroy: unregisterComponentCallbacks failed");
            }
            mComponentCallbacks = null;
        }
        if (mControlPanel != null) {
            // The dialog is destroyed before the reference is dropped, since nothing else here
            // could reach it afterwards.
            mControlPanel.destroyPanelDialog();
            mControlPanel = null;
        }
        if (mThemeEditInterfaceWrap != null) {
            // Clears the listener so the wrapper stops forwarding dialog events to this destroyed
            // layout.
            mThemeEditInterfaceWrap.setPanelDialogShowListener(null);
        }
    }


}
