/*
 * Feeds a runtime shader with the state of an animated ball system. The constructor sets starting
 * uniforms, updateBalls copies each tick's positions and colours from the BallSystem's animator
 * into the ball system's float arrays and uploads them, and updateUniforms resends saturation and
 * brightness. The arrays belong to the BallSystem and are refilled in place, so each upload
 * carries the latest animator step. Six balls are used when highMode is 0 or lowPower is set,
 * eight otherwise.
 */
package shader.effects;

import android.content.Context;

import app.ball.BallAnimator;
import app.ball.BallSettings;
import app.ball.BallSystem;
import app.ball.ColorState;
import app.ball.SaturationBrightness;
import app.layout.Ball;
import com.vivo.livewallpaper.box.R;
import lighteffect.shader.CachedRuntimeShader;

/**
 * 光球背景效果 Shader
 */
public final class BallBackgroundShader extends CachedRuntimeShader {

    public final BallSystem ballSystem;

    /** Colour mode, scene and HDR state, and the saturation and brightness they give. */
    public final ColorState colorState;

    public BallBackgroundShader(Context context, int ballCount, float speed) {
        super(context, R.raw.ball_background_shader_ball_background_shader);

        this.ballSystem = new BallSystem(context, ballCount, speed);

        // Starts at 8 balls; each updateBalls call then uploads 6 or 8 by mode.
        setIntUniform("uActualBallNum", 8);
        setFloatUniform("uSaturation", ballSystem.saturationBrightness.saturation);
        setFloatUniform("uBrightness", ballSystem.saturationBrightness.brightness);
        setIntUniform("uEnableSelfHardLight", 0);
        this.colorState = new ColorState(0, ballSystem.saturationBrightness);
    }

    /**
     * Sends saturation and brightness again: the colour mode's when one is set, otherwise the ball
     * system's defaults.
     */
    public final void updateUniforms() {
        SaturationBrightness params = colorState != null && colorState.params != null
                ? colorState.params : ballSystem.saturationBrightness;
        setFloatUniform("uSaturation", params.saturation);
        setFloatUniform("uBrightness", params.brightness);
    }

    /**
     * 更新光球动画
     */
    public final void updateBalls() {
        BallSettings.getInstance();
        // Time wraps every 200000 ms, giving the animator 0 to 199999; e.g. a clock of 1000250000
        // ms gives 50000.
        int time = (int) (System.currentTimeMillis() % 200000);
        ballSystem.animator.update(time);

        float[] backColor = ballSystem.backColor;
        float[] ballColor = ballSystem.ballColor;
        float[] ballPosAndR = ballSystem.ballPosAndR;

        BallAnimator animator = ballSystem.animator;
        // The loop bound is re-evaluated each pass, so the count follows highMode and lowPower as
        // they stand during this call.
        for(int i = 0; i < ((ballSystem.highMode == 0 || ballSystem.lowPower) ? 6 : 8); ++i) {
            float[] pos = animator.positions[i];

            float ballX = pos[0];
            float ballY = pos[1];
            float ballZ = pos[2];

            Ball ball = ballSystem.balls[i];
            ball.x = ballX;
            ball.y = ballY;
            ball.z = ballZ;

            // A zero scale factor becomes 1 so the divisions below stay finite, and the
            // replacement is kept in the ball system.
            if (ballSystem.scaleFactor == 0.0F) {
                ballSystem.scaleFactor = 1.0F;
            }

            // Each ball fills three slots, x, y, z, divided by the scale factor; ball 2 with scale
            // 2 and x 0.8 writes 0.4 at index 6.
            ballPosAndR[i * 3] = ballX / ballSystem.scaleFactor;
            ballPosAndR[i * 3 + 1] = ballY / ballSystem.scaleFactor;
            ballPosAndR[i * 3 + 2] = ballZ / ballSystem.scaleFactor;
        }

        float[] color;
        for(int i = 0; i < ((ballSystem.highMode == 0 || ballSystem.lowPower) ? 6 : 8); ++i) {
            color = animator.colors[i];
            // Colours use the same three-slot layout and are copied unchanged.
            ballColor[i * 3] = color[0];
            ballColor[i * 3 + 1] = color[1];
            ballColor[i * 3 + 2] = color[2];
        }

        color = animator.backColor;
        backColor[0] = color[0];
        backColor[1] = color[1];
        backColor[2] = color[2];

        // 设置 shader uniform
        setFloatUniform("uBallPosAndR", ballPosAndR);
        setFloatUniform("uBallColor", ballColor);
        setFloatUniform("uBackColor", backColor);

        boolean fewerBalls = ballSystem.highMode == 0 || ballSystem.lowPower;
        byte ballCount;
        if (fewerBalls) {
            ballCount = 6;
        } else {
            ballCount = 8;
        }

        setIntUniform("uActualBallNum", ballCount);
    }
}
