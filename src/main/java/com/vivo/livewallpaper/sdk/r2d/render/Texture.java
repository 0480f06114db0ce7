/*
 * Holds a GL texture name with its size and the GlUtil it came from, and binds the texture to a
 * chosen texture unit.
 */
package com.vivo.livewallpaper.sdk.r2d.render;

import android.opengl.GLES20;

import app.gl2.GlUtil;

public class Texture {
    public final double height;
    public final int id;
    public final GlUtil gl;
    public final double width;

    /**
     * The argument number picks the texture unit.
     */
    public final void bind(int number) {
        // The unit number is added to GL_TEXTURE0, so 2 selects GL_TEXTURE2.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + number);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.id);
    }

    /**
     * The arguments are the name, the height, then the width; height comes before width.
     */
    public Texture(int i, double d, double d2, GlUtil gl) {
        this.id = i;
        this.height = d;
        this.width = d2;
        this.gl = gl;
    }
}
