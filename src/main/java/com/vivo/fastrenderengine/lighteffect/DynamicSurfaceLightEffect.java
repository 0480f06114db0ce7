/*
 * Surface light effect drawn into its own offscreen layer, where a horizontal gradient mask fades
 * in the left part of the output. The constructor sets opacity, brightness and shader tone, clears
 * the base save-layer flag and prepares two paints: a SRC_ATOP paint for the layer and a DST_IN
 * paint for the mask. onSizeChanged rebuilds the mask for the new width and pushes the new size
 * into the ball renderer, re-laying its balls. setEffectEnv switches shader brightness and
 * saturation between night and day.
 */
package com.vivo.fastrenderengine.lighteffect;

import app.ball.BallAnimator;
import app.ball.BallSystem;
import app.ball.EffectController;
import app.layout.Ball;
import shader.effects.BallBackgroundShader;

import app.log.WallpaperUtils;
import app.wallpaper.WallpaperDisplayHelper;

import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;

public final class DynamicSurfaceLightEffect extends BaseSurfaceLightEffect {
    /**
     * Share of the view width that the mask fade spans; with a 1080 px width the fade ends at 378
     * px.
     */
    public final float blurRatio;
    public final Paint blendPaint;
    /**
     * Always true, so draw uses the full view bounds for both the layer and the mask rect.
     */
    public final boolean enableLayer;
    public final Paint gradientPaint;

    public DynamicSurfaceLightEffect(Context context) {
        super(context, 101, 1.0f / 1.0f);
        this.blurRatio = 0.35f;
        this.blendPaint = new Paint();
        this.enableLayer = true;
        this.gradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        initBlurNode();
        setOpacity(4.0f);
        initAnimators();
        setBrightness(0.0f);
        this.blendPaint.setBlendMode(BlendMode.SRC_ATOP);
        setShaderBrightness(1.7f);
        setShaderSaturation(1.4f);
        // useSaveLayer is cleared; draw supplies its own saveLayer around the base drawing.
        this.useSaveLayer = false;
        // DST_IN keeps the layer's pixels scaled by the gradient's alpha, so areas under the
        // transparent end vanish.
        this.gradientPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    @Override
    public final void setEffectEnv(int requestScene, boolean isNightMode, boolean isWideColorGamutEnable) {
        // Base handling runs first. A blur node, when present, raises opacity to 4.4; night mode
        // then gets brightness 1.1 and saturation 1.0, and day mode gets 1.7 and 1.4, the same
        // values the constructor sets.
        super.setEffectEnv(requestScene, isNightMode, isWideColorGamutEnable);
        WallpaperDisplayHelper.appendAndLog(com.bumptech.glide.d_2.newBuilderWithBooleans("[setEffectEnv] isNightMode=", isNightMode, ", enableHdr=", isWideColorGamutEnable, ", requestScene="), requestScene, "DynamicSurfaceLightEffect");
        if (this.blurNode != null) {
            setOpacity(4.4f);
        }
        if (isNightMode) {
            setShaderBrightness(1.1f);
            setShaderSaturation(1.0f);
            return;
        }
        setShaderBrightness(1.7f);
        setShaderSaturation(1.4f);
    }

    @Override
    public final void draw(Canvas canvas) {
        float width = 0;
        float height = 0;
        float width2 = 0;
        float height2 = 0;
        if (this.enableLayer) {
            width = 0;
            height = 0;
            width2 = getWidth();
            height2 = getHeight();
            getWidth();
        }
        canvas.saveLayer(width, height, width2, height2, this.blendPaint);
        super.draw(canvas);
        canvas.drawRect(width, height, width2, height2, this.gradientPaint);
        canvas.restore();
    }

    @Override
    public final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        WallpaperUtils.logDebug("DynamicSurfaceLightEffect", com.bumptech.glide.c_2.newBuilderWithInts(width, height, "[onSizeChanged] w=", ", h=", ", oldw=").append(oldWidth).append(", oldh=").append(oldHeight).toString());
        int width2 = (int) getWidth();
        int height2 = (int) getHeight();
        EffectController effectController = this.renderer;
        BallBackgroundShader shaderPaint = effectController.backgroundShader;
        if (shaderPaint != null) {
            effectController.animDuration = 7000;
            effectController.pendingResize = true;
            effectController.targetWidth = width2;
            effectController.targetHeight = height2;
            BallSystem ballSystem = shaderPaint.ballSystem;
            if (ballSystem != null) {
                ballSystem.resized = true;
                ballSystem.duration = 7000;
                ballSystem.width = width2;
                ballSystem.height = height2;
                Ball[] targetBalls = ballSystem.createBalls(ballSystem.config.layout);
                Ball[] currentBalls = ballSystem.balls;
                // Only the first min(new, current) balls are copied, so the current array keeps
                // its length: extra new balls are dropped and extra old ones stay.
                System.arraycopy(targetBalls, 0, currentBalls, 0, Math.min(targetBalls.length, currentBalls.length));
                ballSystem.animator = new BallAnimator(ballSystem, ballSystem.easing, ballSystem.config, ballSystem.balls, ballSystem.listener);
            }
            effectController.refresh(0);
        }
        effectController.refresh(0);
        // The gradient runs along x from 0 to width × blurRatio, for example 350 for a width of
        // 1000. It goes from transparent (0) to opaque black (0xFF000000), and CLAMP keeps
        // everything past the end opaque.
        float end = (0.0f + (width * this.blurRatio));
        int[] colors = {0, -16777216};
        LinearGradient gradient = new LinearGradient(0.0f, 0.0f, end, 0.0f, colors, null, Shader.TileMode.CLAMP);
        this.gradientPaint.setShader(gradient);
    }
}
