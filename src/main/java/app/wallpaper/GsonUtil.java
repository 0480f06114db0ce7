/*
 * Builds one shared Gson instance at class load by registering a MultiTypeAdapterFactory on a
 * plain GsonBuilder. It also offers a lenient fromJson that returns null instead of throwing.
 */
package app.wallpaper;

import com.bumptech.glide.e_2;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.Excluder;
import com.google.gson.internal.sql.SqlTypesSupport;
import typeadapter.MultiTypeAdapterFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public abstract class GsonUtil {
    public static final Gson GSON;

    static {
        Excluder fieldFilter = Excluder.DEFAULT;
        HashMap hashMap = new HashMap();
        ArrayList factories = new ArrayList();
        ArrayList extraFactories = new ArrayList();
        // The factory list holds only this entry and the extra list stays empty, so the reversals
        // below leave the registration order unchanged.
        factories.add(new MultiTypeAdapterFactory(3));
        int size = factories.size();
        ArrayList allFactories = new ArrayList(extraFactories.size() + size + 3);
        allFactories.addAll(factories);
        Collections.reverse(allFactories);
        ArrayList reversedExtras = new ArrayList(extraFactories);
        Collections.reverse(reversedExtras);
        allFactories.addAll(reversedExtras);
        boolean supported = SqlTypesSupport.SUPPORTS_SQL_TYPES;
        // The builder starts from the same default excluder and no instance creators, and places
        // the registered factories ahead of Gson's own number adapters.
        GsonBuilder builder = new GsonBuilder();
        for (Object factory : allFactories) {
            builder.registerTypeAdapterFactory((TypeAdapterFactory) factory);
        }
        GSON = builder.create();
    }

    /**
     * Returns null for a null or empty string and for any parse failure, so callers cannot tell
     * malformed input from an absent value. Valid JSON is converted by the shared instance.
     */
    public static <T> T fromJson(String str, Class<T> cls) {
        if (str != null && !str.isEmpty()) {
            try {
                return GSON.fromJson(str, cls);
            } catch (Exception e) {
                e_2.logErrorWithThrowable("GsonUtil", "fromJson fail", e);
                return null;
            }
        }
        return null;
    }
}
