/*
 * Single callback with no arguments, run once loading has ended for good.
 */
package loading;

/**
 * Told on the loader's thread once a released loader has finished its last load.
 */
public interface ReleaseCallback {
    void onLoaderReleased();
}
