// Stand-in for the phone maker's fast render engine (com.vivo.fastrenderengine): base of its node effects.
package com.vivo.fastrenderengine.base;

import android.content.Context;

/**
 * Base of the engine's shader, sized and progress effects; they draw like every engine effect.
 */
public abstract class NodeEffectBase extends BaseRenderEffect {
    public NodeEffectBase(Context context) {
        super(context);
    }
}
