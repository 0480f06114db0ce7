/*
 * Provides a read-only ContentProvider that answers one kind of query: a raster depth type taken
 * from a JSON configuration. onCreate gets the shared BoxConfigManager, creating it once under a
 * lock with a context for another installed package. It then reads configure.json, falls back to a
 * model-specific file, and parses the result with Gson into boxConfig. query maps the first URI
 * path segment to at most one cursor row. insert, delete, update and getType change nothing and
 * return null, 0 or an empty string.
 */
package com.vivo.livewallpaper.box.data;

import log.LogFormatter;

import app.config2.BoxConfigManager;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.bumptech.glide.e_2;
import com.vivo.livewallpaper.box.WallpaperApplication;
import com.vivo.livewallpaper.box.data.configbean.BoxConfigBean;

import app.wallpaper.DeviceUtils;
import app.wallpaper.GsonUtil;

public class BoxConfigProvider extends ContentProvider {

    /**
     * query returns this value when boxConfig or its raster section is missing.
     */
    private static final int RASTER_DEPTH_DEFAULT_VALUE = 0;
    /**
     * query matches the first path segment against these values. Raster and All each produce a
     * raster row, and PririTra produces none.
     */
    private static final String RASTER = "Raster";
    private static final String TEXT_DEPTH = "PririTra";
    private static final String ALL_TYPE = "All";
    private static final String TAG = "BoxConfigProvider";
    /**
     * Set only in onCreate. It is the parsed bean on success, stays the empty default bean if
     * parsing throws, and is null when no JSON was found.
     */
    public BoxConfigBean boxConfig;

    static {
        Uri.parse("content://com.vivo.livewallpaper.box.boxconfig.provider");
        Uri.parse("content://com.vivo.livewallpaper.box.boxconfig.provider/Raster");
        Uri.parse("content://com.vivo.livewallpaper.box.boxconfig.provider/PririTra");
    }

    @Override
    public boolean onCreate() {

        // Starting with an empty bean means a parse exception leaves boxConfig non-null, so query
        // reads its raster config instead of reporting a null bean.
        boxConfig = new BoxConfigBean();
        String json;
        // For example, a product model of X100 gives configure_X100.json.
        String configure = "configure_" + DeviceUtils.getProductModel() + ".json";
        // lazily create the shared manager bound to the config package's context
        if (BoxConfigManager.configManager == null) {
            synchronized (BoxConfigManager.lock) {
                if (BoxConfigManager.configManager == null) {
                    BoxConfigManager manager = new BoxConfigManager();
                    Context appContext = WallpaperApplication.appContext;
                    Context context;
                    try {
                        // If the package context cannot be created, the manager is still stored
                        // with a null context. Creation is therefore not retried on later calls.
                        context = appContext.createPackageContext("com.vivo.livewallpaper.boxconfig",
                                Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
                    } catch (Exception e) {
                        e_2.logError("BoxConfigManager", "createContextFromPackageName fail: " + e.getMessage());
                        context = null;
                    }
                    manager.context = context;
                    BoxConfigManager.configManager = manager;
                }
            }
        }
        BoxConfigManager boxConfigManager = BoxConfigManager.configManager;
        // The generic configure.json takes precedence, and the model-specific file is read only
        // when it returns null. Bytes are decoded with the platform default charset.
        byte[] config = boxConfigManager.readAsset("configure.json");
        if (config == null) {
            byte[] imageBytes = boxConfigManager.readAsset(configure);
            if (imageBytes == null) {
                json = null;
            } else {
                json = new String(imageBytes);
            }
        } else {
            json = new String(config);

        }
        LogFormatter.logValue("jsonStr:", json, TAG);
        // Null or empty JSON sets boxConfig to null, so every Raster or All query then reports a
        // null bean and returns 0.
        if (json != null && !json.isEmpty()) {
            try {
                boxConfig = GsonUtil.fromJson(json, BoxConfigBean.class);
            } catch (Exception e) {
                LogFormatter.logException(e, new StringBuilder("getResourceConfigure: fail to get resource "), TAG);
            }
        } else {
            e_2.logWarn(TAG, "getResourceConfigure: configure.json is not exist");
            boxConfig = null;
        }
        // Returns true even when no configuration was loaded, so the provider still starts and
        // answers queries with default values.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String s, String[] strings, String s1) {
        // A cursor with these two columns is always returned. It has no rows for an empty path,
        // PririTra or unknown types.
        String[] columns = new String[]{"wallpaper_type", "raster_depth_type"};
        MatrixCursor cursor = new MatrixCursor(columns);
        //get the wp service type
        String wallpaperType = null;
        if (uri.getPathSegments() != null && uri.getPathSegments().size() > 0) {
            // Only the first segment is used. For example, a path of Raster/extra is still treated
            // as Raster.
            wallpaperType = uri.getPathSegments().get(0);
        }

        if (wallpaperType == null) {
            e_2.logError(TAG, "Invalid URI: " + uri);
            return cursor;
        }

        int rasterValue = RASTER_DEPTH_DEFAULT_VALUE;
        // The null check above matters because a switch on a null String throws
        // NullPointerException.
        switch (wallpaperType) {
            case RASTER:
            case ALL_TYPE:
                if (boxConfig == null) {
                    e_2.logError(TAG, "getRasterSupportDepthType: boxConfigBean is null");
                } else if (boxConfig.getRasterConfig() == null) {
                    e_2.logError(TAG, "getRasterSupportDepthType: rasterConfigBean is null");
                } else {
                    // Example: a raster config whose supportDepthType is 2 produces the row
                    // ("Raster", 2). For an All query the row is ("All", 2).
                    rasterValue = boxConfig.getRasterConfig().getSupportDepthType();
                }

                // The row is added even when the config is missing, in which case it carries the
                // default 0.
                cursor.addRow(new Object[]{wallpaperType, rasterValue});

                LogFormatter.logIntValue(new StringBuilder("wallpaperType:").append(wallpaperType).append(", rasterValue:"), rasterValue,
                        TAG);
                break;
            //暂未支持
            case TEXT_DEPTH:
                break;
            default:
                e_2.logError(TAG, "Unknown or no wallpaper type");
                break;
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return "";
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        return null;
    }

    @Override
    public int delete(Uri uri, String s, String[] strings) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String s, String[] strings) {
        return 0;
    }
}
