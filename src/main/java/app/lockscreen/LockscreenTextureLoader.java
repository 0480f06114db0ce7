/*
 * Allocates GL texture ids for a lockscreen animation and stores them in its config. Fold and
 * non-fold devices use separate path lists and target arrays. It must run on a thread with a
 * current GL context, after config is set.
 */
package app.lockscreen;

import android.graphics.SurfaceTexture;
import android.opengl.GLES20;

import app.wallpaper.DeviceUtils;
import com.bumptech.glide.e_2;
import lockscreen.LockscreenAnim;

public final class LockscreenTextureLoader {
	public LockscreenAnim config;
	public int frameIndex;
	public boolean ready;

	public final void createTextures()
	{
		LockscreenAnim config = this.config;
		// Throws NullPointerException at once if config is unset.
		config.getClass();

		e_2.logInfo("LockscreenAnim", "genTexture()");
		String[] texturePaths;
		if (DeviceUtils.isFoldDevice())
		{
			texturePaths = config.firstPaths;
		}
		else
		{
			texturePaths = config.contentPaths;
		}

		String[] paths;
		if (DeviceUtils.isFoldDevice())
		{
			paths = config.foldLastPaths;
		}
		else
		{
			paths = config.lastPaths;
		}
		// One extra slot is needed because the first generated id goes to the media texture, not
		// to a path.
		int[] textureIds = new int[texturePaths.length + 1];
		int[] lastTextureIds = new int[paths.length + 1];

		GLES20.glGenTextures(texturePaths.length + 1, textureIds, 0);
		GLES20.glGenTextures(paths.length + 1, lastTextureIds, 0);

		// The first generated id is reserved for the media texture
		config.mMediaTexId = textureIds[0];

		// Id idx fills slot idx - 1, and the loop length follows the first path list for both
		// targets.
		for (int idx = 1; idx < texturePaths.length + 1; ++idx)
		{
			if (DeviceUtils.isFoldDevice())
			{
				config.firstTextures[idx - 1] = textureIds[idx];
				config.foldLastTextures[idx - 1] = lastTextureIds[idx];
			}
			else
			{
				config.contentTextures[idx - 1] = textureIds[idx];
				config.lastTextures[idx - 1] = lastTextureIds[idx];
			}
		}
	}

	public final synchronized void setSurfaceTexture(SurfaceTexture surface)
	{
		LockscreenAnim cfg = this.config;
		// Also locks config so code synchronised on it sees the new surface atomically.
		synchronized(cfg) {
			cfg.mSurfaceTexture = surface;
		}
	}
}
