/*
 * Creates one new object per create call; the kind set at construction picks the class for every
 * call.
 */
package factory;

import lock.DigestHolder;
import lock.LockEntry;

/**
 * Makes new objects for a pool when it runs empty; kind picks what: 21 SHA-256 digest holders,
 * anything else disk cache write locks.
 */
public final class PoolFactory {
    public final int kind;

    public PoolFactory(int kind) {
        this.kind = kind;
    }

    public Object create() {
        switch (this.kind) {
            case 21:
                return new DigestHolder();
            // Any kind other than 21 ends here, so an unexpected value still yields a lock entry.
            default:
                return new LockEntry();
        }
    }
}
