/*
 * Adds only a constructor to NodeEffectBase; it groups the effects whose subclasses drive their
 * look from a progress value.
 */
package com.vivo.fastrenderengine.base;

import android.content.Context;

/**
 * Base of node effects whose look follows a progress value (breath and shimmer light): the
 * nodes, animation groups and drawing come from NodeEffectBase, the progress handling from the
 * subclass.
 */
public abstract class ProgressEffectBase extends NodeEffectBase {
    public ProgressEffectBase(Context context) {
        super(context);
    }
}
