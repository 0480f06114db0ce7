/*
 * Draws a blend of two neighbouring images for an effect node: each prepare() call uses the
 * clamped transform.shear to pick a pair of entries from riResource. It then hands both images,
 * the blend fraction and an alpha to a RasterImageDraw that createDraw builds for the configured
 * style id. The draw object is cached. It is dropped when the dirty flag is set, and released and
 * rebuilt when the style id or the surface size changes. When foldRender is on, the raster pass
 * renders into a TransitionEffect target, which then receives the fraction and alpha and presents
 * the result. onInvalidate only drops references, while onRelease also frees GL objects; every
 * path that issues GLES20 calls needs a current GL context.
 */
package app.render3;

import android.opengl.GLES20;

import com.vivo.livewallpaper.box.wallpaper.raster.bean.EffectConfigure;
import com.vivo.livewallpaper.box.wallpaper.raster.bean.RIEffectConfigure;
import com.vivo.livewallpaper.sdk.r2d.image.GLImage;
import com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer;

import app.wallpaper.WallpaperDisplayHelper;
import app.log.WallpaperUtils;
import app.glrender.RasterImageDraw;
import app.glrender.TransitionEffect;
import app.gl2.GlUtil;
import raster.effect.ImageResourceGroup;
import app.image.ImageSource;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.List;

public final class RasterImageRenderNode extends EffectRenderNode {
    /**
     * Source of the images and per-image depth flags. prepare skips drawing while this is null,
     * and both onInvalidate and onRelease clear it, so it has to be assigned from outside again
     * before frames draw.
     */
    public ImageResourceGroup riResource;
    /**
     * Selects the offscreen path: when true, the raster pass goes into offscreenDraw and that
     * target presents the composite; when false, the raster pass draws directly with optional
     * blending.
     */
    public boolean foldRender;
    /**
     * Cached per-style drawer created by createDraw. prepare releases it on a style or
     * surface-size change, and nulls it on a dirty frame, so the next frame rebuilds it.
     */
    public RasterImageDraw rasterDraw;
    /**
     * Last surface size seen by prepare, kept to detect resizes. Both start at 0, so the first
     * frame with a real size takes the resize branch, which then has nothing to release.
     */
    public int surfaceWidth;
    public int surfaceHeight;
    public GlUtil glHelper;
    /**
     * Offscreen composite target, created and released only while foldRender is true.
     */
    public TransitionEffect offscreenDraw;

    /**
     * Style id the current rasterDraw was built for. It starts at 0, which createDraw does not
     * handle, so a configuration that also reports 0 leaves rasterDraw null and every frame
     * returns early.
     */
    public int styleId;

    /**
     * Per-frame entry point. It first brings the cached objects in line with the dirty flag, the
     * configured style id and the surface size, then lazily creates what is missing, and only then
     * computes the image pair and draws. Changing this order would let a frame draw with a drawer
     * built for the old style or size.
     */
    @Override
    public final void prepare() {
        // Read once so that every branch in this frame agrees on whether the offscreen path is in
        // use.
        boolean foldRender=this.foldRender;

        // A dirty frame drops the drawer (and the offscreen target on the offscreen path) by
        // reference only; the code further down recreates them in this same call.
        if(dirty){
            WallpaperUtils.logLvSdkInfo("ImageRasterRenderNode", "onDrawFrameBegin0: style id = " + styleId);
            dirty=false;
            rasterDraw= null;
            if(foldRender){
                offscreenDraw=null;
            }
        }

        // The cast requires configure to be an RIEffectConfigure; any other subtype throws
        // ClassCastException here.
        RIEffectConfigure riConfigure = (RIEffectConfigure) configure;
        // A new style id needs a different shader and parameter block, so the old drawer's GL
        // objects are released before createDraw builds a replacement further down.
        if(styleId!=riConfigure.getStyleId()){
            styleId=riConfigure.getStyleId();
            if (rasterDraw != null) {
                rasterDraw.release();
                rasterDraw = null;
            }
        }

        // Both the drawer and the offscreen target depend on surface size, so a resize releases
        // both; the new size is stored first so the next frame does not take this branch again.
        if(surfaceWidth!=renderContext.getSurfaceWidth()||surfaceHeight!=renderContext.getSurfaceHeight()){
            surfaceWidth= renderContext.getSurfaceWidth();
            surfaceHeight= renderContext.getSurfaceHeight();
            if (rasterDraw != null) {
                rasterDraw.release();
                rasterDraw = null;
            }
            if(foldRender){
                if(offscreenDraw!=null){
                    offscreenDraw.release();
                    offscreenDraw=null;
                }
            }
        }
        // The target is created lazily here, after any release above, so a resize or dirty frame
        // gets a fresh target in the same call.
        if(foldRender){
            if(offscreenDraw==null){
                // Fold devices render offscreen at the full surface size; other devices use the
                // scaled size computed in the else branch.
                if(configure.isFoldDevice()){
                offscreenDraw=new TransitionEffect(renderContext, riConfigure,
                        renderContext.getSurfaceWidth(), renderContext.getSurfaceHeight());
                }else{
                    // Scale the offscreen target to a fixed width of 1080, keeping the surface aspect ratio
                    float ratio;
                    int width=1080;
                    // Worked example: a 1440x3200 surface gives ratio 1080/1440 = 0.75 and height
                    // (int)(0.75 × 3200) = 2400, so the target is 1080x2400; the cast truncates
                    // any fractional height.
                    ratio=width/(float)renderContext.getSurfaceWidth();
                    int height=(int)(ratio*(float)renderContext.getSurfaceHeight());
                    offscreenDraw=new TransitionEffect(renderContext, riConfigure,
                            width, height);
                }
            }
        }


        // Runs after a dirty frame, a style change, a resize or a failed previous attempt;
        // createDraw compiles shaders and loads the image, so this happens only when the cache is
        // empty.
        if(rasterDraw==null) {
            WallpaperUtils.logLvSdkInfo("ImageRasterRenderNode", "onDrawFrameBegin1: style id = " + styleId);
            rasterDraw = createDraw(renderContext, styleId, configure);
        }
        // createDraw returns null for style ids outside 1–5. Returning here means the next frame
        // calls createDraw again and logs again until the style id changes.
        if(rasterDraw==null){
            return;
        }
        // The drawer may already have been built above even when no images are present; the frame
        // is skipped and the surface type is written to the error log.
        if(riResource==null){
            WallpaperUtils.logVLogError("ImageRasterRenderNode","mRiRes is null"+configure.surfaceType+this);
            return;
        }


        // Local alias for the node transform; shear picks the image pair and alpha picks the
        // blending path.
        EffectState transform = this.transform;

        // The offscreen target is bound and cleared to transparent black before the raster pass,
        // so the composite never contains pixels from an earlier frame.
        if(foldRender){
            TransitionEffect offscreenDraw= this.offscreenDraw;
            if(offscreenDraw!=null){
                offscreenDraw.beginRender();
                GLES20.glClearColor(0,0,0,0);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            }

        }

        // One depth flag per image entry, read by index further down; the list may be null.
        List<Boolean> depthStateArray = riResource.depths;
        int index2;
        float imageIndex;
        int index;
        float drawFrom;
        // The entry count bounds the scroll range. With a single entry sizeMinus is -0.0001, so
        // drawFrom becomes ±0.0001, index is 0 and index2 is 1; what getImage returns for 1 is
        // decided by ImageResourceGroup.
        int size = riResource.entries.size();
        float shear = transform.shear;
        // The clamp stays just below size - 1 so that floor(|drawFrom|) is at most size - 2 and
        // index + 1 is still a valid entry. For example, size 3 with shear 2.5 clamps to 1.9999,
        // which gives index 1, index2 2 and fraction 0.9999.
        float sizeMinus = size - 1 - 0.0001f;

        // Clamp the scroll position to the range of available images
        if (shear < -sizeMinus) {
            drawFrom = -sizeMinus;
        } else {
            if (shear > sizeMinus) {
                drawFrom = sizeMinus;
            } else {
                drawFrom = shear;
            }
        }
        // Taking the absolute value makes negative positions select the same pair as positive
        // ones: drawFrom -1.25 gives index 1 and index2 2, the same as 1.25, with only the sign of
        // fraction telling the two apart.
        imageIndex = (float)Math.floor(Math.abs(drawFrom));
                // Java's % keeps the sign of the dividend, so fraction is negative for negative drawFrom.
                // For example, -1.25 gives fraction = -0.25, while 1.25 gives 0.25.
                float fraction=drawFrom%1.0f;
        index = (int)imageIndex;

        // The second image is always the next entry, so the pair covers entries index and index +
        // 1, and fraction gives the position between them.
        index2 = index+1;


        GLImage imageA=this.riResource.getImage(index);
        GLImage imageB = this.riResource.getImage(index2);

        // The null case is only logged; the draw calls below still receive whatever getImage
        // returned.
        if(imageA ==null||imageB ==null){
            WallpaperUtils.logVLogError("ImageRasterRenderNode","onDrawFrameBegin: imageA or imageB is null");
        }


        // Each image's depth flag is looked up by its own index through
        // WallpaperDisplayHelper.isItemZero, which receives the list even when it is null.
        rasterDraw.textureADepth= WallpaperDisplayHelper.isItemZero(index, depthStateArray);
        rasterDraw.textureBDepth= WallpaperDisplayHelper.isItemZero(index2, depthStateArray);
        // Writes the depth list, both indices and the counts to the error log on every frame where
        // the list is non-null.
        if(depthStateArray!=null){
            WallpaperUtils.logVLogError("ImageRasterRenderNode", "onDrawFrameBegin: depthStateArray.size != imageCount, depthStateArray=" + depthStateArray.toString() + ", index=" + index + ", index2=" + index2 + ", depthStateArrayCount=" + depthStateArray.size() + ", imageCount=" + size);
        }


        // A partial alpha needs compositing. On the offscreen path the raster pass stays opaque
        // and alpha is applied by the transition target; otherwise GL blending applies alpha
        // directly.
        if (transform.alpha < 1.0f) {
            if(foldRender){
                // With blending off, the raster pass writes its colours straight into the cleared
                // offscreen target at full alpha, so alpha is applied once, in the composite, and
                // not twice.
                GLES20.glDisable(GLES20.GL_BLEND);
                rasterDraw.draw(imageA, imageB, fraction, 1.0f);
                GLES20.glDisable(GLES20.GL_BLEND);
                TransitionEffect offscreenDraw= this.offscreenDraw;
                // The partial-alpha path sets reversed to true and the full-alpha path sets it to
                // false, so the flag is set again every frame before present reads it.
                offscreenDraw.reversed =true;
                // The fraction and the node alpha go to the transition shader before its draw
                // call, so the composite follows this step's blend position.
                offscreenDraw.updateUniforms(fraction,transform.alpha);
                // present runs after the raster pass has finished writing into the target, so it
                // composites this frame's pair.
                offscreenDraw.present();
            }else{
                // GL_SRC_ALPHA and GL_ONE_MINUS_SRC_ALPHA are the
                // standard source-over blend. Blending is turned off again afterwards so later
                // passes start without it.
                GLES20.glEnable(GLES20.GL_BLEND);

                GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
                // The alpha value handed to the drawer together with the source-over blend set
                // above controls how much of the earlier framebuffer content shows through.
                rasterDraw.draw(imageA, imageB,fraction,transform.alpha);
                GLES20.glDisable(GLES20.GL_BLEND);

            }
        } else {

            // At full alpha no blend state is changed here; whatever blend state is current from
            // other passes stays in effect.
            if (foldRender) {
                rasterDraw.draw(imageA, imageB, fraction, 1.0f);
                TransitionEffect offscreenDraw = this.offscreenDraw;
                // The transition uniforms are set before present, as on the partial-alpha path,
                // here with reversed false.
                offscreenDraw.reversed = false;
                offscreenDraw.updateUniforms(fraction, transform.alpha);
                offscreenDraw.present();
            } else {
                // Direct draw with alpha at or above 1, into whatever framebuffer is currently
                // bound.
                rasterDraw.draw(imageA, imageB, fraction, transform.alpha);
            }

        }
    }




    /**
     * Drops the cached drawer and the image resource by reference without calling release, and
     * keeps offscreenDraw. The next prepare builds a new drawer before it reaches the riResource
     * check, then returns until riResource is assigned again.
     */
    @Override
    public final void onInvalidate() {
        if(rasterDraw !=null){
            rasterDraw=null;
        }
        riResource=null;

        WallpaperUtils.logVLogDebug("ImageRasterRenderNode", "setRiResNull p");
    }

    /**
     * Frees the GL objects of the drawer and, while foldRender is true, of the offscreen target,
     * then drops the image resource. Unlike onInvalidate, the objects are released before their
     * references are cleared.
     */
    @Override
    public final void onRelease() {
        if(rasterDraw !=null){
            rasterDraw.release();
            rasterDraw=null;
        }
        // Checked against foldRender because prepare creates the offscreen target only on that
        // path.
        if(foldRender){
            if(offscreenDraw!=null){
                offscreenDraw.release();
                offscreenDraw=null;
            }
        }
        riResource=null;
        WallpaperUtils.logVLogDebug("ImageRasterRenderNode", "setRiResNull p");
    }

    /**
     * Builds a drawer for style ids 1–5; each case reads the matching d1–d5 block of the
     * configuration and passes style id minus one to the RasterImageDraw constructor. Every case
     * runs the same steps: hard-coded defaults, overrides from the config block, shader selection
     * and compile, program link, texture size from the renderer's design size, image load and a
     * static quad upload. Any other id logs an error and returns null.
     */
    private static RasterImageDraw createDraw(GLImageRenderer context, int rasterId, EffectConfigure abstractConfigure) {
        RasterImageDraw rasterImageDraw = null;
        WallpaperUtils.logVLogDebug("ImageRasterRenderNode", "createDraw: style id = " + rasterId);
        switch (rasterId) {
            // Style 5 reads riConfigure.d5 and constructs the drawer with 4.
            case 5:
                RIEffectConfigure riConfigure = (RIEffectConfigure) abstractConfigure;
                float width = context.getDesignWidth();
                float height = context.getDesignHeight();
                // The same isUseMiniRasterImage flag picks the image path here and, a few lines
                // down, sets useDesignScale for the GLImage, so path and scaling always agree.
                ImageSource filePath = riConfigure.d5.isUseMiniRasterImage ? riConfigure.d5.miniRasterImagePath : riConfigure.d5.rasterImagePath;





                // Minimal pass-through vertex shader: positions are transformed by mMVPMatrix and
                // texture coordinates go unchanged to the fragment shader. Every case uses the
                // same source.
                final String VSHADER_SOURCE =
                        "attribute vec4 a_position;   \n" +
                                "attribute vec2 a_texCoord;   \n" +
                                "uniform mat4 mMVPMatrix;   \n" +
                                "varying vec2 v_texCoord;                       \n" +
                                "void main()                                \n" +
                                "{                                          \n" +
                                "    gl_Position = mMVPMatrix * a_position;               \n" +
                                "    v_texCoord = a_texCoord;                \n" +
                                "}                                          \n";




                RasterImageDraw draw = new RasterImageDraw(riConfigure, 4);

                // Placeholder texture size; both fields are overwritten with the design size
                // before the drawer is returned.
                draw.textureWidth=1080;

                draw.textureHeight=2400;



                // Defaults for every tunable field. The config overrides below replace most of
                // them; only lightDir and the texture A and B position and scale values keep these
                // settings.
                draw.vertexBuffer = 0;
                draw.bumpScale = 3.0f;
                draw.refractionScale = 0.045f;
                draw.lightDir = new float[]{0.0f, 0.0f, 1.0f};
                draw.alphaTransWidth = 0.5f;
                draw.maskTransWidth = 1.0f;
                draw.transWidth = 1.0f;
                draw.dispersionFactor = 0.03f;
                draw.density = 1.0f;
                draw.alphaScale = 0.3f;
                draw.shadowStrengthFactor = 0.3f;
                draw.textureAPosX = 0.0f;
                draw.textureAPosY = 0.0f;
                draw.textureAScaleX = 1.0f;
                draw.textureAScaleY = 1.0f;
                draw.textureBPosX = 0.0f;
                draw.textureBPosY = 0.0f;
                draw.textureBScaleX = 1.0f;
                draw.textureBScaleY = 1.0f;
                draw.useDesignScale = true;


                // The drawer keeps the renderer and its GL binding, so later draw and release
                // calls on it use this same context.
                draw.renderContext=context;
                draw.shaderBinding=context.getGL();

                // These assignments copy the style's config block over the defaults, field by
                // field.
                draw.useDesignScale = riConfigure.d5.isUseMiniRasterImage;
                draw.bumpScale = riConfigure.d5.bumpScale;
                draw.refractionScale = riConfigure.d5.refractionScale;
                draw.alphaTransWidth = riConfigure.d5.alphaTransitionWith;
                draw.maskTransWidth = riConfigure.d5.maskTransitionWith;
                draw.transWidth = riConfigure.d5.transitionWith;
                draw.dispersionFactor = riConfigure.d5.dispersionFactor;
                draw.density = riConfigure.d5.rasterSpaceFactor;
                draw.alphaScale = riConfigure.d5.hRefractionFactor;
                draw.shadowStrengthFactor = riConfigure.d5.shadowStrengthFactor;

                String draw5Shader;
                // A plugin configuration always uses the shaderPathDepthPre source; otherwise
                // depth mode chooses between shaderPathDepth and shaderPath.
                if (riConfigure.isPlugin()) {
                    draw5Shader = WallpaperUtils.readResourceAsString(context.getContext(), riConfigure.d5.shaderPathDepthPre);
                } else {
                    draw5Shader = WallpaperUtils.readResourceAsString(context.getContext(), riConfigure.isDepthModeEnable() ? riConfigure.d5.shaderPathDepth : riConfigure.d5.shaderPath);
                }

                // Both shaders are compiled through the renderer and linked into one program
                // stored on the drawer.
                int compileShader = context.compileShader(GLES20.GL_VERTEX_SHADER, VSHADER_SOURCE, (String) null);
                int fragmentShader = context.compileShader(GLES20.GL_FRAGMENT_SHADER, draw5Shader,  null);
                draw.program = context.newProgram(compileShader, fragmentShader);
                // Under GL rules, deleting shaders after linking only marks them; they stay in use
                // until the program that holds them is deleted.
                GLES20.glDeleteShader(compileShader);
                GLES20.glDeleteShader(fragmentShader);
                // The texture size follows the renderer's design size, replacing the 1080x2400
                // placeholder set earlier.
                draw.textureWidth = width;
                draw.textureHeight = height;
                boolean z = draw.useDesignScale;

                // Loads the raster image as a GLImage; useDesignScale is the mini-image flag
                // copied from the config above.
                draw.rasterImage = new GLImage(context, filePath, false, z);
                // Four xyz vertices centred on the origin, in top-left, bottom-left, bottom-right,
                // top-right order. A 1080x2400 design size gives x from -540 to 540 and y from
                // 1200 to -1200.
                float[] verticeInfo = new float[]{-(width / 2.0f), (height / 2.0f), 0.0f, -(width / 2.0f), -(height / 2.0f), 0.0f, (width / 2.0f), -(height / 2.0f), 0.0f, (width / 2.0f), (height / 2.0f), 0.0f};
                // 12 floats × 4 bytes = 48 bytes, the size given to glBufferData.
                int length = verticeInfo.length * 4;
                FloatBuffer vertices;
                // GL reads vertex data from native memory, so the buffer must be direct and in
                // native byte order.
                vertices = ByteBuffer.allocateDirect(length).order(ByteOrder.nativeOrder()).asFloatBuffer();
                vertices.put(verticeInfo);
                // Rewinding after put makes glBufferData read from the first float rather than
                // from the end of the written data.
                vertices.position(0);
                draw.vertexBuffer = GlUtil.createBuffer();
                GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, draw.vertexBuffer);

                // The quad is uploaded once
                // and never changed, and the buffer stays bound on return.
                GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, length, vertices, GLES20.GL_STATIC_DRAW);
                // Logs the image path, design size and every override taken from the config block.
                WallpaperUtils.logLvSdkInfo("GLRasterImageDraw1", "GLRasterImageDraw1: filePath=" + filePath.path + ", mWidth=" + width + ", mHeight=" + height + ", mBumpScale=" + draw.bumpScale + ", mRefractionScale=" + draw.refractionScale + ", mAlphaTransitionWith=" + draw.alphaTransWidth + ", mMaskTransitionWith=" + draw.maskTransWidth + ", mTransitionWith=" + draw.transWidth + ", mDispersionFactor=" + draw.dispersionFactor + ", mRasterSpaceFactor=" + draw.density + ", mHRefractionFactor=" + draw.alphaScale);



                rasterImageDraw = draw;




                // Each case returns immediately, so control never falls through into the next
                // case.
                return rasterImageDraw;
            // Style 4 reads riConfigure2.d4 and constructs the drawer with 3; its flow matches
            // style 5.
            case 4:
                RIEffectConfigure riConfigure2 = (RIEffectConfigure) abstractConfigure;
                float width2 = context.getDesignWidth();
                float height2 = context.getDesignHeight();
                // As in style 5, the mini-image flag selects the path and later drives
                // useDesignScale.
                ImageSource filePath2 = riConfigure2.d4.isUseMiniRasterImage ? riConfigure2.d4.miniRasterImagePath : riConfigure2.d4.rasterImagePath;





                // Same pass-through vertex shader as the other cases.
                final String VSHADER_SOURCE2 =
                        "attribute vec4 a_position;   \n" +
                                "attribute vec2 a_texCoord;   \n" +
                                "uniform mat4 mMVPMatrix;   \n" +
                                "varying vec2 v_texCoord;                       \n" +
                                "void main()                                \n" +
                                "{                                          \n" +
                                "    gl_Position = mMVPMatrix * a_position;               \n" +
                                "    v_texCoord = a_texCoord;                \n" +
                                "}                                          \n";






                // Constructor argument 3 is this style id minus one, following the same pattern as
                // the other cases.
                RasterImageDraw draw2 = new RasterImageDraw(riConfigure2, 3);

                        // Placeholder size, replaced by the design size before return.
                        draw2.textureWidth=1080;

                           draw2.textureHeight=2400;



                draw2.vertexBuffer = 0;
                draw2.bumpScale = 3.0f;
                draw2.refractionScale = 0.045f;
                // Of all five cases, only this one sets a non-zero x component in its default
                // light direction; no config override touches lightDir, so the value is kept.
                draw2.lightDir = new float[]{0.3f, 0.0f, 1.0f};
                draw2.alphaTransWidth = 0.5f;
                draw2.maskTransWidth = 1.0f;
                draw2.transWidth = 1.0f;
                draw2.dispersionFactor = 0.03f;
                draw2.density = 1.0f;
                draw2.alphaScale = 0.3f;
                draw2.shadowStrengthFactor = 0.3f;
                draw2.textureAPosX = 0.0f;
                draw2.textureAPosY = 0.0f;
                draw2.textureAScaleX = 1.0f;
                draw2.textureAScaleY = 1.0f;
                draw2.textureBPosX = 0.0f;
                draw2.textureBPosY = 0.0f;
                draw2.textureBScaleX = 1.0f;
                draw2.textureBScaleY = 1.0f;
                draw2.useDesignScale = true;


                        // Renderer and GL binding kept on the drawer for its later draw and
                        // release calls.
                        draw2.renderContext=context;
                        draw2.shaderBinding=context.getGL();

                // Overrides taken from the d4 block, replacing the defaults above.
                draw2.useDesignScale = riConfigure2.d4.isUseMiniRasterImage;
                draw2.bumpScale = riConfigure2.d4.bumpScale;
                draw2.refractionScale = riConfigure2.d4.refractionScale;
                draw2.alphaTransWidth = riConfigure2.d4.alphaTransitionWith;
                draw2.maskTransWidth = riConfigure2.d4.maskTransitionWith;
                draw2.transWidth = riConfigure2.d4.transitionWith;
                draw2.dispersionFactor = riConfigure2.d4.dispersionFactor;
                draw2.density = riConfigure2.d4.rasterSpaceFactor;
                draw2.alphaScale = riConfigure2.d4.hRefractionFactor;
                draw2.shadowStrengthFactor = riConfigure2.d4.shadowStrengthFactor;

                String draw4Shader;
                // Same shader choice as style 5, reading the d4 paths.
                if (riConfigure2.isPlugin()) {
                    draw4Shader = WallpaperUtils.readResourceAsString(context.getContext(), riConfigure2.d4.shaderPathDepthPre);
                } else {
                    draw4Shader = WallpaperUtils.readResourceAsString(context.getContext(), riConfigure2.isDepthModeEnable() ? riConfigure2.d4.shaderPathDepth : riConfigure2.d4.shaderPath);
                }

                // Compile, link and delete-after-link, as in style 5.
                int compileShader2 = context.compileShader(GLES20.GL_VERTEX_SHADER, VSHADER_SOURCE2, (String) null);
                int fragmentShader2 = context.compileShader(GLES20.GL_FRAGMENT_SHADER, draw4Shader,  null);
                draw2.program = context.newProgram(compileShader2, fragmentShader2);
                GLES20.glDeleteShader(compileShader2);
                GLES20.glDeleteShader(fragmentShader2);
                // Design size replaces the placeholder texture size.
                draw2.textureWidth = width2;
                draw2.textureHeight = height2;
                boolean useDesignScale2 = draw2.useDesignScale;
                // Image loaded with the d4 mini-image flag as its design-scale argument.
                draw2.rasterImage = new GLImage(context, filePath2, false, useDesignScale2);
                // Same centred quad as style 5: four xyz vertices, 48 bytes in total.
                float[] verticeInfo2 = new float[]{-(width2 / 2.0f), (height2 / 2.0f), 0.0f, -(width2 / 2.0f), -(height2 / 2.0f), 0.0f, (width2 / 2.0f), -(height2 / 2.0f), 0.0f, (width2 / 2.0f), (height2 / 2.0f), 0.0f};
                int length2 = verticeInfo2.length * 4;
                FloatBuffer vertices2 = ByteBuffer.allocateDirect(length2).order(ByteOrder.nativeOrder()).asFloatBuffer();
                vertices2.put(verticeInfo2);
                vertices2.position(0);
                // A new GL buffer per drawer holds the quad, which is uploaded once with
                // GL_STATIC_DRAW and left bound on return.
                draw2.vertexBuffer = GlUtil.createBuffer();
                GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, draw2.vertexBuffer);

                GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, length2, vertices2, GLES20.GL_STATIC_DRAW);
                WallpaperUtils.logLvSdkInfo("GLRasterImageDraw4", "GLRasterImageDraw4: filePath=" + filePath2.path + ", mWidth=" + width2 + ", mHeight=" + height2 + ", mBumpScale=" + draw2.bumpScale + ", mRefractionScale=" + draw2.refractionScale + ", mAlphaTransitionWith=" + draw2.alphaTransWidth + ", mMaskTransitionWith=" + draw2.maskTransWidth + ", mTransitionWith=" + draw2.transWidth + ", mDispersionFactor=" + draw2.dispersionFactor + ", mRasterSpaceFactor=" + draw2.density + ", mHRefractionFactor=" + draw2.alphaScale);



                // The configured drawer goes back to prepare, which caches it until the next style
                // change, resize or dirty frame.
                rasterImageDraw = draw2;



                return rasterImageDraw;
            // Style 3 reads riConfigure3.d3 and constructs the drawer with 2.
            case 3:
                RIEffectConfigure riConfigure3 = (RIEffectConfigure) abstractConfigure;
                float width3 = context.getDesignWidth();
                float height3 = context.getDesignHeight();
                // Mini-image flag selects the path here and the GLImage scaling further down.
                ImageSource filePath3 = riConfigure3.d3.isUseMiniRasterImage ? riConfigure3.d3.miniRasterImagePath : riConfigure3.d3.rasterImagePath;





                final String VSHADER_SOURCE3 =
                        "attribute vec4 a_position;   \n" +
                                "attribute vec2 a_texCoord;   \n" +
                                "uniform mat4 mMVPMatrix;   \n" +
                                "varying vec2 v_texCoord;                       \n" +
                                "void main()                                \n" +
                                "{                                          \n" +
                                "    gl_Position = mMVPMatrix * a_position;               \n" +
                                "    v_texCoord = a_texCoord;                \n" +
                                "}                                          \n";






                // Constructor argument 2, again this style id minus one.
                RasterImageDraw draw3 = new RasterImageDraw(riConfigure3, 2);

                draw3.textureWidth=1080;

                draw3.textureHeight=2400;



                // The same defaults as style 5, including a light direction along z; only lightDir
                // and the texture position and scale values survive the overrides.
                draw3.vertexBuffer = 0;
                draw3.bumpScale = 3.0f;
                draw3.refractionScale = 0.045f;
                draw3.lightDir = new float[]{0.0f, 0.0f, 1.0f};
                draw3.alphaTransWidth = 0.5f;
                draw3.maskTransWidth = 1.0f;
                draw3.transWidth = 1.0f;
                draw3.dispersionFactor = 0.03f;
                draw3.density = 1.0f;
                draw3.alphaScale = 0.3f;
                draw3.shadowStrengthFactor = 0.3f;
                draw3.textureAPosX = 0.0f;
                draw3.textureAPosY = 0.0f;
                draw3.textureAScaleX = 1.0f;
                draw3.textureAScaleY = 1.0f;
                draw3.textureBPosX = 0.0f;
                draw3.textureBPosY = 0.0f;
                draw3.textureBScaleX = 1.0f;
                draw3.textureBScaleY = 1.0f;
                draw3.useDesignScale = true;


                // Renderer and GL binding stored for later use by the drawer.
                draw3.renderContext=context;
                draw3.shaderBinding=context.getGL();

                // Overrides from the d3 block.
                draw3.useDesignScale = riConfigure3.d3.isUseMiniRasterImage;
                draw3.bumpScale = riConfigure3.d3.bumpScale;
                draw3.refractionScale = riConfigure3.d3.refractionScale;
                draw3.alphaTransWidth = riConfigure3.d3.alphaTransitionWith;
                draw3.maskTransWidth = riConfigure3.d3.maskTransitionWith;
                draw3.transWidth = riConfigure3.d3.transitionWith;
                draw3.dispersionFactor = riConfigure3.d3.dispersionFactor;
                draw3.density = riConfigure3.d3.rasterSpaceFactor;
                draw3.alphaScale = riConfigure3.d3.hRefractionFactor;
                draw3.shadowStrengthFactor = riConfigure3.d3.shadowStrengthFactor;

                String draw3Shader;
                // Plugin configurations use shaderPathDepthPre; otherwise depth mode chooses
                // between the d3 depth and plain shaders.
                if (riConfigure3.isPlugin()) {
                    draw3Shader = WallpaperUtils.readResourceAsString(context.getContext(), riConfigure3.d3.shaderPathDepthPre);
                } else {
                    draw3Shader = WallpaperUtils.readResourceAsString(context.getContext(), riConfigure3.isDepthModeEnable() ? riConfigure3.d3.shaderPathDepth : riConfigure3.d3.shaderPath);
                }

                // Compile, link and delete-after-link as in the other cases.
                int compileShader3 = context.compileShader(GLES20.GL_VERTEX_SHADER, VSHADER_SOURCE3, (String) null);
                int fragmentShader3 = context.compileShader(GLES20.GL_FRAGMENT_SHADER, draw3Shader,  null);
                draw3.program = context.newProgram(compileShader3, fragmentShader3);
                GLES20.glDeleteShader(compileShader3);
                GLES20.glDeleteShader(fragmentShader3);
                draw3.textureWidth = width3;
                draw3.textureHeight = height3;
                boolean useDesignScale3 = draw3.useDesignScale;
                // Loads the d3 image with its mini-image flag as the scaling argument.
                draw3.rasterImage = new GLImage(context, filePath3, false, useDesignScale3);
                // Same centred quad, four xyz vertices spanning the design size.
                float[] verticeInfo3 = new float[]{-(width3 / 2.0f), (height3 / 2.0f), 0.0f, -(width3 / 2.0f), -(height3 / 2.0f), 0.0f, (width3 / 2.0f), -(height3 / 2.0f), 0.0f, (width3 / 2.0f), (height3 / 2.0f), 0.0f};
                int length3 = verticeInfo3.length * 4;
                FloatBuffer vertices3 = ByteBuffer.allocateDirect(length3).order(ByteOrder.nativeOrder()).asFloatBuffer();
                vertices3.put(verticeInfo3);
                vertices3.position(0);
                // The quad goes into a fresh GL buffer, bound and uploaded once.
                draw3.vertexBuffer = GlUtil.createBuffer();
                GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, draw3.vertexBuffer);

                GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, length3, vertices3, GLES20.GL_STATIC_DRAW);
                WallpaperUtils.logLvSdkInfo("GLRasterImageDraw3", "GLRasterImageDraw1: filePath=" + filePath3.path + ", mWidth=" + width3 + ", mHeight=" + height3 + ", mBumpScale=" + draw3.bumpScale + ", mRefractionScale=" + draw3.refractionScale + ", mAlphaTransitionWith=" + draw3.alphaTransWidth + ", mMaskTransitionWith=" + draw3.maskTransWidth + ", mTransitionWith=" + draw3.transWidth + ", mDispersionFactor=" + draw3.dispersionFactor + ", mRasterSpaceFactor=" + draw3.density + ", mHRefractionFactor=" + draw3.alphaScale);



                rasterImageDraw = draw3;


                // Returned to prepare for caching.
                return rasterImageDraw;
            // Style 2 reads riConfigure4.d2 and constructs the drawer with 1.
            case 2:
                RIEffectConfigure riConfigure4 = (RIEffectConfigure) abstractConfigure;
                float width4 = context.getDesignWidth();
                float height4 = context.getDesignHeight();
                // Mini-image flag selects the path and later the GLImage scaling.
                ImageSource filePath4 = riConfigure4.d2.isUseMiniRasterImage ? riConfigure4.d2.miniRasterImagePath : riConfigure4.d2.rasterImagePath;





                final String VSHADER_SOURCE4 =
                        "attribute vec4 a_position;   \n" +
                                "attribute vec2 a_texCoord;   \n" +
                                "uniform mat4 mMVPMatrix;   \n" +
                                "varying vec2 v_texCoord;                       \n" +
                                "void main()                                \n" +
                                "{                                          \n" +
                                "    gl_Position = mMVPMatrix * a_position;               \n" +
                                "    v_texCoord = a_texCoord;                \n" +
                                "}                                          \n";






                // Constructor argument 1, this style id minus one.
                RasterImageDraw draw4 = new RasterImageDraw(riConfigure4, 1);

                draw4.textureWidth=1080;

                draw4.textureHeight=2400;



                // Defaults, mostly replaced by the d2 overrides below.
                draw4.vertexBuffer = 0;
                draw4.bumpScale = 3.0f;
                draw4.refractionScale = 0.045f;
                draw4.lightDir = new float[]{0.0f, 0.0f, 1.0f};
                draw4.alphaTransWidth = 0.5f;
                draw4.maskTransWidth = 1.0f;
                draw4.transWidth = 1.0f;
                draw4.dispersionFactor = 0.03f;
                draw4.density = 1.0f;
                draw4.alphaScale = 0.3f;
                draw4.shadowStrengthFactor = 0.3f;
                draw4.textureAPosX = 0.0f;
                draw4.textureAPosY = 0.0f;
                draw4.textureAScaleX = 1.0f;
                draw4.textureAScaleY = 1.0f;
                draw4.textureBPosX = 0.0f;
                draw4.textureBPosY = 0.0f;
                draw4.textureBScaleX = 1.0f;
                draw4.textureBScaleY = 1.0f;
                draw4.useDesignScale = true;


                // Renderer and GL binding stored on the drawer.
                draw4.renderContext=context;
                draw4.shaderBinding=context.getGL();


                // Overrides from the d2 block.
                draw4.useDesignScale = riConfigure4.d2.isUseMiniRasterImage;
                draw4.bumpScale = riConfigure4.d2.bumpScale;
                draw4.refractionScale = riConfigure4.d2.refractionScale;
                draw4.alphaTransWidth = riConfigure4.d2.alphaTransitionWith;
                draw4.maskTransWidth = riConfigure4.d2.maskTransitionWith;
                draw4.transWidth = riConfigure4.d2.transitionWith;
                draw4.dispersionFactor = riConfigure4.d2.dispersionFactor;
                draw4.density = riConfigure4.d2.rasterSpaceFactor;
                draw4.alphaScale = riConfigure4.d2.hRefractionFactor;
                draw4.shadowStrengthFactor = riConfigure4.d2.shadowStrengthFactor;

                String draw2Shader;
                // Same shader choice rule, reading the d2 paths.
                if (riConfigure4.isPlugin()) {
                    draw2Shader = WallpaperUtils.readResourceAsString(context.getContext(), riConfigure4.d2.shaderPathDepthPre);
                } else {
                    draw2Shader = WallpaperUtils.readResourceAsString(context.getContext(), riConfigure4.isDepthModeEnable() ? riConfigure4.d2.shaderPathDepth : riConfigure4.d2.shaderPath);
                }
                // Of the five cases, only this one writes an extra debug line before compiling.
                WallpaperUtils.logVLogDebug("GLRasterImageDraw2", "GLRasterImageDraw2 create");

                // Compile, link and delete-after-link.
                int compileShader4 = context.compileShader(GLES20.GL_VERTEX_SHADER, VSHADER_SOURCE4, (String) null);
                int fragmentShader4 = context.compileShader(GLES20.GL_FRAGMENT_SHADER, draw2Shader,  null);
                draw4.program = context.newProgram(compileShader4, fragmentShader4);
                GLES20.glDeleteShader(compileShader4);
                GLES20.glDeleteShader(fragmentShader4);
                draw4.textureWidth = width4;
                draw4.textureHeight = height4;
                boolean useDesignScale4 = draw4.useDesignScale;
                // Loads the d2 image with its mini-image flag.
                draw4.rasterImage = new GLImage(context, filePath4, false, useDesignScale4);
                // Centred quad spanning the design size.
                float[] verticeInfo4 = new float[]{-(width4 / 2.0f), (height4 / 2.0f), 0.0f, -(width4 / 2.0f), -(height4 / 2.0f), 0.0f, (width4 / 2.0f), -(height4 / 2.0f), 0.0f, (width4 / 2.0f), (height4 / 2.0f), 0.0f};
                int length4 = verticeInfo4.length * 4;
                FloatBuffer vertices4 = ByteBuffer.allocateDirect(length4).order(ByteOrder.nativeOrder()).asFloatBuffer();
                vertices4.put(verticeInfo4);
                vertices4.position(0);
                // Fresh GL buffer for the quad, bound and uploaded with GL_STATIC_DRAW.
                draw4.vertexBuffer = GlUtil.createBuffer();
                GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, draw4.vertexBuffer);

                GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, length4, vertices4, GLES20.GL_STATIC_DRAW);
                WallpaperUtils.logLvSdkInfo("GLRasterImageDraw2", "GLRasterImageDraw2: filePath=" + filePath4.path + ", mWidth=" + width4 + ", mHeight=" + height4 + ", mBumpScale=" + draw4.bumpScale + ", mRefractionScale=" + draw4.refractionScale + ", mAlphaTransitionWith=" + draw4.alphaTransWidth + ", mMaskTransitionWith=" + draw4.maskTransWidth + ", mTransitionWith=" + draw4.transWidth + ", mDispersionFactor=" + draw4.dispersionFactor + ", mRasterSpaceFactor=" + draw4.density + ", mHRefractionFactor=" + draw4.alphaScale);



                rasterImageDraw = draw4;








                // Returned to prepare for caching.
                return rasterImageDraw;

            // Style 1 reads riConfigure5.d1 and constructs the drawer with 0.
            case 1:
                RIEffectConfigure riConfigure5 = (RIEffectConfigure) abstractConfigure;
                float width5 = context.getDesignWidth();
                float height5 = context.getDesignHeight();

                // Mini-image flag selects the path and later drives useDesignScale.
                ImageSource filePath5 = riConfigure5.d1.isUseMiniRasterImage ? riConfigure5.d1.miniRasterImagePath : riConfigure5.d1.rasterImagePath;






                final String VSHADER_SOURCE5 =
                        "attribute vec4 a_position;   \n" +
                                "attribute vec2 a_texCoord;   \n" +
                                "uniform mat4 mMVPMatrix;   \n" +
                                "varying vec2 v_texCoord;                       \n" +
                                "void main()                                \n" +
                                "{                                          \n" +
                                "    gl_Position = mMVPMatrix * a_position;               \n" +
                                "    v_texCoord = a_texCoord;                \n" +
                                "}                                          \n";






                // Constructor argument 0, this style id minus one, the lowest the pattern
                // produces.
                RasterImageDraw draw5 = new RasterImageDraw(riConfigure5, 0);

                draw5.textureWidth=1080;

                draw5.textureHeight=2400;



                // Defaults, mostly replaced by the d1 overrides below.
                draw5.vertexBuffer = 0;
                draw5.bumpScale = 3.0f;
                draw5.refractionScale = 0.045f;
                draw5.lightDir = new float[]{0.0f, 0.0f, 1.0f};
                draw5.alphaTransWidth = 0.5f;
                draw5.maskTransWidth = 1.0f;
                draw5.transWidth = 1.0f;
                draw5.dispersionFactor = 0.03f;
                draw5.density = 1.0f;
                draw5.alphaScale = 0.3f;
                draw5.shadowStrengthFactor = 0.3f;
                draw5.textureAPosX = 0.0f;
                draw5.textureAPosY = 0.0f;
                draw5.textureAScaleX = 1.0f;
                draw5.textureAScaleY = 1.0f;
                draw5.textureBPosX = 0.0f;
                draw5.textureBPosY = 0.0f;
                draw5.textureBScaleX = 1.0f;
                draw5.textureBScaleY = 1.0f;
                draw5.useDesignScale = true;


                // Renderer and GL binding stored on the drawer.
                draw5.renderContext=context;
                draw5.shaderBinding=context.getGL();



                // Overrides from the d1 block.
                draw5.useDesignScale = riConfigure5.d1.isUseMiniRasterImage;
                draw5.bumpScale = riConfigure5.d1.bumpScale;
                draw5.refractionScale = riConfigure5.d1.refractionScale;
                draw5.alphaTransWidth = riConfigure5.d1.alphaTransitionWith;
                draw5.maskTransWidth = riConfigure5.d1.maskTransitionWith;
                draw5.transWidth = riConfigure5.d1.transitionWith;
                draw5.dispersionFactor = riConfigure5.d1.dispersionFactor;
                draw5.density = riConfigure5.d1.rasterSpaceFactor;
                draw5.alphaScale = riConfigure5.d1.hRefractionFactor;
                draw5.shadowStrengthFactor = riConfigure5.d1.shadowStrengthFactor;

                String draw1Shader;
                // Same shader choice rule, reading the d1 paths.
                if (riConfigure5.isPlugin()) {
                    draw1Shader = WallpaperUtils.readResourceAsString(context.getContext(), riConfigure5.d1.shaderPathDepthPre);
                } else {
                    draw1Shader = WallpaperUtils.readResourceAsString(context.getContext(), riConfigure5.isDepthModeEnable() ? riConfigure5.d1.shaderPathDepth : riConfigure5.d1.shaderPath);
                }

                // Compile, link and delete-after-link.
                int compileShader5 = context.compileShader(GLES20.GL_VERTEX_SHADER, VSHADER_SOURCE5, (String) null);
                int fragmentShader5 = context.compileShader(GLES20.GL_FRAGMENT_SHADER, draw1Shader,  null);
                draw5.program = context.newProgram(compileShader5, fragmentShader5);
                GLES20.glDeleteShader(compileShader5);
                GLES20.glDeleteShader(fragmentShader5);
                draw5.textureWidth = width5;
                draw5.textureHeight = height5;
                boolean useDesignScale5 = draw5.useDesignScale;
                // Loads the d1 image with its mini-image flag.
                draw5.rasterImage = new GLImage(context, filePath5, false, useDesignScale5);
                // Centred quad spanning the design size, 48 bytes.
                float[] verticeInfo5 = new float[]{-(width5 / 2.0f), (height5 / 2.0f), 0.0f, -(width5 / 2.0f), -(height5 / 2.0f), 0.0f, (width5 / 2.0f), -(height5 / 2.0f), 0.0f, (width5 / 2.0f), (height5 / 2.0f), 0.0f};
                int length5 = verticeInfo5.length * 4;
                FloatBuffer vertices5 = ByteBuffer.allocateDirect(length5).order(ByteOrder.nativeOrder()).asFloatBuffer();
                vertices5.put(verticeInfo5);
                vertices5.position(0);
                // Fresh GL buffer for the quad, bound and uploaded once.
                draw5.vertexBuffer = GlUtil.createBuffer();
                GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, draw5.vertexBuffer);

                GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, length5, vertices5, GLES20.GL_STATIC_DRAW);
                WallpaperUtils.logLvSdkInfo("GLRasterImageDraw1", "GLRasterImageDraw1: filePath=" + filePath5.path + ", mWidth=" + width5 + ", mHeight=" + height5 + ", mBumpScale=" + draw5.bumpScale + ", mRefractionScale=" + draw5.refractionScale + ", mAlphaTransitionWith=" + draw5.alphaTransWidth + ", mMaskTransitionWith=" + draw5.maskTransWidth + ", mTransitionWith=" + draw5.transWidth + ", mDispersionFactor=" + draw5.dispersionFactor + ", mRasterSpaceFactor=" + draw5.density + ", mHRefractionFactor=" + draw5.alphaScale);



                rasterImageDraw = draw5;



                // Returned to prepare for caching.
                return rasterImageDraw;

            // Any other id, including the initial 0, logs an error and yields null; prepare then
            // skips the frame and calls createDraw again on the next one.
            default:
                WallpaperUtils.logVLogError("ImageRasterRenderNode", "createDraw: style id = " + rasterId);
                return null;
        }
    }

    /**
     * Passes the renderer and configuration to the superclass. Every field starts at its Java
     * default, so the first prepare call detects the style id and surface size from zero.
     */
    public RasterImageRenderNode(GLImageRenderer context, EffectConfigure configure) {
        super(context, configure);
    }
}
