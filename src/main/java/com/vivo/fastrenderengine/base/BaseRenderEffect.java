/*
 * Gives engine effects the light effect base's drawing and animation groups under engine names; a
 * subclass registers animations by id here and plays them through the inherited group calls.
 */
package com.vivo.fastrenderengine.base;

import android.content.Context;

import animation.AnimationConfig;
import com.vivo.systemlighteffect.base.BaseLightEffect;

/**
 * Base of the engine's canvas light effects: they draw through nodes on a canvas inside the
 * effect's shape, with animation groups and a color mode, all taken from BaseLightEffect.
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
