/*
 * A Texture whose bound name is kept in a public mutable field, so it can point at another texture
 * while the inherited id stays fixed.
 */
package com.vivo.livewallpaper.sdk.r2d.render;

import android.opengl.GLES20;

import app.gl2.GlUtil;

public final class Texture2D extends Texture {
    public int textureId;

    public final void bindTexture(int index) {
        // This binds textureId, not the inherited
        // id.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + index);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textureId);
    }

    public Texture2D(int textureId, double height, double width, GlUtil gl) {
        super(textureId, height, width, gl);
        // textureId starts equal to id; only a later assignment makes the two differ.
        this.textureId = textureId;
    }
}
