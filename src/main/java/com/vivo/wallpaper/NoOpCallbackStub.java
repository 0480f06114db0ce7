/*
 * Abstract Binder base for NoOpCallback that adds only a zero constant.
 */
package com.vivo.wallpaper;

import android.os.Binder;

public abstract class NoOpCallbackStub extends Binder implements NoOpCallback {
    public static final int DEFAULT_VALUE = 0;
}
