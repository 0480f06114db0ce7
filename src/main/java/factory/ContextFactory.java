/*
 * Makes a fresh set of four renderers on every call, one per track type, each starting disabled,
 * and keeps the context and mode for the player that uses them.
 */
package factory;

import android.content.Context;

/**
 * Builds the player's renderers: one each for video (track type 2), audio (1), text (3) and
 * metadata (4), in that order. The renderers decode with the platform's decoders; mode is kept as
 * the caller gave it.
 */
public final class ContextFactory {
    /**
     * One renderer of the player and the type of track it plays.
     */
    public static final class Renderer {
        public final int trackType;
        public boolean enabled;

        public Renderer(int trackType) {
            this.trackType = trackType;
        }
    }

    public final Context context;
    public final int mode;

    public ContextFactory(Context context, int mode) {
        this.context = context;
        this.mode = mode;
    }

    public Renderer[] createRenderers() {
        // The array order fixes each renderer's index: video 0, audio 1, text 2, metadata 3.
        int[] types = {2, 1, 3, 4};
        Renderer[] renderers = new Renderer[types.length];
        for (int i = 0; i < types.length; i++) {
            renderers[i] = new Renderer(types[i]);
        }
        return renderers;
    }
}
