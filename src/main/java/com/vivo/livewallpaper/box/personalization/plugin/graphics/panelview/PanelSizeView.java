/*
 * Shows a tick seek bar for the graphics size level and asks the render interface to redraw when
 * the level changes. initView starts from the saved size type, sizes and colors the labels and bar
 * for overseas and fold layouts, and sets the tick count from the size config, or 4 without it.
 * The listener reads the current tick, compares it with mCurrentLevel so a level is sent once,
 * maps it through mLevelConfig when present and calls setGraphicSizeRequestDraw.
 */
package com.vivo.livewallpaper.box.personalization.plugin.graphics.panelview;

import log.LogFormatter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.FtBuild;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.reflect.FoldWallpaperUtils;
import app.wallpaper.DeviceUtils;
import app.wallpaper.ResUtils;

import com.bumptech.glide.e_2;
import com.torviria.core.utils.f_2;
import com.torviria.widget.vgearseekbar.VGearSeekbarListener;
import com.torviria.widget.vgearseekbar.VGearSeekbarCompat;
import com.vivo.livewallpaper.box.R;
import com.vivo.livewallpaper.box.personalization.PageContext;
import com.vivo.livewallpaper.box.personalization.plugin.graphics.GraphicsCustomDataBean;
import com.vivo.livewallpaper.box.personalization.plugin.graphics.GraphicsRenderEditImp;

import java.util.List;

import vivo.restrictedusage.RestrictedUsageLogUtils;

@SuppressLint("ViewConstructor")
public class PanelSizeView extends LinearLayout {
    private static final String TAG = "PanelSizeView";
    private final Context mContext;
    private final GraphicsRenderEditImp mRenderImp;
    private final Activity mActivity;
    private final PageContext.Data mData;
    private final GraphicsCustomDataBean mGraphicsBean;
    /**
     * Last tick index sent; progress callbacks inside the same tick leave it equal and cause no
     * redraw.
     */
    private int mCurrentLevel = 0;
    /**
     * Maps tick index to the size value sent to the renderer; assigned only inside the tick-count
     * expression in initView when the panel config is valid, and null otherwise.
     */
    private List<Integer> mLevelConfig;

    public PanelSizeView(Context context, Activity activity, GraphicsRenderEditImp renderImp, PageContext.Data data) {
        super(context);
        this.mContext = context;
        this.mRenderImp = renderImp;
        this.mActivity = activity;
        this.mGraphicsBean = data.mGraphicsCustomData;
        this.mData = data;
        initView();
    }

    private void initView() {
        boolean isFold = false;
        if (DeviceUtils.isFoldDevice() && !FoldWallpaperUtils.isSecondaryDisplayActive(mActivity)) {
            isFold = true;
        }
        // The saved size type is used directly as the starting tick index, with no lookup through
        // mLevelConfig.
        this.mCurrentLevel = mGraphicsBean != null ? mGraphicsBean.getSizeType() : 0;
        LogFormatter.logWithValue(new StringBuilder("initView mCurrentLevel:"), mCurrentLevel, TAG);
        View view = View.inflate(mContext, R.layout.panel_size_layout, null);
        TextView mTvMin = view.findViewById(R.id.panel_size_tv_min);
        TextView mTvMax = view.findViewById(R.id.panel_size_tv_max);
        int height;
        // Overseas uses one label color and a 20dp bar height; elsewhere another color and 18dp.
        if (FtBuild.isOverSeas()) {
            RestrictedUsageLogUtils.logRestrictedUsage(6);
            mTvMin.setTextColor(ResUtils.getColor(mContext, R.color.panel_size_view_init_view_2));
            mTvMax.setTextColor(ResUtils.getColor(mContext, R.color.panel_size_view_init_view_2));
            height = e_2.dpToPx(mContext, 20);
        } else {
            RestrictedUsageLogUtils.logRestrictedUsage(1);
            mTvMin.setTextColor(ResUtils.getColor(mContext, R.color.panel_size_view_init_view));
            mTvMax.setTextColor(ResUtils.getColor(mContext, R.color.panel_size_view_init_view));
            height = e_2.dpToPx(mContext, 18);
        }
        VGearSeekbarCompat mSeekBar = view.findViewById(R.id.panel_size_seek_bar);
        // Width is 460 for overseas fold, 336 for other fold and 316 otherwise, converted by
        // f_2.dpToPx.
        mSeekBar.getLayoutParams().width = f_2.dpToPx(mActivity, isFold ?
                (FtBuild.isOverSeas() ? 460 : 336) : 316);
        mSeekBar.getLayoutParams().height = height;
        mSeekBar.vigourEnabled = true;
        mSeekBar.initSeekBar(-2, true);
        // Example: config [10, 20, 30] gives 3 ticks and tick 1 sends 20; an invalid config gives
        // 4 ticks and sends the tick index 0 to 3 unchanged.
        int tickCount = mRenderImp.isPanelConfigValid() ? (mLevelConfig = mRenderImp.getGraphicsSizeConfig()).size() : 4;
        mSeekBar.setTickCount(tickCount);
        // The level is set after the tick count so it is applied within the new range.
        mSeekBar.setCurrentTickLevel(mCurrentLevel);
        if (mSeekBar.hasGearSeekBar()) {
            mSeekBar.gearSeekBar.enableVibrator(false);
        }
        mSeekBar.setFollowSystemColor(true);
        mSeekBar.setOnSeekBarChangeListener(new VGearSeekbarListener() {
            @Override
            public void onProgressChanged(VGearSeekbarCompat seekBar, int t, boolean fromUser) {
                // The tick level is read instead of the raw progress t, and fromUser is not
                // checked, so any change that crosses a tick triggers a redraw.
                int currentTickLevel = seekBar.getCurrentTickLevel();
                if (mCurrentLevel != currentTickLevel) {
                    mCurrentLevel = currentTickLevel;
                    e_2.logInfo(TAG, "select level:" + currentTickLevel);
                    if (mLevelConfig != null) {
                        mRenderImp.setGraphicSizeRequestDraw(mLevelConfig.get(currentTickLevel), mData);
                    } else {
                        mRenderImp.setGraphicSizeRequestDraw(currentTickLevel, mData);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(VGearSeekbarCompat seekBar) {
            }

            @Override
            public void onStopTrackingTouch(VGearSeekbarCompat seekBar) {
            }
        });
        LayoutParams panelSizeViewParam = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Top margin is 56dp overseas, otherwise 38dp on fold and 30dp elsewhere.
        if (FtBuild.isOverSeas()) {
            RestrictedUsageLogUtils.logRestrictedUsage(6);
            panelSizeViewParam.topMargin = f_2.dpToPx(mContext, 56);
        } else {
            RestrictedUsageLogUtils.logRestrictedUsage(1);
            panelSizeViewParam.topMargin = f_2.dpToPx(mContext, isFold ? 38 : 30);
        }
        addView(view, panelSizeViewParam);
    }
}
