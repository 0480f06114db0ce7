/*
 * The constructor builds the pool every drawer starts with, from an empty LinkedList and an empty
 * HashMap, and points the pool's listener back at this drawer. state stays 0 here, because nothing
 * in this class sets it.
 */
package app.gl;

import java.util.HashMap;
import java.util.LinkedList;

import app.assets.TextureLoader;
import pelviMex.WallpaperHolder;

/**
 * The base of a scene's render controller: the texture pool its image nodes draw from (context:
 * free textures in owner, the resource root in value, cached frame data in state), its texture
 * loader, and the version of the scene file it parsed.
 */
public abstract class BaseDrawer {
    public final WallpaperHolder context;
    public final TextureLoader textureLoader = new TextureLoader();
    /** The version attribute of the scene file's Wallpaper tag. */
    public int state;

    public BaseDrawer() {
        WallpaperHolder pool = new WallpaperHolder(new LinkedList());
        pool.listener = this;
        pool.state = new HashMap();
        this.context = pool;
    }
}
