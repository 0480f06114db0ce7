/*
 * Binder interface that declares no methods beyond asBinder from IInterface.
 */
package com.vivo.wallpaper;

import android.os.IInterface;

public interface NoOpCallback extends IInterface {
}
