/*
 * Prepares the geometry and camera for a blurred image. setScreenSize is the entry point: it
 * stores the screen size, derives a scale from the width, then calls initVbo and updateCamera.
 * That order matters because initVbo reads scale and isFoldDevice to size the screen quad.
 * updateCamera applies the scale through screenMatrix only when isFoldDevice is set. Two centred
 * quads are uploaded: one for the screen and one sized blurWidth by blurHeight for the blur
 * target.
 */
package app.gl;

import android.opengl.GLES20;

import app.blur.BlurParams;
import app.math.MatrixStack;
import app.gl2.GlUtil;
import app.gl2.NativeFloatBuffer;

import com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer;
import com.vivo.livewallpaper.sdk.r2d.render.ShaderProgram;
import postprocessing.RenderTarget;

public final class BlurImageDrawer {
    private static final String TAG = "GLImageDrawWithBlur";

    public int positionHandle;
    public int texCoordHandle;
    public int mvpMatrixHandle;
    public int textureHandle;
    public int alphaHandle;
    public MatrixStack blurMatrix;
    public MatrixStack screenMatrix;
    public int[] frameBuffers;
    public int[] fboTextures;
    public boolean isFoldDevice;
    public int blurWidth;
    public int blurHeight;
    public int screenWidth;
    public int screenHeight;
    public float scale;
    public int designHeight;
    public int foldDesignWidth;
    public int foldDesignHeight;
    public float[] modelMatrix;
    public float[] mvpMatrix;
    public BlurParams blurParams;
    public GlUtil vertexBuffers;
    public int screenVerticesVbo;
    public int blurVerticesVbo;
    public NativeFloatBuffer imageVertices;
    public NativeFloatBuffer targetVertices;
    public RenderTarget sourceTarget;
    public RenderTarget horizontalTarget;
    public RenderTarget verticalTarget;
    public int programHandle;
    public int blurRadiusHandle;
    public int directionHandle;
    public final int variant;
    /** Blur kernel computed by the renderer: weights and sample offsets of the two passes. */
    public float[] weights;
    public float[] offsets;
    public ShaderProgram screenProgram;
    public ShaderProgram horizontalBlurProgram;
    public ShaderProgram verticalBlurProgram;
    public int hRadiusLoc;
    public int hWeightLoc;
    public int hOffsetLoc;
    public int hTexSizeLoc;
    public int vRadiusLoc;
    public int vWeightLoc;
    public int vOffsetLoc;
    public int vTexSizeLoc;
    public GLImageRenderer renderer;
    public GlUtil glUtil;

    public BlurImageDrawer(int variant) {
        this.variant = variant;
    }

    public final void updateCamera() {
        // A screenHeight of zero makes this ratio infinite or NaN.
        float aspectRatio = (float) screenWidth / screenHeight;
        // Distance factor for a 45 degree field of view
        float focal = (float) (1.0 / (Math.tan((float) (45.0F * 3.141592653589793 / 180.0) * 0.5F) * 2.0));
        // focal is 1 / (2 * tan 22.5°), about 1.207, so a screenHeight of 2400 puts the eye about
        // 2897 units away.
        double eyeDistance = screenHeight * focal;
        MatrixStack screenMatrix = this.screenMatrix;
        // With a screenWidth of 1080 the second argument is (1.207 + 0.5) * 1080 * 2.4, about
        // 4425.
        screenMatrix.setPerspective(aspectRatio, (focal + 0.5F) * screenWidth * 2.4F);
        screenMatrix.setEyeDistance((float) eyeDistance);
        screenMatrix.update();
        // Only in landscape is the scale applied through the screenMatrix, which matches the unscaled
        // quad that initVbo builds for that case.
        if (isFoldDevice) {
            float scale = this.scale;
            screenMatrix.scale(scale, scale);
        }
    }

    /**
     * Both steps bind GL_ARRAY_BUFFER, so the blur target's VBO is left bound afterwards.
     */
    public final void initVbo() {
        initScreenVertices();
        initBlurVertices();
    }

    /**
     * In portrait the quad is screenWidth wide and designHeight * scale tall. For example, a
     * designHeight of 2400 at scale 1 puts the top at 1200.
     */
    public final void initScreenVertices() {
        int width = screenWidth;
        int height = designHeight;
        boolean landscape = isFoldDevice;
        // With isFoldDevice set, the fold design size replaces the screen width and designHeight.
        if (landscape) {
            width = foldDesignWidth;
            height = foldDesignHeight;
        }
        float widthF = width;
        float left = -widthF / 2.0F;
        float heightF = height;
        float scale = this.scale;
        float top = heightF * scale / 2.0F;
        float negativeHeight = -heightF;
        float bottom = scale * negativeHeight / 2.0F;
        float right = widthF / 2.0F;
        float[] vertices = {left, top, 0.0F, left, bottom, 0.0F, right, bottom, 0.0F, right, top, 0.0F};
        if (landscape) {
            // In landscape the screenMatrix applies the scale, so the quad stays unscaled
            float landscapeTop = heightF / 2.0F;
            float landscapeBottom = negativeHeight / 2.0F;
            vertices = new float[]{left, landscapeTop, 0.0F, left, landscapeBottom, 0.0F,
                    right, landscapeBottom, 0.0F, right, landscapeTop, 0.0F};
        }
        String tag;
        // Variant 0 logs under the class tag; other variants log under "initVbo" with different
        // labels.
        if (variant == 0) {
            tag = TAG;
            androidx.exifinterface.media.a_2.appendFloatAndLogInfo(androidx.exifinterface.media.a_2.buildWithIntPair(width, height, "width = ",
                    " resourceHeight=", " mScale="), this.scale, tag);
        } else {
            tag = "initVbo";
            androidx.exifinterface.media.a_2.appendFloatAndLogInfo(androidx.exifinterface.media.a_2.buildWithIntPair(width, height, "mWidth = ",
                    " height=", " mScale="), this.scale, tag);
        }
        // Writes one debug line for each of the 12 coordinates.
        for (int index = 0; index < vertices.length; index++) {
            com.bumptech.glide.e_2.logDebug(tag, String.valueOf(vertices[index]));
        }
        imageVertices = new NativeFloatBuffer(vertices);
        // The new buffer is bound first because uploadBufferData is given only the data and writes
        // to the bound array buffer.
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, screenVerticesVbo = GlUtil.createBuffer());
        GlUtil.uploadBufferData(imageVertices);
    }

    /** The blur target's quad: centred and never scaled. */
    public final void initBlurVertices() {
        float targetW = blurWidth;
        float targetLeft = -targetW / 2.0F;
        float targetH = blurHeight;
        float targetTop = targetH / 2.0F;
        float targetBottom = -targetH / 2.0F;
        float targetRight = targetW / 2.0F;
        float[] targetQuad = {targetLeft, targetTop, 0.0F, targetLeft, targetBottom, 0.0F,
                targetRight, targetBottom, 0.0F, targetRight, targetTop, 0.0F};
        targetVertices = new NativeFloatBuffer(targetQuad);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, blurVerticesVbo = GlUtil.createBuffer());
        GlUtil.uploadBufferData(targetVertices);
    }

    /**
     * Scale is the width divided by a reference width: 1916 when landscape, or 1080 when
     * useNarrowReference is also set, and 1080 in portrait. For example, a landscape width of 2160
     * gives about 1.127, or 2.0 with the narrow reference.
     */
    public final void setScreenSize(int width, int height, boolean landscape, boolean useNarrowReference) {
        this.screenWidth = width;
        this.screenHeight = height;
        isFoldDevice = landscape;
        if (landscape) {
            float widthF = width;
            scale = widthF / 1916;
            if (useNarrowReference) {
                scale = widthF / 1080;
            }
        } else {
            scale = (float) width / 1080;
        }
        if (variant == 0) {
            com.bumptech.glide.e_2.logDebug(TAG, "setScreenWidthAndHeight mScale=" + scale);
        }
        // initVbo must run after scale is set, because the screen quad reads it.
        initVbo();
        updateCamera();
    }
}
