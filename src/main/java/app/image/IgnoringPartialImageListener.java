package app.image;

import android.graphics.ImageDecoder;

/**
 * With this listener, incomplete or corrupt image data makes the decode call throw instead of
 * returning an image.
 */
public final class IgnoringPartialImageListener implements ImageDecoder.OnPartialImageListener {
  // Returning false aborts decoding instead of showing a partial image.
  @Override
  public final boolean onPartialImage(ImageDecoder.DecodeException decodeException) {
    return false;
  }
}
