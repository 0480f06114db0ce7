/*
 * Holds one lazily created, process-wide BallSettings and converts packed colours to shader rgb
 * floats.
 */
package app.ball;

/**
 * Settings shared by the ball backgrounds, and the colour conversion they use.
 */
public final class BallSettings {
    private static volatile BallSettings instance;

    private BallSettings() {
    }

    public static BallSettings getInstance() {
        // Double-checked locking: the volatile field makes the object built inside the lock
        // visible to threads that skip the lock.
        if (instance == null) {
            synchronized (BallSettings.class) {
                if (instance == null) {
                    instance = new BallSettings();
                }
            }
        }
        return instance;
    }

    /** An ARGB colour as shader rgb in 0..1, e.g. 0xFF3366CC gives {0.2, 0.4, 0.8}. */
    public static float[] toFloatArray(int color) {
        // The alpha byte is dropped.
        return new float[]{((color >> 16) & 0xFF) / 255.0f, ((color >> 8) & 0xFF) / 255.0f, (color & 0xFF) / 255.0f};
    }
}
