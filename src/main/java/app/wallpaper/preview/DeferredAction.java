/*
 * Runs one of two deferred steps on a CustomOneshotRender, chosen by kind. Kind 0 checks that the
 * scene exists and is not animating, then posts a kind-1 copy with the same key to the render
 * handler. Any other kind sends the key as render message 1002 while the screen is on, or as 1001
 * while it is off under a full-AOD type.
 */
package app.wallpaper.preview;

import app.wallpaper.AodUtils;

public final class DeferredAction implements Runnable {

    public final int kind;

    public final CustomOneshotRender owner;

    public final String key;

    @Override
    public final void run() {
        CustomOneshotRender owner;
        switch (this.kind) {
            case 0:
                owner = this.owner;
                if (owner.scene != null && !owner.scene.isAnimating()) {
                    owner.renderHandler.post(new DeferredAction(owner, this.key, 1));
                }
                return;
            default:
                owner = this.owner;
                if (!owner.mIsScreenOff) {
                    owner.handleRenderMsg(1002, this.key, false);
                } else if (AodUtils.isFullAodType(owner.keyguardToAodType)) {
                    owner.handleRenderMsg(1001, this.key, false);
                }
                // In full AOD the unlock flag is cleared, whichever message was sent.
                if (AodUtils.isFullAodType(owner.keyguardToAodType)) {
                    owner.mIsUnlock = false;
                    return;
                }
                return;
        }
    }

    public DeferredAction(CustomOneshotRender owner, String imagePath, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.key = imagePath;
    }
}
