/*
 * Runs create first, then glSurfaceCreate on the GL thread, then glSurfaceDraw for each frame, and
 * destroy last. create finds the video resource. glSurfaceCreate builds the quad and the shader
 * program and asks the main-thread handler to start playback. Each draw then paints the video
 * frame over what the base renderer drew. playState gates that drawing, and the player is released
 * on screen off and on destroy.
 */
package app.screenon;

import android.content.Context;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.os.Looper;
import android.view.SurfaceHolder;

import app.debug.MessageDispatchHandler;
import app.galmelix.WallpaperDataManager;
import app.image.ImageSource;
import app.keyguard.ScreenSizeProvider;
import app.media.CodecInfoHolder;
import com.bumptech.glide.e_2;
import com.vivo.livewallpaper.box.wallpaper.screenon.bean.AnimConfigBean;
import com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer;
import com.vivo.livewallpaper.sdk.r2d.render.RenderConfig;
import mediaplayer.GLImage;
import mediaplayer.GLMediaPlayer;
import app.state.WallpaperState;

/**
 * The screen-on wallpaper of pads: plays the wallpaper's content/video.mp4 into an external
 * texture and draws it full screen. Its handler takes 2001 play, 2002 release (and pause outside
 * preview), 2003 pause and 2004 screen off. frameState is 1 while playing and 3 once stopped;
 * playState is 2 while a video is playing and 1 otherwise.
 */
public final class ScreenOnRender extends GLImageRenderer {
    /**
     * aPosition is three floats and aTexCoord two, matching the 12- and 8-byte strides given to
     * glVertexAttribPointer in glSurfaceDraw.
     */
    private static final String VERTEX_SHADER = "uniform mat4 mMVPMatrix;\n"
            + "attribute vec3 aPosition;\n"
            + "attribute vec2 aTexCoord;\n"
            + "varying vec2 vTexCoord;\n"
            + "void main() {\n"
            + "  gl_Position = mMVPMatrix * vec4(aPosition, 1.0);\n"
            + "  vTexCoord = aTexCoord;\n"
            + "}\n";
    /**
     * samplerExternalOES reads external textures such as decoded video frames, and the #extension
     * line it needs must come before any other code in the source.
     */
    private static final String FRAGMENT_SHADER = "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;\n"
            + "uniform samplerExternalOES sTexture;\n"
            + "varying vec2 vTexCoord;\n"
            + "void main() {\n"
            + "  gl_FragColor = texture2D(sTexture, vTexCoord);\n"
            + "}\n";

    public final AnimConfigBean animConfig;
    public final boolean preview;
    public final Context context;
    public final GLMediaPlayer player;
    public final MessageDispatchHandler handler;
    /**
     * Null when the data manager gives no resource path; glSurfaceCreate then never sends 2001 and
     * nothing plays.
     */
    public ImageSource resourceInfo;
    public GLImage drawer;
    /**
     * 0 until glSurfaceCreate links the program; draw skips the video while it is 0.
     */
    public int program;
    public int frameState;
    public int playState = 1;
    public boolean resumed;

    public ScreenOnRender(RenderConfig config, ScreenSizeProvider screenSizeProvider, AnimConfigBean animConfig,
            boolean preview) {
        super(config, screenSizeProvider);
        this.animConfig = animConfig;
        this.preview = preview;
        this.context = screenSizeProvider.context;
        this.player = new GLMediaPlayer(screenSizeProvider.context.getApplicationContext(), this);
        // Bound to the main looper, so the play, pause and release messages run on the main
        // thread, not the GL thread.
        this.handler = new MessageDispatchHandler(this, Looper.getMainLooper(), 6);
    }

    @Override
    public void create(SurfaceHolder holder, app.render.RenderConfig dataManager, WallpaperState wallpaperState) {
        super.create(holder, dataManager, wallpaperState);
        // create needs the data manager to be a WallpaperDataManager; any other RenderConfig fails
        // this cast.
        CodecInfoHolder info = ((WallpaperDataManager) dataManager).getWallpaperResourcePath("");
        if (info != null) {
            resourceInfo = new ImageSource(info.code, (String) info.data);
        }
        e_2.logDebug("ScreenOnRender", "create: resource = " + (resourceInfo != null ? resourceInfo.path : null));
    }

    @Override
    public void glSurfaceCreate() {
        super.glSurfaceCreate();
        drawer = new GLImage(this, getDesignWidth(), getDesignHeight());
        drawer.setup();
        program = createProgram(compile(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER),
                compile(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
        // The video plays once there is a texture to play it into.
        if (resourceInfo != null) {
            handler.sendEmptyMessage(2001);
        }
    }

    @Override
    public void glSurfaceDraw() {
        super.glSurfaceDraw();
        GLImage image = drawer;
        // Until the surface exists, the program is linked and playState is 2, a frame shows only
        // what super drew.
        if (image == null || program == 0 || playState != 2) {
            return;
        }
        player.updateTexImage();
        GLES20.glUseProgram(program);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "mMVPMatrix"), 1, false,
                getMatrixManager().getMvpMatrix(), 0);
        int position = GLES20.glGetAttribLocation(program, "aPosition");
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, image.bufferId);
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glVertexAttribPointer(position, 3, GLES20.GL_FLOAT, false, 12, 0);
        int texCoord = GLES20.glGetAttribLocation(program, "aTexCoord");
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, getTextureVBO());
        GLES20.glEnableVertexAttribArray(texCoord);
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 8, 0);
        image.bindTexture();
        // sTexture reads texture unit 0, so bindTexture has to leave the video bound on unit 0.
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "sTexture"), 0);
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, getIndicesEBO());
        // Six indices from the shared index buffer make two triangles, the quad.
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, 0);
        // Unbinding the external texture and the buffers leaves no state behind for later draws of
        // the base renderer.
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);
    }

    /**
     * Stops and releases the video; the next 2001 prepares it again.
     */
    public void releaseMediaPlayer() {
        player.release();
        playState = 1;
    }

    /**
     * The screen went off: playback stops and restarts from the beginning at the next screen on.
     */
    public void screenOff() {
        // Releasing the player resets playState to 1, so draw stops showing video at once.
        releaseMediaPlayer();
        frameState = 3;
        resumed = false;
        pause();
    }

    @Override
    public void destroy() {
        // Pending messages are dropped first, so a queued 2001 cannot restart the player after it
        // is released.
        handler.removeCallbacksAndMessages(null);
        releaseMediaPlayer();
        super.destroy();
    }

    private static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        // glCreateShader returns 0 when no shader can be created.
        return shader;
    }
}
