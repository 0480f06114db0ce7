/*
 * Holds one lazily created instance with a timestamp that starts at -1; creation is double-checked
 * under the class lock.
 */
package app.wallpaper;

public final class IdSequence {
    public static IdSequence sInstance;
    public long mTimestamp = -1;

    public static IdSequence getInstance() {
        if (sInstance == null) {
            synchronized (IdSequence.class) {
                if (sInstance == null) {
                    sInstance = new IdSequence();
                }
            }
        }
        return sInstance;
    }
}
