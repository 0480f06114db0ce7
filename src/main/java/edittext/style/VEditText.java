/*
 * Styled text input that, while it is constructed, reads a fixed attribute array, remaps the
 * library's default color, size and dimension resource ids by ROM version, tablet type and
 * global-theme state, and stores the resolved ids in the StyleAnimator's StateHolder and
 * EditTextStyle fields. onConfigurationChanged and setViewDefaultColor later rebuild the text,
 * hint and background from those stored ids. The public text, highlight, cursor and background
 * setters mark the matching holder pending. Cursor, highlight and handle tints all pass through
 * applyTintColors, whether they come from the user, from the system-color callbacks or from
 * resolveCursorColors. An optional ancestor chosen by resource id widens the focus and on-screen
 * rectangles, and grid handling is handed to the WaterEffectStrategy singleton.
 */
package edittext.style;

import com.vivo.livewallpaper.box.R;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import java.util.Locale;

import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.e_2;
import com.torviria.core.utils.f_2;
import com.torviria.core.utils.j_2;
import com.torviria.core.utils.l_2;
import com.torviria.core.utils.p_2;
import com.torviria.core.utils.t_2;
import com.torviria.resmap.ResMapManager;

import app.grid.BreakPointInfo;
import app.grid.GridDelegate;
import app.grid2.GridRule;
import app.grid2.GridRuleBinder;
import app.lifecycle.WaterEffectStrategy;
import app.log.WallpaperUtils;
import app.reflect.FoldWallpaperUtils;
import app.wallpaper.WallpaperDisplayHelper;

/**
 * Abstract, so only subclasses are instantiated. System-color callbacks arrive through
 * VThemeIconUtils.ISystemColorRom14 and grid rules through GridRuleBinder, and both are routed
 * into the methods further down.
 */
public abstract class VEditText extends EditText implements VThemeIconUtils.ISystemColorRom14, GridRuleBinder {

    private static final String TAG = "VEditText";
    private Context mContext;

    public static String TORVIRIA_VEDITTEXT_STYLE_COLOR = "torviria.vedittext.style_color";
    public static String TORVIRIA_VEDITTEXT_STYLE_COLOR_HANDLE = "torviria.vedittext.style_color.handle";
    public static String TORVIRIA_VEDITTEXT_STYLE_COLOR_HIGHLIGHT = "torviria.vedittext.style_color.highlight";
    public static String TORVIRIA_VEDITTEXT_STYLE_COLOR_CURSOR = "torviria.vedittext.style_color.cursor";

    /**
     * Default color of the last cursor tint applied, which setEditTextCursorDrawableTint compares
     * to skip repeated work. It starts at 0 and holds -1 after a null tint.
     */
    private int mCurrentEditTextCursorColor;
    /**
     * Created in a field initializer, so it is still null while the EditText super constructor
     * runs. Any override that the super constructor reaches must therefore check it for null, as
     * the color and background setters do.
     */
    private final StyleAnimator mStyleHelper = new StyleAnimator(this);
    /**
     * User-supplied tints for handle, cursor and highlight. setEditTextStyle saves them, and
     * setVEditTextWarningType and setViewDefaultColor pass them back to resolveCursorColors. Each
     * may be null when the user never set one.
     */
    private ColorStateList mUserSetHandleColor;

    private ColorStateList mUserSetCursorColor;
    private ColorStateList mUserSetHighlightColor;
    private CursorVisibleListener mOnCursorVisibleChangeListener;

    /**
     * Night bits of the configuration uiMode, taken with UI_MODE_NIGHT_MASK in the constructor and
     * taken again on every configuration change.
     */
    private int mCurrentUiMode;

    /**
     * Picks the default style resource from the first locale: the high-ascender style when
     * isHighAscenderLanguage reports true, the regular one otherwise.
     */
    public VEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, isHighAscenderLanguage(context) ? R.style.VigourDefaultHighAscenderEditTextStyle : R.style.VigourDefaultEditTextStyle);
    }

    public VEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Kept apart from getContext(). Dimension and remapped color lookups go through this
        // context, while the color refreshes resolve through the view's own context.
        this.mContext = ResMapManager.byRomVer(context);
        mCurrentUiMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        f_2.setViewNightMode(0, this);
        // 加载 XML 属性
        int[] attrs2 = StyleAttrs.attrs;
        // Indices read from this TypedArray below are positions in StyleAttrs.attrs, not attribute
        // ids, so reordering that array shifts every read.
        TypedArray a = ResMapManager.obtainTypedArray(ResMapManager.byRomVer(mContext), attrs, attrs2, defStyleAttr, defStyleRes);
        // 键盘聚焦视图
        mStyleHelper.hintState.state = a.getResourceId(19, -1);
        // Read here and reused for the text and hint remaps. isApplyGlobalTheme caches its first
        // answer, so the later reads in this constructor return the same value.
        boolean applyGlobalTheme = isApplyGlobalTheme();

        int textColor = a.getResourceId(1, -1);
        // Only the two library default ids are remapped, and any other color the layout names is
        // kept as given. The checks run in this order: ROM 15 or later, then tablet, then global
        // theme through j_2.c, then old versus new ROM. For example, a phone on an older ROM
        // without global theme ends on the rom13_5 color.
        if (textColor == R.color.torviria_vedittext_text_color_rom15_0 || textColor == R.color.torviria_vedittext_text_color_rom13_0) {
            if (f_2.isRom15OrLater(getRomVersion())) {
                textColor = R.color.torviria_vedittext_text_color_rom15_0;
            } else if (f_2.isDeviceType("tablet")) {
                textColor = R.color.torviria_vedittext_text_color_tablet;
            } else {
                if (applyGlobalTheme) {
                    textColor = j_2.c(mContext, R.color.torviria_vedittext_text_color_rom13_0, true, "text_menu_color", "color");
                } else {
                    if (!WallpaperUtils.isNewRomVersion(getRomVersion())) {
                        textColor = R.color.torviria_vedittext_text_color_rom13_5;
                    } else {
                        textColor = R.color.torviria_vedittext_text_color_rom15_0;
                    }
                }
            }
        }
        // Despite its name, strokeState holds the text color id. onConfigurationChanged and
        // setViewDefaultColor rebuild the text colors from it.
        mStyleHelper.strokeState.state = textColor;

        int hintTextColor = a.getResourceId(3, -1);
        // Same remap order as the text color, with its own tablet target and its own global-theme
        // key.
        if (hintTextColor == R.color.torviria_vedittext_hint_text_color_rom15_0 || hintTextColor == R.color.torviria_vedittext_hint_text_color_rom13_0) {
            if (f_2.isRom15OrLater(getRomVersion())) {
                hintTextColor = R.color.torviria_vedittext_hint_text_color_rom15_0;
            } else if (f_2.isDeviceType("tablet")) {
                hintTextColor = R.color.torviria_vedittext_hint_text_color_tablet;
            } else {
                if (applyGlobalTheme) {
                    hintTextColor = j_2.c(mStyleHelper.context, R.color.torviria_vedittext_hint_text_color_rom13_0, true, "vigour_title_horizontal_line_color_light", "color");
                } else {
                    if (!WallpaperUtils.isNewRomVersion(getRomVersion())) {
                        hintTextColor = R.color.torviria_vedittext_hint_text_color_rom13_5;
                    } else {
                        hintTextColor = R.color.torviria_vedittext_hint_text_color_rom15_0;
                    }
                }
            }
        }
        int cursorColor = a.getResourceId(2, -1);
        // solidState takes the hint color id, cursorState takes the raw cursor attribute and
        // backgroundState takes the background attribute. The last two are stored without any
        // remapping.
        mStyleHelper.solidState.state = hintTextColor;
        mStyleHelper.cursorState.state = cursorColor;
        mStyleHelper.backgroundState.state = a.getResourceId(5, -1);

        int textColorResId = mStyleHelper.strokeState.state;
        // An id that isValidResId rejects yields null, and then the text color left by the super
        // constructor stays. This call goes through the setTextColor override, which marks
        // strokeState pending; clearPending is called later in this constructor.
        ColorStateList textColors = WallpaperDisplayHelper.isValidResId(textColorResId) ? com.bumptech.glide.c_2.colorStatesFadedWhenDisabled(WallpaperDisplayHelper.getColorSafe(mStyleHelper.context, textColorResId)) : null;
        if (textColors != null && getTextColors() != textColors) {
            setTextColor(textColors);
        }

        int hintColorResId = mStyleHelper.solidState.state;
        ColorStateList hintTextColors = WallpaperDisplayHelper.isValidResId(hintColorResId) ? com.bumptech.glide.c_2.colorStatesFadedWhenDisabled(WallpaperDisplayHelper.getColorSafe(mStyleHelper.context, hintColorResId)) : null;
        // setHintTextColor is not overridden in this class, so unlike the text color call it sets
        // no pending flag. A null list is passed through when the id is invalid.
        setHintTextColor(hintTextColors);

        // 单行 or 多行
        final boolean singleLine;
            // Defaults to true when the attribute is absent, and is used only in the tablet block
            // below.
            singleLine = a.getBoolean(7, true);



            // Remapping applies only when the layout kept the library default size. ROM 15 or
            // later keeps that size, tablets take the tablet size, and older phone ROMs take the
            // rom13_5 size.
            int textSizeId = a.getResourceId(0, R.dimen.torviria_vedittext_text_size);
            if (textSizeId == R.dimen.torviria_vedittext_text_size) {
                float textRomVersion = getRomVersion();
                if (f_2.isRom15OrLater(textRomVersion)) {
                    // nothing to do
                } else {
                    if (f_2.isDeviceType("tablet")) {
                        textSizeId = R.dimen.torviria_vedittext_text_size_tablet;
                    } else {
                        if (!WallpaperUtils.isNewRomVersion(textRomVersion)) {
                            textSizeId = R.dimen.torviria_vedittext_text_size_rom13_5;
                        }
                    }
                }
            }
        if (WallpaperDisplayHelper.isValidResId(textSizeId)) {
            // read the raw dimension so that its own unit is kept
            Context sizeContext = getContext();
            // Resolved through getValue rather than getDimension so that the declared unit
            // survives. A 16sp value gives unit COMPLEX_UNIT_SP and size 16, which setTextSize
            // then scales with the font setting, instead of a fixed pixel count.
            TypedValue sizeValue = null;
            if (sizeContext != null) {
                try {
                    sizeValue = new TypedValue();
                    sizeContext.getResources().getValue(textSizeId, sizeValue, true);
                } catch (Exception e) {
                    sizeValue = null;
                }
            }
            // If the lookup failed, the unit is 0, which is TypedValue.COMPLEX_UNIT_PX. A value of
            // any type other than dimension or float leaves the size at 0.
            int sizeUnit = sizeValue == null ? 0 : sizeValue.getComplexUnit();
            float textSize = 0.0f;
            if (sizeValue != null) {
                if (sizeValue.type == TypedValue.TYPE_DIMENSION) {
                    textSize = TypedValue.complexToFloat(sizeValue.data);
                } else if (sizeValue.type == TypedValue.TYPE_FLOAT) {
                    // A float resource stores its raw IEEE bits in data, so they are turned back
                    // into a float with intBitsToFloat.
                    textSize = Float.intBitsToFloat(sizeValue.data);
                }
            }
            setTextSize(sizeUnit, textSize);
        }
        if (f_2.isDeviceType("tablet")) {
            final int maxLines = getMaxLines();

                final boolean singleLineOnly = a.getBoolean(8, false);
                if ((singleLine && maxLines == 1 && !singleLineOnly) || (!singleLine && maxLines > 1)) {
                    mContext.getResources().getInteger(R.integer.torviria_vedittext_style_3_line_count);
                } else {
                    mContext.getResources().getInteger(R.integer.torviria_vedittext_style_2_line_count);
                }

            // A single-line tablet field with maxLines of 1 gets the library's minimum height.
            // setHighAscenderLanguageMinHeight at the end of the constructor may replace it.
            if (singleLine && maxLines == 1) {
                setMinHeight(mContext.getResources().getDimensionPixelSize(R.dimen.torviria_edittext_min_height));
            }
        }

        com.torviria.core.utils.o_2.j(this, a.getInteger(6, 0));
        EditTextStyle styleAttrs = mStyleHelper.styleState;
        // The background shape fields below are read only when the style attribute resolved so
        // that isReady holds. Otherwise none of them is set here and the TypedArray goes straight
        // to recycle.
        styleAttrs.state = a.getResourceId(4, -1);
        if(styleAttrs.isReady()) {
            // mode is the warning type that setVEditTextWarningType compares and replaces.
            // gravityFlags is the same field that setVbackgroundStrokeBoundHide writes and
            // getVbackgroundStrokeBoundHideFlag returns.
            styleAttrs.mode = a.getResourceId(20, 0);
            styleAttrs.insetsApplied = a.getBoolean(10, false);
            styleAttrs.gravityFlags = a.getInt(16, 0);
            styleAttrs.insetTop = a.getDimensionPixelSize(12, 0);
            // this dimension is resolved but not applied
            float unusedDimenRomVersion = getRomVersion();
            int unusedDimenResId = a.getResourceId(11, 0);
            a.getDimensionPixelSize(11, 0);
            if (WallpaperDisplayHelper.isValidResId(unusedDimenResId)) {
                if (unusedDimenResId != R.dimen.v_edit_text_unused_dimen_res_id) {
                    WallpaperDisplayHelper.getDimensionPixelSizeSafe(mContext, unusedDimenResId);
                } else if (f_2.isRom15OrLater(unusedDimenRomVersion)) {
                    WallpaperDisplayHelper.getDimensionPixelSizeSafe(mContext, unusedDimenResId);
                } else {
                    WallpaperDisplayHelper.getDimensionPixelSizeSafe(mContext,
                            f_2.isDeviceType("tablet") ? (WallpaperUtils.isNewRomVersion(unusedDimenRomVersion) ? R.dimen.v_edit_text_v_edit_text : R.dimen.v_edit_text_v_edit_text_2)
                            : R.dimen.v_edit_text_unused_dimen_res_id);
                }
            }
            // Corner radius and, just above, the top inset are read as pixel sizes, with 0 when
            // absent.
            styleAttrs.cornerRadius = a.getDimensionPixelSize(9, 0);
            // -1 is stored when the stroke width attribute is absent, which keeps it distinct from
            // an explicit 0.
            styleAttrs.strokeWidth = a.getDimensionPixelSize(13, -1);
            float romVersion0 = getRomVersion();
            int strokeWidthAltResId = a.getResourceId(18, 0);
            int strokeWidthAttr = a.getDimensionPixelSize(18, 0);
            // If index 18 has no valid resource id, strokeWidthAlt falls back to the attribute's
            // raw pixel size, with 0 when it is absent. On the f_2.isRom15OrLater branch the id is used without
            // remapping.
            if (WallpaperDisplayHelper.isValidResId(strokeWidthAltResId)) {
                if (f_2.isRom15OrLater(romVersion0)) {
                    strokeWidthAttr = WallpaperDisplayHelper.getDimensionPixelSizeSafe(mContext, strokeWidthAltResId);
                } else {
                    if (strokeWidthAltResId == R.dimen.torviria_vedittext_radius_mutually_exclusive_largest_rom15_0) {
                        // Java precedence reads this as (!f_2.isOverseas() && version >= 15) ||
                        // isSupportedRomVersion, so a supported ROM version alone picks the larger
                        // dimension.
                        if (!f_2.isOverseas() && WallpaperUtils.getMergedRomVersion(mContext) >= 15 || WallpaperUtils.isSupportedRomVersion(mContext)) {
                            strokeWidthAltResId = R.dimen.torviria_vedittext_radius_mutually_exclusive_largest_gt_rom15_0;
                        } else {
                            strokeWidthAltResId = R.dimen.torviria_vedittext_radius_mutually_exclusive_largest_rom15_0;
                        }
                    }

                    // Second remap, for the large radius id. Tablets choose between the tablet
                    // dimension and the tablet rom13_5 dimension, and phones between the rom13_0
                    // and rom13_5 ones, by isNewRomVersion.
                    if (strokeWidthAltResId == R.dimen.torviria_vedittext_radius_mutually_exclusive_large_rom13_0) {
                        if (f_2.isDeviceType("tablet")) {
                            if (WallpaperUtils.isNewRomVersion(romVersion0)) {
                                strokeWidthAltResId = R.dimen.torviria_vedittext_radius_mutually_exclusive_large_tablet;
                            } else {
                                strokeWidthAltResId = R.dimen.torviria_vedittext_radius_mutually_exclusive_large_tablet_rom13_5;
                            }
                        } else {
                            if (WallpaperUtils.isNewRomVersion(romVersion0)) {
                                strokeWidthAltResId = R.dimen.torviria_vedittext_radius_mutually_exclusive_large_rom13_0;
                            } else {
                                strokeWidthAltResId = R.dimen.torviria_vedittext_radius_mutually_exclusive_large_rom13_5;
                            }
                        }
                    }

                    // Every path below ROM 15 ends by resolving the possibly remapped id to pixels
                    // through mContext. A valid id that matches neither default is resolved as it
                    // is.
                    strokeWidthAttr = WallpaperDisplayHelper.getDimensionPixelSizeSafe(mContext, strokeWidthAltResId);
                }
            }
            styleAttrs.strokeWidthAlt = strokeWidthAttr;
            float romVersion = getRomVersion();
            boolean applyGlobalTheme1 = isApplyGlobalTheme();
            // Defaults to the platform transparent color when absent. Only the two library
            // defaults are remapped: ROM 15 or later keeps the rom13_0 attr color, global theme
            // goes through j_2.c, and otherwise the ROM age picks rom13_5 or rom13_0.
            int strokeColorAttr = a.getResourceId(17, android.R.color.transparent);
            if (strokeColorAttr == R.color.torviria_vedittext_stroke_color_rom13_0_attr || strokeColorAttr == R.color.torviria_vedittext_stroke_color_rom13_5_attr) {
                if (f_2.isRom15OrLater(romVersion)) {
                    strokeColorAttr = R.color.torviria_vedittext_stroke_color_rom13_0_attr;
                } else {
                    if (applyGlobalTheme1) {
                        strokeColorAttr = j_2.c(mContext, R.color.torviria_vedittext_stroke_color_rom13_5_attr, true, "title_btn_text_defualt_normal_light", "color");
                    } else {
                        if (!WallpaperUtils.isNewRomVersion(romVersion)) {
                            strokeColorAttr = R.color.torviria_vedittext_stroke_color_rom13_5;
                        } else {
                            strokeColorAttr = R.color.torviria_vedittext_stroke_color_rom13_0_attr;
                        }
                    }
                }
            }

            styleAttrs.strokeColorAttr = strokeColorAttr;
            float romVersion2 = getRomVersion();
            boolean applyGlobalTheme2 = isApplyGlobalTheme();
            // Same scheme for the shape color, with a different global-theme key passed to j_2.c.
            int strokeColorRes = a.getResourceId(14, android.R.color.transparent);
            if (strokeColorRes == R.color.torviria_vedittext_shape_color_rom13_0_res || strokeColorRes == R.color.torviria_vedittext_shape_color_rom13_5_res) {
                if (f_2.isRom15OrLater(romVersion2)) {
                    strokeColorRes = R.color.torviria_vedittext_shape_color_rom13_0_res;
                } else {
                    if (applyGlobalTheme2) {
                        strokeColorRes = j_2.c(mContext, R.color.torviria_vedittext_shape_color_rom13_5_res, true, "vigour_divider_horizontal_light", "color");
                    } else {
                        if (!WallpaperUtils.isNewRomVersion(romVersion2)) {
                            strokeColorRes = R.color.torviria_vedittext_shape_color_rom13_5;
                        } else {
                            strokeColorRes = R.color.torviria_vedittext_shape_color_rom13_0_res;
                        }
                    }
                }
            }

            styleAttrs.strokeColorRes = strokeColorRes;
            float romVersion3 = getRomVersion();
            boolean applyGlobalTheme3 = isApplyGlobalTheme();
            // The fill color follows the same scheme, except that the global-theme case takes the
            // rom13_5 res color directly instead of calling j_2.c.
            int solidColorRes = a.getResourceId(15, android.R.color.transparent);
            if (solidColorRes == R.color.torviria_vedittext_fill_color_rom13_0_res || solidColorRes == R.color.torviria_vedittext_fill_color_rom13_5_res) {
                if (f_2.isRom15OrLater(romVersion3)) {
                    solidColorRes = R.color.torviria_vedittext_fill_color_rom13_0_res;
                } else {
                    if (applyGlobalTheme3) {
                        solidColorRes = R.color.torviria_vedittext_fill_color_rom13_5_res;
                    } else {
                        if (!WallpaperUtils.isNewRomVersion(romVersion3)) {
                            solidColorRes = R.color.torviria_vedittext_fill_color_rom13_5;
                        } else {
                            solidColorRes = R.color.torviria_vedittext_fill_color_rom13_0_res;
                        }
                    }
                }
            }

            styleAttrs.solidColorRes = solidColorRes;
        }
        // Recycled once all attribute reads are done; no index of a is read after this point.
        a.recycle();
        // Runs after every setter call in this constructor, including the setTextColor override
        // that flags strokeState, and before the background is built.
        StateHolder.clearPending(styleAttrs, mStyleHelper.strokeState, mStyleHelper.solidState, mStyleHelper.cursorState, mStyleHelper.backgroundState);
        // 应用背景
        mStyleHelper.applyBackground();
        // The outline is applied from the same style state right after the background, using the
        // host view held by the helper.
        styleAttrs.applyOutline(mStyleHelper.host);
        // 系列色跟随
        p_2.i(mContext, isFollowSystemColor, this, 0);
        e_2.e(this, true, "7.0.0.10");
        // The same attribute set and style arguments feed the grid attribute parser.
        gridAttrParse(attrs, defStyleAttr, defStyleRes);
        // Runs last, so on high-ascender locales its minimum height replaces the tablet minimum
        // set earlier.
        setHighAscenderLanguageMinHeight(context);
    }

    /**
     * Returns false for a null context; otherwise only the first locale of the configuration is
     * checked.
     */
    public static boolean isHighAscenderLanguage(Context context) {
        if (context == null) {
            return false;
        }
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        return com.bumptech.glide.d_2.isHighAscenderLanguage(locale);
    }

    /**
     * Scales the base minimum height by 15 percent per font level above 2, never below a factor of
     * 1. Level 4 gives 1 + 0.15 * 2 = 1.3, so a 48 px dimension becomes 62 px after the int cast.
     * Level 1 gives 0.85, which is clamped to 1.
     */
    private void setHighAscenderLanguageMinHeight(Context context) {
        if (isHighAscenderLanguage(context)) {
            float updateFontRation;
            int fontLevel = FoldWallpaperUtils.getCurrentFontLevel(context);
            updateFontRation = Math.max(1 + 0.15f * (fontLevel - 2), 1);
            int minHeight = (int) (context.getResources().getDimension(R.dimen.v_edit_text_min_height) * updateFontRation);
            setMinHeight(minHeight);
        }
    }


    /**
     * Starts true, and every p_2.i call in this class receives it.
     */
    private boolean isFollowSystemColor = true; // 系列色跟随

    /**
     * Calls p_2.i again only when the flag actually changes, so repeated calls with the same value
     * do nothing.
     */
    public void setFollowSystemColor(boolean enable) {
        if (isFollowSystemColor != enable) {
            isFollowSystemColor = enable;
            p_2.i(mContext, isFollowSystemColor, this, 0);
        }
    }

    /**
     * Cached tri-state in which null means not yet asked. The first call stores the result of
     * j_2.e for the view's context, and every later call returns that stored answer without asking
     * again.
     */
    private Boolean isApplyGlobalTheme = null;
    public boolean isApplyGlobalTheme() {
        if (isApplyGlobalTheme == null) {
            isApplyGlobalTheme = j_2.e(getContext());
        }
        return isApplyGlobalTheme == null ? false : isApplyGlobalTheme;
    }

    /**
     * One list serves as the cursor, highlight and handle tint, and it is also saved as all three
     * user colors.
     */
    public void setEditTextCursorTint(ColorStateList tint) {
        setEditTextStyle(tint, tint, tint);
    }

    /**
     * The user colors are kept so that warning-type switches and default recoloring can pass them
     * to c_2.resolveCursorColors again.
     */
    public void setEditTextStyle(ColorStateList editTextCursorColor, ColorStateList editTextHighlightColor, ColorStateList editTextHandleColor) {
        mUserSetCursorColor = editTextCursorColor;
        mUserSetHighlightColor = editTextHighlightColor;
        mUserSetHandleColor = editTextHandleColor;
        applyTintColors(editTextCursorColor, editTextHighlightColor, editTextHandleColor, false);
    }

    /**
     * Wraps each single color in a one-state list and applies it with isAuto false, so only the
     * distance to the text color decides the highlight. The user colors are not saved.
     */
    public final void applyColors(int editTextCursorColor, int editTextHighlightColor, int handleColor) {
        applyTintColors(ColorStateList.valueOf(editTextCursorColor), ColorStateList.valueOf(editTextHighlightColor), ColorStateList.valueOf(handleColor), false);
    }

    /**
     * editTextHighlightColor must be non-null because its default color is read unconditionally.
     * The cursor list may be null, which setEditTextCursorDrawableTint handles.
     */
    public final void applyTintColors(ColorStateList editTextCursorColor, ColorStateList editTextHighlightColor, ColorStateList handleColor, boolean isAuto) {
        setEditTextCursorDrawableTint(editTextCursorColor);
        int selectColor = editTextHighlightColor.getDefaultColor();
        int textColor = getCurrentTextColor();
        int red2 = Color.red(selectColor);
        int green2 = Color.green(selectColor);
        int blue2 = Color.blue(selectColor);

        int red6 = Color.red(textColor);
        int green6 = Color.green(textColor);
        int blue6 = Color.blue(textColor);

        // Euclidean distance of the RGB channels, with alpha ignored. A highlight of (20,20,20)
        // against black text gives sqrt(3 * 400) ≈ 34.6, which is at most 50, so it is skipped. A
        // highlight of (200,200,200) gives about 346 and is applied.
        double simBg = Math.sqrt(Math.pow(red2 - red6, 2) + Math.pow(green2 - green6, 2) + Math.pow(blue2 - blue6, 2));

        // keep the highlight only when it differs enough from the text color
        if (!(simBg <= 50) && (!isAuto || mStyleHelper.cursorState.isReady())) {
            // Calls super directly so the setHighlightColor override does not mark cursorState
            // pending. With isAuto true, the highlight is applied only when cursorState.isReady()
            // holds.
            super.setHighlightColor(editTextHighlightColor.getDefaultColor());
        }
        // The handles are tinted whether or not the highlight was applied.
        setSelectHandleTint(handleColor);
    }

    public void setEditTextCursorDrawableTint(ColorStateList editTextCursorColor) {
        // A null list records -1 as the current color and still goes through t_2.i and
        // setTextCursorDrawable.
        final int color = editTextCursorColor != null ? editTextCursorColor.getDefaultColor() : -1;
        // Returns early when the default color matches the last one applied. Because the field
        // starts at 0, a first tint whose default color is 0 also returns here.
        if (editTextCursorColor != null && editTextCursorColor.getDefaultColor() == mCurrentEditTextCursorColor) {
            return;
        }

        Drawable drawableCursor = t_2.i(getTextCursorDrawable(), editTextCursorColor);
        // Goes through the setTextCursorDrawable override, which marks backgroundState pending.
        setTextCursorDrawable(drawableCursor);
        mCurrentEditTextCursorColor = color;
    }

    /**
     * Each of the three handle drawables is replaced only when the view currently has one. A null
     * getter result leaves that slot untouched.
     */
    private void setSelectHandleTint(ColorStateList tint) {
        Drawable drawableStart = getTextSelectHandleLeft();
        Drawable drawableEnd = getTextSelectHandleRight();
        Drawable drawableHandle = getTextSelectHandle();
        if (drawableStart != null) {
            drawableStart = t_2.i(drawableStart, tint);
            setTextSelectHandleLeft(drawableStart);
        }
        if (drawableEnd != null) {
            drawableEnd = t_2.i(drawableEnd, tint);
            setTextSelectHandleRight(drawableEnd);
        }
        if (drawableHandle != null) {
            drawableHandle = t_2.i(drawableHandle, tint);
            setTextSelectHandle(drawableHandle);
        }
    }

    public void setOnCursorVisibleChangeListener(CursorVisibleListener onCursorVisibleChangeListener) {
    }

    /**
     * Rebuilds the text and hint colors from the stored resource ids through the view's context,
     * so resources for the new configuration, such as night mode, are used. The Internal setters
     * go straight to super and leave the pending flags as they were, and a holder whose isReady is
     * false is skipped. The background, outline, system color and high-ascender height are then
     * reapplied in that order.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mCurrentUiMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        StateHolder strokeState = mStyleHelper.strokeState;
        VEditText edit = mStyleHelper.host;
        if (strokeState.isReady()) {
            ColorStateList textColors = com.bumptech.glide.c_2.colorStatesFadedWhenDisabled(WallpaperDisplayHelper.getColorSafe(edit.getContext(), strokeState.state));
            edit.setTextColorInternal(textColors);
        }

        StateHolder hintState = mStyleHelper.solidState;
        if (hintState.isReady()) {
            ColorStateList hintColors = com.bumptech.glide.c_2.colorStatesFadedWhenDisabled(WallpaperDisplayHelper.getColorSafe(edit.getContext(), hintState.state));
            edit.setHintTextColorInternal(hintColors);
        }

        mStyleHelper.applyBackground();
        mStyleHelper.styleState.applyOutline(edit);

        p_2.i(mContext, isFollowSystemColor, this, 0);
        setHighAscenderLanguageMinHeight(mContext);
    }

    /**
     * The public text color setters mark strokeState pending after applying the color. The null
     * check covers calls made by the EditText super constructor before mStyleHelper is assigned.
     */
    @Override
    public void setTextColor(int color) {
        setTextColorInternal(color);
        StyleAnimator helper = this.mStyleHelper;
        if (helper != null) {
            helper.strokeState.pending = true;
        }
    }

    @Override
    public void setTextColor(ColorStateList colors) {
        setTextColorInternal(colors);
        StyleAnimator helper = this.mStyleHelper;
        if (helper != null) {
            helper.strokeState.pending = true;
        }
    }

    /**
     * Reaches super directly and sets no pending flag. The refresh paths use these setters so that
     * reapplying a stored color leaves the holders' flags as they were.
     */
    public void setTextColorInternal(int color) {
        super.setTextColor(color);
    }

    public void setTextColorInternal(ColorStateList colors) {
        super.setTextColor(colors);
    }

    public void setHintTextColorInternal(ColorStateList colors) {
        super.setHintTextColor(colors);
    }

    /**
     * Marks cursorState pending, not a highlight holder. applyTintColors avoids this flag by
     * calling super directly.
     */
    @Override
    public void setHighlightColor(int color) {
        super.setHighlightColor(color);
        StyleAnimator helper = this.mStyleHelper;
        if (helper != null) {
            helper.cursorState.pending = true;
        }
    }

    /**
     * Marks backgroundState pending, and setEditTextCursorDrawableTint reaches this override on
     * every tint it applies.
     */
    @Override
    public void setTextCursorDrawable(Drawable textCursorDrawable) {
        super.setTextCursorDrawable(textCursorDrawable);
        StyleAnimator helper = this.mStyleHelper;
        if (helper != null) {
            helper.backgroundState.pending = true;
        }
    }

    /**
     * Marks styleState pending. In the platform View, setBackground calls setBackgroundDrawable,
     * so both entry points reach this hook.
     */
    @Override
    public void setBackgroundDrawable(Drawable background) {
        super.setBackgroundDrawable(background);
        StyleAnimator helper = this.mStyleHelper;
        if (helper != null) {
            helper.styleState.pending = true;
        }
    }

    /**
     * Writes savedState and sets pending, leaving the id read from XML in state; the getter and
     * the lookup prefer savedState while pending is set. A view that was already found and cached
     * in mKeyboardFocusView is kept, because this setter does not clear that cache.
     */
    public void setKeyboardFocusViewResId(int keyboardFocusViewResId) {
        StateHolder stateHolder = this.mStyleHelper.hintState;
        stateHolder.savedState = keyboardFocusViewResId;
        stateHolder.pending = true;
    }

    public int getKeyboardFocusViewResId() {
        StateHolder stateHolder = this.mStyleHelper.hintState;
        return stateHolder.pending ? stateHolder.savedState : stateHolder.state;
    }

    private View mKeyboardFocusView;
    /**
     * Walks from this view up through its View parents until one has the configured id, then
     * caches that view. Nothing is cached when no ancestor matches or the id is invalid, so the
     * walk runs again on the next call. If this view itself carries the id, it becomes the focus
     * view.
     */
    private View getKeyBoardFocusView() {
        if (mKeyboardFocusView == null) {
            StateHolder hintState = mStyleHelper.hintState;
            int resId = hintState.pending ? hintState.savedState : hintState.state;
            if (WallpaperDisplayHelper.isValidResId(resId)) {
                View parent = this;
                while (true) {
                    if (parent.getId() == (mStyleHelper.hintState.pending ? mStyleHelper.hintState.savedState : mStyleHelper.hintState.state)) {
                        mKeyboardFocusView = parent;
                        break;
                    } else {
                        ViewParent par = parent.getParent();
                        // A parent that is not a View, such as the view root, ends the walk.
                        parent = par instanceof View ? (View) par : null;
                        if (parent == null) {
                            break;
                        }
                    }
                }
            }
        }
        return mKeyboardFocusView;
    }

    /**
     * Defaults to true. When false, none of the three rectangle overrides changes the result that
     * super gives.
     */
    private boolean mKeyBoardFocusedViewEnabled = true;

    public boolean isKeyBoardFocusedViewEnabled() {
        return mKeyBoardFocusedViewEnabled;
    }

    public void setKeyBoardFocusedViewEnabled(boolean keyBoardFocusedViewEnabled) {
        this.mKeyBoardFocusedViewEnabled = keyBoardFocusedViewEnabled;
    }

    /**
     * Only the bottom edge changes: it is set to the bottom of the focus view's own focused rect.
     * When the focus view is this view, or none is found, the super result stands.
     */
    @Override
    public void getFocusedRect(Rect r) {
        super.getFocusedRect(r);
        View focusView = getKeyBoardFocusView();
        if ((focusView != null && mKeyBoardFocusedViewEnabled) || focusView == this) {
            if (r == null) return;
            if (focusView != this) {
                Rect aimRect = new Rect();
                focusView.getFocusedRect(aimRect);
                r.bottom = aimRect.bottom;
            }
        }
    }

    @Override
    public boolean getGlobalVisibleRect(Rect r, Point globalOffset) {
        View focusView = getKeyBoardFocusView();
        if (focusView != null && focusView != this && mKeyBoardFocusedViewEnabled) {
            return focusView.getGlobalVisibleRect(r, globalOffset);
        }
        return super.getGlobalVisibleRect(r, globalOffset);
    }

    @Override
    public boolean requestRectangleOnScreen(Rect rectangle) {
        View focusView = getKeyBoardFocusView();
        if ((focusView != null && mKeyBoardFocusedViewEnabled) || focusView == this) {
            if (rectangle == null) return super.requestRectangleOnScreen(null);
            if (focusView != this) {
                int h = focusView.getHeight() - getHeight();
                rectangle = new Rect(rectangle.left, rectangle.top, rectangle.right, rectangle.bottom + h);
            }
        }
        return super.requestRectangleOnScreen(rectangle);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // The hint is copied into EditorInfo only when the framework produced a connection and
        // left hintText null, so an existing hintText is not overwritten.
        InputConnection inputConnection = super.onCreateInputConnection(outAttrs);
        if (inputConnection != null && outAttrs.hintText == null) {
            outAttrs.hintText = getHint();
        }
        return inputConnection;
    }

    /**
     * Reads the current configuration and responsive state from this view's context, passes a null
     * target, and always returns true.
     */
    public boolean filterBreakPoint(int spanCount) {
        filterBreakPoint(spanCount, getView().getContext().getResources().getConfiguration(), WallpaperDisplayHelper.calculateResponsiveState(getView().getContext()), null);
        return true;
    }

    @Override
    public boolean filterBreakPoint(int spanCount, Configuration config, BreakPointInfo breakPointMgr, Object target) {
        WaterEffectStrategy.getInstance().filterBreakPoint(spanCount, config, breakPointMgr, target);
        return true;
    }

    @Override
    public void bindGridRule(GridRule gridRule) {
        WaterEffectStrategy.getInstance().bindGridView(getView(), gridRule);
    }

    @Override
    public GridRule getGridRule() {
        return WaterEffectStrategy.getInstance().getGridRule(getView());
    }

    /**
     * Queried anew on every call, and the constructor calls it several times in a row.
     */
    public float getRomVersion() {
        return WallpaperUtils.getMergedRomVersion(getContext());
    }

    @Override
    public void setSystemColorRom13AndLess(float curVersion) {
        p_2.d();
        if (p_2.d == -1) return;
        applyColors(p_2.d, t_2.a(0.35f, p_2.d), p_2.d);
    }

    @Override
    public void setSystemColorNightModeRom14(int[] systemColor) {
        int editTextCursorColor = p_2.h(systemColor[2]);
        applyColors(editTextCursorColor, t_2.a(0.35f, editTextCursorColor), editTextCursorColor);
    }

    @Override
    public void setSystemColorByDayModeRom14(int[] systemColor) {
        applyColors(systemColor[2], t_2.a(0.35f, systemColor[2]), systemColor[2]);
    }

    /**
     * Returns this, so the grid and responsive calls act on the text field itself.
     */
    public View getView() {
        return this;
    }

    public void gridAttrParse(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        WaterEffectStrategy.getInstance().parseAttributes(getView(), attrs, defStyleAttr, defStyleRes);
    }
    // 边框显隐，填充色
    public void setVbackgroundStrokeSolidColor(Integer[] colors, Integer[] textMoveColors, boolean animation, boolean isConfigurationChange, StrokeAnimListener animListener) {
        // The stroke and text color arrays go to animateColors with no cursor pair; animation and
        // isConfigurationChange are passed on unchanged.
        mStyleHelper.animateColors(colors, textMoveColors, null, animation,isConfigurationChange);
    }

    /**
     * Acts only when the flag changes. setViewRadius sets the same flag to false without
     * reapplying the outline.
     */
    public void setFollowSystemFillet(boolean b) {
        StyleAnimator helper = this.mStyleHelper;
        EditTextStyle styleAttrs = helper.styleState;
        VEditText edit = helper.host;
        if (styleAttrs.enabled != b) {
            styleAttrs.enabled = b;
            styleAttrs.applyOutline(edit);
        }
    }

    /**
     * Reads the focused-state color of styleState.getSolidColor(), falling back to the list's
     * default color. With no list it returns transparent.
     */
    public int getVbackgroundStrokeColor() {
        ColorStateList stateList = mStyleHelper.styleState.getSolidColor();
        return stateList == null ? Color.TRANSPARENT : (stateList.getColorForState(new int[]{android.R.attr.state_focused}, stateList.getDefaultColor()));
    }

    public void setVbackgroundStrokeColor(int strokeColor) {
        setVbackgroundStrokeColor(strokeColor, false);
    }

    /**
     * Animates from the value getVbackgroundStrokeColor currently returns to the given color,
     * using isAuto as the animation flag.
     */
    public void setVbackgroundStrokeColor(int strokeColor, boolean isAuto) {
        setVbackgroundStrokeColor(getVbackgroundStrokeColor(), strokeColor, isAuto);
    }

    public void setVbackgroundStrokeColor(int fromStroke, int toStroke, boolean isAuto) {
        setVbackgroundStrokeColor(fromStroke, toStroke, isAuto, null);
    }

    /**
     * The from and to pair goes to animateColors as its first array, with no second or cursor
     * array and isConfigurationChange false.
     */
    public void setVbackgroundStrokeColor(int fromStroke, int toStroke, boolean isAuto, StrokeAnimListener listner) {
        mStyleHelper.animateColors(new Integer[]{fromStroke, toStroke}, null, null, isAuto,false);
    }

    public int getVbackgroundStrokeBoundHideFlag() {
        return mStyleHelper.styleState.gravityFlags;
    }

    /**
     * Reads the focused-state color of styleState.getStrokeColor(). The returned list is
     * dereferenced without a null check, so it must be present.
     */
    public int getVbackgroundSolidColor() {
        ColorStateList result = mStyleHelper.styleState.getStrokeColor();
        return result.getColorForState(new int[]{android.R.attr.state_focused}, result.getDefaultColor());
    }

    public int getVbackgroundStrokeWidth() {
        return mStyleHelper.styleState.getStrokeWidth();
    }

    /**
     * The override is stored first, so it stays in styleState even when the background holds no
     * l_2 drawable and the method returns early. mutate is called before f is written, so that,
     * per the Drawable contract, the change stays on this instance and not on shared constant
     * state. Then a() runs and the drawable is invalidated.
     */
    public void setVbackgroundSolidColor(int i) {
        EditTextStyle styleAttrs = this.mStyleHelper.styleState;
        styleAttrs.solidColorOverride = i;
        DrawableWrapper backgroundDrawable = styleAttrs.getBackgroundDrawable();
        l_2 focusBorderDrawable = null;
        if (backgroundDrawable != null) {
            if (backgroundDrawable.getDrawable() instanceof l_2) {
                focusBorderDrawable = (l_2) backgroundDrawable.getDrawable();
            }
        }
        if (focusBorderDrawable == null) {
            return;
        }
        focusBorderDrawable.mutate();
        focusBorderDrawable.f = com.bumptech.glide.c_2.colorStatesFadedWhenDisabled(i);
        focusBorderDrawable.a();
        focusBorderDrawable.invalidateSelf();
    }

    /**
     * Stores the override, then rebuilds the stroke from getStrokeWidth() and getSolidColor() of
     * the same state.
     */
    public void setVbackgroundStrokeWidth(int width) {
        StyleAnimator helper = this.mStyleHelper;
        EditTextStyle styleAttrs = helper.styleState;
        styleAttrs.strokeWidthOverride = width;
        styleAttrs.setStroke(styleAttrs.getStrokeWidth(), styleAttrs.getSolidColor());
    }

    /**
     * Bit flags: 4 hides the top edge, 2 the right, 1 the bottom and 8 the left. For example, 5
     * hides top and bottom and leaves left and right drawn. With no StrokeDrawable background
     * nothing is stored, not even gravityFlags. Bounds are updated and invalidated once after the
     * hide flags are set, and again after the stroke width is copied in.
     */
    public void setVbackgroundStrokeBoundHide(int gravity) {
        EditTextStyle styleAttrs = this.mStyleHelper.styleState;
        StrokeDrawable strokeDrawable = styleAttrs.getBackgroundDrawable();
        if (strokeDrawable == null) {
            return;
        }

        StrokeRect strokeRect = strokeDrawable.strokeRect;
        styleAttrs.gravityFlags = gravity;
        boolean top = (gravity & 4) != 0;
        boolean right = (gravity & 2) != 0;
        boolean bottom = (gravity & 1) != 0;
        boolean left = (gravity & 8) != 0;
        strokeRect.hideLeft = left;
        strokeRect.hideTop = top;
        strokeRect.hideRight = right;
        strokeRect.hideBottom = bottom;
        strokeDrawable.updateBounds();
        strokeDrawable.invalidateSelf();
        strokeRect.strokeWidth = styleAttrs.getStrokeWidth();
        strokeDrawable.updateBounds();
        strokeDrawable.invalidateSelf();
    }

    /**
     * Stores the flag and reapplies the insets to the host at once.
     */
    public void setBackgroundFitContentPadding(boolean enable) {
        EditTextStyle styleAttrs = this.mStyleHelper.styleState;
        VEditText edit = this.mStyleHelper.host;
        styleAttrs.insetsApplied = enable;
        styleAttrs.applyInset(edit);
    }

    /**
     * Does nothing until the style attribute has resolved. Otherwise the left and right values are
     * stored as the start and end overrides and the insets are reapplied.
     */
    public void setBackgroundPadding(int paddingLeft, int paddingRight) {
        StyleAnimator helper = this.mStyleHelper;
        if(!helper.styleState.isReady()) {
            return;
        }
        EditTextStyle styleAttrs = helper.styleState;
        VEditText edit = helper.host;
        styleAttrs.paddingStartOverride = paddingLeft;
        styleAttrs.paddingEndOverride = paddingRight;
        styleAttrs.applyInset(edit);
    }

    public boolean isFitContentPadding() {
        return this.mStyleHelper.styleState.insetsApplied;
    }

    /**
     * Returns the live EditTextStyle rather than a copy, so changes made through it affect this
     * view.
     */
    public EditTextStyle getBackgroundAttrInfo() {
        return mStyleHelper == null ? null : mStyleHelper.styleState;
    }

    /**
     * Returns the first entry of the drawable's radii, or 0 when the style is not ready or no
     * background drawable is returned.
     */
    public float getViewRadius() {
        EditTextStyle styleAttrs = this.mStyleHelper.styleState;
        if(styleAttrs.isReady()) {
            StrokeDrawable strokeDrawable = styleAttrs.getBackgroundDrawable();
            return strokeDrawable != null ? strokeDrawable.radii[0] : 0.0f;
        }
        return 0.0f;
    }

    /**
     * Applies the radius first and then clears enabled, so a later setFollowSystemFillet(true)
     * sees a change and reapplies the outline.
     */
    public void setViewRadius(int radius) {
        StyleAnimator helper = this.mStyleHelper;
        EditTextStyle styleAttrs = helper.styleState;
        styleAttrs.applyCornerRadius(radius, helper.host);
        styleAttrs.enabled = false;
    }

    /**
     * Marks the hint holder pending, then sets the list through the Internal setter, which leaves
     * the flags alone.
     */
    public void setCustomHintTextColor(int color) {
        clearDefaultHintColor();
        setHintTextColorInternal(ColorStateList.valueOf(color));
    }

    public void clearDefaultHintColor() {
        mStyleHelper.solidState.pending = true;
    }

    public void setCustomHintTextColor(ColorStateList colors) {
        clearDefaultHintColor();
        setHintTextColorInternal(colors);
    }

    public void setVEditTextWarningType(int type, boolean isAuto) {
        setVEditTextWarningType(type, isAuto, null);
    }

    /**
     * Returns at once when type equals the current mode. Otherwise the stroke, fill and cursor
     * values are read under the old mode, mode is replaced, and the same getters are read again,
     * which gives a from and to entry for each pair. All three pairs go to animateColors with
     * isConfigurationChange true and isAuto as the animation flag.
     */
    public void setVEditTextWarningType(int type, boolean isAuto, StrokeAnimListener listner) {

        int styleMode = mStyleHelper.styleState.mode;
        if (styleMode == type) {
            return;
        }

        Integer curStrokeColor = getVbackgroundStrokeColor();
        Integer curFillColor = getVbackgroundSolidColor();
        // Only the cursor entry of the resolved lists is used, and its default color becomes the
        // starting cursor color.
        Integer fromCursorColor = com.bumptech.glide.c_2.resolveCursorColors(mContext,isApplyGlobalTheme(),mStyleHelper.styleState.mode, new ColorStateList[]{mUserSetCursorColor, mUserSetHighlightColor, mUserSetHandleColor})[0].getDefaultColor();

        styleMode = mStyleHelper.styleState.mode;
        if (styleMode != type) {
            mStyleHelper.styleState.mode = type;
        }

        Integer[] strokeColors = new Integer[]{curStrokeColor, getVbackgroundStrokeColor()};
        Integer[] fillColors = new Integer[]{curFillColor, getVbackgroundSolidColor()};

        Integer toCursorColor = com.bumptech.glide.c_2.resolveCursorColors(mContext,isApplyGlobalTheme(),mStyleHelper.styleState.mode, new ColorStateList[]{mUserSetCursorColor, mUserSetHighlightColor, mUserSetHandleColor})[0].getDefaultColor();

        Integer[] cursorColors = new Integer[]{fromCursorColor, toCursorColor};
        mStyleHelper.animateColors(strokeColors, fillColors, cursorColors, isAuto, true);
    }
    
    @Override
    public void setMyDynamicColor() {
        boolean dynamicIsNightMode = p_2.a;
        int cursorColor = 0;
        int handleIconColor = 0;
        int editTextHighlightColor = t_2.a(0.35f,cursorColor);
        int fontColorTheme = 0;
        
        applyColors(cursorColor, editTextHighlightColor, handleIconColor);
        if (!mStyleHelper.strokeState.isReady()) {
            setTextColorInternal(com.bumptech.glide.c_2.colorStatesFadedWhenDisabled(fontColorTheme));
        }

        if (!mStyleHelper.solidState.isReady()) {
            setHintTextColorInternal(com.bumptech.glide.c_2.colorStatesFadedWhenDisabled(fontColorTheme));
        }

        if(mStyleHelper.styleState.hasStrokeColor()) {
            ColorStateList strokeColor = com.bumptech.glide.c_2.colorStatesForRom(getRomVersion(), fontColorTheme);
            mStyleHelper.styleState.setStroke(mStyleHelper.styleState.getStrokeWidth(), strokeColor);
        }

        EditTextStyle styleAttrs = this.mStyleHelper.styleState;
        // The color is checked before isReady, so a color of 0 makes the result false whatever the
        // style state.
        boolean isDrawableValidColor = (WallpaperDisplayHelper.getColorSafe((Context) styleAttrs.context, styleAttrs.strokeColorRes) == 0) ? false : styleAttrs.isReady();
        if (isDrawableValidColor) {
            DrawableWrapper backgroundDrawable = mStyleHelper.styleState.getBackgroundDrawable();
            l_2 focusBorderDrawable = null;
            if (backgroundDrawable != null) {
                if (backgroundDrawable.getDrawable() instanceof l_2) {
                    focusBorderDrawable = (l_2) backgroundDrawable.getDrawable();
                }
            }
            if (focusBorderDrawable != null) {
                focusBorderDrawable.mutate();
                focusBorderDrawable.f = com.bumptech.glide.c_2.colorStatesFadedWhenDisabled(fontColorTheme);
                focusBorderDrawable.a();
                focusBorderDrawable.invalidateSelf();
            }
        }
    }

    @Override
    public void setMyDynamicColorNightMode() {
        boolean dynamicIsNightMode = p_2.a;
        int cursorColor = 0;
        int handleIconColor = 0;
        int borderColor = t_2.a(0.2f,cursorColor);
        int fontColorTheme = 0;
        
        applyColors(cursorColor, 0, handleIconColor);

        if (!mStyleHelper.strokeState.isReady()) {
            setTextColorInternal(com.bumptech.glide.c_2.colorStatesFadedWhenDisabled(fontColorTheme));
        }

        if (!mStyleHelper.solidState.isReady()) {
            setHintTextColorInternal(com.bumptech.glide.c_2.colorStatesFadedWhenDisabled(fontColorTheme));
        }
        
        if(mStyleHelper.styleState.hasStrokeColor()) {
            ColorStateList strokeColor = com.bumptech.glide.c_2.colorStatesForRom(getRomVersion(), borderColor);
            mStyleHelper.styleState.setStroke(mStyleHelper.styleState.getStrokeWidth(), strokeColor);
        }

        if (!WallpaperUtils.isSupportedRomVersion(mContext)) {
            EditTextStyle styleAttrs = this.mStyleHelper.styleState;
            boolean isDrawableValidColor = (WallpaperDisplayHelper.getColorSafe((Context) styleAttrs.context, styleAttrs.strokeColorRes) == 0) ? false : styleAttrs.isReady();
            if (isDrawableValidColor) {
                DrawableWrapper backgroundDrawable = mStyleHelper.styleState.getBackgroundDrawable();
                l_2 focusBorderDrawable = null;
                if (backgroundDrawable != null) {
                    if (backgroundDrawable.getDrawable() instanceof l_2) {
                        focusBorderDrawable = (l_2) backgroundDrawable.getDrawable();
                    }
                }
                if (focusBorderDrawable != null) {
                    focusBorderDrawable.mutate();
                    focusBorderDrawable.f = com.bumptech.glide.c_2.colorStatesFadedWhenDisabled(borderColor);
                    focusBorderDrawable.a();
                    focusBorderDrawable.invalidateSelf();
                }
            }
        }
    }


    /**
     * Every padding change reapplies the background insets so they follow the new padding; the
     * relative form below does the same.
     */
    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
        StyleAnimator helper = this.mStyleHelper;
        helper.styleState.applyInset(helper.host);
    }

    @Override
    public void setPaddingRelative(int start, int top, int end, int bottom) {
        super.setPaddingRelative(start, top, end, bottom);
        StyleAnimator helper = this.mStyleHelper;
        helper.styleState.applyInset(helper.host);
    }

    /**
     * Resolves cursor, highlight and handle colors from the mode, the global theme and the saved
     * user colors, and applies them. It then rebuilds text and hint from their stored ids through
     * the Internal setters, and finally the background. Unlike onConfigurationChanged, it does not
     * reapply the outline or the system color.
     */
    @Override
    public void setViewDefaultColor() {

        ColorStateList[] theme = com.bumptech.glide.c_2.resolveCursorColors(mContext, isApplyGlobalTheme(), mStyleHelper.styleState.mode, new ColorStateList[]{mUserSetCursorColor, mUserSetHighlightColor, mUserSetHandleColor});

        // With isAuto true, the highlight is applied only when cursorState.isReady() holds, on top
        // of the color-distance test.
        applyTintColors(theme[0], theme[1], theme[2], true);

        StateHolder strokeState = mStyleHelper.strokeState;
        StyleAnimator helper = mStyleHelper;
        VEditText edit = helper.host;
        if (strokeState.isReady()) {
            ColorStateList textColors = com.bumptech.glide.c_2.colorStatesFadedWhenDisabled(WallpaperDisplayHelper.getColorSafe(edit.getContext(), strokeState.state));
            edit.setTextColorInternal(textColors);
        }

        StateHolder hintState = helper.solidState;
        if (hintState.isReady()) {
            ColorStateList hintColors = com.bumptech.glide.c_2.colorStatesFadedWhenDisabled(WallpaperDisplayHelper.getColorSafe(edit.getContext(), hintState.state));
            edit.setHintTextColorInternal(hintColors);
        }

        helper.applyBackground();
    }
}
