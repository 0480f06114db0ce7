// Stand-in for the platform's com.google.android.gles_jni.EGLContextImpl: an EGL context handle without the native GLImpl (no GPU here), so EGL10's constants and the stand-in EGLImpl can make contexts.
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

public class EGLContextImpl extends EGLContext {
    long mEGLContext;

    public EGLContextImpl(long ctx) {
        mEGLContext = ctx;
    }

    @Override
    public GL getGL() {
        // getGL always gives null in this stub, unlike Android's EGLContextImpl, which returns the
        // GLImpl of its context.
        return null;
    }

    @Override
    public boolean equals(Object o) {
        return this == o || o != null && getClass() == o.getClass() && mEGLContext == ((EGLContextImpl) o).mEGLContext;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(mEGLContext);
    }
}
