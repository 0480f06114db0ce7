/*
 * Describes one capture of a SurfaceControl layer: the layer, the scale applied to the captured
 * frame, the source crop, the pixel format and whether only the layer's children are captured.
 */
package app.capture;

import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.SurfaceControl;

public final class LayerCaptureRequest {

  public final SurfaceControl surface;

  public float frameScale;

  public final Rect sourceCrop;

  public int pixelFormat;

  public boolean childrenOnly;

  /**
   * Defaults: full scale, empty crop, RGBA_8888, children only.
   */
  public LayerCaptureRequest(SurfaceControl surface) {
    this.frameScale = 1.0f;
    // An empty Rect; callers change its bounds in place, since the field itself is final.
    this.sourceCrop = new Rect();
    this.pixelFormat = PixelFormat.RGBA_8888;
    this.childrenOnly = true;
    this.surface = surface;
  }

  public LayerCaptureRequest(LayerCaptureRequest request) {
    this.surface = request.surface;
    this.frameScale = request.frameScale;
    // Shares the same Rect, so changing one request's crop changes the other's.
    this.sourceCrop = request.sourceCrop;
    this.pixelFormat = request.pixelFormat;
    this.childrenOnly = request.childrenOnly;
  }

}
