/*
 * Pins the inherited screen angle threshold at exactly 1.0.
 */
package app.config;

import app.wallpaper.ScreenAngleChecker;

public final class ImpulseTracker extends ScreenAngleChecker
{
	@Override
	public final float getAngleThreshold()
	{
		return 1.0F;
	}
}
