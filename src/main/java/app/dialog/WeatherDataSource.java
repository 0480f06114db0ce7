/*
 * Reads city and weather details from a weather content provider, and the same class also serves
 * as a holder for drawable IDs that map to tint colors, or for grid naming objects. The
 * constructor chosen decides what the five Object fields hold: the Context constructor stores a
 * ContentResolver and four String[] projections, while the int constructor stores either a
 * GridRule with ResourceHolders (type 3) or arrays of drawable IDs. Each instance method casts
 * these fields to the type its mode stored, so a method called on an instance built by a different
 * constructor fails with ClassCastException. loadWeatherInfo picks a projection by provider
 * version, chooses one city row, then optionally adds sun, wind and pressure details, and returns
 * the result with a status code in a CodecInfoHolder. Static helpers build state-based color
 * lists, a three-layer progress drawable and a bucketed level for a raw index.
 */
package app.dialog;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

import androidx.appcompat.widget.ResourceManagerInternal;

import androidx.core.graphics.ColorUtils;
import app.grid2.GridRule;
import app.ipc.ResourceHolder;
import app.media.CodecInfoHolder;
import app.weather.WeatherSdkUtils;
import app.weather.WeatherUris;
import androidx.appcompat.content.res.AppCompatResources;
import breakpoint.GridSpacing;
import model.CityInfo;
import model.WeatherDetail;
import model.WeatherInfo;
import options.QueryOptions;
import androidx.appcompat.widget.DrawableUtils;
import com.vivo.livewallpaper.box.R;
import tint.ThemeColors;

import java.util.HashMap;

// 天气数据源
public final class WeatherDataSource {
    /**
     * Holds the ContentResolver in Context mode, a GridRule in type-3 mode, or an int array of
     * drawable IDs otherwise; methods cast it to whichever type they expect.
     */
    public final Object resolver;
    /**
     * In Context mode this is the Context passed to the version checks; in drawable mode it is an
     * ID array that getColorStateList searches to map IDs to a themed color list; in type-3 mode
     * it is a ResourceHolder.
     */
    public Object context;
    /**
     * Smallest projection, used when no newer provider version check passes; in the other modes it
     * holds a ResourceHolder or a drawable ID array instead.
     */
    public Object basicColumns;
    /**
     * Projection used when isVersionSupported passes but neither numeric threshold is met; adds
     * notice, widget, country and parent-city columns to the basic set.
     */
    public Object extendedColumns;
    /**
     * Projection for providers at version 6022 or above but below 70000; in drawable mode this
     * array instead lists IDs that getColorStateList maps to one fixed color resource.
     */
    public Object detailColumns;
    /**
     * Projection for providers at version 70000 and above; it ends with uvIndexLevel instead of
     * uvindex, and in drawable mode it holds the IDs for another fixed color resource.
     */
    public Object fullColumns;

    /**
     * @param context 上下文
     */
    public WeatherDataSource(Context context) {
        // 基础列 包含城市ID、名称、时区、是否定位城市、是否推荐城市、是否已添加、UV指数
        basicColumns = new String[]{"area_id", "city", "timezone", "local", "recommend", "added", "uvindex"};
        // 扩展列
        extendedColumns = new String[]{"area_id", "city", "timezone", "local", "recommend", "noticemark", "widgt_selected",
                "countrycode", "parent_id", "parent_city", "added", "uvindex"};
        // 详细列 基本信息 比扩展列多了UV指数数据和PM2.5数据
        detailColumns = new String[]{"area_id", "city", "timezone", "local", "recommend", "noticemark", "widgt_selected",
                "countrycode", "parent_id", "parent_city", "uvIndexUrl", "pm25Url", "added", "uvindex"};
        // 完整列 包含基本信息及UV指数等级数据
        fullColumns = new String[]{"area_id", "city", "timezone", "local", "recommend", "noticemark", "widgt_selected",
                "countrycode", "parent_id", "parent_city", "uvIndexUrl", "pm25Url", "added", "uvIndexLevel"};
        // Every projection keeps area_id, city, timezone, local and recommend at indices 0 to 4,
        // which lets loadWeatherInfo read the local flag at index 3 whichever projection it
        // queried with.
        this.context = context;
        // Every provider query in this class goes through this resolver, so instances created by
        // the other constructors cannot run those queries.
        resolver = context.getContentResolver();
    }

    /**
     * 构造函数
     *
     * @param contextThemeWrapper 上下文主题包装器
     */
    public WeatherDataSource(ContextThemeWrapper contextThemeWrapper) {
        resolver = contextThemeWrapper;
        LayoutInflater inflater = (LayoutInflater) contextThemeWrapper.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * @param type 为3时创建分组对象，其他值时创建资源ID数组
     */
    public WeatherDataSource(int type) {
        // Only type 3 selects the grid mode; any other value, including 0 or a negative number,
        // fills the fields with drawable ID arrays.
        switch (type) {
            case 3:
                // The ResourceHolders get the arguments 1, 2, 4, 8 and 16, one distinct bit each;
                // setCityName and setRegionName later write the same name into every one of them.
                resolver = new GridRule();
                context = new ResourceHolder(1);
                basicColumns = new ResourceHolder(2);
                extendedColumns = new ResourceHolder(4);
                detailColumns = new ResourceHolder(8);
                fullColumns = new ResourceHolder(16);
                break;
            default:
                // These arrays are only lookup tables: getColorStateList tests membership with
                // contains, so the order of IDs inside each array does not matter.
                resolver = new int[]{R.drawable.weather_data_source_resolver_3, R.drawable.weather_data_source_resolver_2, R.drawable.weather_data_source_resolver};
                context = new int[]{R.drawable.weather_data_source_context, R.drawable.weather_data_source_context_7, R.drawable.weather_data_source_context_6, R.drawable.weather_data_source_context_2, R.drawable.weather_data_source_context_3, R.drawable.weather_data_source_context_5, R.drawable.weather_data_source_context_4};
                basicColumns = new int[]{R.drawable.weather_data_source_basic_columns_6, R.drawable.weather_data_source_basic_columns_7, R.drawable.weather_data_source_basic_columns, R.drawable.weather_data_source_basic_columns_2, R.drawable.weather_data_source_basic_columns_3, R.drawable.weather_data_source_basic_columns_4, R.drawable.weather_data_source_basic_columns_5};
                extendedColumns = new int[]{R.drawable.weather_data_source_extended_columns_3, R.drawable.weather_data_source_extended_columns, R.drawable.weather_data_source_extended_columns_2};
                detailColumns = new int[]{R.drawable.weather_data_source_detail_columns, R.drawable.weather_data_source_detail_columns_2};
                fullColumns = new int[]{R.drawable.weather_data_source_full_columns, R.drawable.weather_data_source_full_columns_3, R.drawable.weather_data_source_full_columns_2, R.drawable.weather_data_source_full_columns_4};
                break;
        }
    }

    /**
     * Maps a drawable ID to the color list used to tint it, checking the single IDs first, then
     * membership in the context, detailColumns and fullColumns arrays, and returning null when
     * nothing matches. The array lookups cast the fields to int[], so those checks need an
     * instance built by the int constructor with a type other than 3.
     */
    public ColorStateList getColorStateList(Context context, int sdrId) {
        if (sdrId == R.drawable.weather_data_source_sdr_id_4) {
            return AppCompatResources.getColorStateList(context, R.color.weather_data_source_get_color_state_list_3);
        }
        if (sdrId == R.drawable.weather_data_source_sdr_id_9) {
            return AppCompatResources.getColorStateList(context, R.color.weather_data_source_get_color_state_list_6);
        }
        // Builds a three-state list, and the order matters because ColorStateList returns the
        // color of the first state set that matches: a view that is both disabled and checked gets
        // the disabled color, and EMPTY_STATE_SET last acts as the fallback for every other state.
        if (sdrId == R.drawable.weather_data_source_sdr_id_8) {
            int[][] states = new int[3][];
            int[] colors = new int[3];
            ColorStateList stateList = ThemeColors.getThemeAttrColorStateList(context, R.attr.weather_data_source_state_list);
            // When the theme attribute resolves to a stateful list, its own disabled and default
            // colors are reused; otherwise the disabled color is derived from the plain attribute
            // color through getDisabledThemeAttrColor and the default is that plain color.
            if (stateList != null && stateList.isStateful()) {
                states[0] = ThemeColors.DISABLED_STATE_SET;
                colors[0] = stateList.getColorForState(states[0], 0);
                states[1] = ThemeColors.CHECKED_STATE_SET;
                // The checked color comes from a separate theme attribute in both branches, so
                // only the disabled and default entries depend on whether the theme list is
                // stateful.
                colors[1] = ThemeColors.getThemeAttrColor(context, R.attr.weather_data_source_colors);
                states[2] = ThemeColors.EMPTY_STATE_SET;
                colors[2] = stateList.getDefaultColor();
            } else {
                states[0] = ThemeColors.DISABLED_STATE_SET;
                colors[0] = ThemeColors.getDisabledThemeAttrColor(context, R.attr.weather_data_source_state_list);
                states[1] = ThemeColors.CHECKED_STATE_SET;
                colors[1] = ThemeColors.getThemeAttrColor(context, R.attr.weather_data_source_colors);
                states[2] = ThemeColors.EMPTY_STATE_SET;
                colors[2] = ThemeColors.getThemeAttrColor(context, R.attr.weather_data_source_state_list);
            }
            return new ColorStateList(states, colors);
        }
        // These three IDs share the four-state layout from createColorStateList and differ only in
        // base color; sdr_id passes 0, so its default state is fully transparent.
        if (sdrId == R.drawable.weather_data_source_sdr_id_3) {
            return createColorStateList(context, ThemeColors.getThemeAttrColor(context, R.attr.weather_data_source_get_color_state_list_2));
        }
        if (sdrId == R.drawable.weather_data_source_sdr_id) {
            return createColorStateList(context, 0);
        }
        if (sdrId == R.drawable.weather_data_source_sdr_id_2) {
            return createColorStateList(context, ThemeColors.getThemeAttrColor(context, R.attr.weather_data_source_get_color_state_list));
        }
        // IDs sdr_id_6 and sdr_id_7 skip the array lookups and fall through to the last return,
        // while every other ID that is not found ends with null.
        if (sdrId != R.drawable.weather_data_source_sdr_id_6 && sdrId != R.drawable.weather_data_source_sdr_id_7) {
            if (contains((int[]) this.context, sdrId)) {
                return ThemeColors.getThemeAttrColorStateList(context, R.attr.weather_data_source_get_color_state_list_3);
            }
            if (contains((int[]) detailColumns, sdrId)) {
                return AppCompatResources.getColorStateList(context, R.color.weather_data_source_get_color_state_list_2);
            }
            if (contains((int[]) fullColumns, sdrId)) {
                return AppCompatResources.getColorStateList(context, R.color.weather_data_source_get_color_state_list);
            }
            if (sdrId == R.drawable.weather_data_source_sdr_id_5) {
                return AppCompatResources.getColorStateList(context, R.color.weather_data_source_get_color_state_list_4);
            }
            // A null result means this helper supplies no tint for the given drawable ID.
            return null;
        }
        return AppCompatResources.getColorStateList(context, R.color.weather_data_source_get_color_state_list_5);
    }

    /**
     * Builds a square three-layer drawable whose side is the pixel size of the dimension resId,
     * taking the background bitmap from weather_data_source_bg and the secondary layer from
     * weather_data_source_sp. For example, a dimension that resolves to 24 px gives 24 by 24
     * bitmaps for every layer.
     */
    public static LayerDrawable createProgressDrawable(ResourceManagerInternal manager, Context context, int resId) {
        int pixelSize = context.getResources().getDimensionPixelSize(resId);
        Drawable bg = manager.getDrawable(context, R.drawable.weather_data_source_bg);
        Drawable sp = manager.getDrawable(context, R.drawable.weather_data_source_sp);
        BitmapDrawable bgDrawable;
        BitmapDrawable progressDrawable;

        // A BitmapDrawable that is already exactly pixelSize square is reused as it is; any other
        // drawable, such as a vector or a bitmap of another size, is rendered into a new ARGB_8888
        // bitmap of that size.
        if (bg instanceof BitmapDrawable && bg.getIntrinsicWidth() == pixelSize && bg.getIntrinsicHeight() == pixelSize) {
            bgDrawable = (BitmapDrawable) bg;
            // The progress layer wraps the same bitmap in its own BitmapDrawable, so the repeat
            // tile mode set below applies to that layer only and not to the background.
            progressDrawable = new BitmapDrawable(bgDrawable.getBitmap());
        } else {
            Bitmap bg2 = Bitmap.createBitmap(pixelSize, pixelSize, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bg2);
            // The bounds must be set before draw, or the drawable would render at its own bounds
            // instead of filling the pixelSize square.
            bg.setBounds(0, 0, pixelSize, pixelSize);
            bg.draw(canvas);
            bgDrawable = new BitmapDrawable(bg2);
            progressDrawable = new BitmapDrawable(bg2);
        }

        // Repeating along X lets the progress layer tile the single square bitmap across any bar
        // width; the other two layers keep their default tile mode.
        progressDrawable.setTileModeX(Shader.TileMode.REPEAT);

        BitmapDrawable pg;
        // The secondary layer follows the same rule as the background: reused when it is an
        // exactly sized BitmapDrawable, rasterized into a new square bitmap otherwise.
        if (sp instanceof BitmapDrawable && sp.getIntrinsicWidth() == pixelSize && sp.getIntrinsicHeight() == pixelSize) {
            pg = (BitmapDrawable) sp;
        } else {
            Bitmap bitmap = Bitmap.createBitmap(pixelSize, pixelSize, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            sp.setBounds(0, 0, pixelSize, pixelSize);
            sp.draw(canvas);
            pg = new BitmapDrawable(bitmap);
        }

        // The progress layer is built from the background bitmap, not from sp; only the secondary
        // layer uses sp.
        Drawable[] layers = new Drawable[]{bgDrawable, pg, progressDrawable};
        LayerDrawable ld = new LayerDrawable(layers);
        // These standard IDs let a ProgressBar find its background, secondary progress and
        // progress layers with findDrawableByLayerId, so the layer order and IDs have to stay in
        // step.
        ld.setId(0, android.R.id.background);
        ld.setId(1, android.R.id.secondaryProgress);
        ld.setId(2, android.R.id.progress);
        return ld;
    }

    /**
     * Returns a four-state list: a disabled color from the theme, the tintNormal color composited
     * over baseColor for focused and pressed, and baseColor itself for every other state.
     */
    public static ColorStateList createColorStateList(Context context, int baseColor) {
        int[] colors = new int[4];
        int tintNormal = ThemeColors.getThemeAttrColor(context, R.attr.weather_data_source_tint_normal);
        colors[0] = ThemeColors.getDisabledThemeAttrColor(context, R.attr.weather_data_source_get_color_state_list_2);
        // compositeColors draws tintNormal over baseColor; when baseColor is 0 (fully
        // transparent), the result is just tintNormal, so pressed and focused show the tint while
        // the default stays transparent.
        colors[1] = ColorUtils.compositeColors(tintNormal, baseColor);
        colors[2] = ColorUtils.compositeColors(tintNormal, baseColor);
        colors[3] = baseColor;
        // Order matters, because the first matching set wins: a disabled view that is also pressed
        // gets the disabled color, and EMPTY_STATE_SET must stay last to act as the default.
        return new ColorStateList(new int[][]{
                ThemeColors.DISABLED_STATE_SET,
                ThemeColors.FOCUSED_STATE_SET,
                ThemeColors.PRESSED_STATE_SET,
                ThemeColors.EMPTY_STATE_SET
        }, colors);
    }

    /**
     * Linear scan that returns true on the first equal element; an empty array gives false, and a
     * null array throws NullPointerException when the loop begins.
     */
    public static boolean contains(int[] array, int value) {
        for (int element : array) {
            if (element == value) {
                return true;
            }
        }
        return false;
    }

    /**
     * Writes the same name into the GridRule and into every ResourceHolder's first value. This
     * works only on an instance built with type 3, and each first value must be a GridSpacing or
     * the cast throws ClassCastException.
     */
    public void setCityName(String name) {
        ((GridRule) resolver).type = name;
        ((GridSpacing) ((ResourceHolder) context).first).adapter = name;
        ((GridSpacing) ((ResourceHolder) basicColumns).first).adapter = name;
        ((GridSpacing) ((ResourceHolder) extendedColumns).first).adapter = name;
        ((GridSpacing) ((ResourceHolder) detailColumns).first).adapter = name;
        ((GridSpacing) ((ResourceHolder) fullColumns).first).adapter = name;
    }

    /**
     * Mirrors setCityName but writes the reference field, so the GridRule and all five GridSpacing
     * objects end up with the same region name.
     */
    public void setRegionName(String name) {
        ((GridRule) resolver).reference = name;
        ((GridSpacing) ((ResourceHolder) context).first).reference = name;
        ((GridSpacing) ((ResourceHolder) basicColumns).first).reference = name;
        ((GridSpacing) ((ResourceHolder) extendedColumns).first).reference = name;
        ((GridSpacing) ((ResourceHolder) detailColumns).first).reference = name;
        ((GridSpacing) ((ResourceHolder) fullColumns).first).reference = name;
    }

    /**
     * Applies a color filter built from color and tintMode to the drawable, defaulting to SRC_IN
     * when tintMode is null.
     */
    public static void tintDrawable(Drawable drawable, int color, PorterDuff.Mode tintMode) {
        // mutate gives this drawable its own state, so the filter does not spread to other
        // drawables loaded from the same resource; it is skipped for drawables that DrawableUtils
        // reports cannot be mutated.
        if (DrawableUtils.canSafelyMutateDrawable(drawable)) {
            drawable = drawable.mutate();
        }
        drawable.setColorFilter(ResourceManagerInternal.getPorterDuffColorFilter(color, tintMode == null ? PorterDuff.Mode.SRC_IN : tintMode));
    }

    /**
     * Reads the lbsstate column from the provider row with _id=1 and returns it, or -1 when the
     * query returns no cursor, the row is missing or any exception is thrown. loadWeatherInfo
     * treats 0 specially when it chooses a city row.
     */
    public int getLbsState() {
        int lbsState = -1;
        Cursor cursor = null;
        try {
            // The selection is fixed to _id=1, so at most the first matching row is read, and the
            // projection holds only lbsstate.
            cursor = ((ContentResolver) this.resolver).query(WeatherUris.localWeatherUri, new String[]{"lbsstate"}, "_id=1", null, null);
            if (cursor != null && cursor.moveToFirst()) {
                // getColumnIndex returns -1 if the provider lacks the column; getInt(-1) then
                // throws, the catch block handles it, and lbsState stays -1.
                lbsState = cursor.getInt(cursor.getColumnIndex("lbsstate"));
            }
        } catch (Exception e) {
            com.bumptech.glide.d_2.logWeatherError("WeatherBaseImpl", "isLbStateOn exception " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        com.bumptech.glide.d_2.logWeatherVerbose("WeatherBaseImpl", "isLbStateOn:" + lbsState);
        // The value is logged before returning on every path, including the -1 fallback.
        return lbsState;
    }

    /**
     * Turns the current cursor row into a CityInfo, choosing one of four positional layouts
     * through the same version checks, in the same order, that loadWeatherInfo uses to pick its
     * projection. The caller must have the cursor on a valid row; the cursor is only read here and
     * is never moved or closed.
     */
    public CityInfo readCityInfo(Cursor cursor) {
        CityInfo cityInfo = null;
        // Version thresholds are tested from highest to lowest, so a provider at 75000 takes this
        // branch and never reaches the 6022 branch.
        if (WeatherSdkUtils.isVersionAtLeast((Context) this.context, 70000)) {
            String areaId = cursor.getString(0);
            String city = cursor.getString(1);
            String timezone = cursor.getString(2);
            String local = cursor.getString(3);
            String recommend = cursor.getString(4);
            String isAdded = cursor.getString(5);
            String widgetSelected = cursor.getString(6);
            String countryCode = cursor.getString(7);
            String parentId = cursor.getString(8);
            String parentCity = cursor.getString(9);
            String uvIndexUrl = cursor.getString(10);
            String pm25Url = cursor.getString(11);
            String uvindex = cursor.getString(12);
            // The newest layout reads the level directly from index 13 without toRangeLevel, while
            // the older layouts pass their raw value through toRangeLevel.
            int uvIndexLevel = cursor.getInt(13);
            // String columns become booleans by exact match: "local", "recommend_auto", "1" and
            // "widgt_selected". Any other value, including null, gives false.
            cityInfo = new CityInfo(areaId, city, timezone, "local".equals(local), "recommend_auto".equals(recommend), "1".equals(isAdded), "widgt_selected".equals(widgetSelected), countryCode, parentId, parentCity, uvIndexUrl, pm25Url, uvindex, uvIndexLevel);
        } else if (WeatherSdkUtils.isVersionAtLeast((Context) this.context, 6022)) {
            String areaId2 = cursor.getString(0);
            String city2 = cursor.getString(1);
            String timezone2 = cursor.getString(2);
            String local2 = cursor.getString(3);
            String recommend2 = cursor.getString(4);
            String added = cursor.getString(5);
            String widgetSelected2 = cursor.getString(6);
            String countryCode2 = cursor.getString(7);
            String parentId2 = cursor.getString(8);
            String parentCity2 = cursor.getString(9);
            String uvIndexUrl2 = cursor.getString(10);
            String pm25Url2 = cursor.getString(11);
            String uv = cursor.getString(12);
            // The raw value at index 13 is bucketed; for example a raw 7 becomes level 3 and a raw
            // 12 becomes level 5.
            int uvindex2 = toRangeLevel(cursor.getInt(13));
            cityInfo = new CityInfo(areaId2, city2, timezone2, "local".equals(local2), "recommend_auto".equals(recommend2), "1".equals(added), "widgt_selected".equals(widgetSelected2), countryCode2, parentId2, parentCity2, uvIndexUrl2, pm25Url2, uv, uvindex2);
        } else if (WeatherSdkUtils.isVersionSupported((Context) this.context)) {
            String areaId3 = cursor.getString(0);
            String city3 = cursor.getString(1);
            String timezone3 = cursor.getString(2);
            String local3 = cursor.getString(3);
            String recommend3 = cursor.getString(4);
            String isAdded2 = cursor.getString(5);
            String widgetSelected3 = cursor.getString(6);
            String countryCode3 = cursor.getString(7);
            String parentId3 = cursor.getString(8);
            String parentCity3 = cursor.getString(9);
            String uvindex3 = cursor.getString(10);
            int uvIndexLevel2 = toRangeLevel(cursor.getInt(11));
            cityInfo = new CityInfo(areaId3, city3, timezone3, "local".equals(local3), "recommend_auto".equals(recommend3), "1".equals(isAdded2), "widgt_selected".equals(widgetSelected3), countryCode3, parentId3, parentCity3, "", "", uvindex3, uvIndexLevel2);
        } else {
            // The oldest layout has only seven columns: the added and widget flags default to
            // false, country, parent and URL fields are empty, and recommend is compared with
            // "recommend" instead of "recommend_auto".
            String areaId4 = cursor.getString(0);
            String city4 = cursor.getString(1);
            String timezone4 = cursor.getString(2);
            String local4 = cursor.getString(3);
            String recommend4 = cursor.getString(4);
            String uv2 = cursor.getString(5);
            int uvIndexLevel3 = toRangeLevel(cursor.getInt(6));
            cityInfo = new CityInfo(areaId4, city4, timezone4, "local".equals(local4), "recommend".equals(recommend4), false, false, "", "", "", "", "", uv2, uvIndexLevel3);
        }
        return cityInfo;
    }

    /**
     * 加载天气信息
     */
    public CodecInfoHolder loadWeatherInfo(QueryOptions cityIdParams, QueryOptions weatherParams) {
        // 1. 初始化状态
        Context context = (Context) this.context;
        // The holder starts with whatever code its constructor sets; that code is returned
        // unchanged when bit 1 of the city flag is clear, because the code is assigned only inside
        // the bit-1 branch below.
        CodecInfoHolder state = new CodecInfoHolder(9, (byte) 0);
        // Results are keyed by position, and only key 0 is ever filled here.
        HashMap<Integer, WeatherInfo> data = new HashMap<Integer, WeatherInfo>();
        // 2. 处理城市ID和城市信息
        int cityFlag = cityIdParams.flag;
        // Gets at most one entry, under key 0, from the city-order cursor.
        HashMap<Integer, CityInfo> citiesMap = new HashMap<Integer, CityInfo>();
        Uri uri = WeatherUris.cityOrderUri;
        Cursor cursor = null;
        try {
            // The projection is chosen highest version first, matching the branch order in
            // readCityInfo so that the positions it reads line up with the columns queried; rows
            // are sorted by orderid.
            if (WeatherSdkUtils.isVersionAtLeast(context, 70000)) {
                cursor = ((ContentResolver) this.resolver).query(uri, (String[]) this.fullColumns, null, null, "orderid");
            } else if (WeatherSdkUtils.isVersionAtLeast(context, 6022)) {
                cursor = ((ContentResolver) this.resolver).query(uri, (String[]) this.detailColumns, null, null, "orderid");
            } else if (WeatherSdkUtils.isVersionSupported(context)) {
                cursor = ((ContentResolver) this.resolver).query(uri, (String[]) this.extendedColumns, null, null, "orderid");
            } else {
                cursor = ((ContentResolver) this.resolver).query(uri, (String[]) this.basicColumns, null, null, "orderid");
            }
            if (cursor != null) {
                // The location-service state is read only once the city cursor exists, and it
                // decides below whether the first row may be skipped.
                int lbsState = getLbsState();
                boolean isFirstCityLocated;
                boolean isFirstCityAdded;
                // On an empty cursor the defaults treat the first city as a located, not-added
                // one; the later moveToPosition calls then fail and no city is stored.
                if (cursor.moveToFirst()) {
                    // Index 3 is "local" in all four projections, so a fixed position works here.
                    String firstCityType = cursor.getString(3);
                    isFirstCityLocated = "local".equals(firstCityType);
                    // The added column is looked up by name because its index differs between
                    // projections (5 in the basic set, 10 in the extended set, 12 in the detail
                    // and full sets).
                    String addedFlag = cursor.getString(cursor.getColumnIndex("added"));
                    isFirstCityAdded = "1".equals(addedFlag);
                } else {
                    isFirstCityLocated = true;
                    isFirstCityAdded = false;
                }
                // 根据定位服务状态和第一个城市信息决定加载哪个城市
                if (lbsState == 0) {
                    // When lbsState is 0 and the first row is an automatically located city that
                    // was never added, the second row is used instead. For example, rows [located,
                    // not added; user city] give the user city, while rows [located, added; user
                    // city] give the located city.
                    if (isFirstCityLocated && !isFirstCityAdded) {
                        // 第一个是未添加的定位城市 -> 加载第二个城市
                        if ((cityFlag & 1) == 1 && cursor.moveToPosition(1)) {
                            // moveToPosition(1) fails when there is only one row, and then nothing
                            // is stored and the result code becomes 3.
                            citiesMap.put(0, readCityInfo(cursor));
                        }
                    } else if ((cityFlag & 1) == 1 && cursor.moveToPosition(0)) {
                        // For lbsState 0, a first row that is a user city, or a located city that
                        // was added, is used as it is.
                        citiesMap.put(0, readCityInfo(cursor));
                    }
                } else if ((cityFlag & 1) == 1 && cursor.moveToPosition(0)) {
                    // Any lbsState other than 0, including -1 from a failed lookup, always takes
                    // the first row.
                    citiesMap.put(0, readCityInfo(cursor));
                }
            }
        } catch (Exception ex) {
            // A query or read failure is only logged; citiesMap stays empty, and the code below
            // reports that as code 3.
            com.bumptech.glide.d_2.logWeatherError("WeatherBaseImpl", "getCityInfoById exception:" + ex.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Bit 1 of the city flag gates both the row read and the result: for example a flag of 1
        // or 3 proceeds, while 2 leaves the holder as constructed and with no data.
        if ((cityFlag & 1) == 1) {
            // 获取已加载的城市信息
            CityInfo cityInfo = citiesMap.get(0);
            // A null entry means no row was read, or reading it failed; that is reported as code
            // 3.
            if (cityInfo != null) {
                // 3. 创建天气信息对象
                WeatherInfo weatherInfo = new WeatherInfo();
                weatherInfo.cityInfo = cityInfo;
                // 4. 获取天气信息参数
                String areaId = cityInfo.areaId;
                String cityName = cityInfo.city;
                // Bit 8 of the weather flag requests the detail lookups; for example a flag of 9
                // (binary 1001) includes them, while 1 returns only the city.
                int weatherFlag = weatherParams.flag;
                com.bumptech.glide.d_2.logWeatherVerbose("WeatherBaseImpl", "getWeatherInfoByIdAndCity() userId: " + "-1" + ", isCrossUser: " + false + ", infoFlag:" + weatherFlag);
                // 5. 查询天气详情（如果标志中包含详情标志）
                if ((weatherFlag & 8) == 8) {
                    // 查询天气详情数据
                    WeatherDetail detailInfo = null;
                    // Details are matched on both area_id and city, so a row with the same ID but
                    // a different city name is not used.
                    Uri weatherUri = WeatherUris.weatherMessageUri;
                    Cursor detailCursor = null;
                    try {
                        // At version 75202 and above, moonrise and moonset are also queried and
                        // the eight-value WeatherDetail constructor is used; older providers use
                        // the seven-argument one with an empty last value.
                        if (WeatherSdkUtils.isVersionAtLeast(context, 75202)) {
                            detailCursor = ((ContentResolver) this.resolver).query(weatherUri, new String[]{"sunrise", "sunset", "feelslike", "humidity", "direction", "wind", "moonrise", "moonset"}, "area_id=? and city=?", new String[]{areaId, cityName}, null);
                            if (detailCursor != null && detailCursor.moveToFirst()) {
                                String sunrise = detailCursor.getString(0);
                                String sunset = detailCursor.getString(1);
                                String feelLike = detailCursor.getString(2);
                                String humidity = detailCursor.getString(3);
                                String direction = detailCursor.getString(4);
                                String wind = detailCursor.getString(5);
                                String moonrise = detailCursor.getString(6);
                                String moonset = detailCursor.getString(7);
                                detailInfo = new WeatherDetail(sunrise, sunset, feelLike, humidity, direction, wind, moonrise, moonset);
                            }
                        } else {
                            detailCursor = ((ContentResolver) this.resolver).query(weatherUri, new String[]{"sunrise", "sunset", "feelslike", "humidity", "direction", "wind"}, "area_id=? and city=?", new String[]{areaId, cityName}, null);
                            if (detailCursor != null && detailCursor.moveToFirst()) {
                                String sunrise2 = detailCursor.getString(0);
                                String sunset2 = detailCursor.getString(1);
                                String feelLike2 = detailCursor.getString(2);
                                String humidity2 = detailCursor.getString(3);
                                String direction2 = detailCursor.getString(4);
                                String wind2 = detailCursor.getString(5);
                                detailInfo = new WeatherDetail(sunrise2, sunset2, feelLike2, humidity2, direction2, wind2, "");
                            }
                        }
                    } catch (Exception ex2) {
                        com.bumptech.glide.d_2.logWeatherError("WeatherBaseImpl", "getDetailInfoByIdAndCity exception:" + ex2.getMessage());
                    } finally {
                        if (detailCursor != null) {
                            detailCursor.close();
                        }
                    }
                    // 查询气压信息
                    WeatherDetail detailInfo2 = detailInfo;
                    // Pressure is read from the city-order table rather than the weather-message
                    // table, in a separate try block, so a failed detail query does not prevent
                    // the pressure lookup.
                    Uri cityOrderUri = WeatherUris.cityOrderUri;
                    Cursor pressureCursor = null;
                    try {
                        pressureCursor = ((ContentResolver) this.resolver).query(cityOrderUri, new String[]{"pressure"}, "area_id=? and city=?", new String[]{areaId, cityName}, null);
                        if (pressureCursor != null && pressureCursor.moveToFirst()) {
                            String pressure = pressureCursor.getString(0);
                            // If the detail query found nothing, a WeatherDetail is created from
                            // empty strings plus the pressure, so a found pressure value is
                            // returned even without the other details.
                            if (detailInfo2 != null) {
                                detailInfo2.pressure = pressure;
                            } else {
                                detailInfo2 = new WeatherDetail("", "", "", "", "", "", pressure);
                            }
                        }
                    } catch (Exception ex3) {
                        com.bumptech.glide.d_2.logWeatherError("WeatherBaseImpl", "getDetailInfoByIdAndCity exception:" + ex3.getMessage());
                    } finally {
                        if (pressureCursor != null) {
                            pressureCursor.close();
                        }
                    }
                    // detail stays null when both lookups found nothing or both failed; a request
                    // without bit 8 leaves it unset.
                    weatherInfo.detail = detailInfo2;
                }
                // 6. 保存天气信息到结果中
                data.put(0, weatherInfo);
                // Code 0 means data holds a WeatherInfo under key 0.
                state.code = 0;
                state.data = data;
            } else {
                // 城市信息获取失败
                state.code = 3;
            }
        }
        // 7. 返回结果
        return state;
    }

    /**
     * 加载城市信息
     */
    public CodecInfoHolder loadCityInfo(QueryOptions params) {
        // Everything in the if block depends on this ID; when it is empty the method skips all
        // queries and returns code 1 with no data.
        String cityId = null;
        CodecInfoHolder state = new CodecInfoHolder(9, (byte) 0);
        // isEmpty treats both null and "" as empty.
        if (!TextUtils.isEmpty(cityId)) {
            Context context = (Context) this.context;
            // 查询城市信息
            Cursor cursor = null;
            CityInfo cityInfo = null;
            try {
                // Uses the same version-ordered projection choice as loadWeatherInfo, but filters
                // by area_id and reads only the first matching row.
                if (WeatherSdkUtils.isVersionAtLeast(context, 70000)) {
                    cursor = ((ContentResolver) this.resolver).query(WeatherUris.cityOrderUri, (String[]) this.fullColumns, "area_id=?", new String[]{cityId}, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        String city = cursor.getString(1);
                        String timezone = cursor.getString(2);
                        String local = cursor.getString(3);
                        String recommend = cursor.getString(4);
                        String noticemark = cursor.getString(5);
                        String widgtSelected = cursor.getString(6);
                        String countryCode = cursor.getString(7);
                        String parentId = cursor.getString(8);
                        String parentCity = cursor.getString(9);
                        String uvIndexUrl = cursor.getString(10);
                        String pm25Url = cursor.getString(11);
                        String added = cursor.getString(12);
                        int uvIndexLevel = cursor.getInt(13);
                        // Here the local flag is true for any value other than the empty string,
                        // including null, unlike readCityInfo, which needs the exact string
                        // "local".
                        boolean isLocal = !"".equals(local);
                        boolean isRecommend = "recommend_auto".equals(recommend);
                        boolean noticemarkFlag = "1".equals(noticemark);
                        boolean widgetSelected = "widgt_selected".equals(widgtSelected);
                        cityInfo = new CityInfo(null, city, timezone, isLocal, isRecommend, noticemarkFlag, widgetSelected, countryCode, parentId, parentCity, uvIndexUrl, pm25Url, added, uvIndexLevel);
                    }
                } else if (WeatherSdkUtils.isVersionAtLeast(context, 6022)) {
                    cursor = ((ContentResolver) this.resolver).query(WeatherUris.cityOrderUri, (String[]) this.detailColumns, "area_id=?", new String[]{cityId}, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        String city2 = cursor.getString(1);
                        String timezone2 = cursor.getString(2);
                        String local2 = cursor.getString(3);
                        String recommend2 = cursor.getString(4);
                        String noticemark2 = cursor.getString(5);
                        String widgtSelected2 = cursor.getString(6);
                        String countryCode2 = cursor.getString(7);
                        String parentId2 = cursor.getString(8);
                        String parentCity2 = cursor.getString(9);
                        String uvIndexUrl2 = cursor.getString(10);
                        String pm25Url2 = cursor.getString(11);
                        boolean isLocal2 = !"".equals(local2);
                        boolean isRecommend2 = "recommend_auto".equals(recommend2);
                        boolean noticeInfo = "1".equals(noticemark2);
                        boolean widgetSelected2 = "widgt_selected".equals(widgtSelected2);
                        // Providers below 70000 have no level column, so the level is passed as -1
                        // and the field after the URLs is an empty string.
                        cityInfo = new CityInfo(null, city2, timezone2, isLocal2, isRecommend2, noticeInfo, widgetSelected2, countryCode2, parentId2, parentCity2, uvIndexUrl2, pm25Url2, "", -1);
                    }
                } else if (WeatherSdkUtils.isVersionSupported(context)) {
                    cursor = ((ContentResolver) this.resolver).query(WeatherUris.cityOrderUri, (String[]) this.extendedColumns, "area_id=?", new String[]{cityId}, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        String city3 = cursor.getString(1);
                        String timezone3 = cursor.getString(2);
                        String local3 = cursor.getString(3);
                        String recommend3 = cursor.getString(4);
                        String noticemark3 = cursor.getString(5);
                        String widgtSelected3 = cursor.getString(6);
                        String countryCode3 = cursor.getString(7);
                        String parentId3 = cursor.getString(8);
                        String parentCity3 = cursor.getString(9);
                        boolean isLocal3 = !"".equals(local3);
                        boolean isRecommend3 = "recommend_auto".equals(recommend3);
                        boolean noticemarkFlag3 = "1".equals(noticemark3);
                        boolean widgetSelected3 = "widgt_selected".equals(widgtSelected3);
                        cityInfo = new CityInfo(null, city3, timezone3, isLocal3, isRecommend3, noticemarkFlag3, widgetSelected3, countryCode3, parentId3, parentCity3, "", "", "", -1);
                    }
                } else {
                    cursor = ((ContentResolver) this.resolver).query(WeatherUris.cityOrderUri, (String[]) this.basicColumns, "area_id=?", new String[]{cityId}, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        String city4 = cursor.getString(1);
                        String timezone4 = cursor.getString(2);
                        String local4 = cursor.getString(3);
                        String recommend4 = cursor.getString(4);
                        boolean isLocal4 = !"".equals(local4);
                        // As in readCityInfo, the oldest layout compares recommend with
                        // "recommend" and leaves the notice and widget flags false.
                        boolean isRecommend4 = "recommend".equals(recommend4);
                        cityInfo = new CityInfo(null, city4, timezone4, isLocal4, isRecommend4, false, false, "", "", "", "", "", "", -1);
                    }
                }
                if (cityInfo != null) {
                    com.bumptech.glide.d_2.logWeatherVerbose("WeatherBaseImpl", "getCityInfoById:" + cityInfo.toString());
                }
            } catch (Exception ex) {
                com.bumptech.glide.d_2.logWeatherError("WeatherBaseImpl", "getCityInfoById exception:" + ex.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            // A missing city is reported as code 3 before any weather query runs.
            if (cityInfo == null) {
                state.code = 3;
                return state;
            }
            // Bit 8 of params.flag gates the detail and pressure lookups here, as bit 8 of the
            // weather flag does in loadWeatherInfo.
            int infoFlag = params.flag;
            HashMap<Integer, WeatherInfo> weatherInfoMap = new HashMap<Integer, WeatherInfo>();
            WeatherInfo weatherInfo = new WeatherInfo();
            weatherInfo.cityInfo = cityInfo;
            // 查询天气信息
            if ((infoFlag & 8) == 8) {
                WeatherDetail detailInfo = null;
                Uri weatherUri = WeatherUris.weatherMessageUri;
                Cursor weatherCursor = null;
                try {
                    // Same version split as in loadWeatherInfo, but the selection uses area_id
                    // alone, so the first row for that ID is used whatever its city name.
                    if (WeatherSdkUtils.isVersionAtLeast((Context) this.context, 75202)) {
                        weatherCursor = ((ContentResolver) this.resolver).query(weatherUri, new String[]{"sunrise", "sunset", "feelslike", "humidity", "direction", "wind", "moonrise", "moonset"}, "area_id=?", new String[]{cityId}, null);
                        if (weatherCursor != null && weatherCursor.moveToFirst()) {
                            String sunrise = weatherCursor.getString(0);
                            String sunset = weatherCursor.getString(1);
                            String feelLike = weatherCursor.getString(2);
                            String humidity = weatherCursor.getString(3);
                            String direction = weatherCursor.getString(4);
                            String wind = weatherCursor.getString(5);
                            String moonrise = weatherCursor.getString(6);
                            String moonset = weatherCursor.getString(7);
                            detailInfo = new WeatherDetail(sunrise, sunset, feelLike, humidity, direction, wind, moonrise, moonset);
                        }
                    } else {
                        weatherCursor = ((ContentResolver) this.resolver).query(weatherUri, new String[]{"sunrise", "sunset", "feelslike", "humidity", "direction", "wind"}, "area_id=?", new String[]{cityId}, null);
                        if (weatherCursor != null && weatherCursor.moveToFirst()) {
                            String sunrise2 = weatherCursor.getString(0);
                            String sunset2 = weatherCursor.getString(1);
                            String feelLike2 = weatherCursor.getString(2);
                            String humidity2 = weatherCursor.getString(3);
                            String direction2 = weatherCursor.getString(4);
                            String wind2 = weatherCursor.getString(5);
                            detailInfo = new WeatherDetail(sunrise2, sunset2, feelLike2, humidity2, direction2, wind2, "");
                        }
                    }
                } catch (Exception ex) {
                    com.bumptech.glide.d_2.logWeatherError("WeatherBaseImpl", "getDetailInfo exception:" + ex.getMessage());
                } finally {
                    if (weatherCursor != null) {
                        weatherCursor.close();
                    }
                }
                // Pressure is looked up separately from the detail query, so a failure in one does
                // not stop the other.
                Uri cityOrderUri = WeatherUris.cityOrderUri;
                Cursor query = null;
                try {
                    query = ((ContentResolver) this.resolver).query(cityOrderUri, new String[]{"pressure"}, "area_id=?", new String[]{cityId}, null);
                    if (query != null && query.moveToFirst()) {
                        String pressure = query.getString(0);
                        // An existing detail gets the pressure added; otherwise a WeatherDetail is
                        // created from empty strings plus the pressure.
                        if (detailInfo != null) {
                            detailInfo.pressure = pressure;
                        } else {
                            detailInfo = new WeatherDetail("", "", "", "", "", "", pressure);
                        }
                    }
                } catch (Exception ex2) {
                    com.bumptech.glide.d_2.logWeatherError("WeatherBaseImpl", "getDetailInfo exception:" + ex2.getMessage());
                } finally {
                    if (query != null) {
                        query.close();
                    }
                }
                // Remains null if neither lookup found a row.
                weatherInfo.detail = detailInfo;
            }
            // The result map always has a single entry, under key 0, as in loadWeatherInfo.
            weatherInfoMap.put(0, weatherInfo);
            // 更新状态
            state.code = 0;
            state.data = weatherInfoMap;
            return state;
        }
        // 更新状态
        state.code = 1;
        // 返回结果
        return state;
    }

    /**
     * Maps a raw index to a level from 1 to 5 using half-open ranges, and returns -1 for negative
     * input.
     */
    public static int toRangeLevel(int position) {
        int rangeLevel = -1;
        // The ranges are [0,3) to 1, [3,6) to 2, [6,8) to 3 and [8,11) to 4; for example 2 gives
        // 1, 3 gives 2 and 10 gives 4.
        if (position >= 0 && position < 3) {
            rangeLevel = 1;
        } else if (position >= 3 && position < 6) {
            rangeLevel = 2;
        } else if (position >= 6 && position < 8) {
            rangeLevel = 3;
        } else if (position >= 8 && position < 11) {
            rangeLevel = 4;
        } else if (position >= 11) {
            // Every value of 11 or more, up to Integer.MAX_VALUE, gives the top level 5.
            rangeLevel = 5;
        }
        // Only negative input leaves the initial -1, since every value of zero or more falls into
        // one of the ranges.
        return rangeLevel;
    }

}
