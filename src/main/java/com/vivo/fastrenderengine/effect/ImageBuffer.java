/*
 * Holds mutable state shared by the rhythm card's effects; animations reach it through a weak
 * reference, so they don't keep a discarded card alive.
 */
package com.vivo.fastrenderengine.effect;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * State of the music rhythm card effect: the alpha its animations set, the groups of mesh effect
 * nodes by group id, how many effects are still active and the card's phase.
 */
public final class ImageBuffer {
    public final HashMap groupMap = new HashMap();
    public int currentGroupId;
    public int activeCount;
    public float alpha = 1.0f;
    public int phase;

    /** Sets the alpha of the card the reference still points to. */
    public static void updateAlpha(WeakReference ref, float alpha) {
        // Once the card has been collected, the reference yields null and the alpha update is
        // dropped.
        ImageBuffer buffer = (ImageBuffer) ref.get();
        if (buffer != null) {
            buffer.alpha = alpha;
        }
    }

    public void setPhase(int phase) {
        this.phase = phase;
    }
}
