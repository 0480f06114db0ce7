/*
 * Holds render data in two forms picked by the constructor: a texture drawer and an image drawn
 * with a vertical scale, or a texture handle and three packet readers. The two untyped fields
 * change type with the constructor used, so draw only works on an object built by the first
 * constructor.
 */
package app.glrender;

import android.opengl.GLES20;

import app.log.WallpaperUtils;
import app.math.MatrixStack;
import app.wallpaper.preview2.StyleRender;
import com.vivo.livewallpaper.sdk.r2d.image.GLImage;
import app.image.ImageSource;

public final class ImgRenderObj {
    public  int height;
    public  int screenOnResourceHeight;
    public  Object effect;
    public  Object image;

    /**
     * Keeps both heights for the scale in draw. The image loads from the resource id and video
     * path through a new ImageSource.
     */
    public ImgRenderObj(StyleRender styleRender, int resId, String videoPath, int resHeight, int resourceHeight) {
        this.height = resHeight;
        this.screenOnResourceHeight = resourceHeight;
        effect  = new TextureDrawer(styleRender, 1);
        image  = new GLImage(styleRender, new ImageSource(resId, videoPath), true) ;
        WallpaperUtils.logVLogDebug("ImgRenderObj", "ImgRenderObj height: " + resHeight );
    }

    public void draw(MatrixStack matrixStack) {
        androidx.exifinterface.media.a_2.appendIntAndLogInfo(new StringBuilder("ImgRenderObj draw screenOnResourceHeight :"), screenOnResourceHeight,
                "ImgRenderObj");
        // The x factor is always 1. y is stretched by screenOnResourceHeight over height: with
        // 2340 and 2000 the image is scaled 1.17 times vertically before drawing.
        matrixStack.scale(1080.0f / 1080, (1.0f * screenOnResourceHeight) / height);
        ((TextureDrawer) effect).drawImage((GLImage) image);
    }

    /**
     * Here effect holds a one-element texture name array and image holds three fresh packet
     * readers, with their flags cleared.
     */
    public ImgRenderObj(int screenWidth, int videoHeight, int resourceHeight) {
        effect  = new int[1];
        image  = new PacketReader[3];
        this.height = screenWidth;
        this.screenOnResourceHeight = videoHeight;
        for (int i = 0; i < ((PacketReader[])image).length; i++) {
            PacketReader packetReader = new PacketReader();
            packetReader.header = new int[1];
            packetReader.dataBuffer = new int[1];
            packetReader.pendingOutput = false;
            ((PacketReader[])image)[i] = packetReader;
        }
        // Reserves an RGBA texture of screenWidth by videoHeight with no pixel data, with linear
        // filtering and clamped edges. The unbind at the end leaves the texture binding as 0.
        GLES20.glGenTextures(1, (int[]) effect, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ((int[]) effect)[0]);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, screenWidth, videoHeight, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    /**
     * Leaves both objects null and both heights 0.
     */
    public ImgRenderObj() {}

}
