/*
 * Groups child nodes under one transform. draw pushes the matrix and lets onBeforeDraw build a
 * BufferedShape from mode, count, sizeX and sizeY. It then either hands all children to that shape
 * or, in mode 2, draws each child itself. Changes to those fields take effect only once
 * initialized is set or the shader has been released.
 */
package braretec;

import app.gl.BaseDrawer;
import app.math.MatrixStack;
import app.wallpaper.shape.BufferedShape;
import app.wallpaper.shape.MultiShapeRenderer;
import app.wallpaper.shape.ShapeGroupPass;

import render.node2.NodeProperties;
import render.node2.SceneNode;
import render.node2.ShaderNode;

import com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer;

import java.util.ArrayList;

/**
 * Node that draws its children through a BufferedShape, or one by one when mode is 2.
 */
public final class PathShape extends SceneNode {
    public BufferedShape shader;
    public boolean flag;
    public float sizeX;
    public float sizeY;
    public int count;
    public ShaderNode params;
    public int mode;

    public PathShape(BaseDrawer context, GLImageRenderer renderContext, String name, NodeProperties position, NodeProperties size, NodeProperties tags) {
        super(context, renderContext, name, position, size, tags);
    }

    @Override
    public final void draw(MatrixStack matrixStack) {
        ArrayList list = children;
        // An inactive node draws nothing and leaves the matrix stack untouched.
        if (active) {
            matrixStack.pushMatrix();
            applyTransform(matrixStack);
            onBeforeDraw();
            if (mode != 2) {
                // The shader gets the whole child list and renders it in one call, instead of each
                // child drawing itself.
                shader.render(matrixStack, skew, list, params, flag);
            } else {
                int size = list.size();
                int i = 0;
                while (i < size) {
                    SceneNode child = (SceneNode) list.get(i);
                    i++;
                    child.draw(matrixStack);
                }
            }

            matrixStack.popMatrix();
        }

    }

    @Override
    public final void onBeforeDraw() {
        if (initialized || shader == null) {
            initialized = false;

            BufferedShape newShader = null;
            if (this.mode == 0) {
                // Mode 0 uses count and sizeX only, and mode 1 also uses sizeY. Any other mode
                // leaves the shader null, which the mode 2 branch of draw never reads.
                newShader = new MultiShapeRenderer(renderContext, count, sizeX);
            } else if (this.mode == 1) {
                newShader = new ShapeGroupPass(sizeX, sizeY, count, renderContext);
            }

            shader = newShader;
        }
    }

    @Override
    public final void onRelease() {
        if (shader != null) {
            shader.releaseBuffers();
            shader = null;
        }
    }
}
