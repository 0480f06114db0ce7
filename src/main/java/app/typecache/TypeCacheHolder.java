/*
 * Holds a class-wide sentinel LoadPath built entirely from Object.class types, plus an ArrayMap
 * and an AtomicReference that each instance creates empty.
 */
package app.typecache;

import androidx.collection.ArrayMap;

import com.bumptech.glide.load.resource.transcode.UnitTranscoder;

import com.bumptech.glide.load.engine.DecodePath;
import com.bumptech.glide.load.engine.LoadPath;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

public final class TypeCacheHolder {
    /**
     * The sentinel has one DecodePath with an empty decoder list and a UnitTranscoder; it is built
     * once when the class loads and shared by all instances.
     */
    public static final LoadPath DEFAULT_TYPE =
            new LoadPath(
                    Object.class,
                    Object.class,
                    Object.class,
                    Collections.singletonList(new DecodePath(Object.class, Object.class, Object.class, Collections.emptyList(), new UnitTranscoder(), null)),
                    null
            );

    public final ArrayMap lock = new ArrayMap();

    public final AtomicReference<Object> reference = new AtomicReference();

    public TypeCacheHolder() {

    }
}
