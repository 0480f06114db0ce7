/*
 * Keeps one helper per View in a shared map. When the first listener is added, it registers a
 * main-thread observer for the realtime_blur_state system setting. Listeners are stored without
 * duplicates; ViewAttachListener unregisters the observer and drops the map entry when the view
 * detaches.
 */
package app.render2;

import android.content.ContentResolver;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import app.blur.MaterialStateCallback;
import app.cursor.TypedContentObserver;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class RealtimeBlurHelper {
    public static int stateVersion = 1;
    /**
     * Keyed by View; ConcurrentHashMap rejects null keys, so a null view throws.
     */
    public static final ConcurrentHashMap instances = new ConcurrentHashMap();
    public final CopyOnWriteArrayList listeners = new CopyOnWriteArrayList();
    public TypedContentObserver blurObserver = null;
    public View view;

    public RealtimeBlurHelper(View view) {
        this.view = view;
    }

    public static RealtimeBlurHelper getInstance(View view) {
        ConcurrentHashMap concurrentHashMap = instances;
        if (!concurrentHashMap.containsKey(view)) {
            // The check runs twice, the second time under the map's lock, so concurrent first
            // calls for the same view share a single helper.
            synchronized (concurrentHashMap) {
                if (!concurrentHashMap.containsKey(view)) {
                    RealtimeBlurHelper realtimeBlurHelper = new RealtimeBlurHelper(view);
                    concurrentHashMap.put(view, realtimeBlurHelper);
                    return realtimeBlurHelper;
                }
            }
        }
        return (RealtimeBlurHelper) concurrentHashMap.get(view);
    }

    public final synchronized void addListener(MaterialStateCallback materialStateCallback) {
        if (materialStateCallback == null) {
            return;
        }
        // The observer is created once per helper on the main looper, so change callbacks arrive
        // on the main thread. view must still be set here, because the detach handling clears it.
        if (this.blurObserver == null) {
            ContentResolver contentResolver = this.view.getContext().getContentResolver();
            this.blurObserver = new TypedContentObserver(this, new Handler(Looper.getMainLooper()), 1);
            contentResolver.registerContentObserver(Settings.System.getUriFor("realtime_blur_state"), false, this.blurObserver);
        }
        this.listeners.addIfAbsent(materialStateCallback);
    }
}
