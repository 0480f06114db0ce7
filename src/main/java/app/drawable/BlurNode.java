/*
 * Draws a group of child nodes either directly or through a blur effect, picking the branch on
 * every frame from childrenMode and blurRadius. The position and size setters copy their values
 * into the BlurEffect. setSize also pushes a texture-size uniform to the effect's shaders and then
 * rebuilds its render effects. onDraw runs inside DrawNode.draw, so the scale, translate and layer
 * changes it makes are undone by that method's restore.
 */
package app.drawable;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RenderNode;
import android.os.SystemProperties;

import java.lang.reflect.Method;
import java.util.ArrayList;

import app.reflect.FoldWallpaperUtils;
import app.utils.SystemEffectFlags;

public final class BlurNode extends DrawNode {
    /**
     * Owns the blur pipeline; the setters keep its radius, padding and size in step with this
     * node.
     */
    public final BlurEffect blurEffect;
    public float blurRadius;
    public final ArrayList<DrawNode> children = new ArrayList<>();
    public Paint blurPaint = null;
    /**
     * When true and blurRadius is not positive, children are drawn unblurred; in every other case
     * the blur path is taken.
     */
    public boolean childrenMode = false;
    public float offsetX = 0.0f;
    public float offsetY = 0.0f;
    public final float scale;
    public float translateX = 0.0f;
    public float translateY = 0.0f;

    public BlurNode(float scaleFactor, float radius, boolean z) {
        super(null);
        this.scale = scaleFactor;
        this.blurRadius = radius;
        BlurEffect blurEffect = new BlurEffect(scaleFactor, z);
        this.blurEffect = blurEffect;
        blurEffect.setRadius(radius);
    }

    public final void addChild(DrawNode drawNode) {
        this.children.add(drawNode);
    }

    @Override // app.drawable.DrawNode
    public final String getName() {
        return "drawBlurNode";
    }

    @Override // app.drawable.DrawNode
    public final void onDraw(Canvas canvas) {
        // While system-effect flags are on, this property can switch the node off; it defaults to
        // drawing.
        if (SystemEffectFlags.enabled && !SystemProperties.getBoolean("persist.debug.systemeffect.blurnode", true)) {
            return;
        }
        // drawRenderNode needs a hardware canvas, so a software canvas gets nothing from this
        // node.
        if (!canvas.isHardwareAccelerated()) {
            return;
        }
        // This test is the exact negation of the branch test below, so the scale applies only on
        // the blur path. A NaN radius fails both '>' tests and takes the plain children path.
        if (!this.childrenMode || this.blurRadius > 0.0f) {
            canvas.scale(this.scale, this.scale);
        }
        if (this.blurPaint != null) {
            // The layer bounds use width and height as right and bottom coordinates, not as
            // extents added to the offsets.
            canvas.saveLayer(this.offsetX, this.offsetY, this.width, this.height, this.blurPaint);
        }
        if (this.childrenMode && !(this.blurRadius > 0.0f)) {
            // translateX and translateY come from setPosition. The base x and y are never set by
            // this class, so DrawNode.draw adds no translation of its own.
            canvas.translate(this.translateX, this.translateY);
            ArrayList arrayList = this.children;
            int size = arrayList.size();
            for (int i = 0; i < size; i++) {
                DrawNode drawNode = (DrawNode) arrayList.get(i);
                com.bumptech.glide.c_2.traceBegin(drawNode.getName());
                drawNode.draw(canvas);
                com.bumptech.glide.c_2.traceEnd();
            }
        } else {
            // The callback of kind 0 carries this node as its target into renderBlur, and the
            // RenderNode it returns is drawn.
            canvas.drawRenderNode(this.blurEffect.renderBlur(new DispatchCallback(0, this)));
        }
        if (this.blurPaint != null) {
            // Paired with the saveLayer above; both depend on the same non-null blurPaint check.
            canvas.restore();
        }
    }

    @Override // app.drawable.DrawNode
    public final void setPosition(float posX, float posY) {
        this.translateX = posX;
        this.translateY = posY;
        BlurEffect blurEffect = this.blurEffect;
        blurEffect.paddingX = posX;
        blurEffect.paddingY = posY;
    }

    @Override // app.drawable.DrawNode
    public final void setSize(float newWidth, float newHeight) {
        this.width = newWidth;
        this.height = newHeight;
        BlurEffect blurEffect = this.blurEffect;
        blurEffect.width = newWidth;
        blurEffect.height = newHeight;
        EffectShader effectShader = blurEffect.shaders;
        float effectScale = blurEffect.scale;
        // The texture size is the node size divided by the effect scale; e.g. 1080 by 2400 at
        // scale 4 gives 270 by 600, sent to both shaders.
        float texWidth = newWidth / effectScale;
        float texHeight = newHeight / effectScale;
        effectShader.shader.setFloatUniform("texSize", new float[]{texWidth, texHeight});
        effectShader.secondaryShader.setFloatUniform("texSize", new float[]{texWidth, texHeight});
        blurEffect.updateRenderEffects();
    }

    /**
     * Besides the effect radius, this value decides which onDraw branch runs when childrenMode is
     * set.
     */
    public final void setBlurRadius(float radius) {
        this.blurRadius = radius;
        this.blurEffect.setRadius(radius);
    }

    /**
     * Calls setHdrInfo(true, value) by reflection: blurNode always receives 1.0 and
     * blurVerticalNode receives f. Each call sits in its own try, so a lookup or invoke exception
     * on the first node does not stop the second, and no failure is reported.
     */
    public final void setHdrInfo(float f) {
        RenderNode renderNode = this.blurEffect.blurVerticalNode;
        RenderNode renderNode2 = this.blurEffect.blurNode;
        try {
            if (renderNode2 != null) {
                Method methodFindMethodInHierarchy = FoldWallpaperUtils.findMethodInHierarchy(renderNode2.getClass(), "setHdrInfo", new Class[]{Boolean.TYPE, Float.TYPE});
                methodFindMethodInHierarchy.setAccessible(true);
                methodFindMethodInHierarchy.invoke(renderNode2, Boolean.TRUE, Float.valueOf(1.0f));
            }
        } catch (Exception e) {
        }
        try {
            if (renderNode != null) {
                Method methodFindMethodInHierarchy2 = FoldWallpaperUtils.findMethodInHierarchy(renderNode.getClass(), "setHdrInfo", new Class[]{Boolean.TYPE, Float.TYPE});
                methodFindMethodInHierarchy2.setAccessible(true);
                methodFindMethodInHierarchy2.invoke(renderNode, Boolean.TRUE, Float.valueOf(f));
            }
        } catch (Exception e2) {
        }
    }
}
