/*
 * Animates a sweeping wave with a runtime shader read from a raw resource. update takes the
 * elapsed time each tick and cycles between waiting and running: when the delay runs out it draws
 * random lengths, amplitudes and a duration and uploads them with the start and end positions,
 * then advances uWavePos until the duration is used, after which it switches the shader off and
 * draws a new delay. The other setters upload control points and alpha directly and leave that
 * cycle alone.
 */
package shader.effects;

import android.content.Context;
import android.graphics.RuntimeShader;

import app.wallpaper.WallpaperDisplayHelper;
import com.vivo.livewallpaper.box.R;

/**
 * 波浪效果 Shader
 */
public final class WaveShader extends RuntimeShader {

    public final WaveState state;

    public int clockWiseMode;

    public float maxDelay;
    public float minDelay;

    public float waveScaleMin;
    public float waveScaleMax;
    public float amplitudeMin;
    public float amplitudeMax;
    public float waveLengthMin;
    public float waveLengthMax;

    public float amplitude1Min;
    public float amplitude1Max;
    public float waveLength1Min;
    public float waveLength1Max;

    public float endPos;
    public float startPos;

    public float delayRemaining;

    public WaveShader(Context context) {
        super(WallpaperDisplayHelper.readRawResource(context, R.raw.wave_shader_wave_shader));

        this.startPos = 0.3F;
        this.endPos = 0.8F;

        this.waveScaleMin = 5000.0F;
        this.waveScaleMax = 5000.0F;
        this.amplitudeMin = 12.0F;
        this.amplitudeMax = 30.0F;
        this.waveLengthMin = 0.3F;
        this.waveLengthMax = 0.4F;

        this.amplitude1Min = 12.0F;
        this.amplitude1Max = 30.0F;
        this.waveLength1Min = 0.3F;
        this.waveLength1Max = 0.4F;

        this.delayRemaining = 0.0F;
        this.state = new WaveState();

        // With both delay bounds at 600, every pause between waves is 600 in the units update
        // receives.
        this.maxDelay = 600.0F;
        this.minDelay = 600.0F;

        // Mode 2 picks the direction at random for each wave; other values are sent as uClockWise
        // unchanged.
        this.clockWiseMode = 1;
    }

    /**
     * 生成随机数
     */
    public static float random(float min, float max) {
        // Uniform over [min, max) when min < max; equal bounds return that bound, e.g.
        // random(5000, 5000) is 5000.
        return (float)(Math.random() * (max - min) + min);
    }

    /**
     * 设置扩散控制点
     */
    public final void setDiffuseControlPoints(float[] arr) {
        setFloatUniform("uDifCP1", arr[0], arr[1]);
        setFloatUniform("uDifCP2", arr[2], arr[3]);
    }

    /**
     * 设置透明度
     */
    public final void setAlpha(float alpha) {
        setFloatUniform("uAlpha", alpha);
    }

    /**
     * 设置高光控制点
     */
    public final void setHighlightControlPoints(float[] arr) {
        setFloatUniform("uHlCP1", arr[0], arr[1]);
        setFloatUniform("uHlCP2", arr[2], arr[3]);
    }

    /**
     * 更新波浪效果
     */
    public final void update(float deltaTime) {
        if (!state.active) {
            // delayRemaining starts at 0, so the first call starts a wave at once without
            // subtracting time.
            if (delayRemaining <= 0.0F) {
                // 启动波浪
                state.active = true;
                state.elapsed = 0.0F;
                state.waveLength0 = random(waveLengthMin, waveLengthMax);
                state.waveLength1 = random(waveLength1Min, waveLength1Max);
                state.waveLength2 = random(waveLengthMin, waveLengthMax);

                float scaleFactor = random(waveScaleMin, waveScaleMax);
                // The duration scales the summed wave lengths; e.g. 0.3, 0.35 and 0.4 with scale
                // 5000 give 1.05 times 5000, or 5250.
                state.duration = (state.waveLength0 + state.waveLength1 + state.waveLength2) * scaleFactor;

                state.amplitude0 = random(amplitudeMin, amplitudeMax);
                state.amplitude1 = random(amplitude1Min, amplitude1Max);
                state.amplitude2 = random(amplitudeMin, amplitudeMax);

                // 设置 shader uniform
                setFloatUniform("uStartPos", startPos);
                setFloatUniform("uEndPos", endPos);
                setFloatUniform("uActive", 1.0F);

                if (clockWiseMode == 2) {
                    setFloatUniform("uClockWise", Math.random() > 0.5 ? 1.0F : 0.0F);
                } else {
                    setFloatUniform("uClockWise", (float)clockWiseMode);
                }
                setFloatUniform("uWaveLength0", state.waveLength0);
                setFloatUniform("uWaveLength1", state.waveLength1);
                setFloatUniform("uWaveLength2", state.waveLength2);
            } else {
                delayRemaining -= deltaTime;
            }
        }

        // Also runs in the call that just started the wave, so the first step advances straight
        // away.
        if (state.active) {
            if (state.elapsed < state.duration) {
                state.elapsed += deltaTime;
                // Capped at 1 because elapsed can pass the duration on the last step.
                float progress = Math.min(1.0F, state.elapsed / state.duration);
                // The wave moves from startPos to endPos plus the three lengths; e.g. start 0.3,
                // end 0.8, lengths summing 1.05 and progress 0.5 give 0.3 + 1.55 times 0.5, or
                // 1.075.
                float wavePos = startPos + (endPos + state.waveLength0 + state.waveLength1 + state.waveLength2 - startPos) * progress;

                // 设置 shader uniform
                setFloatUniform("uWavePos", wavePos);
                setFloatUniform("uAmplitude0", state.amplitude0);
                setFloatUniform("uAmplitude1", state.amplitude1);
                setFloatUniform("uAmplitude2", state.amplitude2);
            } else {
                // Shutdown comes on the call after elapsed reaches the duration, so the last
                // uploaded position is at progress 1.
                state.active = false;
                delayRemaining = random(maxDelay, minDelay);
                // 设置 shader uniform
                setFloatUniform("uActive", 0.0F);
            }
        }
    }
}
