// Stand-in for the phone maker's fast render engine (com.vivo.fastrenderengine): base of its canvas light effects.
package com.vivo.fastrenderengine.base;

import android.content.Context;

import animation.AnimationConfig;
import com.vivo.systemlighteffect.base.BaseLightEffect;

/**
 * The engine's effects draw through nodes on a canvas inside the effect's shape, with animation
 * groups and a color mode, as the app's own light effects do; this stand-in takes all of that from
 * BaseLightEffect.
 */
public abstract class BaseRenderEffect extends BaseLightEffect {
    public BaseRenderEffect(Context context) {
        super(context);
    }

    /** The engine's name for addGroup: registers an animation under id. */
    public final void addAnimation(int id, AnimationConfig animation) {
        addGroup(id, animation);
    }
}
