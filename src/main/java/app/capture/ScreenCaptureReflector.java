/*
 * Looks up the platform's hidden layer-capture API by reflection once, at construction, and keeps
 * the handles in public fields. apiLevel 1 uses the ScreenCaptureInternal classes, and any other
 * value uses the ScreenCapture classes, with the same member names and signatures. The handles
 * chain as: builder constructor on a SurfaceControl, the four setters, build, captureLayers taking
 * the args type, then asBitmap on the screenshot buffer. A lookup failure is logged and leaves
 * that handle and every later one null.
 */
package app.capture;

import android.graphics.Rect;
import android.view.SurfaceControl;

import app.log.WallpaperUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public final class ScreenCaptureReflector {

  /**
   * Selects the class family in the constructor; only the value 1 is special-cased.
   */
  public final int apiLevel;

  public Method buildMethod;

  public Method asBitmapMethod;

  public Method setSourceCropMethod;

  public Method setFrameScaleMethod;

  public Method setPixelFormatMethod;

  public Method setChildrenOnlyMethod;

  public Method captureLayersMethod;

  /**
   * Takes a SurfaceControl; the builder it creates is the target of the setter and build handles.
   */
  public Constructor builderConstructor;

  public ScreenCaptureReflector(int apiLevel) {

    this.apiLevel = apiLevel;

    Class booleanClass = boolean.class;
    Class integerClass = int.class;
    Class floatClass = float.class;

    switch (apiLevel) {
      case 1:

        // Uses android.window.ScreenCaptureInternal (SDK 37 and later)
        try {

          final String builderClassName = "android.window.ScreenCaptureInternal$LayerCaptureArgs$Builder";
          final String capturePhotoClassName = "android.window.ScreenCaptureInternal";
          final String bufferClassName = "android.window.ScreenCaptureInternal$ScreenshotHardwareBuffer";

          final Class<?> builderClass = Class.forName(builderClassName);
          builderConstructor = builderClass.getConstructor(
              SurfaceControl.class);
          setSourceCropMethod = builderClass.getMethod(
              "setSourceCrop", Rect.class);

          setFrameScaleMethod = builderClass.getMethod(
              "setFrameScale", floatClass);

          setPixelFormatMethod = builderClass.getMethod(
              "setPixelFormat", integerClass);

          setChildrenOnlyMethod = builderClass.getMethod(
              "setChildrenOnly", booleanClass);

          // Passing null as the parameter-types array to getMethod means a method with no
          // arguments.
          buildMethod = builderClass.getMethod(
              "build", null);

          final Class<?> captureWallpaperClass = Class.forName(capturePhotoClassName);
          // captureLayers is looked up on the capture class itself, with the LayerCaptureArgs
          // class as its single parameter.
          captureLayersMethod = captureWallpaperClass.getMethod(
              "captureLayers", Class.forName(
                  "android.window.ScreenCaptureInternal$LayerCaptureArgs"));
          asBitmapMethod = Class.forName(
              bufferClassName).getMethod("asBitmap", null);

        } catch (Exception e) {
          // Fields assigned before the failing lookup keep their values and the rest stay null, so
          // callers must check each handle.
          WallpaperUtils.logError("ScreenCaptureV37", "ScreeCaptureV37: " +
              "init error: " + e.getMessage());
        }
        return;

      // Any apiLevel other than 1, including the 0 passed by ScreenCaptureCompat, takes this
      // branch.
      default:

        // Uses android.window.ScreenCapture (before SDK 37)
        try {

          final String builderClassName = "android.window.ScreenCapture$LayerCaptureArgs$Builder";
          final String capturePhotoClassName = "android.window.ScreenCapture";
          final String bufferClassName = "android.window.ScreenCapture$ScreenshotHardwareBuffer";

          final Class<?> builderClass = Class.forName(
              builderClassName);

          builderConstructor = builderClass.getConstructor(
              SurfaceControl.class);
          setSourceCropMethod = builderClass.getMethod(
              "setSourceCrop", Rect.class);

          setFrameScaleMethod = builderClass.getMethod(
              "setFrameScale", floatClass);

          setPixelFormatMethod = builderClass.getMethod(
              "setPixelFormat", integerClass);

          setChildrenOnlyMethod = builderClass.getMethod(
              "setChildrenOnly", booleanClass);

          buildMethod = builderClass.getMethod(
              "build", null);

          final Class<?> captureWallpaperClass = Class.forName(
              capturePhotoClassName);

          captureLayersMethod = captureWallpaperClass.getMethod(
              "captureLayers", Class.forName(
                  "android.window.ScreenCapture$LayerCaptureArgs"));
          asBitmapMethod = Class.forName(
              bufferClassName).getMethod("asBitmap", null);

        } catch (Exception e) {
          WallpaperUtils.logError("ScreeCaptureV36", "ScreeCaptureV36: " +
              "init error: " + e.getMessage());
        }
        return;
    }

  }

}
