/*
 * Handles size changes, release and progress for a ShutterGlowEffect. On a size change, mode 0
 * centers the glow node and sizes it to the view, while other modes move the center and reset the
 * clip path to a zero-radius circle there. release reconfigures the effect controller with the
 * effect bounds, density and radius, sets its scale ratio and resamples the flow geometry.
 * onProgress advances the background balls when a background shader exists and always updates the
 * flow shader with the elapsed time.
 */
package app.render.callback;

import android.graphics.Path;

import app.anim.listener.ProgressListener;
import shader.effects.BallBackgroundShader;
import app.drawable.DrawNode;
import app.drawable.NodeProperties;
import app.drawable.SizeChangedListener;
import lighteffect.shader.Releasable;
import com.vivo.fastrenderengine.shape.ShutterGlowEffect;
import app.log.WallpaperUtils;

public final class ShutterGlowCallback implements SizeChangedListener, Releasable, ProgressListener {

    public final int mode;
    public final ShutterGlowEffect owner;

    public ShutterGlowCallback(ShutterGlowEffect owner, int type) {
        this.mode = type;
        this.owner = owner;
    }

    @Override
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        switch (mode) {
            case 0:
                DrawNode node = owner.glowNode;
                // The node is positioned at the view center, for example (100, 50) for a 200 by
                // 100 view.
                node.x = ((float) width) / 2f;
                node.y = ((float) height) / 2f;
                node.width = width;
                node.height = height;
                return;
            default:
                owner.center.set(((float) width) / 2f, ((float) height) / 2f);
                owner.clipPath.reset();
                // The clip becomes a zero-radius circle at the new center.
                owner.clipPath.addCircle(owner.center.x, owner.center.y, 0.0f, Path.Direction.CW);
                return;
        }

    }

    @Override
    public void release() {
        // Bounds are read from the owner's getters on every call, so a release after a resize uses
        // the new size.
        owner.effectController.configure(owner.getEffectLeft(), owner.getEffectTop(), owner.getEffectWidth(), owner.getEffectHeight(), owner.density, owner.radius);

        // Fall back to the effect width when no scale ratio has been set.
        if (owner.pivotY <= 0) {
            owner.pivotY = owner.getEffectWidth();
        }
        WallpaperUtils.logFloat("[setScaleRatio] width:", owner.pivotY, "ShutterButtonOuterGlowEffect");

        // pivotY is passed as the width argument, with 1.0 and -1.0 as fixed values alongside
        // density.
        owner.effectController.setScaleRatio(owner.pivotY, 1.0f, -1.0f, owner.density);
        // Sampled with step 5.0 and flowWidth; a result with null vertices keeps the previous flow
        // geometry.
        NodeProperties props = owner.computeSamples(5.0f, owner.flowWidth);

        if (props.vertices != null) {
            owner.flowNode.vertices = (float[]) props.vertices;
            owner.flowNode.uvs = (float[]) props.uvs;
            owner.flowNode.indices = (short[]) props.indices;
        }
    }

    @Override
    public void onProgress(float value, int elapsedMillis) {
        BallBackgroundShader shader = owner.effectController.backgroundShader;
        // The background shader can be absent, so only the flow shader is updated unconditionally.
        if (shader != null) {
            shader.updateBalls();
        }
        // Elapsed time is passed as a float millisecond count.
        owner.flowShader.update((float) elapsedMillis);
    }
}
