/*
 * A wallpaper view with no GL view that puts the page's inner id into the custom data and then
 * obtains a control panel. It either takes a pre-built panel from the render interface or creates
 * and builds a new one. Theme-edit show, dismiss and destroy events are forwarded to the panel,
 * and a configuration change rebuilds and reshows it through ComponentCallbacks. The callbacks are
 * registered in the constructor and follow window attach and detach after that, with a flag so
 * that attach does not register a second time.
 */
package com.vivo.livewallpaper.box.personalization.plugin.raster;

import app.keyguard.BaseGLView;
import app.keyguard.BaseWallpaperView;

import android.annotation.SuppressLint;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.CommonUtils;
import com.vivo.livewallpaper.box.personalization.PageContext;
import com.vivo.livewallpaper.box.personalization.ThemeEditInterfaceWrap;
import com.vivo.livewallpaper.box.personalization.plugin.listener.PanelDialogShowListener;

@SuppressLint("ViewConstructor")
public class RasterEditLayout extends BaseWallpaperView {
    public static final String TAG = "RasterEditLayout";
    /**
     * Used to defer building a new panel until after the constructor returns.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private RasterControlPanel mControlPanel;
    /**
     * True only when the panel came from consumePreBuiltPanel; that panel is shown at once and not
     * built here.
     */
    private boolean mIsPanelPreBuilt = false;
    private ComponentCallbacks mComponentCallbacks;
    private boolean mCallbacksRegistered = false;

    ThemeEditInterfaceWrap mThemeEditInterfaceWrap;

    public RasterEditLayout(Context context, Context pluginContext, ThemeEditInterfaceWrap mThemeEditInterfaceWrap,
                            PageContext.Data data, RasterRenderPreEditImp renderEditInterface) {
        super(context);
        CommonUtils.logInfo(TAG, "RasterEditLayout START");
        this.mThemeEditInterfaceWrap = mThemeEditInterfaceWrap;

        //在这里告诉自定义插件当前页面使用的innerId
        data.mRasterCustomData.setInnerId(data.mWallpaperInfo.id.innerId);
        //这里会存在一个提前构建好的panel 需要尝试复用
        if (mControlPanel == null && renderEditInterface != null) {
            // mControlPanel is always null at this point. A reused panel keeps the render
            // interface it was set up with, because setRenderEditInterface is called only on a
            // newly created panel.
            mControlPanel = renderEditInterface.consumePreBuiltPanel();
            if (mControlPanel != null) {
                mIsPanelPreBuilt = true;
                CommonUtils.logInfo(TAG, "RasterControlPanel reuse pre-built panel");
            }
        }
        if (mControlPanel == null) {
            CommonUtils.logInfo(TAG, "RasterControlPanel is null and create a new one");
            // A new panel must get the render interface before its build, because the page views
            // and the cancel listener use it.
            mControlPanel = new RasterControlPanel(context, pluginContext);
            mControlPanel.setRenderEditInterface(renderEditInterface);
        }

        if (mThemeEditInterfaceWrap != null) {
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
        mComponentCallbacks = new ComponentCallbacks() {
            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                if (mControlPanel != null) {
                    // reShowPanelDialog does nothing unless the sheet is currently showing.
                    mControlPanel.reShowPanelDialog(data.mScreenRange);
                }
            }

            @Override
            public void onLowMemory() {

            }
        };
        context.registerComponentCallbacks(mComponentCallbacks);
        mCallbacksRegistered = true;
        // A pre-built panel is shown directly; a new one is built and shown in a posted task on
        // the main looper, and that task checks the panel for null first.
        if (mIsPanelPreBuilt) {
            mControlPanel.showPanelDialog();
        } else {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mControlPanel != null) {
                        mControlPanel.buildControlPanel(data.mScreenRange);
                        mControlPanel.showPanelDialog();
                    }
                }
            });
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The constructor has already registered the callbacks, so the first attach skips this; it
        // registers again only after a detach has unregistered them.
        if (!mCallbacksRegistered && mComponentCallbacks != null) {
            getContext().registerComponentCallbacks(mComponentCallbacks);
            mCallbacksRegistered = true;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregisters only when registered, and clears the flag so a later attach can register
        // again.
        if (mCallbacksRegistered) {
            getContext().unregisterComponentCallbacks(mComponentCallbacks);
            mCallbacksRegistered = false;
        }
    }

    @Override
    public BaseGLView getGLView() {
        // Returns no GL view.
        return null;
    }
}
