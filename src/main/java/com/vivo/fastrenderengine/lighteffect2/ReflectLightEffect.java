/*
 * Draws reflected content held as RenderNodes that are looked up by two small indices, and can
 * blend one of two extra render nodes into each group. The constructor links the effect to the
 * ScreenCaptureHelper for its host view, adds attach and layout listeners, reads the realtime-blur
 * setting and subscribes to the blur helper. drawNodes checks a set of conditions, calls drawGroup
 * for each pair of first index 0 or 1 with second index 0 or 1, and then draws the lists at second
 * index 2 unclipped. When a group's list is empty, drawGroup runs recordRenderNodes once and falls
 * back to scheduleFrame.
 */
package com.vivo.fastrenderengine.lighteffect2;

import app.accessibility.CallbackAdapter;

import app.glass.GlassEffectShader;

import app.blur.ScreenCaptureHelper;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RenderNode;
import android.os.SystemProperties;
import android.provider.Settings;
import android.view.Choreographer;
import android.view.View;

import com.vivo.fastrenderengine.base.BaseRenderEffect;
import com.vivo.livewallpaper.box.R;

import app.glass.GlassStrokeNode;

import app.render2.ViewAttachListener;

import app.render2.LayoutPositionListener;

import app.render2.RealtimeBlurHelper;

import app.blur.MaterialStateCallback;

import app.animation2.ChoreographerFrameTask;

import app.utils.ScreenUtils;

import app.log.WallpaperUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class ReflectLightEffect extends BaseRenderEffect {
    /**
     * Read once when the class loads, with a default of true, so a later change to the property is
     * not seen by this process.
     */
    public static final boolean reflectLightContentEnabled = SystemProperties.getBoolean("persist.debug.systemeffect.reflectlight.content", true);
    /**
     * Mirrors the realtime_blur_state setting; drawNodes draws nothing while it is false.
     */
    public boolean blurEnabled;
    /**
     * Its SRC_IN blend mode is used for the layer that carries primaryNode or secondaryNode in
     * drawGroup.
     */
    public final Paint blendPaint;
    public final CallbackAdapter bucketCache;
    /**
     * Reused by every drawGroup call: it is emptied at the start and then serves as the bounds of
     * both layers and as the clip.
     */
    public final Rect dirtyRect;
    /**
     * One list shared by drawGroup and drawNodes. It is handed to bucketCache.resetList with each
     * pair of indices before its RenderNodes are drawn.
     */
    public final ArrayList drawList;
    /**
     * Becomes true when scheduleFrame posts a frame callback; while it stays true, further
     * scheduleFrame calls post nothing.
     */
    public boolean frameScheduled;
    public final View hostView;
    public final int[] lastOrigin;
    /**
     * Integer.MIN_VALUE here and in layoutHeight marks a size that is not known. drawNodes tests
     * layoutWidth and drawGroup tests both before either size is used.
     */
    public final int layoutHeight;
    public final int layoutWidth;
    public final boolean lightEnabled;
    /**
     * drawNodes and the blend step in drawGroup both need it non-empty; recordRenderNodes empties
     * it before rebuilding.
     */
    public final Rect mergedCropRect;
    /**
     * In drawGroup's translation, offsets[0] is subtracted from the crop rect's left and
     * offsets[1] from the vertical position. Both stay Integer.MIN_VALUE until set.
     */
    public final int[] offsets;
    public final View parentView;
    /**
     * drawNodes draws nothing while this is empty, and recordRenderNodes returns at once in that
     * case.
     */
    public final ArrayList pendingNodes;
    /**
     * drawNodes passes primaryNode for second index 0 and secondaryNode for index 1. When the node
     * passed is null, drawGroup skips the blend layer.
     */
    public RenderNode primaryNode;
    /**
     * True only while drawGroup's call to recordRenderNodes runs, which stops a second rebuild
     * from starting inside it.
     */
    public boolean rebuilding;
    public RenderNode secondaryNode;

    public ReflectLightEffect(Context context, final View hostView, final View parentView) {
        super(context);
        this.lastOrigin = new int[]{Integer.MIN_VALUE, Integer.MIN_VALUE};
        this.offsets = new int[]{Integer.MIN_VALUE, Integer.MIN_VALUE};
        this.pendingNodes = new ArrayList();
        this.blendPaint = new Paint();
        Paint paint = new Paint();
        new ArrayList();
        this.bucketCache = new CallbackAdapter(9);
        this.dirtyRect = new Rect();
        this.drawList = new ArrayList();
        this.mergedCropRect = new Rect();
        this.layoutWidth = Integer.MIN_VALUE;
        this.layoutHeight = Integer.MIN_VALUE;
        this.frameScheduled = false;
        this.rebuilding = false;
        this.lightEnabled = true;
        this.blurEnabled = true;
        this.hostView = hostView;
        this.parentView = parentView;
        // SRC_IN keeps the layer's pixels only where the content already beneath it has alpha,
        // scaled by that alpha.
        this.blendPaint.setBlendMode(BlendMode.SRC_IN);
        paint.setShader(new GlassEffectShader(context, R.raw.reflect_light_effect_paint_shader, 4));
        ScreenUtils.dpToPx(this.context, 60.0f);
        ScreenUtils.dpToPx(this.context, 1.0f);
        ScreenUtils.dpToPx(this.context, 0.75f);
        ScreenUtils.dpToPx(this.context, 3.0f);
        float[] strokeColor = {1.0f, 1.0f, 1.0f, 1.0f};
        GlassStrokeNode glassStrokeNode = new GlassStrokeNode(context, strokeColor, 0);
        GlassEffectShader glassEffectShader = (GlassEffectShader) glassStrokeNode.effect;
        if (glassEffectShader != null) {
            glassEffectShader.setFloatUniform("uLength", 0.4f);
        }
        GlassEffectShader glassEffectShader2 = (GlassEffectShader) glassStrokeNode.effect;
        if (glassEffectShader2 != null) {
            glassEffectShader2.setFloatUniform("uAlpha", 1.0f);
        }
        GlassEffectShader glassEffectShader3 = (GlassEffectShader) glassStrokeNode.effect;
        if (glassEffectShader3 != null) {
            glassEffectShader3.setFloatUniform("uPos", 0.25f);
        }
        GlassStrokeNode glassStrokeNode2 = new GlassStrokeNode(context, strokeColor, 0);
        GlassEffectShader glassEffectShader4 = (GlassEffectShader) glassStrokeNode2.effect;
        if (glassEffectShader4 != null) {
            glassEffectShader4.setFloatUniform("uLength", 0.4f);
        }
        GlassEffectShader glassEffectShader5 = (GlassEffectShader) glassStrokeNode2.effect;
        if (glassEffectShader5 != null) {
            glassEffectShader5.setFloatUniform("uAlpha", 1.0f);
        }
        GlassEffectShader glassEffectShader6 = (GlassEffectShader) glassStrokeNode2.effect;
        if (glassEffectShader6 != null) {
            glassEffectShader6.setFloatUniform("uPos", 0.75f);
        }
        float[] fArr = {1.0f, 1.0f, 1.0f, 0.15f};
        GlassStrokeNode glassStrokeNode3 = new GlassStrokeNode(context, fArr, 1);
        glassStrokeNode3.setLength(0.22222222f, 0.22222222f);
        glassStrokeNode3.refreshEffect();
        ((GlassEffectShader) glassStrokeNode3.effect).setFloatUniform("uPos", 0.375f, 0.875f);
        glassStrokeNode3.refreshEffect();
        GlassStrokeNode glassStrokeNode4 = new GlassStrokeNode(context, fArr, 1);
        glassStrokeNode4.setLength(0.22222222f, 0.22222222f);
        glassStrokeNode4.refreshEffect();
        ((GlassEffectShader) glassStrokeNode4.effect).setFloatUniform("uPos", 0.375f, 0.875f);
        glassStrokeNode4.refreshEffect();
        GlassEffectShader glassEffectShader7 = new GlassEffectShader(context, 2);
        glassEffectShader7.setFloatUniform("uShadowIntensity", 0.03f);
        glassEffectShader7.setFloatUniform("uShadowSize", 1.0f);
        Color valueOf = Color.valueOf(-1);
        float alpha = valueOf.alpha();
        glassEffectShader7.setShadowColor(new float[]{valueOf.red(), valueOf.green(), valueOf.blue(), alpha});
        new Paint().setShader(glassEffectShader7);
        Canvas.VertexMode vertexMode = Canvas.VertexMode.TRIANGLES;
        // one capture helper per host view, shared through a static map
        ConcurrentHashMap instances = ScreenCaptureHelper.registry;
        ScreenCaptureHelper screenCaptureHelper = (ScreenCaptureHelper) instances.get(hostView);
        if (screenCaptureHelper == null) {
            screenCaptureHelper = new ScreenCaptureHelper(hostView);
            instances.put(hostView, screenCaptureHelper);
        }
        // The field is overwritten, so the helper holds the effect constructed last for this host
        // view.
        screenCaptureHelper.callback = this;
        parentView.addOnAttachStateChangeListener(new ViewAttachListener(0, this));
        // The host view's layout listener is given 0 and the parent view's is given 1.
        hostView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutPositionListener(this, 0));
        parentView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutPositionListener(this, 1));
        Context effectContext = this.context;
        int previousBlurState = RealtimeBlurHelper.stateVersion;
        // A missing setting counts as 1, which means enabled. Any other value turns drawing off.
        // This also overwrites the static RealtimeBlurHelper.stateVersion, which every other user of
        // that field sees.
        this.blurEnabled = (RealtimeBlurHelper.stateVersion = Settings.System.getInt(effectContext.getContentResolver(), "realtime_blur_state", 1)) == 1;
        RealtimeBlurHelper.getInstance(hostView).addListener(new MaterialStateCallback(1, this));
    }

    public final void drawGroup(Canvas canvas, int i, int i2, RenderNode renderNode) {
        LinkedHashMap linkedHashMap = (LinkedHashMap) this.bucketCache.target;
        Rect rect = this.dirtyRect;
        // dirtyRect starts empty on each call, and the method returns below while it stays empty.
        rect.setEmpty();
        Iterator it = linkedHashMap.values().iterator();
        if (it.hasNext()) {
            throw androidx.exifinterface.media.a_2.classCastOfNext(it);
        }
        if (rect.isEmpty()) {
            return;
        }
        ArrayList arrayList = this.drawList;
        // The current pair of indices and the shared drawList are passed in. Whatever the list
        // holds afterwards is what gets drawn.
        this.bucketCache.resetList(i, i2, arrayList);
        if (arrayList.isEmpty()) {
            // With no nodes for this pair, recordRenderNodes runs once and the lookup is repeated.
            // The flag is cleared in finally even if recording throws.
            if (!this.rebuilding) {
                this.rebuilding = true;
                try {
                    recordRenderNodes();
                } finally {
                    this.rebuilding = false;
                }
                this.bucketCache.resetList(i, i2, arrayList);
            }
            // If the list is still empty, a frame is scheduled and the method returns before any
            // save, so no layer is left open.
            if (arrayList.isEmpty()) {
                scheduleFrame();
                return;
            }
        }
        float left = rect.left;
        float top = rect.top;
        float right = rect.right;
        float bottom = rect.bottom;
        // Outer layer over the dirty rect with no paint. The extra save lets the clip be dropped
        // after the group's nodes are drawn while the layer itself stays open.
        canvas.saveLayer(left, top, right, bottom, null);
        canvas.save();
        canvas.clipRect(left, top, right, bottom);
        Iterator nodeIterator = arrayList.iterator();
        while (nodeIterator.hasNext()) {
            canvas.drawRenderNode((RenderNode) nodeIterator.next());
        }
        canvas.restore();
        if (renderNode != null) {
            // This second layer is composited with SRC_IN, so the extra node shows only where the
            // group's nodes left alpha in the outer layer.
            canvas.saveLayer(left, top, right, bottom, this.blendPaint);
            if (!rect.isEmpty() && !this.mergedCropRect.isEmpty()) {
                Rect cropRect = this.mergedCropRect;
                int[] iArr = this.offsets;
                float translateX = cropRect.left - iArr[0];
                int i3 = this.layoutWidth;
                // Without a known layout size, the blend layer is still saved and restored but
                // receives nothing.
                if (i3 != Integer.MIN_VALUE && this.layoutHeight != Integer.MIN_VALUE) {
                    // Example with crop left 40, offsets {10, 100}: translateX = 30. For i == 0 with
                    // layoutWidth 500 and crop bottom 300, translateY = 1000 - 100 - 300 = 600. Otherwise,
                    // with layoutHeight 800 and crop height 200, translateY = 800 - 100 - 200 = 500.
                    float translateY = i == 0 ? (i3 * 2.0f) - iArr[1] - cropRect.bottom : this.layoutHeight - iArr[1] - cropRect.height();
                    canvas.save();
                    canvas.clipRect(rect);
                    canvas.translate(translateX, translateY);
                    // The translation comes before the scale, so translateX and translateY are in canvas pixels
                    // while the node's own coordinates are drawn ten times larger.
                    canvas.scale(10.0f, 10.0f);
                    canvas.drawRenderNode(renderNode);
                    canvas.restore();
                }
            }
            // Closes the blend layer; the restore below closes the outer layer that was saved
            // first.
            canvas.restore();
        }
        canvas.restore();
    }

    /** The material or capture changed: the render nodes are recorded again on the next frame. */
    public final void refreshEffect() {
        scheduleFrame();
    }

    /** Redraws with the render nodes just recorded. */
    public final void updateEffect() {
        fireInvalidate();
    }

    public final void scheduleFrame() {
        if (this.frameScheduled) {
            return;
        }
        this.frameScheduled = true;
        Choreographer.getInstance().postFrameCallback(new ChoreographerFrameTask(2, this));
    }

    @Override
    public final void drawNodes(Canvas canvas) {
        // RenderNode drawing needs a hardware-accelerated canvas, because the base Canvas rejects
        // drawRenderNode. A null canvas, an empty pendingNodes, an unknown layout width or an
        // empty crop rect also skip all drawing.
        if (reflectLightContentEnabled && this.blurEnabled && canvas != null && canvas.isHardwareAccelerated() && !this.pendingNodes.isEmpty() && this.layoutWidth != Integer.MIN_VALUE
                && !this.mergedCropRect.isEmpty()) {
            // Both values of the first index are drawn, with primaryNode for second index 0 and
            // secondaryNode for 1, and each group gets its own layers.
            drawGroup(canvas, 0, 0, this.primaryNode);
            drawGroup(canvas, 0, 1, this.secondaryNode);
            drawGroup(canvas, 1, 0, this.primaryNode);
            drawGroup(canvas, 1, 1, this.secondaryNode);
            ArrayList arrayList = this.drawList;
            // The lists at second index 2 are drawn straight onto the canvas after the four
            // groups, with no clip or layer, so they land on top.
            this.bucketCache.resetList(0, 2, arrayList);
            if (!arrayList.isEmpty()) {
                Iterator it = arrayList.iterator();
                while (it.hasNext()) {
                    canvas.drawRenderNode((RenderNode) it.next());
                }
            }
            this.bucketCache.resetList(1, 2, arrayList);
            if (!arrayList.isEmpty()) {
                Iterator it2 = arrayList.iterator();
                while (it2.hasNext()) {
                    canvas.drawRenderNode((RenderNode) it2.next());
                }
            }
        }
    }

    public final void recordRenderNodes() {
        ArrayList arrayList = this.pendingNodes;
        // Returns at once when there are no pending nodes; otherwise the merged crop rect is
        // emptied before it is rebuilt.
        if (!arrayList.isEmpty()) {
            this.mergedCropRect.setEmpty();
            if (arrayList.size() > 0) {
                arrayList.get(0).getClass();
                throw new ClassCastException();
            }
            LinkedHashMap bucket = new LinkedHashMap();
            if (arrayList.size() > 0) {
                arrayList.get(0).getClass();
                throw new ClassCastException();
            }
            // Copies the new bucket's keys so that each entry already in the cache can be checked
            // against them.
            HashSet hashSet = new HashSet(bucket.keySet());
            LinkedHashMap linkedHashMap = (LinkedHashMap) this.bucketCache.target;
            for (Map.Entry entry : (Set<Map.Entry>) linkedHashMap.entrySet()) {
                if (!hashSet.contains(entry.getKey())) {
                    androidx.exifinterface.media.a_2.throwClassCastIfNotNull(entry.getValue());
                    throw null;
                }
            }
            // Debug line under the ReflectLightEffect tag that lists the merged crop rect, the new
            // bucket's keys and the state of each cached group.
            StringBuilder sb = new StringBuilder("recordRenderNodes: mergedCropRect=");
            sb.append(this.mergedCropRect);
            sb.append("; bucket.keys=");
            sb.append(bucket.keySet());
            sb.append("; allGroupsState=");
            StringBuilder sb2 = new StringBuilder("[");
            Iterator it = linkedHashMap.entrySet().iterator();
            if (it.hasNext()) {
                Map.Entry entry2 = (Map.Entry) it.next();
                androidx.exifinterface.media.a_2.throwClassCastIfNotNull(entry2.getValue());
                sb2.append("(key=");
                sb2.append(entry2.getKey());
                sb2.append(" gid=0 dir=0 visible=true drawUnion=null gradHasDL=");
                throw null;
            }
            sb2.append("]");
            sb.append(sb2.toString());
            WallpaperUtils.logDebug("ReflectLightEffect", sb.toString());
            for (Map.Entry entry3 : (Set<Map.Entry>) bucket.entrySet()) {
                List value = (List) entry3.getValue();
                if (!value.isEmpty()) {
                    value.get(0).getClass();
                    throw new ClassCastException();
                }
            }
        }
    }

}
