/*
 * Links a vertex and a fragment shader through the renderer and keeps the program's uniform and
 * attribute locations in maps keyed by name, read once at construction. use makes the program
 * current in GL, and the lookups read only these maps, never GL.
 */
package com.vivo.livewallpaper.sdk.r2d.render;

import android.opengl.GLES20;

import java.util.HashMap;

public final class ShaderProgram {
    public final AbstractGLRender renderer;
    public final HashMap uniforms;
    public final HashMap attributes;
    public final int programId;

    public ShaderProgram(AbstractGLRender render, int vertexShaderId, int fragmentShaderId) {
        this.renderer = render;

        this.programId = render.createProgram(vertexShaderId, fragmentShaderId);
        this.uniforms = render.getUniforms(programId);
        this.attributes = render.getAttributes(programId);
    }

    public final void use() {
        GLES20.glUseProgram(programId);
    }

    /**
     * A name not in the map gives -1, the same value GL uses for an inactive attribute.
     */
    public final int getAttributeLocation(String string) {
        HashMap hashMap = this.attributes;
        int n;
        if (hashMap.containsKey(string)) {
            n = (Integer) hashMap.get(string);
        } else {
            n = -1;
        }
        return n;
    }

    public final int getAttribLocation(String string) {
        return getAttributeLocation(string);
    }

    /**
     * A missing uniform gives 0, which is also a valid location, so hasUniform is how a caller
     * tells the two apart.
     */
    public final int getUniformLocation(String string) {
        HashMap hashMap = this.uniforms;
        int n;
        if (hashMap.containsKey(string)) {
            n = (Integer) hashMap.get(string);
        } else {
            n = 0;
        }
        return n;
    }

    public final boolean hasUniform(String string) {
        boolean bl;
        if (this.uniforms.containsKey(string)) {
            bl = true;
        } else {
            bl = false;
        }
        return bl;
    }
}
