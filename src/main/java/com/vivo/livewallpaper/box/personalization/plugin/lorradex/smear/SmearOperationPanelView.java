/*
 * Provides a panel for choosing brush or eraser, setting brush size with a seekbar and clearing
 * the drawing after a confirmation dialog. Each choice is forwarded to ThemeEditInterfaceWrap with
 * mode 5 and mScreenRange. refreshSelectedState sends tool changes, and setPaintWidth-style calls
 * send the size as the preview's radius plus a cropped bitmap of it. ToolButtonClickListener and
 * SmearOperationClickListener reach the private handlers through the public static bridge methods.
 * saveInitialState snapshots the tool and seekbar progress, and restoreInitialState rolls both
 * back and re-sends them. The clear dialog is built on the first clear click and reused
 * afterwards.
 */
package com.vivo.livewallpaper.box.personalization.plugin.lorradex.smear;

import builder.DialogBuilder;

import app.handler.TaskRunnable;

import androidx.exifinterface.media.LogHelper;

import app.log.WallpaperUtils;

import app.dialog.DialogController;
import dialog.DialogFlags;
import dialog.DialogShowListener;
import app.dialog.VDialog;

import params.DialogParams;

import app.reflect.FoldWallpaperUtils;

import tabindicator.TabLayoutView;

import app.wallpaper.DeviceUtils;
import app.wallpaper.ToastUtils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat;

import com.bumptech.glide.d_2;
import com.bumptech.glide.e_2;
import com.torviria.core.utils.f_2;
import com.torviria.core.utils.k_2;
import com.torviria.resmap.ConfigMonitor;
import com.torviria.resmap.ResMapManager;
import com.torviria.resmap.bridge.ContextBridge;
import com.torviria.widget.button.VButton;
import com.torviria.widget.vgearseekbar.TickLevelProvider;
import com.torviria.widget.vgearseekbar.VProgressSeekbarCompat;
import com.torviria.widget.vgearseekbar.GearSeekBarLayout;
import com.torviria.widget.vgearseekbar.SeekBarChangeListener;
import com.vivo.livewallpaper.box.R;
import com.vivo.livewallpaper.box.personalization.ThemeEditInterfaceWrap;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

public class SmearOperationPanelView extends RelativeLayout {
    private static final int SEEKBAR_TICK_COUNT = 100;
    private static final String TAG = "SmearOperationPanelView";
    /**
     * Tool ids. TOOL_CLEAR is an action id only: selectTool and setSelectedTool return early on 2,
     * so mCurrentTool never holds it.
     */
    public static final int TOOL_BRUSH = 0;
    public static final int TOOL_CLEAR = 2;
    public static final int TOOL_ERASER = 1;
    private RelativeLayout brushParent;
    /**
     * The two XML constructors set both contexts to the same object. The six-argument constructor
     * separates them, taking strings, layout and resources from mPluginContext and the toast,
     * screen height and dialog token from mActivity.
     */
    private final Context mActivity;
    private OnBrushSizeChangeListener mBrushSizeChangeListener;
    private FrameLayout mBtnBrush;
    private VButton mBtnClear;
    private FrameLayout mBtnEraser;
    /**
     * This is progress on a 0..100 scale starting at 50. It is changed by user drags and by
     * restoreInitialState.
     */
    private int mCurrentSeekbarProgress;
    private int mCurrentTool;
    /**
     * Written only by saveInitialState and read back by restoreInitialState.
     */
    private int mInitialSeekbarProgress;
    private int mInitialTool;
    private final Context mPluginContext;
    /**
     * Feeds the bottom-margin calculation in setBrushPosition.
     */
    private double mPicHeight;
    /**
     * Passed as the second argument to every ThemeEditInterfaceWrap call.
     */
    private int mScreenRange;
    private VProgressSeekbarCompat mSeekbar;
    private SmearBrushSizeView mSmearBrushSizeView;
    private TabLayoutView mTabLayout;
    /**
     * Set only by the six-argument constructor. With either XML constructor it stays null, and
     * every doodle and paint-width call is skipped.
     */
    private ThemeEditInterfaceWrap mThemeEditInterfaceWrap;
    /**
     * Null until the clear button is first pressed.
     */
    private VDialog sureDialog;
    /**
     * Talkback strings, filled in each constructor before initView because refreshSelectedState
     * uses them to build content descriptions.
     */
    private String selected;
    private String unSelected;
    private String activate;
    private String smearTabSelected;

    public interface OnBrushSizeChangeListener {
        void onBrushSizeChanged(int i);
    }

    /**
     * Inflation constructor. No edit interface is supplied, so mScreenRange and mPicHeight keep
     * their default of 0.
     */
    public SmearOperationPanelView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.mCurrentTool = 0;
        this.mInitialTool = 0;
        this.mCurrentSeekbarProgress = 50;
        this.mInitialSeekbarProgress = 50;
        this.selected = "";
        this.unSelected = "";
        this.activate = "";
        this.smearTabSelected = "";
        this.mActivity = context;
        this.mPluginContext = context;
        this.selected = this.mActivity.getString(R.string.talkback_state_selected);
        this.unSelected = this.mActivity.getString(R.string.talkback_state_unselected);
        this.activate = this.mActivity.getString(R.string.talkback_activate);
        this.smearTabSelected = this.mActivity.getString(R.string.smear_tab_selected);
        // Must run after the string fields are loaded. Otherwise the accessibility descriptions
        // built during initView would use empty strings.
        initView();
    }

    public SmearOperationPanelView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.mCurrentTool = 0;
        this.mInitialTool = 0;
        this.mCurrentSeekbarProgress = 50;
        this.mInitialSeekbarProgress = 50;
        this.selected = "";
        this.unSelected = "";
        this.activate = "";
        this.smearTabSelected = "";
        this.mActivity = context;
        this.mPluginContext = context;
        this.selected = this.mActivity.getString(R.string.talkback_state_selected);
        this.unSelected = this.mActivity.getString(R.string.talkback_state_unselected);
        this.activate = this.mActivity.getString(R.string.talkback_activate);
        this.smearTabSelected = this.mActivity.getString(R.string.smear_tab_selected);
        initView();
    }

    // Static entry points used by the click listener classes of this package.
    public static void dismissClearDialog(SmearOperationPanelView panelView, DialogInterface dialogInterface, int i) {
        panelView.onClearCanceled(dialogInterface, i);
    }

    public static void showClearConfirmDialog(SmearOperationPanelView panelView, View view) {
        panelView.onClearClicked(view);
    }

    public static void confirmClear(SmearOperationPanelView panelView, DialogInterface dialogInterface, int i) {
        panelView.onClearConfirmed(dialogInterface, i);
    }

    public static void selectBrushTool(SmearOperationPanelView panelView, View view) {
        panelView.onBrushClicked(view);
    }

    /**
     * Announces a tool button to accessibility services by sending
     * TYPE_VIEW_ACCESSIBILITY_FOCUSED.
     */
    public static void announceToolSelected(FrameLayout frameLayout) {
        sendAccessibilityFocusEvent(frameLayout);
    }

    public static void selectEraserTool(SmearOperationPanelView panelView, View view) {
        panelView.onEraserClicked(view);
    }

    /**
     * Builds the clear confirmation dialog. The plugin context is wrapped in a themed context and
     * then the ResMapManager bridge, and title and button texts go into DialogParams. A VDialog is
     * then created from those params and its controller receives the title and both buttons.
     */
    private void initDialog() {
        DialogFlags.enabled = true;
        Context context = this.mPluginContext;
        DialogBuilder builder = new DialogBuilder();
        builder.flags = 0;
        new ArrayList<>();
        new HashMap<>();
        new HashMap<>();
        new HashMap<>();
        builder.showListener = new DialogShowListener(builder);
        int themeResId = builder.resolveThemeResId();
        ContextThemeWrapper themeWrapper = new ContextThemeWrapper(context, themeResId);
        builder.context = themeWrapper;
        ContextBridge bridge = ResMapManager.byDeviceType(themeWrapper).fitConfig(true);
        builder.context = bridge;
        builder.params = null;
        int bridgeThemeResId = builder.resolveThemeResId();
        builder.params = new DialogParams(bridge, bridgeThemeResId);
        String title = this.mPluginContext.getResources().getString(R.string.smear_clear_dialog_title);
        builder.flags |= 1;
        DialogParams titleParams = (DialogParams) builder.params;
        titleParams.controller.title = title;
        builder.params = titleParams;
        String positiveText = this.mPluginContext.getResources().getString(R.string.smear_clear_dialog_positive);
        // The two SmearOperationClickListener instances are told apart only by their second
        // argument: 0 for the positive button and 1 for the negative one.
        SmearOperationClickListener positiveListener = new SmearOperationClickListener(this, 0);
        builder.flags |= 0x100000;
        DialogParams positiveParams = (DialogParams) builder.params;
        DialogParams.Controller positiveController = positiveParams.controller;
        positiveController.positiveText = positiveText;
        positiveController.positiveListener = positiveListener;
        builder.params = positiveParams;
        String negativeText = this.mPluginContext.getResources().getString(R.string.smear_clear_dialog_negative);
        SmearOperationClickListener negativeListener = new SmearOperationClickListener(this, 1);
        builder.flags |= 0x200000;
        DialogParams negativeParams = (DialogParams) builder.params;
        DialogParams.Controller negativeController = negativeParams.controller;
        negativeController.negativeText = negativeText;
        negativeController.negativeListener = negativeListener;
        builder.params = negativeParams;
        DialogParams.Controller controller = negativeParams.controller;
        ContextThemeWrapper dialogContext = (ContextThemeWrapper) controller.context;
        int dialogThemeResId = negativeParams.themeResId;
        VDialog create = new VDialog(dialogContext, dialogThemeResId);
        String dialogTitle = (String) controller.title;
        DialogController dialogContent = create.viewController;
        // A null title or button text is skipped, so the dialog would simply lack that element.
        if (dialogTitle != null) {
            dialogContent.title = dialogTitle;
            TextView titleView = dialogContent.titleView;
            if (titleView != null) {
                titleView.setText(dialogTitle);
            }
        }
        String dialogPositiveText = (String) controller.positiveText;
        if (dialogPositiveText != null) {
            // -1 and -2 are DialogInterface.BUTTON_POSITIVE and BUTTON_NEGATIVE.
            dialogContent.setButton(-1, dialogPositiveText, (SmearOperationClickListener) controller.positiveListener);
        }
        String dialogNegativeText = (String) controller.negativeText;
        if (dialogNegativeText != null) {
            dialogContent.setButton(-2, dialogNegativeText, (SmearOperationClickListener) controller.negativeListener);
        }
        // Back and outside taps close the dialog with no listener attached, so closing it that way
        // never triggers a clear.
        create.setCancelable(true);
        create.setCanceledOnTouchOutside(true);
        create.setOnCancelListener(null);
        create.setOnDismissListener(null);
        int flags = builder.flags;
        if ((flags & 0x2000) == 8192 && flags <= 1048576 && WallpaperUtils.getRomVersion(bridge) < 14.0f && WallpaperUtils.getRomVersion(bridge) >= 13.0f) {
            create.getWindow().setWindowAnimations(R.style.dialog_controller_window_window_animations);
            create.getWindow().setGravity(Gravity.CENTER);
        }
        WindowManager.LayoutParams attributes = create.getWindow().getAttributes();
        // Sets a hidden boolean on the window params by reflection. Where the field is absent, the
        // exception is only logged and the dialog is still built.
        try {
            Field declaredField = attributes.getClass().getDeclaredField("fixImeAnimForPad");
            declaredField.setAccessible(true);
            declaredField.set(attributes, true);
        } catch (Exception e) {
            k_2.e("Exception in fixImeAnimForPad");
        }
        create.setOnShowListener((DialogShowListener) builder.showListener);
        ConfigMonitor.get().onDialogCreate(create);
        // Cached so that later clear clicks reuse the same dialog.
        this.sureDialog = create;
        // A non-Activity context cannot host the dialog as it is. It becomes a sub-window
        // (TYPE_APPLICATION_SUB_PANEL) attached to the activity's decor window token. That token is
        // null until the activity window is attached.
        if (!(this.mPluginContext instanceof Activity)) {
            Window window = create.getWindow();
            window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL);
            Context activityContext = this.mActivity;
            // Walks the ContextWrapper chain until an Activity is found. If none is found, the
            // token is left unset.
            while (activityContext instanceof ContextWrapper && !(activityContext instanceof Activity)) {
                activityContext = ((ContextWrapper) activityContext).getBaseContext();
            }
            if (activityContext instanceof Activity) {
                Activity activity = (Activity) activityContext;
                WindowManager.LayoutParams attributes2 = window.getAttributes();
                attributes2.token = activity.getWindow().getDecorView().getWindowToken();
                window.setAttributes(attributes2);
            }
            // Hides the status and navigation bars on the dialog window. A swipe reveals them only
            // temporarily. This is skipped when the decor view has no insets controller.
            WindowInsetsController windowInsetsController = window.getDecorView().getWindowInsetsController();
            if (windowInsetsController != null) {
                windowInsetsController.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
                window.setDecorFitsSystemWindows(false);
                windowInsetsController.hide(WindowInsets.Type.statusBars());
                windowInsetsController.hide(WindowInsets.Type.navigationBars());
            }
        }
    }

    /**
     * Inflates the panel layout without a parent and attaches it filling this view. The preview
     * stays hidden until a seekbar drag starts. The views must be found first because
     * setupSeekbar, refreshSelectedState and setBrushPosition all use them.
     */
    private void initView() {
        View inflate = LayoutInflater.from(this.mPluginContext).inflate(R.layout.smear_operation_panel, (ViewGroup) null);
        this.mBtnBrush = (FrameLayout) inflate.findViewById(R.id.btn_brush);
        this.mBtnEraser = (FrameLayout) inflate.findViewById(R.id.btn_eraser);
        this.mBtnClear = (VButton) inflate.findViewById(R.id.btn_clear);
        this.mSeekbar = (VProgressSeekbarCompat) inflate.findViewById(R.id.seekbar_size);
        this.brushParent = (RelativeLayout) inflate.findViewById(R.id.brushParent);
        this.mSmearBrushSizeView = (SmearBrushSizeView) inflate.findViewById(R.id.v_brushSize);
        this.mSmearBrushSizeView.setVisibility(View.INVISIBLE);
        // Listeners first, then the seekbar, which also pushes the initial paint width, then the
        // selected tool state.
        setupButtons();
        setupSeekbar();
        refreshSelectedState();
        View findViewById = inflate.findViewById(R.id.llContainerBrush);
        if (findViewById != null) {
            // Clips the container's drawing to its outline, for example a rounded background
            // shape.
            findViewById.setClipToOutline(true);
        }
        addView(inflate, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Follows the locale, so right-to-left languages mirror the layout.
        setLayoutDirection(View.LAYOUT_DIRECTION_LOCALE);
        setBrushPosition();
    }

    /**
     * Clears the drawing through the edit interface when one is set. The toast is shown even when
     * the interface is null.
     */
    private void onClearConfirmed(DialogInterface dialogInterface, int i) {
        ThemeEditInterfaceWrap themeEditInterfaceWrap = this.mThemeEditInterfaceWrap;
        if (themeEditInterfaceWrap != null) {
            themeEditInterfaceWrap.doDoodleClear(5, this.mScreenRange);
        }
        ToastUtils.show(this.mActivity, this.mPluginContext.getResources().getString(R.string.smear_cleared_toast));
    }

    private void onClearCanceled(DialogInterface dialogInterface, int i) {
        this.sureDialog.dismiss();
    }

    private void onBrushClicked(View view) {
        e_2.logDebug(TAG, "brush clicked");
        selectTool(0);
    }

    private void onEraserClicked(View view) {
        e_2.logDebug(TAG, "eraser clicked");
        selectTool(1);
    }

    private void onClearClicked(View view) {
        // Dialog construction is deferred to the first clear click.
        if (this.sureDialog == null) {
            initDialog();
        }
        // The title colour is reapplied after show() on every open: white when d_2.isNightModeOpen returns true,
        // black otherwise.
        this.sureDialog.show();
        f_2.setViewNightMode(1, this.sureDialog.viewController.messageView);
        if (d_2.isNightModeOpen(this.mPluginContext)) {
            this.sureDialog.viewController.titleView.setTextColor(-1);
            return;
        }
        this.sureDialog.viewController.titleView.setTextColor(-16777216);
    }

    private static void sendAccessibilityFocusEvent(FrameLayout frameLayout) {
        frameLayout.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
    }

    /**
     * Marks exactly one tool button selected, refreshes its talkback description and then tells
     * the edit interface which mode to use. Tool 0 calls doDoodlePaint and any other value calls
     * doDoodleEraser. A value such as 3 from setSelectedTool therefore switches to the eraser
     * while leaving both buttons unselected.
     */
    private void refreshSelectedState() {
        StringBuilder sb = new StringBuilder();
        sb.append("refreshSelectedState: currentTool=");
        LogHelper.logWithInt(sb, this.mCurrentTool, TAG);
        boolean brushSelected = this.mCurrentTool == 0;
        boolean eraserSelected = this.mCurrentTool == 1;
        View view = this.mBtnBrush;
        if (view != null) {
            view.setSelected(brushSelected);
            updateToolButtonAccessibility(this.mBtnBrush, this.mPluginContext.getString(R.string.smear_tool_brush), brushSelected);
        }
        View view2 = this.mBtnEraser;
        if (view2 != null) {
            view2.setSelected(eraserSelected);
            updateToolButtonAccessibility(this.mBtnEraser, this.mPluginContext.getString(R.string.smear_tool_eraser), eraserSelected);
        }
        if (this.mCurrentTool == 0) {
            ThemeEditInterfaceWrap themeEditInterfaceWrap = this.mThemeEditInterfaceWrap;
            if (themeEditInterfaceWrap != null) {
                themeEditInterfaceWrap.doDoodlePaint(5, this.mScreenRange);
                return;
            }
            return;
        }
        ThemeEditInterfaceWrap themeEditInterfaceWrap2 = this.mThemeEditInterfaceWrap;
        if (themeEditInterfaceWrap2 != null) {
            themeEditInterfaceWrap2.doDoodleEraser(5, this.mScreenRange);
        }
    }

    /**
     * Returning on 2 keeps the clear action from replacing the current tool.
     */
    private void selectTool(int i) {
        if (i == 2) {
            return;
        }
        this.mCurrentTool = i;
        refreshSelectedState();
    }

    /**
     * The bottom margin in pixels is (mPicHeight − 54) × density / 2. For example, mPicHeight 200
     * at density 3 gives 146 × 3 / 2 = 219 px. With mPicHeight 0, as in the XML constructors, the
     * margin is negative: −81 px at density 3.
     */
    private void setBrushPosition() {
        float density = this.mPluginContext.getResources().getDisplayMetrics().density;
        double offset = this.mPicHeight - 54;
        double scale = density;
        StringBuilder sb = new StringBuilder();
        // The log line shows the picture height in pixels next to the screen height. It does not
        // affect the margin.
        sb.append("54---");
        sb.append(this.mPicHeight * scale);
        sb.append("----");
        sb.append(DeviceUtils.getScreenHeight(this.mActivity));
        e_2.logInfo(TAG, sb.toString());
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.brushParent.getLayoutParams();
        // Only the bottom margin is set, and the casts truncate the fractional pixel.
        layoutParams.setMargins(0, 0, 0, (int) (offset * scale / 2.0d));
        this.brushParent.setLayoutParams(layoutParams);
    }

    /**
     * Each button gets a ToolButtonClickListener carrying its tool id (0, 1 or 2). Null checks let
     * a layout without one of these buttons still work.
     */
    private void setupButtons() {
        View view = this.mBtnBrush;
        if (view != null) {
            view.setOnClickListener(new ToolButtonClickListener(this, 0));
        }
        View view2 = this.mBtnEraser;
        if (view2 != null) {
            view2.setOnClickListener(new ToolButtonClickListener(this, 1));
        }
        VButton vButton = this.mBtnClear;
        if (vButton != null) {
            // The clear button is set to not follow the system colour and is given a fixed fill
            // colour instead.
            vButton.setFollowColor(false);
            this.mBtnClear.setFillColor(-15066598);
            this.mBtnClear.setOnClickListener(new ToolButtonClickListener(this, 2));
        }
    }

    /**
     * Puts the seekbar at 50 and the preview at 0.5, which is 15 dp, to match. When the edit
     * interface is already set, as in the six-argument constructor, it sends that width once. At
     * this point the preview has not been laid out, so toBitmap returns null for that first call.
     */
    private void setupSeekbar() {
        if (this.mSeekbar == null) {
            return;
        }
        this.mSeekbar.initSeekBar(-2, false);
        GearSeekBarLayout seekbarLayout = this.mSeekbar;
        if (seekbarLayout.hasGearSeekBar()) {
            seekbarLayout.gearSeekBar.setProgressColor(-12040120, -1, -1);
        }
        this.mSeekbar.setFollowSystemColor(true);
        this.mSeekbar.setVigourStyle(true);
        this.mSeekbar.setProgress(50);
        // The stretch end views are excluded from focus and accessibility, leaving the seekbar
        // itself as the control to announce.
        e_2.disableFocusAndAccessibility(this.mSeekbar.getStretchStartView());
        e_2.disableFocusAndAccessibility(this.mSeekbar.getStretchEndView());
        this.mSmearBrushSizeView.setProgressToBrushSize(0.5f);
        ThemeEditInterfaceWrap themeEditInterfaceWrap = this.mThemeEditInterfaceWrap;
        if (themeEditInterfaceWrap != null) {
            themeEditInterfaceWrap.setPaintWidth(5, this.mScreenRange, (int) this.mSmearBrushSizeView.getCurrentRadiusDp(), this.mSmearBrushSizeView.toBitmap());
        }
        this.mSeekbar.setOnSeekBarChangeListener(new SeekBarChangeListener() {
            @Override
            public void onProgressChanged(TickLevelProvider seekBar, int progress, boolean fromUser) {
                // Programmatic setProgress calls, such as the one in restoreInitialState, are
                // ignored here. The caller updates the state itself.
                if (!fromUser) {
                    return;
                }
                LogHelper.logPrefixed(progress, "seekbar pro=", SmearOperationPanelView.TAG);
                SmearOperationPanelView.this.mCurrentSeekbarProgress = progress;
                // Progress 80 becomes 0.8, which is 4 + 0.8 × 22 = 21.6 dp on the preview.
                SmearOperationPanelView.this.mSmearBrushSizeView.setProgressToBrushSize(((float) progress) / 100.0f);
            }

            @Override
            public void onStartTrackingTouch(TickLevelProvider seekBar) {
                // The preview circle is visible only while the user is dragging.
                SmearOperationPanelView.this.mSmearBrushSizeView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStopTrackingTouch(TickLevelProvider seekBar) {
                if (SmearOperationPanelView.this.mThemeEditInterfaceWrap != null) {
                    // The width goes to the edit interface once per drag, on release, rather than
                    // on every step. The int cast drops the fraction, so 21.6 dp is sent as 21.
                    SmearOperationPanelView.this.mThemeEditInterfaceWrap.setPaintWidth(5, SmearOperationPanelView.this.mScreenRange, (int) SmearOperationPanelView.this.mSmearBrushSizeView.getCurrentRadiusDp(), SmearOperationPanelView.this.mSmearBrushSizeView.toBitmap());
                }
                SmearOperationPanelView.this.mSmearBrushSizeView.setVisibility(View.INVISIBLE);
            }
        });
        // Picks the seekbar width for the current device type once the seekbar is set up.
        updateSeekBarWidth();
    }

    /**
     * Sets the talkback text to "<state>，<label>" with a full-width comma and replaces any
     * previous delegate on the button. The node's class name and selected flag are cleared so that
     * only this text is read. The selected tool loses its click action, while an unselected tool
     * gets click action 16 (ACTION_CLICK) labelled with smearTabSelected. For the selected tool a
     * TaskRunnable is posted 100 ms later.
     */
    private void updateToolButtonAccessibility(FrameLayout frameLayout, String label, final boolean z) {
        final String str2 = (z ? this.selected : this.unSelected) + "，" + label;
        ViewCompat.setAccessibilityDelegate(frameLayout, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfoCompat nodeInfo) {
                super.onInitializeAccessibilityNodeInfo(view, nodeInfo);
                nodeInfo.setClassName(null);
                nodeInfo.setContentDescription(str2);
                nodeInfo.setSelected(false);
                if (z) {
                    nodeInfo.removeAction(AccessibilityActionCompat.ACTION_CLICK);
                    nodeInfo.setClickable(false);
                    return;
                }
                nodeInfo.addAction(new AccessibilityActionCompat(16, SmearOperationPanelView.this.smearTabSelected));
                nodeInfo.setClickable(true);
            }
        });
        if (z) {
            frameLayout.postDelayed(new TaskRunnable(11, frameLayout), 100L);
        }
    }

    public int getCurrentTool() {
        return this.mCurrentTool;
    }

    /**
     * Rolls back to the saved tool and progress. setProgress is programmatic and the listener
     * ignores it, so the progress field, the preview radius and the paint width are updated here
     * explicitly.
     */
    public void restoreInitialState() {
        StringBuilder sb = new StringBuilder();
        sb.append("restoreInitialState: tool=");
        sb.append(this.mInitialTool);
        sb.append(" seekbar=");
        LogHelper.logState(sb, this.mInitialSeekbarProgress, TAG);
        setSelectedTool(this.mInitialTool);
        VProgressSeekbarCompat vProgressSeekbarCompat = this.mSeekbar;
        if (vProgressSeekbarCompat != null) {
            vProgressSeekbarCompat.setProgress(this.mInitialSeekbarProgress);
        }
        this.mCurrentSeekbarProgress = this.mInitialSeekbarProgress;
        this.mSmearBrushSizeView.setProgressToBrushSize(this.mCurrentSeekbarProgress / 100.0f);
        ThemeEditInterfaceWrap themeEditInterfaceWrap = this.mThemeEditInterfaceWrap;
        if (themeEditInterfaceWrap != null) {
            themeEditInterfaceWrap.setPaintWidth(5, this.mScreenRange, (int) this.mSmearBrushSizeView.getCurrentRadiusDp(), this.mSmearBrushSizeView.toBitmap());
        }
    }

    /**
     * Snapshots the current tool and progress for a later restoreInitialState.
     */
    public void saveInitialState() {
        this.mInitialTool = this.mCurrentTool;
        this.mInitialSeekbarProgress = this.mCurrentSeekbarProgress;
        StringBuilder sb = new StringBuilder();
        sb.append("saveInitialState: tool=");
        sb.append(this.mInitialTool);
        sb.append(" seekbar=");
        LogHelper.logState(sb, this.mInitialSeekbarProgress, TAG);
    }

    public void setCleanEnable(boolean z) {
        this.mBtnClear.setEnabled(!z);
    }

    public void setOnBrushSizeChangeListener(OnBrushSizeChangeListener onBrushSizeChangeListener) {
        this.mBrushSizeChangeListener = onBrushSizeChangeListener;
    }

    /**
     * Sends the current preview radius, truncated to whole dp, and its cropped bitmap. The bitmap
     * is null if the preview has not been laid out yet.
     */
    public void setPaintWidth() {
        ThemeEditInterfaceWrap themeEditInterfaceWrap = this.mThemeEditInterfaceWrap;
        if (themeEditInterfaceWrap != null) {
            themeEditInterfaceWrap.setPaintWidth(5, this.mScreenRange, (int) this.mSmearBrushSizeView.getCurrentRadiusDp(), this.mSmearBrushSizeView.toBitmap());
        }
    }

    /**
     * Clamps to 0..1 and maps onto tick levels 0..99. For example, 0.5 gives round(49.5) = 50.
     * This method itself updates neither mCurrentSeekbarProgress nor the preview.
     */
    public void setSeekbarProgress(float f) {
        VProgressSeekbarCompat vProgressSeekbarCompat = this.mSeekbar;
        if (vProgressSeekbarCompat == null) {
            return;
        }
        float max = Math.max(0.0f, Math.min(1.0f, f));
        vProgressSeekbarCompat.setCurrentTickLevel(Math.round(max * 99.0f));
    }

    /**
     * Public counterpart of selectTool with the same rule that 2 is ignored.
     */
    public void setSelectedTool(int i) {
        if (i == 2) {
            return;
        }
        this.mCurrentTool = i;
        refreshSelectedState();
    }

    /**
     * Uses the default width unless the device is a pad, or a fold device whose secondary display
     * is not active. Those cases use the second dimension.
     */
    public void updateSeekBarWidth() {
        if (this.mSeekbar != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.mSeekbar.getLayoutParams();
            float dimensionPixelSize = this.mPluginContext.getResources().getDimensionPixelSize(R.dimen.smear_operation_panel_view_dimension_pixel_size);
            if (DeviceUtils.isPadDevice().booleanValue() || (DeviceUtils.isFoldDevice() && !FoldWallpaperUtils.isSecondaryDisplayActive(this.mPluginContext))) {
                dimensionPixelSize = this.mPluginContext.getResources().getDimensionPixelSize(R.dimen.smear_operation_panel_view_dimension_pixel_size_2);
            }
            layoutParams.width = (int) dimensionPixelSize;
            this.mSeekbar.setLayoutParams(layoutParams);
        }
    }

    /**
     * Programmatic constructor. The first context is the host activity side and the second is used
     * as this view's context and for resources. The edit interface, picture height and screen
     * range are set before initView, so the initial tool and paint width reach the interface.
     */
    public SmearOperationPanelView(Context context, Context context2, ThemeEditInterfaceWrap themeEditInterfaceWrap, double d, final int i, OnBrushSizeChangeListener onBrushSizeChangeListener) {
        super(context2);
        this.mCurrentTool = 0;
        this.mInitialTool = 0;
        this.mCurrentSeekbarProgress = 50;
        this.mInitialSeekbarProgress = 50;
        this.selected = "";
        this.unSelected = "";
        this.activate = "";
        this.smearTabSelected = "";
        this.mActivity = context;
        this.mPluginContext = context2;
        this.mThemeEditInterfaceWrap = themeEditInterfaceWrap;
        this.mPicHeight = d;
        this.mBrushSizeChangeListener = onBrushSizeChangeListener;
        this.mScreenRange = i;
        this.selected = this.mPluginContext.getString(R.string.talkback_state_selected);
        this.unSelected = this.mPluginContext.getString(R.string.talkback_state_unselected);
        this.activate = this.mPluginContext.getString(R.string.talkback_activate);
        this.smearTabSelected = this.mPluginContext.getString(R.string.smear_tab_selected);
        initView();
    }
}
