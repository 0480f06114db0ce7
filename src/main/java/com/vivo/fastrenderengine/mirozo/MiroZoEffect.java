/*
 * Renders a touch light: it picks a TouchLightConfig from ConfigTable by brightness level, scene,
 * night mode and preset, then pushes it into the LightStrategyHost, its MiroZoRender and the curve
 * interpolator. Drawing goes through drawNodes, which skips frames with no active lights, clips
 * out excluded rectangles and rewrites the shader's rectangle and corner uniforms each frame.
 * Vibrancy material and HDR are set on the host View, the fill Paint and the Window by reflection,
 * and materialApplied records whether a material must later be cleared. The constructor wires
 * strategy.owner and the group-0 render node before the first refresh(), then registers the driver
 * with EffectRegistry, an optional debug param entry and a settings observer. Once dispatch has
 * run, refresh() no longer replaces the config, so tuned values persist.
 */
package com.vivo.fastrenderengine.mirozo;

import app.cursor.TypedContentObserver;

import app.debug.DebugParamEntry;
import app.debug.DebugParamRegistry;
import app.debug.ParamReceiver;

import lightconfig.ColorUtils;
import lightconfig.TouchLightConfig;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.RuntimeShader;
import android.hardware.display.DisplayManager;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.view.Window;

import com.vivo.systemlighteffect.base.BaseLightEffect;

import app.wallpaper.WallpaperDisplayHelper;

import java.lang.ref.WeakReference;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import app.mirozo.CurveInterpolator;
import app.mirozo.EngineHolder;
import app.mirozo.LightStrategyHost;
import app.mirozo.RectBounds;
import app.mirozo.MiroZoRender;

import app.delegate.TypedDelegate;

import app.render.ContentIndex;

import app.touch.EffectRegistry;

import app.utils.SystemEffectFlags;

import app.log.WallpaperUtils;

import app.reflect.FoldWallpaperUtils;

import util.PathUtils;

import presets.ConfigTable;

import animation.AnimationConfig;

/**
 * Acts as a ParamReceiver so DebugParamRegistry entries can call back into dispatch and
 * onParamChanged; the base class's groupManager holds the render node as group 0.
 */
public final class MiroZoEffect extends BaseLightEffect implements ParamReceiver {
    /**
     * Created with this effect as its argument; a WeakReference to it is what
     * EffectRegistry.listeners holds, not the effect itself.
     */
    public final EngineHolder driver;
    public TouchLightConfig config;
    /**
     * Weak, so a detached View can be collected; every vibrancy, HDR and invalidate path reads it
     * and skips its View work when it is null or cleared.
     */
    public WeakReference hostView;
    /**
     * RectF regions cut out of the drawn light in drawNodes; an empty list means no clipping at
     * all.
     */
    public final ArrayList excludedRects;
    /**
     * Reused for every frame's clip so drawNodes allocates no Path; it is rewound before each
     * rebuild.
     */
    public final Path clipPath;
    public final LightStrategyHost strategy;
    public AnimationConfig renderNode;
    /**
     * Set true in the constructor before the first refresh(); drawNodes draws nothing while it is
     * false.
     */
    public boolean initialized;
    public boolean attached;
    /**
     * Starts at 1 and is passed through toMaterialPositionType before any material call; the raw
     * value never reaches the View.
     */
    public int positionType;
    /**
     * When true, applyConfig and refresh return at once without touching config or the renderer.
     */
    public boolean released;
    /**
     * Set by dispatch and never reset in this class; while true, refresh() returns early so table
     * configs don't overwrite tuned values.
     */
    public boolean debugSession;
    /**
     * Both scene tables are empty final arrays here, so refresh() always falls to its default
     * scene.
     */
    public final int[] dayLevelScenes;
    public final int[] nightLevelScenes;
    /**
     * Selects one of the alpha and timing overrides in refresh(); 0 matches no case and keeps the
     * table config as is.
     */
    public int presetId;
    /**
     * Snapshot of EffectRegistry.systemNight taken in the constructor; refresh() uses it to choose
     * night tables and lower default alphas.
     */
    public boolean systemNight;
    public boolean frameLoop;
    /**
     * Only set when SystemEffectFlags.enabled is on; it keys this effect's entry in
     * DebugParamRegistry.
     */
    public String debugId;
    /**
     * Holds the settings observer set up in the constructor; stays null when the effect was built
     * without a Context.
     */
    public ContentIndex settingsBridge;
    /**
     * True once a custom material was pushed to the host View; clear paths only call
     * clearVibrancyEffect while it is true.
     */
    public boolean materialApplied;

    /**
     * Lenient conversion for debug values: a Number gives its floatValue, a String is parsed, and
     * anything else, including null and unparsable text, gives 0. Example: Integer 7 gives 7.0f,
     * "3.5" gives 3.5f, "abc" gives 0f.
     */
    public static float toFloat(Object value) {
        if (value instanceof Number) {
            return ((Number) value).floatValue();
        }
        if (value instanceof String) {
            try { return Float.parseFloat((String) value); }
            catch (NumberFormatException e) { return 0f; }
        }
        return 0f;
    }

    /**
     * Integer counterpart of toFloat. Number.intValue truncates, so Double 7.9 gives 7, while the
     * String "7.5" fails Integer.parseInt and gives 0; null and other types also give 0.
     */
    public static int toInt(Object value) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            try { return Integer.parseInt((String) value); }
            catch (NumberFormatException e) { return 0; }
        }
        return 0;
    }

    /**
     * Builds the effect fully before it can draw: strategy and render node first, then the first
     * config via refresh(), then debug and settings hooks. A null context skips only the settings
     * bridge.
     */
    public MiroZoEffect(Context context, TouchLightConfig config, LightStrategyHost strategy) {
        super(context);
        this.initialized = false;
        this.attached = false;
        this.positionType = 1;
        this.released = false;
        this.debugSession = false;
        this.dayLevelScenes = new int[0];
        this.nightLevelScenes = new int[0];
        this.presetId = 0;
        this.systemNight = false;
        this.frameLoop = false;
        this.excludedRects = new ArrayList();
        this.clipPath = new Path();
        this.materialApplied = false;
        this.driver = new EngineHolder(this);
        this.config = config;
        this.strategy = strategy;
        // Links the strategy back to this effect before refresh() below pushes the first config
        // into it.
        strategy.owner = this;
        TypedDelegate typedDelegate = new TypedDelegate(27, this);
        // The render node joins groupManager as group 0 with type 1 and priority -1; stopFrameLoop
        // stops exactly this group.
        AnimationConfig animationConfig = new AnimationConfig(32, typedDelegate);
        this.renderNode = animationConfig;
        animationConfig.type = 1;
        animationConfig.priority = -1;
        this.groupManager.put(0, animationConfig);
        this.initialized = true;
        // Read once here; later changes to EffectRegistry.systemNight do not update this field
        // from inside this class.
        this.systemNight = EffectRegistry.systemNight;
        // Under the registry lock, scans for a WeakReference whose referent is this driver and
        // appends one only if none is found, so a second registration adds no duplicate. Cleared
        // references are left in the list.
        synchronized (EffectRegistry.lock) {
            ArrayList arrayList = EffectRegistry.listeners;
            int size = arrayList.size();
            int i = 0;
            while (true) {
                if (i >= size) {
                    EffectRegistry.listeners.add(new WeakReference(this.driver));
                    break;
                } else if (((WeakReference) arrayList.get(i)).get() == this.driver) {
                    break;
                } else {
                    i++;
                }
            }
        }
        // Runs while debugSession is still false and released is false, so the table config is
        // looked up and applied through applyConfig right away.
        refresh();
        if (SystemEffectFlags.enabled) {
            // The id is "m#" plus the identity hash in hex; an identity hash of 0x1a2b gives
            // "m#1a2b".
            StringBuilder stringBuilder = new StringBuilder("m#");
            stringBuilder.append(Integer.toHexString(System.identityHashCode(this)));
            this.debugId = stringBuilder.toString();
            DebugParamRegistry registry = DebugParamRegistry.getInstance();
            String str = this.debugId;
            if (str != null) {
                if (!str.isEmpty()) {
                    DebugParamEntry entry = new DebugParamEntry(str, this);
                    AbstractMap params = entry.params;
                    registry.effects.put(str, entry);
                    // The "m" slot is shared by all effects of this class, so each new
                    // registration replaces the previous params copy with its own.
                    registry.paramsByClass.put("m", new LinkedHashMap(params));
                    WallpaperUtils.logDebug("debugParamRegistry", "registered(IEffectParams) effectId=" + str + " params=" + params.size());
                    // Lets the registry replay previously stored values onto the new entry right
                    // after registration.
                    registry.applySticky(entry, this);
                    registry.scheduleCleanup();
                }
            }
        }
        ContentIndex settingsBridge;
        if (context != null) {
            // The bridge only exists with a Context; its host field is read back below as the app
            // context.
            settingsBridge = new ContentIndex(context, this, WallpaperDisplayHelper.getAllParams());
            Context appCtx = (Context) settingsBridge.host;
            if (appCtx == null) {
                WallpaperUtils.logWarn("TL-SettingsBridge", "registerObserver skipped: mAppCtx null");
            } else {
                ContentResolver resolver = appCtx.getContentResolver();
                if (resolver == null) {
                    WallpaperUtils.logWarn("TL-SettingsBridge", "registerObserver skipped: ContentResolver null");
                } else {
                    // The observer watches Settings.System and, with notifyForDescendants true,
                    // every URI below it, and runs on the bridge's handler.
                    TypedContentObserver observer = new TypedContentObserver(settingsBridge, (Handler) settingsBridge.handler, 6);
                    settingsBridge.observer = observer;
                    // A registration failure is logged and swallowed so construction still
                    // completes; the bridge then just has no live observer.
                    try {
                        resolver.registerContentObserver(Settings.System.CONTENT_URI, true, observer);
                    } catch (Throwable th) {
                        WallpaperUtils.logWarn("TL-SettingsBridge", "register observer failed: " + th.getMessage());
                    }
                }
            }
            // Runs whether or not the observer was registered, so current debug settings apply at
            // least once.
            settingsBridge.applyDebugSettings(true);
            WallpaperUtils.logDebug("TL-SettingsBridge", "attached, defCount=" + ((List) settingsBridge.settings).size());
        } else {
            settingsBridge = null;
        }
        this.settingsBridge = settingsBridge;
        FoldWallpaperUtils.logMiroZoDebug("[TL-Renderer] V7 initialized (Strategy/Driver split, event-driven frame loop)");
    }

    /**
     * Mirrors the vibrancy flag and content type into both the config and the base class fields,
     * switches the fill paint's vibrancy by reflection, and applies the View material only when
     * lights are active. applyConfig calls this for every new config.
     */
    public final void updateVibrancy(int contentType, boolean supportVibrancy) {
        FoldWallpaperUtils.logMiroZoDebug("[TL-Vibrancy] updateVibrancy support=" + supportVibrancy
                + " ct=" + contentType
                + " activeCount=" + (this.strategy != null ? this.strategy.activeCount() : -1)
                + " materialApplied=" + this.materialApplied);
        this.config.supportVibrancy = supportVibrancy;
        this.config.contentType = contentType;
        this.vibrancyOpen = supportVibrancy;
        this.contentType = contentType;
        MiroZoRender render = this.strategy != null ? this.strategy.render : null;
        if (render != null) {
            Paint fillPaint = render.fillPaint;
            if (fillPaint != null) {
                FoldWallpaperUtils.invokeMethod(fillPaint, "setVibrancyEffect",
                        new Class[]{Boolean.TYPE}, new Object[]{Boolean.valueOf(supportVibrancy)});
            }
        }
        // With no active light the View material is left as it is; a later call with lights
        // present applies it.
        if (this.strategy != null && this.strategy.activeCount() > 0) {
            applyVibrancyMaterial();
        }
    }

    /**
     * Pushes the config's blur, saturation, three mask layers and final blend to the host View by
     * reflection, or clears a previously applied material when vibrancy is off. Every masks and
     * material-related dispatch code ends up here.
     */
    public final void applyVibrancyMaterial() {
        View view;
        if (this.hostView != null) {
            view = (View) this.hostView.get();
        } else {
            view = null;
        }
        // A lost View also drops the applied flag, since there is nothing left to clear.
        if (view == null) {
            FoldWallpaperUtils.logMiroZoDebug("[TL-Vibrancy] applyVibrancyMaterial skip: hostView=null");
            this.materialApplied = false;
            return;
        }
        TouchLightConfig cfg = this.config;
        if (cfg != null && cfg.supportVibrancy) {
            int contentType = this.config.contentType;
            // A negative content type falls back to 2 for this call only; config.contentType keeps
            // its value. Example: -1 becomes 2.
            if (contentType < 0) {
                contentType = 2;
            }
            // The material APIs get the converted position type, the same value the clear paths
            // pass.
            int positionType = com.bumptech.glide.d_2.toMaterialPositionType(this.positionType);
            TouchLightConfig cfg2 = this.config;
            Color.rgb(255, 255, 255);
            Color.rgb(255, 255, 255);
            Color.rgb(0, 0, 0);

            // The two string builders below only feed logs; they change no state.
            StringBuilder applySb = new StringBuilder();
            applySb.append("[TL-Vibrancy] applyVibrancyMaterial ct=").append(contentType)
                    .append(" pos=").append(positionType)
                    .append(" blur=").append(cfg2.blurRadius)
                    .append(" sat=").append(cfg2.saturation)
                    .append(" mask1=(#").append(Integer.toHexString(android.graphics.Color.rgb(cfg2.mask1R, cfg2.mask1G, cfg2.mask1B))).append(",").append(cfg2.mask1Alpha).append(",").append(cfg2.mask1Blend).append(")")
                    .append(" mask2=(#").append(Integer.toHexString(android.graphics.Color.rgb(cfg2.mask2R, cfg2.mask2G, cfg2.mask2B))).append(",").append(cfg2.mask2Alpha).append(",").append(cfg2.mask2Blend).append(")")
                    .append(" mask3=(#").append(Integer.toHexString(android.graphics.Color.rgb(cfg2.mask3R, cfg2.mask3G, cfg2.mask3B))).append(",").append(cfg2.mask3Alpha).append(",").append(cfg2.mask3Blend).append(")")
                    .append(" final=(").append(cfg2.finalAlpha).append(",").append(cfg2.finalBlend).append(")")
                    .append(" materialApplied=").append(this.materialApplied);
            FoldWallpaperUtils.logMiroZoDebug(applySb.toString());

            StringBuilder logSb = new StringBuilder();
            logSb.append("setVibrancyEffectWithCustomMaterial contentType=").append(contentType)
                    .append(" positionType=").append(positionType)
                    .append(" blurRadius=").append(cfg2.blurRadius)
                    .append(" saturation=").append(cfg2.saturation)
                    .append(" mask1=(")
                    .append(android.graphics.Color.rgb(cfg2.mask1R, cfg2.mask1G, cfg2.mask1B)).append(",").append(cfg2.mask1Alpha).append(",").append(cfg2.mask1Blend).append(")")
                    .append(" mask2=(")
                    .append(android.graphics.Color.rgb(cfg2.mask2R, cfg2.mask2G, cfg2.mask2B)).append(",").append(cfg2.mask2Alpha).append(",").append(cfg2.mask2Blend).append(")")
                    .append(" mask3=(")
                    .append(android.graphics.Color.rgb(cfg2.mask3R, cfg2.mask3G, cfg2.mask3B)).append(",").append(cfg2.mask3Alpha).append(",").append(cfg2.mask3Blend).append(")")
                    .append(" final=(").append(cfg2.finalAlpha).append(",").append(cfg2.finalBlend).append(")");
            WallpaperUtils.logDebug("VibrancyUtils", logSb.toString());

            // The three reflective calls run in order and share one catch, so a failure in
            // setVibrancyEffect skips setMaterialCustomized and setVibrancyEffectOptLevel.
            try {
                FoldWallpaperUtils.invokeViewMethod(view, "setVibrancyEffect", new Object[]{301, 1, contentType, positionType});
                WallpaperUtils.logDebug("VibrancyUtils", "setVibrancyEffect reflect OK");

                // Arguments go in a fixed order: blur, saturation, then colour, alpha and blend
                // for each of three masks, then final alpha, final blend and position. Color.rgb
                // packs an opaque colour, so (255,128,0) becomes 0xFFFF8000.
                FoldWallpaperUtils.invokeViewMethod(view, "setMaterialCustomized",
                        new Object[]{
                                cfg2.blurRadius, cfg2.saturation,
                                android.graphics.Color.rgb(cfg2.mask1R, cfg2.mask1G, cfg2.mask1B), cfg2.mask1Alpha, cfg2.mask1Blend,
                                android.graphics.Color.rgb(cfg2.mask2R, cfg2.mask2G, cfg2.mask2B), cfg2.mask2Alpha, cfg2.mask2Blend,
                                android.graphics.Color.rgb(cfg2.mask3R, cfg2.mask3G, cfg2.mask3B), cfg2.mask3Alpha, cfg2.mask3Blend,
                                cfg2.finalAlpha, cfg2.finalBlend,
                                positionType});
                WallpaperUtils.logDebug("VibrancyUtils", "setMaterialCustomized reflect OK");

                FoldWallpaperUtils.invokeViewMethod(view, "setVibrancyEffectOptLevel", new Object[]{4, positionType});
                WallpaperUtils.logDebug("VibrancyUtils", "setVibrancyEffectWithCustomMaterial all steps done contentType=" + contentType + " positionType=" + positionType);
            } catch (Exception e2) {
                WallpaperUtils.logError("VibrancyUtils", "setVibrancyEffectWithCustomMaterial FAILED at step, error=" + e2 + " contentType=" + contentType + " positionType=" + positionType);
            }
            // Set after the try whether or not a step threw, so a later clear still calls
            // clearVibrancyEffect.
            this.materialApplied = true;
            // postInvalidate may be called off the UI thread, so this redraw request works from
            // any caller thread.
            view.postInvalidate();
        } else {
            FoldWallpaperUtils.logMiroZoDebug("[TL-Vibrancy] applyVibrancyMaterial: supportVibrancy=false → clear materialApplied=" + this.materialApplied);
            // Nothing is cleared unless a material was applied, which avoids a clear call on a
            // View that never got one.
            if (this.materialApplied) {
                int clearPt = com.bumptech.glide.d_2.toMaterialPositionType(this.positionType);
                com.bumptech.glide.d_2.clearVibrancyEffect(view, clearPt, 5);
                this.materialApplied = false;
                FoldWallpaperUtils.logMiroZoDebug("[TL-Vibrancy] cleared View material, pos=" + clearPt);
            }
        }
    }

    /**
     * Removes the custom material from the host View if one was applied, and resets
     * materialApplied; with no View the flag is simply reset. Used before a content-type change.
     */
    public final void clearVibrancyMaterial() {
        View view;
        if (this.hostView != null) {
            view = (View) this.hostView.get();
        } else {
            view = null;
        }
        if (view == null) {
            this.materialApplied = false;
        } else if (!this.materialApplied) {
        } else {
            int positionType = com.bumptech.glide.d_2.toMaterialPositionType(this.positionType);
            com.bumptech.glide.d_2.clearVibrancyEffect(view, positionType, 5);
            this.materialApplied = false;
            FoldWallpaperUtils.logMiroZoDebug("[TL-Vibrancy] cleared View material, pos=" + positionType);
        }
    }

    /**
     * Swaps in a new config and propagates it: colour channels to the renderer, vibrancy to View
     * and Paint, curve and debug flag to the strategy, then the renderer's own applyConfig, base
     * glow level and a resize. Null or a released effect leaves everything untouched.
     */
    public final void applyConfig(TouchLightConfig cfg) {
        if (!this.released && cfg != null) {
            // The object is kept by reference, so dispatch edits to config mutate this same
            // instance before applyConfig is called again.
            this.config = cfg;
            int color = cfg.color;
            MiroZoRender render = this.strategy != null ? this.strategy.render : null;
            if (render != null) {
                // Only RGB is copied; the alpha byte of the colour is ignored. Example: 0x80FF4020
                // gives red 255, green 64, blue 32.
                render.colorRed = Color.red(color);
                render.colorGreen = Color.green(color);
                render.colorBlue = Color.blue(color);
            }
            boolean supportVibrancy = cfg.supportVibrancy;
            updateVibrancy(cfg.contentType, supportVibrancy);
            if (this.strategy != null) {
                CurveInterpolator interpolator = this.strategy.interpolator;
                // The strategy shares the same config object as this effect after this line.
                this.strategy.config = cfg;
                interpolator.setCurveType(cfg.curveType);
                this.strategy.debugState.debugFlag = cfg.debugFlag;
                MiroZoRender render2 = this.strategy.render;
                if (render2 != null) {
                    render2.applyConfig(cfg);
                    // The base level is only set once the strategy has a positive view size;
                    // before the first resize the shader keeps its previous level.
                    if (this.strategy.render != null && !(this.strategy.viewWidth <= 0.0f) && !(this.strategy.viewHeight <= 0.0f)) {
                        RectBounds bounds = this.strategy.bounds;
                        float minValue = bounds.minValue;
                        float maxValue = bounds.maxValue;
                        MiroZoRender render3 = this.strategy.render;
                        // Maps the strategy's progress onto the range between bounds.minValue and
                        // bounds.maxValue using the current curve type.
                        float interpolate = interpolator.interpolate(minValue, maxValue, this.strategy.progress);
                        render3.glowShader.setBaseLevel(interpolate);
                    }
                }
            }
            int i = this.width;
            int i2 = this.height;
            // Re-runs the strategy's resize with the current base size so size-dependent values
            // follow the new config; skipped while width or height is 0.
            if (i > 0 && i2 > 0 && this.strategy != null) {
                this.strategy.resize(i, i2);
            }
            FoldWallpaperUtils.logMiroZoDebug("MiroZoEffect config updated");
        }
    }

    /**
     * Ignores sizes of zero or less; otherwise rebuilds roundRect at the new size, marks the
     * effect dirty, resizes the strategy and, when a shape is set, refreshes the shader bounds.
     */
    @Override
    public final void onSizeChanged(int newWidth, int newHeight, int oldWidth, int oldHeight) {
        super.onSizeChanged(newWidth, newHeight, oldWidth, oldHeight);
        if (newWidth > 0 && newHeight > 0) {
            this.roundRect = new RectF(0.0f, 0.0f, newWidth, newHeight);
            this.dirty = true;
            if (this.strategy != null) {
                this.strategy.resize(newWidth, newHeight);
            }
            if (hasEffectShape()) {
                updateShaderBounds();
            }
            FoldWallpaperUtils.logMiroZoDebug("[TL-Renderer] onSizeChanged: " + newWidth + "x" + newHeight);
        }
    }

    /**
     * Draws the base class nodes inside a save/restore, after updating shader bounds and cutting
     * out excludedRects. Frames are skipped entirely before initialization or when the strategy
     * has no active lights.
     */
    @Override
    public final void drawNodes(Canvas canvas) {
        ArrayList arrayList = this.excludedRects;
        Path path = this.clipPath;
        // The trace section is closed in the finally block, so begin and end stay paired even when
        // drawing throws.
        com.bumptech.glide.c_2.traceBegin("[LightEffect]TL#onDraw");
        try {
            // Both skip branches draw nothing, and canvas.save was not called, so no restore is
            // needed there.
            if (!this.initialized) {
            } else if (this.strategy == null || this.strategy.activeCount() == 0) {
            } else {
                // The save/restore pair keeps the clip-out below from leaking into whatever the
                // canvas draws after this effect.
                canvas.save();
                // Uniforms are rewritten every frame, so changes to width, height, fallbackTop or
                // corner radius show up on the next draw.
                updateShaderBounds();
                if (!arrayList.isEmpty()) {
                    // rewind drops the previous frame's rectangles while keeping the Path's
                    // storage for reuse.
                    path.rewind();
                    int size = arrayList.size();
                    for (int i = 0; i < size; i++) {
                        path.addRect((RectF) arrayList.get(i), Path.Direction.CW);
                    }
                    // Canvas.clipOutPath exists from API 26; it removes the union of the
                    // rectangles from the drawable area.
                    canvas.clipOutPath(path);
                }
                super.drawNodes(canvas);
                canvas.restore();
            }
        } finally {
            com.bumptech.glide.c_2.traceEnd();
        }
    }

    /**
     * Copies the effect's rectangle and corner radius into the renderer fields and the shader's
     * uRectBounds and uRectCorners uniforms, and resets the interpolator's curve type. Does
     * nothing without a strategy and skips the render part when the renderer is null.
     */
    public final void updateShaderBounds() {
        if (this.strategy != null) {
            // All four corners share one radius, and 0 is used when no effect shape is set, which
            // gives square corners.
            float f = hasEffectShape() ? cornerRadius : 0.0f;
            float left = 0;
            // The rectangle spans from (0, fallbackTop) to (width, height). Example: width 1080,
            // height 2400, fallbackTop 0 and radius 40 give uRectBounds (0,0,1080,2400) and
            // uRectCorners (40,40,40,40).
            float top = fallbackTop;
            float right = width;
            float bottom = height;
            CurveInterpolator interpolator = this.strategy.interpolator;
            TouchLightConfig cfg = this.strategy.config;
            // Without a strategy config the curve type falls back to 2.
            interpolator.setCurveType(cfg != null ? cfg.curveType : 2);
            MiroZoRender render = this.strategy.render;
            if (render != null) {
                render.rectLeft = left;
                render.rectTop = top;
                render.rectRight = right;
                render.rectBottom = bottom;
                render.cornerTopLeft = f;
                render.cornerTopRight = f;
                render.cornerBottomRight = f;
                render.cornerBottomLeft = f;
                RuntimeShader shader = render.glowShader;
                shader.setFloatUniform("uRectBounds", left, top, right, bottom);
                shader.setFloatUniform("uRectCorners", f, f, f, f);
            }
        }
    }

    /** Stops the frame loop: the render node, group 0, stops ticking. */
    public final void stopFrameLoop() {
        stopGroup(0);
    }

    /** Drops the light on screen at once, without its fade-out, and redraws. */
    public final void interrupt() {
        if (this.strategy != null) {
            // With the renderer gone, applyConfig, setColor and updateShaderBounds skip their
            // render updates until the strategy gets a renderer again.
            this.strategy.render = null;
        }
        fireInvalidate();
    }

    /** The touch light's colour, for this light and the ones that follow. */
    public final void setColor(int color) {
        // The colour is also written into the config so the next applyConfig, which copies
        // cfg.color to the renderer, keeps it.
        if (this.config != null) {
            this.config.color = color;
        }
        MiroZoRender render = this.strategy != null ? this.strategy.render : null;
        if (render != null) {
            render.colorRed = Color.red(color);
            render.colorGreen = Color.green(color);
            render.colorBlue = Color.blue(color);
        }
        fireInvalidate();
    }

    /** The corner radius of the effect's shape, which clips the light. */
    public final void setRadius(float radius) {
        setCornerRadius(radius);
    }

    /**
     * Chooses a scene for the current brightness level and night mode, looks up its config with
     * two fallbacks, applies the preset overrides and hands the result to applyConfig. It returns
     * early once released or during a debug session.
     */
    public final void refresh() {
        int sceneId;
        if (this.released) {
            return;
        }
        if (this.debugSession) {
            FoldWallpaperUtils.logMiroZoDebug("refresh() skipped: debug session active");
            return;
        }
        int level = EffectRegistry.level;
        boolean isNight = this.systemNight;
        int[] levelScenes = isNight ? this.nightLevelScenes : this.dayLevelScenes;
        // Only a two-entry table is used: level 1 picks index 0, level 2 picks index 1, and any
        // other level or table size gives scene 3. With the empty tables set in the constructor,
        // scene 3 is always chosen.
        if (levelScenes.length == 2) {
            if (level == 1) {
                sceneId = levelScenes[0];
            } else if (level == 2) {
                sceneId = levelScenes[1];
            } else {
                sceneId = 3;
            }
        } else {
            sceneId = 3;
        }
        // A miss for the chosen scene retries scene 0 for the same level and night mode before
        // falling back further.
        TouchLightConfig cfg = ConfigTable.lookup(level, sceneId, isNight);
        if (cfg == null) {
            WallpaperUtils.logDebug("MiroZoEffect", "[TL-refresh] table miss: hdr=" + false
                    + " night=" + isNight + " vibrancy=" + false
                    + " level=" + level + " scene=" + sceneId + "，fallback to base entry (scene=0)");
            cfg = ConfigTable.lookup(level, 0, isNight);
        }
        // If both lookups miss, a fresh config is built with peak and base alpha 0.1 at night and
        // 1.0 by day.
        if (cfg == null) {
            WallpaperUtils.logDebug("MiroZoEffect", "[TL-refresh] table miss for base entry, using safe default");
            cfg = new TouchLightConfig();
            float defPeak = isNight ? 0.1f : 1.0f;
            cfg.peakAlpha = defPeak;
            cfg.baseAlpha = defPeak;
        }
        // Preset overrides are applied to the looked-up config object itself; an unknown presetId,
        // including the initial 0, changes nothing.
        switch (this.presetId) {
            case 10000:
                // Example for preset 10000: at night peak and base alpha become 0.05, by day 1.0;
                // timing ratios are then fixed to hold 0.4, fade 0 and spawn 1.
                float burstPeak = isNight ? 0.05f : 1.0f;
                cfg.peakAlpha = burstPeak;
                cfg.baseAlpha = burstPeak;
                cfg.setMidAlpha(0.65f);
                cfg.setHoldRatio(0.4f);
                cfg.setFadeRatio(0.0f);
                cfg.setSpawnRatio(1.0f);
                break;
            case 10001:
                float lowPeak = isNight ? 0.1f : 1.0f;
                cfg.peakAlpha = lowPeak;
                cfg.baseAlpha = lowPeak;
                cfg.setMidAlpha(0.65f);
                break;
            // Presets 10002 and 10003 also turn vibrancy on with content type 1, so applyConfig
            // below goes on to apply the View material when lights are active.
            case 10002:
                cfg.peakAlpha = 0.7f;
                cfg.baseAlpha = 0.7f;
                cfg.setMidAlpha(0.65f);
                cfg.supportVibrancy = true;
                cfg.contentType = 1;
                cfg.setHoldRatio(1.0f);
                cfg.setFadeRatio(0.4f);
                cfg.setSpawnRatio(1.0f);
                break;
            case 10003:
                cfg.peakAlpha = 0.3f;
                cfg.baseAlpha = 0.3f;
                cfg.setMidAlpha(0.65f);
                cfg.supportVibrancy = true;
                cfg.contentType = 1;
                break;
        }
        // Both log lines report hdr, vibrancy and forceDark as literal false; they only feed logs.
        StringBuilder sb = new StringBuilder();
        sb.append("refresh scene=").append(sceneId);
        sb.append(" level=").append(level);
        sb.append(" vibrancy=").append(false);
        sb.append(" night=").append(isNight);
        sb.append("(sys=").append(this.systemNight);
        sb.append(" forceDark=").append(false).append(")");
        sb.append(" hdr=").append(false);
        sb.append(" peakAlpha=").append(cfg.peakAlpha);
        FoldWallpaperUtils.logMiroZoDebug(sb.toString());
        WallpaperUtils.logDebug("MiroZoEffect", "[TL-refresh] effectiveNight=" + isNight
                + " forceDark=" + false + " sysNight=" + this.systemNight
                + " peakAlpha=" + cfg.peakAlpha
                + " ringAlphaScale=" + cfg.ringAlphaScale
                + " gradSplitRatio=" + cfg.gradSplitRatio
                + " gradHoldAlphaRatio=" + cfg.gradHoldAlphaRatio
                + " gradientInnerCurve=" + cfg.gradientInnerCurve);
        applyConfig(cfg);
    }

    /**
     * Debug entry point: each code writes one config field, usually clamped, and then the whole
     * config is reapplied through applyConfig. Casts such as (float) args[0] require the matching
     * boxed type, so a Double passed where a Float is cast throws ClassCastException.
     */
    @Override
    public final void dispatch(int code, Object... args) {
        TouchLightConfig cfg = config;
        // Without a config or with no arguments the call is ignored and debugSession stays as it
        // was.
        if (cfg != null && args.length != 0) {
            // Set before the code is checked, so even an unknown code, which returns without
            // applying anything, disables refresh() from here on.
            debugSession = true;
            LightStrategyHost strategy = this.strategy;
            switch (code) {
                // Stores the new base alpha; peak alpha becomes altAlpha when useAltAlpha is set,
                // otherwise the new value.
                case 25001:
                    float v = (float) args[0];
                    float prevAlt = config.altAlpha;
                    cfg.baseAlpha = v;
                    float peakAlpha2 = prevAlt;
                    cfg.altAlpha = peakAlpha2;
                    cfg.peakAlpha = cfg.useAltAlpha ? peakAlpha2 : v;
                    break;
                // Stores altAlpha; peak alpha follows it only when useAltAlpha is set, otherwise
                // it stays at baseAlpha.
                case 25002:
                    float prevBase2 = cfg.baseAlpha;
                    float v2 = (float) args[0];
                    cfg.baseAlpha = prevBase2;
                    cfg.altAlpha = v2;
                    cfg.peakAlpha = cfg.useAltAlpha ? v2 : prevBase2;
                    break;
                case 25003:
                    cfg.setMidAlpha((float) args[0]);
                    break;
                case 25004:
                    cfg.color = (int) args[0];
                    break;
                // Switches which alpha drives peakAlpha: true takes altAlpha, false takes
                // baseAlpha.
                case 25005:
                    boolean useAltAlpha = (boolean) args[0];
                    cfg.useAltAlpha = useAltAlpha;
                    cfg.peakAlpha = useAltAlpha ? cfg.altAlpha : cfg.baseAlpha;
                    break;
                // Insets are clamped to zero or more; -5 becomes 0, 12 stays 12.
                case 25020:
                    cfg.insetLeft = Math.max(0, (int) args[0]);
                    break;
                case 25021:
                    cfg.insetTop = Math.max(0, (int) args[0]);
                    break;
                case 25022:
                    cfg.insetRight = Math.max(0, (int) args[0]);
                    break;
                case 25023:
                    cfg.insetBottom = Math.max(0, (int) args[0]);
                    break;
                // Colour arrays need at least three (RGB) or four (ARGB) entries; shorter or null
                // arrays leave the colour as it was, though applyConfig still runs.
                case 25030:
                    float[] vals = (float[]) args[0];
                    if (vals != null && vals.length >= 3) {
                        cfg.tintRgb = ColorUtils.rgb(vals[0], vals[1], vals[2]);
                    }
                    break;
                case 25031:
                    float[] vals2 = (float[]) args[0];
                    if (vals2 != null && vals2.length >= 4) {
                        cfg.tintArgb = ColorUtils.argb(vals2[0], vals2[1], vals2[2], vals2[3]);
                    }
                    break;
                case 25032:
                    float[] vals3 = (float[]) args[0];
                    if (vals3 != null && vals3.length >= 4) {
                        cfg.glowArgb = ColorUtils.argb(vals3[0], vals3[1], vals3[2], vals3[3]);
                    }
                    break;
                case 25033:
                    float[] vals4 = (float[]) args[0];
                    if (vals4 != null && vals4.length >= 3) {
                        cfg.rimRgb = ColorUtils.rgb(vals4[0], vals4[1], vals4[2]);
                    }
                    break;
                // Only logs the value, accepting an Integer or any Number; no field changes.
                case 25040:
                    FoldWallpaperUtils.logMiroZoDebug("[TL-Debug] materialLevel="
                            + (args[0] instanceof Integer ? (int) args[0] : ((Number) args[0]).intValue())
                            + " (alpha-scale removed)");
                    break;
                // Clamped into 0.1 to 4.0; 5.0 becomes 4.0 and 0.0 becomes 0.1.
                case 25050:
                    cfg.strokeScale = Math.max(0.1f, Math.min(4.0f, (float) args[0]));
                    break;
                // The Float is truncated to an int before clamping into 0 to 2, so 2.7 gives 2 and
                // -1.0 gives 0.
                case 25051:
                    cfg.ringMode = Math.max(0, Math.min(2, (int) (float) args[0]));
                    break;
                case 25052:
                    cfg.fadeCurveType = (int) args[0];
                    break;
                case 25053:
                    cfg.ringFadeRatio = Math.max(0.0f, Math.min(0.9f, (float) args[0]));
                    break;
                case 25054:
                    cfg.edgeSoftness = Math.max(0.0f, Math.min(0.5f, (float) args[0]));
                    break;
                // Truncated then clamped into 0 to 1, so any value of 1.0 or more gives 1.
                case 25055:
                    cfg.radiusMode = Math.max(0, Math.min(1, (int) (float) args[0]));
                    break;
                case 25056:
                    cfg.ringRadiusScale = Math.max(0.5f, Math.min(3.0f, (float) args[0]));
                    break;
                case 25057:
                    cfg.ringRadiusDefault = Math.max(0.0f, (float) args[0]);
                    break;
                case 25060:
                    cfg.spawnDurationScale = (float) args[0];
                    break;
                case 25061:
                    cfg.holdDurationScale = (float) args[0];
                    break;
                // Truncated to whole milliseconds and floored at 0; 250.9 gives 250 and -10 gives
                // 0.
                case 25062:
                    cfg.fadeDurationMs = Math.max(0, (int) (float) args[0]);
                    break;
                case 25065:
                    cfg.ringFadeExponent = Math.max(0.0f, Math.min(3.0f, (float) args[0]));
                    break;
                case 25066:
                    cfg.ringAlphaScale = Math.max(0.0f, Math.min(1.0f, (float) args[0]));
                    break;
                case 25067:
                    cfg.ringAlphaFloor = Math.max(0.0f, Math.min(0.5f, (float) args[0]));
                    break;
                // Clamped into 1.0 to 3.0, so a value below 1 never shrinks corners.
                case 25069:
                    cfg.cornerScale = Math.max(1.0f, Math.min(3.0f, (float) args[0]));
                    break;
                // Accepts a Boolean or a Number, where any non-zero number means on. The fill
                // paint gets config.hdrRatio while on and 1.0 while off through setPaintHdrInfo.
                case 25080:
                    boolean hdrOn = true;
                    boolean enable = args[0] instanceof Boolean ? (boolean) args[0] : ((Number) args[0]).intValue() != 0;
                    config.hdrEnabled = enable;
                    if (strategy != null) {
                        MiroZoRender render = strategy.render;
                        if (render != null) {
                            Paint fill = render.fillPaint;
                            if (!enable) {
                                hdrOn = false;
                            }
                            com.bumptech.glide.d_2.setPaintHdrInfo(fill, hdrOn, enable ? config.hdrRatio : 1.0f);
                        }
                    }
                    FoldWallpaperUtils.logMiroZoDebug("[TL-Debug] HDR enable=" + enable);
                    break;
                // The stored ratio is floored at 1.0, so 0.5 is stored as 1.0; the paint is only
                // updated while HDR is enabled and a renderer exists.
                case 25081:
                    float ratio = (float) args[0];
                    config.hdrRatio = Math.max(1.0f, ratio);
                    if (config.hdrEnabled && strategy != null) {
                        MiroZoRender render2 = strategy.render;
                        if (render2 != null) {
                            com.bumptech.glide.d_2.setPaintHdrInfo(render2.fillPaint, true, ratio);
                        }
                    }
                    FoldWallpaperUtils.logMiroZoDebug("[TL-Debug] HDR ratio=" + ratio);
                    break;
                // A negative content type is replaced by 2 and written back into the config before
                // vibrancy is updated.
                case 25082:
                    boolean enable2 = args[0] instanceof Boolean ? (boolean) args[0] : ((Number) args[0]).intValue() != 0;
                    int ct = config.contentType >= 0 ? config.contentType : 2;
                    config.supportVibrancy = enable2;
                    config.contentType = ct;
                    updateVibrancy(ct, enable2);
                    FoldWallpaperUtils.logMiroZoDebug("[TL-Debug] vibrancy enable=" + enable2 + " ct=" + ct);
                    break;
                // A changed content type first clears the applied material, so the following
                // updateVibrancy starts from a View without it; an unchanged type keeps the
                // current material.
                case 25083:
                    int ct2 = args[0] instanceof Integer ? (int) args[0] : ((Number) args[0]).intValue();
                    int prev = config.contentType;
                    boolean contentTypeChanged = ct2 != prev;
                    FoldWallpaperUtils.logMiroZoDebug("[TL-Vibrancy] CONTENT_TYPE recv ct=" + ct2
                            + " prev=" + prev
                            + " supportVibrancy=" + config.supportVibrancy
                            + " materialApplied=" + this.materialApplied);
                    if (contentTypeChanged) {
                        clearVibrancyMaterial();
                    }
                    boolean supportVibrancy = config.supportVibrancy;
                    config.supportVibrancy = supportVibrancy;
                    config.contentType = ct2;
                    updateVibrancy(ct2, supportVibrancy);
                    FoldWallpaperUtils.logMiroZoDebug("[TL-Vibrancy] CONTENT_TYPE done ct=" + ct2);
                    break;
                // Each material field is converted with toFloat or toInt, so Number and String
                // values both work, and the material is pushed to the View at once rather than
                // waiting for the next config apply.
                case 25084:
                    cfg.blurRadius = toFloat(args[0]);
                    applyVibrancyMaterial();
                    break;
                case 25085:
                    cfg.saturation = toFloat(args[0]);
                    applyVibrancyMaterial();
                    break;
                case 25086:
                    cfg.mask1R = toInt(args[0]);
                    applyVibrancyMaterial();
                    break;
                case 25087:
                    cfg.mask1G = toInt(args[0]);
                    applyVibrancyMaterial();
                    break;
                case 25088:
                    cfg.mask1B = toInt(args[0]);
                    applyVibrancyMaterial();
                    break;
                case 25089:
                    cfg.mask1Alpha = toFloat(args[0]);
                    applyVibrancyMaterial();
                    break;
                case 25090:
                    cfg.mask1Blend = toInt(args[0]);
                    applyVibrancyMaterial();
                    break;
                case 25091:
                    cfg.mask2R = toInt(args[0]);
                    applyVibrancyMaterial();
                    break;
                case 25092:
                    cfg.mask2G = toInt(args[0]);
                    applyVibrancyMaterial();
                    break;
                case 25093:
                    cfg.mask2B = toInt(args[0]);
                    applyVibrancyMaterial();
                    break;
                case 25094:
                    cfg.mask2Alpha = toFloat(args[0]);
                    applyVibrancyMaterial();
                    break;
                case 25095:
                    cfg.mask2Blend = toInt(args[0]);
                    applyVibrancyMaterial();
                    break;
                case 25096:
                    cfg.mask3R = toInt(args[0]);
                    applyVibrancyMaterial();
                    break;
                case 25097:
                    cfg.mask3G = toInt(args[0]);
                    applyVibrancyMaterial();
                    break;
                case 25098:
                    cfg.mask3B = toInt(args[0]);
                    applyVibrancyMaterial();
                    break;
                case 25099:
                    cfg.mask3Alpha = toFloat(args[0]);
                    applyVibrancyMaterial();
                    break;
                case 25100:
                    cfg.mask3Blend = toInt(args[0]);
                    applyVibrancyMaterial();
                    break;
                case 25101:
                    cfg.finalAlpha = toFloat(args[0]);
                    applyVibrancyMaterial();
                    break;
                case 25102:
                    cfg.finalBlend = toInt(args[0]);
                    applyVibrancyMaterial();
                    break;
                // Applies window-level HDR for the host View's Activity; without a View, or when
                // no Activity is found in its context chain, only a log line results.
                case 25110:
                    boolean enable3 = args[0] instanceof Boolean ? (boolean) args[0] : ((Number) args[0]).intValue() != 0;
                    View hv = this.hostView != null ? (View) this.hostView.get() : null;
                    if (hv != null) {
                        Window window = null;
                        // Walk the ContextWrapper chain until the hosting Activity is found
                        for (Context ctx = hv.getContext(); ctx instanceof ContextWrapper; ctx = ((ContextWrapper) ctx).getBaseContext()) {
                            if (ctx instanceof Activity) {
                                window = ((Activity) ctx).getWindow();
                                break;
                            }
                        }
                        if (window == null) {
                            WallpaperUtils.logWarn("HdrUtils", "enableHdr(View): cannot resolve Window from view="
                                    + hv + ", context=" + hv.getContext());
                        } else {
                            DisplayManager dm = (DisplayManager) hv.getContext().getSystemService(Context.DISPLAY_SERVICE);
                            try {
                                // The support check is looked up by reflection on DisplayManager;
                                // if it reports false, the window's colour mode and headroom are
                                // left unchanged.
                                if (((Boolean) DisplayManager.class.getDeclaredMethod("isUltraHdrUiSupport", new Class[0]).invoke(dm, new Object[0])).booleanValue()) {
                                    window.setColorMode(300);
                                    float screenHdrRatio = 1.0f;
                                    if (!enable3) {
                                        screenHdrRatio = 1.0f;
                                    } else {
                                        screenHdrRatio = 2.0f;
                                    }
                                    // Headroom is 2.0 when enabling and 1.0 when disabling.
                                    window.setDesiredHdrHeadroom(screenHdrRatio);
                                }
                            } catch (Exception e) {
                                // Any reflective lookup or invocation failure lands here and is
                                // logged; the window is left as it was at the point of failure.
                                WallpaperUtils.logErrorWithThrowable("HdrUtils", "applyHdr: Exception:", e);
                            }
                        }
                    } else {
                        FoldWallpaperUtils.traceMiroZo("[TL-Debug] Window HDR: hostView is null, skipped");
                    }
                    FoldWallpaperUtils.logMiroZoDebug("[TL-Debug] Window HDR enable=" + enable3);
                    break;
                // Timing ratios go through the config setters rather than direct field writes.
                case 25111:
                    cfg.setHoldRatio((float) args[0]);
                    break;
                case 25112:
                    cfg.setFadeRatio((float) args[0]);
                    break;
                case 25113:
                    cfg.setSpawnRatio((float) args[0]);
                    break;
                case 25114:
                    cfg.spawnScale = Math.max(0.0f, (float) args[0]);
                    break;
                case 25115:
                    cfg.debugFlag = (boolean) args[0];
                    break;
                // The Float is truncated to an index into PathUtils.values(3); an index outside
                // the array leaves the curve type unchanged. A valid index pushes the config into
                // the strategy at once, and applyConfig below repeats that.
                case 25116:
                    int idx = (int) (float) args[0];
                    int[] entries = PathUtils.values(3);
                    if (idx >= 0 && idx < entries.length) {
                        config.curveType = entries[idx];
                        if (strategy != null) {
                            CurveInterpolator ci = strategy.interpolator;
                            strategy.config = config;
                            ci.setCurveType(config.curveType);
                            strategy.debugState.debugFlag = config.debugFlag;
                            MiroZoRender render3 = strategy.render;
                            if (render3 != null) {
                                render3.applyConfig(config);
                                if (strategy.render != null && !(strategy.viewWidth <= 0.0f) && !(strategy.viewHeight <= 0.0f)) {
                                    RectBounds bounds = strategy.bounds;
                                    float interp = ci.interpolate(bounds.minValue, bounds.maxValue, strategy.progress);
                                    strategy.render.glowShader.setBaseLevel(interp);
                                }
                            }
                        }
                    }
                    break;
                // Edge, mid and core alpha are each clamped into 0 to 1; 1.5 becomes 1.0.
                case 25117:
                    cfg.edgeAlpha = Math.max(0.0f, Math.min(1.0f, (float) args[0]));
                    break;
                case 25118:
                    cfg.midAlpha = Math.max(0.0f, Math.min(1.0f, (float) args[0]));
                    break;
                case 25119:
                    cfg.coreAlpha = Math.max(0.0f, Math.min(1.0f, (float) args[0]));
                    break;
                // Clamped into 1.0 to 3.0, so the boost never dims the glow.
                case 25120:
                    cfg.glowBoost = Math.max(1.0f, Math.min(3.0f, (float) args[0]));
                    break;
                default:
                    return;
            }
            // Runs for every handled code, including log-only ones, so the renderer and vibrancy
            // state always match the edited config afterwards.
            applyConfig(config);
        }
    }

    /**
     * Debug param changes only request a redraw of the host View; no config field is changed here.
     */
    @Override
    public final void onParamChanged(String name, String field) {
        View view;
        FoldWallpaperUtils.logMiroZoDebug("[TL-Debug] onDebugParamChanged key=" + name + " value=" + field);
        if (this.hostView != null) {
            view = (View) this.hostView.get();
        } else {
            view = null;
        }
        if (view != null) {
            view.postInvalidate();
        }
    }

    /**
     * hasNode is true only when both the strategy and its renderer exist; canvasNodes counts the
     * base class's nodes.
     */
    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("MiroZoEffect{initialized=");
        sb.append(this.initialized);
        sb.append(", attached=");
        sb.append(this.attached);
        sb.append(", released=");
        sb.append(this.released);
        sb.append(", frameLoop=");
        sb.append(this.frameLoop);
        sb.append(", hasNode=");
        sb.append(this.strategy == null ? false : this.strategy.render != null);
        sb.append(", canvasNodes=");
        sb.append(this.nodes.size());
        sb.append('}');
        return sb.toString();
    }
}
