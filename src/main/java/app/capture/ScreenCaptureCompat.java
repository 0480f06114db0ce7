/*
 * Chooses once, at class load, which screen-capture reflection variant the shared reflector uses,
 * based on the SDK level.
 */
package app.capture;

import android.os.Build;

public abstract class ScreenCaptureCompat {

  public static ScreenCaptureReflector reflector;

  static {
    if (Build.VERSION.SDK_INT < 37)
      reflector = new ScreenCaptureReflector(0);
    else
      reflector = new ScreenCaptureReflector(1);
  }

}
