/*
 * ScreenCaptureHelper posts this Runnable to its main-thread handler. Mode 0 is the deferred
 * capture scheduled by the pre-draw listener, and any other mode gives the two render nodes filled
 * by BackgroundTask to the attached light effect.
 */
package app.blur;

import app.effects.DynamicHolder;

import android.graphics.RenderNode;

import com.vivo.fastrenderengine.lighteffect2.ReflectLightEffect;

/**
 * 捕获Runnable对象
 */
public final class CaptureTask implements Runnable {
	public final int mode;
	public final ScreenCaptureHelper owner;

	public CaptureTask(ScreenCaptureHelper owner, int mode) {
		this.mode = mode;
		this.owner = owner;
	}

	@Override
	public final void run() {
		switch (mode) {
		case 0:
			owner.requestCapture();
			break;
		default:
			final ScreenCaptureHelper helper = owner;
			ReflectLightEffect effect = helper.callback;
			if (effect != null) {
			    final DynamicHolder holder = helper.renderNodes;
				RenderNode primary = (RenderNode) holder.first;
				RenderNode secondary = (RenderNode) holder.second;
				effect.primaryNode = primary;
				effect.secondaryNode = secondary;

				// The node references are updated even while the light is off; only the refresh
				// waits for lightEnabled.
				if (effect.lightEnabled) {
					effect.refreshEffect();
				}
			}
		}
	}
}
