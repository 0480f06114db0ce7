/*
 * Animates a dialog window either through a window animation leash reached via a DynamicHolder
 * proxy of the decor view or, when there is no proxy, by rewriting the window's layout position
 * and size. translate and setScaleTransform both go through applyAnim, which records a rounded
 * translation plus the scale and pivot. With a proxy nothing is shown until commit pushes the
 * state, and commit skips changes below the thresholds. prepare clears the caches, builds the
 * proxy, resolves the screen origin and requests the leash. invalidate destroys the leash and
 * clears the cached size and origin; release also drops the proxy and returns the transform to
 * identity.
 */
package app.anim2;

import app.anim.util.VAnimationLog;
import app.effects.DynamicHolder;
import app.task.DispatchRunnable;
import android.os.SystemProperties;
import android.os.Trace;
import android.view.SurfaceControl;
import android.view.View;
import android.view.WindowManager;
import app.dialog.VDialog;

public final class WindowAnimTarget implements TransformTarget {
    /**
     * Minimum gap between fallback window updates, read once from a system property with 16 ms as
     * the default.
     */
    public static final long DEBOUNCE_MS = SystemProperties.getLong("debug.vivo.soft_animation.debounce_duration", 16);
    public final VDialog dialog;
    public final DispatchRunnable fallbackRunnable;
    /**
     * Set while a fallback update waits for the debounce gap; cleared after an immediate update,
     * by prepare and by invalidate.
     */
    public boolean fallbackPending;
    public int contentHeight;
    public int contentWidth;
    /**
     * Values last sent to the leash. NaN means nothing has been committed since the caches were
     * cleared, which forces the next commit to send.
     */
    public float lastCommittedSx;
    public float lastCommittedSy;
    public float lastCommittedTx;
    public float lastCommittedTy;
    /**
     * Time of the last immediate fallback update, from System.currentTimeMillis; a value of 0 lets
     * the first fallback run at once.
     */
    public long lastFallbackTime;
    public boolean originInitialized;
    /**
     * Screen position of the content view, added to the pivot to form the global pivot passed to
     * updateLeashPosition.
     */
    public float originX;
    public float originY;
    /**
     * Pivot in content-view coordinates, as given to setScaleTransform.
     */
    public float pivotX;
    public float pivotY;
    public float scaleX;
    public float scaleY;
    public SurfaceControl surfaceControl;
    public boolean surfaceInitialized;
    /**
     * commit skips changes smaller than these: 0.75 px for translation and 0.0001 for scale.
     */
    public final float thresholdScale;
    public final float thresholdTranslate;
    public float transX;
    public float transY;
    public final View view;
    /**
     * Non-null only when the content view was attached at construction or in prepare. Without it,
     * commit and reset do nothing and applyAnim falls back to window updates.
     */
    public DynamicHolder viewProxy;
    /**
     * Decor view size, captured once at construction; it is 0 when the window is missing or the
     * read throws.
     */
    public final int windowHeight;
    /**
     * Chooses the content view and the fallback branch; the constructor sets it to 0, the dialog
     * case.
     */
    public final int windowType;
    public final int windowWidth;

    public WindowAnimTarget(
            VDialog dialog) {
        int width;
        int height;
        // -1 marks the content size as unknown. getWidth and getHeight re-read it while it is
        // not positive.
        this.contentWidth = -1;
        this.contentHeight = -1;
        this.originInitialized = false;
        this.transX = 0.0f;
        this.transY = 0.0f;
        this.scaleX = 1.0f;
        this.scaleY = 1.0f;
        this.pivotX = 0.0f;
        this.pivotY = 0.0f;
        this.lastFallbackTime = 0L;
        this.fallbackPending = false;
        this.surfaceInitialized = false;
        this.fallbackRunnable = new DispatchRunnable(5, this);
        this.thresholdTranslate = 0.75f;
        this.thresholdScale = 1.0E-4f;
        this.lastCommittedTx = Float.NaN;
        this.lastCommittedTy = Float.NaN;
        this.lastCommittedSx = Float.NaN;
        this.lastCommittedSy = Float.NaN;
        this.dialog = dialog;
        this.view = null;
        this.windowType = 0;
        // Each size read is wrapped on its own, so a failure on width still lets height be read.
        try {
            if (dialog.getWindow() != null) {
                width = dialog.getWindow().getDecorView().getWidth();
            } else {
                width = 0;
            }
        } catch (Exception e) {
            VAnimationLog.error("BaseWindowAnimTarget", "getDialogDecorViewWidth error: " + e);
            width = 0;
        }
        this.windowWidth = width;
        try {
            if (dialog.getWindow() != null) {
                height = dialog.getWindow().getDecorView().getHeight();
            } else {
                height = 0;
            }
        } catch (Exception e2) {
            VAnimationLog.error("BaseWindowAnimTarget", "getDialogDecorViewHeight error: " + e2);
            height = 0;
        }
        this.windowHeight = height;
        try {
            View contentView = getContentView();
            // The proxy is built only for an attached view; otherwise prepare tries again later.
            if (contentView != null && contentView.isAttachedToWindow()) {
                this.viewProxy = new DynamicHolder(contentView);
                this.contentWidth = contentView.getWidth();
                this.contentHeight = contentView.getHeight();
                VAnimationLog.debug("BaseWindowAnimTarget", "initSurfaceControl: window(" + this.windowWidth + ", " + this.windowHeight + "), view(" + this.contentWidth + ", " + this.contentHeight + ")");
            } else {
                VAnimationLog.debug("BaseWindowAnimTarget", "initSurfaceControl: contentView not ready, defer to lazy init");
            }
        } catch (Exception e3) {
            VAnimationLog.error("BaseWindowAnimTarget", "initSurfaceControl error: " + e3);
        }
        VAnimationLog.debug("BaseWindowAnimTarget", "created Dialog type: " + this.windowWidth + "x" + this.windowHeight);
    }

    @Override // app.anim2.TransformTarget
    public final void reset() {
        // Without a proxy the stored transform is left as it was.
        if (this.viewProxy == null) {
            VAnimationLog.warn("BaseWindowAnimTarget", "forceResetTransform: proxy is null, skip");
            return;
        }
        this.transX = 0.0f;
        this.transY = 0.0f;
        this.scaleX = 1.0f;
        this.scaleY = 1.0f;
        this.lastCommittedTx = Float.NaN;
        this.lastCommittedTy = Float.NaN;
        this.lastCommittedSx = Float.NaN;
        this.lastCommittedSy = Float.NaN;
        // The pivot is kept, so the identity scale is applied around the last pivot in screen
        // coordinates.
        float globalPivotX = this.pivotX + this.originX;
        float globalPivotY = this.pivotY + this.originY;
        VAnimationLog.debug("BaseWindowAnimTarget", "forceResetTransform: force commit reset state, tx=0, ty=0, sx=1.0, sy=1.0, gpx=" + globalPivotX + ", gpy=" + globalPivotY);
        this.viewProxy.updateLeashPosition(1.0f, 1.0f, globalPivotX, globalPivotY, (int) this.transX, (int) this.transY);
        // Recording the identity as committed lets a following commit with unchanged identity
        // state be skipped.
        this.lastCommittedTx = this.transX;
        this.lastCommittedTy = this.transY;
        this.lastCommittedSx = this.scaleX;
        this.lastCommittedSy = this.scaleY;
    }

    @Override // app.anim2.TransformTarget
    public final void translate(
            float x,
            float y) {
        // Keeps the current scale and pivot and changes only the translation.
        applyAnim(x, y, this.scaleX, this.scaleY, this.pivotX, this.pivotY);
    }

    @Override // app.anim2.TransformTarget
    public final void setScaleTransform(
            float newScaleX,
            float newScaleY,
            float newPivotX,
            float newPivotY) {
        applyAnim(this.transX, this.transY, newScaleX, newScaleY, newPivotX, newPivotY);
    }

    @Override // app.anim2.TransformTarget
    public final int getWidth() {
        // Example: if the re-read still gives 0 before layout, the windowWidth captured at
        // construction is returned; once the view is laid out, its width is cached and returned.
        if (this.contentWidth <= 0) {
            View contentView = getContentView();
            if (contentView != null) {
                this.contentWidth = contentView.getWidth();
            }
        }
        int width = this.contentWidth;
        if (width > 0) {
            return width;
        }
        return this.windowWidth;
    }

    @Override // app.anim2.TransformTarget
    public final int getHeight() {
        if (this.contentHeight <= 0) {
            View contentView = getContentView();
            if (contentView != null) {
                this.contentHeight = contentView.getHeight();
            }
        }
        int height = this.contentHeight;
        if (height > 0) {
            return height;
        }
        return this.windowHeight;
    }

    @Override // app.anim2.TransformTarget
    public final void prepare() {
        // Clears every cache so the leash is built against the view's current size and position.
        this.surfaceInitialized = false;
        this.originInitialized = false;
        this.contentWidth = -1;
        this.contentHeight = -1;
        this.fallbackPending = false;
        this.lastFallbackTime = 0L;
        View contentView = getContentView();
        if (contentView != null) {
            // Drops any queued debounced fallback left from a previous run.
            contentView.removeCallbacks(this.fallbackRunnable);
        }
        boolean z = false;
        if (!this.surfaceInitialized) {
            try {
                View contentView2 = getContentView();
                if (contentView2 != null && contentView2.isAttachedToWindow()) {
                    this.viewProxy = new DynamicHolder(contentView2);
                    this.contentWidth = contentView2.getWidth();
                    this.contentHeight = contentView2.getHeight();
                    this.surfaceInitialized = true;
                    VAnimationLog.debug("BaseWindowAnimTarget", "ensureSurfaceControlInitialized: width=" + this.contentWidth + ", height=" + this.contentHeight);
                } else {
                    VAnimationLog.debug("BaseWindowAnimTarget", "ensureSurfaceControlInitialized: contentView not ready ");
                }
            } catch (Exception e) {
                VAnimationLog.error("BaseWindowAnimTarget", "ensureSurfaceControlInitialized error: " + e);
            }
        }
        // The origin must be known before the first commit, which adds it to the pivot.
        ensureOriginInitialized();
        this.lastCommittedTx = Float.NaN;
        this.lastCommittedTy = Float.NaN;
        this.lastCommittedSx = Float.NaN;
        this.lastCommittedSy = Float.NaN;
        // Both a null result and an exception from the leash call leave surfaceControl null; the
        // proxy stays, and commit still uses it.
        DynamicHolder dynamicHolder = this.viewProxy;
        if (dynamicHolder != null) {
            SurfaceControl surfaceControl = null;
            try {
                surfaceControl = (SurfaceControl) dynamicHolder.getCachedMethod("createRootWindowAnimationLeash").invoke((View) dynamicHolder.first, new Object[0]);
            } catch (Exception e) {
                VAnimationLog.warn("ViewProxy", "createRootWindowAnimationLeash failed: " + e);
            }
            this.surfaceControl = surfaceControl;
            VAnimationLog.debug("BaseWindowAnimTarget", new StringBuilder("createRootWindowAnimationLeash: type=").append(this.windowType).append(", success=").append(this.surfaceControl != null ? true : z).append(", size=(").append(this.contentWidth).append("x").append(this.contentHeight).append("), origin=(").append(this.originX).append(",").append(this.originY).append(")").toString());
        }
    }

    @Override // app.anim2.TransformTarget
    public final void commit() {
        if (this.viewProxy == null) {
            return;
        }
        // Without a previous commit, translation and scale both count as changed.
        boolean hasCommitted = !Float.isNaN(this.lastCommittedTx) && !Float.isNaN(this.lastCommittedSx);
        float abs = Math.abs(this.transX - this.lastCommittedTx);
        float translateThreshold = this.thresholdTranslate;
        // applyAnim rounds translation, so any real change is at least 1 px and passes the 0.75
        // threshold; for example, tx going from 10 to 11 commits.
        boolean translationChanged = !hasCommitted || abs >= translateThreshold || Math.abs(this.transY - this.lastCommittedTy) >= translateThreshold;
        // Example: with sx 1.0 committed, a new value of 1.00005 and sy unchanged, the delta is
        // below 0.0001, so nothing is sent.
        boolean scaleChanged = !hasCommitted || Math.abs(this.scaleX - this.lastCommittedSx) >= this.thresholdScale || Math.abs(this.scaleY - this.lastCommittedSy) >= this.thresholdScale;
        if (translationChanged || scaleChanged) {
            boolean tracing = VAnimationLog.debugEnabled;
            // Trace sections open only when debug logging is on and close under the same saved
            // flag, so they always pair up.
            if (tracing) {
                Trace.beginSection("VAnimation-WindowAnimationTarget commitTransform start");
            }
            float globalPivotX = this.pivotX + this.originX;
            float globalPivotY = this.pivotY + this.originY;
            VAnimationLog.debug("BaseWindowAnimTarget", "commitTransform: tx=" + this.transX + ", ty=" + this.transY + ", sx=" + this.scaleX + ", sy=" + this.scaleY + ", gpx=" + globalPivotX + ", gpy=" + globalPivotY);
            DynamicHolder dynamicHolder = this.viewProxy;
            float sx = this.scaleX;
            float sy = this.scaleY;
            float tx = this.transX;
            float ty = this.transY;
            // Translation is cast to int for the leash; it was already rounded in applyAnim.
            dynamicHolder.updateLeashPosition(sx, sy, globalPivotX, globalPivotY, (int) tx, (int) ty);
            if (tracing) {
                Trace.endSection();
            }
            // Last-committed values change only after a send, so small skipped steps add up until
            // they cross a threshold.
            this.lastCommittedTx = tx;
            this.lastCommittedTy = ty;
            this.lastCommittedSx = sx;
            this.lastCommittedSy = sy;
            return;
        }
        VAnimationLog.debug("BaseWindowAnimTarget", "commitTransform: skip, delta below threshold. dTx=" + Math.abs(this.transX - this.lastCommittedTx) + ", dTy=" + Math.abs(this.transY - this.lastCommittedTy) + ", dSx=" + Math.abs(this.scaleX - this.lastCommittedSx) + ", dSy=" + Math.abs(this.scaleY - this.lastCommittedSy));
    }

    public final void applyAnim(
            float newTransX,
            float newTransY,
            float newScaleX,
            float newScaleY,
            float newPivotX,
            float newPivotY) {
        // The origin is resolved first, so a later fallback or commit has the screen offset.
        ensureOriginInitialized();
        // Translation is rounded to whole pixels, while scale and pivot are kept exact.
        this.transX = Math.round(newTransX);
        this.transY = Math.round(newTransY);
        this.scaleX = newScaleX;
        this.scaleY = newScaleY;
        this.pivotX = newPivotX;
        this.pivotY = newPivotY;
        // With a proxy, the new state waits for commit; only the fallback path updates the window
        // here.
        if (this.viewProxy == null) {
            VAnimationLog.warn("BaseWindowAnimTarget", "applyAnim: ViewProxy not available, fallback. type=" + this.windowType);
            // Window updates are debounced to at most one per DEBOUNCE_MS.
            long currentTimeMillis = System.currentTimeMillis();
            this.fallbackPending = true;
            long elapsed = currentTimeMillis - this.lastFallbackTime;
            long debounceMs = DEBOUNCE_MS;
            // Example: with DEBOUNCE_MS at 16 and the last update at 1000 ms, a call at 1010 ms
            // has elapsed 10, below 16, so the runnable is posted instead; at 1016 ms or later the
            // update runs at once.
            if (elapsed >= debounceMs) {
                this.lastFallbackTime = currentTimeMillis;
                fallbackUpdate();
                this.fallbackPending = false;
                return;
            }
            View contentView = getContentView();
            if (contentView != null) {
                DispatchRunnable dispatchRunnable = this.fallbackRunnable;
                // Removing the runnable before posting keeps at most one delayed fallback queued.
                contentView.removeCallbacks(dispatchRunnable);
                contentView.postDelayed(dispatchRunnable, debounceMs);
            }
        }
    }

    public final void ensureOriginInitialized() {
        // The origin is read once and reused until prepare, invalidate or release clears the flag.
        if (this.originInitialized) {
            return;
        }
        View contentView = getContentView();
        if (contentView != null && contentView.isAttachedToWindow()) {
            int[] location = new int[2];
            contentView.getLocationOnScreen(location);
            this.originX = location[0];
            this.originY = location[1];
            this.originInitialized = true;
            VAnimationLog.debug("BaseWindowAnimTarget", "ensureOriginInitialized: (" + this.originX + ", " + this.originY + ")");
            return;
        }
        // The flag stays false, so the next call tries again; originX and originY keep their
        // current values.
        VAnimationLog.warn("BaseWindowAnimTarget", "ensureOriginInitialized: contentView not attached, using (0, 0)");
    }

    // Without a leash, emulates the transform by moving and resizing the window itself.
    public final void fallbackUpdate() {
        ensureOriginInitialized();
        int width = this.contentWidth;
        // Needs a known content size and origin; otherwise the window is left unchanged.
        if (width <= 0 || this.contentHeight <= 0 || !this.originInitialized) {
            VAnimationLog.warn("BaseWindowAnimTarget", "fallbackUpdate: skip, size/origin not ready. width=" + this.contentWidth + ", height=" + this.contentHeight + ", originInit=" + this.originInitialized);
            return;
        }
        int height = this.contentHeight;
        float scaledWidth = width * this.scaleX;
        float scaledHeight = height * this.scaleY;
        // The pivot becomes a fraction of the size, and the scaled rectangle is shifted so the
        // pivot point stays at the same place on screen.
        float pivotFractionX = width > 0 ? this.pivotX / width : 0.0f;
        float pivotFractionY = height > 0 ? this.pivotY / height : 0.0f;
        // Example: width 400, scaleX 0.5 and pivotX 200 give scaledWidth 200, a fraction of 0.5
        // and offsetX 100; with originX 20 and transX 0, the window goes to x 120 with width 200.
        float offsetX = -((scaledWidth - width) * pivotFractionX);
        float offsetY = -((scaledHeight - height) * pivotFractionY);
        int round = Math.round((this.originX + this.transX) + offsetX);
        int round2 = Math.round((this.originY + this.transY) + offsetY);
        int round3 = Math.round(scaledWidth);
        int round4 = Math.round(scaledHeight);
        VAnimationLog.debug("BaseWindowAnimTarget", String.format("fallbackUpdate: Scale(%.2f, %.2f) -> Size(%d, %d) -> Offset(%.1f, %.1f) -> Pos(%d, %d)", Float.valueOf(this.scaleX), Float.valueOf(this.scaleY), Integer.valueOf(round3), Integer.valueOf(round4), Float.valueOf(offsetX), Float.valueOf(offsetY), Integer.valueOf(round), Integer.valueOf(round2)));
        int type = this.windowType;
        // Only type 0 changes the window; the other types log and return.
        switch (type) {
            case 0:
                VDialog vDialog = this.dialog;
                if (vDialog != null && vDialog.getWindow() != null) {
                    WindowManager.LayoutParams attributes = this.dialog.getWindow().getAttributes();
                    attributes.x = round;
                    attributes.y = round2;
                    attributes.width = round3;
                    attributes.height = round4;
                    // Writing the edited params back is what applies the new position and size.
                    this.dialog.getWindow().setAttributes(attributes);
                    VAnimationLog.debug("BaseWindowAnimTarget", "fallbackUpdateWindow Dialog: setAttributes(" + round + ", " + round2 + ", " + round3 + ", " + round4 + ")");
                    return;
                }
                return;
            case 1:
                VAnimationLog.warn("BaseWindowAnimTarget", "fallbackUpdateWindow PopupWindow: skip update, popup not showing");
                return;
            case 2:
                VAnimationLog.warn("BaseWindowAnimTarget", "fallbackUpdateWindow WindowManagerView: leash not available, skip. x=" + round + ", y=" + round2 + ", w=" + round3 + ", h=" + round4);
                return;
            default:
                VAnimationLog.warn("BaseWindowAnimTarget", "fallbackUpdateWindow: unknown windowType=" + type);
                return;
        }
    }

    public final View getContentView() {
        int type = this.windowType;
        // Type 0 uses the dialog's decor view and type 2 the view field; types 1 and 3 have none,
        // and any other value is logged.
        if (type != 0) {
            if (type != 1) {
                if (type != 2) {
                    if (type != 3) {
                        VAnimationLog.warn("BaseWindowAnimTarget", "getContentView: unknown windowType=" + type);
                    }
                    return null;
                }
                return this.view;
            }
            return null;
        }
        VDialog vDialog = this.dialog;
        if (vDialog != null) {
            return vDialog.getWindow().getDecorView();
        }
        return null;
    }

    @Override // app.anim2.TransformTarget
    public final void invalidate() {
        DynamicHolder dynamicHolder = this.viewProxy;
        // Unlike release, this keeps the proxy, so commit and reset go on working with it.
        if (dynamicHolder != null) {
            dynamicHolder.destroyRootLeash();
            VAnimationLog.debug("BaseWindowAnimTarget", "destroyRootWindowAnimationLeash: type=" + this.windowType);
        }
        this.surfaceInitialized = false;
        this.contentWidth = -1;
        this.contentHeight = -1;
        // Clearing the origin and size makes the next prepare or applyAnim read them again.
        this.originInitialized = false;
        this.originX = 0.0f;
        this.originY = 0.0f;
        this.fallbackPending = false;
        this.lastFallbackTime = 0L;
        View contentView = getContentView();
        if (contentView != null) {
            contentView.removeCallbacks(this.fallbackRunnable);
        }
        this.lastCommittedTx = Float.NaN;
        this.lastCommittedTy = Float.NaN;
        this.lastCommittedSx = Float.NaN;
        this.lastCommittedSy = Float.NaN;
    }

    @Override // app.anim2.TransformTarget
    public final void release() {
        DynamicHolder dynamicHolder = this.viewProxy;
        if (dynamicHolder != null) {
            dynamicHolder.destroyRootLeash();
            // From here on, commit and reset return early and applyAnim uses the window fallback
            // until prepare builds a new proxy.
            this.viewProxy = null;
        }
        this.surfaceInitialized = false;
        this.surfaceControl = null;
        this.contentWidth = -1;
        this.contentHeight = -1;
        this.originInitialized = false;
        this.originX = 0.0f;
        this.originY = 0.0f;
        this.transX = 0.0f;
        this.transY = 0.0f;
        // The transform returns to identity here, which invalidate does not do.
        this.scaleX = 1.0f;
        this.scaleY = 1.0f;
        this.pivotX = 0.0f;
        this.pivotY = 0.0f;
        this.lastCommittedTx = Float.NaN;
        this.lastCommittedTy = Float.NaN;
        this.lastCommittedSx = Float.NaN;
        this.lastCommittedSy = Float.NaN;
        VAnimationLog.debug("BaseWindowAnimTarget", "release: type=" + this.windowType);
    }
}
