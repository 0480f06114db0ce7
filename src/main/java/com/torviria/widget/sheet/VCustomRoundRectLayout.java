/*
 * A LinearLayout that serves as a rounded, optionally blurred sheet background. It takes its
 * corner radius from a custom value, from resources or from system settings, keeps its background
 * color in step with system theme callbacks, and reacts to responsive grid breakpoints. The
 * constructor resolves the radius, sets up a touch-light delegate and a GridDelegate, and, when
 * WallpaperUtils reports the feature, binds a five-step grid rule. Breakpoint changes from that
 * rule come back through onBreakPointChange and reach the bottom-sheet behavior via
 * gridRuleListener. Blur settings are plain fields that getBlurParams reads only when
 * setBlurEnable runs, so the other blur setters must be called first. Each layout pass reruns
 * breakpoint filtering and, when the size changes, recomputes elevation and shadow lighting.
 */
package com.torviria.widget.sheet;

import com.vivo.livewallpaper.box.R;

import quaternion.OrientationState;
import quaternion.Quaternion;

import mirozo.MiroZoDelegate;

import app.dialog.RoundRectOutlineProvider;

import lighting.TouchLightParams;

import com.bumptech.glide.e_2;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.ActivityHelper;
import com.torviria.core.utils.GLTexture;
import com.torviria.core.utils.AccessibleProgressBar;
import com.torviria.core.utils.LogUtils2;
import com.torviria.core.utils.ScrollDurationListener;
import com.torviria.core.utils.ViewTagUtils;

import app.grid.GridContainer;
import app.grid.ScrollListener;
import app.grid.GridDelegate;
import app.grid.BaseStateManager;
import app.grid.BreakPointInfo;
import gridspec.LargeGrid;
import gridspec.MediumGrid;
import gridspec.SmallGrid;

import app.wallpaper.WallpaperDisplayHelper;

import app.galmelix.CardViewHelper;

import app.grid2.GridRule;
import app.grid2.GridRuleController;
import app.grid2.GridRuleProvider;

import breakpoint.BreakPointChangeListener;
import breakpoint.GridOperation;
import breakpoint.GridSpacing;
import grid.SpringParams;

import app.log.WallpaperUtils;

import app.accessibility.CallbackAdapter;

import app.delegate.TaggedDelegate;
import app.delegate.DispatchHolder;

import app.bottomsheet.VBottomSheetDialog;
import bottomsheet.ResponsiveListener;

import java.lang.reflect.Method;
import java.util.ArrayList;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Answers the system-color callbacks by going back to the default resource color, acts as its own
 * grid rule provider and breakpoint listener, and hands grid state to the GridDelegate built in
 * the constructor.
 */
public class VCustomRoundRectLayout extends LinearLayout
        implements VThemeIconUtils.ISystemColorRom14, GridRuleProvider, BreakPointChangeListener {
    /**
     * Color that setBackgroundColor forces while system color is followed. -1 means none, so any
     * other value, including the 0 set by setMyDynamicColor, replaces every requested color until
     * setViewDefaultColor clears it.
     */
    public int backgroundColorOverride;
    /**
     * Chooses the card or plain resource color in setViewDefaultColor; the setter does not repaint
     * by itself.
     */
    public boolean backgroundCardStyle;
    /**
     * Radius in pixels as currently resolved by updateCornerRadius; it also feeds the blur shape
     * in getBlurParams and updateBlurClip.
     */
    public int cornerRadius;
    /**
     * Gates updateBlurClip and the reflective frame-rate call in onAttachedToWindow; it is set at
     * the same time blur is applied in setBlurEnable.
     */
    public boolean blurEnable;
    /**
     * When false, the blur radius and outline radius are forced to 0, and setBlurEnable first
     * clears the background to color 0.
     */
    public boolean blurWindow;
    /**
     * True gives one uniform radius with clipping; false puts the radius only on the first two
     * corner values (radius, radius, 0, 0).
     */
    public boolean blurAutoClipToOutline;
    public boolean blurNightMode;
    /**
     * Separates an explicit night-mode choice from no choice; setBlurEnable uses this to pick its
     * applyBlur variant.
     */
    public boolean blurNightModeSet;
    public int blurContentType;
    /**
     * Only when this is true does getBlurParams copy blurContentType into the parameters.
     */
    public boolean blurContentTypeSet;
    /**
     * Here and for blurRadius, -1 leaves the default untouched in getBlurParams; any other value
     * overrides it.
     */
    public int blurType;
    public int blurRadius;
    /**
     * -1 means the radius is derived; any other value wins in updateCornerRadius and
     * getSystemRadius.
     */
    public int customCornerRadius;

    /**
     * Touch-light delegate. It is released and set to null on detach, after which touch forwarding
     * and setTounchLightEnable do nothing.
     */
    public MiroZoDelegate miroZoHelper;
    /**
     * When true, dispatchTouchEvent stops feeding events to the touch-light delegate.
     */
    public boolean miroZoRequestOffer;
    /**
     * Custom blur parameters. When non-null, getBlurParams returns them unchanged and ignores
     * every other blur field.
     */
    public OrientationState blurParams;
    /**
     * The last background passed to setBackground or built by setBackgroundColor; updateBackground
     * reapplies it when system color is not followed.
     */
    public Drawable backgroundDrawable;
    /**
     * Must be a DispatchHolder whose payload is a VBottomSheetDialog, because onBreakPointChange
     * casts it that way.
     */
    public ResponsiveListener gridRuleListener;

    /**
     * Size from the previous layout pass; shadow setup reruns only when either dimension differs.
     */
    public int lastHeight;
    public int lastWidth;

    /**
     * Forces the fixed 12 fallback elevation instead of the tuned light source.
     */
    public boolean showBeforeShadow = false;
    public boolean shadowEffect = true; // 阴影效果
    public boolean followSystemRadius = true; // 圆角是否跟随系统
    public boolean followSystemColor = true; // 颜色跟随系统
    /**
     * Read once in the constructor and passed to applyBlur; configuration changes do not refresh
     * it.
     */
    public boolean isNightMode;

    public final int[] locationBuffer;
    public final Context context;
    /**
     * Owns the grid state and is also returned as the GridContainer; it is assigned before the
     * constructor calls bindGridRule.
     */
    public final GridDelegate gridContainer;

    public VCustomRoundRectLayout(Context context, AttributeSet attrs) {
        // Fields are reset here before anything reads them, because updateCornerRadius below reads
        // blurAutoClipToOutline, blurWindow and blurRadius.
        super(context, attrs, 0, 0);
        this.blurEnable = false;
        this.blurWindow = false;
        this.blurAutoClipToOutline = false;
        this.blurNightModeSet = false;
        this.blurNightMode = false;
        this.blurContentTypeSet = false;
        this.blurContentType = 0;
        this.blurType = -1;
        this.blurRadius = -1;
        this.customCornerRadius = -1;
        this.isNightMode = false;
        this.backgroundColorOverride = -1;
        this.backgroundCardStyle = false;
        this.lastHeight = 0;
        this.lastWidth = 0;
        this.locationBuffer = new int[2];
        this.context = context;
        WallpaperDisplayHelper.getResponsiveState(context);
        this.isNightMode = AccessibleProgressBar.isNightMode(context);
        int minimumHeight = e_2.dpToPx(context, 150.0f);
        // This runs while blurWindow is still false. So whenever the resolved radius differs from
        // the initial 0, the call also ends by setting the GLTexture radius to 0.
        updateCornerRadius();
        // The touch light starts disabled with a duration of 10000; setTounchLightEnable can
        // enable it later.
        TouchLightParams miroZoParams = new TouchLightParams();
        miroZoParams.enabled = false;
        miroZoParams.duration = 10000;
        this.miroZoHelper = new MiroZoDelegate(this, new TouchLightParams(miroZoParams));
        setMinimumHeight(minimumHeight);
        // Clears the ViewGroup default so that this layout's own drawing pass runs.
        setWillNotDraw(false);
        ViewTagUtils.markView(this, true, "7.0.0.10");
        ViewTagUtils.markView(this, true, "GridView");
        GridDelegate gridDelegate = new GridDelegate();
        gridDelegate.stateManager = new BaseStateManager();
        gridDelegate.autoAdapt = !ActivityHelper.isDeviceType("tablet");
        gridDelegate.lastChangeTime = -1L;
        gridDelegate.screenWidth = 0;
        gridDelegate.screenHeight = 0;
        gridDelegate.layoutPending = true;
        gridDelegate.firstAttach = true;
        gridDelegate.orientation = 1;
        gridDelegate.windowBounds = new Rect();
        gridDelegate.viewBounds = new Rect();
        gridDelegate.parentBounds = new Rect();
        gridDelegate.gridEnabled = true;
        gridDelegate.autoAdapt = false;
        gridDelegate.self = gridDelegate;
        gridDelegate.gridRuleHolder = new GridRuleController(gridDelegate, this, context);
        gridDelegate.view = this;
        gridDelegate.context = context;
        // The attach listener is both stored on the delegate and registered on this view, so the
        // delegate hears attach and detach.
        addOnAttachStateChangeListener(gridDelegate.attachListener = new ScrollListener(gridDelegate, 1));
        ViewTagUtils.markView(gridDelegate.view, true, "GridView");
        this.gridContainer = gridDelegate;
        // A grid rule is built only when the feature is reported; otherwise this view binds no
        // breakpoint operations.
        if (WallpaperUtils.isFeatureSupported()) {
            // Five GridOperations follow, one each for modes 1, 2, 4, 8 and 16. All share column
            // breakpoints 2, 4, 8 and width breakpoints 480, 920, 2400, but each gets spacing
            // chosen by its mode.
            GridRule gridRule = new GridRule();
            GridSpacing gridSpacing = new GridSpacing();
            gridSpacing.mode = 1;
            gridSpacing.columnBreakPoints = new ArrayList<>();
            gridSpacing.widthBreakPoints = new ArrayList<>();
            gridSpacing.mode = 1;
            gridSpacing.columnBreakPoints.add(2);
            gridSpacing.columnBreakPoints.add(4);
            gridSpacing.columnBreakPoints.add(8);
            gridSpacing.widthBreakPoints.add(480);
            gridSpacing.widthBreakPoints.add(920);
            gridSpacing.widthBreakPoints.add(2400);
            int breakPointMode = gridSpacing.mode;
            // The mode picks the spacing. Mode 1 gives max width 200, 2 columns, and 8 for margin
            // and gutter. Mode 2 gives 524 with 4 columns and SmallGrid margins. Mode 4 gives 920
            // with 8 columns and MediumGrid. Modes 8 and 16 give 2400 with 12 columns and
            // LargeGrid. Padding is 8 in every case.
            if (breakPointMode == 1) {
                gridSpacing.maxWidth = 200;
                gridSpacing.columnCount = 2;
                gridSpacing.margin = 8;
                gridSpacing.gutter = 8;
                gridSpacing.padding = 8;
            } else if (breakPointMode == 2) {
                gridSpacing.maxWidth = 524;
                gridSpacing.columnCount = 4;
                gridSpacing.margin = SmallGrid.MARGIN_END;
                gridSpacing.gutter = SmallGrid.MARGIN_START;
                gridSpacing.padding = 8;
            } else if (breakPointMode == 4) {
                gridSpacing.maxWidth = 920;
                gridSpacing.columnCount = 8;
                gridSpacing.margin = MediumGrid.MARGIN_END;
                gridSpacing.gutter = MediumGrid.MARGIN_START;
                gridSpacing.padding = 8;
            } else if (breakPointMode == 8) {
                gridSpacing.maxWidth = 2400;
                gridSpacing.columnCount = 12;
                gridSpacing.margin = LargeGrid.MARGIN_END;
                gridSpacing.gutter = LargeGrid.MARGIN_START;
                gridSpacing.padding = 8;
            } else if (breakPointMode == 16) {
                gridSpacing.maxWidth = 2400;
                gridSpacing.columnCount = 12;
                gridSpacing.margin = LargeGrid.MARGIN_END;
                gridSpacing.gutter = LargeGrid.MARGIN_START;
                gridSpacing.padding = 8;
            }
            // Each operation gets its own SpringParams and CardViewHelper instance; the 11 passed
            // is the same for all five.
            SpringParams springParams = new SpringParams();
            CardViewHelper cardViewHelper = new CardViewHelper(11);
            // Second operation: mode 2 selects the 524-wide, 4-column branch below.
            GridSpacing gridSpacing2 = new GridSpacing();
            gridSpacing2.mode = 1;
            gridSpacing2.columnBreakPoints = new ArrayList<>();
            gridSpacing2.widthBreakPoints = new ArrayList<>();
            gridSpacing2.mode = 2;
            gridSpacing2.columnBreakPoints.add(2);
            gridSpacing2.columnBreakPoints.add(4);
            gridSpacing2.columnBreakPoints.add(8);
            gridSpacing2.widthBreakPoints.add(480);
            gridSpacing2.widthBreakPoints.add(920);
            gridSpacing2.widthBreakPoints.add(2400);
            int breakPointMode2 = gridSpacing2.mode;
            if (breakPointMode2 == 1) {
                gridSpacing2.maxWidth = 200;
                gridSpacing2.columnCount = 2;
                gridSpacing2.margin = 8;
                gridSpacing2.gutter = 8;
                gridSpacing2.padding = 8;
            } else if (breakPointMode2 == 2) {
                gridSpacing2.maxWidth = 524;
                gridSpacing2.columnCount = 4;
                gridSpacing2.margin = SmallGrid.MARGIN_END;
                gridSpacing2.gutter = SmallGrid.MARGIN_START;
                gridSpacing2.padding = 8;
            } else if (breakPointMode2 == 4) {
                gridSpacing2.maxWidth = 920;
                gridSpacing2.columnCount = 8;
                gridSpacing2.margin = MediumGrid.MARGIN_END;
                gridSpacing2.gutter = MediumGrid.MARGIN_START;
                gridSpacing2.padding = 8;
            } else if (breakPointMode2 == 8) {
                gridSpacing2.maxWidth = 2400;
                gridSpacing2.columnCount = 12;
                gridSpacing2.margin = LargeGrid.MARGIN_END;
                gridSpacing2.gutter = LargeGrid.MARGIN_START;
                gridSpacing2.padding = 8;
            } else if (breakPointMode2 == 16) {
                gridSpacing2.maxWidth = 2400;
                gridSpacing2.columnCount = 12;
                gridSpacing2.margin = LargeGrid.MARGIN_END;
                gridSpacing2.gutter = LargeGrid.MARGIN_START;
                gridSpacing2.padding = 8;
            }
            SpringParams springParams2 = new SpringParams();
            CardViewHelper cardViewHelper2 = new CardViewHelper(11);
            // Third operation: mode 4 selects the 920-wide, 8-column MediumGrid branch.
            GridSpacing gridSpacing3 = new GridSpacing();
            gridSpacing3.mode = 1;
            gridSpacing3.columnBreakPoints = new ArrayList<>();
            gridSpacing3.widthBreakPoints = new ArrayList<>();
            gridSpacing3.mode = 4;
            gridSpacing3.columnBreakPoints.add(2);
            gridSpacing3.columnBreakPoints.add(4);
            gridSpacing3.columnBreakPoints.add(8);
            gridSpacing3.widthBreakPoints.add(480);
            gridSpacing3.widthBreakPoints.add(920);
            gridSpacing3.widthBreakPoints.add(2400);
            int breakPointMode3 = gridSpacing3.mode;
            if (breakPointMode3 == 1) {
                gridSpacing3.maxWidth = 200;
                gridSpacing3.columnCount = 2;
                gridSpacing3.margin = 8;
                gridSpacing3.gutter = 8;
                gridSpacing3.padding = 8;
            } else if (breakPointMode3 == 2) {
                gridSpacing3.maxWidth = 524;
                gridSpacing3.columnCount = 4;
                gridSpacing3.margin = SmallGrid.MARGIN_END;
                gridSpacing3.gutter = SmallGrid.MARGIN_START;
                gridSpacing3.padding = 8;
            } else if (breakPointMode3 == 4) {
                gridSpacing3.maxWidth = 920;
                gridSpacing3.columnCount = 8;
                gridSpacing3.margin = MediumGrid.MARGIN_END;
                gridSpacing3.gutter = MediumGrid.MARGIN_START;
                gridSpacing3.padding = 8;
            } else if (breakPointMode3 == 8) {
                gridSpacing3.maxWidth = 2400;
                gridSpacing3.columnCount = 12;
                gridSpacing3.margin = LargeGrid.MARGIN_END;
                gridSpacing3.gutter = LargeGrid.MARGIN_START;
                gridSpacing3.padding = 8;
            } else if (breakPointMode3 == 16) {
                gridSpacing3.maxWidth = 2400;
                gridSpacing3.columnCount = 12;
                gridSpacing3.margin = LargeGrid.MARGIN_END;
                gridSpacing3.gutter = LargeGrid.MARGIN_START;
                gridSpacing3.padding = 8;
            }
            SpringParams springParams3 = new SpringParams();
            CardViewHelper cardViewHelper3 = new CardViewHelper(11);
            // Fourth operation: mode 8 selects the 2400-wide, 12-column LargeGrid branch.
            GridSpacing gridSpacing4 = new GridSpacing();
            gridSpacing4.mode = 1;
            gridSpacing4.columnBreakPoints = new ArrayList<>();
            gridSpacing4.widthBreakPoints = new ArrayList<>();
            gridSpacing4.mode = 8;
            gridSpacing4.columnBreakPoints.add(2);
            gridSpacing4.columnBreakPoints.add(4);
            gridSpacing4.columnBreakPoints.add(8);
            gridSpacing4.widthBreakPoints.add(480);
            gridSpacing4.widthBreakPoints.add(920);
            gridSpacing4.widthBreakPoints.add(2400);
            int breakPointMode4 = gridSpacing4.mode;
            if (breakPointMode4 == 1) {
                gridSpacing4.maxWidth = 200;
                gridSpacing4.columnCount = 2;
                gridSpacing4.margin = 8;
                gridSpacing4.gutter = 8;
                gridSpacing4.padding = 8;
            } else if (breakPointMode4 == 2) {
                gridSpacing4.maxWidth = 524;
                gridSpacing4.columnCount = 4;
                gridSpacing4.margin = SmallGrid.MARGIN_END;
                gridSpacing4.gutter = SmallGrid.MARGIN_START;
                gridSpacing4.padding = 8;
            } else if (breakPointMode4 == 4) {
                gridSpacing4.maxWidth = 920;
                gridSpacing4.columnCount = 8;
                gridSpacing4.margin = MediumGrid.MARGIN_END;
                gridSpacing4.gutter = MediumGrid.MARGIN_START;
                gridSpacing4.padding = 8;
            } else if (breakPointMode4 == 8) {
                gridSpacing4.maxWidth = 2400;
                gridSpacing4.columnCount = 12;
                gridSpacing4.margin = LargeGrid.MARGIN_END;
                gridSpacing4.gutter = LargeGrid.MARGIN_START;
                gridSpacing4.padding = 8;
            } else if (breakPointMode4 == 16) {
                gridSpacing4.maxWidth = 2400;
                gridSpacing4.columnCount = 12;
                gridSpacing4.margin = LargeGrid.MARGIN_END;
                gridSpacing4.gutter = LargeGrid.MARGIN_START;
                gridSpacing4.padding = 8;
            }
            SpringParams springParams4 = new SpringParams();
            CardViewHelper cardViewHelper4 = new CardViewHelper(11);
            // Fifth operation: mode 16 gets the same values as mode 8.
            GridSpacing gridSpacing5 = new GridSpacing();
            gridSpacing5.mode = 1;
            gridSpacing5.columnBreakPoints = new ArrayList<>();
            gridSpacing5.widthBreakPoints = new ArrayList<>();
            gridSpacing5.mode = 16;
            gridSpacing5.columnBreakPoints.add(2);
            gridSpacing5.columnBreakPoints.add(4);
            gridSpacing5.columnBreakPoints.add(8);
            gridSpacing5.widthBreakPoints.add(480);
            gridSpacing5.widthBreakPoints.add(920);
            gridSpacing5.widthBreakPoints.add(2400);
            int breakPointMode5 = gridSpacing5.mode;
            if (breakPointMode5 == 1) {
                gridSpacing5.maxWidth = 200;
                gridSpacing5.columnCount = 2;
                gridSpacing5.margin = 8;
                gridSpacing5.gutter = 8;
                gridSpacing5.padding = 8;
            } else if (breakPointMode5 == 2) {
                gridSpacing5.maxWidth = 524;
                gridSpacing5.columnCount = 4;
                gridSpacing5.margin = SmallGrid.MARGIN_END;
                gridSpacing5.gutter = SmallGrid.MARGIN_START;
                gridSpacing5.padding = 8;
            } else if (breakPointMode5 == 4) {
                gridSpacing5.maxWidth = 920;
                gridSpacing5.columnCount = 8;
                gridSpacing5.margin = MediumGrid.MARGIN_END;
                gridSpacing5.gutter = MediumGrid.MARGIN_START;
                gridSpacing5.padding = 8;
            } else if (breakPointMode5 == 8) {
                gridSpacing5.maxWidth = 2400;
                gridSpacing5.columnCount = 12;
                gridSpacing5.margin = LargeGrid.MARGIN_END;
                gridSpacing5.gutter = LargeGrid.MARGIN_START;
                gridSpacing5.padding = 8;
            } else if (breakPointMode5 == 16) {
                gridSpacing5.maxWidth = 2400;
                gridSpacing5.columnCount = 12;
                gridSpacing5.margin = LargeGrid.MARGIN_END;
                gridSpacing5.gutter = LargeGrid.MARGIN_START;
                gridSpacing5.padding = 8;
            }
            SpringParams springParams5 = new SpringParams();
            CardViewHelper cardViewHelper5 = new CardViewHelper(11);
            // Operations are appended in ascending mode order 1, 2, 4, 8, 16, so list indexes 0 to
            // 4 follow that order.
            GridOperation gridOperation = new GridOperation();
            gridOperation.spacing = gridSpacing;
            gridOperation.springParams = springParams;
            gridOperation.cardHelper = cardViewHelper;
            ArrayList operations = gridRule.gridOps;
            operations.add(gridOperation);
            GridOperation gridOperation2 = new GridOperation();
            gridOperation2.spacing = gridSpacing2;
            gridOperation2.springParams = springParams2;
            gridOperation2.cardHelper = cardViewHelper2;
            operations.add(gridOperation2);
            GridOperation gridOperation3 = new GridOperation();
            gridOperation3.spacing = gridSpacing3;
            gridOperation3.springParams = springParams3;
            gridOperation3.cardHelper = cardViewHelper3;
            operations.add(gridOperation3);
            GridOperation gridOperation4 = new GridOperation();
            gridOperation4.spacing = gridSpacing4;
            gridOperation4.springParams = springParams4;
            gridOperation4.cardHelper = cardViewHelper4;
            operations.add(gridOperation4);
            GridOperation gridOperation5 = new GridOperation();
            gridOperation5.spacing = gridSpacing5;
            gridOperation5.springParams = springParams5;
            gridOperation5.cardHelper = cardViewHelper5;
            operations.add(gridOperation5);
            // Registers this view as a listener and hands the rule to the delegate, as described
            // at bindGridRule.
            bindGridRule(gridRule);
        }
        // The outline comes from a RoundRectOutlineProvider built with 1 and this view.
        setOutlineProvider(new RoundRectOutlineProvider(1, this));
    }

    /**
     * Builds the parameters that applyBlur receives. For the radius the last step wins: first the
     * shape from blurAutoClipToOutline, then 0 if blurWindow is false, then blurRadius if it is
     * not -1. Example: with cornerRadius 24, auto clip off, blurWindow true and blurRadius -1, the
     * components are 24, 24, 0, 0. With blurWindow false they become 0, and with blurRadius 16 the
     * result is 16 either way. A fresh object is built on each call and never stored in
     * blurParams.
     */
    private OrientationState getBlurParams() {
        Quaternion valueOf;
        OrientationState orientationState = this.blurParams;
        // Custom params from setUseCustomBlurParams bypass everything below.
        if (orientationState != null) {
            return orientationState;
        }
        OrientationState orientationState2 = new OrientationState();
        if (this.blurAutoClipToOutline) {
            orientationState2.dirty = true;
            orientationState2.enabled = true;
            // A single-value Quaternion carries one uniform radius.
            valueOf = new Quaternion((float) this.cornerRadius);
        } else {
            orientationState2.dirty = true;
            orientationState2.enabled = false;
            float radius = this.cornerRadius;
            // Only the first two components carry the radius, matching the setCornerRadii(radius,
            // radius, 0, 0) call used for the outline.
            valueOf = new Quaternion(0);
            valueOf.x = radius;
            valueOf.y = radius;
            valueOf.z = 0.0f;
            valueOf.w = 0.0f;
        }
        if (!this.blurWindow) {
            valueOf = new Quaternion(0.0f);
        }
        int radiusOverride = this.blurRadius;
        if (radiusOverride != -1) {
            valueOf = new Quaternion((float) radiusOverride);
        }
        orientationState2.rotation = valueOf;
        // Type and content type are copied only when they have been set; otherwise the
        // OrientationState defaults stay.
        int type = this.blurType;
        if (type != -1) {
            orientationState2.endIndex = type;
            if (LogUtils2.enabled) {
                LogUtils2.debug("VBlurUtils", "setBlurType");
            }
        }
        if (this.blurContentTypeSet) {
            orientationState2.keyIndex = this.blurContentType;
            if (LogUtils2.enabled) {
                LogUtils2.verbose("VBlurUtils", "setContentType：" + orientationState2.keyIndex);
            }
        }
        orientationState2.lastIndex = 0;
        return orientationState2;
    }

    /**
     * Chooses between the system-color path and the last stored background. The second path relies
     * on backgroundDrawable having been recorded by setBackground or setBackgroundColor.
     */
    public final void updateBackground() {
        if (this.followSystemColor) {
            ScrollDurationListener.applySystemColor(getContext(), this.followSystemColor, this, 0);
        } else {
            setBackground(this.backgroundDrawable);
        }
    }

    /**
     * Resolution order: use customCornerRadius when it is not -1. Below ROM 15, start from the
     * rog2 dimension; if followSystemRadius is on and the ROM is at least 14, the
     * ScrollDurationListener level replaces it (0 gives rom1, 2 or 3 give rom3, anything else
     * rog2). From ROM 15, use ScrollDurationListener.getSystemRadius. Example: ROM 14.5,
     * following, level 3 gives rom3.
     */
    public final void updateCornerRadius() {
        int dimensionPixelOffset;
        int customRadius = this.customCornerRadius;
        if (customRadius != -1) {
            dimensionPixelOffset = customRadius;
        } else if (WallpaperUtils.getMergedRomVersion(this.context) < 15.0f) {
            dimensionPixelOffset = getResources().getDimensionPixelOffset(R.dimen.torviria_corner_radius_rog2);
            if (this.followSystemRadius && WallpaperUtils.getMergedRomVersion(getContext()) >= 14.0f) {
                // radiusLevel is read only after this refresh call.
                ScrollDurationListener.refreshRadiusLevel();
                int radiusLevel = ScrollDurationListener.radiusLevel;
                if (radiusLevel != 0) {
                    if (radiusLevel == 2) {
                        dimensionPixelOffset = getResources().getDimensionPixelOffset(R.dimen.torviria_corner_radius_rom3);
                    } else if (radiusLevel != 3) {
                        dimensionPixelOffset = getResources().getDimensionPixelOffset(R.dimen.torviria_corner_radius_rog2);
                    } else {
                        dimensionPixelOffset = getResources().getDimensionPixelOffset(R.dimen.torviria_corner_radius_rom3);
                    }
                } else {
                    dimensionPixelOffset = getResources().getDimensionPixelOffset(R.dimen.torviria_corner_radius_rom1);
                }
            }
        } else {
            dimensionPixelOffset = ScrollDurationListener.getSystemRadius(this.context, 103, this.followSystemRadius, 2);
        }
        // Nothing is pushed when the resolved value is unchanged. A new blur flag alone, with the
        // same radius, therefore reaches GLTexture only once the resolved radius differs.
        if (this.cornerRadius != dimensionPixelOffset) {
            this.cornerRadius = dimensionPixelOffset;
            // Same shaping order as getBlurParams: uniform or two-corner radius, then forced 0
            // without blurWindow, then the blurRadius override last.
            if (this.blurAutoClipToOutline) {
                GLTexture.setCornerRadius(this, dimensionPixelOffset);
            } else {
                float radius = dimensionPixelOffset;
                GLTexture.setCornerRadii(this, radius, radius, 0.0f, 0.0f);
            }
            if (!this.blurWindow) {
                GLTexture.setCornerRadius(this, 0.0f);
            }
            int radiusOverride = this.blurRadius;
            if (radiusOverride != -1) {
                GLTexture.setCornerRadius(this, radiusOverride);
            }
        }
    }

    /**
     * Adds this view as a breakpoint listener before the delegate binds the rule; the contains
     * check stops repeated binds from duplicating callbacks.
     */
    @Override
    public final void bindGridRule(GridRule gridRule) {
        if (getGridContainer() != null) {
            BreakPointChangeListener breakPointChangeListener = getBreakPointChangeListener();
            ArrayList arrayList = gridRule.listeners;
            if (!arrayList.contains(breakPointChangeListener)) {
                arrayList.add(breakPointChangeListener);
            }
            getGridContainer().bindGridRule(gridRule);
        }
    }

    /**
     * Does nothing while blur is off. A new autoClip value is stored and applied. The same value
     * is applied again when true, but the method returns early when it is false. Example: with the
     * field false, a call with true stores true, clips and sets a uniform radius; a later call
     * with false turns clipping off and sets radius, radius, 0, 0.
     */
    public final void updateBlurClip(boolean autoClip) {
        if (this.blurEnable) {
            if (this.blurAutoClipToOutline != autoClip) {
                this.blurAutoClipToOutline = autoClip;
            } else if (!autoClip) {
                return;
            }
            if (this.blurAutoClipToOutline) {
                GLTexture.setClipToOutline(this, true);
                GLTexture.setCornerRadius(this, this.cornerRadius);
            } else {
                GLTexture.setClipToOutline(this, false);
                float radius = this.cornerRadius;
                GLTexture.setCornerRadii(this, radius, radius, 0.0f, 0.0f);
            }
            if (!this.blurWindow) {
                GLTexture.setCornerRadius(this, 0.0f);
            }
            int radiusOverride = this.blurRadius;
            if (radiusOverride != -1) {
                GLTexture.setCornerRadius(this, radiusOverride);
            }
        }
    }

    /**
     * Feeds each event to the touch-light delegate before normal dispatch, unless
     * miroZoRequestOffer is set or the delegate has been released. Dispatch to children is
     * unchanged.
     */
    @Override // android.view.ViewGroup, android.view.View
    public final boolean dispatchTouchEvent(MotionEvent event) {
        MiroZoDelegate miroZoDelegate = this.miroZoHelper;
        if (miroZoDelegate != null && !this.miroZoRequestOffer) {
            miroZoDelegate.onTouchEvent(event);
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Ignores its arguments and always queries the delegate with -2 and a null configuration, info
     * and object; it returns false only when there is no container.
     */
    @Override
    public final boolean filterBreakPoint(int i9, Configuration configuration,
                                          BreakPointInfo breakPointInfo, Object obj) {
        if (getGridContainer() == null) {
            return false;
        }
        return getGridContainer().filterBreakPoint(-2, (Configuration) null, (BreakPointInfo) null, (Object) null);
    }

    /**
     * This view itself receives breakpoint changes, and bindGridRule registers it for them.
     */
    @Override
    public BreakPointChangeListener getBreakPointChangeListener() {
        return this;
    }

    @Override
    public GridContainer getGridContainer() {
        return this.gridContainer;
    }

    /**
     * Also writes a custom radius into cornerRadius without pushing it to GLTexture, so both this
     * return value and later blur parameters use it.
     */
    public int getSystemRadius() {
        int i9 = this.customCornerRadius;
        if (i9 != -1) {
            this.cornerRadius = i9;
        }
        return this.cornerRadius;
    }

    @Override // android.view.View
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.blurEnable) {
            ArrayList viewList = GLTexture.viewList;
            ActivityHelper.invokeMethod(this, "setMaterialFPS", new Class[]{int.class}, new Object[]{30});
        }
    }

    /**
     * Stores the operation on the bottom sheet behavior and sets largeGridLayout for modes 4, 8
     * and 16, clearing it for 1 and 2. Without a listener, only the log line runs.
     */
    @Override
    public final void onBreakPointChange(GridOperation gridOperation) {
        LogUtils2.info("VCustomRoundRectLayout", "onBreakPointChange v GridOp" + gridOperation.spacing.mode);
        ResponsiveListener responsiveListener = this.gridRuleListener;
        if (responsiveListener != null) {
            VBottomSheetBehavior behavior = ((VBottomSheetDialog) ((DispatchHolder) responsiveListener).payload).getBehavior();
            behavior.sizeInfo = gridOperation;
            LogUtils2.info("BottomSheetBehavior", "GridOp" + gridOperation.spacing.mode);
            if (gridOperation.spacing.mode >= 4) {
                behavior.largeGridLayout = true;
            } else {
                behavior.largeGridLayout = false;
            }
        }
    }

    @Override // android.view.View
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        this.gridContainer.onConfigurationChanged(newConfig);
        WallpaperDisplayHelper.getResponsiveState(getContext());
        MiroZoDelegate miroZoDelegate = this.miroZoHelper;
        if (miroZoDelegate != null) {
            miroZoDelegate.onConfigurationChanged(newConfig);
        }
        updateCornerRadius();
    }

    @Override // android.view.View
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        MiroZoDelegate miroZoDelegate = this.miroZoHelper;
        if (miroZoDelegate != null) {
            miroZoDelegate.release();
            this.miroZoHelper = null;
        }
    }

    @Override // android.view.ViewGroup, android.view.View
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (WallpaperUtils.isFeatureSupported()) {
            filterBreakPoint(-2, (Configuration) null, (BreakPointInfo) null, (Object) null);
        }
        if (this.lastHeight != bottom - top || this.lastWidth != right - left) {
            this.lastHeight = bottom - top;
            this.lastWidth = right - left;
            // With the shadow effect off, elevation is 0.
            if (!this.shadowEffect) {
                setElevation(0.0f);
                return;
            }
            Float valueOf = Float.valueOf(0.0f);
            if (this.showBeforeShadow) {
                setElevation(e_2.dpToPx(this.context, 12.0f));
                return;
            }
            try {
                // Below ROM 14 the fixed 12 value is used; from 14 the tuned light source is
                // tried.
                if (ActivityHelper.getRomVersion() < 14.0f) {
                    setElevation(e_2.dpToPx(this.context, 12.0f));
                    return;
                }
                // Shadow light source is tuned through hidden View methods
                Method method = View.class.getMethod("setLightSourceGeometry", Float.TYPE, Float.TYPE, Float.TYPE, Float.TYPE);
                Method method2 = View.class.getMethod("setLightSourceAlpha", Float.TYPE, Float.TYPE);
                // Elevation is set to 138 before the reflective calls. If a method is missing or
                // an invoke throws, the catch replaces it with the fixed 12 elevation.
                setElevation(138.0f);
                method.setAccessible(true);
                method.invoke(this, valueOf, Float.valueOf(1200.0f), Float.valueOf(10000.0f), Float.valueOf(5650.0f));
                method2.setAccessible(true);
                method2.invoke(this, valueOf, Float.valueOf(0.28f));
                // Redraws so the new light source values are used for the shadow.
                invalidate();
            } catch (Exception e) {
                setElevation(e_2.dpToPx(this.context, 12.0f));
            }
        }
    }

    @Override // android.view.View
    public final boolean onTouchEvent(MotionEvent event) {
        MiroZoDelegate miroZoDelegate = this.miroZoHelper;
        if (miroZoDelegate != null && miroZoDelegate.effectFlag) {
            return super.onTouchEvent(event);
        }
        return true;
    }

    @Override // android.view.View
    public void setBackground(Drawable background) {
        super.setBackground(background);
        this.backgroundDrawable = background;
    }

    public void setBackgroundCardStyle(boolean z8) {
        this.backgroundCardStyle = z8;
    }

    @Override // android.view.View
    public void setBackgroundColor(int i9) {
        if (this.backgroundColorOverride != -1 && this.followSystemColor) {
            super.setBackgroundColor(this.backgroundColorOverride);
            this.backgroundDrawable = new ColorDrawable(this.backgroundColorOverride);
            return;
        }
        super.setBackgroundColor(i9);
        this.backgroundDrawable = new ColorDrawable(i9);
    }

    /**
     * Only stored here; updateBlurClip applies it to the outline, and the next setBlurEnable uses
     * it through getBlurParams.
     */
    public void setBlurAutoClipToOutline(boolean z8) {
        this.blurAutoClipToOutline = z8;
    }

    /**
     * Marks the content type as set so that getBlurParams passes it on at the next setBlurEnable.
     */
    public void setBlurContentType(int i9) {
        this.blurContentTypeSet = true;
        this.blurContentType = i9;
    }

    /**
     * Applies blur at once, so blurWindow, type, radius, content type, night mode and custom
     * params must all be set beforehand. Without blurWindow the background is first cleared to 0
     * through setBackgroundColor, and an active override would replace that 0.
     */
    public void setBlurEnable(boolean z8) {
        this.blurEnable = z8;
        if (!this.blurWindow) {
            setBackgroundColor(0);
        }
        OrientationState blurParams = getBlurParams();
        // An explicit night-mode choice passes 1 or 0 with a TaggedDelegate callback; otherwise 0
        // is passed with a CallbackAdapter. The 4 and the 12 are the same in both calls.
        if (this.blurNightModeSet) {
            GLTexture.applyBlur(this, 4, blurParams, this.blurWindow,
                    this.blurEnable, this.isNightMode, this.blurNightMode ? 1 : 0, 12,
                    new TaggedDelegate(28, this));
        } else {
            GLTexture.applyBlur(this, 4, blurParams, this.blurWindow,
                    this.blurEnable, this.isNightMode, 0, 12, new CallbackAdapter(23, this));
        }
    }

    public void setBlurNightMode(boolean z8) {
        this.blurNightModeSet = true;
        this.blurNightMode = z8;
    }

    public void setBlurRadius(int i9) {
        this.blurRadius = i9;
    }

    public void setBlurType(int i9) {
        this.blurType = i9;
    }

    public void setBlurWindow(boolean z8) {
        this.blurWindow = z8;
    }

    /**
     * Only stored here; it is applied the next time updateCornerRadius runs, for example on a
     * configuration change or setFollowSystemRadius.
     */
    public void setCornerRadius(int i9) {
        this.customCornerRadius = i9;
    }

    /**
     * Only stored here; it affects later setBackgroundColor, updateBackground and
     * setMyDynamicColor calls.
     */
    public void setFollowSystemColor(boolean z8) {
        this.followSystemColor = z8;
    }

    /**
     * Unlike the other setters, this one resolves the radius again immediately.
     */
    public void setFollowSystemRadius(boolean z8) {
        this.followSystemRadius = z8;
        updateCornerRadius();
    }

    public void setGridRuleListener(ResponsiveListener responsiveListener) {
        this.gridRuleListener = responsiveListener;
    }

    @Override
    public final void setMyDynamicColor() {
        if (this.followSystemColor) {
            getContext();
            boolean z8 = ScrollDurationListener.systemColorEnabled;
            boolean z9 = ScrollDurationListener.systemColorEnabled;
            this.backgroundColorOverride = 0;
            setBackgroundColor(0);
        }
    }

    @Override
    public final void setMyDynamicColorNightMode() {
        setViewDefaultColor();
    }

    public void setShadowEffect(boolean shadowEffect) {
        this.shadowEffect = shadowEffect;
    }

    public void setShowBeforeShadow(boolean z8) {
        this.showBeforeShadow = z8;
    }

    @Override // com.torviria.core.utils.VThemeIconUtils.ISystemColorRom14
    public void setSystemColorByDayModeRom14(int[] iArr) {
        setViewDefaultColor();
    }

    @Override // com.torviria.core.utils.VThemeIconUtils.ISystemColorRom14
    public void setSystemColorNightModeRom14(int[] iArr) {
        setViewDefaultColor();
    }

    @Override // com.torviria.core.utils.VThemeIconUtils.ISystemColorRom14
    public void setSystemColorRom13AndLess(float f9) {
        setViewDefaultColor();
    }

    /**
     * Stops or resumes feeding events to the touch light in dispatchTouchEvent.
     */
    public void setMiroZoRequestOfferEvents(boolean z8) {
        this.miroZoRequestOffer = z8;
    }

    /**
     * Has no effect once the delegate has been released on detach.
     */
    public void setTounchLightEnable(boolean z8) {
        MiroZoDelegate miroZoDelegate = this.miroZoHelper;
        if (miroZoDelegate != null) {
            miroZoDelegate.setEnabled(z8);
        }
    }

    /**
     * A non-null value makes getBlurParams return it as is; null brings back the built parameters.
     */
    public void setUseCustomBlurParams(OrientationState orientationState) {
        this.blurParams = orientationState;
    }

    @Override
    public final void setViewDefaultColor() {
        this.backgroundColorOverride = -1;
        // backgroundCardStyle picks the card color variant.
        if (this.backgroundCardStyle) {
            setBackgroundColor(getContext().getResources().getColor(R.color.torviria_vsheet_rom13_5_roundrect_card_bg_color));
        } else {
            setBackgroundColor(getContext().getResources().getColor(R.color.torviria_vsheet_rom13_5_roundrect_bg_color));
        }
    }
}
