/*
 * Serves several animation roles for a SweepLightEffect, with mode choosing the behaviour in the
 * progress and end handlers. release and onPrepare rebuild the inset start path and the outline
 * end path, point all three nodes at the end path, give each node a new horizontal gradient across
 * the owner width, and refresh layout. onPreDraw clips the start path out of the canvas before
 * drawing.
 */
package app.render.callback;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;

import animation.AnimationCallback;
import app.anim.listener.ProgressListener;
import app.drawable.PreDrawListener;
import lighteffect.shader.Releasable;
import com.vivo.fastrenderengine.shape.SweepLightEffect;

public final class GradientAnimationCallback implements Releasable, ProgressListener, AnimationCallback, PreDrawListener {

    public final int mode;

    public final SweepLightEffect owner;

    public GradientAnimationCallback(SweepLightEffect owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override // lighteffect.shader.Releasable
    public void release() {
        onPrepare();
    }

    public void onPrepare() {
        // startPath must be built here before onPreDraw clips with it.
        owner.createInsetPath(owner.startPath, 1.0f);
        owner.buildOutlinePath(owner.endPath);

        owner.innerNode.path = owner.endPath;
        owner.middleNode.path = owner.endPath;
        owner.outerNode.path = owner.endPath;

        // Each node gets its own shader spanning x 0 to owner.width and clamped beyond the stops;
        // after a width change, onPrepare must run again to refit it.
        owner.innerNode.paint.setShader(new LinearGradient(0.0f, 0.0f, owner.width, 0.0f, SweepLightEffect.SWEEP_COLORS, SweepLightEffect.SWEEP_STOPS, Shader.TileMode.CLAMP));
        owner.middleNode.paint.setShader(new LinearGradient(0.0f, 0.0f, owner.width, 0.0f, SweepLightEffect.SWEEP_COLORS, SweepLightEffect.SWEEP_STOPS, Shader.TileMode.CLAMP));
        owner.outerNode.paint.setShader(new LinearGradient(0.0f, 0.0f, owner.width, 0.0f, SweepLightEffect.SWEEP_COLORS, SweepLightEffect.SWEEP_STOPS, Shader.TileMode.CLAMP));
        owner.updateLayout();
    }

    @Override
    public void onPreDraw(Canvas canvas) {
        canvas.clipOutPath(owner.startPath);
    }

    @Override
    public void onAnimationEnd() {
        // Only mode 3 stops the owner when an animation ends; other modes do nothing.
        switch (mode) {
            case 3:
                owner.stop();
                break;
        }
    }

    @Override
    public void onProgress(float value, int elapsedMillis) {
        switch (mode) {
            case 1:
                // Raises progress at a rate that reaches full over 350 ms: 70 ms steps from 0.0
                // add 0.2 each, capped at 1.0.
                owner.progress = Math.min(1.0f, owner.progress + (float) elapsedMillis / 350f);
                owner.setProgress(owner.progress);
                owner.release();
                return;
            case 2:
                // Lowers progress at a rate that empties over 1000 ms, floored at 0.0.
                owner.progress = Math.max(0.0f, owner.progress - (float) elapsedMillis / 1000f);
                owner.setProgress(owner.progress);
                owner.release();
                return;
            // Mode 4, and modes 3 and 0 through default, only call owner.release() each frame.
            case 4:
                owner.release();
                return;
            default:
                owner.release();
                return;
        }
    }
}
