/*
 * Positions a halo node and feeds it elapsed time. Size changes centre the node in the view, and
 * each animation update passes it milliseconds since the first update.
 */
package app.effects2;

import animation.AnimationUpdateCallback;
import app.drawable.DrawNode;
import app.drawable.SizeChangedListener;

import com.vivo.fastrenderengine.edge.HaloLightEffect;

public final class ShaderTimeUpdater implements SizeChangedListener, AnimationUpdateCallback
{
	public final HaloLightEffect renderer;

	public ShaderTimeUpdater(HaloLightEffect renderer)
	{
		this.renderer = renderer;
	}

	@Override
	public void onSizeChanged(int width, int height, int oldWidth, int oldHeight)
	{
		DrawNode node = renderer.haloNode;
		node.x = width / 2f;
		node.y = height / 2f;
	}

	@Override
	public void onAnimationUpdate(float progress)
	{
		if (renderer.haloNode != null)
		{
			// Wall-clock time is used, so the progress argument plays no part in the value.
			long now = System.currentTimeMillis();
			if (renderer.lastUpdateTime == 0L)
			{
				// The first update stamps the start, so it passes 0; later calls pass time since
				// that stamp.
				renderer.lastUpdateTime = now;
			}
			long delta = now - renderer.lastUpdateTime;
			renderer.haloNode.setTime(delta);
		}
	}
}
