/*
 * An effect draws on this object while its owner points canvas at the frame's real canvas. Each
 * override passes a description of the call through recordCall, and the answer decides whether the
 * call reaches the real canvas. Transform, clip and draw calls obey that answer, while save,
 * saveLayer, restore and restoreToCount are forwarded whenever a frame canvas exists. The counter
 * advances on every call, and nothing in this class resets it. The static maps are shared by every
 * recorder in the process.
 */
package app.drawable;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.RenderNode;

import app.log.WallpaperUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Debug canvas that an effect draws on while the debug server is on. Every call is recorded as a
 * ClipCommand with a running sequence number, then forwarded to the real canvas of the frame
 * unless the PC side has disabled that sequence number.
 */
public class ClipCanvas extends Canvas {
    /** Recorders by effect tag, held weakly so a dropped drawable takes its recorder with it. */
    public static final ConcurrentHashMap<String, WeakReference<ClipCanvas>> instances = new ConcurrentHashMap<>();
    /** Shader sources by shader class simple name, filled while the debug server is on. */
    public static final ConcurrentHashMap<String, String> shaderSources = new ConcurrentHashMap<>();
    /**
     * shaderCache and sourceCache name the same map object as shaderSources, not copies, so a put
     * or clear through any of the three names is seen through the others.
     */
    public static final ConcurrentHashMap<String, String> shaderCache = shaderSources;
    public static final ConcurrentHashMap<String, String> sourceCache = shaderSources;

    /** The canvas of the frame being drawn; null between frames. */
    public Canvas canvas;
    /**
     * The synchronized wrappers and the atomic counter let recording and reading happen on
     * different threads. Iterating commands or disabledSeqs still needs a lock on that collection,
     * as with any synchronized wrapper.
     */
    public final List<ClipCommand> commands = Collections.synchronizedList(new ArrayList<>());
    public final AtomicInteger counter = new AtomicInteger();
    /**
     * These are the sequence numbers the PC side has switched off. recordCall looks up each new
     * number here, so a number added to the set affects calls made from then on.
     */
    public final Set<Integer> disabledSeqs = Collections.synchronizedSet(new HashSet<>());
    /**
     * Volatile, so a change from another thread is seen by the next recordCall. While false, calls
     * are still numbered and filtered, but no ClipCommand is kept.
     */
    public volatile boolean recording;
    public ArrayList snapshot = new ArrayList();
    /**
     * Fallback size reported by getWidth and getHeight while no frame canvas is set.
     */
    public int width;
    public int height;
    public int displayId;
    public int viewId;

    /** Live recorders by tag; entries whose recorder was collected are dropped on the way. */
    public static Map<String, ClipCanvas> snapshot() {
        // A LinkedHashMap keeps the live entries in the order the iteration met them.
        LinkedHashMap<String, ClipCanvas> live = new LinkedHashMap<>();
        for (Map.Entry<String, WeakReference<ClipCanvas>> entry : instances.entrySet()) {
            ClipCanvas clipCanvas = entry.getValue().get();
            if (clipCanvas == null) {
                // Removing from a ConcurrentHashMap while iterating its entry set is allowed; the
                // weakly consistent iterator does not throw.
                instances.remove(entry.getKey());
            } else {
                live.put(entry.getKey(), clipCanvas);
            }
        }
        return live;
    }

    /**
     * The arguments are joined with commas and no spaces. For example, wrapArgs(1.0f, 2.5f) gives
     * 1.0,2.5, a float[] prints in brackets, and a Path becomes path followed by its bounds in
     * short form.
     */
    public static String wrapArgs(Object... args) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < args.length; i++) {
            if (i > 0) {
                sb.append(',');
            }
            Object arg = args[i];
            if (arg instanceof Paint) {
                sb.append(describePaint((Paint) arg));
            } else if (arg instanceof float[]) {
                sb.append(Arrays.toString((float[]) arg));
            } else if (arg instanceof Path) {
                RectF bounds = new RectF();
                ((Path) arg).computeBounds(bounds, true);
                sb.append("path").append(bounds.toShortString());
            } else {
                // Everything else goes through String.valueOf, so null prints as null, and RectF,
                // Rect, Matrix and boxed numbers use their own toString.
                sb.append(arg);
            }
        }
        return sb.toString();
    }

    public static String describePaint(Paint paint) {
        if (paint == null) {
            return "paint=null";
        }
        // Only the colour (as hex, with alpha in the top byte), alpha, style, blend mode and
        // shader class are recorded. For example, opaque red reads color=#ffff0000 alpha=255.
        return "paint{color=#" + Integer.toHexString(paint.getColor()) + " alpha=" + paint.getAlpha()
                + " style=" + paint.getStyle() + " blend=" + paint.getBlendMode()
                + " shader=" + (paint.getShader() == null ? "null" : paint.getShader().getClass().getSimpleName()) + "}";
    }

    /**
     * Records one call and tells whether it is to be forwarded: false while no frame canvas is
     * set or when the PC side disabled this call's sequence number.
     */
    public boolean recordCall(String method, String params) {
        // The number is taken before the disabled check and whether or not recording is on, so
        // numbers count every call made since the counter last changed.
        int seq = this.counter.incrementAndGet();
        boolean enabled = !this.disabledSeqs.contains(seq);
        if (this.recording) {
            ClipCommand command = new ClipCommand(seq, method, params);
            command.enabled = enabled;
            this.commands.add(command);
        }
        // A disabled number and a missing frame canvas both give false. The overrides that guard
        // on this result therefore dereference this.canvas only when it is set.
        return enabled && this.canvas != null;
    }

    /** Calls a method the platform canvas only has on some builds, by reflection. */
    public void invokeMethod(String method, Class[] types, Object... args) {
        // The canvas is read once into a local, so the null check and the call see the same canvas
        // even if this.canvas changes in between.
        Canvas target = this.canvas;
        if (target == null) {
            return;
        }
        try {
            // Unlike the overrides, this path neither records a command nor checks disabledSeqs.
            Method found = MethodCache.find(target.getClass(), method, types);
            if (found != null) {
                found.invoke(target, args);
            }
        } catch (Exception e) {
            WallpaperUtils.logError("ClipCanvas", "invokeMethod " + method + " failed: " + e);
        }
    }

    /** Reflection lookups by class and name, cached so each frame does not search again. */
    private static final class MethodCache {
        private static final ConcurrentHashMap<String, Method> METHODS = new ConcurrentHashMap<>();

        static Method find(Class<?> type, String name, Class[] types) {
            // The key joins the class name, method name and parameter list. For example, class
            // a.B, name draw and {float.class} give a.B#draw[float].
            String key = type.getName() + "#" + name + Arrays.toString(types);
            Method method = METHODS.get(key);
            // Only methods that were found are stored, so a missing method is searched for again
            // on every call.
            if (method == null) {
                method = app.reflect.FoldWallpaperUtils.findMethodInHierarchy(type, name, types);
                if (method != null) {
                    METHODS.put(key, method);
                }
            }
            return method;
        }
    }

    @Override
    public int getWidth() {
        // Size follows the frame canvas when one is set, and the stored width and height
        // otherwise.
        return this.canvas != null ? this.canvas.getWidth() : this.width;
    }

    @Override
    public int getHeight() {
        return this.canvas != null ? this.canvas.getHeight() : this.height;
    }

    @Override
    public boolean isHardwareAccelerated() {
        return this.canvas != null && this.canvas.isHardwareAccelerated();
    }

    @Override
    public int save() {
        // save and restore are always forwarded, so the counts on the real canvas stay paired.
        recordCall("save", "");
        // Without a frame canvas it returns 1.
        return this.canvas != null ? this.canvas.save() : 1;
    }

    @Override
    public int saveLayer(float left, float top, float right, float bottom, Paint paint) {
        recordCall("saveLayer", wrapArgs(left, top, right, bottom, paint));
        return this.canvas != null ? this.canvas.saveLayer(left, top, right, bottom, paint) : 1;
    }

    @Override
    public int saveLayer(RectF bounds, Paint paint) {
        recordCall("saveLayer", wrapArgs(bounds, paint));
        return this.canvas != null ? this.canvas.saveLayer(bounds, paint) : 1;
    }

    @Override
    public void restore() {
        // Forwarded even when the number is disabled, keeping restores paired with saves just as
        // save does.
        recordCall("restore", "");
        if (this.canvas != null) {
            this.canvas.restore();
        }
    }

    @Override
    public void restoreToCount(int saveCount) {
        recordCall("restoreToCount", wrapArgs(saveCount));
        if (this.canvas != null) {
            this.canvas.restoreToCount(saveCount);
        }
    }

    @Override
    public void translate(float dx, float dy) {
        // A skipped transform also changes where every later draw in the same save level lands,
        // since those draws are then made without it.
        if (recordCall("translate", wrapArgs(dx, dy))) {
            this.canvas.translate(dx, dy);
        }
    }

    @Override
    public void scale(float sx, float sy) {
        if (recordCall("scale", wrapArgs(sx, sy))) {
            this.canvas.scale(sx, sy);
        }
    }

    @Override
    public void rotate(float degrees) {
        if (recordCall("rotate", wrapArgs(degrees))) {
            this.canvas.rotate(degrees);
        }
    }

    @Override
    public void concat(Matrix matrix) {
        if (recordCall("concat", wrapArgs(matrix))) {
            this.canvas.concat(matrix);
        }
    }

    @Override
    public boolean clipRect(float left, float top, float right, float bottom) {
        if (recordCall("clipRect", wrapArgs(left, top, right, bottom))) {
            return this.canvas.clipRect(left, top, right, bottom);
        }
        // A skipped clip reports true, which is the canvas's answer for a non-empty clip, so
        // drawing goes on as if the clip held.
        return true;
    }

    @Override
    public boolean clipRect(RectF rect) {
        if (recordCall("clipRect", wrapArgs(rect))) {
            return this.canvas.clipRect(rect);
        }
        return true;
    }

    @Override
    public boolean clipRect(Rect rect) {
        if (recordCall("clipRect", wrapArgs(rect))) {
            return this.canvas.clipRect(rect);
        }
        return true;
    }

    @Override
    public boolean clipPath(Path path) {
        if (recordCall("clipPath", wrapArgs(path))) {
            return this.canvas.clipPath(path);
        }
        return true;
    }

    @Override
    public void drawPaint(Paint paint) {
        if (recordCall("drawPaint", wrapArgs(paint))) {
            this.canvas.drawPaint(paint);
        }
    }

    @Override
    public void drawColor(int color) {
        // The colour is recorded as hex without '#' and with leading zeros dropped. For example,
        // 0x00FF0000 records as ff0000.
        if (recordCall("drawColor", wrapArgs(Integer.toHexString(color)))) {
            this.canvas.drawColor(color);
        }
    }

    @Override
    public void drawRect(float left, float top, float right, float bottom, Paint paint) {
        if (recordCall("drawRect", wrapArgs(left, top, right, bottom, paint))) {
            this.canvas.drawRect(left, top, right, bottom, paint);
        }
    }

    @Override
    public void drawRect(RectF rect, Paint paint) {
        if (recordCall("drawRect", wrapArgs(rect, paint))) {
            this.canvas.drawRect(rect, paint);
        }
    }

    @Override
    public void drawRoundRect(float left, float top, float right, float bottom, float rx, float ry, Paint paint) {
        if (recordCall("drawRoundRect", wrapArgs(left, top, right, bottom, rx, ry, paint))) {
            this.canvas.drawRoundRect(left, top, right, bottom, rx, ry, paint);
        }
    }

    @Override
    public void drawRoundRect(RectF rect, float rx, float ry, Paint paint) {
        if (recordCall("drawRoundRect", wrapArgs(rect, rx, ry, paint))) {
            this.canvas.drawRoundRect(rect, rx, ry, paint);
        }
    }

    @Override
    public void drawCircle(float cx, float cy, float radius, Paint paint) {
        if (recordCall("drawCircle", wrapArgs(cx, cy, radius, paint))) {
            this.canvas.drawCircle(cx, cy, radius, paint);
        }
    }

    @Override
    public void drawOval(float left, float top, float right, float bottom, Paint paint) {
        if (recordCall("drawOval", wrapArgs(left, top, right, bottom, paint))) {
            this.canvas.drawOval(left, top, right, bottom, paint);
        }
    }

    @Override
    public void drawPath(Path path, Paint paint) {
        // The path is recorded by its bounds only, not by its segments.
        if (recordCall("drawPath", wrapArgs(path, paint))) {
            this.canvas.drawPath(path, paint);
        }
    }

    @Override
    public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
        if (recordCall("drawLine", wrapArgs(startX, startY, stopX, stopY, paint))) {
            this.canvas.drawLine(startX, startY, stopX, stopY, paint);
        }
    }

    @Override
    public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
        // Bitmaps are recorded by size only, e.g. 1080x2340. The size is read before the check, so
        // bitmap must not be null even when the call is disabled.
        if (recordCall("drawBitmap", wrapArgs(bitmap.getWidth() + "x" + bitmap.getHeight(), left, top, paint))) {
            this.canvas.drawBitmap(bitmap, left, top, paint);
        }
    }

    @Override
    public void drawBitmap(Bitmap bitmap, Rect src, RectF dst, Paint paint) {
        if (recordCall("drawBitmap", wrapArgs(bitmap.getWidth() + "x" + bitmap.getHeight(), src, dst, paint))) {
            this.canvas.drawBitmap(bitmap, src, dst, paint);
        }
    }

    @Override
    public void drawBitmap(Bitmap bitmap, Matrix matrix, Paint paint) {
        if (recordCall("drawBitmap", wrapArgs(bitmap.getWidth() + "x" + bitmap.getHeight(), matrix, paint))) {
            this.canvas.drawBitmap(bitmap, matrix, paint);
        }
    }

    @Override
    public void drawText(String text, float x, float y, Paint paint) {
        // The text goes into the record as is, commas included, so params can hold more commas
        // than there are arguments.
        if (recordCall("drawText", wrapArgs(text, x, y, paint))) {
            this.canvas.drawText(text, x, y, paint);
        }
    }

    @Override
    public void drawRenderNode(RenderNode renderNode) {
        // RenderNode.getName is the maker's framework API, absent from the SDK, so it is called by name.
        if (recordCall("drawRenderNode", wrapArgs(app.reflect.FoldWallpaperUtils.invokeMethod(renderNode, "getName", new Class[0], new Object[0])))) {
            this.canvas.drawRenderNode(renderNode);
        }
    }
}
