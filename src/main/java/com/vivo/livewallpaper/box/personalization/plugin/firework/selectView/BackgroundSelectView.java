/*
 * Adds a background-opacity seek bar to a select panel, but only when the firework type read by
 * the base class equals 2; otherwise the view stays empty, as it always does with the one-argument
 * constructor, which leaves the type at 0. The bar runs from 0 to 100 and starts at the stored
 * progress. Each move sets the render interface's background alpha to progress divided by 100, and
 * releasing the bar notifies that the wallpaper background changed. The second constructor must
 * set mCurrentProgress before initView so that the bar starts at the saved value.
 */
package com.vivo.livewallpaper.box.personalization.plugin.firework.selectView;

import log.LogFormatter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.torviria.core.utils.f_2;
import com.torviria.widget.vgearseekbar.VProgressSeekbarListener;
import com.torviria.widget.vgearseekbar.VProgressSeekbarCompat;
import com.vivo.livewallpaper.box.R;
import com.vivo.livewallpaper.box.personalization.bean.FireworkCustomDataBean;
import com.vivo.livewallpaper.box.personalization.plugin.firework.FireworkRenderEditImp;

public class BackgroundSelectView extends BaseSelectView {
    private static final String TAG = "BackgroundSelectView";

    //当前seekbar进度
    private int mCurrentProgress = 50;

    public BackgroundSelectView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        if (mFireworkType == 2) {
            View view = inflate(mContext, R.layout.layout_bgcolor_vertical_seek_bar, null);
            VProgressSeekbarCompat vProgressSeekbarCompat = view.findViewById(R.id.vprogress_seekbar);
            vProgressSeekbarCompat.initSeekBar(f_2.dpToPx(mContext, 46), false);
            //设置跟随系统色
            vProgressSeekbarCompat.setFollowSystemColor(true);
            vProgressSeekbarCompat.setVigourStyle(true);
            //设置进度条最大值为100
            vProgressSeekbarCompat.getProgressBar().setMax(100);
            //设置进度条初始值
            vProgressSeekbarCompat.getProgressBar().setProgress(mCurrentProgress);
            //设置seekBar拖拽监听
            vProgressSeekbarCompat.setOnSeekBarChangeListener(new VProgressSeekbarListener() {
                @Override
                public void onProgressChanged(@NonNull VProgressSeekbarCompat seekBar, int progress, boolean fromUser) {

                    // 从0到100的整数值。默认值为 50。
                    LogFormatter.logInt(progress, "onProgressChanged progress = ", TAG);
                    // Maps the 0 to 100 range to alpha linearly for the current screen range, so
                    // progress 50 gives 0.5 and 100 gives 1.0.
                    mRenderEditInterface.setBackgroundAlpha(progress / 100f, mScreenRange);
                }

                @Override
                public void onStartTrackingTouch(@NonNull VProgressSeekbarCompat seekBar) {

                }

                @Override
                public void onStopTrackingTouch(@NonNull VProgressSeekbarCompat seekBar) {
                    if (mRenderEditInterface != null) {
                        // The change notification is sent only when the drag ends, not on every
                        // progress step, so it fires once per gesture.
                        mRenderEditInterface.notifyWallpaperBgChanged(5, mScreenRange);
                    }

                }
            });
            layoutParams.topMargin = f_2.dpToPx(mContext, 18);
            layoutParams.gravity = Gravity.CENTER;
            addView(view, layoutParams);

        }
    }

    public BackgroundSelectView(Context mContext, FireworkCustomDataBean fireworkCustomData, FireworkRenderEditImp renderEditInterface, int screenRange) {
        super(mContext, renderEditInterface, screenRange);
        this.mCurrentProgress = fireworkCustomData.getBgColorProgress();
        initView();
    }
}
