/*
 * One static value starting at 16; setBaseSize overwrites it for every later reader.
 */
package app.ui;

/**
 * The base size, in sp, that scene text is laid out from; renderers set it before building their
 * scenes.
 */
public final class SizeConfig {
    public static float baseSize = 16.0f;

    private SizeConfig() {
    }

    public static void setBaseSize(float size) {
        baseSize = size;
    }
}
