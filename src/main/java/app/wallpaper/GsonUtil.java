package app.wallpaper;

import com.bumptech.glide.e_2;
import json.JsonParser;
import jsonconfig.FieldFilter;
import typeadapter.MultiTypeAdapterFactory;
import typeadapter.TypeSupport;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * Holds a single shared parser, built once when the class loads.
 */
public abstract class GsonUtil {
    public static final JsonParser GSON;

    static {
        FieldFilter fieldFilter = FieldFilter.DEFAULT;
        HashMap hashMap = new HashMap();
        ArrayList factories = new ArrayList();
        ArrayList extraFactories = new ArrayList();
        factories.add(new MultiTypeAdapterFactory(3));
        int size = factories.size();
        // The user factories are reversed and then the extra factories are reversed. The extras
        // list is empty, so the final list holds only the MultiTypeAdapterFactory.
        ArrayList allFactories = new ArrayList(extraFactories.size() + size + 3);
        allFactories.addAll(factories);
        Collections.reverse(allFactories);
        ArrayList reversedExtras = new ArrayList(extraFactories);
        Collections.reverse(reversedExtras);
        allFactories.addAll(reversedExtras);
        boolean supported = TypeSupport.supported;
        GSON = new JsonParser(fieldFilter, hashMap, allFactories);
    }

    /**
     * Null, empty or unparsable input all return null, so a caller cannot tell a failure from
     * absent input.
     */
    public static Object fromJson(String str, Class cls) {
        if (str != null && !str.isEmpty()) {
            try {
                return GSON.fromJson(str, cls);
            } catch (Exception e) {
                e_2.m("GsonUtil", "fromJson fail", e);
                return null;
            }
        }
        return null;
    }
}
