/*
 * Shows caller content in a bottom sheet: a rounded card holding a header (title, subtitle, icon,
 * drag bar, buttons) above the content, moved by a VBottomSheetBehavior inside a
 * CoordinatorLayout. The setContentView overloads and setTitle only store the content, title and
 * subtitle in contentHolder. setupContent builds the header, adds it and the content to the card,
 * and installs the inflated root as the dialog content. createSheet inflates that root once and
 * binds the behavior, and getBehavior runs it on demand, so any caller can reach the behavior
 * first. onCreate sets up the window with a transparent scrim background and no window animation.
 * onStart then either shows the sheet at once or waits for the first layout, while cancel and
 * dismiss act only while the dialog is attached to its window.
 */
package app.bottomsheet;

import com.vivo.livewallpaper.box.R;

import app.accessibility.CallbackAdapter;

import pelviMex.WallpaperHolder;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.provider.Settings;
import android.util.SizeF;
import android.view.Gravity;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityManager;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.exifinterface.media.a_2;

import com.bumptech.glide.d_2;
import com.bumptech.glide.e_2;
import com.torviria.core.utils.f_2;
import com.torviria.core.utils.g_2;
import com.torviria.core.utils.j_2;
import com.torviria.core.utils.k_2;
import com.torviria.core.utils.o_2;
import com.torviria.core.utils.p_2;
import com.torviria.core.utils.t_2;
import com.torviria.resmap.ResMapManager;
import com.torviria.widget.components.divider.VDivider;
import bottomsheet.SheetCallbackHolder;
import com.torviria.widget.sheet.VBottomSheetBehavior;
import com.torviria.widget.sheet.VCustomRoundRectLayout;
import com.torviria.widget.sheet.VHotspotButton;
import com.torviria.widget.sheet.VSheetHandleBar;

import androidx.core.view.ViewCompat;
import app.delegate.DispatchHolder;
import app.delegate.TypedDelegate;
import app.dialog.DelayedRunnable;
import app.dialog.GlobalLayoutDispatcher;
import app.drawable.FocusPoint;
import extension.SheetExtension;
import app.grid.BaseStateManager;
import app.grid.BreakPointInfo;
import grid.ResponsiveHost;
import res.ResourceUtils;
import app.log.WallpaperUtils;
import font.symbol.FontSymbolHelper;
import font.symbol.SymbolParams;
import symbolstyle.IconGroup;
import symbolstyle.ToolbarType;
import ui.touch.ShadowStyle;
import ui.touch.TouchFeedback;
import ui.widget.AccessibilityDelegate;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements ResponsiveHost so breakpoint changes arrive through setLayoutState and
 * onResponsiveLayout. Implements ComponentCallbacks so onStart can register it with themeContext
 * for configuration changes; onStop unregisters it.
 */
public final class VBottomSheetDialog extends Dialog implements ResponsiveHost, ComponentCallbacks {

    private static final String TAG = "VBottomSheetDialog";
    /**
     * Copied onto the behavior's lightEnabled in onCreate.
     */
    public final boolean lightEnabled;
    /**
     * Gates the paired registerComponentCallbacks and unregisterComponentCallbacks calls in
     * onStart and onStop.
     */
    public final boolean registerCallbacks;
    /**
     * Inflated once by createSheet and handed to super.setContentView at the end of setupContent.
     */
    public FrameLayout rootLayout;
    /**
     * Pending content read by setupContent: value is the content view, listener its layout params,
     * owner the title string and state the subtitle string.
     */
    public final WallpaperHolder contentHolder;
    /**
     * Null until createSheet runs. Most callers go through getBehavior, but computeSlideFraction,
     * isPastThreshold and setCancelable read this field directly and treat null as "no sheet yet".
     */
    public VBottomSheetBehavior behavior;
    /**
     * The sheet card that receives the header and the content. It is also the view that touch
     * feedback, blur and the highlight helper work on.
     */
    public VCustomRoundRectLayout roundRectLayout;
    public SheetExtension extension;
    /**
     * Last breakpoint received; createSheet copies it to the behavior if it arrived first.
     * isPastThreshold returns false whenever its grid rule has a column count other than 2.
     */
    public BreakPointInfo breakPointInfo;
    public ValueAnimator exitAnimator;
    public ValueAnimator enterAnimator;
    /**
     * Compared against the half-expanded fraction in isPastThreshold.
     */
    public float lastSlideOffset;
    /** The sheet's slide offset as the behavior last reported it. */
    public float slideOffset;
    /** Enter animation of the sheet's content, set up on the first layout. */
    public physics.PhysicsMotion contentHelper;
    /** Liquid (stretch) feedback of the sheet while it settles, when the sheet has one. */
    public liquid.LiquidDriver liquidDriver;
    /** The view the liquid scale is applied around. */
    public View targetView;
    /** When the liquid scale was last driven, in uptime milliseconds. */
    public long lastDriveTime;
    /** The scale the liquid feedback starts from. */
    public float baseScale = 1.0f;
    public long lastEventTime;
    /**
     * Created by createSheet only when WallpaperUtils.isSupportedRom holds, so every user of this
     * field checks it for null.
     */
    public TouchFeedback touchFeedback;
    public float scaleFactor;
    /**
     * Installed by createSheet as the external transform callback of the touch feedback effect.
     */
    public final CallbackAdapter edgeCallback;
    /**
     * When true, onStart and onConfigurationChanged leave the scrim alpha untouched.
     */
    public boolean alphaLocked;
    /**
     * Passed to the behavior as heightOverride in createSheet.
     */
    public final int initialState;

    // Custom tint support
    public boolean customTintSet;
    /**
     * Remembered by applyMenuTint so that refreshTheme can reapply the tint after a theme change
     * instead of loading the stock icon.
     */
    public int customTint;

    /**
     * Set as the window background in onCreate, so its alpha is the dim drawn behind the sheet.
     * onCreate sets it to 0, onStart may raise it, and dismiss clears it again.
     */
    public final ColorDrawable scrimDrawable;
    /**
     * Derived as (int) (256 * ratio): a ratio of 0.3 gives 76 and 0.6 gives 153.
     */
    public int scrimAlpha;
    /**
     * Ratio used by onStart when useDefaultDim is false.
     */
    public final float dimAlpha;

    // Back handling
    public boolean backInterceptPending;
    /**
     * onBackPressed intercepts back only while this is not 4.
     */
    public int lastBackState;
    public int pendingBackState;
    /**
     * State that an intercepted back press moves the sheet to.
     */
    public int backTargetState;
    /**
     * Both window sizes are -1, which is ViewGroup.LayoutParams.MATCH_PARENT, and are passed to
     * window.setLayout in onCreate.
     */
    public final int windowWidth;
    public final int windowHeight;
    public int softInputMode;
    /**
     * -1 means onCreate applies no gravity from this field.
     */
    public final int windowGravity;
    /**
     * cancel calls super.cancel only while this is false.
     */
    public boolean hidden;
    /**
     * True from onAttachedToWindow until onDetachedFromWindow. Outside that span cancel and
     * dismiss return without doing anything.
     */
    public boolean attached;
    /**
     * target holds the hover effect object built by reflection in onCreate. It stays null when
     * that class cannot be loaded, and then both dispatch methods skip forwarding.
     */
    public final ScrollListener hoverHelper;
    public boolean blurEnabled;
    /**
     * Header layout. When it is already set, setupContent does not inflate a new one.
     */
    public View customView;
    public VSheetHandleBar handleBar;
    public VDivider divider;
    /**
     * Each button gets a ClickListenerAdapter in setupContent, with index 2 for the first button,
     * 3 for the second and 1 for the menu button.
     */
    public VHotspotButton firstButton;
    public VHotspotButton secondButton;
    public VHotspotButton menuButton;
    public TextView titleView;
    public TextView subtitleView;
    public ImageView iconView;
    public View footerView;
    /**
     * Parent passed to the inflater in setContentView(int). Before createSheet it is null, and
     * LayoutInflater then ignores the root layout params in the XML.
     */
    public CoordinatorLayout coordinatorLayout;
    /**
     * Reused buffer for the ACTION_DOWN hit test in dispatchTouchEvent, so no Rect is allocated
     * per event.
     */
    public final Rect visibleRect;
    public final boolean forwardTouch;
    /**
     * Set on ACTION_DOWN and cleared on ACTION_UP or ACTION_CANCEL. Only a gesture that starts on
     * the card is passed to touchFeedback.
     */
    public boolean touchInside = false;
    public boolean useDefaultDim = true;
    /**
     * onConfigurationChanged refreshes colors, blur and scrim only when the new uiMode differs
     * from this value.
     */
    public int uiModeCache;
    /**
     * Mirrors the Dialog setting and also decides whether the behavior may hide the sheet.
     */
    public boolean cancelable = true;
    /**
     * In landscape, onConfigurationChanged passes this to updateMiroZo.
     */
    public boolean landscapeExpand = true;
    public boolean canceledOnTouchOutside = true;
    /**
     * Context that all resources are read from. When j_2.e(context) is false it is the context
     * mapped by ResMapManager.byRomVer.
     */
    public final Context themeContext;
    public final int blurType;
    public ViewGroup hoverParent;
    public boolean canceledOnTouchSet;
    public final BaseStateManager stateManager;
    /**
     * new Handler() binds to the looper of the constructing thread, and the delayed runnable
     * posted by cancel runs there.
     */
    public final Handler handler;
    /**
     * Set in onCreate to whether the device reports the tablet type.
     */
    public boolean hoverEnabled;
    /**
     * Added to behavior.callbacks once, in createSheet.
     */
    public final SheetCallbackHolder sheet;
    /**
     * A value of 1 selects the extension header layout when a subtitle is set.
     */
    public int layoutVariant;

    public VBottomSheetDialog(Context context) {
        super(context, R.style.bbkSheetDialogTheme);
        lightEnabled = true;
        registerCallbacks = true;
        lastSlideOffset = 0.0f;
        lastEventTime = 0L;
        scaleFactor = 1.0f;
        edgeCallback = new CallbackAdapter(22, this);
        alphaLocked = false;
        initialState = -1;
        customTintSet = false;
        customTint = 0;
        scrimDrawable = new ColorDrawable(-16777216);
        scrimAlpha = 0;
        dimAlpha = 0.3f;
        backInterceptPending = false;
        lastBackState = 0;
        pendingBackState = 0;
        backTargetState = 0;
        windowWidth = -1;
        windowHeight = -1;
        softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN;
        windowGravity = -1;
        hidden = false;
        attached = false;
        hoverHelper = new ScrollListener(0);
        blurEnabled = true;
        layoutVariant = 0;
        visibleRect = new Rect();
        forwardTouch = true;
        blurType = -1;
        handler = new Handler();
        sheet = new SheetCallbackHolder(this);
        Context ctx = context;
        // themeContext is the original context only when j_2.e accepts it, and the mapped context
        // otherwise.
        if (!j_2.e(context)) {
            ctx = ResMapManager.byRomVer(context);
        }
        themeContext = ctx;
        j_2.e(context);
        contentHolder = new WallpaperHolder();
        // Must come before super.setContentView in setupContent, because the platform window
        // rejects feature requests after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        stateManager = new BaseStateManager();
        // Attached here, so onConfigurationChanged can forward every configuration to it.
        stateManager.attach(this);
        // Snapshot of the starting uiMode, so the first onConfigurationChanged refreshes only on a
        // real mode change.
        uiModeCache = context.getResources().getConfiguration().uiMode;
    }

    /**
     * Sets the focus point of the touch feedback to the card's horizontal centre at half its
     * visible height. State 6 measures that height from the behavior. For example, parentHeight
     * 2000 and halfExpandedOffset 1200 give cy 800 and a point y of 400. Every other state uses
     * the card height. Does nothing without touch feedback or a card.
     */
    public static void updateTouchPoint(VBottomSheetDialog dialog, int state) {
        if (dialog.touchFeedback != null && dialog.roundRectLayout != null) {
            float cx = dialog.roundRectLayout.getWidth() / 2.0f;
            float cy;
            if (state == 3) {
                cy = dialog.roundRectLayout.getHeight();
            } else if (state == 4) {
                cy = dialog.roundRectLayout.getHeight();
            } else if (state == 6) {
                // Half expanded: the visible part is the parent height below the half-expanded top.
                cy = dialog.getBehavior().parentHeight - dialog.getBehavior().halfExpandedOffset;
            } else {
                cy = dialog.roundRectLayout.getHeight();
            }
            final FocusPoint point = new FocusPoint();
            point.x = cx;
            point.y = cy / 2.0f;
            dialog.touchFeedback.listener = point;
        }
    }

    /**
     * Stores the breakpoint and passes it on when the behavior exists. Otherwise createSheet
     * passes it on later.
     */
    @Override
    public final void setLayoutState(BreakPointInfo information) {
        breakPointInfo = information;
        VBottomSheetBehavior behavior = this.behavior;
        if (behavior != null) {
            behavior.deviceConfig = information;
        }
    }

    @Override
    public final Activity getActivity() {
        // The activity is resolved from themeContext rather than from the dialog's own context.
        return t_2.c(themeContext);
    }

    /**
     * Like setLayoutState, but it also makes the title and subtitle visible whenever a header
     * exists.
     */
    @Override
    public final void onResponsiveLayout(BreakPointInfo breakPointInfo) {
        this.breakPointInfo = breakPointInfo;
        k_2.b(TAG, "onResponsiveLayout");
        final VBottomSheetBehavior behavior = this.behavior;
        if (behavior != null) {
            behavior.deviceConfig = breakPointInfo;
        }
        if (this.customView != null) {
            if (this.titleView != null) {
                this.titleView.setVisibility(View.VISIBLE);
            }
            if (this.subtitleView != null) {
                this.subtitleView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public final void cancel() {
        boolean isDebugEnabled = k_2.a;
        if (isDebugEnabled) {
            k_2.b(TAG, "cancel" + attached + false);
        }
        // Cancelling a dialog that is not in a window does nothing.
        if (!this.attached) {
            return;
        }
        // On system versions 15 and up, a request is made keyed by this process id. When the
        // result is not -1, a DelayedRunnable carrying the result is posted to run 650 ms later.
        if (f_2.getRomVersion() >= 15.0f) {
            long result = g_2.a(Process.myPid(), "VSheetDialogExit for SystemAnimation");
            if (isDebugEnabled) {
                k_2.b(TAG, "RefreshRateRequester result =" + result);
            }
            if (result != -1) {
                final DelayedRunnable delayedRunnable = new DelayedRunnable(3, result);
                this.handler.postDelayed(delayedRunnable, 650);
            }
        }
        final VBottomSheetBehavior behavior = getBehavior();
        k_2.h(TAG, "cancel state =" + behavior.state);
        // super.cancel() is reached only when the state already reads 5. Otherwise this call only
        // requests state 5, and the dialog stays open.
        if (behavior.state == 5) {
            if (!this.hidden) {
                // Hides the card and reports dragging state 4 to the behavior before the platform
                // cancel runs.
                roundRectLayout.setVisibility(View.INVISIBLE);
                getBehavior().onDraggingStateChanged(4);
                super.cancel();
            }
        } else {
            behavior.setState(5);
        }
        // Cancel any pending back intercept
        this.backInterceptPending = false;
    }

    @Override
    public final Context getThemeContext() {
        return themeContext;
    }

    @Override
    public final void dismiss() {
        // Unlike cancel, this closes the dialog at once whatever the behavior state is, but still
        // only while attached.
        if (!this.attached) {
            return;
        }
        roundRectLayout.setVisibility(View.INVISIBLE);
        getBehavior().onDraggingStateChanged(4);
        // Clearing the scrim leaves no dim behind if the dialog is shown again.
        scrimAlpha = 0;
        scrimDrawable.setAlpha(0);
        super.dismiss();
    }

    @Override
    public final boolean dispatchGenericMotionEvent(MotionEvent mv) {
        // 鼠标滑动到控件上的时候
        if (hoverEnabled && !getBehavior().isPhoneLayout && (mv.getSource() & InputDevice.SOURCE_CLASS_POINTER) != 0) {
            int action = mv.getAction();
            if (action == MotionEvent.ACTION_HOVER_ENTER || action == MotionEvent.ACTION_HOVER_MOVE || action == MotionEvent.ACTION_HOVER_EXIT) {
                if (hoverHelper.target != null && f_2.isDeviceType("tablet")) {
                    f_2.invokeMethod(hoverHelper.target, "dispatchHoverEvent", new Class[]{MotionEvent.class}, new Object[]{mv});
                }
            }
        }
        return super.dispatchGenericMotionEvent(mv);
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent mv) {
        // The touch path runs in three stages: hover forwarding for pointer devices, touch
        // feedback for gestures that began on the card, and the highlight helper. After all three
        // the event always goes on to super.
        if (hoverEnabled && !getBehavior().isPhoneLayout && (mv.getSource() & InputDevice.SOURCE_CLASS_POINTER) != 0) {
            int action = mv.getAction();
            if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                if (hoverHelper.target != null && f_2.isDeviceType("tablet")) {
                    f_2.invokeMethod(hoverHelper.target, "dispatchTouchEvent", new Class[]{MotionEvent.class}, new Object[]{mv});
                }
            }
        }
        if (touchFeedback != null && roundRectLayout != null) {
            int action = mv.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                // The hit test runs once per gesture, comparing the raw event coordinates with the
                // card's global visible rect.
                roundRectLayout.getGlobalVisibleRect(visibleRect);
                int x = (int) mv.getRawX();
                int y = (int) mv.getRawY();
                touchInside = visibleRect.contains(x, y);
            }

            if (touchInside && forwardTouch) {
                touchFeedback.onTouchEvent(mv);
            }

            // Resetting here makes the next gesture run its own hit test.
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                touchInside = false;
            }
        }
        // 如果支持高光跟随
        VCustomRoundRectLayout roundRectLayout = this.roundRectLayout;
        if (roundRectLayout != null) {
            final int[] location = roundRectLayout.locationBuffer;
            if (roundRectLayout.miroZoHelper != null) {
                roundRectLayout.getLocationOnScreen(location);
                // The helper gets a copy translated into card-local coordinates. For example, a
                // raw point (500, 1800) with the card at (0, 1200) becomes (500, 600).
                final MotionEvent mv2 = MotionEvent.obtain(mv);
                mv2.setLocation(mv.getRawX() - location[0], mv.getRawY() - location[1]);
                roundRectLayout.miroZoHelper.onTouchEvent(mv2);
            }
        }
        return super.dispatchTouchEvent(mv);
    }

    public final void setupContent() {
        final View contentView = (View) contentHolder.value;
        final ViewGroup.LayoutParams params = (ViewGroup.LayoutParams) contentHolder.listener;
        // Makes sure rootLayout, coordinatorLayout, roundRectLayout and the behavior exist before
        // any of them is used below.
        this.createSheet();
        // The header is chosen in three ways. A subtitle with layoutVariant 1 uses the extension
        // layout, any other subtitle uses the icon layout, and no subtitle uses the default
        // layout.
        if (this.customView == null) {
            // 扩展模式
            if (contentHolder.state != null
                    && layoutVariant == 1) {
                this.customView = getLayoutInflater().inflate(R.layout.vigour_sheet_extension_mode_layout1, null, false);
                this.subtitleView = this.customView.findViewById(R.id.subtitle);
                this.subtitleView.setText((String) contentHolder.state);
            } else {
                // 图标模式
                if (contentHolder.state != null) {
                    this.customView = getLayoutInflater().inflate(R.layout.vigour_sheet_icon_mode_layout, null, false);
                    this.iconView = this.customView.findViewById(R.id.icon);
                    // Icon size and end margin come from dimension resources of themeContext.
                    final int iconWidth = ResourceUtils.getDimensionPixelSize(themeContext, R.dimen.common_top_dialog_icon_size);
                    final int iconMarginEnd = ResourceUtils.getDimensionPixelSize(themeContext, R.dimen.common_top_dialog_icon_margin_end);
                    final PathInterpolator interpolator = t_2.a;
                    // 设置icon的大小
                    if (this.iconView != null && this.iconView.getLayoutParams() != null) {
                        final ViewGroup.LayoutParams iconParams = this.iconView.getLayoutParams();
                        // Layout params are written back only when they differ, so no extra layout
                        // pass is requested.
                        if (iconParams.width != iconWidth || iconParams.height != iconWidth) {
                            iconParams.width = iconWidth;
                            iconParams.height = iconWidth;
                            this.iconView.setLayoutParams(iconParams);
                        }
                    }
                    // 设置icon的marginEnd
                    if (this.iconView != null && this.iconView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                        final ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) this.iconView.getLayoutParams();
                        if (marginParams.getMarginEnd() != iconMarginEnd) {
                            marginParams.setMarginEnd(iconMarginEnd);
                            // Resolving against the view's layout direction lets the end margin
                            // land on the correct side in right-to-left layouts.
                            marginParams.resolveLayoutDirection(this.iconView.getLayoutDirection());
                            this.iconView.requestLayout();
                        }
                    }
                    f_2.setViewNightMode(0, this.iconView);

                    this.subtitleView = this.customView.findViewById(R.id.sheet_icon_mode_subtitle);
                    f_2.setViewNightMode(0, this.subtitleView);
                    o_2.j(this.subtitleView, 55);
                } else {
                    // 大标准模式
                    this.customView = getLayoutInflater().inflate(R.layout.vigour_sheet_default_type_layout, null, false);
                }
            }
        }
        // Each header layout must contain drag_bar, divider, first_button, second_button,
        // menu_button and title. The drag bar, divider, title and menu button are used below
        // without null checks.
        this.hoverParent = this.customView.findViewById(R.id.HoverParent);
        final ViewGroup contentContainer = this.customView.findViewById(R.id.content_container);
        this.handleBar = this.customView.findViewById(R.id.drag_bar);
        // Each ClickListenerAdapter gets a distinct index, and that index is the only difference
        // between them: 0 for the drag bar, 1 for the menu button, 2 and 3 for the action buttons,
        // 4 for the footer.
        this.handleBar.setOnClickListener(new ClickListenerAdapter(this, 0));
        // 设置底部弹窗
        this.handleBar.setBehavior(getBehavior());
        this.divider = this.customView.findViewById(R.id.divider);
        // 需求：不修改分割线颜色
        this.divider.setFollowColor(false);
        WallpaperUtils.getMergedRomVersion(themeContext);
        this.firstButton = this.customView.findViewById(R.id.first_button);
        this.secondButton = this.customView.findViewById(R.id.second_button);
        this.menuButton = this.customView.findViewById(R.id.menu_button);
        this.titleView = this.customView.findViewById(R.id.title);
        if (f_2.isOverseas()) {
            o_2.j(titleView, 500);
        } else {
            o_2.j(titleView, 75);
        }

        // 设置文本大小
        if (f_2.isDeviceType("tablet")) {
            titleView.setTextSize(18);
        } else {
            titleView.setTextSize(18);
            if (subtitleView != null) {
                subtitleView.setTextSize(11);
            }
        }
        f_2.setViewNightMode(0, titleView);
        // Turn off the system night mode on the close button through reflection
        final VHotspotButton closeButton = this.menuButton;
        // View.setNightMode is reached by reflection, and any failure is swallowed, which leaves
        // the button's night handling at its default.
        try {
            final Method setNightMode = Class.forName("android.view.View").getDeclaredMethod("setNightMode", int.class);
            setNightMode.setAccessible(true);
            setNightMode.invoke(closeButton, 0);
        } catch (Exception ignored) {
        }
        this.menuButton.setOnClickListener(new ClickListenerAdapter(this, 1));
        // Looks up the platform's "dismiss_action" string. It is used as the close button's
        // description only when the lookup returns an id above 0.
        int dismissAction = j_2.d(themeContext, "dismiss_action", "string", "android");
        if (dismissAction > 0) {
            menuButton.setContentDescription(getContext().getString(dismissAction));
        }
        if (handleBar != null && contentHolder.owner != null) {
            handleBar.setContentDescription((String) contentHolder.owner);
        }
        if (contentHolder.owner != null && titleView != null) {
            titleView.setText((String) contentHolder.owner);
        }
        if (contentHolder.state != null && subtitleView != null) {
            subtitleView.setText((String) contentHolder.state);
        }
        if (firstButton != null) {
            firstButton.setOnClickListener(new ClickListenerAdapter(this, 2));
        }
        if (secondButton != null) {
            secondButton.setOnClickListener(new ClickListenerAdapter(this, 3));
        }
        // When the icon, subtitle and a title longer than 8 characters are all present, the icon
        // is centred vertically. The cast requires the icon's parent to be a RelativeLayout.
        if (contentHolder.state != null && iconView != null && contentHolder.owner != null && ((String) contentHolder.owner).length() > 8) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iconView.getLayoutParams();
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            iconView.setLayoutParams(layoutParams);
        }
        // Runs only after every header view has been found, so the colors and the menu icon reach
        // all of them.
        refreshTheme(themeContext.getResources());
        // 不使用黑色投影内发光
        this.roundRectLayout.setBackgroundCardStyle(false);
        this.roundRectLayout.updateBackground();
        // The card is emptied first, so it ends up holding just the header followed by the
        // content, even when setupContent runs again.
        this.roundRectLayout.removeAllViews();
        // 需要判断下没有设置文本的情况
        if (this.customView != null && this.customView != null) {
            if (this.customView.getLayoutParams() == null) {
                this.customView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            this.roundRectLayout.addView(this.customView);
        }
        // With no params, the content gets height 0 and weight 1, so it fills whatever height the
        // header leaves.
        if (params == null) {
            final LinearLayout.LayoutParams newParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f);
            this.roundRectLayout.addView(contentView, newParams);
        } else {
            if (params instanceof LinearLayout.LayoutParams) {
                final LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) params;
                // Explicit height 0 with weight 0 would give the content no height, so it gets
                // weight 1 in that case.
                if (linearParams.height == 0 && linearParams.weight == 0.0f) {
                    linearParams.weight = 1.0f;
                }
            }
            this.roundRectLayout.addView(contentView, params);
        }

        this.roundRectLayout.requestLayout();
        // The footer comes from the root layout, not from the header, and must exist there.
        this.footerView = coordinatorLayout.findViewById(R.id.footer);
        this.footerView.setOnClickListener(new ClickListenerAdapter(this, 4));
        ViewCompat.setAccessibilityDelegate(this.roundRectLayout, new AccessibilityDelegate(this, 2));
        this.roundRectLayout.setOnTouchListener(new ActivityHelper(0));
        // The overridden setContentView methods only store their arguments, so the root has to be
        // installed through super.
        super.setContentView(this.rootLayout);
    }

    /**
     * Sizes the button icon to the larger side of the measured symbol plus 6, passed through
     * e_2.dpToPx. For example, a 20 by 18 symbol gives 26. If the reflective measurement fails the
     * icon keeps its size.
     */
    public final void sizeButtonIcon(final VHotspotButton button) {
        SizeF size = null;
        try {
            // The Method is looked up once and cached in FontSymbolHelper for later calls.
            if (FontSymbolHelper.measureSymbolSizeMethod == null) {
                final Class symbolClass = FontSymbolHelper.getSymbolSpanClass();
                FontSymbolHelper.measureSymbolSizeMethod = symbolClass.getDeclaredMethod("measureSymbolSize", int.class, int.class, int.class);
            }
            size = (SizeF) FontSymbolHelper.measureSymbolSizeMethod.invoke(null, 1060978, 18, 500);
        } catch (Exception ignored) {
        }
        if (size != null) {
            final ViewGroup.LayoutParams params = button.getButtonIcon().getLayoutParams();
            float px = Math.max(size.getWidth(), size.getHeight()) + 6.0f;
            params.width = e_2.dpToPx(themeContext, px);
            params.height = e_2.dpToPx(themeContext, px);
            button.getButtonIcon().setLayoutParams(params);
        }
    }

    public final void createSheet() {
        // Runs its body only once, because rootLayout stays non-null after the first inflate.
        if (this.rootLayout == null) {
            this.rootLayout = (FrameLayout) View.inflate(this.getContext(), R.layout.vigour_design_bottom_sheet_dialog,
                    null);
            this.coordinatorLayout = this.rootLayout.findViewById(R.id.coordinator);
            this.roundRectLayout = rootLayout.findViewById(R.id.round_rect_layout);
            this.roundRectLayout.setMiroZoRequestOfferEvents(true);
            roundRectLayout.setOutlineSpotShadowColor(themeContext.getResources().getColor(R.color.vigour_sheet_round_rect_outline_spot_shadow_color));
            final ViewGroup.LayoutParams layoutParams = this.roundRectLayout.getLayoutParams();
            // The card must be a CoordinatorLayout child whose behavior is a VBottomSheetBehavior,
            // otherwise createSheet throws and behavior stays null.
            if (!(layoutParams instanceof CoordinatorLayout.LayoutParams)) {
                throw new IllegalArgumentException("The view is not a child of CoordinatorLayout");
            }
            final CoordinatorLayout.LayoutParams coordinatorParams = (CoordinatorLayout.LayoutParams) layoutParams;
            final CoordinatorLayout.Behavior coordinatorBehavior = coordinatorParams.getBehavior();

            if (!(coordinatorBehavior instanceof VBottomSheetBehavior)) {
                throw new IllegalArgumentException(
                        "The view is not associated with VBottomSheetBehavior behavior=" + coordinatorBehavior);
            }
            this.behavior = (VBottomSheetBehavior) coordinatorBehavior;
            // 监听状态变化
            final ArrayList callbacks = this.behavior.callbacks;
            // The check keeps the state callback from being added twice.
            if (!callbacks.contains(sheet)) {
                callbacks.add(sheet);
            }
            // The sheet may be hidden only when the dialog is cancelable. setCancelable keeps this
            // in sync afterwards.
            behavior.setHideable(cancelable);
            behavior.heightOverride = initialState;
            behavior.setFitToContents();
            if (breakPointInfo != null) {
                behavior.deviceConfig = breakPointInfo;
            }
            // Touch feedback with the strong shadow style exists only on supported systems, and
            // its effect always uses the external transform through edgeCallback.
            if (WallpaperUtils.isSupportedRom(themeContext)) {
                final ShadowStyle shadowStyle = ShadowStyle.createStrong(themeContext);
                this.touchFeedback = new TouchFeedback(roundRectLayout, shadowStyle);
                if (this.touchFeedback.effect != null) {
                    this.touchFeedback.effect.mExternalTransformCallback = edgeCallback;
                }
                if (this.touchFeedback.effect != null) {
                    this.touchFeedback.effect.mForceExternalTransform = true;
                }
            }
            behavior.sheetStyle = new TypedDelegate(22, this);
        }
    }

    /**
     * Lazy access to the behavior. Calling it early, for example from onCreate before
     * setupContent, inflates the sheet so the behavior is ready.
     */
    public final VBottomSheetBehavior getBehavior() {
        if (behavior == null) {
            this.createSheet();
        }
        return behavior;
    }

    /**
     * Maps a slide offset onto 0..1, measured from the point p = (collapsed - halfExpanded) /
     * (collapsed - expanded) of behavior. Offsets at or below p give 0, and the top end is clamped to
     * 1. Example: collapsed 1000, half-expanded 600 and expanded 200 give p = 0.5, so an offset of 0.75 yields (0.75 - 0.5) / 0.5 = 0.5. Without a
     * behavior the offset is returned unchanged and unclamped.
     */
    public final float computeSlideFraction(final float slideOffset) {
        if (behavior == null) {
            return slideOffset;
        }
        final int collapsed = behavior.collapsedOffset;
        final int halfExpanded = behavior.halfExpandedOffset;
        final int denom = collapsed - behavior.getExpandedOffset();
        // Equal collapsed and expanded offsets leave no range to divide by.
        if (denom == 0) {
            return 0.0f;
        }
        float dimProgress = (float) (collapsed - halfExpanded) / denom;
        float dimDenom = 1.0f - dimProgress;
        // When p is 1 or NaN there is no range above p, so the result is 0.
        if (dimDenom == 0.0f || Float.isNaN(dimProgress)) {
            return 0.0f;
        }
        float result = (slideOffset - dimProgress) / dimDenom;
        if (Float.isNaN(result) || result < 0) {
            return 0.0f;
        }
        return result > 1.0f ? 1.0f : result;
    }

    /**
     * Ignored when there is no menu button. The cast requires the drawable to be a VectorDrawable.
     */
    public final void applyMenuTint(final int color) {
        if (menuButton == null) {
            return;
        }
        VectorDrawable menuDrawable = (VectorDrawable) themeContext.getResources().getDrawable(R.drawable.v_bottom_sheet_dialog_menu_drawable, null);
        if (menuDrawable == null) {
            return;
        }
        menuDrawable.setTint(color);
        menuButton.setBackground(menuDrawable);
        // Recording the tint makes refreshTheme keep using it instead of the stock close icon.
        this.customTintSet = true;
        this.customTint = color;
    }

    /**
     * Re-reads header colors and the menu icon. The title color and drag bar come from the given
     * resources, and the subtitle color from themeContext.
     */
    public final void refreshTheme(final Resources resources) {
        if (titleView != null) {
            titleView.setTextColor(resources.getColor(R.color.vigour_sheet_title_text_color));
        }
        if (subtitleView != null) {
            subtitleView.setTextColor(themeContext.getResources().getColor(R.color.vigour_sheet_text_subtitle_color));
        }
        if (handleBar != null) {
            handleBar.setBackground(resources.getDrawable(R.drawable.vigour_sheet_drag_bar, null));
        }
        if (menuButton != null) {
            // A custom tint set through applyMenuTint takes precedence over every stock icon path
            // below.
            if (this.customTintSet) {
                applyMenuTint(this.customTint);
            } else {
                int iconRes;
                // 使用关闭icon
                if (WallpaperUtils.getMergedRomVersion(themeContext) <= 14.0f && f_2.isFuntouchOs()) {
                    iconRes = R.drawable.vigour_xhdpi_close_icon;
                } else {
                    iconRes = R.drawable.v_bottom_sheet_dialog_icon_res;
                }
                // On this path the icon is tinted with a system color named text_menu_color, and
                // only when that color resolves.
                if (j_2.e(themeContext)) {
                    Drawable drawable = resources.getDrawable(iconRes, null);
                    int resourceId = j_2.d(themeContext, "text_menu_color", "color", "vivo");
                    if (resourceId != 0 && drawable != null) {
                        drawable.setTint(resources.getColor(resourceId));
                    }
                    menuButton.setBackground(drawable);
                } else if (WallpaperUtils.isLiveEffectSupported(themeContext) && !f_2.isDeviceType("tablet")) {
                    final VHotspotButton button = this.menuButton;
                    final ToolbarType toolbarType = ToolbarType.VTOOLBAR_ICON_SLIDE;
                    final IconGroup iconGroup = IconGroup.ICON_G2;
                    // A NoClassDefFoundError from the symbol classes is swallowed, which leaves
                    // the button background as it was.
                    try {
                        if (FontSymbolHelper.isSymbolEngineEnabled()) {
                            boolean symbolExists;
                            try {
                                if (FontSymbolHelper.isSymbolExistMethod == null) {
                                    FontSymbolHelper.isSymbolExistMethod = FontSymbolHelper.getSymbolSpanClass().getDeclaredMethod("isSymbolExist", int.class);
                                }
                                symbolExists = (Boolean) FontSymbolHelper.isSymbolExistMethod.invoke(null, 1060978);
                            } catch (Exception e) {
                                symbolExists = false;
                            }
                            // The symbol is bound only when it exists and the font version is
                            // above 1. Otherwise the static drawable is used.
                            if (symbolExists && FontSymbolHelper.loadFontVersion() > 1) {
                                sizeButtonIcon(button);
                                // FontSymbolHelper.INSTANCE is created at most once, under the
                                // class lock.
                                if (FontSymbolHelper.INSTANCE == null) {
                                    synchronized (FontSymbolHelper.class) {
                                        if (FontSymbolHelper.INSTANCE == null) {
                                            FontSymbolHelper.INSTANCE = new FontSymbolHelper();
                                        }
                                    }
                                }
                                final FontSymbolHelper symbolHelper = FontSymbolHelper.INSTANCE;
                                final SymbolParams symbolParams = new SymbolParams();
                                symbolParams.symbolId = 1060978;
                                symbolParams.toolbarType = toolbarType;
                                symbolParams.iconGroup = iconGroup;
                                symbolParams.enabled = true;
                                symbolParams.weightLevel = f_2.isOverseas() ? 3 : 4;
                                symbolParams.fallbackResId = iconRes;
                                symbolParams.enabled = true;
                                symbolHelper.bindToButton(button, symbolParams);
                            } else {
                                button.setBackground(resources.getDrawable(iconRes, null));
                            }
                        } else {
                            button.setBackground(resources.getDrawable(iconRes, null));
                        }
                    } catch (NoClassDefFoundError ignored) {
                    }
                } else {
                    menuButton.setBackground(resources.getDrawable(iconRes, null));
                }
            }
        }
    }

    /**
     * True when the last slide offset is above the half-expanded point p. For example, p 0.5 and
     * lastSlideOffset 0.6 give true. Returns false without a behavior, when the grid has a column
     * count other than 2, or when collapsed and expanded offsets are equal.
     */
    public final boolean isPastThreshold() {
        if (this.behavior == null) {
            return false;
        }
        if (this.breakPointInfo != null &&
                this.breakPointInfo.gridRule != null &&
                this.breakPointInfo.gridRule.columns != 2) {
            return false;
        } else {
            final int collapsed = this.behavior.collapsedOffset;
            final int halfExpanded = this.behavior.halfExpandedOffset;
            final int denom = collapsed - this.behavior.getExpandedOffset();
            if (denom != 0) {
                float progress = (float) (collapsed - halfExpanded) / denom;
                return !Float.isNaN(progress) && this.lastSlideOffset > progress;
            } else {
                return false;
            }
        }
    }

    /**
     * The behavior's name for computeSlideFraction.
     */
    public final float computeSettleProgress(final float slideOffset) {
        return computeSlideFraction(slideOffset);
    }

    /**
     * The liquid scale follows a settle only while the sheet is showing and past the dim
     * threshold.
     */
    public final boolean canDriveSettle() {
        return isShowing() && isPastThreshold();
    }

    /**
     * When isSideLayout() is true, the strong style is enabled whatever should says. Otherwise should false
     * disables the light. should true changes something only when landscapeExpand is true;
     * otherwise the previous style stays.
     */
    public final void updateMiroZo(final boolean should) {
        if (this.touchFeedback != null) {
            // The side layout always gets the strong style, press scale and touch light, whatever
            // the argument says.
            if (this.getBehavior().isSideLayout()) {
                if (touchFeedback.effect != null) {
                    touchFeedback.effect.mEnableClickPressScale = true;
                }

                roundRectLayout.setTounchLightEnable(true);
                touchFeedback.applyStyle(ShadowStyle.createStrong(themeContext));
                return;
            } else if (this.roundRectLayout != null) {
                if (!should) {
                    if (touchFeedback.effect != null) {
                        touchFeedback.effect.mEnableClickPressScale = false;
                    }
                    roundRectLayout.setTounchLightEnable(false);
                    touchFeedback.applyStyle(ShadowStyle.createSubtle(themeContext));
                    return;
                }
                this.getBehavior();
            }

            // Only reached when should is true or the card is absent. The touch light, press scale
            // and strong style are applied only while landscapeExpand is true.
            if (this.landscapeExpand) {
                if (touchFeedback.effect != null) {
                    touchFeedback.effect.mEnableClickPressScale = this.landscapeExpand;
                }
                roundRectLayout.setTounchLightEnable(this.landscapeExpand);
                if (this.landscapeExpand) {
                    touchFeedback.applyStyle(ShadowStyle.createStrong(themeContext));
                } else {
                    touchFeedback.applyStyle(ShadowStyle.createSubtle(themeContext));
                }
            }
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        // Fitting system windows lets the root and the coordinator take the window insets.
        if (this.getWindow() != null) {
            if (this.rootLayout != null) {
                this.rootLayout.setFitsSystemWindows(true);
            }
            if (this.coordinatorLayout != null) {
                this.coordinatorLayout.setFitsSystemWindows(true);
            }
        }
    }

    @Override
    public final void onBackPressed() {
        if (k_2.a) {
            a_2.appendIntAndLogDebug(new StringBuilder("onBackPressed").append(backInterceptPending), lastBackState, TAG);
        }
        // A non-cancelable sheet with a hidden menu button takes two back presses. The first moves
        // it to state 4 and the second, once it is already at 4, goes to the platform.
        if (menuButton != null && menuButton.getVisibility() == View.GONE && !cancelable) {
            if (getBehavior().state != 4) {
                getBehavior().setState(4);
                return;
            }
            super.onBackPressed();
            return;
        }
        // 如果设置了返回拦截，并且上一次的状态不是STATE_COLLAPSED，则只改变sheet的状态，不退出弹窗
        if (backInterceptPending && lastBackState != 4) {
            getBehavior().setState(backTargetState);
            // The intercept is one-shot: it is cleared after one back press changes the state.
            backInterceptPending = false;
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        final Configuration config = newConfig;
        // The state manager sees every configuration change first.
        stateManager.onConfigurationChanged(config);
        if (WallpaperUtils.isFeatureSupported()) {
            // Stores screenWidthDp into the behavior's cachedHeight when the feature is supported.
            this.getBehavior().cachedHeight = config.screenWidthDp;
        }
        // Landscape passes landscapeExpand to updateMiroZo, and portrait always passes false.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.getBehavior();
            if (landscapeExpand) {
                this.updateMiroZo(true);
            } else {
                this.updateMiroZo(false);
            }
        } else {
            this.updateMiroZo(false);
        }
        int currentUiMode = newConfig.uiMode;
        // Colors, blur and scrim are rebuilt only on a uiMode change, and only while useDefaultDim
        // is set.
        if (this.useDefaultDim && this.uiModeCache != currentUiMode) {
            this.uiModeCache = currentUiMode;
            final Context ctx = themeContext;
            final Resources resources = ctx.getResources();
            if (this.roundRectLayout != null) {
                this.roundRectLayout.updateBackground();
                if (blurEnabled) {
                    this.roundRectLayout.setBlurWindow(true);
                    this.roundRectLayout.setBlurType(blurType);
                    // Both roundRectLayout and behavior are set by createSheet, so a non-null card
                    // is expected to mean a non-null behavior here.
                    final boolean autoclip = this.behavior.isSideLayout();
                    this.roundRectLayout.setBlurAutoClipToOutline(autoclip);
                    this.roundRectLayout.setBlurEnable(blurEnabled);
                }
            }
            refreshTheme(resources);
            // Night mode dims with 0.6 and day mode with 0.3, which gives scrim alpha 153 or 76.
            if (!alphaLocked && scrimDrawable != null) {
                final boolean b = p_2.a;
                float alphaRatio;
                alphaRatio = d_2.isNightUiMode(ctx) ? 0.6f : 0.3f;
                scrimAlpha = (int) (256.0f * alphaRatio);
                scrimDrawable.setAlpha(scrimAlpha);
            }
        }
        // 更新模糊的Region区域
        if (this.roundRectLayout != null) {
            // The blur clip region is refreshed on every configuration change, not only on a
            // uiMode change.
            this.roundRectLayout.updateBlurClip(this.behavior.isSideLayout());
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Window window = getWindow();
        if (window != null) {
            final int colorTransparent = Color.TRANSPARENT;
            // 设置通知栏背景色
            window.setStatusBarColor(colorTransparent);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            AccessibilityManager accessibilityManager = (AccessibilityManager) themeContext.getSystemService(Context.ACCESSIBILITY_SERVICE);
            // While touch exploration is on, the window gets the platform's default popup title,
            // if that string resolves.
            if (accessibilityManager != null && accessibilityManager.isEnabled() && accessibilityManager.isTouchExplorationEnabled()) {//已开启服务
                int titleResId = getContext().getResources().getIdentifier("popup_window_default_title", "string", "android");
                if (titleResId != 0) {
                    window.setTitle(getContext().getString(titleResId));
                }
            }

            // Makes sure the sheet exists, so the unguarded roundRectLayout access further down
            // works.
            getBehavior();
            getBehavior().lightEnabled = lightEnabled;

            int width = windowWidth;
            final int height = windowHeight;

            window.setLayout(width, height);

            window.setSoftInputMode(softInputMode);

            int gravity = windowGravity;
            if (gravity != -1) {
                window.setGravity(gravity);
            }

            // The card reports grid rule changes through a DispatchHolder bound to this dialog.
            this.roundRectLayout.setGridRuleListener(new DispatchHolder(29, this));

            // 防止底部黑色遮罩
            window.setDimAmount(1.0E-5f);

            // 隐藏默认动画
            window.setWindowAnimations(0);
            // Final window geometry: centred horizontally, full width, with height taken from
            // windowHeight.
            window.setGravity(Gravity.CENTER_HORIZONTAL);
            // 根据屏幕宽度自适应
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height);

            // The scrim starts fully transparent. onStart or the first layout raises it.
            this.scrimDrawable.setAlpha(0);
            window.setBackgroundDrawable(this.scrimDrawable);

            // Hover support is set up on tablets only, and every hover class is loaded by
            // reflection.
            this.hoverEnabled = f_2.isDeviceType("tablet");
            if (this.hoverEnabled) {
                final ViewGroup decorView = (ViewGroup) window.getDecorView();
                if (this.hoverHelper.target == null && f_2.isDeviceType("tablet")) {
                    Object hoverEffect = null;
                    try {
                        // If the hover class is missing the target stays null, and hover
                        // forwarding in the dispatch methods stays off.
                        hoverEffect = Class.forName("com.vivo.widget.hover.HoverEffect").getDeclaredConstructor(ViewGroup.class).newInstance(decorView);
                    } catch (Exception ex) {
                    }
                    this.hoverHelper.target = hoverEffect;
                    // The shadow helper is attached only when both it and the HoverEventHelper
                    // class can be loaded.
                    if (this.hoverHelper.target != null) {
                        Object shadowHelper = null;
                        try {
                            shadowHelper = Class.forName("com.vivo.widget.hover.core.MultiShadowHelper").getDeclaredConstructor(Context.class).newInstance(themeContext);
                        } catch (Exception ignored) {
                        }
                        if (shadowHelper != null) {
                            Class<?> hoverEventClass = null;
                            try {
                                hoverEventClass = Class.forName("com.vivo.widget.hover.base.HoverEventHelper");
                            } catch (Exception ignored) {
                            }
                            if (hoverEventClass != null) {
                                f_2.invokeMethod(this.hoverHelper.target, "setHoverEventHelper",
                                        new Class[]{hoverEventClass},
                                        new Object[]{shadowHelper});
                            }
                        }
                    }
                }
                // The target, size and padding lists are parallel by index: the drag bar gets 60
                // and 20, and the menu and two action buttons get 36 and 36.
                final ArrayList cachedClass = new ArrayList();
                final ArrayList sizeList = new ArrayList();
                cachedClass.add(handleBar);
                cachedClass.add(menuButton);
                cachedClass.add(firstButton);
                cachedClass.add(secondButton);
                sizeList.add(60);
                sizeList.add(36);
                sizeList.add(36);
                sizeList.add(36);
                final ArrayList paddingList = new ArrayList();
                paddingList.add(20);
                paddingList.add(36);
                paddingList.add(36);
                paddingList.add(36);
                final ViewGroup hoverParentView = this.hoverParent;
                Object shimmerScene = null;
                try {
                    shimmerScene = Class.forName("com.vivo.widget.hover.scene.SegmentScene").getDeclaredConstructor().newInstance();
                } catch (Exception e) {
                }
                Class<?> hoverSceneClass = null;
                try {
                    hoverSceneClass = Class.forName("com.vivo.widget.hover.base.Scene");
                } catch (Exception e) {
                }
                // addHoverTargets is called only when the Scene class resolves, and it also runs
                // if the segment scene could not be created.
                if (hoverSceneClass != null) {
                    f_2.invokeMethod(this.hoverHelper.target, "addHoverTargets",
                            new Class[]{List.class, View.class, hoverSceneClass, List.class, List.class, int.class},
                            new Object[]{cachedClass, hoverParentView, shimmerScene, sizeList, paddingList, 8});
                }
            }
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // From here on, cancel and dismiss do nothing until the dialog is attached again.
        attached = false;
    }

    /**
     * Required by ComponentCallbacks; there is nothing to release here.
     */
    @Override
    public final void onLowMemory() {
    }

    @Override
    public final void onStart() {
        super.onStart();
        k_2.h(TAG, "bottomsheetdialog onStart");
        // Registration is paired with the unregister call in onStop.
        if (this.registerCallbacks) {
            final Context ctx = themeContext;
            if (ctx != null && ctx.getApplicationContext() != null) {
                ctx.registerComponentCallbacks(this);
            }
        }
        final VBottomSheetBehavior behavior = this.behavior;
        // A sheet left in state 5 by an earlier cancel is reset to 4, so showing the dialog again
        // does not start hidden.
        if (behavior != null && behavior.state == 5) {
            behavior.state = 4;
            behavior.lastStableState = 4;
        }
        // Without a card nothing can be shown or animated.
        if (this.roundRectLayout == null) {
            return;
        }
        if (this.blurEnabled) {
            this.roundRectLayout.setBlurWindow(true);
            this.roundRectLayout.setBlurType(blurType);
            final boolean autoclip = this.behavior.isSideLayout();
            this.roundRectLayout.setBlurAutoClipToOutline(autoclip);
            this.roundRectLayout.setBlurEnable(blurEnabled);
        }
        // The setting may be absent. Then parseFloat throws and animations count as enabled. For
        // example, "0" turns them off and "1.0" keeps them on.
        final String optionValue = Settings.Global.getString(this.themeContext.getContentResolver(), "animator_duration_scale");
        // Animations switched off in the system settings: show the sheet at once
        boolean animatorDisabled;
        try {
            animatorDisabled = Float.parseFloat(optionValue) == 0.0f;
        } catch (Exception e) {
            animatorDisabled = false;
        }
        // With animations off, the state is dispatched, the card is made visible, dragging state 0
        // is reported and the scrim is set at once.
        if (animatorDisabled) {
            this.getBehavior().dispatchOnStateChanged();
            this.roundRectLayout.setVisibility(View.VISIBLE);
            this.getBehavior().onDraggingStateChanged(0);
            if (!alphaLocked) {
                float alphaRatio;
                if (this.useDefaultDim) {
                    final boolean b = p_2.a;
                    alphaRatio = d_2.isNightUiMode(this.themeContext) ? 0.6f : 0.3f;
                } else {
                    alphaRatio = this.dimAlpha;
                }
                this.scrimAlpha = (int) (256.0f * alphaRatio);
                this.scrimDrawable.setAlpha(this.scrimAlpha);
            }
        } else {
            // With animations on, the rest of the showing waits for the next layout pass, which
            // requestLayout makes sure happens.
            this.roundRectLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                    new GlobalLayoutDispatcher(3, this));
            this.roundRectLayout.requestLayout();
        }
    }

    @Override
    public final void onStop() {
        // Mirrors the registration in onStart.
        super.onStop();
        if (this.registerCallbacks) {
            final Context ctx = themeContext;
            if (ctx != null && ctx.getApplicationContext() != null) {
                ctx.unregisterComponentCallbacks(this);
            }
        }
    }

    @Override
    public final void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        // The behavior is updated only on a real change and only if it exists. createSheet reads
        // the field later otherwise.
        if (this.cancelable != cancelable) {
            this.cancelable = cancelable;
            if (this.behavior != null) {
                this.behavior.setHideable(cancelable);
            }
        }
    }

    @Override
    public final void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
        // Allowing cancel on an outside touch also makes the dialog cancelable, though the
        // behavior's hideable flag is not updated here.
        if (cancel && !this.cancelable) {
            this.cancelable = true;
        }
        this.canceledOnTouchOutside = cancel;
        this.canceledOnTouchSet = true;
    }

    @Override
    public final void setContentView(int layoutResId) {
        // Id 0 is ignored. Otherwise the view is only stored, and setupContent adds it to the card
        // later.
        if (layoutResId != 0) {
            final View contentView = this.getLayoutInflater().inflate(layoutResId, coordinatorLayout, false);
            this.contentHolder.value = contentView;
        }
    }

    @Override
    public final void setTitle(int titleId) {
        // The title is only stored for setupContent, which puts it on the title view and the drag
        // bar description. The window title is not changed here.
        final String title = this.themeContext.getString(titleId);
        this.contentHolder.owner = title;
    }

    @Override
    public final void show() {
        final int paddingLeft = e_2.dpToPx(themeContext, 40.0f);
        final int paddingRight = e_2.dpToPx(themeContext, 40.0f);
        final int paddingBottom = e_2.dpToPx(themeContext, 40.0f);
        // Before showing, the touch feedback gets 40 dp insets on the left, right and bottom of
        // the card, when both exist.
        if (this.roundRectLayout != null && this.touchFeedback != null) {
            this.touchFeedback.viewInsets.put(this.roundRectLayout, new int[]{paddingLeft, 0, paddingRight, paddingBottom});
        }
        super.show();
        k_2.h(TAG, "bottomsheetdialog show");
    }

    @Override
    public final void setContentView(View view) {
        // Replaces the stored view but keeps any layout params stored earlier.
        this.contentHolder.value = view;
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        // setupContent adds the view with these params, giving weight 1 to a
        // LinearLayout.LayoutParams with height 0 and weight 0.
        this.contentHolder.value = view;
        this.contentHolder.listener = params;
    }
}
