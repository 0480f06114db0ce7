/*
 * Keeps one view's gyroscope-angle registration with the SensorAngleManager singleton in step with
 * the view's enable flag, window attachment, layout and visibility. enableSensor is the entry
 * point: it keeps the view weakly, installs an attach listener, and either hooks ViewTreeObserver
 * listeners at once or defers that to onViewAttachedToWindow through mAttachRegister. Those
 * listeners re-check visibility on each callback and call the register or unregister helpers,
 * which use mRegisterState so work is posted to the background thread only when the state actually
 * flips. The static helpers talk to the manager directly and touch no instance state.
 */
package com.vivo.systemlighteffect.gyroscope;

import android.view.View;
import android.view.ViewTreeObserver;

import annotations.KeepMember;
import com.bumptech.glide.LogUtils;

import java.lang.ref.WeakReference;

@KeepMember
public final class SensorAngleHelper {
    private static final String TAG = "SensorAngleHelper";

    private boolean mEnableSensor = false;
    /**
     * Holds the clearAll argument of the latest enableSensor call; updateMaterialUpdateSuppressed
     * does nothing while it is false.
     */
    private boolean mSuppressedBlurFlag = false;
    /**
     * True once registered: registering posts work only while this is false, and unregistering
     * only while it is true.
     */
    private boolean mRegisterState = false;
    /**
     * Set when enableSensor ran on a detached view; the attach listener consumes it once.
     */
    private boolean mAttachRegister = false;
    /**
     * Weak so the helper does not keep the view alive; the tree-observer listeners get no view
     * argument and read it from here.
     */
    private WeakReference<View> mViewRef;
    private AngleCallback mCallback;

    /**
     * Created lazily by addViewListeners and nulled by removeViewListeners, so each add installs a
     * fresh instance.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener = null;
    private ViewTreeObserver.OnWindowVisibilityChangeListener mOnWindowVisibilityChangeListener = null;

    @KeepMember
    private final View.OnAttachStateChangeListener mAttachListener = new View.OnAttachStateChangeListener() {
        @Override
        @KeepMember
        public void onViewAttachedToWindow(View v) {
            LogUtils.logDebug(TAG, "onViewAttachedToWindow(): enableSensor=" + mEnableSensor + ", attachRegister=" + mAttachRegister + ", " + v);
            if (mEnableSensor && mAttachRegister) {
                mAttachRegister = false;
                // Removing first keeps the same listeners from being stacked on the observer
                // twice.
                removeViewListeners(v);
                addViewListeners(v);
                if (isViewVisible(v)) {
                    // Clearing the flag makes the register call below post even if a stale true
                    // was left behind.
                    mRegisterState = false;
                    registerSensorAngleManager(v, null);
                }
            }
        }

        @Override
        @KeepMember
        public void onViewDetachedFromWindow(View v) {
            if (mEnableSensor) {
                LogUtils.logDebug(TAG, "onViewDetachedFromWindow(): unregisterCallback, " + v);
                unregisterSensorAngleManager(v, null);
            }
            // A reattach will not re-register, because the attach listener is removed here;
            // enableSensor must be called again.
            mViewRef = null;
            removeAttachListener(v);
            removeViewListeners(v);
        }
    };

    @KeepMember
    private ViewTreeObserver.OnGlobalLayoutListener createOnGlobalLayoutListener() {
        return new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            @KeepMember
            public void onGlobalLayout() {
                // Runs after every layout pass; repeated calls in the same state post nothing,
                // thanks to mRegisterState.
                final View view = getRefValue(mViewRef);
                boolean isViewVisible = isViewVisible(view);
                if (SensorAngleUtils.logDebug) {
                    LogUtils.logDebug(TAG, "OnGlobalLayoutChange: enableSensor=" + mEnableSensor
                            + ", viewVisible=" + isViewVisible + ", " + view);
                }
                if (mEnableSensor && isViewVisible) {
                    registerSensorAngleManager(view, null);
                } else {
                    unregisterSensorAngleManager(view, null);
                }
            }
        };
    }

    @KeepMember
    private ViewTreeObserver.OnWindowVisibilityChangeListener createOnWindowVisibilityChangeListener() {
        return new ViewTreeObserver.OnWindowVisibilityChangeListener() {
            @Override
            @KeepMember
            public void onWindowVisibilityChanged(int visibility) {
                final View view = getRefValue(mViewRef);
                // INVISIBLE and GONE both count as a hidden window.
                boolean windowVisible = visibility == View.VISIBLE;
                boolean viewVisible = isViewVisible(view);
                if (SensorAngleUtils.logDebug) {
                    LogUtils.logDebug(TAG, "OnWindowVisibilityChange: enableSensor=" + mEnableSensor
                            + ", windowVisible=" + windowVisible + ", viewVisible=" + viewVisible + ", " + view);
                }
                if (mEnableSensor && windowVisible && viewVisible) {
                    registerSensorAngleManager(view, null);
                } else {
                    unregisterSensorAngleManager(view, null);
                }
            }
        };
    }

    /**
     * Open gyro sensor angle callback.
     *
     * @param v       The view that will register the callback.
     * @param callback The user's callback.
     * @param enable   true for enabling this service; false for unregistering this callback.
     * @param clearAll whether material update suppression is applied to the view.
     */
    @KeepMember
    public void enableSensor(View v, AngleCallback callback, boolean enable, boolean clearAll) {
        mEnableSensor = enable;
        // Uses the previous clearAll value, since mSuppressedBlurFlag is updated only afterwards.
        // Example: prior call had clearAll=true, this call has enable=true and clearAll=false, so
        // task code 1 is posted.
        if ((mSuppressedBlurFlag && !clearAll) || !mEnableSensor) {
            SensorAngleManager.getInstance().postBgThread(new SensorAngleTask(1, v));
        }
        mSuppressedBlurFlag = clearAll;
        if (mEnableSensor) {
            // The flags above are already updated, so mEnableSensor stays true even when this
            // returns early.
            if (v == null || v.getContext() == null) {
                LogUtils.logError(TAG, "enableSensor(): view or context is null, view=" + v);
                return;
            }
            mViewRef = new WeakReference<>(v);
            removeAttachListener(v);
            addAttachListener(v);
            if (v.isAttachedToWindow()) {
                mAttachRegister = false;
                removeViewListeners(v);
                addViewListeners(v);
                if (isViewVisible(v)) {
                    mRegisterState = false;
                    registerSensorAngleManager(v, null);
                }
            } else {
                mAttachRegister = true;   // register for AttachListener
            }
        } else {
            // Forcing true makes the unregister below post task code 0 and undo the suppression
            // even if no registration was recorded.
            mRegisterState = true;  // force the unregister below
            unregisterSensorAngleManager(v, callback);
            removeAttachListener(v);
            removeViewListeners(v);
            // Cleared only after unregistering, because updateMaterialUpdateSuppressed reads the
            // view from mViewRef.
            mViewRef = null;
        }
    }

    private boolean isViewVisible(View v) {
        // isShown is true only when the view and all its ancestors are VISIBLE and the view is in
        // a window.
        return v != null && v.isShown();
    }

    private void registerSensorAngleManager(View v, AngleCallback callback) {
        if (!mRegisterState) {
            SensorAngleManager.getInstance().postBgThread(new SensorAngleTask(2, v));
            // Registering passes suppressedBlur=true and suppressedGpu=false; unregistering passes
            // the reverse pair.
            updateMaterialUpdateSuppressed(true, false);
        }
        mRegisterState = true;
    }

    private void unregisterSensorAngleManager(View v, AngleCallback callback) {
        if (mRegisterState) {
            SensorAngleManager.getInstance().postBgThread(new SensorAngleTask(0, v));
            updateMaterialUpdateSuppressed(false, true);
        }
        mRegisterState = false;
    }

    private void addAttachListener(View v) {
        if (v == null) {
            return;
        }
        v.addOnAttachStateChangeListener(mAttachListener);
    }

    private void removeAttachListener(View v) {
        if (v == null) {
            return;
        }
        v.removeOnAttachStateChangeListener(mAttachListener);
    }

    private void addViewListeners(View v) {
        // A dead ViewTreeObserver throws IllegalStateException on add or remove, so those calls
        // are skipped.
        if (v == null || !v.getViewTreeObserver().isAlive()) {
            return;
        }
        // OnGlobalLayoutListener
        ViewTreeObserver.OnGlobalLayoutListener listener = mOnGlobalLayoutListener;
        if (listener == null) {
            listener = createOnGlobalLayoutListener();
            mOnGlobalLayoutListener = listener;
        }
        v.getViewTreeObserver().addOnGlobalLayoutListener(listener);
        // OnWindowVisibilityChangeListener
        ViewTreeObserver.OnWindowVisibilityChangeListener visibilityListener = mOnWindowVisibilityChangeListener;
        if (visibilityListener == null) {
            visibilityListener = createOnWindowVisibilityChangeListener();
            mOnWindowVisibilityChangeListener = visibilityListener;
        }
        v.getViewTreeObserver().addOnWindowVisibilityChangeListener(visibilityListener);
    }

    private void removeViewListeners(View v) {
        if (v == null || !v.getViewTreeObserver().isAlive()) {
            return;
        }
        // OnGlobalLayoutListener
        if (mOnGlobalLayoutListener != null) {
            v.getViewTreeObserver().removeOnGlobalLayoutListener(mOnGlobalLayoutListener);
            // Nulled so the next addViewListeners builds a new listener instead of reusing this
            // one.
            mOnGlobalLayoutListener = null;
        }
        // OnWindowVisibilityChangeListener
        if (mOnWindowVisibilityChangeListener != null) {
            v.getViewTreeObserver().removeOnWindowVisibilityChangeListener(mOnWindowVisibilityChangeListener);
            mOnWindowVisibilityChangeListener = null;
        }
    }

    /**
     * Returns null for both a missing reference and a collected view, so callers check only one
     * case.
     */
    private <T> T getRefValue(WeakReference<T> ref) {
        if (ref != null) {
            return ref.get();
        } else {
            return null;
        }
    }

    @KeepMember
    public void updateMaterialUpdateSuppressed(final boolean suppressedBlur, final boolean suppressedGpu) {
        final View view = getRefValue(mViewRef);
        // Posts only while the view is still reachable and the latest enableSensor had
        // clearAll=true. The lambda holds a strong reference to the view until the task runs.
        if (view != null && mSuppressedBlurFlag) {
            SensorAngleManager.getInstance().postBgThread(
                    () -> SensorAngleManager.getInstance().setMaterialSuppressedGpuFreq(view, suppressedBlur, suppressedGpu));
        }
    }

    /**
     * Needs a non-null view, since registerCallbackOf reads its context directly.
     */
    public static void registerView(final View v) {
        registerCallbackOf(v, null);
    }

    /**
     * Unlike registerView, this accepts a null view and passes a null context on to the manager.
     */
    public static void unregisterView(final View v) {
        unregisterCallbackOf(v, null);
    }

    public static void clearMaterialSuppressed(final View v) {
        clearMaterialSuppressedGpuFreq(v);
    }

    private static void registerCallbackOf(View v, AngleCallback callback) {
        SensorAngleManager.getInstance().registerCallback(v.getContext(), callback);
    }

    private static void unregisterCallbackOf(View v, AngleCallback callback) {
        SensorAngleManager.getInstance().unregisterCallback(v != null ? v.getContext() : null, callback);
    }

    private static void clearMaterialSuppressedGpuFreq(final View v) {
        // Uses the two-argument overload, not the three-flag form that
        // updateMaterialUpdateSuppressed posts.
        SensorAngleManager.getInstance().setMaterialSuppressedGpuFreq(v, false);
    }
}
