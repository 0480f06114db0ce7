/*
 * A Robolectric shadow that replaces SpatialPhotoPlayer's native prepare. It stores the requested
 * path in a static field, which every player and every test shares and which nothing here resets.
 * It then answers at once, inside the call, through the player's own callbacks.
 */
package com.vivo.render3d.player;

import java.io.File;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Plays the maker's native-render library for SpatialPhotoPlayer, which cannot be had here:
 * preparing reports back through the player's own callbacks, as the library does, prepared when the
 * cache file is there and an error when it is not. The other native calls do nothing.
 */
@Implements(SpatialPhotoPlayer.class)
public class ShadowSpatialPhotoPlayer {
    /** The source the last prepare was asked for. */
    public static String preparedSource;

    @RealObject
    private SpatialPhotoPlayer player;

    @Implementation
    protected int nativePrepared(String path) {
        preparedSource = path;
        // A null path, a missing path and a directory all fail this check, so each of them gets
        // onCallPrepareError(-1) and a return value of -1.
        if (path != null && new File(path).isFile()) {
            player.onCallPrepare();
            return 0;
        }
        player.onCallPrepareError(-1);
        return -1;
    }
}
