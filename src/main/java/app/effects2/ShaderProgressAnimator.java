/*
 * Drives a shimmer effect's shader uniforms from animation ticks and rebuilds its mesh. The mode
 * picks what a tick does: mode 1 fades uAlpha in, mode 2 only slides uPos, and every other mode
 * fades out while sliding. The mode is fixed at construction. updateLength, also run on release,
 * resamples the band and sets uLength.
 */
package app.effects2;

import android.graphics.RuntimeShader;

import app.anim.listener.ProgressListener;
import app.drawable.MeshNode;
import app.drawable.NodeProperties;
import app.utils.ScreenUtils;
import com.vivo.fastrenderengine.edge.ShimmerLightEffect;
import lighteffect.shader.Releasable;

public final class ShaderProgressAnimator implements Releasable, ProgressListener
{
	public final int mode;
	public final ShimmerLightEffect renderer;

	public ShaderProgressAnimator(ShimmerLightEffect renderer, int mode)
	{
		this.mode = mode;
		this.renderer = renderer;
	}

	@Override // lighteffect.shader.Releasable
	public void release() {
		updateLength();
	}

	/**
	 * Resamples the band at the current band width and stores the sampled length as sweepDuration
	 * before using it.
	 */
	public void updateLength()
	{
		ShimmerLightEffect renderer = this.renderer;
		float sweepRange = renderer.sweepRange;
		NodeProperties props = renderer.computeSamples(renderer.bandWidth, 1.0F);
		float length = renderer.sweepDuration = props.length;
		float[] vertices = (float[]) props.vertices;
		// An empty or zero-length sample leaves the old mesh and uLength in place, and it also
		// avoids dividing by zero.
		if (vertices != null && length > 0.0F)
		{
			MeshNode meshNode = renderer.shimmerNode;
			meshNode.vertices = vertices;
			meshNode.uvs = (float[]) props.uvs;
			meshNode.indices = (short[]) props.indices;

			float uLength;
			if (ScreenUtils.isTabletDevice())
			{
				// With sweepRange 300 and length 250, phones get 1.2, while tablets cap the value
				// at 0.9.
				uLength = Math.min(0.9F, sweepRange / renderer.sweepDuration);
			}
			else
			{
				uLength = sweepRange / renderer.sweepDuration;
			}
			renderer.shimmerShader.setFloatUniform("uLength", uLength);
		}
	}

	@Override
	public void onProgress(float progress, int frameTime)
	{
		switch (this.mode) {
			default: {
				ShimmerLightEffect renderer = this.renderer;
				// Phase falls one unit per 500 ms and is floored at 0.
				float newPhase = renderer.phase - (float) frameTime / 500.0F;
				renderer.phase = Math.max(0.0F, newPhase);
				RuntimeShader shader = renderer.shimmerShader;
				shader.setFloatUniform("uAlpha", renderer.phase);
				// The offset grows by startOpacity per second of frame time and is never wrapped
				// here.
				renderer.offset += renderer.startOpacity * ((float) frameTime / 1000.0F);
				shader.setFloatUniform("uPos", renderer.offset);
				break;
			}
			case 1: {
				ShimmerLightEffect renderer = this.renderer;
				// Phase rises at the same 500 ms rate but stops at maxPhase.
				renderer.phase = Math.min(renderer.maxPhase, renderer.phase + (float) frameTime / 500.0F);
				renderer.shimmerShader.setFloatUniform("uAlpha", renderer.phase);
				break;
			}
			case 2: {
				ShimmerLightEffect renderer = this.renderer;
				renderer.offset += renderer.startOpacity * ((float) frameTime / 1000.0F);
				renderer.shimmerShader.setFloatUniform("uPos", renderer.offset);
				break;
			}
		}
	}
}
