/*
 * Inflates a debug panel layout into this vertical LinearLayout, finds its status labels, buttons
 * and seek bars, and connects each seek bar so that a float value is formatted into one of the
 * numbered info labels. Tapping the inflated root or the edit button flips editMode, and
 * setEditMode shows or hides editPanel and changes the edit button's label to match.
 * setPendingWallpaper and setPendingMask store a bitmap, update its status label and then
 * recompute whether the apply button is enabled. The shake threshold and scale are plain public
 * fields that the two getters return unchanged.
 */
package com.vivo.livewallpaper.box.JellyTest.ui;

import com.vivo.livewallpaper.box.R;

import debug.CodecCallback;
import app.eldabex.FrameListener;
import debug.LoadFramesTask;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public class DebugPanel extends LinearLayout {

    public static final int DEFAULT_INDEX = 0;


    // ===== UI 控件 =====
    public final TextView pendingWallpaperText;
    public final TextView pendingMaskText;

    // 参数显示 TextView（有序）
    public final TextView infoText1;
    /**
     * infoText1 through infoText11 each receive the text from one seek bar callback below. Those
     * callbacks call setText without a null check, so the layout must define every id that has a
     * bound seek bar.
     */
    public final TextView infoText2;
    public final TextView infoText3;
    public final TextView infoText4;
    public final TextView infoText5;
    public final TextView infoText6;
    public final TextView infoText7;
    public final TextView infoText8;
    public final TextView infoText9;
    public final TextView infoText10;
    public final TextView infoText11;
    public final TextView infoText12;

    // 参数数值
    public float shakeThreshold = 2.5f;
    /**
     * The getters return whatever value was last assigned to these public fields. Until something
     * assigns them, they return 2.5 and 0.018.
     */
    public float shakeScale = 0.018f;

    public boolean forceFlag = false;

    public float getShakeScale() {
        return shakeScale;
    }

    public float getShakeThreshold() {
        return shakeThreshold;
    }

    /**
     * This view is looked up but gets no listener here. Edit mode is toggled by the layout's first
     * child and by the edit button.
     */
    public final View toggleView;
    public final View editPanel;
    public final Button editButton;
    public final Button applyButton;

    /**
     * setEditMode keeps editPanel and the edit button label in step with this flag. Assigning the
     * field directly skips that update.
     */
    public boolean editMode = false;
    /**
     * This is always false, so refreshApplyButton depends only on pendingWallpaper. A pending
     * bitmap enables the button and null disables it.
     */
    public final boolean applyLocked = false;
    /**
     * Use the setters to replace these bitmaps, because the setters also refresh the labels and
     * the apply button. Direct assignment changes neither.
     */
    public Bitmap pendingWallpaper = null;
    public Bitmap pendingMask = null;

    public DebugPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The orientation is set before inflating so that the attached children stack vertically.
        setOrientation(LinearLayout.VERTICAL);

        // 加载布局
        LayoutInflater.from(context).inflate(R.layout.shader_debug_panel, this, true);

        toggleView = findViewById(R.id.toggle_button);
        // inflate was called with attachToRoot true, so the inflated layout's root is this panel's
        // first child. Clicks on that root toggle edit mode.
        View debugRoot = getChildAt(0);
        if (debugRoot != null) {
            debugRoot.setOnClickListener(v -> toggleEditMode());
        }

        pendingWallpaperText = findViewById(R.id.pending_wallpaper_text);
        pendingMaskText = findViewById(R.id.pending_mask_text);

        // 绑定参数 TextView
        infoText1 = findViewById(R.id.info_text_1);
        infoText2 = findViewById(R.id.info_text_2);
        infoText3 = findViewById(R.id.info_text_3);
        infoText4 = findViewById(R.id.info_text_4);
        infoText5 = findViewById(R.id.info_text_5);
        infoText6 = findViewById(R.id.info_text_6);
        infoText7 = findViewById(R.id.info_text_7);
        infoText8 = findViewById(R.id.info_text_8);
        infoText9 = findViewById(R.id.info_text_9);
        infoText10 = findViewById(R.id.info_text_10);
        infoText11 = findViewById(R.id.info_text_11);
        infoText12 = findViewById(R.id.info_text_12);

        CheckBox editModeCheckBox = findViewById(R.id.edit_mode_checkbox);
        TextView parallaxFlagText = findViewById(R.id.parallax_flag);
        editPanel = findViewById(R.id.edit_panel);
        editButton = findViewById(R.id.edit_button);
        applyButton = findViewById(R.id.apply_button);

        // Every lookup is null-checked because findViewById returns null when the layout has no
        // view with that id.
        if (editButton != null) {
            editButton.setOnClickListener(v -> toggleEditMode());
        }
        if (applyButton != null) {
            // Clicking apply only re-evaluates its own enabled state from pendingWallpaper. With
            // no wallpaper pending, the first click disables the button.
            applyButton.setOnClickListener(v -> applyButton.setEnabled(pendingWallpaper != null));
        }

        View selectWallpaperButton = findViewById(R.id.select_wallpaper_button);
        if (selectWallpaperButton != null) {
            selectWallpaperButton.setOnClickListener(v -> {});
        }

        View selectMaskButton = findViewById(R.id.select_mask_button);
        if (selectMaskButton != null) {
            selectMaskButton.setOnClickListener(v -> {});
        }

        View clearWeightsButton = findViewById(R.id.clear_weights_button);
        if (clearWeightsButton != null) {
            clearWeightsButton.setOnClickListener(v -> {});
        }


        // Each call pairs a seek bar id, an index and a callback that formats the float it
        // receives to two decimals. For example, 12.5 is shown as "Fov Angle X: 12.50°".
        // String.format uses the default locale, so the decimal separator follows that locale.
        bindSeekBar(R.id.seekbar_fov_x, 0, (angle) -> {
            // 只更新参数显示
            infoText1.setText(String.format("Fov Angle X: %.2f°", angle));
        });

        bindSeekBar(R.id.seekbar_fov_y, 0, (angle) -> {
            // 只更新参数显示
            infoText2.setText(String.format("Fov Angle Y: %.2f°", angle));
        });

        bindSeekBar(R.id.seekbar_yaw, 0, (angle) -> {
            infoText3.setText(String.format("Yaw Angle : %.2f", angle));
        });

        bindSeekBar(R.id.seekbar_pitch, 0, (angle) -> {
            // 只更新参数显示
            infoText4.setText(String.format("Pitch Angle : %.2f", angle));
        });
        bindSeekBar(R.id.seekbar_rmin, 0, (angle) -> {
            // 只更新参数显示
            infoText5.setText(String.format("rMin : %.2f", angle));
        });

        // rMax and numLayer pass index 1 to LoadFramesTask, while the other bars pass 0.
        bindSeekBar(R.id.seekbar_rmax, 1, (angle) -> {
            // 只更新参数显示
            infoText6.setText(String.format("rMax: %.2f", angle));
        });

        bindSeekBar(R.id.seekbar_num_layer, 1, (angle) -> {
            // 只更新参数显示
            infoText7.setText(String.format("numLayer: %.2f", angle));
        });

        bindSeekBar(R.id.seekbar_parallaxfov, 0, (angle) -> {
            // 只更新参数显示
            infoText8.setText(String.format("ParallaxFov : %.2f", angle));
        });

        bindSeekBar(R.id.seekbar_initparallax, 0, (angle) -> {
            // 只更新参数显示
            infoText9.setText(String.format("InitParallax : %.2f", angle));
        });

        // Each label follows its format text rather than the seek bar id: this bar writes a shakeZ
        // line into infoText10, and the next one writes a door line into infoText11.
        bindSeekBar(R.id.seekbar_rotateaxis_x, 0, (angle) -> {
            // 只更新参数显示
            infoText10.setText(String.format("shakeZ: %.2f", angle));
        });
        bindSeekBar(R.id.seekbar_sphereoffset, 0, (angle) -> {
            // 只更新参数显示
            infoText11.setText(String.format("door : %.2f", angle));
        });
        // 重置陀螺仪按钮
        Button resetGyroButton = findViewById(R.id.reset_gyro_button);
        if (resetGyroButton != null) {
            resetGyroButton.setOnClickListener(v -> {});
        }

        // 重置 Shake 参数按钮
        Button resetShakeButton = findViewById(R.id.reset_shake_button);
        if (resetShakeButton != null) {
            resetShakeButton.setOnClickListener(v -> {});
        }
    }

    /**
     * Shared by the root view's click and the edit button's click, so both paths flip the same
     * flag.
     */
    private void toggleEditMode() {
        setEditMode(!editMode);
    }

    /**
     * Sets the flag first, then updates the panel visibility and the button label. GONE removes
     * the panel from layout, not just from view.
     */
    private void setEditMode(boolean enabled) {
        editMode = enabled;
        if (editPanel != null) {
            editPanel.setVisibility(enabled ? VISIBLE : GONE);
        }
        if (editButton != null) {
            editButton.setText(enabled ? "收起编辑" : "编辑资源");
        }
    }


    /**
     * Example: pendingWallpaper non-null and applyLocked false enables the button, and a null
     * wallpaper disables it. The method returns early when the layout has no apply button.
     */
    private void refreshApplyButton() {
        if (applyButton == null) return;
        applyButton.setEnabled(pendingWallpaper != null && !applyLocked);
    }

    /**
     * A missing seek bar is skipped silently, so its callback never runs. Otherwise a new
     * LoadFramesTask, built from the callback and index, replaces any change listener already on
     * that bar.
     */
    private void bindSeekBar(int id, int index, CodecCallback onChange) {
        SeekBar bar = findViewById(id);
        if (bar == null) return;
        bar.setOnSeekBarChangeListener(new LoadFramesTask(onChange, index));
    }

    public void setResourceCallback(FrameListener callback) {

    }


    /**
     * The label text and color depend only on whether a mask bitmap is pending.
     */
    private void updateMaskStatus() {
        if (pendingMaskText == null) return;
        if (pendingMask != null) {
            pendingMaskText.setText("已选择 (R通道权重)");
            pendingMaskText.setTextColor(0xFFA78BFA); // 紫色
        } else {
            pendingMaskText.setText("无 (余弦权重)");
            pendingMaskText.setTextColor(0xFF6B7ACC);
        }
    }


    /**
     * Passing null clears the mask and restores the no-mask label. The apply button is
     * re-evaluated afterward.
     */
    public void setPendingMask(Bitmap maskBitmap) {
        this.pendingMask = maskBitmap;
        updateMaskStatus();
        refreshApplyButton();
    }


    /**
     * Passing null shows the unselected label in its own color and disables apply through
     * refreshApplyButton.
     */
    public void setPendingWallpaper(Bitmap wallpaperBitmap) {
        this.pendingWallpaper = wallpaperBitmap;
        if (pendingWallpaperText != null) {
            if (wallpaperBitmap != null) {
                pendingWallpaperText.setText("已选择 (待应用)");
                pendingWallpaperText.setTextColor(0xFFFFBB33);
            } else {
                pendingWallpaperText.setText("未选择");
                pendingWallpaperText.setTextColor(0xFFFF6B6B);
            }
        }
        refreshApplyButton();
    }
}
