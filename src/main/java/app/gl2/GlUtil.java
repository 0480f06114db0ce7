/*
 * Thin helpers over GLES20 that allocate a single buffer or texture name, upload vertex data or
 * texture pixels to the currently bound targets, and read integer program parameters. Each call
 * acts on the GL context that is current on the calling thread.
 */
package app.gl2;

import app.delegate.TaggedDelegate;
import app.log.WallpaperUtils;

import android.opengl.GLES20;

import java.nio.ByteBuffer;

import vivo.util.VLog;

public final class GlUtil {
  /**
   * Uploads to whatever buffer is bound to GL_ARRAY_BUFFER, so glBindBuffer must come first. The
   * byte count comes from the wrapper, at four bytes per float.
   */
  public static void uploadBufferData(NativeFloatBuffer nativeFloatBuffer) {
    GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, nativeFloatBuffer.byteSize, nativeFloatBuffer.buffer, GLES20.GL_STATIC_DRAW);
  }

  /**
   * Generates one buffer name through a one-element array and logs it when debug logging is on.
   */
  public static int createBuffer() {
    int[] buffers = new int[1];
    GLES20.glGenBuffers(1, buffers, 0);
    WallpaperUtils.logDebugIfEnabled("GLContext", "createBuffer()" + buffers[0]);
    return buffers[0];
  }

  /**
   * Follows the createBuffer pattern, but logs directly under its own tag while the debug flag is
   * set.
   */
  public static int createTexture() {
    int[] textures = new int[1];
    GLES20.glGenTextures(1, textures, 0);
    String message = "createTexture()" + textures[0];
    if (WallpaperUtils.debugLogEnabled) {
      VLog.w("LV_SDK_GLContext", message);
    }
    return textures[0];
  }

  /**
   * Only link status and the two active counts are accepted; any other param throws without
   * querying GL.
   */
  public static int getProgramParam(int program, int param) {
    int[] value = new int[1];
    switch (param) {
      case GLES20.GL_LINK_STATUS:
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, value, 0);
        return value[0];
      case GLES20.GL_ACTIVE_UNIFORMS:
        GLES20.glGetProgramiv(program, GLES20.GL_ACTIVE_UNIFORMS, value, 0);
        return value[0];
      case GLES20.GL_ACTIVE_ATTRIBUTES:
        GLES20.glGetProgramiv(program, GLES20.GL_ACTIVE_ATTRIBUTES, value, 0);
        return value[0];
      default:
        throw new RuntimeException();
    }
  }

  /**
   * Fills level 0 of the bound GL_TEXTURE_2D as unsigned bytes. The delegate's target must be a
   * ByteBuffer, and a null delegate only allocates storage whose contents are undefined.
   */
  public static void uploadTexImage2D(int internalFormat, int width, int height, int format, TaggedDelegate texData) {
    int type = GLES20.GL_UNSIGNED_BYTE;
    if (texData != null) {
      GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, internalFormat, width, height, 0, format, type, (ByteBuffer) texData.target);
    } else {
      if (texData != null) {
        throw new RuntimeException("texImage2D() pixels is not supported");
      }

      GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, internalFormat, width, height, 0, format, type, null);
    }
  }
}
