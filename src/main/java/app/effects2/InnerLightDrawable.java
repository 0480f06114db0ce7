package app.effects2;

import app.drawable.PaintNode;

import android.graphics.Canvas;
import android.graphics.Paint;

public final class InnerLightDrawable extends PaintNode
{
	public float width;
	public float height;
	/** The inner light's radius, kept by the circle surface light. */
	public float radius;

	public InnerLightDrawable(Paint paint, int width)
	{
		super(paint, width);
	}

	/**
	 * Draws nothing; the width and height fields start at zero.
	 */
	@Override
	public final void draw(Canvas canvas) {}
}
