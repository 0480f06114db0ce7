/*
 * Activity lifecycle callbacks that fan events out to the registered FrameTask entries, each of
 * which carries a DialogReleaser. On a configuration change, every showing dialog gets a delayed
 * relayout of its rounded container, a recomputed window dim amount, a forwarded configuration for
 * its MiroZo delegate, cleared spring animations and a refresh of the shared ConfigMonitor. When
 * an activity is destroyed, every entry's releaser releases its dialog. The remaining callbacks do
 * nothing.
 */
package app.dialog;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Window;

import com.bumptech.glide.d_2;
import com.torviria.core.utils.k_2;
import com.torviria.core.utils.p_2;
import com.torviria.resmap.ConfigMonitor;
import com.torviria.widget.dialog.VCustomRoundRectLayout;
import com.torviria.widget.dialog.VMiroZoLinearLayout;

import app.anim2.LiquidSpringAnimationHelper;
import mirozo.MiroZoDelegate;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public final class DialogLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    /**
     * Backed by a WeakHashMap, so the set does not keep a FrameTask alive and entries drop out
     * once nothing else references them.
     */
    public final Set dialogs = Collections.newSetFromMap(new WeakHashMap());

    public final void onActivityConfigurationChanged(Activity activity) {
        for (FrameTask d : (Set<FrameTask>) dialogs) {
            if (d != null) {
                // Every entry receives the configuration of the activity that triggered the call,
                // whichever activity its dialog belongs to.
                Configuration newConfig = activity.getResources().getConfiguration();
                DialogReleaser releaser = d.releaser;
                k_2.h("DialogLifecycle", "callOnConfigurationChanged()");
                VDialog dialog = releaser.dialog;
                DialogController viewController = dialog.viewController;
                // Dialogs that are not showing are skipped entirely.
                if (dialog.isShowing()) {
                    VCustomRoundRectLayout roundRectLayout = viewController.roundRectLayout;
                    k_2.h("VDialog/VCustomRoundRectLayout", "notifyConfigurationChanged");
                    // Posted with a 100 ms delay instead of running inline, using the
                    // SplitLayoutRunnable kind 1 behavior on the rounded layout.
                    roundRectLayout.postDelayed(new SplitLayoutRunnable(roundRectLayout, 1), 100L);
                    Window window = dialog.getWindow();
                    if (window != null) {
                        Context context = dialog.getContext();
                        boolean flag = p_2.a;
                        // The dim amount is recomputed on every configuration change: 0.6f when
                        // d_2.isNightUiMode is true for the dialog context, else 0.3f.
                        window.setDimAmount(d_2.isNightUiMode(context) ? 0.6f : 0.3f);
                    }
                    MiroZoDelegate delegate = null;
                    VMiroZoLinearLayout miroZoLayout;
                    MiroZoDelegate miroZoDelegate;
                    // A null controller or layout leaves the delegate null, which skips the
                    // configuration forwarding below.
                    if (viewController != null && (miroZoLayout = viewController.miroZoLayout) != null) {
                        miroZoDelegate = miroZoLayout.getMiroZoDelegate();
                    } else {
                        miroZoDelegate = null;
                    }
                    // The delegate is fetched again through the same viewController and
                    // miroZoLayout path that produced the non-null value just checked.
                    if (miroZoDelegate != null) {
                        if (viewController != null) {
                            VMiroZoLinearLayout layout = viewController.miroZoLayout;
                            if (layout != null) {
                                delegate = layout.getMiroZoDelegate();
                            }
                        }
                        delegate.onConfigurationChanged(newConfig);
                    }
                    LiquidSpringAnimationHelper springAnimator = dialog.springAnimator;
                    if (springAnimator != null) {
                        // Spring animations are cleaned only when the dialog has an animator.
                        springAnimator.cleanSelfAnimations();
                    }
                    // Runs once for each showing dialog, so N showing dialogs trigger N refreshes.
                    ConfigMonitor.get().refreshConfig();
                    k_2.h("DialogLifecycle", "notifyConfigurationChanged()");
                }
            }
        }
    }

    public final void onActivityCreated(Activity activity, Bundle bundle) {
    }

    public final void onActivityDestroyed(Activity activity) {
        // The activity argument is not consulted, so every registered dialog is released, not only
        // those tied to the destroyed activity.
        for (FrameTask dialog : (Set<FrameTask>) dialogs) {
            if (dialog != null) {
                dialog.releaser.release();
            }
        }
    }

    public final void onActivityPaused(Activity activity) {
    }

    public final void onActivityResumed(Activity activity) {
    }

    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    public final void onActivityStarted(Activity activity) {
    }

    public final void onActivityStopped(Activity activity) {
    }
}
