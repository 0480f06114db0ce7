/*
 * Deferred release of a 3D renderer's player, guarded by the token captured when it was posted.
 * from only labels the log lines, and run never reads kind.
 */
package app.handler;

import app.threedimensional.render.ThreeDimensionalRender;

/**
 * The main-thread half of ThreeDimensionalRender.delayRelease, posted 1000 ms after the GL-thread
 * half: it releases the spatial photo player unless a cancelRelease has moved releaseToken on
 * since the release was scheduled.
 */
public final class ClickListenerAdapter implements Runnable {
    public final ThreeDimensionalRender render;
    public final int token;
    public final String from;
    public final int kind;

    public ClickListenerAdapter(ThreeDimensionalRender render, int token, String from, int kind) {
        this.render = render;
        this.token = token;
        this.from = from;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // The token is compared when run executes, not when it was posted. For example, if 3 was
        // captured and releaseToken is now 4, a cancel came in between, so the player is kept.
        if (token != render.releaseToken) {
            com.bumptech.glide.e_2.logDebug("ThreeDimensionalRender", "delayRelease from:" + from + " skip, token changed.");
            return;
        }
        com.bumptech.glide.e_2.logDebug("ThreeDimensionalRender", "delayRelease from:" + from + " releasePlayer");
        render.releasePlayer();
    }
}
