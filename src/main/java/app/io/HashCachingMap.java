package app.io;

import androidx.collection.SimpleArrayMap;

/**
 * A map that caches its hashCode to avoid expensive recalculation.
 * The cached hash is cleared on every change (put, removeAt, clear, setValueAt, putAll).
 */
public final class HashCachingMap extends SimpleArrayMap {

    /**
     * Must be reset to 0 by every mutating override, or a stale hash is returned.
     */
    public int mHash;

    @Override
    public void clear() {
        mHash = 0;
        super.clear();
    }

    @Override
    public int hashCode() {
        // Zero doubles as "not cached", so a map whose real hash is 0 recomputes it on every call.
        if (mHash == 0) {
            mHash = super.hashCode();
        }
        return mHash;
    }

    @Override
    public void putAll(SimpleArrayMap map) {
        mHash = 0;
        super.putAll(map);
    }

    @Override
    public Object removeAt(int index) {
        mHash = 0;
        return super.removeAt(index);
    }

    @Override
    public Object setValueAt(int index, Object value) {
        mHash = 0;
        return super.setValueAt(index, value);
    }

    @Override
    public Object put(Object key, Object value) {
        mHash = 0;
        return super.put(key, value);
    }
}
