/*
 * Declares the callback an engine resource reaches once no user holds it any longer.
 */
package engine;

import com.bumptech.glide.load.Key;

/**
 * Told when the last user of an engine resource lets go of it, so the resource can move to the
 * memory cache or be recycled.
 */
public interface ResourceListener {
    void onResourceReleased(Key key, EngineResource resource);
}
