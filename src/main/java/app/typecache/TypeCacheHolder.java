package app.typecache;

import cachemap.CacheMap;

import convert.TypeConverter;

import typepath.TypeChain;
import typepath.TypeStep;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

public final class TypeCacheHolder {
    /**
     * Shared fallback chain with Object at every type position and a single step. It is built
     * once, at class load.
     */
    public static final TypeChain DEFAULT_TYPE =
            new TypeChain(
                    Object.class,
                    Object.class,
                    Object.class,
                    Collections.singletonList(new TypeStep(Object.class, Object.class, Object.class, Collections.emptyList(), new TypeConverter(0), null)),
                    null
            );

    public final CacheMap lock = new CacheMap();

    /**
     * Starts out holding null.
     */
    public final AtomicReference<Object> reference = new AtomicReference();

    public TypeCacheHolder() {

    }
}
