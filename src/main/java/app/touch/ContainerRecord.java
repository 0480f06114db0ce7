/*
 * Holds one registration. The container, the event source and each non-null entry of sources are
 * kept through weak references, so this record does not keep those views alive. The
 * MiroZoEventHandler is held strongly, and null sources are dropped.
 */
package app.touch;

import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import app.mirozo.MiroZoEventHandler;

public final class ContainerRecord {
    public final WeakReference<View> containerRef;
    public final WeakReference<View> eventSourceRef;
    public final MiroZoEventHandler impl;
    public final ArrayList<WeakReference<View>> sourceRefs;
    public ContainerRecord(View container, MiroZoEventHandler impl, ArrayList sources, View eventSource) {
        this.containerRef = new WeakReference<>(container);
        this.impl = impl;
        this.sourceRefs = new ArrayList();
        for (Object v : sources) { View sv = (View) v; if (sv != null) this.sourceRefs.add(new WeakReference(sv)); }
        this.eventSourceRef = new WeakReference<>(eventSource);
    }
}
