/*
 * Holds a HashMap cache behind a lazily created static instance; ViewAttachListener creates that
 * instance with mode 0 and clears it on detach.
 */
package app.render2;

import java.util.HashMap;

public final class ReflectMeshCache {
    public static volatile ReflectMeshCache instance;
    public HashMap cache;

    public ReflectMeshCache(int i) {
        switch (i) {
            case 1:
                this.cache = new HashMap();
                new HashMap();
                break;
            case 3:
                this.cache = new HashMap();
                break;
            default:
                this.cache = new HashMap();
                break;
        }
    }

    /**
     * This constructor leaves cache null.
     */
    public ReflectMeshCache() {
    }
}
