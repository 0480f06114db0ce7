package app.effects2;

import app.drawable.PaintNode;

import android.graphics.Canvas;
import android.graphics.Paint;

public final class InnerLightDrawable extends PaintNode
{
	public float width;
	public float height;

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
