/*
 * Draws an inner glow on a rounded rectangle through a runtime shader and drives it with a small
 * state machine of timed tasks. The constructor uploads every shader uniform, wraps the paint in a
 * RoundRectNode, and registers four tasks: enter (1001), loop (101), fade in (102) and fade out
 * (103), each built with two BreathEffectTask callbacks. playAnimation and startFadeOutEnd move
 * state between IDLE and the running states and start or cancel those tasks, while setAlpha pushes
 * the animated alpha into the four layer colors. Size, radius and progress arrive through
 * setNodeParams, setRadius and setProgress. dispatch and onParamChanged let tuning keys and debug
 * strings rewrite layer arrays, timings and curves at run time.
 */
package com.vivo.systemlighteffect.jalnetor;

import app.drawable.RoundRectNode;

import app.debug.DebugParamRegistry;
import app.debug.ParamReceiver;

import brarizo.BreathEffectTask;

import brarizo.EffectTypeMap;

import app.effects2.BreathInnerLightRenderHelper;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RuntimeShader;
import android.view.animation.PathInterpolator;

import com.vivo.fastrenderengine.base.ProgressEffectBase;
import com.vivo.livewallpaper.box.R;

import app.base.DispatchRunnable;

import app.log.WallpaperUtils;

import app.utils.ScreenUtils;

import app.utils.SystemEffectFlags;

import shader.effects.ColorShader;

import crypto.CryptoInfoWrapper;

import util.PathUtils;

import java.util.Arrays;
import java.util.HashMap;

import animation.AnimationConfig;
import animation.GroupTask;
import animation.AnimationDispatcher;
import animation.AnimationGroup;

/**
 * Four layers share index positions across enables, offsets, blurs, blendModes and colors;
 * colors[i] is sent through setLayerColor as layer i + 1, while the other arrays are uploaded
 * whole.
 */
public class BreathInnerLightEffect extends ProgressEffectBase implements ParamReceiver {
    /**
     * The only drawable of this effect; its size and corner radii follow setNodeParams and
     * setRadius, and it draws with paint, so every uniform change shows on it.
     */
    public final RoundRectNode shadowNode;
    public final BreathInnerLightRenderHelper renderHelper;
    public float width;
    public float height;
    /**
     * Fill fraction from 0 to 1, passed to setShaderSize together with width and height; it stays
     * 1 until setProgress changes it.
     */
    public float progress = 1.0f;
    /**
     * Last alpha applied by setAlpha; the constructor and the colors key in dispatch reuse it, and
     * each fade copies it into restAlpha.
     */
    public float currentAlpha = 0f;
    /** The alpha a fade starts from, taken when the fade-in or fade-out task starts. */
    public float restAlpha = 0f;
    /**
     * edgeWidth and edgeBlur are always passed together to applyColorFilter, so changing one
     * re-applies the other as well.
     */
    public float edgeWidth = 1f;
    public float edgeBlur = 2f;
    /**
     * Default background sent to the shader in the constructor; setBgColor replaces it.
     */
    public int bgColor = 0xFF0F77FF;
    /**
     * Per-layer on/off flags; the array is final, so dispatch copies new values into it rather
     * than replacing it.
     */
    public final int[] enables = new int[]{1, 1, 1, 1};
    /**
     * Declared in dp; the constructor swaps in an array of the same values converted to px, and
     * dispatch converts incoming dp values in place.
     */
    public float[] offsets = new float[]{-2f, -2f, -12f, 0};
    /**
     * Same dp-to-px handling as offsets: px after construction, converted in place when dispatch
     * supplies new values.
     */
    public float[] blurs = new float[]{6f, 6f, 20f, 10f};
    public final int[] blendModes = new int[]{1, 2, 1, 1};
    /**
     * ARGB per layer; each entry is sent together with the current alpha rather than being changed
     * by it.
     */
    public int[] colors = new int[]{0x1AFFFFFF, 0x1AFFFFFF, 0xFFFFFFFF, 0xB3FFFFFF};
    /**
     * Both start at -1, outside 0..1, so the first setAlpha or setProgress call always passes its
     * change threshold; for example setAlpha(0) differs by 1.
     */
    public float lastAlpha = -1;
    public float lastProgress = -1;

    /**
     * isBreathEnabled checks only IDLE; startFadeOutEnd also refuses FADE_OUT_END, and the other
     * values mark which fade or loop is running.
     */
    private static final int STATE_IDLE = 1;
    private static final int STATE_FADE_IN = 2;
    private static final int STATE_FADING_OUT = 3;
    private static final int STATE_FADING_IN = 4;
    private static final int STATE_FADE_OUT_END = 5;

    public int state = STATE_IDLE;

    /**
     * Durations and delays are read only when a task is built, so dispatch clamps a new value to
     * 0..2000 and then registers the matching task again.
     */
    public int enterDuration = 1000;
    public int loopDuration = 1000;
    public int fadeInDuration = 800;
    public int fadeOutDuration = 400;

    public int enterDelay = 0;
    public int loopDelay = 0;
    public int fadeInDelay = 0;
    public int fadeOutDelay = 0;

    /**
     * Curves are the control points x1, y1, x2, y2 of PathInterpolator; dispatch replaces them
     * from four-element arrays.
     */
    public PathInterpolator enterInterpolator = new PathInterpolator(0.4f, 0.0f, 0.4f, 1.0f);
    public PathInterpolator loopInterpolator = new PathInterpolator(0.3f, 0.0f, 0.7f, 1.0f);
    public PathInterpolator fadeInInterpolator = new PathInterpolator(0.4f, 0.0f, 0.4f, 1.0f);
    public PathInterpolator fadeOutInterpolator = new PathInterpolator(0.33f, 0.0f, 0.67f, 1.0f);

    public float ambientAlpha = 0.3f;
    public float opacity = 1f;

    public final ColorShader shader;
    public final Paint paint;

    /**
     * Uploads every uniform before the node exists, using width and height of 0 and progress 1
     * until setNodeParams and setProgress arrive, then registers the four tasks with the timing
     * fields as they stand.
     */
    public BreathInnerLightEffect(Context context) {
        super(context);
        renderHelper = new BreathInnerLightRenderHelper(context);
        WallpaperUtils.logDebug("BreathSurfaceLightEffect", "[initShadowNode]");
        // shader source resource
        ColorShader runtimeShader = new ColorShader(this.context, R.raw.breath_inner_light_effect_runtime_shader);
        // The shader's alpha field caches the last uBreathEnabled value sent; -1 matches neither 0
        // nor 1, so the first check below always uploads the flag.
        runtimeShader.alpha = -1;
        shader = runtimeShader;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setShader(shader);

        int color = bgColor;
        WallpaperUtils.logDebug("BreathInnerLightEffectImpl",
                "[setShaderBgColor] uBgColor="
                + Arrays.toString(new float[]{Color.alpha(color), Color.red(color), Color.green(color), Color.blue(color)}));
        shader.setBgColor(color);
        // Width and height are still 0 here; setNodeParams sends the real size later.
        BreathInnerLightRenderHelper.setShaderSize(shader, width, height, progress);
        // The radius comes from the base class and is sent for both the x and y components of the
        // uniform.
        float currentRadius = this.radius;
        WallpaperUtils.logFloat("[setShaderRadius] uRadius=", currentRadius, "BreathInnerLightEffectImpl");
        shader.setFloatUniform("uRadius", currentRadius, currentRadius);
        WallpaperUtils.logDebug("BreathInnerLightEffectImpl", "[setShaderEdge] mEdgeFeather=1.0");
        shader.setFloatUniform("uEdgeFeather", 1.0f);
        // state is still IDLE at this point, so the flag uploaded here is 0.
        int value = isBreathEnabled() ? 1 : 0;
        if (shader.alpha != value) {
            shader.setIntUniform("uBreathEnabled", value);
            shader.alpha = value;
        }

        // Replaces the dp defaults with pixel values for this display, keeping the same signs: the
        // first three offsets push inward, the fourth is zero.
        offsets = new float[]{
                -ScreenUtils.dpToPx(context, 2f),
                -ScreenUtils.dpToPx(context, 2f),
                -ScreenUtils.dpToPx(context, 12f),
                0f
        };
        blurs = new float[]{
                ScreenUtils.dpToPx(context, 6f),
                ScreenUtils.dpToPx(context, 6f),
                ScreenUtils.dpToPx(context, 20f),
                ScreenUtils.dpToPx(context, 10f)
        };
        // HDR starts at 0; dispatch key 23020 sets a new level later.
        renderHelper.applyHdr(paint, 0f);
        BreathInnerLightRenderHelper.applyColorFilter(this.edgeWidth, this.edgeBlur, paint);

        // currentAlpha is still 0, so every layer color is sent with alpha 0.
        int[] layerColors = colors;
        float alpha = currentAlpha;
        StringBuilder builder = new StringBuilder("[applyLayerParams] offX=").append(Arrays.toString(offsets))
                .append(", blurs=").append(Arrays.toString(blurs)).append(", colors=");
        // colors are logged as #AARRGGBB
        String colorsText;
        // Null and empty arrays print as null and [] instead of going through the formatting loop.
        if (layerColors == null) {
            colorsText = "null";
        } else if (layerColors.length == 0) {
            colorsText = "[]";
        } else {
            StringBuilder colorBuilder = new StringBuilder("[");
            for (int i = 0; i < layerColors.length; i++) {
                if (i > 0) {
                    colorBuilder.append(", ");
                }
                colorBuilder.append(String.format("#%08X", Integer.valueOf(layerColors[i])));
            }
            colorsText = colorBuilder.append(']').toString();
        }
        WallpaperUtils.logDebug("BreathInnerLightEffectImpl",
                builder.append(colorsText).append(", blendModes=").append(Arrays.toString(blendModes))
                .append(" enable=").append(Arrays.toString(enables)).toString());
        shader.setIntUniform("uEnable", enables);
        shader.setFloatUniform("uOffset", offsets);
        shader.setFloatUniform("uBlur", blurs);
        shader.setIntUniform("uBlendMode", blendModes);
        // Exactly four layers are sent, to slots 1 to 4, so colors must hold at least four entries
        // here.
        for (int i = 0; i < 4; i++) {
            shader.setLayerColor(alpha, i + 1, layerColors[i]);
        }

        shadowNode = new RoundRectNode(paint);
        shadowNode.useG2 = false;
        addNode(shadowNode);
        // Tasks are registered last, after all fields are set, so each AnimationConfig takes the
        // final timing and curve values.
        initEnterAnimation();
        initLoopAnimation();
        initFadeInAnimation();
        initFadeOutAnimation();
        // With the debug server on, the effect registers under its class name plus its identity
        // hash in hex, so several instances get separate keys.
        if (SystemEffectFlags.debugServerEnabled) {
            String simpleName = getClass().getSimpleName();
            int identityHashCode = System.identityHashCode(this);
            DebugParamRegistry.getInstance().registerLite(simpleName + "#" + Integer.toHexString(identityHashCode), this);
        }
    }

    /**
     * Keeps the shader uniform and the node corners in step with the base radius; the node check
     * matters too, because shadowNode is assigned only near the end of the constructor.
     */
    @Override
    public final void setRadius(float radius) {
        super.setRadius(radius);
        float currentRadius = this.radius;
        // may be called from the base constructor before the fields are set
        RuntimeShader runtimeShader = shader;
        if (runtimeShader != null) {
            WallpaperUtils.logFloat("[setShaderRadius] uRadius=", currentRadius, "BreathInnerLightEffectImpl");
            runtimeShader.setFloatUniform("uRadius", currentRadius, currentRadius);
        }
        RoundRectNode node = shadowNode;
        if (node != null) {
            node.ry = node.rx = this.radius;
        }
    }

    /**
     * Registers task 1001 with the enter timing; dispatch calls it again after each change so the
     * new values reach a fresh AnimationConfig.
     */
    public final void initEnterAnimation() {
        addTask(1001, new AnimationConfig(
                enterDelay,
                enterDuration,
                enterInterpolator,
                new BreathEffectTask(this, 4),
                new BreathEffectTask(this, 5)
        ));
    }

    /**
     * Task 103 is the one startFadeOutEnd starts, and the only one of the four it leaves
     * uncancelled.
     */
    public final void initFadeOutAnimation() {
        addTask(103, new AnimationConfig(
                fadeOutDelay,
                fadeOutDuration,
                fadeOutInterpolator,
                new BreathEffectTask(this, 2),
                new BreathEffectTask(this, 3)
        ));
    }

    /**
     * Within this class no state method starts task 102; only postEvent can start it.
     */
    public final void initFadeInAnimation() {
        addTask(102, new AnimationConfig(
                fadeInDelay,
                fadeInDuration,
                fadeInInterpolator,
                new BreathEffectTask(this, 0),
                new BreathEffectTask(this, 1)
        ));
    }

    /**
     * Task 101 is started alone by case 4 of playAnimation and can also be started through
     * postEvent.
     */
    public final void initLoopAnimation() {
        addTask(101, new AnimationConfig(
                loopDelay,
                loopDuration,
                loopInterpolator,
                new BreathEffectTask(this, 6),
                new BreathEffectTask(this, 7)
        ));
    }

    /**
     * Any state other than IDLE counts as breathing; this sets the uBreathEnabled uniform, and the
     * setters request a redraw only when it is false.
     */
    public final boolean isBreathEnabled() {
        return state != STATE_IDLE;
    }

    /**
     * Re-posts group 0 of the group manager first, then branches on the current state. Case 1
     * starts a fresh fade in. Cases 2 and 3 stop all four tasks, drop to IDLE and fade in again
     * from the current alpha. Case 4 sets FADING_OUT and restarts the loop task alone. The case
     * number comes from EffectTypeMap.stateCases indexed by the state's ordinal, not from the
     * state constant itself, and any other case leaves the tasks as they are.
     */
    public final void playAnimation() {
        WallpaperUtils.logDebug("BaseCanvasEffect", "play id:" + name);
        CryptoInfoWrapper animationScheduler = this.groupManager;
        // The task is copied into a fresh AnimationGroup with its own animations list, so the posted
        // copy does not share that list with the registered task. origin links the copy back to
        // it.
        AnimationGroup task = (AnimationGroup) ((HashMap) animationScheduler.groups).get(0);
        if (task != null) {
            AnimationDispatcher dispatcher = (AnimationDispatcher) animationScheduler.dispatcher;
            // Both posts go to the dispatcher's handler, so this runnable is queued ahead of the
            // group copy.
            dispatcher.handler.post(new DispatchRunnable(12, dispatcher, animationScheduler));
            AnimationDispatcher postDispatcher = (AnimationDispatcher) animationScheduler.dispatcher;
            AnimationGroup taskCopy = new AnimationGroup(task.id);
            taskCopy.animations.addAll(task.animations);
            taskCopy.parent = task;
            postDispatcher.handler.post(new GroupTask(postDispatcher, taskCopy, 0));
        }
        switch (EffectTypeMap.stateCases[PathUtils.ordinal(state)]) {
            case 1:
                startFadeIn();
                break;
            case 2:
            case 3:
                WallpaperUtils.logDebug("BreathSurfaceLightEffect", "[cancelFadeOutAndRestart]");
                cancelTask(1001);
                cancelTask(101);
                cancelTask(102);
                cancelTask(103);
                state = STATE_IDLE;
                startFadeIn();
                break;
            case 4:
                WallpaperUtils.logDebug("BreathSurfaceLightEffect", "[resumeFromFadingIn]");
                // Only the loop task restarts in this branch; the enter task is not run again.
                state = STATE_FADING_OUT;
                startTask(101);
                break;
        }
    }

    /**
     * Syncs the breathing flag on every call, even when the alpha change is too small to apply, so
     * a state change still reaches the shader. Changes below 0.01 are dropped: with lastAlpha 0.5,
     * a call with 0.505 changes nothing, while 0.52 updates currentAlpha and resends every layer
     * color.
     */
    public final void setAlpha(float alpha) {
        int enabled = isBreathEnabled() ? 1 : 0;
        ColorShader runtimeShader = shader;
        if (runtimeShader != null && runtimeShader.alpha != enabled) {
            runtimeShader.setIntUniform("uBreathEnabled", enabled);
            runtimeShader.alpha = enabled;
        }
        if (Math.abs(alpha - lastAlpha) < 0.01f) return;
        lastAlpha = alpha;
        currentAlpha = alpha;
        int[] layerColors = colors;
        if (runtimeShader != null) {
            for (int i = 0; i < layerColors.length; i++) {
                runtimeShader.setLayerColor(alpha, i + 1, layerColors[i]);
            }
        }
    }

    /**
     * The field is set even when the shader is null, so the color is kept; a redraw is requested
     * only in the IDLE state.
     */
    public final void setBgColor(int color) {
        WallpaperUtils.logDebug("BreathSurfaceLightEffect", "[setColor] mBgColor=" + String.format("#%08X", Integer.valueOf(color)));
        bgColor = color;
        ColorShader runtimeShader = shader;
        if (runtimeShader != null) {
            WallpaperUtils.logDebug("BreathInnerLightEffectImpl",
                    "[setShaderBgColor] uBgColor="
                    + Arrays.toString(new float[]{Color.alpha(color), Color.red(color), Color.green(color), Color.blue(color)}));
            runtimeShader.setBgColor(color);
        }
        if (!isBreathEnabled()) {
            invalidateView();
        }
    }

    /**
     * Values above 1 are read as percentages, then everything is clamped to 0..1: 50 becomes 0.5,
     * 150 becomes 1.5 and then 1, and -0.2 becomes 0. A value such as 1.2 is also divided, giving
     * 0.012. Changes below 0.005 are ignored, so with lastProgress 0.5 a call with 0.503 does
     * nothing.
     */
    public final void setProgress(float p) {
        if (p > 1f) p = p / 100f;
        p = Math.max(0f, Math.min(1f, p));
        if (Math.abs(p - lastProgress) < 0.005f) return;
        lastProgress = p;
        progress = p;
        BreathInnerLightRenderHelper.setShaderSize(shader, width, height, p);
        if (!isBreathEnabled()) {
            invalidateView();
        }
    }

    /**
     * Fades out from whatever alpha the light has now, because restAlpha takes currentAlpha before
     * task 103 starts. Calls in IDLE or FADE_OUT_END are logged and ignored; the name lookup can
     * only yield those two names at that point.
     */
    public final void startFadeOutEnd() {
        if (state == STATE_IDLE || state == STATE_FADE_OUT_END) {
            String strS = "null";
            if (state == STATE_IDLE) {
                strS = "IDLE";
            } else if (state == STATE_FADE_IN) {
                strS = "FADE_IN";
            } else if (state == STATE_FADING_OUT) {
                strS = "FADING_OUT";
            } else if (state == STATE_FADING_IN) {
                strS = "FADING_IN";
            } else if (state == STATE_FADE_OUT_END) {
                strS = "FADE_OUT_END";
            }
            WallpaperUtils.logDebug("BreathSurfaceLightEffect", "[startAnimation] ALPHA_EXIT ignored, state=" + strS);
            return;
        }
        WallpaperUtils.logDebug("BreathSurfaceLightEffect", "[startFadeOutEnd] currentAlpha=" + currentAlpha);
        cancelTask(1001);
        cancelTask(101);
        cancelTask(102);
        state = STATE_FADE_OUT_END;
        restAlpha = currentAlpha;
        startTask(103);
    }

    /**
     * Cancels all four tasks and then starts the enter task 1001 from the current alpha, so a fade
     * in that interrupts a fade out picks up where the fade out stopped.
     */
    public final void startFadeIn() {
        WallpaperUtils.logDebug("BreathSurfaceLightEffect", "[startFadeInFromCurrent] currentAlpha=" + currentAlpha);
        cancelTask(1001);
        cancelTask(101);
        cancelTask(102);
        cancelTask(103);
        state = STATE_FADE_IN;
        restAlpha = currentAlpha;
        startTask(1001);
    }

    /** Redraws the light with its current state, so a paused breath leaves no stale frame. */
    public final void refresh() {
        invalidateView();
    }

    /** Starts the task of the next breath phase (101 loop, 102 fade in). */
    public final void postEvent(int taskId) {
        startTask(taskId);
    }

    /**
     * Applies tuning values by key, each taken from values[0] with a fixed type: Float for
     * scalars, int[] or float[] for per-layer arrays and curves; a wrong type throws
     * ClassCastException. Array keys copy into the existing four-slot arrays, so a longer array
     * throws and a shorter one leaves the tail unchanged. Timing keys rebuild only the task they
     * affect; edge and HDR keys re-apply paint state and redraw only in IDLE.
     */
    @Override
    public final void dispatch(int key, Object... values) {
        switch (key) {
            case 23001:
                ambientAlpha = (Float) values[0];
                break;
            case 23002:
                opacity = (Float) values[0];
                break;
            case 23003: {
                int[] v = (int[]) values[0];
                System.arraycopy(v, 0, enables, 0, v.length);
                WallpaperUtils.logDebug("BreathInnerLightEffectImpl", "[applyEnables] enables=" + Arrays.toString(enables));
                if (shader != null) {
                    shader.setIntUniform("uEnable", enables);
                }
                break;
            }
            case 23004: {
                int[] v = (int[]) values[0];
                // Colors are resent at the current alpha, so a change shows mid-fade without
                // waiting for the next setAlpha.
                System.arraycopy(v, 0, colors, 0, v.length);
                int[] layerColors = colors;
                float alpha = currentAlpha;
                if (shader != null) {
                    for (int i = 0; i < layerColors.length; i++) {
                        shader.setLayerColor(alpha, i + 1, layerColors[i]);
                    }
                }
                break;
            }
            case 23005: {
                float[] v = (float[]) values[0];
                // Offsets arrive in dp; the log below shows them before conversion.
                System.arraycopy(v, 0, offsets, 0, v.length);
                WallpaperUtils.logDebug("BreathInnerLightEffectImpl", "[applyOffXDp] offX=" + Arrays.toString(offsets));
                if (shader != null) {
                    // converted in place from dp to px
                    for (int i = 0; i < offsets.length; i++) {
                        offsets[i] = ScreenUtils.dpToPx(renderHelper.context, offsets[i]);
                    }
                    shader.setFloatUniform("uOffset", offsets);
                }
                break;
            }
            case 23006: {
                float[] v = (float[]) values[0];
                System.arraycopy(v, 0, blurs, 0, v.length);
                WallpaperUtils.logDebug("BreathInnerLightEffectImpl", "[applyBlursDp] blurs=" + Arrays.toString(blurs));
                if (shader != null) {
                    // converted in place from dp to px
                    for (int i = 0; i < blurs.length; i++) {
                        blurs[i] = ScreenUtils.dpToPx(renderHelper.context, blurs[i]);
                    }
                    shader.setFloatUniform("uBlur", blurs);
                }
                break;
            }
            case 23019: {
                int[] v = (int[]) values[0];
                System.arraycopy(v, 0, blendModes, 0, v.length);
                WallpaperUtils.logDebug("BreathInnerLightEffectImpl", "[applyBlendModes] blendModes=" + Arrays.toString(blendModes));
                if (shader != null) {
                    shader.setIntUniform("uBlendMode", blendModes);
                }
                break;
            }
            case 23007:
                // The float is truncated before clamping: 2500.7 becomes 2500 and then 2000, and
                // -30.5 becomes -30 and then 0.
                enterDuration = Math.max(0, Math.min(2000, (int) ((Float) values[0]).floatValue()));
                // AnimationConfig takes the value when it is built, so the task must be registered
                // again for the change to apply.
                initEnterAnimation();
                break;
            case 23008:
                loopDuration = Math.max(0, Math.min(2000, (int) ((Float) values[0]).floatValue()));
                initLoopAnimation();
                break;
            case 23009:
                fadeInDuration = Math.max(0, Math.min(2000, (int) ((Float) values[0]).floatValue()));
                initFadeInAnimation();
                break;
            case 23010:
                fadeOutDuration = Math.max(0, Math.min(2000, (int) ((Float) values[0]).floatValue()));
                initFadeOutAnimation();
                break;
            case 23011:
                enterDelay = Math.max(0, Math.min(2000, (int) ((Float) values[0]).floatValue()));
                initEnterAnimation();
                break;
            case 23012:
                loopDelay = Math.max(0, Math.min(2000, (int) ((Float) values[0]).floatValue()));
                initLoopAnimation();
                break;
            case 23013:
                fadeInDelay = Math.max(0, Math.min(2000, (int) ((Float) values[0]).floatValue()));
                initFadeInAnimation();
                break;
            case 23014:
                fadeOutDelay = Math.max(0, Math.min(2000, (int) ((Float) values[0]).floatValue()));
                initFadeOutAnimation();
                break;
            case 23015: {
                float[] curve = (float[]) values[0];
                // curve must hold at least four values, x1, y1, x2, y2; a shorter array throws
                // ArrayIndexOutOfBoundsException.
                enterInterpolator = new PathInterpolator(curve[0], curve[1], curve[2], curve[3]);
                initEnterAnimation();
                break;
            }
            case 23016: {
                float[] curve = (float[]) values[0];
                loopInterpolator = new PathInterpolator(curve[0], curve[1], curve[2], curve[3]);
                initLoopAnimation();
                break;
            }
            case 23017: {
                float[] curve = (float[]) values[0];
                fadeInInterpolator = new PathInterpolator(curve[0], curve[1], curve[2], curve[3]);
                initFadeInAnimation();
                break;
            }
            case 23018: {
                float[] curve = (float[]) values[0];
                fadeOutInterpolator = new PathInterpolator(curve[0], curve[1], curve[2], curve[3]);
                initFadeOutAnimation();
                break;
            }
            case 23020:
                // applyHdr works on the paint rather than on the shader uniforms, so only a redraw
                // is needed afterwards.
                renderHelper.applyHdr(paint, (Float) values[0]);
                if (!isBreathEnabled()) {
                    invalidateView();
                }
                break;
            case 23021:
                edgeWidth = (Float) values[0];
                // Both edge values are passed each time, so a new width keeps the blur set
                // earlier, and the reverse for key 23022.
                BreathInnerLightRenderHelper.applyColorFilter(edgeWidth, edgeBlur, paint);
                if (!isBreathEnabled()) {
                    invalidateView();
                }
                break;
            case 23022:
                edgeBlur = (Float) values[0];
                BreathInnerLightRenderHelper.applyColorFilter(edgeWidth, edgeBlur, paint);
                if (!isBreathEnabled()) {
                    invalidateView();
                }
                break;
        }
    }

    /**
     * Handles debug string edits and ignores unknown keys. progress goes through setProgress, so
     * "50" means 0.5, and text that is not a number throws NumberFormatException. For start,
     * Boolean.parseBoolean returns true only for "true" ignoring case, so any other text fades
     * out. backgroundColor uses Color.parseColor, which throws IllegalArgumentException for text
     * it cannot parse, such as hex digits without a leading #.
     */
    @Override
    public final void onParamChanged(String key, String value) {
        WallpaperUtils.logDebug("BreathSurfaceLightEffect", "[onDebugParamChanged] key=" + key + " value=" + value);
        switch (key) {
            case "progress":
                setProgress(Float.parseFloat(value));
                break;
            case "start":
                if (Boolean.parseBoolean(value)) {
                    playAnimation();
                } else {
                    startFadeOutEnd();
                }
                break;
            case "backgroundColor":
                setBgColor(Color.parseColor(value));
                if (!isBreathEnabled()) {
                    invalidateView();
                }
                break;
        }
    }

    /**
     * Width and height arrive as ints and are kept as floats. The shader size is resent with the
     * current progress, and the node takes the same size, with the current radius for both
     * corners.
     */
    @Override
    public final void setNodeParams(int width, int height, int x, int y) {
        super.setNodeParams(width, height, x, y);
        this.width = (float) width;
        this.height = (float) height;
        BreathInnerLightRenderHelper.setShaderSize(shader, this.width, this.height, progress);
        com.bumptech.glide.e_2.appendFloatAndLog(new StringBuilder("[setNodeParams] mWidth=").append(this.width).append(" mHeight=").append(this.height)
                .append(" mRadius="), radius, "BreathSurfaceLightEffect");
        RoundRectNode node = shadowNode;
        if (node != null) {
            node.width = this.width;
            node.height = this.height;
            node.ry = node.rx = this.radius;
        }
    }

    /**
     * state is set to IDLE before setAlpha, so setAlpha uploads a breathing flag of 0. The flag is
     * synced even when lastAlpha is already within 0.01 of 0 and the color update is skipped.
     */
    @Override
    public final void reset() {
        super.reset();
        WallpaperUtils.logDebug("BreathSurfaceLightEffect", "[reset]");
        state = STATE_IDLE;
        setAlpha(0f);
    }
}
