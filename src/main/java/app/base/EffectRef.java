/*
 * Pairs a canvas effect with a group id, holding the effect weakly so the pair does not keep it
 * alive.
 */
package app.base;

import java.lang.ref.WeakReference;

public final class EffectRef {
    public final int groupId;
    public final WeakReference owner;

    public EffectRef(BaseCanvasEffect canvasEffect, int group) {
        this.owner = new WeakReference(canvasEffect);
        this.groupId = group;
    }
}
