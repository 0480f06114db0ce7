/*
 * Value factory for Map.computeIfAbsent: kind 0 yields a new ArrayList, and any other kind yields
 * a new ConcurrentHashMap.
 */
package app.debug;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

public final class CollectionFactory implements Function {
    public final int kind;

    public CollectionFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object apply(Object obj) {
        int kind = this.kind;
        // The key is cast but not otherwise used, so a non-String key throws ClassCastException.
        String key = (String) obj;
        switch (kind) {
            case 0:
                return new ArrayList<>();
            case 1:
                return new ConcurrentHashMap<>();
            default:
                return new ConcurrentHashMap<>();
        }
    }
}
