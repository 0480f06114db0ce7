/*
 * Computes a horizontal indent for a grid-laid-out view and writes it to that view as equal left
 * and right padding or margin. init reads the styled attributes and installs the attach and
 * window-insets listeners. The breakpoint callbacks onBindResponsive and onResponsiveLayout store
 * the current BreakPointInfo and call refreshIndent. refreshIndent uses OS and support checks to
 * apply, reset or skip: applying goes through refreshViewIndent, which writes getGridIndent's
 * value, and resetting restores the values saved by saveDefaultPadding. Most setters change one
 * field and call refreshIndent only when the value differs, and bindGridRule hands a grid rule,
 * sometimes a rebuilt copy, to the GridRuleController created in init.
 */
package app.grid;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.SystemProperties;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.e_2;

import com.torviria.core.utils.k_2;

import com.torviria.core.utils.t_2;

import app.wallpaper.WallpaperDisplayHelper;

import app.galmelix.CardViewHelper;

import app.log.WallpaperUtils;

import app.reflect.FoldWallpaperUtils;

import app.dialog.WindowInsetsListener;

import app.grid2.GridRule;

import app.grid2.GridRuleController;

import breakpoint.GridOperation;

import breakpoint.GridSpacing;

import grid.SpringParams;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

/**
 * init does not assign stateManager, so it must be set before saveDefaultPadding,
 * refreshViewIndent() or onConfigurationChanged run, since each of these calls into it.
 */
public final class GridDelegate implements GridContainer, AccessibleProgressBar {
    private static final String TAG = "responsive_6.1.0.3_VGridDelegate";

    public View view;
    public Context context;
    public BreakPointInfo responsiveState;
    public BreakPointInfo customResponsiveState;
    public GridDelegate self;
    public boolean gridIndent;
    public int customDefaultIndent;
    /**
     * While false, onBindResponsive calls refreshIndent; onResponsiveLayout refreshes regardless
     * of this flag.
     */
    public boolean indentRefreshed;
    public int defaultPaddingLeft;
    public int defaultPaddingRight;
    public int defaultMarginLeft;
    public int defaultMarginRight;
    /**
     * Subtracted from the computed indent in getGridIndent; setOffset refreshes when it changes.
     */
    public int offset;
    public boolean splitScreen;
    /**
     * Indent used in full-column mode; init sets it to e_2.dpToPx of 8.
     */
    public int fixedIndent;
    /**
     * A value of -1 makes onResponsiveLayout re-read the split layout from SplitLayoutChecker;
     * setSplitScreen overwrites it with the view id plus 2.
     */
    public long splitScreenStamp;
    public int foldPageMargin;
    public boolean leftSplitScreen;
    public boolean fullColumn;
    public boolean useFullColumn;
    public Rect rightBounds;
    public Rect leftBounds;
    public Rect cutoutBounds;
    public boolean useDisplayCutout;
    public boolean isDisplayCutout;
    public boolean cardStyle;
    public int indentType;
    public int indentStyle;
    /**
     * Passed to ActivityHelper.getIndentDpValues by getSystemIndent, so it must be set before the
     * refresh that should use it.
     */
    public int changeType;// 0：默认状态  2、左分屏带来的indent变化刷新 4、分屏带来的indent变化刷新；
    /**
     * Static cache of the system indent-version property; null means not yet read, and "unknown"
     * is also the value kept when the read fails.
     */
    public static String indentVersion;
    public boolean systemIndentSupported;
    /**
     * Reflected SystemProperties.get(String, String), looked up once and kept for the process.
     */
    public static Method indentVersionGetter;
    public static Class systemPropertiesClass;
    public boolean useViewIntent;
    public int viewIntentValue;
    public GridRuleController gridRuleHolder;
    public BaseStateManager stateManager;
    public int minBarHeight;
    public int insetStart;
    public int insetEnd;
    /**
     * -1 means the manifest entry has not been settled; 1 is set only when the entry is missing or
     * empty.
     */
    public static int manifestIndentState = -1;
    public static boolean manifestIndentDefault;
    /**
     * Gates refreshIndent entirely; formatIndent clears it once a view intent value is applied,
     * and setUseViewIntent sets it again.
     */
    public boolean formattingEnabled;
    public GridRule defaultGridRule;
    public View.OnAttachStateChangeListener attachListener;

    // Layout state the grid views set up when they create their delegate: whether the grid
    // adapts automatically (off on tablets), the last size and orientation seen, the bounds
    // measured, and the paddings an indent replaced.
    public boolean autoAdapt;
    public boolean nonTablet;
    public long lastChangeTime;
    public long lastUpdateTime;
    public int screenWidth;
    public int screenHeight;
    public boolean layoutPending;
    public boolean firstAttach;
    public int orientation;
    public Rect windowBounds;
    public Rect viewBounds;
    public Rect parentBounds;
    public boolean gridEnabled;
    public int startIndent;
    public int endIndent;
    public boolean indentEnabled;
    public boolean responsiveEnabled;
    public Rect originalPadding;
    public Rect indentPadding;
    public Rect tempRect;
    // Window insets as last seen by the insets listener (app.dialog.WindowInsetsListener kind 1).
    public final Rect statusBarInsetRect = new Rect();
    public final Rect navigationBarInsetRect = new Rect();
    public final Rect cutoutInsetRect = new Rect();
    public int navigationBarRight;
    public int cutoutLeft;
    public int cutoutRight;

    public void init(View view, Context context, AttributeSet attrs, int defStyleAttr,
        int defStyleRes) {
        // The GridRuleController below receives the view and context parameters directly, because
        // the fields are assigned only afterwards.
        self = this;
        gridRuleHolder = new GridRuleController(this, view, context);
        this.view = view;
        this.context = context;
        Field field = SplitLayoutChecker.windowConfigurationField;
        systemIndentSupported = isSystemIndentSupport();
        // Must follow the view assignment, since it reads this.view.
        fixedIndent = e_2.dpToPx(this.view.getContext(), 8.0F);
        // Uses this.context, so it must come after the context field is set.
        fullColumn = isFullColumnMode();
        TypedArray typedArray = context.obtainStyledAttributes(attrs, Attrs.gridStyleable, defStyleAttr, defStyleRes);
        // The fallback is the field's current value, false unless it was set before init.
        gridIndent = typedArray.getBoolean(12, gridIndent);   // 是否开始缩进
        cardStyle = typedArray.getBoolean(10, false);         // 是否是cardview样式
        // 清单配置使用缩进默认值时，默认缩进取 24 / 20dp
        if (isManifestUseIndentDefault(this.context)
            && WallpaperUtils.getMergedRomVersion(context) >= 15 && !isSystemIndentSupport()) {
            // Written before the attribute read below so that it becomes the fallback; an explicit
            // attribute value still overrides it.
            customDefaultIndent = e_2.dpToPx(context, cardStyle ? 20 : 24);
        }
        customDefaultIndent = typedArray
            .getDimensionPixelSize(0, customDefaultIndent);  // 设置缩进的默认值
        indentType = typedArray.getInt(8, 0);                 // 缩进类型
        indentStyle = typedArray.getInt(9, 0);                // 缩进样式
        // When the attribute is absent, the split state comes from SplitLayoutChecker for this
        // context.
        splitScreen = typedArray
            .getBoolean(14, SplitLayoutChecker.isSplitLayout(context));
        offset = typedArray.getDimensionPixelSize(5, 0);
        leftSplitScreen = typedArray.getBoolean(13, false);
        foldPageMargin = typedArray.getInt(1, 0);
        useFullColumn = typedArray.getBoolean(21, false);
        useDisplayCutout = typedArray.getBoolean(20, true);
        formattingEnabled = typedArray.getBoolean(11, true);
        // A left split implies split screen, so leftSplitScreen true forces splitScreen true.
        if (!splitScreen) {
            splitScreen = leftSplitScreen;
        }
        // Every attribute read must come before the recycle, since the TypedArray may not be used
        // afterwards.
        typedArray.recycle();
        // ScrollListener of kind 0 is kept in attachListener.
        attachListener = new ScrollListener(this, 0);
        this.view.addOnAttachStateChangeListener(attachListener);
        // 注册 insets 监听，用于获取应用安全区信息
        int deviceType = WallpaperDisplayHelper.getDeviceTypeCode(this.context);
        // The insets listener is installed when f_2.isOriginOs6OrLater() holds or the device type is 4;
        // onConfigurationChanged adds or removes it as the type moves between 4 and 8.
        if (com.torviria.core.utils.f_2.isOriginOs6OrLater() || deviceType == 4) {
            this.view.setOnApplyWindowInsetsListener(new WindowInsetsListener(1, this));
        }
        com.torviria.core.utils.e_2.e(this.view, true, "GridView");
    }

    /**
     * Returns the cached answer once manifestIndentState is settled. A value found in the metadata
     * is parsed and returned without setting the state, so the lookup runs again on the next call.
     * An exception leaves the state at -1 and returns the last stored value, false by default.
     */
    public static boolean isManifestUseIndentDefault(Context context) {
        if (manifestIndentState != -1) {
            return manifestIndentDefault;
        }
        try {
            ApplicationInfo appInfo = null;
            appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                PackageManager.GET_META_DATA);
            if (appInfo.metaData != null) {
                Object indentDefault = appInfo.metaData.get("torviria.gridIndent.useGridIndentDefault");
                if (indentDefault != null) {
                    String vManifestIndentDefault = indentDefault.toString();
                    if (!TextUtils.isEmpty(vManifestIndentDefault)) {
                        // Boolean.parseBoolean gives true only for "true" in any letter case; any
                        // other text gives false.
                        manifestIndentDefault = Boolean.parseBoolean(
                            vManifestIndentDefault);
                        return manifestIndentDefault;
                    }
                }
            }
            manifestIndentState = 1;
        } catch (Exception e) {
            if (k_2.a) {
                k_2.d(e, TAG, "getIsManifestUseIndentDefault error = ");
            }
        }
        return manifestIndentDefault;
    }

    /**
     * Records the paddings and, when the layout params are margin params, the margins that
     * resetIndent later restores. Otherwise the margin fields keep their earlier values, 0 unless
     * set before. It ends by notifying the state manager.
     */
    public static void saveDefaultPadding(GridDelegate delegate) {
        delegate.defaultPaddingLeft = delegate.view.getPaddingLeft();    // 记录左padding
        delegate.defaultPaddingRight = delegate.view.getPaddingRight();  // 记录右padding
        if (delegate.view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            final ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) delegate.view.getLayoutParams();
            delegate.defaultMarginLeft = params.leftMargin;
            delegate.defaultMarginRight = params.rightMargin;
        }
        if (k_2.a) {
            androidx.exifinterface.media.a_2.appendIntAndLogDebug(new StringBuilder().append(delegate.view)
                .append(" mDefaultLeftPadding=").append(delegate.defaultPaddingLeft)
                .append(",mDefaultLeftMargin="), delegate.defaultMarginLeft, TAG);
        }
        delegate.stateManager.onDelegateUpdated(delegate);
    }

    /**
     * True only for a non-null rule whose reference is exactly "window".
     */
    public static boolean isWindowGridRule(GridRule gridRule) {
        return gridRule != null && TextUtils.equals(gridRule.reference, "window");
    }

    @Override
    public void onBindResponsive(BreakPointInfo bpInfo) {
        // A custom state set through setCustomResponsiveState takes precedence over the breakpoint
        // info passed in.
        if (customResponsiveState != null) {
            this.responsiveState = customResponsiveState;
        } else {
            this.responsiveState = bpInfo;
        }
        if (k_2.a) {
            k_2.b(TAG, view + " onBindResponsive " + responsiveState + ",mCusResponsiveState="
                + customResponsiveState + ",mDefaultGridRule=" + defaultGridRule);
        }
        if (!indentRefreshed) {
            refreshIndent();
        }
        // Window-referenced rules are re-filtered against the new state with key -1; other rules
        // are not.
        if (defaultGridRule != null && isWindowGridRule(defaultGridRule)) {
            filterBreakPoint(-1, this.context.getResources().getConfiguration(),
                responsiveState, null);
        }
        if (gridRuleHolder.gridRule != null && view != null) {
            // CaptionAnimatorListener of kind 1 is posted, so it runs on a later pass of the
            // view's message queue, not inside this call.
            view.post(new CaptionAnimatorListener(this, 1));
        }
    }

    @Override
    public void onResponsiveLayout(BreakPointInfo bpInfo) {
        if (customResponsiveState != null) {
            this.responsiveState = customResponsiveState;
        } else {
            this.responsiveState = bpInfo;
        }
        // Only a stamp of -1 re-reads the split layout; after setSplitScreen the caller's value is
        // kept.
        if (splitScreenStamp == -1) {
            splitScreen = SplitLayoutChecker.isSplitLayout(view.getContext());
        }
        if (k_2.a) {
            k_2.b(TAG, view + " onResponsiveLayout " + responsiveState + ",mCusResponsiveState="
                + customResponsiveState);
        }
        // Recomputed before refreshIndent so that getGridIndent sees the current font level and
        // scale.
        fullColumn = isFullColumnMode();
        refreshIndent();
        if (defaultGridRule != null && isWindowGridRule(defaultGridRule)) {
            filterBreakPoint(-1, this.context.getResources().getConfiguration(),
                responsiveState, null);
        }
        if (gridRuleHolder.gridRule != null && view != null) {
            view.post(new CaptionAnimatorListener(this, 0));
        }
    }

    @Override
    public boolean filterBreakPoint(int gridRuleKey, Configuration configuration, BreakPointInfo bpInfo,
        Object obj) {
        // The single key is sent twice, so -1 becomes {-1, -1}; configuration and obj are not
        // used, and the third argument is false in both overloads.
        return gridRuleHolder.applyBreakPoint(new int[]{gridRuleKey, gridRuleKey}, bpInfo, false);
    }

    @Override
    public boolean filterBreakPoint(int[] gridRuleKeys, Configuration configuration, BreakPointInfo bpInfo,
        Object obj) {
        return gridRuleHolder.applyBreakPoint(gridRuleKeys, bpInfo, false);
    }

    /**
     * Applies only when a state is given and useViewIntent is on; otherwise the spacing passed in
     * is returned unchanged. The view intent value picks columns and gutter span against
     * ActivityHelper.dpToPxValue of 200, 524 and 920. If these give 400, 1048 and 1840, a value of
     * 600 gets 2 columns and a gutter span of 4, and the spacing is recomputed for 600.
     */
    public int formatIndent(GridRuleState gridRuleState, int spacing) {
        if (gridRuleState != null && useViewIntent) {
            // 手动设置目标栏宽
            if (viewIntentValue <= ActivityHelper.dpToPxValue(context, 200)) {
                gridRuleState.columns = 1;
                gridRuleState.gutterSpan = 2;
            } else if (viewIntentValue <= ActivityHelper.dpToPxValue(context, 524)) {
                gridRuleState.columns = 2;
                gridRuleState.gutterSpan = 4;
            } else if (viewIntentValue <= ActivityHelper.dpToPxValue(context, 920)) {
                gridRuleState.columns = 4;
                gridRuleState.gutterSpan = 8;
            } else {
                gridRuleState.columns = 8;
                gridRuleState.gutterSpan = 12;
            }
            // Clearing this makes later refreshIndent calls do nothing until setUseViewIntent runs
            // with a different value.
            formattingEnabled = false;
            return gridRuleState.computeSpacing(viewIntentValue);
        }
        return spacing;
    }

    /**
     * The state manager is told first. Device type 4 installs the insets listener and type 8
     * removes it; any other type leaves the current listener in place.
     */
    public void onConfigurationChanged(Configuration newConfiguration) {
        Field field = SplitLayoutChecker.windowConfigurationField;
        stateManager.onConfigurationChanged(newConfiguration);
        int deviceType = WallpaperDisplayHelper.getDeviceTypeCode(context);
        if (deviceType == 4) {
            view.setOnApplyWindowInsetsListener(
                new WindowInsetsListener(1, this));
        } else if (deviceType == 8) {
            view.setOnApplyWindowInsetsListener(
                null);
        }
    }

    @Override
    public void setGridIndentListener(GridIndentListener gridIndentListener) {
        // The listener argument is not stored or used; only a refresh happens.
        refreshIndent();
    }

    @Override
    public void setUseViewIntent(boolean useViewIntent, int viewSpecificValue) {
        // Only a change in the value reacts; calling again with the same value but a different
        // flag leaves useViewIntent as it was.
        if (viewIntentValue != viewSpecificValue) {
            this.useViewIntent = useViewIntent;
            formattingEnabled = true;
            viewIntentValue = viewSpecificValue;
            refreshIndent();
        }
    }

    @Override
    public boolean isCardStyle() {
        return cardStyle;
    }

    @Override
    public void bindGridRule(GridRule gridRule) {
        // The rule passed in is always kept as defaultGridRule, even when the controller receives
        // a copy.
        defaultGridRule = gridRule;
        GridRuleController controller = gridRuleHolder;
        GridRule bridgeRule = null;

        // With cutout handling active and a window rule, a new rule is built from the controller's
        // current rule, not from the rule passed in. If the controller has none, an empty GridRule
        // is bound instead.
        if (isDisplayCutout && useDisplayCutout && gridRule != null && isWindowGridRule(
            gridRule)) {
            GridRule wrappingRule = controller.gridRule;
            bridgeRule = new GridRule();
            if (wrappingRule != null) {
                int wi = 0;
                int cnt = 0;
                ArrayList gridOps = wrappingRule.gridOps;
                if (gridOps == null) {
                    cnt = 0;
                } else {
                    cnt = gridOps.size();
                }
                while (wi < cnt) {
                    ArrayList ops = wrappingRule.gridOps;
                    GridOperation itemRefOp = null;
                    if (ops == null || wi < 0 || wi >= ops.size()) {
                        itemRefOp = null;
                    } else {
                        itemRefOp = (GridOperation) wrappingRule.gridOps.get(wi);
                    }
                    if (itemRefOp != null) {
                        // Only the spacing is cloned; the rule state, spring parameters and card
                        // helper are shared with the source operation. This lets the margin change
                        // below leave the source rule untouched.
                        GridSpacing itemRefSpacing = itemRefOp.spacing.clone();
                        GridRuleState refRuleState = itemRefOp.ruleState;
                        SpringParams refAnimParams = itemRefOp.springParams;
                        CardViewHelper refCardViewHelper = itemRefOp.cardHelper;

                        GridOperation itemRefCopiedOp = new GridOperation();
                        itemRefCopiedOp.spacing = itemRefSpacing;
                        itemRefCopiedOp.ruleState = refRuleState;
                        itemRefCopiedOp.springParams = refAnimParams;
                        itemRefCopiedOp.cardHelper = refCardViewHelper;

                        // Both margins become the status-bar-based height from
                        // getCalculateBarHeight, converted with e_2.systemPxToSp.
                        itemRefSpacing.startMargin = e_2.systemPxToSp(getCalculateBarHeight());
                        itemRefSpacing.endMargin = e_2.systemPxToSp(getCalculateBarHeight());

                        itemRefCopiedOp.spacing = itemRefSpacing;
                        bridgeRule.gridOps.add(itemRefCopiedOp);
                    }
                    wi++;
                }
                ArrayList listeners = wrappingRule.listeners;
                ArrayList newListeners = bridgeRule.listeners;
                // The copy takes the same listeners, type and reference, so it is still recognized
                // as a window rule.
                newListeners.clear();
                newListeners.addAll(listeners);
                bridgeRule.type = wrappingRule.type;
                bridgeRule.reference = wrappingRule.reference;
            }
        } else if (defaultGridRule != null) {
            bridgeRule = defaultGridRule;
        }
        controller.bindGridRule(bridgeRule);
        // CaptionAnimatorListener of kind 2 is posted after every bind.
        view.post(new CaptionAnimatorListener(this, 2));
    }

    @Override
    public Activity getActivity() {
        return t_2.c(view.getContext());
    }

    @Override
    public Context getContext() {
        return view.getContext();
    }

    @Override
    public void setGridIndent(boolean status) {
        // Refreshes only on a real change.
        if (gridIndent != status) {
            gridIndent = status;
            refreshIndent();
        }
    }

    @Override
    public boolean isGridIndent() {
        return gridIndent;
    }

    @Override
    public void refreshViewIndent() {
        Field field = SplitLayoutChecker.windowConfigurationField;
        stateManager.onDelegateUpdated(this);
    }

    @Override
    public BreakPointInfo getResponsiveState() {
        return responsiveState;
    }

    @Override
    public int getGridIndent() {
        int indent = 0;
        // Without system support the custom default is used, reduced by offset unless offset
        // exceeds it. For example, 72 with offset 16 gives 56, while 10 with offset 16 stays 10.
        if (!isSystemIndentSupport()) {    // 系统不支持缩进
            if (k_2.a) {
                k_2.b(TAG, "return default indent ,system don't support indent");
            }
            return customDefaultIndent >= offset ? customDefaultIndent - offset : customDefaultIndent;
        }
        // A missing state or grid rule falls back to the same custom default as above.
        if (responsiveState != null && responsiveState.gridRule != null) {
            GridRuleState gridRuleState = responsiveState.gridRule;
            // The rule state is changed in place here and below (cardMode, cardIndent or
            // plainIndent, and columns through formatIndent).
            gridRuleState.cardMode = cardStyle;
            int grid = gridRuleState.gutterDp;
            // Any break resolveIndent jumps straight to the offset step at the end.
            resolveIndent:
            if (responsiveState.deviceTypeCode == 8
                || ActivityHelper.isWideLayout(context)) {
                if (!splitScreen
                    && !leftSplitScreen
                    && (gridRuleState.columns == 4
                    || (responsiveState.responsiveState & 0xf0) == 0
                    || responsiveState.responsiveState == 16)) {
                    indent = getSystemIndent();
                    final int indentDp = e_2.systemPxToSp(indent);
                    if (cardStyle) {
                        gridRuleState.cardIndent = indentDp;
                    } else {
                        gridRuleState.plainIndent = indentDp;
                    }
                    // 缩进样式为 0 时按栅格计算
                    if (indentStyle == 0) {
                        int space = gridRuleState.computeSpacing(gridRuleState.width);
                        int gutter = e_2.dpToPx(context, grid);
                        // formatIndent may change columns as well as spacing, so a view intent
                        // value decides which column branch follows.
                        space = formatIndent(gridRuleState, space);
                        if (gridRuleState.columns == 2) {
                            if (shouldUseFullColumn()) {
                                indent = fixedIndent;
                            } else {
                                indent = getSystemIndent();
                            }
                        } else if (gridRuleState.columns == 4) {
                            if (WallpaperUtils.isLiveEffectSupported(view.getContext())) {
                                indent += space;
                                indent += gutter;
                            } else {
                                indent += space;
                            }
                        } else {
                            indent += 2 * space;    // 8 栏情况都算整体缩进
                            indent += 2 * gutter;   // 8 栏情况都算整体缩进
                        }
                    }
                } else {
                    // Split screen or other states use only the fixed indent in full-column mode,
                    // or the system indent.
                    if (shouldUseFullColumn()) {
                        indent = fixedIndent;
                    } else {
                        indent = getSystemIndent();
                    }
                }
            } else if (responsiveState.deviceTypeCode == 1
                || responsiveState.deviceTypeCode == 4) {
                if ((responsiveState.responsiveState & 0xf0) != 0) {
                    int indentDp = 0;
                    // With cutout handling the bar height is the starting indent, and without live
                    // effect support it is also the result.
                    if (isDisplayCutout && useDisplayCutout) {
                        indent = getCalculateBarHeight();                   // 设置基础 indent
                        if (!WallpaperUtils.isLiveEffectSupported(context)) {
                            break resolveIndent;
                        }
                    } else if (!WallpaperUtils.isLiveEffectSupported(context)) {
                        indent = getSystemIndent();
                        break resolveIndent;
                    }
                    // State 16 or 4 columns. Style 1 uses the bar height or the system indent;
                    // other styles add one spacing and one gutter to the system indent.
                    if (responsiveState.responsiveState == 16 || gridRuleState.columns == 4) {     // 16 指化态 + 4 栏
                        if (indentStyle == 1) {
                            if (isDisplayCutout && useDisplayCutout) {
                                indent = getCalculateBarHeight();
                            } else {
                                indent = getSystemIndent();
                            }
                        } else {
                            indentDp = e_2.systemPxToSp(getSystemIndent());
                            if (cardStyle) {
                                gridRuleState.cardIndent = indentDp;
                            } else {
                                gridRuleState.plainIndent = indentDp;
                            }
                            int indentLeftBarWidth = getSystemIndent();
                            int systemSpace = gridRuleState.computeSpacing(gridRuleState.width);
                            indent = indentLeftBarWidth + systemSpace;
                            indent += e_2.dpToPx(context, grid);              // 4 栏总 indent 计算
                        }
                    } else if (shouldUseFullColumn()) {
                        indent = fixedIndent;
                    } else {
                        indent = getSystemIndent();
                    }
                } else {
                    if (shouldUseFullColumn()) {
                        indent = fixedIndent;
                    } else {
                        indent = getSystemIndent();
                    }
                }
            } else {
                // Any other device type. A left split gets the fixed indent or 20 or 24 dp; a
                // split without live effect support gets 20 or 30 dp, depending on card style.
                if (leftSplitScreen) {                                           // 左分屏
                    if (shouldUseFullColumn()) {
                        indent = fixedIndent;
                    } else {
                        indent = e_2.dpToPx(context, cardStyle ? 20 : 24);
                    }
                } else if (splitScreen && !WallpaperUtils.isLiveEffectSupported(context)) {
                    indent = e_2.dpToPx(context, cardStyle ? 20 : 30);
                } else {
                    if (WallpaperUtils.isLiveEffectSupported(view.getContext())) {
                        indent = getSystemIndent();
                    } else {
                        indent = e_2.dpToPx(context, 30);
                    }
                    // This branch records the indent with e_2.pxToDp, while the other branches use
                    // e_2.systemPxToSp.
                    final int indentDp = e_2.pxToDp(context, indent);
                    if (cardStyle) {
                        gridRuleState.cardIndent = indentDp;
                    } else {
                        gridRuleState.plainIndent = indentDp;
                    }
                    // With style 0, 4 columns add one spacing and one gutter and 8 columns add two
                    // of each. Any other count replaces the indent with the system indent.
                    if (indentStyle == 0) {
                        int space = gridRuleState.computeSpacing(gridRuleState.width);
                        int gutter = e_2.dpToPx(context, grid);
                        space = formatIndent(gridRuleState, space);
                        if (gridRuleState.columns == 4) {
                            indent += space;
                            indent += gutter;
                        } else if (gridRuleState.columns == 8) {
                            indent += 2 * space;
                            indent += 2 * gutter;
                        } else {
                            indent = getSystemIndent();
                        }
                    } else {
                        // A non-zero style keeps the base indent unless full-column mode applies.
                        if (shouldUseFullColumn()) {
                            indent = fixedIndent;
                        }
                    }
                }
            }
            // An indent smaller than offset does not reach this return; it falls through to 0. An
            // indent of 20 with an offset of 32 returns 0.
            if (indent >= offset) {
                androidx.exifinterface.media.a_2.appendIntAndLogDebug(androidx.exifinterface.media.a_2.buildWithInt(indent, "gridIndent=",
                    ",set customOffset="), offset, TAG);
                return indent - offset;
            }
        } else {
            if (k_2.a) {
                k_2.b(TAG, "return default indent ,responsiveState error");
            }
            return customDefaultIndent >= offset ? customDefaultIndent - offset : customDefaultIndent;
        }
        return 0;
    }

    /**
     * Index 1 of the returned values serves card style and index 0 everything else; the result
     * passes through e_2.dpToPx.
     */
    public int getSystemIndent() {
        // changeType chooses which values are returned, so split-screen setters set it before
        // refreshing.
        int[] indentDps = ActivityHelper.getIndentDpValues(responsiveState, context, changeType);
        if (cardStyle) {
            return e_2.dpToPx(context, indentDps[1]);
        }
        return e_2.dpToPx(context, indentDps[0]);
    }

    public void refreshIndent() {
        if (formattingEnabled) {
            Field field = SplitLayoutChecker.windowConfigurationField;
            Context context = view.getContext();
            // Refresh runs only when f_2.isOverseas() is false with a merged ROM version of 15 or more, or
            // when indent refresh is supported; the && binds before the ||.
            if (!com.torviria.core.utils.f_2.isOverseas() && WallpaperUtils.getMergedRomVersion(context) >= 15.0F
                || WallpaperUtils.isIndentRefreshSupported(context)) {
                // A manifest default with the indent on but no system support still applies an
                // indent, which getGridIndent derives from customDefaultIndent.
                if (isManifestUseIndentDefault(this.context) && gridIndent && !isSystemIndentSupport()) {
                    if (k_2.a) {
                        k_2.b(TAG, view + " isGridIndent: " + gridIndent + ",isSystemIndentSupport:"
                            + isSystemIndentSupport() + " don't respone refresh");
                    }
                    refreshViewIndent(view);
                    return;
                }
                // Acts when the indent is on with support, or when support differs from the last
                // value seen. With the indent off and support unchanged nothing happens, so
                // turning the indent off alone does not reset it here unless the FuntouchOs check
                // below applies.
                if (gridIndent && isSystemIndentSupport() || systemIndentSupported != isSystemIndentSupport()) {
                    // The cached flag is updated before the checks below, so a change in support
                    // is handled once.
                    systemIndentSupported = isSystemIndentSupport();
                    if (com.torviria.core.utils.f_2.isFuntouchOs() && !gridIndent) {
                        if (k_2.a) {
                            k_2.b(TAG, view + " close gridIndent, isSupport=" + isSystemIndentSupport());
                        }
                        resetIndent();
                        return;
                    }
                    // Losing support restores the saved defaults instead of applying an indent.
                    if (!isSystemIndentSupport()) {
                        if (k_2.a) {
                            k_2.b(TAG, view + " isSystemIndentSupport change reset");
                        }
                        resetIndent();
                        return;
                    }
                    refreshViewIndent(view);
                }
            } else if (k_2.a) {
                k_2.b(TAG, view + " is not Over OS5.0, don't response refresh");
            }
        }
    }

    /**
     * True only when the font and scale checks allow full-column mode and the caller has enabled
     * it.
     */
    public boolean shouldUseFullColumn() {
        return fullColumn && useFullColumn;
    }

    @Override
    public void refreshViewIndent(View view) {
        Field field = SplitLayoutChecker.windowConfigurationField;
        // The indent is computed once and used for both sides.
        final int indent = getGridIndent();
        if (k_2.a && responsiveState != null
            && responsiveState.gridRule != null) {
            androidx.exifinterface.media.a_2.appendBooleanAndLogDebug(new StringBuilder().append(view).append(" refreshIndent gridLayout=")
                .append(responsiveState.gridRule).append(",windowWidth=")
                .append(responsiveState.gridRule.width).append(",isDisplayCutout=").append(isDisplayCutout)
                .append(",isSplitScreen=").append(splitScreen).append(",isLeftSplitScreen=").append(leftSplitScreen)
                .append(",density=").append(Resources.getSystem().getDisplayMetrics().density)
                .append(",mIsCardStyle=").append(cardStyle).append(",getIndentType=").append(indentType)
                .append(",mFoldPageMargin=").append(foldPageMargin).append(",mUseFullColumn=")
                .append(useFullColumn).append(","), fullColumn, TAG);
        }
        // Indent types other than 0 and 1 compute the indent but apply nothing.
        if (indentType == 0) {                                       // padding 缩进
            // Type 0 keeps the view's top and bottom padding and replaces left and right.
            view.setPadding(indent, view.getPaddingTop(), indent, view.getPaddingBottom());
        } else if (indentType == 1) {                                // margin 缩进
            try {
                // The cast fails for layout params that are not margin params; that exception,
                // like a null-params failure, is caught and logged, leaving the margins unchanged.
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) view
                    .getLayoutParams();
                marginLayoutParams.leftMargin = indent;
                marginLayoutParams.rightMargin = indent;
                view.setLayoutParams(marginLayoutParams);
            } catch (Exception e) {
                k_2.d(e, TAG, "refreshViewIndent error: ");
            }
        }

    }

    @Override
    public void setIndentType(int type) {
        if (this.indentType != type) {
            // The reset runs under the old type, so the old padding or margin is restored before
            // the new type applies its indent.
            resetIndent();
            indentType = type;
            refreshIndent();
        }
    }

    @Override
    public int getIndentType() {
        return indentType;
    }

    @Override
    public void resetIndent() {
        // Restores the values saved by saveDefaultPadding; if that never ran, they are 0.
        if (indentType == 0) {
            view.setPadding(defaultPaddingLeft, view.getPaddingTop(),
                defaultPaddingRight, view.getPaddingBottom());
        } else if (indentType == 1) {
            try {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                params.leftMargin = defaultMarginLeft;
                params.rightMargin = defaultMarginRight;
                view.setLayoutParams(params);
            } catch (Exception e) {
                k_2.d(e, TAG, "resetIndent margin error:");
            }
        }
    }

    @Override
    public void setUseDisplayCutout(boolean useCutoutWidth) {
        // Refreshes even when the value is unchanged; it affects getGridIndent only when
        // isDisplayCutout is set, and does not rebuild a rule bound earlier.
        this.useDisplayCutout = useCutoutWidth;
        refreshIndent();
    }

    @Override
    public boolean getIsDisplayCutout() {
        return isDisplayCutout;
    }

    @Override
    public void setIndentStyle(int indentStyle) {
        if (this.indentStyle != indentStyle) {
            // Reset runs before the style changes, as in setIndentType.
            resetIndent();
            this.indentStyle = indentStyle;
            refreshIndent();
        }
    }

    @Override
    public void setCardStyle(boolean isCardStyle) {
        if (this.cardStyle != isCardStyle) {
            this.cardStyle = isCardStyle;
            refreshIndent();
        }
    }

    /**
     * 设置缩进偏移
     *
     * @param newOffset 第三方设置偏移，默认 0
     */
    @Override
    public void setOffset(int newOffset) {
        if (this.offset != newOffset) {
            // The new offset takes effect in getGridIndent on this refresh.
            this.offset = newOffset;
            refreshIndent();
        }
    }

    @Override
    public int getOffset() {
        return offset;
    }

    // 当前是否处于分屏状态中
    @Override
    public void setSplitScreen(boolean screen) {
        if (this.splitScreen != screen) {
            // changeType 4 is recorded before the refresh so getSystemIndent picks the split
            // values.
            changeType = 4;
            splitScreen = screen;
            splitScreenStamp = view.getId() + 2;
            refreshIndent();
        }

        // Leaving split screen clears the left split even when splitScreen did not change.
        if (!screen) {
            // 非分屏时，leftSplitScreen重置为false
            leftSplitScreen = screen;
        }
    }

    @Override
    public void setFoldPageMargin(int pageMargin) {
        // Stored only, with no refresh; within this class it is read by the getter and the debug
        // log.
        foldPageMargin = pageMargin;
    }

    @Override
    public int getFoldPageMargin() {
        return foldPageMargin;
    }

    @Override
    public void setLeftSplitScreen(boolean newLeftSplitScreen) {
        if (leftSplitScreen != newLeftSplitScreen) {
            // Both flags move together, so turning the left split off also turns split screen off.
            changeType = 2;
            leftSplitScreen = newLeftSplitScreen;
            splitScreen = newLeftSplitScreen;      // 分屏状态等同于左分屏
            refreshIndent();
        }
    }

    /**
     * 设置指定缩进样式
     *
     * @param fullStyle 是否为指化缩进样式
     */
    @Override
    public void setFullColumn(boolean fullStyle) {
        // Ignored when the live effect is not supported; fullColumn itself is recomputed in
        // onResponsiveLayout.
        if (WallpaperUtils.isLiveEffectSupported(view.getContext())) {
            useFullColumn = fullStyle;
            refreshIndent();
        }
    }

    @Override
    public boolean isFullColumnMode() {
        Context context = this.context;
        Field field = SplitLayoutChecker.windowConfigurationField;
        if (WallpaperUtils.isLiveEffectSupported(context)) {
            int currentFontLevel = FoldWallpaperUtils.getCurrentFontLevel(context);
            double displayDpi = ActivityHelper.getDisplayDpi(context);
            BigDecimal densityDensity = BigDecimal.valueOf(
                context.getResources().getDisplayMetrics().density);
            BigDecimal dpiQuotient = BigDecimal.valueOf(displayDpi);
            BigDecimal dpi = BigDecimal.valueOf(160L);
            RoundingMode halfRoundingMode = RoundingMode.HALF_UP;
            // Scale is density divided by dpi/160, each rounded half up to 2 decimals. A density
            // of 3.5 at 480 dpi gives 3.5 / 3.00 = 1.17, enough for the 1.1 check but not the 1.2
            // one.
            BigDecimal scale = densityDensity.divide(dpiQuotient.divide(dpi, 2, halfRoundingMode), 2,
                halfRoundingMode);
            // Full-column mode needs font level 5 or more, or level 4 with a scale of at least 1.2
            // when f_2.isOriginOs6OrLater() holds, or at least 1.1 when f_2.isDeviceType("foldable") holds.
            return (com.torviria.core.utils.f_2.isOriginOs6OrLater()
                && scale.compareTo(new BigDecimal("1.2")) >= 0 && currentFontLevel >= 4)
                || currentFontLevel >= 5
                || (com.torviria.core.utils.f_2.isDeviceType("foldable")
                && scale.compareTo(new BigDecimal("1.1")) >= 0 && currentFontLevel >= 4);
        } else {
            return false;
        }
    }

    @Override
    public BaseStateManager getBaseStateManager() {
        return stateManager;
    }

    @Override
    public boolean isFormattingEnabled() {
        return formattingEnabled;
    }

    @Override
    public boolean isLeftSplitScreen() {
        return leftSplitScreen;
    }

    @Override
    public int getCustomDefaultIndent() {
        return customDefaultIndent;
    }

    @Override
    public int getCalculateBarHeight() {
        // The result is never below minBarHeight, and a missing or zero status bar height returns
        // minBarHeight. Otherwise e_2.dpToPx of 11 or 10 is added: a bar of 84 plus 30 gives 114.
        int customBarHeight = minBarHeight;
        // The status bar height is read from the android package's dimen resource of that name.
        Context context = view.getContext();
        int identifier = com.torviria.core.utils.j_2.d(context, "status_bar_height",
            "dimen", "android");
        int barHeight = WallpaperDisplayHelper.getDimensionPixelSizeSafe(context, identifier);
        if (barHeight > 0) {
            int n1 = e_2.dpToPx(this.context, 11);
            int n2 = e_2.dpToPx(this.context, 10);
            barHeight = barHeight + (com.torviria.core.utils.f_2.isOverseas() ? n1 : n2);
        }
        return Math.max(customBarHeight, barHeight);
    }

    @Override
    public boolean isSplitScreen() {
        return splitScreen;
    }

    /**
     * 强制设置默认缩进值
     */
    @Override
    public void setCustomDefaultIndent(int indentDefaultValue) {
        // Refreshes only on change; the value is used when system support is missing or no
        // responsive state is available.
        if (customDefaultIndent != indentDefaultValue) {
            customDefaultIndent = indentDefaultValue;
            refreshIndent();
        }
    }

    @Override
    public boolean isSystemIndentSupport() {
        // Checks run in fixed order and the first match wins; when f_2.isOverseas() holds, only the merged
        // ROM version counts and it must exceed 6.0.
        if (com.torviria.core.utils.f_2.isOverseas()) {
            return WallpaperUtils.getMergedRomVersion(context) > 6.0F;
        }
        if (com.torviria.core.utils.f_2.getRomVersion() > 15.1
            || com.torviria.core.utils.f_2.isDeviceType("tablet")
            || com.torviria.core.utils.f_2.isOriginOs6OrLater()) {
            if (k_2.a) {
                k_2.b(TAG, "isSystemIndentSupport is over os6.0=true");
            }
            return true;
        }
        // A known state on any device type other than 8 is enough; a null state falls through to
        // the property check.
        if (responsiveState != null
            && responsiveState.deviceTypeCode != 8) {
            if (k_2.a) {
                k_2.b(TAG, "isSystemIndentSupport is not FOLDABLE_UNFOLD=true");
            }
            return true;
        }
        //系统属性获取 indentVersion
        if (indentVersion == null) {
            indentVersion = "unknown";
            try {
                if (indentVersionGetter == null) {
                    systemPropertiesClass = SystemProperties.class;
                    indentVersionGetter = SystemProperties.class.getDeclaredMethod("get",
                        new Class[]{String.class, String.class});
                }
                indentVersion = (String) indentVersionGetter.invoke(
                    systemPropertiesClass,
                    new Object[]{"ro.vivo.os.indent_version", "unknown"});
            } catch (Exception e) {
                k_2.b(TAG, "get(<String>), e = " + e);
                return true;
            }
            if (k_2.a) {
                k_2.b(TAG, "sIsSupportIndent init=" + indentVersion);
            }
        }
        if (k_2.a) {
            k_2.b(TAG, "isSystemIndentSupport sIsSupportIndent=" + indentVersion);
        }
        Float result;
        // The property must parse as a number of at least 5.1 and f_2.getRomVersion() must be at least 15, so
        // "5.2" passes. An unparsable value or "unknown" is treated as 1.0, below 5.1, so the
        // answer is false.
        if (!TextUtils.equals(indentVersion, "unknown")) {
            try {
                result = Float.valueOf(indentVersion);
            } catch (NumberFormatException e) {
                return com.torviria.core.utils.f_2.getRomVersion() >= 15
                    && Float.valueOf(1.0F) >= 5.1F;
            }
            return com.torviria.core.utils.f_2.getRomVersion() >= 15
                && result >= 5.1F;
        }
        result = Float.valueOf(1.0F);
        return com.torviria.core.utils.f_2.getRomVersion() >= 15
            && result >= 5.1F;
    }

    @Override
    public GridRule getGridRule() {
        // This is the controller's current rule, which may be the rebuilt copy from bindGridRule
        // rather than defaultGridRule.
        return gridRuleHolder.gridRule;
    }

    @Override
    public void setGridIndentListener(GridIndentListener gridIndentListener, boolean status) {
        // The listener is not used; only a true status triggers a refresh.
        if (status) {
            refreshIndent();
        }
    }

    @Override
    public void setCustomResponsiveState(BreakPointInfo bpInfo) {
        // Only stored; it takes effect on the next onBindResponsive or onResponsiveLayout, and
        // null goes back to the breakpoint info passed in.
        customResponsiveState = bpInfo;
        if (k_2.a) {
            k_2.b(TAG, view + " setCustomResponsiveState " + customResponsiveState);
        }
    }
}
