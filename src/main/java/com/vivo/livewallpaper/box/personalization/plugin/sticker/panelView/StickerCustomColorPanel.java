/*
 * Shows a bottom-sheet color picker with hue, saturation and brightness sliders and reports the
 * chosen color to one listener. show() builds a new dialog, then posts the initial 0–100 values to
 * the sliders once they are laid out. All three sliders share one internal listener, which
 * recomputes the color from every slider on each change and repaints the saturation and brightness
 * gradients for the current hue. mSettingProgress stops programmatic slider updates from echoing
 * back as user selections. The dialog reference is cleared on cancel or destroy(), so the next
 * show() rebuilds the sheet and its sliders.
 */
package com.vivo.livewallpaper.box.personalization.plugin.sticker.panelView;

import com.torviria.core.utils.CommonUtils;
import log.LogFormatter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import app.bottomsheet.VBottomSheetDialog;
import app.reflect.FoldWallpaperUtils;
import app.wallpaper.DeviceUtils;

import com.bumptech.glide.d_2;
import com.bumptech.glide.e_2;
import com.torviria.core.utils.f_2;
import com.vivo.livewallpaper.box.R;
import com.vivo.livewallpaper.box.personalization.PageContext;
import com.vivo.livewallpaper.box.personalization.colorpicker.ColorPickerSliderView;
import com.vivo.livewallpaper.box.personalization.plugin.sticker.StickerRenderEditImp;

public class StickerCustomColorPanel {
    private static final String TAG = "StickerCustomColorPanel";

    // 彩虹色相渐变，14 个色标，首尾同为红色形成闭环
    private static final int[] RAINBOW_COLORS = {
        Color.parseColor("#FFFF0000"),
        Color.parseColor("#FFFF8000"),
        Color.parseColor("#FFFFFF00"),
        Color.parseColor("#FF80FF00"),
        Color.parseColor("#FF00F900"),
        Color.parseColor("#FF00FF80"),
        Color.parseColor("#FF00FFFF"),
        Color.parseColor("#FF0080FF"),
        Color.parseColor("#FF0000FF"),
        Color.parseColor("#FF8000FF"),
        Color.parseColor("#FFFF47FF"),
        Color.parseColor("#FFFF89C4"),
        Color.parseColor("#FFFF4343"),
        Color.parseColor("#FFFF0000"),
    };

    private final Context mContext;
    /**
     * Context used to inflate the layout and create the dialog; mContext is used only to look up
     * the host Activity for the window token.
     */
    private final Context mPluginContext;
    private VBottomSheetDialog mDialog;

    private ColorPickerSliderView mHueSlider;
    private ColorPickerSliderView mSatSlider;
    private ColorPickerSliderView mBrightnessSlider;

    private OnCustomColorSelectedListener mListener;
    /**
     * True only while applyInitialProgress writes slider values, so callbacks fired by those
     * writes are ignored.
     */
    private boolean mSettingProgress;

    private final ColorPickerSliderView.OnColorSelectedListener mInternalListener =
            (color, progress, isDragging) -> {
                if (mSettingProgress) return;
                // Passes the combined sliding state of all three sliders, not the callback's own
                // flag, so isDragging stays true while any slider is still held.
                onAnySliderChanged(isAnySliderSliding());
            };

    public interface OnCustomColorSelectedListener {
        void onColorSelected(int color, int hue, int saturation, int brightness, boolean isDragging);
    }

    public StickerCustomColorPanel(Context context, Context pluginContext, StickerRenderEditImp stickerRenderEditImp,
                                                PageContext.Data data) {
        mContext = context;
        mPluginContext = pluginContext;
    }

    public void setOnCustomColorSelectedListener(OnCustomColorSelectedListener listener) {
        mListener = listener;
    }

    /**
     * Takes hue, sat and brightness on a 0–100 scale, the same scale onColorSelected reports back.
     */
    public void show(int hue, int sat, int brightness) {
        // A dialog that is already visible is kept; one that was dismissed but not nulled is
        // replaced by a fresh build.
        if (mDialog != null && mDialog.isShowing()) {
            return;
        }
        mDialog = buildSheetDialog();
        mDialog.show();
        // 等 slider 布局完成后再设置初始进度
        mHueSlider.post(() -> applyInitialProgress(hue, sat, brightness));
        e_2.logInfo(TAG, "show: custom color panel shown");
    }


    public void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * Unlike dismiss(), this drops the dialog and slider references, so onAnySliderChanged and
     * applyInitialProgress return early afterwards.
     */
    public void destroy() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        mHueSlider = null;
        mSatSlider = null;
        mBrightnessSlider = null;
    }

    public boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    private void applyInitialProgress(int hue, int sat, int brightness) {
        // The posted runnable can run after destroy(), when the sliders are already null.
        if (mHueSlider == null || mSatSlider == null || mBrightnessSlider == null) {
            return;
        }
        mSettingProgress = true;

        // Example: hue 50 gives hueN 0.5, and degrees becomes 180 for the gradient stops below.
        float hueN = hue / 100f;
        float satN = sat / 100f;
        float brightN = brightness / 100f;
        try {
            mHueSlider.setProgressSilently(hueN);
            mSatSlider.setProgressSilently(satN);
            mBrightnessSlider.setProgressSilently(brightN);
            float degrees = hueN * 360f;
            // Saturation runs from grey (s=0) to full color (s=1) at lightness 0.5, matching the
            // stops that onAnySliderChanged draws.
            mSatSlider.setGradientColors(new int[]{
                    d_2.hslToColor(degrees, 0f, 0.5f),
                    d_2.hslToColor(degrees, 1f, 0.5f),
            });
            mBrightnessSlider.setGradientColors(new int[]{
                    d_2.hslToColor(degrees, 1f, 0f),
                    d_2.hslToColor(degrees, 1f, 0.5f),
                    d_2.hslToColor(degrees, 1f, 1f),
            });
        } finally {
            // Reset in finally so a throwing slider call cannot leave user input muted for good.
            mSettingProgress = false;
        }
    }

    private VBottomSheetDialog buildSheetDialog() {
        VBottomSheetDialog dialog = new VBottomSheetDialog(mPluginContext);
        dialog.setTitle(R.string.color_picker_custom_title);
        dialog.layoutVariant = 1;
        dialog.alphaLocked = true;
        dialog.useDefaultDim = false;
        dialog.softInputMode = android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN;
        dialog.setCanceledOnTouchOutside(true);
        // Corner radius in dp: 25 on a pad, 20 on a fold device whose secondary display is not
        // active, otherwise 8; e.g. a fold device on its secondary display gets 8.
        float radius = DeviceUtils.isPadDevice() ? 25.0f :
                (DeviceUtils.isFoldDevice() && !FoldWallpaperUtils.isSecondaryDisplayActive(mPluginContext) ? 20 : 8);
        dialog.getBehavior().cornerRadius =
                f_2.dpToPx(mPluginContext, radius);
        dialog.getBehavior().setForcedLargeLayout(true);
        // A non-Activity context has no window token of its own, so the sheet borrows the host
        // Activity's decor token and becomes a sub-panel; if no Activity is found, only the type
        // changes.
        if (!(mPluginContext instanceof Activity)) {
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            Activity activity = StickerBackgroundPanel.findActivity(mContext);
            if (activity != null) {
                lp.token = activity.getWindow().getDecorView().getWindowToken();
                dialog.getWindow().setAttributes(lp);
            }
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL);
        }
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        View contentView = buildContentView();
        dialog.setContentView(contentView);
        dialog.setupContent();

        // The menu button cancels rather than dismisses, so the cancel listener below runs and
        // clears mDialog.
        dialog.menuButton.setOnClickListener(v -> {
            if (dialog.isShowing()) {
                dialog.cancel();
            }
        });

        // Clearing mDialog here makes isShowing() false and lets the next show() build a new
        // sheet.
        dialog.setOnCancelListener(dialog1 -> {
            mDialog = null;
            e_2.logInfo(TAG, "onCancel: custom color panel dismissed");
        });

        return dialog;
    }

    /**
     * Recomputes from all three sliders rather than only the one that moved, so the reported color
     * always matches what is displayed.
     */
    private void onAnySliderChanged(boolean isDragging) {
        if (mHueSlider == null || mSatSlider == null || mBrightnessSlider == null) {
            return;
        }
        // Hue progress 0..1 is scaled to 0..360 degrees; saturation and brightness stay in 0..1.
        float hue = mHueSlider.getCurrentProgress() * 360f;
        float sat = mSatSlider.getCurrentProgress();
        float bright = mBrightnessSlider.getCurrentProgress();

        // 拖动中动态重绘 S/B 渐变色
        mSatSlider.setGradientColors(new int[]{
                d_2.hslToColor(hue, 0f, 0.5f),
                d_2.hslToColor(hue, 1f, 0.5f)
        });
        // Brightness is drawn as lightness: 0 is black, 0.5 the pure hue, 1 white.
        mBrightnessSlider.setGradientColors(new int[]{
                d_2.hslToColor(hue, 1f, 0f),
                d_2.hslToColor(hue, 1f, 0.5f),
                d_2.hslToColor(hue, 1f, 1f)
        });

        // Brightness is passed as the lightness argument, so progress 0.5 yields the fully
        // saturated hue shown at the gradient's midpoint.
        int argb = d_2.hslToColor(hue, sat, bright);
        // Truncates to 0–100; e.g. progress 0.337 reports 33, so passing these values back to
        // show() can lose up to one step.
        int hueInt = (int) (mHueSlider.getCurrentProgress() * 100);
        int satInt = (int) (mSatSlider.getCurrentProgress() * 100);
        int brightnessInt = (int) (mBrightnessSlider.getCurrentProgress() * 100);
        StringBuilder builder = new StringBuilder("onAnySliderChanged: argb=");
        builder.append(Integer.toHexString(argb));
        builder.append(" hue=");
        builder.append(hueInt);
        builder.append(" sat=");
        LogFormatter.appendValues(builder, satInt, " brightness=", brightnessInt, " isSliding=");
        LogFormatter.appendAndLog(builder, isDragging, TAG);
        // Without a listener the change is only logged.
        if (mListener != null) {
            mListener.onColorSelected(argb, hueInt, satInt, brightnessInt, isDragging);
        }
    }

    /**
     * Null checks allow a call after destroy(), which then reports false.
     */
    private boolean isAnySliderSliding() {
         return (mHueSlider != null && mHueSlider.isSliding())
                 || (mSatSlider != null && mSatSlider.isSliding())
                 || (mBrightnessSlider != null && mBrightnessSlider.isSliding());
     }

    /**
     * Called on each build, so the slider fields always point at the views of the newest dialog.
     */
    private View buildContentView() {
        View view = LayoutInflater.from(mPluginContext).inflate(R.layout.color_picker_custom_panel, null);

        mHueSlider = view.findViewById(R.id.color_picker_hue_slider);
        mSatSlider = view.findViewById(R.id.color_picker_sat_slider);
        mBrightnessSlider = view.findViewById(R.id.color_picker_brightness_slider);

        CommonUtils.setNightMode(0, mHueSlider);
        CommonUtils.setNightMode(0, mSatSlider);
        CommonUtils.setNightMode(0, mBrightnessSlider);

        // 色相静态彩虹渐变
        mHueSlider.setGradientColors(RAINBOW_COLORS);

        // One shared listener means a change on any slider takes the same recompute path.
        mHueSlider.setOnColorSelectedListener(mInternalListener);
        mSatSlider.setOnColorSelectedListener(mInternalListener);
        mBrightnessSlider.setOnColorSelectedListener(mInternalListener);

        return view;
    }

}
