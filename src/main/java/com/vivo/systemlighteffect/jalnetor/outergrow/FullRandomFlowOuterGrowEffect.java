/*
 * Builds a shader effect made of a shadow mesh and a wave-shaped flow mesh, plus an
 * EffectController renderer whose size, alpha, brightness and background ball shader can be
 * changed at run time. The constructor sets up both shaders, adds only the flow node to the node
 * list and calls setup(). It then registers the main callback and animation groups 1001 and 1002,
 * each a FullRandomFlowOuterGrowCallback told apart by index. drawNodes paints the shadow first
 * and then the other nodes inside a padded layer. dispatch takes a numeric command code with
 * arguments, updates the matching shader, field or renderer setting, and then requests a redraw.
 */
package com.vivo.systemlighteffect.jalnetor.outergrow;

import app.drawable.MeshNode;

import app.ball.BallAnimator;
import app.ball.BallSettings;
import app.ball.BallSystem;
import app.ball.EffectController;

import ballcolor.BallColorData;

import app.debug.DebugParamRegistry;
import app.debug.ParamReceiver;

import animation.spring.SpringSimulator;

import jalnetor.flow.FullRandomFlowOuterGrowCallback;

import app.glass.GlassEffectShader;

import shader.effects.BallBackgroundShader;
import shader.effects.WaveShader;

import app.log.WallpaperUtils;

import app.utils.DeviceUtils;
import app.utils.SystemEffectFlags;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RuntimeShader;

import com.bumptech.glide.c_2;
import com.vivo.fastrenderengine.base.ShaderBaseEffect;
import com.vivo.livewallpaper.box.R;

import animation.AnimationConfig;

/**
 * 外生长光效动画特效
 */
public class FullRandomFlowOuterGrowEffect extends ShaderBaseEffect implements ParamReceiver {

    /**
     * Each side of the bounds is widened by this much for the layer saved in drawNodes.
     */
    public final float padding = 200f;
    /**
     * Fixed once in the constructor: 5 when the device's systemEffectType is 0, otherwise 20.
     */
    public final float edgeSize;
    public WaveShader flowShader = null;
    public MeshNode flowNode = null;
    public GlassEffectShader shadowShader = null;
    public MeshNode shadowNode = null;
    public float flowPosition = 0;
    public FullRandomFlowOuterGrowEffect(Context context) {
        super(context, 101);

        // Each array holds two pairs of values; dispatch codes 3006 and 3007 replace them later.
        final float[] flowHighlightControlPoints = {
                1.0f, 0.1f,
                1.0f, 0.2f,
        };

        final float[] flowDiffuseControlPoints = {
                1.0f, 0.0f,
                1.0f, 0.24f,
        };

        SpringSimulator flowMovePosAnimator = new SpringSimulator();
        flowMovePosAnimator.setDurationAndBounce(0.3f, 1f);

        SpringSimulator r3MovePosAnimator = new SpringSimulator();
        r3MovePosAnimator.setDurationAndBounce(1f, 1f);

        if (DeviceUtils.getInstance().systemEffectType == 0) {
            edgeSize = 5.0f;
        } else {
            edgeSize = 20.0f;
        }

        // R2阴影
        shadowShader = new GlassEffectShader(this.context, R.raw.full_random_flow_outer_grow_effect_shadow_shader, 8);
        // Starting values only; dispatch codes 3010 and 3011 overwrite them.
        shadowShader.setFloatUniform("uShadowSize", 0.1f);
        shadowShader.setFloatUniform("uShadowIntensity", 0.3f);
        Paint shadowPaint = new Paint();
        shadowPaint.setShader(shadowShader);
        // shadowNode is never passed to addNode; drawNodes draws it directly, before and outside the
        // padded layer.
        shadowNode = new MeshNode(shadowPaint);

        // R1 R2流光
        flowShader = new WaveShader(this.context);
        // flowPosition is still 0 here, so the flow shader's alpha starts at 0.
        flowShader.setAlpha(flowPosition);
        flowShader.setFloatUniform("uFlowWidth", 200.0f);
        flowShader.setFloatUniform("uHighlightWaveAmplitude", 20.0f);
        flowShader.setHighlightControlPoints(flowHighlightControlPoints);
        flowShader.setFloatUniform("uDiffusionEnable", 1.0f);
        flowShader.setFloatUniform("uDiffusionHeight", 36.0f);
        flowShader.setDiffuseControlPoints(flowDiffuseControlPoints);
        Paint flowPaint = new Paint();
        flowPaint.setShader(flowShader);
        flowNode = new MeshNode(flowPaint);
        addNode(flowNode);
        // The node list is complete before setup() runs; the renderer size of 40 set next can be
        // changed later through code 3002.
        setup();
        renderer.setSize(40f);

        callback = new FullRandomFlowOuterGrowCallback(this, 0);

        // Group 1001 is given Integer.MAX_VALUE, the largest int, as its duration, while the hide
        // group 1002 below gets 500.
        addGroup(1001, new AnimationConfig(Integer.MAX_VALUE, new FullRandomFlowOuterGrowCallback(this, 1)));

        final int hideDuration = 500;
        AnimationConfig hideConfig = new AnimationConfig(hideDuration, new FullRandomFlowOuterGrowCallback(this, 2));
        addGroup(1002, hideConfig);

        // ==== Debug部分 ====
        // Debug 调试
        if (SystemEffectFlags.debugServerEnabled) {
            // The key joins the simple class name and the hex identity hash, as in
            // FullRandomFlowOuterGrowEffect#1b6d3586, so separate instances normally register
            // under separate keys.
            String key = FullRandomFlowOuterGrowEffect.this.getClass().getSimpleName() + "#" + Integer.toHexString(System.identityHashCode(FullRandomFlowOuterGrowEffect.this));
            DebugParamRegistry.getInstance().registerLite(key, this);
            WallpaperUtils.logDebug("FullRandomFlowOuterGrowEffect", "DebugParamRegistry registeredLite: " + key);
        }
    }

    @Override
    public final void onParamChanged(String key, String param) {
        // Debug changes are only logged; no parameter is applied here.
        WallpaperUtils.logDebug("FullRandomFlowOuterGrowEffect", "onDebugParamChanged key=" + key + " value=" + param);
    }

    @Override
    public final void drawNodes(Canvas canvas) {
        // 绘制Shadow部分
        c_2.traceBegin("drawMeshNode");
        // The shadow is drawn before saveLayer, straight onto the canvas, so it lies under the
        // flow and is not held to the padded layer.
        shadowNode.draw(canvas);
        c_2.traceEnd();
        final float padding = this.padding;
        // The layer is 200 larger than the bounds on every side: bounds of 0,0,1080,2400 give
        // -200,-200,1280,2600.
        float left = getLeft() - padding;
        float top = getTop() - padding;
        float right = getRight() + padding;
        float bottom = getBottom() + padding;
        canvas.saveLayer(left, top, right, bottom, null, Canvas.ALL_SAVE_FLAG);
        super.drawNodes(canvas);
        canvas.restore();
    }

    @Override
    public final void dispatch(int type, Object... params) {
        EffectController renderer = this.renderer;
        // Each case casts its arguments to the exact boxed type it expects, for example an Integer
        // for 3008 and a Float for 3002. A wrong type or a missing argument throws
        // ClassCastException or ArrayIndexOutOfBoundsException, and only the 4002, 4012 and 4013
        // cases catch these. Codes without a case go straight to the redraw at the end.
        switch (type) {
            case 3001:
                flowShader.clockWiseMode = (int) params[0];
                break;
            case 3002:
                renderer.setSize((float) params[0]);
                break;
            case 3003:
                // The fraction is scaled to 0–255 and truncated: 0.5 gives 127 and 1.0 gives 255.
                renderer.setAlpha((int) ((float) params[0] * 255));
                break;
            case 3005:
                float level = (float) params[0];
                renderer.setBrightness(level);
                break;
            case 3006:
                float[] highlightPoints = (float[]) params[0];
                flowShader.setHighlightControlPoints(highlightPoints);
                break;
            case 3007:
                float[] diffusePoints = (float[]) params[0];
                flowShader.setDiffuseControlPoints(diffusePoints);
                break;
            case 3008:
                // The integer argument is sent as a float uniform, so 36 becomes 36.0.
                int diffusionHeight = (int) params[0];
                flowShader.setFloatUniform("uDiffusionHeight", (float) diffusionHeight);
                break;
            case 3009:
                int diffusionEnable = (int) params[0];
                flowShader.setFloatUniform("uDiffusionEnable", (float) diffusionEnable);
                break;
            case 3010:
                float shadowSize = (float) params[0];
                shadowShader.setFloatUniform("uShadowSize", shadowSize);
                break;
            case 3011:
                float shadowIntensity = (float) params[0];
                shadowShader.setFloatUniform("uShadowIntensity", shadowIntensity);
                break;
            case 3012:
                // Codes 3012 to 3025 only store values in flowShader fields; no uniform is written
                // here.
                flowShader.waveScaleMin = (float) params[0];
                break;
            case 3013:
                flowShader.waveScaleMax = (float) params[0];
                break;
            case 3014:
                flowShader.amplitudeMin = (float) params[0];
                break;
            case 3015:
                flowShader.amplitudeMax = (float) params[0];
                break;
            case 3016:
                flowShader.amplitude1Min = (float) params[0];
                break;
            case 3017:
                flowShader.amplitude1Max = (float) params[0];
                break;
            case 3018:
                flowShader.waveLengthMin = (float) params[0];
                break;
            case 3019:
                flowShader.waveLengthMax = (float) params[0];
                break;
            case 3020:
                flowShader.waveLength1Min = (float) params[0];
                break;
            case 3021:
                flowShader.waveLength1Max = (float) params[0];
                break;
            case 3022:
                flowShader.maxDelay = (float) params[0];
                break;
            case 3023:
                flowShader.minDelay = (float) params[0];
                break;
            case 3024:
                flowShader.startPos = (float) params[0];
                break;
            case 3025:
                flowShader.endPos = (float) params[0];
                break;

            case 3026:
                float heightOffset = (float) params[0];
                WallpaperUtils.logValue("setHeightOffset heightOffset = ", heightOffset, "FullRandomFlowShader");
                flowShader.setFloatUniform("uHeightOffset", heightOffset);
                break;

            case 4002:
                // Code 4002 expects a ball index followed by a packed int colour, and does nothing
                // when the renderer has no background shader or ball system.
                BallBackgroundShader ballShader = renderer.backgroundShader;
                if (ballShader != null) {
                    BallSystem ballSystem = ballShader.ballSystem;
                    if (ballSystem != null) {
                        try {
                            int ballIndex = (int) params[0];
                            int newColor = (int) params[1];
                            // 更新颜色
                            float[][] newColors = ballSystem.ballData.colors;
                            // newColors is the existing colour array, so this row is replaced in
                            // place and the previous BallColorData sees the change as well.
                            newColors[ballIndex] = BallSettings.toFloatArray(newColor);
                            // A new BallColorData is built from the same positions and radii. A
                            // new BallAnimator is then created over it, with the system's current
                            // width and height, to reset the ball animation.
                            ballSystem.ballData = new BallColorData(
                                    ballSystem.ballData.positions,
                                    newColors,
                                    ballSystem.ballData.radii
                            );
                            // 重置动画
                            ballSystem.animator = new BallAnimator(
                                    ballSystem,
                                    null,
                                    ballSystem.ballData,
                                    ballSystem.width,
                                    ballSystem.height
                            );
                        } catch (Exception e) {
                            // A bad index or a wrong argument type is logged here instead of
                            // leaving dispatch.
                            WallpaperUtils.logWarn("BallColorShaderHelper", "debugSurfaceLightBallColor: " + e);
                        }
                    }
                }
                break;
            case 4013:
                // backgroundShader is a BallBackgroundShader, used here only through
                // RuntimeShader's setFloatUniform.
                RuntimeShader ballShader13 = renderer.backgroundShader;
                if (ballShader13 != null) {
                    try {
                        float saturation = (float) params[0];
                        ballShader13.setFloatUniform("uSaturation", saturation);
                        WallpaperUtils.logDebug("BallColorShaderHelper", "debugSurfaceLightSaturation: " + saturation);
                    } catch (Exception e) {
                        WallpaperUtils.logWarn("BallColorShaderHelper", "debugSurfaceLightSaturation: " + e);
                    }
                }
                break;
            case 4012:
                RuntimeShader ballShader12 = renderer.backgroundShader;
                if (ballShader12 != null) {
                    try {
                        float brightness = (float) params[0];
                        ballShader12.setFloatUniform("uBrightness", brightness);
                        WallpaperUtils.logDebug("BallColorShaderHelper", "debugSurfaceLightBrightness: " + brightness);
                    } catch (Exception e) {
                        WallpaperUtils.logWarn("BallColorShaderHelper", "debugSurfaceLightBrightness: " + e);
                    }
                }
                break;
        }
        // Runs after every code, including unknown ones and 4002 updates that failed.
        fireInvalidate();
    }
}
