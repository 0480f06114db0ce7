/*
 * Keeps an arc light's stroke node and shader geometry in step with the view size. Each size
 * change stretches the node over the whole view and re-centres the circle.
 */
package app.effects2;

import android.graphics.RuntimeShader;

import app.drawable.DrawNode;
import app.drawable.SizeChangedListener;
import com.vivo.fastrenderengine.edge.ArcLightEffect;

public final class ShaderBoundsUpdater implements SizeChangedListener
{
	public final ArcLightEffect renderer;
	public final float inset;

	public ShaderBoundsUpdater(ArcLightEffect renderer, float inset)
	{
		this.renderer = renderer;
		this.inset = inset;
	}

	@Override
	public final void onSizeChanged(int width, int height, int oldWidth, int oldHeight)
	{
		ArcLightEffect renderer = this.renderer;
		DrawNode node = renderer.strokeNode;
		node.x = 0.0F;
		node.y = 0.0F;
		node.width = width;
		node.height = height;
		RuntimeShader shader = renderer.shader;
		shader.setFloatUniform("uCenter", width / 2.0F, height / 2.0F);
		// The radius fits the shorter side less the inset: at 1080x2400 with inset 40, uRadius is
		// (1080 - 40) / 2 = 520.
		shader.setFloatUniform("uRadius", (Math.min(width, height) - inset) / 2.0F);
	}
}
