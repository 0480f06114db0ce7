/*
 * A collection of Map entries whose iterator always returns a fresh EmptyEntryIterator, so every
 * walk yields no entries. equals, hashCode and toString all walk that iterator, so any two
 * instances compare equal, the hash is 0 and the text is "[]". Each iterator handed out is also
 * recorded in a weak-keyed cache, and its entry lasts only while the iterator is strongly
 * reachable elsewhere.
 */
package app.collection;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

public class EntryCollection implements Iterable {
    /**
     * Weak-keyed registry of iterators from iterator(); a key is dropped once its iterator is no
     * longer strongly reachable.
     */
    public final WeakHashMap cache = new WeakHashMap<>();
    public final int count;

    public EntryCollection() {
        this.count = 0;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof EntryCollection)) {
            return false;
        }

        EntryCollection other = (EntryCollection) obj;
        // A count mismatch short-circuits the entry walk; the only constructor sets count to 0, so
        // this check passes for any two instances.
        if (this.count != other.count) {
            return false;
        }

        Iterator it1 = this.iterator();
        Iterator it2 = other.iterator();

        // The cast holds because iterator() is final and only ever returns an EmptyEntryIterator.
        EmptyEntryIterator mi1 = (EmptyEntryIterator) it1;
        while (mi1.hasNext()) {
            EmptyEntryIterator mi2 = (EmptyEntryIterator) it2;
            if (mi2.hasNext()) {
                Map.Entry e1 = (Map.Entry) mi1.next();
                Object e2 = mi2.next();

                // Two null entries count as equal; otherwise e1 must be non-null and equal to e2.
                if ((e1 != null || e2 != null) && (e1 == null || !e1.equals(e2))) {
                    return false;
                }
            } else {
                break;
            }
        }

        // Equal only if both walks end together, so collections of different lengths are unequal.
        return !mi1.hasNext() && !((EmptyEntryIterator) it2).hasNext();
    }

    @Override
    public final int hashCode() {
        int hash = 0;
        Iterator it = this.iterator();

        while (((EmptyEntryIterator) it).hasNext()) {
            // The sum of entry hashes is independent of order; an empty walk leaves hash at 0.
            hash += ((Map.Entry) ((EmptyEntryIterator) it).next()).hashCode();
        }

        return hash;
    }

    @Override
    public final Iterator iterator() {
        EmptyEntryIterator it = new EmptyEntryIterator();
        // The iterator is the weak key and FALSE is a placeholder value, so the cache never keeps
        // the iterator alive.
        this.cache.put(it, Boolean.FALSE);

        return it;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();

        sb.append("[");
        Iterator it = this.iterator();

        while (((EmptyEntryIterator) it).hasNext()) {
            Map.Entry entry = (Map.Entry) ((EmptyEntryIterator) it).next();
            sb.append(entry.toString());

            // The separator goes only between entries, so an empty walk yields "[]".
            if (((EmptyEntryIterator) it).hasNext()) {
                sb.append(", ");
            }
        }

        sb.append("]");
        return sb.toString();
    }
}
